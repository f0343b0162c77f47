/*
 * Builds one row of a hockey "form" list for a team. It shows the type 8 score, coloured win, loss
 * or draw from the side of selectedTeamId, then the two team names and a date line. When a
 * competition name is present, it is appended to that date line. The init block assigns mDateTV
 * before it calls getCompetitionName, which writes to that field.
 */
package com.velmerel.football.navigation.card.event.stat.hockey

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

class EventStatFormeCellHockey(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell(context, team, event, isLast, selectedTeamId)
{
    /**
     * This is a field rather than a local because getCompetitionName writes to it after init has
     * assigned it.
     */
    private val mDateTV: TextView

    init
    {
        Tracker.log("EventStatFormeCellHockey")

        LinearLayout.inflate(context, R.layout.event_detail_stat_forme_cell, this)

        val scoreHolderLL = findViewById<LinearLayout>(R.id.score_holder)
        val homeScoreTV = findViewById<TextView>(R.id.event_list_event_cell_home_score)
        val awayScoreTV = findViewById<TextView>(R.id.event_list_event_cell_away_score)
        val homeTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
        val awayTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)
        mDateTV = findViewById(R.id.event_detail_stat_forme_cell_date)
        val separator = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

        // Four-digit year here, unlike the two-digit confrontation row.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))

        // on affiche le nom et le score
        val score = event.scores?.getScore(8)
        // With no score, the score text and the background of scoreHolderLL are left as inflated.
        if (score != null)
        {
            homeScoreTV.text = score.home.toString() + ""
            awayScoreTV.text = score.away.toString() + ""

            // The colour follows selectedTeamId's side: if it was home, home ahead means a win.
            // Any other id, or a null event.homeTeam, reads the result from the away side.
            if (event.homeTeam?.id == selectedTeamId)
            {
                if (score.home > score.away) Compat.setBackgroundDrawable(scoreHolderLL, R.drawable.event_list_score_background_win)
                else if (score.home < score.away) Compat.setBackgroundDrawable(scoreHolderLL, R.drawable.event_list_score_background_loose)
                else Compat.setBackgroundDrawable(scoreHolderLL, R.drawable.event_list_score_background_draw)
            }
            else
            {
                if (score.home > score.away) Compat.setBackgroundDrawable(scoreHolderLL, R.drawable.event_list_score_background_loose)
                else if (score.home < score.away) Compat.setBackgroundDrawable(scoreHolderLL, R.drawable.event_list_score_background_win)
                else Compat.setBackgroundDrawable(scoreHolderLL, R.drawable.event_list_score_background_draw)
            }
        }

        // Names and date are written only when both event teams, the date and team are all
        // non-null; otherwise these views keep their layout defaults.
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null)
        {
            // team always keeps its own side. Example: team X at home against Y gives home X, away
            // Y; if X was away, the event's home name goes left and X goes right.
            if (event.homeTeam!!.id == team.id)
            {
                awayTeamTV.text = event.awayTeam!!.name
                homeTeamTV.text = team.name
            }
            else
            {
                homeTeamTV.text = event.homeTeam!!.name
                awayTeamTV.text = team.name
            }

            // Without competitionDetail, the date line is only the formatted date string.
            if (event.competitionDetail != null)
            {
                getCompetitionName(event, context, sdf)
            }
            else mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.dateTime.toDate()))
        }


        // The divider is hidden under the last row.
        if (isLast) separator.visibility = View.GONE
    }

    /**
     * This falls back to the date only when the competition is missing or its name is null or
     * empty.
     */
    private fun getCompetitionName(event: Event, context: Context?, sdf : SimpleDateFormat) {
        if (event.competitionDetail?.season?.competition != null &&
                !TextUtils.isEmpty(event.competitionDetail?.season?.competition?.name)) {
            // The name is concatenated directly after the formatted string, with no separator
            // added in this code.
            mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.dateTime.toDate())) + event.competitionDetail!!.season?.competition!!.name
        }
        else {
            mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.dateTime.toDate()))
        }
    }
}
