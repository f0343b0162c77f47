/*
 * Futsal variant of the event statistics fragment. It hands the base fragment futsal confrontation
 * and form rows, and rates each past match for a team from getScores().getScore(6). After the base
 * confrontation header is built, it overwrites the two league position labels. Instances are made
 * through getInstance, which stores the event and sport id as arguments.
 */
package com.velmerel.football.Navigation.Card.Event.stat.futsal;

import android.content.Context;
import android.os.Bundle;

import com.velmerel.football.Navigation.Card.Event.stat.EventStatConfrontationCell;
import com.velmerel.football.Navigation.Card.Event.stat.EventStatFormeCell;
import com.velmerel.football.Navigation.Card.Event.stat.EventStatFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Team;

public class EventStatFragmentFutsal extends EventStatFragment {

	public EventStatFragmentFutsal() {
		super();
		Tracker.log("EventStatFragmentFutsal");
	}

	/**
	 * The event and sport id go into a Bundle under the keys "event" and "sportId". Fragment
	 * arguments survive recreation, whereas constructor parameters would not.
	 */
	public static EventStatFragmentFutsal getInstance(Event event, int sportId) {
		final Bundle args = new Bundle();
		args.putParcelable("event", event);
		args.putInt("sportId", sportId);

		final EventStatFragmentFutsal f = new EventStatFragmentFutsal();
		f.setArguments(args);
		return f;
	}

	// 1 = win, 2 = draw, 3 = loss, 0 = unknown
	@Override
	protected int getResult(Event event, Team team) {
		int result = 0;
		IScores.Score score = event.getScores() != null ? event.getScores().getScore(6) : null;

		// The result stays 0 when the score or home team is missing. A 3–1 score gives 1 when team
		// is at home and 3 when it is away; 2–2 gives 2.
		if (score != null && event.getHomeTeam() != null) {
			if (score.getHome() > score.getAway()) {
				if (event.getHomeTeam().getId() == team.getId()) {
					result = 1;
				} else {
					result = 3;
				}
			} else if (score.getHome() < score.getAway()) {
				if (event.getHomeTeam().getId() == team.getId()) {
					result = 3;
				} else {
					result = 1;
				}
			} else if (score.getHome().equals(score.getAway())) {
				result = 2;
			}
		}

		return result;
	}

	@Override
	public boolean showConfrontation() {
		// The base method runs first and its result is returned unchanged. This block only
		// replaces the position texts, and only when the event's tabs include RANKING.
		boolean result = super.showConfrontation();

		if (mEvent != null && isAdded() && mConfrontationContainer != null && mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1) {
			if (mConfrontationHomePositionTV != null) {
				if (mEvent.getHomeTeamRanking() != null) {
					mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getHomeTeamRanking()));
				} else {
					// A missing ranking shows a dash instead of a position.
					mConfrontationHomePositionTV.setText("-");
				}
			}

			if (mConfrontationAwayPositionTV != null) {
				if (mEvent.getAwayTeamRanking() != null) {
					mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getAwayTeamRanking()));
				} else {
					mConfrontationAwayPositionTV.setText("-");
				}
			}
		}

		return result;
	}

	@Override
	protected EventStatConfrontationCell getConfrontationCell(Context context, final Event event, Event historicEvent, boolean lastCell) {
		// The row receives the fragment's mEvent as the current match, whose team names it
		// displays, and historicEvent as the past match.
		return new EventStatConfrontationCellFutsal(context, mEvent, historicEvent, lastCell);
	}

	@Override
	protected EventStatFormeCell getFormCell(Context context, Team team, Event event, boolean lastCell, final int index) {
		return new EventStatFormeCellFutsal(context, team, event, lastCell, index);
	}
}
