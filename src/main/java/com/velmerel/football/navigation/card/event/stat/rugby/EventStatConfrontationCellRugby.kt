/*
 * Builds one row of a rugby head-to-head list. It inflates the confrontation layout and writes a
 * line with the past event's date and its competition name, then fills both team slots and, when a
 * score exists, the two scores. Team names are always taken from mainEvent, chosen by comparing
 * the past event's team ids with mainEvent's, so a meeting played with the sides reversed still
 * shows the right names. A side that won appears in its separate selected name view while its
 * plain view is hidden, and the separator is dropped for the last row.
 */
package com.velmerel.football.navigation.card.event.stat.rugby

import android.content.Context
import android.view.View
import android.widget.TextView
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The Event Stat Confrontation Cell Rugby layout
 *
 */
class EventStatConfrontationCellRugby(context: Context?, mainEvent: Event, event: Event, isLast: Boolean) : EventStatConfrontationCell(context, event, isLast) {

    /**
     * Context must be non-null, since the competition text dereferences it with !!.
     */
    init {
        Tracker.log("EventStatConfrontationCellRugby")
        // Inflating with this cell as root attaches the layout to it, so every findViewById below
        // must run after this call.
        inflate(context, R.layout.event_detail_stat_confrontation_cell, this)

        // Layout
        val competitionNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_competition_name)
        val homeNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name)
        val homeNameSelectedTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val homeScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_score)
        val awayNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name)
        val awayNameSelectedTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val awayScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_score)
        val separator = findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)

        // DateFormat
        val simpleDateFormat = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))

        // Competition name
        val text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), simpleDateFormat.format(event.dateTime.toDate()), event.competitionDetail?.season?.competition?.name)
        competitionNameTV.text = text

        // Score
        val score = event.scores?.getScore(6)
        // With no score, the else branch shows both names unselected and leaves the score views as
        // the layout sets them.
        if (score != null) {
            // A side is highlighted only when it scored strictly more. A 20-20 draw highlights
            // neither name, while 25-18 selects only the home name.
            if (score.home > score.away) {
                homeNameSelectedTV.visibility = View.VISIBLE
                homeNameTV.visibility = View.GONE
                // When this event's home team has mainEvent's home id, the slot gets that name.
                // Otherwise, including when event.homeTeam is null, it gets mainEvent's away name.
                // mainEvent.homeTeam is dereferenced with !!, so it must be non-null whenever
                // event.homeTeam is.
                if (event.homeTeam != null && event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                    homeNameSelectedTV.text = mainEvent.homeTeam!!.name
                } else {
                    homeNameSelectedTV.text = mainEvent.awayTeam?.name
                }
            } else {
                homeNameSelectedTV.visibility = View.GONE
                homeNameTV.visibility = View.VISIBLE
                if (event.homeTeam != null && event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                    homeNameTV.text = mainEvent.homeTeam!!.name
                } else {
                    homeNameTV.text = mainEvent.awayTeam?.name
                }
            }
            if (score.away > score.home) {
                awayNameSelectedTV.visibility = View.VISIBLE
                awayNameTV.visibility = View.GONE
                // The away slot uses the same matching, so a past meeting with the sides reversed
                // shows mainEvent's home name here.
                if (event.awayTeam != null && event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                    awayNameSelectedTV.text = mainEvent.awayTeam!!.name
                } else {
                    awayNameSelectedTV.text = mainEvent.homeTeam?.name
                }
            } else {
                awayNameSelectedTV.visibility = View.GONE
                awayNameTV.visibility = View.VISIBLE
                if (event.awayTeam != null && event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                    awayNameTV.text = mainEvent.awayTeam!!.name
                } else {
                    awayNameTV.text = mainEvent.homeTeam?.name
                }
            }
            // Both scores are written as plain integers, whichever side won.
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()
        } else {
            homeNameSelectedTV.visibility = View.GONE
            homeNameTV.visibility = View.VISIBLE
            if (event.homeTeam != null && event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                homeNameTV.text = mainEvent.homeTeam!!.name
            } else {
                homeNameTV.text = mainEvent.awayTeam?.name
            }

            awayNameSelectedTV.visibility = View.GONE
            awayNameTV.visibility = View.VISIBLE
            if (event.awayTeam != null && event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                awayNameTV.text = mainEvent.awayTeam!!.name
            } else {
                awayNameTV.text = mainEvent.homeTeam?.name
            }
        }

        // Separator
        if (isLast) {
            // Only the last row hides the separator; other rows keep the visibility set in the
            // layout.
            separator.visibility = View.GONE
        }
    }
}
