/*
 * Builds one row of a team's recent-form list for hockey. The row shows the date line, both team
 * names, and the two scores on a background marking a win, loss or draw for the followed team. The
 * constructor inflates the layout and reads score entry 8 if present. It then fills the names, and
 * either writes the date line itself or leaves it to getCompetitionName. An event missing either
 * team or a date, or a null team, leaves names and date as inflated.
 */
package com.velmerel.football.Navigation.Card.Event.stat.hockey;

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

public class EventStatFormeCellHockey extends EventStatFormeCell {
    
    private final LinearLayout mScoreHolder;
    private final TextView mHomeScoreTV;
    private final TextView mAwayScoreTV;
    private final TextView mHomeTeamTV;
    private final TextView mAwayTeamTV;
    private final TextView mDateTV;
    private final View mSeparatorV;

    /**
     * teamId decides the colour of the score background, while team decides which slot shows its
     * own name; both also go to the parent class.
     */
    public EventStatFormeCellHockey(Context context, Team team, Event event, boolean hideSeparator, int teamId) {
        super(context, team, event, hideSeparator, teamId);

        Tracker.log("EventStatFormeCellHockey");

        inflate(context, R.layout.event_detail_stat_forme_cell, this);

        mScoreHolder = (LinearLayout) findViewById(R.id.score_holder);
        mHomeScoreTV = (TextView) findViewById(R.id.event_list_event_cell_home_score);
        mAwayScoreTV = (TextView) findViewById(R.id.event_list_event_cell_away_score);
        mHomeTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_home_team);
        mAwayTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_away_team);
        mDateTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_date);
        mSeparatorV = findViewById(R.id.event_detail_stat_forme_cell_separator);

        // Four-digit year in the app's date language, e.g. 07/03/2021.
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));
        // Guarded so an event without scores shows no scores and keeps the layout's default
        // background.
        IScores.Score score = event.getScores() != null ? event.getScores().getScore(8) : null;

        if (score != null) {
            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            mAwayScoreTV.setText(String.valueOf(score.getAway()));

            // The result is read from the followed team's side: as home team a home win is a win,
            // otherwise the outcome is flipped, e.g. 1-4 with teamId on the away side gives the
            // win background, while 3-3 gives draw either way. A missing home team counts as the
            // away side.
            if (event.getHomeTeam() != null && event.getHomeTeam().getId() == teamId) {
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

        // All four must be present; otherwise names and date stay unset.
        if (event.getHomeTeam() != null && event.getAwayTeam() != null && event.getDate() != null && team != null) {
            // The followed team's name goes in its own slot and the opponent's name comes from the
            // event, e.g. with team at home, team.getName() fills the home view and the event's
            // away name the away view.
            if (event.getHomeTeam().getId() == team.getId()) {
                mAwayTeamTV.setText(event.getAwayTeam().getName());
                mHomeTeamTV.setText(team.getName());
                // With competition details the date line may also carry the competition name;
                // without them it is the date alone.
                if (event.getCompetitionDetail() != null) {
                    getCompetitionName(event, context, f);
                } else {
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                            f.format(event.getDateTime().toDate())));
                }
            } else {
                mHomeTeamTV.setText(event.getHomeTeam().getName());
                mAwayTeamTV.setText(team.getName());
                if (event.getCompetitionDetail() != null) {
                    getCompetitionName(event, context, f);
                } else {
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                            f.format(event.getDateTime().toDate())));
                }
            }
        }

        if (hideSeparator) {
            mSeparatorV.setVisibility(View.GONE);
        }
    }

    /**
     * Returns nothing and only writes the date line: the competition name is appended right after
     * the formatted date text when season, competition and a non-empty name all exist, and the
     * date alone is written in every other case. Any spacing between the two can come only from
     * the format string.
     */
    private void getCompetitionName(Event event, Context context, SimpleDateFormat f) {
        Season season = event.getCompetitionDetail().getSeason();
        if (season != null) {
            Competition competition = season.getCompetition();
            if (competition != null && !TextUtils.isEmpty(competition.getName())) {
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                        f.format(event.getDateTime().toDate())).concat(competition.getName()));
            } else {
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                        f.format(event.getDateTime().toDate())));
            }
        } else {
            mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                    f.format(event.getDateTime().toDate())));
        }
    }
}
