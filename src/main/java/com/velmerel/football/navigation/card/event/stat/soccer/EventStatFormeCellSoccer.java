/*
 * Builds one row of a team's recent-form list: a previous match's full-time score, a background
 * marking it as a win, loss or draw for the followed team, the two team names, and a date line
 * that may carry the competition name. The constructor inflates the layout, sets the score and its
 * background, then fills the names and the date line. When competition details exist, it hands the
 * date line to getCompetitionName. Two inputs decide different things: teamId picks the side used
 * for the background, while team's id and name decide which slot shows the followed team.
 */
package com.velmerel.football.Navigation.Card.Event.stat.soccer;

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

public class EventStatFormeCellSoccer extends EventStatFormeCell
{
    private final LinearLayout mScoreHolder;
    private final TextView mHomeScoreTV;
    private final TextView mAwayScoreTV;
    private final TextView mHomeTeamTV;
    private final TextView mAwayTeamTV;
    private final TextView mDateTV;
    private final View mSeparatorV;

    /**
     * event is the previous match shown in this row; team and teamId both describe the followed
     * team, and all of them are forwarded to the superclass.
     */
    public EventStatFormeCellSoccer(Context context, Team team, Event event, boolean hideSeparator, int teamId)
    {
        super(context, team, event, hideSeparator, teamId);

        Tracker.log("EventStatFormeCellSoccer");

        inflate(context, R.layout.event_detail_stat_forme_cell, this);
        this.mScoreHolder = (LinearLayout) findViewById(R.id.score_holder);
        this.mHomeScoreTV = (TextView) findViewById(R.id.event_list_event_cell_home_score);
        this.mAwayScoreTV = (TextView) findViewById(R.id.event_list_event_cell_away_score);
        this.mHomeTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_home_team);
        this.mAwayTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_away_team);
        this.mDateTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_date);
        this.mSeparatorV = findViewById(R.id.event_detail_stat_forme_cell_separator);

        // Uses a four-digit year pattern for every variant of the date line.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // Full-time score
        IScores.Score score = event.getScores() != null ? event.getScores().getScore(6) : null;
        // With no full-time score, the score texts and background keep their layout defaults.
        if (score != null)
        {
            this.mHomeScoreTV.setText(String.valueOf(score.getHome()));
            this.mAwayScoreTV.setText(String.valueOf(score.getAway()));

            // No background is applied when the home team is missing. When teamId is not the home
            // id, teamId is treated as the away side and the outcomes are inverted. Example: a 1–3
            // score then takes the home-less-than-away branch and gets the win background.
            if (event.getHomeTeam() != null)
                if (event.getHomeTeam().getId() == teamId)
                {
                    if (score.getHome() > score.getAway())
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                    else if (score.getHome() < score.getAway())
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                    else
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
                else
                {
                    if (score.getHome() > score.getAway())
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                    else if (score.getHome() < score.getAway())
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                    else
                        Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
        }

        // Names and date are filled only when both teams, the date and team are present. The date
        // text itself is formatted from getDateTime(), not from getDate().
        if (event.getHomeTeam() != null && event.getAwayTeam() != null && event.getDate() != null && team != null)
            if (event.getHomeTeam().getId() == team.getId())
            {
                this.mAwayTeamTV.setText(event.getAwayTeam().getName());
                this.mHomeTeamTV.setText(team.getName());
                if (event.getCompetitionDetail() != null)
                {
                    getCompetitionName(event, context, simpleDateFormat);
                }
                else
                {
                    this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.getDateTime().toDate())));
                }
            }
            else
            {
                this.mHomeTeamTV.setText(event.getHomeTeam().getName());
                this.mAwayTeamTV.setText(team.getName());
                if (event.getCompetitionDetail() != null)
                {
                    getCompetitionName(event, context, simpleDateFormat);
                }
                else
                {
                    this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.getDateTime().toDate())));
                }
            }

        if (hideSeparator)
            this.mSeparatorV.setVisibility(View.GONE);
    }

    /**
     * Despite its name, this writes the date line rather than returning anything. It falls back to
     * the date alone when the season, the competition or a non-empty competition name is missing.
     */
    private void getCompetitionName(Event event, Context context, SimpleDateFormat simpleDateFormat)
    {
        Season season = event.getCompetitionDetail().getSeason();
        if (season != null)
        {
            Competition competition = season.getCompetition();
            if (competition != null && !TextUtils.isEmpty(competition.getName()))
            {
                // concat adds no separator, so any spacing between the date and the competition
                // name has to come from the resource string itself.
                this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.getDateTime().toDate())).concat(competition.getName()));
            }
            else
            {
                this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.getDateTime().toDate())));
            }
        }
        else
        {
            this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), simpleDateFormat.format(event.getDateTime().toDate())));
        }
    }
}
