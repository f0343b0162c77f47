/*
 * Builds one row of the head-to-head list for baseball. Given the main event and a past meeting,
 * it shows the meeting's date and competition, both team names, and the score from the meeting's
 * score entry keyed 11. Names are taken from the main event and placed by matching team ids. The
 * side with the higher score is shown in the emphasized name view. All the work happens in the
 * constructor, which inflates the layout, fills it and hides the separator on the last row.
 */
package com.velmerel.football.Navigation.Card.Event.stat.baseball;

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

public class EventStatConfrontationCellBaseball extends EventStatConfrontationCell {

    /**
     * Each side's name has a plain view and an emphasized view, and in every branch exactly one of
     * each pair is made visible.
     */
    private final TextView mCompetitionNameTV;
    private final TextView mHomeNameTV;
    private final TextView mHomeNameSelectedTV;
    private final TextView mHomeScoreTV;
    private final TextView mAwayNameTV;
    private final TextView mAwayNameSelectedTV;
    private final TextView mAwayScoreTV;
    private final View mSeparatorV;

    public EventStatConfrontationCellBaseball(Context context, Event event, Event stat, boolean last) {
        // The parent receives only the past meeting and the last-row flag. The main event is used
        // only inside this constructor, for team names.
        super(context, stat, last);
        Tracker.log("EventStatConfrontationCellBaseball");
        // view
        inflate(context, R.layout.event_detail_stat_confrontation_cell, this);
        mCompetitionNameTV= (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
        mHomeNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
        mHomeNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
        mHomeScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
        mAwayNameTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
        mAwayNameSelectedTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
        mAwayScoreTV = (TextView) findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
        mSeparatorV = findViewById(R.id.event_detail_stat_confrontation_cell_separator);

        // date format
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // Name of the competition
        mCompetitionNameTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), sdf.format(stat.getDateTime().toDate()), stat.getCompetitionDetail().getSeason().getCompetition().getName()));

        // score
        IScores.Score score = stat.getScores().getScore(11);
        // When the meeting has a score, the winning side's name is emphasized. A tie leaves both
        // names plain because neither strict comparison holds. For example, 4-2 emphasizes the
        // home slot and leaves the away slot plain.
        if (score != null) {
            // Home team
            if (score.getHome() > score.getAway()) {
                mHomeNameSelectedTV.setVisibility(View.VISIBLE);
                mHomeNameTV.setVisibility(View.GONE);
                // The home slot shows the main event's home name when the meeting's home team has
                // the same id, and the main event's away name otherwise. If the meeting has no
                // home team, the away name is used.
                if (stat.getHomeTeam() != null && stat.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                    mHomeNameSelectedTV.setText(event.getHomeTeam().getName());
                } else {
                    mHomeNameSelectedTV.setText(event.getAwayTeam().getName());
                }
            } else {
                mHomeNameSelectedTV.setVisibility(View.GONE);
                mHomeNameTV.setVisibility(View.VISIBLE);
                if (stat.getHomeTeam() != null && stat.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                    mHomeNameTV.setText(event.getHomeTeam().getName());
                } else {
                    mHomeNameTV.setText(event.getAwayTeam().getName());
                }
            }
            // Away team
            if (score.getAway() > score.getHome() ) {
                mAwayNameSelectedTV.setVisibility(View.VISIBLE);
                mAwayNameTV.setVisibility(View.GONE);
                // Mirrors the home slot: the away slot shows the main event's away name only when
                // the ids match, and the home name otherwise.
                if (stat.getAwayTeam() != null && stat.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                    mAwayNameSelectedTV.setText(event.getAwayTeam().getName());
                } else {
                    mAwayNameSelectedTV.setText(event.getHomeTeam().getName());
                }
            } else {
                mAwayNameSelectedTV.setVisibility(View.GONE);
                mAwayNameTV.setVisibility(View.VISIBLE);
                if (stat.getAwayTeam() != null && stat.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                    mAwayNameTV.setText(event.getAwayTeam().getName());
                } else {
                    mAwayNameTV.setText(event.getHomeTeam().getName());
                }
            }

            // Scores
            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            // Score text is set only when a score exists; the else branch leaves the score views
            // untouched.
            mAwayScoreTV.setText(String.valueOf(score.getAway()));
        }else {
            // Home team
            mHomeNameSelectedTV.setVisibility(View.GONE);
            // Without a score both names stay plain, placed by the same id matching as above.
            mHomeNameTV.setVisibility(View.VISIBLE);
            if (stat.getHomeTeam() != null && stat.getHomeTeam().getId() == event.getHomeTeam().getId()) {
                mHomeNameTV.setText(event.getHomeTeam().getName());
            } else {
                mHomeNameTV.setText(event.getAwayTeam().getName());
            }
            // Away team
            mAwayNameSelectedTV.setVisibility(View.GONE);
            mAwayNameTV.setVisibility(View.VISIBLE);
            if (stat.getAwayTeam() != null && stat.getAwayTeam().getId() == event.getAwayTeam().getId()) {
                mAwayNameTV.setText(event.getAwayTeam().getName());
            } else {
                mAwayNameTV.setText(event.getHomeTeam().getName());
            }
        }

        if(last){
            // The last row drops its separator so no line follows the final entry.
            mSeparatorV.setVisibility(GONE);
        }
    }
}
