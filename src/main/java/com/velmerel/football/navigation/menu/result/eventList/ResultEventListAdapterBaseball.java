/*
 * Builds and fills the cells of a baseball result list, with one overall score pair per match.
 * onCreateViewHolder uses the same card framing as the other sport adapters but inflates the
 * generic event cell. ViewHolderBaseball looks up the two score views only for event cells.
 * bindEvent first runs the parent's generic binding, then sets the time label from the state and
 * the period (innings 1 to 9, extra innings, end). It bolds the winner of a finished match using
 * score 11, then writes that same score into the score views.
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

/**
 * Overrides only cell creation and event binding; everything else comes from
 * ResultEventListAdapter.
 */
public class ResultEventListAdapterBaseball extends ResultEventListAdapter
{
    //region CONSTRUCTOR -------------------------------------------------------
    public ResultEventListAdapterBaseball(final Context context)
    {
        super(context);

        Tracker.log("ResultEventListAdapterBaseball");
    }
    //endregion

    //region GESTION DES CELLULES ----------------------------------------------
    //region onCreateViewHolder ------------------------------------------------
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        // Stays null for any view type not listed, such as 6, and that null is passed to
        // ViewHolderBaseball.
        View viewCell = null;

        switch (viewType)
        {
            // Competition
            case 1:
                viewCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_top, viewGroup, false);
                final ViewGroup competitionCellHolder = viewCell.findViewById(R.id.card_cell_container);
                competitionCellHolder.addView(LayoutInflater.from(viewCell.getContext()).inflate(R.layout.result_event_list_competition_cell, competitionCellHolder, false));

                break;

            // Event (middle)
            case 2:

                viewCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_middle, viewGroup, false);
                final ViewGroup eventMiddleCellHolder = viewCell.findViewById(R.id.card_cell_container);
                // Uses the generic event layout, whose single home and away score views are the
                // only sport-specific views ViewHolderBaseball looks up.
                eventMiddleCellHolder.addView(LayoutInflater.from(viewCell.getContext()).inflate(R.layout.result_event_list_event_cell, eventMiddleCellHolder, false));

                break;
            // Event (bottom)
            case 3:

                viewCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_bottom, viewGroup, false);
                final ViewGroup eventBottomCellHolder = viewCell.findViewById(R.id.card_cell_container);
                eventBottomCellHolder.addView(LayoutInflater.from(viewCell.getContext()).inflate(R.layout.result_event_list_event_cell, eventBottomCellHolder, false));

                // Only bottom event cells receive the ranking button in their button_holder.
                final FrameLayout button = viewCell.findViewById(R.id.button_holder);
                button.addView(LayoutInflater.from(viewCell.getContext()).inflate(R.layout.ranking_button, eventBottomCellHolder, false));

                break;

            // Ad
            case 4:

                viewCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result_event_list_ad_cell, viewGroup, false);

                break;

            // Empty
            case 5:

                viewCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_empty, viewGroup, false);

                break;

            // Bookmakers ad
            case 7:

                viewCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, viewGroup, false);

                break;
        }

        // Every view type produces a ViewHolderBaseball, which keeps the cast in bindEvent valid.
        return new ViewHolderBaseball(viewCell, viewType);
    }
    //endregion

    //region BindEvent ---------------------------------------------------------
    @Override
    protected void bindEvent(ViewHolder v, final Event event, final CompetitionDetail competition)
    {
        // On remplit les composants génériques
        super.bindEvent(v, event, competition);

        ViewHolderBaseball holder = (ViewHolderBaseball) v;

        //region STATE Specific ----------------------------------------------------
        final Context context = v.itemView.getContext();

        // Score 11 is read once and used twice: to pick the bold winner when the match is finished
        // and to fill the score text below.
        IScores.Score resultScore = (event.getScores() != null) ? event.getScores().getScore(11) : null;

        //region Display State -----------------------------------------------------
        switch (event.getState())
        {
            case RUNNING:

                // With a period date the label names the inning; without one it shows minutes
                // elapsed since the scheduled start.
                if(event.getDatePeriod() != null)
                {
                    holder.eventTime.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
                    // A null period becomes 0 and matches no case, so the label keeps its previous
                    // text with the new colour. Periods 1 to 9 append the inning number to the
                    // prefix, so period 3 gives the prefix followed by "3".
                    switch (event.getPeriod() != null ? event.getPeriod() : 0)
                    {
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
                            // Period 10 shows the extra-innings label in upper case. toUpperCase
                            // without a locale uses the device's default locale.
                            holder.eventTime.setText(context.getString(R.string.BASEBALL_EXTRA_INNINGS).toUpperCase());

                            break;

                        case 11:
                            // Period 11 reads as finished even while the state is still RUNNING.
                            holder.eventTime.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_END));

                            break;
                    }
                }
                else
                {
                    long localDate = new Date().getTime();
                    long serverDate = event.getDateTime().toDateTime().getMillis();
                    long offsetGMT = Parameters.getOffsetGMT();

                    // Seconds elapsed plus offsetGMT, converted to whole minutes with truncation.
                    // Example: 5,400,000 ms elapsed and an offset of 0 gives 5400 s, then 90
                    // minutes.
                    int minutes = (int) (((localDate - serverDate) / 1000 + offsetGMT) / 60);

                    holder.eventTime.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
                    holder.eventTime.setText(String.format(context.getString(R.string.EVENT_LIST_EVENT_TIME), minutes));
                }

                break;

            case FINISHED:

                // States other than RUNNING and FINISHED leave eventTime as super.bindEvent set
                // it.
                holder.eventTime.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                if (resultScore != null)
                {
                    // A tie or a missing score bolds neither name.
                    if(resultScore.getHome() > resultScore.getAway())
                    {
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }
                    else if(resultScore.getHome() < resultScore.getAway())
                    {
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }
                }

                break;
        }
        //endregion

        //region SCORE ---------------------------------------------------------
        String eventHomeScoreValue = "-";
        // Both sides default to "-" so that a match without score 11 still shows placeholders
        // instead of a recycled cell's old numbers.
        String eventAwayScoreValue = "-";
        if(resultScore != null)
        {
             eventHomeScoreValue = String.valueOf(resultScore.getHome());
             eventAwayScoreValue = String.valueOf(resultScore.getAway());
        }

        holder.eventHomeScore.setText(eventHomeScoreValue);
        holder.eventAwayScore.setText(eventAwayScoreValue);

        // Clears any background on the score view, including one left from an earlier binding of a
        // recycled cell, and applies the score colour to both sides in every state.
        holder.eventHomeScore.setBackgroundResource(0);
        holder.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));

        holder.eventAwayScore.setBackgroundResource(0);
        holder.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
        //endregion
    }
    //endregion
    //endregion

    //region CLASS -------------------------------------------------------------
    @SuppressWarnings("WeakerAccess")
    static class ViewHolderBaseball extends ViewHolder
    {
        TextView eventHomeScore;
        TextView eventAwayScore;

        /**
         * The score views are looked up only for the event view types 2 and 3; for every other
         * type the fields stay null.
         */
        ViewHolderBaseball(View v, final int viewType)
        {
            super(v, viewType);
            // Event cells (middle or bottom)
            if(viewType == 2 || viewType == 3)
            {
                eventHomeScore = v.findViewById(R.id.event_list_event_cell_home_score);
                eventAwayScore = v.findViewById(R.id.event_list_event_cell_away_score);
            }
        }
    }
    //endregion
}
