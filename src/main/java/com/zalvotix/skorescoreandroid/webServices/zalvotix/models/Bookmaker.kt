/*
 * Describes one bookmaker, including its display colors, links, bonus details and call-to-action
 * texts, as read from JSON by Gson. Bookmakers sort by their top rank through compareTo. For
 * example, tops [0, 2, 1] sort to 1, 2, 0, and equal tops compare as equal. Only mobileCtaBonus
 * crosses a Parcel, and the other fields keep their defaults after a parcel round trip.
 * bannerInList exposes the raw banner value with null replaced by 0.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The no-argument primary constructor is what Gson and the Parcel constructor build on.
 */
class Bookmaker() : Parcelable, Comparable<Bookmaker> {
    @SerializedName("id")
    @Expose
    var id = 0
        private set

    @SerializedName("name")
    @Expose
    var name: String? = null
        private set

    @SerializedName("devise")
    @Expose
    var devise: String? = null
        private set

    /**
     * Rank used by compareTo: 1 is first, and 0 means unranked and sorts after every ranked
     * bookmaker.
     */
    @SerializedName("top")
    @Expose
    var top = 0
        private set

    @SerializedName("bonusEmpty")
    @Expose
    var bonusEmpty = 0
        private set

    /**
     * Read through isBonusHidden, where only the value 1 counts as hidden.
     */
    @SerializedName("bonusHidden")
    @Expose
    var bonusHidden = 0
        private set

    @SerializedName("logoColor")
    @Expose
    var logoColor: String? = null
        private set

    @SerializedName("textColor")
    @Expose
    var textColor: String? = null
        private set

    @SerializedName("url")
    @Expose
    var url: String? = null
        private set

    @SerializedName("imageURL")
    @Expose
    var imageURL: String? = null
        private set

    @SerializedName("bonusType")
    @Expose
    var bonusType: Int? = null
        private set

    @SerializedName("bonusAmount")
    @Expose
    var bonusAmount: String? = null
        private set

    @SerializedName("banner")
    @Expose
    var bannerImage: String? = null
        private set

    /**
     * Raw value kept private so callers go through bannerInList, which never yields null.
     */
    @SerializedName("bannerInList")
    @Expose
    private var bannerInListValue: Int? = null

    @SerializedName("promotion")
    @Expose
    var promotion: String? = null
        private set

    @SerializedName("bonusCode")
    @Expose
    var bonusCode: String? = null
        private set

    /**
     * Unlike the other properties, this one has a public setter.
     */
    @SerializedName("mobileCtaBonus")
    @Expose
    var mobileCtaBonus: String? = null

    @SerializedName("mobileCtaOdds")
    @Expose
    var mobileCtaOdds: String? = null
        private set

    /**
     * Only mobileCtaBonus is read; any field added to the parcel must be written in writeToParcel
     * and read here in the same order.
     */
    constructor(parcel: Parcel) : this() {
        mobileCtaBonus = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mobileCtaBonus)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Maps null to 0: a missing "bannerInList" key gives 0, and a value of 2 gives 2. Although
     * typed Int?, it never returns null.
     */
    val bannerInList: Int?
        get() = if (bannerInListValue != null) {
            bannerInListValue!!
        } else {
            0
        }

    /**
     * Values other than 1, such as 0 or 2, mean the bonus is shown.
     */
    fun isBonusHidden(): Boolean {
        return bonusHidden == 1
    }

    /**
     * Ranked bookmakers (top 1, 2, 3...) first, in ascending order; a top of 0 means unranked and
     * sorts last.
     */
    override fun compareTo(other: Bookmaker): Int =
        (if (top != 0) top else Int.MAX_VALUE).compareTo(if (other.top != 0) other.top else Int.MAX_VALUE)

    /**
     * Parcel reaches this through the static CREATOR field that the companion's name creates.
     */
    companion object CREATOR : Parcelable.Creator<Bookmaker> {
        override fun createFromParcel(parcel: Parcel): Bookmaker {
            return Bookmaker(parcel)
        }

        override fun newArray(size: Int): Array<Bookmaker?> {
            return arrayOfNulls(size)
        }
    }
}
