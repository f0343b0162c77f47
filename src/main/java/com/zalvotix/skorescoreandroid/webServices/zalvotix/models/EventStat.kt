/*
 * Holds aggregate statistics: goal averages as Floats, outcome rates as Int percentages, and an
 * event count. Every field is private and has a read-only getter, so code outside the class can
 * read the values but cannot change them. The class is open and its Parcel constructor is
 * protected, so subclasses can build on it. The CREATOR companion is the entry Android uses to
 * rebuild instances.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

open class EventStat : Parcelable {
    /**
     * The three averages are Floats, while the percentages below are whole-number Ints. Each field
     * is nullable, so callers of the getters must handle null.
     */
    private var goalTotalAverage: Float? = null
    private var goalConcededAverage: Float? = null
    private var goalScoredAverage: Float? = null
    private var percentBtts: Int? = null
    private var percentCleansheet: Int? = null
    private var percentLoses: Int? = null
    private var percentDraws: Int? = null
    private var percentWins: Int? = null
    private var percentOver: Int? = null
    private var percentUnder: Int? = null
    private var nbEvents: Int? = null


    protected constructor(parcel: Parcel) {

    }

    override fun describeContents(): Int {
        return 0
    }

    fun getGoalConcededAverage(): Float? {
        return goalConcededAverage
    }

    fun getGoalScoredAverage(): Float? {
        return goalScoredAverage
    }

    fun getGoalTotalAverage(): Float? {
        return goalTotalAverage
    }

    fun getNbEvents(): Int? {
        return nbEvents
    }

    fun getPercentBtts(): Int? {
        return percentBtts
    }

    fun getPercentCleansheet(): Int? {
        return percentCleansheet
    }

    fun getPercentDraws(): Int? {
        return percentDraws
    }

    fun getPercentLoses(): Int? {
        return percentLoses
    }

    fun getPercentOver(): Int? {
        return percentOver
    }

    fun getPercentUnder(): Int? {
        return percentUnder
    }

    fun getPercentWins(): Int? {
        return percentWins
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<EventStat> {
        override fun createFromParcel(parcel: Parcel): EventStat {
            return EventStat(parcel)
        }

        override fun newArray(size: Int): Array<EventStat?> {
            return arrayOfNulls(size)
        }
    }
}
