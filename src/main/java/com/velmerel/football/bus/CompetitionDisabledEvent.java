/*
 * Event that records a competition detail id and whether it is disabled; the constructor passes
 * its name to Tracker.log and then stores both values in final fields.
 */
package com.velmerel.football.Bus;

import com.velmerel.football.Utils.Tracker;

public class CompetitionDisabledEvent {

    private final int competitionDetailId;
    private final boolean disabled;


    public CompetitionDisabledEvent(int competitionDetailId, boolean disabled) {
        Tracker.log("CompetitionDisabledEvent");
        this.competitionDetailId = competitionDetailId;
        this.disabled = disabled;
    }

}
