package com.zalvotix.skorescoreandroid.utils;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event;

import org.joda.time.LocalDateTime;

public abstract class EventUtils {
    /**
     * Unknown and RUNNING always refresh. INCOMMING refreshes with no date, or from five minutes
     * before its local start time: a 20:00 start refreshes from 19:55. Any other state returns
     * false.
     */
    public static boolean shouldRefresh(Event event) {
        boolean shouldRefresh = false;
        if (event.getState() == Event.State.Unknown) {
            shouldRefresh = true;
        } else if (event.getState() == Event.State.RUNNING) {
            shouldRefresh = true;
        } else if (event.getState() == Event.State.INCOMMING) {
            if(event.getDate() == null) {
                shouldRefresh = true;
            } else {
                shouldRefresh = event.getDateTime().minusMinutes(5).isBefore(LocalDateTime.now());
            }
        }
        return shouldRefresh;
    }
}
