/*
 * Holds a competition's ranking tables as Gson reads them from JSON: five lists of teams and two
 * lists of players, plus integer keys that name each kind of table. Unlike most other models here,
 * its list properties have public setters, so callers can replace a list after parsing. Any list
 * whose key is absent stays null.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RankingList(parcel: Parcel?) : Parcelable {

    @SerializedName("general")
    @Expose
    var generalList: ArrayList<RankingTeam>? = null

    @SerializedName("live")
    @Expose
    var liveList: ArrayList<RankingTeam>? = null

    @SerializedName("domicile")
    @Expose
    var domicileList: ArrayList<RankingTeam>? = null

    @SerializedName("exterieur")
    @Expose
    var exterieurList: ArrayList<RankingTeam>? = null

    @SerializedName("form")
    @Expose
    var formList: ArrayList<RankingTeam>? = null

    /**
     * The keys "Buteurs" and "Passeurs" start with a capital letter, and Gson matches names
     * case-sensitively, so changing their case stops these lists from being filled.
     */
    @SerializedName("Buteurs")
    @Expose
    var buteursList: ArrayList<RankingPlayer>? = null

    @SerializedName("Passeurs")
    @Expose
    var passeursList: ArrayList<RankingPlayer>? = null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RankingList> {

        /**
         * The keys are plain Ints from 1 to 8, so callers compare them by value.
         */
        const val RANKING_KEY_GENERAL = 1
        const val RANKING_KEY_LIVE = 2
        const val RANKING_KEY_HOME = 3
        const val RANKING_KEY_AWAY = 4
        const val RANKING_KEY_FORME = 5
        const val RANKING_KEY_GOAL = 6
        const val RANKING_KEY_ASSIST = 7
        const val RANKING_KEY_CARDS = 8

        override fun createFromParcel(parcel: Parcel): RankingList {
            return RankingList(parcel)
        }

        override fun newArray(size: Int): Array<RankingList?> {
            return arrayOfNulls(size)
        }
    }
}
