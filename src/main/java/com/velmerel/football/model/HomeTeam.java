/*
 * Holds a team's id, name and picture URL read from JSON by Gson, plus statistics attached later,
 * and carries them between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order. AwayTeam reuses both and only adds its own
 * CREATOR.
 */
package com.velmerel.football.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The home team of a WSMatch (an AwayTeam is the away one). Gson fills id, name and imageURL from "homeTeam";
 * MainActivityWear sets the match's statistics afterwards.
 */
public class HomeTeam implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("imageURL")
	private String imageURL;
	private StatsData statsData;

	/**
	 * Reads in the order writeToParcel writes: id, name, imageURL, then statsData. Changing one
	 * side without the other misreads every field that follows.
	 */
	protected HomeTeam(Parcel in) {
		id = in.readInt();
		name = in.readString();
		imageURL = in.readString();
		// The StatsData class loader is needed to rebuild the nested object; a null statsData
		// written by writeParcelable reads back as null.
		statsData = in.readParcelable(StatsData.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(imageURL);
		dest.writeParcelable(statsData, flags);
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcelled contents hold no file descriptors.
		return 0;
	}

	/**
	 * Rebuilds plain HomeTeam objects. AwayTeam declares its own CREATOR so that its instances
	 * come back as AwayTeam.
	 */
	public static final Creator<HomeTeam> CREATOR = new Creator<HomeTeam>() {
		@Override
		public HomeTeam createFromParcel(Parcel in) {
			return new HomeTeam(in);
		}

		@Override
		public HomeTeam[] newArray(int size) {
			return new HomeTeam[size];
		}
	};

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageURL() {
		return imageURL;
	}

	public StatsData getStatsData() {
		return statsData;
	}

	/**
	 * Replaces any statistics set earlier. A null value is accepted and survives parcelling.
	 */
	public void setStatsData(StatsData pStatsData) {
		statsData = pStatsData;
	}
}
