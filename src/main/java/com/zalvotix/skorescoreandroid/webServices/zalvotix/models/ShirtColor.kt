/*
 * Gson model for a shirt's colours, held as five nullable Int fields, each bound to its JSON key
 * by @SerializedName and marked for Gson by @Expose. Setters are private, so other code can only
 * read these values, while Gson writes the backing fields directly by reflection. The Parcelable
 * members let instances pass through Android's Parcel-based APIs.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShirtColor(`in`: Parcel) : Parcelable {

    @SerializedName("horizontalStripes")
    @Expose
    var horizontalStripes: Int? = null
        private set

    @SerializedName("numberColor")
    @Expose
    var numberColor: Int? = null
        private set

    @SerializedName("shirtColor")
    @Expose
    var shirtColor: Int? = null
        private set

    @SerializedName("sleevesColor")
    @Expose
    var sleevesColor: Int? = null
        private set

    @SerializedName("verticalStripes")
    @Expose
    var verticalStripes: Int? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * Android's Parcel looks up a static field named CREATOR, so renaming this companion stops
     * instances from being rebuilt from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<ShirtColor> {
        override fun createFromParcel(parcel: Parcel): ShirtColor {
            return ShirtColor(parcel)
        }

        override fun newArray(size: Int): Array<ShirtColor?> {
            return arrayOfNulls(size)
        }
    }

}
