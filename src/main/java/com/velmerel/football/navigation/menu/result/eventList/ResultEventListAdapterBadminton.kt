/*
 * Binds badminton match rows in a results list on top of the shared event-list adapter. The
 * parent's bindEvent fills the common fields first; this subclass then fills up to five set score
 * pairs, appends nation codes to the player names, loads team logos with Picasso, and styles the
 * time label by match state. onCreateViewHolder wraps each content layout in a top, middle or
 * bottom card shell chosen by view type and always returns a ViewHolderBadminton, which bindEvent
 * casts back to. Each set is first styled by updateDisplaySetEnd and then, for the set in play,
 * restyled by updateDisplaySetLive, so that call order decides which look wins.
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
 * Changes only how cells are bound and created; the list data and view type choice are left to
 * ResultEventListAdapter.
 */
class ResultEventListAdapterBadminton(context: Context) : ResultEventListAdapter(context) {

    init {
        Tracker.log("ResultEventListAdapterBadminton")
    }

    override fun bindEvent(
        holder: ResultEventListAdapter.ViewHolder,
        event: Event?,
        competitionDetail: CompetitionDetail?,
    ) {
        // The nation codes below are appended to whatever text the name views hold after this
        // call, so the parent binding has to run first.
        super.bindEvent(holder, event, competitionDetail)
        // The cast throws if the holder was not built by this class's onCreateViewHolder. Its set
        // score views are non-null only for view types 2 and 3, so the !! uses below make this
        // method valid only for event cells.
        val h = holder as ViewHolderBadminton
        val ctx = holder.itemView.getContext()
        // Throws NullPointerException for a null event, so null events must not reach this
        // binding.
        event!!

        // Score 6 decides which name is bolded once the match is finished
        val scoreCumul = event.scores?.getScore(6)

        // Sets 5 down to 2 are shown only when a score exists and are set to GONE otherwise. A
        // three-set match therefore shows sets 1 to 3 and collapses the columns for 4 and 5. Both
        // branches set visibility because recycled views keep their last state.
        val eventScoreSet5 = event.scores?.getScore(5)
        if (eventScoreSet5 != null) {
            h.eventHomeScoreSet5!!.text = eventScoreSet5.home.toString()
            h.eventAwayScoreSet5!!.text = eventScoreSet5.away.toString()
            updateDisplaySetEnd(
                ctx,
                eventScoreSet5,
                h.eventHomeScoreSet5,
                h.eventAwayScoreSet5
            )
            h.eventHomeScoreSet5!!.visibility = View.VISIBLE
            h.eventAwayScoreSet5!!.visibility = View.VISIBLE
        } else {
            h.eventHomeScoreSet5!!.visibility = View.GONE
            h.eventAwayScoreSet5!!.visibility = View.GONE
        }

        val eventScoreSet4 = event.scores?.getScore(4)
        if (eventScoreSet4 != null) {
            h.eventHomeScoreSet4!!.text = eventScoreSet4.home.toString()
            h.eventAwayScoreSet4!!.text = eventScoreSet4.away.toString()
            updateDisplaySetEnd(
                ctx,
                eventScoreSet4,
                h.eventHomeScoreSet4,
                h.eventAwayScoreSet4
            )
            h.eventHomeScoreSet4!!.visibility = View.VISIBLE
            h.eventAwayScoreSet4!!.visibility = View.VISIBLE
        } else {
            h.eventHomeScoreSet4!!.visibility = View.GONE
            h.eventAwayScoreSet4!!.visibility = View.GONE
        }

        val eventScoreSet3 = event.scores?.getScore(3)
        if (eventScoreSet3 != null) {
            h.eventHomeScoreSet3!!.text = eventScoreSet3.home.toString()
            h.eventAwayScoreSet3!!.text = eventScoreSet3.away.toString()
            updateDisplaySetEnd(
                ctx,
                eventScoreSet3,
                h.eventHomeScoreSet3,
                h.eventAwayScoreSet3
            )
            h.eventHomeScoreSet3!!.visibility = View.VISIBLE
            h.eventAwayScoreSet3!!.visibility = View.VISIBLE
        } else {
            h.eventHomeScoreSet3!!.visibility = View.GONE
            h.eventAwayScoreSet3!!.visibility = View.GONE
        }

        val eventScoreSet2 = event.scores?.getScore(2)
        if (eventScoreSet2 != null) {
            h.eventHomeScoreSet2!!.text = eventScoreSet2.home.toString()
            h.eventAwayScoreSet2!!.text = eventScoreSet2.away.toString()
            updateDisplaySetEnd(
                ctx,
                eventScoreSet2,
                h.eventHomeScoreSet2,
                h.eventAwayScoreSet2
            )
            h.eventHomeScoreSet2!!.visibility = View.VISIBLE
            h.eventAwayScoreSet2!!.visibility = View.VISIBLE
        } else {
            h.eventHomeScoreSet2!!.visibility = View.GONE
            h.eventAwayScoreSet2!!.visibility = View.GONE
        }

        // Set 1 is visible in every case, so a match with no score yet still shows a column.
        val eventScoreSet1 = event.scores?.getScore(1)
        h.eventHomeScoreSet1!!.visibility = View.VISIBLE
        h.eventAwayScoreSet1!!.visibility = View.VISIBLE
        if (eventScoreSet1 != null) {
            h.eventHomeScoreSet1!!.text = eventScoreSet1.home.toString()
            h.eventAwayScoreSet1!!.text = eventScoreSet1.away.toString()
            updateDisplaySetEnd(
                ctx,
                eventScoreSet1,
                h.eventHomeScoreSet1,
                h.eventAwayScoreSet1
            )
        } else {
            // With no first-set score, both cells show "-" and their color, font and alpha are
            // reset. A recycled view could otherwise keep bold or live styling from an earlier
            // binding.
            h.eventHomeScoreSet1!!.text = "-"
            h.eventHomeScoreSet1!!.setTextColor(ContextCompat.getColor(ctx, R.color.colorText))
            h.eventHomeScoreSet1!!.typeface =
                Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
            h.eventHomeScoreSet1!!.alpha = 0.7f
            h.eventAwayScoreSet1!!.text = "-"
            h.eventAwayScoreSet1!!.setTextColor(ContextCompat.getColor(ctx, R.color.colorText))
            h.eventAwayScoreSet1!!.typeface =
                Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
            h.eventAwayScoreSet1!!.alpha = 0.7f
        }

        // Appends the code in parentheses, so a name "Name" with nationShort "XX" becomes "Name
        // (XX)". Nothing is appended when the team or its code is null.
        event.homeTeam?.let {team ->
            team.nationShort?.let {
                holder.eventHomeName!!.text = holder.eventHomeName!!.text.toString() + " (" + it + ")"
            }
        }
        event.awayTeam?.let { team ->
            team.nationShort?.let {
                holder.eventAwayName!!.text = holder.eventAwayName!!.text.toString() + " (" + it + ")"
            }
        }
        // A logo is loaded only when the holder has a logo view. A null imageURL falls back to the
        // sport's default icon instead of leaving the old image.
        holder.eventHomeLogo?.let { eventHomeLogo ->
            if (event.homeTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, ServiceConfig.BADMINTON_SPORT_ID))
                    .into(eventHomeLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(eventHomeLogo)
            }
        }
        holder.eventAwayLogo?.let { eventAwayLogo ->
            if (event.awayTeam?.imageURL != null) {
                Picasso.get().load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, ServiceConfig.BADMINTON_SPORT_ID))
                    .into(eventAwayLogo)
            } else {
                Picasso.get().load(ImageHelper.defaultIconBySport()).into(eventAwayLogo)
            }
        }

        // Only RUNNING and FINISHED change the time label. In every other state the label stays as
        // the parent set it.
        when (event.state) {
            Event.State.RUNNING -> {
                // The live color is applied before the branch, so it also covers the
                // elapsed-minutes text.
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.getContext(),
                        R.color.color_event_time_text
                    )
                )
                // A non-null datePeriod switches the label from elapsed minutes to a set label.
                // For example, period 3 shows the EVENT_TIME_SET text followed by "3", and set 3's
                // cells get the live look, overriding the winner or loser styling applied above.
                // Period 6 shows the end text. Any other period leaves the label untouched.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            holder.eventTime!!.text =
                                ctx.resources.getString(R.string.EVENT_TIME_SET) + "1"
                            updateDisplaySetLive(ctx, h.eventHomeScoreSet1, h.eventAwayScoreSet1)
                        }
                        2 -> {
                            holder.eventTime!!.text =
                                ctx.resources.getString(R.string.EVENT_TIME_SET) + "2"
                            updateDisplaySetLive(ctx, h.eventHomeScoreSet2, h.eventAwayScoreSet2)
                        }
                        3 -> {
                            holder.eventTime!!.text =
                                ctx.resources.getString(R.string.EVENT_TIME_SET) + "3"
                            updateDisplaySetLive(ctx, h.eventHomeScoreSet3, h.eventAwayScoreSet3)
                        }
                        4 -> {
                            holder.eventTime!!.text =
                                ctx.resources.getString(R.string.EVENT_TIME_SET) + "4"
                            updateDisplaySetLive(ctx, h.eventHomeScoreSet4, h.eventAwayScoreSet4)
                        }
                        5 -> {
                            holder.eventTime!!.text =
                                ctx.resources.getString(R.string.EVENT_TIME_SET) + "5"
                            updateDisplaySetLive(ctx, h.eventHomeScoreSet5, h.eventAwayScoreSet5)
                        }
                        6 -> {
                            holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else {
                    // Elapsed seconds since kick-off, shown in minutes
                    val seconds =
                        (Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT
                    // Configs.offsetGMT is added after the division by 1000, so it is in seconds.
                    // For example, 150 elapsed seconds with an offset of 0 gives 150 / 60 = 2,
                    // which is formatted into the string.
                    holder.eventTime!!.text =
                        String.format(ctx.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (seconds / 60).toInt())
                }
            }
            // A finished match gets the secondary text color and the end label whatever its period
            // was.
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(
                        ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary)
                )
                holder.eventTime!!.text = ctx.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                // Compares the score-6 pair. For example, 3 to 1 bolds the home name. A tie or a
                // missing score leaves both names in whatever font the parent binding set.
                if (scoreCumul != null){
                    if (scoreCumul.home > scoreCumul.away){
                        holder.eventHomeName!!.typeface =
                            Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
                    } else if (scoreCumul.home < scoreCumul.away) {
                        holder.eventAwayName!!.typeface =
                            Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Marks one set as in play by giving both cells the live color, a bold font and full opacity.
     * It does nothing if either view is null.
     */
    private fun updateDisplaySetLive(ctx: Context, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null) {
            homeTV.setTextColor(ContextCompat.getColor(ctx, R.color.color_event_time_text))
            homeTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1f
            awayTV.setTextColor(ContextCompat.getColor(ctx, R.color.color_event_time_text))
            awayTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1f
        }
    }

    /**
     * Highlights the set winner in bold at full opacity and dims the loser to medium at 0.7. For
     * example, 21 to 15 bolds home and dims away, while 11 to 11 dims both. It does nothing if
     * either view or the score is null.
     */
    private fun updateDisplaySetEnd(ctx: Context, score: IScores.Score?, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null && score != null) {
            homeTV.setTextColor(ContextCompat.getColor(ctx, R.color.colorText))
            awayTV.setTextColor(ContextCompat.getColor(ctx, R.color.colorText))
            if (score.home > score.away) {
                homeTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
                homeTV.alpha = 1f
                awayTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            } else if (score.away > score.home) {
                homeTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Bold.ttf")
                awayTV.alpha = 1f
            } else {
                homeTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(ctx.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            }
        }
    }

    /**
     * Type 1 is a competition header in a top card. Types 2 and 3 are badminton event cells in
     * middle and bottom cards, and type 3 also adds a ranking button. Types 4, 5 and 7 are plain
     * single layouts. Any other viewType passes a null view to the holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultEventListAdapter.ViewHolder {
        var view: View? = null
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                // The shell layouts expose card_cell_container, and the row content is inflated
                // into it without attaching, then added explicitly.
                val frameLayout = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                frameLayout.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_competition_cell, frameLayout, false))
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val frameLayout = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                frameLayout.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell_badminton, frameLayout, false))
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val frameLayout = view.findViewById<View>(R.id.card_cell_container) as FrameLayout
                frameLayout.addView(LayoutInflater.from(view.context).inflate(R.layout.result_event_list_event_cell_badminton, frameLayout, false))
                (view.findViewById<View>(R.id.button_holder) as FrameLayout)
                    .addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_button, frameLayout, false))
            }
            4 -> view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell, parent, false)
            5 -> view = LayoutInflater.from(parent.context).inflate(R.layout.view_empty, parent, false)
            7 -> view = LayoutInflater.from(parent.context).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false)
        }
        return ViewHolderBadminton(view, viewType)
    }

    /**
     * Adds the ten set score views, five per side, to the shared holder fields. They stay null for
     * every view type except 2 and 3.
     */
    private class ViewHolderBadminton(itemView: View?, viewType: Int) : ResultEventListAdapter.ViewHolder(itemView, viewType) {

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
            // Only event cells (middle and bottom) carry the set score views
            if (viewType == 2 || viewType == 3) {
                // Throws if an event cell arrives with a null view, since the set lookups below
                // need it.
                itemView!!
                eventHomeScoreSet1 = itemView.findViewById(R.id.event_list_event_cell_home_score_set1)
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
