/*
 * Carries an event id, home and away names, an event type and whether the click was long. The
 * companion defines codes 702 to 704 named EVENT, COMPETITION and TEAM.
 */
package com.velmerel.football.bus

import com.zalvotix.skorescoreandroid.utils.Tracker

class FavEventNotification(isLongClick: Boolean, eventId: Int, homeName: String, awayName: String, eventType: Int) {
    val longClick: Boolean
    val eventId: Int
    val homeName: String
    val awayName: String
    val eventType: Int

    /**
     * The name is logged before the fields are assigned from the constructor arguments.
     */
    init {
        Tracker.log("FavEventNotification")
        longClick = isLongClick
        this.eventId = eventId
        this.homeName = homeName
        this.awayName = awayName
        this.eventType = eventType
    }

    companion object {
        const val EVENT = 702
        const val COMPETITION = 703
        const val TEAM = 704
    }
}
