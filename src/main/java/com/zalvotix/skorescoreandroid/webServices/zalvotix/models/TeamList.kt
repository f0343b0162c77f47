/*
 * Describes one spell of a person at a team: arrival and departure times, role, shirt number, and
 * the current and onLoan ints. Gson maps the fields, and the Parcelable code writes and reads all
 * seven in the same order. The nullable arrival_2 is exposed three ways: raw, defaulted to 0, and
 * as a Joda LocalDateTime.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.utils.Configs
import org.joda.time.LocalDateTime

class TeamList : Parcelable {

    @SerializedName("arrival")
    @Expose
    var arrival_2: Long? = null
        private set
    @SerializedName("role")
    @Expose
    var role: String? = null
    @SerializedName("current")
    @Expose
    var current: Int = 0
    @SerializedName("number")
    @Expose
    var number: Int = 0
    @SerializedName("onLoan")
    @Expose
    var onLoan: Int = 0
    @SerializedName("departure")
    @Expose
    var departure: Long = 0
    @SerializedName("team")
    @Expose
    var team: Team? = null


    val arrivalOrNull: Long?
        get() = arrival_2

    /**
     * A null arrival reads as 0, so callers cannot tell a missing arrival from time 0.
     * arrivalOrNull keeps that difference.
     */
    val arrival: Long
        get() = if (arrival_2 != null) arrival_2!! else 0

    /**
     * arrival_2 is treated as seconds: Configs.offsetGMT is added, then the sum is multiplied by
     * 1000 to get milliseconds. For example, with arrival 1000 and an offset of 3600, the result
     * is 4,600,000 ms. A null arrival gives LocalDateTime(), which is the current time.
     */
    val arrivalDateTime: LocalDateTime
        get() {
            return if (arrival_2 != null) {
                LocalDateTime((arrival_2!! + Configs.offsetGMT) * 1000)
            } else LocalDateTime()
        }

    constructor()

    /**
     * Team is read first because writeToParcel writes it first. readValue keeps a null arrival as
     * null.
     */
    constructor(`in`: Parcel) {
        team = `in`.readParcelable(Team::class.java.classLoader)
        number = `in`.readInt()
        arrival_2 = `in`.readValue(Long::class.java.classLoader) as? Long
        current = `in`.readInt()
        role = `in`.readString()
        departure = `in`.readLong()
        onLoan = `in`.readInt()
    }

    /**
     * Kotlin Long compiles to a primitive long and Long? to a boxed Long, so these overloads have
     * distinct JVM signatures. A non-null argument resolves to this one.
     */
    fun setArrival(arrival: Long) {
        this.arrival_2 = arrival
    }

    fun setArrival(arrival: Long?) {
        this.arrival_2 = arrival
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(team, flags)
        dest.writeInt(number)
        dest.writeValue(arrival_2)
        dest.writeInt(current)
        dest.writeString(role)
        dest.writeLong(departure)
        dest.writeInt(onLoan)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamList> {
        override fun createFromParcel(parcel: Parcel): TeamList {
            return TeamList(parcel)
        }

        override fun newArray(size: Int): Array<TeamList?> {
            return arrayOfNulls(size)
        }
    }

}
