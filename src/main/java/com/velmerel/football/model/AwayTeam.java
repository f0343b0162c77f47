package com.velmerel.football.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The away team of a WSMatch. Gson fills id, name and imageURL from "awayTeam"; MainActivityWear sets the
 * match's statistics afterwards.
 */
public class AwayTeam implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;
	@SerializedName("imageURL")
	private String imageURL;
	private StatsData statsData;

	protected AwayTeam(Parcel in) {
		id = in.readInt();
		name = in.readString();
		imageURL = in.readString();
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
		return 0;
	}

	public static final Creator<AwayTeam> CREATOR = new Creator<AwayTeam>() {
		@Override
		public AwayTeam createFromParcel(Parcel in) {
			return new AwayTeam(in);
		}

		@Override
		public AwayTeam[] newArray(int size) {
			return new AwayTeam[size];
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

	public void setStatsData(StatsData pStatsData) {
		statsData = pStatsData;
	}
}
