/*
 * Gson model of a coach, with name parts, birth date, country and team list. The exposed fields
 * take the JSON keys in their @SerializedName and are read through getters; there are no setters.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Coach implements android.os.Parcelable {

  @Expose
  @SerializedName("id")
  private int id;

  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("firstname")
  private String firstname;

  @Expose
  @SerializedName("lastname")
  private String lastname;

  /**
   * Kept as the int from the JSON; no conversion to a date is done here.
   */
  @Expose
  @SerializedName("birthDate")
  private int birthDate;

  /**
   * Filled from the JSON key "country"; read by getCountryCoach.
   */
  @Expose
  @SerializedName("country")
  private Country countryCoach;

  /**
   * Filled from the JSON key "teamList"; getTeamList returns this same list, so changes made
   * through it show in the coach.
   */
  @Expose
  @SerializedName("teamList")
  private List<TeamList> teamCoachList;

  @Expose
  @SerializedName("hasInformation")
  private boolean hasInformation;

  Coach(Parcel in) {
  }

  public static final Creator<Coach> CREATOR = new Creator<Coach>() {
    @Override
    public Coach createFromParcel(Parcel in) {
      return new Coach(in);
    }

    @Override
    public Coach[] newArray(int size) {
      return new Coach[size];
    }
  };

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getFirstname() {
    return firstname;
  }

  public String getLastname() {
    return lastname;
  }

  public int getBirthDate() {
    return birthDate;
  }

  public Country getCountryCoach() {
    return countryCoach;
  }

  public List<TeamList> getTeamList() {
    return teamCoachList;
  }

  /**
   * Returns the hasInformation flag, which is false when the key is absent.
   */
  public boolean hasInformations() {
    return hasInformation;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }
}
