/*
 * Carries one team statistic, which Gson fills from the "code", "name" and "value" keys, and moves
 * it between components as a Parcelable; the constructor and writeToParcel must keep one field
 * order.
 */
package com.velmerel.football.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One statistic of a team in a match: its code (which StatActivity filters on), its name and the team's count.
 */
public class StatType implements Parcelable {
	@SerializedName("code")
	private String code;
	@SerializedName("name")
	private String name;
	@SerializedName("value")
	private int value;

	/**
	 * The order is code, name, value (string, string, int), as in writeToParcel; reordering only
	 * one side gives the fields the wrong values or reads the wrong types.
	 */
	protected StatType(Parcel in) {
		code = in.readString();
		name = in.readString();
		value = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(code);
		dest.writeString(name);
		dest.writeInt(value);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcelable needs a public static field named CREATOR; Android calls it to rebuild a single
	 * instance or to make an array of them.
	 */
	public static final Creator<StatType> CREATOR = new Creator<StatType>() {
		@Override
		public StatType createFromParcel(Parcel in) {
			return new StatType(in);
		}

		@Override
		public StatType[] newArray(int size) {
			return new StatType[size];
		}
	};

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public int getValue() {
		return value;
	}
}
