package com.velmerel.football.model;

import android.os.Parcel;

/**
 * The away team of a WSMatch: the same fields as a HomeTeam (Gson fills them from "awayTeam"), parcelled under its own
 * creator.
 */
public class AwayTeam extends HomeTeam {

	protected AwayTeam(Parcel in) {
		super(in);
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
}
