/*
 * Builds one row of a baseball head-to-head list from a past event. It inflates the shared
 * confrontation cell layout into itself and writes a date and competition line. It then fills the
 * home and away names and scores, taking the names from the main event's teams by matching team
 * ids. The side with the strictly higher score gets its name in the "selected" label instead of
 * the plain one. Without a score, both plain labels show and the score fields keep their layout
 * defaults, and the last row hides its separator.
 */
package com.velmerel.football.navigation.card.event.stat.baseball

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.text.SimpleDateFormat
import java.util.Locale

class EventStatConfrontationCellBaseball(context: Context?, mainEvent: Event, event: Event, isLast:Boolean) : EventStatConfrontationCell(context, event, isLast) {

    init {
        Tracker.log("EventStatConfrontationCellBaseball")

        // Inflation must come before every findViewById below, because the layout's views become
        // children of this cell.
        LinearLayout.inflate(context, R.layout.event_detail_stat_confrontation_cell, this)

        val competitionNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_competition_name)
        val homeNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name)
        val homeNameSelectedTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val homeScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_score)
        val awayNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name)
        val awayNameSelectedTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val awayScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_score)
        val separator = findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)

        // The pattern is fixed to a two-digit day, a two-digit month and a two-digit year; only
        // the locale comes from Parameters.
        val sdf = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))
        // Throws when context is null.
        competitionNameTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), sdf.format(event.dateTime.toDate()), event.competitionDetail?.season?.competition?.name)

        // Reads the score entry with key 11; when it is absent, the else branch shows the names
        // without any highlight or score text.
        val score = event.scores?.getScore(11)

        if (score != null) {
            // Only a strictly higher score selects the home label, and the away test below is
            // strict too, so a tie such as 3-3 leaves both sides unhighlighted.
            if (score.home > score.away) {
                homeNameSelectedTV.visibility = View.VISIBLE
                homeNameTV.visibility = View.GONE
                // If the past event's home team id equals the main event's home id, the main home
                // name is used; otherwise, including when the teams swapped venues, the main away
                // name is used. A null home team also falls to the main away name, and the main
                // event's teams are force-unwrapped, so the one this lookup needs must be present.
                if (event.homeTeam == null) homeNameSelectedTV.text = mainEvent.awayTeam!!.name
                else if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) homeNameSelectedTV.text = mainEvent.homeTeam!!.name
                else homeNameSelectedTV.text = mainEvent.awayTeam!!.name
            } else {
                homeNameSelectedTV.visibility = View.GONE
                homeNameTV.visibility = View.VISIBLE
                if (event.homeTeam == null) homeNameTV.text = mainEvent.awayTeam!!.name
                else if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) homeNameTV.text = mainEvent.homeTeam!!.name
                else homeNameTV.text = mainEvent.awayTeam!!.name
            }

            // Mirrors the home logic for the away side, matching against the main event's away
            // team id.
            if (score.away > score.home) {
                awayNameSelectedTV.visibility = View.VISIBLE
                awayNameTV.visibility = View.GONE
                if (event.awayTeam == null) awayNameSelectedTV.text = mainEvent.homeTeam!!.name
                else if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) awayNameSelectedTV.text = mainEvent.awayTeam!!.name
                else awayNameSelectedTV.text = mainEvent.homeTeam!!.name
            } else {
                awayNameSelectedTV.visibility = View.GONE
                awayNameTV.visibility = View.VISIBLE
                if (event.awayTeam == null) awayNameTV.text = mainEvent.homeTeam!!.name
                else if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) awayNameTV.text = mainEvent.awayTeam!!.name
                else awayNameTV.text = mainEvent.homeTeam!!.name
            }

            // Scores stay in the past event's home/away order, which lines up with the names
            // because each name was chosen to be that side's team.
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()
        } else {
            // Without a score, neither side is highlighted, and the team names are resolved the
            // same way as above.
            homeNameSelectedTV.visibility = View.GONE
            homeNameTV.visibility = View.VISIBLE
            if (event.homeTeam == null) homeNameTV.text = mainEvent.awayTeam!!.name
            else if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) homeNameTV.text = mainEvent.homeTeam!!.name
            else homeNameTV.text = mainEvent.awayTeam!!.name

            awayNameSelectedTV.visibility = View.GONE
            awayNameTV.visibility = View.VISIBLE
            if (event.awayTeam == null) awayNameTV.text = mainEvent.homeTeam!!.name
            else if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) awayNameTV.text = mainEvent.awayTeam!!.name
            else awayNameTV.text = mainEvent.homeTeam!!.name
        }

        // Only the last row drops its separator; the other rows keep the layout's default
        // visibility.
        if (isLast) {
            separator.visibility = View.GONE
        }
    }
}
