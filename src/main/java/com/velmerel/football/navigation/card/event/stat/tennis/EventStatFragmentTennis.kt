/*
 * Picks the tennis variants of the head-to-head and form cells and works out a past match's
 * outcome from the perspective of a given team. onCreateView caches the two draw views from the
 * base layout. showConfrontation runs the base version, then rewrites both ranking labels when the
 * event has a RANKING tab, and hides the draw views. getInstance packs the event and sport id into
 * the fragment's arguments under the base class keys.
 */
package com.velmerel.football.navigation.card.event.stat.tennis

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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventStatFragmentTennis : EventStatFragment() {

    /**
     * Both draw views stay null until onCreateView finds them, which is why showConfrontation
     * null-checks them before hiding them.
     */
    private var mConfrontationDrawContainer: View? = null
    private var mConfrontationDrawName: TextView? = null

    init {
        Tracker.log("EventStatFragmentTennis")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout, so the draw views can only be looked up in the view
        // it returns.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        //Confrontation draw container
        mConfrontationDrawContainer = view?.findViewById(R.id.event_detail_stat_confrontation_draw_container)
        mConfrontationDrawName = view!!.findViewById(R.id.event_detail_stat_confrontation_draw_name)
        return view
    }

    /**
     * The outcome is read from getScore(6) and flipped when homeTeam is the event's away side. For
     * example, with a score of 6-3 and event.homeTeam.id equal to homeTeam.id, the result is
     * RESULT_HOME. With the same score and homeTeam playing away, the result is RESULT_AWAY. Equal
     * values give RESULT_DRAW whatever the sides.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {
        var score: IScores.Score? = null
        if (event?.scores != null) {
            val scores = event.scores
            if (scores != null) {
                score = scores.getScore(6)
            }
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
                    return EventStatFragment.RESULT_DRAW
                }
            }
        }
        // Zero is returned when the event, its scores, that score or its home team is missing.
        return 0
    }

    override fun showConfrontation(): Boolean {
        // The base result is returned unchanged. This override only adjusts labels after the base
        // method has run.
        val bool = super.showConfrontation()
        val event = mEvent
        if (event != null) {
            if (isAdded && mConfrontationContainer != null) {
                // Positions are rewritten only when the event offers a RANKING tab. A side without
                // a ranking shows "-", and each label is touched only if its TextView exists.
                if (event.tabs.contains(Event.DataType.RANKING)) {
                    if (mConfrontationHomePositionTV != null) {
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
            }
        }
        // The draw views are hidden on every call, even when mEvent is null or the fragment is not
        // added.
        if (mConfrontationDrawContainer != null) {
            mConfrontationDrawContainer!!.visibility = View.GONE
        }
        if (mConfrontationDrawName != null) {
            mConfrontationDrawName!!.visibility = View.GONE
        }
        return bool
    }

    override fun getConfrontationCell(
        context: Context?,
        mainEvent: Event,
        event: Event,
        last: Boolean
    ): EventStatConfrontationCell {
        // The cell is built from the fragment's own mEvent rather than the mainEvent parameter, so
        // it throws if mEvent is null.
        return EventStatConfrontationCellTennis(context, mEvent!!, event, last)
    }

    override fun getFormCell(
        context: Context?,
        team: Team?,
        event: Event,
        last: Boolean,
        selectedTeamId: Int
    ): EventStatFormeCell {
        return EventStatFormeCellTennis(context, team, event, last, selectedTeamId)
    }

    companion object {
        /**
         * The fragment is created with its arguments set before it is attached, so the event and
         * sport id are available once it is attached.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentTennis {
            val args = Bundle()
            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(EventStatFragment.SPORT_ID_KEY, sportId)
            val fragment = EventStatFragmentTennis()
            fragment.arguments = args
            return fragment
        }
    }
}
