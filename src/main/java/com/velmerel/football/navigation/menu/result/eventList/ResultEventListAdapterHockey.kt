/*
 * Hockey version of the result event list adapter: it builds card-framed rows by view type and
 * fills in hockey scores, team logos and period labels. onCreateViewHolder inflates an outer card
 * shell (top, middle or bottom) and nests a competition or event cell inside its container. It
 * always returns a ViewHolderHockey, which is what lets bindEvent cast the holder it receives.
 * bindEvent first lets the parent bind the row, then overwrites the logos, the time or status
 * label and the score texts. The score shown comes from getScore(8), while the presence of slots 6
 * and 7 only chooses which end-of-match label appears.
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

class ResultEventListAdapterHockey(context: Context) : ResultEventListAdapter(context) {
    init {
        Tracker.log("ResultEventListAdapterHockey")
    }

    /**
     * Adds home and away score views to the base holder; for any view type other than 2 or 3 they
     * stay null.
     */
    class ViewHolderHockey(itemView: View?, viewType: Int) : ResultEventListAdapter.ViewHolder(itemView, viewType) {

        var eventHomeScore: TextView? = null
        var eventAwayScore: TextView? = null

        init {
            // Only the event cells (middle and bottom) carry score views
            if (viewType == 2 || viewType == 3) {
                // The !! throws if itemView is null; onCreateViewHolder always inflates a view for
                // types 2 and 3.
                eventHomeScore = itemView!!.findViewById<View>(R.id.event_list_event_cell_home_score) as TextView?
                eventAwayScore = itemView.findViewById<View>(R.id.event_list_event_cell_away_score) as TextView?
            }
        }
    }

    /**
     * View types: 1 is a top card with a competition cell, 2 a middle card with an event cell, 3 a
     * bottom card with an event cell and ranking button, 4 an ad, 5 an empty view and 7 a
     * bookmaker ad. Any other value leaves view null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val inflater: LayoutInflater?
        var view: View? = null
        when (viewType) {
            1 -> {
                inflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because the RecyclerView attaches the returned view
                // itself.
                view = inflater.inflate(R.layout.card_cell_top, parent, false)
                val cardView = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val cardViewCell = LayoutInflater.from(parent.context)
                        .inflate(R.layout.result_event_list_competition_cell, cardView, false)
                cardView.addView(cardViewCell)
            }
            2 -> {
                inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.card_cell_middle, parent, false)
                val cardView = view!!.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val cardViewCell = LayoutInflater.from(parent.context)
                        .inflate(R.layout.result_event_list_event_cell, cardView, false)
                cardView.addView(cardViewCell)
            }
            3 -> {
                inflater = LayoutInflater.from(parent.context)
                view = inflater.inflate(R.layout.card_cell_bottom, parent, false)
                val cardView = view!!.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val cardViewCell = LayoutInflater.from(parent.context)
                        .inflate(R.layout.result_event_list_event_cell, cardView, false)
                cardView.addView(cardViewCell)
                // The ranking button is inflated against cardView for its layout params but is
                // added to the separate button_holder frame.
                val buttonLayout = view.findViewById<View>(R.id.button_holder) as FrameLayout
                val buttonRanking = LayoutInflater.from(parent.context)
                        .inflate(R.layout.ranking_button, cardView, false)
                buttonLayout.addView(buttonRanking)
            }
            4 ->
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.result_event_list_ad_cell, parent, false)
            5 ->
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_empty, parent, false)
            7 ->
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
        }

        // Every type is wrapped in ViewHolderHockey, so the cast in bindEvent holds for all rows
        // this adapter creates.
        return ViewHolderHockey(view, viewType)
    }

    override fun bindEvent(holder: ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
        super.bindEvent(holder, event, competitionDetail)

        val viewHolder = holder as ViewHolderHockey
        val context = holder.itemView.context
        // The !! throws on a null event. score is null when the event has no scores or slot 8 is
        // empty.
        val score = if (event!!.scores != null) event.scores!!.getScore(8) else null

        // Logo views can be null on some cells, so each one is loaded only when it exists; a
        // missing team image URL falls back to the sport's default icon.
        if (holder.eventHomeLogo != null) {
            if (event.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.HOCKEY_SPORT_ID)).into(holder.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
            }
        }

        if (holder.eventAwayLogo != null) {
            if (event.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.HOCKEY_SPORT_ID)).into(holder.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
            }
        }

        // Only RUNNING and FINISHED rows get a colour and label here; every other state keeps
        // whatever the parent bind set.
        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))

                if (event.datePeriod == null) {
                    val durationInString = context.resources.getString(R.string.EVENT_LIST_EVENT_TIME)
                    // Elapsed minutes are computed as (now minus start in ms) / 1000 to get
                    // seconds, plus Configs.offsetGMT, then / 60. For example, a start 1,500,000
                    // ms ago with offset 0 gives 1500 s, which shows as 25.
                    val duration = String.format(durationInString, (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                    holder.eventTime!!.text = duration
                } else when (event.period) {
                    1 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_MANCHE) + "1"
                    2 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_TIME_HOCKEY_REST).toString() + "1"
                    3 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_MANCHE) + "2"
                    4 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_TIME_HOCKEY_REST).toString() + "2"
                    5 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_MANCHE) + "3"
                    6 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                    7 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                    // A value in slot 7 takes precedence over slot 6, so a match with both shows
                    // the end-after-penalty label.
                    8 -> if (event.scores?.getScore(7) != null) {
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                    } else if (event.scores?.getScore(6) != null) {
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                    } else {
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                }
            }
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

                // Uses the same slot 7, then slot 6, then plain-end order as period 8 of a running
                // match.
                if (event.scores?.getScore(7) != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                } else if (event.scores?.getScore(6) != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                } else {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }

                // Only the side with the higher score is set bold; a tie or a missing score leaves
                // both name typefaces untouched.
                if (score != null) {
                    if (score.home > score.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (score.home < score.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            else -> {
            }
        }

        // "-" stands in for each side when no score from slot 8 exists.
        val homeScore = if (score != null) score.home.toString() else "-"
        val awayScore = if (score != null) score.away.toString() else "-"

        // These !! calls throw unless the holder came from view type 2 or 3, so bindEvent must
        // only be called for event rows.
        viewHolder.eventHomeScore!!.text = homeScore
        viewHolder.eventAwayScore!!.text = awayScore

        // Clears any background and resets the text colour so that a recycled row doesn't keep
        // score styling from an earlier bind.
        viewHolder.eventHomeScore!!.setBackgroundResource(0)
        viewHolder.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))

        viewHolder.eventAwayScore!!.setBackgroundResource(0)
        viewHolder.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
    }
}
