/*
 * Fills the time-ordered results list for futsal, with the same card and ad rows as the other
 * sport adapters and a futsal-specific bindEvent. Unlike those adapters, it labels a running game
 * from the period number alone, with no period-date check and no minute fallback. Three score
 * indices are read: 6 is the regular score shown in the row and used to pick the winner, 5 is the
 * penalty score, and 4 marks extra time. A finished game ends with one of three end texts. When
 * the regular score is a draw, the penalty score decides which name is bolded.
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

/**
 * Adapter for the results list ordered by time in the futsal sport
 */
public class ResultEventOrderTimeListAdapterFutsal extends ResultEventOrderTimeListAdapter {

    /**
     * Creates an Adapter with a context to get views
     *
     * @param context Context to use to get views
     */
    public ResultEventOrderTimeListAdapterFutsal(Context context)
    {
        super(context);
        // Logs the adapter's class name through Tracker on creation.
        Tracker.log("ResultEventOrderTimeListAdapterFutsal");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // View types 1 to 3 wrap the event cell in a top, middle or bottom card frame; 4 is a
        // banner ad row and 7 a bookmakers ad row.
        View v = null;
        switch (viewType)
        {
            case 1: // top card cell
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_cell_top, parent, false);

                // The event cell is inflated against the frame without attaching, so it gets the
                // frame's layout params before addView.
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

        // The holder receives the view type so only event rows look up score views.
        return new ViewHolderFutsal(v, viewType);
    }

    private String setTexFromResources(int periode, Context context)
    {
        // getText gives a CharSequence; String.valueOf makes it a String so the period number can
        // be appended with concat.
        return String.valueOf(context.getResources().getText(periode));
    }

    @Override
    void bindEvent(@NonNull ViewHolder holder, @NonNull CompetitionDetail competitionDetail, @NonNull Event event)
    {
        // Shared fields come from the base adapter; only the time label, name typeface and scores
        // are set here.
        super.bindEvent(holder, competitionDetail, event);

        ViewHolderFutsal vh = (ViewHolderFutsal) holder;
        Context context = holder.itemView.getContext();

        switch (event.getState())
        {
            case RUNNING:

                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

                // A null period becomes 0 and matches no case. The mapping is: 1 gives period 1, 2
                // half time, 3 period 2, 4 the extra-time label, 5 the penalty label and 6 an end
                // text; other values leave the base text.
                switch (event.getPeriod() != null ? event.getPeriod() : 0)
                {
                    case 1:
                        holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context).concat("1"));
                        break;
                    case 2:
                        holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                        break;
                    case 3:
                        holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context).concat("2"));
                        break;
                    case 4:
                        holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));
                        break;
                    case 5:
                        holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                        break;
                    case 6:
                        // The end text prefers penalties over extra time over a plain end. With
                        // scores at both 5 and 4, the penalty end text wins.
                        if (event.getScores() != null && event.getScores().getScore(5) != null)
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                        else if (event.getScores() != null && event.getScores().getScore(4) != null)
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                        else
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                        break;
                }

                break;

            case FINISHED:

                // Finished games use the secondary text colour for the time label.
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Same priority as the running period 6: a score at index 5 gives the penalty end,
                // else one at index 4 gives the extra-time end, else the plain end.
                if (event.getScores() != null && event.getScores().getScore(5) != null)
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                else if (event.getScores() != null && event.getScores().getScore(4) != null)
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                else
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                // The regular score is read again here from index 6, separately from the value
                // used later for the score text.
                IScores.Score regularScoreLocal = null;
                IScores.Score penaltyScore;

                if (event.getScores() != null)
                    regularScoreLocal = event.getScores().getScore(6);

                if (regularScoreLocal != null)
                {
                    // A higher regular score bolds that team's name. When the score is level, the
                    // penalty score at index 5, if present, decides instead: regular 3-3 with
                    // penalties 4-2 bolds the home name.
                    if (regularScoreLocal.getHome() > regularScoreLocal.getAway())
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    else if (regularScoreLocal.getHome() < regularScoreLocal.getAway())
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    else
                    {
                        // draw: the penalty shootout decides the winner
                        if (event.getScores().getScore(5) != null)
                        {
                            if (event.getScores() != null)
                                penaltyScore = event.getScores().getScore(5);
                            else
                                penaltyScore = null;

                            if (penaltyScore.getHome() > penaltyScore.getAway())
                                holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                            else if (penaltyScore.getHome() < penaltyScore.getAway())
                                holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                        }
                    }
                }
                break;

            default:
                break;
        }

        // The displayed numbers always come from index 6, the regular score, so penalty goals
        // never appear in the score views.
        final IScores.Score score;
        if (event.getScores() != null)
            score = event.getScores().getScore(6);
        else
            score = null;

        // The "-" placeholder remains when the event has no regular score yet.
        String scoreHome = "-";
        String scoreAway = "-";

        if (score != null)
        {
            scoreHome = String.valueOf(score.getHome());
            scoreAway = String.valueOf(score.getAway());
        }

        // Score views are only looked up for row types 1 to 3, so this binding assumes an event
        // row of one of those types.
        vh.eventHomeScore.setText(scoreHome);
        vh.eventAwayScore.setText(scoreAway);

        // Clearing the background and resetting the colour on every bind keeps recycled holders in
        // the same plain score style.
        vh.eventHomeScore.setBackgroundResource(0);
        vh.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));

        vh.eventAwayScore.setBackgroundResource(0);
        vh.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
    }

    /**
     * Futsal view holder containing all futsal view
     */
    static class ViewHolderFutsal extends ViewHolder
    {
        /**
         * TextView for eventHomeScore
         */
        TextView eventHomeScore;
        /**
         * TextView for eventAwayScore
         */
        TextView eventAwayScore;

        ViewHolderFutsal(@NonNull View itemView, int viewType)
        {
            super(itemView, viewType);
            // only the event card cells (top, middle, bottom) have score views
            if (viewType == 1 || viewType == 2 || viewType == 3)
            {
                // Only the event card rows contain these ids; for ad rows the fields stay null.
                eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);
            }
        }
    }
}
