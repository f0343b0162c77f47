/*
 * Builds one row of a head-to-head list for a futsal match. The row inflates the confrontation
 * layout, writes a date-and-competition line, then fills the home and away name and score views
 * from one score of the listed event. Every name shown comes from mainEvent. The listed event's
 * team ids only decide which of mainEvent's two names goes on each side. A side with the strictly
 * higher score gets the bold name view, and the separator is hidden for the last row.
 */
package com.velmerel.football.navigation.card.event.stat.futsal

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

class EventStatConfrontationCellFutsal(context: Context?, mainEvent: Event, event: Event, isLast: Boolean) : EventStatConfrontationCell(context,event,isLast) {

    init {
        Tracker.log("EventStatConfrontationCellFutsal")
        // The layout is inflated into this view itself, so each findViewById below resolves inside
        // this row.
        inflate(context, R.layout.event_detail_stat_confrontation_cell, this)
        val leagueName = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_competition_name)
        val textHomeName = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name)
        val textHomeNameBold = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val textHomeScore = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_score)
        val textAwayName = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name)
        val textAwayNameBold = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val textAwayScore = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_score)
        val separator = findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)
        // The pattern uses a two-digit year, and the locale is built from the date language code
        // that Parameters returns.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))
        // context is asserted non-null here, and this string receives the formatted date and the
        // competition name, in that order.
        val leagueNameText = context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION)
        // A missing competition detail, season or competition passes null into the format.
        leagueName.text = String.format(leagueNameText, simpleDateFormat.format(event.dateTime.toDate()), event.competitionDetail?.season?.competition?.name)
        // Only this one score entry is read. Without scores or without that entry, both names use
        // the regular style and the score views keep their layout text.
        val score = event.scores?.getScore(6)
        if (score != null) {
            // The comparison is strict: 2-2 leaves both sides regular, while 3-1 makes only the
            // home name bold.
            if (score.home > score.away) {
                textHomeNameBold.visibility = View.VISIBLE
                textHomeName.visibility = View.GONE
                if (event.homeTeam != null) {
                    // mainEvent must carry both teams, since every branch asserts them. A home id
                    // equal to mainEvent's home id shows mainEvent's home name, and any other id,
                    // such as swapped sides, shows mainEvent's away name.
                    textHomeNameBold.text = if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) mainEvent.homeTeam!!.name else mainEvent.awayTeam!!.name
                } else {
                    // When this event has no home team, the slot falls back to mainEvent's away
                    // name, the same as an id mismatch.
                    textHomeNameBold.text = mainEvent.awayTeam!!.name
                }
            } else {
                textHomeNameBold.visibility = View.GONE
                textHomeName.visibility = View.VISIBLE
                if (event.homeTeam != null) {
                    textHomeName.text = if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) mainEvent.homeTeam!!.name else mainEvent.awayTeam!!.name
                } else {
                    textHomeName.text = mainEvent.awayTeam!!.name
                }
            }
            // This is checked apart from the home side, so at most one side is bold.
            if (score.away > score.home) {
                textAwayNameBold.visibility = View.VISIBLE
                textAwayName.visibility = View.GONE
                if (event.awayTeam != null) {
                    textAwayNameBold.text = if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) mainEvent.awayTeam!!.name else mainEvent.homeTeam!!.name
                } else {
                    textAwayNameBold.text = mainEvent.homeTeam!!.name
                }
            } else {
                textAwayNameBold.visibility = View.GONE
                textAwayName.visibility = View.VISIBLE
                if (event.awayTeam != null) {
                    textAwayName.text = if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) mainEvent.awayTeam!!.name else mainEvent.homeTeam!!.name
                } else {
                    textAwayName.text = mainEvent.homeTeam!!.name
                }
            }
            textHomeScore.text = Integer.toString(score.home)
            textAwayScore.text = Integer.toString(score.away)
        } else {
            textHomeNameBold.visibility = View.GONE
            textHomeName.visibility = View.VISIBLE
            if (event.homeTeam != null) {
                textHomeName.text = if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) mainEvent.homeTeam!!.name else mainEvent.awayTeam!!.name
            } else {
                textHomeName.text = mainEvent.awayTeam!!.name
            }
            textAwayNameBold.visibility = View.GONE
            textAwayName.visibility = View.VISIBLE
            // Here too the away name is matched by id against event.awayTeam.
            if (event.awayTeam != null) {
                textAwayName.text = if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) mainEvent.awayTeam!!.name else mainEvent.homeTeam!!.name
            } else {
                textAwayName.text = mainEvent.homeTeam!!.name
            }
        }
        // The separator is only ever hidden here, so other rows rely on the layout's default
        // visibility.
        if (isLast) {
            separator.visibility = View.GONE
        }
    }
}
