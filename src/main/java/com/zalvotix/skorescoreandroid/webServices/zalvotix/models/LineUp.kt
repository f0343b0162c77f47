/*
 * Describes one team's lineup as Gson maps it from JSON: coach, starting players, missing players,
 * substitutes, shirt colours for outfield players and goalkeeper, and a formation string. Every
 * field is nullable, so an absent JSON key leaves it null, and the CREATOR companion hands a
 * Parcel to the constructor.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LineUp(parcel: Parcel) : Parcelable {

    @Expose
    @SerializedName("coach")
    val coach: Coach? = null

    @Expose
    @SerializedName("missingList")
    val missingList: List<CompositionPlayer>? = null

    @Expose
    @SerializedName("playerList")
    val playerList: List<CompositionPlayer>? = null

    @Expose
    @SerializedName("playerShirtColor")
    val playerShirtColor: ShirtColor? = null

    @Expose
    @SerializedName("goalkeeperShirtColor")
    val goalKeeperShirtColor: ShirtColor? = null

    @Expose
    @SerializedName("substituteList")
    val substituteList: List<CompositionPlayer>? = null

    /**
     * The JSON key is formation while the property is tacticalSystem, so renaming the property
     * does not change the key Gson reads.
     */
    @Expose
    @SerializedName("formation")
    val tacticalSystem: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<LineUp> {
        override fun createFromParcel(parcel: Parcel): LineUp {
            return LineUp(parcel)
        }

        override fun newArray(size: Int): Array<LineUp?> {
            return arrayOfNulls(size)
        }
    }
}
