/*
 * Holds one match event as parsed from JSON by Gson: its type, sub-type, minute, team, main player
 * and list of extra players. It moves between Android components as a Parcelable, so the Parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package com.velmerel.football.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Highlights implements Parcelable {
	@SerializedName("type")
	private int type;
	@SerializedName("subType")
	private int subType;
	@SerializedName("minutes")
	private int minutes;
	@SerializedName("team")
	private int team;
	@SerializedName("player")
	private Player player;
	@SerializedName("subPlayer")
	private ArrayList<Player> subPlayer;

	/**
	 * Reads in the order type, subType, minutes, team, player, subPlayer; changing only one side
	 * would shift every later value.
	 */
	protected Highlights(Parcel in) {
		type = in.readInt();
		subType = in.readInt();
		minutes = in.readInt();
		team = in.readInt();
		player = in.readParcelable(Player.class.getClassLoader());
		subPlayer = in.createTypedArrayList(Player.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(subType);
		dest.writeInt(minutes);
		dest.writeInt(team);
		dest.writeParcelable(player, flags);
		// writeTypedList pairs with createTypedArrayList in the constructor, which rebuilds each
		// Player through Player.CREATOR.
		dest.writeTypedList(subPlayer);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Highlights> CREATOR = new Creator<Highlights>() {
		@Override
		public Highlights createFromParcel(Parcel in) {
			return new Highlights(in);
		}

		@Override
		public Highlights[] newArray(int size) {
			return new Highlights[size];
		}
	};

	public int getType() { return type; }

	public ArrayList<Player> getSubPlayer() { return subPlayer; }

	public Player getPlayer() {
		return player;
	}

	public int getTeam() {
		return team;
	}

	public int getMinutes() {
		return minutes;
	}

	public int getSubType() {
		return subType;
	}
}
