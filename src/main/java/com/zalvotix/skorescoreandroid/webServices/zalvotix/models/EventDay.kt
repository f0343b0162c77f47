/*
 * Holds per-day totals read from JSON: a date string, two event counts, and lists of country and
 * competition ids, and makes them Parcelable.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class EventDay : Parcelable {

    @Expose
    @SerializedName("date")
    var date: String? = null
    @Expose
    @SerializedName("nbEvents")
    var nbEvents: Int? = null

    @Expose
    @SerializedName("nbEventsUser")
    var nbEventsUser: Int? = null

    @Expose
    @SerializedName("countriesList")
    var countriesList: List<Int>? = null


    @Expose
    @SerializedName("competitionsDetailList")
    var competitionsDetailList: List<Int>? = null


    constructor() {}

    /**
     * Reads values in the order writeToParcel writes them. countriesList and
     * competitionsDetailList are not parcelled and stay null.
     */
    constructor(parcel: Parcel) {
        this.date = parcel.readString()
        this.nbEvents = parcel.readValue(Int::class.java.classLoader) as? Int
        this.nbEventsUser = parcel.readValue(Int::class.java.classLoader) as? Int

    }

    /**
     * writeValue keeps null counts null when read back through readValue.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.date)
        parcel.writeValue(this.nbEvents)
        parcel.writeValue(this.nbEventsUser)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EventDay> {
        override fun createFromParcel(parcel: Parcel): EventDay {
            return EventDay(parcel)
        }

        override fun newArray(size: Int): Array<EventDay?> {
            return arrayOfNulls(size)
        }
    }
}
