/*
 * Groups two Gson-mapped Parcelable types for a match score: Scores holds up to eleven numbered
 * Period slots, and each Period has a home and an away count. Classes declared inside an interface
 * are implicitly public and static, so both are used as IScores.Scores and IScores.Period without
 * an outer instance. Scores parcels each slot as a nested Period, and both classes keep their read
 * order equal to their write order.
 */
package com.velmerel.football.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public interface IScores {
	/**
	 * Fields map to the JSON keys "1" through "11"; a key missing from the payload leaves its slot
	 * null.
	 */
	public class Scores implements Parcelable {
		@SerializedName("1")
		private Period score1;
		@SerializedName("2")
		private Period score2;
		@SerializedName("3")
		private Period score3;
		@SerializedName("4")
		private Period score4;
		@SerializedName("5")
		private Period score5;
		@SerializedName("6")
		private Period score6;
		@SerializedName("7")
		private Period score7;
		@SerializedName("8")
		private Period score8;
		@SerializedName("9")
		private Period score9;
		@SerializedName("10")
		private Period score10;
		@SerializedName("11")
		private Period score11;

		/**
		 * Slots are read from score1 to score11, the same order writeToParcel uses, and each
		 * nested Period is rebuilt with Period's class loader.
		 */
		protected Scores(Parcel in) {
			score1 = in.readParcelable(Period.class.getClassLoader());
			score2 = in.readParcelable(Period.class.getClassLoader());
			score3 = in.readParcelable(Period.class.getClassLoader());
			score4 = in.readParcelable(Period.class.getClassLoader());
			score5 = in.readParcelable(Period.class.getClassLoader());
			score6 = in.readParcelable(Period.class.getClassLoader());
			score7 = in.readParcelable(Period.class.getClassLoader());
			score8 = in.readParcelable(Period.class.getClassLoader());
			score9 = in.readParcelable(Period.class.getClassLoader());
			score10 = in.readParcelable(Period.class.getClassLoader());
			score11 = in.readParcelable(Period.class.getClassLoader());
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeParcelable records a null slot as null, and readParcelable gives null back for
			// it, so empty slots survive the round trip.
			dest.writeParcelable(score1, flags);
			dest.writeParcelable(score2, flags);
			dest.writeParcelable(score3, flags);
			dest.writeParcelable(score4, flags);
			dest.writeParcelable(score5, flags);
			dest.writeParcelable(score6, flags);
			dest.writeParcelable(score7, flags);
			dest.writeParcelable(score8, flags);
			dest.writeParcelable(score9, flags);
			dest.writeParcelable(score10, flags);
			dest.writeParcelable(score11, flags);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<Scores> CREATOR = new Creator<Scores>() {
			@Override
			public Scores createFromParcel(Parcel in) {
				return new Scores(in);
			}

			@Override
			public Scores[] newArray(int size) {
				return new Scores[size];
			}
		};

		public Period getScore1() {
			return score1;
		}

		public Period getScore2() {
			return score2;
		}

		public Period getScore3() {
			return score3;
		}

		public Period getScore4() {
			return score4;
		}

		public Period getScore5() {
			return score5;
		}

		public Period getScore6() {
			return score6;
		}

		public Period getScore7() {
			return score7;
		}

		public Period getScore8() {
			return score8;
		}

		public Period getScore9() {
			return score9;
		}

		public Period getScore10() {
			return score10;
		}

		public Period getScore11() {
			return score11;
		}
	}

	/**
	 * Holds one slot's pair of counts, read from the JSON keys "home" and "away".
	 */
	public class Period implements Parcelable {
		@SerializedName("home")
		private int home;
		@SerializedName("away")
		private int away;

		/**
		 * Reads home before away, matching writeToParcel.
		 */
		protected Period(Parcel in) {
			home = in.readInt();
			away = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(home);
			dest.writeInt(away);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<Period> CREATOR = new Creator<Period>() {
			@Override
			public Period createFromParcel(Parcel in) {
				return new Period(in);
			}

			@Override
			public Period[] newArray(int size) {
				return new Period[size];
			}
		};

		/**
		 * Returns the int boxed as an Integer, while getAway returns a primitive int.
		 */
		public Integer getHome() {
			return home;
		}

		public int getAway() {
			return away;
		}
	}
}
