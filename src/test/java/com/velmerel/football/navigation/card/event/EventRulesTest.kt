/*
 * Builds match events from JSON with Gson and checks the rules the app applies to them: which tabs
 * each sport's detail adapter lists and which page each tab opens, how raw tab and state numbers
 * map to enums, when an event refreshes, how substitutes are linked, and what the odds page, a
 * reused highlight row and the match card header show. Most tests need only Robolectric
 * activities, but the header test starts the whole app through AppHarness and drives the card's
 * display() directly. That test must idle the main looper before looking up the card, and must
 * stop the harness in its finally block.
 */
package com.velmerel.football.navigation.card.event

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.velmerel.football.AppHarness
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.event.adapter.*
import com.velmerel.football.navigation.card.event.highlight.EventHighlightFragment
import com.velmerel.football.navigation.card.event.highlight.soccer.EventHighlightAdapterSoccer
import com.velmerel.football.navigation.card.event.odds.EventOddsFragment
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.DataType.*
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.time.Instant

/** Rules of the match card: each sport's tabs and the page each data type opens, the event's tab list, states and refresh, the header's state and score texts. */
@RunWith(RobolectricTestRunner::class)
class EventRulesTest {

    /**
     * Parses with a fresh Gson each call, so each case spells out just the fields it is about.
     */
    private fun event(json: String) = Gson().fromJson(json, Event::class.java)

    @Test
    fun eachSportOffersItsTabsAndEachTabOpensItsPage() {
        // The adapters take a FragmentManager, so a set-up activity supplies a real one.
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        // Factories rather than instances, so each case below gets a fresh adapter that no earlier
        // event has been set on.
        val adapters = mapOf<String, () -> EventDetailAdapter>(
            "Soccer" to { EventDetailAdapterSoccer(ctx, fm) }, "Tennis" to { EventDetailAdapterTennis(ctx, fm) },
            "Basketball" to { EventDetailAdapterBasketball(ctx, fm) }, "Rugby" to { EventDetailAdapterRugby(ctx, fm) },
            "Football" to { EventDetailAdapterFootball(ctx, fm) }, "Baseball" to { EventDetailAdapterBaseball(ctx, fm) },
            "Handball" to { EventDetailAdapterHandball(ctx, fm) }, "Volley" to { EventDetailAdapterVolley(ctx, fm) },
            "Hockey" to { EventDetailAdapterHockey(ctx, fm) }, "Futsal" to { EventDetailAdapterFutsal(ctx, fm) },
            "PingPong" to { EventDetailAdapterPingPong(ctx, fm) }, "Badminton" to { EventDetailAdapterBadminton(ctx, fm) })
        // Expected list for sports missing from withAll; for example, Rugby given every tab lists
        // just these six.
        val common = listOf(HIGHLIGHT, STATISTIC, PRONOSTIC, ODDS, VIDEO, RANKING)
        val withAll = mapOf(
            "Soccer" to listOf(HIGHLIGHT, COMMENT, STATISTIC, COMPOSITION, PRONOSTIC, ODDS, VIDEO, RANKING, NEWS),
            "Futsal" to listOf(HIGHLIGHT, COMMENT, STATISTIC, COMPOSITION, PRONOSTIC, ODDS, VIDEO, RANKING),
            "Tennis" to listOf(HIGHLIGHT, COMMENT, STATISTIC, PRONOSTIC, ODDS, VIDEO, RANKING),
            "Badminton" to listOf(HIGHLIGHT, COMMENT, STATISTIC, PRONOSTIC, ODDS, VIDEO, RANKING))
        // Expected page class per data type; a type missing here, such as STATISTIC, falls back to
        // the sport's own class, e.g. EventStatFragmentHockey.
        val pages = mapOf(HIGHLIGHT to "EventHighlightFragment", COMMENT to "EventCommentFragment", COMPOSITION to "EventCompoFragment",
            PRONOSTIC to "EventPronoFragment", ODDS to "EventOddsFragment", VIDEO to "EventVideoFragment", RANKING to "EventRankingFragment", NEWS to "EventNewsFragment")
        for ((sport, make) in adapters) {
            // A finished match with the score widget and news, listing every tab: the widget's highlights come first,
            // then the tabs this sport knows in the event's order, news last; each tab opens its page.
            var a = make()
            // State 3 is FINISHED, per the mapping checked in the next test.
            a.setEvent(event("""{"id":1,"state":3,"isWidget":1,"hasNews":true,"tabs":[0,1,2,3,4,5,6,7,8,9]}"""))
            assertEquals(sport, withAll[sport] ?: common, a.availableDataTypes)
            // getItem is asked by index, so the page order must match availableDataTypes one to
            // one.
            a.availableDataTypes.forEachIndexed { i, t -> assertEquals("$sport $t", pages[t] ?: "EventStatFragment$sport", a.getItem(i).javaClass.simpleName) }
            // A match to come has no widget highlights: the tabs keep the event's order, unknown or unused ones left out.
            a = make()
            // State 1 is INCOMMING; the repeated 4 yields PRONOSTIC once, and 8 yields nothing
            // here.
            a.setEvent(event("""{"id":1,"state":1,"isWidget":1,"tabs":[4,7,8,5,0,4]}"""))
            // Only these five sports keep HIGHLIGHT; it lands last because 0 comes last among the
            // tabs that are kept.
            val highlights = sport in listOf("Soccer", "Rugby", "Football", "Hockey", "Futsal")
            assertEquals(sport, listOf(PRONOSTIC, RANKING, ODDS) + if (highlights) listOf(HIGHLIGHT) else listOf(), a.availableDataTypes)
        }
    }

    @Test
    fun eventTabsStatesRefreshAndSubstitutes() {
        // Five raw values become three: the repeated 5 gives a single ODDS, and the out-of-range
        // 42 and -1 leave one ALL between ODDS and HIGHLIGHT.
        assertEquals(listOf(ODDS, ALL, HIGHLIGHT), event("""{"tabs":[5,42,5,-1,0]}""").tabs)
        // Both ends of the range, 0 and 12, map to Unknown.
        assertEquals(listOf(State.Unknown, State.INCOMMING, State.RUNNING, State.FINISHED, State.DELAYED, State.ABORT_1, State.ABORT_2,
            State.INTERUPT, State.ABORT, State.CANCELED, State.WITHDRAW_1, State.WITHDRAW_2, State.Unknown), (0..12).map { Event.getStateFromInt(it) })
        // Dates are epoch seconds taken from the real clock, because the kick-off check is
        // relative to the current time.
        val now = Instant.now().epochSecond
        // A running match refreshes; a match to come only from five minutes before kick-off; a finished one never.
        assertTrue(event("""{"state":2}""").shouldRefresh())
        // Kick-off in 3600 s (60 minutes) is outside the five-minute window; the next case, at 120
        // s, is inside it.
        assertFalse(event("""{"state":1,"date":${now + 3600}}""").shouldRefresh())
        assertTrue(event("""{"state":1,"date":${now + 120}}""").shouldRefresh())
        assertFalse(event("""{"state":3}""").shouldRefresh())
        // 125 seconds of live time give minute 2 (125 / 60 rounded down); with no live time the
        // minute is null.
        assertEquals(2, event("""{"liveTime":125}""").getMinuteFromLiveTime())
        assertNull(event("{}").getMinuteFromLiveTime())
        // A substitute is linked back to the starter he replaced.
        val e = event("""{"homeLineUp":{"playerList":[{"player":{"id":1,"name":"A"},"subplayer":{"id":2}}],"substituteList":[{"player":{"id":2}},{"player":{"id":3}}]}}""")
        // The link is filled in only by this call: starter A names subplayer id 2, which matches
        // the first substitute, while id 3 matches no starter.
        e.refreshSubList()
        assertEquals("A", e.homeLineUp!!.substituteList!![0].subPlayer!!.name)
        assertNull(e.homeLineUp!!.substituteList!![1].subPlayer)
    }

    @Test
    fun oddsPageOfAMatchWithoutOdds() {
        // A match with no odds offered: the page says so instead of failing on the empty category list.
        val fm = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().supportFragmentManager
        // An empty category list rather than a missing one, so the page sees a list that has no
        // entries.
        val page = EventOddsFragment.getInstance(event("""{"id":1,"state":1,"oddsCategoryList":[]}"""), 1)
        // commitNow creates the view at once, so requireView below does not fail.
        fm.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.event_detail_odds_fragment_no_data).visibility)
    }

    @Test
    fun highlightRowReusedForAGoalWithoutScorer() {
        // A booking, then a goal whose scorer is not known: the row the booking used shows no player for the goal.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The listener does nothing; the test only binds rows and never clicks.
        val adapter = EventHighlightAdapterSoccer(object : EventHighlightFragment.PlayerClick {
            override fun onPlayerClick(id: Int) {}
            override fun onError() {}
        }, 1)
        adapter.setEvent(event("""{"id":1,"state":3,"homeTeam":{"id":1,"name":"H"},"awayTeam":{"id":2,"name":"A"},
            "highlights":[{"id":1,"type":2,"minutes":10,"team":1,"player":{"id":5,"name":"Ann"}},{"id":2,"type":1,"minutes":30,"team":1}]}"""))
        // One holder, built for the first item's view type and bound twice, stands in for a
        // recycled row; the second bind has to clear the name "Ann" left by the first.
        val row = adapter.onCreateViewHolder(android.widget.FrameLayout(activity), adapter.getItemViewType(0))
        adapter.onBindViewHolder(row, 0)
        adapter.onBindViewHolder(row, 1)
        assertEquals("", row.itemView.findViewById<TextView>(R.id.event_detail_highlight_cell_home_player).text.toString())
    }

    @Test
    fun headerStateAndScoreTexts() {
        // start and stop are paired through finally, so a failing assertion still shuts the
        // harness down.
        val app = AppHarness()
        try {
            val main = app.start()
            // With frames paused, only the looper idling below moves the UI forward.
            ShadowChoreographer.setPaused(true)
            val w = app.server.world
            // Takes the first sport-1 event dated yesterday in the stub world; first throws if
            // there is none.
            val ev = w.eventsOf(1).first { w.dayOf(it) == w.today().minusDays(1) }
            // The stub's view is sent through JSON so the card receives the app's own Event model.
            main.openEvent(Gson().fromJson(Gson().toJson(stubs.dataserver.Views(w).event(ev)), Event::class.java), 1)
            // Fifteen rounds of 20 ms looper time plus 30 ms of real sleep, about 750 ms in all,
            // let queued work settle before the card is looked up.
            repeat(15) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); Thread.sleep(30) }
            // The card is the last EventFragment inside the record dialog's child fragments.
            val card = (main.supportFragmentManager.findFragmentByTag(RecordDialogFragment.TAG) as RecordDialogFragment)
                .childFragmentManager.fragments.filterIsInstance<EventFragment>().last()
            val v = card.requireView()
            // Keeps the opened event's id and start date and fixed team names, and redraws the
            // card from whatever JSON a case adds.
            fun show(json: String) { card.mEvent = event("""{"id":${ev.id},"date":${ev.start},"homeTeam":{"id":1,"name":"H"},"awayTeam":{"id":2,"name":"A"},$json}"""); card.display() }
            fun text(id: Int) = v.findViewById<TextView>(id).text.toString()
            val now = Instant.now().epochSecond
            // Trace for state 3: the state line reads the 4–3 under "5", and the 90-minute line
            // and the main score read the 2–2 under "3".
            val s = """"scores":{"1":{"home":1,"away":0},"2":{"home":1,"away":0},"3":{"home":2,"away":2},"4":{"home":0,"away":0},"5":{"home":4,"away":3},"6":{"home":2,"away":2}}"""

            // Finished: penalties come before extra time, the 90 minutes' score is shown after extra time, the half's otherwise.
            show(""""state":3,$s""")
            assertEquals(main.getString(R.string.EVENT_TIME_END_PENALTY, "4", "3"), text(R.id.event_state))
            assertEquals(main.getString(R.string.EVENT_SCORE_PERIOD, 90, "2", "2"), text(R.id.event_score_period))
            assertEquals("2" to "2", text(R.id.event_home_team_score) to text(R.id.event_away_team_score))
            // Dropping "5" leaves no penalty score, so the match ends after extra time.
            show(""""state":3,${s.replace(""","5":{"home":4,"away":3}""", "")}""")
            assertEquals(main.getString(R.string.EVENT_TIME_END_EXTRA_TIME), text(R.id.event_state))
            // With only "1" and "6", the period line falls back to the 45-minute 1–0.
            show(""""state":3,"scores":{"1":{"home":1,"away":0},"6":{"home":3,"away":1}}""")
            assertEquals(main.getString(R.string.EVENT_TIME_END), text(R.id.event_state))
            assertEquals(main.getString(R.string.EVENT_SCORE_PERIOD, 45, "1", "0"), text(R.id.event_score_period))

            // Running: half time shows the half's score; past 45 minutes of the first half the clock stops at 45+.
            show(""""state":2,"period":2,"datePeriod":${now - 300},$s""")
            assertEquals(main.getString(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME), text(R.id.event_score_period))
            assertEquals(main.getString(R.string.EVENT_SCORE_PERIOD, 45, "1", "0"), text(R.id.event_state))
            // Fifty minutes into period 1 is past 45, so the clock shows 45 and a plus sign.
            show(""""state":2,"period":1,"datePeriod":${now - 50 * 60},$s""")
            assertEquals(main.getString(R.string.EVENT_TIME, 45) + "+", text(R.id.event_score_period))
            // Ten minutes and five seconds into period 3 gives 45 + 10 = 55; the extra seconds do
            // not add a minute.
            show(""""state":2,"period":3,"datePeriod":${now - 10 * 60 - 5},$s""")
            assertEquals(main.getString(R.string.EVENT_TIME, 55), text(R.id.event_score_period))
            // A match without live coverage shows the no-live mark instead of the count until it ends.
            show(""""state":2,"coverage":1,"period":3,"datePeriod":$now,$s""")
            assertEquals(View.VISIBLE to View.GONE, v.findViewById<View>(R.id.no_live_imageview).visibility to v.findViewById<View>(R.id.count_textView).visibility)
            // The same coverage once the match has finished: the mark is hidden and the count
            // shows again.
            show(""""state":3,"coverage":1,$s""")
            assertEquals(View.GONE to View.VISIBLE, v.findViewById<View>(R.id.no_live_imageview).visibility to v.findViewById<View>(R.id.count_textView).visibility)

            // Other states by name; a withdrawal names the side that goes through.
            for ((state, expected) in listOf(4 to main.getString(R.string.EVENT_TIME_DELAYED), 9 to main.getString(R.string.EVENT_TIME_CANCELED),
                    7 to main.getString(R.string.EVENT_TIME_INTERUPT), 10 to main.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1) + "2")) {
                show(""""state":$state,$s""")
                // The state number is the assertion message, so a failure names the case.
                assertEquals("$state", expected, text(R.id.event_state))
            }
        } finally {
            app.stop()
        }
    }
}
