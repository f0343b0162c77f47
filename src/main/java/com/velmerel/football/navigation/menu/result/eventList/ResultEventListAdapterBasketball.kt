/*
 * Specialises the result event list adapter for basketball. onCreateViewHolder picks a card shell
 * layout by view type and nests the competition or event cell inside it. bindEvent first runs the
 * parent binding, then loads team logos with Picasso, picks the time or status label from the
 * event state and period, bolds the winning team when the event is finished, and writes both
 * scores. ViewHolderBasketball looks up the score views only for view types 2 and 3, and bindEvent
 * dereferences them with !!, so bindEvent relies on receiving holders of those two types.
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

class ResultEventListAdapterBasketball(context: Context) : ResultEventListAdapter(context) {

    init {
        Tracker.log("ResultEventListAdapterBasketball")
    }

    /**
     * Type 1 is a top card holding a competition cell, 2 a middle card holding an event cell, 3 a
     * bottom card holding an event cell plus a ranking button, 4 an ad cell, 5 an empty view and 7
     * a bookmaker ad cell; any other type, such as 6, passes a null view to ViewHolderBasketball,
     * whose init touches itemView only for types 2 and 3.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View?
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val cardCellContainer: ViewGroup = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val competitionCellView: View = LayoutInflater.from(view.context).inflate(R.layout.result_event_list_competition_cell, cardCellContainer, false)
                cardCellContainer.addView(competitionCellView)

            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val cardCellContainer: ViewGroup = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val eventListEventCellView: View = LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell, cardCellContainer, false)
                cardCellContainer.addView(eventListEventCellView)
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val cardCellContainer: ViewGroup = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val eventListEventCellView: View = LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell, cardCellContainer, false)
                cardCellContainer.addView(eventListEventCellView)

                val buttonHolder: ViewGroup = view.findViewById<View>(R.id.button_holder) as FrameLayout
                // cardCellContainer only supplies layout params here, because attachToRoot is
                // false; the button is actually added to buttonHolder on the next line.
                val rankingButtonView: View = LayoutInflater.from(view.context).inflate(R.layout.ranking_button, cardCellContainer, false)
                buttonHolder.addView(rankingButtonView)

            }
            4 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            5 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            }
            7 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
            else -> {
                view = null
            }
        }
        return ViewHolderBasketball(view, viewType)
    }

    override fun bindEvent(holder: ViewHolder, event: Event?, competitionDetail: CompetitionDetail?) {
        // The parent binding runs first, so any text or styling it puts on the same views is
        // overwritten by the basketball values set below.
        super.bindEvent(holder, event, competitionDetail)

        val holderBasket = holder as ViewHolderBasketball
        val context = holder.itemView.context

        // A logo loads only when the holder has that view; when the team or its imageURL is null,
        // the sport's default icon is used instead.
        if (holder.eventHomeLogo != null) {
            if (event?.homeTeam?.imageURL != null) {
                Picasso.get()
                    .load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.BASKETBALL_SPORT_ID))
                    .into(holder.eventHomeLogo)
            }
            else {
                Picasso.get()
                    .load(ImageHelper.defaultIconBySport())
                    .into(holder.eventHomeLogo)
            }
        }

        if (holder.eventAwayLogo != null) {
            if (event?.awayTeam?.imageURL != null) {
                Picasso.get()
                    .load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.BASKETBALL_SPORT_ID))
                    .into(holder.eventAwayLogo)
            }
            else {
                Picasso.get()
                    .load(ImageHelper.defaultIconBySport())
                    .into(holder.eventAwayLogo)
            }
        }

        // Score index 7 feeds both score columns and the winner bolding; event is asserted
        // non-null from here on, even though the earlier logo code tolerated null.
        val score = event!!.scores?.getScore(7)

        when (event.state) {
            Event.State.RUNNING -> {
                val eventTime = holder.eventTime!!
                eventTime.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.color_event_time_text))

                // With datePeriod set, the label comes from period: 1 and 2 give the quarter text
                // plus 1 or 2, 3 gives the half-time text, 4 and 5 give quarters 3 and 4, 6 gives
                // the end-of-extra-time text, and 7 chooses between the end and end-extra texts.
                // Any other period leaves the label unchanged from its previous binding.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            eventTime.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + 1
                        }

                        2 -> {
                            eventTime.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + 2
                        }

                        3 -> {
                            eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }

                        4 -> {
                            eventTime.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + 3
                        }

                        5 -> {
                            eventTime.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + 4
                        }

                        6 -> {
                            eventTime.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context)
                        }
                        7 -> {
                            // Only the presence of score index 6 matters here, not its value; it
                            // decides between the end-extra and the plain end label.
                            val regularScore = event.scores?.getScore(6)
                            if (regularScore != null) {
                                eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            }
                            else {
                                eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                    }
                }
                else {
                    // Elapsed seconds are the current time minus the start time in milliseconds,
                    // divided by 1000, with Configs.offsetGMT added. The minutes then come from
                    // integer division, so 1799 seconds with a zero offset shows 29.
                    val elapsedSeconds = ((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT)
                    val format = context.resources.getString(R.string.EVENT_LIST_EVENT_TIME)
                    eventTime.text = String.format(format, (elapsedSeconds / 60).toInt())
                }
            }

            Event.State.FINISHED -> {
                val eventTime = holder.eventTime!!
                eventTime.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

                // Finished events use the secondary text colour and the same index-6 rule as
                // running period 7 to choose between the end-extra and end labels.
                val regularScore = event.scores?.getScore(6)
                if (regularScore != null) {
                    eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                }
                else eventTime.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                // Only the team with the strictly higher index-7 score is bolded, so a tie or a
                // missing score bolds neither name; the typeface is loaded from the asset file on
                // every bind.
                if (score != null) {
                    if (score.home > score.away) holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")

                    else if (score.home < score.away) holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                }
            }

            else -> { }
        }

        // A missing index-7 score shows a dash in both columns rather than a number.
        val eventScoreHome = if (score != null) score.home.toString() else "-"
        val eventScoreAway = if (score != null) score.away.toString() else "-"

        holderBasket.eventHomeScore!!.text = eventScoreHome
        holderBasket.eventAwayScore!!.text = eventScoreAway

        // Setting background resource 0 removes any background, and the colour is reset to
        // EVENT_LIST_SCORE, so styling from a reused holder or from the parent binding does not
        // carry over.
        holderBasket.eventHomeScore!!.setBackgroundResource(0)
        holderBasket.eventHomeScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))

        holderBasket.eventAwayScore!!.setBackgroundResource(0)
        holderBasket.eventAwayScore!!.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE))
    }

    /**
     * Returns a String rather than a CharSequence so that callers can append a quarter number with
     * +, for example the quarter text followed by 3.
     */
    private fun setTexFromResources(text: Int, context: Context) : String {
        return context.resources.getText(text).toString()
    }

    class ViewHolderBasketball(itemView: View?, viewType: Int) : ViewHolder(itemView, viewType) {
        var eventHomeScore: TextView? = null
        var eventAwayScore: TextView? = null

        init {
            // Only the event cell types 2 and 3 contain score views; every other type keeps both
            // fields null, and itemView is dereferenced only in this branch.
            if (viewType == 2 || viewType == 3) {
                this.eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                this.eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }
}
