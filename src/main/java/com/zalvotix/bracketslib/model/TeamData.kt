/*
 * Carries a nullable home flag, Team and IScores.Scores and makes them Parcelable. writeToParcel
 * writes isHome, team and score in that order, and the Parcel constructor reads them in the same
 * order, so reordering either side breaks the round trip.
 */
package com.zalvotix.bracketslib.model

import android.os.Parcel
import android.os.Parcelable
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class TeamData() : Parcelable {
    var isHome: Boolean? = null
    var team: Team? = null
    var score: IScores.Scores? = null

    constructor(input: Parcel) : this() {
        // writeValue and readValue keep a null isHome distinct from false, and the as? cast yields
        // null for anything that is not a Boolean instead of throwing.
        this.isHome = input.readValue(Boolean::class.java.classLoader) as? Boolean
        this.team = input.readParcelable(Team::class.java.classLoader)
        this.score = input.readParcelable(IScores.Scores::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(isHome)
        parcel.writeParcelable(team, flags)
        parcel.writeParcelable(score, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamData> {
        override fun createFromParcel(parcel: Parcel): TeamData {
            return TeamData(parcel)
        }

        override fun newArray(size: Int): Array<TeamData?> {
            return arrayOfNulls(size)
        }
    }
}
