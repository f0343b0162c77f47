/*
 * Shows handball fixtures and results as rows of a card-style list, building on the shared
 * ResultEventListAdapter. onCreateViewHolder picks a layout from the view type: a card top, middle
 * or bottom shell, or an empty, ad or bookmaker-ad row. ViewHolderHandball then looks up the score
 * fields, but only for the two event-cell types. bindEvent lets the parent bind first, then adds
 * team logos, a time label that depends on the match state, bold text for the winner and the two
 * score texts.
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
 * Changes only row creation and event binding; every other adapter behaviour comes from
 * ResultEventListAdapter.
 */
class ResultEventListAdapterHandball(context: Context?) : ResultEventListAdapter(context) {

    init {
        Tracker.log("ResultEventListAdapterHandball")
    }

    /**
     * View type 1 wraps the competition header in the card top. Types 2 and 3 wrap an event cell
     * in the middle or bottom shell, and type 3 also adds a ranking button. Types 4, 5 and 7
     * inflate a single layout. Any other type leaves view null, and that null is passed to
     * ViewHolderHandball.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val frameLayout = view.findViewById<FrameLayout>(R.id.card_cell_container)!!
                frameLayout.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_competition_cell, frameLayout, false))
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val frameLayout = view.findViewById<FrameLayout>(R.id.card_cell_container)!!
                frameLayout.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell, frameLayout, false))
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val frameLayout = view.findViewById<FrameLayout>(R.id.card_cell_container)!!
                frameLayout.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell, frameLayout, false))
                // The ranking button goes into button_holder, which sits outside
                // card_cell_container, so it appears next to the event cell rather than inside it.
                val buttonHolder = view.findViewById<FrameLayout>(R.id.button_holder)!!
                buttonHolder.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_button, frameLayout, false))
            }
            5 -> view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            4 -> view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            7 -> view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
        }
        return ViewHolderHandball(view, viewType)
    }

    /**
     * super.bindEvent runs first, so any field set below replaces what the parent wrote. The event
     * must not be null: the !! on the next lines throws if it is.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
        super.bindEvent(holder, event, competitionDetail)

        val viewHolder = holder as ViewHolderHandball
        val context = holder.itemView.context
        // The score shown in the row is getScore(6) when scores exist. When there are no scores it
        // stays null, and both score texts then read "-".
        val score = if (event!!.scores != null) event.scores!!.getScore(6) else null

        // Both logo views are null-checked because not every row layout contains them. A team
        // without an image URL gets the default icon from ImageHelper instead.
        if (holder.eventHomeLogo != null) {
            if (event.homeTeam?.imageURL != null)
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.HANDBALL_SPORT_ID)).into(holder.eventHomeLogo)
            else
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
        }
        if (holder.eventAwayLogo != null) {
            if (event.awayTeam?.imageURL != null)
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.HANDBALL_SPORT_ID)).into(holder.eventAwayLogo)
            else
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
        }
        // Only RUNNING and FINISHED change the time label. In every other state the label keeps
        // whatever the parent bound.
        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                // When period is null, the label shows elapsed minutes. These are (now minus
                // start) in seconds, plus Configs.offsetGMT, divided by 60. For example, 1,800,000
                // ms elapsed with an offset of 3600 gives (1800 + 3600) / 60 = 90.
                if (event.period != null) {
                    // Periods 1 and 3 print the period text followed by "1" or "2". Periods 2, 4
                    // and 5 use fixed strings. Any period outside 1 to 6 leaves the label
                    // unchanged.
                    when (event.period) {
                        1 -> holder.eventTime!!.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context) + "1")
                        2 -> holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME))
                        3 -> holder.eventTime!!.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context) + "2")
                        4 -> holder.eventTime!!.setText(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME))
                        5 -> holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY))
                        // Period 6 picks its end text by checking getScore(5) first and
                        // getScore(4) second. This is the same order the FINISHED branch uses, so
                        // a running and a finished match get the same ending text.
                        6 -> if (event.scores?.getScore(5) != null) {
                            holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY))
                        } else if (event.scores?.getScore(4) != null) {
                            holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA))
                        } else {
                            holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END))
                        }
                    }
                } else {
                    // Elapsed minutes since the start, corrected by the GMT offset
                    holder.eventTime!!.setText(String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()))
                }
            }
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                if (event.scores?.getScore(5) != null) {
                    holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY))
                } else if (event.scores?.getScore(4) != null) {
                    holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA))
                } else {
                    holder.eventTime!!.setText(context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END))
                }
                if (score != null) {
                    // The team with more goals in the shown score is set in bold. On a tie,
                    // getScore(5) is compared the same way. If that is also level or missing,
                    // neither name changes.
                    if (score.home > score.away) {
                        holder.eventHomeName!!.setTypeface(Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf"))
                    } else if (score.home < score.away) {
                        holder.eventAwayName!!.setTypeface(Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf"))
                    } else if (event.scores?.getScore(5) != null) {
                        val scoreTemps = event.scores!!.getScore(5)!!
                        if (scoreTemps.home > scoreTemps.away) {
                            holder.eventHomeName!!.setTypeface(Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf"))
                        } else if (scoreTemps.home < scoreTemps.away) {
                            holder.eventAwayName!!.setTypeface(Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf"))
                        }
                    }
                }
            }
            else -> {
            }
        }

        // The score text comes from the same score as the bold choice above, so the styling and
        // the numbers always agree.
        val homeScore: String = if (score != null) {
            score.home.toString()
        } else {
            "-"
        }
        val awayScore: String = if (score != null) {
            score.away.toString()
        } else {
            "-"
        }
        // Only view types 2 and 3 find these fields. Header, ad and empty rows skip this block.
        // Passing 0 to setBackgroundResource removes any background, so the scores show as plain
        // coloured text.
        if (viewHolder.eventHomeScore != null && viewHolder.eventAwayScore != null) {
            viewHolder.eventHomeScore?.text = homeScore
            viewHolder.eventAwayScore?.text = awayScore
            viewHolder.eventHomeScore?.setBackgroundResource(0)
            viewHolder.eventHomeScore?.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
            viewHolder.eventAwayScore?.setBackgroundResource(0)
            viewHolder.eventAwayScore?.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
        }
    }

    /**
     * Turns the resource CharSequence into a String so that a period number can be appended to it.
     */
    private fun setTexFromResources(text: Int, context: Context): String {
        return context.resources.getText(text).toString()
    }

    /**
     * For types 2 and 3, itemView is dereferenced with !!. A null view for those types would
     * therefore throw here, while every other type simply keeps both score fields null.
     */
    class ViewHolderHandball(itemView: View?, viewType: Int) : ViewHolder(itemView, viewType) {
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
