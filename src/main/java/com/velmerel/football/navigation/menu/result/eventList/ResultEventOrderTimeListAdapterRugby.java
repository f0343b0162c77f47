/*
 * Extends the time-ordered result list adapter. It uses the same five view types as the other
 * adapters: three card frames around the event-with-country layout, and two ad cells. bindEvent
 * runs the base binding first, then sets the time label from the event state and period. In
 * periods 1, 3 and 4 it computes a running minute from the period start time, in ranges of 0–40,
 * 40–80 and 80–100. It uses fixed labels for the other periods, or when no start date exists. For
 * finished events it bolds the winning name. Finally it writes the slot-6 score into the holder's
 * two score views, using "-" when that score is missing.
 */
package com.velmerel.football.Navigation.Menu.Result.eventList;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Date;

public class ResultEventOrderTimeListAdapterRugby extends ResultEventOrderTimeListAdapter {
    public ResultEventOrderTimeListAdapterRugby(Context context) {
        super(context);
        Tracker.log("ResultEventOrderTimeListAdapterRugby");

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Types 1, 2 and 3 choose the top, middle or bottom card frame around the same event
        // layout. Types 4 and 7 are ad cells with no score views.
        switch (viewType) {
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                FrameLayout contentContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                // The layout is inflated against the container so its params fit the FrameLayout,
                // but it is not attached. The addView call is what places it on screen.
                View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, contentContainer, false);

                contentContainer.addView(layout);

                break;
            }
            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                FrameLayout contentContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, contentContainer, false);

                contentContainer.addView(layout);

                break;
            }
            case 3: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                FrameLayout contentContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, contentContainer, false);

                contentContainer.addView(layout);

                break;
            }
            case 4: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);

                break;
            }
            case 7: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);

                break;
            }
        }

        // Passing viewType lets the holder skip the score-view lookup for ad rows.
        return new ViewHolderRugby(view, viewType);
    }

    @Override
    void bindEvent(ViewHolder holderRef, CompetitionDetail competitionDetail, Event event) {
        // The base binding runs first, so the eventTime text, colour and name typefaces set below
        // take precedence over it.
        super.bindEvent(holderRef, competitionDetail, event);

        ViewHolderRugby holder = (ViewHolderRugby) holderRef;
        Context context = holder.itemView.getContext();
        // Slot 6 is the score shown in the score views and used to pick the winner in the FINISHED
        // branch. It is null when the event has no scores object or that slot is empty.
        IScores.Score scoreEnd = event.getScores() != null ? event.getScores().getScore(6) : null;

        switch (event.getState()) {
            case RUNNING:
                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.color_event_time_text));
                // A running minute can be computed only when the period start date is known.
                // Otherwise the branch below maps each period to a fixed label.
                if (event.getDatePeriod() != null) {
                    switch (event.getPeriod() != null ? event.getPeriod() : 0) {
                        case 1:
                            // Elapsed seconds since the period start are computed, then
                            // Parameters.getOffsetGMT() is added in seconds before dividing by 60.
                            // For example, 1530 s elapsed with offset 0 gives minute 25. The same
                            // 1530 s with offset 3600 gives (1530 + 3600) / 60 = 85, which hits
                            // the cap below.
                            long eventSecondsPeriod = (new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000;
                            int eventMinutePeriod = (int) ((eventSecondsPeriod + (long) Parameters.getOffsetGMT()) / 60L);

                            // From minute 40 on, the label is capped at "40+" in the extraTime
                            // colour and the live indicator is hidden. Below 40 the raw minute is
                            // shown in the normal colour.
                            if (eventMinutePeriod >= 40) {
                                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.extraTime));
                                holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 40).concat("+"));
                                holderRef.indicatorLive.setVisibility(View.GONE);
                            } else {
                                holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), eventMinutePeriod));
                                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.color_event_time_text));
                            }

                            break;
                        case 2:
                            holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;
                        case 3:
                            // These variables were declared in case 1. They are visible here
                            // because a switch body is one scope, but they must be assigned fresh
                            // because case 1's assignment does not run on this path.
                            eventSecondsPeriod = (new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000;
                            eventMinutePeriod = (int) ((eventSecondsPeriod + (long) Parameters.getOffsetGMT()) / 60L);

                            // Period 3 counts on from 40. For example, 12 elapsed minutes shows
                            // 52, and 40 or more shows "80+" with the live indicator hidden.
                            if (eventMinutePeriod >= 40) {
                                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.extraTime));
                                holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80).concat("+"));
                                holderRef.indicatorLive.setVisibility(View.GONE);
                            } else {
                                holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 40 + eventMinutePeriod));
                                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.color_event_time_text));
                            }

                            break;
                        case 4:
                            eventSecondsPeriod = (new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000;
                            eventMinutePeriod = (int) ((eventSecondsPeriod + (long) Parameters.getOffsetGMT()) / 60L);

                            // Period 4 has a shorter 20-minute cap and counts on from 80. For
                            // example, 5 minutes shows 85, and 20 or more shows "100+".
                            if (eventMinutePeriod >= 20) {
                                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.extraTime));
                                holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 100).concat("+"));
                                holderRef.indicatorLive.setVisibility(View.GONE);
                            } else {
                                holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80 + eventMinutePeriod));
                                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.color_event_time_text));
                            }

                            break;
                        case 5:
                            holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        case 6:
                            // The end label depends on which later score slot exists. Slot 5 gives
                            // the END_PENALTY label, slot 4 without slot 5 gives END_EXTRA, and
                            // neither gives the plain end label.
                            if (event.getScores().getScore(5) != null) {
                                holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (event.getScores().getScore(4) != null) {
                                holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }

                            break;
                    }
                } else if (event.getPeriod() != 0) {
                    switch (event.getPeriod()) {
                        case 1:
                            holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 40));
                            break;
                        case 2:
                            holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;
                        case 3:
                            holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80));
                            break;
                        case 4:
                            holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80));
                            break;
                        case 5:
                            holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        case 6:
                            if (event.getScores().getScore(5) != null) {
                                holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (event.getScores().getScore(4) != null) {
                                holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }

                            break;
                    }
                } else {
                    // When the period is 0 and there is no start date, the label is the fixed
                    // minute 80.
                    holderRef.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 80));
                }

                break;
            case FINISHED:
                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.colorTextSecondary));

                // Finished events check only slot 4 for the extra-time end label; slot 5 is not
                // considered here. Missing scores show the plain end label.
                if (event.getScores() != null && event.getScores().getScore(4) != null) {
                    holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                } else {
                    holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                }

                // Only the winning name is made bold. A tie, or a missing slot-6 score, leaves
                // both names' typefaces as the earlier binding left them.
                if (scoreEnd != null) {
                    if (scoreEnd.getHome() > scoreEnd.getAway()) {
                        holderRef.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (scoreEnd.getHome() < scoreEnd.getAway()) {
                        holderRef.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }
                }

                break;
            default:
                break;
        }

        // "-" is the placeholder for each side when no slot-6 score exists. This block runs after
        // the switch for every state, so the score views are written on every bind.
        String eventHomeScoreText = "-", eventAwayScoreText = "-";

        if (scoreEnd != null) {
            eventHomeScoreText = String.valueOf(scoreEnd.getHome());
            eventAwayScoreText = String.valueOf(scoreEnd.getAway());
        }

        holder.eventHomeScore.setText(eventHomeScoreText);
        holder.eventAwayScore.setText(eventAwayScoreText);

        // Each bind removes any background and reapplies the EVENT_LIST_SCORE colour, so a reused
        // view does not keep styling from what it showed before.
        holder.eventHomeScore.setBackgroundResource(0);
        holder.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
        holder.eventAwayScore.setBackgroundResource(0);
        holder.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
    }

    /**
     * Adds the two score TextViews, found only for card types 1 to 3. bindEvent writes to them
     * unconditionally, so it relies on receiving a holder built for one of those types.
     */
    static class ViewHolderRugby extends ResultEventOrderTimeListAdapter.ViewHolder {
        TextView eventHomeScore, eventAwayScore;


        ViewHolderRugby(View itemView, int viewType) {
            super(itemView, viewType);

            switch (viewType) {
                case 1:
                case 2:
                case 3:
                    eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
                    eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);

                    break;
            }
        }
    }
}
