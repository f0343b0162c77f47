/*
 * Rugby-style variant of the result event list adapter: it builds card-framed cells by view type
 * and, after the parent binds an event row, adds score labels, bold winner names when finished and
 * a running clock. For a running event with a period date, the minutes since the period start,
 * plus the offset from Parameters.getOffsetGMT(), are shown shifted by period. The first period
 * counts up from 0 and is capped at 40, the third adds 40 and is capped at 80, and the fourth adds
 * 80 and is capped at 100. Once capped, the label gets a "+", the extra-time colour and a hidden
 * live indicator. Without a period date, fixed minutes or labels are shown. Scores are written
 * after the state switch, as "-" when absent.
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

public class ResultEventListAdapterRugby extends ResultEventListAdapter {

    /**
     * Adds the two score labels to the base holder; they are only looked up for view types 2 and
     * 3, yet bindEvent writes to them at the end without a check, so it must only run for event
     * cells.
     */
    static class ViewHolderRugby extends ViewHolder {

        TextView eventHomeScore;
        TextView eventAwayScore;

        ViewHolderRugby(View itemView, int viewType) {
            super(itemView, viewType);

            // event cells (middle and bottom) carry the score labels
            if(viewType == 2 || viewType == 3) {
                this.eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
                this.eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);
            }
        }
    }

    public ResultEventListAdapterRugby(Context context) {
        super(context);
        Tracker.log("ResultEventListAdapterRugby");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type not listed below, and that null is passed to the
        // ViewHolderRugby constructor.
        View v = null;
        switch (viewType) {
            case 1: // top cell
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                FrameLayout container = v.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_competition_cell, container, false));
                break;

            case 2: // middle cell
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                container = v.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_event_cell, container, false));
                break;

            case 3: // bottom cell
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                container = v.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_event_cell, container, false));
                // Only bottom cells get the ranking button, placed in the card's button holder.
                FrameLayout buttonHolder = v.findViewById(R.id.button_holder);
                buttonHolder.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.ranking_button, container, false));
                break;

            case 4: // ad
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                break;

            case 5: // empty
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
                break;

            case 7: // bookmakers
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                break;

            default:
                break;
        }

        return new ViewHolderRugby(v,viewType);
    }

    @Override
    protected void bindEvent(ViewHolder viewHolder, Event event, CompetitionDetail competitionDetail) {
        // The parent binds first; this method then overrides the time label, name typefaces and
        // score labels.
        super.bindEvent(viewHolder, event, competitionDetail);

        ViewHolderRugby viewHolderRugby = (ViewHolderRugby)viewHolder;
        Context context = viewHolder.itemView.getContext();

        // The score under key 6 gives the displayed numbers and decides the winner; entries under
        // keys 4 and 5 are only checked for presence to choose an end label.
        IScores.Score score = null;
        if (event.getScores() != null) {
            score = event.getScores().getScore(6);
        }

        // Only FINISHED and RUNNING are handled; other states keep the parent's time label.
        switch (event.getState()) {

            // FINISHED CASE
            case FINISHED:
                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorTextSecondary));

                // A score present under key 4 switches the finished label to the EXTRA variant of
                // the end text.
                if (event.getScores() != null && event.getScores().getScore(4) != null) {
                    viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                } else {
                    viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                }

                // highlight winner name
                if (score != null) {
                    if (score.getHome().intValue() > score.getAway().intValue()) {
                        viewHolder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (score.getHome().intValue() < score.getAway().intValue()) {
                        viewHolder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }
                }

                break;

            // RUNNING CASE
            case RUNNING:
                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_event_time_text));

                // The live clock needs the period date; without it the else branch shows fixed
                // values per period.
                if (event.getDatePeriod() != null) {
                    int elapsedMinute;
                    switch (event.getPeriod() != null ? event.getPeriod() : 0) {
                        case 1:
                            Date date = new Date();
                            // Elapsed milliseconds since the period start become whole seconds;
                            // the GMT offset is added before dividing by 60. Example: 1530 s
                            // elapsed with offset 0 gives 25, shown through the
                            // EVENT_LIST_EVENT_TIME format.
                            long diffInSeconds = (date.getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000;

                            elapsedMinute = (int)((diffInSeconds + Parameters.getOffsetGMT()) / 60);

                            // From 40 minutes on the value is pinned at 40 and shown with "+",
                            // e.g. 47 elapsed displays 40 plus "+", in extra-time colour with the
                            // live indicator hidden.
                            if (elapsedMinute >= 40) {
                                elapsedMinute = 40;

                                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.extraTime));
                                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), elapsedMinute).concat("+"));
                                viewHolder.indicatorLive.setVisibility(View.GONE);
                            } else {
                                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), elapsedMinute));
                                // The normal time colour is set again because holders are reused
                                // and a previous binding may have left the extra-time colour.
                                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_event_time_text));
                            }
                            break;

                        case 2:
                            viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;

                        // The third period counts from its own start and adds 40: 12 minutes
                        // elapsed shows 52; 40 or more shows 80 with "+".
                        case 3:
                            Date date2 = new Date();
                            long diffInSeconds2 = (date2.getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000;

                            elapsedMinute = (int)((diffInSeconds2 + Parameters.getOffsetGMT()) / 60);

                            if (elapsedMinute >= 40) {
                                elapsedMinute = 40 + 40;

                                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.extraTime));
                                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), elapsedMinute).concat("+"));
                                viewHolder.indicatorLive.setVisibility(View.GONE);
                            } else {
                                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), elapsedMinute + 40));
                                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_event_time_text));
                            }
                            break;

                        // The fourth period is capped at 20 of its own minutes and adds 80: 15
                        // elapsed shows 95, and 20 or more shows 100 with "+".
                        case 4:
                            Date date4 = new Date();
                            long diffInSeconds4 = (date4.getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000;

                            elapsedMinute = (int)((diffInSeconds4 + Parameters.getOffsetGMT()) / 60);

                            if (elapsedMinute >= 20) {
                                elapsedMinute = 40 + 40 + 20;

                                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.extraTime));
                                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), elapsedMinute).concat("+"));
                                viewHolder.indicatorLive.setVisibility(View.GONE);
                            } else {
                                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), elapsedMinute + 80));
                                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_event_time_text));
                            }
                            break;

                        // Periods 2 and 5 show fixed labels (half-time and penalty) with no clock.
                        case 5: // PENALTY -> EVENT_TIME_PENALTY
                            viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;

                        // The end label depends on which scores exist: key 5 takes precedence over
                        // key 4, and with neither the plain end text is used.
                        case 6: // END -> EVENT_END

                            if (event.getScores() != null && event.getScores().getScore(5) != null) {
                                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (event.getScores() != null && event.getScores().getScore(4) != null) {
                                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }
                            break;
                    }
                } else {


                    // Without a period date, fixed minutes are shown: 40 for period 1 and 80 for
                    // periods 3 and 4; period 0 goes to the else branch below.
                    if (event.getPeriod().intValue() != 0) {
                        // draw Hard code
                        switch (event.getPeriod()) {
                            case 1:
                                // time draw
                                int time = 40;
                                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),time));
                                break;
                            case 2: // HALF_TIME
                                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                                break;
                            case 3:
                                time = 80;
                                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),time));
                                break;
                            case 4:
                                time = 80;
                                viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),time));
                                break;
                            case 5: // PENALTY -> EVENT_TIME_PENALTY
                                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                                break;

                            case 6: // END -> EVENT_END

                                if (event.getScores() != null && event.getScores().getScore(5) != null) {
                                    viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                                } else if (event.getScores() != null && event.getScores().getScore(4) != null) {
                                    viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                                } else {
                                    viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                                }
                                break;
                        }
                    } else {
                        // Period 0 with no period date also shows 80 minutes.
                        int time = 80;
                        viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),time));
                    }
                }
                break;
        }

        // SCORE
        String eventHomeScore = "-";
        String eventAwayScore = "-";

        if (score != null) {
            eventHomeScore = String.valueOf(score.getHome());
            eventAwayScore = String.valueOf(score.getAway());
        }
        viewHolderRugby.eventHomeScore.setText(eventHomeScore);
        viewHolderRugby.eventAwayScore.setText(eventAwayScore);

        // display format
        viewHolderRugby.eventHomeScore.setBackgroundResource(0);
        viewHolderRugby.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
        viewHolderRugby.eventAwayScore.setBackgroundResource(0);
        viewHolderRugby.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
    }
}
