/*
 * Adapts soccer result events for a list of card-styled cells, building different cell layouts per
 * view type and filling event rows with team logos, a match-clock label and the score.
 * onCreateViewHolder always returns a ViewHolderSoccer, and bindEvent relies on that when it casts
 * the holder. ViewHolderSoccer finds the two score views only for event-row types. bindEvent first
 * lets the parent adapter bind the row, then replaces the logos, the clock text and colour, the
 * bold winner name and the score text.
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
 * Subclass of ResultEventListAdapter that adds soccer-specific binding; the context is passed
 * straight to the parent constructor and nothing else is kept here.
 */
class ResultEventListAdapterSoccer(context: Context?) :
    ResultEventListAdapter(context) {
    /**
     * Holder that adds the two score labels. They are only looked up for view types 2 and 3, the
     * two types whose layouts include result_event_list_event_cell, so for every other type both
     * stay null.
     */
    class ViewHolderSoccer(itemView: View?, viewType: Int) : ViewHolder(
        itemView, viewType
    ) {
        /**
         * Null unless the holder was built for view type 2 or 3; bindEvent dereferences it with !!
         * and so needs one of those types.
         */
        var eventHomeScore: TextView? = null
        var eventAwayScore: TextView? = null

        init {
            if (viewType == 2 || viewType == 3) {
                eventHomeScore = itemView!!.findViewById(R.id.event_list_event_cell_home_score)
                eventAwayScore = itemView!!.findViewById(R.id.event_list_event_cell_away_score)
            }
        }
    }

    /**
     * View types map to cells as follows: 1 is a competition header inside a top card, 2 is an
     * event inside a middle card, and 3 is an event inside a bottom card with a ranking button. 4
     * and 7 are two ad cell layouts, 5 is an empty view, and any other value leaves the view null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View?
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_top, parent, false)

                // The card shell is inflated without attaching, then the inner cell is inflated
                // with the container as parent so it gets FrameLayout params, and is added by
                // hand.
                val cardContent = view!!.findViewById<View>(R.id.card_cell_container) as FrameLayout
                cardContent.addView(
                    LayoutInflater.from(view.context)
                        .inflate(R.layout.result_event_list_competition_cell, cardContent, false)
                )
            }
            2 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_middle, parent, false)

                val content = view!!.findViewById<View>(R.id.card_cell_container) as FrameLayout
                content.addView(
                    LayoutInflater.from(view.context)
                        .inflate(R.layout.result_event_list_event_cell, content, false)
                )

            }
            7 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
            3 -> {
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_bottom, parent, false)

                // The bottom card has two slots: card_cell_container takes the event row and
                // button_holder takes the ranking button.
                val fullContent = view!!.findViewById<View>(R.id.card_cell_container) as FrameLayout
                val content = view.findViewById<View>(R.id.button_holder) as FrameLayout
                fullContent.addView(
                    LayoutInflater.from(view.context)
                        .inflate(R.layout.result_event_list_event_cell, fullContent, false)
                )
                content.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_button, fullContent, false))
            }
            4 -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            5 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            }
            else -> view = null
        }

        // Every branch, including the null-view case, is wrapped in ViewHolderSoccer, so the cast
        // in bindEvent succeeds for holders made here.
        return ViewHolderSoccer(view, viewType)
    }

    /**
     * Called with the parent's binding done first, so anything set below overrides it. Requires a
     * non-null event, since event is dereferenced with !!, and a holder of view type 2 or 3, since
     * the score views are dereferenced with !! at the end.
     */
    override fun bindEvent(
        holder: ViewHolder,
        event: Event?,
        competitionDetail: CompetitionDetail?
    ) {
        super.bindEvent(holder, event, competitionDetail)

        val eHolder = holder as ViewHolderSoccer?
        val context = holder.itemView.context

        // Each logo loads the team image URL built by ImageHelper for the soccer sport id. If the
        // team or its imageURL is null, it loads the default sport icon instead, so a logo view is
        // always given an image.
        if (holder.eventHomeLogo != null) {
            if (event?.homeTeam?.imageURL != null)
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.homeTeam?.imageURL, ServiceConfig.SOCCER_SPORT_ID)).into(
                    holder.eventHomeLogo
                )
            else
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(
                    holder.eventHomeLogo
                )
        }
        if (holder.eventAwayLogo != null) {
            if (event?.awayTeam?.imageURL != null)
                Picasso.get().load(ImageHelper.getTeamImageURL(event?.awayTeam?.imageURL, ServiceConfig.SOCCER_SPORT_ID)).into(
                    holder.eventAwayLogo
                )
            else
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(
                    holder.eventAwayLogo
                )
        }

        // Only RUNNING and FINISHED change the clock label here; every other state keeps whatever
        // the parent binding set.
        when (event!!.state) {
            Event.State.RUNNING -> {
                // A running match shows the time and the live indicator and hides the postponed
                // label, and starts from the normal time colour.
                holder.eventTime!!.visibility = View.VISIBLE
                holder.postponedMatch!!.visibility = View.GONE
                holder.indicatorLive!!.visibility = View.VISIBLE

                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView!!.context,
                        R.color.color_event_time_text
                    )
                )

                // Period codes: 1, 3 and 4 are running halves / extra time, 2 half time, 5 penalties, 6 end
                if (event.period != null && event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            // Minutes elapsed since the current period started
                            val minuteRunning =
                                ((Date().time - event.dateTimePeriod.toDateTime().getMillis()) / 1000 + Configs.offsetGMT) / 60
                            // From minute 45 of this period, the label freezes at 45 followed by
                            // "+" in the extraTime colour, and the live indicator is hidden.
                            if (minuteRunning.toInt() >= 45) {
                                holder.eventTime!!.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView!!.context,
                                        R.color.extraTime
                                    )
                                )
                                holder.eventTime!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 45) + "+"
                                holder.indicatorLive!!.visibility = View.GONE
                            } else {
                                holder.eventTime!!.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView!!.context,
                                        R.color.color_event_time_text
                                    )
                                )
                                holder.eventTime!!.text = String.format(
                                    context.resources
                                        .getString(R.string.EVENT_LIST_EVENT_TIME), minuteRunning.toInt()
                                )
                            }
                        }
                        2 -> holder.eventTime!!.text =
                            context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        // The same elapsed-minute calculation is used, offset by 45. For example,
                        // 30 minutes into this period shows 75, and from 45 minutes on the label
                        // freezes at 90 followed by "+".
                        3 -> {
                            val minuteRunning =
                                ((Date().time - event.dateTimePeriod.toDateTime().getMillis()) / 1000 + Configs.offsetGMT) / 60
                            if (minuteRunning.toInt() >= 45) {
                                holder.eventTime!!.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView!!.context,
                                        R.color.extraTime
                                    )
                                )
                                holder.eventTime!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90) + "+"
                                holder.indicatorLive!!.visibility = View.GONE
                            } else {
                                holder.eventTime!!.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView!!.context,
                                        R.color.color_event_time_text
                                    )
                                )
                                holder.eventTime!!.text = String.format(
                                    context.resources
                                        .getString(R.string.EVENT_LIST_EVENT_TIME), minuteRunning.toInt() + 45
                                )
                            }
                        }
                        // This period uses a 30-minute limit and an offset of 90. For example, 12
                        // minutes shows 102, and 30 or more shows 120 followed by "+".
                        4 -> {
                            val minuteRunning =
                                ((Date().time - event.dateTimePeriod.toDateTime().getMillis()) / 1000 + Configs.offsetGMT) / 60
                            if (minuteRunning.toInt() >= 30) {
                                holder.eventTime!!.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView!!.context,
                                        R.color.extraTime
                                    )
                                )
                                holder.eventTime!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 120) + "+"
                                holder.indicatorLive!!.visibility = View.GONE
                            } else {
                                holder.eventTime!!.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView!!.context,
                                        R.color.color_event_time_text
                                    )
                                )
                                holder.eventTime!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90 + minuteRunning.toInt())
                            }
                        }
                        5 -> holder.eventTime!!.text =
                            context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        // The ended label is chosen by which scores exist. Score 5 gives the
                        // after-penalties text and is checked first, so it wins over score 4,
                        // which gives the after-extra-time text. Otherwise the plain end text is
                        // shown.
                        6 -> if (event.scores?.getScore(5) != null) {
                            holder.eventTime!!.text =
                                context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                        } else if (event.scores?.getScore(4) != null) {
                            holder.eventTime!!.text =
                                context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                        } else {
                            holder.eventTime!!.text =
                                context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                        else -> {
                        }
                    }
                } else {
                    // Without a period start time no minutes can be computed, so fixed labels are
                    // used. Periods 0, 3 and 4 show 90, period 1 shows 45, and the other codes get
                    // the same text as above. When period itself is null, the label also shows 90.
                    if (event.period != null) {
                        when (event.period) {
                            0 -> holder.eventTime!!.text = String.format(
                                context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                                90
                            )
                            1 -> holder.eventTime!!.text = String.format(
                                context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                                45
                            )
                            2 -> holder.eventTime!!.text =
                                context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                            3, 4 -> holder.eventTime!!.text = String.format(
                                context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                                90
                            )
                            5 -> holder.eventTime!!.text =
                                context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                            6 -> if (event.scores?.getScore(5) != null) {
                                holder.eventTime!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            } else if (event.scores?.getScore(4) != null) {
                                holder.eventTime!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            } else {
                                holder.eventTime!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                            else -> {
                            }
                        }
                    } else {
                        holder.eventTime!!.text = String.format(
                            context.resources
                                .getString(R.string.EVENT_LIST_EVENT_TIME), 90
                        )
                    }
                }
            }
            // A finished match uses the secondary text colour and the same end-label priority as
            // period 6: penalties first, then extra time, then plain end.
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView!!.context,
                        R.color.colorTextSecondary
                    )
                )
                if (event.scores?.getScore(5) != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                } else if (event.scores?.getScore(4) != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                } else {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }

                // Score 6 is treated as the main score. The team with more goals gets a bold name,
                // with the Roboto-Bold font loaded from assets on each bind. On a draw, score 5
                // decides the bold name if it exists, and a draw with no score 5 bolds neither
                // team.
                val scoreMain = event.scores?.getScore(6)
                if (scoreMain != null) {
                    if (scoreMain.home > scoreMain.away) {
                        holder.eventHomeName!!.typeface =
                            Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (scoreMain.home < scoreMain.away) {
                        holder.eventAwayName!!.typeface =
                            Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (event.scores?.getScore(5) != null) {
                        val scorePenalty = event.scores!!.getScore(5)
                        if (scorePenalty!!.home > scorePenalty.away) {
                            holder.eventHomeName!!.typeface =
                                Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                        } else if (scorePenalty.home < scorePenalty.away) {
                            holder.eventAwayName!!.typeface =
                                Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                        }
                    }
                }
            }
            else -> {
            }
        }

        // Both sides show "-" unless score 6 exists. For example, a score of home 2 and away 1
        // shows "2" and "1".
        var home = "-"
        var away = "-"
        val score = event.scores?.getScore(6)
        if (score != null) {
            home = score.home.toString()
            away = score.away.toString()
        }

        // The holder is cast back to ViewHolderSoccer, so both score views must be non-null here,
        // which holds only for view types 2 and 3.
        eHolder!!.eventHomeScore!!.text = home
        eHolder.eventAwayScore!!.text = away
        // Whatever the state, both score labels have their background cleared to none and their
        // colour set to EVENT_LIST_SCORE.
        eHolder.eventHomeScore!!.setBackgroundResource(0)
        eHolder.eventHomeScore!!.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.EVENT_LIST_SCORE
            )
        )
        eHolder.eventAwayScore!!.setBackgroundResource(0)
        eHolder.eventAwayScore!!.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.EVENT_LIST_SCORE
            )
        )
    }

    /**
     * Each construction of this adapter logs its class name through Tracker.
     */
    init {
        Tracker.log("ResultEventListAdapterSoccer")
    }
}
