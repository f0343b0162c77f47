/*
 * Adjusts each hockey row in the ranking event list after the base adapter has bound it. It
 * replaces both score fields with the score stored under key 8, or "-" when there is none. It then
 * fills the time label from the event state: a running event shows a period label when it has a
 * period date, or else the minutes elapsed since its start. A finished event shows an end label
 * and swaps the winner's name view for its highlighted twin. The base bindEvent must run first,
 * because the winner swap copies the name text it set.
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

class RankingRankingEventlistAdapterHockey : RankingRankingEventlistAdapter() {

    init {
        Tracker.log("RankingRankingEventlistAdapterHockey")
    }

    /**
     * The event is dereferenced with !!, so a null event throws once the base binding has run.
     */
    override fun bindEvent(holder: RankingRankingEventlistAdapter.ViewHolder, event: Event?) {

        super.bindEvent(holder, event)
        val context = holder.itemView.context
        // Declared outside the null check so the FINISHED branch can reuse it; it stays null when
        // the event has no scores or no entry under key 8.
        var score: IScores.Score? = null
        var homeP = "-"
        var awayP = "-"
        if (event!!.scores != null) {
            score = event.scores!!.getScore(8)
            if (score != null) {
                homeP = "${score.home}"
                awayP = "${score.away}"
            }
        }

        holder.eventHomeScore!!.text = homeP
        holder.eventAwayScore!!.text = awayP



        // States other than RUNNING and FINISHED leave the time container and text as the base
        // adapter set them.
        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // A non-null datePeriod selects a period label; without it the label shows elapsed
                // minutes instead.
                if (event.datePeriod != null) {
                    when (event.period) {
                        // A null period, or any value outside 1 to 8, leaves eventTime untouched.
                        null -> {}
                        // Odd periods 1, 3 and 5 use the manche label numbered 1, 2 and 3, and
                        // even periods 2 and 4 use the rest label numbered 1 and 2, so period 3
                        // renders as the manche text followed by "2".
                        1 -> {
                            holder.eventTime!!.text = setTexFromResources(context, R.string.EVENT_TIME_MANCHE) + "1"
                        }
                        2 -> {
                            holder.eventTime!!.text = setTexFromResources(context, R.string.EVENT_TIME_HOCKEY_REST) + "1"
                        }
                        3 -> {
                            holder.eventTime!!.text = setTexFromResources(context, R.string.EVENT_TIME_MANCHE) + "2"
                        }
                        4 -> {
                            holder.eventTime!!.text = setTexFromResources(context, R.string.EVENT_TIME_HOCKEY_REST) + "2"
                        }
                        5 -> {
                            holder.eventTime!!.text = setTexFromResources(context, R.string.EVENT_TIME_MANCHE) + "3"
                        }
                        6 -> {
                            holder.eventTime!!.text = setTexFromResources(context, R.string.EVENT_TIME_HOCKEY_PROLONGATION)
                        }
                        7 -> {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        8 -> {
                            // For period 8 the end label depends on which score keys exist: an
                            // entry under key 7 wins over key 6, and with neither the plain end
                            // label is used.
                            if (event.scores?.getScore(7) != null) {
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            }else if (event.scores?.getScore(6) != null) {
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            } else {
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                    }

                } else {
                    // Despite the name, this holds seconds since the event's start; the next line
                    // adds Configs.offsetGMT and divides by 60, so 5400 seconds with an offset of
                    // 0 shows 90.
                    val minutesCnt = (Date().time - event.dateTime.toDateTime().millis) / 1000
                    holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), ((minutesCnt + Configs.offsetGMT) / 60).toInt())
                }
            }
            Event.State.FINISHED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // A score under key 6 selects the extra-time end label; otherwise the plain end
                // label is shown.
                if (event.scores?.getScore(6) != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                }else {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }
                // There is no highlight without a key-8 score, and equal scores highlight neither
                // side.
                score?.let {
                    if (it.home > it.away) {
                                holder.eventHomeName!!.visibility = View.GONE
                                holder.eventHomeNameWin!!.visibility = View.VISIBLE
                                holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                    }else if (it.home < it.away) {
                                holder.eventAwayName!!.visibility = View.GONE
                                holder.eventAwayNameWin!!.visibility = View.VISIBLE
                                holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Returns the resource text as a plain String so callers can append a number to it; toString
     * drops any styling the resource carried.
     */
    private fun setTexFromResources(context: Context, text: Int): String {

        return context.resources.getText(text).toString()
    }
}
