/*
 * Builds and fills futsal rows for a result event list: each event cell sits inside a top, middle
 * or bottom card frame, and ad rows use their own layouts. onCreateViewHolder picks the layout
 * from the view type and wraps it in ViewHolderFutsal, which looks up the score views only for the
 * three event cell types. bindEvent lets the base adapter fill the row first, then sets the team
 * logos, a status label from state and period, bold winner names and the total score. bindEvent
 * needs a holder made by this adapter, because it casts to ViewHolderFutsal, and it needs a
 * non-null event.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
 * Subclass of ResultEventOrderTimeListAdapter that keeps its binding and adds futsal-specific
 * logos, labels and scores.
 */
class ResultEventOrderTimeListAdapterFutsal(context: Context) : ResultEventOrderTimeListAdapter(context) {
    init {
        // Logs the class name through Tracker each time an adapter is built.
        Tracker.log("ResultEventOrderTimeListAdapterFutsal")
    }

    /**
     * Any view type other than 1, 2, 3, 4 or 7 leaves view null, and that null is passed to
     * ViewHolderFutsal as it is.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val container: ViewGroup = view.findViewById(R.id.card_cell_container)
                // With attachToRoot set to true, the event cell is added inside the card
                // container, so view stays the outer card frame that the holder wraps.
                LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, container, true)
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val container: ViewGroup = view.findViewById(R.id.card_cell_container)
                LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, container, true)
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val container: ViewGroup = view.findViewById(R.id.card_cell_container)
                LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_with_country_cell, container, true)
            }
            4 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            7 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
        }

        return ViewHolderFutsal(view, viewType)
    }

    /**
     * Turns the resource text into a plain String so that the period number can be appended to it.
     */
    private fun setTexFromResources(text: Int, context: Context): String? {

        return context.resources.getText(text).toString()
    }

    /**
     * The base binding runs first, so everything below overrides what it set; the cast fails if
     * the holder was not made by this adapter.
     */
    override fun bindEvent(holder0: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?) {
        super.bindEvent(holder0, competitionDetail, event)

        val holder = holder0 as ViewHolderFutsal

        val context = holder.itemView.context

        // Logo views may be absent from the layout, so each is checked before loading.
        if (holder.eventHomeLogo != null) {
            // A team with an image URL loads it through ImageHelper with the futsal sport id, and
            // a null URL falls back to the default sport icon.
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

        // The event!! throws if event is null; only RUNNING and FINISHED change the time label
        // here, and any other state keeps whatever the base class set.
        when (event!!.state) {
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))
                // Period 1 and 3 show the period label followed by "1" or "2", 2 shows half time,
                // 4 extra time, 5 penalties and 6 an end label; any other value leaves the text
                // untouched.
                when (event.period) {
                    1 -> {
                        holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE, context) +  "1"
                    }

                    2 -> {
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                    }

                    3 -> {
                        holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE, context) +  "2"
                    }

                    4 -> {
                        holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                    }

                    5 -> {
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                    }

                    6 -> {
                        // The end label is chosen in order: a score in slot 5 gives the penalty
                        // end label, otherwise slot 4 gives the extra-time end label, otherwise
                        // the plain end label.
                        if (event.scores?.getScore(5) != null) {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                        } else if (event.scores?.getScore(4) != null) {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                        } else {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }

                    else -> {}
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

                // Slot 6 holds the total; the side with the higher total gets a bold name, and on
                // a tie slot 5 decides, e.g. a 3–3 total with 2–4 in slot 5 makes the away name
                // bold, while a tie there too leaves both names unchanged.
                val total: IScores.Score? = event.scores?.getScore(6)

                if (total != null) {
                    if (total.home > total.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (total.home < total.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (event.scores?.getScore(5) != null) {
                        val period: IScores.Score = event.scores?.getScore(5)!!
                        if (period.home > period.away) {
                            holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                        } else if (period.home < period.away) {
                            holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                        }
                    }
                }
            }
            else -> {}
        }


        // Dashes are the default and stay only when slot 6 is empty; a 4–2 total shows "4" and
        // "2".
        holder.eventHomeScore!!.text = "-"
        holder.eventAwayScore!!.text = "-"

        val total: IScores.Score? = event.scores?.getScore(6)

        if (total != null) {
            holder.eventHomeScore!!.text = "${total.home}"
            holder.eventAwayScore!!.text = "${total.away}"
        }

        // Each bind clears any background on both score views and sets the standard score colour,
        // whatever an earlier binding of the same view left there.
        holder.eventHomeScore!!.setBackgroundResource(0)
        holder.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))

        holder.eventAwayScore!!.setBackgroundResource(0)
        holder.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
    }



    /**
     * For the ad view types the score views are not looked up here, so they keep whatever the base
     * ViewHolder set.
     */
    class ViewHolderFutsal (itemView: View?, viewType: Int) : ViewHolder(itemView, viewType) {
        init {
            // Only the event cells (top, middle, bottom) carry score views
            if (viewType == 1 || viewType == 2 || viewType == 3) {
                this.eventHomeScore = itemView!!.findViewById<TextView>(R.id.event_list_event_cell_home_score)
                this.eventAwayScore = itemView.findViewById<TextView>(R.id.event_list_event_cell_away_score)
            }
        }
    }

}
