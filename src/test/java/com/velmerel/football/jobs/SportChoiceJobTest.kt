/*
 * Checks the main screen's sport chooser end to end, with AppHarness serving data and Robolectric
 * running the activity. The test opens the chooser, turns one sport off and lays the grid out by
 * hand to read its cells. It then clicks the handball cell and checks that the chosen sport, the
 * chooser's visibility, the main fragment and the live-country list all follow.
 */
package com.velmerel.football.jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Sports
import com.velmerel.football.navigation.menu.result.ResultFragment
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import com.velmerel.football.AppHarness
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SportChoiceJobTest {

    @Test
    fun chooserOffersOnlyEnabledSportsAndSwitchingReloads() {
        val app = AppHarness()
        try {
            val main = app.start()
            // Kept so the test can later prove that the switch put a new fragment in the container
            // rather than reusing this one.
            val before = main.supportFragmentManager.findFragmentById(R.id.main_container)
            main.findViewById<View>(R.id.change_sport_zone).performClick()
            assertEquals(View.VISIBLE, main.findViewById<View>(R.id.sport_choose_container).visibility)

            // The grid is laid out only after this change, so the cells read below are checked
            // against the enabled sports as they stand now.
            Sports.setSportEnabled(main, 3, false)
            val grid = main.findViewById<RecyclerView>(R.id.sport_choose_fragment_recycler_view)
            // A fixed 1080-wide, 4000-tall exact size gives the RecyclerView room to create a
            // child for every cell, since it only makes children for the area it fills.
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 4000)
            val cells = (0 until grid.childCount).map { grid.getChildAt(it) }
            val names = cells.map { it.findViewById<android.widget.TextView>(R.id.sport_choose_cell_name).text.toString() }
            // The expected count comes from the configured order minus the disabled sports, so the
            // test does not depend on how many sports exist.
            val expected = Sports.getOrderListSports(main).filter { Sports.isSportEnabled(main, it) }
            assertEquals(expected.size, names.size)
            assertTrue(main.getString(R.string.SPORT_BASKETBALL) !in names)

            // If the handball cell were missing, indexOf would give -1 and the lookup would throw
            // before any assertion.
            cells[names.indexOf(main.getString(R.string.SPORT_HANDBALL))].performClick()
            // Lets the queued reload and network work finish before the new state is checked.
            app.idle()
            assertEquals(8, ServiceConfig.sportId)
            assertEquals(View.GONE, main.findViewById<View>(R.id.sport_choose_container).visibility)
            val after = main.supportFragmentManager.findFragmentById(R.id.main_container)
            assertTrue(after is ResultFragment)
            assertNotSame(before, after)
            // The time is read after idling, so "running" (state 2) means running at the moment
            // the screen is inspected.
            val now = java.time.Instant.now().epochSecond
            val shown = Screen.texts(main.window.decorView)
            // Only presence anywhere in the visible texts is checked here, not position or count.
            for (country in app.server.world.eventsOf(8).filter { it.at(now).state == 2 }.map { it.season.comp.country.name }) {
                assertTrue(country in shown)
            }
        } finally {
            app.stop()
        }
    }
}
