/*
 * Groups the settings of an information pop-up (its text, link, frequency, identifier, image and
 * ad values) as nullable strings. It copies them through a Parcel in declaration order and is
 * carried inside Parameter as informationPop.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable

class ParameterCustomPop() : Parcelable {
    /**
     * readString and writeString keep null as null, so an absent setting stays distinct from an
     * empty one.
     */
    var information: String? = null
    var informationLink: String? = null
    var informationFrequency: String? = null
    var informationId: String? = null
    var informationImg: String? = null
    var informationAd: String? = null

    /**
     * The read order mirrors writeToParcel, and a mismatch would shift every later field.
     */
    constructor(parcel: Parcel) : this() {
        information = parcel.readString()
        informationLink = parcel.readString()
        informationFrequency = parcel.readString()
        informationId = parcel.readString()
        informationImg = parcel.readString()
        informationAd = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(information)
        parcel.writeString(informationLink)
        parcel.writeString(informationFrequency)
        parcel.writeString(informationId)
        parcel.writeString(informationImg)
        parcel.writeString(informationAd)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ParameterCustomPop> {
        override fun createFromParcel(parcel: Parcel): ParameterCustomPop {
            return ParameterCustomPop(parcel)
        }

        override fun newArray(size: Int): Array<ParameterCustomPop?> {
            return arrayOfNulls(size)
        }
    }
}
