/*
 * Binds one handball match row after the shared ranking event-list binding. super.bindEvent fills
 * the row, and this override then sets the scores from slot 6. For finished or running matches it
 * also shows the time container and writes the status text. A finished match gets an end label
 * chosen by penalty slot 5 over extra-time slot 4, and the winner's name moves into its win view,
 * with slot 5 breaking a draw. A running match shows a period label when datePeriod is set, and
 * otherwise the minutes elapsed since the event start.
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

class RankingRankingEventlistAdapterHandball : RankingRankingEventlistAdapter() {
    init {
        // Logs the class name once for each adapter instance.
        Tracker.log("RankingRankingEventlistAdapterHandball")
    }

    /**
     * Unlike the futsal binding, this one does not accept a null event. The !! below throws before
     * any text is set here, so callers must pass a real event.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?) {
        super.bindEvent(holder, event)

        val context: Context = holder.itemView.context

        // A missing slot 6, or a missing value in it, shows "-".
        val finalScore: IScores.Score? = event!!.scores?.getScore(6)
        holder.eventHomeScore!!.text = finalScore?.home?.toString() ?: "-"
        holder.eventAwayScore!!.text = finalScore?.away?.toString() ?: "-"

        // States other than FINISHED and RUNNING return without touching the time container, so
        // its visibility stays as the base binding left it.
        when(event.state) {
            Event.State.FINISHED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                if (event.scores?.getScore(5) != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                } else if (event.scores?.getScore(4) != null){
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                } else {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }
                // The win views receive the name text set by the base binding, since this class
                // leaves the names unchanged.
                event.scores?.getScore(6)?.apply {
                    if (home > away) {
                        holder.eventHomeName!!.visibility = View.GONE
                        holder.eventHomeNameWin!!.visibility = View.VISIBLE
                        holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                    } else if ( home < away){
                        holder.eventAwayName!!.visibility = View.GONE
                        holder.eventAwayNameWin!!.visibility = View.VISIBLE
                        holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                    } else {
                        // A draw in slot 6 is settled by penalty slot 5. An equal or missing
                        // shoot-out result marks no winner.
                        if (event.scores?.getScore(5) != null) {
                            event.scores?.getScore(5)?.apply {
                                if (home > away) {
                                    holder.eventHomeName!!.visibility = View.GONE
                                    holder.eventHomeNameWin!!.visibility = View.VISIBLE
                                    holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                                } else if ( home < away){
                                    holder.eventAwayName!!.visibility = View.GONE
                                    holder.eventAwayNameWin!!.visibility = View.VISIBLE
                                    holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                                }
                            }
                        }
                    }
                }
            }
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // A non-null datePeriod switches to named periods. Without it, the row shows a
                // running minute count instead.
                if (event.datePeriod != null) {
                    // Period 4 uses the generic extra-time string. Any period outside 1..6 hits
                    // else and returns, keeping the base text.
                    when (event.period) {
                        1 -> holder.eventTime!!.text = setTexFromResources(context, R.string.EVENT_TIME_PERIODE) + "1"
                        2 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        3 -> holder.eventTime!!.text = setTexFromResources(context, R.string.EVENT_TIME_PERIODE) + "2"
                        4 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                        5 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        6 -> {
                            if (event.scores?.getScore(5) != null) {
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            } else if (event.scores?.getScore(4) != null){
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            } else {
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                        else -> return
                    }
                } else {
                    // Elapsed minutes since kick-off, adjusted by the GMT offset
                    val interval = Date().time - event.dateTime.toDateTime().millis
                    // The steps use integer division: milliseconds become seconds,
                    // Configs.offsetGMT is added as seconds, and the result becomes truncated
                    // minutes. With an offset of 0, 1,800,000 ms gives 1800 s and then 30, while
                    // 89,999 ms gives 89 s and then 1.
                    holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                        (((interval / 1000) + Configs.offsetGMT) / 60).toInt())
                }
            }
            else -> return
        }
    }

    /**
     * Same conversion as in the futsal binding, with the arguments in the other order.
     */
    private fun setTexFromResources(context: Context, text: Int) : String {
        return context.resources.getText(text).toString()
    }
}
