/*
 * Models a team as the app's JSON layer maps it with Gson, with each @Expose/@SerializedName field
 * bound to one JSON key, and lets the object pass through an Android Parcel. Only part of the
 * state goes into a parcel: basic identity, FIFA, average and nation values, the tab list and
 * mapStatsForEvent. writeToParcel and the Parcel constructor must handle these fields in exactly
 * the same order. The tabs getter turns the raw string tab ids into Tabs constants through
 * getTabsFromInteger. writeToMap and buildTheMap are a matched pair that write and read
 * mapStatsForEvent as a count followed by key/list pairs.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Team : Parcelable {
    @Expose
    @SerializedName("tabs")
    private var displayedTabs: ArrayList<String>? = null

    @Expose
    @SerializedName("id")
    var id: Int = 0
    @Expose
    @SerializedName("name")
    var name: String? = null
    @Expose
    @SerializedName("translatedName")
    var translatedName: String? = null
    @Expose
    @SerializedName("imageURL")
    var imageURL: String? = null
    @Expose
    @SerializedName("isNationalTeam")
    var isNationalTeam: Boolean = false
    @Expose
    @SerializedName("homeShirtColor")
    var homeShirtColor: ShirtColor? = null
        private set
    @Expose
    @SerializedName("awayShirtColor")
    var awayShirtColor: ShirtColor? = null
        private set
    @Expose
    @SerializedName("country")
    var country: Country? = null
        private set
    @Expose
    @SerializedName("form")
    var form: String? = null
    @Expose
    @SerializedName("rankingFIFA")
    var rankingFifa: Int = 0
    @Expose
    @SerializedName("ptsFIFA")
    var ptsFifa: Int = 0
    @Expose
    @SerializedName("hasNews")
    var hasNews: Boolean? = null
    @Expose
    @SerializedName("lastNewsDate")
    var lastNewsDate: Long = 0
    @Expose
    @SerializedName("lastComposition")
    var lastComposition: LastComposition? = null
        private set
    @Expose
    @SerializedName("averageHeight")
    var averageHeight: Int? = null
    @Expose
    @SerializedName("averageWeight")
    var averageWeight: Int? = null
    @Expose
    @SerializedName("averageAge")
    var averageAge: Float? = null
    @Expose
    @SerializedName("formationUsed")
    var formationUsed: String? = null
    @Expose
    @SerializedName("competitionsDetailList")
    var competitionsDetailList: List<CompetitionDetail>? = null
        private set
    @Expose
    @SerializedName("coach")
    var coach: Coach? = null
        private set

    @Expose
    @SerializedName("playerList")
    var playerList: List<TeamPlayer>? = null
        private set
    @Expose
    @SerializedName("statistics")
    var statistic: Statistic? = null
        private set
    @Expose
    @SerializedName("statisticsForEventList")
    var mapStatsForEvent: Map<String, List<StatCats>>? = null
    //TENNIS
    @Expose
    @SerializedName("tennisType")
    var tennisType: Int? = null
        private set
    @Expose
    @SerializedName("lastEventList")
    var mapLastEventsForEvent: Map<String, List<Event>>? = null
        private set
    @Expose
    @SerializedName("rankingForSeasonList")
    var mapRankingForSeason: Map<String, RankingCompetition>? = null
        private set
    @Expose
    @SerializedName("statisticCategoryForSeasonList")
    var mapStatsForSeason: Map<String, List<StatCats>>? = null
        private set
    @Expose
    @SerializedName("location")
    var location: Location? = null
    @Expose
    @SerializedName("ranking")
    var ranking: Int? = null
    @Expose
    @SerializedName("rankingName")
    var rankingName: String? = null

    @Expose
    @SerializedName("nation")
    var nation: String? = null

    @Expose
    @SerializedName("tennisPosition")
    var tennisPosition: Int? = null
        private set

    @Expose
    @SerializedName("nationImageURL")
    var nationFlag: String? = null

    @Expose
    @SerializedName("seeded")
    var seeded: Int? = null

    @Expose
    @SerializedName("nationShort")
    var nationShort: String? = null

    @Expose
    @SerializedName("goalShirtURL")
    var goalShirtURL: String? = null

    /**
     * Neither of these two fields has Gson annotations, and this class never assigns them. Their
     * private setters therefore leave them at null here.
     */
    var eventsStats: EventStat? = null
        private set
    var competitionStats: EventStat? = null
        private set

    /**
     * Each entry is parsed with Integer.valueOf, so a non-numeric string throws
     * NumberFormatException. A null list gives an empty result. Example: ["2","5"] becomes
     * [EVENTS, NEWS].
     */
    val tabs: List<Tabs>
        get() {
            val tabs = ArrayList<Tabs>()


            if (displayedTabs != null)
                for (identifier in displayedTabs!!) {
                    // Input order and duplicates carry over, so ["3","3"] gives [PLAYERS,
                    // PLAYERS].
                    tabs.add(getTabsFromInteger(Integer.valueOf(identifier)))
                }

            return tabs
        }

    /**
     * Ids 1 to 6 are matched. Any other id falls back to STATISTICS.
     */
    private fun getTabsFromInteger(id: Int): Tabs {
        when (id) {
            1 -> return Tabs.STATISTICS
            2 -> return Tabs.EVENTS
            3 -> return Tabs.PLAYERS
            4 -> return Tabs.BIO
            5 -> return Tabs.NEWS
            6 -> return Tabs.PRIZE_TENNIS
        }
        return Tabs.STATISTICS
    }

    /**
     * Reads the layout that writeToMap produced: an int count, then that many pairs of key string
     * and StatCats list. A count of 2 runs the loop twice, and a count of 0 gives the empty range
     * 1..0 and an empty map. A pair with a null key or list is dropped, but its bytes are still
     * read, so the parcel position stays aligned. The parcel must be positioned exactly at the
     * count when this is called.
     */
    fun buildTheMap(parcel: Parcel): HashMap<String, List<StatCats>> {
        val size = parcel.readInt()
        val myMap = HashMap<String, List<StatCats>>(size)
        for (i in 1..size) {
            val key = parcel.readString()
            val value = parcel.createTypedArrayList(StatCats.CREATOR)
            if (key != null && value != null) {
                myMap[key] = value
            }
        }
        return myMap
    }

    /**
     * Gives Gson and callers a blank instance with every field at its declared default.
     */
    constructor()

    /**
     * Reads fields in the same order writeToParcel writes them. Adding or moving a parceled field
     * means changing both places identically, or every later read picks up the wrong bytes.
     */
    constructor(`in`: Parcel) {
        id = `in`.readInt()
        name = `in`.readString()
        translatedName = `in`.readString()
        imageURL = `in`.readString()
        // A nonzero byte means true, which matches the 1/0 byte written by writeToParcel.
        isNationalTeam = `in`.readByte().toInt() != 0
        form = `in`.readString()
        rankingFifa = `in`.readInt()
        ptsFifa = `in`.readInt()
        // readValue pairs with writeValue, which stores a type tag, so a null written as null
        // comes back null. The as? cast also yields null if the stored type differs.
        hasNews = `in`.readValue(Boolean::class.java.classLoader) as? Boolean
        lastNewsDate = `in`.readLong()
        averageHeight = `in`.readValue(Int::class.java.classLoader) as? Int
        averageWeight = `in`.readValue(Int::class.java.classLoader) as? Int
        averageAge = `in`.readValue(Float::class.java.classLoader) as? Float
        formationUsed = `in`.readString()
        location = `in`.readParcelable(Location::class.java.classLoader)
        ranking = `in`.readValue(Int::class.java.classLoader) as? Int
        rankingName = `in`.readString()
        nation = `in`.readString()
        nationFlag = `in`.readString()
        seeded = `in`.readValue(Int::class.java.classLoader) as? Int
        goalShirtURL = `in`.readString()
        nationShort = `in`.readString()
        displayedTabs = `in`.createStringArrayList()
        // This is read last, after the tab list, to match the order of the writes. A null map was
        // written as count 0, so after unparceling mapStatsForEvent is an empty map rather than
        // null.
        mapStatsForEvent = buildTheMap(`in`)
    }

    /**
     * Only id is set. Every other field keeps its default, so nullable fields stay null.
     */
    constructor(teamId: Int) {
        this.id = teamId
    }

    /**
     * Scans competitionsDetailList in order and returns the first entry whose id matches. It
     * returns null when the list is null or nothing matches.
     */
    fun getCompetitionDetailById(id: Int): CompetitionDetail? {
        if (competitionsDetailList != null) {
            for (detail in competitionsDetailList!!) {
                if (detail.id == id) {
                    return detail
                }
            }
        }
        return null
    }

    /**
     * Returns the nullable flag as is. It stays null when the JSON lacked "hasNews" or the value
     * was never set.
     */
    fun hasNews(): Boolean? {
        return hasNews
    }

    /**
     * Write order must match the Parcel constructor field for field. Fields not listed here are
     * not carried through a parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(translatedName)
        dest.writeString(imageURL)
        dest.writeByte((if (isNationalTeam) 1 else 0).toByte())
        dest.writeString(form)
        dest.writeInt(rankingFifa)
        dest.writeInt(ptsFifa)
        // writeValue is used for the nullable boxed fields so that a null survives the round trip.
        // writeInt or writeLong would need a non-null value.
        dest.writeValue(hasNews)
        dest.writeLong(lastNewsDate)
        dest.writeValue(averageHeight)
        dest.writeValue(averageWeight)
        dest.writeValue(averageAge)
        dest.writeString(formationUsed)
        dest.writeParcelable(location, flags)
        dest.writeValue(ranking)
        dest.writeString(rankingName)
        dest.writeString(nation)
        dest.writeString(nationFlag)
        dest.writeValue(seeded)
        dest.writeString(goalShirtURL)
        dest.writeString(nationShort)
        dest.writeStringList(displayedTabs)
        // The map goes last, matching buildTheMap's position in the constructor.
        writeToMap(dest)
    }

    /**
     * Writes the map's size and then each key with its list. For example, {"a": [x, y]} is written
     * as 1, "a", then a typed list of two items. A null map is written as count 0 so that
     * buildTheMap reads no pairs.
     */
    private fun writeToMap(dest: Parcel) {
        if (mapStatsForEvent != null) {
            dest.writeInt(mapStatsForEvent!!.size)
            for ((key, value) in mapStatsForEvent!!) {
                dest.writeString(key)
                dest.writeTypedList(value)
            }
        } else {
            dest.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * getTabsFromInteger matches on literal numbers, not on identifier. A new constant needs a
     * matching branch there, or its id falls back to STATISTICS.
     */
    enum class Tabs(val identifier: Int) {
        STATISTICS(1),
        EVENTS(2),
        PLAYERS(3),
        BIO(4),
        NEWS(5),
        PRIZE_TENNIS(6)
    }

    companion object CREATOR : Parcelable.Creator<Team> {
        override fun createFromParcel(parcel: Parcel): Team {
            return Team(parcel)
        }

        override fun newArray(size: Int): Array<Team?> {
            return arrayOfNulls(size)
        }
    }
}
