/*
 * Builds one recent-form row for a badminton team: the final score or a withdrawal label, the two
 * side names with the given team on its own side, and a date line with the competition name when
 * one is known. The constructor fills the views once. The current id is compared with the home and
 * away ids to colour the score as a win, loss or draw for that side, while team decides the names
 * and the withdrawal colouring. getCompetitionName only writes the date line and is called by the
 * constructor after the event and team checks.
 */
package com.velmerel.football.Navigation.Card.Event.stat.badminton;

import android.annotation.SuppressLint;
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

/**
 * Event detail stat cell forme
 */
@SuppressLint("ViewConstructor")
public class EventStatFormeCellBadminton extends EventStatFormeCell {

    // WIDGETS
    private final LinearLayout mScoreHolder;
    private final TextView mHomeScoreTV;
    private final TextView mAwayScoreTV;
    private final TextView mHomeTeamTV;
    private final TextView mAwayTeamTV;
    private final TextView mDateTV;
    private final View mSeparatorV;
    private final TextView mAbandonTV;

    public EventStatFormeCellBadminton(final Context context, final Team team, final Event event, final boolean isLast, final int current) {
        super(context, team, event, isLast, current);
        Tracker.log("EventStatFormeCellBadminton");

        inflate(context, R.layout.event_detail_stat_forme_cell, this);

        mScoreHolder = (LinearLayout) this.findViewById(R.id.score_holder);
        mHomeScoreTV = (TextView) this.findViewById(R.id.event_list_event_cell_home_score);
        mAwayScoreTV = (TextView) this.findViewById(R.id.event_list_event_cell_away_score);
        mHomeTeamTV = (TextView) this.findViewById(R.id.event_detail_stat_forme_cell_home_team);
        mAwayTeamTV = (TextView) this.findViewById(R.id.event_detail_stat_forme_cell_away_team);
        mDateTV = (TextView) this.findViewById(R.id.event_detail_stat_forme_cell_date);
        mSeparatorV = this.findViewById(R.id.event_detail_stat_forme_cell_separator);
        mAbandonTV = (TextView) this.findViewById(R.id.tennis_abandon);

        // Two-digit day and month with a four-digit year, in the locale from
        // Parameters.getLanguageCodeForDate.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));
        // A missing scores object is treated like a missing final score, so the row shows the
        // withdrawal view.
        final IScores.Score finalScore = event.getScores() != null ? event.getScores().getScore(6) : null;

        // With a score, the withdrawal view is hidden and the score holder is shown. The
        // background then depends on which side's id equals current.
        if (finalScore != null) {
            mAbandonTV.setVisibility(GONE);
            mScoreHolder.setVisibility(VISIBLE);
            mHomeScoreTV.setText(String.valueOf(finalScore.getHome()));
            mAwayScoreTV.setText(String.valueOf(finalScore.getAway()));

            // Example: current is the away id and the score is 1–2. Home is lower, so the away
            // branch picks the win background. If current matches neither side, the holder keeps
            // its default background.
            if (event.getHomeTeam() != null && event.getHomeTeam().getId() == current) {
                if (finalScore.getHome() > finalScore.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else if (finalScore.getHome() < finalScore.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            } else if (event.getAwayTeam() != null && event.getAwayTeam().getId() == current) {
                if (finalScore.getHome() > finalScore.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else if (finalScore.getHome() < finalScore.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            }
        } else {
            // INVISIBLE keeps the space the score holder occupies, unlike GONE.
            mAbandonTV.setVisibility(VISIBLE);
            mScoreHolder.setVisibility(INVISIBLE);

            // ABORT_1 is judged from the home side: win when the home id equals team's id, loss
            // otherwise. ABORT_2 mirrors this from the away side. In any other state, the
            // withdrawal view is shown with the layout's text and background.
            if (event.getState() == Event.State.ABORT_1) {
                if (event.getHomeTeam() != null && event.getHomeTeam().getId() == team.getId()) {
                    Compat.setBackgroundDrawable(mAbandonTV, R.drawable.event_list_score_background_win);
                } else if (event.getHomeTeam() != null) {
                    Compat.setBackgroundDrawable(mAbandonTV, R.drawable.event_list_score_background_loose);
                }
                mAbandonTV.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));

            } else if (event.getState() == Event.State.ABORT_2) {
                if (event.getAwayTeam() != null && event.getAwayTeam().getId() == team.getId()) {
                    Compat.setBackgroundDrawable(mAbandonTV, R.drawable.event_list_score_background_win);
                } else if (event.getAwayTeam() != null) {
                    Compat.setBackgroundDrawable(mAbandonTV, R.drawable.event_list_score_background_loose);
                }
                mAbandonTV.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
            }
        }

        // Names and the date line are set only when both sides, the date and team are present;
        // otherwise the layout's text stays.
        if (event.getHomeTeam() != null && event.getAwayTeam() != null && event.getDate() != null && team != null) {

            // team always shows on its own side. When team is home, the opponent goes to the away
            // view. Otherwise team fills the away view and the home team's name fills the home
            // view.
            if (event.getHomeTeam().getId() == team.getId()) {
                mAwayTeamTV.setText(event.getAwayTeam().getName());
                mHomeTeamTV.setText(team.getName());

                if (event.getCompetitionDetail() != null) {
                    getCompetitionName(event, context, dateFormat);
                } else {
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(event.getDateTime().toDate())));
                }
            } else {
                mHomeTeamTV.setText(event.getHomeTeam().getName());
                mAwayTeamTV.setText(team.getName());

                if (event.getCompetitionDetail() != null) {
                    getCompetitionName(event, context, dateFormat);
                } else {
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(event.getDateTime().toDate())));
                }
            }
        }

        if (isLast) {
            mSeparatorV.setVisibility(GONE);
        }
    }

    /**
     * Appends the competition name with concat directly after the formatted date text, with
     * nothing added between them, so any separator must come from the string resource. The date
     * alone is shown when the season or competition is missing or the name is empty.
     */
    private void getCompetitionName(final Event event, final Context context, final SimpleDateFormat dateFormat) {
        final Season season = event.getCompetitionDetail().getSeason();
        if (season != null) {
            final Competition competition = season.getCompetition();
            if (competition != null && !TextUtils.isEmpty(competition.getName())) {
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(event.getDateTime().toDate())).concat(competition.getName()));
            } else {
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(event.getDateTime().toDate())));
            }
        } else {
            mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(event.getDateTime().toDate())));
        }
    }
}
