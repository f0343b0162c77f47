/*
 * Shows volleyball events in the ranking event list by extending RankingRankingEventlistAdapter
 * and overriding only bindEvent, so rows use the base adapter's layouts and view holder. After the
 * base binding it writes the match score from score slot 7 into the single home and away score
 * views, then sets the time label by state and period and marks the winner of finished events.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;

public class RankingRankingEventlistAdapterVolley extends RankingRankingEventlistAdapter {

    /**
     * Only logs the class name through Tracker; no fields are declared here.
     */
    public RankingRankingEventlistAdapterVolley() {
        Tracker.log("RankingRankingEventlistAdapterVolley");
    }

    @Override
    public void bindEvent(ViewHolder viewHolder, Event event) {
        // The base binding runs first; the names read back in the FINISHED branch are whatever
        // text the holder has after it.
        super.bindEvent(viewHolder, event);

        // Get Context
        Context context = viewHolder.itemView.getContext();

        // Both scores default to '-', so an event with no scores, or no slot 7, shows dashes
        // rather than a reused row's numbers; a slot 7 of 3 and 1 shows '3' and '1'.
        String homeScore = "-";
        String awayScore = "-";
        IScores.Score scoreMatch = null;
        if (event.getScores() != null) {
            scoreMatch = event.getScores().getScore(7);
            if (scoreMatch != null) {
                homeScore = String.valueOf(scoreMatch.getHome());
                awayScore = String.valueOf(scoreMatch.getAway());
            }
        }
        viewHolder.eventHomeScore.setText(homeScore);
        viewHolder.eventAwayScore.setText(awayScore);

        // Event
        viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorTextSecondary));
        // The label is reset to the secondary colour on each bind; periods 1 to 5 of a RUNNING
        // event switch it to colorLive with EVENT_LIST_EVENT_TIME_SET formatted with the period
        // number.
        switch (event.getState()) {
            case RUNNING:
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                // The time row stays visible only when getDatePeriod is set, while the switch
                // reads getPeriod. Period 7 shows the end label in the secondary colour, and any
                // other period keeps eventTime's current text.
                if (event.getDatePeriod() != null) {
                    switch (event.getPeriod()) {
                        case 1:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 1));
                            break;

                        case 2:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 2));
                            break;

                        case 3:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 3));
                            break;

                        case 4:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 4));
                            break;

                        case 5:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 5));
                            break;

                        case 7:
                            viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                } else {
                    // With no date period the whole time row is hidden.
                    viewHolder.eventTimeContainer.setVisibility(View.GONE);
                }
                break;

            case FINISHED:
                // A finished event always shows the end label; the winner comes from slot 7.
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                if (scoreMatch != null) {
                    // Home strictly ahead, e.g. 3-1, swaps eventHomeName for eventHomeNameWin with
                    // the same text; any other result marks the away side. Without slot 7 nothing
                    // is marked.
                    if (scoreMatch.getHome() > scoreMatch.getAway()) {
                        viewHolder.eventHomeName.setVisibility(View.GONE);
                        viewHolder.eventHomeNameWin.setVisibility(View.VISIBLE);
                        viewHolder.eventHomeNameWin.setText(viewHolder.eventHomeName.getText());
                    } else {
                        viewHolder.eventAwayName.setVisibility(View.GONE);
                        viewHolder.eventAwayNameWin.setVisibility(View.VISIBLE);
                        viewHolder.eventAwayNameWin.setText(viewHolder.eventAwayName.getText());
                    }
                }
                break;

            // Other states are not changed here, so the time row keeps whatever the base binding
            // set.
            default:
                break;
        }
    }
}
