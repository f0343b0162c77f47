package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RankingList(parcel: Parcel?) : Parcelable {

    /**
     * Each list is null, not empty, when its key is missing from the JSON.
     */
    @SerializedName("general")
    @Expose
    private var generalList: ArrayList<RankingTeam>? = null

    @SerializedName("live")
    @Expose
    private var liveList: ArrayList<RankingTeam>? = null

    @SerializedName("domicile")
    @Expose
    private var domicileList: ArrayList<RankingTeam>? = null

    @SerializedName("exterieur")
    @Expose
    private var exterieurList: ArrayList<RankingTeam>? = null

    @SerializedName("form")
    @Expose
    private var formList: ArrayList<RankingTeam>? = null

    /**
     * Gson matches keys case-sensitively, so "Buteurs" and "Passeurs" must keep their capital
     * letters to be filled.
     */
    @SerializedName("Buteurs")
    @Expose
    private var buteursList: ArrayList<RankingPlayer>? = null

    @SerializedName("Passeurs")
    @Expose
    private var passeursList: ArrayList<RankingPlayer>? = null

    /**
     * The getters return the stored list itself, so a caller that adds or removes entries changes
     * this object.
     */
    fun getButeursList(): ArrayList<RankingPlayer>? {
        return buteursList
    }

    fun getDomicileList(): ArrayList<RankingTeam>? {
        return domicileList
    }

    fun getExterieurList(): ArrayList<RankingTeam>? {
        return exterieurList
    }

    fun getFormList(): ArrayList<RankingTeam>? {
        return formList
    }

    fun getGeneralList(): ArrayList<RankingTeam>? {
        return generalList
    }

    fun getLiveList(): ArrayList<RankingTeam>? {
        return liveList
    }

    fun getPasseursList(): ArrayList<RankingPlayer>? {
        return passeursList
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RankingList> {

        /**
         * These live in the CREATOR companion, so they are read as RankingList.RANKING_KEY_GENERAL
         * and so on. The codes run from 1 to 8 with no repeats.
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
