/*
 * Carries a favourite-meeting record as seven nullable strings, identifiers included, and copies
 * them to and from a Parcel in one fixed order.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class MeetingFav() : Parcelable {
    var id: String? = null
    var id_user: String? = null
    var id_meeting: String? = null
    var id_notif: String? = null

    var hippodrome: String? = null
    var is_finish: String? = null
    var date: String? = null

    /**
     * Reads date before is_finish and hippodrome, matching writeToParcel's order rather than the
     * declaration order; the two lists must stay aligned.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        id_user = parcel.readString()
        id_meeting = parcel.readString()
        id_notif = parcel.readString()
        date = parcel.readString()
        is_finish = parcel.readString()
        hippodrome = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(id_user)
        parcel.writeString(id_meeting)
        parcel.writeString(id_notif)
        parcel.writeString(date)
        parcel.writeString(is_finish)
        parcel.writeString(hippodrome)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the framework can find it as the static creator field when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<MeetingFav> {
        override fun createFromParcel(parcel: Parcel): MeetingFav {
            return MeetingFav(parcel)
        }

        override fun newArray(size: Int): Array<MeetingFav?> {
            return arrayOfNulls(size)
        }
    }
}
