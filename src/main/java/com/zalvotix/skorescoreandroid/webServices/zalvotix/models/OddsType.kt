package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Odds of a match
 */
class OddsType() : Parcelable {

    @SerializedName("type")
    @Expose
    var type: String? = null
        private set

    @SerializedName("pronosticBookmaker")
    @Expose
    var pronosticBookmaker: OddsBookmaker? = null
        private set

    @SerializedName("oddsBookmakerList")
    @Expose
    var oddsBookmakerList: List<OddsBookmaker>? = null
        private set

    @SerializedName("oddsTypeName")
    @Expose
    var oddsTypeName: String? = null
        private set

    /**
     * Stays null when the JSON has no "ourTip" key.
     */
    @SerializedName("ourTip")
    @Expose
    var isOurTip: Boolean? = null
        private set

    @SerializedName("nbUserTips")
    @Expose
    var nbUserTips: Int? = null

    /**
     * Only nbUserTips is read from the Parcel; it must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this() {
        nbUserTips = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the type, so a null count comes back as null, and "as? Int" gives null
        // rather than throwing on any other type.
        parcel.writeValue(nbUserTips)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OddsType> {
        override fun createFromParcel(parcel: Parcel): OddsType {
            return OddsType(parcel)
        }

        override fun newArray(size: Int): Array<OddsType?> {
            return arrayOfNulls(size)
        }
    }
}
