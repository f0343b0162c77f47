/*
 * Holds four nullable flags that Gson fills from the JSON keys given in @SerializedName, and that
 * can be moved through a Parcel with null kept.
 */
package com.zalvotix.skorescoreandroid.webServices.turfoo.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Menu() : Parcelable {
    @Expose
    @SerializedName("10")
    var betclic: Boolean? = null

    @Expose
    @SerializedName("20")
    var zeturf: Boolean? = null

    @Expose
    @SerializedName("26")
    var pmuFR: Boolean? = null

    @Expose
    @SerializedName("102")
    var pmu: Boolean? = null

    /**
     * readValue restores null for a flag that was written as null, so an unset flag stays distinct
     * from false.
     */
    constructor(parcel: Parcel) : this() {
        betclic = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        zeturf = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        pmuFR = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        pmu = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(betclic)
        parcel.writeValue(zeturf)
        parcel.writeValue(pmuFR)
        parcel.writeValue(pmu)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Menu> {
        override fun createFromParcel(parcel: Parcel): Menu {
            return Menu(parcel)
        }

        override fun newArray(size: Int): Array<Menu?> {
            return arrayOfNulls(size)
        }
    }
}
