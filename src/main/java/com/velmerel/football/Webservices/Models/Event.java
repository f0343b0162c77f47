/*
 * Models one match as Gson fills it from a response: timing, state, teams, scores, line-ups, tabs,
 * media, odds and some tennis fields. Most getters return raw fields, while a few turn integer
 * codes into the State, Service and DataType enums with fallbacks, turn epoch seconds into
 * LocalDateTime with a GMT offset, or build new lists on each call. refreshSubList mutates the
 * home and away line-ups in place to link substitutes with starters, and shouldRefresh combines
 * getState and getDateTime to decide whether the match needs reloading.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

public class Event implements Parcelable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("date")
    @Expose
    private Long date;
    @SerializedName("day")
    @Expose
    private int day;
    @SerializedName("state")
    @Expose
    private Integer state;
    @SerializedName("datePeriod")
    @Expose
    private Long datePeriod;
    @SerializedName("coverage")
    @Expose
    private Integer coverage;
    @SerializedName("previousEvents")
    @Expose
    private List<PreviousEvent> previousEventsList;
    @SerializedName("period")
    @Expose
    private Integer period;
    @SerializedName("spectators")
    @Expose
    private Integer spectators;
    @SerializedName("homeTeam")
    @Expose
    private Team homeTeam;
    @SerializedName("awayTeam")
    @Expose
    private Team awayTeam;
    @SerializedName("scores")
    private IScores.Scores scores;
    @SerializedName("competitionDetail")
    @Expose
    private CompetitionDetail competitionDetail;
    @SerializedName("referees")
    @Expose
    private List<Player> refereesList;
    @SerializedName("location")
    @Expose
    private Location location;
    @SerializedName("tip")
    @Expose
    private OddsCategory oddsCategory;
    @SerializedName("nbHomeYellowCards")
    @Expose
    private Integer nbHomeYellowCards;
    @SerializedName("nbAwayYellowCards")
    @Expose
    private Integer nbAwayYellowCards;
    @SerializedName("nbHomeRedCards")
    @Expose
    private Integer nbHomeRedCards;
    @SerializedName("nbAwayRedCards")
    @Expose
    private Integer nbAwayRedCards;

    /**
     * Copies only id, date, the numeric state code, both teams and the scores from the
     * PreviousEvent; every other field stays null or zero, so on the result getTabs and
     * getPreviousEventsList return empty lists and most other getters null.
     */
    public Event(PreviousEvent event)
    {
        id = event.getId();
        date = event.getDate();
        state = event.getState().state;
        homeTeam = event.getHomeTeam();
        awayTeam = event.getAwayTeam();
        scores = event.getScores();
    }

    @SerializedName("share")
    @Expose
    private Share share;
    @SerializedName("tabs")
    @Expose
    private List<Integer> tabs;
    @SerializedName("isWidget")
    @Expose
    private Integer isWidget;
    @SerializedName("hasNews")
    @Expose
    private Boolean hasNews;
    @SerializedName("aggregatedWinner")
    @Expose
    private Integer aggregatedWinner;
    @SerializedName("homeLineUp")
    @Expose
    private LineUp homeLineUp;
    @SerializedName("awayLineUp")
    @Expose
    private LineUp awayLineUp;
    @SerializedName("video")
    @Expose
    private Boolean hasVideo;
    @SerializedName("competitionId")
    @Expose
    private Integer competitionId;

    @SerializedName("competitionCallId")
    @Expose
    private Integer competitionCallId;

    @SerializedName("highlights")
    @Expose
    private List<Highlight> highlightList;

    @SerializedName("channels")
    @Expose
    private List<Channel> channels;

    @SerializedName("round")
    @Expose
    private String round;

    @SerializedName("scoreradarID")
    @Expose
    private Integer scoreRadarId;

    @SerializedName("homeTeamRanking")
    @Expose
    private Integer homeTeamRanking;

    @SerializedName("awayTeamRanking")
    @Expose
    private Integer awayTeamRanking;

    @SerializedName("historyList")
    @Expose
    private List<Event> historyEventList;

    @SerializedName("videos")
    @Expose
    private List<Video> videoList;

    @SerializedName("comments")
    @Expose
    private List<Comment> commentList;

    @SerializedName("oddsCategoryList")
    @Expose
    private List<OddsCategory> oddsCategoryList;

    // Tennis

    @SerializedName("serve")
    @Expose
    private Integer serve;

    @SerializedName("gameScore")
    @Expose
    private IScores.Score gameScore;

    @SerializedName("hits")
    @Expose
    private IScores.Score hits;

    @SerializedName("errors")
    @Expose
    private IScores.Score errors;

    // Constructor
    public Event(int id)
    {
        // Only the id is set, so day stays 0, getState returns Unknown and getCoverage returns 0
        // until other fields are filled.
        this.id = id;
    }

    protected Event(Parcel in)
    {

    }

    // Getters
    public Integer getId()
    {
        return id;
    }
    public Long getDate() { return this.date; }
    /**
     * The GMT offset is added before multiplying by 1000, so it is in seconds like date; for
     * example date 1000 and offset 3600 give 4,600,000 ms. A null date yields the current local
     * time instead.
     */
    public LocalDateTime getDateTime()
    {
        if(date != null)
        {
            return new LocalDateTime((date + Parameters.getOffsetGMT()) * 1000);
        }
        else
            return new LocalDateTime();
    }
    public int getDay() { return day; }

    /**
     * A missing state maps to Unknown here rather than in getStateFromInt, so this getter never
     * returns null.
     */
    public State getState()
    {
        if(state == null)
        {
            return State.Unknown;
        }

        return getStateFromInt(state);
    }
    public Long getDatePeriod() { return datePeriod; }
    /**
     * Uses the same seconds-plus-offset conversion as getDateTime, applied to datePeriod.
     */
    public LocalDateTime getDateTimePeriod() { return new LocalDateTime((datePeriod + Parameters.getOffsetGMT()) * 1000); }
    /**
     * A missing "coverage" key reads as 0.
     */
    public Integer getCoverage() { return coverage == null ? 0 : coverage; }
    public Integer getPeriod() { return period; }
    public Integer getSpectators() { return spectators; }
    public Team getHomeTeam() { return homeTeam; }
    public Team getAwayTeam() { return awayTeam; }
    public IScores.Scores getScores() { return scores; }
    public OddsCategory getOddsCategory() { return oddsCategory; }
    public Integer getNbHomeRedCards() { return nbHomeRedCards; }
    public Integer getNbAwayRedCards() { return nbAwayRedCards; }
    public Integer getNbHomeYellowCards() { return nbHomeYellowCards; }
    public Integer getNbAwayYellowCards() { return nbAwayYellowCards; }
    public CompetitionDetail getCompetitionDetail() { return competitionDetail; }
    public Share getShare() { return share; }
    public List<Player> getRefereesList() { return refereesList; }
    /**
     * Builds a new list on each call, converting each code through getDataType; tabs [0, 3, 42]
     * give HIGHLIGHT, COMPOSITION, ALL, and a missing "tabs" key gives an empty list.
     */
    public List<DataType> getTabs()
    {
        List<DataType> tabTypeList = new ArrayList<>();
        if(tabs != null)
        {
            for(int i:tabs)
            {
                tabTypeList.add(getDataType(i));
            }
        }
        return tabTypeList;
    }
    public Integer isWidget() { return isWidget; }
    public Boolean hasNews() { return hasNews; }
    public Integer getAggregatedWinner() { return aggregatedWinner; }
    /**
     * Stores the enum's numeric code so the value round-trips through getState; setting Unknown
     * stores 101, which getStateFromInt maps back to Unknown through its default branch.
     */
    public void setState(State state) { this.state = state.state; }
    public Location getLocation() { return location; }
    public List<Comment> getCommentList() { return commentList; }
    /**
     * Wraps every PreviousEvent with the copying constructor into a list built anew on each call,
     * so adding or removing entries never changes previousEventsList; a null list gives an empty
     * result.
     */
    public List<Event> getPreviousEventsList()
    {
        List<Event> eventList = new ArrayList<>();
        if(previousEventsList != null)
        {
            for(PreviousEvent previousEvent : previousEventsList)
            {
                eventList.add(new Event(previousEvent));
            }
        }
        return eventList;
    }
    public LineUp getHomeLineUp() { return homeLineUp; }
    public LineUp getAwayLineUp() { return awayLineUp; }
    public Boolean hasVideo() { return hasVideo; }

    public Integer getCompetitionId() {
        return competitionId;
    }
    public Integer getCompetitionCallId() {
        return competitionCallId;
    }

    public List<Highlight> getHighlightList()
    {
        return highlightList;
    }

    public Integer getScoreRadarId() {
        return scoreRadarId;
    }

    public Integer getHomeTeamRanking() {
        return homeTeamRanking;
    }

    public Integer getAwayTeamRanking() {
        return awayTeamRanking;
    }

    public List<Event> getHistoryEventList() {
        return historyEventList;
    }

    public List<Video> getVideoList() { return videoList; }

    public List<OddsCategory> getOddsCategoryList() {
        return oddsCategoryList;
    }

    public String getStream()
    {
        return null;
    }

    public String getRound()
    {
        return round;
    }

    public List<Channel> getChannelsList()
    {
        return this.channels;
    }

    /**
     * For each starting entry that names a subPlayer, every substitute entry whose player id
     * matches gets its own subPlayer set to that starting entry's player, so the link exists in
     * both directions. Home and away run the same steps independently, and a null line-up or
     * player list is skipped.
     */
    public void refreshSubList()
    {
        if(homeLineUp != null && homeLineUp.getPlayerList() != null)
        {
            for(CompositionPlayer homePlayer : homeLineUp.getPlayerList())
            {
                if(homePlayer.getSubPlayer() != null)
                {
                    for(CompositionPlayer substitute : homeLineUp.getSubstituteList())
                    {
                        if(substitute.getPlayer().getId() == homePlayer.getSubPlayer().getId())
                            substitute.setSubPlayer(homePlayer.getPlayer());
                    }
                }
            }
        }

        if(awayLineUp != null && awayLineUp.getPlayerList() != null)
        {
            for(CompositionPlayer awayPlayer : awayLineUp.getPlayerList())
            {
                if(awayPlayer.getSubPlayer() != null)
                {
                    for(CompositionPlayer substitute : awayLineUp.getSubstituteList())
                    {
                        if(substitute.getPlayer().getId() == awayPlayer.getSubPlayer().getId())
                            substitute.setSubPlayer(awayPlayer.getPlayer());
                    }
                }
            }
        }
    }

    // Tennis
    public Service getServicePlayer()
    {
        // A missing "serve" key gives null rather than a default side.
        if(serve != null)
        {
            return getServiceFromInt(serve);
        }
        else
            return null;
    }
    public IScores.Score getGameScore() { return gameScore; }
    public IScores.Score getHits() { return hits; }
    public IScores.Score getErrors() { return errors; }

    // Tools
    static public enum State
    {
        INCOMMING(1),
        RUNNING(2),
        FINISHED(3),
        DELAYED(4),
        ABORT_1(5),
        ABORT_2(6),
        INTERUPT(7),
        ABORT(8),
        CANCELED(9),
        WITHDRAW_1(10),
        WITHDRAW_2(11),
        Unknown(101);

        private final int state;

        State(int state) { this.state = state; }
    }
    /**
     * Codes 1–11 map to one constant each; any other value, including the 101 that setState stores
     * for Unknown, falls to Unknown.
     */
    public static State getStateFromInt(int state)
    {
        switch(state)
        {
            case 1:
                return State.INCOMMING;
            case 2:
                return State.RUNNING;
            case 3:
                return State.FINISHED;
            case 4:
                return State.DELAYED;
            case 5:
                return State.ABORT_1;
            case 6:
                return State.ABORT_2;
            case 7:
                return State.INTERUPT;
            case 8:
                return State.ABORT;
            case 9:
                return State.CANCELED;
            case 10:
                return State.WITHDRAW_1;
            case 11:
                return State.WITHDRAW_2;
            default:
                return State.Unknown;
        }
    }

    // Tennis
    public static enum Service
    {
        HOME_SERVICE(1),
        AWAY_SERVICE(2);

        private final int service;
        Service(int service) { this.service = service; }
    }
    /**
     * Only 2 selects AWAY_SERVICE; 1 and every unknown code give HOME_SERVICE.
     */
    private static Service getServiceFromInt(int service)
    {
        switch(service)
        {
            case 1: return Service.HOME_SERVICE;
            case 2: return Service.AWAY_SERVICE;
            default: return Service.HOME_SERVICE;
        }
    }

    /**
     * Declaration order differs from code order, since HIGHLIGHT is 0 and COMMENT 1. ALL's -1 is
     * matched by no case in getDataType and comes out only through its default, so
     * getDataType(t.getIdentifier()) still returns t for every constant.
     */
    public static enum DataType
    {
        ALL(-1),
        COMMENT(1),
        HIGHLIGHT(0),
        STATISTIC(2),
        COMPOSITION(3),
        PRONOSTIC(4),
        ODDS(5),
        VIDEO(6),
        RANKING(7),
        TRACKER(8),
        NEWS(9);

        private final int identifier;
        DataType(int identifier)
        {
            this.identifier = identifier;
        }
        public int getIdentifier(){ return identifier; }
    }
    /**
     * 0–9 map one-to-one; anything else, such as -1 or 10, gives ALL.
     */
    private DataType getDataType(int identifier)
    {
        switch(identifier)
        {
            case 0: return DataType.HIGHLIGHT;
            case 1: return DataType.COMMENT;
            case 2: return DataType.STATISTIC;
            case 3: return DataType.COMPOSITION;
            case 4: return DataType.PRONOSTIC;
            case 5: return DataType.ODDS;
            case 6: return DataType.VIDEO;
            case 7: return DataType.RANKING;
            case 8: return DataType.TRACKER;
            case 9: return DataType.NEWS;
            default: return DataType.ALL;
        }
    }

    public static enum PointType
    {
        NONE(0),
        BREAK(1),
        SET(2),
        MATCH(3);

        private final int type;
        PointType(int type)
        {
            this.type = type;
        }
    }

    /**
     * Holds the share text, URL and image read from the "share" object; text is public while URL
     * and image are package-private, and all three have getters.
     */
    static public class Share implements Parcelable
    {
        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("url")
        @Expose
        String URL;
        @SerializedName("image")
        @Expose
        String image;

        Share(Parcel in) { }

        public static final Creator<Share> CREATOR = new Creator<Share>() {
            @Override
            public Share createFromParcel(Parcel in) {
                return new Share(in);
            }

            @Override
            public Share[] newArray(int size) {
                return new Share[size];
            }
        };

        public String getText() { return text; }
        public String getURL() { return URL; }
        public String getImage() { return image; }

        @Override
        public int describeContents() { return 0; }
        @Override
        public void writeToParcel(Parcel parcel, int i) { }
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel parcel) {
            return new Event(parcel);
        }

        @Override
        public Event[] newArray(int i) {
            return new Event[i];
        }
    };

    /**
     * A running match always gives true. An upcoming one gives true when its date is missing or
     * when now is later than five minutes before getDateTime(), so a 20:00 kickoff gives false at
     * 19:50 and true after 19:55. Every other state gives false.
     */
    public boolean shouldRefresh()
    {
        if(this.getState() == null)
        {
            return true;
        }
        else if(this.getState() == Event.State.RUNNING)
        {
            return true;
        }
        else if(this.getState() == Event.State.INCOMMING)
        {
            if(this.getDate() == null)
            {
                return true;
            }
            return this.getDateTime().minusMinutes(5).isBefore(LocalDateTime.now());
        }
        else
            return false;

    }

    /**
     * Returning 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {

    }
}
