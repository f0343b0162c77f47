/*
 * Holds a team's entry in a coefficient-style ranking: position, evolution, total points, team
 * counts and five yearly point values, plus a country and current year, each filled by Gson from
 * the annotated JSON keys. Only ptsYear1 and evolution are boxed, so only they can be null. The
 * Parcelable side carries no data, so parcelled copies lose every field.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamUefa implements Parcelable {
    /**
     * Rebuilds instances through the empty Parcel constructor, so values written in writeToParcel
     * must be read back there in the same order.
     */
    public static final Creator<TeamUefa> CREATOR = new Creator<TeamUefa>() {
        public TeamUefa createFromParcel(Parcel source) {
            return new TeamUefa(source);
        }

        public TeamUefa[] newArray(int size) {
            return new TeamUefa[size];
        }
    };
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("position")
    private int position;
    /**
     * Boxed, so null when the JSON omits it. Callers must check before unboxing the value from
     * getEvolution.
     */
    @Expose
    @SerializedName("evolution")
    private Integer evolution;
    /**
     * The JSON key pts maps to this field, so renaming the field does not change the key Gson
     * reads.
     */
    @Expose
    @SerializedName("pts")
    private float points;
    @Expose
    @SerializedName("nbTeams")
    private int nbTeams;
    @Expose
    @SerializedName("nbTeamsRemaining")
    private int nbTeamsRemaining;
    /**
     * Unlike the other four yearly fields, this one is boxed and can be null. getPtsYear1 returns
     * the Float as is, so unboxing it without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("ptsYear1")
    private Float ptsYear1;
    /**
     * Primitives default to 0 when the JSON lacks the key, so a missing value is indistinguishable
     * from a real zero.
     */
    @Expose
    @SerializedName("ptsYear2")
    private float ptsYear2;
    @Expose
    @SerializedName("ptsYear3")
    private float ptsYear3;
    @Expose
    @SerializedName("ptsYear4")
    private float ptsYear4;
    @Expose
    @SerializedName("ptsYear5")
    private float ptsYear5;
    /**
     * Typed as Team, so the country is read with the same JSON shape as a team object.
     */
    @Expose
    @SerializedName("country")
    private Team country;
    @Expose
    @SerializedName("currentYear")
    private String currentYear;

    // Fields are not restored from the parcel.
    protected TeamUefa(Parcel in) {
    }

    public int getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public Integer getEvolution() {
        return evolution;
    }

    public float getPoints() {
        return points;
    }

    public int getNbTeams() {
        return nbTeams;
    }

    public int getNbTeamsRemaining() {
        return nbTeamsRemaining;
    }

    public Float getPtsYear1() {
        return ptsYear1;
    }

    public float getPtsYear2() {
        return ptsYear2;
    }

    public float getPtsYear3() {
        return ptsYear3;
    }

    public float getPtsYear4() {
        return ptsYear4;
    }

    public float getPtsYear5() {
        return ptsYear5;
    }

    public Team getCountry() {
        return country;
    }

    public String getCurrentYear() {
        return currentYear;
    }

    @Override
    public int describeContents() {
        // Zero states that the parcel carries no file descriptors.
        return 0;
    }

    // Nothing is written to the parcel.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
