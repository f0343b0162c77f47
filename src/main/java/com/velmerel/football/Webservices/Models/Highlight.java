/*
 * Describes one match incident read by Gson: its id, type and subtype codes, minute, period, team
 * code, main player, a list of further players and an optional video. Type and subtype stay raw
 * Integers that callers compare against the public constants, since no enum mapping is done here.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Highlight implements Parcelable
{
    /**
     * Compared against getType; the five incident codes run 1–5 without gaps.
     */
    public static final int TYPE_GOAL = 1;
    public static final int TYPE_YELLOW_CARD = 2;
    public static final int TYPE_RED_CARD = 3;
    public static final int TYPE_REPLACEMENT = 4;
    public static final int TYPE_DOUBLE_YELLOW_CARD = 5;

    /**
     * Compared against getSubType; codes from several sports share one number space, with 1–3,
     * then 11–17, then odd values 23–31, so each value is defined once across all groups.
     */
    public static final int SUBTYPE_PENALTY = 1;
    public static final int SUBTYPE_HEAD = 2;
    public static final int SUBTYPE_OWN_GOAL = 3;
    public static final int SUBTYPE_TRY = 23;
    public static final int SUBTYPE_TOUCHDOWN = 11;
    public static final int SUBTYPE_EXTRA_POINT = 12;
    public static final int SUBTYPE_TWO_POINT_CONVERSION = 13;
    public static final int SUBTYPE_PENALTY_TRY = 25;
    public static final int SUBTYPE_TRANSFORMATION = 27;
    public static final int SUBTYPE_FIELD_GOAL = 14;
    public static final int SUBTYPE_PENALTY_RUGBY = 29;
    public static final int SUBTYPE_SAFETY = 15;
    public static final int SUBTYPE_4P_FIELD_GOAL = 16;
    public static final int SUBTYPE_DROP = 31;
    public static final int SUBTYPE_ALERT = 17;

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("minutes")
    @Expose
    private Integer minutes;
    @SerializedName("period")
    @Expose
    private Integer period;
    /**
     * A raw Integer code for the side, returned as-is by getTeam with no mapping.
     */
    @SerializedName("team")
    @Expose
    private Integer team;
    @SerializedName("player")
    @Expose
    private Player player;
    /**
     * A list here, unlike the single subPlayer on CompositionPlayer, so one incident can name
     * several further players; a missing key leaves null.
     */
    @SerializedName("subPlayer")
    @Expose
    private List<Player> subPlayer;
    @SerializedName("subType")
    @Expose
    private Integer subType;
    @SerializedName("video")
    @Expose
    private Video video;

    private Highlight(Parcel in) { }

    public static final Creator<Highlight> CREATOR = new Creator<Highlight>()
    {
        @Override
        public Highlight createFromParcel(Parcel in) { return new Highlight(in); }

        @Override
        public Highlight[] newArray(int size) { return new Highlight[size]; }
    };

    public Integer getId() { return id; }
    public Integer getType() { return type; }
    public Integer getMinutes() { return minutes; }
    public Integer getPeriod() { return period; }
    public Integer getTeam() {
        return team;
    }
    public Player getPlayer() { return player; }
    public List<Player> getSubPlayer() { return  subPlayer; }
    public Integer getSubType() {
        return subType;
    }
    public Video getVideo() { return video; }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) { }
}
