/*
 * Adds score and status display on top of the base ranking event-list binding. After the parent
 * binds the row, both score fields are filled from the score stored under key 7, or a dash when it
 * is missing. The time label's colour and text then follow the event's state and period. Running
 * events in periods 1 to 5 get a live-coloured formatted label, and period 7 and finished events
 * show the end text. Finished events with a score also swap one side's name into its win view, and
 * the constructor logs the class name through Tracker.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.view.View
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores

class RankingRankingEventlistAdapterVolley : RankingRankingEventlistAdapter() {

    init {
        Tracker.log("RankingRankingEventlistAdapterVolley")
    }

    override fun bindEvent(holder: ViewHolder, event: Event?) {
        // super runs first, so this override only adjusts the score, time and name views after the
        // base binding has filled them.
        super.bindEvent(holder, event)
        val ctx = holder.itemView.context
        // Both sides default to "-", so a missing scores object or a missing key-7 entry shows a
        // dash rather than stale text from a recycled row.
        var homeScore = "-"
        var awayScore = "-"
        // score is declared outside the null check because the FINISHED branch compares its home
        // and away values later; it stays null when either lookup fails.
        var score: IScores.Score? = null
        if (event!!.scores != null) {
            score = event.scores!!.getScore(7)
            if (score != null) {
                homeScore = score.home.toString()
                awayScore = score.away.toString()
            }
        }
        holder.eventHomeScore!!.text = homeScore
        holder.eventAwayScore!!.text = awayScore
        // Reset to the secondary colour on every bind, because only periods 1 to 5 switch it to
        // the live colour and a recycled live row would otherwise keep that colour.
        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // A running event with no datePeriod hides the whole time container and stops
                // here, before the period is read.
                if (event.datePeriod == null) {
                    holder.eventTimeContainer!!.visibility = View.GONE
                    return
                }
                // A null period returns with the container visible and the time text left as the
                // base binding set it, and the same holds for any period other than 1 to 5 and 7.
                val period = event.period ?: return
                when (period) {
                    // Periods 1 to 5 differ only in the number passed to the format string; for
                    // example, period 3 sets the EVENT_LIST_EVENT_TIME_SET text formatted with 3,
                    // in the live colour.
                    1 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(ctx.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 1)
                        return
                    }
                    2 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(ctx.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 2)
                        return
                    }
                    3 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(ctx.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 3)
                        return
                    }
                    4 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(ctx.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 4)
                        return
                    }
                    5 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(ctx.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 5)
                        return
                    }
                    // Period 7 keeps the secondary colour and shows the same end text as a
                    // finished event.
                    7 -> {
                        holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        return
                    }
                }
            }
            Event.State.FINISHED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                // Without a key-7 score no name is swapped; the home name is highlighted only when
                // its value is strictly greater, and every other result takes the away branch.
                if (score != null) {
                    if (score.home > score.away) {
                        holder.eventHomeName!!.visibility = View.GONE
                        holder.eventHomeNameWin!!.visibility = View.VISIBLE
                        // The win view copies the text already on the plain name view, so it
                        // depends on the base binding having set that name first.
                        holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                    } else {
                        holder.eventAwayName!!.visibility = View.GONE
                        holder.eventAwayNameWin!!.visibility = View.VISIBLE
                        holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                    }
                }
            }
            else -> {
            }
        }
    }
}
