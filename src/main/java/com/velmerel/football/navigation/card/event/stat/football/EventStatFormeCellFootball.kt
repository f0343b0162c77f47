/*
 * Builds one row of the football form list: it inflates the cell layout into itself and fills the
 * score, team names and a date line from the Event. It also colours the score box by the outcome
 * for the selected team. All of this happens once in the init block, so the row shows the event as
 * it was when the cell was built. getCompetitionName is a helper that init calls to write the date
 * line, and mDateTV is kept as a field so that helper can reach it.
 */
package com.velmerel.football.navigation.card.event.stat.football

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
 * Layout to display a Football match
 *
 * Use it to display a Football match in the form section of the event stats
 */
class EventStatFormeCellFootball(context: Context?, team: Team?, event: Event, isLast: Boolean,
                                 selectedTeamId: Int) : EventStatFormeCell(context, team, event, isLast, selectedTeamId) {

	private val mDateTV: TextView

	init {
		Tracker.log("EventStatFormeCellFootball")

		// Inflation attaches the child views to this layout, so it must run before any of the
		// findViewById calls below.
		View.inflate(context, R.layout.event_detail_stat_forme_cell, this)

		val scoreHolder =  findViewById<LinearLayout>(R.id.score_holder)
		val homeScoreTV = findViewById<TextView>(R.id.event_list_event_cell_home_score)
		val awayScoreTV = findViewById<TextView>(R.id.event_list_event_cell_away_score)

		val homeTeamTV =  findViewById<TextView>(R.id.event_detail_stat_forme_cell_home_team)
		val awayTeamTV =  findViewById<TextView>(R.id.event_detail_stat_forme_cell_away_team)

		mDateTV = findViewById(R.id.event_detail_stat_forme_cell_date)

		val separatorView = findViewById<View>(R.id.event_detail_stat_forme_cell_separator)

		val mFormatter = SimpleDateFormat("dd/MM/yyyy", Locale(Parameters.getLanguageCodeForDate(context)))

		// If scores is null or has no entry for 7, the score texts and background keep whatever
		// the layout gives them.
		val score = event.scores?.getScore(7)
		score?.let {
			homeScoreTV.text = it.home.toString()
			awayScoreTV.text = it.away.toString()
			// Compute the score BG
			if (event.homeTeam?.id == selectedTeamId) {
				if (it.home > it.away) {
					Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
				} else if (it.home < it.away) {
					Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
				} else {
					Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
				}
			} else {
				if (it.home > it.away) {
					Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_loose)
				} else if (it.home < it.away) {
					Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_win)
				} else {
					Compat.setBackgroundDrawable(scoreHolder, R.drawable.event_list_score_background_draw)
				}
			}
		}

		// Names and date are only set when both teams, the date and team are all non-null;
		// otherwise those views keep their layout text.
		if(event.homeTeam != null && event.awayTeam != null  && event.date != null && team != null){

			// set the teams names
			if (event.homeTeam!!.id == team.id) {
				awayTeamTV.text = event.awayTeam!!.name
				homeTeamTV.text = team.name
			} else {
				homeTeamTV.text = event.homeTeam!!.name
				awayTeamTV.text = team.name
			}

			// set the competition
			if (event.competitionDetail != null) {
				getCompetitionName(event, context, mFormatter)
			} else {
				// The date is formatted as dd/MM/yyyy (for example 05/03/2021) and inserted into
				// the string resource's format.
				mDateTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), mFormatter.format(event.dateTime.toDate()))
			}
		}

		// The last row drops its separator so nothing is drawn below the final cell.
		if (isLast) {
			separatorView.visibility = View.GONE
		}
	}

	/**
	 * Appends the competition name straight after the formatted date text, with no separator added
	 * in code. It falls back to the date only when the season, the competition or its name is null
	 * or empty. TextUtils.isEmpty treats null and "" alike.
	 */
	private fun getCompetitionName(event: Event, context:Context?, simpleDateFormat: SimpleDateFormat) {
		val season = event.competitionDetail?.season

		if (season != null) {
			val competition = season.competition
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
