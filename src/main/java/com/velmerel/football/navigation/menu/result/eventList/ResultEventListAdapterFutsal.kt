/*
 * Futsal variant of the result event list adapter: it builds card-framed rows for each view type
 * and fills event rows with team logos, a period or end label, winner highlighting and the score.
 * onCreateViewHolder chooses a top, middle or bottom card frame and nests the competition or event
 * cell inside it. ViewHolderFutsal then looks up the two score views, but only for event rows.
 * bindEvent lets the base adapter bind first and then overwrites the logos, time label and score
 * fields. The score at index 6 is the one shown, and the scores at indexes 5 and 4 decide which
 * end label appears.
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
import com.squareup.picasso.Picasso

class ResultEventListAdapterFutsal(context: Context) : ResultEventListAdapter(context) {

    init {
        Tracker.log("ResultEventListAdapterFutsal")
    }

    /**
     * Maps view types to layouts: 1 is a competition header in a top card, 2 is an event in a
     * middle card, 3 is an event in a bottom card with a ranking button, 4 and 7 are ad cells and
     * 5 is an empty view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultEventListAdapter.ViewHolder {
        // For any view type not listed in the when, itemView stays null and is handed to the
        // holder as null.
        var itemView: View? = null
        when (viewType) {
            1 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val container = itemView.findViewById<FrameLayout>(R.id.card_cell_container)
                // The inner cell is inflated with the container as parent only to get its layout
                // params; attachToRoot is false, so it has to be added to the container
                // explicitly.
                container.addView(LayoutInflater.from(itemView.context).inflate(R.layout.result_event_list_competition_cell, container, false))
            }
            2 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val container = itemView.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(itemView.context).inflate(R.layout.result_event_list_event_cell, container, false))
            }
            3 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val container = itemView.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(itemView.context).inflate(R.layout.result_event_list_event_cell, container, false))
                // Only bottom cards carry the ranking button, which is placed in the card's
                // button_holder rather than in the cell container.
                val btnRanking = itemView.findViewById<FrameLayout>(R.id.button_holder)
                btnRanking.addView(LayoutInflater.from(itemView.context).inflate(R.layout.ranking_button, container, false))
            }
            5 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            }
            4 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            7 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
        }
        return ViewHolderFutsal(itemView, viewType)
    }

    /**
     * Returns the resource text as a plain String so that a period number can be appended to it.
     */
    private fun setTexFromResources(id: Int, context: Context): String {
        return context.resources.getText(id).toString()
    }

    /**
     * The holder must be a ViewHolderFutsal and event must be non-null (it is force-unwrapped
     * below). super runs first so that everything set here overrides the base binding.
     */
    override fun bindEvent(holder: ResultEventListAdapter.ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
        super.bindEvent(holder, event, competitionDetail)

        val viewHolder = holder as ViewHolderFutsal
        val context = holder.itemView.context

        // A logo is loaded only when the layout has that view. A missing imageURL falls back to
        // the default sport icon.
        if (holder.eventHomeLogo != null) {
            if (event?.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.FUTSAL_SPORT_ID)).into(holder.eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
            }
        }

        if (holder.eventAwayLogo != null) {
            if (event?.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.FUTSAL_SPORT_ID)).into(holder.eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)
            }
        }

        when (event!!.state) {
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))

                // Period values map to labels; for example, period 3 shows the period text plus
                // "2". A period outside 1 to 6 leaves the time text as the base binding set it.
                when (event.period) {
                    1 -> // First period
                        holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE, context) + "1"
                    2 -> // Half time
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                    3 -> // Second period
                        holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE, context) + "2"
                    4 -> // end time extra time
                        holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                    5 -> // penalty
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                    6 -> {
                        //End
                        if (event.scores?.getScore(5) != null) {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                        } else if (event.scores?.getScore(4) != null) {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                        } else {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                }
            }
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

                if (event.scores?.getScore(5) != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                } else if (event.scores?.getScore(4) != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                } else {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }

                // The winner's name is set in bold by comparing the index 6 score. On a tie, the
                // index 5 score decides; for example, 3–3 with 4–2 at index 5 bolds the home name.
                // If index 5 is also tied or absent, neither name changes.
                val score = event.scores?.getScore(6)
                score?.let { s ->
                    if (s.home > s.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (s.home < s.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else {

                        event.scores?.getScore(5)?.let {score5 ->
                            if (score5.home > score5.away) {
                                holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                            } else if (score5.home < score5.away) {
                                holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                            }
                        }
                    }
                }
            }
            else -> {
            }
        }

        // If there is no score at index 6, both score fields show "-" instead of numbers.
        val score = event.scores?.getScore(6)

        val eventHomeScore: String
        val eventAwayScore: String
        if (score != null) {
            eventHomeScore = score.home.toString()
            eventAwayScore = score.away.toString()
        } else {
            eventHomeScore = "-"
            eventAwayScore = "-"
        }

        viewHolder.eventHomeScore!!.text = eventHomeScore
        viewHolder.eventAwayScore!!.text = eventAwayScore

        // The background resource is removed and the score colour is reapplied on every bind, so a
        // recycled row keeps no score styling from its previous binding.
        viewHolder.eventHomeScore!!.setBackgroundResource(0)
        viewHolder.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))

        viewHolder.eventAwayScore!!.setBackgroundResource(0)
        viewHolder.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
    }

    /**
     * Adds the two score views to the base holder. They stay null for non-event view types, so
     * bindEvent's force-unwraps assume it is only called for types 2 and 3.
     */
    class ViewHolderFutsal(itemView: View?, viewType: Int) : ResultEventListAdapter.ViewHolder(itemView, viewType) {
        var eventHomeScore: TextView? = null
        var eventAwayScore: TextView? = null

        init {
            // Event cells (middle and bottom) carry the score views
            if (viewType == 2 || viewType == 3) {
                // The itemView!! here is reached only for types 2 and 3, which onCreateViewHolder
                // always inflates.
                eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }
}
