/*
 * Checks the refresh decision in EventUtils.shouldRefresh on events parsed with Gson. State 2 and
 * a missing state refresh, and state 3 does not. State 1 refreshes only within five minutes of its
 * start, or when it has no date. The device zone and the app setting are both pinned to GMT, so
 * epoch-second dates compare with the current clock without any offset.
 */
package com.zalvotix.skorescoreandroid.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event;

import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

public class EventUtilsTest {

    private final TimeZone savedZone = TimeZone.getDefault();
    private final DateTimeZone savedJodaZone = DateTimeZone.getDefault();

    @Before
    public void deviceAndSettingAtGmt() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        DateTimeZone.setDefault(DateTimeZone.UTC);
        // Matches the GMT device, so no setting-to-device shift is applied.
        Configs.TIME_ZONE = 0;
    }

    @After
    public void restore() {
        TimeZone.setDefault(savedZone);
        DateTimeZone.setDefault(savedJodaZone);
    }

    private static Event event(String json) {
        return new Gson().fromJson(json, Event.class);
    }

    /**
     * Epoch seconds counted from now, the unit the "date" field carries in these bodies.
     */
    private static long inSeconds(int seconds) {
        return System.currentTimeMillis() / 1000 + seconds;
    }

    @Test
    public void runningAndUnknownEventsRefresh() {
        assertTrue(EventUtils.shouldRefresh(event("{\"state\":2}")));
        assertTrue(EventUtils.shouldRefresh(event("{}")));
    }

    @Test
    public void upcomingEventRefreshesOnlyWithinFiveMinutesOfItsStart() {
        // 60 seconds ahead is inside the five-minute window, and 3600 seconds is outside it.
        assertTrue(EventUtils.shouldRefresh(event("{\"state\":1,\"date\":" + inSeconds(60) + "}")));
        assertFalse(EventUtils.shouldRefresh(event("{\"state\":1,\"date\":" + inSeconds(3600) + "}")));
        // An upcoming event with no date still refreshes.
        assertTrue(EventUtils.shouldRefresh(event("{\"state\":1}")));
    }

    @Test
    public void finishedEventDoesNotRefresh() {
        assertFalse(EventUtils.shouldRefresh(event("{\"state\":3}")));
    }
}
