/*
 * Pairs an identifier string with an odd kept as a string, and moves both through a Parcel, bookId
 * first and then odd.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class Odds() : Parcelable {

    var bookId: String? = null
    var odd: String? = null

    /**
     * Reads must stay in writeToParcel's order, since swapping them would swap the two values.
     */
    constructor(parcel: Parcel) : this() {
        bookId = parcel.readString()
        odd = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bookId)
        parcel.writeString(odd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Odds> {
        override fun createFromParcel(parcel: Parcel): Odds {
            return Odds(parcel)
        }

        override fun newArray(size: Int): Array<Odds?> {
            return arrayOfNulls(size)
        }
    }
}
