/*
 * Adjusts each ping-pong row in the ranking event list after the base adapter has bound it. The
 * key-8 score is shown only when the match is not running; otherwise both sides read "-". It
 * appends each team's short nation code to the name and resets the time colour. It then picks the
 * time label from the state: set numbers in the live colour while running, and an end label with
 * the higher-scoring side's name highlighted once finished. The name suffix is added before the
 * winner swap, so the highlighted name also carries the nation code.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.view.View

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores

class RankingRankingEventlistAdapterPingPong : RankingRankingEventlistAdapter() {

    init {
        Tracker.log("RankingRankingEventlistAdapterPingPong")
    }

    /**
     * The event is dereferenced with !!, so a null event throws once the base binding has run.
     */
    override fun bindEvent(holder: RankingRankingEventlistAdapter.ViewHolder, event: Event?) {
        super.bindEvent(holder, event)
        val context = holder.itemView.context

        var score: IScores.Score? = null
        var homeP = "-"
        var awayP = "-"

        if (event!!.scores != null) {
            score = event.scores!!.getScore(8)
            // The score is still kept for the FINISHED branch, but it is written to the score
            // views only when the state is not RUNNING, so live rows show "-".
            if (score?.home != null && score.away != null) {
                if (event.state != Event.State.RUNNING) {
                    homeP = "${score.home}"
                    awayP = "${score.away}"
                }
            }
        }

        holder.eventHomeScore!!.text = homeP
        holder.eventAwayScore!!.text = awayP

        // Appends to the text the base adapter set, so a home name "Name" with nationShort "XYZ"
        // becomes "Name (XYZ)"; a null team or code leaves the name unchanged.
        event.homeTeam?.nationShort?.let {
            homeName -> holder.eventHomeName!!.text = holder.eventHomeName!!.text.toString()+" ($homeName)"
        }
        event.awayTeam?.nationShort?.let {
            awayName -> holder.eventAwayName!!.text = holder.eventAwayName!!.text.toString()+" ($awayName)"
        }

        // The colour is reset on every bind so a recycled view does not keep the live colour that
        // periods 1 to 7 apply below.
        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                if (event.datePeriod != null) {
                    when (event.period) {
                        // Periods 1 to 7 format the set label with the period number in the live
                        // colour. Period 8 shows the end label in the secondary colour, and any
                        // other value leaves the text unchanged.
                        1 -> {
                            holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 1)
                        }
                        2 -> {
                            holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 2)
                        }
                        3 -> {
                            holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 3)
                        }
                        4 -> {
                            holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 4)
                        }
                        5 -> {
                            holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 5)
                        }
                        6 -> {
                            holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 6)
                        }
                        7 -> {
                            holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 7)
                        }
                        8 -> {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else {
                    // Unlike hockey, a running event with no datePeriod hides the time area
                    // instead of counting elapsed minutes.
                    holder.eventTimeContainer!!.visibility = View.GONE
                }
            }
            Event.State.FINISHED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // Finished matches always get the plain end label; no score key changes it.
                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                // Any score that is not a home win highlights the away name, so a 3–3 result marks
                // the away side.
                score?.let {
                    if (it.home > it.away) {
                        holder.eventHomeName!!.visibility = View.GONE
                        holder.eventHomeNameWin!!.visibility = View.VISIBLE
                        holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                    } else {
                        holder.eventAwayName!!.visibility = View.GONE
                        holder.eventAwayNameWin!!.visibility = View.VISIBLE
                        holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                    }
                }
            }
            else -> {}
        }
    }
}
