/*
 * Describes one category of odds parsed by Gson. A category holds a list of OddsType entries and
 * can nest sub-categories of its own type. Sorting a list of categories goes through compareTo,
 * which ranks them in ascending order of the user tips summed over all their odds types.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Odds categories used for parsing
 */
class OddsCategory protected constructor(`in`: Parcel) : Parcelable, Comparable<OddsCategory> {

    @SerializedName("pronostic")
    @Expose
    var pronostic: String? = null
        private set

    /**
     * Unlike the other fields, oddsName and oddsType keep public setters, so callers can overwrite
     * them after parsing.
     */
    @SerializedName("oddsName")
    @Expose
    var oddsName: String? = null

    @SerializedName("oddsTypeList")
    @Expose
    var oddsTypeList: List<OddsType>? = null
        private set

    @SerializedName("oddsType")
    @Expose
    var oddsType: String? = null

    @SerializedName("bookmakerUrlMap")
    @Expose
    var bookmakerUrlMap: String? = null
        private set

    @SerializedName("description")
    @Expose
    var description: String? = null
        private set

    @SerializedName("subCategoryList")
    @Expose
    var subCategoryList: List<OddsCategory>? = null
        private set

    @SerializedName("isDraw")
    @Expose
    var isDraw: Int? = null
        private set

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    /**
     * Orders categories by how many user tips they gathered, all their odds types together.
     */
    override fun compareTo(other: OddsCategory): Int = nbUserTips().compareTo(other.nbUserTips())

    /**
     * A null count and a null list both count as 0; for example, types with 3, null and 5 tips
     * give 8.
     */
    private fun nbUserTips(): Int = oddsTypeList?.sumOf { it.nbUserTips ?: 0 } ?: 0

    companion object CREATOR : Parcelable.Creator<OddsCategory> {
        override fun createFromParcel(parcel: Parcel): OddsCategory {
            return OddsCategory(parcel)
        }

        override fun newArray(size: Int): Array<OddsCategory?> {
            return arrayOfNulls(size)
        }
    }
}
