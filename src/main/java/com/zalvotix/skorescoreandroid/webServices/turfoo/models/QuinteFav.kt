/*
 * Holds three nullable strings, an id, a user id and a notification id, and makes them Parcelable;
 * writeToParcel and the Parcel constructor handle them in the same order.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class QuinteFav() : Parcelable {

    var id: String? = null

    var id_user: String? = null

    var id_notif: String? = null


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(id_user)
            writeString(id_notif)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Reads in the order writeToParcel wrote; writeString accepts null, so unset ids come back as
     * null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        id_user = parcel.readString()
        id_notif = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<QuinteFav> {
        override fun createFromParcel(parcel: Parcel): QuinteFav {
            return QuinteFav(parcel)
        }

        override fun newArray(size: Int): Array<QuinteFav?> {
            return arrayOfNulls(size)
        }
    }


}
