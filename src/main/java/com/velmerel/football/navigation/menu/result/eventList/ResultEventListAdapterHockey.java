/*
 * Ice hockey version of the results list adapter, using the same card-style rows for headers,
 * events, ads and empty space. onCreateViewHolder chooses a layout per view type and builds a
 * holder that also finds the score views of event rows. bindEvent calls the parent binding first,
 * then sets a live period or elapsed-minute label, an end-of-match label, a bold winner name and
 * the final score texts. Live labels cover three rounds, two rest breaks, extra time, penalties
 * and an end state, and scores are read by index from the event's score set.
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

public class ResultEventListAdapterHockey extends ResultEventListAdapter {

    static class ViewHolderHockey extends ViewHolder {

        /**
         * Both are found only for view types 2 and 3, the event cells; for other types they stay
         * null.
         */
        TextView eventHomeScore, eventAwayScore;

        ViewHolderHockey(View view, int viewType) {
            super(view, viewType);

            // only event cells carry score views
            if (viewType == 2 || viewType == 3){

                this.eventHomeScore = view.findViewById(R.id.event_list_event_cell_home_score);
                this.eventAwayScore = view.findViewById(R.id.event_list_event_cell_away_score);
            }

        }
    }

    public ResultEventListAdapterHockey(Context context) {
        super(context);
        Tracker.log("ResultEventListAdapterHockey");
    }

    @Override
    public ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {

        View view = null;
        // View types: 1 is a header in a top card, 2 an event in a middle card, 3 an event in a
        // bottom card with a ranking button, 4 and 7 ad cells, and 5 an empty view.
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
                // Only the bottom event card receives the ranking button, inside its button_holder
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

        return  new ViewHolderHockey(view, viewType);
    }

    @Override
    protected void bindEvent(ViewHolder holder, Event e, CompetitionDetail competition){
        // Shared fields are bound by the parent first, before the hockey-specific time and score
        // handling below.
        super.bindEvent(holder, e, competition);
        final ViewHolderHockey vh = (ViewHolderHockey)holder;

        Context context = holder.itemView.getContext();

        // score index 8 is the final score, 7 the penalty score, 6 the extra-time score
        IScores.Score finalScore = null;

        // A missing score set leaves finalScore null, which later shows "-" for both teams.
        if(e.getScores() != null) {finalScore = e.getScores().getScore(8);}

        switch (e.getState()) {

            case RUNNING: {
                //color state
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));


                // The period switch runs only when getDatePeriod is non-null. Otherwise the label
                // shows elapsed minutes instead.
                if (e.getDatePeriod() != null) {
                    // A null period maps to 0, which matches no case and leaves the time text
                    // unchanged. Codes 1, 3 and 5 show the round label with 1, 2 or 3; 2 and 4
                    // show the rest label with 1 or 2; 6 is extra time, 7 penalties and 8 an end
                    // label.
                    switch (e.getPeriod() != null ? e.getPeriod() : 0) {
                        case 1: {

                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_MANCHE).concat("1"));
                        }
                        break;

                        case 2: {
                            holder.eventTime.setText(String.valueOf(context.getResources().getText(R.string.EVENT_TIME_HOCKEY_REST)).concat("1"));
                        }
                        break;

                        case 3: {
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_MANCHE).concat("2"));
                        }
                        break;

                        case 4: {
                            holder.eventTime.setText(String.valueOf(context.getResources().getText(R.string.EVENT_TIME_HOCKEY_REST)).concat("2"));

                        }
                        break;

                        case 5: {
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_MANCHE).concat("3"));
                        }
                        break;

                        case 6: {
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME));
                        }
                        break;
                        case 7: {
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));

                        } break;

                        case 8:{

                            // For code 8, a penalty score outranks an extra-time score when
                            // choosing the end label, and with neither the plain end label is
                            // shown.
                            if (e.getScores() != null && e.getScores().getScore(7) != null) {

                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));

                            } else if (e.getScores() != null && e.getScores().getScore(6) != null) {

                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));

                            } else {

                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                            }

                        } break;
                    }
                } else {

                    // Elapsed minutes: milliseconds since the start become seconds, the GMT offset
                    // from Parameters is added, and the total becomes whole minutes. For example,
                    // 1,200,000 ms with an offset of 3600 gives 1200 + 3600 = 4800 s, or 80 min.
                    long time = new Date().getTime() - e.getDateTime().toDateTime().getMillis();
                    time = time/1000;
                    time = time + Parameters.getOffsetGMT();
                    time  = time /60;

                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) time));
                }
            }
                break;

            case FINISHED:

                //color state
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                // Finished matches use the same end-label order: penalties first, then extra time,
                // then the plain end label.
                if (e.getScores() != null && e.getScores().getScore(7) != null) {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));

                } else if (e.getScores() != null && e.getScores().getScore(6) != null) {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));

                } else {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                }
                // Only a strict win on the final score bolds a name, using the Roboto-Bold asset.
                // A tied final score leaves both names as they were, with no penalty fallback
                // here.
                if (finalScore != null) {
                    if (finalScore.getHome() > finalScore.getAway()) {
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));

                    } else if (finalScore.getHome() < finalScore.getAway()) {
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));

                    }
                }

                break;

            default:
                break;

        }

        // The dashes remain when no final score exists.
        String finalHomeScoreStr = "-";
        String finalAwayScoreStr = "-";

        if(finalScore != null) {
            finalHomeScoreStr = String.valueOf(finalScore.getHome());
            finalAwayScoreStr = String.valueOf(finalScore.getAway());
        }

        // Writes the score cells with no null check, so this relies on the holder being an event
        // cell of view type 2 or 3.
        vh.eventHomeScore.setText(finalHomeScoreStr);
        vh.eventAwayScore.setText(finalAwayScoreStr);
        // Every bind clears any background and resets the colour to EVENT_LIST_SCORE, so the score
        // cells show the same plain styling on each bind of a reused holder.
        vh.eventHomeScore.setBackgroundResource(0);
        vh.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
        vh.eventAwayScore.setBackgroundResource(0);
        vh.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));

    }
}
