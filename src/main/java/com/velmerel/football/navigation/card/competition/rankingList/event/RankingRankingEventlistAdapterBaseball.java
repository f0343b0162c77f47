/*
 * Binds baseball rows on top of the shared bindEvent. The score shown is the entry at index 11 of
 * the event's scores, or "-" when that entry or the scores are missing. While running, the time
 * label shows an innings number for periods 1 to 9 and end texts for 10 and 11, or elapsed minutes
 * when the event has no period date. When finished, it shows an end text, using the EXTRA variant
 * whenever score entry 10 exists, and marks the higher-scoring team as winner.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.view.View;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Date;

public class RankingRankingEventlistAdapterBaseball extends RankingRankingEventlistAdapter {

    public RankingRankingEventlistAdapterBaseball() {
        Tracker.log("RankingRankingEventlistAdapterBaseball");
    }

    @Override
    public void bindEvent(ViewHolder holder, Event event) {
        super.bindEvent(holder, event);
        IScores.Score scoreFinal = null;
        Context context = holder.itemView.getContext();
        String homeScore = "-";
        String awayScore = "-";
        if(event.getScores() != null) {
            // Unlike the badminton adapter, this score is shown during every period of a running
            // event.
            scoreFinal = event.getScores().getScore(11);
            if(scoreFinal != null) {
                homeScore = String.valueOf(scoreFinal.getHome());
                awayScore = String.valueOf(scoreFinal.getAway());
            }
        }
        holder.eventHomeScore.setText(homeScore);
        holder.eventAwayScore.setText(awayScore);
        switch(event.getState()) {
            case RUNNING:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                if(event.getDatePeriod() != null) {
                    // Periods 1 to 9 append the digit to the innings text; period 10 always shows
                    // the extra end text. Period 11 shows the extra end text only when score entry
                    // 10 exists, otherwise the plain end text.
                    switch (event.getPeriod()) {
                        case 1:
                            holder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("1"));
                            break;
                        case 2:
                            holder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("2"));
                            break;
                        case 3:
                            holder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("3"));
                            break;
                        case 4:
                            holder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("4"));
                            break;
                        case 5:
                            holder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("5"));
                            break;
                        case 6:
                            holder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("6"));
                            break;
                        case 7:
                            holder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("7"));
                            break;
                        case 8:
                            holder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("8"));
                            break;
                        case 9:
                            holder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("9"));
                            break;
                        case 10:
                            holder.eventTime.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            break;
                        case 11:
                            if(event.getScores() != null && event.getScores().getScore(10) != null) {
                                holder.eventTime.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventTime.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_END));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Elapsed minutes: (now − start) in ms divided by 1000, plus
                    // Parameters.getOffsetGMT() seconds, then integer division by 60. Example:
                    // started 1800000 ms ago with offset 0 gives 1800 s, shown as 30.
                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), ((int) (((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60))));
                }
                break;
            case FINISHED:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                // As in period 11, the presence of score entry 10 chooses the extra end text.
                if(event.getScores() != null && event.getScores().getScore(10) != null) {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                } else {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                }
                // Equal scores mark neither team, so both plain name views stay visible.
                if(scoreFinal != null) {
                    if (scoreFinal.getHome() > scoreFinal.getAway()) {
                        holder.eventHomeName.setVisibility(View.GONE);
                        holder.eventHomeNameWin.setVisibility(View.VISIBLE);
                        holder.eventHomeNameWin.setText(holder.eventHomeName.getText());
                    } else if (scoreFinal.getHome() < scoreFinal.getAway()) {
                        holder.eventAwayName.setVisibility(View.GONE);
                        holder.eventAwayNameWin.setVisibility(View.VISIBLE);
                        holder.eventAwayNameWin.setText(holder.eventAwayName.getText());
                    }
                }
                break;
            default:
                break;
        }
    }
}
