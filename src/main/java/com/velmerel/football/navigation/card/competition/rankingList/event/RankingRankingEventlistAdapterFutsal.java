/*
 * Fills one ranking-list row for a futsal event after super.bindEvent: each team name is rebuilt
 * with red-card icons drawn as ImageSpans over padding spaces, then the scores, the time label and
 * the winner highlight are set. Slot 6 of the event's scores gives the displayed score and the
 * first winner test, and slot 5 breaks a tie. End labels are chosen by checking slot 5 first, then
 * slot 4. For running or finished events the time text is recoloured instead of showing or hiding
 * its container.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;

class RankingRankingEventlistAdapterFutsal extends RankingRankingEventlistAdapter {

	public RankingRankingEventlistAdapterFutsal() {
		Tracker.log("RankingRankingEventlistAdapterFutsal");
	}

	@Override
	public void bindEvent(ViewHolder viewHolder, Event event) {
		super.bindEvent(viewHolder, event);
		Context context = viewHolder.itemView.getContext();

		// A single Drawable is shared by every ImageSpan in both names, and its bounds come from
		// the two dimen resources. The bounds are set once before the spans are built, so each
		// icon draws at that size.
		Drawable drawable = ContextCompat.getDrawable(context, R.drawable.event_list_red_card);
		drawable.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.event_list_card_width),
				context.getResources().getDimensionPixelSize(R.dimen.event_list_card_height));

		// Reserve one space per red card (plus a separator) to be replaced by card icons
		StringBuilder homeName = new StringBuilder(event.getHomeTeam().getName());
		// A null red-card count counts as zero, which leaves the name with no padding and no
		// spans.
		int homeRedCards = 0;
		if(event.getNbHomeRedCards() != null) {
			homeRedCards = event.getNbHomeRedCards();
		}
		// Home padding goes in front: n spaces, then one more at index 0. For a name "AB" with 2
		// cards, the text becomes three spaces followed by "AB".
		for (int i = 0; i < homeRedCards; i++) {
			homeName.insert(0, " ");
		}
		if (homeRedCards > 0) {
			homeName.insert(0, " ");
		}

		SpannableString spannableHomeName = new SpannableString(homeName.toString());

		// Each span covers one character at indices 1..n, so index 0 stays a plain space and the
		// name starts at n+1. With 2 cards, the spans sit on [1,2) and [2,3).
		for (int i = 0; i < homeRedCards; i++) {
			ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
			spannableHomeName.setSpan(span, 1 + i, 2 + i, 0);
		}
		viewHolder.eventHomeName.setText(spannableHomeName);

		StringBuilder awayName = new StringBuilder(event.getAwayTeam().getName());
		int awayRedCards = 0;
		if(event.getNbAwayRedCards() != null) {
			awayRedCards = event.getNbAwayRedCards();
		}
		// Away padding mirrors the home side by appending spaces after the name.
		for (int i = 0; i < awayRedCards; i++) {
			awayName.append(" ");
		}
		if (awayRedCards > 0) {
			awayName.append(" ");
		}
		SpannableString spannableAwayName = new SpannableString(awayName.toString());

		// Spans are placed backwards from the second-to-last character. For "AB" with 2 cards
		// (length 5), i=0 covers [3,4) and i=1 covers [2,3), so the icons follow the name directly
		// and the final space stays plain.
		for (int i = 0; i < awayRedCards; i++) {
			ImageSpan span = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
			spannableAwayName.setSpan(span, awayName.length() - i - 2, awayName.length() - i - 1, 0);
		}

		viewHolder.eventAwayName.setText(spannableAwayName);


		// Slot 6 supplies the shown score, and both views keep a dash when it or the scores object
		// is missing.
		String homeScore = "-", awayScore = "-";
		IScores.Score scoreFT = null;
		if (event.getScores() != null) {
			scoreFT = event.getScores().getScore(6);
			if (scoreFT != null) {
				homeScore = String.valueOf(scoreFT.getHome());
				awayScore = String.valueOf(scoreFT.getAway());
			}
		}
		viewHolder.eventHomeScore.setText(homeScore);
		viewHolder.eventAwayScore.setText(awayScore);

		switch (event.getState()) {
			case RUNNING:
				// A running event gets the colorLive text colour, while a finished one gets
				// colorTextSecondary; this class never changes eventTimeContainer visibility.
				viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
				// Period 0 leaves the eventTime text as it was, and there is no elapsed-minute
				// fallback. Periods above 6 are also ignored.
				if (event.getPeriod() != 0) {
					switch (event.getPeriod()) {
						case 1:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context).concat("1"));
							break;
						case 2:
							viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
							break;
						case 3:
							viewHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context).concat("2"));
							break;
						case 4:
							viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));
							break;
						case 5:
							viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
							break;
						case 6:
							// Slot 5 takes precedence over slot 4 when choosing the end label, and
							// the FINISHED branch checks them in the same order.
							if (event.getScores() != null && event.getScores().getScore(5) != null){
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
							}else if(event.getScores() != null && event.getScores().getScore(4) != null) {
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
							}else{
								viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
							}
							break;
					}
				}
				break;
			case FINISHED:
				viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorTextSecondary));

				if (event.getScores() != null && event.getScores().getScore(5) != null) {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
				} else if(event.getScores() != null && event.getScores().getScore(4) != null) {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
				} else {
					viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
				}

				// A tie on slot 6 falls back to slot 5 to choose the highlighted side. getScores()
				// cannot be null at that point, because scoreFT is only set from it. If slot 5 is
				// absent or also tied, no name is highlighted.
				if (scoreFT != null) {
					if (scoreFT.getHome() > scoreFT.getAway()) {
						viewHolder.eventHomeName.setVisibility(View.GONE);
						viewHolder.eventHomeNameWin.setVisibility(View.VISIBLE);
						// The Win view receives the spannable built above, so it keeps the
						// red-card icons.
						viewHolder.eventHomeNameWin.setText(viewHolder.eventHomeName.getText());
					} else if (scoreFT.getHome() < scoreFT.getAway()) {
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
	 * Converts the resource text to a plain String so a digit can be concatenated; resource
	 * styling is dropped.
	 */
	private String setTexFromResources(int title, Context context) {
		return String.valueOf(context.getResources().getText(title));
	}
}
