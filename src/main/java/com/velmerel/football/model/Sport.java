/*
 * Holds one sport's id and its list of matches, filled by Gson from the keys "sportID" and
 * "events", and is parcelable for passing between Android components.
 */
package com.velmerel.football.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Sport implements Parcelable {
	@SerializedName("events")
	private ArrayList<WSMatch> matchList;
	@SerializedName("sportID")
	private int sportID;

	public Sport(int pSportID, ArrayList<WSMatch> pMatchList) {
		sportID = pSportID;
		matchList = pMatchList;
	}

	/**
	 * Reads sportID before the match list, the order writeToParcel uses. This differs from the
	 * field declarations, but only the writer and the reader have to agree.
	 */
	protected Sport(Parcel in) {
		sportID = in.readInt();
		matchList = in.createTypedArrayList(WSMatch.CREATOR);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sportID);
		dest.writeTypedList(matchList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<Sport> CREATOR = new Creator<Sport>() {
		@Override
		public Sport createFromParcel(Parcel in) {
			return new Sport(in);
		}

		@Override
		public Sport[] newArray(int size) {
			return new Sport[size];
		}
	};

	public int getSportID() { return sportID; }

	public ArrayList<WSMatch> getMatchList() { return matchList; }
}
