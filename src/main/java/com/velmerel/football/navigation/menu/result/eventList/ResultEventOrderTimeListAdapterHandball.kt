/*
 * Binds handball matches into a result list ordered by time, on top of a shared base adapter.
 * onCreateViewHolder picks a card shape (top, middle or bottom) by view type and places the event
 * row inside it, or inflates an ad cell instead, and ViewHolderHandball then finds the score views
 * in event rows. bindEvent lets the base class bind first and then overrides the handball parts:
 * team logos, the time or status label from the match state, period and score slots, a bold name
 * for the winner, and the score text. Its non-null assertions on the view fields mean bindEvent
 * expects holders for event rows (types 1 to 3).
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

class ResultEventOrderTimeListAdapterHandball(context: Context) : ResultEventOrderTimeListAdapter(context) {

    init {
        // Logs the class name each time an adapter is built.
        Tracker.log("ResultEventOrderTimeListAdapterHandball")
    }

    /**
     * The three event types share one inner row layout and differ only in the outer card layout;
     * any view type not listed gives a null cell, which is still handed to ViewHolderHandball.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 1, 2, 3: top, middle and bottom event cells; 4: ad cell; 7: bookmaker ad cell
        val cell = when (viewType) {
            1 -> {
                // Passing parent with attachToRoot false lets the card get layout params from the
                // list without adding it, since the list adds it itself.
                LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                    .apply {
                        val cardCellContainer =
                            findViewById<FrameLayout>(R.id.card_cell_container)
                        // Inside apply, context is the card view's context; the inner row gets the
                        // container's layout params and is then added to the container by hand.
                        LayoutInflater.from(context)
                            .inflate(
                                R.layout.result_event_list_event_with_country_cell,
                                cardCellContainer,
                                false
                            )
                            .run {
                                cardCellContainer.addView(this)
                            }
                    }
            }
            2 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                    .apply {
                        val cardCellContainer =
                            findViewById<FrameLayout>(R.id.card_cell_container)
                        LayoutInflater.from(context)
                            .inflate(
                                R.layout.result_event_list_event_with_country_cell,
                                cardCellContainer,
                                false
                            )
                            .run {
                                cardCellContainer.addView(this)
                            }
                    }
            }
            3 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                    .apply {
                        val cardCellContainer =
                            findViewById<FrameLayout>(R.id.card_cell_container)
                        LayoutInflater.from(context)
                            .inflate(
                                R.layout.result_event_list_event_with_country_cell,
                                cardCellContainer,
                                false
                            )
                            .run {
                                cardCellContainer.addView(this)
                            }
                    }
            }
            4 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            7 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
            else -> {
                null
            }
        }

        return ViewHolderHandball(cell, viewType)
    }

    /**
     * Must run after super.bindEvent so the values set here replace the base class's for the same
     * views, and holder must have come from this adapter's onCreateViewHolder or the cast fails.
     */
    override fun bindEvent(
        holder: ViewHolder,
        competitionDetail: CompetitionDetail?,
        event: Event?
    ) {
        super.bindEvent(holder, competitionDetail, event)
        holder as ViewHolderHandball
        val context = holder.itemView.context
        holder.apply {
            // A logo view that the holder did not find is skipped. If there is no image URL, the
            // default sport icon is loaded in its place, so a reused row does not keep the
            // previous team's logo.
            if (eventHomeLogo != null) {
                if (event?.homeTeam?.imageURL != null) {
                    Picasso.get()
                        .load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.HANDBALL_SPORT_ID))
                        .into(eventHomeLogo)
                } else {
                    Picasso.get()
                        .load(ImageHelper.defaultIconBySport())
                        .into(eventHomeLogo)
                }
            }
            if (eventAwayLogo != null) {
                if (event?.awayTeam?.imageURL != null) {
                    Picasso.get()
                        .load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.HANDBALL_SPORT_ID))
                        .into(eventAwayLogo)
                } else {
                    Picasso.get()
                        .load(ImageHelper.defaultIconBySport())
                        .into(eventAwayLogo)
                }
            }
            // Score slots: 6 final score, 5 after penalties, 4 after extra time
            val score = if (event!!.scores != null) event.scores!!.getScore(6) else null
            // States other than RUNNING and FINISHED leave the time label alone; only the score is
            // set below.
            when (event.state) {
                Event.State.RUNNING -> {
                    // Running matches use the live time colour, and finished ones use the
                    // secondary text colour.
                    eventTime!!.setTextColor(ContextCompat.getColor(itemView.context,R.color.color_event_time_text))
                    // A period outside 1 to 6 leaves the label text as it already was.
                    if (event.period != null) {
                        // Periods: 1 first half, 2 half-time, 3 second half, 4 extra time, 5 penalties, 6 ended
                        when (event.period) {
                            // Period 1 shows the period text followed by "1", and period 3 shows
                            // it followed by "2", since the second half is the second period.
                            1 ->
                                eventTime!!.text =
                                    setTexFromResources(R.string.EVENT_TIME_PERIODE, context) + "1"
                            2 -> eventTime!!.text =
                                context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                            3 ->
                                eventTime!!.text =
                                    setTexFromResources(R.string.EVENT_TIME_PERIODE, context) + "2"
                            4 -> eventTime!!.text =
                                context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                            5 -> eventTime!!.text =
                                context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                            // An ended period on a running match chooses its end label in the same
                            // order as the FINISHED branch: penalties first, then extra time, then
                            // a plain end.
                            6 -> {
                                when {
                                    event.scores?.getScore(5) != null -> eventTime!!.text =
                                        context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                    event.scores?.getScore(4) != null -> eventTime!!.text =
                                        context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                    else -> eventTime!!.text =
                                        context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                        }
                    }
                    // Example: 2,759,000 ms since the start is 2759 s; with an offset of 0 that is
                    // 2759 / 60 = 45 minutes, because integer division drops the remainder.
                    if (event.period == null) {
                        // Elapsed minutes since kick-off, corrected by the GMT offset
                        eventTime!!.text = String.format(
                            context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                            (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                        )
                    }
                }

                Event.State.FINISHED -> {
                    eventTime!!.setTextColor(ContextCompat.getColor(itemView.context,R.color.colorTextSecondary))
                    when {
                        // The penalty slot is checked before the extra-time slot, so a match that
                        // had both shows the penalty end label.
                        event.scores?.getScore(5) != null -> eventTime!!.text =
                            context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                        event.scores?.getScore(4) != null -> eventTime!!.text =
                            context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                        else -> eventTime!!.text =
                            context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                    // Winners are found from the final score (slot 6); with no final score no name
                    // is made bold.
                    if (score != null) {
                        when {
                            // Example: a final score of 30 to 28 makes the home name bold, and 27
                            // to 29 makes the away name bold.
                            score.home > score.away -> eventHomeName!!.typeface =
                                Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                            score.home < score.away -> eventAwayName!!.typeface =
                                Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                            else -> {
                                // A draw falls back to the penalty score. For example, 30 to 30
                                // with penalties of 4 to 3 makes the home name bold, and a missing
                                // or tied penalty score makes neither name bold.
                                val scorePenality =
                                    event.scores?.getScore(5)
                                if (scorePenality != null) {
                                    if (scorePenality.home > scorePenality.away) {
                                        eventHomeName!!.typeface =
                                            Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                                    } else if (scorePenality.home < scorePenality.away) {
                                        eventAwayName!!.typeface =
                                            Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                                    }
                                }
                            }
                        }
                    }
                }
                else -> {
                }
            }
            val scoreStrHome: String
            val scoreStrAway: String
            // Without a final score, both sides show "-" instead of a number.
            if (score != null) {
                scoreStrHome = score.home.toString()
                scoreStrAway = score.away.toString()
            } else {
                scoreStrHome = "-"
                scoreStrAway = "-"
            }
            holder.apply {
                eventHomeScore!!.text = scoreStrHome
                eventAwayScore!!.text = scoreStrAway
                // Clearing the background and setting the score colour on every bind replaces any
                // styling the base class set on these views, whatever the state.
                eventHomeScore!!.setBackgroundResource(0)
                eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
                eventAwayScore!!.setBackgroundResource(0)
                eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
            }
        }
    }

    /**
     * Turns the resource text into a String so a period number can be appended to it; any styling
     * in the resource text is lost.
     */
    private fun setTexFromResources(text: Int, context: Context): String {
        return context.resources.getText(text).toString()
    }

    /**
     * For event types 1 to 3, the score fields point at the score views in the inner event row,
     * and these replace whatever the base holder had assigned to them. Ad types leave the fields
     * as the base holder set them.
     */
    class ViewHolderHandball(itemView: View?, viewType: Int) :
        ViewHolder(itemView, viewType) {
        init {
            when (viewType) {
                1, 2, 3 -> {
                    eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                    eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
                }
            }
        }
    }
}
