/*
 * Gson model for a named state with two nullable Int colour fields, each tied to its JSON key and
 * marked for Gson by @Expose. Setters are private, so callers can only read the values. The
 * Parcelable members let instances pass through Parcel-based APIs.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class State(`in`: Parcel) : Parcelable {

    @SerializedName("color")
    @Expose
    var color: Int? = null
        private set
    @SerializedName("colorIdentifier")
    @Expose
    var colorIdentifier: Int? = null
        private set
    @SerializedName("name")
    @Expose
    var name: String? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * Parcel finds this companion by the required name CREATOR when it rebuilds State instances.
     */
    companion object CREATOR : Parcelable.Creator<State> {
        override fun createFromParcel(parcel: Parcel): State {
            return State(parcel)
        }

        override fun newArray(size: Int): Array<State?> {
            return arrayOfNulls(size)
        }
    }
}
