/*
 * Groups favorite teams, competitions and events into three nullable lists that Gson fills from
 * the matching JSON keys. Parceling writes the lists in a fixed order: teams, then competitions,
 * then events. The Parcel constructor reads them back in that same order, each through its element
 * type's CREATOR.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Favorites() : Parcelable {
    @SerializedName("teams")
    @Expose
    var teams: List<TeamFav>? = null
    @SerializedName("competitions")
    @Expose
    var competitions: List<CompetitionData>? = null
    @SerializedName("events")
    @Expose
    var events: List<EventFav>? = null

    /**
     * Reads must mirror the order in writeToParcel. Swapping two lines would hand one list's data
     * to another type's CREATOR.
     */
    constructor(parcel: Parcel) : this() {
        teams = parcel.createTypedArrayList(TeamFav.CREATOR)
        competitions = parcel.createTypedArrayList(CompetitionData.CREATOR)
        events = parcel.createTypedArrayList(EventFav.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(teams)
        parcel.writeTypedList(competitions)
        parcel.writeTypedList(events)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Favorites> {
        override fun createFromParcel(parcel: Parcel): Favorites {
            return Favorites(parcel)
        }

        override fun newArray(size: Int): Array<Favorites?> {
            return arrayOfNulls(size)
        }
    }
}
