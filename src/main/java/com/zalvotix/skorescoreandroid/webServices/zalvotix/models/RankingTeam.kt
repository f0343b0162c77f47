/*
 * Holds one row of a team ranking table: the team, its rank values, an evolution number and a
 * state, each filled by Gson from the JSON key in its annotation.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RankingTeam private constructor(parcel: Parcel) : Parcelable {

    @SerializedName("ranks")
    @Expose
    var ranks: Ranks? = null
        private set

    /**
     * Unlike the other fields this one is a val, so it has no setter at all; only Gson's
     * reflective write gives it a value.
     */
    @SerializedName("team")
    @Expose
    val team: Team? = null

    /**
     * Nullable, so an absent key (null) is kept distinct from an evolution of zero.
     */
    @SerializedName("evolution")
    @Expose
    var evolution: Int? = null
        private set

    @SerializedName("state")
    @Expose
    var state: State? = null
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RankingTeam> {
        override fun createFromParcel(parcel: Parcel): RankingTeam {
            return RankingTeam(parcel)
        }

        override fun newArray(size: Int): Array<RankingTeam?> {
            return arrayOfNulls(size)
        }
    }
}
