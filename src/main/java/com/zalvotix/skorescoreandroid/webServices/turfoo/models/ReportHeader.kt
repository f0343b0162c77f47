/*
 * Carries display text, type labels, an image string and a bet value for one report header, and
 * makes them Parcelable. Five strings are written first and the value last, and the Parcel
 * constructor reads them back in that same order.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class ReportHeader() : Parcelable {
    var title: String? = null
    var subTitle: String? = null
    var type: String? = null
    var subType: String? = null
    var image: String? = null
    var betValue: Double? = null

    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        subTitle = parcel.readString()
        type = parcel.readString()
        subType = parcel.readString()
        image = parcel.readString()
        // readValue returns a boxed Double or null, so a missing bet value survives the round trip
        // as null rather than 0.0.
        betValue = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(type)
        parcel.writeString(subType)
        parcel.writeString(image)
        parcel.writeValue(betValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReportHeader> {
        override fun createFromParcel(parcel: Parcel): ReportHeader {
            return ReportHeader(parcel)
        }

        override fun newArray(size: Int): Array<ReportHeader?> {
            return arrayOfNulls(size)
        }
    }
}
