/*
 * Binds soccer results into a list of cards, showing live match clocks, winners and final scores.
 * onCreateViewHolder wraps an event row in a top, middle or bottom card shell for types 1 to 3,
 * and inflates ad rows directly for types 4 and 7. ViewHolderSoccer adds the two score views to
 * the fields the base ViewHolder already looks up. bindEvent runs the base binding first, then
 * adds team logos, the clock or end label, the bold winner name and the scores. The base fields
 * and the score fields are null when a cell's layout lacks them, so bindEvent checks them before
 * use.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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

/**
 * Reuses the base adapter's item handling and changes only how cells are inflated and how each
 * event is bound for soccer.
 */
class ResultEventOrderTimeListAdapterSoccer(context: Context) : ResultEventOrderTimeListAdapter(context) {

    /**
     * Only the event cell types (1, 2, 3) get the home and away score views. Every other type
     * leaves them null, and bindEvent skips the score step when they are null.
     */
    class ViewHolderSoccer(itemView: View?, viewType: Int) : ResultEventOrderTimeListAdapter.ViewHolder(itemView, viewType) {

        init {
            // Score views only exist in the event cells (top, middle, bottom)
            if (viewType == 1 || viewType == 2 || viewType == 3) {
                // itemView is non-null here because onCreateViewHolder always inflates a view for
                // types 1 to 3.
                eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }

    init {
        Tracker.log("ResultEventOrderTimeListAdapterSoccer")
    }

    /**
     * The view types are 1 for a top card with separator, 2 for a middle card and 3 for a bottom
     * card. Types 4 and 7 are ad rows with no card shell. For any other type, view stays null and
     * is passed on as null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top_with_separator, parent, false)
                // The row is inflated against card_cell_container without attaching, so it takes
                // that container's layout params. It is then added to the container.
                view.findViewById<FrameLayout>(R.id.card_cell_container).addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, view.findViewById<FrameLayout>(R.id.card_cell_container), false))
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                view.findViewById<FrameLayout>(R.id.card_cell_container).addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, view.findViewById<FrameLayout>(R.id.card_cell_container), false))
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                view.findViewById<FrameLayout>(R.id.card_cell_container).addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, view.findViewById<FrameLayout>(R.id.card_cell_container), false))
            }
            4 ->
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            7 ->
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
        }
        return ViewHolderSoccer(view, viewType)
    }


    /**
     * The event must be non-null, because its state is read with a non-null assertion below. Any
     * field this method sets overrides what super.bindEvent set for the same view.
     */
    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?) {
        super.bindEvent(holder, competitionDetail, event)
        val holderSoccer = holder as ViewHolderSoccer
        val context = holderSoccer.itemView.context


        //Logo
        if (holderSoccer.eventHomeLogo != null) {
            if (event?.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.SOCCER_SPORT_ID)).into(holderSoccer.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holderSoccer.eventHomeLogo)
            }
        }

        if (holderSoccer.eventAwayLogo != null) {
            if (event?.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.SOCCER_SPORT_ID)).into(holderSoccer.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holderSoccer.eventAwayLogo)
            }
        }


        //Chrono
        when (event!!.state) {
            // Holders are recycled, so visibility and colour are reset each time rather than left
            // from an earlier binding.
            Event.State.RUNNING -> {
                holderSoccer.eventTime!!.visibility = View.VISIBLE
                holderSoccer.postponedMatch!!.visibility = View.GONE
                holderSoccer.indicatorLive!!.visibility = View.VISIBLE
                holderSoccer.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                // A running clock is computed only when both the period start time and the period
                // number are known. Otherwise the fixed labels in the else branch are used.
                if (event.datePeriod != null && event.period != null) {
                    when (event.period) {
                        1 -> {
                            // Minutes into the current period equal (now minus the period start,
                            // in milliseconds) divided by 1000, plus Configs.offsetGMT seconds,
                            // then divided by 60 and truncated. For example, a start 1,800,000 ms
                            // ago with an offset of 0 gives 1800 s, which is 30 minutes, shown as
                            // 30.
                            val minutes = ((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60
                            val min = minutes.toInt()
                            // In the first half the clock stops at 45. At 47 minutes it shows 45
                            // with a "+" suffix in the extraTime colour, and the live indicator is
                            // hidden.
                            if (min >= 45) {
                                holderSoccer.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holderSoccer.eventTime!!.text = "${String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 45)}+"
                                holderSoccer.indicatorLive!!.visibility = View.GONE
                            } else {
                                holderSoccer.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                                holderSoccer.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), min)
                            }
                        }
                        2 ->
                            holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        // In period 3 the minutes count from the start of the second half, and 45
                        // is added. For example, 20 minutes shows 65. From 45 minutes on, it shows
                        // 90 with a "+" suffix.
                        3 -> {
                            val minutes = ((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60
                            val min = minutes.toInt()
                            if (min >= 45) {
                                holderSoccer.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holderSoccer.eventTime!!.text = "${String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)}+"
                                holderSoccer.indicatorLive!!.visibility = View.GONE
                            } else {
                                holderSoccer.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                                holderSoccer.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), min + 45)
                            }
                        }
                        // In period 4 the window is 30 minutes and 90 is added. For example, 10
                        // minutes shows 100. From 30 minutes on, it shows 120 with a "+" suffix.
                        4 -> {
                            val minutes = ((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60
                            val min = minutes.toInt()
                            if (min >= 30) {
                                holderSoccer.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holderSoccer.eventTime!!.text = "${String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 120)}+"
                                holderSoccer.indicatorLive!!.visibility = View.GONE
                            } else {
                                holderSoccer.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                                holderSoccer.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), min + 90)
                            }
                        }
                        5 ->
                            holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        // Period 6 picks the end label from which score slots exist. Slot 5 gives
                        // the penalty label, slot 4 gives the extra-time label, and otherwise the
                        // plain end label is used. Slot 5 is checked first, so it wins when both
                        // are present.
                        6 ->
                            when {
                                event.scores?.getScore(5) != null -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                event.scores?.getScore(4) != null -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                else -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                    }
                } else {
                    // Without a period start time, each period shows a fixed label: 90 for periods
                    // 0, 3 and 4, 45 for period 1, and text labels for periods 2, 5 and 6.
                    if (event.period != null) {
                        when (event.period) {
                            0 -> holderSoccer.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                            1 -> holderSoccer.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 45)
                            2 -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                            3 -> holderSoccer.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                            4 -> holderSoccer.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                            5 -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                            6 ->
                                when {
                                    event.scores?.getScore(5) != null -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                    event.scores?.getScore(4) != null -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                    else -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                        }
                    } else {
                        // When the period is unknown as well, the clock falls back to 90.
                        holderSoccer.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                    }
                }
            }
            // Finished events use the secondary text colour. The end label follows the same slot
            // 5, then slot 4, then default order used while running.
            Event.State.FINISHED -> {
                holderSoccer.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                when {
                    event.scores?.getScore(5) != null -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                    event.scores?.getScore(4) != null -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                    else -> holderSoccer.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }

                // Slot 6 is read as the final score. It is null when the event has no scores at
                // all.
                val finalScores = if (event.scores != null) event.scores!!.getScore(6) else {
                    null
                }
                // The team with the higher final score gets its name set in Roboto-Bold, loaded
                // from the app assets. On a draw, the slot 5 penalty score decides the winner.
                // Equal penalties, or no slot 5, leaves both names unchanged.
                if (finalScores != null) {
                    if (finalScores.home > finalScores.away) {
                        holderSoccer.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (finalScores.home < finalScores.away) {
                        holderSoccer.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else {
                        if (event.scores?.getScore(5) != null) {
                            val penaltyFinalScores = event.scores!!.getScore(5)
                            if (penaltyFinalScores!!.home > penaltyFinalScores.away) {
                                holderSoccer.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                            } else if ((penaltyFinalScores.home < penaltyFinalScores.away)) {
                                holderSoccer.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                            }
                        }
                    }
                }
            }
            else -> {}
        }

        //Score
        var homeScore = "-"
        // Both scores default to "-" when the event has no scores or no slot 6.
        var awayScore = "-"
        if (event.scores != null) {
            val finalScores = event.scores?.getScore(6)
            if (finalScores != null) {
                homeScore = finalScores.home.toString()
                awayScore = finalScores.away.toString()
            }
        }

        // Score views exist only in event cells. Clearing the background with resource 0 and
        // resetting the colour undoes any styling left on a recycled holder.
        if (holderSoccer.eventHomeScore != null && holderSoccer.eventAwayScore != null) {
            holderSoccer.eventHomeScore!!.text = homeScore
            holderSoccer.eventAwayScore!!.text = awayScore
            holderSoccer.eventHomeScore!!.setBackgroundResource(0)
            holderSoccer.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
            holderSoccer.eventAwayScore!!.setBackgroundResource(0)
            holderSoccer.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
        }
    }
}
