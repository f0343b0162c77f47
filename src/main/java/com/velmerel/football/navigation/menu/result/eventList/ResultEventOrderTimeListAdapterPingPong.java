/*
 * Extends the time-ordered result list adapter. It builds rows of five view types: three card
 * cells (top, middle and bottom frames), each wrapping the same event-with-country layout, and two
 * ad cells. bindEvent runs the base binding first and then layers more on top. It shows the slot-8
 * score in two extra score views, with the leading side emphasised. It appends each team's short
 * nation code to its name. It then sets the time label and colour from the event state.
 * ViewHolderPingPong holds the two score views, which are looked up only for card cells.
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

public class ResultEventOrderTimeListAdapterPingPong extends ResultEventOrderTimeListAdapter {
    public ResultEventOrderTimeListAdapterPingPong(Context context) {
        super(context);
        Tracker.log("ResultEventOrderTimeListAdapterPingPong");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // viewType picks the row shape. Types 1, 2 and 3 differ only in the card frame (top,
        // middle or bottom) placed around the same event layout. Type 4 is the plain ad cell and
        // type 7 is the bookmaker ad cell, and neither has event content.
        switch (viewType) {
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                FrameLayout contentContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                // The layout is inflated with the container as its parent so that its layout
                // params are resolved against the FrameLayout. Because attachToRoot is false, the
                // explicit addView below is what actually places it on screen.
                View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, contentContainer, false);

                contentContainer.addView(layout);

                break;
            }
            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                FrameLayout contentContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, contentContainer, false);

                contentContainer.addView(layout);

                break;
            }
            case 3: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                FrameLayout contentContainer = (FrameLayout) view.findViewById(R.id.card_cell_container);
                View layout = LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, contentContainer, false);

                contentContainer.addView(layout);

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

        // The holder gets viewType so that it looks up the score views only for card cells. For ad
        // types 4 and 7 those fields stay null.
        return new ViewHolderPingPong(view, viewType);
    }

    @Override
    void bindEvent(ViewHolder holderRef, CompetitionDetail competitionDetail, Event event) {
        // The base binding must run first. The code below overwrites eventTime and appends to
        // whatever text the name views hold at this point, so reversing the order would lose these
        // overrides.
        super.bindEvent(holderRef, competitionDetail, event);

        ViewHolderPingPong holder = (ViewHolderPingPong) holderRef;
        Context context = holder.itemView.getContext();
        // Score slot 8 is the only score used. It is null when the event has no scores object or
        // that slot is empty. The same value drives the score text here and the bold winner name
        // in the FINISHED branch.
        IScores.Score scoreRun = event.getScores() != null ? event.getScores().getScore(8) : null;

        if (scoreRun != null) {
            holder.eventHomeScore.setText(String.valueOf(scoreRun.getHome()));
            holder.eventAwayScore.setText(String.valueOf(scoreRun.getAway()));
            updateDisplaySetEnd(context, scoreRun, holder.eventHomeScore, holder.eventAwayScore);
            holder.eventHomeScore.setVisibility(View.VISIBLE);
            holder.eventAwayScore.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the score views' space reserved, so the row layout
            // does not shift when no slot-8 score exists.
            holder.eventHomeScore.setVisibility(View.INVISIBLE);
            holder.eventAwayScore.setVisibility(View.INVISIBLE);
        }
        if (event.getHomeTeam() != null && event.getHomeTeam().getNationShort() != null) {
            // This appends the nation code in parentheses. For example, a name "Alpha" with nation
            // short "FRA" becomes "Alpha (FRA)". Nothing is appended when the team or its code is
            // null.
            holderRef.eventHomeName.setText(holderRef.eventHomeName.getText() + " (" + event.getHomeTeam().getNationShort() + ")");
        }
        if (event.getAwayTeam() != null && event.getAwayTeam().getNationShort() != null) {
            holderRef.eventAwayName.setText(holderRef.eventAwayName.getText() + " (" + event.getAwayTeam().getNationShort() + ")");
        }
        // Only RUNNING and FINISHED change eventTime here. In any other state the label and colour
        // keep what the base binding set.
        switch (event.getState()) {
            case RUNNING:
                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.color_event_time_text));
                if (event.getDatePeriod() != null) {
                    // A null period is treated as 0. Like any value outside 1 to 8, it matches no
                    // case, so the label text stays as the base left it and only the colour
                    // changes. For example, period 3 gives the EVENT_TIME_SET string followed by
                    // "3", and period 8 gives the end label instead of a number.
                    switch (event.getPeriod() != null ? event.getPeriod() : 0) {
                        case 1:
                            holderRef.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("1"));
                            break;
                        case 2:
                            holderRef.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("2"));
                            break;
                        case 3:
                            holderRef.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("3"));
                            break;
                        case 4:
                            holderRef.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("4"));
                            break;
                        case 5:
                            holderRef.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("5"));
                            break;
                        case 6:
                            holderRef.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("6"));
                            break;
                        case 7:
                            holderRef.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("7"));
                            break;
                        case 8:
                            holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                } else {
                    // Without a period date, no number is shown and the set label is followed by
                    // "-".
                    holderRef.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("-"));
                }

                break;
            case FINISHED:
                holderRef.eventTime.setTextColor(ContextCompat.getColor(holderRef.itemView.getContext(), R.color.colorTextSecondary));
                holderRef.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                // Only the name with the higher slot-8 score is set to bold, and the other name's
                // typeface is not touched in that case. A tie sets both to regular. With no slot-8
                // score, neither typeface changes.
                if (scoreRun != null) {
                    if (scoreRun.getHome() > scoreRun.getAway()) {
                        holderRef.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (scoreRun.getHome() < scoreRun.getAway()) {
                        holderRef.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else {
                        holderRef.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                        holderRef.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Does nothing if either view or the score is null. The leading side gets Bold at full opacity
     * and the trailing side gets Medium at 0.7 alpha, while a tie gives both Medium at 0.7. For
     * example, 3–1 makes home Bold with alpha 1 and away Medium with alpha 0.7.
     */
    private void updateDisplaySetEnd(Context context, IScores.Score scoreEnd, TextView homeTextView, TextView awayTextView) {
        if (homeTextView != null && awayTextView != null && scoreEnd != null) {
            homeTextView.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            awayTextView.setTextColor(ContextCompat.getColor(context, R.color.colorText));

            if (scoreEnd.getHome() > scoreEnd.getAway()) {
                homeTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                homeTextView.setAlpha(1f);

                awayTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                awayTextView.setAlpha(0.7f);
            } else if (scoreEnd.getAway() > scoreEnd.getHome()) {
                homeTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                homeTextView.setAlpha(0.7f);

                awayTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                awayTextView.setAlpha(1f);
            } else {
                homeTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                homeTextView.setAlpha(0.7f);

                awayTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                awayTextView.setAlpha(0.7f);
            }

            // This runs last, so the EVENT_LIST_SCORE colour replaces the colorText set at the
            // start of the method, and any background is removed. The final colour is therefore
            // always EVENT_LIST_SCORE.
            homeTextView.setBackgroundResource(0);
            homeTextView.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
            awayTextView.setBackgroundResource(0);
            awayTextView.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
        }
    }

    /**
     * Adds the two score TextViews, which are found only for card types 1 to 3. bindEvent
     * dereferences them, so it relies on receiving a holder built for a card type.
     */
    static class ViewHolderPingPong extends ResultEventOrderTimeListAdapter.ViewHolder {
        TextView eventHomeScore, eventAwayScore;


        ViewHolderPingPong(View itemView, int viewType) {
            super(itemView, viewType);

            switch (viewType) {
                case 1:
                case 2:
                case 3:
                    eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
                    eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);

                    break;
            }
        }
    }
}
