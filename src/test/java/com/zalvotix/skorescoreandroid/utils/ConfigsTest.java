/*
 * Checks the time-zone setting in Configs on a device pinned to GMT+1, in both the java.util and
 * the Joda defaults. With no stored choice the device offset of 3600 seconds is used and
 * getOffsetGMT is 0. A chosen zone of 3 hours is stored, becomes TIME_ZONE 10800, and shifts
 * server times by the gap to the device zone. Both defaults are JVM-wide, so they are saved when
 * the test object is built and restored after each test.
 */
package com.zalvotix.skorescoreandroid.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigsTest {

    private final TimeZone savedZone = TimeZone.getDefault();
    private final DateTimeZone savedJodaZone = DateTimeZone.getDefault();

    @Before
    public void deviceAtGmtPlusOne() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        // Joda keeps its own default zone, so it is pinned as well for the LocalDateTime used
        // below.
        DateTimeZone.setDefault(DateTimeZone.forOffsetHours(1));
    }

    @After
    public void restore() {
        TimeZone.setDefault(savedZone);
        DateTimeZone.setDefault(savedJodaZone);
    }

    @Test
    public void withoutSettingTheDeviceZoneIsUsedAndTimesAreNotShifted() {
        // Sets the shared static the way the app would, so getOffsetGMT sees the device value and
        // not one left over from another test.
        Configs.TIME_ZONE = Configs.getTimeZone(RuntimeEnvironment.getApplication());

        assertEquals(3600, Configs.TIME_ZONE);
        // Offset = setting − device = 3600 − 3600 = 0 seconds.
        assertEquals(0L, Configs.INSTANCE.getOffsetGMT());
    }

    @Test
    public void aChosenZoneIsStoredAndShowsServerTimesInThatZone() {
        // 3 is in hours; it is stored as 3 × 3600 = 10800 seconds.
        Configs.setTimeZone(RuntimeEnvironment.getApplication(), 3);

        assertEquals(10800, Configs.getTimeZone(RuntimeEnvironment.getApplication()));
        // setTimeZone also updates the static, so the offset is 10800 − 3600 = 7200 seconds.
        // Midnight GMT read in the GMT+1 Joda zone is 01:00, and two more hours make 03:00.
        assertEquals(10800, Configs.TIME_ZONE);
        // Midnight GMT, turned into a local time the way the models do, reads 03:00.
        assertEquals(3, new LocalDateTime((0L + Configs.INSTANCE.getOffsetGMT()) * 1000).getHourOfDay());
    }
}
