/*
 * Holds one FIFA ranking row: position, current and previous points, evolution, the team and its
 * country. Gson fills these fields from JSON, and the private setters keep them read-only outside
 * the class. CREATOR builds instances through the Parcel constructor.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TeamFifa protected constructor(`in`: Parcel) : Parcelable {
    @Expose
    @SerializedName("id")
    var id: Int = 0
        private set

    @Expose
    @SerializedName("position")
    var position: Int = 0
        private set

    @Expose
    @SerializedName("previousPts")
    var previousPts: Double = 0.0
        private set

    @Expose
    @SerializedName("pts")
    var points: Double = 0.0
        private set

    /**
     * The field is nullable, unlike the numeric fields above, so it stays null when the JSON omits
     * "evolution".
     */
    @Expose
    @SerializedName("evolution")
    var evolution: Int? = null
        private set

    @Expose
    @SerializedName("team")
    var team: Team? = null
        private set

    @Expose
    @SerializedName("country")
    var country: Country? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<TeamFifa> {
        override fun createFromParcel(parcel: Parcel): TeamFifa {
            return TeamFifa(parcel)
        }

        override fun newArray(size: Int): Array<TeamFifa?> {
            return arrayOfNulls(size)
        }
    }
}
