/*
 * Builds one football head-to-head row for a past event: a dated competition line, the two team
 * names, their scores, and a highlight on the winner. Each side is labelled with a name taken from
 * mainEvent. If the row's team on that side has the same id as mainEvent's team on the same side,
 * that name is used; otherwise, or when the row's team is null, the other mainEvent team's name is
 * used. A winner is shown by making the "_selected" name view visible and hiding the plain one.
 * All work happens once, in the constructor.
 */
package com.velmerel.football.navigation.card.event.stat.football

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
 * Needs a non-null context, and needs mainEvent's home and away teams wherever a name is looked
 * up.
 */
class EventStatConfrontationCellFootball(context: Context?, mainEvent: Event, event: Event, isLast: Boolean) : EventStatConfrontationCell(context, event, isLast) {

    init {
        Tracker.log("EventStatConfrontationCellFootball")
        inflate(context, R.layout.event_detail_stat_confrontation_cell, this)
        val competitionNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_competition_name)
        val homeNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name)
        val homeWinTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val homeScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_score)
        val awayNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name)
        val awayWinTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val awayScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_score)
        val separator = findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)
        // Dates are shown as dd/MM/yy in the locale that Parameters picks for the context.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))
        competitionNameTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), simpleDateFormat.format(event.dateTime.toDate()), event.competitionDetail?.season?.competition?.name)
        // Null when the event has no scores or getScore returns nothing for entry 7.
        val score = event.scores?.getScore(7)
        if (score != null) {
            // The comparison is strict, so a draw (say 1-1) goes to the else branch and neither
            // side is highlighted.
            if (score.home > score.away) {
                homeWinTV.visibility = View.VISIBLE
                homeNameTV.visibility = View.GONE
                if (event.homeTeam != null) {
                    // Example: the row's home id is 3 and mainEvent's home id is 3, so mainEvent's
                    // home name is shown; if the row's home id were 8, mainEvent's away name is
                    // shown instead.
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) homeWinTV.text = mainEvent.homeTeam!!.name else homeWinTV.text = mainEvent.awayTeam!!.name
                } else {
                    // A row with no home team falls back to mainEvent's away team name.
                    homeWinTV.text = mainEvent.awayTeam!!.name
                }
            } else {
                homeWinTV.visibility = View.GONE
                homeNameTV.visibility = View.VISIBLE
                if (event.homeTeam != null) {
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) homeNameTV.text = mainEvent.homeTeam!!.name else homeNameTV.text = mainEvent.awayTeam!!.name
                } else {
                    homeNameTV.text = mainEvent.awayTeam!!.name
                }
            }
            // Mirror of the home side. Example: a 0-2 score highlights the away name and leaves
            // the home name plain.
            if (score.away > score.home) {
                awayWinTV.visibility = View.VISIBLE
                awayNameTV.visibility = View.GONE
                if (event.awayTeam != null) {
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) awayWinTV.text = mainEvent.awayTeam!!.name else awayWinTV.text = mainEvent.homeTeam!!.name
                } else {
                    awayWinTV.text = mainEvent.homeTeam!!.name
                }
            } else {
                awayWinTV.visibility = View.GONE
                awayNameTV.visibility = View.VISIBLE
                if (event.awayTeam != null) {
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) awayNameTV.text = mainEvent.awayTeam!!.name else awayNameTV.text = mainEvent.homeTeam!!.name
                } else {
                    awayNameTV.text = mainEvent.homeTeam!!.name
                }
            }
            // The score views are only filled when a score exists; in the null branch they keep
            // their inflated content.
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()
        } else {
            // With no score, both sides show plain names, chosen by the same id matching as above.
            homeWinTV.visibility = View.GONE
            homeNameTV.visibility = View.VISIBLE
            if (event.homeTeam != null) {
                if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                    homeNameTV.text = mainEvent.homeTeam!!.name
                } else {
                    homeNameTV.text = mainEvent.awayTeam!!.name
                }
            } else {
                homeNameTV.text = mainEvent.awayTeam!!.name
            }
            awayWinTV.visibility = View.GONE
            awayNameTV.visibility = View.VISIBLE
            if (event.awayTeam != null) {
                if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                    awayNameTV.text = mainEvent.awayTeam!!.name
                } else {
                    awayNameTV.text = mainEvent.homeTeam!!.name
                }
            } else {
                awayNameTV.text = mainEvent.homeTeam!!.name
            }
        }
        // Only the last row hides its separator; other rows keep the layout's default visibility.
        if (isLast) separator.visibility = View.GONE
    }
}
