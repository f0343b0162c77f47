/*
 * Fills one baseball row in the ranking event list after the parent adapter's shared binding,
 * replacing the score with the entry at index 11 of the event's scores or "-" when it is absent.
 * For running events the time label shows either elapsed minutes, when there is no period start
 * time, or an innings label built from the current period. Periods 10 and 11 and finished events
 * pick between the plain end text and the extra end text, depending on whether a score entry
 * exists at index 10. A finished event with a strictly higher score on one side moves that side's
 * name into its win view.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.view.View
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import java.util.Date

class RankingRankingEventlistAdapterBaseball : RankingRankingEventlistAdapter() {

    init {
        Tracker.log("RankingRankingEventlistAdapterBaseball")
    }

    /**
     * Expects a non-null event, which is dereferenced with !! after the parent binding.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?) {
        super.bindEvent(holder, event)

        val context = holder.itemView.context
        var homeScore = "-"
        var awayScore = "-"
        // Unlike the badminton row, this score is shown whenever present, in any state or period.
        val setScore = event!!.scores?.getScore(11)
        setScore?.also {
            homeScore = "${it.home}"
            awayScore = "${it.away}"
        }

        holder.eventHomeScore!!.text = homeScore
        holder.eventAwayScore!!.text = awayScore

        when(event.state) {
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                if (event.datePeriod == null) {
                    // Elapsed seconds since the start time plus Configs.offsetGMT, divided by 60
                    // and truncated; e.g. 5400 s elapsed with an offset of 0 gives 90, and with an
                    // offset of 3600 gives 150, so the offset must be in seconds.
                    val minutes = (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                    holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), minutes)
                } else {
                    when (event.period) {
                        1 -> {
                            // The innings label and the number are joined directly, with no
                            // separator added here.
                            holder.eventTime!!.text = "${context.getString(R.string.EVENT_TIME_INNINGS)}1"
                        }
                        2 -> {
                            holder.eventTime!!.text = "${context.getString(R.string.EVENT_TIME_INNINGS)}2"
                        }
                        3 -> {
                            holder.eventTime!!.text = "${context.getString(R.string.EVENT_TIME_INNINGS)}3"
                        }
                        4 -> {
                            holder.eventTime!!.text = "${context.getString(R.string.EVENT_TIME_INNINGS)}4"
                        }
                        5 -> {
                            holder.eventTime!!.text = "${context.getString(R.string.EVENT_TIME_INNINGS)}5"
                        }
                        6 -> {
                            holder.eventTime!!.text = "${context.getString(R.string.EVENT_TIME_INNINGS)}6"
                        }
                        7 -> {
                            holder.eventTime!!.text = "${context.getString(R.string.EVENT_TIME_INNINGS)}7"
                        }
                        8 -> {
                            holder.eventTime!!.text = "${context.getString(R.string.EVENT_TIME_INNINGS)}8"
                        }
                        9 -> {
                            holder.eventTime!!.text = "${context.getString(R.string.EVENT_TIME_INNINGS)}9"
                        }
                        10 -> {
                            // Period 10 always shows the extra end text.
                            holder.eventTime!!.text = context.getString(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                        }
                        11 -> {
                            // In period 11, a score entry at index 10 selects the extra end text;
                            // otherwise the plain end text is shown. Periods above 11 leave the
                            // parent's time text.
                            when {
                                event.scores?.getScore(10) != null -> {
                                    holder.eventTime!!.text = context.getString(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                }
                                else -> {
                                    holder.eventTime!!.text = context.getString(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                        }
                    }
                }
            }
            Event.State.FINISHED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // Uses the same index 10 test as period 11, so a running and a finished event show
                // the same end label.
                when {
                    event.scores?.getScore(10) != null -> {
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                    }
                    else -> {
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                }
                setScore?.also {
                    // A tie matches neither branch, so neither name is highlighted.
                    if (it.home > it.away) {
                        holder.eventHomeName!!.visibility = View.GONE
                        holder.eventHomeNameWin!!.visibility = View.VISIBLE
                        holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                    } else if (it.home < it.away) {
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
