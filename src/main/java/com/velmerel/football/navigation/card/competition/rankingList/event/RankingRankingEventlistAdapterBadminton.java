/*
 * Binds badminton rows on top of the shared bindEvent. The score shown is the entry at index 6 of
 * the event's scores, hidden as "-" while a running event is in period 1. Each team's nation code
 * is appended to the name, and the row gets a set label while the event runs or the end label once
 * it has finished.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;

class RankingRankingEventlistAdapterBadminton extends RankingRankingEventlistAdapter {
    public RankingRankingEventlistAdapterBadminton() {
        Tracker.log("RankingRankingEventlistAdapterBadminton");
    }

    @Override
    public void bindEvent(ViewHolder holder, Event event) {
        super.bindEvent(holder, event);
        // scoreFinal stays null, and both scores show "-", when the event has no scores, lacks
        // entry 6, or is running in period 1.
        IScores.Score scoreFinal = null;
        Context context = holder.itemView.getContext();
        String homeScore = "-";
        String awayScore = "-";
        if (event.getScores() != null) {
            scoreFinal = event.getScores().getScore(6);
            if (scoreFinal != null && event.getState() == Event.State.RUNNING && event.getPeriod() == 1) {
                scoreFinal = null;
            }
        }
        if (scoreFinal != null) {
            homeScore = String.valueOf(scoreFinal.getHome());
            awayScore = String.valueOf(scoreFinal.getAway());
        }
        holder.eventHomeScore.setText(homeScore);
        holder.eventAwayScore.setText(awayScore);

        // Appends the nation code in parentheses to the name super.bindEvent already set, for
        // example "Name" becomes "Name (XYZ)".
        if (event.getHomeTeam().getNationShort() != null) {
            holder.eventHomeName.setText(holder.eventHomeName.getText() + " (" + event.getHomeTeam().getNationShort() + ")");
        }
        if (event.getAwayTeam().getNationShort() != null) {
            holder.eventAwayName.setText(holder.eventAwayName.getText() + " (" + event.getAwayTeam().getNationShort() + ")");
        }
        // The colour is reset on every bind because rows are recycled; only periods 1 to 5 switch
        // it to the live colour.
        holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
        switch(event.getState()) {
            case RUNNING:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                // Labels appear only when getDatePeriod is non-null; otherwise the time container
                // is hidden. Periods 1 to 5 fill the SET format with the period number, period 6
                // shows the end text, and other periods leave the text unchanged.
                if(event.getDatePeriod() != null) {
                    switch (event.getPeriod()) {
                        case 1:
                            holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 1));
                            break;
                        case 2:
                            holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 2));
                            break;
                        case 3:
                            holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 3));
                            break;
                        case 4:
                            holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 4));
                            break;
                        case 5:
                            holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 5));
                            break;
                        case 6:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                        default:
                            break;
                    }
                } else {
                    holder.eventTimeContainer.setVisibility(View.GONE);
                }
                break;
            // When the event has finished and a score exists, the winner's plain name view is
            // swapped for its win view, reusing the name text from the shared bind. A higher home
            // score marks home, and any other score marks away.
            case FINISHED:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                if (scoreFinal != null) {
                    if (scoreFinal.getHome() > scoreFinal.getAway()) {
                        holder.eventHomeName.setVisibility(View.GONE);
                        holder.eventHomeNameWin.setVisibility(View.VISIBLE);
                        holder.eventHomeNameWin.setText(holder.eventHomeName.getText());
                    } else {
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
