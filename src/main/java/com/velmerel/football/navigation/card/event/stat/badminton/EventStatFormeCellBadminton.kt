/*
 * Builds one row of a badminton form list. The row shows a past event of team, with the score
 * coloured as a win, loss or draw for the selected team, or a withdrawal label when no score is
 * found. Names, date and competition caption are filled afterwards, with team placed in the slot
 * its id matches. mDateTV is kept as a field because getCompetitionName writes the caption into
 * it, so that helper may only run after init has looked the view up.
 */
package com.velmerel.football.navigation.card.event.stat.badminton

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

/**
 * team is the team whose form is listed. selectedTeamId picks the side whose result decides the
 * score colour.
 */
class EventStatFormeCellBadminton(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) : EventStatFormeCell(context, team, event, isLast, selectedTeamId)  {

    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellBadminton")

        LinearLayout.inflate(context, R.layout.event_detail_stat_forme_cell, this)

        val scoreLayout = findViewById<View>(R.id.score_holder) as LinearLayout
        val homeScoreTV = findViewById<View>(R.id.event_list_event_cell_home_score) as TextView
        val awayScoreTV = findViewById<View>(R.id.event_list_event_cell_away_score) as TextView
        val homeNameTV = findViewById<View>(R.id.event_detail_stat_forme_cell_home_team) as TextView
        val awayNameTV = findViewById<View>(R.id.event_detail_stat_forme_cell_away_team) as TextView
        mDateTV = findViewById<View>(R.id.event_detail_stat_forme_cell_date) as TextView
        val separatorVI = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

        // This label is shown in place of the score when no score is found. Its text and
        // background are set only for the two abort states.
        val tennisAbandonTV = findViewById<View>(R.id.tennis_abandon) as TextView

        // This format uses a four-digit year, unlike the two-digit form on the head-to-head rows.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))

        val score = event.scores?.getScore(6)
        if (score != null) {
            tennisAbandonTV.visibility = View.GONE
            scoreLayout.visibility = View.VISIBLE

            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()

            // The colour follows selectedTeamId's side. On the home side, 3–1 gives win, 1–3 gives
            // loose and 2–2 gives draw; on the away side win and loose swap. If selectedTeamId
            // matches neither team, the holder keeps its layout background.
            if (event.homeTeam != null && event.homeTeam!!.id == selectedTeamId) {
                if (score.home > score.away)
                    Compat.setBackgroundDrawable(scoreLayout, R.drawable.event_list_score_background_win)
                else if (score.home < score.away)
                    Compat.setBackgroundDrawable(scoreLayout, R.drawable.event_list_score_background_loose)
                else
                    Compat.setBackgroundDrawable(scoreLayout, R.drawable.event_list_score_background_draw)
            }
            else if (event.awayTeam != null && event.awayTeam!!.id == selectedTeamId) {
                if (score.home > score.away)
                    Compat.setBackgroundDrawable(scoreLayout, R.drawable.event_list_score_background_loose)
                else if (score.home < score.away)
                    Compat.setBackgroundDrawable(scoreLayout, R.drawable.event_list_score_background_win)
                else
                    Compat.setBackgroundDrawable(scoreLayout, R.drawable.event_list_score_background_draw)
            }
        }
        else {
            // For any state other than the two aborts, the label is shown with the layout's own
            // text and background.
            tennisAbandonTV.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the score holder's space in the layout while the
            // label is shown.
            scoreLayout.visibility = View.INVISIBLE

            // ABORT_1 colours the label by whether team is the home side: win if it is, loose
            // otherwise. With no home team the background is left unchanged. Here team, not
            // selectedTeamId, is compared, and team must be non-null whenever a home team exists.
            if (event.state == Event.State.ABORT_1) {
                if (event.homeTeam != null && event.homeTeam!!.id == team!!.id)
                    Compat.setBackgroundDrawable(tennisAbandonTV, R.drawable.event_list_score_background_win)
                else if (event.homeTeam != null)
                    Compat.setBackgroundDrawable(tennisAbandonTV, R.drawable.event_list_score_background_loose)
                tennisAbandonTV.text = context!!.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            else if (event.state == Event.State.ABORT_2) {
                // ABORT_2 applies the same rule from the away side.
                if (event.awayTeam != null && event.awayTeam!!.id == team!!.id)
                    Compat.setBackgroundDrawable(tennisAbandonTV, R.drawable.event_list_score_background_win)
                else if (event.awayTeam != null)
                    Compat.setBackgroundDrawable(tennisAbandonTV, R.drawable.event_list_score_background_loose)
                tennisAbandonTV.text = context!!.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
        }

        // Names and caption are filled only when both teams, event.date and team are present. The
        // caption itself formats event.dateTime, not event.date.
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null) {
            // team fills the slot its id matches. If team is the home side, the away name comes
            // from event. Otherwise team takes the away slot, even when its id matches neither
            // side.
            if (event.homeTeam!!.id == team.id) {
                awayNameTV.text = event.awayTeam!!.name
                homeNameTV.text = team.name
            }
            else {
                homeNameTV.text = event.homeTeam!!.name
                awayNameTV.text = team.name
            }

            // When competitionDetail is present, the helper may add the competition name; without
            // it, the caption is the date alone.
            if (event.competitionDetail != null) {
                getCompetitionName(event, context, simpleDateFormat)
            }
            else {
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
            }
        }

        // The last row hides its separator line.
        if (isLast) {
            separatorVI.visibility = View.GONE
        }
    }

    /**
     * Writes the date caption into mDateTV. The competition name is appended directly after the
     * formatted string, with nothing added between, only when season, competition and a non-empty
     * name are all present. A missing season or a null or empty name leaves the date alone.
     */
    private fun getCompetitionName(event: Event, context: Context?, simpleDateFormat: SimpleDateFormat) {
        if (event.competitionDetail?.season != null && event.competitionDetail?.season?.competition != null && !TextUtils.isEmpty(event.competitionDetail?.season?.competition?.name)) {
            mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate())) + event.competitionDetail?.season?.competition?.name
        }
        else {
            mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
        }
    }
}
