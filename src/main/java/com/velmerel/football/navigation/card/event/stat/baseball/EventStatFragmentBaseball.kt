/*
 * Supplies the baseball version of the event statistics screen. It plugs baseball form and
 * confrontation cells into the shared EventStatFragment and reads results from the score entry
 * under key 11. After the parent builds the confrontation block, it overwrites the two
 * ranking-position labels. Instances come from getInstance, which packs the event and sport id
 * into the fragment arguments.
 */
package com.velmerel.football.navigation.card.event.stat.baseball

import android.content.Context
import android.os.Bundle
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventStatFragmentBaseball : EventStatFragment() {
    init {
        Tracker.log("EventStatFragmentBaseball")
    }

    /**
     * The result is relative to homeTeam, whichever side it played. If the event's home side
     * outscored and is homeTeam, this gives RESULT_HOME; the same score with homeTeam away gives
     * RESULT_AWAY. A missing score or home team gives 0.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {
        val result: Int
        val eventScore = event!!.scores?.getScore(11)
        if (eventScore != null && event.homeTeam != null) {
            result = when {
                eventScore.home > eventScore.away -> if (event.homeTeam!!.id == homeTeam.id) RESULT_HOME else RESULT_AWAY
                eventScore.home < eventScore.away -> if (event.homeTeam!!.id == homeTeam.id) RESULT_AWAY else RESULT_HOME
                eventScore.home == eventScore.away -> RESULT_DRAW
                else -> 0
            }
        } else result = 0
        return result
    }

    override fun showConfrontation(): Boolean {
        // The parent runs first and its return value passes through unchanged; rankings are filled
        // only when the event lists a ranking tab.
        val result = super.showConfrontation()
        val currentEvent = mEvent
        if (currentEvent != null && isAdded && mConfrontationContainer != null && currentEvent.tabs.contains(Event.DataType.RANKING)) {
            if (mConfrontationHomePositionTV != null) {
                // A missing ranking shows "-" instead of a formatted position.
                if (currentEvent.homeTeamRanking != null) {
                    mConfrontationHomePositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), currentEvent.homeTeamRanking)
                } else mConfrontationHomePositionTV!!.text = "-"
            }
            if (mConfrontationAwayPositionTV != null) {
                if (currentEvent.awayTeamRanking != null) {
                    mConfrontationAwayPositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), currentEvent.awayTeamRanking)
                } else mConfrontationAwayPositionTV!!.text = "-"
            }
        }
        return result
    }

    override fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        return EventStatConfrontationCellBaseball(context, mEvent!!, event, isLast)
    }

    override fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell {
        return EventStatFormeCellBaseball(context, team, event, isLast, selectedTeamId)
    }

    companion object {
        /**
         * The event and sport id go into a Bundle set as the fragment's arguments, which Android
         * restores when it recreates the fragment.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentBaseball {
            val bundle = Bundle()
            bundle.putParcelable(EVENT_ARGUMENT, event)
            bundle.putInt(SPORT_ID_KEY, sportId)
            val fragment = EventStatFragmentBaseball()
            fragment.arguments = bundle
            return fragment
        }
    }
}
