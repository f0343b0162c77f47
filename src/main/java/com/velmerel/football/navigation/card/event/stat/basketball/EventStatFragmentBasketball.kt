/*
 * Basketball version of the event statistics fragment, plugging its own result rule and cell views
 * into EventStatFragment. getResult rates a past event from one team's side using score entry 7,
 * and showConfrontation lets the base class build the head-to-head section before filling in the
 * ranking positions. The two factory methods supply the basketball cell views, and getInstance is
 * the way to build the fragment with its arguments.
 */
package com.velmerel.football.navigation.card.event.stat.basketball

import android.content.Context
import android.os.Bundle
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventStatFragmentBasketball : EventStatFragment() {

    init {
        Tracker.log("EventStatFragmentBasketball")
    }

    /**
     * Needs a non-null event. Returns 0 when the event has no home team or no score. Example: the
     * event's home team has id 5, homeTeam has id 5 and the score is 80-75, giving RESULT_HOME;
     * with homeTeam id 9 the same score gives RESULT_AWAY.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {
        val score = if (event!!.scores != null) event.scores!!.getScore(7) else null
        event.homeTeam ?: return 0
        return when {
            score == null -> 0
            score.home > score.away -> if (event.homeTeam!!.id == homeTeam.id) RESULT_HOME else RESULT_AWAY
            score.home < score.away -> if (event.homeTeam!!.id == homeTeam.id) RESULT_AWAY else RESULT_HOME
            score.home == score.away -> RESULT_DRAW
            else -> 0
        }
    }

    override fun showConfrontation(): Boolean {
        // The base class renders the section first, so the position labels set below overwrite
        // whatever it left there; its return value is passed on unchanged.
        val showConfrontation = super.showConfrontation()
        mEvent?.let {
            // Positions are only written while the fragment is attached, the container exists and
            // the event has a RANKING tab; otherwise the labels keep what the base class set.
            if (isAdded && mConfrontationContainer != null && it.tabs.contains(Event.DataType.RANKING)) {
                mConfrontationHomePositionTV?.let {
                    // A missing ranking shows "-" instead of a formatted position.
                    it.text = if (mEvent?.homeTeamRanking != null) String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent?.homeTeamRanking) else "-"
                }
                mConfrontationAwayPositionTV?.let {
                    it.text = if (mEvent?.awayTeamRanking != null) String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent?.awayTeamRanking) else "-"
                }
            }
        }

        return showConfrontation
    }

    override fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        return EventStatConfrontationCellBasketball(context, mEvent!!, event, isLast)
    }

    override fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell {
        return EventStatFormeCellBasketball(context, team, event, isLast, selectedTeamId)
    }

    companion object {
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentBasketball {
            val arguments = Bundle()
            // Event and sport id go into the fragment arguments under EVENT_ARGUMENT and
            // SPORT_ID_KEY, which Android keeps when it recreates the fragment.
            arguments.putParcelable(EVENT_ARGUMENT, event)
            arguments.putInt(SPORT_ID_KEY, sportId)
            val fragment = EventStatFragmentBasketball()
            fragment.arguments = arguments
            return fragment
        }
    }
}
