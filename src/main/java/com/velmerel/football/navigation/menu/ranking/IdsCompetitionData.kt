/*
 * Carries a competition id, a league id and an optional competition name as an Android Parcelable,
 * so the three values can travel between components inside a Parcel. The private Parcel
 * constructor, used by CREATOR, reads the fields back in the same order writeToParcel writes them.
 */
package com.velmerel.football.navigation.menu.ranking

import android.os.Parcel
import android.os.Parcelable

class IdsCompetitionData : Parcelable {
    var competitionId: Int? = null
        private set

    var leagueId: Int? = null
        private set

    var competitionName: String? = null
        private set

    constructor(competitionId: Int?, competitionName: String?, leagueId: Int?) {
        this.competitionId = competitionId
        this.leagueId = leagueId
        this.competitionName = competitionName
    }

    /**
     * Leaves competitionName null, so a parceled copy reads it back as null.
     */
    constructor(competitionId: Int?, leagueId: Int?) {
        this.competitionId = competitionId
        this.leagueId = leagueId
    }

    override fun describeContents() = 0

    /**
     * writeValue is used for the nullable Int ids so that null survives the round trip; the order
     * competitionId, leagueId, name must match the reading constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(competitionId)
        dest.writeValue(leagueId)
        dest.writeString(competitionName)
    }

    private constructor(`in`: Parcel) {
        competitionId = `in`.readValue(Int::class.java.classLoader) as? Int
        leagueId = `in`.readValue(Int::class.java.classLoader) as? Int
        competitionName = `in`.readString()
    }

    companion object CREATOR : Parcelable.Creator<IdsCompetitionData> {
        override fun createFromParcel(parcel: Parcel): IdsCompetitionData {
            return IdsCompetitionData(parcel)
        }

        override fun newArray(size: Int): Array<IdsCompetitionData?> {
            return arrayOfNulls(size)
        }
    }
}
