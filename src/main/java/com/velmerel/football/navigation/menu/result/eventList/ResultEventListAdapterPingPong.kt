/*
 * Builds and fills the rows of a ping pong result event list on top of ResultEventListAdapter.
 * onCreateViewHolder picks a layout for each view type. For competition and event rows it nests a
 * cell inside a top, middle or bottom card frame, and it wraps every view in ViewHolderPingPong,
 * which also finds the two score views on event rows. bindEvent runs the base binding first and
 * then adds team logos, scores, nation codes, the set or end label and winner styling over what
 * the base filled in. updateDisplaySetEnd styles the two score views by comparing home and away.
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
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.squareup.picasso.Picasso

/**
 * Overrides only view creation and event binding, so everything else comes from the base adapter.
 */
class ResultEventListAdapterPingPong(context: Context) : ResultEventListAdapter(context) {

    /**
     * Logs the class name each time an adapter is constructed.
     */
    init {
        Tracker.log("ResultEventListAdapterPingPong")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultEventListAdapter.ViewHolder {
        // View types map as follows: 1 is a competition cell in a top card, 2 an event cell in a
        // middle card, and 3 an event cell in a bottom card. Types 4 and 7 are two ad layouts, 5
        // is an empty view, and any other type yields a null view.
        val v: View? = when (viewType) {
            1 -> {
                val v: View = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val cardCellContainer = v.findViewById<View>(R.id.card_cell_container) as FrameLayout
                cardCellContainer.addView(LayoutInflater.from(v.context).inflate(R.layout.result_event_list_competition_cell, cardCellContainer, false))
                v
            }
            2 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val cardCellContainer = v.findViewById<View>(R.id.card_cell_container) as FrameLayout
                cardCellContainer.addView(LayoutInflater.from(v.context).inflate(R.layout.result_event_list_event_cell, cardCellContainer, false))
                v
            }
            3 -> {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val cardCellContainer = v.findViewById<View>(R.id.card_cell_container) as FrameLayout
                cardCellContainer.addView(LayoutInflater.from(v.context).inflate(R.layout.result_event_list_event_cell, cardCellContainer, false))
                // Only type 3 rows get the ranking button, added into the card's button_holder
                // rather than the cell container.
                val cardCellButtonContainer = v.findViewById<View>(R.id.button_holder) as FrameLayout
                cardCellButtonContainer.addView(LayoutInflater.from(v.context).inflate(R.layout.ranking_button, cardCellContainer, false))

                v
            }
            7 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
            4 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            5 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            }
            else -> null
        }
        // Every view type uses ViewHolderPingPong; only types 2 and 3 end up with score views.
        return ViewHolderPingPong(v, viewType)
    }

    override fun bindEvent(holder: ResultEventListAdapter.ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
        // The base binding runs first so that all the changes below sit on top of it, including
        // the name text that gets a nation suffix.
        super.bindEvent(holder, event, competitionDetail)

        val viewHolder = (holder as ViewHolderPingPong)
        val context = holder.itemView.context

        // A null event throws here. score is null when the event has no scores or when getScore(8)
        // yields nothing.
        val score = event!!.scores?.getScore(8)

        // The logo views are null-checked because not every holder has them. A missing imageURL
        // loads the sport's default icon instead of a team image.
        if (holder.eventHomeLogo != null) {
            if (event.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.PING_PONG_SPORT_ID)).into(holder.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
            }
        }
        if (holder.eventAwayLogo != null) {
            if (event.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.PING_PONG_SPORT_ID)).into(holder.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
            }
        }

        // INVISIBLE rather than GONE keeps the space of the score views when there is no score.
        if (score != null){
            // Both score views are forced with !!, so this method must only be called for holders
            // of view type 2 or 3.
            viewHolder.eventHomeScore!!.text = score.home.toString()
            viewHolder.eventAwayScore!!.text = score.away.toString()
            updateDisplaySetEnd(context, score, viewHolder.eventHomeScore, viewHolder.eventAwayScore)
            viewHolder.eventHomeScore!!.visibility = View.VISIBLE
            viewHolder.eventAwayScore!!.visibility = View.VISIBLE
        } else {
            viewHolder.eventHomeScore!!.visibility = View.INVISIBLE
            viewHolder.eventAwayScore!!.visibility = View.INVISIBLE
        }

        // For example, a home name "Home" with nationShort "XYZ" becomes "Home (XYZ)".
        if (event.homeTeam != null && event.homeTeam!!.nationShort != null){
            holder.eventHomeName!!.text = holder.eventHomeName!!.text.toString() + " (" + event.homeTeam!!.nationShort + ")"
        }
        if (event.awayTeam != null && event.awayTeam!!.nationShort != null){
            holder.eventAwayName!!.text = holder.eventAwayName!!.text.toString() + " (" + event.awayTeam!!.nationShort + ")"
        }

        when(event.state){
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                // With datePeriod set, period 3 shows the set label followed by "3" and period 8
                // shows the end text. A period outside 1..8 leaves the time text as the base set
                // it, and a null datePeriod shows the set label followed by "-".
                if (event.datePeriod != null){
                    when (event.period) {
                        1 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "1"
                        2 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "2"
                        3 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "3"
                        4 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "4"
                        5 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "5"
                        6 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "6"
                        7 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "7"
                        8 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                } else {
                    holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "-"
                }
            }
            // Finished events show the end label in the secondary colour and put the winner's name
            // in bold. Equal scores set both names to regular, and with no score the names keep
            // their current typeface.
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                if (score != null){
                    if (score.home > score.away){
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (score.home < score.away){
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
                    }
                }

            }
            else -> {
                // Nothing
            }
        }

    }

    /**
     * Does nothing unless both views and the score are present. For example, a home 3, away 1
     * score makes home bold at full opacity and away medium at 0.7 alpha, while 2–2 makes both
     * medium at 0.7.
     */
    private fun updateDisplaySetEnd(context: Context, score: IScores.Score?, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null && score != null){
            homeTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            awayTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            when {
                score.home > score.away -> {
                    homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    homeTV.alpha = 1.0f
                    awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    awayTV.alpha = 0.7f
                }
                score.away > score.home -> {
                    homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    homeTV.alpha = 0.7f
                    awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    awayTV.alpha = 1.0f
                }
                else -> {
                    homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    homeTV.alpha = 0.7f
                    awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    awayTV.alpha = 0.7f
                }
            }
            // Clears any background; the final text colour is EVENT_LIST_SCORE, which replaces the
            // colorText set at the top.
            homeTV.setBackgroundResource(0)
            homeTV.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
            awayTV.setBackgroundResource(0)
            awayTV.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
        }
    }

    /**
     * Adds the two score views to the base holder for ping pong event rows.
     */
    class ViewHolderPingPong(itemView: View?, viewType: Int) : ResultEventListAdapter.ViewHolder(itemView, viewType) {

        var eventHomeScore: TextView? = null
        var eventAwayScore: TextView? = null


        init {
            // Types 2 and 3 are the only ones that inflate result_event_list_event_cell, which
            // holds these ids, so the non-null view assertion is only reached for them. Other
            // types leave both fields null.
            if (viewType == 2 || viewType == 3){
                eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            }
        }

    }

}
