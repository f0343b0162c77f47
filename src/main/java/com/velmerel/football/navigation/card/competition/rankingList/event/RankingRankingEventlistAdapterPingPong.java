/*
 * Builds one event row for this variant on top of the base adapter's binding. It shows the key 8
 * score only when the event has a non-null state other than RUNNING, and it appends each team's
 * short nation code in brackets to its name. The time label is first reset to the secondary
 * colour. A running event with a period date then shows a set number in the live colour for
 * periods 1 to 7, or the end text for period 8, and a running event without a period date hides
 * the time container. A finished event shows the end text and marks a winner from the key 8 score.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;

class RankingRankingEventlistAdapterPingPong extends RankingRankingEventlistAdapter {

    public RankingRankingEventlistAdapterPingPong() {
        super();
        Tracker.log("RankingRankingEventlistAdapterPingPong");
    }

    @Override
    public void bindEvent(@NonNull ViewHolder holder, @NonNull Event event) {
        super.bindEvent(holder, event);
        Context             context   = holder.itemView.getContext();
        IScores.Score       score     = null;
        IScores.Scores      scores    = event.getScores();
        String              homeScore = "-";
        String              awayScore = "-";

        if (scores != null) {
            score = event.getScores().getScore(8);
            // All five checks must pass for the numbers to show. A running event, a null state, or
            // a missing home or away value keeps both sides at "-", even when key 8 holds a score.
            if (score != null && score.getHome() != null && score.getAway() != null && event.getState() != null && event.getState() != Event.State.RUNNING) {
                homeScore = String.valueOf(score.getHome());
                awayScore = String.valueOf(score.getAway());
            }
        }
        // Set score to view holder
        holder.eventHomeScore.setText(homeScore);
        holder.eventAwayScore.setText(awayScore);
        // The code is appended to the name text already on the view, so name text X with code ABC
        // becomes "X (ABC)". A null code leaves the name as it is.
        if (event.getHomeTeam().getNationShort() != null) {
            holder.eventHomeName.setText(holder.eventHomeName.getText() + " (" + event.getHomeTeam().getNationShort() + ")");
        }
        if (event.getAwayTeam().getNationShort() != null) {
            holder.eventAwayName.setText(holder.eventAwayName.getText() + " (" + event.getAwayTeam().getNationShort() + ")");
        }
        // The secondary colour is set on every bind, so only the branches below that apply
        // colorLive leave a row in the live colour. Period 8, finished and other states keep the
        // secondary colour.
        holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
        // Set time or end
        if (event.getState() != null) switch (event.getState()) {
            case RUNNING:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                // Without a period date, the whole time container is hidden instead of showing
                // elapsed minutes.
                if (event.getDatePeriod() != null) {
                    switch (event.getPeriod()) {
                        // Periods 1 to 7 differ only in the number passed to the
                        // EVENT_LIST_EVENT_TIME_SET format; for example, period 4 formats that
                        // string with 4. Period values outside 1 to 8 match no case and keep the
                        // old label text.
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
                            holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 6));
                            break;
                        case 7:
                            holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorLive));
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 7));
                            break;
                        // Period 8 shows the end text but keeps the secondary colour set above.
                        case 8:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                } else {
                    holder.eventTimeContainer.setVisibility(View.GONE);
                }

                break;
            case FINISHED:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                // Only a strictly higher home value marks the home side; every other case,
                // including a tie, marks the away side. The name copied into the win view already
                // carries the nation suffix added above.
                if (score != null && score.getHome() != null && score.getAway() != null) {
                    if (score.getHome() > score.getAway()) {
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
                // Do nothing and continue.
        }
    }

}
