/*
 * Holds one ranking row: the country entry, position, team counts, total points, evolution and
 * points for five years. Gson fills these from the SerializedName keys, and Parcelable support
 * lets the row travel in Android bundles.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamUefa : Parcelable {

    @SerializedName("id")
    @Expose
    val id: Int = 0

    @SerializedName("country")
    @Expose
    val country: Team? = null

    @SerializedName("position")
    @Expose
    val position: Int = 0

    @SerializedName("nbTeamsRemaining")
    @Expose
    val nbTeamsRemaining: Int = 0

    @SerializedName("nbTeams")
    @Expose
    val nbTeams: Int = 0

    /**
     * Read from the JSON key pts. The Kotlin name can change freely, but the annotation value must
     * keep matching the service.
     */
    @SerializedName("pts")
    @Expose
    val points: Float = 0f

    @SerializedName("evolution")
    @Expose
    val evolution: Int? = null

    @SerializedName("currentYear")
    @Expose
    val currentYear: String? = null

    /**
     * Unlike ptsYear2 to ptsYear5, this field is nullable, so callers must handle a missing
     * first-year value as null rather than 0.
     */
    @SerializedName("ptsYear1")
    @Expose
    val ptsYear1: Float? = null

    @SerializedName("ptsYear2")
    @Expose
    val ptsYear2: Float = 0f

    @SerializedName("ptsYear3")
    @Expose
    val ptsYear3: Float = 0f

    @SerializedName("ptsYear4")
    @Expose
    val ptsYear4: Float = 0f

    @SerializedName("ptsYear5")
    @Expose
    val ptsYear5: Float = 0f


    protected constructor(parcel: Parcel) {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<TeamUefa> {
        override fun createFromParcel(parcel: Parcel): TeamUefa {
            return TeamUefa(parcel)
        }

        override fun newArray(size: Int): Array<TeamUefa?> {
            return arrayOfNulls(size)
        }
    }


}
