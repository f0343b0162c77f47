/*
 * Holds four integer settings read by Gson from JSON: three per-phase favourite counts and a
 * delay. Each is a non-null Int that reads 0 when its key is absent, and private setters leave
 * reading as the only access from outside.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PushInvitation private constructor(parcel: Parcel) : Parcelable {

    @SerializedName("nbFavoritesPhase1")
    @Expose
    var nbFavoritesPhase1: Int = 0
        private set
    @SerializedName("nbFavoritesPhase2")
    @Expose
    var nbFavoritesPhase2: Int = 0
        private set
    @SerializedName("nbFavoritesPhase3")
    @Expose
    var nbFavoritesPhase3: Int = 0
        private set
    @SerializedName("delay")
    @Expose
    var delay: Int = 0
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PushInvitation> {
        override fun createFromParcel(parcel: Parcel): PushInvitation {
            return PushInvitation(parcel)
        }

        override fun newArray(size: Int): Array<PushInvitation?> {
            return arrayOfNulls(size)
        }
    }

}
