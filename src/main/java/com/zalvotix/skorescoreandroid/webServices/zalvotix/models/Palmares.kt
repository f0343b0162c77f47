package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Palmares structure used for parsing
 */
class Palmares() : Parcelable {

    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("season")
    @Expose
    var season: String? = null

    @SerializedName("competitionName")
    @Expose
    var competitionName: String? = null

    @SerializedName("team")
    @Expose
    var team: Team? = null

    /**
     * Defaults to false when the key is absent; set only by Gson and the Parcel constructor.
     */
    @SerializedName("topPalmares")
    @Expose
    var isTopPalmares: Boolean = false
        private set

    @SerializedName("teamName")
    @Expose
    var teamName: String? = null
        private set

    @SerializedName("extraText")
    @Expose
    var extraText: String? = null
        private set

    /**
     * Reads must follow the same order and types as writeToParcel: Int, two Strings, the
     * Team, a Byte for the top flag, then two Strings.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        season = parcel.readString()
        competitionName = parcel.readString()
        // A null team written by writeParcelable comes back as null.
        team = parcel.readParcelable(Team::class.java.classLoader)
        isTopPalmares = parcel.readByte() != 0.toByte()
        teamName = parcel.readString()
        extraText = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Changing this order requires the same change in the Parcel constructor.
        parcel.writeInt(id)
        parcel.writeString(season)
        parcel.writeString(competitionName)
        parcel.writeParcelable(team, flags)
        parcel.writeByte(if (isTopPalmares) 1 else 0)
        parcel.writeString(teamName)
        parcel.writeString(extraText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Palmares> {
        override fun createFromParcel(parcel: Parcel): Palmares {
            return Palmares(parcel)
        }

        override fun newArray(size: Int): Array<Palmares?> {
            return arrayOfNulls(size)
        }
    }
}
