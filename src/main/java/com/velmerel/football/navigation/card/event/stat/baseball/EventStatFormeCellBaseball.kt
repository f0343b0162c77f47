/*
 * Builds one row of a team's recent-form list for a baseball event, all inside the constructor. It
 * inflates the shared form-cell layout and shows both scores, tinting the score box as a win, loss
 * or draw for the selected team id. It then names both sides and writes the formatted date, adding
 * the competition name through getCompetitionName when one exists.
 */
package com.velmerel.football.navigation.card.event.stat.baseball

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

class EventStatFormeCellBaseball(
    context: Context?, team: Team?, event: Event,
    isLast: Boolean, selectedTeamId: Int
) : EventStatFormeCell(context, team, event, isLast, selectedTeamId) {

    /**
     * Kept as a field, unlike the other views, because getCompetitionName writes into it after the
     * constructor hands over.
     */
    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellBaseball")
        // Must come first: every findViewById below looks up children of the layout added here.
        inflate(context, R.layout.event_detail_stat_forme_cell, this)

        val baseballHolder = findViewById<LinearLayout>(R.id.score_holder)
        val baseballHomeTV = findViewById<TextView>(R.id.event_list_event_cell_home_score)
        val baseballAwayTV = findViewById<TextView>(R.id.event_list_event_cell_away_score)
        val baseballHomeNameTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
        val baseballAwayNameTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)
        mDateTV = findViewById(R.id.event_detail_stat_forme_cell_date)
        val baseballSeparator = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

        // Day/month/year pattern with the locale from the app's date language setting; it is
        // passed on so every date branch formats alike.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))
        // Only the score entry under key 11 is used; without it both scores and the box background
        // keep their layout values.
        val baseballScore = event.scores?.getScore(11)
        if (baseballScore != null) {
            baseballHomeTV.text = baseballScore.home.toString()
            baseballAwayTV.text = baseballScore.away.toString()
            // The colour is judged from the selected team's side: as home team, home 5 against
            // away 3 gives the win background.
            if (event.homeTeam?.id == selectedTeamId) {
                when {
                    baseballScore.home > baseballScore.away -> Compat.setBackgroundDrawable(baseballHolder, R.drawable.event_list_score_background_win)
                    baseballScore.home < baseballScore.away -> Compat.setBackgroundDrawable(baseballHolder, R.drawable.event_list_score_background_loose)
                    else -> Compat.setBackgroundDrawable(baseballHolder, R.drawable.event_list_score_background_draw)
                }
            } else {
                // Here the sides are flipped, so the same 5 to 3 counts as a loss; equal scores
                // are a draw either way.
                when {
                    baseballScore.home > baseballScore.away -> Compat.setBackgroundDrawable( baseballHolder, R.drawable.event_list_score_background_loose)
                    baseballScore.home < baseballScore.away -> Compat.setBackgroundDrawable( baseballHolder, R.drawable.event_list_score_background_win)
                    else -> Compat.setBackgroundDrawable( baseballHolder, R.drawable.event_list_score_background_draw)
                }
            }
        }
        // Names and date are set only when both teams, the date and the form team are present;
        // otherwise those views keep their layout text.
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null) {

            // The form team's name comes from the team argument, placed in the slot it played; the
            // opponent's name comes from the event.
            if (event.homeTeam!!.id == team.id) {
                baseballAwayNameTV.text = event.awayTeam!!.name
                baseballHomeNameTV.text = team.name
            } else {
                baseballHomeNameTV.text = event.homeTeam!!.name
                baseballAwayNameTV.text = team.name
            }

            if (event.competitionDetail != null) {
                getCompetitionName(event, context, sdf)
            } else {
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                    sdf.format(event.dateTime.toDate()))
            }
        }
        if (isLast) {
            baseballSeparator.visibility = View.GONE
        }
    }

    /**
     * Appends the competition name directly after the formatted date only when the season, its
     * competition and a non-empty name all exist; any missing link falls back to the plain date.
     */
    private fun getCompetitionName(event: Event, context: Context?, sdf: SimpleDateFormat) {
        val season = event.competitionDetail?.season
        if (season != null) {
            val competition = season.competition
            if (competition != null && !TextUtils.isEmpty(competition.name)) {
                mDateTV.text = "${String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                    sdf.format(event.dateTime.toDate()))}${competition.name}"
            } else mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                sdf.format(event.dateTime.toDate()))
        } else mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
            sdf.format(event.dateTime.toDate()))
    }
}
