/*
 * Builds and fills the cells of a badminton result list, with one score pair per set.
 * onCreateViewHolder inflates a card frame (top, middle or bottom) and puts the competition cell
 * or the badminton event cell inside it, or it inflates an ad, empty or bookmakers layout on its
 * own. ViewHolderBadminton looks up the ten set-score views only for event cells. bindEvent first
 * runs the parent's generic binding, then fills sets 5 down to 1, appends nation abbreviations to
 * the names, and styles the time label and the winner according to the event state.
 * updateDisplaySetEnd styles each filled set by who leads it. For a running match,
 * updateDisplaySetLive then restyles the current set, so it must run after the sets are filled.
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
 * Overrides only cell creation and event binding; every other behaviour of the list comes from
 * ResultEventListAdapter.
 */
public class ResultEventListAdapterBadminton extends ResultEventListAdapter
{
    //region CONSTRUCTOR -------------------------------------------------------
    public ResultEventListAdapterBadminton(final Context context)
    {
        super(context);

        Tracker.log("ResultEventListAdapterBadminton");
    }
    //endregion

    //region GESTION DES CELLULES ----------------------------------------------
    //region onCreateViewHolder ------------------------------------------------
    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType)
    {
        // Stays null for any view type the switch does not handle, such as 6, and that null is
        // then passed to the holder constructor.
        View viewCell = null;

        switch (viewType)
        {
            // Competition
            case 1:
                // Passing false for attachToRoot leaves attaching the cell to the list; viewGroup
                // only supplies the layout parameters. The competition cell then goes into the
                // card's card_cell_container.
                viewCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_top, viewGroup, false);
                final ViewGroup competitionCellHolder = viewCell.findViewById(R.id.card_cell_container);
                competitionCellHolder.addView(LayoutInflater.from(viewCell.getContext()).inflate(R.layout.result_event_list_competition_cell, competitionCellHolder, false));

                break;

            // Event (middle)
            case 2:

                viewCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_middle, viewGroup, false);
                final ViewGroup eventMiddleCellHolder = viewCell.findViewById(R.id.card_cell_container);
                // Uses the badminton event layout, the one that holds the per-set score views
                // ViewHolderBadminton looks up.
                eventMiddleCellHolder.addView(LayoutInflater.from(viewCell.getContext()).inflate(R.layout.result_event_list_event_cell_badminton, eventMiddleCellHolder, false));

                break;
            // Event (bottom)
            case 3:

                viewCell = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_cell_bottom, viewGroup, false);
                final ViewGroup eventBottomCellHolder = viewCell.findViewById(R.id.card_cell_container);
                eventBottomCellHolder.addView(LayoutInflater.from(viewCell.getContext()).inflate(R.layout.result_event_list_event_cell_badminton, eventBottomCellHolder, false));

                // Only the bottom event cell of a card gets the ranking button, placed in its
                // button_holder frame.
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

        // Every view type produces a ViewHolderBadminton, so the cast in bindEvent always holds.
        return new ViewHolderBadminton(viewCell, viewType);
    }
    //endregion

    //region BindEvent ---------------------------------------------------------
    @Override
    protected void bindEvent(ViewHolder v, final Event event, final CompetitionDetail competition)
    {
        // On remplit les composants génériques
        super.bindEvent(v, event, competition);

        // The cast is valid because onCreateViewHolder creates nothing but ViewHolderBadminton.
        ViewHolderBadminton holder = (ViewHolderBadminton) v;

        //region STATE Specific ----------------------------------------------------
        final Context context = v.itemView.getContext();

        // Score 6 is read here but used only in the FINISHED branch below, to bold the name of the
        // side with the higher value.
        final IScores.Score resultScore3Sets = (event.getScores() != null) ? event.getScores().getScore(6) : null;

        // Sets are filled from 5 down to 1. A present set gets its text and end styling and is
        // made visible; a missing set is hidden with GONE. Visibility is set in both branches
        // because a recycled cell may still show another match's sets.
        IScores.Score resultScoreSet5 = (event.getScores() != null) ? event.getScores().getScore(5) : null;
        if(resultScoreSet5 != null)
        {
            holder.eventHomeScoreSet5.setText(String.valueOf(resultScoreSet5.getHome()));
            holder.eventAwayScoreSet5.setText(String.valueOf(resultScoreSet5.getAway()));
            updateDisplaySetEnd(context, resultScoreSet5, holder.eventHomeScoreSet5, holder.eventAwayScoreSet5);

            holder.eventHomeScoreSet5.setVisibility(View.VISIBLE);
            holder.eventAwayScoreSet5.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.eventHomeScoreSet5.setVisibility(View.GONE);
            holder.eventAwayScoreSet5.setVisibility(View.GONE);
        }

        IScores.Score resultScoreSet4 = (event.getScores() != null) ? event.getScores().getScore(4) : null;
        if(resultScoreSet4 != null)
        {
            holder.eventHomeScoreSet4.setText(String.valueOf(resultScoreSet4.getHome()));
            holder.eventAwayScoreSet4.setText(String.valueOf(resultScoreSet4.getAway()));
            updateDisplaySetEnd(context, resultScoreSet4, holder.eventHomeScoreSet4, holder.eventAwayScoreSet4);

            holder.eventHomeScoreSet4.setVisibility(View.VISIBLE);
            holder.eventAwayScoreSet4.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.eventHomeScoreSet4.setVisibility(View.GONE);
            holder.eventAwayScoreSet4.setVisibility(View.GONE);
        }

        IScores.Score resultScoreSet3 = (event.getScores() != null) ? event.getScores().getScore(3) : null;
        if(resultScoreSet3 != null)
        {
            holder.eventHomeScoreSet3.setText(String.valueOf(resultScoreSet3.getHome()));
            holder.eventAwayScoreSet3.setText(String.valueOf(resultScoreSet3.getAway()));
            updateDisplaySetEnd(context, resultScoreSet3, holder.eventHomeScoreSet3, holder.eventAwayScoreSet3);

            holder.eventHomeScoreSet3.setVisibility(View.VISIBLE);
            holder.eventAwayScoreSet3.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.eventHomeScoreSet3.setVisibility(View.GONE);
            holder.eventAwayScoreSet3.setVisibility(View.GONE);
        }

        final IScores.Score resultScoreSet2 = (event.getScores() != null) ? event.getScores().getScore(2) : null;
        if(resultScoreSet2 != null)
        {
            holder.eventHomeScoreSet2.setText(String.valueOf(resultScoreSet2.getHome()));
            holder.eventAwayScoreSet2.setText(String.valueOf(resultScoreSet2.getAway()));
            updateDisplaySetEnd(context, resultScoreSet2, holder.eventHomeScoreSet2, holder.eventAwayScoreSet2);

            holder.eventHomeScoreSet2.setVisibility(View.VISIBLE);
            holder.eventAwayScoreSet2.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.eventHomeScoreSet2.setVisibility(View.GONE);
            holder.eventAwayScoreSet2.setVisibility(View.GONE);
        }
        
        // Unlike sets 2 to 5, set 1 is always visible, so a match with no scores at all still
        // shows one column of dashes.
        IScores.Score resultScoreSet1 = (event.getScores() != null) ? event.getScores().getScore(1) : null;
        holder.eventHomeScoreSet1.setVisibility(View.VISIBLE);
        holder.eventAwayScoreSet1.setVisibility(View.VISIBLE);
        if(resultScoreSet1 != null)
        {
            holder.eventHomeScoreSet1.setText(String.valueOf(resultScoreSet1.getHome()));
            holder.eventAwayScoreSet1.setText(String.valueOf(resultScoreSet1.getAway()));
            updateDisplaySetEnd(context, resultScoreSet1, holder.eventHomeScoreSet1, holder.eventAwayScoreSet1);
        }
        else
        {
            // With no set-1 score, both sides show "-" in the plain text colour, medium font and
            // 0.7 alpha, the same look as a losing set.
            holder.eventHomeScoreSet1.setText("-");
            holder.eventHomeScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            holder.eventHomeScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            holder.eventHomeScoreSet1.setAlpha(0.7f);

            holder.eventAwayScoreSet1.setText("-");
            holder.eventAwayScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            holder.eventAwayScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            holder.eventAwayScoreSet1.setAlpha(0.7f);
        }
        //endregion

        //region ABREVIATION Team --------------------------------------------------
        if(event.getHomeTeam() != null && event.getHomeTeam().getNationShort() != null)
        {
            // Appends to the name already set by super.bindEvent, so "Smith" becomes "Smith
            // (FRA)". A missing team or abbreviation leaves the name unchanged.
            holder.eventHomeName.setText(holder.eventHomeName.getText() + " (" + event.getHomeTeam().getNationShort() + ")");
        }

        if(event.getAwayTeam() != null && event.getAwayTeam().getNationShort() != null)
        {
            holder.eventAwayName.setText(holder.eventAwayName.getText() + " (" + event.getAwayTeam().getNationShort() + ")");
        }
        //endregion

        //region Display State -----------------------------------------------------
        switch (event.getState())
        {
            case RUNNING:

                // When a period date exists, the label shows the current set. Otherwise it falls
                // back to minutes elapsed since the scheduled start.
                if(event.getDatePeriod() != null)
                {
                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
                    // A null period becomes 0, which matches no case, so only the colour changes
                    // and the label keeps its previous text. Period 6 shows the end text and
                    // highlights no set.
                    switch (event.getPeriod() != null ? event.getPeriod() : 0)
                    {
                        case 1:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("1"));
                            // This runs after the set fill above, so the live colour, bold font
                            // and full alpha replace the end styling that updateDisplaySetEnd gave
                            // the current set.
                            updateDisplaySetLive(context, holder.eventHomeScoreSet1, holder.eventAwayScoreSet1);

                            break;

                        case 2:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("2"));
                            updateDisplaySetLive(context, holder.eventHomeScoreSet2, holder.eventAwayScoreSet2);

                            break;

                        case 3:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("3"));
                            updateDisplaySetLive(context, holder.eventHomeScoreSet3, holder.eventAwayScoreSet3);

                            break;
                            
                        case 4:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("4"));
                            updateDisplaySetLive(context, holder.eventHomeScoreSet4, holder.eventAwayScoreSet4);

                            break;

                        case 5:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("5"));
                            updateDisplaySetLive(context, holder.eventHomeScoreSet5, holder.eventAwayScoreSet5);

                            break;

                        case 6:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                }
                else
                {
                    // Local time in milliseconds since the epoch, compared with the event's start
                    // time from the server.
                    long localDate = new Date().getTime();
                    long serverDate = event.getDateTime().toDateTime().getMillis();
                    long offsetGMT = Parameters.getOffsetGMT();

                    // The millisecond difference becomes seconds, offsetGMT is added as seconds,
                    // and the total becomes whole minutes. Example: a start 1,800,000 ms ago with
                    // an offset of 0 gives 1800 s, then 30 minutes. Integer division truncates, so
                    // 89 s gives 1.
                    int minutes = (int) (((localDate - serverDate) / 1000 + offsetGMT) / 60);

                    holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), minutes));
                }

                break;

            case FINISHED:

                // A finished match gets the secondary colour and the end text. States other than
                // RUNNING and FINISHED keep whatever super.bindEvent put in eventTime.
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                
                if (resultScore3Sets != null)
                {
                    // Only a strict lead in score 6 bolds a name. With equal values neither name
                    // is changed here.
                    if(resultScore3Sets.getHome() > resultScore3Sets.getAway())
                    {
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }
                    else if(resultScore3Sets.getHome() < resultScore3Sets.getAway())
                    {
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }
                }

                break;
        }
        //endregion
    }
    
    /**
     * Marks the running set with the time colour, bold font and full alpha. If either view is
     * null, as for cells that are not events, it does nothing.
     */
    private void updateDisplaySetLive(final Context context, final TextView eventHomeScoreSetCurrent, final TextView eventAwayScoreSetCurrent)
    {
        if(eventHomeScoreSetCurrent != null && eventAwayScoreSetCurrent != null)
        {
            eventHomeScoreSetCurrent.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
            eventHomeScoreSetCurrent.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            eventHomeScoreSetCurrent.setAlpha(1.0f);

            eventAwayScoreSetCurrent.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
            eventAwayScoreSetCurrent.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            eventAwayScoreSetCurrent.setAlpha(1.0f);
        }
    }
    
    /**
     * Styles a filled set by who leads it. Example: 21–18 makes home bold at alpha 1.0 and away
     * medium at 0.7. With 18–21 it is the reverse, and a tie such as 0–0 makes both medium at 0.7.
     */
    private void updateDisplaySetEnd(final Context context, final IScores.Score resultScoreSet, final TextView eventHomeScoreSetCurrent, final TextView eventAwayScoreSetCurrent)
    {
        if(eventHomeScoreSetCurrent != null && eventAwayScoreSetCurrent != null && resultScoreSet != null)
        {
            // The text colour is reset on every call, which undoes the live colour a recycled cell
            // may carry from an earlier running match.
            eventHomeScoreSetCurrent.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            eventAwayScoreSetCurrent.setTextColor(ContextCompat.getColor(context, R.color.colorText));

            if(resultScoreSet.getHome() > resultScoreSet.getAway())
            {
                eventHomeScoreSetCurrent.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                eventHomeScoreSetCurrent.setAlpha(1.0f);

                eventAwayScoreSetCurrent.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                eventAwayScoreSetCurrent.setAlpha(0.7f);
            }
            else if(resultScoreSet.getAway() > resultScoreSet.getHome())
            {
                eventHomeScoreSetCurrent.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                eventHomeScoreSetCurrent.setAlpha(0.7f);

                eventAwayScoreSetCurrent.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                eventAwayScoreSetCurrent.setAlpha(1.0f);
            }
            else
            {
                eventHomeScoreSetCurrent.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                eventHomeScoreSetCurrent.setAlpha(0.7f);

                eventAwayScoreSetCurrent.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                eventAwayScoreSetCurrent.setAlpha(0.7f);
            }
        }
    }
    //endregion
    //endregion

    //region CLASS -------------------------------------------------------------
    @SuppressWarnings("WeakerAccess")
    private static class ViewHolderBadminton extends ViewHolder
    {
        /**
         * These fields stay null unless the holder was built for view type 2 or 3.
         */
        TextView eventHomeScoreSet1;
        TextView eventHomeScoreSet2;
        TextView eventHomeScoreSet3;
        TextView eventHomeScoreSet4;
        TextView eventHomeScoreSet5;

        TextView eventAwayScoreSet1;
        TextView eventAwayScoreSet2;
        TextView eventAwayScoreSet3;
        TextView eventAwayScoreSet4;
        TextView eventAwayScoreSet5;

        ViewHolderBadminton(View v, final int viewType)
        {
            super(v, viewType);
            // Event cells (middle or bottom)
            if(viewType == 2 || viewType == 3)
            {
                // These ids come from result_event_list_event_cell_badminton, which is inflated
                // only for view types 2 and 3.
                eventHomeScoreSet1 = v.findViewById(R.id.event_list_event_cell_home_score_set1);
                eventHomeScoreSet2 = v.findViewById(R.id.event_list_event_cell_home_score_set2);
                eventHomeScoreSet3 = v.findViewById(R.id.event_list_event_cell_home_score_set3);
                eventHomeScoreSet4 = v.findViewById(R.id.event_list_event_cell_home_score_set4);
                eventHomeScoreSet5 = v.findViewById(R.id.event_list_event_cell_home_score_set5);

                eventAwayScoreSet1 = v.findViewById(R.id.event_list_event_cell_away_score_set1);
                eventAwayScoreSet2 = v.findViewById(R.id.event_list_event_cell_away_score_set2);
                eventAwayScoreSet3 = v.findViewById(R.id.event_list_event_cell_away_score_set3);
                eventAwayScoreSet4 = v.findViewById(R.id.event_list_event_cell_away_score_set4);
                eventAwayScoreSet5 = v.findViewById(R.id.event_list_event_cell_away_score_set5);
            }
        }
    }
    //endregion
}
