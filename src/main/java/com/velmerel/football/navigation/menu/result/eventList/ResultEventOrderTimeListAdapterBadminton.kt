/*
 * Binds badminton result rows in a time-ordered event list by extending the shared adapter with
 * five set-score columns for each side. onCreateViewHolder inflates a card shell (top, middle or
 * bottom) and puts the badminton row into it, or inflates an ad row, and wraps the result in
 * ViewHolderBadminton. bindEvent first lets the parent bind the common fields. It then loads
 * logos, fills sets 5 down to 1, appends nation codes to the names and sets the time label.
 * updateDisplaySetEnd styles each finished set, and for a running match updateDisplaySetLive then
 * restyles the current set, so the live look replaces the set-end look.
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

/**
 * Reuses the parent's binding and layout logic, and adds only badminton logos, set scores, nation
 * suffixes and set-based time text.
 */
class ResultEventOrderTimeListAdapterBadminton(context: Context) : ResultEventOrderTimeListAdapter(context) {

    /**
     * Adds ten set-score views to the parent holder and forwards viewType to the parent
     * constructor as well.
     */
    private class ViewHolderBadminton(itemView: View?, viewType: Int) :
        com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapter.ViewHolder(
            itemView, viewType
        ) {
        /**
         * All ten set views stay null for any viewType other than 1, 2 or 3. bindEvent
         * dereferences them with !!, so it must only receive holders of those types.
         */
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
            // Only the card cell types (top, middle, bottom) carry set scores
            when (viewType) {
                1, 2, 3 -> {
                    // itemView is asserted non-null here, so building a card-type holder around a
                    // null view throws at construction.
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

    init {
        // Logs the adapter class name once for each instance created.
        Tracker.log("ResultEventOrderTimeListAdapterBadminton")
    }

    /**
     * The parent binding must run first, because later steps read and change text the parent has
     * already set, such as the team names. The holder is cast to ViewHolderBadminton, so it must
     * come from this adapter's onCreateViewHolder. event is asserted non-null below, so a null
     * event throws.
     */
    override fun bindEvent(holder: ViewHolder, competitionDetail: CompetitionDetail?, event: Event?) {
        super.bindEvent(holder, competitionDetail, event)
        val viewHolderBadminton = holder as ViewHolderBadminton
        val context = holder.itemView.context

        // Logo
        if (holder.eventHomeLogo != null) if (event?.homeTeam?.imageURL != null) {
            // When the logo view exists, a known image URL is resolved with the badminton sport
            // id, and a missing URL loads the sport's default icon instead, so a reused row gets a
            // fresh image either way. If the logo view is null, nothing is loaded.
            Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.BADMINTON_SPORT_ID)).into(holder.eventHomeLogo)
        } else Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventHomeLogo)
        if (holder.eventAwayLogo != null) if (event?.awayTeam?.imageURL != null) {
            Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.BADMINTON_SPORT_ID)).into(holder.eventAwayLogo)
        } else Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.eventAwayLogo)

        // Score
        val currentScore: IScores.Score? = if (event!!.scores != null) event.scores!!
            .getScore(6) else null

        // Set 5
        val setScore5: IScores.Score? =
            if (event.scores != null) event.scores!!.getScore(5) else null
        // currentScore, read with index 6 above, is used only when the match is finished. Sets 5
        // to 2 all follow one pattern: a present score fills both views, applies set-end styling
        // and shows them, and a missing score hides both views.
        if (setScore5 != null) {
            viewHolderBadminton.eventHomeScoreSet5!!.text = setScore5.home.toString()
            viewHolderBadminton.eventAwayScoreSet5!!.text = setScore5.away.toString()
            updateDisplaySetEnd(
                context,
                setScore5,
                viewHolderBadminton.eventHomeScoreSet5,
                viewHolderBadminton.eventAwayScoreSet5
            )
            // Visibility is set explicitly in both branches because holders are reused and may
            // have been hidden for an earlier event.
            viewHolderBadminton.eventHomeScoreSet5!!.visibility = View.VISIBLE
            viewHolderBadminton.eventAwayScoreSet5!!.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the columns of sets not played take no space and the
            // row shrinks to the sets that exist.
            viewHolderBadminton.eventHomeScoreSet5!!.visibility = View.GONE
            viewHolderBadminton.eventAwayScoreSet5!!.visibility = View.GONE
        }

        // Set 4
        val setScore4: IScores.Score? =
            if (event.scores != null) event.scores!!.getScore(4) else null
        if (setScore4 != null) {
            viewHolderBadminton.eventHomeScoreSet4!!.text = setScore4.home.toString()
            viewHolderBadminton.eventAwayScoreSet4!!.text = setScore4.away.toString()
            updateDisplaySetEnd(
                context,
                setScore4,
                viewHolderBadminton.eventHomeScoreSet4,
                viewHolderBadminton.eventAwayScoreSet4
            )
            viewHolderBadminton.eventHomeScoreSet4!!.visibility = View.VISIBLE
            viewHolderBadminton.eventAwayScoreSet4!!.visibility = View.VISIBLE
        } else {
            viewHolderBadminton.eventHomeScoreSet4!!.visibility = View.GONE
            viewHolderBadminton.eventAwayScoreSet4!!.visibility = View.GONE
        }

        // Set 3
        val setScore3: IScores.Score? =
            if (event.scores != null) event.scores!!.getScore(3) else null
        if (setScore3 != null) {
            viewHolderBadminton.eventHomeScoreSet3!!.text = setScore3.home.toString()
            viewHolderBadminton.eventAwayScoreSet3!!.text = setScore3.away.toString()
            updateDisplaySetEnd(
                context,
                setScore3,
                viewHolderBadminton.eventHomeScoreSet3,
                viewHolderBadminton.eventAwayScoreSet3
            )
            viewHolderBadminton.eventHomeScoreSet3!!.visibility = View.VISIBLE
            viewHolderBadminton.eventAwayScoreSet3!!.visibility = View.VISIBLE
        } else {
            viewHolderBadminton.eventHomeScoreSet3!!.visibility = View.GONE
            viewHolderBadminton.eventAwayScoreSet3!!.visibility = View.GONE
        }

        // Set 2
        val setScore2: IScores.Score? =
            if (event.scores != null) event.scores!!.getScore(2) else null
        if (setScore2 != null) {
            viewHolderBadminton.eventHomeScoreSet2!!.text = setScore2.home.toString()
            viewHolderBadminton.eventAwayScoreSet2!!.text = setScore2.away.toString()
            updateDisplaySetEnd(
                context,
                setScore2,
                viewHolderBadminton.eventHomeScoreSet2,
                viewHolderBadminton.eventAwayScoreSet2
            )
            viewHolderBadminton.eventHomeScoreSet2!!.visibility = View.VISIBLE
            viewHolderBadminton.eventAwayScoreSet2!!.visibility = View.VISIBLE
        } else {
            viewHolderBadminton.eventHomeScoreSet2!!.visibility = View.GONE
            viewHolderBadminton.eventAwayScoreSet2!!.visibility = View.GONE
        }

        // Set 1
        val setScore1: IScores.Score? =
            if (event.scores != null) event.scores!!.getScore(1) else null

        // Set 1 stays visible even without a score, so every card row shows at least one column.
        viewHolderBadminton.eventHomeScoreSet1!!.visibility = View.VISIBLE
        viewHolderBadminton.eventAwayScoreSet1!!.visibility = View.VISIBLE
        if (setScore1 != null) {
            viewHolderBadminton.eventHomeScoreSet1!!.text = setScore1.home.toString()
            viewHolderBadminton.eventAwayScoreSet1!!.text = setScore1.away.toString()
            updateDisplaySetEnd(
                context,
                setScore1,
                viewHolderBadminton.eventHomeScoreSet1,
                viewHolderBadminton.eventAwayScoreSet1
            )
        } else {
            // Without a score, both sides show "-" in the normal text colour, medium weight and
            // 0.7 alpha, the same look updateDisplaySetEnd gives a tied set. This clears any bold
            // or live styling left over from a reused row.
            viewHolderBadminton.eventHomeScoreSet1!!.text = "-"
            viewHolderBadminton.eventHomeScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            viewHolderBadminton.eventHomeScoreSet1!!.typeface = Typeface.createFromAsset(
                context.assets,
                "Roboto-Medium.ttf"
            )
            viewHolderBadminton.eventHomeScoreSet1!!.alpha = 0.7f
            viewHolderBadminton.eventAwayScoreSet1!!.text = "-"
            viewHolderBadminton.eventAwayScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            viewHolderBadminton.eventAwayScoreSet1!!.typeface = Typeface.createFromAsset(
                context.assets,
                "Roboto-Medium.ttf"
            )
            viewHolderBadminton.eventAwayScoreSet1!!.alpha = 0.7f
        }

        // Team name by nation_short
        if (event.homeTeam?.nationShort != null) holder.eventHomeName!!.text = holder.eventHomeName!!.text.toString() + " (" + event.homeTeam!!.nationShort + ")"
        // Appends the nation code to the name the parent already bound: name "A" with code "X"
        // becomes "A (X)". This relies on the parent rewriting the name on every bind, since the
        // suffix is added to whatever text the view holds.
        if (event.awayTeam?.nationShort != null) holder.eventAwayName!!.text = holder.eventAwayName!!.text.toString() + " (" + event.awayTeam!!.nationShort + ")"

        // Time
        when (event.state) {
            // Running matches use the live time colour. With a datePeriod the label comes from
            // period, and without one it shows elapsed minutes.
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.color_event_time_text
                    )
                )
                // Without datePeriod, minutes are ((now − start in ms) / 1000 + Configs.offsetGMT)
                // / 60, so the offset is added in seconds. For example, 600000 ms elapsed and an
                // offset of 3600 give (600 + 3600) / 60 = 70. With datePeriod, periods 1 to 5 name
                // the set and mark its views as live, and any period not handled leaves the label
                // as the parent bound it.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            // The set number is appended to the localized EVENT_TIME_SET prefix.
                            // The live call runs after the set-end styling above, so it overrides
                            // that styling for the current set only.
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "1"
                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet1, viewHolderBadminton.eventAwayScoreSet1)
                        }
                        2 -> {
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "2"
                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet2, viewHolderBadminton.eventAwayScoreSet2)
                        }
                        3 -> {
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "3"
                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet3, viewHolderBadminton.eventAwayScoreSet3)
                        }
                        4 -> {
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "4"
                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet4, viewHolderBadminton.eventAwayScoreSet4)
                        }
                        5 -> {
                            holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "5"
                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet5, viewHolderBadminton.eventAwayScoreSet5)
                        }
                        // Period 6 shows the end label without highlighting any set, and the text
                        // keeps the live colour set above.
                        6 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        else -> {
                        }
                    }
                } else holder.eventTime!!.text = String.format(
                    context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                    ((((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                )
            }
            // Finished matches show the end label in the secondary colour. The index-6 score
            // decides which team name turns bold, and a tie or a missing score leaves both names
            // as bound.
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                if (currentScore != null) if (currentScore.home > currentScore.away) holder.eventHomeName!!.typeface = Typeface.createFromAsset(
                    context.assets,
                    "Roboto-Bold.ttf"
                ) else if (currentScore.home < currentScore.away) holder.eventAwayName!!.typeface = Typeface.createFromAsset(
                    context.assets,
                    "Roboto-Bold.ttf"
                )
            }
            else -> {}
        }
    }

    /**
     * Marks a set as the one in play: both views get the live colour, the bold font and full
     * alpha. If either view is null, nothing changes.
     */
    private fun updateDisplaySetLive(context: Context, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null) {
            homeTV.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_event_time_text
                )
            )
            homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1f
            awayTV.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.color_event_time_text
                )
            )
            awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1f
        }
    }

    /**
     * Styles a completed set: both sides get the normal text colour, the higher score is bold at
     * alpha 1 and the lower one medium at 0.7, so 21–15 bolds only home. Equal scores such as 0–0
     * leave both medium at 0.7. Any null argument makes the call do nothing, so earlier styling
     * stays.
     */
    private fun updateDisplaySetEnd(context: Context, setScore: IScores.Score?, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null && setScore != null) {
            homeTV.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorText
                )
            )
            awayTV.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.colorText
                )
            )
            when {
                setScore.home > setScore.away -> {
                    homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    homeTV.alpha = 1f
                    awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    awayTV.alpha = 0.7f
                }
                setScore.away > setScore.home -> {
                    homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    homeTV.alpha = 0.7f
                    awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                    awayTV.alpha = 1f
                }
                else -> {
                    homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    homeTV.alpha = 0.7f
                    awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                    awayTV.alpha = 0.7f
                }
            }
        }
    }

    /**
     * Types 1, 2 and 3 inflate the top, middle or bottom card shell and insert the badminton row
     * into its card_cell_container, and types 4 and 7 inflate ad rows. Any other type leaves
     * viewCell null, which is still passed to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var viewCell: View? = null
        when (viewType) {
            1 -> {
                viewCell = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_cell_top,
                    parent,
                    false
                )
                // The row is inflated with attachToRoot false and then added with addView, so it
                // takes layout params from the container but is attached only once.
                val cardCellContainer: FrameLayout = viewCell.findViewById<View>(R.id.card_cell_container) as FrameLayout
                cardCellContainer.addView(
                    LayoutInflater.from(viewCell.context).inflate(
                        R.layout.result_event_list_badminton_with_country_cell,
                        cardCellContainer,
                        false
                    )
                )
            }
            2 -> {
                viewCell = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_cell_middle,
                    parent,
                    false
                )
                val cardCellContainer: FrameLayout = viewCell.findViewById<View>(R.id.card_cell_container) as FrameLayout
                cardCellContainer.addView(
                    LayoutInflater.from(viewCell.context).inflate(
                        R.layout.result_event_list_badminton_with_country_cell,
                        cardCellContainer,
                        false
                    )
                )
            }
            3 -> {
                viewCell = LayoutInflater.from(parent.context).inflate(
                    R.layout.card_cell_bottom,
                    parent,
                    false
                )
                val cardCellContainer: FrameLayout = viewCell.findViewById<View>(R.id.card_cell_container) as FrameLayout
                cardCellContainer.addView(
                    LayoutInflater.from(viewCell.context).inflate(
                        R.layout.result_event_list_badminton_with_country_cell,
                        cardCellContainer,
                        false
                    )
                )
            }
            // Ad rows have no set views, so the holder leaves its set fields null and these rows
            // must not reach bindEvent.
            4 -> {
                viewCell = LayoutInflater.from(parent.context).inflate(
                    R.layout.result_event_list_ad_cell,
                    parent,
                    false
                )
            }
            7 -> {
                viewCell = LayoutInflater.from(parent.context).inflate(
                    R.layout.result_event_list_ad_cell_bookmakers,
                    parent,
                    false
                )
            }
        }
        // Every viewType uses the same holder class, but only types 1–3 fill its set fields.
        return ViewHolderBadminton(viewCell, viewType)
    }
}
