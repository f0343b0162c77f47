/*
 * Builds and fills the rows of an event result list for the sport identified by
 * ServiceConfig.VOLLEY_SPORT_ID, extending ResultEventOrderTimeListAdapter with five per-set score
 * columns for each team. onCreateViewHolder picks a card shell (top, middle or bottom) by view
 * type and nests the same score cell inside it, or inflates an ad layout for types 4 and 7.
 * ViewHolderVolley then looks up the ten set-score TextViews, but only for the card types.
 * bindEvent lets the parent bind the shared fields first, then loads team logos, fills sets 5 down
 * to 1, and finally styles the time label, the current set and the winner from the event state.
 * updateDisplaySetEnd and updateDisplaySetLive hold the styling rules, and the live styling runs
 * later so it overrides the finished-set look for the set being played.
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
 * The adapter passes its Context straight to the parent; all list data and the base binding come
 * from ResultEventOrderTimeListAdapter.
 */
class ResultEventOrderTimeListAdapterVolley(context: Context) :
    ResultEventOrderTimeListAdapter(
        context
    ) {
    /**
     * Each construction is recorded through Tracker.log under the class name.
     */
    init {
        Tracker.log("ResultEventOrderTimeListAdapterVolley")
    }

    /**
     * Types 1, 2 and 3 nest the same result_event_list_volley_with_country_cell inside a different
     * shell (card_cell_top, card_cell_middle, card_cell_bottom), so they differ only in the outer
     * frame. Types 4 and 7 are ad rows with no shell. For any other type no branch runs, and view
     * stays null when it reaches ViewHolderVolley.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null
        when (viewType) {
            1 -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val cellContainerFL =
                    view.findViewById<View>(R.id.card_cell_container) as FrameLayout

                // Inflating with the container as parent but attachToRoot false returns the inner
                // cell itself, with FrameLayout layout params taken from its XML. The also block
                // then adds it to card_cell_container explicitly.
                LayoutInflater.from(view.context).inflate(
                    R.layout.result_event_list_volley_with_country_cell,
                    cellContainerFL,
                    false
                )
                    .also { cellContainerFL.addView(it) }
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_cell_middle,
                    parent,
                    false
                )
                val cellContainerFL =
                    view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                LayoutInflater.from(view.context).inflate(
                    R.layout.result_event_list_volley_with_country_cell,
                    cellContainerFL,
                    false
                )
                    .also { cellContainerFL.addView(it) }
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_cell_bottom,
                    parent,
                    false
                )
                val cellContainerFL =
                    view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                LayoutInflater.from(view.context).inflate(
                    R.layout.result_event_list_volley_with_country_cell,
                    cellContainerFL,
                    false
                )
                    .also { cellContainerFL.addView(it) }
            }
            // The ad layouts are used as the whole row. ViewHolderVolley skips the set-score
            // lookups for these types, so their set fields stay null and bindEvent must not reach
            // them.
            4 -> view = LayoutInflater.from(parent.context).inflate(
                R.layout.result_event_list_ad_cell,
                parent,
                false
            )
            7 -> view = LayoutInflater.from(parent.context).inflate(
                R.layout.result_event_list_ad_cell_bookmakers,
                parent,
                false
            )

        }
        // The view type is passed on so the holder knows which view IDs exist in the inflated
        // layout.
        return ViewHolderVolley(view, viewType)
    }

    /**
     * The parent binds first, so names, logos and the time label already hold its values before
     * this method overwrites them. The set-score views are dereferenced with !!, so this only
     * works for holders of types 1 to 3.
     */
    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?) {
        super.bindEvent(holder, competitionDetail, event)
        val viewHolder = holder as ViewHolderVolley
        val context = holder.itemView.context

        // Logo views may be absent from a layout, so each side is checked first. A team with no
        // imageURL gets ImageHelper.defaultIconBySport(), which means a recycled row never keeps
        // the previous event's logo.
        if (holder.eventHomeLogo != null) {
            if (event?.homeTeam?.imageURL != null) {
                Picasso.get()
                    .load(
                        ImageHelper.getTeamImageURL(
                            event.homeTeam?.imageURL,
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
            if (event?.awayTeam?.imageURL != null) {
                Picasso.get()
                    .load(
                        ImageHelper.getTeamImageURL(
                            event.awayTeam?.imageURL,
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

        // Period 7 holds the final score and is only read in the FINISHED branch to bold the
        // winning team's name. A null event throws here, even though the logo code above tolerates
        // it.
        val finalPointsScore = event!!.scores?.getScore(7)

        // Sets 5 to 2 are hidden with GONE when their score is missing, so the columns collapse.
        // This also clears values a recycled row showed for an earlier event. For example, an
        // event scored only in sets 1 to 3 shows three columns, with sets 4 and 5 gone.
        val scoreSet5 = event.scores?.getScore(5)
        if (scoreSet5 != null) {
            viewHolder.eventHomeScoreSet5!!.text = scoreSet5.home.toString()
            viewHolder.eventAwayScoreSet5!!.text = scoreSet5.away.toString()
            // The text is set before updateDisplaySetEnd, which then bolds the side that won this
            // set.
            updateDisplaySetEnd(context, scoreSet5, viewHolder.eventHomeScoreSet5, viewHolder.eventAwayScoreSet5)
            viewHolder.eventHomeScoreSet5!!.visibility = View.VISIBLE
            viewHolder.eventAwayScoreSet5!!.visibility = View.VISIBLE
        } else {
            viewHolder.eventHomeScoreSet5!!.visibility = View.GONE
            viewHolder.eventAwayScoreSet5!!.visibility = View.GONE
        }

        val scoreSet4 = event.scores?.getScore(4)
        if (scoreSet4 != null) {
            viewHolder.eventHomeScoreSet4!!.text = scoreSet4.home.toString()
            viewHolder.eventAwayScoreSet4!!.text = scoreSet4.away.toString()
            updateDisplaySetEnd(context, scoreSet4, viewHolder.eventHomeScoreSet4, viewHolder.eventAwayScoreSet4)
            viewHolder.eventHomeScoreSet4!!.visibility = View.VISIBLE
            viewHolder.eventAwayScoreSet4!!.visibility = View.VISIBLE
        } else {
            viewHolder.eventHomeScoreSet4!!.visibility = View.GONE
            viewHolder.eventAwayScoreSet4!!.visibility = View.GONE
        }

        val scoreSet3 = event.scores?.getScore(3)
        if (scoreSet3 != null) {
            viewHolder.eventHomeScoreSet3!!.text = scoreSet3.home.toString()
            viewHolder.eventAwayScoreSet3!!.text = scoreSet3.away.toString()
            updateDisplaySetEnd(context, scoreSet3, viewHolder.eventHomeScoreSet3, viewHolder.eventAwayScoreSet3)
            viewHolder.eventHomeScoreSet3!!.visibility = View.VISIBLE
            viewHolder.eventAwayScoreSet3!!.visibility = View.VISIBLE
        } else {
            viewHolder.eventHomeScoreSet3!!.visibility = View.GONE
            viewHolder.eventAwayScoreSet3!!.visibility = View.GONE
        }

        val scoreSet2 = event.scores?.getScore(2)
        if (scoreSet2 != null) {
            viewHolder.eventHomeScoreSet2!!.text = scoreSet2.home.toString()
            viewHolder.eventAwayScoreSet2!!.text = scoreSet2.away.toString()
            updateDisplaySetEnd(context, scoreSet2, viewHolder.eventHomeScoreSet2, viewHolder.eventAwayScoreSet2)
            viewHolder.eventHomeScoreSet2!!.visibility = View.VISIBLE
            viewHolder.eventAwayScoreSet2!!.visibility = View.VISIBLE
        } else {
            viewHolder.eventHomeScoreSet2!!.visibility = View.GONE
            viewHolder.eventAwayScoreSet2!!.visibility = View.GONE
        }

        // Set 1 is always visible. When period 1 has no score, both cells show "-" in the same
        // medium, 0.7-alpha, colorText look that updateDisplaySetEnd gives a tied or losing side.
        // This keeps at least one score column in every card row.
        val scoreSet1 = event.scores?.getScore(1)
        viewHolder.eventHomeScoreSet1!!.visibility = View.VISIBLE
        viewHolder.eventAwayScoreSet1!!.visibility = View.VISIBLE
        if (scoreSet1 != null) {
            viewHolder.eventHomeScoreSet1!!.text = scoreSet1.home.toString()
            viewHolder.eventAwayScoreSet1!!.text = scoreSet1.away.toString()
            updateDisplaySetEnd(context, scoreSet1, viewHolder.eventHomeScoreSet1, viewHolder.eventAwayScoreSet1)
        } else {
            viewHolder.eventHomeScoreSet1!!.text = "-"
            viewHolder.eventHomeScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            viewHolder.eventHomeScoreSet1!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            viewHolder.eventHomeScoreSet1!!.alpha = 0.7f

            viewHolder.eventAwayScoreSet1!!.text = "-"
            viewHolder.eventAwayScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            viewHolder.eventAwayScoreSet1!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            viewHolder.eventAwayScoreSet1!!.alpha = 0.7f
        }

        // Only RUNNING and FINISHED restyle the time label. Any other state leaves eventTime
        // exactly as the parent bound it.
        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_event_time_text
                    )
                )

                // With a datePeriod, periods 1 to 5 show EVENT_TIME_SET followed by the set digit
                // and highlight that set's columns. Period 6 shows the golden-set label with no
                // column highlighted, period 7 shows the end label, and any other period leaves
                // the text untouched. Without a datePeriod, minutes are counted in seconds before
                // dividing: 5,400,000 ms since dateTime gives 5400 s, and with an offsetGMT of
                // -3600 that is (5400 - 3600) / 60 = 30.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "1"
                            // The live style must run after the earlier updateDisplaySetEnd call
                            // on the same views, or the set-winner styling would replace it.
                            updateDisplaySetLive(
                                context,
                                viewHolder.eventHomeScoreSet1,
                                viewHolder.eventAwayScoreSet1
                            )
                        }
                        2 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "2"
                            updateDisplaySetLive(
                                context,
                                viewHolder.eventHomeScoreSet2,
                                viewHolder.eventAwayScoreSet2
                            )
                        }
                        3 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "3"
                            updateDisplaySetLive(
                                context,
                                viewHolder.eventHomeScoreSet3,
                                viewHolder.eventAwayScoreSet3
                            )
                        }
                        4 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "4"
                            updateDisplaySetLive(
                                context,
                                viewHolder.eventHomeScoreSet4,
                                viewHolder.eventAwayScoreSet4
                            )
                        }
                        5 -> {
                            holder.eventTime!!.text =
                                context.resources.getString(R.string.EVENT_TIME_SET) + "5"
                            updateDisplaySetLive(
                                context,
                                viewHolder.eventHomeScoreSet5,
                                viewHolder.eventAwayScoreSet5
                            )
                        }
                        6 -> {
                            holder.eventTime!!.text = context.resources.getString(
                                R.string.EVENT_TIME_VOLLEY_GOLDEN_SET
                            )
                        }
                        7 -> {
                            holder.eventTime!!.text = context.resources.getText(
                                R.string.EVENT_LIST_EVENT_TIME_END
                            )
                        }

                    }
                } else {
                    // Elapsed minutes since kick-off, shifted by the GMT offset
                    holder.eventTime!!.text = String.format(
                        context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                        (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                    )
                }
            }
            // A finished event uses the secondary text colour and the end label whatever its
            // period.
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                // Only a strict winner on the period 7 score gets a bold name. A tie, or a missing
                // period 7 score, leaves both names as the parent styled them.
                if (finalPointsScore != null) {
                    if (finalPointsScore.home > finalPointsScore.away) {
                        holder.eventHomeName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    } else if (finalPointsScore.home < finalPointsScore.away) {
                        holder.eventAwayName!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            else -> {}
        }

    }


    /**
     * Does nothing unless both views exist. Otherwise it gives the home and away cells of the
     * current set the same fixed RGB colour, a bold face and full opacity, whatever the score.
     */
    private fun updateDisplaySetLive(context: Context, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null) {
            homeTV.setTextColor(Color.rgb(105, 187, 15))
            homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1.0f

            awayTV.setTextColor(Color.rgb(105, 187, 15))
            awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1.0f
        }
    }

    /**
     * Does nothing if any argument is null. Both cells get colorText, and the higher score gets
     * bold at alpha 1.0 while the other gets medium at 0.7. For example, 25–23 bolds home, 23–25
     * bolds away, and 24–24 leaves both medium at 0.7.
     */
    private fun updateDisplaySetEnd(context: Context, scorePeriod: IScores.Score?, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null && scorePeriod != null) {
            homeTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            awayTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))

            if (scorePeriod.home > scorePeriod.away) {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                homeTV.alpha = 1.0f

                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            } else if (scorePeriod.away > scorePeriod.home) {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f

                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                awayTV.alpha = 1.0f
            } else {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f

                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            }
        }
    }

    /**
     * The ten set fields stay null unless the view type is 1, 2 or 3. They remain nullable vars so
     * the same holder class can serve the ad rows.
     */
    class ViewHolderVolley(itemView: View?, viewType: Int) : ViewHolder(itemView, viewType) {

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
            // itemView is asserted non-null only for these types, which onCreateViewHolder always
            // inflates. A missing ID in the cell layout yields null through the nullable cast
            // instead of failing here, and the failure surfaces later at bindEvent's !!.
            if (viewType == 1 || viewType == 2 || viewType == 3) {
                eventHomeScoreSet1 =
                    itemView!!.findViewById<View>(R.id.event_list_event_cell_home_score_set1) as TextView?
                eventHomeScoreSet2 =
                    itemView.findViewById<View>(R.id.event_list_event_cell_home_score_set2) as TextView?
                eventHomeScoreSet3 =
                    itemView.findViewById<View>(R.id.event_list_event_cell_home_score_set3) as TextView?
                eventHomeScoreSet4 =
                    itemView.findViewById<View>(R.id.event_list_event_cell_home_score_set4) as TextView?
                eventHomeScoreSet5 =
                    itemView.findViewById<View>(R.id.event_list_event_cell_home_score_set5) as TextView?

                eventAwayScoreSet1 =
                    itemView.findViewById<View>(R.id.event_list_event_cell_away_score_set1) as TextView?
                eventAwayScoreSet2 =
                    itemView.findViewById<View>(R.id.event_list_event_cell_away_score_set2) as TextView?
                eventAwayScoreSet3 =
                    itemView.findViewById<View>(R.id.event_list_event_cell_away_score_set3) as TextView?
                eventAwayScoreSet4 =
                    itemView.findViewById<View>(R.id.event_list_event_cell_away_score_set4) as TextView?
                eventAwayScoreSet5 =
                    itemView.findViewById<View>(R.id.event_list_event_cell_away_score_set5) as TextView?
            }
        }
    }
}
