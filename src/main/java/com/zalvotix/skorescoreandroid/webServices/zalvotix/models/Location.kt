/*
 * Models a venue decoded by Gson from the JSON keys capacity, name, town and id, all nullable so a
 * missing key stays null, and joins Android parceling through the CREATOR companion.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Location(parcel: Parcel) : Parcelable {

    /**
     * Capacity is a boxed Int? rather than Int, so callers must handle null when the JSON omits
     * it.
     */
    @Expose
    @SerializedName("capacity")
    val capacity: Int? = null

    @Expose
    @SerializedName("name")
    val name: String? = null

    @Expose
    @SerializedName("town")
    val town: String? = null

    @Expose
    @SerializedName("id")
    val id: Int? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
