/*
 * Builds one row of a side's recent-form list: date, competition, both names and either a score or
 * an abandon label. The score under 6 fills the score box, coloured win, loss or draw from the
 * point of view of the teamId argument. Without that score, an abandon label appears, and for the
 * two abort states it is coloured relative to the team argument. The team's own name is placed in
 * whichever slot it occupies. The date line is built by the private helper, which may append the
 * competition name.
 */
package com.velmerel.football.Navigation.Card.Event.stat.tennis;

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

public class EventStatFormeCellTennis extends EventStatFormeCell {
    private final TextView  mDateTV;
    private final TextView  mHomeTeamTV;
    private final TextView  mAwayTeamTV;
    private final TextView  mHomeScoreTV;
    private final TextView  mAwayScoreTV;
    private final LinearLayout mScoreHolder;
    private final View      mSeparatorV;
    private final TextView  mAbandonTV;

    /**
     * Two identities drive the row: teamId decides the score colours, while team decides abandon
     * colours and which name slot shows the team's name.
     */
    public EventStatFormeCellTennis(Context context, Team team, Event e, boolean last, int teamId) {
        super(context, team, e, last, teamId);

        Tracker.log("EventStatFormeCellTennis");

        inflate(context, R.layout.event_detail_stat_forme_cell, this);

        this.mScoreHolder = (LinearLayout)this.findViewById(R.id.score_holder);
        this.mHomeScoreTV = (TextView) this.findViewById(R.id.event_list_event_cell_home_score);
        this.mAwayScoreTV = (TextView) this.findViewById(R.id.event_list_event_cell_away_score);
        this.mHomeTeamTV = (TextView) this.findViewById(R.id.event_detail_stat_forme_cell_home_team);
        this.mAwayTeamTV = (TextView) this.findViewById(R.id.event_detail_stat_forme_cell_away_team);
        this.mDateTV = (TextView) this.findViewById(R.id.event_detail_stat_forme_cell_date);
        this.mSeparatorV = this.findViewById(R.id.event_detail_stat_forme_cell_separator);
        this.mAbandonTV = (TextView)this.findViewById(R.id.tennis_abandon);

        // Four-digit-year pattern, unlike the confrontation row; its locale comes from the app's
        // date language code.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", new Locale(Parameters.getLanguageCodeForDate(context)));
        IScores.Score score = null;
        if (e.getScores() != null) {
            score = e.getScores().getScore(6);
        }

        // A present score shows the score box and hides the abandon label; without one the reverse
        // happens.
        if (score != null) {
            mAbandonTV.setVisibility(View.GONE);
            mScoreHolder.setVisibility(View.VISIBLE);

            this.mHomeScoreTV.setText(String.valueOf(score.getHome()));
            this.mAwayScoreTV.setText(String.valueOf(score.getAway()));

            // Colour is judged from the side whose id equals teamId; e.g. home id equals teamId
            // and the score is 2-0, giving the win background.
            if (e.getHomeTeam() != null && e.getHomeTeam().getId() == teamId) {
                if (score.getHome() > score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else if (score.getHome() < score.getAway()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            } else if (e.getAwayTeam() != null && e.getAwayTeam().getId() == teamId) {
                if (score.getAway() > score.getHome()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_win);
                } else if (score.getAway() < score.getHome()) {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_loose);
                } else {
                    Compat.setBackgroundDrawable(mScoreHolder, R.drawable.event_list_score_background_draw);
                }
            }
        }
        else
        {
            mAbandonTV.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the score box's space, so row layout does not shift
            // when the label shows.
            mScoreHolder.setVisibility(View.INVISIBLE);

            // For the first abort state, the team being home gives the win background. Any other
            // present home team gives loss. For states other than the two aborts, the label is
            // visible with its layout text and no background is set.
            if (e.getState() == Event.State.ABORT_1) {
                if (e.getHomeTeam() != null && e.getHomeTeam().getId() == team.getId()) {
                    Compat.setBackgroundDrawable(mAbandonTV, R.drawable.event_list_score_background_win);
                } else if (e.getHomeTeam() != null) {
                    Compat.setBackgroundDrawable(mAbandonTV, R.drawable.event_list_score_background_loose);
                }
                mAbandonTV.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1));
            }
            else if (e.getState() == Event.State.ABORT_2)
            {
                // Second abort state mirrors the first, judged from the away side.
                if (e.getAwayTeam() != null && e.getAwayTeam().getId() == team.getId()) {
                    Compat.setBackgroundDrawable(mAbandonTV, R.drawable.event_list_score_background_win);
                } else if (e.getAwayTeam() != null) {
                    Compat.setBackgroundDrawable(mAbandonTV, R.drawable.event_list_score_background_loose);
                }
                mAbandonTV.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2));
            }
        }

        // Names and date are only set when both teams, the date and team are all non-null;
        // otherwise those views keep their layout text.
        if (e.getHomeTeam() != null && e.getAwayTeam() != null && e.getDate() != null && team != null) {
            // The team's own name fills the home slot when it is home. In every other case it
            // fills the away slot, even if its id matches neither side.
            if (e.getHomeTeam().getId() == team.getId()) {
                this.mAwayTeamTV.setText(e.getAwayTeam().getName());
                this.mHomeTeamTV.setText(team.getName());

                // Both branches build the same date line; the helper is used only when competition
                // detail exists, which is its precondition.
                if (e.getCompetitionDetail() != null) {
                    getCompetitionName(e, context, dateFormat);
                } else {
                    this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(e.getDateTime().toDate())));
                }
            } else {
                this.mHomeTeamTV.setText(e.getHomeTeam().getName());
                this.mAwayTeamTV.setText(team.getName());

                if (e.getCompetitionDetail() != null) {
                    getCompetitionName(e, context, dateFormat);
                } else {
                    this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(e.getDateTime().toDate())));
                }
            }
        }

        if (last) {
            this.mSeparatorV.setVisibility(GONE);
        }
    }

    /**
     * Returns nothing; it writes the date line to mDateTV. The competition name is appended only
     * when season and competition exist and the name is non-empty; otherwise only the formatted
     * date is shown. The caller must ensure getCompetitionDetail() is non-null.
     */
    private void getCompetitionName(Event e, Context context, SimpleDateFormat dateFormat) {
        Season season = e.getCompetitionDetail().getSeason();

        if (season == null) {
            this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(e.getDateTime().toDate())));
        } else {
            Competition competition = season.getCompetition();

            if (competition == null || TextUtils.isEmpty(competition.getName())) {
                this.mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(e.getDateTime().toDate())));
            } else {
                // The competition name is appended straight after the formatted template with no
                // separator added here, so any spacing must come from the string resource.
                StringBuilder dateString = new StringBuilder(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), dateFormat.format(e.getDateTime().toDate())));
                dateString.append(competition.getName());
                this.mDateTV.setText(dateString.toString());
            }
        }
    }
}
