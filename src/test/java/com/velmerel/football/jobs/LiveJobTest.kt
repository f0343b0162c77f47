/*
 * Drives the live screen from the program's start. The test checks that the matches the
 * data-server world has running now are listed, and that the list reloads both on its own once the
 * refresh interval setting has passed and on a pull. It then checks that tapping a row opens that
 * match's card. Rows and their texts are read through Screen's helpers.
 */
package com.velmerel.football.jobs

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.velmerel.football.navigation.menu.live.LiveFragment
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveJobTest {

    /**
     * The rows of the live list. shown() flattens their texts, so a team's name can be looked up
     * across the whole list at once.
     */
    private fun rows(main: MainActivity) = Screen.rows(main.findViewById<RecyclerView>(R.id.live_fragment_event_list))

    private fun shown(main: MainActivity) = rows(main).flatMap { Screen.texts(it) }

    @Test
    fun liveListRefreshesOnTheIntervalAndOnPullAndOpensTheTappedMatch() {
        val app = AppHarness()
        try {
            val main = app.start()
            main.findViewById<View>(R.id.nav_live).performClick()
            app.idle()
            val now = java.time.Instant.now().epochSecond
            // Takes the sport-1 events whose state at this moment is 2, the ones the list must
            // show. At least three are needed: one is removed for the timer check, one for the
            // pull check, and one is tapped.
            val live = app.server.world.eventsOf(1).filter { it.at(now).state == 2 }
            assertTrue(live.size >= 3)
            assertTrue(shown(main).containsAll(live.map { it.home.name }))

            // The refresh interval is a setting in seconds; the list reloads once it has passed.
            val settings = main.getSharedPreferences("settings", Context.MODE_PRIVATE)
            // An interval of 1 second. The 60 idle rounds sleep 50 ms each, about 3 s in all, so
            // the list has time to reload and drop the match just removed from the world.
            settings.edit().putInt("refreshFrequency", 1).commit()
            app.server.world.events.remove(live[0].id)
            app.idle(60)
            assertTrue(live[0].home.name !in shown(main))

            // A 600-second interval keeps the timer from reloading during this step. If live[1]
            // disappears, it can only be because of the pull handled by onRefresh.
            settings.edit().putInt("refreshFrequency", 600).commit()
            app.server.world.events.remove(live[1].id)
            (main.supportFragmentManager.findFragmentById(R.id.main_container) as LiveFragment).onRefresh()
            app.idle()
            assertTrue(live[1].home.name !in shown(main))

            // Taps the row showing live[2]'s home team. The card it opens must hold a soccer event
            // fragment whose "event" argument has the same id.
            rows(main).first { live[2].home.name in Screen.texts(it) }.performClick()
            app.idle()
            val card = main.supportFragmentManager.findFragmentByTag(RecordDialogFragment.TAG) as RecordDialogFragment
            val event = card.childFragmentManager.findFragmentById(R.id.record_fragment_container)
            assertTrue(event is EventFragmentSoccer)
            assertEquals(live[2].id, event!!.requireArguments().getParcelable<Event>("event")!!.id)
        } finally {
            app.stop()
        }
    }
}
