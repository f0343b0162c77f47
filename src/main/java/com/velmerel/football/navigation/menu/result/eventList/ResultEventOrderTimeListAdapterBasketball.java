/*
 * Fills the time-ordered results list for basketball. It builds either a card-framed event row or
 * an ad row for each view type. After the base adapter has bound the shared fields, it writes the
 * period or minute label, bolds the winner of a finished game and shows the home and away scores.
 * The score at index 7 is read once at the start of bindEvent and drives both the winner check and
 * the displayed numbers. The holder finds its two score views only for row types 1, 2 and 3, so
 * bindEvent checks them for null before writing.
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
 * Adapter for the results list ordered by time in the basketball sport
 */
public class ResultEventOrderTimeListAdapterBasketball extends ResultEventOrderTimeListAdapter {

    /**
     * Creates an Adapter with a context to get views
     *
     * @param context Context to use to get views
     */
    public ResultEventOrderTimeListAdapterBasketball(Context context)
    {
        super(context);
        // Logs the adapter's class name through Tracker each time an instance is created.
        Tracker.log("ResultEventOrderTimeListAdapterBasketball");
    }

    @NonNull
    @Override
    public ResultEventOrderTimeListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Row types 1 to 3 share the same event cell and differ only in the card frame (top,
        // middle or bottom) that wraps it; types 4 and 7 are ad rows with no event cell.
        View v = null;
        switch (viewType)
        {
            case 1: // top card cell
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.card_cell_top, parent, false);

                // The event cell is inflated with the frame as parent but attachToRoot false, so
                // it takes the frame's layout params and is then added explicitly.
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

        // The view type is passed on so the holder knows whether this row contains score views.
        return new ViewHolderBasketball(v, viewType);
    }

    @Override
    void bindEvent(@NonNull ResultEventOrderTimeListAdapter.ViewHolder holder, @NonNull CompetitionDetail parent, @NonNull Event event)
    {
        // The base class binds the shared fields first; everything below only overrides time text,
        // typeface and scores.
        super.bindEvent(holder, parent, event);

        ViewHolderBasketball vh = (ViewHolderBasketball) holder;

        Context context = holder.itemView.getContext();

        // Index 7 is taken as the regular score and used both for bolding the winner and for the
        // score text; with no scores object it stays null and both scores show "-".
        final IScores.Score regularScore;
        if (event.getScores() != null)
            regularScore = event.getScores().getScore(7);
        else
            regularScore = null;

        switch (event.getState())
        {
            case RUNNING:

                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

                // With a period date the label comes from the period number; without one it falls
                // back to a running minute computed from the start time.
                if (event.getDatePeriod() != null)
                {
                    // A null period becomes 0, which matches no case and leaves the base class's
                    // time text in place. Period 3 maps to the half-time text, so quarters 3 and 4
                    // come from period values 4 and 5.
                    switch (event.getPeriod() != null ? event.getPeriod() : 0)
                    {
                        case 1:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("1"));
                            break;
                        case 2:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("2"));
                            break;
                        case 3:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;
                        case 4:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("3"));
                            break;
                        case 5:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("4"));
                            break;
                        case 6:
                            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context));
                            break;
                        case 7:
                            // A score at index 6 marks that extra time was played and selects the
                            // "end after extra" text over the plain end text.
                            if (event.getScores() != null && event.getScores().getScore(6) != null)
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            else
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                }
                else
                {
                    // Whole elapsed seconds since the start, plus the GMT offset from Parameters,
                    // divided by 60 and truncated: 1,559,000 ms elapsed with an offset of 0 gives
                    // 1559 s, which becomes 25 minutes.
                    long start = event.getDateTime().toDateTime().getMillis();
                    Date today = new Date();
                    long diff = (today.getTime() - start) / 1000 + Parameters.getOffsetGMT();
                    int minuteEvent = (int) (diff / 60);
                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minuteEvent));
                }

                break;

            case FINISHED:

                // Finished games switch to the secondary text colour, while running ones use the
                // event-time colour set above.
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                if (event.getScores() != null && event.getScores().getScore(6) != null)
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                else
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                // Only the side with the higher score is bolded; on equal scores neither typeface
                // is changed here. The font is loaded from assets again on every bind.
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

        // The "-" placeholder stays when there is no regular score, for example before tip-off.
        String scoreHome = "-";
        String scoreAway = "-";

        if (regularScore != null)
        {
            scoreHome = String.valueOf(regularScore.getHome());
            scoreAway = String.valueOf(regularScore.getAway());
        }

        // Score views exist only in row types 1 to 3, so this guard skips holders that have none.
        if (vh.eventHomeScore != null && vh.eventAwayScore != null)
        {
            vh.eventHomeScore.setText(scoreHome);
            vh.eventAwayScore.setText(scoreAway);

            // Clearing the background and resetting the colour on every bind gives a recycled
            // holder the same plain score look each time.
            vh.eventHomeScore.setBackgroundResource(0);
            vh.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));

            vh.eventAwayScore.setBackgroundResource(0);
            vh.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
        }
    }

    /**
     * getText returns a CharSequence; converting it to a String lets callers append the period
     * number with concat.
     */
    private String setTexFromResources(int periode, Context context)
    {
        return String.valueOf(context.getResources().getText(periode));
    }

    /**
     * Basket view holder containing all basket view
     */
    static class ViewHolderBasketball extends ViewHolder
    {
        /**
         * TextView for eventHomeScore
         */
        TextView eventHomeScore;
        /**
         * TextView for eventAwayScore
         */
        TextView eventAwayScore;

        ViewHolderBasketball(@NonNull View itemView, int viewType)
        {
            super(itemView, viewType);
            // only the event card cells (top, middle, bottom) have score views
            if (viewType == 1 || viewType == 2 || viewType == 3)
            {
                // Looked up only for the event card rows, so for types 4 and 7 both fields stay
                // null.
                eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);
            }
        }
    }
}
