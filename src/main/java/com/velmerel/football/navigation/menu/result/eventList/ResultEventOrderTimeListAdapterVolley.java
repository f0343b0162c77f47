/*
 * Binds volleyball matches into a results list ordered by time, reusing the base adapter's cell
 * handling and adding per-set score columns. onCreateViewHolder picks a layout by view type and
 * wraps it in ViewHolderVolley, which looks up the ten set score views only for the three
 * event-cell types. bindEvent first lets the parent bind the common fields, then fills set columns
 * 5 down to 1 through updateDisplaySetEnd. It then acts on the event state: it sets the time
 * label, highlights the running set with updateDisplaySetLive, or bolds the winning team's name.
 * The live styling must run after the per-set styling so that it overrides it.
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

public class ResultEventOrderTimeListAdapterVolley extends ResultEventOrderTimeListAdapter {
    
    /**
     * Only passes the context to the parent and calls Tracker.log with the class name; no state of
     * its own is set here.
     */
    public ResultEventOrderTimeListAdapterVolley(Context context) {
        super(context);
        Tracker.log("ResultEventOrderTimeListAdapterVolley");
    }

    @Override
    public ResultEventOrderTimeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            // Top cell
            case 1:
                // Types 1 to 3 differ only in the outer card frame (top, middle or bottom of a
                // card group); the same volley cell content is inflated into that frame's
                // card_cell_container.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                FrameLayout cellContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                // Inflating with the container as parent but attachToRoot false gives the content
                // the container's layout params, and addView then attaches it exactly once.
                cellContainer.addView(LayoutInflater
                        .from(view.getContext())
                        .inflate(R.layout.result_event_list_volley_with_country_cell, cellContainer, false));
                break;
            // Middle cell
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                cellContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                cellContainer.addView(LayoutInflater
                        .from(view.getContext())
                        .inflate(R.layout.result_event_list_volley_with_country_cell, cellContainer, false));
                break;
            // Bottom cell
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                cellContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                cellContainer.addView(LayoutInflater
                        .from(view.getContext())
                        .inflate(R.layout.result_event_list_volley_with_country_cell, cellContainer, false));
                break;
            // Ad cell
            case 4:
                // Ad and bookmaker types inflate a standalone layout with no card frame and no set
                // score views.
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.result_event_list_ad_cell, parent, false);
                break;
            // Bookmakers banner cell
            case 7:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                break;
        }
        return new ResultEventOrderTimeListAdapterVolley.ViewHolderVolley(view, viewType);
    }

    @Override
    void bindEvent(ResultEventOrderTimeListAdapter.ViewHolder holder, CompetitionDetail competition, Event event) {
        // The parent binds the shared fields first; everything below only layers volleyball set
        // scores and state-specific styling on top of that.
        super.bindEvent(holder, competition, event);

        ViewHolderVolley viewHolder = (ViewHolderVolley) holder;
        final Context CONTEXT = holder.itemView.getContext();
        // Score index 7 is read once here and used only in the FINISHED branch to decide which
        // team name is shown in bold; it is null when the event has no scores.
        final IScores.Score SCORE_MATCH = (event.getScores() != null) ?
                event.getScores().getScore(7) : null;

        // Scores
        IScores.Score setCurrent;

        // Set 5
        if (event.getScores() != null) {
            // Sets are filled from 5 down to 1; a missing set hides both of its columns with GONE,
            // so the row collapses rather than leaving blank space.
            setCurrent = event.getScores().getScore(5);
        } else {
            setCurrent = null;
        }
        // Text is set before updateDisplaySetEnd restyles the pair; because holders are recycled,
        // that call resets colour, typeface and alpha for each present set.
        if (setCurrent != null) {
            viewHolder.eventHomeScoreSet5.setText(String.valueOf(setCurrent.getHome()));
            viewHolder.eventAwayScoreSet5.setText(String.valueOf(setCurrent.getAway()));
            this.updateDisplaySetEnd(CONTEXT, setCurrent, viewHolder.eventHomeScoreSet5, viewHolder.eventAwayScoreSet5);

            viewHolder.eventHomeScoreSet5.setVisibility(View.VISIBLE);
            viewHolder.eventAwayScoreSet5.setVisibility(View.VISIBLE);
        } else {
            viewHolder.eventHomeScoreSet5.setVisibility(View.GONE);
            viewHolder.eventAwayScoreSet5.setVisibility(View.GONE);
        }
        
        // Set 4
        if (event.getScores() != null) {
            setCurrent = event.getScores().getScore(4);
        } else {
            setCurrent = null;
        }
        if (setCurrent != null) {
            viewHolder.eventHomeScoreSet4.setText(String.valueOf(setCurrent.getHome()));
            viewHolder.eventAwayScoreSet4.setText(String.valueOf(setCurrent.getAway()));
            this.updateDisplaySetEnd(CONTEXT, setCurrent, viewHolder.eventHomeScoreSet4, viewHolder.eventAwayScoreSet4);

            viewHolder.eventHomeScoreSet4.setVisibility(View.VISIBLE);
            viewHolder.eventAwayScoreSet4.setVisibility(View.VISIBLE);
        } else {
            viewHolder.eventHomeScoreSet4.setVisibility(View.GONE);
            viewHolder.eventAwayScoreSet4.setVisibility(View.GONE);
        }
        
        // Set 3
        if (event.getScores() != null) {
            setCurrent = event.getScores().getScore(3);
        } else {
            setCurrent = null;
        }
        if (setCurrent != null) {
            viewHolder.eventHomeScoreSet3.setText(String.valueOf(setCurrent.getHome()));
            viewHolder.eventAwayScoreSet3.setText(String.valueOf(setCurrent.getAway()));
            this.updateDisplaySetEnd(CONTEXT, setCurrent, viewHolder.eventHomeScoreSet3, viewHolder.eventAwayScoreSet3);

            viewHolder.eventHomeScoreSet3.setVisibility(View.VISIBLE);
            viewHolder.eventAwayScoreSet3.setVisibility(View.VISIBLE);
        } else {
            viewHolder.eventHomeScoreSet3.setVisibility(View.GONE);
            viewHolder.eventAwayScoreSet3.setVisibility(View.GONE);
        }

        // Set 2
        if (event.getScores() != null) {
            setCurrent = event.getScores().getScore(2);
        } else {
            setCurrent = null;
        }
        if (setCurrent != null) {
            viewHolder.eventHomeScoreSet2.setText(String.valueOf(setCurrent.getHome()));
            viewHolder.eventAwayScoreSet2.setText(String.valueOf(setCurrent.getAway()));
            this.updateDisplaySetEnd(CONTEXT, setCurrent, viewHolder.eventHomeScoreSet2, viewHolder.eventAwayScoreSet2);

            viewHolder.eventHomeScoreSet2.setVisibility(View.VISIBLE);
            viewHolder.eventAwayScoreSet2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.eventHomeScoreSet2.setVisibility(View.GONE);
            viewHolder.eventAwayScoreSet2.setVisibility(View.GONE);
        }

        // Set 1
        if (event.getScores() != null) {
            setCurrent = event.getScores().getScore(1);
        } else {
            setCurrent = null;
        }
        // Unlike sets 2 to 5, set 1 is always visible, so every event row shows at least one score
        // column.
        viewHolder.eventHomeScoreSet1.setVisibility(View.VISIBLE);
        viewHolder.eventAwayScoreSet1.setVisibility(View.VISIBLE);
        if (setCurrent != null) {
            viewHolder.eventHomeScoreSet1.setText(String.valueOf(setCurrent.getHome()));
            viewHolder.eventAwayScoreSet1.setText(String.valueOf(setCurrent.getAway()));
            this.updateDisplaySetEnd(CONTEXT, setCurrent, viewHolder.eventHomeScoreSet1, viewHolder.eventAwayScoreSet1);
        } else {
            // With no set-1 score, both columns show a dash styled like a non-winning set (normal
            // text colour, medium typeface, alpha 0.7), matching the look updateDisplaySetEnd
            // gives a drawn set.
            viewHolder.eventHomeScoreSet1.setText("-");
            viewHolder.eventHomeScoreSet1.setTextColor(ContextCompat.getColor(CONTEXT, R.color.colorText));
            viewHolder.eventHomeScoreSet1.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Medium.ttf"));
            viewHolder.eventHomeScoreSet1.setAlpha(0.7F);
            viewHolder.eventAwayScoreSet1.setText("-");
            viewHolder.eventAwayScoreSet1.setTextColor(ContextCompat.getColor(CONTEXT, R.color.colorText));
            viewHolder.eventAwayScoreSet1.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Medium.ttf"));
            viewHolder.eventAwayScoreSet1.setAlpha(0.7F);
        }


        // Match
        switch (event.getState()) {
            case RUNNING:
                // Running events get the event time colour; the label text is chosen below from
                // the period.
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.color_event_time_text));

                if (event.getDatePeriod() != null) {
                    // A null period maps to 0, which matches no case, so eventTime keeps the text
                    // it already had. Periods 1 to 5 label the set and highlight its pair via
                    // updateDisplaySetLive, overriding the styling updateDisplaySetEnd gave above;
                    // 6 and 7 only change the label.
                    switch (event.getPeriod() != null ? event.getPeriod() : 0) {
                        case 1:
                            holder.eventTime.setText(CONTEXT.getResources().getString(R.string.EVENT_TIME_SET)
                                    .concat("1"));
                            updateDisplaySetLive(CONTEXT, viewHolder.eventHomeScoreSet1, viewHolder.eventAwayScoreSet1);
                            break;

                        case 2:
                            holder.eventTime.setText(CONTEXT.getResources().getString(R.string.EVENT_TIME_SET)
                                    .concat("2"));
                            updateDisplaySetLive(CONTEXT, viewHolder.eventHomeScoreSet2, viewHolder.eventAwayScoreSet2);
                            break;

                        case 3:
                            holder.eventTime.setText(CONTEXT.getResources().getString(R.string.EVENT_TIME_SET)
                                    .concat("3"));
                            updateDisplaySetLive(CONTEXT, viewHolder.eventHomeScoreSet3, viewHolder.eventAwayScoreSet3);
                            break;

                        case 4:
                            holder.eventTime.setText(CONTEXT.getResources().getString(R.string.EVENT_TIME_SET)
                                    .concat("4"));
                            updateDisplaySetLive(CONTEXT, viewHolder.eventHomeScoreSet4, viewHolder.eventAwayScoreSet4);
                            break;

                        case 5:
                            holder.eventTime.setText(CONTEXT.getResources().getString(R.string.EVENT_TIME_SET)
                                    .concat("5"));
                            updateDisplaySetLive(CONTEXT, viewHolder.eventHomeScoreSet5, viewHolder.eventAwayScoreSet5);
                            break;

                        // Golden set
                        case 6:
                            // The golden set has no score column of its own, so no pair is
                            // highlighted.
                            holder.eventTime.setText(CONTEXT.getResources().getString(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET));
                            break;

                        // End of match
                        case 7:
                            holder.eventTime.setText(CONTEXT.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                } else {
                    // Without a period date, the label shows elapsed minutes. Milliseconds since
                    // the start are turned into seconds, the offset from Parameters is added in
                    // seconds, and the sum is divided by 60. For example, 1,800,000 ms elapsed
                    // with an offset of 3600 gives (1800 + 3600) / 60 = 90.
                    holder.eventTime.setText(String.format(CONTEXT.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                            (int) ((((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000) +
                                    Parameters.getOffsetGMT()) / 60)));
                }
                break;

            case FINISHED:
                // Finished events use the secondary text colour and the end-of-match label,
                // whatever the period is.
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.colorTextSecondary));
                holder.eventTime.setText(CONTEXT.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                // Result
                if (SCORE_MATCH != null) {
                    if (SCORE_MATCH.getHome() > SCORE_MATCH.getAway()) {
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(),
                                "Roboto-Bold.ttf"));
                    } else if (SCORE_MATCH.getHome() < SCORE_MATCH.getAway()) {
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(),
                                "Roboto-Bold.ttf"));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Marks the running set: both views get a fixed RGB colour, the bold typeface and full
     * opacity. Does nothing if either view is null, as it is for holders built for the ad view
     * types.
     */
    private void updateDisplaySetLive(final Context CONTEXT, TextView home, TextView away) {
        if ((home != null) && (away != null)) {
            home.setTextColor(Color.rgb(105, 187, 15));
            home.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Bold.ttf"));
            home.setAlpha(1.0F);

            away.setTextColor(Color.rgb(105, 187, 15));
            away.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Bold.ttf"));
            away.setAlpha(1.0F);
        }
    }

    /**
     * Styles a set score pair: both sides get the normal text colour, then the higher score is
     * bold at alpha 1.0 and the lower one medium at 0.7. For a set of 25 to 21 the home side is
     * bold. On a tie, such as 25 to 25, both are medium at 0.7. Nothing changes when either view
     * or the set is null.
     */
    private void updateDisplaySetEnd(final Context CONTEXT, IScores.Score set, TextView home,
                                     TextView away) {
        if ((home != null) && (away != null) && (set != null)) {
            home.setTextColor(ContextCompat.getColor(CONTEXT, R.color.colorText));
            away.setTextColor(ContextCompat.getColor(CONTEXT, R.color.colorText));

            if (set.getHome() > set.getAway()) {
                home.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Bold.ttf"));
                home.setAlpha(1.0F);

                away.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Medium.ttf"));
                away.setAlpha(0.7F);
            } else if (set.getAway() > set.getHome()) {
                home.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Medium.ttf"));
                home.setAlpha(0.7F);

                away.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Bold.ttf"));
                away.setAlpha(1.0F);
            } else {
                home.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Medium.ttf"));
                home.setAlpha(0.7F);

                away.setTypeface(Typeface.createFromAsset(CONTEXT.getAssets(), "Roboto-Medium.ttf"));
                away.setAlpha(0.7F);
            }
        }
    }

    /**
     * Extends the base holder with the home and away score views for sets 1 to 5, in the order
     * bindEvent fills them.
     */
    static class ViewHolderVolley extends ResultEventOrderTimeListAdapter.ViewHolder {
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

        ViewHolderVolley(View itemView, int viewType) {
            super(itemView, viewType);

            // Event cells (top, middle, bottom)
            if ((viewType == 1) || (viewType == 2) || (viewType == 3)) {
                this.eventHomeScoreSet1 = (TextView) itemView.findViewById(R.id.event_list_event_cell_home_score_set1);
                this.eventHomeScoreSet2 = (TextView) itemView.findViewById(R.id.event_list_event_cell_home_score_set2);
                this.eventHomeScoreSet3 = (TextView) itemView.findViewById(R.id.event_list_event_cell_home_score_set3);
                this.eventHomeScoreSet4 = (TextView) itemView.findViewById(R.id.event_list_event_cell_home_score_set4);
                this.eventHomeScoreSet5 = (TextView) itemView.findViewById(R.id.event_list_event_cell_home_score_set5);

                this.eventAwayScoreSet1 = (TextView) itemView.findViewById(R.id.event_list_event_cell_away_score_set1);
                this.eventAwayScoreSet2 = (TextView) itemView.findViewById(R.id.event_list_event_cell_away_score_set2);
                this.eventAwayScoreSet3 = (TextView) itemView.findViewById(R.id.event_list_event_cell_away_score_set3);
                this.eventAwayScoreSet4 = (TextView) itemView.findViewById(R.id.event_list_event_cell_away_score_set4);
                this.eventAwayScoreSet5 = (TextView) itemView.findViewById(R.id.event_list_event_cell_away_score_set5);
            }
        }
    }
}
