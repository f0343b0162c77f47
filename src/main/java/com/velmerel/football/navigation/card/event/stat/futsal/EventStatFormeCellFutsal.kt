/*
 * Builds one row of a team's recent-form list for a futsal match. It shows one score of the event
 * and tints the score holder as a win, loss or draw as seen by selectedTeamId. It then puts the
 * given team's name on its own side with the opponent's name on the other. Last, it writes a date
 * line, which may be followed by the competition name. The date view is a field because both init
 * and getCompetitionName write it.
 */
package com.velmerel.football.navigation.card.event.stat.futsal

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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import java.text.SimpleDateFormat
import java.util.Locale

class EventStatFormeCellFutsal(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) : EventStatFormeCell(context, team, event, isLast, selectedTeamId) {
    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellFutsal")
        View.inflate(context, R.layout.event_detail_stat_forme_cell, this)
        val scoreHolder = findViewById<LinearLayout>(R.id.score_holder)
        val textHomeScore = findViewById<TextView>(R.id.event_list_event_cell_home_score)
        val textAwayScore = findViewById<TextView>(R.id.event_list_event_cell_away_score)
        val textHomeTeam = findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
        val textAwayTeam = findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)
        mDateTV = findViewById(R.id.event_detail_stat_forme_cell_date)
        val separator = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)
        // Unlike the confrontation row, this pattern uses a four-digit year.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))
        // Without this score entry, the score texts and the holder background stay as the layout
        // defines them.
        val score = event.scores?.getScore(6)
        if (score != null) {

            textHomeScore.text = Integer.toString(score.home)
            textAwayScore.text = Integer.toString(score.away)


            // A null homeTeam counts as the selected team not being home. If the
            // selected team is not home it is taken to be away, so the outcome flips: 3-1 gives
            // the loss background.
            if (event.homeTeam?.id == selectedTeamId) {

                // From the home side's view, 2-2 gives the draw background and 3-1 the win
                // background.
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

        // Names and date are written only when both teams, event.date and team are present.
        // Otherwise those views keep their layout text.
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null) {

            // team takes the side whose id matches it. If it is not the home team, it is placed
            // away and the event's home team fills the home slot, even when neither id equals
            // team.id.
            if (event.homeTeam!!.id == team.id) {
                textAwayTeam.text = event.awayTeam!!.name
                textHomeTeam.text = team.name
            } else {
                textHomeTeam.text = event.homeTeam!!.name
                textAwayTeam.text = team.name
            }
            // With a competition detail, getCompetitionName decides whether a name is appended.
            // Without one, the line holds only the formatted date.
            if (event.competitionDetail != null) {
                getCompetitionName(event, context, simpleDateFormat)
            } else {
                mDateTV.text =
                    String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
            }

        }
        if (isLast) {
            separator.visibility = View.GONE
        }
    }

    /**
     * Every branch sets mDateTV to the formatted date. The competition name is concatenated
     * straight after the date, with no separator added here, and only when the name is non-null
     * and non-empty.
     */
    private fun getCompetitionName(event: Event, context: Context?, simpleDateFormat: SimpleDateFormat) {
        if (event.competitionDetail?.season != null) {
            val competition: Competition? = event.competitionDetail!!.season?.competition
            if (competition != null && !TextUtils.isEmpty(competition.name)) {
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate())) + competition.name
            } else {
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
            }
        } else {
            mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
        }
    }
}
