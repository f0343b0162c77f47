/*
 * Supplies the tennis version of the ranking event-list adapter. onCreateViewHolder wraps each
 * row's content in a top, middle or bottom card frame according to its view type, and
 * ViewHolderTennis then looks up ten set-score views, but only for event rows. bindEvent runs the
 * parent binding first. It then fills set columns 1 to 5 from event.scores and styles each
 * finished set by who won it. After that it restyles the set being played, appends nation codes to
 * the names, and for finished matches swaps in the winner view using the score at index 6.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores

class RankingRankingEventlistAdapterTennis : RankingRankingEventlistAdapter() {

    /**
     * Passes the class name to Tracker.log each time an adapter instance is constructed.
     */
    init {
        Tracker.log("RankingRankingEventlistAdapterTennis")
    }

    /**
     * Any viewType not listed below leaves view null, so the itemView!! in ViewHolderTennis throws
     * for it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingRankingEventlistAdapter.ViewHolder {
        var view: View? = null
        when (viewType) {
            TYPE_LOADER -> view = LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)

            TYPE_TITLE -> view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)

            // Competition rows use the top card frame. The inner cell is inflated with
            // attachToRoot false and then added by hand, so it takes the container's layout params
            // without being attached twice.
            TYPE_COMPETITION -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top_competition, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_ranking_event_list_competition_cell, container, false))
            }

            TYPE_COMPETITION_WITH_SPINNER -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top_competition, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_ranking_event_list_competition_spinner_cell, container, false))
            }

            // Event rows and last-event rows hold the same tennis cell. They differ only in the
            // card frame: middle here, bottom for the last row, so the card closes under its final
            // event.
            TYPE_EVENT -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_ranking_event_list_event_tennis_cell, container, false))
            }

            TYPE_EVENT_LAST -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_ranking_event_list_event_tennis_cell, container, false))
            }
        }
        return ViewHolderTennis(view, viewType)
    }

    /**
     * Gets its result in a fixed order. Set columns are filled and styled first, then the live set
     * is restyled, and only then are names and the time label set. Later steps therefore override
     * earlier styling. The cast and the many !! calls mean this may only be called with a
     * ViewHolderTennis built for TYPE_EVENT or TYPE_EVENT_LAST, since other types leave the score
     * fields null.
     */
    override fun bindEvent(holder: RankingRankingEventlistAdapter.ViewHolder, event: Event?) {
        // Runs before the tennis-specific work because the name views read further down are
        // appended to and copied from whatever text they hold at this point.
        super.bindEvent(holder, event)
        val eventHolder = holder as ViewHolderTennis
        val context = eventHolder.itemView.context
        // Throws at once if event is null, so nothing below needs a null check on it.
        event!!

        /* SET LIST */
        val scoreTotal: IScores.Score? = event.scores?.getScore(6)

        /* Set 5*/
        val score5: IScores.Score? = event.scores?.getScore(5)
        // Sets 2 to 5 are shown only when a score exists and are set to GONE otherwise. For
        // example, a three-set match leaves the set 4 and set 5 columns collapsed.
        if (score5 != null) {
            eventHolder.eventHomeScoreSet5!!.text = score5.home.toString()
            eventHolder.eventAwayScoreSet5!!.text = score5.away.toString()
            // Styling comes after the text so that a recycled view's old font and alpha are
            // replaced on every bind.
            updateDisplaySetEnd(context, score5, eventHolder.eventHomeScoreSet5, eventHolder.eventAwayScoreSet5)
            eventHolder.eventHomeScoreSet5!!.visibility = View.VISIBLE
            eventHolder.eventAwayScoreSet5!!.visibility = View.VISIBLE
        } else {
            eventHolder.eventHomeScoreSet5!!.visibility = View.GONE
            eventHolder.eventAwayScoreSet5!!.visibility = View.GONE
        }

        /* Set 4*/
        val score4: IScores.Score? = event.scores?.getScore(4)
        if (score4 != null) {
            eventHolder.eventHomeScoreSet4!!.text = score4.home.toString()
            eventHolder.eventAwayScoreSet4!!.text = score4.away.toString()
            updateDisplaySetEnd(context, score4, eventHolder.eventHomeScoreSet4, eventHolder.eventAwayScoreSet4)
            eventHolder.eventHomeScoreSet4!!.visibility = View.VISIBLE
            eventHolder.eventAwayScoreSet4!!.visibility = View.VISIBLE
        } else {
            eventHolder.eventHomeScoreSet4!!.visibility = View.GONE
            eventHolder.eventAwayScoreSet4!!.visibility = View.GONE
        }

        /* Set 3*/
        val score3: IScores.Score? = event.scores?.getScore(3)
        if (score3 != null) {
            eventHolder.eventHomeScoreSet3!!.text = score3.home.toString()
            eventHolder.eventAwayScoreSet3!!.text = score3.away.toString()
            updateDisplaySetEnd(context, score3, eventHolder.eventHomeScoreSet3, eventHolder.eventAwayScoreSet3)
            eventHolder.eventHomeScoreSet3!!.visibility = View.VISIBLE
            eventHolder.eventAwayScoreSet3!!.visibility = View.VISIBLE
        } else {
            eventHolder.eventHomeScoreSet3!!.visibility = View.GONE
            eventHolder.eventAwayScoreSet3!!.visibility = View.GONE
        }

        /* Set 2 */
        val score2: IScores.Score? = event.scores?.getScore(2)
        if (score2 != null) {
            eventHolder.eventHomeScoreSet2!!.text = score2.home.toString()
            eventHolder.eventAwayScoreSet2!!.text = score2.away.toString()
            updateDisplaySetEnd(context, score2, eventHolder.eventHomeScoreSet2, eventHolder.eventAwayScoreSet2)
            eventHolder.eventHomeScoreSet2!!.visibility = View.VISIBLE
            eventHolder.eventAwayScoreSet2!!.visibility = View.VISIBLE
        } else {
            eventHolder.eventHomeScoreSet2!!.visibility = View.GONE
            eventHolder.eventAwayScoreSet2!!.visibility = View.GONE
        }

        /* Set 1*/
        val score1: IScores.Score? = event.scores?.getScore(1)
        // Set 1 is always visible, even with no score, so a match that has not started still shows
        // one column.
        eventHolder.eventHomeScoreSet1!!.visibility = View.VISIBLE
        eventHolder.eventAwayScoreSet1!!.visibility = View.VISIBLE
        if (score1 != null) {
            eventHolder.eventHomeScoreSet1!!.text = score1.home.toString()
            eventHolder.eventAwayScoreSet1!!.text = score1.away.toString()
            updateDisplaySetEnd(context, score1, eventHolder.eventHomeScoreSet1, eventHolder.eventAwayScoreSet1)
        } else {
            // The placeholder gets the same colour, medium font and 0.7 alpha as a losing or tied
            // set. This resets any styling a recycled view kept from a previous event.
            eventHolder.eventHomeScoreSet1!!.text = "-"
            eventHolder.eventHomeScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            eventHolder.eventHomeScoreSet1!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            eventHolder.eventHomeScoreSet1!!.alpha = 0.7f
            eventHolder.eventAwayScoreSet1!!.text = "-"
            eventHolder.eventAwayScoreSet1!!.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            eventHolder.eventAwayScoreSet1!!.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
            eventHolder.eventAwayScoreSet1!!.alpha = 0.7f
        }


        /* TEAMS */
        event.homeTeam?.nationShort?.let {
            // Appends the nation short code to the current name, so a name "X" with nation code
            // "Y" shows as "X (Y)".
            holder.eventHomeName!!.text = holder.eventHomeName!!.text.toString() + " (" + it + ")"
        }
        event.awayTeam?.nationShort?.let {
            holder.eventAwayName!!.text = holder.eventAwayName!!.text.toString() + " (" + it + ")"
        }

        // Resets the time colour to secondary on every bind. Only periods 1 to 5 below switch it
        // to the live colour, so a recycled view does not keep that colour for other events.
        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))

        // Only RUNNING and FINISHED change the time container here. For any other state its
        // visibility is left as it was.
        if (event.state == Event.State.RUNNING) {
            holder.eventTimeContainer!!.visibility = View.VISIBLE
            event.period?.let {
                when (it) {

                    // Periods 1 to 5 each mark one set as live. They colour the time label, fill
                    // the set number into the set format string, and restyle that set's two score
                    // views.
                    1 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 1)
                        // Overrides the win/lose styling applied to this set above, so the set in
                        // play shows both scores bold at full alpha.
                        updateDisplaySetLive(context, eventHolder.eventHomeScoreSet1, eventHolder.eventAwayScoreSet1)
                    }

                    2 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 2)
                        updateDisplaySetLive(context, eventHolder.eventHomeScoreSet2, eventHolder.eventAwayScoreSet2)
                    }

                    3 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 3)
                        updateDisplaySetLive(context, eventHolder.eventHomeScoreSet3, eventHolder.eventAwayScoreSet3)
                    }

                    4 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 4)
                        updateDisplaySetLive(context, eventHolder.eventHomeScoreSet4, eventHolder.eventAwayScoreSet4)
                    }

                    5 -> {
                        holder.eventTime!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                        holder.eventTime!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_SET), 5)
                        updateDisplaySetLive(context, eventHolder.eventHomeScoreSet5, eventHolder.eventAwayScoreSet5)
                    }

                    // Period 6 shows the end text but keeps the secondary colour set above, and it
                    // highlights no set. Any period value outside 1 to 6 leaves the container
                    // visible with its text unchanged.
                    6 -> {
                        holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                }
            } ?: run {
                // With no period, the time container is hidden entirely.
                holder.eventTimeContainer!!.visibility = View.GONE
            }
        } else if (event.state == Event.State.FINISHED) {
            holder.eventTimeContainer!!.visibility = View.VISIBLE
            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
            // The index 6 score decides the winner, and only a strictly greater home value picks
            // home. A total of 2 to 1 hides the home name and shows its text in the win view. A
            // tie such as 1 to 1 falls into the else branch and marks away as the winner.
            scoreTotal?.let {
                /* Get winner of match */
                if (scoreTotal.home > scoreTotal.away) {
                    holder.eventHomeName!!.visibility = View.GONE
                    holder.eventHomeNameWin!!.visibility = View.VISIBLE
                    holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                } else {
                    holder.eventAwayName!!.visibility = View.GONE
                    holder.eventAwayNameWin!!.visibility = View.VISIBLE
                    holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                }
            }
        }
    }

    /**
     * Does nothing if either view or the score is null. Otherwise both get the normal text colour,
     * and the higher side gets the bold font at alpha 1 while the other gets medium at 0.7. For
     * example, a 6 to 4 set bolds home and a 6 to 6 set dims both.
     */
    private fun updateDisplaySetEnd(context: Context, score: IScores.Score?, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null && score != null) {
            homeTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            awayTV.setTextColor(ContextCompat.getColor(context, R.color.colorText))
            if (score.home > score.away) {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                homeTV.alpha = 1f
                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            } else if (score.away > score.home) {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                awayTV.alpha = 1f
            } else {
                homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7f
                awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7f
            }
        }
    }

    /**
     * Applies the event-time colour, the bold font and full alpha to both sides regardless of the
     * score. Null views are skipped.
     */
    private fun updateDisplaySetLive(context: Context, homeTV: TextView?, awayTV: TextView?) {
        if (homeTV != null && awayTV != null) {
            homeTV.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text))
            homeTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1f
            awayTV.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text))
            awayTV.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1f
        }
    }


    /**
     * The itemView!! passed to the parent constructor throws if onCreateViewHolder produced no
     * view.
     */
    class ViewHolderTennis(itemView: View?, viewType: Int) : RankingRankingEventlistAdapter.ViewHolder(itemView!!, viewType) {

        /**
         * The ten score fields stay null for every view type except the two event types, because
         * only those layouts contain the set cells.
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
            // The lookups are limited to event rows because the loader, title and competition
            // layouts have none of these ids.
            if ((viewType == TYPE_EVENT) || (viewType == TYPE_EVENT_LAST)) {
                itemView!!
                eventHomeScoreSet1 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set1)
                eventHomeScoreSet2 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set2)
                eventHomeScoreSet3 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set3)
                eventHomeScoreSet4 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set4)
                eventHomeScoreSet5 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set5)

                eventAwayScoreSet1 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set1)
                eventAwayScoreSet2 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set2)
                eventAwayScoreSet3 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set3)
                eventAwayScoreSet4 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set4)
                eventAwayScoreSet5 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set5)
            }
        }
    }
}
