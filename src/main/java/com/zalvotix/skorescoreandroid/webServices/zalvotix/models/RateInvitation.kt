/*
 * Holds four integer settings for a rating invitation, read by Gson from JSON keys of the same
 * names. Each reads 0 when its key is absent, and private setters leave reading as the only access
 * from outside.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RateInvitation private constructor(parcel: Parcel) : Parcelable {

    @SerializedName("nbDays")
    @Expose
    var nbDays: Int = 0
        private set
    /**
     * The annotation string must match the server's key character for character; Gson does no
     * approximate matching, so editing it leaves the field at 0.
     */
    @SerializedName("nbAppOppening")
    @Expose
    var nbAppOppening: Int = 0
        private set
    @SerializedName("nbVideos")
    @Expose
    var nbVideos: Int = 0
        private set
    @SerializedName("ratingInvitation")
    @Expose
    var ratingInvitation: Int = 0
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RateInvitation> {
        override fun createFromParcel(parcel: Parcel): RateInvitation {
            return RateInvitation(parcel)
        }

        override fun newArray(size: Int): Array<RateInvitation?> {
            return arrayOfNulls(size)
        }
    }

}
