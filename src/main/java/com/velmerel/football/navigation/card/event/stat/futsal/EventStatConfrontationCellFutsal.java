/*
 * Builds one head-to-head row for a futsal match. It inflates the confrontation layout, writes the
 * past match's date and competition, then fills team names and scores from the score returned by
 * getScores().getScore(6). Team names come from the current event, not the past one, and each side
 * is matched by team id. The winning side's name goes into a separate selected view while the
 * plain view is hidden; draws and missing scores show both plain views.
 */
package com.velmerel.football.Navigation.Card.Event.stat.futsal;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmerel.football.Navigation.Card.Event.stat.EventStatConfrontationCell;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventStatConfrontationCellFutsal extends EventStatConfrontationCell {

	private final TextView mCompetitionNameTV;
	private final TextView mHomeNameTV;
	/**
	 * Each side has a plain and a selected name view, and every branch below makes exactly one of
	 * each pair visible.
	 */
	private final TextView mHomeNameSelectedTV;
	private final TextView mHomeScoreTV;
	private final TextView mAwayNameTV;
	private final TextView mAwayNameSelectedTV;
	private final TextView mAwayScoreTV;
	private final View mSeparatorV;

	@SuppressWarnings("deprecation")
	public EventStatConfrontationCellFutsal(Context context, Event event, Event historicEvent, boolean lastCell) {
		super(context, historicEvent, lastCell);
		Tracker.log("EventStatConfrontationCellFutsal");
		// The views are looked up inside the inflated layout, so this inflate must run before the
		// findViewById calls.
		inflate(context, R.layout.event_detail_stat_confrontation_cell, this);
		mCompetitionNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
		mHomeNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
		mHomeNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
		mHomeScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
		mAwayNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
		mAwayNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
		mAwayScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
		mSeparatorV = findViewById(R.id.event_detail_stat_confrontation_cell_separator);

		// The pattern gives day, month and two-digit year separated by slashes, in the locale
		// chosen by the app's date language setting.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));
		// The resource receives the formatted date, then the competition name. Competition detail,
		// season and competition are read without checks, so the past match must carry all three.
		mCompetitionNameTV.setText(String.format(context.getString( R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION),
				format.format(historicEvent.getDateTime().toDate()),
				historicEvent.getCompetitionDetail().getSeason().getCompetition().getName()));

		// A null score goes to the last branch, which shows both names unhighlighted and leaves
		// both score views unset.
		IScores.Score score = historicEvent.getScores().getScore(6);

		if (score != null) {
			// Only a strict home win highlights the home name. In a 2–2 draw this test and the
			// away test below both fail, so neither side is highlighted.
			if (score.getHome() > score.getAway()) {
				mHomeNameSelectedTV.setVisibility(View.VISIBLE);
				mHomeNameTV.setVisibility(View.GONE);
				// When the past home team's id equals the current home team's id, the current home
				// name is used. Otherwise, including a null past home team, the current away team
				// is taken as the past home side.
				if (historicEvent.getHomeTeam() != null && historicEvent.getHomeTeam().getId() == event.getHomeTeam().getId()) {
					mHomeNameSelectedTV.setText(event.getHomeTeam().getName());
				} else {
					mHomeNameSelectedTV.setText(event.getAwayTeam().getName());
				}
			} else {
				mHomeNameSelectedTV.setVisibility(View.GONE);
				mHomeNameTV.setVisibility(View.VISIBLE);
				if (historicEvent.getHomeTeam() != null && historicEvent.getHomeTeam().getId() == event.getHomeTeam().getId()) {
					mHomeNameTV.setText(event.getHomeTeam().getName());
				} else {
					mHomeNameTV.setText(event.getAwayTeam().getName());
				}
			}

			// This mirrors the home column, so a 1–4 result highlights the away name.
			if (score.getAway() > score.getHome()) {
				mAwayNameSelectedTV.setVisibility(View.VISIBLE);
				mAwayNameTV.setVisibility(View.GONE);
				if (historicEvent.getAwayTeam() != null && historicEvent.getAwayTeam().getId() == event.getAwayTeam().getId()) {
					mAwayNameSelectedTV.setText(event.getAwayTeam().getName());
				} else {
					mAwayNameSelectedTV.setText(event.getHomeTeam().getName());
				}
			} else {
				mAwayNameSelectedTV.setVisibility(View.GONE);
				mAwayNameTV.setVisibility(View.VISIBLE);
				if (historicEvent.getAwayTeam() != null && historicEvent.getAwayTeam().getId() == event.getAwayTeam().getId()) {
					mAwayNameTV.setText(event.getAwayTeam().getName());
				} else {
					mAwayNameTV.setText(event.getHomeTeam().getName());
				}
			}

			mHomeScoreTV.setText(String.valueOf(score.getHome()));
			mAwayScoreTV.setText(String.valueOf(score.getAway()));
		} else {
			mHomeNameSelectedTV.setVisibility(View.GONE);
			mHomeNameTV.setVisibility(View.VISIBLE);
			if (historicEvent.getHomeTeam() != null && historicEvent.getHomeTeam().getId() == event.getHomeTeam().getId()) {
				mHomeNameTV.setText(event.getHomeTeam().getName());
			} else {
				mHomeNameTV.setText(event.getAwayTeam().getName());
			}

			mAwayNameSelectedTV.setVisibility(View.GONE);
			mAwayNameTV.setVisibility(View.VISIBLE);
			if (historicEvent.getAwayTeam() != null && historicEvent.getAwayTeam().getId() == event.getAwayTeam().getId()) {
				mAwayNameTV.setText(event.getAwayTeam().getName());
			} else {
				mAwayNameTV.setText(event.getHomeTeam().getName());
			}
		}

		// The final row hides its divider.
		if (lastCell) {
			mSeparatorV.setVisibility(View.GONE);
		}
	}
}
