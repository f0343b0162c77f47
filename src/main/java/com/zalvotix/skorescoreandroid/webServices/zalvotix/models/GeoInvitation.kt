/*
 * Carries two counts from the service, nbDays and nbAppOppening, which Gson fills from keys of the
 * same names. Both are non-null Ints that stay 0 when not filled. The CREATOR companion constructs
 * instances from a Parcel.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class GeoInvitation private constructor(parcel: Parcel) : Parcelable {
    @SerializedName("nbDays")
    @Expose
    val nbDays: Int = 0
    @SerializedName("nbAppOppening")
    @Expose
    val nbAppOppening: Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<GeoInvitation> {
        override fun createFromParcel(parcel: Parcel): GeoInvitation {
            return GeoInvitation(parcel)
        }

        override fun newArray(size: Int): Array<GeoInvitation?> {
            return arrayOfNulls(size)
        }
    }
}
