/*
 * Builds one row of a tennis head-to-head list. It inflates the confrontation cell layout into
 * itself, then writes a date-and-competition caption, the final score of a past meeting and the
 * two player names. Names are always read from mainEvent. They are placed by comparing the past
 * event's team ids with mainEvent's, so each slot shows the player of the current match who played
 * on that side back then. The side with the strictly higher score uses its _selected view and the
 * other side uses the plain view. The separator is hidden on the last row.
 */
package com.velmerel.football.navigation.card.event.stat.tennis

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
 * mainEvent is the match being viewed and event is one earlier meeting. Only event and isLast go
 * to the superclass, while mainEvent is read here only for team ids and names.
 */
class EventStatConfrontationCellTennis(context: Context?, mainEvent: Event, event: Event, isLast: Boolean) : EventStatConfrontationCell(context, event, isLast) {
    init {
        Tracker.log("EventStatConfrontationCellTennis")

        // Inflation must come first, since every findViewById below searches the views it attaches
        // to this cell.
        LinearLayout.inflate(context, R.layout.event_detail_stat_confrontation_cell, this)

        val competitionNameView = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_competition_name)
        val homeNameView = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name)
        val homeNameSelectedView = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val homeScoreView = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_score)
        val awayNameView = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name)
        val awayNameSelectedView = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val awayScoreView = findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_score)
        val separatorView = findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)

        val format = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))
        // The caption is written only when competitionDetail, season and competition all exist;
        // otherwise the view keeps its inflated text.
        if (event.competitionDetail != null && event.competitionDetail!!.season != null && event.competitionDetail!!.season?.competition != null) {
            competitionNameView.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), format.format(event.dateTime.toDate()), event.competitionDetail!!.season!!.competition!!.name)
        }

        // getScore(6) picks one entry of event.scores. A missing scores object or a null entry
        // both lead to the no-score branch, where neither side is highlighted and the score views
        // are never written.
        val score = if (event.scores != null) event.scores!!.getScore(6) else null
        if (score != null) {
            // Only a strict win highlights a side: with 2-1 the home slot uses the selected view,
            // while 1-1 falls to the else branch and leaves both sides plain.
            if (score.home > score.away) {
                homeNameSelectedView.visibility = View.VISIBLE
                homeNameView.visibility = View.GONE
                // If the past home team has mainEvent's home id, mainEvent's home name is shown;
                // any other id, or no home team at all, shows mainEvent's away name. For example,
                // with mainEvent A vs B and a past match B vs A, this slot shows B.
                // mainEvent.homeTeam must be non-null here because it is dereferenced with !!.
                if (event.homeTeam != null) {
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                        homeNameSelectedView.text = mainEvent.homeTeam!!.name
                    } else {
                        homeNameSelectedView.text = mainEvent.awayTeam!!.name
                    }
                } else {
                    homeNameSelectedView.text = mainEvent.awayTeam!!.name
                }
            } else {
                homeNameSelectedView.visibility = View.GONE
                homeNameView.visibility = View.VISIBLE
                if (event.homeTeam != null) {
                    if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                        homeNameView.text = mainEvent.homeTeam!!.name
                    } else {
                        homeNameView.text = mainEvent.awayTeam!!.name
                    }
                } else {
                    homeNameView.text = mainEvent.awayTeam!!.name
                }
            }

            // Mirror of the home slot: the away id is compared with mainEvent's away id, and a
            // mismatch or a missing away team shows mainEvent's home name.
            if (score.away > score.home) {
                awayNameSelectedView.visibility = View.VISIBLE
                awayNameView.visibility = View.GONE
                if (event.awayTeam != null) {
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                        awayNameSelectedView.text = mainEvent.awayTeam?.name
                    } else {
                        awayNameSelectedView.text = mainEvent.homeTeam?.name
                    }
                } else {
                    awayNameSelectedView.text = mainEvent.homeTeam?.name
                }
            } else {
                awayNameSelectedView.visibility = View.GONE
                awayNameView.visibility = View.VISIBLE
                if (event.awayTeam != null) {
                    if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                        awayNameView.text = mainEvent.awayTeam?.name
                    } else {
                        awayNameView.text = mainEvent.homeTeam?.name
                    }
                } else {
                    awayNameView.text = mainEvent.homeTeam?.name
                }
            }

            // Scores are written only here, so the score views keep their layout text when no
            // score exists.
            homeScoreView.text = score.home.toString()
            awayScoreView.text = score.away.toString()
        } else {
            // Same name mapping as the scored branch, but both sides always use the plain views.
            homeNameSelectedView.visibility = View.GONE
            homeNameView.visibility = View.VISIBLE
            if (event.homeTeam != null) {
                if (event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                    homeNameView.text = mainEvent.homeTeam?.name
                } else {
                    homeNameView.text = mainEvent.awayTeam?.name
                }
            } else {
                homeNameView.text = mainEvent.awayTeam?.name
            }
            awayNameSelectedView.visibility = View.GONE
            awayNameView.visibility = View.VISIBLE
            if (event.awayTeam != null) {
                if (event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                    awayNameView.text = mainEvent.awayTeam?.name
                } else {
                    awayNameView.text = mainEvent.homeTeam?.name
                }
            } else {
                awayNameView.text = mainEvent.homeTeam?.name
            }
        }

        // The final row drops its separator.
        if (isLast) {
            separatorView.visibility = View.GONE
        }
    }
}
