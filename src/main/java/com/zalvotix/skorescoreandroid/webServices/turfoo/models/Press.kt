/*
 * Carries a race id, a date, a newspaper name and eight nullable integers, and lets Android pass
 * them between components as a Parcelable. writeToParcel flattens the fields in declaration order,
 * and the Parcel constructor reads them back in that same order. The CREATOR companion calls that
 * constructor when the system rebuilds an object.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class Press() : Parcelable {
    var raceId: Long? = null
    var date: String? = null
    var newspaper: String? = null
    var place1: Int? = null
    var place2: Int? = null
    var place3: Int? = null
    var place4: Int? = null
    var place5: Int? = null
    var place6: Int? = null
    var place7: Int? = null
    var place8: Int? = null

    constructor(parcel: Parcel) : this() {
        // Nullable numbers go through readValue and writeValue, which store a type tag, so a null
        // written here reads back as null rather than zero.
        raceId = parcel.readValue(Long::class.java.classLoader) as? Long
        date = parcel.readString()
        newspaper = parcel.readString()
        place1 = parcel.readValue(Int::class.java.classLoader) as? Int
        place2 = parcel.readValue(Int::class.java.classLoader) as? Int
        place3 = parcel.readValue(Int::class.java.classLoader) as? Int
        place4 = parcel.readValue(Int::class.java.classLoader) as? Int
        place5 = parcel.readValue(Int::class.java.classLoader) as? Int
        place6 = parcel.readValue(Int::class.java.classLoader) as? Int
        place7 = parcel.readValue(Int::class.java.classLoader) as? Int
        place8 = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must mirror the Parcel constructor exactly; reordering or adding a field
        // on only one side shifts every later read.
        parcel.writeValue(raceId)
        parcel.writeString(date)
        parcel.writeString(newspaper)
        parcel.writeValue(place1)
        parcel.writeValue(place2)
        parcel.writeValue(place3)
        parcel.writeValue(place4)
        parcel.writeValue(place5)
        parcel.writeValue(place6)
        parcel.writeValue(place7)
        parcel.writeValue(place8)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Press> {
        override fun createFromParcel(parcel: Parcel): Press {
            return Press(parcel)
        }

        override fun newArray(size: Int): Array<Press?> {
            return arrayOfNulls(size)
        }
    }
}
