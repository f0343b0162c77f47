/*
 * Builds one row of a tennis player's recent-form list. It inflates the forme cell layout, then
 * shows a past match's final score coloured as a win, loss or draw for the followed player, or a
 * withdrawal label when no score exists. It also fills the two player names and a date caption.
 * Score colouring is decided by selectedTeamId, while withdrawal colouring and name placement use
 * the team object. getCompetitionName is called from the initializer to write the caption into
 * mDateTV, which is assigned earlier in the same block.
 */
package com.velmerel.football.navigation.card.event.stat.tennis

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

class EventStatFormeCellTennis(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) : EventStatFormeCell(context, team, event, isLast, selectedTeamId) {
    /**
     * Kept as a field, unlike the other views, because getCompetitionName writes to it outside the
     * initializer. It must be assigned before that call.
     */
    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellTennis")

        LinearLayout.inflate(context, R.layout.event_detail_stat_forme_cell, this)

        val scoreHolder = findViewById<LinearLayout>(R.id.score_holder)
        val homeScoreView = findViewById<TextView>(R.id.event_list_event_cell_home_score)
        val awayScoreView = findViewById<TextView>(R.id.event_list_event_cell_away_score)
        val homeTeamView = findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
        val awayTeamView = findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)
        mDateTV = findViewById(R.id.event_detail_stat_forme_cell_date)
        val separatorView = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)
        val abandonView = findViewById<TextView>(R.id.tennis_abandon)

        val format = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))
        // A score from getScore(6) counts as a played result; without one the row shows the
        // abandon label instead of the score.
        val score = if (event.scores != null) event.scores!!.getScore(6) else null
        if (score != null) {
            abandonView.visibility = View.GONE
            scoreHolder.visibility = View.VISIBLE
            homeScoreView.text = score.home.toString()
            awayScoreView.text = score.away.toString()
            // The outcome is read from the selected player's side. Home 2, away 1 gives the win
            // background when the selected player is at home, and the loss background when the
            // selected player is away. If selectedTeamId matches neither side, no background is
            // set.
            if (event.homeTeam != null && event.homeTeam!!.id == selectedTeamId) {
                if (score.home > score.away) {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
                } else if (score.home < score.away) {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
                } else {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
                }
            } else if (event.awayTeam != null && event.awayTeam!!.id == selectedTeamId) {
                if (score.home > score.away) {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
                } else if (score.home < score.away) {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
                } else {
                    Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
                }
            }
        } else {
            abandonView.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the score holder's space in the layout while the
            // abandon label is shown.
            scoreHolder.visibility = View.INVISIBLE
            // ABORT_1 pairs with the home side and ABORT_2 with the away side: the label gets the
            // win background if that side is team, otherwise the loss one. team must be non-null
            // whenever that side exists, because of team!!. Any other state leaves the label's
            // text and background as inflated.
            if (event.state == Event.State.ABORT_1) {
                if (event.homeTeam != null && event.homeTeam!!.id == team!!.id) {
                    Compat.setBackgroundDrawable(abandonView, R.drawable.event_list_score_background_win)
                } else if (event.homeTeam != null) {
                    Compat.setBackgroundDrawable(abandonView, R.drawable.event_list_score_background_loose)
                }
                abandonView.text = context!!.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            } else if (event.state == Event.State.ABORT_2) {
                if (event.awayTeam != null && event.awayTeam!!.id == team!!.id) {
                    Compat.setBackgroundDrawable(abandonView, R.drawable.event_list_score_background_win)
                } else if (event.awayTeam != null) {
                    Compat.setBackgroundDrawable(abandonView, R.drawable.event_list_score_background_loose)
                }
                abandonView.text = context!!.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
        }
        // Names and caption are set only when both teams, event.date and team are all present,
        // although the caption itself is formatted from event.dateTime.
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null) {
            // team goes on the home side only when its id matches; in every other case it fills
            // the away slot and event.homeTeam fills the home slot.
            if (event.homeTeam!!.id == team.id) {
                awayTeamView.text = event.awayTeam!!.name
                homeTeamView.text = team.name
            } else {
                homeTeamView.text = event.homeTeam!!.name
                awayTeamView.text = team.name
            }
            if (event.competitionDetail != null) {
                getCompetitionName(event, context, format)
            } else {
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                        format.format(event.dateTime.toDate()))
            }
        }

        // The final row drops its separator.
        if (isLast) {
            separatorView.visibility = View.GONE
        }
    }

    /**
     * Writes the caption into mDateTV: the formatted date from the string resource, then the
     * competition name when season, competition and a non-empty name all exist. The name is
     * concatenated right after the formatted text, with no separator added in code. Any missing
     * link in that chain falls back to the date-only caption.
     */
    private fun getCompetitionName(event: Event, context: Context?, simpleDateFormat: SimpleDateFormat) {
        val competitionDetail = event.competitionDetail
        val season = competitionDetail?.season
        if (season != null) {
            val competition = season.competition
            // TextUtils.isEmpty treats both a null and an empty name as missing.
            if (competition != null && !TextUtils.isEmpty(competition.name)) {
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                        simpleDateFormat.format(event.dateTime.toDate())) + competition.name
            } else {
                mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                        simpleDateFormat.format(event.dateTime.toDate()))
            }
        } else {
            mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                    simpleDateFormat.format(event.dateTime.toDate()))
        }
    }
}
