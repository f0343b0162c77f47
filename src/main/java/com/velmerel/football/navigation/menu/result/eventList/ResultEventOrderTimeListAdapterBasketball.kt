/*
 * Basketball version of the result-list adapter. Creating a row wraps the event layout in a top,
 * middle or bottom card frame, or inflates an ad cell instead. Binding runs the parent's binding
 * first, then sets team logos, the live period or clock label, a bold winner name and the score.
 * The shown score comes from score slot 7, and whether slot 6 exists picks the "end with extra"
 * label. Only card holders find score views, so binding checks for them before writing.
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

class ResultEventOrderTimeListAdapterBasketball(context: Context) : ResultEventOrderTimeListAdapter(context) {

    /**
     * Logs the adapter's name through Tracker each time an instance is built.
     */
    init {
        Tracker.log("ResultEventOrderTimeListAdapterBasketball")
    }

    /**
     * Types 1, 2 and 3 all put the same event row inside different card frames, and types 4 and 7
     * are ad cells. Any other type leaves view null, and that null is passed to the holder as is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null

        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                // The row is inflated with the container as parent but not attached, so it gets
                // the container's layout params, and addView then attaches it once.
                view.findViewById<FrameLayout>(R.id.card_cell_container).apply {
                    addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell,
                            this, false))
                }
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                view.findViewById<FrameLayout>(R.id.card_cell_container).apply {
                    addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell,
                            this, false))
                }
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                view.findViewById<FrameLayout>(R.id.card_cell_container).apply {
                    addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell,
                            this, false))
                }
            }
            4 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            7 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
        }
        return ViewHolderBasketball(view, viewType)
    }

    /**
     * The cast assumes the holder came from this adapter's onCreateViewHolder; any other
     * ViewHolder subclass throws a ClassCastException here.
     */
    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?) {
        super.bindEvent(holder, competitionDetail, event)
        val holderBasketball = holder as ViewHolderBasketball
        val context = holder.itemView.context
        // A logo is loaded only when the holder has that image view. A team image URL is built
        // with the basketball sport id; without one, the sport's default icon is used.
        if (holder.eventHomeLogo != null) {
            if (event?.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.homeTeam?.imageURL, ServiceConfig.BASKETBALL_SPORT_ID)).into(holder.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
            }
        }
        if (holder.eventAwayLogo != null) {
            if (event?.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.awayTeam?.imageURL, ServiceConfig.BASKETBALL_SPORT_ID)).into(holder.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
            }
        }

        // From here on, event must not be null. Slot 7 is the score that is shown and that decides
        // the winner; when it is absent, "-" is shown.
        val score = event!!.scores?.getScore(7)

        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                // With datePeriod set, the label comes from event.period; without it, the label
                // shows elapsed minutes.
                if (event.datePeriod != null) {
                    // Periods 1, 2, 4 and 5 are quarters, 3 is half-time, 6 and 7 follow the fourth quarter
                    when (event.period) {
                        // The quarter label is the resource text followed by the quarter digit, so
                        // period 4 reads as quarter 3.
                        1 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "1"
                        }
                        2 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "2"
                        }
                        3 -> {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        4 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "3"
                        }
                        5 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "4"
                        }
                        6 -> {
                            holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context)
                        }
                        // This uses the same rule as finished events: an existing slot 6 score
                        // selects the extra-time end label.
                        7 -> {
                            val scoreFinal = event.scores?.getScore(6)
                            if (scoreFinal != null) {
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            } else {
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                    }
                } else {
                    // Elapsed milliseconds are divided by 1000 to get seconds, Configs.offsetGMT
                    // is added, and the total is divided by 60. For a start 30 minutes ago with
                    // offset 0, 1,800,000 ms becomes 1800 s, which gives 30; an offset of 3600
                    // would give 90.
                    holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                }
            }

            Event.State.FINISHED -> {
                // Finished events switch from the live time color to the secondary text color.
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                val scoreFinal = event.scores?.getScore(6)
                if (scoreFinal != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                } else {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }

                if (score != null) {

                    // Only a strict winner is bolded: 88 to 80 bolds the home name. A tie changes
                    // neither typeface here, and the font is loaded from assets on every bind.
                    if (score.home > score.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (score.home < score.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            else -> {}
        }

        // Both values are strings so that the missing case can show "-" in both score fields.
        val eventHomeScore: String
        val eventAwayScore: String
        if (score != null) {
            eventHomeScore = score.home.toString()
            eventAwayScore = score.away.toString()
        } else {
            eventHomeScore = "-"
            eventAwayScore = "-"
        }

        with(holderBasketball) {
            // Only holders of types 1 to 3 look up score views, so ad holders skip this block.
            if (this.eventHomeScore != null && this.eventAwayScore != null) {
                this.eventHomeScore!!.text = eventHomeScore
                this.eventAwayScore!!.text = eventAwayScore
                // Passing 0 removes any background resource, and the score color is set again on
                // every bind, whatever the view showed before.
                this.eventHomeScore!!.setBackgroundResource(0)
                this.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
                this.eventAwayScore!!.setBackgroundResource(0)
                this.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
            }
        }
    }

    /**
     * Turns the resource text into a plain String so a quarter digit can be appended to it.
     */
    private fun setTexFromResources(text: Int, context: Context): String {
        return context.resources.getText(text).toString()
    }

    class ViewHolderBasketball(itemView: View?, itemViewType: Int) : ViewHolder(itemView, itemViewType) {

        init {
            // Score views are looked up only in card layouts; ad view types keep whatever the base
            // holder assigned.
            if (itemViewType == 1 || itemViewType == 2 || itemViewType == 3) {
                this.eventHomeScore = itemView!!.findViewById<TextView>(R.id.event_list_event_cell_home_score)
                this.eventAwayScore = itemView.findViewById<TextView>(R.id.event_list_event_cell_away_score)
            }
        }
    }
}
