/*
 * Pairs a player with ranking values taken from a "ranks" object, both filled by Gson from JSON.
 * Both references are nullable and stay null when their key is missing, so callers must check them
 * before use.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RankingPlayer private constructor(parcel: Parcel) : Parcelable {

    @SerializedName("ranks")
    @Expose
    var ranks: Ranks? = null
        private set

    /**
     * The JSON key is "people" although the property holds a single Player.
     */
    @SerializedName("people")
    @Expose
    var people: Player? = null
        private set


    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RankingPlayer> {
        override fun createFromParcel(parcel: Parcel): RankingPlayer {
            return RankingPlayer(parcel)
        }

        override fun newArray(size: Int): Array<RankingPlayer?> {
            return arrayOfNulls(size)
        }
    }
}
