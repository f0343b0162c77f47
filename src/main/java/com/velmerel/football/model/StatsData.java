/*
 * Holds one team's statistics block as parsed by Gson: a name, a code and the list of StatType
 * entries that StatActivity shows one per row. It is carried through Bundles as a Parcelable.
 */
package com.velmerel.football.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StatsData implements Parcelable {
	@SerializedName("statName")
	private String statName;
	@SerializedName("code")
	private String code;
	@SerializedName("statList")
	private ArrayList<StatType> statList;

	/**
	 * Reads statName, then code, then the list, the same order writeToParcel uses; the list is
	 * rebuilt through StatType.CREATOR.
	 */
	protected StatsData(Parcel in) {
		statName = in.readString();
		code = in.readString();
		statList = in.createTypedArrayList(StatType.CREATOR);
	}

	public static final Creator<StatsData> CREATOR = new Creator<StatsData>() {
		@Override
		public StatsData createFromParcel(Parcel in) {
			return new StatsData(in);
		}

		@Override
		public StatsData[] newArray(int size) {
			return new StatsData[size];
		}
	};

	public String getStatName() {
		return statName;
	}

	public String getCode() {
		return code;
	}

	public ArrayList<StatType> getStatList() {
		return statList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(statName);
		dest.writeString(code);
		dest.writeTypedList(statList);
	}
}
