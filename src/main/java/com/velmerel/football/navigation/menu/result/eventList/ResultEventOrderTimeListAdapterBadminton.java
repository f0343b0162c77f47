/*
 * Adapts the shared time-ordered result list to badminton. Event cells get up to five set-score
 * columns per side, and bindEvent adds set scores, team nation codes, a live set label and winner
 * styling on top of what the base bindEvent has already drawn. onCreateViewHolder picks a layout
 * by view type and always returns a ViewHolderBadminton, which looks up set views only for card
 * types 1 to 3. Scores are read by index from the event's IScores: indices 1 to 5 fill the set
 * columns and index 6 decides which name turns bold once the match is finished. For each set,
 * updateDisplaySetEnd runs before updateDisplaySetLive, so the live styling wins for the set in
 * progress.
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

/**
 * The base class supplies the shared cell views (names, time label) and the common binding that
 * this subclass extends.
 */
public class ResultEventOrderTimeListAdapterBadminton extends ResultEventOrderTimeListAdapter {

    /*------------------------------------------------------------------------------------------------------------
    |                                               INNER CLASS
    ------------------------------------------------------------------------------------------------------------*/

    private static class ViewHolderBadminton extends ViewHolder {

        /**
         * The ten set views stay null for ad view types 4 and 7, because the constructor only
         * looks them up for card types 1 to 3.
         */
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

        /**
         * The viewType passed here is the same one onCreateViewHolder used to choose the layout,
         * so the lookups below match the inflated views.
         */
        ViewHolderBadminton(@NonNull View itemView, int viewType) {
            super(itemView, viewType);

            // Cellules d'événement (haut, milieu, bas)
            if (viewType == 1 || viewType == 2 || viewType == 3) {
                // These ids come from result_event_list_badminton_with_country_cell, which
                // onCreateViewHolder inflates into the card container for types 1, 2 and 3.
                eventHomeScoreSet1 = itemView.findViewById(R.id.event_list_event_cell_home_score_set1);
                eventHomeScoreSet2 = itemView.findViewById(R.id.event_list_event_cell_home_score_set2);
                eventHomeScoreSet3 = itemView.findViewById(R.id.event_list_event_cell_home_score_set3);
                eventHomeScoreSet4 = itemView.findViewById(R.id.event_list_event_cell_home_score_set4);
                eventHomeScoreSet5 = itemView.findViewById(R.id.event_list_event_cell_home_score_set5);

                eventAwayScoreSet1 = itemView.findViewById(R.id.event_list_event_cell_away_score_set1);
                eventAwayScoreSet2 = itemView.findViewById(R.id.event_list_event_cell_away_score_set2);
                eventAwayScoreSet3 = itemView.findViewById(R.id.event_list_event_cell_away_score_set3);
                eventAwayScoreSet4 = itemView.findViewById(R.id.event_list_event_cell_away_score_set4);
                eventAwayScoreSet5 = itemView.findViewById(R.id.event_list_event_cell_away_score_set5);
            }

        }

    }

    /*------------------------------------------------------------------------------------------------------------
    |                                            CONSTRUCTORS
    ------------------------------------------------------------------------------------------------------------*/

    public ResultEventOrderTimeListAdapterBadminton(Context pContext) {
        super(pContext);
        Tracker.log("ResultEventOrderTimeListAdapterBadminton");
    }

    /*------------------------------------------------------------------------------------------------------------
    |                                            OVERRIDE METHODS
    ------------------------------------------------------------------------------------------------------------*/

    @Override
    void bindEvent(ResultEventOrderTimeListAdapter.ViewHolder pViewHolder,
                   CompetitionDetail pCompetitionDetail, Event pEvent) {
        // The base bind runs first: the nation suffix below is appended to the name text it has
        // just written, and eventTime is restyled after it.
        super.bindEvent(pViewHolder, pCompetitionDetail, pEvent);

        // This cast holds because onCreateViewHolder in this class only ever creates
        // ViewHolderBadminton instances.
        ViewHolderBadminton viewHolderBadminton = (ViewHolderBadminton) pViewHolder;
        Context context = pViewHolder.itemView.getContext();

        // Récupère le set gagnant
        IScores.Score scoreSetGagnant = null;
        if (pEvent.getScores() != null) {
            // Index 6 is read here but used only in the FINISHED branch, where its home/away
            // comparison picks the bold name; for example 2 to 1 bolds the home name.
            scoreSetGagnant = pEvent.getScores().getScore(6);
        }

        IScores.Score scoreGamePeriode5 = null;
        if (pEvent.getScores() != null) {
            scoreGamePeriode5 = pEvent.getScores().getScore(5);
        }

        // Sets 5 down to 2 are shown only when their score exists. The GONE branch matters because
        // recycled cells would otherwise keep a column made visible by an earlier event.
        if (scoreGamePeriode5 != null) {
            viewHolderBadminton.eventHomeScoreSet5.setText(String.valueOf(scoreGamePeriode5.getHome()));
            viewHolderBadminton.eventAwayScoreSet5.setText(String.valueOf(scoreGamePeriode5.getAway()));

            // This applies the finished-set look. For example, 21 to 15 gives the home score bold
            // at full alpha and the away score medium at 0.7.
            updateDisplaySetEnd(context, scoreGamePeriode5,
                    viewHolderBadminton.eventHomeScoreSet5,
                    viewHolderBadminton.eventAwayScoreSet5);

            viewHolderBadminton.eventHomeScoreSet5.setVisibility(View.VISIBLE);
            viewHolderBadminton.eventAwayScoreSet5.setVisibility(View.VISIBLE);
        } else {
            viewHolderBadminton.eventHomeScoreSet5.setVisibility(View.GONE);
            viewHolderBadminton.eventAwayScoreSet5.setVisibility(View.GONE);
        }

        IScores.Score scoreGamePeriode4 = null;
        if (pEvent.getScores() != null) {
            scoreGamePeriode4 = pEvent.getScores().getScore(4);
        }

        if (scoreGamePeriode4 != null) {
            viewHolderBadminton.eventHomeScoreSet4.setText(String.valueOf(scoreGamePeriode4.getHome()));
            viewHolderBadminton.eventAwayScoreSet4.setText(String.valueOf(scoreGamePeriode4.getAway()));

            updateDisplaySetEnd(context, scoreGamePeriode4,
                    viewHolderBadminton.eventHomeScoreSet4,
                    viewHolderBadminton.eventAwayScoreSet4);

            viewHolderBadminton.eventHomeScoreSet4.setVisibility(View.VISIBLE);
            viewHolderBadminton.eventAwayScoreSet4.setVisibility(View.VISIBLE);
        } else {
            viewHolderBadminton.eventHomeScoreSet4.setVisibility(View.GONE);
            viewHolderBadminton.eventAwayScoreSet4.setVisibility(View.GONE);
        }

        IScores.Score scoreGamePeriode3 = null;
        if (pEvent.getScores() != null) {
            scoreGamePeriode3 = pEvent.getScores().getScore(3);
        }

        if (scoreGamePeriode3 != null) {
            viewHolderBadminton.eventHomeScoreSet3.setText(String.valueOf(scoreGamePeriode3.getHome()));
            viewHolderBadminton.eventAwayScoreSet3.setText(String.valueOf(scoreGamePeriode3.getAway()));

            updateDisplaySetEnd(context, scoreGamePeriode3,
                    viewHolderBadminton.eventHomeScoreSet3,
                    viewHolderBadminton.eventAwayScoreSet3);

            viewHolderBadminton.eventHomeScoreSet3.setVisibility(View.VISIBLE);
            viewHolderBadminton.eventAwayScoreSet3.setVisibility(View.VISIBLE);
        } else {
            viewHolderBadminton.eventHomeScoreSet3.setVisibility(View.GONE);
            viewHolderBadminton.eventAwayScoreSet3.setVisibility(View.GONE);
        }

        IScores.Score scoreGamePeriode2 = null;
        if (pEvent.getScores() != null) {
            scoreGamePeriode2 = pEvent.getScores().getScore(2);
        }

        if (scoreGamePeriode2 != null) {
            viewHolderBadminton.eventHomeScoreSet2.setText(String.valueOf(scoreGamePeriode2.getHome()));
            viewHolderBadminton.eventAwayScoreSet2.setText(String.valueOf(scoreGamePeriode2.getAway()));

            updateDisplaySetEnd(context, scoreGamePeriode2,
                    viewHolderBadminton.eventHomeScoreSet2,
                    viewHolderBadminton.eventAwayScoreSet2);

            viewHolderBadminton.eventHomeScoreSet2.setVisibility(View.VISIBLE);
            viewHolderBadminton.eventAwayScoreSet2.setVisibility(View.VISIBLE);
        } else {
            viewHolderBadminton.eventHomeScoreSet2.setVisibility(View.GONE);
            viewHolderBadminton.eventAwayScoreSet2.setVisibility(View.GONE);
        }

        IScores.Score scoreGamePeriode1 = null;
        if (pEvent.getScores() != null) {
            scoreGamePeriode1 = pEvent.getScores().getScore(1);
        }

        // Set 1 is always visible, even with no scores, so a match that has not started still
        // shows a score column.
        viewHolderBadminton.eventHomeScoreSet1.setVisibility(View.VISIBLE);
        viewHolderBadminton.eventAwayScoreSet1.setVisibility(View.VISIBLE);

        if (scoreGamePeriode1 != null) {
            viewHolderBadminton.eventHomeScoreSet1.setText(String.valueOf(scoreGamePeriode1.getHome()));
            viewHolderBadminton.eventAwayScoreSet1.setText(String.valueOf(scoreGamePeriode1.getAway()));

            updateDisplaySetEnd(context, scoreGamePeriode1,
                    viewHolderBadminton.eventHomeScoreSet1,
                    viewHolderBadminton.eventAwayScoreSet1);
        } else {
            // The dash placeholder gets the same colour, medium weight and 0.7 alpha as a losing
            // side, which clears any bold or live styling a recycled view carried.
            viewHolderBadminton.eventHomeScoreSet1.setText("-");
            viewHolderBadminton.eventHomeScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            viewHolderBadminton.eventHomeScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            viewHolderBadminton.eventHomeScoreSet1.setAlpha(0.7f);

            viewHolderBadminton.eventAwayScoreSet1.setText("-");
            viewHolderBadminton.eventAwayScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            viewHolderBadminton.eventAwayScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            viewHolderBadminton.eventAwayScoreSet1.setAlpha(0.7f);
        }

        if (pEvent.getHomeTeam() != null) {

            if (pEvent.getHomeTeam().getNationShort() != null) {
                // This reads the name text the base bind just set, so a home team with nation code
                // FRA shows as "Name (FRA)".
                pViewHolder.eventHomeName.setText(pViewHolder.eventHomeName.getText() + " (" + pEvent.getHomeTeam().getNationShort() + ")");
            }

        }

        if (pEvent.getAwayTeam() != null) {

            if (pEvent.getAwayTeam().getNationShort() != null) {
                pViewHolder.eventAwayName.setText(pViewHolder.eventAwayName.getText() + " (" + pEvent.getAwayTeam().getNationShort() + ")");
            }

        }

        // Only RUNNING and FINISHED change eventTime here; any other state keeps the label and
        // styling from the base bind.
        switch (pEvent.getState()) {
            case RUNNING:

                pViewHolder.eventTime.setTextColor(ContextCompat.getColor(pViewHolder.itemView.getContext(), R.color.color_event_time_text));

                // When a period date exists, the label shows the current set. Otherwise it falls
                // back to minutes elapsed since the start time.
                if (pEvent.getDatePeriod() != null) {

                    // A null period maps to 0 and reaches default, which leaves the base label
                    // unchanged.
                    switch (pEvent.getPeriod() != null ? pEvent.getPeriod() : 0) {
                        case 1:

                            pViewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("1"));

                            // This runs after updateDisplaySetEnd has styled the set, so the
                            // current set's two scores switch to the live colour, bold and full
                            // alpha whoever leads.
                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet1, viewHolderBadminton.eventAwayScoreSet1);

                            break;

                        case 2:

                            pViewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("2"));

                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet2, viewHolderBadminton.eventAwayScoreSet2);

                            break;

                        case 3:

                            pViewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("3"));

                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet3, viewHolderBadminton.eventAwayScoreSet3);

                            break;

                        case 4:

                            pViewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("4"));

                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet4, viewHolderBadminton.eventAwayScoreSet4);

                            break;

                        case 5:

                            pViewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("5"));

                            updateDisplaySetLive(context, viewHolderBadminton.eventHomeScoreSet5, viewHolderBadminton.eventAwayScoreSet5);

                            break;

                        case 6:
                            // Period 6 shows the end label while the state is still RUNNING, and
                            // no set gets the live highlight.
                            pViewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                        default:
                            break;
                    }

                } else {
                    long currentTime = new Date().getTime();

                    // Secondes écoulées depuis le début, corrigées du décalage GMT
                    long deltaTimeInSecond = (currentTime - pEvent.getDateTime().toDateTime().getMillis()) / 1000;
                    deltaTimeInSecond += Parameters.getOffsetGMT();

                    // Integer division truncates to whole minutes. With a zero offset, a start
                    // 3,725,000 ms ago gives 3725 s, then 62 minutes.
                    pViewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) (deltaTimeInSecond / 60)));
                }

                break;
            case FINISHED:
                // Finished matches get the secondary colour and the end label, replacing the live
                // colour set in the RUNNING branch.
                pViewHolder.eventTime.setTextColor(ContextCompat.getColor(pViewHolder.itemView.getContext(), R.color.colorTextSecondary));
                pViewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                // With no index 6 score, or an equal home and away value, neither name is bolded
                // and both keep the typeface the base bind left.
                if (scoreSetGagnant != null) {

                    // Définis le gagnant
                    if (scoreSetGagnant.getHome() > scoreSetGagnant.getAway()) {
                        pViewHolder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (scoreSetGagnant.getHome() < scoreSetGagnant.getAway()) {
                        pViewHolder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }

                }

                break;
            default:
                break;
        }

    }

    // Affiche les scores pour le set en cours
    private void updateDisplaySetLive(Context pContext, TextView pHomeSetScore, TextView pAwaySetScore) {

        // The null guard covers holders built for view types whose set views were never looked up.
        if (pHomeSetScore != null && pAwaySetScore != null) {

            // Color
            pHomeSetScore.setTextColor(ContextCompat.getColor(pContext, R.color.color_event_time_text));

            // Typeface
            pHomeSetScore.setTypeface(Typeface.createFromAsset(pContext.getAssets(), "Roboto-Bold.ttf"));

            // Alpha
            pHomeSetScore.setAlpha(1f);

            // Color
            pAwaySetScore.setTextColor(ContextCompat.getColor(pContext, R.color.color_event_time_text));

            // Typeface
            pAwaySetScore.setTypeface(Typeface.createFromAsset(pContext.getAssets(), "Roboto-Bold.ttf"));

            // Alpha
            pAwaySetScore.setAlpha(1f);

        }

    }

    // Affiche les scores pour les set finit
    private void updateDisplaySetEnd(Context pContext, IScores.Score pScoreSetEnded, TextView pHomeSetScore, TextView pAwaySetScore) {

        // All three arguments must be non-null, or the views are left as they are.
        if (pHomeSetScore != null && pAwaySetScore != null && pScoreSetEnded != null) {

            // Color
            pHomeSetScore.setTextColor(ContextCompat.getColor(pContext, R.color.colorText));

            // Color
            pAwaySetScore.setTextColor(ContextCompat.getColor(pContext, R.color.colorText));

            // est le vainqueur
            if (pScoreSetEnded.getHome() > pScoreSetEnded.getAway()) {

                // Typeface
                pHomeSetScore.setTypeface(Typeface.createFromAsset(pContext.getAssets(), "Roboto-Bold.ttf"));

                // Alpha
                pHomeSetScore.setAlpha(1f);

                // Typeface
                pAwaySetScore.setTypeface(Typeface.createFromAsset(pContext.getAssets(), "Roboto-Medium.ttf"));

                // Alpha
                pAwaySetScore.setAlpha(0.7f);
            } else if (pScoreSetEnded.getAway() > pScoreSetEnded.getHome()) {
                // Typeface
                pHomeSetScore.setTypeface(Typeface.createFromAsset(pContext.getAssets(), "Roboto-Medium.ttf"));

                // Alpha
                pHomeSetScore.setAlpha(0.7f);

                // Typeface
                pAwaySetScore.setTypeface(Typeface.createFromAsset(pContext.getAssets(), "Roboto-Bold.ttf"));

                // Alpha
                pAwaySetScore.setAlpha(1f);
            } else {
                // Typeface
                pHomeSetScore.setTypeface(Typeface.createFromAsset(pContext.getAssets(), "Roboto-Medium.ttf"));

                // Alpha
                pHomeSetScore.setAlpha(0.7f);

                // Typeface
                pAwaySetScore.setTypeface(Typeface.createFromAsset(pContext.getAssets(), "Roboto-Medium.ttf"));

                // Alpha
                pAwaySetScore.setAlpha(0.7f);
            }

        }

    }

    /**
     * Types 1, 2 and 3 are the top, middle and bottom card shells, each holding the badminton
     * cell. Type 4 is the ad cell and type 7 is the bookmakers ad cell.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;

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
                // Inflating with the container as parent but attachToRoot false gives the cell the
                // container's layout params; addView then attaches it.
                frameLayoutBottom.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_badminton_with_country_cell, frameLayoutBottom, false));

                break;
            case 2:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);

                FrameLayout frameLayoutMiddle = view.findViewById(R.id.card_cell_container);
                frameLayoutMiddle.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_badminton_with_country_cell, frameLayoutMiddle, false));

                break;
            case 1:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);

                FrameLayout frameLayoutTop = view.findViewById(R.id.card_cell_container);
                frameLayoutTop.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_badminton_with_country_cell, frameLayoutTop, false));

                break;

            default:
                break;
        }


        // The badminton holder is returned for every view type, which is what lets bindEvent cast
        // without checking. Ad types simply get null set fields.
        return new ResultEventOrderTimeListAdapterBadminton.ViewHolderBadminton(view, viewType);
    }

}
