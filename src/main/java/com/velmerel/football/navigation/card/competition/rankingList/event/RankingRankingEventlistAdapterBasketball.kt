/*
 * Binds one basketball event row in a ranking event list. It runs the base adapter's bindEvent,
 * then overwrites the score texts, the time label and the winner highlighting. FINISHED and
 * RUNNING each choose a time label from the event's period and IScores entries, and other states
 * leave the time views untouched here.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.content.Context
import android.view.View
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import java.util.Date

class RankingRankingEventlistAdapterBasketball : RankingRankingEventlistAdapter() {

    init {
        // Passes the class name to Tracker.log once for each adapter instance created.
        Tracker.log("RankingRankingEventlistAdapterBasketball")
    }

    /**
     * The event must be non-null: the first dereference below throws otherwise, and every holder
     * view used here must also exist.
     */
    override fun bindEvent( holder: RankingRankingEventlistAdapter.ViewHolder, event: Event?) {
        // Runs the base binding first, because the winner branch below copies whatever text the
        // name views hold at that point.
        super.bindEvent(holder, event)
        val context = holder.itemView.context
        // Declared outside the score block so the FINISHED branch can reuse it. It stays null when
        // scores or index 7 is missing, and both score views then show "-".
        var ft: IScores.Score? = null
        var scoreHome = "-"
        var scoreAway = "-"
        // Score index 7 holds the full-time score, index 6 the overtime score
        if (event!!.scores != null) {
            ft = event.scores!!.getScore(7)
            if (ft != null) {
                scoreHome = ft.home.toString()
                scoreAway = ft.away.toString()
            }
        }
        holder.eventHomeScore!!.text = scoreHome
        holder.eventAwayScore!!.text = scoreAway

        when(event.state) {
            Event.State.FINISHED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                if (event.scores != null)
                    // Chooses the extra-time end label whenever index 6 exists, the same test used
                    // for period 7 below. Null scores fall through to the plain end label.
                    if (event.scores!!.getScore(6) != null)
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                    else holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                else holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                if (ft != null) {
                    // A draw leaves both name views unchanged. Only a strict lead hides the plain
                    // name and shows its text in the win view.
                    if (ft.home > ft.away) {
                        holder.eventHomeName!!.visibility = View.GONE
                        holder.eventHomeNameWin!!.visibility = View.VISIBLE
                        holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                    } else if (ft.home < ft.away) {
                        holder.eventAwayName!!.visibility = View.GONE
                        holder.eventAwayNameWin!!.visibility = View.VISIBLE
                        holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                    }
                }
            }
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // Periods: 1-2 first quarters, 3 half time, 4-5 last quarters, 6 overtime, 7 end
                if (event.datePeriod != null)
                    // Periods outside 1-7 match no branch, so eventTime keeps its previous text.
                    when (event.period) {
                        1,2 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + event.period
                        }
                        3 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_HALF_TIME, context)
                        }
                        // Period 3 is half time, so period 4 is shown as quarter 3 and period 5 as
                        // quarter 4. For example, period 4 gives the quarter label followed by
                        // "3".
                        4 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "3"
                        }
                        5 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "4"
                        }
                        7 -> {
                            if (event.scores?.getScore(6) != null)
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                        6 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context)
                        }
                    }
                else holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                        (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
            }
            else -> { }
        }
    }

    /**
     * Resolves a string resource to a plain String so it can be joined with a period number.
     */
    private fun setTexFromResources(text: Int, context: Context): String {
        return context.resources.getText(text).toString()
    }
}
