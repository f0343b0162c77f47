/*
 * Futsal version of the event statistics screen, built on EventStatFragment. showConfrontation
 * lets the base class render first and then fills the home and away position labels from the
 * event's team rankings. getResult and the two cell factories give the base class futsal-specific
 * win/draw/loss logic and row views. getInstance puts the event and sport id into the fragment
 * arguments.
 */
package com.velmerel.football.navigation.card.event.stat.futsal

import android.annotation.SuppressLint
import android.os.Bundle
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import android.content.Context

class EventStatFragmentFutsal : EventStatFragment() {

    init {
        Tracker.log("EventStatFragmentFutsal")
    }

    @SuppressLint("DefaultLocale")
    override fun showConfrontation(): Boolean
    {
        // The base result is returned unchanged on every path, so this override only adds the
        // position text.
        val result = super.showConfrontation()

        mEvent?.let { event ->
            if (!isAdded || mConfrontationContainer == null || !event.tabs.contains(Event.DataType.RANKING)) return result

            if (mConfrontationHomePositionTV != null) {
                // A known ranking is formatted into the position string resource; an unknown
                // ranking shows "-".
                if (event.homeTeamRanking != null) {
                    mConfrontationHomePositionTV!!.text = String.format(
                        getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION),
                        event.homeTeamRanking
                    )
                } else {
                    mConfrontationHomePositionTV!!.text = "-"
                }
            }
            if (mConfrontationAwayPositionTV != null) {
                if (event.awayTeamRanking != null) {
                    mConfrontationAwayPositionTV!!.text = String.format(
                        getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION),
                        event.awayTeamRanking
                    )
                } else {
                    mConfrontationAwayPositionTV!!.text = "-"
                }
            }

        }
        return result
    }

    /**
     * The winner comes from the score returned by getScore(6) and is then mapped onto the homeTeam
     * argument by id. For example, at 3-1 the result is RESULT_HOME if homeTeam is the event's
     * home side, or RESULT_AWAY if it played away. The method returns 0 when the score or
     * event.homeTeam is null, and throws if event is null.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int
    {
        val scoreEvent = event!!.scores?.getScore(6)

        if (scoreEvent != null && event.homeTeam != null) {
            if (scoreEvent.home > scoreEvent.away) {
                return if (event.homeTeam!!.id == homeTeam.id) RESULT_HOME else RESULT_AWAY
            } else if (scoreEvent.home < scoreEvent.away) {
                return if (event.homeTeam!!.id == homeTeam.id) RESULT_AWAY else RESULT_HOME
            } else if (scoreEvent.home == scoreEvent.away) {
                return RESULT_DRAW
            }
        }
        return 0
    }

    override fun getConfrontationCell(
        context: Context?,
        mainEvent: Event,
        event: Event,
        isLast: Boolean
    ): EventStatConfrontationCell
    {
        // The cell gets the fragment's own mEvent as its main event and throws if that is null.
        return EventStatConfrontationCellFutsal(
            context,
            mEvent!!,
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
        return EventStatFormeCellFutsal(context, team, event, isLast, selectedTeamId)
    }

    companion object {
        /**
         * The event (a Parcelable) and the sport id go into the arguments bundle under the
         * base-class keys, where the base fragment can read them back.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentFutsal {
            val bundle = Bundle()
            bundle.putParcelable(EVENT_ARGUMENT, event)
            bundle.putInt(SPORT_ID_KEY, sportId)
            val fragment = EventStatFragmentFutsal()
            fragment.arguments = bundle
            return fragment
        }
    }
}
