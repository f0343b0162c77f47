/*
 * Holds a player's id and name, which Gson fills from the "id" and "name" keys, and carries them
 * between Android components as a Parcelable; only the name is read back through a getter.
 */
package com.velmerel.football.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The player of a highlight (or the other player of a substitution).
 */
public class Player implements Parcelable {
	@SerializedName("id")
	private int id;
	@SerializedName("name")
	private String name;

	/**
	 * Reads the fields in the same order writeToParcel writes them, int then string; changing one
	 * order without the other puts the wrong values in the fields.
	 */
	protected Player(Parcel in) {
		id = in.readInt();
		name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Player> CREATOR = new Creator<Player>() {
		@Override
		public Player createFromParcel(Parcel in) {
			return new Player(in);
		}

		@Override
		public Player[] newArray(int size) {
			return new Player[size];
		}
	};

	public String getName() {
		return name;
	}
}
