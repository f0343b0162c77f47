/*
 * Builds one row of a team's recent-form list for a handball event. The constructor inflates the
 * row layout into this view, fills the names and scores, colours the score box as a win, loss or
 * draw for the selected team, and writes the date line. getCompetitionName writes that date line
 * when competition details exist, so it may run only after mDateTV is assigned in the init block.
 */
package com.velmerel.football.navigation.card.event.stat.handball

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Season
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import java.text.SimpleDateFormat
import java.util.Locale

class EventStatFormeCellHandball(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) :
        EventStatFormeCell(context, team, event, isLast, selectedTeamId) {
    /**
     * Kept as a field, unlike the other views, because getCompetitionName writes to it after the
     * constructor has looked it up.
     */
    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellHandball")

        LinearLayout.inflate(context, R.layout.event_detail_stat_forme_cell, this)

        val scoreHolder = findViewById<LinearLayout>(R.id.score_holder)

        val homeScoreTV = findViewById<TextView>(R.id.event_list_event_cell_home_score)
        val awayScoreTV = findViewById<TextView>(R.id.event_list_event_cell_away_score)
        val homeTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
        val awayTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)
        mDateTV = findViewById(R.id.event_detail_stat_forme_cell_date)
        val separatorView = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

        // The same formatter is handed to getCompetitionName, so both date paths render the date
        // identically.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))

        // Score type 6 holds the final result of the match
        val score = event.scores?.getScore(6)
        // Without a type 6 score, the score texts and background keep whatever the layout defines.
        if (score != null) {
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()
            // A null home team counts as the selected team not being home. Any
            // selectedTeamId other than the home team's id is read as the away side, so win and
            // loss are swapped.
            if (event.homeTeam?.id == selectedTeamId) {
                // Example: a 28–25 result with the selected team at home gives the win background,
                // while the same score with the selected team away gives the loss background.
                if (score.home > score.away) {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
                } else if (score.home < score.away) {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
                } else {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
                }
            } else {
                if (score.home > score.away) {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
                } else if (score.home < score.away) {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
                } else {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
                }

            }
        }

        // Names and date are filled only when both event teams, the event date and the given team
        // are all non-null; otherwise these views keep their layout text.
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null) {
            // The given team is matched by id. When it is the event's home side, its own name goes
            // on the home line; otherwise it goes on the away line, opposite the event's home
            // team.
            if (event.homeTeam!!.id == team.id) {
                awayTeamTV.text = event.awayTeam!!.name
                homeTeamTV.text = team.name
            } else {
                homeTeamTV.text = event.homeTeam!!.name
                awayTeamTV.text = team.name
            }
            // With competition details present, the helper decides whether a competition name can
            // be appended to the date.
            if (event.competitionDetail != null) {
                getCompetitionName(event, context, sdf)
            } else {
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.dateTime.toDate()))

            }
        }

        // The last row drops its separator so no line trails the list.
        if (isLast) {
            separatorView.visibility = View.GONE
        }
    }

    /**
     * Walks competitionDetail, then season, then competition, stopping at the first null. It
     * writes the formatted date to mDateTV and appends the competition name directly after it, but
     * only when that name is non-empty. Context must be non-null or the !! throws.
     */
    private fun getCompetitionName(event: Event, context: Context?, simpleDateFormat: SimpleDateFormat) {
        var season: Season? = null
        if (event.competitionDetail != null) {
            season = event.competitionDetail!!.season
        }
        var competition: Competition? = null
        if (season != null) {
            competition = season.competition
        }
        if (competition != null && !TextUtils.isEmpty(competition.name)) {
            mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate())) + competition.name
        } else {
            mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
        }
    }
}
