package com.velmerel.football

import android.support.wearable.view.GridViewPager
import android.view.View
import android.widget.TextView
import com.velmerel.football.controller.EventActivity
import com.velmerel.football.controller.EventHighlightsActivity
import com.velmerel.football.controller.EventStatsActivity
import com.velmerel.football.jobs.Screen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The watch program's starts, on a watch with its application (LiveFootball), against the data-server replacement
 * (WearHarness); each prints what the watch shows.
 * - `mvn -B -q -Pstart-wear test`: MainActivityWear gets the phone's token and shows the token's matches, one page a
 *   match (the pager moved down row by row, as a swipe does).
 * - `mvn -B -q -Pstart-wear-events test`: the Kotlin screens' list of the token's events; its first running or
 *   finished event is tapped (EventActivity), then that event's highlights and statistics.
 */
@RunWith(RobolectricTestRunner::class)
// The watch's application class installs the default EventBus as it loads, which the phone's tests have already made
// in their sandbox (on a watch this class comes first): instrumenting the EventBus package gives the watch a sandbox
// of its own.
@Config(application = LiveFootball::class, qualifiers = "watch", instrumentedPackages = ["org.greenrobot.eventbus"])
class StartWear {

    @Test
    fun watch() {
        val wear = WearHarness()
        try {
            val watch = wear.startWatch()
            val pager = watch.findViewById<GridViewPager>(R.id.pager)
            println("== MainActivityWear")
            Screen.texts(watch.window.decorView).forEach { println(it) }
            for (row in 1 until (pager.adapter?.rowCount ?: 0)) {
                pager.setCurrentItem(row, 0, false)
                wear.idle(2)
                println("--")
                Screen.texts(watch.window.decorView).forEach { println(it) }
            }
        } finally {
            wear.stop()
        }
    }

    @Test
    fun events() {
        val wear = WearHarness()
        try {
            val host = wear.startEvents()
            val rows = WearHarness.rows(host)
            println("== EventListAdapter")
            rows.forEach { println(Screen.texts(it).joinToString("  ")) }
            // the first event that has started (its score is shown)
            val row = rows.drop(1).first { it.findViewById<TextView>(R.id.event_list_event_cell_home_score).text != "-" }
            row.performClick()
            val event = wear.next(host, EventActivity::class.java)
            println("== EventActivity")
            Screen.texts(event.window.decorView).forEach { println(it) }
            event.findViewById<View>(R.id.event_highlights_view).performClick()
            println("== EventHighlightsActivity")
            Screen.texts(wear.next(event, EventHighlightsActivity::class.java).window.decorView).forEach { println(it) }
            event.findViewById<View>(R.id.event_stats_view).performClick()
            println("== EventStatsActivity")
            Screen.texts(wear.next(event, EventStatsActivity::class.java).window.decorView).forEach { println(it) }
        } finally {
            wear.stop()
        }
    }
}
