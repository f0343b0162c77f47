/*
 * Holds a league's id, name and an integer main flag, and takes part in Android parceling through
 * its CREATOR companion, which builds instances from a Parcel and arrays of nulls.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

class League private constructor(parcel: Parcel) : Parcelable {

    val id: Int = 0

    val name: String? = null

    private val isMain: Int = 0

    /**
     * Only the stored value 1 counts as main; 0 or any other number gives false.
     */
    fun isMain(): Boolean {
        return isMain == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<League> {
        override fun createFromParcel(parcel: Parcel): League {
            return League(parcel)
        }

        override fun newArray(size: Int): Array<League?> {
            return arrayOfNulls(size)
        }
    }
}
