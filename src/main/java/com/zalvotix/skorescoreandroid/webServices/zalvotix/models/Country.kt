/*
 * Holds a country as parsed by Gson, together with its event counters, its competitions and an
 * optional ranking competition. Only id, name, order and imageURL are written to and read from a
 * parcel, in that order. After a round trip the counters, competitions, isCompetition and the
 * ranking fields are back at their defaults.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Country : Parcelable {
    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null

    @Expose
    @SerializedName("order")
    var order: Int = 0

    @Expose
    @SerializedName("imageURL")
    var imageURL: String? = null

    @Expose
    @SerializedName("nbEvents")
    var nbEvents: Int = 0
        private set

    @Expose
    @SerializedName("nbTips")
    var nbTips: Int = 0
        private set
    @Expose
    @SerializedName("nbLiveEvents")
    var nbLiveEvents: Int = 0
        private set
    /**
     * Filled from the key "Ranking" with a capital R. It is a separate key from "ranking", which
     * fills rankingCompetition.
     */
    @Expose
    @SerializedName("Ranking")
    private var rankingFlag: Int = 0

    @Expose
    @SerializedName("isCompetition")
    var isCompetition: Boolean? = null

    @Expose
    @SerializedName("competitions")
    var competitions: List<Competition>? = null
        private set

    @Expose
    @SerializedName("ranking")
    var rankingCompetition: RankingCompetition? = null
        private set

    /**
     * True only when the "Ranking" value is exactly 1. A missing key leaves it at 0, which gives
     * false.
     */
    fun hasRankingCompetition(): Boolean {
        return rankingFlag == 1
    }

    constructor() {}

    /**
     * Reads the four fields in the same order writeToParcel writes them.
     */
    constructor(`in`: Parcel) : this() {
        this.id = `in`.readInt()
        this.name = `in`.readString()
        this.order = `in`.readInt()
        this.imageURL = `in`.readString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.name)
        dest.writeInt(this.order)
        dest.writeString(this.imageURL)
    }

    companion object CREATOR : Parcelable.Creator<Country> {
        override fun createFromParcel(parcel: Parcel): Country {
            return Country(parcel)
        }

        override fun newArray(size: Int): Array<Country?> {
            return arrayOfNulls(size)
        }
    }
}
