/*
 * Shows handball matches in the time-ordered result list, adding handball status text and scores
 * on top of the shared adapter. onCreateViewHolder picks a card frame or an ad layout by view
 * type. ViewHolderHandball then looks up the two score views, but only for the card types.
 * bindEvent lets the parent bind the row first. It then replaces the time label according to the
 * event state and period, bolds the winning side when the match is finished, and writes score slot
 * 6, or dashes when there is no score.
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

public class ResultEventOrderTimeListAdapterHandball extends ResultEventOrderTimeListAdapter {

    /**
     * Only adds a Tracker log call to the parent constructor, which receives the context.
     */
    public ResultEventOrderTimeListAdapterHandball(Context context) {
        super(context);
        Tracker.log("ResultEventOrderTimeListAdapterHandball");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup pParent, int viewType) {
        View view = null;
        // Types 1, 2 and 3 put the same event cell into the container of a top, middle or bottom
        // card frame, so only the card outline differs between them. Types 4 and 7 inflate ad
        // layouts directly. Every inflate passes false for attachToRoot because the list attaches
        // the row itself.
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.card_cell_top, pParent, false);
                FrameLayout frameLayout = view.findViewById(R.id.card_cell_container);
                frameLayout.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, frameLayout, false));
                break;
            case 2:
                view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.card_cell_middle, pParent, false);
                FrameLayout frameLayoutMiddle = view.findViewById(R.id.card_cell_container);
                frameLayoutMiddle.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, frameLayoutMiddle, false));
                break;
            case 3:
                view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.card_cell_bottom, pParent, false);
                FrameLayout frameLayoutBottom = view.findViewById(R.id.card_cell_container);
                frameLayoutBottom.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, frameLayoutBottom, false));
                break;
            case 4:
                view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.result_event_list_ad_cell, pParent, false);
                break;
            case 7:
                view = LayoutInflater.from(pParent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, pParent, false);
                break;
        }
        // The view type is passed on so the holder knows whether this layout contains score views.
        return new ViewHolderHandball(view, viewType);
    }



    @Override
    void bindEvent(@NonNull ViewHolder pHolder, CompetitionDetail pCompetition, Event pEvent) {
        // The parent binding runs first, so every text, color and typeface set below on the shared
        // views replaces anything it set.
        super.bindEvent(pHolder, pCompetition, pEvent);
        // This cast holds because onCreateViewHolder in this class returns only
        // ViewHolderHandball.
        ViewHolderHandball viewHolderHandball = (ViewHolderHandball) pHolder;
        Context vContext = pHolder.itemView.getContext();
        IScores.Score score = null;
        // Slot 6 is both the score shown and the basis for choosing the winner. It stays null when
        // the event has no scores, which later produces "-" on both sides.
        if (pEvent.getScores() != null)
            score = pEvent.getScores().getScore(6);

        switch (pEvent.getState()) {
            case RUNNING:
                pHolder.eventTime.setTextColor(ContextCompat.getColor(pHolder.itemView.getContext(), R.color.color_event_time_text));
                // Periods 1 and 3 append "1" or "2" to the EVENT_TIME_PERIODE text. Periods 2, 4
                // and 5 use fixed strings. Period 6 chooses an end label. Any other value leaves
                // the time text as the parent set it.
                if (pEvent.getPeriod()!= null) {
                    switch (pEvent.getPeriod()) {
                        case 1:
                            pHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, vContext).concat("1"));
                            break;
                        case 2:
                            pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;
                        case 3:
                            pHolder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, vContext).concat("2"));
                            break;
                        case 4:
                            pHolder.eventTime.setText(vContext.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME));
                            break;
                        case 5:
                            pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        case 6:
                            // The label follows which later slot exists. Slot 5 wins over slot 4,
                            // and the plain end text is used when neither exists. For example, an
                            // event with both slots 4 and 5 shows END_PENALTY.
                            if (pEvent.getScores() != null && pEvent.getScores().getScore(5) != null) {
                                pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            }else if (pEvent.getScores() != null && pEvent.getScores().getScore(4) != null) {
                                pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            }else
                                pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                } else {
                    // With no period, the elapsed time is computed from the start time. The GMT
                    // offset is added after the division by 1000, so it is counted in seconds. For
                    // example, 1,559,000 ms since start with offset 0 gives 1559 s, and integer
                    // division by 60 gives 25 minutes. With offset 3600 it gives (1559+3600)/60 =
                    // 85.
                    Date dateNow = new Date();
                    long minutes = ((dateNow.getTime() - pEvent.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60;
                    pHolder.eventTime.setText(String.format(vContext.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) minutes));
                }
                break;
            case FINISHED:
                // A finished event gets the secondary color and the same slot 5, then slot 4,
                // end-label order as period 6.
                pHolder.eventTime.setTextColor(ContextCompat.getColor(pHolder.itemView.getContext(), R.color.colorTextSecondary));
                if (pEvent.getScores() != null && pEvent.getScores().getScore(5) != null) {
                    pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                }else if (pEvent.getScores() != null && pEvent.getScores().getScore(4) != null) {
                    pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                }else
                    pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                // The side with the higher slot-6 value is bolded. On a tie, slot 5 decides in the
                // same way, and an equal or missing slot 5 bolds neither side. getScores() cannot
                // be null inside this block because score was read from it.
                if (score != null) {
                    if (score.getHome() > score.getAway()) {
                        pHolder.eventHomeName.setTypeface(Typeface.createFromAsset(vContext.getAssets(), "Roboto-Bold.ttf"));
                    } else if (score.getHome() < score.getAway()) {
                        pHolder.eventAwayName.setTypeface(Typeface.createFromAsset(vContext.getAssets(), "Roboto-Bold.ttf"));
                    } else {
                        if (pEvent.getScores().getScore(5) != null){
                            IScores.Score penaltyScore = pEvent.getScores().getScore(5);
                            if (penaltyScore.getHome() > penaltyScore.getAway()) {
                                pHolder.eventHomeName.setTypeface(Typeface.createFromAsset(vContext.getAssets(), "Roboto-Bold.ttf"));
                            } else if (penaltyScore.getHome() < penaltyScore.getAway()) {
                                pHolder.eventAwayName.setTypeface(Typeface.createFromAsset(vContext.getAssets(), "Roboto-Bold.ttf"));
                            }
                        }
                    }
                }
                break;
            default:
                break;


        }
        // The dashes remain when slot 6 is missing.
        String eventHomeScore = "-",eventAwayScore = "-";
        if (score != null) {
            eventHomeScore = String.valueOf(score.getHome());
            eventAwayScore = String.valueOf(score.getAway());
        }

        viewHolderHandball.eventHomeScore.setText(eventHomeScore);
        viewHolderHandball.eventAwayScore.setText(eventAwayScore);
        // The background is cleared and the score color reset on every bind. This way a reused
        // holder does not keep styling from an earlier binding.
        viewHolderHandball.eventHomeScore.setBackgroundResource(0);
        viewHolderHandball.eventHomeScore.setTextColor(ContextCompat.getColor(vContext, R.color.EVENT_LIST_SCORE));
        viewHolderHandball.eventAwayScore.setBackgroundResource(0);
        viewHolderHandball.eventAwayScore.setTextColor(ContextCompat.getColor(vContext, R.color.EVENT_LIST_SCORE));
    }

    /**
     * Converts the CharSequence from getText to a String so that concat can append the period
     * number. Any text styling is lost in the conversion.
     */
    private String setTexFromResources(int pTextId, Context pContext) {
        CharSequence cs = pContext.getResources().getText(pTextId);
        return String.valueOf(cs);
    }

    class ViewHolderHandball
            extends ViewHolder {

        TextView eventHomeScore;
        TextView eventAwayScore;

        ViewHolderHandball(@NonNull View pItemView, int pViewType) {
            super(pItemView, pViewType);
            // Only the card types inflate the event cell. For ad types 4 and 7 the score fields
            // stay null.
            if (pViewType == 1 || pViewType == 2 || pViewType == 3) {
                eventHomeScore = pItemView.findViewById(R.id.event_list_event_cell_home_score);
                eventAwayScore = pItemView.findViewById(R.id.event_list_event_cell_away_score);
            }
        }
    }
}
