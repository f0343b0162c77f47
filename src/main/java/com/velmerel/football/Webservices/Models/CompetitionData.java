package com.velmerel.football.Webservices.Models;

import java.util.List;

/**
 * This object is to retain informations that should be shown in card to find which competition has
 * changed and need to edit card in competition list
 **/
public class CompetitionData {

  /**
   * Name of country
   **/
  private String countryName;
  /**
   * Name of competition
   **/
  private String competitionName;
  /**
   * CallId of competition
   **/
  private int callID;
  /**
   * BinType of competition
   **/
  private int binType;
  /**
   * URL fo image of country
   **/
  private String countryImageURL;
  /**
   * ID of competitions to filter from list
   **/
  private List<Integer> competitionDetailIdsList;
  /**
   * List of competitions to know actual state
   **/
  private List<CompetitionDetail> competitionDetailList;

  public CompetitionData(final String countryName, final String competitionName, final int callID, final int binType, final String countryImageURL, final List<Integer> competitionDetailIdsList) {
    this.countryName = countryName;
    this.competitionName = competitionName;
    this.callID = callID;
    this.binType = binType;
    this.countryImageURL = countryImageURL;
    this.competitionDetailIdsList = competitionDetailIdsList;
  }

  public String getCountryName() {
    return countryName;
  }

  public void setCountryName(final String countryName) {
    this.countryName = countryName;
  }

  public String getCompetitionName() {
    final String[] spl = competitionName.split(" - ");
    if (spl.length > 1 && spl[0].equals(spl[1])) {
      competitionName = spl[0];
    }
    return competitionName;
  }

  public void setCompetitionName(final String competitionName) {
    this.competitionName = competitionName;
  }

  public int getCallID() {
    return callID;
  }

  public void setCallID(final int callID) {
    this.callID = callID;
  }

  public int getBinType() {
    return binType;
  }

  public void setBinType(final int binType) {
    this.binType = binType;
  }

  public String getCountryImageURL() {
    return countryImageURL;
  }

  public void setCountryImageURL(final String countryImageURL) {
    this.countryImageURL = countryImageURL;
  }

  public List<Integer> getCompetitionDetailIdsList() {
    return competitionDetailIdsList;
  }

  public List<CompetitionDetail> getCompetitionDetailList() {
    return competitionDetailList;
  }

  public void setCompetitionDetailList(final List<CompetitionDetail> competitionDetailList) {
    this.competitionDetailList = competitionDetailList;
  }

  @Override
  public String toString() {
    return "CompetitionData{" +
        "countryName='" + countryName + '\'' +
        ", competitionName='" + competitionName + '\'' +
        ", callID=" + callID +
        ", binType=" + binType +
        ", countryImageURL='" + countryImageURL + '\'' +
        '}';
  }
}
