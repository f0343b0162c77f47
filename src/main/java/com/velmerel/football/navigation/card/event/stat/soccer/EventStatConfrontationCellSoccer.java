/*
 * Builds one row of the head-to-head list for a match, showing a past meeting's date and
 * competition, both team names and its full-time score. The constructor does all the work in one
 * pass. It inflates the row layout and looks up its views. Then, for each side, it picks whether
 * the plain or the highlighted name view is shown, highlighting only a strict winner. Every name
 * it writes comes from the match being viewed, chosen by team id, and never from the past
 * meeting's own team objects.
 */
package com.velmerel.football.Navigation.Card.Event.stat.soccer;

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

public class EventStatConfrontationCellSoccer extends EventStatConfrontationCell
{
    private final TextView mCompetitionNameTV;
    private final TextView mHomeNameTV;
    /**
     * Paired with mHomeNameTV. Wherever visibility is set, exactly one of the two is shown, and it
     * is this one only when the past meeting's home side won.
     */
    private final TextView mHomeNameSelectedTV;
    private final TextView mHomeScoreTV;
    private final TextView mAwayNameTV;
    private final TextView mAwayNameSelectedTV;
    private final TextView mAwayScoreTV;
    private final View mSeparatorV;

    /**
     * event is the match being viewed and supplies every name; confrontationEvent is the past
     * meeting shown in this row and is what the superclass receives, together with hideSeparator.
     */
    public EventStatConfrontationCellSoccer(Context context, Event event, Event confrontationEvent, boolean hideSeparator)
    {
        super(context, confrontationEvent, hideSeparator);

        Tracker.log("EventStatConfrontationCellSoccer");

        inflate(context, R.layout.event_detail_stat_confrontation_cell, this);
        this.mCompetitionNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
        this.mHomeNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
        this.mHomeNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
        this.mHomeScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
        this.mAwayNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
        this.mAwayNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
        this.mAwayScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
        this.mSeparatorV = findViewById(R.id.event_detail_stat_confrontation_cell_separator);

        // Uses a day/month/two-digit-year pattern and is only used for the competition line.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));

        //Competition name
        if (confrontationEvent.getCompetitionDetail() != null && confrontationEvent.getCompetitionDetail().getSeason() != null && confrontationEvent.getCompetitionDetail().getSeason().getCompetition() != null)
        {
            // The resource gets the formatted date first and the competition name second. If any
            // link of the detail, season, competition chain is missing, the line keeps its layout
            // text, and getDateTime() is only read inside this branch.
            this.mCompetitionNameTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), simpleDateFormat.format(confrontationEvent.getDateTime().toDate()), confrontationEvent.getCompetitionDetail().getSeason().getCompetition().getName()));
        }

        // With no scores object at all, none of the name or score views are touched and their
        // layout defaults remain.
        if (confrontationEvent.getScores() != null)
        {
            // Full-time score
            IScores.Score score = confrontationEvent.getScores().getScore(6);

            if (score != null)
            {
                // Both sides use strict comparisons, so a draw falls into both else branches:
                // neither name is highlighted and both plain views show.
                if (score.getHome() > score.getAway())
                {
                    this.mHomeNameSelectedTV.setVisibility(View.VISIBLE);
                    this.mHomeNameTV.setVisibility(View.GONE);

                    if (confrontationEvent.getHomeTeam() != null)
                    {
                        // Ids decide which of the viewed match's names appears. Example: viewing A
                        // at home against B, a past meeting hosted by B has a home id different
                        // from A's, so this slot shows B, the viewed match's away name. A missing
                        // home team leaves the text unchanged.
                        if (confrontationEvent.getHomeTeam().getId() == event.getHomeTeam().getId())
                            this.mHomeNameSelectedTV.setText(event.getHomeTeam().getName());
                        else
                            this.mHomeNameSelectedTV.setText(event.getAwayTeam().getName());
                    }
                }
                else
                {
                    this.mHomeNameSelectedTV.setVisibility(View.GONE);
                    this.mHomeNameTV.setVisibility(View.VISIBLE);

                    if (confrontationEvent.getHomeTeam() != null)
                    {
                        if (confrontationEvent.getHomeTeam().getId() == event.getHomeTeam().getId())
                            this.mHomeNameTV.setText(event.getHomeTeam().getName());
                        else
                            this.mHomeNameTV.setText(event.getAwayTeam().getName());
                    }
                }

                if (score.getAway() > score.getHome())
                {
                    this.mAwayNameSelectedTV.setVisibility(View.VISIBLE);
                    this.mAwayNameTV.setVisibility(View.GONE);

                    // Unlike the home side, a missing away team in the past meeting is not
                    // skipped: it falls to the else branch and shows the viewed match's home name.
                    if (confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == event.getAwayTeam().getId())
                        this.mAwayNameSelectedTV.setText(event.getAwayTeam().getName());
                    else
                        this.mAwayNameSelectedTV.setText(event.getHomeTeam().getName());
                }
                else
                {
                    this.mAwayNameSelectedTV.setVisibility(View.GONE);
                    this.mAwayNameTV.setVisibility(View.VISIBLE);

                    if (confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() ==  event.getAwayTeam().getId())
                        this.mAwayNameTV.setText(event.getAwayTeam().getName());
                    else
                        this.mAwayNameTV.setText(event.getHomeTeam().getName());
                }

                // Scores are written only when a full-time score exists; the no-score branch below
                // leaves these views at their layout text.
                this.mHomeScoreTV.setText(String.valueOf(score.getHome()));
                this.mAwayScoreTV.setText(String.valueOf(score.getAway()));
            }
            else
            {
                // Without a full-time score nothing is highlighted. A name is set only when the
                // past meeting's side has the same team id as the same side of the viewed match;
                // swapped or missing sides keep the layout text.
                this.mHomeNameSelectedTV.setVisibility(View.GONE);
                this.mHomeNameTV.setVisibility(View.VISIBLE);

                if (confrontationEvent.getHomeTeam() != null && confrontationEvent.getHomeTeam().getId() == event.getHomeTeam().getId())
                {
                    this.mHomeNameTV.setText(event.getHomeTeam().getName());
                }

                this.mAwayNameSelectedTV.setVisibility(View.GONE);
                this.mAwayNameTV.setVisibility(View.VISIBLE);

                if (confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() ==  event.getAwayTeam().getId())
                {
                    this.mAwayNameTV.setText(event.getAwayTeam().getName());
                }
            }
        }

        // The same flag was also handed to the superclass; here it only removes the divider view.
        if (hideSeparator)
            this.mSeparatorV.setVisibility(View.GONE);
    }
}
