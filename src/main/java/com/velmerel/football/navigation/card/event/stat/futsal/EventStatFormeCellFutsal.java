/*
 * Builds one row of a team's recent-form list for a futsal match. It inflates the form layout,
 * shows both scores from getScores().getScore(6), and colours the score holder with a win, loss or
 * draw background. It then labels the two teams and writes the date line. That line is the
 * formatted date, with the competition name appended when competition detail, season and a
 * non-empty competition name all exist; getCompetitionName builds it. The final row hides its
 * separator.
 */
package com.velmerel.football.Navigation.Card.Event.stat.futsal;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.Navigation.Card.Event.stat.EventStatFormeCell;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.Models.Team;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventStatFormeCellFutsal extends EventStatFormeCell {
	private final LinearLayout mScoreHolder;
	private final TextView mHomeScoreTV;
	private final TextView mAwayScoreTV;
	private final TextView mHomeTeamTV;
	private final TextView mAwayTeamTV;
	private final TextView mDateTV;
	private final View mSeparatorV;

	@SuppressWarnings("deprecation")
	public EventStatFormeCellFutsal(Context context, Team team, Event event, boolean lastCell, int index) {
		super(context, team, event, lastCell, index);
		Tracker.log("EventStatFormeCellFutsal");
		inflate(context, R.layout.event_detail_stat_forme_cell, this);
		mScoreHolder = (LinearLayout) findViewById(R.id.score_holder);
		mHomeScoreTV = (TextView) findViewById(R.id.event_list_event_cell_home_score);
		mAwayScoreTV = (TextView) findViewById(R.id.event_list_event_cell_away_score);
		mHomeTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_home_team);
		mAwayTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_away_team);
		mDateTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_date);
		mSeparatorV = findViewById(R.id.event_detail_stat_forme_cell_separator);

		// This pattern uses four-digit years, unlike the two-digit pattern in the confrontation
		// row.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));
		// A missing scores object and a missing score both leave the score texts and background
		// untouched.
		IScores.Score score = event.getScores() != null ? event.getScores().getScore(6) : null;

		if (score != null) {
			mHomeScoreTV.setText(String.valueOf(score.getHome()));
			mAwayScoreTV.setText(String.valueOf(score.getAway()));
			// This compares the home team's id with index, not with team. Win and loss are read
			// from the home side when they match, and mirrored otherwise; with no home team no
			// background is set.
			if (event.getHomeTeam() != null && event.getHomeTeam().getId() == index) {
				if (score.getHome() > score.getAway()) {
					Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
				} else if (score.getHome() < score.getAway()) {
					Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
				} else {
					Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
				}
			} else if (event.getHomeTeam() != null) {
				if (score.getHome() > score.getAway()) {
					Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
				} else if (score.getHome() < score.getAway()) {
					Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
				} else {
					Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
				}
			}
		}

		// Team labels and the date line are set only when both teams, the date and team are
		// present; otherwise these views keep their layout contents.
		if (event.getHomeTeam() != null && event.getAwayTeam() != null && event.getDate() != null && team != null) {
			// The given team keeps its own name on the side it played, and the opponent's name is
			// read from the event.
			if (event.getHomeTeam().getId() == team.getId()) {
				mAwayTeamTV.setText(event.getAwayTeam().getName());
				mHomeTeamTV.setText(team.getName());
				if (event.getCompetitionDetail() != null) {
					getCompetitionName(event, context, format);
				} else {
					// With no competition detail, only the date is shown.
					mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), format.format(event.getDateTime().toDate())));
				}
			} else {
				mHomeTeamTV.setText(event.getHomeTeam().getName());
				mAwayTeamTV.setText(team.getName());
				if (event.getCompetitionDetail() != null) {
					getCompetitionName(event, context, format);
				} else {
					mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), format.format(event.getDateTime().toDate())));
				}
			}
		}

		if (lastCell) {
			mSeparatorV.setVisibility(View.GONE);
		}
	}

	/**
	 * It returns nothing and writes the date line itself. A null season, null competition or empty
	 * name each fall back to the plain date text.
	 */
	private void getCompetitionName(Event event, Context context, SimpleDateFormat format) {
		Season season = event.getCompetitionDetail().getSeason();
		if (season != null) {
			Competition competition = season.getCompetition();
			if (competition != null && !TextUtils.isEmpty(competition.getName())) {
				// The name is concatenated directly after the formatted string, so any separator
				// must come from the string resource.
				mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), format.format(event.getDateTime().toDate()))
						.concat(competition.getName()));
			} else {
				mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), format.format(event.getDateTime().toDate())));
			}
		} else {
			mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), format.format(event.getDateTime().toDate())));
		}
	}
}
