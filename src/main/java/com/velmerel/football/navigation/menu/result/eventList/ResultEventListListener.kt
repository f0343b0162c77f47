/*
 * Callbacks from the event list: asking for more of a competition, finding no events, and
 * selecting an event.
 */
package com.velmerel.football.navigation.menu.result.eventList

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

interface ResultEventListListener {
    fun onCompetitionMore(competitionDetail: CompetitionDetail)
    fun onNoEvent()
    fun onEventSelected(event: Event)
}
