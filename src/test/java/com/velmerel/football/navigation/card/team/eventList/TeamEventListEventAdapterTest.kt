/*
 * Robolectric tests of which row of a team's event list the adapter reports as the last event. The
 * adapter is given events with only a date set, and its reported position is checked for mixed,
 * all-future and empty lists.
 */
package com.velmerel.football.navigation.card.team.eventList

import android.app.Application
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeamEventListEventAdapterTest {

    /**
     * One day in seconds, 86,400; event dates here are epoch seconds.
     */
    private val day = 24 * 3600L
    /**
     * Read once per test instance, so every date in one list is relative to the same instant.
     */
    private val now = System.currentTimeMillis() / 1000

    private fun adapterWith(vararg dates: Long): TeamEventListEventAdapter {
        val adapter = TeamEventListEventAdapter(1)
        // Only date is set on each Event; the other fields keep their defaults.
        adapter.setEventList(dates.map { d -> Event().apply { date = d } })
        return adapter
    }

    @Test
    fun lastEventIsTheMostRecentPastOneOfTheNewestFirstList() {
        // Sorted newest first: +2d, +1d, -1d, -2d; the most recent past event is at index 2.
        assertEquals(2, adapterWith(now - 2 * day, now + day, now - day, now + 2 * day).getLastEventPosition())
    }

    @Test
    fun withNoPastEventTheLastIndexIsGiven() {
        // Two future events sort to positions 0 and 1, so 1 is the last index. An empty list gives
        // 0.
        assertEquals(1, adapterWith(now + day, now + 2 * day).getLastEventPosition())
        assertEquals(0, adapterWith().getLastEventPosition())
    }
}
