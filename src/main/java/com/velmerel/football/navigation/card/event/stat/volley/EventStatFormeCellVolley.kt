/*
 * Builds one row of a team's form list: the constructor inflates the layout, fills in the score
 * and colours the score box as a win, loss or draw for `selectedTeamId`. It then writes both team
 * names and a date line, and hides the separator on the last row. `getCompetitionName` is called
 * only from `init`. It writes into `mDateTV`, so it depends on that field being assigned first.
 * Any view whose data is missing keeps the text or background it has in the layout.
 */
package com.velmerel.football.navigation.card.event.stat.volley

import android.annotation.SuppressLint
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
 * The lint warning is suppressed because this view has only this custom constructor, so it can be
 * created from code but not inflated from XML.
 */
@SuppressLint("ViewConstructor")
class EventStatFormeCellVolley(
    context: Context?,
    team: Team?,
    event: Event,
    isLast: Boolean,
    selectedTeamId: Int
) : EventStatFormeCell(context, team, event, isLast, selectedTeamId) {
    /**
     * `mDateTV` is kept as a field, unlike the other views, because `getCompetitionName` writes to
     * it after `init` has assigned it.
     */
    private val mDateTV: TextView

    init {
        Tracker.log("EventStatFormeCellVolley")

        // `inflate` attaches the layout to this view, so the `findViewById` calls below look
        // inside this cell's children.
        inflate(context, R.layout.event_detail_stat_forme_cell, this)
        val scoreHolder = findViewById<LinearLayout>(R.id.score_holder)
        val scoreHome = findViewById<TextView>(R.id.event_list_event_cell_home_score)
        val scoreAway = findViewById<TextView>(R.id.event_list_event_cell_away_score)
        val homeTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
        val awayTeamTV = findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)
        mDateTV = findViewById(R.id.event_detail_stat_forme_cell_date)
        val separator = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

        // Dates print as zero-padded day/month/four-digit year, using the locale language that
        // `Parameters` gives for this context.
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))

        // score type 7 holds the match result
        val score = event.scores?.getScore(7)

        // When the event has no score of type 7, both score texts and the background stay as the
        // layout sets them.
        if (score != null) {
            scoreHome.text = score.home.toString()
            scoreAway.text = score.away.toString()
            if (event.homeTeam != null) {
                // The colour follows the selected team's side. For a 3-1 score, a selected home
                // team gets the win background, and the same score with the selected team away
                // gets the loose background.
                if (event.homeTeam!!.id == selectedTeamId) { // home
                    if (score.home > score.away) {
                        Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
                    } else if (score.home < score.away) {
                        Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
                    } else { //draw
                        Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
                    }
                } else { // away
                    // This branch runs for any home team id other than `selectedTeamId`. That
                    // includes a selected team that is in neither slot, which is then coloured as
                    // if it played away.
                    if (score.home > score.away) {
                        Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
                    } else if (score.home < score.away) {
                        Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
                    } else { //draw
                        Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
                    }
                }
            }
        }

        // Names and the date line are written only when both event teams, the date and `team` are
        // all present.
        if (event.homeTeam != null && event.awayTeam != null && event.date != null && team != null) {
            // This compares against `team.id`, not `selectedTeamId`. `team`'s own name goes on its
            // side and the opponent's name comes from the event.
            if (event.homeTeam!!.id == team.id) {
                awayTeamTV.text = event.awayTeam!!.name
                homeTeamTV.text = team.name
            } else {
                homeTeamTV.text = event.homeTeam!!.name
                awayTeamTV.text = team.name
            }

            // With competition details the date line may also carry the competition name. Without
            // them it shows only the formatted date.
            if (event.competitionDetail != null) {
                getCompetitionName(event, context, dateFormat)
            } else {
                mDateTV.text = String.format(
                    context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                    dateFormat.format(event.dateTime.toDate())
                )
            }
        }

        // Hiding the separator on the last row keeps a trailing divider from appearing under the
        // list.
        if (isLast) {
            separator.visibility = View.GONE
        }
    }

    /**
     * The date text is formatted exactly as in the constructor. The competition name is appended
     * straight after it, with no separator added in code, only when the season's competition
     * exists and has a name. Otherwise the result matches the no-competition case. `context` must
     * be non-null here.
     */
    private fun getCompetitionName(event: Event, context: Context?, simpleDateFormat: SimpleDateFormat) {
        val competition = event.competitionDetail?.season?.competition
        // `TextUtils.isEmpty` treats both null and "" as empty, so either one falls through to the
        // date-only text.
        if (competition != null && !TextUtils.isEmpty(competition.name)) {
            mDateTV.text = "${String.format(
                context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                simpleDateFormat.format(event.dateTime.toDate())
            )}${competition.name}"
        } else {
            mDateTV.text = String.format(
                context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                simpleDateFormat.format(event.dateTime.toDate())
            )
        }
    }
}
