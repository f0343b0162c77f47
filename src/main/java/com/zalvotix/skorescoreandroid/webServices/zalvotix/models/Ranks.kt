/*
 * Maps a JSON object whose keys are the strings "1" through "10" onto ten nullable String
 * properties, one per key. Gson fills each by its serialized name, so keys outside that range are
 * ignored and a missing key leaves its property null. The values stay as text and are not parsed
 * as numbers here.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Ranks(parcel: Parcel?) : Parcelable {

    /**
     * Each property number must match its JSON key: rank3 reads key "3" and rank10 reads key "10".
     */
    @SerializedName("1")
    @Expose
    var rank1: String? = null
        private set

    @SerializedName("2")
    @Expose
    var rank2: String? = null
        private set
    @SerializedName("3")
    @Expose
    var rank3: String? = null
        private set
    @SerializedName("4")
    @Expose
    var rank4: String? = null
        private set
    @SerializedName("5")
    @Expose
    var rank5: String? = null
        private set
    @SerializedName("6")
    @Expose
    var rank6: String? = null
        private set
    @SerializedName("7")
    @Expose
    var rank7: String? = null
        private set
    @SerializedName("8")
    @Expose
    var rank8: String? = null
        private set
    @SerializedName("9")
    @Expose
    var rank9: String? = null
        private set
    @SerializedName("10")
    @Expose
    var rank10: String? = null
        private set


    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Ranks> {
        override fun createFromParcel(parcel: Parcel): Ranks {
            return Ranks(parcel)
        }

        override fun newArray(size: Int): Array<Ranks?> {
            return arrayOfNulls(size)
        }
    }
}
