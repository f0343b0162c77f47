/*
 * Wraps an Event with an integer height and home and away TeamData, and makes it Parcelable.
 * writeToParcel stores event then height, and the Parcel constructor reads them back in that same
 * order, so the two must change together; teamHome and teamAway come back null after a round trip.
 */
package com.zalvotix.bracketslib.model

import android.os.Parcel
import android.os.Parcelable
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventData() : Parcelable {

    var height: Int = 0
    var event: Event? = null
    var teamHome: TeamData? = null
    var teamAway: TeamData? = null

    constructor(input: Parcel) : this() {
        // Event's class loader is passed so the nested Parcelable's class can be found while
        // unmarshalling.
        this.event = input.readParcelable(Event::class.java.classLoader)
        this.height = input.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(event, flags)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventData> {
        override fun createFromParcel(parcel: Parcel): EventData {
            return EventData(parcel)
        }

        override fun newArray(size: Int): Array<EventData?> {
            return arrayOfNulls(size)
        }
    }
}
