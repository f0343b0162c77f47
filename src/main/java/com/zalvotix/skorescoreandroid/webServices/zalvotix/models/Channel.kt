/*
 * Holds one channel record that Gson maps from JSON by the SerializedName keys, and lets it travel
 * as a Parcelable. The CREATOR builds each instance through the Parcel constructor and makes
 * arrays for the Android framework.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Channel protected constructor(`in`: Parcel) : Parcelable {

    @Expose
    @SerializedName("name")
    val name:String? = null

    @Expose
    @SerializedName("img")
    val image:String? = null

    @Expose
    @SerializedName("id")
    val id:Int = 0

    /**
     * The nbYes and nbNo counts read as 0 when the JSON leaves out their keys.
     */
    @Expose
    @SerializedName("nbYes")
    val nbYes:Int = 0

    @Expose
    @SerializedName("nbNo")
    val nbNo:Int = 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Channel> = object : Parcelable.Creator<Channel> {
            override fun createFromParcel(`in`: Parcel): Channel {
                return Channel(`in`)
            }

            override fun newArray(size: Int): Array<Channel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
