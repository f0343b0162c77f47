/*
 * Models one transfer between two teams as Gson reads it, with names and nested Team objects for
 * both sides. getDateTime turns the stored date into a Joda LocalDateTime.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.utils.Configs

import org.joda.time.LocalDateTime

class TeamTransfers : Parcelable {

    @SerializedName("id")
    @Expose
    val id: Int = 0

    @SerializedName("date")
    @Expose
    var date: Long? = null

    @SerializedName("season")
    @Expose
    val season: String? = null

    @SerializedName("onLoan")
    @Expose
    val onLoan : Int = 0

    @SerializedName("amount")
    @Expose
    val amount : Long = 0

    @SerializedName("teamToName")
    @Expose
    var teamToName: String? = null

    @SerializedName("teamFromName")
    @Expose
    val teamFromName: String? = null

    @SerializedName("teamFrom")
    @Expose
    val teamFrom: Team? = null

    @SerializedName("teamTo")
    @Expose
    var teamTo: Team? = null

    protected constructor(parcel: Parcel?) {

    }


    /**
     * No-arg constructor that passes a null Parcel on; the protected constructor takes Parcel?, so
     * null is accepted.
     */
    constructor() : this(null)

    /**
     * Adds Configs.offsetGMT to date, then multiplies by 1000 and builds a LocalDateTime from that
     * many milliseconds, so date and the offset are treated as seconds. For example, date 1000 and
     * offset 3600 give 4,600,000 ms. A null date yields the current local time.
     */
    fun getDateTime(): LocalDateTime {
        return if (date != null)
                LocalDateTime(1000 * (date!! + Configs.offsetGMT))
            else
                    LocalDateTime()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<TeamTransfers> {
        override fun createFromParcel(parcel: Parcel): TeamTransfers {
            return TeamTransfers(parcel)
        }

        override fun newArray(size: Int): Array<TeamTransfers?> {
            return arrayOfNulls(size)
        }
    }
}
