/*
 * Builds one soccer row in the list of past meetings between two teams. The row shows the match
 * date and competition name and both team names, and highlights the winner from score type 6. Each
 * name comes from the main event, matched by team id, so a past meeting played with home and away
 * swapped still shows the right team on each side. A draw, a loss or a missing score leaves the
 * plain name views showing. The last row hides its separator.
 */
package com.velmerel.football.navigation.card.event.stat.soccer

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
 * mainEvent is the match the screen is about; event is the past meeting. Only event and isLast go
 * to the superclass.
 */
class EventStatConfrontationCellSoccer(context: Context?, mainEvent: Event, event: Event, isLast: Boolean) : EventStatConfrontationCell(context, event, isLast) {

    init {
        Tracker.log("EventStatConfrontationCellSoccer")

        // Inflating into this cell must happen before the findViewById calls, which search the
        // inflated children.
        LinearLayout.inflate(context, R.layout.event_detail_stat_confrontation_cell, this)

        val competitionNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_competition_name)
        val homeNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name)
        // Each side has a plain and a "selected" name view. The code keeps exactly one of each
        // pair visible.
        val homeNameTVSelected = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val homeScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_score)
        val awayNameTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name)
        val awayNameTVSelected = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val awayScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_score)
        val separatorView: View = findViewById(R.id.event_detail_stat_confrontation_cell_separator)

        // Dates use a fixed day/month/two-digit-year pattern, with the locale code from
        // Parameters.
        val df = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))

        // The competition label is set only when competitionDetail, season and competition are all
        // present; otherwise it keeps its layout text. context must be non-null here.
        if (event.competitionDetail != null && event.competitionDetail!!.season != null && event.competitionDetail!!.season?.competition != null) {
            competitionNameTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION),
                    df.format(event.dateTime.toDate()),
                    event.competitionDetail!!.season!!.competition!!.name)
        }

        if (event.scores != null) {

            // Score type 6 holds the final score
            val score = event.scores!!.getScore(6)
            if (score != null) {

                // Only a strict win selects a name. At 2–1 the home name is selected and the away
                // name stays plain; at 1–1 both stay plain.
                if (score.home > score.away) {
                    homeNameTVSelected.visibility = View.VISIBLE
                    homeNameTV.visibility = View.GONE
                    if (event.homeTeam != null)
                        // mainEvent.homeTeam must be non-null here. If the past home team's id
                        // matches the main home team, the main home name is used; otherwise the
                        // main away name is used.
                        if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                            homeNameTVSelected.text = mainEvent.homeTeam?.name
                        } else {
                            homeNameTVSelected.text = mainEvent.awayTeam?.name
                        }
                } else {
                    homeNameTVSelected.visibility = View.GONE
                    homeNameTV.visibility = View.VISIBLE
                    if (event.homeTeam != null)
                        if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                            homeNameTV.text = mainEvent.homeTeam?.name
                        } else {
                            homeNameTV.text = mainEvent.awayTeam?.name
                        }
                }

                if (score.away > score.home) {
                    awayNameTVSelected.visibility = View.VISIBLE
                    awayNameTV.visibility = View.GONE
                    // Unlike the home side, a missing past away team falls back to the main
                    // event's home name.
                    if (event.awayTeam != null)
                        if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                            awayNameTVSelected.text = mainEvent.awayTeam?.name
                        } else {
                            awayNameTVSelected.text = mainEvent.homeTeam?.name
                        }
                    else
                        awayNameTVSelected.text = mainEvent.homeTeam?.name
                } else {
                    awayNameTVSelected.visibility = View.GONE
                    awayNameTV.visibility = View.VISIBLE
                    if (event.awayTeam != null)
                        if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                            awayNameTV.text = mainEvent.awayTeam?.name
                        } else {
                            awayNameTV.text = mainEvent.homeTeam?.name
                        }
                    else
                        awayNameTV.text = mainEvent.homeTeam?.name
                }


                // Scores are written only when a final score exists; otherwise the score views
                // keep their layout text.
                homeScoreTV.text = score.home.toString()
                awayScoreTV.text = score.away.toString()

            } else {
                // With no final score, both plain views are shown. A name is set only when the
                // same side's ids match the main event; otherwise its text is left as it was.
                homeNameTVSelected.visibility = View.GONE
                homeNameTV.visibility = View.VISIBLE
                if (event.homeTeam != null)
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                        homeNameTV.text = mainEvent.homeTeam?.name
                    }

                awayNameTVSelected.visibility = View.GONE
                awayNameTV.visibility = View.VISIBLE
                if (event.awayTeam != null)
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                        awayNameTV.text = mainEvent.awayTeam?.name
                    }
            }
        }
        // The last row hides its separator so no divider follows the final meeting.
        if (isLast) {
            separatorView.visibility = View.GONE
        }
    }
}
