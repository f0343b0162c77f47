/*
 * Builds one rugby event row on top of the base adapter's binding, showing the score under key 6
 * or "-" for each side when it is missing. A running event with a period date maps its period to a
 * running minute, a half time text, a penalty text or an end text. In that case later periods add
 * a fixed offset to the minutes counted from the period date, and without a period date the
 * minutes run from the event start. A finished event shows the extra-time or plain end text and
 * highlights the side with the higher key 6 score.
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

public class RankingRankingEventlistAdapterRugby extends RankingRankingEventlistAdapter {

    public RankingRankingEventlistAdapterRugby() {
        super();
        Tracker.log("RankingRankingEventlistAdapterRugby");
    }

    @Override
    public void bindEvent(@NonNull ViewHolder holder, @NonNull Event event) {
        super.bindEvent(holder, event);
        Context             context  = holder.itemView.getContext();
        IScores.Score       score    = null;
        IScores.Scores      scores   = event.getScores();
        String              homeScore = "-";
        String              awayScore = "-";

        if (scores != null) {
            // Key 6 feeds the displayed score and the winner test; keys 5 and 4 are checked only
            // to pick end labels.
            score = event.getScores().getScore(6);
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
                // Period values outside 1 to 6 match no case and keep the old time text.
                if (event.getDatePeriod() != null) {
                    switch (event.getPeriod()) {
                        // Minutes are counted from event.getDateTimePeriod(), not from the event
                        // start. The millisecond gap becomes seconds, the
                        // Parameters.getOffsetGMT() value is added as seconds, and the sum is
                        // divided by 60 and truncated.
                        case 1:
                            holder.eventTime.setText(String.format(
                                    context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                                    (int) ((((new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000) + (Parameters.getOffsetGMT())) / 60)
                            ));
                            break;
                        case 2:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;
                        case 3:
                            // This is the same count from the period date plus 40, so a period
                            // that began 12 minutes ago with offset 0 shows 52.
                            holder.eventTime.setText(String.format(
                                    context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                                    (int) ((((new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000) + (Parameters.getOffsetGMT())) / 60) + 40
                            ));
                            break;
                        // This is the same count plus 80, so a period that began 5 minutes ago
                        // with offset 0 shows 85.
                        case 4:
                            holder.eventTime.setText(String.format(
                                    context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                                    (int) ((((new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000) + (Parameters.getOffsetGMT())) / 60) + 80
                            ));
                            break;
                        case 5:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        case 6:
                            // Key 5 wins over key 4, so an event with both shows END_PENALTY, and
                            // one with neither shows the plain end text.
                            if (scores != null && scores.getScore(5) != null) {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (scores != null && scores.getScore(4) != null) {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }
                            break;
                    }
                } else {
                    // Without a period date, minutes run from event.getDateTime(). For example, a
                    // gap of 3,000,000 ms with offset 0 is 3000 s, which shows 50.
                    holder.eventTime.setText(String.format(
                            context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                            (int) ((((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000) + Parameters.getOffsetGMT()) / 60)
                    ));
                }
                break;
            case FINISHED:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                // Only key 4 is tested here, so a finished event shows either the extra-time text
                // or the plain end text, never END_PENALTY.
                if (scores != null && scores.getScore(4) != null) {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                } else {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                }
                // The winner comes from the key 6 score; equal values or a missing score change
                // neither name view.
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

}
