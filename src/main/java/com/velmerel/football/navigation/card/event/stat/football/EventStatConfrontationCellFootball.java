/*
 * Builds one row of the head-to-head list, showing a past meeting between the two teams of the
 * match on screen. The constructor inflates the row layout, binds its views and fills them at
 * once, so the row is complete when it is created and keeps no other state. The date and
 * competition come from the past meeting. The score and team ids also come from the past meeting.
 * Team names are taken from the current match and chosen by matching team ids. The side with the
 * strictly higher score is highlighted by swapping in its "selected" name view.
 */
package com.velmerel.football.Navigation.Card.Event.stat.football;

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

public class EventStatConfrontationCellFootball extends EventStatConfrontationCell {

    private final TextView mCompetitionNameTV;

    /**
     * Each side has a plain name view and a selected one. Every branch below sets both
     * visibilities, so exactly one view of each pair is visible once construction ends.
     */
    private final TextView mHomeNameTV;
    private final TextView mHomeNameSelectedTV;
    private final TextView mHomeScoreTV;

    private final TextView mAwayNameTV;
    private final TextView mAwayNameSelectedTV;
    private final TextView mAwayScoreTV;

    private final View mSeparatorV;

    /**
     * event is the match being viewed and supplies the displayed names; confrontationEvent is the
     * past meeting and supplies date, competition, score and the team ids used for matching.
     */
    public EventStatConfrontationCellFootball(Context context, Event event, Event confrontationEvent, boolean isLast) {
        super(context, confrontationEvent, isLast);
        Tracker.log("EventStatConfrontationCellFootball");

        inflate(context, R.layout.event_detail_stat_confrontation_cell, this);
        this.mCompetitionNameTV = ((TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_competition_name));

        this.mHomeNameTV = ((TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_home_name));
        this.mHomeNameSelectedTV = ((TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected));
        this.mHomeScoreTV = ((TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_home_score));

        this.mAwayNameTV = ((TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_away_name));
        this.mAwayNameSelectedTV = ((TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected));
        this.mAwayScoreTV = ((TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_away_score));

        this.mSeparatorV = this.findViewById(R.id.event_detail_stat_confrontation_cell_separator);
        // Two-digit year pattern, in a locale built from the language code that Parameters gives
        // for dates.
        final SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));
        // The format resource receives the formatted date as its first argument and the
        // competition name as its second.
        this.mCompetitionNameTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), sdfs.format(confrontationEvent.getDateTime().toDate()), confrontationEvent.getCompetitionDetail().getSeason().getCompetition().getName()));
        // score period 7
        final IScores.Score score = confrontationEvent.getScores().getScore(7);
        if (score != null) {
            // The comparisons are strict, so a draw such as 1-1 fails both this test and the away
            // test below, and neither side is highlighted.
            if (score.getHome() > score.getAway()) {
                this.mHomeNameSelectedTV.setVisibility(View.VISIBLE);
                this.mHomeNameTV.setVisibility(View.GONE);
                // If the past meeting's home team has the current home team's id, the sides line
                // up and the current home name is used. Otherwise the current away name is used,
                // and this includes a null home team. Example: current A vs B, past meeting B vs
                // A: ids differ, so the home slot shows B's name via event.getAwayTeam().
                if (confrontationEvent.getHomeTeam()!= null && confrontationEvent.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                    this.mHomeNameSelectedTV.setText(event.getHomeTeam().getName());
                } else {
                    this.mHomeNameSelectedTV.setText(event.getAwayTeam().getName());
                }
            } else {
                this.mHomeNameSelectedTV.setVisibility(View.GONE);
                this.mHomeNameTV.setVisibility(View.VISIBLE);
                if (confrontationEvent.getHomeTeam()!= null && confrontationEvent.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                    this.mHomeNameTV.setText(event.getHomeTeam().getName());
                } else {
                    this.mHomeNameTV.setText(event.getAwayTeam().getName());
                }
            }
            if (score.getAway() > score.getHome()) {
                this.mAwayNameSelectedTV.setVisibility(View.VISIBLE);
                this.mAwayNameTV.setVisibility(View.GONE);
                // Mirror of the home mapping: a matching away id gives the current away name,
                // otherwise the current home name.
                if (confrontationEvent.getAwayTeam()!= null && confrontationEvent.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                    this.mAwayNameSelectedTV.setText(event.getAwayTeam().getName());
                } else {
                    this.mAwayNameSelectedTV.setText(event.getHomeTeam().getName());
                }
            } else {
                this.mAwayNameSelectedTV.setVisibility(View.GONE);
                this.mAwayNameTV.setVisibility(View.VISIBLE);
                if (confrontationEvent.getAwayTeam()!= null && confrontationEvent.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                    this.mAwayNameTV.setText(event.getAwayTeam().getName());
                } else {
                    this.mAwayNameTV.setText(event.getHomeTeam().getName());
                }
            }
            // Score texts are written only here, so when no score exists the score views keep
            // whatever text the layout gives them.
            this.mHomeScoreTV.setText(String.valueOf(score.getHome()));
            this.mAwayScoreTV.setText(String.valueOf(score.getAway()));
        } else {
            // With no score, both sides use plain name views with the same id-based name mapping.
            this.mHomeNameSelectedTV.setVisibility(View.GONE);
            this.mHomeNameTV.setVisibility(View.VISIBLE);
            if (confrontationEvent.getHomeTeam()!= null && confrontationEvent.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                this.mHomeNameTV.setText(event.getHomeTeam().getName());
            } else {
                this.mHomeNameTV.setText(event.getAwayTeam().getName());
            }
            this.mAwayNameSelectedTV.setVisibility(View.GONE);
            this.mAwayNameTV.setVisibility(View.VISIBLE);
            if (confrontationEvent.getAwayTeam()!= null && confrontationEvent.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                this.mAwayNameTV.setText(event.getAwayTeam().getName());
            } else {
                this.mAwayNameTV.setText(event.getHomeTeam().getName());
            }
        }
        // Only the last row hides its separator; other rows keep the layout's visibility.
        if (isLast) {
            this.mSeparatorV.setVisibility(View.GONE);
        }
    }
}
