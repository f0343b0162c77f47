/*
 * Fills one ranking-list row for a handball event after super.bindEvent, setting the score views,
 * the time label and the winner highlight. Slot 6 of the event's scores provides the shown score
 * and the main winner test, and slot 5 settles a tie. The same slot-5-then-slot-4 order picks the
 * end label for both running and finished events. In the RUNNING state a period date selects a
 * period label; without one, the elapsed minutes since the event's date-time are shown.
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

public class RankingRankingEventlistAdapterHandball extends RankingRankingEventlistAdapter {
	public RankingRankingEventlistAdapterHandball() {
		Tracker.log("RankingRankingEventlistAdapterHandball");
	}
	@Override
	public void bindEvent(ViewHolder viewHolder, Event event) {
		super.bindEvent(viewHolder, event);
		Context context = viewHolder.itemView.getContext();

		// Both score views show a dash when the scores object or slot 6 is missing.
		String homeScore = "-", awayScore = "-";
		IScores.Score finalScore = null;
		if (event.getScores() != null) {
			finalScore = event.getScores().getScore(6);
			if (finalScore != null){
				homeScore = String.valueOf(finalScore.getHome());
				awayScore = String.valueOf(finalScore.getAway());
			}
		}
		viewHolder.eventHomeScore.setText(homeScore);
		viewHolder.eventAwayScore.setText(awayScore);

		switch (event.getState()) {
			case RUNNING:
				viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
				// Periods 1 and 3 show the EVENT_TIME_PERIODE label with digits 1 and 2, 2 shows
				// half time, 4 extra time, 5 penalties and 6 an end label. Any other number leaves
				// eventTime unchanged.
				if (event.getDatePeriod() != null) {
					switch (event.getPeriod()) {
						case 1:
							viewHolder.eventTime.setText(setTexFromResources(context, R.string.EVENT_TIME_PERIODE).concat("1"));
							break;
						case 2:
							viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
							break;
						case 3:
							viewHolder.eventTime.setText(setTexFromResources(context, R.string.EVENT_TIME_PERIODE).concat("2"));
							break;
						case 4:
							viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME));
							break;
						case 5:
							viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
							break;
						case 6:
							// Slot 5 is tested before slot 4, so an event holding both gets the
							// penalty end label.
							if (event.getScores() != null && event.getScores().getScore(5) != null) {
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
							} else if(event.getScores() != null && event.getScores().getScore(4) != null) {
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
							}else {
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
							}
							break;
					}
				} else {
					// The elapsed label is computed as ((now − start ms) / 1000 + GMT offset in
					// seconds) / 60, truncated to int. Example: 600,000 ms with an offset of 120
					// gives 600 + 120 = 720 s, shown as 12.
					viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) ((((new Date()).getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60)));
				}
				break;
			case FINISHED:
				viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);

				if (event.getScores() != null && event.getScores().getScore(5) != null) {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
				} else if(event.getScores() != null && event.getScores().getScore(4) != null) {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
				}else {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
				}

				// When slot 6 is tied, the highlight falls back to slot 5. getScores() is non-null
				// here because finalScore was only read from it. If slot 5 is missing or also
				// tied, both plain names stay visible.
				if (finalScore != null) {
					if (finalScore.getHome() > finalScore.getAway()) {
						viewHolder.eventHomeName.setVisibility(View.GONE);
						viewHolder.eventHomeNameWin.setVisibility(View.VISIBLE);
						viewHolder.eventHomeNameWin.setText(viewHolder.eventHomeName.getText());
					} else if (finalScore.getHome() < finalScore.getAway()) {
						viewHolder.eventAwayName.setVisibility(View.GONE);
						viewHolder.eventAwayNameWin.setVisibility(View.VISIBLE);
						viewHolder.eventAwayNameWin.setText(viewHolder.eventAwayName.getText());
					} else {
						if (event.getScores().getScore(5) != null) {
							IScores.Score score = event.getScores().getScore(5);
							if (score.getHome() > score.getAway()) {
								viewHolder.eventHomeName.setVisibility(View.GONE);
								viewHolder.eventHomeNameWin.setVisibility(View.VISIBLE);
								viewHolder.eventHomeNameWin.setText(viewHolder.eventHomeName.getText());
							} else if (score.getHome() < score.getAway()) {
								viewHolder.eventAwayName.setVisibility(View.GONE);
								viewHolder.eventAwayNameWin.setVisibility(View.VISIBLE);
								viewHolder.eventAwayNameWin.setText(viewHolder.eventAwayName.getText());
							}
						}
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Takes the context first, unlike the title-first helpers of the other sport adapters, and
	 * flattens the text to a String so concat can append a digit.
	 */
	private String setTexFromResources(Context context, int title) {
		return String.valueOf(context.getResources().getText(title));
	}
}
