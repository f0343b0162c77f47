/*
 * Links a Team with a number, a role, arrival and departure values, and current and onLoan ints.
 * Gson fills these, or callers use the public no-argument constructor and setters. The two arrival
 * getters handle a missing arrival differently. getArrival() substitutes 0. getArrivalDateTime()
 * converts the value into a Joda LocalDateTime shifted by Parameters.getOffsetGMT().
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;

public class TeamList implements Parcelable {

    @Expose
    @SerializedName("team")
    private Team team;

    @Expose
    @SerializedName("number")
    private int number;

    /**
     * Boxed Long, unlike departure: null means the JSON had no arrival key.
     */
    @Expose
    @SerializedName("arrival")
    private Long arrival;

    @Expose
    @SerializedName("current")
    private int current;

    @Expose
    @SerializedName("role")
    private String role;

    /**
     * Primitive long, so a missing departure key reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    @Expose
    @SerializedName("departure")
    private long departure;

    @Expose
    @SerializedName("onLoan")
    private int onLoan;

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public long getArrival() {
        return arrival != null ? arrival : 0;
    }

    /**
     * Adds Parameters.getOffsetGMT() in the same unit as arrival, then multiplies by 1000 for
     * Joda's millisecond constructor. For example, arrival 1000 with an offset of 3600 gives
     * 4,600,000 ms. With no arrival it returns the current local time rather than null.
     */
    public LocalDateTime getArrivalDateTime() {
        if (arrival != null) {
            return new LocalDateTime((arrival + Parameters.getOffsetGMT()) * 1000);
        } else {
            return new LocalDateTime();
        }
    }

    /**
     * After this call arrival is non-null, so getArrivalDateTime stops using the current time;
     * this setter cannot clear it back to null.
     */
    public void setArrival(long arrival) {
        this.arrival = arrival;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getDeparture() {
        return departure;
    }

    public void setDeparture(long departure) {
        this.departure = departure;
    }

    public int getOnLoan() {
        return onLoan;
    }

    public void setOnLoan(int onLoan) {
        this.onLoan = onLoan;
    }

    public TeamList() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    private TeamList(Parcel in) {

    }

    public static final Creator<TeamList> CREATOR = new Creator<TeamList>() {
        @Override
        public TeamList createFromParcel(Parcel in) {
            return new TeamList(in);
        }

        @Override
        public TeamList[] newArray(int size) {
            return new TeamList[size];
        }
    };
}
