/*
 * Builds one row of the head-to-head list, showing a past meeting between the current match's two
 * sides. The competition line gets the meeting's date and competition name. The score stored under
 * 6 decides which side name is shown in its highlighted view. Names are always taken from the
 * current event, matched to the meeting's home and away slots by team id. The row's separator is
 * hidden for the last row.
 */
package com.velmerel.football.Navigation.Card.Event.stat.tennis;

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

public class EventStatConfrontationCellTennis extends EventStatConfrontationCell {
    private final TextView mCompetitionNameTV;
    private final TextView mHomeNameTV;
    private final TextView mHomeNameSelectedTV;
    private final TextView mHomeScoreTV;
    private final TextView mAwayNameTV;
    private final TextView mAwayNameSelectedTV;
    private final TextView mAwayScoreTV;
    private final View     mSeparatorV;

    /**
     * The event argument is the current match and is only used for names; confrontation is the
     * past meeting and is the one handed to the superclass.
     */
    public EventStatConfrontationCellTennis(Context context, Event event, Event confrontation, boolean last) {
        super(context, confrontation, last);

        Tracker.log("EventStatConfrontationCellTennis");

        inflate(context, R.layout.event_detail_stat_confrontation_cell, this);

        this.mCompetitionNameTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
        this.mHomeNameTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
        this.mHomeNameSelectedTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
        this.mHomeScoreTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
        this.mAwayNameTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
        this.mAwayNameSelectedTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
        this.mAwayScoreTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
        this.mSeparatorV = this.findViewById(R.id.event_detail_stat_confrontation_cell_separator);
        // Two-digit-year pattern, localised with the app's date language code; it is only used for
        // the competition line.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // Every link of the chain must be non-null before the line is filled; otherwise the view
        // keeps whatever text the layout gives it.
        if (confrontation.getCompetitionDetail() != null && confrontation.getCompetitionDetail().getSeason() != null && confrontation.getCompetitionDetail().getSeason().getCompetition() != null) {
            this.mCompetitionNameTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), dateFormat.format(confrontation.getDateTime().toDate()), confrontation.getCompetitionDetail().getSeason().getCompetition().getName()));
        }

        IScores.Score score = null;

        if (confrontation.getScores() != null) {
            // The entry under 6 is the only score read; if scores or that entry are absent, score
            // stays null and the no-score branch at the end runs.
            score = confrontation.getScores().getScore(6);
        }

        if (score != null) {
            // Strictly greater only, so a tie leaves both sides in their plain views; e.g. 2-1
            // highlights home and shows away plain.
            if (score.getHome() > score.getAway()) {
                this.mHomeNameSelectedTV.setVisibility(VISIBLE);
                this.mHomeNameTV.setVisibility(GONE);
                // The meeting's home slot may hold either side of the current match: if its id
                // matches the current home team, that name is shown, otherwise the current away
                // name is used, including when the meeting's home team is null.
                if (confrontation.getHomeTeam() != null && confrontation.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                    this.mHomeNameSelectedTV.setText(event.getHomeTeam().getName());
                }
                else
                {
                    this.mHomeNameSelectedTV.setText(event.getAwayTeam().getName());
                }
            } else {
                this.mHomeNameSelectedTV.setVisibility(GONE);
                this.mHomeNameTV.setVisibility(VISIBLE);
                if (confrontation.getHomeTeam() != null && confrontation.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                    this.mHomeNameTV.setText(event.getHomeTeam().getName());
                }
                else
                {
                    this.mHomeNameTV.setText(event.getAwayTeam().getName());
                }
            }

            // Mirrors the home check from the away side, so at most one of the two highlighted
            // views is visible.
            if (score.getAway() > score.getHome()) {
                this.mAwayNameSelectedTV.setVisibility(VISIBLE);
                this.mAwayNameTV.setVisibility(GONE);
                // Same id matching as for home: a mismatch or a null away team shows the current
                // home team's name.
                if (confrontation.getAwayTeam() != null && confrontation.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                    this.mAwayNameSelectedTV.setText(event.getAwayTeam().getName());
                }
                else
                {
                    this.mAwayNameSelectedTV.setText(event.getHomeTeam().getName());
                }
            } else {
                this.mAwayNameSelectedTV.setVisibility(GONE);
                this.mAwayNameTV.setVisibility(VISIBLE);
                if (confrontation.getAwayTeam() != null && confrontation.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                    this.mAwayNameTV.setText(event.getAwayTeam().getName());
                }
                else
                {
                    this.mAwayNameTV.setText(event.getHomeTeam().getName());
                }
            }

            // Scores are written as plain numbers only when a score exists; the no-score branch
            // leaves the score views untouched.
            this.mHomeScoreTV.setText(String.valueOf(score.getHome()));
            this.mAwayScoreTV.setText(String.valueOf(score.getAway()));
        } else {
            // Without a score neither side is highlighted, but names are still resolved with the
            // same id matching.
            this.mHomeNameSelectedTV.setVisibility(GONE);
            this.mHomeNameTV.setVisibility(VISIBLE);
            if (confrontation.getHomeTeam() != null && confrontation.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                this.mHomeNameTV.setText(event.getHomeTeam().getName());
            }
            else
            {
                this.mHomeNameTV.setText(event.getAwayTeam().getName());
            }
            this.mAwayNameSelectedTV.setVisibility(GONE);
            this.mAwayNameTV.setVisibility(VISIBLE);
            if (confrontation.getAwayTeam() != null && confrontation.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                this.mAwayNameTV.setText(event.getAwayTeam().getName());
            }
            else
            {
                this.mAwayNameTV.setText(event.getHomeTeam().getName());
            }
        }

        // Hides the divider under the final row of the list.
        if (last) {
            this.mSeparatorV.setVisibility(GONE);
        }
    }
}
