/*
 * Holds one ranking entry as Gson reads it: an id, a position, an evolution value, current and
 * previous points, and references to a Country and a Team. Every member is exposed through a
 * read-only getter.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamFifa implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("position")
    private int position;

    /**
     * Only evolution is boxed, so it alone can be null; id and position default to 0 when their
     * keys are missing.
     */
    @Expose
    @SerializedName("evolution")
    private Integer evolution;

    /**
     * The field name differs from its JSON key "pts". Both point fields are doubles, so fractional
     * values such as 1234.5 keep their fraction after parsing.
     */
    @Expose
    @SerializedName("pts")
    private double points;

    @Expose
    @SerializedName("previousPts")
    private double previousPts;

    @Expose
    @SerializedName("country")
    private Country country;

    @Expose
    @SerializedName("team")
    private Team team;

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public Integer getEvolution() {
        return evolution;
    }

    public double getPoints() {
        return points;
    }

    public double getPreviousPts() {
        return previousPts;
    }

    public Country getCountry() {
        return country;
    }

    public Team getTeam() {
        return team;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    protected TeamFifa(Parcel in) {

    }

    public static final Creator<TeamFifa> CREATOR = new Creator<TeamFifa>() {
        @Override
        public TeamFifa createFromParcel(Parcel in) {
            return new TeamFifa(in);
        }

        @Override
        public TeamFifa[] newArray(int size) {
            return new TeamFifa[size];
        }
    };
}
