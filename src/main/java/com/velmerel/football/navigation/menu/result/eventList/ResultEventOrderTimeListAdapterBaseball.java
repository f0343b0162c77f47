/*
 * Adapts the shared time-ordered result list to baseball, where each event cell shows one
 * home/away score pair instead of per-period columns. onCreateViewHolder builds the same top,
 * middle and bottom card shells and ad cells as the other sports, fills the cards with the generic
 * event-with-country layout, and always returns a ViewHolderBaseball. bindEvent runs the base
 * bind, then reads score index 11 as the match score. That score drives both the numbers shown
 * and, once the match is finished, the bold winner name. While the match is running, the label
 * shows the inning from the event's period, or elapsed minutes when no period date exists.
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

public class ResultEventOrderTimeListAdapterBaseball extends ResultEventOrderTimeListAdapter {

    /*------------------------------------------------------------------------------------------------------------
    |                                         CONSTRUCTEUR(S)
    ------------------------------------------------------------------------------------------------------------*/

    public ResultEventOrderTimeListAdapterBaseball(Context pContext) {
        super(pContext);
        Tracker.log("ResultEventOrderTimeListAdapterBaseball");
    }

    /*------------------------------------------------------------------------------------------------------------
    |                                         METHODE(S) PUBLIQUE(S)
    ------------------------------------------------------------------------------------------------------------*/

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

        // Types 1 to 3 wrap result_event_list_event_with_country_cell in a top, middle or bottom
        // card, while 4 and 7 inflate the two ad layouts.
        switch (viewType) {

            case 7:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);

                break;
            case 4:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);

                break;
            case 3:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);

                FrameLayout frameLayoutBottom = view.findViewById(R.id.card_cell_container);
                // With attachToRoot false the cell only takes the container's layout params;
                // addView attaches it explicitly.
                frameLayoutBottom.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, frameLayoutBottom, false));

                break;
            case 2:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);

                FrameLayout frameLayoutMiddle = view.findViewById(R.id.card_cell_container);
                frameLayoutMiddle.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, frameLayoutMiddle, false));

                break;
            case 1:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);

                FrameLayout frameLayoutTop = view.findViewById(R.id.card_cell_container);
                frameLayoutTop.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_with_country_cell, frameLayoutTop, false));

                break;

            default:
                break;
        }


        // Returning the baseball holder for every type is what makes the cast in bindEvent hold.
        return new ViewHolderBaseball(view, viewType);
    }

    /*------------------------------------------------------------------------------------------------------------
    |                                         METHODE(S) PACKAGE
    ------------------------------------------------------------------------------------------------------------*/

    @Override
    void bindEvent(ViewHolder pViewHolder, CompetitionDetail pCompetitionDetail, Event pEvent) {
        // The base bind runs first, so the time label, name typefaces and score styling below
        // override what it set.
        super.bindEvent(pViewHolder, pCompetitionDetail, pEvent);

        ViewHolderBaseball viewHolderBaseball = (ViewHolderBaseball) pViewHolder;
        Context context = pViewHolder.itemView.getContext();

        // Récupère le score du match
        IScores.Score scoreMatch = null;
        if (pEvent.getScores() != null) {
            // Index 11 holds the whole-match score here. It is used both for the displayed numbers
            // and for choosing the winner when finished.
            scoreMatch = pEvent.getScores().getScore(11);
        }

        switch (pEvent.getState()) {
            case RUNNING:

                pViewHolder.eventTime.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));

                if (pEvent.getDatePeriod() != null) {

                    // Periods 1 to 9 show the innings label followed by the number, 10 shows the
                    // uppercased extra innings text and 11 shows the end label. A null period
                    // (mapped to 0) or any other value matches no case, so the base label is kept.
                    switch (pEvent.getPeriod() != null ? pEvent.getPeriod() : 0) {
                        case 1:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("1"));
                            break;
                        case 2:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("2"));
                            break;
                        case 3:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("3"));
                            break;
                        case 4:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("4"));
                            break;
                        case 5:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("5"));
                            break;
                        case 6:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("6"));
                            break;
                        case 7:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("7"));
                            break;
                        case 8:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("8"));
                            break;
                        case 9:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_TIME_INNINGS).concat("9"));
                            break;
                        case 10:
                            pViewHolder.eventTime.setText(context.getString(R.string.BASEBALL_EXTRA_INNINGS).toUpperCase());
                            break;
                        case 11:
                            pViewHolder.eventTime.setText(context.getString(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }

                } else {
                    // Elapsed minutes come from the start time plus the GMT offset, truncated.
                    // With a zero offset, a start 600,000 ms ago gives 600 s, then 10 minutes.
                    long currentTime = new Date().getTime();

                    // Secondes écoulées depuis le début, corrigées du décalage GMT
                    long deltaTimeInSecond = (currentTime - pEvent.getDateTime().toDateTime().getMillis()) / 1000;
                    deltaTimeInSecond += Parameters.getOffsetGMT();

                    pViewHolder.eventTime.setText(String.format(context.getString(R.string.EVENT_LIST_EVENT_TIME), (int) (deltaTimeInSecond / 60)));
                }

                break;
            case FINISHED:
                // Finished matches use the secondary colour and the end label instead of the live
                // colour.
                pViewHolder.eventTime.setTextColor(ContextCompat.getColor(context, R.color.colorTextSecondary));
                pViewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                // A missing match score or a tie, for example 4 to 4, bolds neither name.
                if (scoreMatch != null) {

                    // Définis le gagnant
                    if (scoreMatch.getHome() > scoreMatch.getAway()) {
                        pViewHolder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (scoreMatch.getHome() < scoreMatch.getAway()) {
                        pViewHolder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }

                }

                break;
            default:
                break;
        }

        // Without a match score both sides show a dash, whatever the event state.
        String scorePeriodeHome = "-";
        String scorePeriodeAway = "-";

        if (scoreMatch != null) {
            scorePeriodeHome = String.valueOf(scoreMatch.getHome());
            scorePeriodeAway = String.valueOf(scoreMatch.getAway());
        }

        // Set le score
        viewHolderBaseball.eventHomeScore.setText(scorePeriodeHome);
        viewHolderBaseball.eventAwayScore.setText(scorePeriodeAway);

        // Supprime la couleur de fond derrière les scores
        viewHolderBaseball.eventHomeScore.setBackgroundResource(0);
        viewHolderBaseball.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));

        viewHolderBaseball.eventAwayScore.setBackgroundResource(0);
        viewHolderBaseball.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));

    }

    /**
     * Only the single score pair is added to the base holder; both fields stay null for the ad
     * view types.
     */
    static class ViewHolderBaseball extends ViewHolder {

        TextView eventHomeScore;
        TextView eventAwayScore;

        ViewHolderBaseball(@NonNull View itemView, int viewType) {
            super(itemView, viewType);

            // Cellules d'événement (haut, milieu, bas)
            if (viewType == 1 || viewType == 2 || viewType == 3) {
                // These ids come from result_event_list_event_with_country_cell, the layout
                // onCreateViewHolder places in the card container for types 1 to 3.
                eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
                eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);
            }

        }

    }

}
