/*
 * Adapts the base result-list adapter so that each event row shows volleyball set scores.
 * onCreateViewHolder inflates a card shell for each row type, places the volley event cell inside
 * it, and always wraps the row in ViewHolderVolley, which looks up the ten set-score views only
 * for types 2 and 3. bindEvent lets the base class bind first. It then fills sets 5 down to 1, and
 * after that it adds the live-set highlight for running events or bolds the winner's name for
 * finished ones. The two updateDisplay helpers change only colour, typeface and alpha, so they
 * depend on the text having been set before them.
 */
package com.velmerel.football.Navigation.Menu.Result.eventList;

import android.content.Context;
import android.graphics.Color;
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

public class ResultEventListAdapterVolley extends ResultEventListAdapter {

    public ResultEventListAdapterVolley(Context context) {
        super(context);
        Tracker.log("ResultEventListAdapterVolley");
    }

    @Override
    public ResultEventListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        switch (viewType) {
            // competition header
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                // Each card shell exposes card_cell_container, and the content cell is attached
                // there. The cast to FrameLayout throws if that id ever names a different view
                // type.
                ViewGroup cardContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                cardContainer.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_competition_cell, cardContainer, false));
                break;
            }
            // event in the middle of a card
            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                ViewGroup cardContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                cardContainer.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_cell_volley, cardContainer, false));
                break;
            }
            // last event of a card, with the ranking button
            case 3: {
                // Types 2 and 3 use the same volley event cell. Type 3 swaps in the bottom card
                // shell and adds the ranking button to button_holder.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                ViewGroup cardContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                cardContainer.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_cell_volley, cardContainer, false));
                ViewGroup buttonContainer = (FrameLayout) view.findViewById(R.id.button_holder);
                buttonContainer.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.ranking_button, cardContainer, false));
                break;
            }
            case 5: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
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

        // Every row type gets a ViewHolderVolley, which keeps the cast in bindEvent valid. For
        // types other than 2 and 3, the set-score fields stay null.
        return new ResultEventListAdapterVolley.ViewHolderVolley(view, viewType);
    }

    @Override
    protected void bindEvent(ResultEventListAdapter.ViewHolder viewHolder, Event event, CompetitionDetail competition) {
        // The base binding runs first, so the volley styling below is laid on top of whatever it
        // set.
        super.bindEvent(viewHolder, event, competition);

        ResultEventListAdapterVolley.ViewHolderVolley viewHolderVolley = (ResultEventListAdapterVolley.ViewHolderVolley) viewHolder;

        Context context = viewHolder.itemView.getContext();

        // score type 7 decides the match winner; types 1 to 5 are the sets
        IScores.Score scoreFinal = event.getScores() != null ? event.getScores().getScore(7) : null;
        // Sets 5 down to 2 are each hidden when their score is missing. For example, a match with
        // scores only for types 1, 2 and 3 shows three columns, and the set 4 and set 5 views are
        // GONE.
        IScores.Score scoreSet5 = event.getScores() != null ? event.getScores().getScore(5) : null;

        if (scoreSet5 != null) {
            viewHolderVolley.eventHomeScoreSet5.setText(String.valueOf(scoreSet5.getHome()));
            viewHolderVolley.eventAwayScoreSet5.setText(String.valueOf(scoreSet5.getAway()));

            // The text must be set before this call, because the helper only restyles the views.
            // For 25-21, home turns bold at alpha 1 and away turns Medium at 0.7. For 12-12, both
            // are dimmed.
            updateDisplaySetEnd(context, scoreSet5, viewHolderVolley.eventHomeScoreSet5, viewHolderVolley.eventAwayScoreSet5);

            // Visibility is set in both branches because a holder can be rebound to another event.
            // A column hidden for a three-set match must be shown again for a five-set one.
            viewHolderVolley.eventHomeScoreSet5.setVisibility(View.VISIBLE);
            viewHolderVolley.eventAwayScoreSet5.setVisibility(View.VISIBLE);
        } else {
            viewHolderVolley.eventHomeScoreSet5.setVisibility(View.GONE);
            viewHolderVolley.eventAwayScoreSet5.setVisibility(View.GONE);
        }

        IScores.Score scoreSet4 = event.getScores() != null ? event.getScores().getScore(4) : null;

        if (scoreSet4 != null) {
            viewHolderVolley.eventHomeScoreSet4.setText(String.valueOf(scoreSet4.getHome()));
            viewHolderVolley.eventAwayScoreSet4.setText(String.valueOf(scoreSet4.getAway()));

            updateDisplaySetEnd(context, scoreSet4, viewHolderVolley.eventHomeScoreSet4, viewHolderVolley.eventAwayScoreSet4);

            viewHolderVolley.eventHomeScoreSet4.setVisibility(View.VISIBLE);
            viewHolderVolley.eventAwayScoreSet4.setVisibility(View.VISIBLE);
        } else {
            viewHolderVolley.eventHomeScoreSet4.setVisibility(View.GONE);
            viewHolderVolley.eventAwayScoreSet4.setVisibility(View.GONE);
        }

        IScores.Score scoreSet3 = event.getScores() != null ? event.getScores().getScore(3) : null;

        if (scoreSet3 != null) {
            viewHolderVolley.eventHomeScoreSet3.setText(String.valueOf(scoreSet3.getHome()));
            viewHolderVolley.eventAwayScoreSet3.setText(String.valueOf(scoreSet3.getAway()));

            updateDisplaySetEnd(context, scoreSet3, viewHolderVolley.eventHomeScoreSet3, viewHolderVolley.eventAwayScoreSet3);

            viewHolderVolley.eventHomeScoreSet3.setVisibility(View.VISIBLE);
            viewHolderVolley.eventAwayScoreSet3.setVisibility(View.VISIBLE);
        } else {
            viewHolderVolley.eventHomeScoreSet3.setVisibility(View.GONE);
            viewHolderVolley.eventAwayScoreSet3.setVisibility(View.GONE);
        }

        IScores.Score scoreSet2 = event.getScores() != null ? event.getScores().getScore(2) : null;

        if (scoreSet2 != null) {
            viewHolderVolley.eventHomeScoreSet2.setText(String.valueOf(scoreSet2.getHome()));
            viewHolderVolley.eventAwayScoreSet2.setText(String.valueOf(scoreSet2.getAway()));

            updateDisplaySetEnd(context, scoreSet2, viewHolderVolley.eventHomeScoreSet2, viewHolderVolley.eventAwayScoreSet2);

            viewHolderVolley.eventHomeScoreSet2.setVisibility(View.VISIBLE);
            viewHolderVolley.eventAwayScoreSet2.setVisibility(View.VISIBLE);
        } else {
            viewHolderVolley.eventHomeScoreSet2.setVisibility(View.GONE);
            viewHolderVolley.eventAwayScoreSet2.setVisibility(View.GONE);
        }

        IScores.Score scoreSet1 = event.getScores() != null ? event.getScores().getScore(1) : null;

        // Set 1 is always visible. When it has no score it shows "-" in the plain text colour,
        // Medium typeface and 0.7 alpha. That styling is set explicitly so a reused view does not
        // keep the bold or live look of an earlier event.
        viewHolderVolley.eventHomeScoreSet1.setVisibility(View.VISIBLE);
        viewHolderVolley.eventAwayScoreSet1.setVisibility(View.VISIBLE);

        if (scoreSet1 != null) {
            viewHolderVolley.eventHomeScoreSet1.setText(String.valueOf(scoreSet1.getHome()));
            viewHolderVolley.eventAwayScoreSet1.setText(String.valueOf(scoreSet1.getAway()));

            updateDisplaySetEnd(context, scoreSet1, viewHolderVolley.eventHomeScoreSet1, viewHolderVolley.eventAwayScoreSet1);
        } else {
            viewHolderVolley.eventHomeScoreSet1.setText("-");
            viewHolderVolley.eventHomeScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            viewHolderVolley.eventHomeScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            viewHolderVolley.eventHomeScoreSet1.setAlpha(.7f);

            viewHolderVolley.eventAwayScoreSet1.setText("-");
            viewHolderVolley.eventAwayScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            viewHolderVolley.eventAwayScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            viewHolderVolley.eventAwayScoreSet1.setAlpha(.7f);
        }

        // For states other than RUNNING and FINISHED, eventTime keeps whatever the base binding
        // gave it.
        switch (event.getState()) {
            case RUNNING: {

                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_event_time_text));

                if (event.getDatePeriod() == null) {
                    // The minutes shown are ((now millis - start millis) / 1000 +
                    // Parameters.getOffsetGMT()) / 60, so the offset is added to a value in
                    // seconds. For example, a start 2,700,000 ms ago with offset 0 gives 2700 s,
                    // which shows as 45.
                    String eventTime = String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) (((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60));
                    viewHolder.eventTime.setText(eventTime);
                } else {
                    // A null period becomes 0, which matches no case, so eventTime text stays as
                    // it was before this switch.
                    switch (event.getPeriod() != null ? event.getPeriod() : 0) {
                        case 1: {
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("1"));
                            // This runs after updateDisplaySetEnd has styled every set. The live
                            // styling therefore overrides it, and the current set shows in the
                            // live colour, bold and at full alpha, whoever leads.
                            updateDisplaySetLive(context, viewHolderVolley.eventHomeScoreSet1, viewHolderVolley.eventAwayScoreSet1);
                            break;
                        }
                        case 2: {
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("2"));
                            updateDisplaySetLive(context, viewHolderVolley.eventHomeScoreSet2, viewHolderVolley.eventAwayScoreSet2);
                            break;
                        }
                        case 3: {
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("3"));
                            updateDisplaySetLive(context, viewHolderVolley.eventHomeScoreSet3, viewHolderVolley.eventAwayScoreSet3);
                            break;
                        }
                        case 4: {
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("4"));
                            updateDisplaySetLive(context, viewHolderVolley.eventHomeScoreSet4, viewHolderVolley.eventAwayScoreSet4);
                            break;
                        }
                        case 5: {
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("5"));
                            updateDisplaySetLive(context, viewHolderVolley.eventHomeScoreSet5, viewHolderVolley.eventAwayScoreSet5);
                            break;
                        }
                        case 6: {
                            // Period 6 shows only the golden-set label and highlights no set
                            // column.
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET));
                            break;
                        }
                        case 7: {
                            // Period 7 shows the end label even though the event state is still
                            // RUNNING.
                            viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                        }
                    }
                }

                break;
            }
            case FINISHED: {

                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorTextSecondary));
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                // Score type 7 is compared as the match result. For example, 3-1 bolds the home
                // name and 1-3 bolds the away name. A tie or a missing type-7 score leaves both
                // names as the base binding left them.
                if (scoreFinal != null) {
                    if (scoreFinal.getHome() > scoreFinal.getAway()) {
                        viewHolder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (scoreFinal.getHome() < scoreFinal.getAway()) {
                        viewHolder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }
                }

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Adds the home and away score views for sets 1 to 5 to the base holder. They are filled only
     * for event rows, so code that touches them must check for null or know the row type.
     */
    static class ViewHolderVolley extends ViewHolder {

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

        ViewHolderVolley(View view, int viewType) {
            super(view, viewType);
            // only event rows carry the set score views
            if (viewType == 2 || viewType == 3) {
                this.eventHomeScoreSet1 = view.findViewById(R.id.event_list_event_cell_home_score_set1);
                this.eventHomeScoreSet2 = view.findViewById(R.id.event_list_event_cell_home_score_set2);
                this.eventHomeScoreSet3 = view.findViewById(R.id.event_list_event_cell_home_score_set3);
                this.eventHomeScoreSet4 = view.findViewById(R.id.event_list_event_cell_home_score_set4);
                this.eventHomeScoreSet5 = view.findViewById(R.id.event_list_event_cell_home_score_set5);

                this.eventAwayScoreSet1 = view.findViewById(R.id.event_list_event_cell_away_score_set1);
                this.eventAwayScoreSet2 = view.findViewById(R.id.event_list_event_cell_away_score_set2);
                this.eventAwayScoreSet3 = view.findViewById(R.id.event_list_event_cell_away_score_set3);
                this.eventAwayScoreSet4 = view.findViewById(R.id.event_list_event_cell_away_score_set4);
                this.eventAwayScoreSet5 = view.findViewById(R.id.event_list_event_cell_away_score_set5);
            }
        }
    }

    /**
     * Marks one set as in progress with the fixed live colour, the bold typeface and full alpha on
     * both sides. It does nothing when either view is null, which is the case for holders that are
     * not of type 2 or 3.
     */
    private void updateDisplaySetLive(Context context, TextView scoreHomeSet, TextView scoreAwaySet) {
        if (scoreHomeSet != null && scoreAwaySet != null) {
            scoreHomeSet.setTextColor(Color.rgb(105, 187, 15));
            scoreHomeSet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            scoreHomeSet.setAlpha(1);

            scoreAwaySet.setTextColor(Color.rgb(105, 187, 15));
            scoreAwaySet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            scoreAwaySet.setAlpha(1);
        }
    }

    /**
     * Resets both views to the plain text colour, then styles them by set winner: the leader is
     * bold at alpha 1 and the trailer is Medium at 0.7. On a tie both sides are dimmed, and
     * nothing happens if any argument is null.
     */
    private void updateDisplaySetEnd(Context context, IScores.Score scoreSet, TextView scoreHomeSet, TextView scoreAwaySet) {
        if (scoreHomeSet != null && scoreAwaySet != null && scoreSet != null) {
            scoreHomeSet.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            scoreAwaySet.setTextColor(ContextCompat.getColor(context, R.color.colorText));

            if (scoreSet.getHome() > scoreSet.getAway()) {
                scoreHomeSet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                scoreHomeSet.setAlpha(1);
                scoreAwaySet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                scoreAwaySet.setAlpha(.7f);
            } else if (scoreSet.getAway() > scoreSet.getHome()) {
                scoreHomeSet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                scoreHomeSet.setAlpha(.7f);
                scoreAwaySet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                scoreAwaySet.setAlpha(1);
            } else {
                scoreHomeSet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                scoreHomeSet.setAlpha(.7f);

                scoreAwaySet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                scoreAwaySet.setAlpha(.7f);
            }
        }
    }
}
