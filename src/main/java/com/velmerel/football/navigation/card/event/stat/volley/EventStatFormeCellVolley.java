/*
 * Builds one row of a team's recent-form list for a volleyball event. It shows score entry 7 of a
 * past match and tints the score box as a win, loss or draw. It places the followed team and its
 * opponent in the home and away slots according to who played at home. It writes the match date,
 * appending the competition name when one is found, through getCompetitionName, which the
 * constructor calls once the team placement is known.
 */
package com.velmerel.football.Navigation.Card.Event.stat.volley;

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

public class EventStatFormeCellVolley extends EventStatFormeCell {

    private final TextView mHomeTeamTV;
    private final TextView
            mAwayTeamTV,
            mDateTV,
            mHomeScoreTV,
            mAwayScoreTV;
    private final LinearLayout mScoreHolder;
    private final View mSeparatorV;

    /**
     * team is the side whose form is listed. result is compared with the match's home team id to
     * decide from whose side the score box is coloured.
     */
    public EventStatFormeCellVolley(Context context, Team team, Event event, boolean isLast, int result) {
        super(context, team, event, isLast, result);

        Tracker.log("EventStatFormeCellVolley");

        inflate(context, R.layout.event_detail_stat_forme_cell, this);

        mScoreHolder = (LinearLayout) findViewById(R.id.score_holder);
        mHomeScoreTV = (TextView) findViewById(R.id.event_list_event_cell_home_score);
        mAwayScoreTV = (TextView) findViewById(R.id.event_list_event_cell_away_score);
        mHomeTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_home_team);
        mAwayTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_away_team);
        mDateTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_date);
        mSeparatorV = findViewById(R.id.event_detail_stat_forme_cell_separator);

        // The year has four digits here, for example 05/03/2021.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // A null scores object is treated as a missing score, which leaves the score texts and
        // background at their layout defaults.
        IScores.Score score = event.getScores() != null ? event.getScores().getScore(7) : null;

        if(score != null){
            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            mAwayScoreTV.setText(String.valueOf(score.getAway()));

            // With no home team nothing is tinted, even though the scores were already written.
            if(event.getHomeTeam() != null) {
                // When the home team's id equals result, the colours follow the home score: 3-1
                // gives win, 1-3 gives loss and 2-2 gives draw. Otherwise win and loss swap, so
                // 3-1 gives loss.
                if (event.getHomeTeam().getId() == result) {
                    if (score.getHome() > score.getAway()) {
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                    } else if (score.getHome() < score.getAway()) {
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                    } else {
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                    }
                } else {
                    if (score.getHome() > score.getAway()) {
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                    } else if (score.getHome() < score.getAway()) {
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                    } else {
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                    }
                }
            }
        }

        // If any of these four values is missing, the names and date keep their layout defaults.
        if(event.getHomeTeam() != null && event.getAwayTeam() != null && event.getDate() != null && team != null) {
            // The followed team is shown in whichever slot it actually played in. Its own name is
            // read from team rather than from the event.
            if (event.getHomeTeam().getId() == team.getId()) {

                mAwayTeamTV.setText(event.getAwayTeam().getName());
                mHomeTeamTV.setText(team.getName());

                if(event.getCompetitionDetail() != null) {
                    getCompetitionName(event, context, sdf);
                } else {
                    // Without competition detail, only the date is written.
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())));
                }

            } else {
                mHomeTeamTV.setText(event.getHomeTeam().getName());
                mAwayTeamTV.setText(team.getName());

                if(event.getCompetitionDetail() != null){
                    getCompetitionName(event, context, sdf);
                } else {
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())));
                }
            }
        }

        if(isLast) {
            mSeparatorV.setVisibility(View.GONE);
        }
    }

    /**
     * Returns nothing and writes only mDateTV. It falls back to the bare date whenever the season
     * or competition is missing or the competition name is empty.
     */
    private void getCompetitionName(Event event, Context context, SimpleDateFormat sdf) {
        Season season = event.getCompetitionDetail().getSeason();
        if (season != null) {
            Competition competition = season.getCompetition();

            if (competition == null || TextUtils.isEmpty(competition.getName())) {
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())));
            } else {
                // concat appends the name straight after the formatted text, so any separator
                // between them must come from the format string.
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())).concat(competition.getName()));
            }

        } else {
            mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())));
        }
    }
}
