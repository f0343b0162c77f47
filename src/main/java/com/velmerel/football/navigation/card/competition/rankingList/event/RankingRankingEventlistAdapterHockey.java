/*
 * Builds one hockey event row on top of the base adapter's binding. It shows the score stored
 * under key 8, or "-" for each side when that score is missing. It then fills the time label based
 * on the event state. A running event with a period date shows a resource text plus a period
 * count, or an end text. A running event without a period date shows the minutes since it started.
 * A finished event shows an end text and swaps the higher-scoring side's name view for its win
 * view, and any other state leaves the time views unchanged.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Date;

public class RankingRankingEventlistAdapterHockey extends RankingRankingEventlistAdapter {

    public RankingRankingEventlistAdapterHockey() {
        super();
        Tracker.log("RankingRankingEventlistAdapterHockey");
    }

    @Override
    public void bindEvent(@NonNull ViewHolder holder, @NonNull Event event) {
        // The base binding runs first, so anything set below replaces what it may have written for
        // the same row.
        super.bindEvent(holder, event);
        Context             context  = holder.itemView.getContext();
        IScores.Score       score    = null;
        IScores.Scores      scores   = event.getScores();
        // The dashes stay when the event has no scores object or no entry under key 8.
        String              homeScore = "-";
        String              awayScore = "-";

        if (scores != null) {
            // Only key 8 supplies the displayed numbers and the winner test; keys 7 and 6 are
            // checked only to choose an end label.
            score = event.getScores().getScore(8);
            if (score != null) {
                homeScore = String.valueOf(score.getHome());
                awayScore = String.valueOf(score.getAway());
            }
        }
        // Set score to view holder
        holder.eventHomeScore.setText(homeScore);
        holder.eventAwayScore.setText(awayScore);

        // Set time or end
        switch (event.getState()) {
            case RUNNING:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                // With a period date, the label depends on the period number. A period outside 1
                // to 8 matches no case and keeps the previous time text.
                if (event.getDatePeriod() != null) {
                    switch (event.getPeriod()) {
                        // Periods 1, 3 and 5 show the MANCHE text followed by 1, 2 or 3, and
                        // periods 2 and 4 show the HOCKEY_REST text followed by 1 or 2. For
                        // example, period 3 gives the MANCHE text with "2" appended.
                        case 1:
                            holder.eventTime.setText(
                                    setTexFromResources(context, R.string.EVENT_TIME_MANCHE)
                                            .concat("1")
                            );
                            break;
                        case 2:
                            holder.eventTime.setText(
                                    setTexFromResources(context, R.string.EVENT_TIME_HOCKEY_REST)
                                            .concat("1")
                            );
                            break;
                        case 3:
                            holder.eventTime.setText(
                                    setTexFromResources(context, R.string.EVENT_TIME_MANCHE)
                                            .concat("2")
                            );
                            break;
                        case 4:
                            holder.eventTime.setText(
                                    setTexFromResources(context, R.string.EVENT_TIME_HOCKEY_REST)
                                            .concat("2")
                            );
                            break;
                        case 5:
                            holder.eventTime.setText(
                                    setTexFromResources(context, R.string.EVENT_TIME_MANCHE)
                                            .concat("3")
                            );
                            break;
                        case 6:
                            holder.eventTime.setText(
                                    setTexFromResources(context, R.string.EVENT_TIME_HOCKEY_PROLONGATION)
                            );
                            break;
                        case 7:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        case 8:
                            // Key 7 is tested before key 6, so an event that has both shows the
                            // END_PENALTY text.
                            if (scores != null && scores.getScore(7) != null) {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (scores != null && scores.getScore(6) != null) {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }
                            break;
                    }
                } else {
                    // Minutes since event.getDateTime(): the millisecond gap becomes seconds, the
                    // Parameters.getOffsetGMT() value is added as seconds, and the sum is divided
                    // by 60 and truncated. A start 1,800,000 ms ago with offset 0 gives 1800 s,
                    // which shows 30.
                    holder.eventTime.setText(String.format(
                            context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                            (int) ((((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000) + Parameters.getOffsetGMT()) / 60)
                    ));
                }
                break;
            case FINISHED:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                // Only key 6 is checked here, so a finished event never gets the END_PENALTY text
                // in this branch.
                if (scores != null && scores.getScore(6) != null) {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                } else {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                }
                // The winner is read from the key 8 score fetched above. On a tie, or with no
                // score, neither name view changes.
                if (score != null) {
                    if (score.getHome() > score.getAway()) {
                        holder.eventHomeName.setVisibility(View.GONE);
                        holder.eventHomeNameWin.setVisibility(View.VISIBLE);
                        holder.eventHomeNameWin.setText(holder.eventHomeName.getText());
                    } else if (score.getHome() < score.getAway()) {
                        holder.eventAwayName.setVisibility(View.GONE);
                        holder.eventAwayNameWin.setVisibility(View.VISIBLE);
                        holder.eventAwayNameWin.setText(holder.eventAwayName.getText());
                    }
                }

                break;
            default:
                // Do nothing and continue.
        }
    }

    /**
     * Converts a resource's CharSequence into a String so that concat can append the period count;
     * any styling in the resource text is dropped.
     */
    @NonNull
    private String setTexFromResources(@NonNull Context context, int stringRes) {
        return String.valueOf(context.getResources().getText(stringRes));
    }

}
