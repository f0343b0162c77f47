/*
 * Specializes the shared event stat screen for badminton. It reuses the layout built by
 * super.onCreateView and keeps the draw row views from it. After the base confrontation rendering,
 * it fills in ranking positions and hides the draw row. getResult classifies a past event from one
 * score entry, seen from a given team. The two cell factories supply badminton-specific
 * confrontation and form rows, and getInstance packs the event and sport id into the fragment
 * arguments.
 */
package com.velmerel.football.navigation.card.event.stat.badminton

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

class EventStatFragmentBadminton : EventStatFragment() {

    /**
     * The draw row container and its label are looked up in onCreateView and stay null until then,
     * which is why showConfrontation null-checks both before hiding them.
     */
    private var mConfrontationDrawContainer: View? = null
    private var mConfrontationDrawName: TextView? = null

    init {
        Tracker.log("EventStatFragmentBadminton")
    }

    // region override method

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base class inflates the layout, and this override only adds lookups on the returned
        // view; the !! on the second lookup throws if super returned null, while the first lookup
        // tolerates it.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        mConfrontationDrawContainer = view?.findViewById(R.id.event_detail_stat_confrontation_draw_container)
        mConfrontationDrawName = view!!.findViewById(R.id.event_detail_stat_confrontation_draw_name)

        return view
    }

    /**
     * Get result of an event for the given team : RESULT_HOME, RESULT_DRAW, RESULT_AWAY, or 0 when unknown
     * @param event
     * @param homeTeam
     * @return integer
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {
        // Reads the score entry with key 6; a null event throws here, while missing scores or a
        // missing home team make the method return 0 below.
        val score =  event!!.scores?.getScore(6)

        if (score == null || event.homeTeam == null) return 0

        // The outcome is flipped when the requested team is not the event's home team: with a
        // score of 2-1 and homeTeam being the event's away side, the result is RESULT_AWAY.
        if (score.home > score.away) {
            return if (event.homeTeam!!.id == homeTeam.id) RESULT_HOME else RESULT_AWAY
        } else if (score.home < score.away) {
            return if (event.homeTeam!!.id == homeTeam.id) RESULT_AWAY else RESULT_HOME
        } else if (score.home == score.away) {
            return RESULT_DRAW
        }

        return 0
    }


    override fun showConfrontation(): Boolean {
        // The base rendering runs first, and its return value is passed back unchanged, so this
        // override only adjusts views.
        val show = super.showConfrontation()

        // Positions are written only when the event has a RANKING tab and the fragment is
        // attached, since getString needs a context; a missing ranking shows as "-".
        if (mEvent != null && isAdded && mConfrontationContainer != null && mEvent!!.tabs.contains(Event.DataType.RANKING)) {
            if (mConfrontationHomePositionTV != null) {
                if (mEvent!!.homeTeamRanking != null)
                    mConfrontationHomePositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent!!.homeTeamRanking)
                else
                    mConfrontationHomePositionTV!!.text = "-"
            }
            if (mConfrontationAwayPositionTV != null) {
                if (mEvent!!.awayTeamRanking != null)
                    mConfrontationAwayPositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent!!.awayTeamRanking)
                else
                    mConfrontationAwayPositionTV!!.text = "-"
            }
        }

        // Hide the draw row
        if (mConfrontationDrawContainer != null) {
            // This runs whether or not the ranking block ran, so the draw row stays hidden after
            // every call.
            mConfrontationDrawContainer!!.visibility = View.GONE
        }
        if (mConfrontationDrawName != null) {
            mConfrontationDrawName!!.visibility = View.GONE
        }

        return show
    }

    // endregion

    // region Get cell

    override fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        return EventStatConfrontationCellBadminton(context, mEvent!!, event, isLast)
    }

    override fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell {
        return EventStatFormeCellBadminton(context, team, event, isLast, selectedTeamId)
    }

    // endregion

    companion object {
        /**
         * Builds the fragment with its arguments already set: the event, which may be null, goes
         * under EVENT_ARGUMENT and the sport id under SPORT_ID_KEY.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentBadminton {
            val args = Bundle()
            args.putParcelable(EventStatFragment.EVENT_ARGUMENT, event)
            args.putInt(EventStatFragment.SPORT_ID_KEY, sportId)
            val fragment = EventStatFragmentBadminton()
            fragment.arguments = args
            return fragment
        }
    }
}
