/*
 * Shows hockey events in a results list as card-style rows with team logos, a period or
 * elapsed-time label and a score. onCreateViewHolder wraps an event cell in a top, middle or
 * bottom card frame for view types 1 to 3, or inflates one of two ad layouts for types 4 and 7.
 * ViewHolderHockey looks up the score views only for types 1 to 3. bindEvent lets the parent bind
 * the row first and then overwrites the logos, the time label and the scores on that same holder.
 * Every score shown or compared here comes from getScore(8) on the event's scores.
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

/**
 * Reuses the parent's holder fields and binding, and adds hockey score handling on top.
 */
class ResultEventOrderTimeListAdapterHockey(context: Context) : ResultEventOrderTimeListAdapter(context)
{
    class ViewHolderHockey(itemView: View?, viewType: Int) : ViewHolder(itemView, viewType)
    {
        init
        {
            // Only event rows have score views; the ad types 4 and 7 leave these fields untouched
            // here.
            if (viewType == 1 || viewType == 2 || viewType == 3)
            {
                eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                eventAwayScore = itemView!!.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }

    /**
     * Any view type other than 1, 2, 3, 4 or 7 reaches the holder with a null itemView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val itemView: View? = when (viewType)
        {
            1 ->
            {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.card_cell_top, parent, false)
                val card_cell_container: FrameLayout = itemView.findViewById(R.id.card_cell_container)
                // The cell is inflated against the container with attachToRoot false, so it gets
                // FrameLayout params, and is then added by hand.
                card_cell_container.addView(LayoutInflater.from(itemView.context).inflate(R.layout.result_event_list_event_with_country_cell, card_cell_container, false))
                itemView
            }

            2 ->
            {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.card_cell_middle, parent, false)
                val card_cell_container: FrameLayout = itemView.findViewById(R.id.card_cell_container)
                card_cell_container.addView(LayoutInflater.from(itemView.context).inflate(R.layout.result_event_list_event_with_country_cell, card_cell_container, false))
                itemView
            }

            3 ->
            {
                val itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.card_cell_bottom, parent, false)
                val card_cell_container: FrameLayout = itemView.findViewById(R.id.card_cell_container)
                card_cell_container.addView(LayoutInflater.from(itemView.context).inflate(R.layout.result_event_list_event_with_country_cell, card_cell_container, false))
                itemView
            }

            4 -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell, parent,
                            false)

            7 -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent,
                            false)

            else -> null
        }

        return ViewHolderHockey(itemView, viewType)
    }

    /**
     * The parent binds first, so any label this method does not set keeps the parent's value.
     */
    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?)
    {
        super.bindEvent(holder, competitionDetail, event)
        // Holders must come from this adapter's onCreateViewHolder, or this cast throws
        // ClassCastException.
        val holder = holder as ViewHolderHockey

        var context = holder.itemView.context
        // Home team logo
        val homeLogo = holder.eventHomeLogo
        // The logo views are nullable, so a layout without them skips loading.
        if (homeLogo != null)
        {
            event.apply {
                // A team without an image URL gets the default icon from defaultIconBySport
                // instead.
                if (event?.homeTeam?.imageURL != null)
                {
                    Picasso.get().load(ImageHelper.getTeamImageURL(event?.homeTeam?.imageURL, ServiceConfig.HOCKEY_SPORT_ID)).into(homeLogo)
                }
                else
                {
                    Picasso.get().load(ImageHelper.defaultIconBySport()).into(homeLogo)
                }
            }
        }
        // Away team logo
        val awayLogo = holder.eventAwayLogo
        if (awayLogo != null)
        {
            event.apply {
                if (event?.awayTeam?.imageURL != null)
                {
                    Picasso.get().load(ImageHelper.getTeamImageURL(event?.awayTeam?.imageURL, ServiceConfig.HOCKEY_SPORT_ID)).into(awayLogo)
                }
                else
                {
                    Picasso.get().load(ImageHelper.defaultIconBySport()).into(awayLogo)
                }
            }
        }

        // From here on the event must be non-null, because of the !! on this line. A null score
        // means no score is available, and the row then shows dashes.
        val score: com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores.Score? = event!!.scores?.getScore(8)

        when (event.state)
        {
            Event.State.RUNNING ->
            {
                val eventTime = holder.eventTime!!
                eventTime.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                // With datePeriod set, the label comes from the period number. Odd periods 1, 3
                // and 5 use EVENT_TIME_MANCHE followed by 1, 2 or 3. Periods 2 and 4 use the
                // hockey rest text followed by 1 or 2. For example, period 4 gives the rest text
                // plus "2". Any period outside 1 to 8 keeps the parent's text.
                if (event.datePeriod != null)
                {
                    when (event.period)
                    {
                        1 -> eventTime.text = context.resources.getString(R.string.EVENT_TIME_MANCHE) + "1"
                        2 -> eventTime.text = context.resources.getText(R.string.EVENT_TIME_HOCKEY_REST).toString() + "1"
                        3 -> eventTime.text = context.resources.getString(R.string.EVENT_TIME_MANCHE) + "2"
                        4 -> eventTime.text = context.resources.getText(R.string.EVENT_TIME_HOCKEY_REST).toString() + "2"
                        5 -> eventTime.text = context.resources.getString(R.string.EVENT_TIME_MANCHE) + "3"
                        6 -> eventTime.text = context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                        7 -> eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        8 ->
                        {
                            // Score 7 is checked before score 6, so an event that has both shows
                            // the penalty end label.
                            if (event.scores?.getScore(7) != null)
                            {
                                eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            }
                            else if (event.scores?.getScore(6) != null)
                            {
                                eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            }
                            else
                            {
                                eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                    }
                }
                else
                {
                    // Minutes since the start: milliseconds divided by 1000 give seconds,
                    // offsetGMT is added in seconds, and the sum is divided by 60 with integer
                    // division. For example, a start 30 minutes ago with offset 0 gives 1800 / 60
                    // = 30, and with offset 3600 it gives 5400 / 60 = 90.
                    val elapsedTime = (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60)
                    val eventTimeFormat = context.resources.getString(R.string.EVENT_LIST_EVENT_TIME)
                    val elapsedText = String.format(eventTimeFormat, elapsedTime.toInt())
                    // Running
                    eventTime.text = elapsedText
                }
            }

            Event.State.FINISHED ->
            {
                val eventTime = holder.eventTime!!
                eventTime.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                // Get aet inf
                if (event.scores?.getScore(7) != null)
                {
                    eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                }
                else if (event.scores?.getScore(6) != null)
                {
                    eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                }
                else
                {
                    eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                }
                if (score!=null)
                {
                    // The higher score's team name is set in bold; a tie changes neither name.
                    if (score.home > score.away)
                    {
                        // The font is loaded from assets on every bind of a finished event with a
                        // winner.
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                    else if(score.home < score.away)
                    {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                }
            }

            else -> {}
        }

        val homeScore: String
        val awayScore: String
        // Without a score both sides show "-".
        if (score!=null)
        {
            homeScore = score?.home.toString()
            awayScore = score?.away.toString()
        }
        else
        {
            homeScore = "-"
            awayScore = "-"
        }
        // The !! here means this method must only run on event-row holders of types 1 to 3, since
        // ad holders never set these views.
        holder.eventHomeScore!!.setText(homeScore)
        holder.eventAwayScore!!.setText(awayScore)
        // The background and text colour are reset on every bind, whatever the event state.
        holder.eventHomeScore!!.setBackgroundResource(0)
        holder.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
        holder.eventAwayScore!!.setBackgroundResource(0)
        holder.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
    }

    init
    {
        // Logs the class name once each time an adapter is constructed.
        Tracker.log("ResultEventOrderTimeListAdapterHockey")
    }

}
