/*
 * Gson model for one category of statistics: a name, a code, an image URL and a list of StatList
 * entries. It is also Parcelable. writeToParcel writes the three strings and then the typed list,
 * and the Parcel constructor reads them back in that same order, using StatList.CREATOR to rebuild
 * each list element.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class StatCats() : Parcelable {

    @SerializedName("statName")
    @Expose
    var statName: String? = null

    @SerializedName("code")
    @Expose
    var code: String? = null

    @SerializedName("imageURL")
    @Expose
    var imageURL: String? = null

    @SerializedName("statList")
    @Expose
    var statList: List<StatList>? = null

    /**
     * Parcel stores values by position, so these reads must keep writeToParcel's order. A null
     * statList is written as a -1 count and read back as null, not as an empty list.
     */
    constructor(parcel: Parcel) : this() {
        statName = parcel.readString()
        code = parcel.readString()
        imageURL = parcel.readString()
        statList = parcel.createTypedArrayList(StatList)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(statName)
        parcel.writeString(code)
        parcel.writeString(imageURL)
        parcel.writeTypedList(statList)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<StatCats> {

        /**
         * These constants sit on the companion beside CREATOR, so callers reach them as
         * StatCats.ATTACK and so on.
         */
        const val ATTACK = "attaque"
        const val EVENTS = "events"
        const val DISCIPLINE = "discipline"
        const val MATCHES = "matchs"
        const val GOALS = "buts"

        override fun createFromParcel(parcel: Parcel): StatCats {
            return StatCats(parcel)
        }

        override fun newArray(size: Int): Array<StatCats?> {
            return arrayOfNulls(size)
        }
    }


}
