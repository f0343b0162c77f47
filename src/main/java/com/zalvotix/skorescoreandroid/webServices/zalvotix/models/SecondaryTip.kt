/*
 * Holds a bookmaker id, two text fields and one odds value kept under three properties of
 * different types: Float, Int and String. No field has Gson annotations, and private setters make
 * every value read-only from outside.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

class SecondaryTip(parcel: Parcel?) : Parcelable {

    var bookmakerId: Int? = null
        private set
    var content: String? = null
        private set
    var extraContent: String? = null
        private set
    /**
     * Each odds property is nullable, so callers must handle a missing value in any of the three.
     */
    var oddsValue: Float? = null
        private set
    var oddsValueUs: Int? = null
        private set
    var oddsValueUk: String? = null
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SecondaryTip> {
        override fun createFromParcel(parcel: Parcel): SecondaryTip {
            return SecondaryTip(parcel)
        }

        override fun newArray(size: Int): Array<SecondaryTip?> {
            return arrayOfNulls(size)
        }
    }

}
