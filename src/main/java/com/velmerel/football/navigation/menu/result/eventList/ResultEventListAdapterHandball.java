/*
 * Handball version of the results list adapter. It builds card-style rows for competition headers,
 * events, ads and empty space. For each event row it shows a live period label or elapsed minutes,
 * an end-of-match label and the final score. onCreateViewHolder picks a layout by view type and
 * wraps it in a holder that also finds the score views of event rows. bindEvent lets the parent
 * class bind the shared fields first, then sets the time label and its colour, bolds the winner's
 * name and writes the score texts.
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

public class ResultEventListAdapterHandball extends ResultEventListAdapter {

    static class ViewHolderHandball extends ViewHolder {

        /**
         * Both stay null unless the holder was built for view type 2 or 3, so bindEvent tests them
         * before use.
         */
        TextView eventHomeScore, eventAwayScore;

        ViewHolderHandball(View view, int viewType) {
            super(view, viewType);

            // only event cells carry score views
            if (viewType == 2 || viewType == 3){

                this.eventHomeScore = view.findViewById(R.id.event_list_event_cell_home_score);
                this.eventAwayScore = view.findViewById(R.id.event_list_event_cell_away_score);
            }

        }
    }

    public ResultEventListAdapterHandball(Context context) {
        super(context);
        Tracker.log("ResultEventListAdapterHandball");
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        View view = null;
        // View types: 1 is a competition header in a top card, 2 an event in a middle card, 3 an
        // event in a bottom card with a ranking button, 4 and 7 ad cells, and 5 an empty view.
        // Card types inflate the frame first, then add the inner cell to its card_cell_container.
        switch (viewType) {

            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                FrameLayout c = ((FrameLayout)view.findViewById(R.id.card_cell_container));
                c.addView(LayoutInflater.from(view.getContext())
                        .inflate(R.layout.result_event_list_competition_cell, c, false));
            }
            break;

            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                FrameLayout c = ((FrameLayout)view.findViewById(R.id.card_cell_container));
                c.addView(LayoutInflater.from(view.getContext())
                        .inflate(R.layout.result_event_list_event_cell, c, false));
            }
            break;

            case 3: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                FrameLayout c = ((FrameLayout)view.findViewById(R.id.card_cell_container));
                c.addView(LayoutInflater.from(view.getContext())
                        .inflate(R.layout.result_event_list_event_cell, c, false));
                // Only the bottom card gets the ranking button, which goes into its button_holder
                // frame.
                FrameLayout b = ((FrameLayout)view.findViewById(R.id.button_holder));
                b.addView(LayoutInflater.from(view.getContext())
                        .inflate(R.layout.ranking_button, c, false));
            }
            break;

            case 5: {

                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_empty, parent, false);
            }
            break;

            case 4: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.result_event_list_ad_cell, parent, false);
            }
            break;

            case 7: {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
            }
            break;

        }

        return  new ViewHolderHandball(view, viewType);
    }


    @Override
    protected void bindEvent(ViewHolder holder, Event e, CompetitionDetail competition) {
        // Runs first, so the shared fields are bound before the sport-specific time label and
        // scores are set below.
        super.bindEvent(holder, e, competition);

        final ViewHolderHandball vh = (ViewHolderHandball)holder;

        Context context = holder.itemView.getContext();

        // score index 6 is the final score, 5 the penalty score, 4 the extra-time score
        IScores.Score finalScore = null;
        // With no score set, finalScore stays null and the score cells later show "-".
        if (e.getScores() != null) {
            finalScore = e.getScores().getScore(6);
        }

        switch (e.getState()) {
            case RUNNING: {

                //color state
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

                if (e.getPeriod() != null) {

                    // Period codes: 1 and 3 show the period label followed by 1 or 2, 2 is half
                    // time, 4 extra time, 5 penalties, and 6 an end label. Any other code leaves
                    // the time text as the parent bound it.
                    switch (e.getPeriod()) {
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
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME));

                            break;
                        case 5:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));

                            break;
                        case 6:

                            // For code 6 the end label depends on which later scores exist: a
                            // penalty score wins over an extra-time score, and with neither the
                            // plain end label is used.
                            if (e.getScores() != null && e.getScores().getScore(5) != null) {

                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));

                            } else if (e.getScores() != null && e.getScores().getScore(4) != null) {

                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));

                            } else {

                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                            }

                            break;


                    }
                } else {

                    // With no period, the label shows the minutes since the start. The elapsed
                    // milliseconds become seconds, the GMT offset from Parameters is added, and
                    // the total becomes whole minutes. For example, 5,459,000 ms with an offset of
                    // 0 gives 5459 s, then 90 min by truncating division.
                    long time = new Date().getTime() - e.getDateTime().toDateTime().getMillis();
                    time = time / 1000;
                    time = time + Parameters.getOffsetGMT();
                    time = time / 60;

                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) time));
                }
            }

            break;

            case FINISHED:

                //color state
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Uses the same order as running period 6: penalties, then extra time, then the
                // plain end label.
                if (e.getScores() != null && e.getScores().getScore(5) != null) {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));

                } else if (e.getScores() != null && e.getScores().getScore(4) != null) {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));

                } else {

                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                }

                // The winner's name is set bold from the Roboto-Bold asset. A drawn final score
                // falls back to the penalty score, and a draw there too leaves both names
                // unchanged. e.getScores() is non-null inside this block because finalScore can
                // only be set from it.
                if (finalScore != null) {
                    if (finalScore.getHome() > finalScore.getAway()) {
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));

                    } else if (finalScore.getHome() < finalScore.getAway()) {
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (e.getScores().getScore(5) != null) {

                        IScores.Score penaltyScore = e.getScores().getScore(5);
                        if (penaltyScore.getHome() > penaltyScore.getAway()) {
                            holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));

                        } else if (penaltyScore.getHome() < penaltyScore.getAway()) {
                            holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));

                        }
                    }
                }

                break;

            default:
                break;

        }

        // The dash placeholders stay when there is no final score.
        String finalHomeScoreStr = "-";
        String finalAwayScoreStr = "-";

        if(finalScore != null) {
            finalHomeScoreStr = String.valueOf(finalScore.getHome());
            finalAwayScoreStr = String.valueOf(finalScore.getAway());
        }

       // Skips the score cells when this holder was built without them, which is any view type
       // other than 2 or 3.
       if (vh.eventHomeScore != null && vh.eventAwayScore != null) {

           vh.eventHomeScore.setText(finalHomeScoreStr);
           vh.eventAwayScore.setText(finalAwayScoreStr);
           // Each bind clears any background and resets the text colour, so the score cells show
           // plain EVENT_LIST_SCORE styling whatever this holder showed before.
           vh.eventHomeScore.setBackgroundResource(0);
           vh.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
           vh.eventAwayScore.setBackgroundResource(0);
           vh.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
       }
    }

    /**
     * getText returns a CharSequence. Turning it into a String allows the concat calls that append
     * the period number, for example the period label plus "1".
     */
    private String setTexFromResources(int id, Context context){
        return String.valueOf(context.getResources().getText(id));
    }
}
