/*
 * Robolectric tests that feed the results-list adapters competitions and matches parsed with Gson
 * from server-shaped JSON, then read back the rows those adapters build. The `competition` and
 * `match` helpers write that JSON, and `bound` creates and binds a row the way a RecyclerView
 * would. The tests check competition grouping under the saved order and disabled set in
 * `Competitions.instance`, kick-off ordering, the country, competition and live filters, and each
 * sport's time and score cells. Tennis and basketball tests set `ServiceConfig.sportId` before
 * they build their adapter, and several tests rebind one holder to a second match to check what a
 * reused row keeps.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.squareup.picasso.PicassoProvider
import com.velmerel.football.R
import com.velmerel.football.managers.Competitions
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The rules of the results lists: which competitions and matches show in what order, and how each sport's row reads. */
@RunWith(RobolectricTestRunner::class)
class ResultEventListRulesTest {

    /**
     * Robolectric's application, handed to every adapter and to the `Competitions` calls.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Row layouts are inflated under a parent built from this context, so the app theme's
     * attributes resolve when a row is created.
     */
    private val ctx = ContextThemeWrapper(app, R.style.AppTheme)
    /**
     * Match dates in the JSON are epoch seconds, so `now` is too; it is the default kick-off, and
     * tests add or take seconds from it.
     */
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun picasso() {
        // Picasso finds its context through this content provider; without it, binding a row that
        // loads an image would fail.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    /** A competition of a country with these matches, in the scores server's JSON. */
    private fun competition(id: Int, name: String, country: Int, vararg events: String) = Gson().fromJson(
        """{"id":$id,"callId":$id,"name":"$name","season":{"competition":{"id":$id,"name":"$name","country":{"id":$country,"name":"Country $country"}}},
            "events":[${events.joinToString()}]}""", CompetitionDetail::class.java)

    /**
     * Team ids come from the match id: match 11 gets home 110 and away 111, so no two matches
     * share a team. `more` is spliced after the away team object and `homeMore` inside the home
     * team object, so each must start with a comma. In these tests state 3 is an ended match, 2 a
     * live one and 1 one still to come.
     */
    private fun match(id: Int, home: String, state: Int = 3, date: Long = now, more: String = "", homeMore: String = "") =
        """{"id":$id,"date":$date,"state":$state,"homeTeam":{"id":${id * 10},"name":"$home"$homeMore},"awayTeam":{"id":${id * 10 + 1},"name":"Away $id"}$more}"""

    /** Row [position] of the adapter as the list would create and bind it. */
    private fun <H : RecyclerView.ViewHolder> bound(adapter: RecyclerView.Adapter<H>, position: Int): H {
        // The view type comes from the position, so a competition header and a match row each get
        // their own holder.
        val holder = adapter.onCreateViewHolder(FrameLayout(ctx), adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun groupedListFollowsTheSavedCompetitionOrderWithUnlistedOnesLast() {
        // Saved order: Gamma then Alpha; Beta is not in it; Delta is switched off.
        Competitions.instance!!.saveOrderListCompetitions(app, listOf(competition(3, "Gamma", 1), competition(1, "Alpha", 1)))
        // Delta (id 4) is switched off, so it must leave the list even though it has a match.
        Competitions.instance!!.disableCompetitions(app, intArrayOf(4))
        val adapter = ResultEventListAdapter(app)
        adapter.setCompetitionDetailList(app, mutableListOf(competition(1, "Alpha", 1, match(11, "a1"), match(12, "a2", 2)),
            competition(2, "Beta", 2, match(21, "b1")), competition(3, "Gamma", 1, match(31, "c1")), competition(4, "Delta", 1, match(41, "d1"))))
        // Each competition heads its matches, the last one closing the card.
        fun rows() = adapter.mContainerAllList.map { c -> if (c == null) "-" else c.event?.homeTeam?.name?.plus(if (c.isLast) "." else "") ?: "#" + c.competitionDetail.name }
        // Gamma and Alpha follow the saved order and Beta, which is not saved, comes after them.
        // Each match keeps its input order, and only the last match of a card ends in ".".
        assertEquals(listOf("#Gamma", "c1.", "#Alpha", "a1", "a2.", "#Beta", "b1."), rows())
        // Match 12 has state 2, so the list reports a live match.
        assertEquals(true, adapter.hasLive())

        // A country keeps only its own competitions (two of them: no ad slot, so the list ends with its empty row).
        adapter.setCountry(app, Country().apply { id = 1 })
        // Beta belongs to country 2 and drops out. The trailing `-` is the null entry that follows
        // the last card.
        assertEquals(listOf("#Gamma", "c1.", "#Alpha", "a1", "a2.", "-"), rows())
    }

    @Test
    fun timeOrderedListRunsByKickOffThenCompetitionThenHomeSide() {
        // Start of the current hour minus three hours: with now = 10,000,000, now % 3600 = 2,800,
        // so three = 9,997,200 − 10,800 = 9,986,400.
        val three = now - now % 3600 - 3 * 3600
        val adapter = ResultEventOrderTimeListAdapter(app)
        adapter.setCompetitionDetailList(listOf(competition(1, "Alpha", 1, match(11, "Zeta", date = three + 3 * 3600), match(12, "Milan", date = three)),
            competition(2, "Beta", 2, match(21, "Bari", date = three), match(22, "Ajax", date = three))))
        // Milan, Ajax and Bari share a kick-off, and Alpha's Milan leads. Beta's two follow in
        // home-name order (Ajax before Bari), and Zeta, three hours later, comes last.
        assertEquals(listOf("Milan", "Ajax", "Bari", "Zeta"), adapter.mContainerAllList.map { it.event.homeTeam!!.name })

        adapter.setCountryId(2)
        // Only Beta's country-2 matches stay, still in kick-off then home-name order.
        assertEquals(listOf("Ajax", "Bari"), adapter.mContainerAllList.map { it.event.homeTeam!!.name })
    }

    @Test
    fun timeOrderedListKeepsOnlyTheChosenCompetition() {
        val adapter = ResultEventOrderTimeListAdapter(app)
        adapter.setCompetitionDetailList(listOf(competition(1, "Alpha", 1, match(11, "a1")), competition(2, "Beta", 2, match(21, "b1"), match(22, "b2"))))
        adapter.setCompetitionDetailId(app, 2)
        // Only competition 2's matches remain, in their given order.
        assertEquals(listOf("b1", "b2"), adapter.mContainerAllList.map { it.event.homeTeam!!.name })
    }

    @Test
    fun timeOrderedLiveFilterClosesTheCardOnItsOwnLastRow() {
        val adapter = ResultEventOrderTimeListAdapter(app)
        // Two live matches (state 2) and one to come, which is the last row of the unfiltered
        // card.
        adapter.setCompetitionDetailList(listOf(competition(1, "Alpha", 1, match(11, "a1", 2, now - 120), match(12, "a2", 2, now - 60), match(13, "a3", 1, now + 3600))))
        adapter.setFilter(2)
        // Once filter 2 keeps only the live matches, the last row left (a2) must take the bottom
        // type that closes the card, not the middle type it had before.
        assertEquals(ResultEventOrderTimeListAdapter.TYPE_BOTTOM, adapter.getItemViewType(adapter.itemCount - 1))
    }

    @Test
    fun timeOrderedTennisRowDropsTheGameScoreOfTheMatchItShowedBefore() {
        // The adapter is built after the sport id is set, so it reads tennis settings.
        ServiceConfig.sportId = 2
        val adapter = ResultEventOrderTimeListAdapterTennis(app)
        adapter.setCompetitionDetailList(listOf(competition(1, "Open", 1,
            match(1, "Ann", 2, now - 60, more = ""","period":1,"datePeriod":$now,"gameScore":{"home":50,"away":40},"scores":{"1":{"home":3,"away":2}}"""),
            match(2, "Bea", 2, now, more = ""","period":1,"datePeriod":$now,"scores":{"1":{"home":0,"away":0}}"""))))
        val row = bound(adapter, 0) as ResultEventOrderTimeListAdapterTennis.ViewHolderTennis
        // A game score of 50 is shown as "A".
        assertEquals("A", row.eventHomeScoreGame!!.text.toString())
        adapter.onBindViewHolder(row, 1)
        // The same holder rebound to Bea's match, which has no game score, must hide the game cell
        // and not keep Ann's "A".
        assertEquals(View.GONE, row.eventHomeScoreGame!!.visibility)
    }

    @Test
    fun soccerRowsTellHowTheMatchEnded() {
        // Position 0 is the competition header, so the five matches are bound at positions 1 to 5.
        val adapter = ResultEventListAdapterSoccer(app)
        adapter.setCompetitionDetailList(app, mutableListOf(competition(1, "Alpha", 1,
            match(1, "full time", more = ""","scores":{"6":{"home":2,"away":1}}"""),
            match(2, "extra time", more = ""","scores":{"4":{"home":0,"away":0},"6":{"home":1,"away":1}}"""),
            match(3, "penalties", more = ""","scores":{"4":{"home":0,"away":0},"5":{"home":4,"away":3},"6":{"home":1,"away":1}}"""),
            match(4, "half time", 2, more = ""","period":2,"datePeriod":$now,"scores":{"6":{"home":0,"away":1}}"""),
            match(5, "to come", 1, now + 3600))))
        val rows = (1..5).map { bound(adapter, it).itemView }.map {
            listOf(R.id.event_list_event_cell_time, R.id.event_list_event_cell_home_score, R.id.event_list_event_cell_away_score).joinToString(" ") { id -> text(it, id) }
        }
        // Traced from the data: scores in slot 6 alone read FT, slots 4 and 6 read AET, and slots
        // 4, 5 and 6 read Pen. A live match in period 2 reads HT, and the shown score always comes
        // from slot 6.
        assertEquals(listOf("FT 2 1", "AET 1 1", "Pen. 1 1", "HT 0 1"), rows.take(4))
        // The time cell of the match to come depends on the clock and is not compared; only its
        // two score cells are, and both show "-".
        assertEquals(listOf("-", "-"), rows[4].split(" ").drop(1))
    }

    @Test
    fun basketballReadsItsScoreFromItsOwnSlotAndNamesQuarters() {
        // Set before the basketball adapter is built.
        ServiceConfig.sportId = 3
        val adapter = ResultEventListAdapterBasketball(app)
        adapter.setCompetitionDetailList(app, mutableListOf(competition(1, "Alpha", 1,
            match(1, "regular", more = ""","scores":{"7":{"home":101,"away":99}}"""),
            match(2, "overtime", more = ""","scores":{"6":{"home":90,"away":90},"7":{"home":100,"away":98}}"""),
            match(3, "half time", 2, more = ""","period":3,"datePeriod":$now,"scores":{"7":{"home":50,"away":44}}"""),
            match(4, "third", 2, more = ""","period":4,"datePeriod":$now,"scores":{"7":{"home":60,"away":61}}"""))))
        val rows = (1..4).map { bound(adapter, it).itemView }.map {
            listOf(R.id.event_list_event_cell_time, R.id.event_list_event_cell_home_score, R.id.event_list_event_cell_away_score).joinToString(" ") { id -> text(it, id) }
        }
        // The score comes from slot 7; a match that also has slot 6 reads AET. A live match in
        // period 3 reads HT and one in period 4 reads Q3.
        assertEquals(listOf("FT 101 99", "AET 100 98", "HT 50 44", "Q3 60 61"), rows)
    }

    @Test
    fun tennisRowsShowThePlayedSetsAndTheRunningGame() {
        ServiceConfig.sportId = 2
        val adapter = ResultEventListAdapterTennis(app)
        adapter.setCompetitionDetailList(app, mutableListOf(competition(1, "Open", 1,
            match(1, "Ann", homeMore = ""","nationShort":"FRA"""", more = ""","scores":{"1":{"home":6,"away":4},"2":{"home":3,"away":6},"3":{"home":6,"away":2},"6":{"home":2,"away":1}}"""),
            match(2, "Bea", 2, more = ""","period":2,"datePeriod":$now,"serve":2,"gameScore":{"home":50,"away":40},
                "scores":{"1":{"home":7,"away":5},"2":{"home":2,"away":3},"6":{"home":1,"away":0}}"""))))

        val done = bound(adapter, 1) as ResultEventListAdapterTennis.ViewHolderTennis
        assertEquals("FT", done.eventTime!!.text.toString())
        // The home side's `nationShort` is added in brackets after its name.
        assertEquals("Ann (FRA)", done.eventHomeName!!.text.toString())
        assertEquals(listOf("6-4", "3-6", "6-2"), listOf(done.eventHomeScoreSet1 to done.eventAwayScoreSet1, done.eventHomeScoreSet2 to done.eventAwayScoreSet2,
            done.eventHomeScoreSet3 to done.eventAwayScoreSet3).map { (h, a) -> "${h!!.text}-${a!!.text}" })
        // An ended match with three sets hides the fourth and fifth set cells and the game cell.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(done.eventHomeScoreSet4!!.visibility, done.eventHomeScoreSet5!!.visibility, done.eventHomeScoreGame!!.visibility))

        val live = bound(adapter, 2) as ResultEventListAdapterTennis.ViewHolderTennis
        // Live in period 2 reads S2, and the third set, not yet begun, is hidden.
        assertEquals("S2", live.eventTime!!.text.toString())
        assertEquals(View.GONE, live.eventHomeScoreSet3!!.visibility)
        assertEquals("A-40", "${live.eventHomeScoreGame!!.text}-${live.eventAwayScoreGame!!.text}")
        // Serve 2 shows the away marker. The home marker is INVISIBLE, so it keeps its space and
        // the names stay aligned.
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(live.eventHomeServe!!.visibility, live.eventAwayServe!!.visibility))
    }

    @Test
    fun tennisLiveRowWithoutGameScoreHidesTheGameOfTheRowItReuses() {
        ServiceConfig.sportId = 2
        val adapter = ResultEventListAdapterTennis(app)
        adapter.setCompetitionDetailList(app, mutableListOf(competition(1, "Open", 1,
            match(1, "Bea", 2, more = ""","period":2,"datePeriod":$now,"gameScore":{"home":15,"away":30},"scores":{"1":{"home":7,"away":5},"6":{"home":1,"away":0}}"""),
            match(2, "Cleo", 2, more = ""","period":1,"datePeriod":$now,"scores":{"1":{"home":2,"away":1}}"""))))

        val row = bound(adapter, 1) as ResultEventListAdapterTennis.ViewHolderTennis
        // The holder bound to Bea's live match, game 15-30, is reused for Cleo's, which has no
        // game score.
        adapter.onBindViewHolder(row, 2)
        assertEquals(listOf(View.GONE, View.GONE), listOf(row.eventHomeScoreGame!!.visibility, row.eventAwayScoreGame!!.visibility))
    }
}
