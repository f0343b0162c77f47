/*
 * Soccer variant of the result list adapter, showing events ordered by time. onCreateViewHolder
 * wraps one shared event row inside a top, middle or bottom card frame, or inflates an ad cell,
 * and hands the view type to ViewHolderSoccer so it knows whether score views exist. bindEvent
 * runs the parent's bind first and then overwrites the time label and its colour from the event
 * state and period. For finished events it also sets a bold typeface on the side with the higher
 * score. Last, it writes the score from slot 6 into the score views, or dashes when that score is
 * absent.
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

public class ResultEventOrderTimeListAdapterSoccer extends ResultEventOrderTimeListAdapter {

    /**
     * Adds the two score fields to the base holder; they stay null for every view type except 1 to
     * 3, and bindEvent relies on that null to skip writing scores.
     */
    static class ViewHolderSoccer extends ViewHolder {

        TextView eventHomeScore;
        TextView eventAwayScore;

        ViewHolderSoccer(View v, int viewType) {
            super(v, viewType);

            // Only the event-row layouts, types 1 to 3, contain these ids, so the lookup is
            // limited to them.
            if (viewType == 1
                    || viewType == 2
                    || viewType == 3){

                eventHomeScore = v.findViewById(R.id.event_list_event_cell_home_score);
                eventAwayScore = v.findViewById(R.id.event_list_event_cell_away_score);

            }
        }

    }


    public ResultEventOrderTimeListAdapterSoccer(Context context) {
        super(context);
        Tracker.log("ResultEventOrderTimeListAdapterSoccer");
    }


    /**
     * Types 1, 2 and 3 choose a top frame with separator, a middle frame or a bottom frame, and
     * each places the same event-with-country row inside it, so consecutive rows form one card;
     * types 4 and 7 inflate ad layouts with no inner row.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;


        switch (viewType) {

            case 1:
                // attachToRoot is false because the RecyclerView attaches item views itself.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top_with_separator, parent, false);

                FrameLayout cellContainer = v.findViewById(R.id.card_cell_container);
                // The row is inflated against cellContainer so it gets that container's layout
                // params, then added to it explicitly.
                View cellView = LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, cellContainer, false);
                cellContainer.addView(cellView);

                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);

                cellContainer = v.findViewById(R.id.card_cell_container);
                cellView = LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, cellContainer, false);
                cellContainer.addView(cellView);

                break;
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);

                cellContainer = v.findViewById(R.id.card_cell_container);
                cellView = LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, cellContainer, false);
                cellContainer.addView(cellView);

                break;

            case 4:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);

                break;

            case 7:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);

                break;
        }

        // The view type is passed on so the holder looks up score views only for the event-row
        // types.
        return new ViewHolderSoccer(v, viewType);

    }


    /**
     * Every holder from this adapter's onCreateViewHolder is a ViewHolderSoccer, so the cast holds
     * for views it created. The parent bind must run first: the fields it fills, such as eventTime
     * and the team names, are then overwritten here.
     */
    @Override
    void bindEvent(ViewHolder holder, CompetitionDetail competitionDetail, Event event) {
        super.bindEvent(holder, competitionDetail, event);

        ViewHolderSoccer viewHolderSoccer = (ViewHolderSoccer) holder;

        Context context = holder.itemView.getContext();
        // The dashes remain unless the event has scores and a score in slot 6.
        String homeScoreString = "-";
        String awayScoreString = "-";


        // Only RUNNING and FINISHED change the time label here; any other state keeps what the
        // parent bind set.
        switch (event.getState()) {

            case RUNNING:
                holder.eventTime.setVisibility(View.VISIBLE);
                holder.postponedMatch.setVisibility(View.GONE);
                holder.indicatorLive.setVisibility(View.VISIBLE);

                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

                // With both a period start date and a period, a live minute is computed; a period
                // value outside 1 to 6 leaves the label unchanged.
                if (event.getDatePeriod() != null && event.getPeriod() != null) {
                    switch (event.getPeriod()){

                        case 1:

                            // Milliseconds since the current period started, measured against the
                            // device clock.
                            long elapsed = new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis();

                            // The offset is added to the seconds count, then integer division by
                            // 60 truncates to whole minutes: 1,230,000 ms elapsed with an offset
                            // of 0 is 1230 s, which shows as minute 20.
                            int eventTime = (int)((elapsed / 1000L + Parameters.getOffsetGMT()) / 60L);


                            // The first half is capped: from minute 45 on, the label shows 45
                            // followed by "+" in the extraTime colour, and the live indicator is
                            // hidden.
                            if (eventTime >= 45) {
                                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));

                                holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 45)+"+");

                                holder.indicatorLive.setVisibility(View.GONE);
                            }else {

                                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
                                holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), eventTime));
                            }

                            break;
                        // Period 2 shows a fixed half-time label with no clock.
                        case 2:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));

                            break;
                        // The second half counts from its own start, so 45 is added below: 12
                        // minutes in shows 57, and 45 minutes or more shows 90+.
                        case 3:
                            elapsed = new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis();

                            eventTime = (int)((elapsed / 1000L + Parameters.getOffsetGMT()) / 60L);


                            if (eventTime >= 45) {
                                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));

                                holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90)+"+");
                                holder.indicatorLive.setVisibility(View.GONE);

                            }else {

                                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

                                eventTime += 45;
                                holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), eventTime));
                            }

                            break;
                        // Period 4 counts from its own start, with a 30-minute cap and an offset
                        // of 90: 10 minutes in shows 100, and 30 or more shows 120+ with the live
                        // indicator hidden.
                        case 4:

                            elapsed = new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis();

                            eventTime = (int)((elapsed / 1000L + Parameters.getOffsetGMT()) / 60L);


                            if (eventTime >= 30) {
                                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.extraTime));

                                holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 120)+"+");

                                holder.indicatorLive.setVisibility(View.GONE);
                            }else {

                                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

                                eventTime += 90;
                                holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), eventTime));
                            }

                            break;
                        // Period 5 shows a fixed penalty label.
                        case 5:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));

                            break;
                        // Slot 5 is checked before slot 4, so a shoot-out score takes precedence
                        // over an extra-time score when both exist.
                        case 6:
                            if(event.getScores() != null && event.getScores().getScore(5) != null) { // penalty shoot-out
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if(event.getScores() != null && event.getScores().getScore(4) != null) { // extra time
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }

                            break;
                    }

                }else if (event.getPeriod() != null && event.getPeriod() != 0){
                    // Without a period start date no clock is computed; each period gets a fixed
                    // label, and periods 3 and 4 both show minute 90.
                    switch (event.getPeriod()){

                        case 1:
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 45));

                            break;
                        case 2:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));

                            break;
                        case 3:
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));

                            break;
                        case 4:
                            holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));

                            break;
                        case 5:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));

                            break;
                        case 6:
                            if(event.getScores() != null && event.getScores().getScore(5) != null) { // penalty shoot-out
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if(event.getScores() != null && event.getScores().getScore(4) != null) { // extra time
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }

                            break;
                    }

                }else {

                    // Reached when the period is null or 0.
                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), 90));
                }
                break;
            case FINISHED:

                // Finished events use the secondary text colour and the same end label rule as
                // period 6, chosen by whether score slot 5 or slot 4 is present.
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));

                if(event.getScores() != null && event.getScores().getScore(5) != null) { // penalty shoot-out
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                } else if(event.getScores() != null && event.getScores().getScore(4) != null) { // extra time
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                } else {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                }

                // Slot 6 is read as the final score.
                IScores.Score endScore = event.getScores() != null? (event.getScores().getScore(6)) : null;

                // The higher slot-6 total sets Roboto-Bold, loaded from the assets on each bind,
                // on that team's name. On equal totals slot 5 decides, and if slot 5 is missing or
                // also level, neither name is changed.
                if(endScore != null) {
                    if(endScore.getHome() > endScore.getAway()) {
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if(endScore.getHome() < endScore.getAway()) {
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else { // it's a draw, check the penalty shoot-out score
                        if(event.getScores().getScore(5) != null) {
                            IScores.Score penaltyScore = event.getScores().getScore(5);

                            if(penaltyScore.getHome() > penaltyScore.getAway()) {
                                holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                            } else if(penaltyScore.getHome() < penaltyScore.getAway()) {
                                holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }


        // Slot 6 is read whatever the state, so a running event that has a slot-6 score also shows
        // its numbers.
        IScores.Score score = null;

        if (event.getScores() != null) {

            score = event.getScores() != null ? (event.getScores().getScore(6)) : null;

            if (score != null) {

                homeScoreString = String.valueOf(score.getHome());
                awayScoreString = String.valueOf(score.getAway());
            }
        }

        // Ad holders, types 4 and 7, have no score views and are skipped here.
        if (viewHolderSoccer.eventHomeScore != null && viewHolderSoccer.eventAwayScore != null) {

            viewHolderSoccer.eventHomeScore.setText(homeScoreString);
            viewHolderSoccer.eventAwayScore.setText(awayScoreString);


            // Background and text colour are reset on every bind, so a reused row shows the plain
            // score style.
            viewHolderSoccer.eventHomeScore.setBackgroundResource(0);
            viewHolderSoccer.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
            viewHolderSoccer.eventAwayScore.setBackgroundResource(0);
            viewHolderSoccer.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
        }
    }

}
