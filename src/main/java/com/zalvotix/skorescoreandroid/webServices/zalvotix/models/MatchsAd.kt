/*
 * Holds an advert's url and its text strings decoded by Gson; the constructor is private, so
 * outside code cannot call it, and the CREATOR companion builds instances.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MatchsAd private constructor(parcel: Parcel) : Parcelable {

    @Expose
    @SerializedName("url")
    val url: String? = null

    /**
     * The JSON text key holds an array, so one advert may carry several strings; null when the key
     * is missing.
     */
    @Expose
    @SerializedName("text")
    val text: List<String>? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<MatchsAd> {
        override fun createFromParcel(parcel: Parcel): MatchsAd {
            return MatchsAd(parcel)
        }

        override fun newArray(size: Int): Array<MatchsAd?> {
            return arrayOfNulls(size)
        }
    }
}
