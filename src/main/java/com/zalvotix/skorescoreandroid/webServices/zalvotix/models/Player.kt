/*
 * Carries a player's profile as Gson parses it: identity and names, physical data, country, team
 * history, per-season statistics, social links, palmares and transfers. The Parcel constructor and
 * writeToParcel copy every field in one fixed order, so the two must change together.
 * checkTeamList replaces teamList with a copy that has no repeated team stints and keeps the
 * original order.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Collections

/**
 * Player structure used for parsing
 */
class Player() : Parcelable {

    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("name")
    @Expose
    var name: String? = null

    @SerializedName("firstname")
    @Expose
    var firstName: String? = null

    @SerializedName("lastname")
    @Expose
    var lastName: String? = null

    @SerializedName("fullName")
    @Expose
    var fullName: String? = null

    @SerializedName("nameFullName")
    @Expose
    var nameFullName: String? = null

    @SerializedName("birthDate")
    @Expose
    var birthDate: Long = 0L

    @SerializedName("details")
    @Expose
    var details: Int? = null

    @SerializedName("weight")
    @Expose
    var weight: Int = 0

    @SerializedName("height")
    @Expose
    var height: Int = 0

    @SerializedName("age")
    @Expose
    var age: Int? = null

    @SerializedName("country")
    @Expose
    var country: Country? = null

    @SerializedName("missing")
    @Expose
    var missing: String? = null

    @SerializedName("teamList")
    @Expose
    var teamList: MutableList<TeamList>? = null

    /**
     * Keys are the names in the JSON object, and each one maps to a list of StatCats.
     */
    @SerializedName("statisticCategoryForSeasonList")
    @Expose
    var mapStats: Map<String, List<StatCats>>? = null

    @SerializedName("foot")
    @Expose
    var foot: String? = null

    @SerializedName("countryList")
    @Expose
    var countryListPlayers: List<Country>? = null

    @SerializedName("imageName")
    @Expose
    var imageName: String? = null

    @SerializedName("birthPlace")
    @Expose
    var birthPlace: String? = null

    @SerializedName("endContract")
    @Expose
    var endContract: Long = 0L

    @SerializedName("selectionGames")
    @Expose
    var selectionGames: Int = 0

    @SerializedName("selectionGoals")
    @Expose
    var selectionGoals: Int = 0

    // facebook link
    @SerializedName("linkFacebook")
    @Expose
    var linkFacebook: String? = null

    // twitter link
    @SerializedName("linkTwitter")
    @Expose
    var linkTwitter: String? = null

    // google link
    @SerializedName("linkGoogle")
    @Expose
    var linkGoogle: String? = null

    // instagram link
    @SerializedName("linkInstagram")
    @Expose
    var linkInstagram: String? = null

    // official link
    @SerializedName("linkOfficial")
    @Expose
    var linkOfficial: String? = null

    @SerializedName("palmares")
    @Expose
    var palmares: List<Palmares>? = null

    @SerializedName("transfers")
    @Expose
    var transfers: List<TeamTransfers>? = null

    /**
     * Each read must match the type and position of the matching write in writeToParcel, because a
     * Parcel carries no field names.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        firstName = parcel.readString()
        lastName = parcel.readString()
        fullName = parcel.readString()
        nameFullName = parcel.readString()
        birthDate = parcel.readLong()
        // details and age are nullable, so they go through writeValue and readValue, which keep a
        // type tag and can carry null, unlike readInt.
        details = parcel.readValue(Int::class.java.classLoader) as? Int
        weight = parcel.readInt()
        height = parcel.readInt()
        age = parcel.readValue(Int::class.java.classLoader) as? Int
        country = parcel.readParcelable(Country::class.java.classLoader)
        missing = parcel.readString()
        // The TeamList, Country and Palmares companions serve as the Parcelable creators here.
        teamList = parcel.createTypedArrayList(TeamList)
        // readHashMap returns an untyped map, so the cast to the typed map is unchecked and the
        // element types are not verified.
        @Suppress("UNCHECKED_CAST")
        mapStats = parcel.readHashMap(StatCats::class.java.classLoader) as? Map<String, List<StatCats>>
        foot = parcel.readString()
        countryListPlayers = parcel.createTypedArrayList(Country)
        imageName = parcel.readString()
        birthPlace = parcel.readString()
        endContract = parcel.readLong()
        selectionGames = parcel.readInt()
        selectionGoals = parcel.readInt()
        linkFacebook = parcel.readString()
        linkTwitter = parcel.readString()
        linkGoogle = parcel.readString()
        linkInstagram = parcel.readString()
        linkOfficial = parcel.readString()
        palmares = parcel.createTypedArrayList(Palmares)
        transfers = parcel.createTypedArrayList(TeamTransfers.CREATOR)
    }

    /**
     * Drops repeated entries that share a team id and arrival value, keeping the last occurrence
     * of each. Reversing first makes the scan meet the last occurrence before the earlier ones,
     * and reversing again restores the order. For example, A(2010), B, A(2010) reverses to A, B,
     * A, keeps A and B, and ends as B, A. With two or more entries, each must have a non-null
     * team, because team!! is read.
     */
    fun checkTeamList() {
        if (teamList != null) {
            val listTmp = ArrayList<TeamList>()
            // Parse transfers from last to first
            Collections.reverse(teamList)
            for (i in teamList!!.indices) {
                // The first entry of the reversed list, which was the original last one, has
                // nothing to compare against and is always kept.
                if (i > 0) {
                    val curTest = teamList!![i]
                    var contains = false
                    // Each candidate is compared with every kept entry, so the cost grows with the
                    // square of the list length.
                    for (keptEntry in listTmp) {
                        if (keptEntry.team!!.id == curTest.team!!.id && keptEntry.arrival == curTest.arrival)
                            contains = true
                    }
                    if (!contains)
                        listTmp.add(teamList!![i])
                } else
                    listTmp.add(teamList!![i])
            }
            // teamList now points to the new list, so the second reverse restores the original
            // order on that list.
            teamList = listTmp
            Collections.reverse(teamList)
        }
    }

    /**
     * The write order here sets the layout that the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(fullName)
        parcel.writeString(nameFullName)
        parcel.writeLong(birthDate)
        parcel.writeValue(details)
        parcel.writeInt(weight)
        parcel.writeInt(height)
        parcel.writeValue(age)
        parcel.writeParcelable(country, flags)
        parcel.writeString(missing)
        parcel.writeTypedList(teamList)
        parcel.writeMap(mapStats)
        parcel.writeString(foot)
        parcel.writeTypedList(countryListPlayers)
        parcel.writeString(imageName)
        parcel.writeString(birthPlace)
        parcel.writeLong(endContract)
        parcel.writeInt(selectionGames)
        parcel.writeInt(selectionGoals)
        parcel.writeString(linkFacebook)
        parcel.writeString(linkTwitter)
        parcel.writeString(linkGoogle)
        parcel.writeString(linkInstagram)
        parcel.writeString(linkOfficial)
        parcel.writeTypedList(palmares)
        parcel.writeTypedList(transfers)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the static field that the Parcelable framework looks up resolves to this
     * companion.
     */
    companion object CREATOR : Parcelable.Creator<Player> {
        override fun createFromParcel(parcel: Parcel): Player {
            return Player(parcel)
        }

        override fun newArray(size: Int): Array<Player?> {
            return arrayOfNulls(size)
        }
    }
}
