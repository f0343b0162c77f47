/*
 * Fills one badminton row in the ranking event list on top of the shared binding done by the
 * parent adapter's bindEvent, which always runs first so its values can be overwritten here. The
 * score comes from the entry at index 6 of the event's scores and shows as "-" when missing or
 * while set 1 is running. Team names gain their short nation code, and the time label shows the
 * running set or the end text. For finished events with a score, the winner's name moves into its
 * highlighted win view.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.view.View
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class RankingRankingEventlistAdapterBadminton : RankingRankingEventlistAdapter() {

    init {
        Tracker.log("RankingRankingEventlistAdapterBadminton")
    }

    /**
     * Expects a non-null event despite the nullable parameter, since it is dereferenced with !!
     * right after the parent binding.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?) {
        super.bindEvent(holder, event)

        val context = holder.itemView.context
        var homeScore = "-"
        var awayScore = "-"
        // Entry 6 is the only score shown; without it both sides keep "-".
        val setScore = event!!.scores?.getScore(6)
        setScore?.also {
            when {
                // The set score stays hidden while the first set is running
                event.state == Event.State.RUNNING && event.period == 1 -> {}
                else -> {
                    homeScore = "${it.home}"
                    awayScore = "${it.away}"
                }
            }
        }

        holder.eventHomeScore!!.text = homeScore
        holder.eventAwayScore!!.text = awayScore

        // Appends to whatever name text is already on the view, e.g. "Name" becomes "Name (XX)",
        // so it depends on the parent having set the plain name first.
        event.homeTeam?.nationShort?.also {
            holder.eventHomeName!!.text = "${holder.eventHomeName!!.text} (${event.homeTeam!!.nationShort})"
        }
        event.awayTeam?.nationShort?.also {
            holder.eventAwayName!!.text = "${holder.eventAwayName!!.text} (${event.awayTeam!!.nationShort})"
        }

        // Reset to the secondary colour on each bind, so only the set branches below switch it to
        // the live colour.
        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

        when(event.state) {
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // Without a period start time the whole time area is hidden again, even though it
                // was just made visible.
                if (event.datePeriod == null) {
                    holder.eventTimeContainer!!.visibility = View.GONE
                } else {
                    // Periods 1 to 5 show the formatted set label in the live colour; 6 shows the
                    // end text in the secondary colour; any other period leaves the time text as
                    // the parent set it.
                    when (event.period) {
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
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                }
            }
            Event.State.FINISHED -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                // Home wins only on a strictly higher score; any other case, including a tie,
                // marks the away side. The copied text already carries the nation code added
                // above.
                setScore?.also {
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
            else -> {

            }
        }

    }
}
