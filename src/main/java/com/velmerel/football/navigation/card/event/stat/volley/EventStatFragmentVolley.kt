/*
 * Specialises `EventStatFragment` by supplying its own result rule, row factories for
 * confrontation and form cells, and a `showConfrontation` that adjusts the base output. Instances
 * come from `getInstance`, which packs the event and sport id into the arguments. `onCreateView`
 * looks up the draw views once. `showConfrontation` hides those views only if that lookup has
 * already found them, and otherwise skips the hiding.
 */
package com.velmerel.football.navigation.card.event.stat.volley

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventStatFragmentVolley : EventStatFragment() {
    /**
     * This stays null until `onCreateView` finds it, or if the base layout lacks that id.
     */
    private var mConfrontationDrawContainer: View? = null
    private var mConfrontationDrawName: TextView? = null

    init {
        Tracker.log("EventStatFragmentVolley")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        mConfrontationDrawContainer = view?.findViewById(R.id.event_detail_stat_confrontation_draw_container)
        // The base `onCreateView` must return a non-null view here, even though the previous line
        // tolerates null.
        mConfrontationDrawName = view!!.findViewById(R.id.event_detail_stat_confrontation_draw_name)

        return view
    }


    /**
     * Returns the outcome from the point of view of the `homeTeam` argument. For a 3-1 score,
     * `RESULT_HOME` is returned if the event's home team id equals `homeTeam.id`, and
     * `RESULT_AWAY` otherwise; a reversed 1-3 score swaps them. `event` must be non-null.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {
        // score type 7 holds the match result
        val score = if (event!!.scores != null) event.scores!!.getScore(7) else null
        if (score != null && event.homeTeam != null) {
            if (score.home > score.away) {
                return if (event.homeTeam!!.id == homeTeam.id) {
                    EventStatFragment.RESULT_HOME
                } else {
                    EventStatFragment.RESULT_AWAY
                }
            } else if (score.home < score.away) {
                return if (event.homeTeam!!.id == homeTeam.id) {
                    EventStatFragment.RESULT_AWAY
                } else {
                    EventStatFragment.RESULT_HOME
                }
            } else if (score.home == score.away) {
                // Equal scores give a draw whichever side `homeTeam` played on.
                return EventStatFragment.RESULT_DRAW
            }
        }

        // 0 is returned when there are no scores, no score of type 7, or no home team.
        return 0
    }


    override fun showConfrontation(): Boolean {
        // The base method runs first and fills the confrontation views. This override then
        // rewrites the position texts and hides the draw views, and passes the base return value
        // through unchanged.
        val isDataShown = super.showConfrontation()
        val event = mEvent

        if (event != null && isAdded) {
            if (mConfrontationContainer != null) {
                // Positions are written only when the event's tabs include `RANKING`. A missing
                // ranking shows "-".
                if (event.tabs.contains(Event.DataType.RANKING)) {
                    if (mConfrontationHomePositionTV != null) {
                        if (event.homeTeamRanking != null) {
                            mConfrontationHomePositionTV!!.text = java.lang.String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), event.homeTeamRanking)
                        } else {
                            mConfrontationHomePositionTV!!.text = "-"
                        }
                    }

                    if (mConfrontationAwayPositionTV != null) {
                        if (event.awayTeamRanking != null) {
                            mConfrontationAwayPositionTV!!.text = java.lang.String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), event.awayTeamRanking)
                        } else {
                            mConfrontationAwayPositionTV!!.text = "-"
                        }
                    }
                }
            }
        }

        // remove confrontation draw
        if (mConfrontationDrawContainer != null) {
            // The hiding runs even when the event is null or the fragment is not added, as long as
            // the views were found.
            mConfrontationDrawContainer!!.visibility = View.GONE
        }

        if (mConfrontationDrawName != null) {
            mConfrontationDrawName!!.visibility = View.GONE
        }

        return isDataShown
    }

    override fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        // The row is built from the field `mEvent` rather than the `mainEvent` parameter, so
        // `mEvent` must be set before rows are created.
        return EventStatConfrontationCellVolley(context, mEvent!!, event, isLast)
    }

    override fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell {
        // Form rows use `EventStatFormeCellVolley`, whose colouring follows `selectedTeamId`.
        return EventStatFormeCellVolley(context, team, event, isLast, selectedTeamId)
    }

    companion object {

        /**
         * The event is stored as a Parcelable and the sport id as an int in the arguments
         * `Bundle`, under the base class keys. Arguments set this way are kept when the system
         * recreates the fragment.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentVolley {
            val args = Bundle()
            args.putParcelable(EventStatFragment.EVENT_ARGUMENT, event)
            args.putInt(EventStatFragment.SPORT_ID_KEY, sportId)
            val fragment = EventStatFragmentVolley()
            fragment.arguments = args
            return fragment
        }
    }
}
