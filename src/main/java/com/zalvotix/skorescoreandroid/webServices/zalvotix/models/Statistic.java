/*
 * Holds five card and match counts that Gson reads from JSON as nullable Integers. Each getter
 * turns a missing value into 0. Callers get a number without a null check, but cannot tell an
 * absent count from a real zero.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Statistic implements Parcelable {

    @Expose
    @SerializedName("nbPlayersYellowCards")
    private Integer nbPlayersYellowCards;

    @Expose
    @SerializedName("nbPlayersRedCards")
    private Integer nbPlayersRedCards;

    /**
     * The field is named nbMatchs, but its JSON key is "nbMatches".
     */
    @Expose
    @SerializedName("nbMatches")
    private Integer nbMatchs;

    @Expose
    @SerializedName("nbYellowCards")
    private Integer nbYellowCards;

    @Expose
    @SerializedName("nbRedCards")
    private Integer nbRedCards;

    protected Statistic(Parcel in) {

    }

    public static final Creator<Statistic> CREATOR = new Creator<Statistic>() {
        @Override
        public Statistic createFromParcel(Parcel in) {
            return new Statistic(in);
        }

        @Override
        public Statistic[] newArray(int size) {
            return new Statistic[size];
        }
    };

    /**
     * Declared as Integer but never returns null. For example, a response without nbMatches yields
     * 0, while one with 12 yields 12.
     */
    public Integer getNbMatchs() {
        return nbMatchs != null ? nbMatchs : 0;
    }

    public Integer getNbYellowCards() {
        return nbYellowCards != null ? nbYellowCards : 0;
    }

    public Integer getNbRedCards() {
        return nbRedCards != null ? nbRedCards : 0;
    }

    public Integer getNbPlayersYellowCards() {
        return nbPlayersYellowCards != null ? nbPlayersYellowCards : 0;
    }

    public Integer getNbPlayersRedCards() {
        return nbPlayersRedCards != null ? nbPlayersRedCards : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }


}
