/*
 * Builds one row of a soccer team's recent-form list in its init block: the row layout is
 * inflated, the score from getScore(6) gets a win, loss or draw background as seen by the team
 * with selectedTeamId, the team names are placed and the date goes into mDateTV. The date step may
 * call getCompetitionName, which also writes mDateTV, so that field must be set first.
 */
package com.velmerel.football.navigation.card.event.stat.soccer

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

class EventStatFormeCellSoccer(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) :
        EventStatFormeCell(context, team, event, isLast, selectedTeamId) {

    /**
     * Kept as a field, unlike the other views, because getCompetitionName writes to it after init
     * has found it.
     */
    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellSoccer")

        LinearLayout.inflate(context, R.layout.event_detail_stat_forme_cell, this)

        val mScoreHolder = findViewById<LinearLayout>(R.id.score_holder)

        val mHomeScoreTV = findViewById<TextView>(R.id.event_list_event_cell_home_score)
        val mAwayScoreTV = findViewById<TextView>(R.id.event_list_event_cell_away_score)

        val mHomeTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
        val mAwayTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)

        mDateTV = findViewById(R.id.event_detail_stat_forme_cell_date)

        val mSeparatorV = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))

        // If scores or this score is null, the score texts and background keep their layout
        // defaults.
        val score = event.scores?.getScore(6)

        score?.let {
            mHomeScoreTV.text = it.home.toString()
            mAwayScoreTV.text = it.away.toString()

            // The colour is judged from the selected team's side: with home 2 and away 1, a
            // selected home team gets the win background, otherwise the loss one; nothing is set
            // when homeTeam is null.
            if (event.homeTeam != null) {
                if (event.homeTeam!!.id == selectedTeamId) {
                    when {
                        it.home > it.away -> Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win)
                        it.home < it.away -> Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose)
                        else -> Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw)
                    }
                } else {
                    when {
                        it.home > it.away -> Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose)
                        it.home < it.away -> Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win)
                        else -> Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw)
                    }
                }
            }
        }

        // Names and date are set only when both teams, the event date and team are all non-null.
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null) {
            // The given team keeps its own side and the opponent fills the other slot.
            if (event.homeTeam!!.id == team.id) {
                mAwayTeamTV.text = event.awayTeam?.name
                mHomeTeamTV.text = team.name
            } else {
                mHomeTeamTV.text = event.homeTeam?.name
                mAwayTeamTV.text = team.name
            }

            if (event.competitionDetail != null) {
                this.getCompetitionName(event, context, sdf);
            } else {
                // The text uses event.dateTime, while event.date only gates this block; context
                // must be non-null here because of the !! operator.
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.dateTime.toDate()));
            }
        }

        // GONE also frees the separator's space on the last row.
        if (isLast) {
            mSeparatorV.visibility = View.GONE
        }
    }

    /**
     * Puts the competition name straight after the formatted date, with no separator added here.
     */
    private fun getCompetitionName(event: Event, context: Context?, simpleDateFormat: SimpleDateFormat) {
        val season = event.competitionDetail?.season

        val competition = season?.competition;

        // Append the competition name to the date when it is known
        if (competition != null && !TextUtils.isEmpty(competition.name)) {
            mDateTV.text = "${String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))}${competition.name}";
        } else {
            mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()));
        }
    }

}
