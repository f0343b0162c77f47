/*
 * Carries an error reported by the web service (type, title, detail and status code) and can be
 * parceled. The Parcel constructor reads the fields back in the same order that writeToParcel
 * writes them.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

class WSError : Parcelable {
    /** Description of the kind of error  */
    var type: String? = null
        get() = field
    /** Error */
    var title: String? = null
        get() = field
    /** Technical details of the error  */
    var detail: String? = null
        get() = field

    /** Status code of the error  */
    var statusCode: Int? = null
        get() = field

    constructor() {

    }

    /**
     * Reads must follow the order in writeToParcel exactly; swapping two readString calls would
     * silently exchange fields.
     */
    constructor(parcel: Parcel) {
        type = parcel.readString()
        title = parcel.readString()
        detail = parcel.readString()
        // readValue restores a written null as null, and the safe cast leaves statusCode null if
        // the value is not an Int.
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
