/*
 * Describes a team lineup: formation and tactical system strings, a list of CompositionPlayer
 * entries, and shirt colors for the goalkeeper and the other players, all filled by Gson.
 * Formation and tactical system are private with getters, and the shirt colors have private
 * setters, so outside code can only read them. playerList is a MutableList that callers can change
 * in place.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LastComposition constructor(parcel: Parcel) : Parcelable {

    @SerializedName("formation")
    @Expose
    private var formation: String? = null
    @SerializedName("tacticalSystem")
    @Expose
    private var tacticalSystem: String? = null
    @SerializedName("playerList")
    @Expose
    val playerList: MutableList<CompositionPlayer> = ArrayList()
    /**
     * The SerializedName key is spelled with a lowercase k, unlike the property name. Parsing
     * follows the annotation, so renaming the property does not change which JSON key is read.
     */
    @SerializedName("goalkeeperShirtColor")
    @Expose
    var goalKeeperShirtColor: ShirtColor? = null
        private set
    @SerializedName("playerShirtColor")
    @Expose
    var playerShirtColor: ShirtColor? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<LastComposition> {
        protected var TAG = "LastComposition"

        override fun createFromParcel(parcel: Parcel): LastComposition {
            return LastComposition(parcel)
        }

        override fun newArray(size: Int): Array<LastComposition?> {
            return arrayOfNulls(size)
        }
    }

    fun getFormation(): String? {
        return formation
    }

    fun getTacticalSystem(): String? {
        return tacticalSystem
    }
}
