/*
 * Holds one ranking row that Gson reads from JSON: the ranks, the team, its state and an evolution
 * value. JSON keys come from @SerializedName, not from the field names. Each getter returns its
 * stored reference unchanged, so any of them is null when its key is absent.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RankingTeam implements Parcelable {

    @Expose
    @SerializedName("ranks")
    private Ranks ranks;

    @Expose
    @SerializedName("team")
    private Team team;

    @Expose
    @SerializedName("state")
    private State state;

    /**
     * Boxed so a missing "evolution" key stays null instead of defaulting to 0; unboxing it into
     * an int needs a null check first.
     */
    @Expose
    @SerializedName("evolution")
    private Integer evolution;

    public Ranks getRanks() {
        return ranks;
    }

    public Team getTeam() {
        return team;
    }

    public State getState() {
        return state;
    }

    public Integer getEvolution() {
        return evolution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private RankingTeam(Parcel in) {

    }

    public static final Creator<RankingTeam> CREATOR = new Creator<RankingTeam>() {
        @Override
        public RankingTeam createFromParcel(Parcel in) {
            return new RankingTeam(in);
        }

        @Override
        public RankingTeam[] newArray(int size) {
            return new RankingTeam[size];
        }
    };
}
