/*
 * Fills the time-ordered results list for football, using the same row layouts as the other sport
 * adapters and a football-specific bindEvent. After the base adapter binds the shared fields,
 * bindEvent sets the running label from the period number or, without a period date, from elapsed
 * minutes. It then marks finished games with an end text and a bold winner name, and writes the
 * two scores. The score at index 7 is read once and feeds both the winner check and the score
 * text. The presence of a score at index 5 is what selects the "ended after extra time" text.
 */
package com.velmerel.football.Navigation.Menu.Result.eventList;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Date;

/**
 * Adapter for the results list ordered by time in the football sport
 */
public class ResultEventOrderTimeListAdapterFootball extends ResultEventOrderTimeListAdapter {
    /**
     * Creates an Adapter with a context to get views
     *
     * @param context Context to use to get views
     */
    public ResultEventOrderTimeListAdapterFootball(Context context)
    {
        super(context);
        // Records the creation of this adapter through Tracker under its class name.
        Tracker.log("ResultEventOrderTimeListAdapterFootball");
    }

    @NonNull
    @Override
    public ResultEventOrderTimeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Types 1, 2 and 3 wrap the same event cell in a top, middle or bottom card frame; 4 and 7
        // inflate ad rows directly into the list.
        View v = null;
        switch (viewType)
        {
            case 1: // top card cell
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_cell_top, parent, false);

                // The cell is inflated against the frame without attaching, so it gets matching
                // layout params before addView places it.
                FrameLayout cellTop = v.findViewById(R.id.card_cell_container);
                cellTop.addView(LayoutInflater.from(v.getContext())
                        .inflate(R.layout.result_event_list_event_with_country_cell, cellTop, false));
                break;
            case 2: // middle card cell
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_cell_middle, parent, false);

                FrameLayout cellMiddle = v.findViewById(R.id.card_cell_container);
                cellMiddle.addView(LayoutInflater.from(v.getContext())
                        .inflate(R.layout.result_event_list_event_with_country_cell, cellMiddle, false));
                break;
            case 3: // bottom card cell
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_cell_bottom, parent, false);

                FrameLayout cellBottom = v.findViewById(R.id.card_cell_container);
                cellBottom.addView(LayoutInflater.from(v.getContext())
                        .inflate(R.layout.result_event_list_event_with_country_cell, cellBottom, false));
                break;
            case 4: // ad banner
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.result_event_list_ad_cell, parent, false);
                break;
            case 7: // bookmakers ad
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                break;
        }

        // Passing viewType lets the holder decide whether to look up the score views.
        return new ViewHolderFootball(v, viewType);
    }

    @Override
    void bindEvent(@NonNull ResultEventOrderTimeListAdapter.ViewHolder holder, @NonNull CompetitionDetail parent, @NonNull Event event)
    {
        // Shared fields are bound by the base adapter first; the code below only overrides the
        // time label, name typeface and scores.
        super.bindEvent(holder, parent, event);

        ViewHolderFootball vh = (ViewHolderFootball) holder;

        Context context = holder.itemView.getContext();

        // Index 7 holds the regular score shown in the row; when the event has no scores object it
        // stays null and the row shows "-".
        final IScores.Score regularScore;
        if (event.getScores() != null)
            regularScore = event.getScores().getScore(7);
        else
            regularScore = null;

        switch (event.getState())
        {
            case RUNNING:

                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

                // A period date means the period number is known; otherwise the label is a running
                // minute count from the start time.
                if (event.getDatePeriod() != null)
                {
                    // A null period is treated as 0 and matches no case. Values 1 to 4 append the
                    // period number to the quarter label, 5 shows the extra-time label and 7 the
                    // end text; any other value leaves the base class's text.
                    switch (event.getPeriod() != null ? event.getPeriod() : 0)
                    {
                        case 1:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("1"));
                            break;
                        case 2:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("2"));
                            break;
                        case 3:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("3"));
                            break;
                        case 4:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("4"));
                            break;
                        case 5:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context));
                            break;
                        case 7:
                            // A score at index 5 is taken as proof of extra time and selects the
                            // "end after extra" text.
                            if (event.getScores() != null && event.getScores().getScore(5) != null)
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            else
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                }
                else
                {
                    // Minutes are derived as ((now − start) / 1000 + GMT offset) / 60 with
                    // truncation: 2,700,000 ms elapsed and offset 0 give 2700 s, which is 45
                    // minutes.
                    long start = event.getDateTime().toDateTime().getMillis();
                    Date today = new Date();
                    long diff = (today.getTime() - start) / 1000 + Parameters.getOffsetGMT();
                    int minuteEvent = (int) (diff / 60);
                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minuteEvent));
                }

                break;

            case FINISHED:

                // Finished games use the secondary colour for the time label.
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // The same index-5 test as in the running case picks between the extra-time end
                // text and the plain end text.
                if (event.getScores() != null && event.getScores().getScore(5) != null)
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                else
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                // The higher regular score makes that team's name bold; a draw leaves both names
                // as bound by the base class.
                if (regularScore != null)
                {
                    if (regularScore.getHome() > regularScore.getAway())
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    else if (regularScore.getHome() < regularScore.getAway())
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                }

                break;
            default:
                break;
        }

        // Both scores default to "-" so a row without a regular score still shows something.
        String scoreHome = "-";
        String scoreAway = "-";

        if (regularScore != null)
        {
            scoreHome = String.valueOf(regularScore.getHome());
            scoreAway = String.valueOf(regularScore.getAway());
        }

        // These views are found only for row types 1 to 3, so this binding assumes the event row
        // is one of those types.
        vh.eventHomeScore.setText(scoreHome);
        vh.eventAwayScore.setText(scoreAway);

        // Removing any background and resetting the colour on every bind makes a recycled holder
        // look the same as a fresh one.
        vh.eventHomeScore.setBackgroundResource(0);
        vh.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));

        vh.eventAwayScore.setBackgroundResource(0);
        vh.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
    }

    /**
     * Turns the resource's CharSequence into a String so concat can add the period number.
     */
    private String setTexFromResources(int periode, Context context)
    {
        return String.valueOf(context.getResources().getText(periode));
    }

    /**
     * Football view holder containing the score views
     */
    static class ViewHolderFootball extends ViewHolder
    {
        /**
         * TextView for eventHomeScore
         */
        TextView eventHomeScore;
        /**
         * TextView for eventAwayScore
         */
        TextView eventAwayScore;

        ViewHolderFootball(@NonNull View itemView, int viewType)
        {
            super(itemView, viewType);
            // only the event card cells (top, middle, bottom) have score views
            if (viewType == 1 || viewType == 2 || viewType == 3)
            {
                // Only the event card rows contain these ids; for ad rows both fields remain null.
                eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);
            }
        }
    }
}
