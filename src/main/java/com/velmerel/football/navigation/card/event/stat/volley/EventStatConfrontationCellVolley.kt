/*
 * Builds one row of a volleyball head-to-head list for a past event, compared against the event
 * being viewed (mainEvent). The constructor inflates the shared confrontation layout into itself.
 * It fills a competition line with the match date and competition name, then reads one score entry
 * to decide which side is shown in its highlighted ("selected") name view. Team names are always
 * taken from mainEvent, matched by team id, so each slot shows one of mainEvent's two team names.
 * The separator is hidden for the last row.
 */
package com.velmerel.football.navigation.card.event.stat.volley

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

class EventStatConfrontationCellVolley(context: Context?, mainEvent: Event, event: Event, last: Boolean) :
    EventStatConfrontationCell(context, event, last) {

    init {
        Tracker.log("EventStatConfrontationCellVolley")
        // The layout must be inflated into this view before the findViewById lookups below, or
        // they would find nothing.
        inflate(context, R.layout.event_detail_stat_confrontation_cell, this)

        //Competition
        val competitionTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_competition_name)
        val homeTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name)
        val homeSelectedTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val homeScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_score)
        val awayTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name)
        val awaySelectedTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val awayScoreTV = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_score)

        val separator = findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)

        //competition text
        val sdf = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))

        // Throws if context is null.
        competitionTV.text = String.format(
            context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION),
            sdf.format(event.dateTime.toDate()),
            event.competitionDetail?.season?.competition?.name
        )

        //HOME
        val scores = event.scores

        // A missing scores object or entry gives null, which sends the row to the unscored branch
        // at the end.
        val score = scores?.getScore(7)

        if (score != null) {
            // The comparison is strict. With a score of 3-1 the home name goes into the selected
            // view and the away name stays plain. With 2-2, both names stay plain.
            if (score.home > score.away) {
                homeSelectedTV.visibility = View.VISIBLE
                homeTV.visibility = View.GONE
                if (event.homeTeam != null) {
                    // This requires mainEvent.homeTeam to be non-null whenever event.homeTeam is
                    // set. A matching id shows mainEvent's home name, and any other id shows its
                    // away name.
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                        homeSelectedTV.text = mainEvent.homeTeam?.name
                    } else {
                        homeSelectedTV.text = mainEvent.awayTeam?.name
                    }
                } else {
                    // When the past event has no home team, the home slot falls back to
                    // mainEvent's away team name.
                    homeSelectedTV.text = mainEvent.awayTeam?.name
                }
            } else {
                homeSelectedTV.visibility = View.GONE
                homeTV.visibility = View.VISIBLE
                if (event.homeTeam != null) {
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                        homeTV.text = mainEvent.homeTeam?.name
                    } else {
                        homeTV.text = mainEvent.awayTeam?.name
                    }
                } else {
                    homeTV.text = mainEvent.awayTeam?.name
                }
            }

            // The away side is highlighted only when it strictly leads, so a tie never highlights
            // either side.
            if (score.away > score.home) {
                awaySelectedTV.visibility = View.VISIBLE
                awayTV.visibility = View.GONE
                if (event.awayTeam != null) {
                    // The winning away side takes its name from the matching mainEvent team.
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                        awaySelectedTV.text = mainEvent.awayTeam?.name
                    } else {
                        awaySelectedTV.text = mainEvent.homeTeam?.name
                    }
                } else {
                    awaySelectedTV.text = mainEvent.homeTeam?.name
                }
            } else {
                awaySelectedTV.visibility = View.GONE
                awayTV.visibility = View.VISIBLE
                if (event.awayTeam != null) {
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                        awayTV.text = mainEvent.awayTeam?.name
                    } else {
                        awayTV.text = mainEvent.homeTeam?.name
                    }
                } else {
                    awayTV.text = mainEvent.homeTeam?.name
                }
            }

            // Scores are written only in this branch. Without a score, the score views keep
            // whatever text the layout gives them.
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()
        } else {
            // With no score, neither side is highlighted, but the names use the same id matching
            // as the scored branches.
            homeSelectedTV.visibility = View.GONE
            homeTV.visibility = View.VISIBLE
            if (event.homeTeam != null) {
                if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                    homeTV.text = mainEvent.homeTeam?.name
                } else {
                    homeTV.text = mainEvent.awayTeam?.name
                }
            } else {
                homeTV.text = mainEvent.awayTeam?.name
            }

            awaySelectedTV.visibility = View.GONE
            awayTV.visibility = View.VISIBLE
            if (event.awayTeam != null) {
                // This requires mainEvent.awayTeam to be non-null whenever event.awayTeam is set.
                if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                    awayTV.text = mainEvent.awayTeam?.name
                } else {
                    awayTV.text = mainEvent.homeTeam?.name
                }
            } else {
                awayTV.text = mainEvent.homeTeam?.name
            }
        }

        // Only the final row of the list hides its separator. Other rows keep the layout's default
        // visibility.
        if (last) {
            separator.visibility = View.GONE
        }
    }
}
