/*
 * Shows hockey matches in the time-ordered result list, following the same structure as the
 * handball adapter but with hockey period numbering and score slots. onCreateViewHolder picks a
 * card frame or an ad layout by view type, and ViewHolderHockey looks up the score views only for
 * the card types. bindEvent runs the parent binding, then sets the time label from the state and
 * period. When the match is finished it bolds the side with the higher score, then shows score
 * slot 8 or dashes.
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

public class ResultEventOrderTimeListAdapterHockey extends ResultEventOrderTimeListAdapter {

    /**
     * Only adds a Tracker log call to the parent constructor.
     */
    public ResultEventOrderTimeListAdapterHockey(Context context) {
        super(context);
        Tracker.log("ResultEventOrderTimeListAdapterHockey");
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup pParent, int viewType) {
        View view = null;
        // Types 1 to 3 put the same event cell inside a top, middle or bottom card frame. Types 4
        // and 7 inflate ad layouts as they are. Rows are inflated without attaching, because the
        // list adds them itself.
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
        // The holder uses the view type to decide whether to look up the score views.
        return new ViewHolderHockey(view, viewType);
    }



    @Override
    void bindEvent(@NonNull ViewHolder pHolder, CompetitionDetail pCompetition, Event pEvent) {
        // The parent binds first, and the hockey-specific settings below then replace its values
        // on the shared views.
        super.bindEvent(pHolder, pCompetition, pEvent);
        // This cast holds because onCreateViewHolder here creates only ViewHolderHockey instances.
        ViewHolderHockey viewHolderHockey = (ViewHolderHockey) pHolder;
        Context vContext = pHolder.itemView.getContext();
        IScores.Score score = null;
        if (pEvent.getScores() != null) {
            // Slot 8 is the displayed score and the basis for bolding the winner. It stays null
            // when there are no scores.
            score = pEvent.getScores().getScore(8);
        }


        switch (pEvent.getState()) {
            case RUNNING:
                pHolder.eventTime.setTextColor(ContextCompat.getColor(pHolder.itemView.getContext(), R.color.color_event_time_text));
                // For a running event, the period label is used when getDatePeriod is present.
                // Otherwise the elapsed minutes are shown instead. A null period is mapped to 0
                // here, which matches no case.
                if (pEvent.getDatePeriod() != null) {
                    switch (pEvent.getPeriod() != null ? pEvent.getPeriod() : 0) {
                        // Odd periods 1, 3 and 5 append "1", "2" or "3" to the EVENT_TIME_MANCHE
                        // text. Periods 2 and 4 append "1" or "2" to the EVENT_TIME_HOCKEY_REST
                        // text. Periods 6 and 7 use fixed strings.
                        case 1:
                            pHolder.eventTime.setText(vContext.getResources().getString(R.string.EVENT_TIME_MANCHE).concat("1"));
                            break;
                        case 2:
                            pHolder.eventTime.setText(String.valueOf(vContext.getResources().getText(R.string.EVENT_TIME_HOCKEY_REST)).concat("1"));
                            break;
                        case 3:
                            pHolder.eventTime.setText(vContext.getResources().getString(R.string.EVENT_TIME_MANCHE).concat("2"));
                            break;
                        case 4:
                            pHolder.eventTime.setText(String.valueOf(vContext.getResources().getText(R.string.EVENT_TIME_HOCKEY_REST)).concat("2"));
                            break;
                        case 5:
                            pHolder.eventTime.setText(vContext.getResources().getString(R.string.EVENT_TIME_MANCHE).concat("3"));
                            break;
                        case 6:
                            pHolder.eventTime.setText(vContext.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME));
                            break;
                        case 7:
                            pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        case 8:
                            // Period 8 picks END_PENALTY when slot 7 exists. Otherwise it picks
                            // END_EXTRA when slot 6 exists, and otherwise the plain end text. Slot
                            // 7 is checked first, so both present gives END_PENALTY.
                            if (pEvent.getScores() != null && pEvent.getScores().getScore(7) != null) {
                                pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (pEvent.getScores() != null && pEvent.getScores().getScore(6) != null) {
                                pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else
                                pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                } else {
                    // Elapsed minutes are computed as (now minus start in seconds, plus the offset
                    // in seconds) divided by 60 and truncated. For example, 3,000,000 ms with
                    // offset 0 gives 3000/60 = 50.
                    Date dateNow = new Date();
                    long minutes = ((dateNow.getTime() - pEvent.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT()) / 60;
                    pHolder.eventTime.setText(String.format(vContext.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) minutes));
                }
                break;
            case FINISHED:
                // A finished event gets the secondary color and the same slot 7, then slot 6,
                // label order used for period 8.
                pHolder.eventTime.setTextColor(ContextCompat.getColor(pHolder.itemView.getContext(), R.color.colorTextSecondary));
                if (pEvent.getScores() != null && pEvent.getScores().getScore(7) != null) {
                    pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                } else if (pEvent.getScores() != null && pEvent.getScores().getScore(6) != null) {
                    pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                } else
                    pHolder.eventTime.setText(vContext.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                // Unlike handball, a tie in slot 8 bolds neither name, because no other slot is
                // consulted.
                if (score != null) {
                    if (score.getHome() > score.getAway()) {
                        pHolder.eventHomeName.setTypeface(Typeface.createFromAsset(vContext.getAssets(), "Roboto-Bold.ttf"));
                    } else if (score.getHome() < score.getAway()) {
                        pHolder.eventAwayName.setTypeface(Typeface.createFromAsset(vContext.getAssets(), "Roboto-Bold.ttf"));
                    }
                }
                break;
            default:
                break;


        }
        // The score text stays "-" when slot 8 is missing.
        String eventHomeScore = "-",eventAwayScore = "-";
        if (score != null) {
            eventHomeScore = String.valueOf(score.getHome());
            eventAwayScore = String.valueOf(score.getAway());
        }
        viewHolderHockey.eventHomeScore.setText(eventHomeScore);
        viewHolderHockey.eventAwayScore.setText(eventAwayScore);
        // The background and score color are reset on every bind, so a reused holder does not show
        // styling from a previous event.
        viewHolderHockey.eventHomeScore.setBackgroundResource(0);
        viewHolderHockey.eventHomeScore.setTextColor(ContextCompat.getColor(vContext, R.color.EVENT_LIST_SCORE));
        viewHolderHockey.eventAwayScore.setBackgroundResource(0);
        viewHolderHockey.eventAwayScore.setTextColor(ContextCompat.getColor(vContext, R.color.EVENT_LIST_SCORE));
    }

    /**
     * Declared static, so it holds no reference to the adapter instance.
     */
    static class ViewHolderHockey
            extends ViewHolder {

        TextView eventHomeScore;
        TextView eventAwayScore;

        ViewHolderHockey(@NonNull View pItemView, int pViewType) {
            super(pItemView, pViewType);
            // The score views exist only in the event cell of card types 1 to 3. For the ad types
            // 4 and 7 they stay null.
            if (pViewType == 1 || pViewType == 2 || pViewType == 3) {
                eventHomeScore = pItemView.findViewById(R.id.event_list_event_cell_home_score);
                eventAwayScore = pItemView.findViewById(R.id.event_list_event_cell_away_score);
            }
        }
    }
}
