/*
 * Builds one row of a basketball head-to-head list from a past meeting between the two teams of
 * the main event. It inflates the row layout, writes the meeting's date and competition name, and
 * then fills the home and away name slots. Each side has a plain and a highlighted name view,
 * chosen by comparing the two values of the meeting's score stored under key 7. Names are always
 * taken from the main event's teams, matched to each slot by team id. The separator is hidden on
 * request.
 */
package com.velmerel.football.Navigation.Card.Event.stat.basketball;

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

public class EventStatConfrontationCellBasketball extends EventStatConfrontationCell {

    private final TextView mCompetitionNameTV;
    private final TextView mHomeNameTV;
    /**
     * Highlighted counterpart of mHomeNameTV; every path through the constructor makes exactly one
     * of the two visible, and the same holds for the away pair.
     */
    private final TextView mHomeNameSelectedTV;
    private final TextView mHomeScoreTV;
    private final TextView mAwayNameTV;
    private final TextView mAwayNameSelectedTV;
    private final TextView mAwayScoreTV;
    private final View mSeparatorV;

    public EventStatConfrontationCellBasketball(Context context, Event mainEvent, Event confrontationEvent, boolean hideSeparator) {
        // The superclass also receives hideSeparator, but this constructor still hides its own
        // separator view at the end.
        super(context, confrontationEvent, hideSeparator);

        Tracker.log("EventStatConfrontationCellBasketball");

        // Inflation must come before the findViewById calls below, or they find nothing in this
        // view.
        inflate(context, R.layout.event_detail_stat_confrontation_cell, this);

        mCompetitionNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
        mHomeNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
        mHomeNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
        mHomeScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
        mAwayNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
        mAwayNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
        mAwayScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
        mSeparatorV = findViewById(R.id.event_detail_stat_confrontation_cell_separator);

        // Uses a two-digit year, in the locale given by the app's date language code.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // The format string gets the date first and the competition name second; this chain
        // requires the meeting to carry competition detail, season and competition.
        mCompetitionNameTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), dateFormatter.format(confrontationEvent.getDateTime().toDate()), confrontationEvent.getCompetitionDetail().getSeason().getCompetition().getName()));

        // When the meeting has no score under key 7, the else branch shows both names plain and
        // leaves the score views with their layout text.
        IScores.Score score = confrontationEvent.getScores().getScore(7);

        if (score != null) {

            // Strict comparison, so a tie such as 90-90 highlights neither side, while 80-75
            // highlights only home.
            if (score.getHome() > score.getAway()) {
                mHomeNameSelectedTV.setVisibility(VISIBLE);
                mHomeNameTV.setVisibility(GONE);
                // If the meeting's home team is the main event's home team, the main home name is
                // shown; otherwise, including a null home team, the main away name is. For
                // example, if the sides were swapped in that meeting, this slot shows the main
                // event's away team.
                if (confrontationEvent.getHomeTeam() != null && confrontationEvent.getHomeTeam().getId() == mainEvent.getHomeTeam().getId()) {
                    mHomeNameSelectedTV.setText(mainEvent.getHomeTeam().getName());
                } else {
                    mHomeNameSelectedTV.setText(mainEvent.getAwayTeam().getName());
                }
            } else {
                mHomeNameSelectedTV.setVisibility(GONE);
                mHomeNameTV.setVisibility(VISIBLE);
                if (confrontationEvent.getHomeTeam() != null && confrontationEvent.getHomeTeam().getId() == mainEvent.getHomeTeam().getId()) {
                    mHomeNameTV.setText(mainEvent.getHomeTeam().getName());
                } else {
                    mHomeNameTV.setText(mainEvent.getAwayTeam().getName());
                }
            }

            // Mirror of the home test: the away name is highlighted only when away scored strictly
            // more.
            if (score.getAway() > score.getHome()) {
                mAwayNameSelectedTV.setVisibility(VISIBLE);
                mAwayNameTV.setVisibility(GONE);
                // Same matching by id for the away slot, falling back to the main event's home
                // team name.
                if (confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == mainEvent.getAwayTeam().getId()) {
                    mAwayNameSelectedTV.setText(mainEvent.getAwayTeam().getName());
                } else {
                    mAwayNameSelectedTV.setText(mainEvent.getHomeTeam().getName());
                }
            } else {
                mAwayNameSelectedTV.setVisibility(GONE);
                mAwayNameTV.setVisibility(VISIBLE);
                if (confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == mainEvent.getAwayTeam().getId()) {
                    mAwayNameTV.setText(mainEvent.getAwayTeam().getName());
                } else {
                    mAwayNameTV.setText(mainEvent.getHomeTeam().getName());
                }
            }

            // Scores are written only in this branch, after the visibility choices above.
            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            mAwayScoreTV.setText(String.valueOf(score.getAway()));

        } else {
            // No score to compare, so neither side is highlighted; name resolution is the same as
            // in the scored branch.
            mHomeNameSelectedTV.setVisibility(GONE);
            mHomeNameTV.setVisibility(VISIBLE);
            if (confrontationEvent.getHomeTeam() != null && confrontationEvent.getHomeTeam().getId() == mainEvent.getHomeTeam().getId()) {
                mHomeNameTV.setText(mainEvent.getHomeTeam().getName());
            } else {
                mHomeNameTV.setText(mainEvent.getAwayTeam().getName());
            }
            mAwayNameSelectedTV.setVisibility(GONE);
            mAwayNameTV.setVisibility(VISIBLE);
            if (confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == mainEvent.getAwayTeam().getId()) {
                mAwayNameTV.setText(mainEvent.getAwayTeam().getName());
            } else {
                mAwayNameTV.setText(mainEvent.getHomeTeam().getName());
            }
        }

        // Only ever hides; when false, the separator keeps its layout visibility.
        if (hideSeparator) {
            mSeparatorV.setVisibility(GONE);
        }
    }
}
