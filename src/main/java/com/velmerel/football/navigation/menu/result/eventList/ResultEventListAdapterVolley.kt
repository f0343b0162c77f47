/*
 * Renders volleyball result rows for an event list by extending ResultEventListAdapter.
 * onCreateViewHolder builds either card-framed cells or ad and empty cells, depending on the view
 * type. ViewHolderVolley looks up five home and five away set-score views, but only for event
 * cells. bindEvent first runs the parent's binding, then fills each set score from the event's
 * scores and styles finished sets through updateDisplaySetEnd. For a running match it afterwards
 * restyles the current set through updateDisplaySetLive, so the live look wins, while team logos
 * load with Picasso and the time label shows end, set number, golden set or elapsed minutes.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.graphics.Color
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

/**
 * Volleyball variant of the result event list adapter; only view creation and event binding are
 * overridden, with set-score handling added on top of the parent's binding.
 */
class ResultEventListAdapterVolley(context: Context) :
    ResultEventListAdapter(
        context
    ) {
    /**
     * Logs the class name through Tracker each time an adapter is constructed.
     */
    init {
        Tracker.log("ResultEventListAdapterVolley")
    }

    /**
     * Builds the item view for a view type: card types 1 to 3 inflate a card frame and place a
     * content cell in its card_cell_container, while types 4, 5 and 7 inflate a standalone layout.
     * The view is wrapped in a ViewHolderVolley with the same viewType, which decides whether set
     * views are looked up.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // 1: top card (competition), 2: middle card, 3: bottom card, 4: ad, 5: empty, 7: bookmakers ad
        val view: View? = when (viewType) {
            1 -> {
                val customView: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val container: ViewGroup =
                    customView.findViewById<View>(R.id.card_cell_container) as FrameLayout
                // The cell is inflated with attachToRoot false and then added explicitly, so it
                // takes its layout params from the container without being attached twice.
                container.addView(
                    LayoutInflater.from(customView.context)
                        .inflate(R.layout.result_event_list_competition_cell, container, false)
                )
                customView
            }
            3 -> {
                val customView: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val container: ViewGroup =
                    customView.findViewById<View>(R.id.card_cell_container) as FrameLayout
                // The bottom card carries the same volley event cell as the middle card, and is
                // the only type that also receives the ranking button in its button_holder.
                container.addView(
                    LayoutInflater.from(customView.context)
                        .inflate(R.layout.result_event_list_event_cell_volley, container, false)
                )
                (customView.findViewById<View>(R.id.button_holder) as FrameLayout).addView(
                    LayoutInflater.from(customView.context)
                        .inflate(R.layout.ranking_button, container, false)
                )
                customView
            }
            // Middle cards hold the event cell but no ranking button.
            2 -> {
                val customView: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val container: ViewGroup =
                    customView.findViewById<View>(R.id.card_cell_container) as FrameLayout
                container.addView(
                    LayoutInflater.from(customView.context)
                        .inflate(R.layout.result_event_list_event_cell_volley, container, false)
                )
                customView
            }
            4 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            }
            5 -> {
                LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            }
            7 -> {
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
            }
            else -> {
                null
            }
        }
        return ViewHolderVolley(view, viewType)
    }

    /**
     * The event must be non-null, since the first dereference uses !!, and the holder must be a
     * ViewHolderVolley of type 2 or 3, because the set views are read with !! and only those types
     * look them up. The parent binding runs first, so all styling below is applied after whatever
     * it sets.
     */
    override fun bindEvent(
        holder: ViewHolder,
        event: Event?,
        competitionDetail: CompetitionDetail?
    ) {
        super.bindEvent(holder, event, competitionDetail)
        // The cast assumes the holder came from this class's onCreateViewHolder; any other holder
        // type throws ClassCastException.
        val viewHolder: ViewHolderVolley = holder as ViewHolderVolley
        val context: Context = holder.itemView.context
        // period 7 holds the final score, periods 1 to 5 the sets
        val scoreFinal: IScores.Score? = if (event!!.scores != null) event.scores!!.getScore(7) else null

        // Sets 5 down to 2 follow one pattern: a present score is written, styled and shown, while
        // a missing score hides both views with GONE, so a three-set match shows three columns.
        // The else branch also hides columns that a recycled holder left visible from an earlier
        // event.
        val score5: IScores.Score? = if (event.scores != null) event.scores!!.getScore(5) else null
        if (score5 != null) {
            // Concatenating an empty string turns the integer score into the text shown.
            viewHolder.eventHomeScoreSet5!!.text = score5.home.toString() + ""
            viewHolder.eventAwayScoreSet5!!.text = score5.away.toString() + ""
            updateDisplaySetEnd(context, score5, viewHolder.eventHomeScoreSet5, viewHolder.eventAwayScoreSet5)
            viewHolder.eventHomeScoreSet5!!.visibility = View.VISIBLE
            viewHolder.eventAwayScoreSet5!!.visibility = View.VISIBLE
        } else {
            viewHolder.eventHomeScoreSet5!!.visibility = View.GONE
            viewHolder.eventAwayScoreSet5!!.visibility = View.GONE
        }

        val score4: IScores.Score? = if (event.scores != null) event.scores!!.getScore(4) else null
        if (score4 != null) {
            viewHolder.eventHomeScoreSet4!!.text = score4.home.toString() + ""
            viewHolder.eventAwayScoreSet4!!.text = score4.away.toString() + ""
            updateDisplaySetEnd(context, score4, viewHolder.eventHomeScoreSet4, viewHolder.eventAwayScoreSet4)
            viewHolder.eventHomeScoreSet4!!.visibility = View.VISIBLE
            viewHolder.eventAwayScoreSet4!!.visibility = View.VISIBLE
        } else {
            viewHolder.eventHomeScoreSet4!!.visibility = View.GONE
            viewHolder.eventAwayScoreSet4!!.visibility = View.GONE
        }

        val score3: IScores.Score? = if (event.scores != null) event.scores!!.getScore(3) else null
        if (score3 != null) {
            viewHolder.eventHomeScoreSet3!!.text = score3.home.toString() + ""
            viewHolder.eventAwayScoreSet3!!.text = score3.away.toString() + ""
            updateDisplaySetEnd(context, score3, viewHolder.eventHomeScoreSet3, viewHolder.eventAwayScoreSet3)
            viewHolder.eventHomeScoreSet3!!.visibility = View.VISIBLE
            viewHolder.eventAwayScoreSet3!!.visibility = View.VISIBLE
        } else {
            viewHolder.eventHomeScoreSet3!!.visibility = View.GONE
            viewHolder.eventAwayScoreSet3!!.visibility = View.GONE
        }

        val score2: IScores.Score? = if (event.scores != null) event.scores!!.getScore(2) else null
        if (score2 != null) {
            viewHolder.eventHomeScoreSet2!!.text = score2.home.toString() + ""
            viewHolder.eventAwayScoreSet2!!.text = score2.away.toString() + ""
            updateDisplaySetEnd(context, score2, viewHolder.eventHomeScoreSet2, viewHolder.eventAwayScoreSet2)
            viewHolder.eventHomeScoreSet2!!.visibility = View.VISIBLE
            viewHolder.eventAwayScoreSet2!!.visibility = View.VISIBLE
        } else {
            viewHolder.eventHomeScoreSet2!!.visibility = View.GONE
            viewHolder.eventAwayScoreSet2!!.visibility = View.GONE
        }

        // Set 1 is always visible, even without a score, so every event row keeps at least one
        // score column.
        val score1: IScores.Score? = if (event.scores != null) event.scores!!.getScore(1) else null
        viewHolder.eventHomeScoreSet1!!.visibility = View.VISIBLE
        viewHolder.eventAwayScoreSet1!!.visibility = View.VISIBLE
        if (score1 != null) {
            viewHolder.eventHomeScoreSet1!!.text = score1.home.toString() + ""
            viewHolder.eventAwayScoreSet1!!.text = score1.away.toString() + ""
            updateDisplaySetEnd(context, score1, viewHolder.eventHomeScoreSet1, viewHolder.eventAwayScoreSet1)
        } else {
            // Without a set-1 score both views show a dash in colorText, medium typeface and 0.7
            // alpha, the same look updateDisplaySetEnd gives a losing or tied set.
            viewHolder.eventHomeScoreSet1!!.text = "-"
            viewHolder.eventHomeScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            viewHolder.eventHomeScoreSet1!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            viewHolder.eventHomeScoreSet1!!.alpha = 0.7f
            viewHolder.eventAwayScoreSet1!!.text = "-"
            viewHolder.eventAwayScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            viewHolder.eventAwayScoreSet1!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            viewHolder.eventAwayScoreSet1!!.alpha = 0.7f
        }
        // Logo views may be absent from the layout, hence the null check; when the team or its
        // imageURL is null, the sport's default icon is loaded instead of a team image URL built
        // with VOLLEY_SPORT_ID.
        if (holder.eventHomeLogo != null) {
            if ((if (event.homeTeam != null) event.homeTeam!!.imageURL else null) != null) {
                Picasso.get()
                    .load(
                        ImageHelper.getTeamImageURL(
                            if (event.homeTeam != null) event.homeTeam!!.imageURL else null,
                            ServiceConfig.VOLLEY_SPORT_ID
                        )
                    )
                    .into(holder.eventHomeLogo)
            } else {
                Picasso.get()
                    .load(ImageHelper.defaultIconBySport())
                    .into(holder.eventHomeLogo)
            }
        }
        if (holder.eventAwayLogo != null) {
            if ((if (event.awayTeam != null) event.awayTeam!!.imageURL else null) != null) {
                Picasso.get()
                    .load(
                        ImageHelper.getTeamImageURL(
                            if (event.awayTeam != null) event.awayTeam!!.imageURL else null,
                            ServiceConfig.VOLLEY_SPORT_ID
                        )
                    )
                    .into(holder.eventAwayLogo)
            } else {
                Picasso.get()
                    .load(ImageHelper.defaultIconBySport())
                    .into(holder.eventAwayLogo)
            }
        }
        // Only finished and running events change the time label here; any other state keeps
        // whatever the parent binding set.
        when (event.state) {
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                // Strict comparison of the final score: for 3-1 the home name turns bold, for 1-3
                // the away name does, and for equal values neither typeface is touched.
                if (scoreFinal != null) {
                    if (scoreFinal.home > scoreFinal.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (scoreFinal.home < scoreFinal.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_event_time_text
                    )
                )
                // With a period timestamp the label names the current period; without one it falls
                // back to elapsed minutes. For example, 2,700,000 ms since the start with an
                // offset of 3600 gives (2700 + 3600) / 60 = 105, and the integer division
                // truncates, so 89 seconds shows as 1.
                if (event.datePeriod != null) {
                    when (event.period) {
                        // Periods 1 to 5 label the set and then restyle that set's views as live;
                        // this has to run after the per-set styling above, which would otherwise
                        // overwrite the live colour with colorText.
                        1 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "1"
                            updateDisplaySetLive(context, viewHolder.eventHomeScoreSet1, viewHolder.eventAwayScoreSet1)
                        }
                        2 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "2"
                            updateDisplaySetLive(context, viewHolder.eventHomeScoreSet2, viewHolder.eventAwayScoreSet2)
                        }
                        3 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "3"
                            updateDisplaySetLive(context, viewHolder.eventHomeScoreSet3, viewHolder.eventAwayScoreSet3)
                        }
                        4 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "4"
                            updateDisplaySetLive(context, viewHolder.eventHomeScoreSet4, viewHolder.eventAwayScoreSet4)
                        }
                        5 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "5"
                            updateDisplaySetLive(context, viewHolder.eventHomeScoreSet5, viewHolder.eventAwayScoreSet5)
                        }
                        // Periods 6 and 7 only change the label and highlight no set column, while
                        // an unknown period leaves the label as the parent binding set it.
                        6 -> holder.eventTime!!.text =
                            context.resources.getString(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET)
                        7 -> holder.eventTime!!.text =
                            context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        else -> {
                        }
                    }
                } else {
                    // elapsed minutes since kick-off, corrected by the GMT offset in seconds
                    holder.eventTime!!.text = java.lang.String.format(
                        context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                        (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Marks a set as in progress: both views get the fixed RGB colour, bold typeface and full
     * alpha, and nothing happens unless both views exist.
     */
    private fun updateDisplaySetLive(context: Context, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null) {
            homeTV.setTextColor(Color.rgb(105, 187, 15))
            homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1f
            awayTV.setTextColor(Color.rgb(105, 187, 15))
            awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1f
        }
    }

    /**
     * Styles a completed set by comparing its two values: the higher side gets bold at full alpha
     * and the other medium at 0.7, so 25-23 makes home bold and away dimmed, while a tie such as
     * 12-12 dims both. Both colours are reset to colorText first, which clears a live colour left
     * on a recycled view, and nothing happens if any argument is null.
     */
    private fun updateDisplaySetEnd(
        context: Context,
        score: IScores.Score?,
        homeTV: TextView?,
        awayTV: TextView?
    ) {
        if (homeTV != null && awayTV != null && score != null) {
            homeTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            awayTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            if (score.home > score.away) {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                homeTV.alpha = 1f
                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                awayTV.alpha = .7f
            } else if (score.away > score.home) {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                homeTV.alpha = .7f
                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                awayTV.alpha = 1f
            } else {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                homeTV.alpha = .7f
                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                awayTV.alpha = .7f
            }
        }
    }

    /**
     * Holder that adds the ten set-score views to the parent ViewHolder; for view types other than
     * 2 and 3 they all stay null.
     */
    class ViewHolderVolley(itemView: View?, viewType: Int) :
        ViewHolder(
            itemView, viewType
        ) {
        var eventHomeScoreSet1: TextView? = null
        var eventHomeScoreSet2: TextView? = null
        var eventHomeScoreSet3: TextView? = null
        var eventHomeScoreSet4: TextView? = null
        var eventHomeScoreSet5: TextView? = null
        var eventAwayScoreSet1: TextView? = null
        var eventAwayScoreSet2: TextView? = null
        var eventAwayScoreSet3: TextView? = null
        var eventAwayScoreSet4: TextView? = null
        var eventAwayScoreSet5: TextView? = null

        init {
            // only middle and bottom cards hold an event cell
            if (viewType == 2 || viewType == 3) {
                // itemView is non-null for types 2 and 3 because onCreateViewHolder always
                // inflates a view for them; after the !! the parameter is smart-cast, so the
                // following lookups need no further assertion.
                eventHomeScoreSet1 = itemView!!.findViewById(R.id.event_list_event_cell_home_score_set1)
                eventHomeScoreSet2 = itemView.findViewById(R.id.event_list_event_cell_home_score_set2)
                eventHomeScoreSet3 = itemView.findViewById(R.id.event_list_event_cell_home_score_set3)
                eventHomeScoreSet4 = itemView.findViewById(R.id.event_list_event_cell_home_score_set4)
                eventHomeScoreSet5 = itemView.findViewById(R.id.event_list_event_cell_home_score_set5)
                eventAwayScoreSet1 = itemView.findViewById(R.id.event_list_event_cell_away_score_set1)
                eventAwayScoreSet2 = itemView.findViewById(R.id.event_list_event_cell_away_score_set2)
                eventAwayScoreSet3 = itemView.findViewById(R.id.event_list_event_cell_away_score_set3)
                eventAwayScoreSet4 = itemView.findViewById(R.id.event_list_event_cell_away_score_set4)
                eventAwayScoreSet5 = itemView.findViewById(R.id.event_list_event_cell_away_score_set5)
            }
        }
    }
}
