/*
 * Holds one past match as read from JSON by Gson, each field bound to the JSON key in its
 * @SerializedName. A derived property turns the raw numeric state into an Event.State. Every
 * setter is private, so outside code only reads these values and reflection-based deserialization
 * is what fills them.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PreviousEvent private constructor(parcel: Parcel?) : Parcelable {

    @SerializedName("id")
    @Expose
    var id: Int? = null
        private set
    @SerializedName("date")
    @Expose
    var date: Long? = null
        private set
    @SerializedName("state")
    @Expose
    var stateCode: Int? = null
        private set
    @SerializedName("homeTeam")
    @Expose
    var homeTeam: Team? = null
        private set
    @SerializedName("awayTeam")
    @Expose
    var awayTeam: Team? = null
        private set
    @SerializedName("scores")
    var scores: IScores.Scores? = null
        private set


    /**
     * A missing state code maps to Event.State.Unknown instead of failing on the !! below; any
     * present code goes to Event.getStateFromInt.
     */
    val state: Event.State
        get() {
            return if (stateCode != null) Event.getStateFromInt(stateCode!!) else Event.State.Unknown
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreviousEvent> {
        override fun createFromParcel(parcel: Parcel): PreviousEvent {
            return PreviousEvent(parcel)
        }

        override fun newArray(size: Int): Array<PreviousEvent?> {
            return arrayOfNulls(size)
        }
    }

}
