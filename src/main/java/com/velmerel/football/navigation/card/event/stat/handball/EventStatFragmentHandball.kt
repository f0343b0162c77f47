/*
 * Supplies the handball variant of the event statistics screen. getInstance packs the event and
 * sport id into the fragment arguments, and the overrides plug in handball result reading, ranking
 * positions and row views. getResult reads the final type 6 score and reports the outcome from a
 * given team's point of view. showConfrontation runs the base behaviour first and then overwrites
 * the two position labels, and the two factory methods return the handball cells for confrontation
 * and form rows.
 */
package com.velmerel.football.navigation.card.event.stat.handball

import android.content.Context
import android.os.Bundle
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventStatFragmentHandball : EventStatFragment() {

    init {
        Tracker.log("EventStatFragmentHandball")
    }

    companion object {

        /**
         * Arguments go in a Bundle under the base class keys so Android restores them with the
         * fragment when it is recreated.
         */
        fun getInstance(event: Event?, sportId: Int): EventStatFragmentHandball {
            val args = Bundle()
            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_KEY, sportId)

            val fragment = EventStatFragmentHandball()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Returns RESULT_HOME when homeTeam won and RESULT_AWAY when it lost, whichever side it
     * played. For example, 27–30 with homeTeam as the event's home side gives RESULT_AWAY. Returns
     * 0 when the scores, the type 6 score or the event's home team is missing.
     */
    override fun getResult(event: Event?, homeTeam: Team): Int {

        if(event?.scores != null){
            // Score type 6 holds the final result of the match
            val score = event.scores!!.getScore(6)
            if(score != null &&  event.homeTeam != null) {
                if (score.home > score.away) {
                    val result: Int = if (event.homeTeam!!.id == homeTeam.id) {
                        EventStatFragment.RESULT_HOME
                    } else {
                        EventStatFragment.RESULT_AWAY
                    }
                    return result
                }else if(score.home < score.away){
                    val result: Int =  if(event.homeTeam!!.id == homeTeam.id ) {
                        EventStatFragment.RESULT_AWAY
                    }else{
                        EventStatFragment.RESULT_HOME
                    }
                    return result
                } else if(score.home == score.away){
                    return EventStatFragment.RESULT_DRAW
                }
            }
        }

        return 0
    }

    /**
     * The base result is returned unchanged. Position labels are rewritten only when the fragment
     * is attached, since getString needs a context, and only when the event lists a RANKING tab; a
     * missing ranking shows "-".
     */
    override fun showConfrontation(): Boolean {

        val result = super.showConfrontation()

        val event = mEvent
        if(event != null && isAdded && mConfrontationContainer != null){
            if(event.tabs.contains(Event.DataType.RANKING)) {

                if(mConfrontationHomePositionTV != null){
                    if(event.homeTeamRanking != null){
                        mConfrontationHomePositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), event.homeTeamRanking)
                    }else{
                        mConfrontationHomePositionTV!!.text = "-"
                    }
                }

                if(mConfrontationAwayPositionTV != null){
                    if(event.awayTeamRanking != null){
                        mConfrontationAwayPositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), event.awayTeamRanking)
                    }else{
                        mConfrontationAwayPositionTV!!.text = "-"
                    }
                }
            }
        }

        return result
    }

    /**
     * The cell gets the fragment's own mEvent as its main event, so this must be called only once
     * mEvent is set, otherwise the !! throws.
     */
    override fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        return EventStatConfrontationCellHandball(context, this.mEvent!!, event, isLast)
    }

    override fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell {
        return EventStatFormeCellHandball(context, team, event, isLast, selectedTeamId)
    }
}
