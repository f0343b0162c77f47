/*
 * Describes one competition season as read from JSON, keeping its dates as raw second counts and
 * turning them into Joda LocalDate values on each read. Only id and name go into a Parcel and come
 * back out, in that order. The no-argument constructor lets Gson build an instance before it sets
 * fields by reflection.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.utils.Configs
import org.joda.time.LocalDate

class Season() : Parcelable {

    @SerializedName("id")
    @Expose
    var id: Long = 0

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("startDate")
    @Expose
    var startDate: Long = 0
        private set

    @SerializedName("endDate")
    @Expose
    var endDate: Long = 0
        private set

    @SerializedName("rankingCompetition")
    @Expose
    var rankingCompetition: RankingCompetition? = null
        private set

    @SerializedName("competition")
    @Expose
    var competition: Competition? = null
        private set

    @SerializedName("competitionsDetail")
    @Expose
    var competitionDetailList: List<CompetitionDetail>? = null
        private set


    // Dates are in seconds; the GMT offset is added before converting to milliseconds
    val startDateTime: LocalDate
        get() = LocalDate((startDate + Configs.offsetGMT) * 1000)

    /**
     * Recomputed on every access with the same formula as startDateTime; for example endDate
     * 86,400 with an offset of 3,600 gives (86,400 + 3,600) × 1,000 = 90,000,000 ms, which
     * LocalDate places in the default time zone.
     */
    val endDateTime: LocalDate
        get() = LocalDate((endDate + Configs.offsetGMT) * 1000)


    /**
     * The reads must follow writeToParcel's order, a long and then a string; every other field
     * keeps its default after unparceling.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Season> {
        override fun createFromParcel(parcel: Parcel): Season {
            return Season(parcel)
        }

        override fun newArray(size: Int): Array<Season?> {
            return arrayOfNulls(size)
        }
    }

}
