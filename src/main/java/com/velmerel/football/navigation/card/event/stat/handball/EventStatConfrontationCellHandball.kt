/*
 * Builds one row of the handball head-to-head list. It inflates the confrontation layout, writes a
 * header with the match date and competition name, shows each team's name, and highlights the
 * winner by showing a "selected" TextView in place of the normal one. Team names always come from
 * mainEvent, matched by team id, so every row names the teams the same way the main event does. It
 * fills in the scores when they exist and hides the separator on the last row.
 */
package com.velmerel.football.navigation.card.event.stat.handball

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

class EventStatConfrontationCellHandball(
    context: Context?,
    mainEvent: Event,
    event: Event,
    isLast: Boolean
) : EventStatConfrontationCell(context,event,isLast) {

    init {
        Tracker.log("EventStatConfrontationCellHandball")
        LinearLayout.inflate(context, R.layout.event_detail_stat_confrontation_cell, this)
        val competitionNameTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_competition_name)
        val homeNameTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name)
        val homeNameSelectedTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val homeScoreTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_score)
        val awayNameTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name)
        val awayNameSelectedTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val awayScoreTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_score)
        val separatorView = this.findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)

        // Competition Name
        val sdf = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))
        // Throws if context is null. The date uses dd/MM/yy in the locale
        // from Parameters.getLanguageCodeForDate.
        competitionNameTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), sdf.format(event.dateTime.toDate()), event.competitionDetail?.season?.competition?.name)

        // Team Name
        val scoreEvent  = event.scores?.getScore(6)
        // With a score, a side is highlighted only when its total is strictly greater. At 25-22
        // the home slot uses the selected view and the away slot the normal one; a 20-20 draw
        // shows both as normal.
        if (scoreEvent != null) {
            if (scoreEvent.home > scoreEvent.away) {
                homeNameSelectedTV.visibility = View.VISIBLE
                homeNameTV.visibility = View.GONE
                if (event.homeTeam != null) {
                    // If the past event's home team id matches mainEvent's home team, that name is
                    // used; otherwise mainEvent's away team name is used. So when the away side of
                    // the main event hosted the earlier match, this slot shows its name. This
                    // throws if mainEvent.homeTeam is null.
                    homeNameSelectedTV.text = if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) mainEvent.homeTeam!!.name else mainEvent.awayTeam?.name
                }
                else {
                    // If the past event has no home team, the slot falls back to mainEvent's away
                    // team name.
                    homeNameSelectedTV.text = mainEvent.awayTeam?.name
                }
            } else {
                homeNameSelectedTV.visibility = View.GONE
                homeNameTV.visibility = View.VISIBLE
                if (event.homeTeam != null) {
                    homeNameTV.text = if (event.homeTeam!!.id == mainEvent.homeTeam?.id) mainEvent.homeTeam!!.name else mainEvent.awayTeam?.name
                }
                else {
                    homeNameTV.text = mainEvent.awayTeam?.name
                }
            }
            // The away slot is decided on its own, using the same id matching against mainEvent's
            // away team.
            if (scoreEvent.away > scoreEvent.home) {
                awayNameSelectedTV.visibility = View.VISIBLE
                awayNameTV.visibility = View.GONE
                if (event.awayTeam != null) {
                    awayNameSelectedTV.text = if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) mainEvent.awayTeam!!.name else mainEvent.homeTeam?.name
                }
                else {
                    awayNameSelectedTV.text = mainEvent.homeTeam?.name
                }
            } else {
                awayNameSelectedTV.visibility = View.GONE
                awayNameTV.visibility = View.VISIBLE
                if (event.awayTeam != null) {
                    awayNameTV.text = if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) mainEvent.awayTeam!!.name else mainEvent.homeTeam?.name
                }
                else {
                    awayNameTV.text = mainEvent.homeTeam?.name
                }
            }

            // Score
            homeScoreTV.text = scoreEvent.home.toString()
            awayScoreTV.text = scoreEvent.away.toString()
        }
        else {
            // With no score neither side is highlighted, but the names are still resolved by the
            // same id matching.
            homeNameSelectedTV.visibility = View.GONE
            homeNameTV.visibility = View.VISIBLE
            if (event.homeTeam != null) {
                homeNameTV.text = if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) mainEvent.homeTeam!!.name else mainEvent.awayTeam?.name
            }
            else {
                homeNameTV.text = mainEvent.awayTeam?.name
            }
            awayNameSelectedTV.visibility = View.GONE
            awayNameTV.visibility = View.VISIBLE
            if (event.awayTeam != null) {
                awayNameTV.text = if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) mainEvent.awayTeam!!.name else mainEvent.homeTeam?.name
            }
            else {
                awayNameTV.text = mainEvent.homeTeam?.name
            }
        }

        // The last row hides its separator, so nothing is drawn below the list.
        if (isLast) {
            separatorView.visibility = View.GONE
        }
    }
}
