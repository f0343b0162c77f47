/*
 * Football variant of the event stat fragment. It supplies the rule that turns a past match's
 * score into a result and fills the home and away ranking rows in the confrontation block. It also
 * hands the base class football-specific confrontation and form cells. getInstance packs the event
 * and sport id into the fragment arguments under EVENT_ARGUMENT and SPORT_ID_KEY.
 */
package com.velmerel.football.navigation.card.event.stat.football

import android.content.Context
import android.os.Bundle

import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.velmerel.football.navigation.card.event.stat.EventStatFormeCell
import com.velmerel.football.navigation.card.event.stat.EventStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

/**
 * 'Event stat' fragment
 * Use it to display Event stat
 *
 * This Fragment is used to display the stats of a football match.
 */

class EventStatFragmentFootball : EventStatFragment() {
	init {
		Tracker.log("EventStatFragmentFootball")
	}

	companion object {
		/**
		 * Creates the fragment with the event and the sport id as arguments
		 */
		fun getInstance(event: Event?, sportId: Int): EventStatFragmentFootball {
			// Values go into the arguments Bundle rather than fields, so Android can restore them
			// when it recreates the fragment.
			val args = Bundle()
			args.putParcelable(EVENT_ARGUMENT, event)
			args.putInt(SPORT_ID_KEY, sportId)

			val fragment = EventStatFragmentFootball()
			fragment.arguments = args

			return fragment
		}
	}

	/**
	 * The result is read relative to homeTeam. For example, if homeTeam played away and the score
	 * was 0-2, then home < away and the result is RESULT_HOME. It returns 0 when the score or
	 * event.homeTeam is missing, and event!! throws if event is null.
	 */
	override fun getResult(event: Event?, homeTeam: Team): Int {
		val score = event!!.scores?.getScore(7)
		score?.let {
			if (event.homeTeam != null) {
				if (it.home > it.away) {
					return if (event.homeTeam!!.id == homeTeam.id) {
						RESULT_HOME
					} else {
						RESULT_AWAY
					}
				} else if (it.home < it.away) {
					return if (event.homeTeam!!.id == homeTeam.id) {
						RESULT_AWAY
					} else {
						RESULT_HOME
					}

				} else if (it.home == it.away) {
					return RESULT_DRAW
				}
			}
		}
		return 0
	}

	override fun showConfrontation(): Boolean {
		// super runs first so the base confrontation content is in place before the ranking texts
		// are written over it.
		val showConfrontation = super.showConfrontation()
		mEvent?.let{
			if (isAdded && mConfrontationContainer != null) {
				// in football there are extra rows displaying the Home and Away rankings.
				if (mEvent!!.tabs.contains(Event.DataType.RANKING)) {
					if (mConfrontationHomePositionTV != null) {
						if (mEvent!!.homeTeamRanking != null) {
							mConfrontationHomePositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent!!.homeTeamRanking)
						} else {
							mConfrontationHomePositionTV!!.text = "-"
						}
					}
					if (mConfrontationAwayPositionTV != null) {
						if (mEvent!!.awayTeamRanking != null) {
							mConfrontationAwayPositionTV!!.text = String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent!!.awayTeamRanking)
						} else {
							mConfrontationAwayPositionTV!!.text = "-"
						}
					}
				}
			}
		}
		return showConfrontation
	}

	override fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast:Boolean) : EventStatConfrontationCell {
		// The cell is built from the fragment's own mEvent together with the listed event.
		return EventStatConfrontationCellFootball(context, mEvent!!, event, isLast)
	}

	override fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) : EventStatFormeCell {
		// selectedTeamId is passed through so the cell can colour its score box as a win, loss or
		// draw for that team.
		return EventStatFormeCellFootball(context, team, event, isLast, selectedTeamId)
	}
}
