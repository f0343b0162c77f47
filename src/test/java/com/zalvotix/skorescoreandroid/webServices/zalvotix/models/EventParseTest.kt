/*
 * Parses an Event from a JSON string with lenient Gson and checks the mapped fields, the nested
 * home team and the previous events.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EventParseTest {

    @Test
    fun eventParsesWithItsStateTabsAndPreviousEvents() {
        val json = """{"id": 9, "state": 2, "tabs": [5, 42, 5], "coverage": 1,
            "homeTeam": {"id": 1, "name": "Home"}, "previousEvents": [{"id": 8, "state": 3}]}"""
        val event = GsonBuilder().setLenient().create().fromJson(json, Event::class.java)

        assertEquals(Event.State.RUNNING, event.state)
        // The three codes in the JSON come out as two tabs.
        assertEquals(listOf(Event.DataType.ODDS, Event.DataType.ALL), event.tabs)
        // The JSON key coverage lands in the field coverage_2.
        assertEquals(1, event.coverage_2)
        assertEquals("Home", event.homeTeam!!.name)
        // Previous events are parsed as full Events, so their state codes map the same way.
        assertEquals(Event.State.FINISHED, event.previousEventsList[0].state)
        // An Event built without JSON reports State.Unknown.
        assertEquals(Event.State.Unknown, Event().state)
    }
}
