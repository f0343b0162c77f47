/*
 * Builds one row of a basketball recent-form list. It inflates a layout into itself, shows the
 * event's score on a win, loss or draw background judged from selectedTeamId, fills the home and
 * away team names, and writes a date caption. The caption view is kept in the mDateTV field so
 * that getCompetitionName, called from init, can write to it after init assigns it. Names and
 * caption are written only when the event has both teams and a date and a team was given;
 * otherwise those views keep their inflated text.
 */
package com.velmerel.football.navigation.card.event.stat.basketball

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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Season
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import java.text.SimpleDateFormat
import java.util.Locale

class EventStatFormeCellBasketball(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) : EventStatFormeCell(context, team, event, isLast, selectedTeamId) {

    /**
     * Unlike the other views, this one is kept as a field because getCompetitionName writes to it.
     * It is assigned in init before that call.
     */
    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellBasketball")

        LinearLayout.inflate(context, R.layout.event_detail_stat_forme_cell, this)

        val mScoreHolder = this.findViewById<LinearLayout>(R.id.score_holder)
        val mHomeScoreTV = this.findViewById<TextView>(R.id.event_list_event_cell_home_score)
        val mAwayScoreTV = this.findViewById<TextView>(R.id.event_list_event_cell_away_score)
        val mHomeTeamTV = this.findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
        val mAwayTeamTV = this.findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)
        // The cast throws if the view found under this id is not a TextView.
        mDateTV = this.findViewById<View>(R.id.event_detail_stat_forme_cell_date) as TextView
        val mSeparatorV = this.findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

        // This caption uses a four-digit year, while the head-to-head caption uses a two-digit
        // year.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))

        // When scores or this score is null, the score texts and the background are left as
        // inflated.
        val score = event.scores?.getScore(7)

        if (score != null) {

            mHomeScoreTV.text = score.home.toString()
            mAwayScoreTV.text = score.away.toString()

            // A null homeTeam counts as the selected team not being home. Any selectedTeamId
            // other than the home id is treated as the away side. For example, with home 90 and
            // away 85 the background is win if the selected team is home, and loss otherwise.
            if (event.homeTeam?.id == selectedTeamId) {
                if (score.home > score.away) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win)
                } else if (score.home < score.away) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose)
                } else {
                    // Equal scores give the draw background whichever side is selected.
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw)
                }
            } else {
                if (score.home > score.away) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose)
                } else if (score.home < score.away) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win)
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw)
                }
            }
        }

        // All four values must be non-null. event.date is only tested here, while the caption
        // itself formats event.dateTime.
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null) {
            // The given team takes the home slot when its id equals the event's home id, and the
            // away slot otherwise; the other slot shows the opponent's name from the event. For
            // example, with team id 12 and event home id 12, home shows team.name and away shows
            // event.awayTeam's name.
            if (event.homeTeam!!.id == team.id) {
                mAwayTeamTV.text = event.awayTeam!!.name
                mHomeTeamTV.text = team.name
            } else {
                mHomeTeamTV.text = event.homeTeam!!.name
                mAwayTeamTV.text = team.name
            }
            // With no competitionDetail, the caption is just the formatted date.
            if (event.competitionDetail != null) {
                getCompetitionName(event, context, simpleDateFormat)
            } else {
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
            }
        }
        // Only the last row hides its separator.
        if (isLast) {
            mSeparatorV.visibility = View.GONE
        }
    }

    /**
     * Writes the caption into mDateTV. The competition name is appended only when season,
     * competition and a non-empty name all exist; any missing link falls through to the date-only
     * text. context must be non-null, or the !! throws.
     */
    private fun getCompetitionName(event: Event, context: Context?, simpleDateFormat: SimpleDateFormat) {
        val season: Season? = event.competitionDetail?.season

        if (season != null) {
            val competition = season.competition
            if (competition != null && !TextUtils.isEmpty(competition.name)) {
                // The name is concatenated with no separator of its own, so any spacing has to
                // come from the format string's text.
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate())) + competition.name
                return
            }
        }
        mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
    }
}
