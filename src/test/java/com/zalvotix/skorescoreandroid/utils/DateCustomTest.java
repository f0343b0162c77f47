/*
 * isSameDate compares calendar days, not instants. So 01:00 and 23:00 on one day count as the same
 * date, while 23:00 and midnight of the next day do not. Times are built in the JVM's default
 * zone.
 */
package com.zalvotix.skorescoreandroid.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class DateCustomTest {

    private static long at(int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.set leaves the milliseconds from "now" in place, which does not matter for a
        // day comparison.
        calendar.set(2024, Calendar.MARCH, day, hour, 0, 0);
        return calendar.getTimeInMillis();
    }

    @Test
    public void sameDayAtDifferentHoursIsTheSameDate() {
        assertTrue(DateCustom.isSameDate(new DateCustom(at(5, 1)), new DateCustom(at(5, 23))));
    }

    @Test
    public void nextDayIsNotTheSameDate() {
        assertFalse(DateCustom.isSameDate(new DateCustom(at(5, 23)), new DateCustom(at(6, 0))));
    }
}
