/*
 * Builds one table tennis row in a team's recent-form list. The row shows the final score with a
 * win, loss or draw background judged for the selected team, the two player names with the given
 * team on its own side, and a date line that may end with the competition name. The constructor
 * fills every view once. It then hands the date line to getCompetitionName, which writes to the
 * one view kept as a field. The separator is hidden on the last row.
 */
package com.velmerel.football.navigation.card.event.stat.pingpong

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import java.text.SimpleDateFormat
import java.util.Locale

class EventStatFormeCellPingPong(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) : EventStatFormeCell(context, team, event, isLast, selectedTeamId) {

    /**
     * Kept as a field only because getCompetitionName writes to it after the init block. The other
     * views stay local to the constructor.
     */
    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellPingPong")

        // Inflating must come before the findViewById calls. If the layout lacks any of these ids,
        // the non-null casts below fail.
        View.inflate(context, R.layout.event_detail_stat_forme_cell, this)

        val scoreHolder = findViewById<View>(R.id.score_holder) as LinearLayout
        val homeScoreTV = findViewById<View>(R.id.event_list_event_cell_home_score) as TextView
        val awayScoreTV = findViewById<View>(R.id.event_list_event_cell_away_score) as TextView
        val homeTeamTV = findViewById<View>(R.id.event_detail_stat_forme_cell_home_team) as TextView
        val awayTeamTV = findViewById<View>(R.id.event_detail_stat_forme_cell_away_team) as TextView
        mDateTV = findViewById<View>(R.id.event_detail_stat_forme_cell_date) as TextView
        val separator = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

        // Gives a two-digit day and month and a four-digit year, with the locale taken from the
        // app's date-language setting.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))

        // Score type 8 holds the final result
        val score = if (event.scores != null) event.scores!!.getScore(8) else null
        // Without a scores object or a type-8 score, the score texts and the background keep what
        // the layout gave them.
        if (score != null) {
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()

            // event.homeTeam may be null here, before the null check below, so a scored event
            // with no home team takes the away branch. With selectedTeamId as the away side, a 3-1 result
            // gets the loss background.
            if (event.homeTeam?.id == selectedTeamId) {
                when {
                    score.home > score.away -> Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
                    score.home < score.away -> Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
                    else -> Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
                }

            } else {
                when {
                    score.home > score.away -> Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
                    score.home < score.away -> Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
                    else -> Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
                }
            }
        }

        // Names and the date line are set only when both sides, the date and the given team are
        // all present. Otherwise those views stay as inflated.
        if (event.homeTeam == null || event.awayTeam == null || event.date == null || team == null) {
            // Do nothing
        } else {
            // The given team is written on whichever side it played. As away side it lands in the
            // away slot, and the event's home name fills the home slot.
            if (event.homeTeam!!.id == team.id) {
                awayTeamTV.text = event.awayTeam!!.name
                homeTeamTV.text = team.name
            } else {
                homeTeamTV.text = event.homeTeam?.name
                awayTeamTV.text = team.name
            }

            // Only this branch can append a competition name; without competition details the line
            // carries the date alone.
            if (event.competitionDetail != null) {
                getCompetitionName(event, context, sdf)
            } else {
                mDateTV.text = java.lang.String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.dateTime.toDate()))
            }
        }

        // Hiding the separator leaves no divider under the final row of the list.
        if (isLast) {
            separator.visibility = View.GONE
        }
    }

    /**
     * Appends the competition name directly after the formatted date text, and only when season,
     * competition and a non-empty name all exist. Each other path writes the same date-only text.
     */
    private fun getCompetitionName(event: Event, context: Context?, sdf: SimpleDateFormat) {
        val season = if (event.competitionDetail != null) event.competitionDetail!!.season else null
        if (season != null) {
            val competition = season.competition
            if (competition == null || TextUtils.isEmpty(competition.name)) {
                mDateTV.text = java.lang.String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.dateTime.toDate()))
            } else {
                mDateTV.text = java.lang.String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.dateTime.toDate())) + competition.name
            }
        } else {
            mDateTV.text = java.lang.String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.dateTime.toDate()))
        }
    }
}
