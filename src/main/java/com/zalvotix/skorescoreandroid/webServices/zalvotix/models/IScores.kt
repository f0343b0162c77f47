/*
 * Groups the score models. Score is one home/away pair of Ints, and Scores holds up to eleven
 * Score entries keyed by the JSON names "1" to "11". getScore picks the entry for a period number
 * and falls back to the first entry for any number outside that range. Both classes parcel their
 * fields in declaration order and read them back in the same order, so the write and read
 * sequences must stay aligned.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

interface IScores {
    /**
     * Both sides are plain Ints that default to 0, so a Score never reports a missing side;
     * callers see 0 instead.
     */
    class Score() : Parcelable {
        @SerializedName("home")
        var home: Int = 0
        @SerializedName("away")
        var away: Int = 0

        constructor(parcel: Parcel) : this() {
            home = parcel.readInt()
            away = parcel.readInt()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(home)
            parcel.writeInt(away)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Score> {
            override fun createFromParcel(parcel: Parcel): Score {
                return Score(parcel)
            }

            override fun newArray(size: Int): Array<Score?> {
                return arrayOfNulls(size)
            }
        }

    }

    class Scores() : Parcelable {
        /**
         * Each field maps a period number, written as a JSON key string, to that period's Score.
         * Any period may be absent, in which case its field stays null.
         */
        @SerializedName("1")
        private var score1: Score? = null
        @SerializedName("2")
        private var score2: Score? = null
        @SerializedName("3")
        private var score3: Score? = null
        @SerializedName("4")
        private var score4: Score? = null
        @SerializedName("5")
        private var score5: Score? = null
        @SerializedName("6")
        private var score6: Score? = null
        @SerializedName("7")
        private var score7: Score? = null
        @SerializedName("8")
        private var score8: Score? = null
        @SerializedName("9")
        private var score9: Score? = null
        @SerializedName("10")
        private var score10: Score? = null
        @SerializedName("11")
        private var score11: Score? = null

        constructor(parcel: Parcel) : this() {
            score1 = parcel.readParcelable(Score::class.java.classLoader)
            score2 = parcel.readParcelable(Score::class.java.classLoader)
            score3 = parcel.readParcelable(Score::class.java.classLoader)
            score4 = parcel.readParcelable(Score::class.java.classLoader)
            score5 = parcel.readParcelable(Score::class.java.classLoader)
            score6 = parcel.readParcelable(Score::class.java.classLoader)
            score7 = parcel.readParcelable(Score::class.java.classLoader)
            score8 = parcel.readParcelable(Score::class.java.classLoader)
            score9 = parcel.readParcelable(Score::class.java.classLoader)
            score10 = parcel.readParcelable(Score::class.java.classLoader)
            score11 = parcel.readParcelable(Score::class.java.classLoader)
        }

        /**
         * writeParcelable records null for an absent period, and readParcelable in the constructor
         * returns it as null. Missing periods therefore survive the round trip in their own
         * positions.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(score1, flags)
            parcel.writeParcelable(score2, flags)
            parcel.writeParcelable(score3, flags)
            parcel.writeParcelable(score4, flags)
            parcel.writeParcelable(score5, flags)
            parcel.writeParcelable(score6, flags)
            parcel.writeParcelable(score7, flags)
            parcel.writeParcelable(score8, flags)
            parcel.writeParcelable(score9, flags)
            parcel.writeParcelable(score10, flags)
            parcel.writeParcelable(score11, flags)
        }

        override fun describeContents(): Int {
            return 0
        }


        /**
         * Maps period 1 to score1 through period 11 to score11. For example, getScore(3) returns
         * score3, while getScore(0) or getScore(12) matches no branch and returns score1. The
         * result is null when the chosen period had no entry.
         */
        fun getScore(period: Int): Score? {
            when (period) {
                1 -> return this.score1
                2 -> return this.score2
                3 -> return this.score3
                4 -> return this.score4
                5 -> return this.score5
                6 -> return this.score6
                7 -> return this.score7
                8 -> return this.score8
                9 -> return this.score9
                10 -> return this.score10
                11 -> return this.score11
            }
            return this.score1
        }

        companion object CREATOR : Parcelable.Creator<Scores> {
            override fun createFromParcel(parcel: Parcel): Scores {
                return Scores(parcel)
            }

            override fun newArray(size: Int): Array<Scores?> {
                return arrayOfNulls(size)
            }
        }
    }
}
