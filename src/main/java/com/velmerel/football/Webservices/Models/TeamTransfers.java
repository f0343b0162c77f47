/*
 * Models one transfer between two teams, with season, date, amount and a loan flag, each filled by
 * Gson from the annotated JSON keys. getDateTime turns the raw date into a Joda LocalDateTime
 * using the offset from Parameters. The Parcelable methods carry no data, so a parcelled copy
 * loses every field.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.LocalDateTime;

public class TeamTransfers implements Parcelable {

	/**
	 * Rebuilds instances through the Parcel constructor, so reads there must match writeToParcel's
	 * order once fields are added.
	 */
	public static final Creator<TeamTransfers> CREATOR = new Creator<TeamTransfers>() {
		public TeamTransfers createFromParcel(Parcel source) {
			return new TeamTransfers(source);
		}

		public TeamTransfers[] newArray(int size) {
			return new TeamTransfers[size];
		}
	};
	@Expose
	@SerializedName("id")
	private int id;
	@Expose
	@SerializedName("season")
	private String season;
	/**
	 * Boxed Long, so a missing or null JSON date stays null; getDateTime checks for this case.
	 */
	@Expose
	@SerializedName("date")
	private Long date;
	@Expose
	@SerializedName("amount")
	private long amount;
	@Expose
	@SerializedName("onLoan")
	private int onLoan;
	@Expose
	@SerializedName("teamFrom")
	private Team teamFrom;
	@Expose
	@SerializedName("teamTo")
	private Team teamTo;

	// Fields are not restored from the parcel.
	protected TeamTransfers(Parcel in) {
	}

	public int getId() {
		return id;
	}

	public String getSeason() {
		return season;
	}

	public long getDate() {
		return date;
	}

	/**
	 * Treats date as seconds since the epoch. It adds the offset before multiplying, so the offset
	 * must also be in seconds, then scales to milliseconds. For example, date 1000 with offset
	 * 3600 gives 4,600,000 ms. With no date it returns the current time instead.
	 */
	public LocalDateTime getDateTime() {
		if (date != null) {
			return new LocalDateTime((date + Parameters.getOffsetGMT()) * 1000L);
		}
		return new LocalDateTime();
	}

	public long getAmount() {
		return amount;
	}

	public int getOnLoan() {
		return onLoan;
	}

	public Team getTeamFrom() {
		return teamFrom;
	}

	public Team getTeamTo() {
		return teamTo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	// Nothing is written to the parcel.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
