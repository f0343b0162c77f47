/*
 * Builds one row of a team's recent-form list for baseball. The row shows the past event's score
 * from entry 11, with a background marked win, loss or draw from the side of the team with id
 * teamId. It also shows the two team names and a date line that may end with the competition name.
 * Everything is filled in the constructor after the layout is inflated. getCompetitionName writes
 * the date line and is called only when the event has competition details.
 */
package com.velmerel.football.Navigation.Card.Event.stat.baseball;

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

public class EventStatFormeCellBaseball extends EventStatFormeCell {
    private final LinearLayout mScoreHolder;
    private final TextView mHomeScoreTV;
    private final TextView mAwayScoreTV;
    private final TextView mHomeTeamTV;
    private final TextView mAwayTeamTV;
    private final TextView mDateTV;
    private final View mSeparatorV;

    public EventStatFormeCellBaseball(Context context, Team team, Event event, boolean isLastCell, int teamId) {
        // The parent gets every constructor argument; this class then does its own inflation and
        // filling.
        super(context, team, event, isLastCell, teamId);
        Tracker.log("EventStatFormeCellBaseball");
        // view
        inflate(context, R.layout.event_detail_stat_forme_cell, this);
        mScoreHolder = (LinearLayout) findViewById(R.id.score_holder);
        mHomeScoreTV = (TextView) findViewById(R.id.event_list_event_cell_home_score);
        mAwayScoreTV = (TextView) findViewById(R.id.event_list_event_cell_away_score);
        mHomeTeamTV= (TextView) findViewById(R.id.event_detail_stat_forme_cell_home_team);
        mAwayTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_away_team);
        mDateTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_date);
        mSeparatorV = findViewById(R.id.event_detail_stat_forme_cell_separator);

        // date format
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // score
        IScores.Score score = event.getScores() != null ? event.getScores().getScore(11) : null;
        // Score text and background are set only when a score exists, so an event without a scores
        // object shows no score.
        if (score != null) {
            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            mAwayScoreTV.setText(String.valueOf(score.getAway()));
            // When teamId is the home team, a higher home score is a win for that team; for
            // example, 5-3 gives the win background.
            if (event.getHomeTeam() != null && event.getHomeTeam().getId() == teamId) {
                if (score.getHome() > score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else if (score.getHome() < score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else {
                    // When neither strict comparison holds, as with equal scores, the draw
                    // background is used.
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            } else if (event.getHomeTeam() != null) {
                // Otherwise teamId is read as the away side and the outcome is reversed, so 2-5
                // gives the win background. With no home team, no background is set at all.
                if (score.getHome() > score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else if (score.getHome() < score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            }
        }

        // Names and the date line are filled only when both teams, the date and the team are all
        // present; otherwise those views stay as inflated.
        if (event.getHomeTeam() != null && event.getAwayTeam() != null && event.getDate()!= null && team != null) {
            // The team passed in takes the home slot when its id equals the home team's id, and
            // the away slot otherwise. The other slot gets the event's opposing team name. Naming
            // uses team here, while the background above uses teamId.
            if (event.getHomeTeam().getId() == team.getId()) {
                // Away team
                mAwayTeamTV.setText(event.getAwayTeam().getName());
                // Home team
                mHomeTeamTV.setText(team.getName());
                // With competition details the helper writes the date line, possibly adding the
                // competition name. Without them, only the formatted date is shown.
                if(event.getCompetitionDetail() != null){
                    getCompetitionName(event, context, sdf);
                }else{
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())));
                }
            } else {
                // Home team
                mHomeTeamTV.setText(event.getHomeTeam().getName());
                // Away team
                mAwayTeamTV.setText(team.getName());
                if(event.getCompetitionDetail() != null){
                    getCompetitionName(event, context, sdf);
                }else{
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())));
                }
            }
        }
        if(isLastCell){
            // The last row drops its separator so no line follows the final entry.
            mSeparatorV.setVisibility(GONE);
        }
    }

    /**
     * Writes the date line into mDateTV and returns nothing. The competition name is appended
     * directly after the formatted date when a season, its competition and a non-empty name all
     * exist. Any missing piece falls back to the date alone. Callers must make sure the
     * competition details are non-null before calling.
     */
    private void getCompetitionName(Event event,  Context context, SimpleDateFormat sdf){
        Season season = event.getCompetitionDetail().getSeason();
        if(season != null){
            Competition competition = season.getCompetition();
            if(competition != null && !TextUtils.isEmpty(competition.getName())){
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())).concat(competition.getName()));
            }else{
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())));
            }
        }else{
            mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdf.format(event.getDateTime().toDate())));
        }
    }
}
