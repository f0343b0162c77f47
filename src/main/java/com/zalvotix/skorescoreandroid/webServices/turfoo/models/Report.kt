/*
 * Holds one report's bookmaker and race ids together with its bets and bet types, and flattens
 * them to and from an Android Parcel so they can pass between components. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class Report() : Parcelable{
    var bookmakerId: Long? = null
    var raceId: Long? = null
    var bets: List<Bet>? = null
    var betsTypes: List<BetType>? = null

    /**
     * The ids go through boxed writeValue/readValue, so a null id stays null after the round trip
     * instead of turning into zero.
     */
    constructor(parcel: Parcel) : this() {
        bookmakerId = parcel.readValue(Long::class.java.classLoader) as? Long
        raceId = parcel.readValue(Long::class.java.classLoader) as? Long
        bets = parcel.createTypedArrayList(Bet)
        betsTypes = parcel.createTypedArrayList(BetType)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(bookmakerId)
        parcel.writeValue(raceId)
        parcel.writeTypedList(bets)
        parcel.writeTypedList(betsTypes)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Report> {
        override fun createFromParcel(parcel: Parcel): Report {
            return Report(parcel)
        }

        override fun newArray(size: Int): Array<Report?> {
            return arrayOfNulls(size)
        }
    }
}
