/*
 * Fills one ranking-list row for a basketball event on top of the base binding: super.bindEvent
 * runs first, then the score views, the time label and the winner highlight are set from the
 * event. One score, slot 7 of the event's scores, feeds both the displayed numbers and the winner
 * choice once the event is finished. Only the RUNNING and FINISHED states change the time views
 * here; every other state leaves them untouched by this class.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.view.View;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Date;

public class RankingRankingEventlistAdapterBasketball extends RankingRankingEventlistAdapter {
	public RankingRankingEventlistAdapterBasketball() {
		Tracker.log("RankingRankingEventlistAdapterBasketball");
	}

	@Override
	public void bindEvent(ViewHolder viewHolder, Event event) {
		super.bindEvent(viewHolder, event);
		Context context = viewHolder.itemView.getContext();

		// A dash stays in both score views when the event has no scores or slot 7 is absent.
		String homeScore = "-", awayScore = "-";
		IScores.Score finalScore = null;
		if (event.getScores() != null) {
			finalScore = event.getScores().getScore(7);
			if (finalScore != null) {
				homeScore = String.valueOf(finalScore.getHome());
				awayScore = String.valueOf(finalScore.getAway());
			}
		}
		viewHolder.eventHomeScore.setText(homeScore);
		viewHolder.eventAwayScore.setText(awayScore);

		switch (event.getState()) {
			case RUNNING:
				viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
				// With a period date, the label comes from the period number, and periods outside
				// 1–7 leave eventTime unchanged. Period 3 shows the half-time label, and periods 4
				// and 5 continue the EVENT_TIME_QUARTER label with the digits 3 and 4.
				if (event.getDatePeriod() != null) {
					switch (event.getPeriod()) {
						case 1:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("1"));
							break;
						case 2:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("2"));
							break;
						case 3:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_HALF_TIME, context));
							break;
						case 4:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("3"));
							break;
						case 5:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("4"));
							break;
						case 6:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context));
							break;
						case 7:
							// The presence of slot 6 picks the extra-time end label; the FINISHED
							// branch applies the same test.
							if (event.getScores() != null && event.getScores().getScore(6) != null) {
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
							} else {
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
							}
							break;
					}
				} else {
					// Without a period date, elapsed minutes are shown: now minus the event's
					// date-time in ms, divided by 1000, plus Parameters.getOffsetGMT() as seconds,
					// then divided by 60 and truncated to int. Example: 1,530,000 ms elapsed with
					// offset 0 gives 1530 s, then 25 minutes.
					viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) ((((new Date()).getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60)));
				}
				break;
			case FINISHED:
				viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);

				if (event.getScores() != null && event.getScores().getScore(6) != null) {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
				} else {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
				}

				// A tie leaves both name views as they are; otherwise the leader's plain name view
				// is hidden and its Win view takes over the same text.
				if (finalScore != null) {
					if (finalScore.getHome() > finalScore.getAway()) {
						viewHolder.eventHomeName.setVisibility(View.GONE);
						viewHolder.eventHomeNameWin.setVisibility(View.VISIBLE);
						viewHolder.eventHomeNameWin.setText(viewHolder.eventHomeName.getText());
					} else if (finalScore.getHome() < finalScore.getAway()) {
						viewHolder.eventAwayName.setVisibility(View.GONE);
						viewHolder.eventAwayNameWin.setVisibility(View.VISIBLE);
						viewHolder.eventAwayNameWin.setText(viewHolder.eventAwayName.getText());
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Flattens the resource text to a plain String so a digit can be appended with concat; any
	 * styling in the resource is lost.
	 */
	private String setTexFromResources(int title, Context context) {
		return String.valueOf(context.getResources().getText(title));
	}
}
