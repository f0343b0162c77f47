/*
 * Builds one row of a team's recent-form list for ping-pong: the two team names, the score from
 * entry 8 on a background coloured for win, loss or draw, and a date line that may carry the
 * competition name. The outcome colour is judged by whether the event's home team id equals
 * leagueId. The placement of the names is judged by the team argument instead. getCompetitionName
 * writes the date line when competition detail exists, and falls back to the date alone when
 * season or competition data is missing.
 */
package com.velmerel.football.Navigation.Card.Event.stat.pingpong;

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

public class EventStatFormeCellPingPong extends EventStatFormeCell
{
    private final TextView mHomeScoreTV;
    private final TextView mAwayScoreTV;
    private final TextView mHomeTeamTV;
    private final TextView mAwayTeamTV;
    private final TextView mDateTV;
    private final View mSeparatorV;
    private final LinearLayout mScoreHolder;

    public EventStatFormeCellPingPong(Context context, Team team, Event event, boolean hideSeparator, int leagueId)
    {
        super(context, team, event, hideSeparator, leagueId);
        Tracker.log("EventStatFormeCellPingPong");
        inflate(context,
                R.layout.event_detail_stat_forme_cell,
                this);
        mScoreHolder = (LinearLayout) findViewById(R.id.score_holder);
        mHomeScoreTV = (TextView) findViewById(R.id.event_list_event_cell_home_score);
        mAwayScoreTV = (TextView) findViewById(R.id.event_list_event_cell_away_score);
        mHomeTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_home_team);
        mAwayTeamTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_away_team);
        mDateTV = (TextView) findViewById(R.id.event_detail_stat_forme_cell_date);
        mSeparatorV = (View) findViewById(R.id.event_detail_stat_forme_cell_separator);
        // Four-digit year pattern in the user's date language, e.g. 3 March 2021 prints
        // "03/03/2021".
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));
        // Null-safe lookup: with no scores object or no entry 8, the score views and the score
        // background stay as inflated.
        IScores.Score score = event.getScores() != null ? event.getScores().getScore(8) : null;
        if (score != null)
        {
            mHomeScoreTV.setText(String.valueOf(score.getHome()));
            mAwayScoreTV.setText(String.valueOf(score.getAway()));
            // Picks whose score counts as "ours". If the home team's id equals leagueId, the home
            // score does; otherwise, including when the home team is missing, the away score does.
            // E.g. a 3-1 result gives the win background in the first case and the loose
            // background in the second.
            if (event.getHomeTeam() != null && event.getHomeTeam().getId() == leagueId)
            {
                if (score.getHome() > score.getAway())
                {
                    // Win
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                }
                else if (score.getHome() < score.getAway())
                {
                    // Loose
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                }
                else
                {
                    // Equal scores give the draw background from either perspective.
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            }
            else
            {
                if (score.getHome() > score.getAway())
                {
                    // Loose
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                }
                else if (score.getHome() < score.getAway())
                {
                    // Win
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                }
                else
                {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            }
        }
        // Home team, away team, date and team must all be non-null before names or the date line
        // are written; otherwise those text views stay as inflated.
        if (event.getHomeTeam() != null && event.getAwayTeam() != null && event.getDate() != null && team != null)
        {
            // The team argument goes in the slot it played, and the opponent's name comes from the
            // event for the other slot.
            if (event.getHomeTeam().getId() == team.getId())
            {   // Home
                mAwayTeamTV.setText(event.getAwayTeam().getName());
                mHomeTeamTV.setText(team.getName());
                if (event.getCompetitionDetail() != null)
                {
                    // With competition detail present, the helper decides whether the competition
                    // name is appended; otherwise only the date is formatted.
                    getCompetitionName(event, context, df);
                }
                else
                {
                    // Both branches use the same HOME_SIMPLE string, so the date line reads the
                    // same whether the team played home or away.
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), df.format(event.getDateTime().toDate())));
                }
            }
            else
            {   // Away
                mHomeTeamTV.setText(event.getHomeTeam().getName());
                mAwayTeamTV.setText(team.getName());
                if (event.getCompetitionDetail() != null)
                {
                    getCompetitionName(event, context, df);
                }
                else
                {
                    mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), df.format(event.getDateTime().toDate())));
                }
            }
        }
        if (hideSeparator)
        {
            mSeparatorV.setVisibility(View.GONE);
        }
    }

    /**
     * Writes mDateTV directly and returns nothing. Callers must ensure competition detail is
     * non-null, which both call sites check. Season and competition are then checked in turn, and
     * any missing link falls back to date-only text.
     */
    private void getCompetitionName(Event event, Context context, SimpleDateFormat df)
    {
        Season season = event.getCompetitionDetail().getSeason();
        if (season != null)
        {
            Competition competition = season.getCompetition();
            if (competition != null && !TextUtils.isEmpty(competition.getName()))
            {
                // The competition name is concatenated straight onto the formatted string with no
                // separator added, so any spacing must come from the string resource.
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                        df.format(event.getDateTime().toDate())).concat(competition.getName()));
            } else {
                mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                        df.format(event.getDateTime().toDate())));
            }
        } else {
            mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE),
                    df.format(event.getDateTime().toDate())));
        }
    }
}
