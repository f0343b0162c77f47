/*
 * Builds one row of a team's recent-form list for a single past match. The constructor inflates
 * the layout, binds its views and fills them in one pass. It writes the score with a win, loss or
 * draw background, the two team names with the followed team on the side it played, and a date
 * line that may include the competition name. A private helper composes that date line from the
 * season and competition when they are present.
 */
package com.velmerel.football.Navigation.Card.Event.stat.football;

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

public class EventStatFormeCellFootball extends EventStatFormeCell {

    /**
     * Container whose background drawable encodes the result; nothing here sets it when the match
     * has no score.
     */
    private final LinearLayout mScoreHolder;
    private final TextView mHomeScoreTV;
    private final TextView mAwayScoreTV;

    private final TextView mHomeTeamTV;
    private final TextView mAwayTeamTV;
    private final TextView mDateTV;

    private final View mSeparatorV;

    /**
     * team is the team whose form is listed, event is the past match, and position is also
     * compared with the home team id when choosing the score background.
     */
    public EventStatFormeCellFootball(Context context, Team team, Event event, boolean isLast, int position) {
        super(context, team, event, isLast, position);
        Tracker.log("EventStatFormeCellFootball");
        inflate(context, R.layout.event_detail_stat_forme_cell, this);
        mScoreHolder = (LinearLayout) this.findViewById(R.id.score_holder);
        this.mHomeScoreTV = (TextView) this.findViewById(R.id.event_list_event_cell_home_score);
        this.mAwayScoreTV = (TextView) this.findViewById(R.id.event_list_event_cell_away_score);
        this.mHomeTeamTV = (TextView) this.findViewById(R.id.event_detail_stat_forme_cell_home_team);
        this.mAwayTeamTV = (TextView) this.findViewById(R.id.event_detail_stat_forme_cell_away_team);
        this.mDateTV = (TextView) this.findViewById(R.id.event_detail_stat_forme_cell_date);
        this.mSeparatorV = this.findViewById(R.id.event_detail_stat_forme_cell_separator);

        // Four-digit year pattern, unlike the two-digit one used for head-to-head rows.
        final SimpleDateFormat sdfs = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));

        // score period 7
        final IScores.Score score = event.getScores() != null ? event.getScores().getScore(7) : null;

        if (score != null) {
            this.mHomeScoreTV.setText(String.valueOf(score.getHome()));
            this.mAwayScoreTV.setText(String.valueOf(score.getAway()));
            // The home side's point of view is used when the home team id equals position;
            // otherwise the away side's. Example: a 2-0 score gives the win background when they
            // are equal and the loose background when they are not.
            if (event.getHomeTeam() != null && event.getHomeTeam().getId() == position) {
                if (score.getHome() > score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else if (score.getHome() < score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            } else {
                // Mirrored outcome from the away side's point of view; a level score gives the
                // draw background in both branches.
                if (score.getHome() > score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else if (score.getHome() < score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            }
        }

        // All four values are required; if any is null, the names and date line are left as the
        // layout sets them.
        if (event.getHomeTeam() != null && event.getAwayTeam() != null && event.getDate() != null && team != null) {
            // The followed team's name comes from team and the opponent's from event, so the team
            // appears on the side it actually played.
            if (event.getHomeTeam().getId() == team.getId()) {
                this.mAwayTeamTV.setText(event.getAwayTeam().getName());
                this.mHomeTeamTV.setText(team.getName());
                // With competition details, the helper may add the competition name; without them,
                // only the date is shown.
                if (event.getCompetitionDetail() != null) {
                    getCompetitionName(event, context, sdfs);
                } else {
                    this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdfs.format(event.getDateTime().toDate())));
                }
            } else {
                this.mHomeTeamTV.setText(event.getHomeTeam().getName());
                this.mAwayTeamTV.setText(team.getName());
                if (event.getCompetitionDetail() != null) {
                    getCompetitionName(event, context, sdfs);
                } else {
                    this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdfs.format(event.getDateTime().toDate())));
                }
            }
        }
        if (isLast) {
            this.mSeparatorV.setVisibility(View.GONE);
        }
    }

    /**
     * Writes mDateTV directly and returns nothing. It falls back to the date-only text when the
     * season is missing, the competition is missing, or the competition name is empty.
     */
    private void getCompetitionName(Event event, Context context, SimpleDateFormat sdfs) {
        final Season season = event.getCompetitionDetail().getSeason();
        if (season != null) {
            final Competition competition = season.getCompetition();
            if (competition != null && !TextUtils.isEmpty(competition.getName())) {
                // concat places the name straight after the formatted string, so any separator has
                // to come from the string resource itself.
                this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdfs.format(event.getDateTime().toDate())).concat(competition.getName()));
            } else {
                this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdfs.format(event.getDateTime().toDate())));
            }
        } else {
            this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), sdfs.format(event.getDateTime().toDate())));
        }
    }
}
