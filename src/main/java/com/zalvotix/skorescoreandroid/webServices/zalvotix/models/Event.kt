/*
 * Holds one sports event as parsed from JSON by Gson through its @Expose/@SerializedName fields,
 * and derives views from the raw values. Those views are local date-times built from second
 * timestamps, a State and a list of DataType tabs mapped from raw integers, the serving side, and
 * a polling decision. Raw codes stay private or read-only and become enums only through the
 * companion and private mapping functions. A fixed subset of fields travels through Parcelable,
 * written and read in one shared order. refreshSubList changes the substitute entries of both
 * lineups in place, so it only has effect once lineups are set.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.zalvotix.skorescoreandroid.utils.Configs
import org.joda.time.LocalDateTime

/**
 * The no-argument primary constructor leaves every field null (day 0) for Gson to fill; the
 * secondary constructors build partial events.
 */
class Event() : Parcelable {
    @Expose
    @SerializedName("id")
    var id: Int? = null
    @Expose
    @SerializedName("date")
    var date: Long? = null
    /**
     * Raw state code, read through state, which maps it with getStateFromInt.
     */
    @Expose
    @SerializedName("state")
    private var stateCode: Int? = null
    @Expose
    @SerializedName("datePeriod")
    var datePeriod: Long? = null
        private set
    @Expose
    @SerializedName("competitionCallId")
    var competitionCallId: Int? = null
        private set
    @Expose
    @SerializedName("competitionId")
    var competitionId: Int? = null
        private set
    @Expose
    @SerializedName("round")
    var round: String? = null
        private set
    @Expose
    @SerializedName("day")
    var day: Int = 0
        private set
    @Expose
    @SerializedName("spectators")
    var spectators: Int? = null
    @Expose
    @SerializedName("video")
    var hasVideo: Boolean? = null
        private set
    @Expose
    @SerializedName("hasNews")
    var hasNews: Boolean? = null
        private set
    @Expose
    @SerializedName("coverage")
    var coverage: Int? = null
        private set
    @Expose
    @SerializedName("isWidget")
    var isWidget: Int? = null
        private set
    @Expose
    @SerializedName("homeTeam")
    var homeTeam: Team? = null
    @Expose
    @SerializedName("awayTeam")
    var awayTeam: Team? = null
    @Expose
    @SerializedName("errors")
    var errors: IScores.Score? = null
        private set
    @Expose
    @SerializedName("hits")
    var hits: IScores.Score? = null
        private set
    @SerializedName("scores")
    var scores: IScores.Scores? = null
    @Expose
    @SerializedName("competitionDetail")
    var competitionDetail: CompetitionDetail? = null
    @Expose
    @SerializedName("share")
    var share: Share? = null
        private set
    @Expose
    @SerializedName("extraTime")
    var extraTime: Int? = null
        private set
    @Expose
    @SerializedName("gameScore")
    var gameScore: IScores.Score? = null
        private set
    @Expose
    @SerializedName("serve")
    var serve: Int? = null
        private set
    @Expose
    @SerializedName("aggregatedWinner")
    var aggregatedWinner: Int? = null
        private set
    @Expose
    @SerializedName("homeLineUp")
    var homeLineUp: LineUp? = null
        private set
    @Expose
    @SerializedName("awayLineUp")
    var awayLineUp: LineUp? = null
        private set
    @Expose
    @SerializedName("homeLastLineUp")
    var homeLastLineUp: LineUp? = null
        private set
    @Expose
    @SerializedName("awayLastLineUp")
    var awayLastLineUp: LineUp? = null
        private set
    @Expose
    @SerializedName("highlights")
    var highlightList: List<Highlight>? = null
    @Expose
    @SerializedName("comments")
    var commentList: List<Comment>? = null
        private set
    @Expose
    @SerializedName("channels")
    var channels: List<Channel>? = null
        private set
    @Expose
    @SerializedName("historyList")
    var historyEventList: List<Event>? = null
        private set
    @Expose
    @SerializedName("homeTeamRanking")
    var homeTeamRanking: Int? = null

    @Expose
    @SerializedName("awayTeamRanking")
    var awayTeamRanking: Int? = null
        private set
    /**
     * Raw tab ids, turned into a deduplicated DataType list by tabs.
     */
    @Expose
    @SerializedName("tabs")
    private var tabIds: List<Int>? = null
    @Expose
    @SerializedName("videos")
    var videoList: List<Video>? = null
        private set
    @Expose
    @SerializedName("scoreradarID")
    var scoreRadarId: Int? = null
        private set
    @Expose
    @SerializedName("liveTime")
    var liveTime: Int? = null
        private set
    @Expose
    @SerializedName("liveTimeRemaining")
    var liveTimeRemaining: Int? = null
        private set
    @Expose
    @SerializedName("period")
    var period: Int? = null
        private set
    @Expose
    @SerializedName("extraTimePlayed")
    var extraTimePlayed: Int? = null
        private set
    @Expose
    @SerializedName("nbAwayRedCards")
    var nbAwayRedCards: Int? = null
        private set
    @Expose
    @SerializedName("nbAwayYellowCards")
    var nbAwayYellowCards: Int? = null
        private set
    @Expose
    @SerializedName("nbHomeRedCards")
    var nbHomeRedCards: Int? = null
        private set
    @Expose
    @SerializedName("nbHomeYellowCards")
    var nbHomeYellowCards: Int? = null
        private set
    /**
     * No JSON annotations; set by callers and carried across parcelling with sportID.
     */
    var competitionName: String? = null
    var sportID: Int? = null

    /**
     * Lightweight records; previousEventsList wraps each one in an Event.
     */
    @Expose
    @SerializedName("previousEvents")
    private var previousEvents: List<PreviousEvent>? = null

    @Expose
    @SerializedName("oddsCategoryList")
    var oddsCategoryList: List<OddsCategory>? = null
        private set

    @Expose
    @SerializedName("tip")
    var oddsCategory: OddsCategory? = null
        private set

    @Expose
    @SerializedName("tipUo")
    var tipUnderOver: OddsCategory? = null
        private set

    @Expose
    @SerializedName("referees")
    var refereesList: List<Player>? = null
        private set
    @Expose
    @SerializedName("location")
    var location: Location? = null
        private set

    // Timestamps are in seconds; shifted by the configured GMT offset
    val dateTime: LocalDateTime
        get() = if (date != null) LocalDateTime((date!! + Configs.offsetGMT) * 1000) else LocalDateTime()

    /**
     * Requires datePeriod to be set; converts like dateTime, e.g. a value of 1000 with an offset
     * of 3600 becomes 4,600,000 ms. By contrast, dateTime falls back to the current time when date
     * is null.
     */
    val dateTimePeriod: LocalDateTime
        get() = LocalDateTime((datePeriod!! + Configs.offsetGMT) * 1000)

    val previousEventsList: List<Event>
        get() {

            // A fresh list is built on each read, and it is empty when previousEvents is null.
            val eventList = ArrayList<Event>()
            if (this.previousEvents != null) {
                for (event in this.previousEvents!!) {
                    // Event(PreviousEvent) copies only id, date, state code, teams and scores.
                    eventList.add(Event(event))
                }

            }
            return eventList
        }

    /**
     * An event known only by its id; every other field keeps its default.
     */
    constructor(eventId: Int) : this() {
        this.id = eventId
    }

    constructor(previousEvent: PreviousEvent) : this() {
        id = previousEvent.id
        date = previousEvent.date
        stateCode = previousEvent.stateCode
        homeTeam = previousEvent.homeTeam
        awayTeam = previousEvent.awayTeam
        scores = previousEvent.scores
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone shifts
     * every later value. Fields not listed here keep their defaults after unparcelling.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readValue(Int::class.java.classLoader) as? Int
        date = parcel.readValue(Long::class.java.classLoader) as? Long
        stateCode = parcel.readValue(Int::class.java.classLoader) as? Int
        spectators = parcel.readValue(Int::class.java.classLoader) as? Int
        homeTeam = parcel.readParcelable(Team::class.java.classLoader)
        awayTeam = parcel.readParcelable(Team::class.java.classLoader)
        scores = parcel.readParcelable(IScores.Scores::class.java.classLoader)
        competitionDetail = parcel.readParcelable(CompetitionDetail::class.java.classLoader)
        // createTypedArrayList returns null when writeTypedList was given a null list.
        highlightList = parcel.createTypedArrayList(Highlight.CREATOR)
        homeTeamRanking = parcel.readValue(Int::class.java.classLoader) as? Int
        sportID = parcel.readValue(Int::class.java.classLoader) as? Int
        competitionName = parcel.readString()
    }

    /**
     * A null code and any code outside 1..11 both give Unknown, e.g. 0 gives Unknown and 3 gives
     * FINISHED.
     */
    val state: State
        get() = if (stateCode != null) getStateFromInt(stateCode!!) else State.Unknown

    /**
     * Returns 0 when coverage is null.
     */
    fun getCoverage(): Int = if (this.coverage != null) this.coverage!! else 0

    // The raw value again, under the name some callers read it by
    val coverage_2: Int?
        get() = coverage

    val tabs: List<DataType>
        get() {

            val enumList = ArrayList<DataType>()

            if (this.tabIds != null) {

                for (tabId in this.tabIds!!) {

                    // Unknown ids fall back to ALL, and contains() keeps only the first
                    // occurrence, so [1, 0, 1, 42] gives [COMMENT, HIGHLIGHT, ALL].
                    val enumValue = getDataType(tabId)
                    if (!enumList.contains(enumValue)) {
                        enumList.add(enumValue)
                    }

                }

            }

            return enumList

        }

    // Links each substitute to the starting player it replaced
    fun refreshSubList() {
        // For each starter with a subPlayer, finds the substitute whose player id equals that
        // subPlayer's id and sets its subPlayer to the starter. substituteList must be non-null
        // whenever some starter has a subPlayer.
        if (homeLineUp != null && homeLineUp!!.playerList != null) {
            for (player in homeLineUp!!.playerList!!) {
                if (player.subPlayer != null) {
                    for (subPlayer in homeLineUp!!.substituteList!!) {
                        if (subPlayer.player != null && subPlayer.player!!.id == player.subPlayer?.id) {
                            subPlayer.subPlayer = player.player
                        }
                    }
                }
            }
        }
        // Same matching for the away lineup.
        if (awayLineUp != null && awayLineUp!!.playerList != null) {
            for (player in awayLineUp!!.playerList!!) {
                if (player.subPlayer != null) {
                    for (subPlayer in awayLineUp!!.substituteList!!) {
                        if (subPlayer.player != null && subPlayer.player!!.id == player.subPlayer?.id) {
                            subPlayer.subPlayer = player.player
                        }
                    }
                }
            }
        }
    }

    /**
     * Null when serve is null; otherwise 2 gives away and any other value gives home.
     */
    val servicePlayer: Service?
        get() = if (serve != null) getServiceFromInt(serve!!) else null

    // Running events refresh; upcoming ones once they are within five minutes of kick-off
    fun shouldRefresh(): Boolean {

        if (state == null) {
            return true
        }

        if (state == State.RUNNING) {
            return true
        }

        // Example: with kick-off at 20:00, a check at 19:56 compares 19:55 with now and returns
        // true, while at 19:50 it returns false; a kick-off already past also returns true.
        if (state == State.INCOMMING) {
            return if (date != null) {
                dateTime
                        .minusMinutes(5)
                        .isBefore(LocalDateTime.now())
            } else {
                true
            }
        }

        // Every other state, including DELAYED, FINISHED and Unknown, returns false.
        return false
    }

    /**
     * Whole minutes by integer division, e.g. a liveTime of 125 gives 2; null when liveTime is
     * null.
     */
    fun getMinuteFromLiveTime(): Int? {
        return if (liveTime != null) {
            liveTime!! / 60
        } else null
    }

    /**
     * The order must match the Parcel constructor. writeValue records nulls, so nullable ints and
     * longs come back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(date)
        parcel.writeValue(stateCode)
        parcel.writeValue(spectators)
        parcel.writeParcelable(homeTeam, flags)
        parcel.writeParcelable(awayTeam, flags)
        parcel.writeParcelable(scores, flags)
        parcel.writeParcelable(competitionDetail, flags)
        parcel.writeTypedList(highlightList)
        parcel.writeValue(homeTeamRanking)
        parcel.writeValue(sportID)
        parcel.writeString(competitionName)
    }

    /**
     * The parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Each state value equals the code getStateFromInt maps to it. getStateFromInt returns Unknown
     * for any unmatched code, not only 101.
     */
    enum class State private constructor(val state: Int) {
        INCOMMING(1),
        RUNNING(2),
        FINISHED(3),
        DELAYED(4),
        ABORT_1(5),
        ABORT_2(6),
        INTERUPT(7),
        ABORT(8),
        CANCELED(9),
        WITHDRAW_1(10),
        WITHDRAW_2(11),
        Unknown(101);
    }


    /**
     * identifier matches the ids getDataType maps. Declaration order differs from identifier
     * order, since HIGHLIGHT is 0 and COMMENT is 1.
     */
    enum class DataType private constructor(val identifier: Int) {
        ALL(-1),
        COMMENT(1),
        HIGHLIGHT(0),
        STATISTIC(2),
        COMPOSITION(3),
        PRONOSTIC(4),
        ODDS(5),
        VIDEO(6),
        RANKING(7),
        TRACKER(8),
        NEWS(9)
    }


    /**
     * The constructor argument is not kept as a property, so the numbers cannot be read from the
     * constants.
     */
    enum class PointType private constructor(type: Int) {
        NONE(0),
        BREAK(1),
        SET(2),
        MATCH(3)
    }


    /**
     * Only text is written to and read from the parcel, so url is null after unparcelling.
     */
    class Share : Parcelable {
        @Expose
        @SerializedName("url")
        var url: String? = null
            internal set
        @Expose
        @SerializedName("text")
        var text: String? = null

        constructor() {

        }

        constructor(parcel: Parcel) {
            this.text = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(this.text)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Share> {
            override fun createFromParcel(parcel: Parcel): Share {
                return Share(parcel)
            }

            override fun newArray(size: Int): Array<Share?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The constructor argument is not kept; getServiceFromInt maps serve codes to these constants.
     */
    enum class Service private constructor(service: Int) {
        HOME_SERVICE(1),
        AWAY_SERVICE(2)
    }

    /**
     * Android finds this creator by the CREATOR name to rebuild Events from parcels; it also holds
     * the state-code mapping.
     */
    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return Event(parcel)
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }

        fun getStateFromInt(id: Int): Event.State {
            return when (id) {
                1 -> Event.State.INCOMMING
                2 -> Event.State.RUNNING
                3 -> Event.State.FINISHED
                4 -> Event.State.DELAYED
                5 -> Event.State.ABORT_1
                6 -> Event.State.ABORT_2
                7 -> Event.State.INTERUPT
                8 -> Event.State.ABORT
                9 -> Event.State.CANCELED
                10 -> Event.State.WITHDRAW_1
                11 -> Event.State.WITHDRAW_2
                else -> Event.State.Unknown
            }
        }

    }

    /**
     * Any code other than 1 or 2 also yields HOME_SERVICE.
     */
    private fun getServiceFromInt(service: Int): Service {
        return when (service) {
            1 -> Service.HOME_SERVICE
            2 -> Service.AWAY_SERVICE
            else -> Service.HOME_SERVICE
        }
    }

    /**
     * Unmatched ids, such as 12, fall back to ALL.
     */
    private fun getDataType(id: Int): DataType {
        return when (id) {
            -1 -> DataType.ALL
            1 -> DataType.COMMENT
            0 -> DataType.HIGHLIGHT
            2 -> DataType.STATISTIC
            3 -> DataType.COMPOSITION
            4 -> DataType.PRONOSTIC
            5 -> DataType.ODDS
            6 -> DataType.VIDEO
            7 -> DataType.RANKING
            8 -> DataType.TRACKER
            9 -> DataType.NEWS
            else -> DataType.ALL
        }
    }
}
