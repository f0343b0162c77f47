/*
 * Builds one row of a hockey head-to-head list: it inflates the row layout, writes a line with the
 * date and competition, then fills the home and away names and scores. Names are always read from
 * mainEvent and matched by team id against this row's event. When a type 8 score exists, a side
 * that is strictly ahead gets its name in the separate "selected" view and the other side uses the
 * plain one.
 */
package com.velmerel.football.navigation.card.event.stat.hockey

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
 * The superclass receives event and isLast; mainEvent is used only inside init, to pick the
 * displayed names.
 */
class EventStatConfrontationCellHockey(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell(context, event, isLast)
{
    init
    {
        Tracker.log("EventStatConfrontationCellHockey")

        // The layout is inflated into this view, so the findViewById calls below must come after
        // it.
        LinearLayout.inflate(context, R.layout.event_detail_stat_confrontation_cell, this)

        val competitionNameTV: TextView = findViewById(R.id.event_detail_stat_confrontation_cell_competition_name)
        val homeNameTV: TextView = findViewById(R.id.event_detail_stat_confrontation_cell_home_name)
        val homeNameSelectedTV: TextView = findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val homeScoreTV: TextView = findViewById(R.id.event_detail_stat_confrontation_cell_home_score)
        val awayNameTV: TextView = findViewById(R.id.event_detail_stat_confrontation_cell_away_name)
        val awayNameSelectedTV: TextView = findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val awayScoreTV: TextView = findViewById(R.id.event_detail_stat_confrontation_cell_away_score)
        val separator = findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)

        // Two-digit year, with the locale from Parameters.getLanguageCodeForDate.
        val sdf = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))
        // A missing competition detail, season or competition passes null as the name argument.
        competitionNameTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), sdf.format(event.dateTime.toDate()),
                event.competitionDetail?.season?.competition?.name)

        // score type 8
        val score = event.scores?.getScore(8)
        // Winner detection: with 4-2, only the home name goes to the selected view; with 3-3,
        // neither comparison is strictly true, so both sides use the plain views.
        if (score != null)
        {
            // on affiche le nom et le score
            if (score.home > score.away)
            {
                // Exactly one of each side's two name views is made visible in every branch,
                // because the layout holds both.
                homeNameSelectedTV.visibility = View.VISIBLE
                homeNameTV.visibility = View.GONE
                if (event.homeTeam != null)
                {
                    // Home label rule: if the row's home id equals mainEvent's home id, show that
                    // name, otherwise show mainEvent's away name. Example: mainEvent A vs B and a
                    // row with home B gives the name B from mainEvent.awayTeam. A null row home
                    // team also falls back to the away name.
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) homeNameSelectedTV.text = mainEvent.homeTeam!!.name
                    else homeNameSelectedTV.text = mainEvent.awayTeam?.name
                }
                else homeNameSelectedTV.text = mainEvent.awayTeam?.name
            }
            else
            {
                homeNameSelectedTV.visibility = View.GONE
                homeNameTV.visibility = View.VISIBLE
                if (event.homeTeam != null)
                {
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) homeNameTV.text = mainEvent.homeTeam!!.name
                    else homeNameTV.text = mainEvent.awayTeam?.name
                }
                else homeNameTV.text = mainEvent.awayTeam?.name
            }

            // This is evaluated separately from the home test, so a draw fails both tests and
            // neither side is selected.
            if (score.away > score.home)
            {
                awayNameSelectedTV.visibility = View.VISIBLE
                awayNameTV.visibility = View.GONE
                if (event.awayTeam != null)
                {
                    // This mirrors the home rule: the same id means mainEvent's away name, and any
                    // other id means mainEvent's home name.
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) awayNameSelectedTV.text = mainEvent.awayTeam?.name
                    else awayNameSelectedTV.text = mainEvent.homeTeam!!.name
                }
                else awayNameSelectedTV.text = mainEvent.homeTeam!!.name
            }
            else
            {
                awayNameSelectedTV.visibility = View.GONE
                awayNameTV.visibility = View.VISIBLE
                if (event.awayTeam != null)
                {
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) awayNameTV.text = mainEvent.awayTeam!!.name
                    else awayNameTV.text = mainEvent.homeTeam?.name
                }
                else awayNameTV.text = mainEvent.homeTeam?.name
            }



            // The score text is set only here; without a score, the two score views keep whatever
            // the layout inflated.
            homeScoreTV.text = score.home.toString() + ""
            awayScoreTV.text = score.away.toString() + ""
        }
        else
        {
            // Without a score, no winner can be chosen, so both sides use plain views with the
            // same id-based name mapping.
            homeNameSelectedTV.visibility = View.GONE
            homeNameTV.visibility = View.VISIBLE
            if (event.homeTeam != null)
            {
                if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) homeNameTV.text = mainEvent.homeTeam!!.name
                else homeNameTV.text = mainEvent.awayTeam?.name
            }
            else homeNameTV.text = mainEvent.awayTeam?.name

            awayNameSelectedTV.visibility = View.GONE
            awayNameTV.visibility = View.VISIBLE
            if (event.awayTeam != null)
            {
                if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) awayNameTV.text = mainEvent.awayTeam!!.name
                else awayNameTV.text = mainEvent.homeTeam?.name
            }
            else awayNameTV.text = mainEvent.homeTeam?.name
        }

        // The divider is hidden under the last row of the list.
        if (isLast) separator.visibility = View.GONE
    }
}
