/*
 * Holds one player's entry within a team: the player, a number, an arrival value and a role code,
 * each filled by Gson from the JSON key named in its SerializedName annotation. It implements
 * Parcelable, but writeToParcel and the Parcel constructor are both empty. An instance sent
 * through a Parcel therefore comes back with null objects and zero primitives.
 */
package com.velmerel.football.Webservices.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeamPlayer implements Parcelable {

	/**
	 * Role codes to compare against the value getRole returns.
	 */
	public static final int ROLE_GOAL_KEEPER = 1;
	public static final int ROLE_DEFENDER = 2;
	public static final int ROLE_MIDFIELDER = 3;
	public static final int ROLE_FORWARD = 4;

	@Expose
	@SerializedName("player")
	private Player player;
	/**
	 * Boxed, so it stays null when the JSON omits the key or holds null, while arrival below is a
	 * primitive and defaults to 0.
	 */
	@Expose
	@SerializedName("number")
	private Integer number;
	@Expose
	@SerializedName("arrival")
	private int arrival;
	@Expose
	@SerializedName("role")
	private Integer role;


	/**
	 * Android calls this to rebuild instances from a Parcel. Any field later written in
	 * writeToParcel must be read back in the same order in the Parcel constructor.
	 */
	public static final Creator<TeamPlayer> CREATOR = new Creator<TeamPlayer>() {
		public TeamPlayer createFromParcel(Parcel source) {
			return new TeamPlayer(source);
		}

		public TeamPlayer[] newArray(int size) {
			return new TeamPlayer[size];
		}
	};

	// Fields are not restored from the parcel.
	private TeamPlayer(Parcel in) {
	}

	@Override
	public int describeContents() {
		// Zero states that the parcel carries no file descriptors.
		return 0;
	}

	// Nothing is written to the parcel.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public Player getPlayer() {
		return player;
	}

	public Integer getNumber() {
		return number;
	}

	public int getArrival() {
		return arrival;
	}

	public Integer getRole() {
		return role;
	}

}
