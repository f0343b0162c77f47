/*
 * Groups a competition's standings data as read from JSON: the ranking lists, two flags and the
 * column layout. The flags are nullable Booleans, so callers must tell a missing key (null) apart
 * from false.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Outside this class instances come from the CREATOR or from Gson's reflective construction.
 */
class RankingCompetition protected constructor(parcel: Parcel?) : Parcelable {

    @SerializedName("rankingList")
    @Expose
    var rankingList: RankingList? = null
        private set

    /**
     * The JSON key "ratio" feeds isRatio; the is prefix makes Kotlin name the getter isRatio().
     */
    @SerializedName("ratio")
    @Expose
    var isRatio: Boolean? = null
        private set

    @SerializedName("noDraw")
    @Expose
    var noDraw: Boolean? = null
        private set

    @SerializedName("columns")
    @Expose
    var columns: Columns? = null
        private set

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RankingCompetition> {
        override fun createFromParcel(parcel: Parcel): RankingCompetition {
            return RankingCompetition(parcel)
        }

        override fun newArray(size: Int): Array<RankingCompetition?> {
            return arrayOfNulls(size)
        }
    }

}
