/*
 * Builds one row of a head-to-head list for a volleyball event. It inflates the row layout, writes
 * the past match's date and competition, then fills the home and away name and score slots from
 * score entry 7 of that match. Team names always come from the event being displayed, matched by
 * team id. Winner highlighting and scores come from the past match. The last row drops its
 * separator.
 */
package com.velmerel.football.Navigation.Card.Event.stat.volley;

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

/**
 * Each side has two name views, a plain one and a "selected" one. After construction exactly one
 * of each pair is visible, and the selected one marks a side with the strictly higher score.
 */
public class EventStatConfrontationCellVolley extends EventStatConfrontationCell {

    private final TextView mCompetitionNameTV;
    private final TextView
            mHomeNameTV,
            mHomeNameSelectedTV,
            mHomeScoreTV,
            mAwayNameTV,
            mAwayNameSelectedTV,
            mAwayScoreTV;
    private final View mSeparatorV;

    /**
     * eventDisplayed supplies the team names, while confrontationEvent supplies the date,
     * competition and score. isLast is also passed on to the base cell.
     */
    public EventStatConfrontationCellVolley(Context context, Event eventDisplayed, Event confrontationEvent, boolean isLast) {
        super(context, confrontationEvent, isLast);

        Tracker.log("EventStatConfrontationCellVolley");

        // Inflating with this as root attaches the layout to the cell, so every findViewById call
        // below must come after it.
        inflate(context, R.layout.event_detail_stat_confrontation_cell, this);

        mCompetitionNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
        mHomeNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
        mHomeNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
        mHomeScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
        mAwayNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
        mAwayNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
        mAwayScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
        mSeparatorV = findViewById(R.id.event_detail_stat_confrontation_cell_separator);

        // The year has two digits, so 5 March 2021 renders as 05/03/21. The locale comes from the
        // app's date language setting.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // The format string receives the date first and the competition name second. The
        // competition chain is read with no null checks.
        mCompetitionNameTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION),
                sdf.format(confrontationEvent.getDateTime().toDate()),
                confrontationEvent.getCompetitionDetail().getSeason().getCompetition().getName()));

        // With no entry, the else branch shows both names unhighlighted and leaves the score views
        // untouched.
        IScores.Score score = confrontationEvent.getScores().getScore(7);

        if(score != null){
            // A tie such as 2-2 fails both strict comparisons, so neither side is highlighted,
            // while 3-1 highlights only home.
            if(score.getHome() > score.getAway()){
                mHomeNameSelectedTV.setVisibility(VISIBLE);
                mHomeNameTV.setVisibility(GONE);
                // If the past match's home team has the displayed home team's id, the displayed
                // home name is used. Otherwise the teams are taken as swapped and the displayed
                // away name is shown, which is also the result when the past match has no home
                // team.
                if(confrontationEvent.getHomeTeam() != null && confrontationEvent.getHomeTeam().getId() == eventDisplayed.getHomeTeam().getId()) {
                    mHomeNameSelectedTV.setText(eventDisplayed.getHomeTeam().getName());
                } else {
                    mHomeNameSelectedTV.setText(eventDisplayed.getAwayTeam().getName());
                }
            } else {
                mHomeNameSelectedTV.setVisibility(GONE);
                mHomeNameTV.setVisibility(VISIBLE);
                if (confrontationEvent.getHomeTeam() != null && confrontationEvent.getHomeTeam().getId() == eventDisplayed.getHomeTeam().getId()) {
                    mHomeNameTV.setText(eventDisplayed.getHomeTeam().getName());
                } else {
                    mHomeNameTV.setText(eventDisplayed.getAwayTeam().getName());
                }
            }
            // This is checked independently of the home block, with the same strict rule mirrored
            // for the away side.
            if(score.getAway() > score.getHome()){
                mAwayNameSelectedTV.setVisibility(VISIBLE);
                mAwayNameTV.setVisibility(GONE);
                if(confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == eventDisplayed.getAwayTeam().getId()) {
                    mAwayNameSelectedTV.setText(eventDisplayed.getAwayTeam().getName());
                } else {
                    mAwayNameSelectedTV.setText(eventDisplayed.getHomeTeam().getName());
                }
            } else {
                mAwayNameSelectedTV.setVisibility(GONE);
                mAwayNameTV.setVisibility(VISIBLE);
                if(confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == eventDisplayed.getAwayTeam().getId()) {
                    mAwayNameTV.setText(eventDisplayed.getAwayTeam().getName());
                } else {
                    mAwayNameTV.setText(eventDisplayed.getHomeTeam().getName());
                }
            }


            // String.valueOf keeps setText from taking the number as a string resource id.
            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            mAwayScoreTV.setText(String.valueOf(score.getAway()));
        } else {
            mHomeNameSelectedTV.setVisibility(GONE);
            mHomeNameTV.setVisibility(VISIBLE);
            if(confrontationEvent.getHomeTeam() != null &&confrontationEvent.getHomeTeam().getId() == eventDisplayed.getHomeTeam().getId()){
                mHomeNameTV.setText(eventDisplayed.getHomeTeam().getName());
            } else {
                mHomeNameTV.setText(eventDisplayed.getAwayTeam().getName());
            }
            mAwayNameSelectedTV.setVisibility(GONE);
            mAwayNameTV.setVisibility(VISIBLE);
            if(confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == eventDisplayed.getAwayTeam().getId()){
                mAwayNameTV.setText(eventDisplayed.getAwayTeam().getName());
            } else {
                mAwayNameTV.setText(eventDisplayed.getHomeTeam().getName());
            }
        }

        // This only hides the separator, so a row that is not last keeps the layout's default
        // visibility.
        if(isLast) {
            mSeparatorV.setVisibility(View.GONE);
        }
    }
}
