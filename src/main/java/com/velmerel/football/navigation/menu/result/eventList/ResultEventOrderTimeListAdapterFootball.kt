/*
 * Builds and binds football rows for a result list ordered by time, extending
 * ResultEventOrderTimeListAdapter. onCreateViewHolder picks a card shape or an ad layout from the
 * view type and wraps it in ViewHolderFootball, which looks up the score views only for card rows.
 * bindEvent first lets the base class bind the row. It then loads team logos with Picasso, writes
 * the clock or end label by event state and period, bolds the team with the higher score in a
 * finished game and fills both scores from score slot 7.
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

class ResultEventOrderTimeListAdapterFootball(context: Context): ResultEventOrderTimeListAdapter(context)
{
    init {
        // Logs the adapter's name each time an instance is created.
        Tracker.log("ResultEventOrderTimeListAdapterFootball")
    }

    /**
     * Event rows (types 1, 2, 3) share one inner cell layout placed inside a top, middle or bottom
     * card frame; types 4 and 7 inflate an ad layout as is; any other type passes a null view to
     * the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        // 1: top cell, 2: middle cell, 3: bottom cell, 4: ad cell, 7: bookmakers ad cell
        val view = when (viewType)
        {
            1 ->
            {
                // The card is inflated unattached, with parent only supplying layout params; the
                // event cell is then inflated the same way and added into the card's
                // card_cell_container.
                LayoutInflater.from(parent.context).
                    inflate(R.layout.card_cell_top, parent, false).apply {
                        this.findViewById<FrameLayout>(R.id.card_cell_container).addView(
                            LayoutInflater.from(this.context).inflate(R.layout.result_event_list_event_with_country_cell,
                            this.findViewById(R.id.card_cell_container), false))
                }
            }
            3 ->
            {
                LayoutInflater.from(parent.context).
                    inflate(R.layout.card_cell_bottom, parent, false).apply {
                        this.findViewById<FrameLayout>(R.id.card_cell_container).addView(
                            LayoutInflater.from(this.context).inflate(R.layout.result_event_list_event_with_country_cell,
                            this.findViewById(R.id.card_cell_container), false))
                }
            }
            2 ->
            {
                LayoutInflater.from(parent.context).
                    inflate(R.layout.card_cell_middle, parent, false).apply {
                        this.findViewById<FrameLayout>(R.id.card_cell_container).addView(
                            LayoutInflater.from(this.context).inflate(R.layout.result_event_list_event_with_country_cell,
                            this.findViewById(R.id.card_cell_container), false))
                }
            }
            4 ->
            {
                LayoutInflater.from(parent.context).
                    inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            7 ->
            {
                LayoutInflater.from(parent.context).
                    inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
            else -> null
        }
        // The holder receives viewType so it can tell card rows from ad rows.
        return ViewHolderFootball(view, viewType)
    }

    /**
     * Casts the holder to ViewHolderFootball, which holds for every holder made by
     * onCreateViewHolder above.
     */
    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?)
    {
        // The base binding runs first, so anything this method sets afterwards is what these views
        // keep.
        super.bindEvent(holder, competitionDetail, event)
        (holder as ViewHolderFootball).let {viewHolder ->
            val context=holder.itemView.context
            //--------------------------------------
            // Display icons
            //--------------------------------------
            if (holder.eventHomeLogo != null)
            {
                // A missing event, team or imageURL falls back to the default sport icon, so the
                // logo view is always given a fresh image to load.
                val team= event?.homeTeam
                if (team?.imageURL!=null)
                {
                    Picasso.get().load(ImageHelper.getTeamImageURL(event?.homeTeam?.imageURL, ServiceConfig.FOOTBALL_SPORT_ID)).into(holder.eventHomeLogo)
                }
                else
                {
                    Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
                }
            }
            if (holder.eventAwayLogo != null)
            {
                val team= event?.awayTeam
                if (team?.imageURL!=null)
                {
                    Picasso.get().load(ImageHelper.getTeamImageURL(event?.awayTeam?.imageURL, ServiceConfig.FOOTBALL_SPORT_ID)).into(holder.eventAwayLogo)
                }
                else
                {
                    Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
                }
            }

            // From here event is dereferenced with !!, so binding a null event throws; score stays
            // null when scores or slot 7 is missing, which later yields "-" for both sides.
            val score= event!!.scores?.getScore(7)
            when (event.state)
            {
                // A running event always gets the time colour; its text comes from the period when
                // datePeriod is set, else from the elapsed minutes.
                Event.State.RUNNING ->
                {
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                    if (event.datePeriod != null)
                    {
                        // Periods 1 to 4 append the digit to the quarter label, e.g. period 3
                        // gives the label followed by "3". Period 7 shows the end label, or its
                        // extra-time variant when score slot 5 exists. Any other period leaves the
                        // previous text in place.
                        when (event.period)
                        {
                            1 -> holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "1"
                            2 -> holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "2"
                            3 -> holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "3"
                            4 -> holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "4"
                            5 -> holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context)
                            7 ->
                            {
                                if (event.scores?.getScore(5) != null)
                                {
                                    holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                }
                                else
                                {
                                    holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                            else -> {}
                        }
                    }
                    else
                    {
                        // Elapsed minutes since kick-off
                        val now = Date().time
                        // Worked example: 1,830,000 ms since the start gives timeGame 1830 s; with
                        // offsetGMT 120 that becomes 1950 / 60 = 32 after integer division, shown
                        // through the EVENT_LIST_EVENT_TIME format.
                        val eventTimeStart = event.dateTime.toDateTime().millis
                        val timeGame = (now - eventTimeStart) / 1000L
                        val elapsedMinutes = ((timeGame + Configs.offsetGMT) / 60).toInt()
                        holder.eventTime!!.text = String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), elapsedMinutes)
                    }
                }

                // Finished events use the secondary colour and the end label, with the extra-time
                // variant whenever score slot 5 is present.
                Event.State.FINISHED ->
                {
                    holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                    if (event.scores?.getScore(5) != null)
                    {
                        holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                    }
                    else
                    {
                        holder.eventTime!!.text = context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }

                    // Only the side with the higher slot-7 score gets Roboto-Bold loaded from
                    // assets; a draw or a missing score leaves both typefaces untouched.
                    score?.let { score ->
                        when {
                            score.home > score.away ->
                            {
                                holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                            }
                            score.home < score.away ->
                            {
                                holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                            }
                        }
                    }
                }
                else -> {}
            }

            // Both sides show "-" unless slot 7 holds a score, whatever the event state.
            var homeScoreText = "-"
            var awayScoreText = "-"
            score?.let {
                homeScoreText= score.home.toString()
                awayScoreText= score.away.toString()
            }
            viewHolder.eventHomeScore!!.text= homeScoreText
            viewHolder.eventAwayScore!!.text= awayScoreText

            // Background and colour are set on every bind so each row starts from the same plain
            // score look; these views are looked up only for types 1 to 3, so bindEvent must
            // receive card-row holders.
            viewHolder.eventHomeScore!!.setBackgroundResource(0)
            viewHolder.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
            viewHolder.eventAwayScore!!.setBackgroundResource(0)
            viewHolder.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
        }
    }

    /**
     * Returns the resource text as a plain String so it can be joined with the period digit.
     */
    private fun setTexFromResources(text: Int, context: Context): String {
        return (context.resources.getText(text)).toString()
    }

    class ViewHolderFootball(itemView: View?, viewType: Int): ViewHolder(itemView, viewType)
    {
        init
        {
            // Ad rows (types 4 and 7) skip these lookups because their layouts are the ad cells,
            // not the event cell.
            if (viewType==1 || viewType==2 || viewType==3)
            {
                eventHomeScore= itemView!!.findViewById<TextView>(R.id.event_list_event_cell_home_score)
                eventAwayScore= itemView.findViewById<TextView>(R.id.event_list_event_cell_away_score)
            }
        }
    }
}
