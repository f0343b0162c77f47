/*
 * Describes one player's place in a team: shirt number, arrival, role and the nested Player, all
 * read by Gson from the keys in the SerializedName annotations. The Parcelable companion lets
 * instances be passed in Android bundles, and it also holds the role codes.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamPlayer : Parcelable {

    @SerializedName("number")
    @Expose
    val number: Int? = null

    @SerializedName("arrival")
    @Expose
    val arrival: Long? = null

    @SerializedName("role")
    @Expose
    val role: Int? = null

    @SerializedName("player")
    @Expose
    val player: Player? = null

    private constructor(parcel: Parcel) {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * Named CREATOR so that Android's Parcelable lookup finds it. The role codes 1 to 4 declared
     * here are reached as TeamPlayer.ROLE_GOAL_KEEPER and so on.
     */
    companion object CREATOR : Parcelable.Creator<TeamPlayer> {
        const val ROLE_GOAL_KEEPER : Int = 0x01
        const val ROLE_DEFENDER : Int  = 0x02
        const val ROLE_MIDFIELDER : Int  = 0x03
        const val ROLE_FORWARD : Int  = 0x04

        override fun createFromParcel(parcel: Parcel): TeamPlayer {
            return TeamPlayer(parcel)
        }

        override fun newArray(size: Int): Array<TeamPlayer?> {
            return arrayOfNulls(size)
        }
    }


}
