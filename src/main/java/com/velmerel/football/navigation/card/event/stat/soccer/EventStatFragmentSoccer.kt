/*
 * Soccer form of the event statistics fragment: getInstance passes the event and sport id through
 * the arguments bundle, the two cell factories hand back the soccer row views, and getResult
 * classifies a past event for a given team from the score returned by getScore(6).
 * showConfrontation adds ranking positions to the base confrontation view and returns the base
 * result unchanged.
 */
package com.velmerel.football.navigation.card.event.stat.soccer

import android.content.Context
import android.os.Bundle
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventStatFragmentSoccer : EventStatFragment() {

    init {
        Tracker.log("EventStatFragmentSoccer")
    }

    companion object {
        /**
         * Values go in the arguments bundle rather than constructor parameters because the
         * framework recreates fragments with the no-argument constructor and restores their
         * arguments.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentSoccer {
            val bundle = Bundle().apply {
                putParcelable(EVENT_ARGUMENT, event)
                putInt(SPORT_ID_KEY, sportId)
            }

            val eventStatFragment = EventStatFragmentSoccer()
                    .apply {
                        arguments = bundle
                    }

            return eventStatFragment
        }
    }

    override fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        return EventStatConfrontationCellSoccer(context, mainEvent, event, isLast)
    }

    override fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell {
        return EventStatFormeCellSoccer(context, team, event, isLast, selectedTeamId)
    }

    /**
     * The result is relative to homeTeam: with home 3 and away 1 it is RESULT_HOME if homeTeam is
     * the event's home side, else RESULT_AWAY; a 1 to 3 score swaps these, and equal scores give
     * RESULT_DRAW.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {
        if (event != null) {
            if (event.scores != null) {
                val score = event.scores?.getScore(6)

                score?.let {
                    if (event.homeTeam != null) {
                        when {
                            it.home > it.away ->
                                return when (event.homeTeam!!.id == homeTeam.id) {
                                    true -> RESULT_HOME
                                    false -> RESULT_AWAY
                                }
                            it.home < it.away ->
                                return when (event.homeTeam!!.id == homeTeam.id) {
                                    true -> RESULT_AWAY
                                    false -> RESULT_HOME
                                }
                            it.home == it.away -> return RESULT_DRAW
                        }
                    }
                }
            }
        }

        // Reached when the event, its scores, the chosen score or its home team is null, so 0
        // means no known result.
        return 0
    }

    override fun showConfrontation(): Boolean {
        // The base result is kept and returned as is; this override only adds ranking text on top
        // of it.
        val showConfrontation = super.showConfrontation();

        mEvent?.let {
            // Views are touched only while the fragment is attached and the container exists, as
            // getString needs an attached fragment.
            if (isAdded && mConfrontationContainer != null) {
                // Show each team's ranking position, or "-" when it is unknown
                if (it.tabs.contains(Event.DataType.RANKING)) {
                    if (mConfrontationHomePositionTV != null) {
                        if (it.homeTeamRanking != null) {
                            mConfrontationHomePositionTV!!.text = java.lang.String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), it.homeTeamRanking)
                        } else {
                            mConfrontationHomePositionTV!!.text = "-"
                        }
                    }

                    if (mConfrontationAwayPositionTV != null) {
                        if (it.awayTeamRanking != null) {
                            mConfrontationAwayPositionTV!!.text = java.lang.String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), it.awayTeamRanking)
                        } else {
                            mConfrontationAwayPositionTV!!.text = "-"
                        }
                    }
                }
            }
        }

        return showConfrontation;
    }

}
