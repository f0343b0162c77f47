/*
 * Holds type, title and detail strings plus an integer status code, and makes them Parcelable so
 * they can be passed between Android components.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class WSError() : Parcelable {

    var type: String? = null

    var title: String? = null

    var detail: String? = null

    var statusCode: Int? = null

    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        title = parcel.readString()
        detail = parcel.readString()
        // The status code is read last because writeToParcel writes it after the three strings,
        // and as? Int leaves it null when a null was written.
        statusCode = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(detail)
        parcel.writeValue(statusCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WSError> {
        override fun createFromParcel(parcel: Parcel): WSError {
            return WSError(parcel)
        }

        override fun newArray(size: Int): Array<WSError?> {
            return arrayOfNulls(size)
        }
    }

}
