/*
 * Models a team as Gson reads it from JSON. It covers identity and images, FIFA figures, squad,
 * kit colours, competitions, and keyed maps of statistics and events. Nested objects are held by
 * reference and returned unchanged by the getters. Two methods compute their results:
 * getCompetitionDetailById scans the competition list in order, and getTabs turns the raw integer
 * tab codes into the nested Tabs enum, keeping their order. Only id, name, imageURL,
 * isNationalTeam and mapStatsForSeason have setters.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Team implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("translatedName")
    private String translatedName;

    @Expose
    @SerializedName("imageURL")
    private String imageURL;

    /**
     * Gson binds this by field name. It is exposed through both isIsNationalTeam() and
     * isNationalTeam(), which return the same value.
     */
    @Expose
    @SerializedName("isNationalTeam")
    private boolean isNationalTeam;

    @Expose
    @SerializedName("form")
    private String form;

    @Expose
    @SerializedName("country")
    private Country country;

    @Expose
    @SerializedName("coach")
    private Coach coach;

    @Expose
    @SerializedName("homeShirtColor")
    private ShirtColor homeShirtColor;

    @Expose
    @SerializedName("awayShirtColor")
    private ShirtColor awayShirtColor;

    /**
     * Primitive ints, so an absent rankingFIFA or ptsFIFA key leaves 0, not null.
     */
    @Expose
    @SerializedName("rankingFIFA")
    private int rankingFifa;

    @Expose
    @SerializedName("ptsFIFA")
    private int ptsFifa;

    /**
     * Boxed Boolean, so hasNews() and getHasNews() can return null. Using either directly in an if
     * statement unboxes it and throws NullPointerException when the key was missing.
     */
    @Expose
    @SerializedName("hasNews")
    private Boolean hasNews;

    /**
     * Raw tab codes exactly as received. Read them through getTabs(), which maps each code to a
     * Tabs constant.
     */
    @Expose
    @SerializedName("tabs")
    private List<Integer> tabs;

    @Expose
    @SerializedName("lastNewsDate")
    private long lastNewsDate;

    @Expose
    @SerializedName("averageHeight")
    private Integer averageHeight;

    @Expose
    @SerializedName("averageWeight")
    private Integer averageWeight;

    @Expose
    @SerializedName("averageAge")
    private Float averageAge;

    @Expose
    @SerializedName("playerList")
    private List<TeamPlayer> playerList;

    @Expose
    @SerializedName("formationUsed")
    private String formationUsed;

    @Expose
    @SerializedName("lastComposition")
    private LastComposition lastComposition;

    @Expose
    @SerializedName("competitionsDetailList")
    private List<CompetitionDetail> competitionsDetailList;

    @Expose
    @SerializedName("location")
    private Location location;

    @Expose
    @SerializedName("goalShirtURL")
    private String goalShirtURL;

    @Expose
    @SerializedName("ranking")
    private Integer ranking;

    @Expose
    @SerializedName("rankingName")
    private String rankingName;

    @Expose
    @SerializedName("nation")
    private String nation;

    /**
     * The field name differs from the key: JSON "nationImageURL" lands here and is read with
     * getNationFlag().
     */
    @Expose
    @SerializedName("nationImageURL")
    private String nationFlag;

    @Expose
    @SerializedName("nationShort")
    private String nationShort;

    @Expose
    @SerializedName("seeded")
    private Integer seeded;

    @Expose
    @SerializedName("statistics")
    private Statistic statistic;

    /**
     * Maps whose values are lists, built by Gson from JSON objects with array values. The field
     * names differ from their keys, and each map is null when its key is absent.
     */
    @Expose
    @SerializedName("statisticCategoryForSeasonList")
    private Map<String, List<StatCats>> mapStatsForSeason;

    @Expose
    @SerializedName("statisticsForEventList")
    private Map<String, List<StatCats>> mapStatsForEvent;

    @Expose
    @SerializedName("lastEventList")
    private Map<String, List<Event>> mapLastEventsForEvent;

    /**
     * Sets only the id. Every other field keeps its Java default (null, 0 or false) until a setter
     * or Gson assigns it.
     */
    public Team(int id) {
        this.id = id;
    }

    protected Team(Parcel in) {

    }

    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel in) {
            return new Team(in);
        }

        @Override
        public Team[] newArray(int size) {
            return new Team[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public boolean isIsNationalTeam() {
        return isNationalTeam;
    }

    public void setIsNationalTeam(boolean isNationalTeam) {
        this.isNationalTeam = isNationalTeam;
    }

    public boolean isNationalTeam() {
        return this.isNationalTeam;
    }

    public String getForm() {
        return form;
    }

    public Country getCountry() {
        return country;
    }

    public Coach getCoach() {
        return coach;
    }

    public ShirtColor getHomeShirtColor() {
        return homeShirtColor;
    }

    public ShirtColor getAwayShirtColor() {
        return awayShirtColor;
    }

    public int getRankingFifa() {
        return rankingFifa;
    }

    public int getPtsFifa() {
        return ptsFifa;
    }

    public Boolean hasNews() {
        return hasNews;
    }

    public long getLastNewsDate() {
        return lastNewsDate;
    }

    public Integer getAverageHeight() {
        return averageHeight;
    }

    public Integer getAverageWeight() {
        return averageWeight;
    }

    public Float getAverageAge() {
        return averageAge;
    }

    public String getFormationUsed() {
        return formationUsed;
    }

    public List<TeamPlayer> getPlayerList() {
        return playerList;
    }

    public LastComposition getLastComposition() {
        return lastComposition;
    }

    public List<CompetitionDetail> getCompetitionsDetailList() {
        return competitionsDetailList;
    }

    public Location getLocation() {
        return location;
    }

    public Map<String, List<StatCats>> getMapStatsForSeason() {
        return mapStatsForSeason;
    }

    /**
     * Replaces the map reference itself, so the caller's map is kept rather than copied.
     */
    public void setMapStatsForSeason(Map<String,List<StatCats>> map) {
        this.mapStatsForSeason = map;
    }

    public Map<String, List<StatCats>> getMapStatsForEvent() {
        return mapStatsForEvent;
    }

    public Map<String, List<Event>> getMapLastEventsForEvent() {
        return mapLastEventsForEvent;
    }

    /**
     * Walks the list in order and returns the first entry whose getId() equals id, so duplicates
     * resolve to the earliest one. It returns null when the list is null, empty or has no match.
     */
    public CompetitionDetail getCompetitionDetailById(int id) {
        if (competitionsDetailList != null) {
            for (CompetitionDetail competitionDetail : competitionsDetailList) {
                if (competitionDetail.getId() == id) {
                    return competitionDetail;
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Codes 1 to 5 map to their Tabs. Any other code falls back to STATISTICS.
     */
    private Tabs getTabsFromInteger(int tab) {
        // These cases repeat the identifiers declared in Tabs. A new enum constant needs a
        // matching case here, or its code falls through to STATISTICS.
        switch (tab) {
            case 1:
                return Tabs.STATISTICS;
            case 2:
                return Tabs.EVENTS;
            case 3:
                return Tabs.PLAYERS;
            case 4:
                return Tabs.BIO;
            case 5:
                return Tabs.NEWS;
            default:
                return Tabs.STATISTICS;
        }
    }

    /**
     * Builds a new list on each call; it is empty when the JSON had no tabs. For example, codes
     * [4, 1, 9] become [BIO, STATISTICS, STATISTICS], so an unknown code can produce a duplicate
     * STATISTICS entry. A null element in the list throws NullPointerException when it is unboxed
     * for getTabsFromInteger.
     */
    public List<Tabs> getTabs() {
        List<Tabs> tabsList = new ArrayList<>();
        if (tabs != null) {
            for (Integer tab : tabs) {
                tabsList.add(getTabsFromInteger(tab));
            }
        }
        return tabsList;
    }

    public Boolean getHasNews() {
        return hasNews;
    }

    public Integer getRanking() {
        return ranking;
    }

    public String getRankingName() {
        return rankingName;
    }

    public String getNation() {
        return nation;
    }

    public String getNationFlag() {
        return nationFlag;
    }

    public Integer getSeeded() {
        return seeded;
    }

    public String getGoalShirtURL() {
        return goalShirtURL;
    }

    public String getNationShort() {
        return nationShort;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    /**
     * The identifiers match the integer codes in the "tabs" JSON array, and getIdentifier() gives
     * back the code for a constant.
     */
    public enum Tabs {
        STATISTICS(1),
        EVENTS(2),
        PLAYERS(3),
        BIO(4),
        NEWS(5);

        private final int identifier;

        private Tabs(int id) {
            this.identifier = id;
        }


        public int getIdentifier() {
            return identifier;
        }
    }
}
