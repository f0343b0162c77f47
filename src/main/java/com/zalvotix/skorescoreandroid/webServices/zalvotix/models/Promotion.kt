/*
 * Carries a promotion id and a market id, both nullable with private setters, so outside code can
 * only read them; neither field has Gson annotations.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

class Promotion(parcel: Parcel?) : Parcelable {

    var promotionId: Int? = null
        private set

    var marketId: Int? = null
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    /**
     * Zero tells Android the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Promotion> {
        override fun createFromParcel(parcel: Parcel): Promotion {
            return Promotion(parcel)
        }

        override fun newArray(size: Int): Array<Promotion?> {
            return arrayOfNulls(size)
        }
    }

}
