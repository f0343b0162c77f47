/*
 * Binds one football event row in a ranking event list by running the base bindEvent and then
 * overwriting the scores, the time label and the winner highlighting. The index 7 score feeds both
 * the score texts and the winner choice, and the index 5 score decides between the plain and
 * extra-time end labels. Running games show a period label when datePeriod is set and otherwise
 * show elapsed minutes.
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

class RankingRankingEventlistAdapterFootball : RankingRankingEventlistAdapter() {

    init {
        // Passes the class name to Tracker.log once for each adapter instance created.
        Tracker.log("RankingRankingEventlistAdapterFootball")
    }

    override fun bindEvent( holder: RankingRankingEventlistAdapter.ViewHolder, event: Event?) {
        // Must run before the winner branch, which copies the name views' current text into the
        // win views.
        super.bindEvent(holder, event)
        val context = holder.itemView.context
        // Stays null when scores or index 7 is missing, which leaves "-" in both score views and
        // skips highlighting.
        var ft: IScores.Score? = null
        var scoreHome = "-"
        var scoreAway = "-"

        // Score index 7 holds the full-time score, index 5 the extra-time score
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
                // The extra-time label depends only on whether index 5 exists, and a null scores
                // object counts as no extra time.
                if (event.scores?.getScore(5) != null)
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                else holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                if (ft != null) {
                    // A draw changes neither name view. Only a strict lead swaps the plain name
                    // for the win view.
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
                if (event.datePeriod != null)
                    // Periods 1-4 append the period number to the quarter label, so period 2 gives
                    // the label plus "2". Period 5 shows the prolongation label and period 7 an
                    // end label. Period 6 and any other value leave eventTime unchanged.
                    when (event.period) {
                        1,2,3,4 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + event.period
                        }
                        7 -> {
                            if (event.scores?.getScore(5) != null)
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                        5 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_HOCKEY_PROLONGATION, context)
                        }
                    }
                else holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                        (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
            }
            else -> { }
        }
    }

    /**
     * Resolves a string resource to a plain String so it can be concatenated with the period
     * number.
     */
    private fun setTexFromResources(text: Int, context: Context): String {
        return context.resources.getText(text).toString()
    }
}
