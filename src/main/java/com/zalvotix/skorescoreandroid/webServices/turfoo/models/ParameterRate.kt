/*
 * Holds four nullable strings that Parameter carries as rateInvitation, including counts of days,
 * videos and app openings kept as text. It copies them through a Parcel in declaration order.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class ParameterRate() : Parcelable {
    var nbDays: String? = null
    var nbVideos: String? = null
    var nbAppOppening: String? = null
    var ratingInvitation: String? = null

    /**
     * Must read in the order writeToParcel writes. Values such as nbDays are not parsed here, so a
     * non-numeric string passes through unchanged.
     */
    constructor(parcel: Parcel) : this() {
        nbDays = parcel.readString()
        nbVideos = parcel.readString()
        nbAppOppening = parcel.readString()
        ratingInvitation = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nbDays)
        parcel.writeString(nbVideos)
        parcel.writeString(nbAppOppening)
        parcel.writeString(ratingInvitation)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParameterRate> {
        override fun createFromParcel(parcel: Parcel): ParameterRate {
            return ParameterRate(parcel)
        }

        override fun newArray(size: Int): Array<ParameterRate?> {
            return arrayOfNulls(size)
        }
    }
}
