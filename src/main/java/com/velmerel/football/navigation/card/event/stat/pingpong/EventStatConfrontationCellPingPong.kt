/*
 * Builds one row of the ping-pong head-to-head list, doing all its work in the init block. It
 * inflates the row layout into itself, writes the date and competition name, then fills in both
 * sides' names and scores. The side with strictly more points is shown in a separate selected
 * TextView, and its plain twin is hidden. Names always come from mainEvent, matched to each side
 * by team id; the listed event supplies only the date, the competition and the score.
 */
package com.velmerel.football.navigation.card.event.stat.pingpong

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

class EventStatConfrontationCellPingPong(
    context: Context?,
    mainEvent: Event,
    event: Event,
    isLast: Boolean
) : EventStatConfrontationCell(context, event, isLast) {

    init {
        Tracker.log("EventStatConfrontationCellPingPong")

        // Must run before the lookups below, because they find views only inside the inflated
        // layout; without it the casts would fail.
        LinearLayout.inflate(context, R.layout.event_detail_stat_confrontation_cell, this)

        val nameTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_competition_name) as TextView
        val homeTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_home_name) as TextView
        val homeSelectedTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_home_name_selected) as TextView
        val homeScoreTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_home_score) as TextView
        val awayTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_away_name) as TextView
        val awaySelectedTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_away_name_selected) as TextView
        val awayScoreTV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_away_score) as TextView
        val separatorV = findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)

        // Formats dates as two-digit day, month and year, in the locale given by
        // Parameters.getLanguageCodeForDate.
        val sdf = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))

        // Throws if context is null.
        nameTV.text = String.format(
            context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION),
            sdf.format(event.dateTime.toDate()),
            event.competitionDetail?.season?.competition?.name
        )

        // When there is no score, the else branch shows both names in plain style and leaves the
        // score views as they are.
        val score = event.scores?.getScore(8)
        if (score != null) {
            // The comparison is strict: at 11–9 the home side is highlighted, while at 5–5 neither
            // side is.
            if (score.home > score.away) {
                homeSelectedTV.visibility = View.VISIBLE
                homeTV.visibility = View.GONE

                // If this side's team id matches mainEvent's team on the same side, that name is
                // shown; otherwise the other mainEvent team's name is used. So when mainEvent's
                // away team hosted the earlier match, its name appears on the home side.
                // mainEvent.homeTeam must be non-null whenever event.homeTeam is.
                if (event.homeTeam != null && event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                    homeSelectedTV.text = mainEvent.homeTeam!!.name
                } else {
                    homeSelectedTV.text = mainEvent.awayTeam?.name
                }
            } else {
                homeSelectedTV.visibility = View.GONE
                homeTV.visibility = View.VISIBLE

                if (event.homeTeam != null && event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                    homeTV.text = mainEvent.homeTeam!!.name
                } else {
                    homeTV.text = mainEvent.awayTeam?.name
                }
            }

            if (score.away > score.home) {
                awaySelectedTV.visibility = View.VISIBLE
                awayTV.visibility = View.GONE

                // Uses the same matching as the home side, checked against mainEvent.awayTeam.
                if (event.awayTeam != null && event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                    awaySelectedTV.text = mainEvent.awayTeam!!.name
                } else {
                    awaySelectedTV.text = mainEvent.homeTeam?.name
                }
            } else {
                awaySelectedTV.visibility = View.GONE
                awayTV.visibility = View.VISIBLE

                if (event.awayTeam != null && event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                    awayTV.text = mainEvent.awayTeam!!.name
                } else {
                    awayTV.text = mainEvent.homeTeam?.name
                }
            }

            // Scores are written only when a score exists.
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()
        } else {
            homeSelectedTV.visibility = View.GONE
            homeTV.visibility = View.VISIBLE

            if (event.homeTeam != null && event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                homeTV.text = mainEvent.homeTeam!!.name
            } else {
                homeTV.text = mainEvent.awayTeam?.name
            }

            awaySelectedTV.visibility = View.GONE
            awayTV.visibility = View.VISIBLE

            if (event.awayTeam != null && event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                awayTV.text = mainEvent.awayTeam!!.name
            } else {
                awayTV.text = mainEvent.homeTeam?.name
            }
        }

        // Hides the divider under the final row; other rows keep the layout's own visibility.
        if (isLast) {
            separatorV.visibility = View.GONE
        }
    }
}
