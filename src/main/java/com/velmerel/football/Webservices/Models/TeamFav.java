/*
 * Pairs a Team with a nullable Integer binType. Gson reads both from the "team" and "binType"
 * keys, and they are exposed through getters only.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamFav implements Parcelable {

    /**
     * Boxed Integer, so it is null when the key is absent, and unboxing it into an int needs a
     * check first.
     */
    @Expose
    @SerializedName("binType")
    private Integer binType;

    @Expose
    @SerializedName("team")
    private Team team;

    public Team getTeam() {
        return team;
    }

    public Integer getBinType() {
        return binType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private TeamFav(Parcel in) {

    }

    public static final Creator<TeamFav> CREATOR = new Creator<TeamFav>() {
        @Override
        public TeamFav createFromParcel(Parcel in) {
            return new TeamFav(in);
        }

        @Override
        public TeamFav[] newArray(int size) {
            return new TeamFav[size];
        }
    };
}
