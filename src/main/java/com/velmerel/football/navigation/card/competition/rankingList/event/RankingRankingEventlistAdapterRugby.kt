/*
 * Rugby rows of an event ranking list are bound here: the base adapter fills the row first, then
 * this class overwrites the score fields with score slot 6 and sets the time label from the
 * event's state and period. Running matches show minutes since the current period began, shifted
 * by 40 or 80 for later periods, or a fixed label. Finished matches show an end label and show the
 * winner's name in the win view instead of the plain one.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.view.View
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import java.util.Date

class RankingRankingEventlistAdapterRugby : RankingRankingEventlistAdapter() {

    init {
        Tracker.log("RankingRankingEventlistAdapterRugby")
    }

    /**
     * The event must be non-null because event!! throws otherwise, and every holder view used here
     * is force-unwrapped, so the row layout must supply them all.
     */
    override fun bindEvent(holder: RankingRankingEventlistAdapter.ViewHolder, event: Event?) {
        super.bindEvent(holder, event)
        val context = holder.itemView.context

        // Slot 6 is the score shown. When it is missing, both sides show "-".
        val score = event!!.scores?.getScore(6)

        var homeScore = "-"
        var awayScore = "-"

        if (score != null) {
            homeScore = score.home.toString()
            awayScore = score.away.toString()
        }

        holder.eventHomeScore!!.text = homeScore
        holder.eventAwayScore!!.text = awayScore

        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE

                // Elapsed time counts from dateTimePeriod when a period date exists, and from the
                // kickoff dateTime otherwise.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            // Minutes equal (now minus the period start in ms) divided by 1000,
                            // plus Configs.offsetGMT seconds, divided by 60. For example,
                            // 1,500,000 ms with an offset of 0 gives 1500 s, which is 25 minutes.
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTimePeriod.toDateTime().millis)/1000 + Configs.offsetGMT)/60).toInt())
                        }
                        2 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        3 -> {
                            // The third period adds 40, so 10 minutes into it shows 50.
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTimePeriod.toDateTime().millis)/1000 + Configs.offsetGMT)/60).toInt() + 40)
                        }
                        4 -> {
                            holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTimePeriod.toDateTime().millis)/1000 + Configs.offsetGMT)/60).toInt() + 80)
                        }
                        5 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        // The label depends on which later score slot exists: slot 5 is checked
                        // before slot 4. Any other period number leaves the text as it was.
                        6 -> {
                            if (event.scores?.getScore(5) != null)
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            else if (event.scores?.getScore(4) != null)
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else
                    holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime.toDateTime().millis)/1000 + Configs.offsetGMT)/60).toInt())
            }
            Event.State.FINISHED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // The finished label checks only slot 4.
                if (event.scores?.getScore(4) != null)
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                else
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                // A draw or a missing score leaves both plain name views in place. The win view
                // copies the name the base bind already set.
                if (score != null)
                    if (score.home > score.away){
                        holder.eventHomeName!!.visibility = View.GONE
                        holder.eventHomeNameWin!!.visibility = View.VISIBLE
                        holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                    } else if (score.home < score.away) {
                        holder.eventAwayName!!.visibility = View.GONE
                        holder.eventAwayNameWin!!.visibility = View.VISIBLE
                        holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                    }
            }
            else -> {
            }
        }
    }
}
