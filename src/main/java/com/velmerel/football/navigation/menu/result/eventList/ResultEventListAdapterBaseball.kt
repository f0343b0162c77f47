/*
 * A baseball variant of the results list adapter that builds card-framed rows by view type and
 * fills event rows with team logos, an inning or elapsed-time label, winner highlighting and the
 * score. onCreateViewHolder picks a card frame (top, middle or bottom), nests the competition or
 * event cell inside it and wraps the result in ViewHolderBaseball, which looks up the score views
 * only for event rows. bindEvent runs the base class binding first and then overwrites logos, time
 * label and scores with baseball-specific content. The score shown is the one returned by
 * getScore(11) on the event's scores.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.squareup.picasso.Picasso

import java.util.Date
import java.util.Locale

class ResultEventListAdapterBaseball(context: Context) : ResultEventListAdapter(context) {

    init {
        Tracker.log("ResultEventListAdapterBaseball")
    }

    /**
     * View types map as follows: 1 is a competition header in a top card, 2 an event in a middle
     * card, 3 an event in a bottom card with a ranking button, 5 an empty view, and 4 and 7 ad
     * cells; any other type leaves view null when it is handed to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var view: View? = null
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                view.findViewById<FrameLayout>(R.id.card_cell_container).addView(
                        LayoutInflater.from(view.context).inflate(R.layout.result_event_list_competition_cell, view.findViewById(R.id.card_cell_container), false)
                )
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                view.findViewById<FrameLayout>(R.id.card_cell_container).addView(
                        LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell, view.findViewById(R.id.card_cell_container), false)
                )
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                view.findViewById<FrameLayout>(R.id.card_cell_container).addView(
                        LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell, view.findViewById(R.id.card_cell_container), false)
                )
                // Only the bottom card gets the ranking button, added to its button_holder; the
                // container passed to inflate only supplies layout parameters because attachToRoot
                // is false.
                view.findViewById<FrameLayout>(R.id.button_holder).addView(
                        LayoutInflater.from(view.context).inflate(R.layout.ranking_button, view.findViewById(R.id.card_cell_container), false)
                )
            }
            5 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            }
            4 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            7 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
        }

        return ViewHolderBaseball(view, viewType)
    }

    /**
     * Requires a non-null event, since it is dereferenced with !!, and a holder created by this
     * adapter, since it is cast to ViewHolderBaseball.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
        super.bindEvent(holder, event, competitionDetail)
        val viewHolder = holder as ViewHolderBaseball
        val context = holder.itemView.context

        // Score stays null when the event has no scores or getScore(11) finds nothing, and both
        // later branches check for that.
        val score = if (event!!.scores != null) event.scores!!.getScore(11) else null

        // LOGO
        if (holder.eventHomeLogo != null) {
            // Without an image URL the team falls back to the default sport icon, so a reused row
            // never keeps another team's logo.
            if (event.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.BASEBALL_SPORT_ID)).into(holder.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
            }
        }
        if (holder.eventAwayLogo != null) {
            if (event.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.BASEBALL_SPORT_ID)).into(holder.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
            }
        }

        // Time management
        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text))
                // With datePeriod set the label comes from the period number; a period outside 1
                // to 11 matches no branch and the label keeps its earlier text.
                if (event.datePeriod != null) {
                    // Periods 1 to 9 are innings, 10 is extra innings, 11 is end of play
                    when (event.period) {
                        1 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "1"
                        2 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "2"
                        3 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "3"
                        4 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "4"
                        5 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "5"
                        6 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "6"
                        7 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "7"
                        8 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "8"
                        9 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "9"
                        10 -> {
                            holder.eventTime!!.text = context.getString(R.string.BASEBALL_EXTRA_INNINGS).toUpperCase(Locale.getDefault())
                        }
                        11 -> holder.eventTime!!.text = context.getString(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                } else {
                    // Elapsed minutes are computed from the start time: milliseconds since start
                    // divided by 1000 give seconds, Configs.offsetGMT is added, and the sum is
                    // divided by 60 with truncation. Example: a start 1,800,000 ms ago with an
                    // offset of 0 gives 1800 seconds and shows 30.
                    holder.eventTime!!.text = String.format(context.getString(R.string.EVENT_LIST_EVENT_TIME), ((((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()))
                }
            }
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondary))
                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                // The higher score marks the winner, whose name is set in bold from the bundled
                // font; equal scores leave both names untouched.
                if (score != null) {
                    if (score.home > score.away)
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    else if (score.home < score.away)
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                }
            }
            else -> {
            }
        }

        // A dash is shown on both sides when no score is available.
        var homeScore = "-"
        var awayScore = "-"

        if (score != null) {
            homeScore = score.home.toString()
            awayScore = score.away.toString()
        }

        viewHolder.eventHomeScore!!.text = homeScore
        viewHolder.eventAwayScore!!.text = awayScore
        // Background and text colour are reset on every bind so that styling set earlier on this
        // reused row, or by the base binding, does not carry over.
        viewHolder.eventHomeScore!!.setBackgroundResource(0)
        viewHolder.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
        viewHolder.eventAwayScore!!.setBackgroundResource(0)
        viewHolder.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
    }

    /**
     * Holder that adds the two score views; they are looked up only for view types 2 and 3, so for
     * other types they stay null and bindEvent would fail on them.
     */
    class ViewHolderBaseball(itemView: View?, viewType: Int) : ResultEventListAdapter.ViewHolder(itemView, viewType) {
        var eventHomeScore: TextView? = null
        var eventAwayScore: TextView? = null

        init {
            if (viewType == 2 || viewType == 3) {
                eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }
}
