/*
 * Fills one ranking-list row for a football event after super.bindEvent: it sets the two score
 * views, the time label for running or finished events, and highlights the winner of a finished
 * event. Slot 7 of the event's scores is read once and drives both the displayed score and the
 * winner test, while slot 5 only chooses between the two end labels. States other than RUNNING and
 * FINISHED change nothing here.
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

public class RankingRankingEventlistAdapterFootball extends RankingRankingEventlistAdapter {
	public RankingRankingEventlistAdapterFootball() {
		Tracker.log("RankingRankingEventlistAdapterFootball");
	}

	@Override
	public void bindEvent(ViewHolder viewHolder, Event event) {
		super.bindEvent(viewHolder, event);
		Context context = viewHolder.itemView.getContext();

		// Both score views show a dash unless the scores object exists and holds slot 7.
		String homeScore = "-", awayScore = "-";
		IScores.Score scoreHT;
		if (event.getScores() != null) {
			scoreHT = event.getScores().getScore(7);
		} else {
			scoreHT = null;
		}
		if (scoreHT != null) {
			homeScore = String.valueOf(scoreHT.getHome());
			awayScore = String.valueOf(scoreHT.getAway());
		}
		viewHolder.eventHomeScore.setText(homeScore);
		viewHolder.eventAwayScore.setText(awayScore);

		switch (event.getState()) {
			case RUNNING:
				viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
				// When a period date exists, periods 1–4 show the EVENT_TIME_QUARTER label plus
				// the digit, 5 shows the prolongation label and 7 shows an end label; period 6 and
				// any other value leave eventTime unchanged.
				if (event.getDatePeriod() != null) {
					switch (event.getPeriod()) {
						case 1:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("1"));
							break;
						case 2:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("2"));
							break;
						case 3:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("3"));
							break;
						case 4:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("4"));
							break;
						case 5:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_HOCKEY_PROLONGATION, context));
							break;
						case 7:
							// Slot 5 being present selects the extra-time end label, here and
							// again in the FINISHED branch.
							if (event.getScores() != null && event.getScores().getScore(5) != null) {
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
							} else {
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
							}
							break;
					}
				} else {
					// Without a period date, the label shows whole minutes since the event's
					// date-time: ((now − start) / 1000 + GMT offset in seconds) / 60, truncated.
					// Example: 3,000,000 ms with offset 0 gives 3000 s, shown as 50.
					viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) ((((new Date()).getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60)));
				}
				break;
			case FINISHED:
				viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);

				if (event.getScores() != null && event.getScores().getScore(5) != null) {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
				} else {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
				}

				// Equal scores highlight nobody; otherwise the leading side's name moves from its
				// plain view into its Win view.
				if (scoreHT != null) {
					if (scoreHT.getHome() > scoreHT.getAway()) {
						viewHolder.eventHomeName.setVisibility(View.GONE);
						viewHolder.eventHomeNameWin.setVisibility(View.VISIBLE);
						viewHolder.eventHomeNameWin.setText(viewHolder.eventHomeName.getText());
					} else if (scoreHT.getHome() < scoreHT.getAway()) {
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
	 * Returns the resource text as a plain String so concat can add a digit; styled spans in the
	 * resource do not survive.
	 */
	private String setTexFromResources(int title, Context context) {
		return String.valueOf(context.getResources().getText(title));
	}
}
