/*
 * Gson model of a competition with its season, events, participants, tab codes, ranking and
 * leagues. It also has four fields the JSON does not fill (country, league, competition name and
 * id), which callers set by hand. Several getters turn raw JSON values into typed ones: tab
 * integers become Tabs, the type string becomes a Type, and the date in seconds becomes a Joda
 * LocalDate. An instance can also be built empty or copied with clone.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class CompetitionDetail implements android.os.Parcelable, Cloneable {

  @Expose
  @SerializedName("id")
  private int id;

  @Expose
  @SerializedName("callId")
  private int callId;

  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("order")
  private int order;

  @Expose
  @SerializedName("orderInCountry")
  private int orderInCountry;

  @Expose
  @SerializedName("imageURL")
  private String imageURL;

  @Expose
  @SerializedName("season")
  private Season season;

  @Expose
  @SerializedName("events")
  private List<Event> listEvent;

  @Expose
  @SerializedName("participantList")
  private List<Team> participantList;

  /**
   * Raw tab codes from the JSON; getTabs maps them through getTabsFromInteger.
   */
  @Expose
  @SerializedName("tabs")
  private List<Integer> tabs;

  /**
   * Boxed, so hasNews returns null when the key is absent.
   */
  @Expose
  @SerializedName("hasNews")
  private Boolean hasNews;

  @Expose
  @SerializedName("maxDay")
  private Integer maxDay;

  @Expose
  @SerializedName("day")
  private Integer day;

  /**
   * Raw text that getType turns into a Type.
   */
  @Expose
  @SerializedName("type")
  private String type;

  /**
   * Seconds since the epoch; getDate multiplies it by 1000.
   */
  @Expose
  @SerializedName("date")
  private long date;

  @Expose
  @SerializedName("actualCupRound")
  private String actualCupRound;

  /**
   * Has no Gson annotations, so it stays null until setCountry is called. The same holds for
   * league, competitionName and idCompetition, which stays 0.
   */
  private Country mCountry;

  @Expose
  @SerializedName("rankingCompetition")
  private RankingCompetition rankingCompetition;

  @Expose
  @SerializedName("leagues")
  private List<League> leagues;

  private League league;

  private String competitionName;

  private int idCompetition;

  @Expose
  @SerializedName("cards")
  private List<Team> cards;

  protected CompetitionDetail(Parcel in) {
  }

  public static final Creator<CompetitionDetail> CREATOR = new Creator<CompetitionDetail>() {
    @Override
    public CompetitionDetail createFromParcel(Parcel in) {
      return new CompetitionDetail(in);
    }

    @Override
    public CompetitionDetail[] newArray(int size) {
      return new CompetitionDetail[size];
    }
  };

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public int getCallId() {
    return callId;
  }

  public void setCallId(int callId) {
    this.callId = callId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public int getOrderInCountry() {
    return orderInCountry;
  }

  public void setOrderInCountry(int orderInCountry) {
    this.orderInCountry = orderInCountry;
  }

  public String getImageURL() {
    return imageURL;
  }

  public void setImageURL(String imageURL) {
    this.imageURL = imageURL;
  }

  public Season getSeason() {
    return season;
  }

  public List<Event> getEventList() {
    return listEvent;
  }

  public void setListEvent(List<Event> listEvent) {
    this.listEvent = listEvent;
  }

  public List<Team> getParticipantList() {
    return participantList;
  }

  /**
   * Builds a new list on each call, with one Tabs per stored code in the same order; a null code
   * list gives an empty list. Unknown codes become TAB_TEAM, so codes [1, 7] give [TAB_TEAM,
   * TAB_TEAM].
   */
  public List<CompetitionDetail.Tabs> getTabs() {
    List<CompetitionDetail.Tabs> tabs = new ArrayList<>();
    if (this.tabs != null) {
      for (Integer i : this.tabs) {
        CompetitionDetail.Tabs tab = getTabsFromInteger(i);
        tabs.add(tab);
      }
    }

    return tabs;
  }

  /**
   * May return null when the JSON had no hasNews key.
   */
  public Boolean hasNews() {
    return hasNews;
  }

  /**
   * Matching is exact and case-sensitive: "CUP" gives CUP, while "cup", any other text, or null
   * falls back to DAY.
   */
  public Type getType() {

    if (type != null) {
      switch (type) {
        case "DAY":
          return Type.DAY;
        case "DATE":
          return Type.DATE;
        case "CUP":
          return Type.CUP;
      }
    }

    return Type.DAY;
  }

  public Integer getDay() {
    return day;
  }

  public Integer getMaxDay() {
    return maxDay;
  }

  /**
   * Converts seconds to milliseconds and takes the day in the default time zone. For example,
   * 86400 gives 86,400,000 ms, which is 1970-01-02 in UTC.
   */
  public LocalDate getDate() {
    return new LocalDate(date*1000);
  }

  public String getActualCupRound() {
    return actualCupRound;
  }

  public RankingCompetition getRankingCompetition() {
    return rankingCompetition;
  }

  public List<League> getLeagues() {
    return leagues;
  }

  public List<Team> getCards() {
    return cards;
  }

  public enum Type {
    DAY, DATE, CUP
  }

  /**
   * Identifiers match the codes that getTabsFromInteger accepts.
   */
  public enum Tabs {
    TAB_TEAM(1),
    TAB_EVENT(2),
    TAB_PLAYER(3),
    TAB_STAT(4),
    TAB_ODDS(5),
    TAB_NEWS(6);
    private final int identifier;

    Tabs(int identifier) {
      this.identifier = identifier;
    }

    public int getIdentifier() {
      return identifier;
    }
  }

  /**
   * Codes 1 to 6 map to the value with that identifier; anything else, including 0 or a negative
   * code, falls back to TAB_TEAM.
   */
  private Tabs getTabsFromInteger(final int tab) {
    switch (tab) {
      case 1:
        return Tabs.TAB_TEAM;
      case 2:
        return Tabs.TAB_EVENT;
      case 3:
        return Tabs.TAB_PLAYER;
      case 4:
        return Tabs.TAB_STAT;
      case 5:
        return Tabs.TAB_ODDS;
      case 6:
        return Tabs.TAB_NEWS;
      default:
        return Tabs.TAB_TEAM;
    }
  }

  public int getIdCompetition() {
    return idCompetition;
  }

  public void setIdCompetition(int idCompetition) {
    this.idCompetition = idCompetition;
  }

  public Country getCountry() {
    return mCountry;
  }

  public void setCountry(Country mCountry) {
    this.mCountry = mCountry;
  }

  public League getLeague() {
    return league;
  }

  public void setLeague(final League league) {
    this.league = league;
  }

  /**
   * Public no-argument constructor for building an instance by hand; every field starts at its
   * default.
   */
  public CompetitionDetail() {
  }

  /**
   * Object.clone makes a shallow copy: the lists, season and other objects are shared with the
   * original, not duplicated. The class implements Cloneable, so the declared exception is not
   * thrown here.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public String getCompetitionName() {
    return competitionName;
  }

  public void setCompetitionName(final String competitionName) {
    this.competitionName = competitionName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }
}
