/*
 * Models one favorited event from the web service: Gson maps the "binType" and "event" keys onto
 * the two nullable fields. Parcelable support comes through the CREATOR companion, which builds
 * instances from a Parcel and sizes arrays for typed reads.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EventFav private constructor(parcel: Parcel) : Parcelable {
    @SerializedName("binType")
    @Expose
    val binType: Int? = null
    @SerializedName("event")
    @Expose
    val event: Event? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<EventFav> {
        override fun createFromParcel(parcel: Parcel): EventFav {
            return EventFav(parcel)
        }

        override fun newArray(size: Int): Array<EventFav?> {
            return arrayOfNulls(size)
        }
    }
}
