/*
 * Renders rugby rows for a results list ordered by time, on top of the shared
 * ResultEventOrderTimeListAdapter. onCreateViewHolder picks a layout by view type: types 1 to 3
 * wrap an event cell in a top, middle or bottom card, and types 4 and 7 are ad rows.
 * ViewHolderRugby then adds the two score views for the card rows. bindEvent runs the base binding
 * first and then overwrites the logos, the clock text, the winner's typeface and the score, all
 * taken from the score stored under key 6 and the event's state and period.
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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.squareup.picasso.Picasso
import java.util.Date

class ResultEventOrderTimeListAdapterRugby(context: Context) : ResultEventOrderTimeListAdapter(context) {

    /**
     * Only view types 1, 2 and 3 inflate the event cell, so only those holders get the home and
     * away score views; ad rows keep whatever the base holder set.
     */
    class ViewHolderRugby(itemView: View?, viewType: Int) : ViewHolder(itemView, viewType) {
        init {
            if (viewType == 1 || viewType == 2 || viewType == 3) {
                eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }

    init {
        Tracker.log("ResultEventOrderTimeListAdapterRugby");
    }

    /**
     * The card shell decides whether the row is drawn as the top, middle or bottom of a card. The
     * same event cell layout is then inflated inside it, so one cell design serves all three
     * positions.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        var view: View? = null

        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val eventCellContainer: FrameLayout = view.findViewById(R.id.card_cell_container)
                // attachToRoot is true, so the event cell becomes a child of the card's container
                // and the returned shell is the row view.
                LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, eventCellContainer, true)
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val eventCellContainer: FrameLayout = view.findViewById(R.id.card_cell_container)
                LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, eventCellContainer, true)
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val eventCellContainer: FrameLayout = view.findViewById(R.id.card_cell_container)
                LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, eventCellContainer, true)
            }
            4 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            7 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
            else -> {
            }
        }

        return ViewHolderRugby(view, viewType)
    }

    /**
     * The base bind runs first and this method overrides parts of its result, so this order must
     * stay. The cast and the later score lookups assume the holder came from this adapter's
     * onCreateViewHolder with view type 1, 2 or 3.
     */
    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?) {
        super.bindEvent(holder, competitionDetail, event)

        val holderRugby: ViewHolderRugby = holder as ViewHolderRugby
        val context: Context = holder.itemView.context

        // A logo is loaded only if the holder has the view. A team without an image URL gets the
        // default sport icon, so a recycled row never keeps another team's logo.
        if (holderRugby.eventHomeLogo != null) {
            if (event?.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.homeTeam?.imageURL, ServiceConfig.RUGBY_SPORT_ID)).into(holderRugby.eventHomeLogo)
            }
            else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holderRugby.eventHomeLogo)
            }
        }

        if (holderRugby.eventAwayLogo != null) {
            if (event?.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.awayTeam?.imageURL, ServiceConfig.RUGBY_SPORT_ID)).into(holderRugby.eventAwayLogo)
            }
            else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holderRugby.eventAwayLogo)
            }
        }

        // event must be non-null here. The score shown and used for the winner is the one under
        // key 6, and it stays null when the event has no scores.
        val score: IScores.Score?
        score = if (event!!.scores != null) {
            event.scores!!.getScore(6)
        } else {
            null
        }

        when (event.state) {
            Event.State.FINISHED -> {
                holderRugby.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

                // A score present under key 4 switches the finished label to the END_EXTRA text;
                // otherwise it shows the plain END text.
                if (event.scores?.getScore(4) != null) {
                    holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                }
                else {
                    holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }

                // The team with more points gets a bold name. On a draw, or with no score, neither
                // name is changed here.
                if (score != null) {
                    if (score.home > score.away) {
                        holderRugby.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                    else if (score.home < score.away) {
                        holderRugby.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            Event.State.RUNNING -> {
                holderRugby.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                // With a period start date the clock is live and counted from dateTimePeriod;
                // without one, the else branch shows fixed labels.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            // Minutes elapsed = ((now ms − period start ms) / 1000 +
                            // Configs.offsetGMT) / 60, using integer division. For example, a
                            // start 1,500,000 ms ago with an offset of 0 gives 1500 s, which is 25
                            // minutes and shows as 25.
                            var timeSpend: Int = (((Date().time - event.dateTimePeriod.toDateTime().millis)/1000 + Configs.offsetGMT) / 60).toInt()

                            // The first period is capped at 40. From minute 40 on, the text reads
                            // 40+ in the extraTime colour and the live indicator is hidden.
                            if (timeSpend >= 40) {
                                holderRugby.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holderRugby.eventTime!!.text = "" + String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 40) + "+"
                                holderRugby.indicatorLive!!.visibility = View.GONE
                            }
                            else {
                                holderRugby.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), timeSpend)
                                holderRugby.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                            }
                        }
                        2 -> {
                            holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        3 -> {
                            // The second period counts from 40. Ten minutes in, the clock shows
                            // 50, and from 40 minutes elapsed it shows 80+.
                            var timeSpend: Int = (((Date().time - event.dateTimePeriod.toDateTime().millis)/1000 + Configs.offsetGMT) / 60).toInt()

                            if (timeSpend >= 40) {
                                holderRugby.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holderRugby.eventTime!!.text = "" + String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80) + "+"
                                holderRugby.indicatorLive!!.visibility = View.GONE
                            }
                            else {
                                holderRugby.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), timeSpend + 40)
                                holderRugby.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                            }
                        }
                        4 -> {
                            // Period 4 counts from 80 with a 20-minute cap. Fifteen minutes in, it
                            // shows 95; from 20 minutes on, it shows 100+.
                            var timeSpend: Int = (((Date().time - event.dateTimePeriod.toDateTime().millis)/1000 + Configs.offsetGMT) / 60).toInt()

                            if (timeSpend >= 20) {
                                holderRugby.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holderRugby.eventTime!!.text = "" + String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 100) + "+"
                                holderRugby.indicatorLive!!.visibility = View.GONE
                            }
                            else {
                                holderRugby.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), timeSpend + 80)
                                holderRugby.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                            }
                        }
                        5 -> {
                            holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        6 -> {
                            // The key-5 score is checked before key 4, so when both exist the
                            // END_PENALTY label wins over END_EXTRA.
                            if (event.scores?.getScore(5) != null) {
                                holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            }
                            else if (event.scores?.getScore(4) != null) {
                                holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            }
                            else {
                                holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                    }
                }
                else {
                    // Without a period date no minutes can be computed, so each period shows a
                    // fixed value. Any period not listed keeps the text the base bind set.
                    when (event.period) {
                        1 -> {
                            holderRugby.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 40)
                        }
                        2 -> {
                            holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        5 -> {
                            holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        6 -> {
                            if (event.scores?.getScore(5) != null) {
                                holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            }
                            else if (event.scores?.getScore(4) != null) {
                                holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            }
                            else {
                                holderRugby.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                        // Periods 0, 3 and 4 all show 80 as a static clock value.
                        0, 3, 4 -> {
                            holderRugby.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)
                        }
                    }
                }
            }
            else -> {

            }
        }

        // A dash stands in for each side when no score is available.
        var eventHomeScoreText = "-"
        var eventAwayScoreText = "-"

        if (score != null) {
            eventHomeScoreText = score.home.toString()
            eventAwayScoreText = score.away.toString()
        }

        // These views exist only for view types 1 to 3, so binding any other type fails here.
        holderRugby.eventHomeScore!!.text = eventHomeScoreText
        holderRugby.eventAwayScore!!.text = eventAwayScoreText
        // Background resource 0 removes any background, and the colour is reset. This undoes
        // styling left by the base bind or by the row's previous use.
        holderRugby.eventHomeScore!!.setBackgroundResource(0)
        holderRugby.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
        holderRugby.eventAwayScore!!.setBackgroundResource(0)
        holderRugby.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
    }
}
