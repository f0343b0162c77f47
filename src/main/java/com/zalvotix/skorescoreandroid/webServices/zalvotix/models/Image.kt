/*
 * Models one image from the service: an id, a nullable url and an order value, mapped by Gson from
 * keys of the same names. It parcels id, url and order in that sequence, and the Parcel
 * constructor reads them back in the same sequence.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Image() : Parcelable {
    @SerializedName("id")
    @Expose
    var id: Int = 0
    @SerializedName("url")
    @Expose
    var url: String? = null
    @SerializedName("order")
    @Expose
    var order: Int = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        url = parcel.readString()
        order = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(url)
        parcel.writeInt(order)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Image> {
        override fun createFromParcel(parcel: Parcel): Image {
            return Image(parcel)
        }

        override fun newArray(size: Int): Array<Image?> {
            return arrayOfNulls(size)
        }
    }

}
