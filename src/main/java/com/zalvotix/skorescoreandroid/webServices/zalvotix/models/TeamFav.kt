/*
 * Pairs a Team with an integer binType, both filled by Gson from the "team" and "binType" keys and
 * read-only outside the class. The CREATOR companion builds instances through the private Parcel
 * constructor.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamFav private constructor(`in`: Parcel) : Parcelable {

    @Expose
    @SerializedName("team")
    var team: Team? = null
        private set

    @Expose
    @SerializedName("binType")
    var binType: Int? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<TeamFav> {
        override fun createFromParcel(parcel: Parcel): TeamFav {
            return TeamFav(parcel)
        }

        override fun newArray(size: Int): Array<TeamFav?> {
            return arrayOfNulls(size)
        }
    }
}
