/*
 * Groups one category of statistics: a display name, a code, an image URL and a list of StatList
 * entries. Gson fills these from JSON, or callers set them through the public no-argument
 * constructor and setters. The string constants are code values that callers can compare against
 * getCode(); nothing in this class checks that code matches one of them.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatCats implements Parcelable {

    @Expose
    @SerializedName("statName")
    private String statName;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("imageURL")
    private String imageURL;

    /**
     * Compare codes with equals(), not ==. A code parsed by Gson is a separate String instance
     * from these literals, so == would fail even when the text matches.
     */
    public static final String ATTACK = "attaque";
    public static final String DISCIPLINE = "discipline";
    public static final String GOALS = "buts";
    public static final String MATCHES = "matchs";
    public static final String EVENTS = "events";

    /**
     * Starts null and stays null when the JSON has no "statList" key, so callers must null-check
     * it before iterating.
     */
    @Expose
    @SerializedName("statList")
    private List<StatList> statList = null;

    public String getStatName() {
        return statName;
    }

    public void setStatName(String statName) {
        this.statName = statName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public List<StatList> getStatList() {
        return statList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getStatList().
     */
    public void setStatList(List<StatList> statList) {
        this.statList = statList;
    }

    public StatCats() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    private StatCats(Parcel in) {

    }

    public static final Creator<StatCats> CREATOR = new Creator<StatCats>() {
        @Override
        public StatCats createFromParcel(Parcel in) {
            return new StatCats(in);
        }

        @Override
        public StatCats[] newArray(int size) {
            return new StatCats[size];
        }
    };
}
