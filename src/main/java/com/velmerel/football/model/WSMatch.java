/*
 * Holds one match as parsed by Gson: ids, timing values, state, both teams, the per-period scores
 * and the highlight events, plus a sport id that a caller can set afterwards. It travels through
 * Bundles as a Parcelable. Its public key constants name the Bundle entries that MatchView writes
 * and StatActivity reads. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.velmerel.football.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WSMatch implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("date")
    private long date;
    @SerializedName("state")
    private int state;
    @SerializedName("datePeriod")
    private long datePeriod;
    @SerializedName("period")
    private int period;
    @SerializedName("homeTeam")
    private HomeTeam homeTeam;
    @SerializedName("awayTeam")
    private AwayTeam awayTeam;
    @SerializedName("scores")
    private IScores.Scores scores;
    @SerializedName("highlights")
    private ArrayList<Highlights> highlights;
	/**
	 * It has no SerializedName, so Gson maps it by its own field name; setSportId lets a caller
	 * assign it when the payload does not carry it.
	 */
	private int sportId;
	public static final String KEY_BUNDLE = "matchData";
	public static final String KEY_BUNDLE_SPORT_ID = "sportId";
	public static final String KEY_BUNDLE_STATS_HOME = "statsHome";
	public static final String KEY_BUNDLE_STATS_AWAY = "statsAway";

	/**
	 * datePeriod and period are read before state, unlike the declaration order. This matches
	 * writeToParcel, and sportId comes last on both sides.
	 */
	protected WSMatch(Parcel in) {
		id = in.readInt();
		date = in.readLong();
		datePeriod = in.readLong();
		period = in.readInt();
		state = in.readInt();
		homeTeam = in.readParcelable(HomeTeam.class.getClassLoader());
		awayTeam = in.readParcelable(AwayTeam.class.getClassLoader());
		scores = in.readParcelable(IScores.Scores.class.getClassLoader());
		highlights = in.createTypedArrayList(Highlights.CREATOR);
		sportId = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeLong(date);
		dest.writeLong(datePeriod);
		dest.writeInt(period);
		dest.writeInt(state);
		dest.writeParcelable(homeTeam, flags);
		dest.writeParcelable(awayTeam, flags);
		dest.writeParcelable(scores, flags);
		// writeTypedList stores a null list as a marker that createTypedArrayList turns back into
		// null. MatchView relies on that null to skip the highlight page.
		dest.writeTypedList(highlights);
		dest.writeInt(sportId);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<WSMatch> CREATOR = new Creator<WSMatch>() {
		@Override
		public WSMatch createFromParcel(Parcel in) {
			return new WSMatch(in);
		}

		@Override
		public WSMatch[] newArray(int size) {
			return new WSMatch[size];
		}
	};

	public int getId() {
        return id;
    }

    public long getDate() {
        return date;
    }

    public int getState() {
        return state;
    }

	public long getDatePeriod() {
		return datePeriod;
	}

	public int getPeriod() {
		return period;
	}

	public HomeTeam getHomeTeam() {
        return homeTeam;
    }

    public AwayTeam getAwayTeam() {
        return awayTeam;
    }

    public IScores.Scores getScores() {
        return scores;
    }

    public ArrayList<Highlights> getHighlights() {
        return highlights;
    }

    public int getSportId() {
        return sportId;
    }

    public void setSportId(int pSportId) {
        sportId = pSportId;
    }
}
