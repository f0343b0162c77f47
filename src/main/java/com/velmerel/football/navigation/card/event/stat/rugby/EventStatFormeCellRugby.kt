/*
 * Builds one row of a team's recent-form list for rugby. It inflates the form layout, writes the
 * scores over a win, loss or draw background, places the given team's name on the side where it
 * played, and writes a date line that can carry the competition name. The date view is kept as a
 * field because setCompetitionName, called from init when competition details exist, writes into
 * it. Colouring follows selectedTeamId while name placement follows team.id, so the two are
 * matched independently.
 */
package com.velmerel.football.navigation.card.event.stat.rugby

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
 * The Event Stat Forme cell cell layout from Rugby
 *
 */
class EventStatFormeCellRugby(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) : EventStatFormeCell(context, team, event, isLast, selectedTeamId) {

    // UI Controls
    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellRugby")
        inflate(context, R.layout.event_detail_stat_forme_cell, this)

        // Layout
        val scoreHolder = findViewById<LinearLayout>(R.id.score_holder)
        val homeScoreTV = findViewById<TextView>(R.id.event_list_event_cell_home_score)
        val awayScoreTV = findViewById<TextView>(R.id.event_list_event_cell_away_score)
        val homeTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
        val awayTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)
        // This field is assigned before setCompetitionName can run, because that method writes
        // into it.
        mDateTV = findViewById(R.id.event_detail_stat_forme_cell_date)
        val separator = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

        // DateFormat
        val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))

        // Score
        val score = event.scores?.getScore(6)
        // Without a score, neither the score texts nor the holder background are touched, so the
        // layout defaults remain.
        if (score != null) {
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()

            // Win or loss is colored from selectedTeamId's point of view. If it is not the home
            // team, or event.homeTeam is null, it is treated as the away side, so 15-10 gives the
            // loss background.
            if (event.homeTeam?.id == selectedTeamId) {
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

        // Date and teams
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null) {
            // team takes the slot whose id matches it. In an away fixture, team.name goes to the
            // away slot and event.homeTeam's name to the home slot.
            if (event.homeTeam!!.id == team.id) {
                awayTeamTV.text = event.awayTeam?.name
                homeTeamTV.text = team.name
            } else {
                homeTeamTV.text = event.homeTeam?.name
                awayTeamTV.text = team.name
            }

            // Add the competition name to the date when it is known
            if (event.competitionDetail != null) {
                setCompetitionName(event, context, simpleDateFormat)
            } else {
                // This is the plain date line with no competition. Context must be non-null here
                // because of the !!.
                val text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
                mDateTV.text = text
            }
        }

        // Separator
        if (isLast) {
            separator.visibility = View.GONE
        }
    }

    /**
     * Set competition name
     *
     * @param event            the event to show
     * @param context          the context
     * @param simpleDateFormat the date format
     */
    private fun setCompetitionName(event: Event, context: Context?, simpleDateFormat: SimpleDateFormat) {
        // A missing season, a missing competition, or an empty or null name each falls back to the
        // same plain date line that init uses.
        val season = event.competitionDetail?.season
        if (season != null) {
            val competition = season.competition
            if (competition != null && !TextUtils.isEmpty(competition.name)) {
                val competitionNameFormat = context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE)
                // The competition name is concatenated directly after the formatted date and no
                // separator is added here, so any gap between them must come from the string
                // resource.
                val text = String.format(competitionNameFormat, simpleDateFormat.format(event.dateTime.toDate())) + competition.name
                mDateTV.text = text
            } else {
                // This fallback reuses the same resource and date pattern, so rows with and
                // without a competition show the date identically.
                val text2 = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
                mDateTV.text = text2
            }
        } else {
            val text2 = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.dateTime.toDate()))
            mDateTV.text = text2
        }
    }
}
