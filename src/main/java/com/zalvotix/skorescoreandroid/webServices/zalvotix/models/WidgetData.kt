/*
 * Holds a widget's sport id and event list. The sport id is parceled with writeValue so that a
 * null id survives the round trip.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

class WidgetData: Parcelable {

    /** Sport ID of the widget */
    var sportID: Int? = null
    val events: ArrayList<Event>? = null

    constructor() {

    }

    constructor(parcel: Parcel) {
        // flagsCount holds the sport id written by writeToParcel; the safe cast keeps it null if
        // null was written or the value is not an Int.
        val flagsCount = parcel.readValue(Int::class.java.classLoader) as? Int
        sportID = flagsCount
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(sportID)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object CREATOR : Parcelable.Creator<WidgetData> {
        override fun createFromParcel(parcel: Parcel): WidgetData {
            return WidgetData(parcel)
        }

        override fun newArray(size: Int): Array<WidgetData?> {
            return arrayOfNulls(size)
        }
    }
}
