/*
 * Holds the details of one competition as parsed by Gson from JSON (fields with @Expose and
 * @SerializedName) and carries them between Android components as a Parcelable. The getters tabs,
 * type and date turn the raw fields tabs_2, type_2 and date_2 into typed values. writeToParcel and
 * the parcel constructor must handle the same fields in the same order. eventList, sport and
 * competitionTranslateName are not written, so a copy rebuilt from a parcel has them null.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.webServices.contest.models.Sport
import org.joda.time.LocalDate

class CompetitionDetail : Parcelable, Cloneable {

    @Expose
    @SerializedName("id")
    var id: Int = 0

    @Expose
    @SerializedName("callId")
    var callId: Int = 0

    @Expose
    @SerializedName("name")
    var name: String? = null
    @Expose
    @SerializedName("events")
    var eventList: List<Event>? = null

    /**
     * Has no Gson annotations and is not written to the parcel, so it is only set through code.
     */
    var sport: Sport? = null

    @Expose
    @SerializedName("order")
    var order: Int = 0

    @Expose
    @SerializedName("orderInCountry")
    var orderInCountry: Int = 0

    @Expose
    @SerializedName("imageURL")
    var imageURL: String? = null

    @Expose
    @SerializedName("season")
    var season: Season? = null

    @Expose
    @SerializedName("tabs")
    var tabs_2: List<String>? = null

    /**
     * Private, so it is read through hasNews(). It stays null when the JSON has no "hasNews" key.
     */
    @Expose
    @SerializedName("hasNews")
    private var hasNews: Boolean? = null

    @Expose
    @SerializedName("type")
    var type_2: String? = null

    @Expose
    @SerializedName("day")
    var day: Int? = null

    @Expose
    @SerializedName("maxDay")
    var maxDay: Int? = null

    // Timestamp in seconds
    @Expose
    @SerializedName("date")
    var date_2: Long = 0

    @Expose
    @SerializedName("actualCupRound")
    var actualCupRound: String? = null

    @Expose
    @SerializedName("rankingCompetition")
    var rankingCompetition: RankingCompetition? = null

    @Expose
    @SerializedName("leagues")
    var leagues: List<League>? = null

    @Expose
    @SerializedName("cards")
    var cards: List<Team>? = null

    @Expose
    @SerializedName("participantList")
    var participantList: List<Team>? = null

    @Expose
    @SerializedName("competitionTranslateName")
    var competitionTranslateName: String? = null
    /**
     * These four fields have no Gson annotations but are written to the parcel, so they survive a
     * round trip while eventList does not.
     */
    var idCompetition: Int = 0
    var country: Country? = null
    var league: League? = null
    var competitionName: String? = null

    /**
     * Builds a new list from tabs_2 on each read. Entries that are empty or the literal string
     * "null" are skipped, and every other entry is parsed as an int. For example ["2", "", "7"]
     * gives [TAB_EVENT, TAB_TOURNAMENT]. A non-numeric entry makes Integer.parseInt throw
     * NumberFormatException.
     */
    val tabs: ArrayList<Tabs>
        get() {
            val parsedTabs = ArrayList<Tabs>()
            if (tabs_2 == null) {
                return parsedTabs
            }
            for (tabId in tabs_2!!) {
                if (!tabId.isEmpty() && !(tabId == "null")) {
                    parsedTabs.add(getTabsFromInteger(Integer.parseInt(tabId)))
                }
            }

            return parsedTabs
        }

    fun hasNews(): Boolean? {
        return hasNews
    }

    /**
     * The order of writes here must match the order of reads in the Parcel constructor, because a
     * Parcel is read back strictly in sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeInt(this.callId)
        dest.writeString(this.name)
        dest.writeInt(this.order)
        dest.writeInt(this.orderInCountry)
        dest.writeString(this.imageURL)
        dest.writeParcelable(this.season, flags)
        dest.writeStringList(this.tabs_2)
        // Nullable boxed fields go through writeValue so that null stays distinct from false or 0
        // when read back.
        dest.writeValue(this.hasNews)
        dest.writeString(this.type_2)
        dest.writeValue(this.day)
        dest.writeValue(this.maxDay)
        dest.writeLong(this.date_2)
        dest.writeString(this.actualCupRound)
        dest.writeParcelable(this.rankingCompetition, flags)
        // If a list is null, writeTypedList writes a marker, and createTypedArrayList then returns
        // null rather than an empty list.
        dest.writeTypedList(this.leagues)
        dest.writeTypedList(this.cards)
        dest.writeTypedList(this.participantList)
        dest.writeInt(this.idCompetition)
        dest.writeParcelable(this.country, flags)
        dest.writeParcelable(this.league, flags)
        dest.writeString(this.competitionName)
    }

    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    fun setListEvent(listEvent: List<Event>?) {
        this.eventList = listEvent
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares its lists, season, country and other
     * nested objects with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it.
     */
    constructor(`in`: Parcel) : this() {
        this.id = `in`.readInt()
        this.callId = `in`.readInt()
        this.name = `in`.readString()
        this.order = `in`.readInt()
        this.orderInCountry = `in`.readInt()
        this.imageURL = `in`.readString()
        this.season = `in`.readParcelable<Season>(Season::class.java!!.getClassLoader())
        this.tabs_2 = `in`.createStringArrayList()
        // The as? cast gives null when null was written, so hasNews, day and maxDay keep their
        // null state.
        this.hasNews = `in`.readValue(Boolean::class.java!!.getClassLoader()) as? Boolean
        this.type_2 = `in`.readString()
        this.day = `in`.readValue(Int::class.java!!.getClassLoader()) as? Int
        this.maxDay = `in`.readValue(Int::class.java!!.getClassLoader()) as? Int
        this.date_2 = `in`.readLong()
        this.actualCupRound = `in`.readString()
        this.rankingCompetition = `in`.readParcelable<RankingCompetition>(RankingCompetition::class.java!!.getClassLoader())
        this.leagues = `in`.createTypedArrayList(League.CREATOR)
        this.cards = `in`.createTypedArrayList(Team.CREATOR)
        this.participantList = `in`.createTypedArrayList(Team.CREATOR)
        this.idCompetition = `in`.readInt()
        this.country = `in`.readParcelable<Country>(Country::class.java!!.getClassLoader())
        this.league = `in`.readParcelable(League::class.java!!.getClassLoader())
        this.competitionName = `in`.readString()
    }

    /**
     * Each identifier matches the number that getTabsFromInteger maps to the same constant.
     */
    enum class Tabs private constructor(val identifier: Int) {

        TAB_TEAM(1),
        TAB_EVENT(2),
        TAB_PLAYER(3),
        TAB_STAT(4),
        TAB_ODDS(5),
        TAB_NEWS(6),
        TAB_TOURNAMENT(7)
    }

    /**
     * Matching is exact and case-sensitive. Null, "cup" or any other unknown string falls back to
     * DAY, and only "CUP" and "DATE" give the other two values.
     */
    val type: Type
        get() {
            if (this.type_2 != null) {
                when (this.type_2) {
                    "CUP" -> return CompetitionDetail.Type.CUP
                    "DAY" -> return CompetitionDetail.Type.DAY
                    "DATE" -> return CompetitionDetail.Type.DATE
                    else -> return CompetitionDetail.Type.DAY
                }
            } else return CompetitionDetail.Type.DAY
        }

    /**
     * Multiplies seconds by 1000 to get the milliseconds Joda expects. Joda then takes the
     * calendar day of that instant in the default time zone.
     */
    val date: LocalDate
        get() {
            return LocalDate(date_2 * 1000)
        }

    /**
     * Any id outside 1 to 7 falls back to TAB_TEAM. For example "9" in tabs_2 shows up as
     * TAB_TEAM.
     */
    private fun getTabsFromInteger(id: Int): Tabs {
        val tab: Tabs
        when (id) {
            1 -> tab = Tabs.TAB_TEAM
            2 -> tab = Tabs.TAB_EVENT
            3 -> tab = Tabs.TAB_PLAYER
            4 -> tab = Tabs.TAB_STAT
            5 -> tab = Tabs.TAB_ODDS
            6 -> tab = Tabs.TAB_NEWS
            7 -> tab = Tabs.TAB_TOURNAMENT
            else -> tab = Tabs.TAB_TEAM
        }
        return tab
    }

    enum class Type {
        DAY, DATE, CUP
    }

    companion object CREATOR : Parcelable.Creator<CompetitionDetail> {
        override fun createFromParcel(parcel: Parcel): CompetitionDetail {
            return CompetitionDetail(parcel)
        }

        override fun newArray(size: Int): Array<CompetitionDetail?> {
            return arrayOfNulls(size)
        }
    }


}
