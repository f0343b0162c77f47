/*
 * Holds a favourite competition as parsed by Gson, with most setters private so that the fields
 * are only filled by deserialization. The Parcelable support reads and writes nothing. An instance
 * created from a parcel therefore has id 0, name null and every other field at its default.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class CompetitionFav : Parcelable {

    @Expose
    @SerializedName("id")
    private var id: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null
        private set

    @Expose
    @SerializedName("order")
    private var order: Int = 0

    @Expose
    @SerializedName("imageURL")
    private var imageURL: String? = null

    @Expose
    @SerializedName("callId")
    var callId: Int = 0
        private set

    @Expose
    @SerializedName("country")
    var countryFav: Country? = null
        private set

    @Expose
    @SerializedName("participantList")
    var participantList: List<Team>? = null
        private set

    // No field is parcelled
    protected constructor(`in`: Parcel) {

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {

    }

    /**
     * createFromParcel goes through the empty parcel constructor, so it returns a blank instance
     * whatever the parcel holds.
     */
    companion object CREATOR : Parcelable.Creator<CompetitionFav> {
        override fun createFromParcel(parcel: Parcel): CompetitionFav {
            return CompetitionFav(parcel)
        }

        override fun newArray(size: Int): Array<CompetitionFav?> {
            return arrayOfNulls(size)
        }
    }


}
