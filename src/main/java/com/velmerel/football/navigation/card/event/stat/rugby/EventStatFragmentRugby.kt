/*
 * Rugby version of the event statistics fragment: it scores a past match as win, draw or loss for
 * a team, fills the confrontation position labels from team rankings, and supplies rugby-specific
 * confrontation and form cells. getResult reads score type 6 and orients the outcome by comparing
 * team ids. showConfrontation lets the superclass build the block first, then overwrites only the
 * two position labels. getInstance is how callers create the fragment with its event and sport id.
 */
package com.velmerel.football.navigation.card.event.stat.rugby

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventStatFragmentRugby : EventStatFragment() {
    init {
        Tracker.log("EventStatFragmentRugby")

    }

    /**
     * The event must be non-null because of the !! call. The result is 0 when there is no final
     * score or no home team. For example, a 20–15 score where the given team is not the event's
     * home side takes the first branch and returns RESULT_AWAY.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {
        // Score type 6 holds the final score
        var score = event!!.scores?.getScore(6)
        if (score != null && event.homeTeam != null) {
            return if (score.home > score.away) {
                if (event.homeTeam!!.id == homeTeam.id)
                    RESULT_HOME
                else
                    RESULT_AWAY
            } else if (score.home < score.away) {
                if (event.homeTeam!!.id == homeTeam.id)
                    RESULT_AWAY
                else
                    RESULT_HOME
            } else if (score.home == score.away) {
                RESULT_DRAW
            } else {
                0
            }
        } else {
            return 0
        }
    }

    /**
     * The superclass runs first, and its return value is passed back unchanged.
     */
    override fun showConfrontation(): Boolean {
        val ret = super.showConfrontation()

        // Labels change only when the fragment is attached, the container exists and the event has
        // a RANKING tab. Otherwise they keep whatever the superclass set.
        if (mEvent != null && isAdded && mConfrontationContainer != null && mEvent!!.tabs.contains(Event.DataType.RANKING)) {
            //Positions
            if (mConfrontationHomePositionTV != null) {
                // A missing ranking shows "-" instead of a formatted position.
                if (mEvent!!.homeTeamRanking != null)
                    mConfrontationHomePositionTV!!.text = String.format(
                        getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION),
                        mEvent!!.homeTeamRanking)
                else
                    mConfrontationHomePositionTV!!.text = "-"
            }
            if (mConfrontationAwayPositionTV != null) {
                if (mEvent!!.awayTeamRanking != null)
                    mConfrontationAwayPositionTV!!.text = String.format(
                        getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION),
                        mEvent!!.awayTeamRanking)
                else
                    mConfrontationAwayPositionTV!!.text = "-"
            }
        }
        return ret
    }

    /**
     * The cell is built from the fragment's own mEvent, so mEvent must be set by this point or the
     * !! throws.
     */
    override fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        return EventStatConfrontationCellRugby(context, mEvent!!, event, isLast)
    }

    override fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell {
        return EventStatFormeCellRugby(context, team, event, isLast, selectedTeamId)
    }

    companion object {

        /**
         * The event and sport id travel in the arguments bundle rather than the constructor, so
         * Android can rebuild the fragment with them after recreation.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentRugby {
            val args = Bundle()
            args.putParcelable(EventStatFragment.EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_KEY, sportId)
            val fragment = EventStatFragmentRugby()
            fragment.arguments = args
            return fragment
        }
    }

}
