/*
 * Holds one bet on a race from a bookmaker and lets it travel between Android components as a
 * Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel writes them,
 * so adding or reordering a field means changing both in step.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class Bet() : Parcelable {
    var id: Long? = null
    var raceId: Long? = null
    var bookmakerId: Long? = null

    var betType: BetType? = null
    var betSubType: String? = null
    var combination: String? = null

    var odds: Double? = null

    constructor(parcel: Parcel) : this() {
        // readValue returns null for a value written as null, and as? Long turns any other type
        // into null instead of throwing.
        id = parcel.readValue(Long::class.java.classLoader) as? Long
        raceId = parcel.readValue(Long::class.java.classLoader) as? Long
        bookmakerId = parcel.readValue(Long::class.java.classLoader) as? Long
        // writeParcelable records BetType's class name ahead of its fields, and BetType's class
        // loader is needed to resolve that class when reading it back.
        betType = parcel.readParcelable(BetType::class.java.classLoader)
        betSubType = parcel.readString()
        combination = parcel.readString()
        odds = parcel.readValue(Double::class.java.classLoader) as? Double
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(raceId)
        parcel.writeValue(bookmakerId)
        parcel.writeParcelable(betType, flags)
        parcel.writeString(betSubType)
        parcel.writeString(combination)
        parcel.writeValue(odds)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Bet> {
        override fun createFromParcel(parcel: Parcel): Bet {
            return Bet(parcel)
        }

        override fun newArray(size: Int): Array<Bet?> {
            return arrayOfNulls(size)
        }
    }

}
