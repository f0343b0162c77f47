/*
 * Holds one bookmaker's odds for a match as Gson fills them: a bookmaker id, a float value and a
 * raw evolution code, all with private setters. getEvolution turns the code into the Evolution
 * enum through getEvolutionFromInt, and CREATOR builds instances from a Parcel.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Odds of a match
 */
class OddsBookmaker protected constructor(`in`: Parcel) : Parcelable {

    @SerializedName("bookmaker")
    @Expose
    var bookmaker: Int? = null
        private set

    /**
     * The property getter gets a different JVM name so it does not clash with the getEvolution()
     * function below, which would otherwise have the same signature.
     */
    @SerializedName("evolution")
    @Expose
    // 0 -> no_change, 1 -> better, -1 -> worst
    @get:JvmName("getEvolution_2")
    var evolution: Int? = null
        private set

    fun getEvolution(): Evolution {
        return getEvolutionFromInt(evolution)
    }

    @SerializedName("value")
    @Expose
    // 1.4
    var value: Float? = null
        private set

    enum class Evolution private constructor(evolution: Int) {
        NO_CHANGE(0),
        BETTER(1),
        WORST(-1)
    }

    /**
     * Only 0, 1 and null are matched (null yields NO_CHANGE); every other value yields WORST.
     */
    private fun getEvolutionFromInt(id: Int?): Evolution {
        when (id) {
            0, null -> return Evolution.NO_CHANGE
            1 -> return Evolution.BETTER
            else -> return Evolution.WORST
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    /**
     * Named CREATOR so the static field that the Parcelable framework looks up resolves to this
     * companion.
     */
    companion object CREATOR : Parcelable.Creator<OddsBookmaker> {
        override fun createFromParcel(parcel: Parcel): OddsBookmaker {
            return OddsBookmaker(parcel)
        }

        override fun newArray(size: Int): Array<OddsBookmaker?> {
            return arrayOfNulls(size)
        }
    }
}
