/*
 * Reduces a millisecond timestamp to day, month and year in the default time zone, and compares
 * two such dates.
 */
package com.zalvotix.skorescoreandroid.utils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class DateCustom {

    private int day;
    private int month;
    private int year;

    public DateCustom(final long timestamp) {
        Calendar cal = Calendar.getInstance();
        Timestamp tmst  = new Timestamp(timestamp);

        Date date = new Date(tmst.getTime());
        cal.setTime(date);

        this.day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so January is 0.
        this.month = cal.get(Calendar.MONTH);
        this.year = cal.get(Calendar.YEAR);
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    /**
     * Both arguments must be non-null. Time of day is ignored, so 00:01 and 23:59 on one day
     * compare equal.
     */
    public static boolean isSameDate(DateCustom date1, DateCustom date2) {
        return date1.getDay() == date2.getDay() && date1.getMonth() == date2.getMonth() && date1.getYear() == date2.getYear();
    }

}
