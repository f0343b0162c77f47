/*
 * Builds the soccer rows of a results list and fills in each match row's time label and score.
 * onCreateViewHolder picks a layout from the view type and, for competition and event rows, nests
 * an inner cell inside a top, middle or bottom card frame. It passes the view type on to
 * ViewHolderSoccer, which looks up score views only for event rows. bindEvent lets the parent bind
 * the row first, then sets the time text by match state. Live rows get a running minute from the
 * period start, and finished rows get an end label with the winner in bold. Scores come from score
 * slot 6, or "-" when absent.
 */
package com.velmerel.football.Navigation.Menu.Result.eventList;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Date;

public class ResultEventListAdapterSoccer extends ResultEventListAdapter
{
	// ------------------------------------------------------------------------
	// CONSTRUCTOR
	// ------------------------------------------------------------------------

	public ResultEventListAdapterSoccer(Context context)
	{
		super(context);

		Tracker.log("ResultEventListAdapterSoccer");
	}

	/**
	 * Types 1 to 3 share one pattern: an outer card layout supplies the frame, and the inner cell
	 * is inflated with attachToRoot false, then added to that frame's card_cell_container. Types
	 * 4, 5 and 7 are inflated directly into the parent.
	 */
	@Override public ResultEventListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = null;
		switch (viewType) {
			// competition header
			case 1:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
				ViewGroup viewReferenceTop = (FrameLayout) v.findViewById(R.id.card_cell_container);
				viewReferenceTop.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_competition_cell, viewReferenceTop, false));
				break;

			// event
			case 2:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
				ViewGroup viewReferenceMiddle = (FrameLayout) v.findViewById(R.id.card_cell_container);
				viewReferenceMiddle.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_event_cell, viewReferenceMiddle, false));
				break;

			// last event of a competition, with ranking button
			case 3:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
				ViewGroup viewReferenceBottom = (FrameLayout) v.findViewById(R.id.card_cell_container);
				// Type 3 is an event cell plus a ranking button, which is placed in the separate
				// button_holder frame of the bottom card rather than next to the event cell.
				ViewGroup buttonHolder = (FrameLayout) v.findViewById(R.id.button_holder);
				viewReferenceBottom.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_event_cell, viewReferenceBottom, false));
				buttonHolder.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.ranking_button, viewReferenceBottom, false));
				break;

			// ad
			case 4:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
				break;

			// empty
			case 5:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
				break;

			// bookmakers ad
			case 7:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
				break;
		}

		// The view type goes into the holder so it only looks up views that the inflated layout
		// actually contains.
		return new ViewHolderSoccer(v, viewType);
	}

	@Override protected void bindEvent(ResultEventListAdapter.ViewHolder holder, final Event event, CompetitionDetail competitionDetail) {
		// The parent binds first, so every setting below on shared views such as eventTime
		// replaces whatever the parent put there.
		super.bindEvent(holder, event, competitionDetail);

		// The cast holds because onCreateViewHolder in this adapter only ever creates
		// ViewHolderSoccer instances.
		ViewHolderSoccer viewHolderSoccer = (ViewHolderSoccer)holder;

		final Context context = holder.itemView.getContext();

		// textView settings
		switch (event.getState())
		{
			// live
			case RUNNING:
				// Live rows show the clock and live indicator and hide the postponed label; the
				// indicator is hidden again further down once a period passes its normal length.
				holder.eventTime.setVisibility(View.VISIBLE);
				holder.postponedMatch.setVisibility(View.GONE);
				holder.indicatorLive.setVisibility(View.VISIBLE);

				holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

				// A running minute is computed only when both the period and its start date are
				// known; otherwise fixed default minutes are shown.
				if (event.getPeriod() != null && event.getDatePeriod() != null) {
					long datetime = new Date().getTime();
					switch (event.getPeriod()) {
						case 1:

							// Elapsed milliseconds since the period start become seconds, get
							// Parameters.getOffsetGMT() added as seconds, then integer-divide by
							// 60. Example: start 20:00:00, now 20:23:30, offset 0 gives 1410 s, so
							// minute 23.
							int minute = (int)(((datetime - event.getDateTimePeriod().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60);

							// From minute 45 on, the first half shows "45+" in the extraTime color
							// instead of a growing count.
							if (minute >= 45) {
								holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));
								holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 45) + "+");
								holder.indicatorLive.setVisibility(View.GONE);
							} else {
								holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
								holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minute));
							}
							break;

						// Period 2 shows the half-time label with no clock.
						case 2:

							holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
							break;

						case 3:

							// Period 3 is timed from its own start, so the shown minute is 45 plus
							// the elapsed time. For example, 12 minutes elapsed shows 57, and 45
							// or more shows "90+".
							int minuteExtra = (int)(((datetime - event.getDateTimePeriod().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60);

							if (minuteExtra >= 45) {

								holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));
								holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90) + "+");
								holder.indicatorLive.setVisibility(View.GONE);

							} else {

								holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
								holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 45 + minuteExtra));
							}
							break;

						case 4:

							// Period 4 adds elapsed minutes to 90 and stops counting at 30. For
							// example, 20 minutes shows 110, and 30 or more shows "120+".
							int minuteExtraSecond = (int)(((datetime - event.getDateTimePeriod().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60);

							if (minuteExtraSecond >= 30) {
								holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));
								holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 120) + "+");
								holder.indicatorLive.setVisibility(View.GONE);
							} else {
								holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
								holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90 + minuteExtraSecond));
							}
							break;

						case 5:

							holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
							break;

						case 6:

							// Period 6 picks the end label from which score slots exist. Slot 5
							// present gives the end-after-penalties text, otherwise slot 4 gives
							// the end-after-extra-time text, otherwise the plain end text.
							if (event.getScores().getScore(5) != null) {
								holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
							} else if (event.getScores().getScore(4) != null) {
								holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
							} else {
								holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
							}
							break;
					}
				} else {

					// duration default
					if (event.getPeriod() != null && event.getPeriod() != 0) {
						switch (event.getPeriod()) {
							case 1:

								holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 45));
								break;

							case 2:

								holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
								break;

							case 3:

								holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
								break;

							case 4:

								holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
								break;

							case 5:

								holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
								break;

							case 6:

								if (event.getScores().getScore(5) != null) {
									holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
								} else if (event.getScores().getScore(4) != null) {
									holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
								} else {
									holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
								}
								break;
						}
					} else {
						holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
					}
				}
				break;

			case FINISHED:

				// Finished rows use the secondary text color and the same slot 5 / slot 4 / plain
				// rule for the end label, with a null check on the scores.
				holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
				if (event.getScores() != null && event.getScores().getScore(5) != null) {
					holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
				} else if (event.getScores() != null && event.getScores().getScore(4) != null) {
					holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
				} else {
					holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
				}

				// Slot 6 is the same score the score fields show below, so the bolded winner
				// matches the displayed result.
				IScores.Score score = event.getScores() != null? event.getScores().getScore(6) : null;

				// winner name in bold, penalties decide a draw
				if (score != null) {
					// The higher slot 6 total bolds that side's name. Equal totals are decided by
					// the penalty score in slot 5, and a level or missing penalty score bolds
					// neither name. The typeface is loaded from the Roboto-Bold.ttf asset on every
					// bind.
					if (score.getHome() > score.getAway()) {
						holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
					} else if (score.getHome() < score.getAway()) {
						holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
					} else {
						if (event.getScores().getScore(5) != null) {

							IScores.Score scorePenalty = event.getScores().getScore(5);
							if (scorePenalty.getHome() > scorePenalty.getAway()) {
								holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
							} else if (scorePenalty.getHome() < scorePenalty.getAway()) {
								holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
							}
						}
					}
				}
				break;
		}

		// score textView settings
		String homeScore = "-";
		String awayScore = "-";

		IScores.Scores eventScore = event.getScores();

		if (eventScore != null) {
			IScores.Score currentScore = event.getScores() != null? event.getScores().getScore(6) : null;
			if (currentScore != null) {
				homeScore = String.valueOf(currentScore.getHome());
				awayScore = String.valueOf(currentScore.getAway());
			}
		}

		viewHolderSoccer.eventHomeScore.setText(homeScore);
		viewHolderSoccer.eventAwayScore.setText(awayScore);
		// Every bind clears the background and resets the score color, so a recycled holder does
		// not keep styling from the row it showed before.
		viewHolderSoccer.eventHomeScore.setBackgroundResource(0);
		viewHolderSoccer.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
		viewHolderSoccer.eventAwayScore.setBackgroundResource(0);
		viewHolderSoccer.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
	}

	/**
	 * Adds the two score fields to the base holder. They stay null for any view type other than 2
	 * and 3, so bindEvent, which writes to them unconditionally, needs an event-row holder.
	 */
	static class ViewHolderSoccer extends ResultEventListAdapter.ViewHolder {
		TextView eventHomeScore;
		TextView eventAwayScore;

		ViewHolderSoccer(final View itemView, int viewType) {
			super(itemView, viewType);

			// only event cells have score views
			if (viewType == 2 || viewType == 3) {
				eventHomeScore 	= (TextView) itemView.findViewById(R.id.event_list_event_cell_home_score);
				eventAwayScore 	= (TextView) itemView.findViewById(R.id.event_list_event_cell_away_score);
			}
		}
	}
}
