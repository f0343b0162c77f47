/*
 * Builds the rows of a rugby results list and fills the event rows with logos, a live or final
 * time label and the score. onCreateViewHolder picks a card layout by view type: types 1 to 3
 * inflate a top, middle or bottom card and put a competition or event cell inside it, and types 4,
 * 5 and 7 inflate a whole ad, empty or bookmaker row. It then wraps the view in ViewHolderRugby,
 * which also looks up the two score text views for event rows. bindEvent runs the base binding
 * first and then applies the rugby-specific clock, winner styling and score text to that holder.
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

class ResultEventListAdapterRugby(context: Context) : ResultEventListAdapter(context) {

    /**
     * Holder that adds home and away score views to the base holder. They are looked up only for
     * view types 2 and 3, the middle and bottom event cells, and stay null for every other type.
     */
    class ViewHolderRugby(itemView: View?, viewType: Int) : ResultEventListAdapter.ViewHolder(itemView, viewType) {

        var eventHomeScore: TextView? = null
        var eventAwayScore: TextView? = null

        init {
            // Types 2 and 3 both embed result_event_list_event_cell, so the same ids are found in
            // either branch.
            if (viewType == 2) {
                this.eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                this.eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            } else if (viewType == 3) {
                this.eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                this.eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }

    init {
        Tracker.log("ResultEventListAdapterRugby")
    }

    /**
     * The view type decides both the card frame and the cell inflated into its
     * card_cell_container. The inner cell is inflated with the container as parent but
     * attachToRoot false, so addView does the attaching.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultEventListAdapter.ViewHolder {
        var v: View? = null
        when (viewType) {
            1 -> {
                v = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val cellContainer = v!!.findViewById<FrameLayout>(R.id.card_cell_container)
                cellContainer.addView(LayoutInflater.from(v.context).inflate(R.layout.result_event_list_competition_cell, cellContainer, false))
            }
            2 -> {
                v = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val cellContainer = v!!.findViewById<FrameLayout>(R.id.card_cell_container)
                cellContainer.addView(LayoutInflater.from(v.context).inflate(R.layout.result_event_list_event_cell, cellContainer, false))
            }
            // A bottom card also gets a ranking button in its button_holder, which the top and
            // middle cards do not.
            3 -> {
                v = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val cellContainer = v!!.findViewById<FrameLayout>(R.id.card_cell_container)
                cellContainer.addView(LayoutInflater.from(v.context).inflate(R.layout.result_event_list_event_cell, cellContainer, false))

                val rankingHolder = v.findViewById<FrameLayout>(R.id.button_holder)
                rankingHolder.addView(LayoutInflater.from(v.context).inflate(R.layout.ranking_button, cellContainer, false))
            }
            4 -> v = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            5 -> v = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            7 -> v = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
        }

        // Every type is wrapped in ViewHolderRugby, and bindEvent relies on this when it casts the
        // holder.
        return ViewHolderRugby(v, viewType)
    }

    /**
     * Requires a non-null event and a holder of view type 2 or 3, because the event and both score
     * views are dereferenced with !!. The base bindEvent runs first, and the logos, time label and
     * scores set below are written after it.
     */
    override fun bindEvent(holder: ResultEventListAdapter.ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
        super.bindEvent(holder, event, competitionDetail)
        val rugbyViewHolder = holder as ViewHolderRugby

        val context = holder.itemView.context

        // Stays null when the event has no scores at all. Both the winner styling and the "-"
        // placeholders further down depend on this null.
        val score = if (event!!.scores != null) event.scores!!.getScore(6) else null // Resultado final

        // Each logo uses the team image for the rugby sport id when the team has an image URL, and
        // the sport's default icon otherwise.
        if (holder.eventHomeLogo != null) {
            if (event.homeTeam?.imageURL != null)
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.RUGBY_SPORT_ID)).into(holder.eventHomeLogo)
            else
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
        }

        if (holder.eventAwayLogo != null) {
            if (event.awayTeam?.imageURL != null)
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.RUGBY_SPORT_ID)).into(holder.eventAwayLogo)
            else
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
        }

        when (event.state) {
            Event.State.RUNNING -> {
                // Running events start with the normal time colour. Branches that later switch to
                // extraTime override it, and branches that only set text, such as half-time, keep
                // it.
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                // With a period start time, the clock is computed live. Without one, the fixed
                // labels in the else branch are shown.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            // Minutes elapsed since the period started. The millisecond difference
                            // is turned into seconds, offsetGMT is added in seconds, and the
                            // result is divided by 60 and truncated. For example, 1,500 s elapsed
                            // with an offset of 0 gives 25.
                            val minutes: Int = ((((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                            // The first period is capped at 40. From minute 40 on, the label reads
                            // 40 plus "+", takes the extraTime colour and hides the live
                            // indicator.
                            if ( minutes >= 40 ) {
                                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 40) + "+"
                                holder.indicatorLive!!.visibility = View.GONE
                            }
                            else {
                                holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), minutes)
                                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                            }
                        }
                        2 -> {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        // Period 3 counts on from 40. For example, 25 elapsed minutes shows 65,
                        // and 40 or more elapsed minutes shows 80+ in the extraTime colour.
                        3 -> {
                            val minutes: Int = ((((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())


                            if ( minutes >= 40 ) {
                                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),80) + "+"
                                holder.indicatorLive!!.visibility = View.GONE
                            }
                            else {
                                holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),40 + minutes)
                                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                            }
                        }
                        // Period 4 counts on from 80 with a 20-minute limit. For example, 12
                        // minutes shows 92, and 20 or more shows 100+.
                        4 -> {
                            val minutes: Int = ((((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                            if ( minutes >= 20 ) {
                                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),100) + "+"
                                holder.indicatorLive!!.visibility = View.GONE
                            }
                            else {
                                holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),80 + minutes)
                                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                            }
                        }
                        5 -> {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        // The end label is chosen in order of precedence. A score at index 5 gives
                        // the penalty end text, one at index 4 gives the extra-time end text, and
                        // otherwise the plain end text is shown.
                        6 -> {
                            if ( event.scores?.getScore(5) != null )  holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            else if ( event.scores?.getScore(4) != null )  holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else  holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else {
                    // Without a period start, fixed minute labels are used: 40 for period 1, and
                    // 80 for periods 0, 3 and 4.
                    when (event.period) {
                        0 -> holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)

                        1 -> holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 40)

                        2 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)

                        3 -> holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)

                        4 -> holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)

                        5 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)

                        6 -> {
                            if (event.scores?.getScore(5) != null)
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            else if (event.scores?.getScore(4) != null)
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else
                                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                }
            }
            // Finished events use the secondary text colour. Here only a score at index 4 switches
            // the label to the extra-time end text, and index 5 is not checked.
            Event.State.FINISHED -> {
                rugbyViewHolder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

                if ( event.scores?.getScore(4) != null ) holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                else holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                // Only the winning side's name is set in bold, loaded from the Roboto-Bold.ttf
                // asset. On a draw or a missing score, neither typeface is touched here.
                if ( score != null ) {
                    if (score.home > score.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (score.home < score.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            else -> {}
        }

        // Both sides show "-" until a score exists. There is no partial state, because the two
        // values come from the same score object.
        var homeScore = "-"
        var awayScore = "-"

        if ( score != null ) {
            homeScore = score.home.toString()
            awayScore = score.away.toString()
        }

        rugbyViewHolder.eventHomeScore!!.text = homeScore
        rugbyViewHolder.eventAwayScore!!.text = awayScore

        // On every bind the score views get no background resource and the EVENT_LIST_SCORE
        // colour. Whatever background or colour they held before does not remain after this
        // method.
        rugbyViewHolder.eventHomeScore!!.setBackgroundResource(0)
        rugbyViewHolder.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
        rugbyViewHolder.eventAwayScore!!.setBackgroundResource(0)
        rugbyViewHolder.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))

    }

}
