/*
 * Supplies the hockey version of the event statistics screen. It creates itself from an event and
 * sport id passed as arguments, and judges each match's outcome from the score returned by
 * getScore(8). Each override replaces one step of EventStatFragment; showConfrontation runs the
 * base step first and then only adds league positions.
 */
package com.velmerel.football.navigation.card.event.stat.hockey

import android.content.Context
import android.os.Bundle
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventStatFragmentHockey : EventStatFragment() {

    companion object {
        /**
         * Stores the event and sport id in the argument bundle under the base class keys, so the
         * fragment can read them back after Android recreates it.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentHockey {
            val args = Bundle()
            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_KEY, sportId)

            val fragment = EventStatFragmentHockey()

            fragment.arguments = args

            return fragment
        }
    }

    init {
        Tracker.log("EventStatFragmentHockey")
    }

    /**
     * Returns RESULT_HOME or RESULT_AWAY as seen from the passed homeTeam, RESULT_DRAW on a level
     * score, or 0 when there is no score or the event has no home team; event must not be null.
     * Example: with a 3–1 score, event.homeTeam id 5 and homeTeam id 7, the result is RESULT_AWAY,
     * because the winning side is not the passed team.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {
        var res = 0
        val score = event!!.scores?.getScore(8)
        if (score != null && event.homeTeam != null) {
            if (score.home > score.away) {
                res = if (event.homeTeam!!.id == homeTeam.id) RESULT_HOME
                else RESULT_AWAY
            } else if (score.home < score.away) {
                res = if (event.homeTeam!!.id == homeTeam.id) RESULT_AWAY
                else RESULT_HOME
            } else if (score.home == score.away) {
                res = RESULT_DRAW
            }
        }
        return res
    }

    override fun showConfrontation(): Boolean {
        val confrontationSet = super.showConfrontation()

        val event = mEvent
        // Stops after the base work when there is no event, no confrontation container, or the
        // fragment is not attached, because getString needs an attached fragment. The base result
        // is returned in every case.
        if (event == null || !isAdded || mConfrontationContainer == null) {
            return confrontationSet
        }

        // Positions are filled only when the event offers a ranking tab; a side with no rank shows
        // "-".
        if (event.tabs.contains(Event.DataType.RANKING)) {
            mConfrontationHomePositionTV?.let { tv ->
                if (event.homeTeamRanking != null) {
                    tv.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), event.homeTeamRanking)
                } else {
                    tv.text = "-"
                }
            }

            mConfrontationAwayPositionTV?.let { tv ->
                if (event.awayTeamRanking != null) {
                    tv.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), event.awayTeamRanking)
                } else {
                    tv.text = "-"
                }
            }
        }

        return confrontationSet
    }

    override fun getConfrontationCell(
        context: Context?,
        mainEvent: Event,
        event: Event,
        isLast: Boolean
    ): EventStatConfrontationCell {
        // mEvent must already be set here.
        return EventStatConfrontationCellHockey(
            context,
            mEvent!!, // the fragment's own event is passed as the main event
            event,
            isLast
        )
    }

    override fun getFormCell(
        context: Context?,
        team: Team?,
        event: Event,
        isLast: Boolean,
        selectedTeamId: Int
    ): EventStatFormeCell {
        // All arguments go straight to the hockey form cell.
        return EventStatFormeCellHockey(context, team, event, isLast, selectedTeamId)
    }
}
