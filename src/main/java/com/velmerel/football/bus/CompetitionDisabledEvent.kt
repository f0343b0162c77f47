/*
 * Event for a competition detail id and a disabled flag; creating one logs its name.
 */
package com.velmerel.football.bus

import com.zalvotix.skorescoreandroid.utils.Tracker

class CompetitionDisabledEvent(competitionDetailId: Int, disabled: Boolean) {

    init {
        Tracker.log("CompetitionDisabledEvent")
    }
}
