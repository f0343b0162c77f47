/*
 * Shows the table tennis statistics screen for an event. It builds on the shared stats fragment
 * and supplies the table tennis form and confrontation cells. It decides each past match's result
 * for a chosen team from the final score. Once the base class has built the confrontation header,
 * it writes the ranking positions into it. getInstance puts the event and sport id into the
 * fragment's arguments.
 */
package com.velmerel.football.navigation.card.event.stat.pingpong

import android.content.Context
import android.os.Bundle

import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventStatFragmentPingPong : EventStatFragment() {
    init {
        Tracker.log("EventStatFragmentPingPong")
    }

    /**
     * Returns RESULT_HOME when the given team won and RESULT_AWAY when it lost, whichever side it
     * played. If it was away in a 3-1 match, the result is RESULT_AWAY. A null event throws. A
     * missing score or home team gives 0.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {
        // Score type 8 holds the final result
        val score = if (event!!.scores != null) event.scores!!.getScore(8) else null

        if (score != null && event.homeTeam != null) {

            when {
                score.home > score.away -> return if (event.homeTeam!!.id == homeTeam.id) RESULT_HOME else RESULT_AWAY
                score.home < score.away -> return if (event.homeTeam!!.id == homeTeam.id) RESULT_AWAY else RESULT_HOME
                score.home == score.away -> return RESULT_DRAW
            }

        }
        return 0
    }

    /**
     * Runs the base setup first and returns its value unchanged. Ranking text is written only when
     * the event's tabs include RANKING and the fragment and container are ready; a missing ranking
     * shows "-".
     */
    override fun showConfrontation(): Boolean {
        val showConfrontation = super.showConfrontation()
        if (mEvent != null && isAdded && mConfrontationContainer != null && mEvent!!.tabs.contains(Event.DataType.RANKING)) {
            if (mConfrontationHomePositionTV != null) {
                if (mEvent!!.homeTeamRanking != null) {
                    mConfrontationHomePositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent!!.homeTeamRanking!!)
                } else {
                    mConfrontationHomePositionTV!!.text = "-"
                }
            }
            if (mConfrontationAwayPositionTV != null) {
                if (mEvent!!.awayTeamRanking != null) {
                    mConfrontationAwayPositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent!!.awayTeamRanking!!)
                } else {
                    mConfrontationAwayPositionTV!!.text = "-"
                }
            }
        }
        return showConfrontation
    }

    override fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        return EventStatConfrontationCellPingPong(context, mEvent!!, event, isLast)
    }

    override fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell {
        return EventStatFormeCellPingPong(context, team, event, isLast, selectedTeamId)
    }

    companion object {
        /**
         * Storing the values in arguments lets the fragment read them again when the system
         * recreates it. A null event is stored as null.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentPingPong {

            val args = Bundle()
            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_KEY, sportId)

            val fragment = EventStatFragmentPingPong()
            fragment.arguments = args

            return fragment
        }
    }
}
