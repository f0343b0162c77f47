/*
 * Gson model of a competition among the favourites, holding its call id, name, country and
 * participant teams, which are read through getters.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompetitionFav implements android.os.Parcelable {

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
  @SerializedName("imageURL")
  private String imageURL;

  /**
   * Teams from the "participantList" key; getParticipantList returns this same list, or null when
   * the key is absent.
   */
  @Expose
  @SerializedName("participantList")
  private List<Team> participantList;

  /**
   * Filled from the JSON key "country"; read by getCountryFav.
   */
  @Expose
  @SerializedName("country")
  private Country countryFav;

  protected CompetitionFav(Parcel in) {
  }

  public static final Creator<CompetitionFav> CREATOR = new Creator<CompetitionFav>() {
    @Override
    public CompetitionFav createFromParcel(Parcel in) {
      return new CompetitionFav(in);
    }

    @Override
    public CompetitionFav[] newArray(int size) {
      return new CompetitionFav[size];
    }
  };

  public int getCallId() {
    return callId;
  }

  public String getName() {
    return name;
  }

  public Country getCountryFav() {
    return countryFav;
  }

  public List<Team> getParticipantList() {
    return participantList;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

  }
}
