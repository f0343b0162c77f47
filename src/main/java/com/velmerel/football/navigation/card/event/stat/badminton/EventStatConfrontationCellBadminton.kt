/*
 * Builds one row of a head-to-head list for a badminton event. It inflates a layout, fills a
 * competition-and-date caption, then fills the home and away name and score views from a past
 * event's score. Team names are always read from mainEvent, and the team ids of event only decide
 * which of mainEvent's two names goes in each slot. The winner's name goes in a separate selected
 * TextView while the plain one is hidden, and the last row drops its separator. All of this work
 * happens once, in init.
 */
package com.velmerel.football.navigation.card.event.stat.badminton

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

/**
 * mainEvent supplies the team names and the reference ids. event is the past meeting this row
 * shows.
 */
class EventStatConfrontationCellBadminton(context: Context?, mainEvent: Event, event: Event, isLast: Boolean) : EventStatConfrontationCell(context, event, isLast)  {

    init {
        Tracker.log("EventStatConfrontationCellBadminton")

        // Inflating with this as root attaches the row's views to this LinearLayout, so every
        // findViewById below must come after it.
        LinearLayout.inflate(context, R.layout.event_detail_stat_confrontation_cell, this)

        val competitionNameTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_competition_name) as TextView
        val homeTeamNameTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_home_name) as TextView
        val homeTeamNameSelectedTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_home_name_selected) as TextView
        val homeScoreTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_home_score) as TextView
        val awayTeamNameTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_away_name) as TextView
        val awayTeamNameSelectedTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_away_name_selected) as TextView
        val awayScoreTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_away_score) as TextView
        val separatorVI = findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)

        // The date is formatted as day/month/two-digit year, in the locale that Parameters gives
        // for the context.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))

        // The caption is set only when the whole competitionDetail, season and competition chain
        // is present; otherwise the view keeps the layout's text.
        if (event.competitionDetail != null && event.competitionDetail!!.season != null && event.competitionDetail!!.season!!.competition != null) {
            competitionNameTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), simpleDateFormat.format(event.dateTime.toDate()), event.competitionDetail!!.season!!.competition!!.name)
        }

        // Only the score from getScore(6) is used. When it is null, no name is highlighted and
        // both score views keep their layout text.
        val score = event.scores?.getScore(6)
        if (score != null) {
            // The comparison is strict. With 2–1 only the home side takes the selected view, and
            // on a tie such as 1–1 both sides fall to the plain view.
            if (score.home > score.away) {
                homeTeamNameSelectedTV.visibility = View.VISIBLE
                homeTeamNameTV.visibility = View.GONE
                if (event.homeTeam != null) {
                    // The home slot shows mainEvent's home name when event's home team has the
                    // same id. Otherwise, including when event has no home team, it shows
                    // mainEvent's away name. mainEvent.homeTeam and awayTeam must be non-null here
                    // because they are force-unwrapped.
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id)
                        homeTeamNameSelectedTV.text = mainEvent.homeTeam!!.name
                    else
                        homeTeamNameSelectedTV.text = mainEvent.awayTeam!!.name
                }
                else
                    homeTeamNameSelectedTV.text = mainEvent.awayTeam!!.name
            }
            else {
                // Each branch sets both visibilities, so exactly one of the two home views is
                // shown.
                homeTeamNameSelectedTV.visibility = View.GONE
                homeTeamNameTV.visibility = View.VISIBLE
                if (event.homeTeam != null) {
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id)
                        homeTeamNameTV.text = mainEvent.homeTeam!!.name
                    else
                        homeTeamNameTV.text = mainEvent.awayTeam!!.name
                }
                else
                    homeTeamNameTV.text = mainEvent.awayTeam!!.name
            }

            // The away side mirrors the home logic. It matches against mainEvent's away team id
            // and falls back to mainEvent's home name.
            if (score.away > score.home) {
                awayTeamNameSelectedTV.visibility = View.VISIBLE
                awayTeamNameTV.visibility = View.GONE
                if (event.awayTeam != null) {
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id)
                        awayTeamNameSelectedTV.text = mainEvent.awayTeam!!.name
                    else
                        awayTeamNameSelectedTV.text = mainEvent.homeTeam!!.name
                }
                else
                    awayTeamNameSelectedTV.text = mainEvent.homeTeam!!.name
            }
            else {
                awayTeamNameSelectedTV.visibility = View.GONE
                awayTeamNameTV.visibility = View.VISIBLE
                if (event.awayTeam != null) {
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id)
                        awayTeamNameTV.text = mainEvent.awayTeam!!.name
                    else
                        awayTeamNameTV.text = mainEvent.homeTeam!!.name
                }
                else
                    awayTeamNameTV.text = mainEvent.homeTeam!!.name
            }
            // Scores stay in event's own home/away order; the id matching above places the
            // matching team's name beside each score.
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()
        }
        else {
            // Without a score, names are resolved the same way, but both sides use the plain
            // views.
            homeTeamNameSelectedTV.visibility = View.GONE
            homeTeamNameTV.visibility = View.VISIBLE
            if (event.homeTeam != null) {
                if (event.homeTeam!!.id == mainEvent.homeTeam!!.id)
                    homeTeamNameTV.text = mainEvent.homeTeam!!.name
                else
                    homeTeamNameTV.text = mainEvent.awayTeam!!.name
            }
            else
                homeTeamNameTV.text = mainEvent.awayTeam!!.name

            awayTeamNameSelectedTV.visibility = View.GONE
            awayTeamNameTV.visibility = View.VISIBLE
            if (event.awayTeam != null) {
                if (event.awayTeam!!.id == mainEvent.awayTeam!!.id)
                    awayTeamNameTV.text = mainEvent.awayTeam!!.name
                else
                    awayTeamNameTV.text = mainEvent.homeTeam!!.name
            }
            else
                awayTeamNameTV.text = mainEvent.homeTeam!!.name
        }

        // The last row hides its separator line.
        if (isLast) {
            separatorVI.visibility = View.GONE
        }
    }
}
