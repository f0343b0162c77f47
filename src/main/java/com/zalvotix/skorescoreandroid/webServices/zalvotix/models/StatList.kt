/*
 * Gson model for one statistic row, holding code, name, value, show and main as nullable strings,
 * plus an Int statLevel. As a Parcelable it writes those five strings in a fixed order, and the
 * Parcel constructor reads them back in that order. statLevel has a private property setter, so
 * setStatLevel is the public way to assign it.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StatList() : Parcelable {

    @SerializedName("statLevel")
    @Expose
    var statLevel: Int? = null
        private set

    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("value")
    @Expose
    var value: String? = null

    @SerializedName("show")
    @Expose
    var show: String? = null

    @SerializedName("main")
    @Expose
    var main: String? = null

    /**
     * Parcel keeps no field names, only positions, so these reads must follow writeToParcel
     * exactly. Swapping two reads would silently swap the two fields' values.
     */
    constructor(parcel: Parcel) : this() {
        code = parcel.readString()
        name = parcel.readString()
        value = parcel.readString()
        show = parcel.readString()
        main = parcel.readString()
    }

    /**
     * The parameter is a non-null Int, so callers cannot set statLevel back to null through this
     * method.
     */
    fun setStatLevel(statLevel: Int) {
        this.statLevel = statLevel
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(show)
        parcel.writeString(main)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatList> {
        override fun createFromParcel(parcel: Parcel): StatList {
            return StatList(parcel)
        }

        override fun newArray(size: Int): Array<StatList?> {
            return arrayOfNulls(size)
        }
    }

}
