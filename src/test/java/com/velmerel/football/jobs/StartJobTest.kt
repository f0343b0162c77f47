/*
 * Checks what the app shows right after starting through AppHarness. The sport selected at start
 * must be the first enabled one in the configured order, and the main container must hold a
 * ResultFragment. The test then matches the per-country live counts on screen against the events
 * the data server reports as running.
 */
package com.velmerel.football.jobs

import com.velmerel.football.AppHarness
import com.velmerel.football.R
import com.velmerel.football.managers.Sports
import com.velmerel.football.navigation.menu.result.ResultFragment
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartJobTest {

    @Test
    fun splashHandsOverToTheMainScreenShowingTheFirstEnabledSportsLiveMatches() {
        val app = AppHarness()
        try {
            val main = app.start()
            // The expected sport is computed from Sports, so it still holds if the order or the
            // enabled set changes.
            val firstEnabled = Sports.getOrderListSports(main).first { Sports.isSportEnabled(main, it) }
            assertEquals(firstEnabled, ServiceConfig.sportId)
            assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is ResultFragment)

            // Each country with a match under way shows how many are live.
            val now = java.time.Instant.now().epochSecond
            val live = app.server.world.eventsOf(firstEnabled).filter { it.at(now).state == 2 }
            // Guards against a vacuous pass: with no live events, the loop below would check
            // nothing.
            assertTrue(live.isNotEmpty())
            val shown = Screen.texts(main.window.decorView)
            for ((country, events) in live.groupBy { it.season.comp.country.name }) {
                // The count is expected as the very next visible text after the country name in
                // screen order; for example, "France" at index 4 needs "3" at index 5 when three
                // French events are live.
                assertEquals(events.size.toString(), shown[shown.indexOf(country) + 1])
            }
        } finally {
            app.stop()
        }
    }
}
