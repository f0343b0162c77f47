/*
 * Runs the watch program under Robolectric with the "watch" qualifier, through WearHarness, which
 * supplies a data server and a phone token. Each test starts a watch screen, reads its pager or
 * list, and follows clicks into the statistics, highlights and event activities, with wear.next
 * returning the activity each click started. The helper followed() gives the expected matches:
 * today's events of the first competition of sports 1 and 3. The last test starts without a token,
 * then points the widget web service at a stopped server to reach the error path.
 */
package com.velmerel.football.jobs

import android.support.wearable.view.GridViewPager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.LiveFootball
import com.velmerel.football.R
import com.velmerel.football.WearDataLayer
import com.velmerel.football.WearHarness
import com.velmerel.football.controller.EventActivity
import com.velmerel.football.controller.EventHighlightsActivity
import com.velmerel.football.controller.EventStatsActivity
import com.velmerel.football.controller.HighlightsActivity
import com.velmerel.football.controller.StatActivity
import com.velmerel.football.model.WSMatch
import com.velmerel.football.services.WebservicesListMatchs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.dataserver.DataServer

/** The watch program's jobs, from its starts (WearHarness): the phone's token follows a soccer and a basketball competition. */
@RunWith(RobolectricTestRunner::class)
// The watch's application class installs the default EventBus as it loads, which the phone's tests have already made
// in their sandbox (on a watch this class comes first): instrumenting the EventBus package gives the watch a sandbox
// of its own.
@Config(application = LiveFootball::class, qualifiers = "watch", instrumentedPackages = ["org.greenrobot.eventbus"])
class WearJobTest {

    /** Today's events of the competitions the token follows, as the data server has them. */
    private fun followed(wear: WearHarness) = listOf(1, 3).flatMap { sport ->
        wear.server.world.eventsOf(sport).filter { it.season.comp === wear.server.world.compsOf(sport).first() && wear.server.world.dayOf(it) == wear.server.world.today() }
    }

    @Test
    fun watchListsTheTokensMatchesOfBothSportsRunningFirst() {
        val wear = WearHarness()
        try {
            val pager = wear.startWatch().findViewById<GridViewPager>(R.id.pager)
            val adapter = pager.adapter!!
            // The pager has one row per match, and column 0 of each row carries that match as a
            // parcelable argument, so this reads the whole list without touching the screen.
            val matches = (0 until adapter.rowCount).map { adapter.getFragment(it, 0).arguments.getParcelable<WSMatch>(WSMatch.KEY_BUNDLE)!! }
            val expected = followed(wear)
            // Ids are sorted so that only membership is compared here; ordering is checked
            // separately below.
            assertEquals(expected.map { it.id }.sorted(), matches.map { it.id }.sorted())
            assertEquals(setOf(1, 3), matches.map { it.sportId }.toSet())
            // takeWhile collects the leading run of running matches. For states [2,2,1,3] it takes
            // two and the rest holds no 2, which passes. For [2,1,2] it takes one and a 2 remains,
            // which fails.
            val running = matches.takeWhile { it.state == 2 }
            assertTrue(running.isNotEmpty() && matches.drop(running.size).none { it.state == 2 })
        } finally {
            wear.stop()
        }
    }

    @Test
    fun scorePageShowsTheMatchAndItsStatisticsPageOpensBothTeamsStatistics() {
        val wear = WearHarness()
        try {
            val watch = wear.startWatch()
            val pager = watch.findViewById<GridViewPager>(R.id.pager)
            // Row 0 is read because the ordering above puts a running match first.
            val match = pager.adapter!!.getFragment(0, 0).arguments.getParcelable<WSMatch>(WSMatch.KEY_BUNDLE)!!
            // a running soccer match: its total (slot 6 of the data server's scores)
            assertEquals(listOf(1, 2), listOf(match.sportId, match.state))
            // The score text is built from score6's home and away values joined by a dash, for
            // example "2-1", and compared with the three views in screen order.
            assertEquals(listOf(match.homeTeam.name, "${match.scores.score6.home}-${match.scores.score6.away}", match.awayTeam.name),
                Screen.textsOf(watch.window.decorView, R.id.home_name, R.id.score, R.id.away_name))

            // Jumps without animation to the last column of row 0, where the statistics button is
            // expected; idle(2) lets the page settle before the click.
            pager.setCurrentItem(0, pager.adapter!!.getColumnCount(0) - 1, false)
            wear.idle(2)
            watch.findViewById<View>(R.id.button_stat).performClick()
            val stats = wear.next(watch, StatActivity::class.java).window.decorView
            // soccer shows only its main statistics, each with both teams' counts
            assertEquals(listOf("Ball possession", "Corners"), Screen.textsOf(stats, R.id.stat_title))
            // The first two home and away texts in screen order are taken as possession, which
            // must add up to 100, for example 55 and 45.
            val possession = Screen.textsOf(stats, R.id.stat_home, R.id.stat_away).take(2).map { it.toInt() }
            assertEquals(100, possession.sum())
        } finally {
            wear.stop()
        }
    }

    @Test
    fun highlightsPageOpensTheMatchsGoalsAndCards() {
        val wear = WearHarness()
        try {
            val watch = wear.startWatch()
            val pager = watch.findViewById<GridViewPager>(R.id.pager)
            val match = pager.adapter!!.getFragment(0, 0).arguments.getParcelable<WSMatch>(WSMatch.KEY_BUNDLE)!!
            // Column 1 of row 0 holds the highlights button.
            pager.setCurrentItem(0, 1, false)
            wear.idle(2)
            watch.findViewById<View>(R.id.button_highlight).performClick()
            val screen = wear.next(watch, HighlightsActivity::class.java).window.decorView
            // Only highlights of types 1, 2, 3 and 5 are expected on screen, each shown as its
            // minute with an apostrophe, for example 23 becoming "23'".
            val shown = match.highlights.filter { it.type in listOf(1, 2, 3, 5) }
            assertTrue(shown.isNotEmpty())
            assertEquals(shown.map { "${it.minutes}'" }, Screen.textsOf(screen, R.id.highlights_time))
            val first = shown[0]
            // The team label comes from matching the highlight's team id against the home team,
            // falling back to the away team.
            val team = if (first.team == match.homeTeam.id) match.homeTeam.name else match.awayTeam.name
            assertEquals("${first.player.name} ($team)", Screen.textsOf(screen, R.id.highlights_player)[0])
        } finally {
            wear.stop()
        }
    }

    @Test
    fun kotlinListOpensAnEventThenItsHighlightsAndStatistics() {
        val wear = WearHarness()
        try {
            val host = wear.startEvents()
            val rows = WearHarness.rows(host)
            // One more row than followed events is expected, so the first row is skipped below
            // when looking for an event cell.
            assertEquals(followed(wear).size + 1, rows.size)
            // A home score other than "-" marks an event that has a score to show.
            val row = rows.drop(1).first { Screen.textsOf(it, R.id.event_list_event_cell_home_score) != listOf("-") }
            val home = Screen.textsOf(row, R.id.event_list_event_cell_home_name)[0]
            row.performClick()
            val event = wear.next(host, EventActivity::class.java)
            assertEquals(listOf(home), Screen.textsOf(event.window.decorView, R.id.home_name))

            event.findViewById<View>(R.id.event_highlights_view).performClick()
            val highlights = wear.next(event, EventHighlightsActivity::class.java).window.decorView
            assertTrue(Screen.textsOf(highlights, R.id.highlights_player).isNotEmpty())

            // The click is made on the event activity again after the highlights screen has
            // opened, so both detail screens start from the same event.
            event.findViewById<View>(R.id.event_stats_view).performClick()
            val stats = wear.next(event, EventStatsActivity::class.java)
            val list = stats.findViewById<RecyclerView>(R.id.stat_list_recycler_view)
            // Screen.rows lays out the list so its cells exist before their titles are read.
            assertTrue(Screen.rows(list).flatMap { Screen.textsOf(it, R.id.event_detail_stat_stat_title) }.isNotEmpty())
        } finally {
            wear.stop()
        }
    }

    @Test
    fun withoutATokenTheWatchAsksForThePhoneAndAFailedLoadShowsTheNetworkError() {
        val wear = WearHarness()
        try {
            // Without a token, the watch shows the launch message and keeps the pager hidden.
            val watch = wear.startWatch(token = null)
            val message = watch.findViewById<TextView>(R.id.error_message)
            assertEquals(watch.getString(R.string.WATCH_ANDROID_TEXT_LAUNCH), message.text.toString())
            assertEquals(View.GONE, watch.findViewById<View>(R.id.pager).visibility)

            // the widget's server can't be reached
            WebservicesListMatchs.BASE_URL = DataServer.start(0).also { it.stop() }.url() + "WebServices.php?Operation=Widget&"
            // Delivering the token as a data-layer change starts the load that is expected to
            // fail.
            watch.onDataChanged(WearDataLayer.tokenItem(wear.token))
            // Idles longer than the other tests so the failed request can finish and post its
            // error.
            wear.idle(60)
            assertEquals(watch.getString(R.string.NETWORK_ERROR), message.text.toString())
            assertEquals(View.GONE, watch.findViewById<View>(R.id.pager).visibility)
        } finally {
            wear.stop()
        }
    }
}
