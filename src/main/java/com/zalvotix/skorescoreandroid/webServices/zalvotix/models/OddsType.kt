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
     * Every field is read from the Parcel; the order must match writeToParcel exactly.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readString()
        pronosticBookmaker = parcel.readParcelable(OddsBookmaker::class.java.classLoader)
        oddsBookmakerList = parcel.createTypedArrayList(OddsBookmaker.CREATOR)
        oddsTypeName = parcel.readString()
        isOurTip = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        nbUserTips = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeParcelable(pronosticBookmaker, flags)
        parcel.writeTypedList(oddsBookmakerList)
        parcel.writeString(oddsTypeName)
        // writeValue tags the type, so a null flag or count comes back as null, and "as? Int"
        // gives null rather than throwing on any other type.
        parcel.writeValue(isOurTip)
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
