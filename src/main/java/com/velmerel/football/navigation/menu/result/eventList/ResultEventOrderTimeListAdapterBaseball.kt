/*
 * A baseball-specific result list adapter that builds card-framed event rows and ad rows, and adds
 * baseball scores, team logos and an innings or elapsed-time label on top of the inherited
 * binding. onCreateViewHolder picks a layout from the view type and wraps it in
 * ViewHolderBaseball. For event rows that holder also looks up the two score views. bindEvent runs
 * the parent binding first and then overwrites or adds the baseball fields, so the parent's work
 * must happen before these changes. The score views are found in the holder's init and later
 * written in bindEvent, which force-unwraps them.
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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.squareup.picasso.Picasso

import java.util.Date
import java.util.Locale

class ResultEventOrderTimeListAdapterBaseball  constructor (context: Context) : ResultEventOrderTimeListAdapter(context) {

    class ViewHolderBaseball(itemView: View?, viewType:Int): ViewHolder(itemView, viewType){
        init {
            // only the event cells (top, middle, bottom) carry score views
            if(viewType == 1 ||viewType == 2 ||viewType == 3){
                // For types 1 to 3, onCreateViewHolder always inflates a view, so the force-unwrap
                // holds for these types. For any other type, both score fields are left as the
                // base holder sets them.
                eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }

    init {
        Tracker.log("ResultEventOrderTimeListAdapterBaseball")
    }

    /**
     * Types 1, 2 and 3 use the top, middle and bottom card frames around the same event cell.
     * Types 4 and 7 are the two ad cells. Any other type produces a null view, which is still
     * handed to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View?
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val cellContainer: ViewGroup = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                // The cell is inflated with attachToRoot false and then added by hand, so it takes
                // its layout params from the card container while staying a child of that
                // container.
                val cell = LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, cellContainer, false)
                cellContainer.addView(cell)
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val cellContainer: ViewGroup = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val cell = LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, cellContainer, false)
                cellContainer.addView(cell)
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val cellContainer: ViewGroup = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val cell = LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, cellContainer, false)
                cellContainer.addView(cell)
            }
            4 -> view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            7 -> view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            else -> view = null
        }


        return ViewHolderBaseball(view, viewType)
    }

    /**
     * event is force-unwrapped further down, so a null event throws here even though the parameter
     * type allows null.
     */
    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event:Event?){
        super.bindEvent(holder, competitionDetail, event)

        val holderBaseball = holder as ViewHolderBaseball
        val context = holder.itemView.context
        if(holder.eventHomeLogo != null) {
            var url = event?.homeTeam?.imageURL

            // A missing image URL falls back to the sport's default icon. Otherwise the URL is
            // resolved through ImageHelper with the baseball sport id.
            if(url != null)
                Picasso.get()
                        .load(ImageHelper.getTeamImageURL(event?.homeTeam?.imageURL, ServiceConfig.BASEBALL_SPORT_ID))
                        .into(holder.eventHomeLogo)
            else
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
        }

        if(holder.eventAwayLogo != null) {
            var url = event?.awayTeam?.imageURL
            if(url != null)
                Picasso.get()
                        .load(ImageHelper.getTeamImageURL(event?.awayTeam?.imageURL, ServiceConfig.BASEBALL_SPORT_ID))
                        .into(holder.eventAwayLogo)
            else
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
        }

        var score: IScores.Score? = null

        // score stays null when the event has no scores or when getScore(11) returns nothing, and
        // both score texts then show "-".
        if(event!!.scores != null){
            val scores = event.scores
            score = scores!!.getScore(11)
        }

        when(event.state){
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text))
                // When datePeriod is set, the label comes from period. For periods 1 to 9 it is
                // the innings prefix plus the digit, so period 4 gives the innings text followed
                // by "4". Period 10 gives the extra-innings text uppercased in the default locale,
                // and period 11 gives the end text. Any other period leaves whatever text the view
                // already had.
                if(event.datePeriod != null){
                    when(event.period){
                        1 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "1"
                        2 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "2"
                        3 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "3"
                        4 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "4"
                        5 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "5"
                        6 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "6"
                        7 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "7"
                        8 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "8"
                        9 -> holder.eventTime!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + "9"
                        10 -> holder.eventTime!!.text = context.getString(R.string.BASEBALL_EXTRA_INNINGS).uppercase(Locale.getDefault())
                        11 -> holder.eventTime!!.text = context.getString(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                }else{
                    // The elapsed time is calculated in whole minutes. Milliseconds since the
                    // start are divided by 1000, offsetGMT is added as seconds, and the sum is
                    // divided by 60. For example, a game that started 30 minutes ago with an
                    // offset of 3600 gives (1800 + 3600) / 60 = 90.
                    holder.eventTime!!.text = String.format(context.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                }
            }
            // The side with the higher score is set in bold. A tie or a missing score bolds
            // neither name.
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondary))
                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                if(score != null) {
                    if (score.home > score.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (score.home < score.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            else -> { }
        }

        var homeScore: String
        var awayScore: String

        if(score != null){
            homeScore = score.home.toString()
            awayScore = score.away.toString()
        }else{
            homeScore = "-"
            awayScore = "-"
        }

        // The score text is set for every state, so a recycled row never keeps the previous
        // event's numbers.
        holderBaseball.eventHomeScore!!.setText(homeScore)
        holderBaseball.eventAwayScore!!.setText(awayScore)

        //reset background and text color of the score views
        holderBaseball.eventHomeScore!!.setBackgroundResource(0)
        holderBaseball.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
        holderBaseball.eventAwayScore!!.setBackgroundResource(0)
        holderBaseball.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
    }
}
