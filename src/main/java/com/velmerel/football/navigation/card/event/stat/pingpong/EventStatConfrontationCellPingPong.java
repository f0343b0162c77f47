/*
 * Builds one row of the head-to-head list for a ping-pong match. The constructor inflates the
 * confrontation layout and captions the row with the past event's date and competition name. It
 * then fills both player slots, with scores taken from score entry 8. The names always come from
 * the current event, matched by team id, so a past meeting where the sides were swapped still
 * shows the right names. Each side has a plain and a "selected" name view, and exactly one of the
 * two is made visible; the selected one marks the side with the higher score.
 */
package com.velmerel.football.Navigation.Card.Event.stat.pingpong;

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

public class EventStatConfrontationCellPingPong extends EventStatConfrontationCell
{
    private final View mSeparatorV;
    private final TextView mCompetitionNameTV;
    private final TextView mHomeNameTV;
    private final TextView mHomeNameSelectedTV;
    private final TextView mHomeScoreTV;
    private final TextView mAwayNameTV;
    private final TextView mAwayNameSelectedTV;
    private final TextView mAwayScoreTV;

    public EventStatConfrontationCellPingPong(Context context,
                                              Event currentEvent,
                                              Event event,
                                              boolean hideSeparator)
    {
        super(context, event, hideSeparator);
        Tracker.log("EventStatConfrontationCellPingPong");
        inflate(context,
                R.layout.event_detail_stat_confrontation_cell,
                this);
        mCompetitionNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
        mHomeNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
        mHomeNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
        mHomeScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
        mAwayNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
        mAwayNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
        mAwayScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
        mSeparatorV = (View) findViewById(R.id.event_detail_stat_confrontation_cell_separator);
        // Two-digit year pattern in the user's date language, e.g. a match on 3 March 2021 prints
        // "03/03/21".
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));
        // The caption resource takes the formatted date, then the competition name, as its two
        // format arguments. The getter chain has no null checks, so competition detail, season and
        // competition must all be present on every past event.
        mCompetitionNameTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION),
                                                 df.format(event.getDateTime().toDate()),
                                                 event.getCompetitionDetail().getSeason().getCompetition().getName()));
        // Score entry 8 drives both the winner highlight and the score text. When it is null, no
        // score is written and both names use the plain style.
        IScores.Score score = event.getScores().getScore(8);
        if (score != null)
        {
            // Strict comparison: on a tie such as 2-2, both this test and the away test fail, so
            // neither side is highlighted.
            if (score.getHome() > score.getAway())
            {
                mHomeNameSelectedTV.setVisibility(View.VISIBLE);
                mHomeNameTV.setVisibility(View.GONE);
                // If the past home team has the current home team's id, the current home name is
                // used. Otherwise, including when the past home team is missing, the sides were
                // swapped and the current away name fills the home slot. E.g. past home id 12,
                // current home id 7 and current away id 12 shows the current away name here.
                if (event.getHomeTeam() != null && event.getHomeTeam().getId() == currentEvent.getHomeTeam().getId())
                {
                    mHomeNameSelectedTV.setText(currentEvent.getHomeTeam().getName());
                }
                else
                {
                    mHomeNameSelectedTV.setText(currentEvent.getAwayTeam().getName());
                }
            }
            else
            {
                mHomeNameSelectedTV.setVisibility(View.GONE);
                mHomeNameTV.setVisibility(View.VISIBLE);
                if (event.getHomeTeam() != null && event.getHomeTeam().getId() == currentEvent.getHomeTeam().getId())
                {
                    mHomeNameTV.setText(currentEvent.getHomeTeam().getName());
                }
                else
                {
                    mHomeNameTV.setText(currentEvent.getAwayTeam().getName());
                }
            }
            // Tested independently of the home side; with unequal scores exactly one side ends up
            // selected, and with equal scores neither does.
            if (score.getAway() > score.getHome())
            {
                mAwayNameSelectedTV.setVisibility(View.VISIBLE);
                mAwayNameTV.setVisibility(View.GONE);
                // Mirror of the home check: a mismatch, or a missing past away team, puts the
                // current home team's name into the away slot.
                if (event.getAwayTeam() != null && event.getAwayTeam().getId() == currentEvent.getAwayTeam().getId())
                {
                    mAwayNameSelectedTV.setText(currentEvent.getAwayTeam().getName());
                }
                else
                {
                    mAwayNameSelectedTV.setText(currentEvent.getHomeTeam().getName());
                }
            }
            else
            {
                mAwayNameSelectedTV.setVisibility(View.GONE);
                mAwayNameTV.setVisibility(View.VISIBLE);
                if (event.getAwayTeam() != null && event.getAwayTeam().getId() == currentEvent.getAwayTeam().getId())
                {
                    mAwayNameTV.setText(currentEvent.getAwayTeam().getName());
                }
                else
                {
                    mAwayNameTV.setText(currentEvent.getHomeTeam().getName());
                }
            }
            // Scores are printed in the past event's home/away order, even when the names above
            // were swapped to match the current event.
            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            mAwayScoreTV.setText(String.valueOf(score.getAway()));
        }
        else
        {
            // Without a score, both sides are explicitly set to the plain name view, and the score
            // views are left as the layout inflated them.
            mHomeNameSelectedTV.setVisibility(View.GONE);
            mHomeNameTV.setVisibility(View.VISIBLE);
            if (event.getHomeTeam() != null && event.getHomeTeam().getId() == currentEvent.getHomeTeam().getId())
            {
                mHomeNameTV.setText(currentEvent.getHomeTeam().getName());
            }
            else
            {
                mHomeNameTV.setText(currentEvent.getAwayTeam().getName());
            }
            mAwayNameSelectedTV.setVisibility(View.GONE);
            mAwayNameTV.setVisibility(View.VISIBLE);
            if (event.getAwayTeam() != null && event.getAwayTeam().getId() == currentEvent.getAwayTeam().getId())
            {
                mAwayNameTV.setText(currentEvent.getAwayTeam().getName());
            }
            else
            {
                mAwayNameTV.setText(currentEvent.getHomeTeam().getName());
            }
        }
        // Only hiding is done here; when false, the separator keeps its layout visibility.
        if (hideSeparator)
        {
            mSeparatorV.setVisibility(View.GONE);
        }
    }
}
