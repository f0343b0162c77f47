/*
 * Builds one head-to-head row for a badminton event: a competition and date line, the two side
 * names and the final score, with the winning name moved into a separate "selected" view. The
 * constructor fills the views once, after the superclass has received the confrontation and
 * isLast. Names come from the current event, not from the confrontation, and are matched by team
 * id. Each side of the past match is therefore labelled with the current event's name for that
 * team.
 */
package com.velmerel.football.Navigation.Card.Event.stat.badminton;

import android.annotation.SuppressLint;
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
 * Event detail stat cell confrontation
 */
@SuppressLint("ViewConstructor")
public class EventStatConfrontationCellBadminton extends EventStatConfrontationCell {

    // WIDGETS
    private final TextView mCompetitionNameTV;
    private final TextView mHomeNameTV;
    private final TextView mHomeNameSelectedTV;
    private final TextView mHomeScoreTV;
    private final TextView mAwayNameTV;
    private final TextView mAwayNameSelectedTV;
    private final TextView mAwayScoreTV;
    private final View mSeparatorV;

    public EventStatConfrontationCellBadminton(final Context context, final Event event, final Event confrontation, final boolean isLast) {
        super(context, confrontation, isLast);
        Tracker.log("EventStatConfrontationCellBadminton");

        inflate(context, R.layout.event_detail_stat_confrontation_cell, this);
        mCompetitionNameTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);

        mHomeNameTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
        mHomeNameSelectedTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
        mHomeScoreTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_home_score);

        mAwayNameTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
        mAwayNameSelectedTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
        mAwayScoreTV = (TextView) this.findViewById(R.id.event_detail_stat_confrontation_cell_away_score);

        mSeparatorV = this.findViewById(R.id.event_detail_stat_confrontation_cell_separator);

        // Two-digit day, month and year, in the locale from Parameters.getLanguageCodeForDate.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // The competition line is set only when competition detail, season and competition are all
        // present; otherwise the layout's text stays.
        if (confrontation.getCompetitionDetail() != null && confrontation.getCompetitionDetail().getSeason() != null && confrontation.getCompetitionDetail().getSeason().getCompetition() != null) {
            mCompetitionNameTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), dateFormat.format(confrontation.getDateTime().toDate()), confrontation.getCompetitionDetail().getSeason().getCompetition().getName()));
        }

        // The score returned by getScore(6) drives this row. When it is null, both names are shown
        // plain and no score text is written.
        final IScores.Score finalScore = confrontation.getScores().getScore(6);
        if (finalScore != null) {

            // Only a strictly higher score selects a side. Example: 2–1 puts the home name in the
            // selected view and the away name in the plain one. On 1–1 neither side is greater, so
            // both names stay plain.
            if (finalScore.getHome() > finalScore.getAway()) {
                mHomeNameSelectedTV.setVisibility(VISIBLE);
                mHomeNameTV.setVisibility(GONE);
                // If the confrontation's home id equals the event's home id, the teams played on
                // the same sides and the event's home name is used. Otherwise the sides were
                // swapped and the event's away name is shown. A null confrontation home team also
                // takes the swapped branch.
                if (confrontation.getHomeTeam() != null && confrontation.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                    mHomeNameSelectedTV.setText(event.getHomeTeam().getName());
                } else {
                    mHomeNameSelectedTV.setText(event.getAwayTeam().getName());
                }
            } else {
                mHomeNameSelectedTV.setVisibility(GONE);
                mHomeNameTV.setVisibility(VISIBLE);
                if (confrontation.getHomeTeam() != null && confrontation.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                    mHomeNameTV.setText(event.getHomeTeam().getName());
                } else {
                    mHomeNameTV.setText(event.getAwayTeam().getName());
                }
            }

            if (finalScore.getAway() > finalScore.getHome()) {
                mAwayNameSelectedTV.setVisibility(VISIBLE);
                mAwayNameTV.setVisibility(GONE);
                // The away side uses the same mapping: a matching away id keeps the event's away
                // name, and anything else shows the event's home name.
                if (confrontation.getAwayTeam() != null && confrontation.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                    mAwayNameSelectedTV.setText(event.getAwayTeam().getName());
                } else {
                    mAwayNameSelectedTV.setText(event.getHomeTeam().getName());
                }
            } else {
                mAwayNameSelectedTV.setVisibility(GONE);
                mAwayNameTV.setVisibility(VISIBLE);
                if (confrontation.getAwayTeam() != null && confrontation.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                    mAwayNameTV.setText(event.getAwayTeam().getName());
                } else {
                    mAwayNameTV.setText(event.getHomeTeam().getName());
                }
            }

            // Scores keep the confrontation's own order, home then away, matching the sides the
            // names were mapped to.
            mHomeScoreTV.setText(String.valueOf(finalScore.getHome()));
            mAwayScoreTV.setText(String.valueOf(finalScore.getAway()));
        } else {
            // Without a final score, both selected views are hidden so no name is highlighted, and
            // the names are mapped as above.
            mHomeNameSelectedTV.setVisibility(GONE);
            mHomeNameTV.setVisibility(VISIBLE);
            if (confrontation.getHomeTeam() != null && confrontation.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                mHomeNameTV.setText(event.getHomeTeam().getName());
            } else {
                mHomeNameTV.setText(event.getAwayTeam().getName());
            }

            mAwayNameSelectedTV.setVisibility(GONE);
            mAwayNameTV.setVisibility(VISIBLE);
            if (confrontation.getAwayTeam() != null && confrontation.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                mAwayNameTV.setText(event.getAwayTeam().getName());
            } else {
                mAwayNameTV.setText(event.getHomeTeam().getName());
            }
        }

        // The last row hides its separator.
        if (isLast) {
            mSeparatorV.setVisibility(GONE);
        }
    }
}
