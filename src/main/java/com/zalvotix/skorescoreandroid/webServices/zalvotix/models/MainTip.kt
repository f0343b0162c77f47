/*
 * Carries a betting tip: bet type, subtype and type name, a bookmaker id, the odds in several
 * forms and the tip text, with Parcelable support through the CREATOR companion.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

class MainTip(parcel: Parcel) : Parcelable {

    val betSubtype: String? = null

    val betType: String? = null

    val betTypeName: String? = null

    val bookmakerId: Int? = null

    /**
     * The same odds appear as a Float, a String and an Int, so each consumer reads the form it
     * needs, and any of them may be null.
     */
    val oddsValue: Float? = null

    val oddsValueUk: String? = null

    val oddsValueUs: Int? = null

    val tip: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<MainTip> {
        override fun createFromParcel(parcel: Parcel): MainTip {
            return MainTip(parcel)
        }

        override fun newArray(size: Int): Array<MainTip?> {
            return arrayOfNulls(size)
        }
    }
}
