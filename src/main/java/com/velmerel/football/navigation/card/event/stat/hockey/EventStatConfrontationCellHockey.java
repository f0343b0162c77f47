/*
 * Builds one row of a hockey head-to-head list for a past meeting. The row shows the meeting's
 * date and competition, a name for each side and, when score entry 8 exists, the two scores. The
 * constructor does all the work: it inflates the row, formats the header, then for each side shows
 * either the plain or the highlighted name view and fills it. The names come from the viewed
 * event, matched by team id, not from the past meeting.
 */
package com.velmerel.football.Navigation.Card.Event.stat.hockey;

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

public class EventStatConfrontationCellHockey extends EventStatConfrontationCell {

    /**
     * Shows the meeting date and competition name, formatted together from one string resource.
     */
    private final TextView mCompetitionNameTV;
    private final TextView mHomeNameTV;
    /**
     * Highlighted variant of the home name; the code below keeps exactly one of it and mHomeNameTV
     * visible.
     */
    private final TextView mHomeNameSelectedTV;
    private final TextView mHomeScoreTV;
    private final TextView mAwayNameTV;
    private final TextView mAwayNameSelectedTV;
    private final TextView mAwayScoreTV;
    private final View mSeparatorV;

    /**
     * event is the match being viewed and supplies the team names; confrontationEvent is the past
     * meeting whose date, competition and score are shown, and it is the one handed to the parent
     * class.
     */
    public EventStatConfrontationCellHockey(Context context, Event event, Event confrontationEvent, boolean hideSeparator) {
        super(context, confrontationEvent, hideSeparator);

        Tracker.log("EventStatConfrontationCellHockey");

        // The layout must be inflated into this cell before the findViewById calls below, or every
        // lookup finds nothing.
        inflate(context, R.layout.event_detail_stat_confrontation_cell, this);
        mCompetitionNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
        mHomeNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
        mHomeNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
        mHomeScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
        mAwayNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
        mAwayNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
        mAwayScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
        mSeparatorV = findViewById(R.id.event_detail_stat_confrontation_cell_separator);

        // Two-digit year in the app's date language, e.g. 7 March 2021 becomes 07/03/21; this
        // fills the first placeholder of the competition string and the competition name fills the
        // second.
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));
        mCompetitionNameTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION),
                f.format(confrontationEvent.getDateTime().toDate()), confrontationEvent.getCompetitionDetail().getSeason().getCompetition().getName()));

        IScores.Score score = confrontationEvent.getScores().getScore(8);

        if (score != null) {

            // The home side is highlighted only on a strict win, so 4-1 highlights the home name
            // while a 2-2 draw leaves both names plain.
            if (score.getHome() > score.getAway()) {
                mHomeNameSelectedTV.setVisibility(View.VISIBLE);
                mHomeNameTV.setVisibility(View.GONE);
                // If the meeting's home team has the same id as the viewed event's home team, that
                // name is shown; otherwise the viewed event's away name is shown, which also
                // happens when the meeting has no home team.
                if (confrontationEvent.getHomeTeam() != null && confrontationEvent.getHomeTeam().getId() == event.getHomeTeam().getId())
                    mHomeNameSelectedTV.setText(event.getHomeTeam().getName());
                else
                    mHomeNameSelectedTV.setText(event.getAwayTeam().getName());
            } else {
                mHomeNameSelectedTV.setVisibility(View.GONE);
                mHomeNameTV.setVisibility(View.VISIBLE);
                if (confrontationEvent.getHomeTeam() != null && confrontationEvent.getHomeTeam().getId() == event.getHomeTeam().getId())
                    mHomeNameTV.setText(event.getHomeTeam().getName());
                else
                    mHomeNameTV.setText(event.getAwayTeam().getName());
            }

            // Mirror of the home check: highlighted only when the away score is strictly greater.
            if (score.getAway() > score.getHome()) {
                mAwayNameSelectedTV.setVisibility(View.VISIBLE);
                mAwayNameTV.setVisibility(View.GONE);
                // Same id matching for the away slot, falling back to the viewed event's home team
                // name.
                if (confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == event.getAwayTeam().getId())
                    mAwayNameSelectedTV.setText(event.getAwayTeam().getName());
                else
                    mAwayNameSelectedTV.setText(event.getHomeTeam().getName());
            } else {
                mAwayNameSelectedTV.setVisibility(View.GONE);
                mAwayNameTV.setVisibility(View.VISIBLE);
                if (confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == event.getAwayTeam().getId())
                    mAwayNameTV.setText(event.getAwayTeam().getName());
                else
                    mAwayNameTV.setText(event.getHomeTeam().getName());
            }

            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            mAwayScoreTV.setText(String.valueOf(score.getAway()));

        } else {
            // Without score entry 8 both names stay plain, the score views keep their inflated
            // text, and names are matched as above.
            mHomeNameSelectedTV.setVisibility(View.GONE);
            mHomeNameTV.setVisibility(View.VISIBLE);
            if (confrontationEvent.getHomeTeam() != null && confrontationEvent.getHomeTeam().getId() == event.getHomeTeam().getId())
                mHomeNameTV.setText(event.getHomeTeam().getName());
            else
                mHomeNameTV.setText(event.getAwayTeam().getName());

            mAwayNameSelectedTV.setVisibility(View.GONE);
            mAwayNameTV.setVisibility(View.VISIBLE);
            if (confrontationEvent.getAwayTeam() != null && confrontationEvent.getAwayTeam().getId() == event.getAwayTeam().getId())
                mAwayNameTV.setText(event.getAwayTeam().getName());
            else
                mAwayNameTV.setText(event.getHomeTeam().getName());
        }

        // Only hiding is done here; a shown separator relies on the layout's default visibility.
        if (hideSeparator) {
            mSeparatorV.setVisibility(View.GONE);
        }
    }
}
