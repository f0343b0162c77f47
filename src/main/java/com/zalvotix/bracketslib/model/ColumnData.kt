/*
 * Holds a nullable list of EventData and makes it Parcelable. A parcel round trip through CREATOR
 * yields a fresh ColumnData whose events are null.
 */
package com.zalvotix.bracketslib.model

import android.os.Parcel
import android.os.Parcelable

class ColumnData() : Parcelable {

    var events: List<EventData>? = null

    // Events are not written to the parcel, so nothing is read back.
    constructor(input: Parcel) : this() {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * The framework uses this Parcelable.Creator to rebuild instances; newArray returns an array
     * of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ColumnData> {
        override fun createFromParcel(parcel: Parcel): ColumnData {
            return ColumnData(parcel)
        }

        override fun newArray(size: Int): Array<ColumnData?> {
            return arrayOfNulls(size)
        }
    }
}
