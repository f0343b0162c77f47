/*
 * Builds one row of a team's recent-form list for a basketball event. It shows the two values of
 * the score stored under key 7 and tints their holder as win, loss or draw, as seen by the team
 * whose id is teamId. It then writes both team names, with cellTeam on the side it played, plus a
 * date line that may carry the competition name. The private helper getCompetitionName writes that
 * date line.
 */
package com.velmerel.football.Navigation.Card.Event.stat.basketball;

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

public class EventStatFormeCellBasketball extends EventStatFormeCell {

    private final LinearLayout mScoreHolder;
    private final TextView mHomeScoreTV;
    private final TextView mAwayScoreTV;
    private final TextView mHomeTeamTV;
    private final TextView mAwayTeamTV;
    private final TextView mDateTV;
    private final View mSeparatorV;

    public EventStatFormeCellBasketball(Context context, Team cellTeam, Event event, boolean hideSeparator, int teamId) {
        super(context, cellTeam, event, hideSeparator, teamId);

        Tracker.log("EventStatFormeCellBasketball");

        inflate(context, R.layout.event_detail_stat_forme_cell, this);

        mScoreHolder = (LinearLayout) findViewById(R.id.score_holder);
        mHomeScoreTV = (TextView) findViewById(R.id.event_list_event_cell_home_score);
        mAwayScoreTV = (TextView) findViewById(R.id.event_list_event_cell_away_score);
        mHomeTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_home_team);
        mAwayTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_away_team);
        mDateTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_date);
        mSeparatorV = findViewById(R.id.event_detail_stat_forme_cell_separator);

        // Four-digit year, in the app's date language locale.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // Guards against a missing score set as well as a missing entry under key 7.
        IScores.Score score = event.getScores() != null ? event.getScores().getScore(7) : null;

        // Without a score, the score texts and the holder background keep their layout defaults.
        if (score != null) {
            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            mAwayScoreTV.setText(String.valueOf(score.getAway()));

            if (event.getHomeTeam() == null) {
                // Without a home team the side is unknown, so the background keeps its layout default.
            } else if (event.getHomeTeam().getId() == teamId) {
                // Judged from the home side: with teamId at home, 88-80 gives the win background
                // and 80-88 the loss background.
                if (score.getHome() > score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else if (score.getHome() < score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            } else {
                // teamId is treated as the away side here, so the outcomes are inverted: 88-80
                // gives the loss background and 80-88 the win background. Equal scores are a draw
                // on both paths.
                if (score.getHome() > score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else if (score.getHome() < score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            }
        }

        // Names and date are written only when all four values are present; otherwise those views
        // stay as inflated. Note that sides here are decided by cellTeam, while the colour above
        // is decided by teamId.
        if (event.getHomeTeam() != null && event.getAwayTeam() != null && event.getDate() != null && cellTeam != null) {
            // cellTeam is at home, so its own name goes in the home slot and the opponent's name
            // is read from the event.
            if (event.getHomeTeam().getId() == cellTeam.getId()) {

                mAwayTeamTV.setText(event.getAwayTeam().getName());
                mHomeTeamTV.setText(cellTeam.getName());

                // With competition detail, the helper writes the date and, when it can, the
                // competition name; without it, only the date is written.
                if (event.getCompetitionDetail() != null) {
                    getCompetitionName(event, context, dateFormatter);
                } else {
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormatter.format(event.getDateTime().toDate())));
                }
            } else {
                // cellTeam is placed in the away slot whenever it is not the home team, without
                // checking that it matches the event's away team.
                mHomeTeamTV.setText(event.getHomeTeam().getName());
                mAwayTeamTV.setText(cellTeam.getName());

                if (event.getCompetitionDetail() != null) {
                    getCompetitionName(event, context, dateFormatter);
                } else {
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormatter.format(event.getDateTime().toDate())));
                }
            }
        }

        // Only hides; when false, the separator keeps its layout visibility.
        if (hideSeparator) {
            mSeparatorV.setVisibility(GONE);
        }
    }

    /**
     * Despite the name, this returns nothing and writes mDateTV. It appends the competition name
     * directly after the formatted date, so any spacing between them must come from the format
     * string. It falls back to the date alone when the season, the competition or its name is
     * missing or empty.
     */
    private void getCompetitionName(Event event, Context context, SimpleDateFormat dateFormatter) {

        Season currentSeason = event.getCompetitionDetail().getSeason();

        if (currentSeason != null) {
            Competition currentCompetition = currentSeason.getCompetition();

            if (currentCompetition != null && !TextUtils.isEmpty(currentCompetition.getName())) {
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormatter.format(event.getDateTime().toDate())).concat(currentCompetition.getName()));

            } else {
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormatter.format(event.getDateTime().toDate())));
            }
        } else {
            mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormatter.format(event.getDateTime().toDate())));
        }
    }
}
