/*
 * Tennis version of the result event list adapter: it builds card cells that wrap a tennis score
 * layout, and it fills in set scores, the live game score and the serve marker on top of what the
 * base adapter binds. For view types 1 to 3, onCreateViewHolder picks a top, middle or bottom card
 * frame and inflates the tennis cell into it; types 4 and 7 get ad layouts. bindEvent calls the
 * base bind first, then overwrites and extends its output. It styles every set column through
 * updateDisplaySetEnd and then restyles the current set through updateDisplaySetLive, so the live
 * styling wins for that set.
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

/**
 * Adds tennis-specific holders and binding to the time-ordered result list; the layout choice and
 * the base binding come from the parent class.
 */
public class ResultEventOrderTimeListAdapterTennis extends ResultEventOrderTimeListAdapter {

    /**
     * Holds the five set columns, the game column and the serve marker for each side. For view
     * types other than 1 to 3 these fields stay null, and bindEvent dereferences them without
     * checks, so it needs a holder built for type 1, 2 or 3.
     */
    class ViewHolderTennis extends ResultEventOrderTimeListAdapter.ViewHolder {

        TextView eventHomeScoreSet1;
        TextView eventHomeScoreSet2;
        TextView eventHomeScoreSet3;
        TextView eventHomeScoreSet4;
        TextView eventHomeScoreSet5;

        TextView eventHomeScoreGame;
        /**
         * Serve marker: a plain View whose visibility alone tells which side is serving.
         */
        View eventHomeServe;

        TextView eventAwayScoreSet1;
        TextView eventAwayScoreSet2;
        TextView eventAwayScoreSet3;
        TextView eventAwayScoreSet4;
        TextView eventAwayScoreSet5;

        TextView eventAwayScoreGame;
        View eventAwayServe;

        ViewHolderTennis(View itemView, int viewType) {

            super(itemView, viewType);

            // Only event cells (top, middle, bottom) contain the score views
            if (viewType == 1
                    || viewType == 2
                    || viewType == 3) {

                eventHomeScoreSet1 = itemView.findViewById(R.id.event_list_event_cell_home_score_set1);
                eventHomeScoreSet2 = itemView.findViewById(R.id.event_list_event_cell_home_score_set2);
                eventHomeScoreSet3 = itemView.findViewById(R.id.event_list_event_cell_home_score_set3);
                eventHomeScoreSet4 = itemView.findViewById(R.id.event_list_event_cell_home_score_set4);
                eventHomeScoreSet5 = itemView.findViewById(R.id.event_list_event_cell_home_score_set5);

                eventHomeScoreGame = itemView.findViewById(R.id.event_list_event_cell_home_score_game);
                eventHomeServe = itemView.findViewById(R.id.event_list_event_cell_home_serve);

                eventAwayScoreSet1 = itemView.findViewById(R.id.event_list_event_cell_away_score_set1);
                eventAwayScoreSet2 = itemView.findViewById(R.id.event_list_event_cell_away_score_set2);
                eventAwayScoreSet3 = itemView.findViewById(R.id.event_list_event_cell_away_score_set3);
                eventAwayScoreSet4 = itemView.findViewById(R.id.event_list_event_cell_away_score_set4);
                eventAwayScoreSet5 = itemView.findViewById(R.id.event_list_event_cell_away_score_set5);

                eventAwayScoreGame = itemView.findViewById(R.id.event_list_event_cell_away_score_game);
                eventAwayServe = itemView.findViewById(R.id.event_list_event_cell_away_serve);
            }
        }
    }

    public ResultEventOrderTimeListAdapterTennis(Context context) {

        super(context);

        // Records in the tracker log that this adapter was created.
        Tracker.log("ResultEventOrderTimeListAdapterTennis");
    }

    @Override
    public ResultEventOrderTimeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        switch (viewType) {

            case 1:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                FrameLayout layoutTop = view.findViewById(R.id.card_cell_container);
                // The tennis row is inflated with the container as parent but not attached, so it
                // gets the container's layout params, and is then added by addView.
                layoutTop.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_tennis_with_country_cell, layoutTop, false));
                break;

            case 2:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                FrameLayout layoutMiddle = view.findViewById(R.id.card_cell_container);
                layoutMiddle.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_tennis_with_country_cell, layoutMiddle, false));
                break;

            case 3:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                FrameLayout layoutBottom = view.findViewById(R.id.card_cell_container);
                layoutBottom.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_tennis_with_country_cell, layoutBottom, false));
                break;

            case 4:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                break;

            case 7:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                break;
        }

        // One holder class serves every view type; its constructor looks up the score views only
        // for the event cell types.
        return new ResultEventOrderTimeListAdapterTennis.ViewHolderTennis(view, viewType);
    }

    @Override
    void bindEvent(ViewHolder holder, CompetitionDetail competition, Event event) {

        // The base bind runs first so that the name and time texts it sets can be appended to or
        // replaced below.
        super.bindEvent(holder, competition, event);

        ViewHolderTennis holderTennis = (ViewHolderTennis) holder;

        Context context = holder.itemView.getContext();

        // Final result, used to highlight the winner
        IScores.Score scoreFinal = null;
        if (event.getScores() != null) {
            // Index 6 holds the final result, and indices 1 to 5 hold the individual sets.
            scoreFinal = event.getScores().getScore(6);
        }

        // Sets 2 to 5 are hidden when the event has no score for them, so a three-set match shows
        // only three columns.
        IScores.Score scoreSet5 = null;
        if (event.getScores() != null) {
            scoreSet5 = event.getScores().getScore(5);
        }

        if (scoreSet5 != null) {

            holderTennis.eventHomeScoreSet5.setText(String.valueOf(scoreSet5.getHome()));
            holderTennis.eventAwayScoreSet5.setText(String.valueOf(scoreSet5.getAway()));

            // Styling is applied before the views are made visible, and for the running state it
            // may later be overridden by updateDisplaySetLive.
            updateDisplaySetEnd(context, scoreSet5, holderTennis.eventHomeScoreSet5, holderTennis.eventAwayScoreSet5);

            holderTennis.eventHomeScoreSet5.setVisibility(View.VISIBLE);
            holderTennis.eventAwayScoreSet5.setVisibility(View.VISIBLE);
        } else {

            holderTennis.eventHomeScoreSet5.setVisibility(View.GONE);
            holderTennis.eventAwayScoreSet5.setVisibility(View.GONE);
        }

        IScores.Score scoreSet4 = null;
        if (event.getScores() != null) {
            scoreSet4 = event.getScores().getScore(4);
        }

        if (scoreSet4 != null) {

            holderTennis.eventHomeScoreSet4.setText(String.valueOf(scoreSet4.getHome()));
            holderTennis.eventAwayScoreSet4.setText(String.valueOf(scoreSet4.getAway()));

            updateDisplaySetEnd(context, scoreSet4, holderTennis.eventHomeScoreSet4, holderTennis.eventAwayScoreSet4);

            holderTennis.eventHomeScoreSet4.setVisibility(View.VISIBLE);
            holderTennis.eventAwayScoreSet4.setVisibility(View.VISIBLE);
        } else {

            holderTennis.eventHomeScoreSet4.setVisibility(View.GONE);
            holderTennis.eventAwayScoreSet4.setVisibility(View.GONE);
        }

        IScores.Score scoreSet3 = null;
        if (event.getScores() != null) {
            scoreSet3 = event.getScores().getScore(3);
        }

        if (scoreSet3 != null) {

            holderTennis.eventHomeScoreSet3.setText(String.valueOf(scoreSet3.getHome()));
            holderTennis.eventAwayScoreSet3.setText(String.valueOf(scoreSet3.getAway()));

            updateDisplaySetEnd(context, scoreSet3, holderTennis.eventHomeScoreSet3, holderTennis.eventAwayScoreSet3);

            holderTennis.eventHomeScoreSet3.setVisibility(View.VISIBLE);
            holderTennis.eventAwayScoreSet3.setVisibility(View.VISIBLE);
        } else {

            holderTennis.eventHomeScoreSet3.setVisibility(View.GONE);
            holderTennis.eventAwayScoreSet3.setVisibility(View.GONE);
        }

        IScores.Score scoreSet2 = null;
        if (event.getScores() != null) {
            scoreSet2 = event.getScores().getScore(2);
        }

        if (scoreSet2 != null) {

            holderTennis.eventHomeScoreSet2.setText(String.valueOf(scoreSet2.getHome()));
            holderTennis.eventAwayScoreSet2.setText(String.valueOf(scoreSet2.getAway()));

            updateDisplaySetEnd(context, scoreSet2, holderTennis.eventHomeScoreSet2, holderTennis.eventAwayScoreSet2);

            holderTennis.eventHomeScoreSet2.setVisibility(View.VISIBLE);
            holderTennis.eventAwayScoreSet2.setVisibility(View.VISIBLE);
        } else {

            holderTennis.eventHomeScoreSet2.setVisibility(View.GONE);
            holderTennis.eventAwayScoreSet2.setVisibility(View.GONE);
        }

        IScores.Score scoreSet1 = null;
        if (event.getScores() != null) {
            scoreSet1 = event.getScores().getScore(1);
        }

        // Set 1 is always shown, even with no score, so every event row keeps at least one score
        // column.
        holderTennis.eventHomeScoreSet1.setVisibility(View.VISIBLE);
        holderTennis.eventAwayScoreSet1.setVisibility(View.VISIBLE);

        if (scoreSet1 != null) {

            holderTennis.eventHomeScoreSet1.setText(String.valueOf(scoreSet1.getHome()));
            holderTennis.eventAwayScoreSet1.setText(String.valueOf(scoreSet1.getAway()));

            updateDisplaySetEnd(context, scoreSet1, holderTennis.eventHomeScoreSet1, holderTennis.eventAwayScoreSet1);
        } else {

            // The dash placeholder resets colour, typeface and alpha explicitly, which overwrites
            // any styling left from an earlier bind of the same holder.
            holderTennis.eventHomeScoreSet1.setText("-");
            holderTennis.eventHomeScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            holderTennis.eventHomeScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            holderTennis.eventHomeScoreSet1.setAlpha(0.7f);

            holderTennis.eventAwayScoreSet1.setText("-");
            holderTennis.eventAwayScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            holderTennis.eventAwayScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            holderTennis.eventAwayScoreSet1.setAlpha(0.7f);
        }

        IScores.Score score = null;
        if (event.getScores() != null) {
            // The game score is read only when the event has a scores object; otherwise it stays
            // null and the running branch leaves the game columns empty.
            score = event.getGameScore();
        }

        // Game and serve views start hidden for every state; only the RUNNING branch brings them
        // back.
        holderTennis.eventHomeScoreGame.setVisibility(View.GONE);
        holderTennis.eventAwayScoreGame.setVisibility(View.GONE);

        holderTennis.eventHomeServe.setVisibility(View.GONE);
        holderTennis.eventAwayServe.setVisibility(View.GONE);

        if (event.getHomeTeam() != null && event.getHomeTeam().getNationShort() != null) {
            // Appends the short nation code to the name the base bind set. For example, a name
            // "Smith" with nation code "FRA" becomes "Smith (FRA)".
            holder.eventHomeName.setText(holder.eventHomeName.getText() + " (" + event.getHomeTeam().getNationShort() + ")");
        }

        if (event.getAwayTeam() != null && event.getAwayTeam().getNationShort() != null) {
            holder.eventAwayName.setText(holder.eventAwayName.getText() + " (" + event.getAwayTeam().getNationShort() + ")");
        }

        // Only RUNNING and FINISHED change the display; any other state keeps the base bind's time
        // text and the hidden game and serve views.
        switch (event.getState()) {

            case RUNNING:

                holderTennis.eventHomeScoreGame.setVisibility(View.VISIBLE);
                holderTennis.eventAwayScoreGame.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the space for both serve markers, so the names
                // do not shift; at most one of them is made VISIBLE further down.
                holderTennis.eventHomeServe.setVisibility(View.INVISIBLE);
                holderTennis.eventAwayServe.setVisibility(View.INVISIBLE);
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

                if (event.getDatePeriod() != null) {

                    // A null period is treated as 0. That falls to the default case, which leaves
                    // the time text from the base bind and highlights no set.
                    switch (event.getPeriod() != null ? event.getPeriod() : 0) {

                        case 1:

                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("1"));
                            // This restyles the current set after updateDisplaySetEnd, replacing
                            // its winner and loser look with the live colour and bold font. If
                            // that set has no score yet, its views are GONE and the styling has no
                            // visible effect.
                            updateDisplaySetLive(context, holderTennis.eventHomeScoreSet1, holderTennis.eventAwayScoreSet1);
                            break;

                        case 2:

                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("2"));
                            updateDisplaySetLive(context, holderTennis.eventHomeScoreSet2, holderTennis.eventAwayScoreSet2);
                            break;

                        case 3:

                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("3"));
                            updateDisplaySetLive(context, holderTennis.eventHomeScoreSet3, holderTennis.eventAwayScoreSet3);
                            break;

                        case 4:

                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("4"));
                            updateDisplaySetLive(context, holderTennis.eventHomeScoreSet4, holderTennis.eventAwayScoreSet4);
                            break;

                        case 5:

                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("5"));
                            updateDisplaySetLive(context, holderTennis.eventHomeScoreSet5, holderTennis.eventAwayScoreSet5);
                            break;

                        case 6:

                            // Period 6 shows the end text even though the state is still RUNNING.
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;

                        default:
                            break;
                    }
                } else {
                    // When there is no period date, elapsed time is worked out from the start
                    // time: (now − start) in seconds, plus the GMT offset from Parameters, which
                    // is added as seconds. For example, a start 5400 s ago with an offset of 0
                    // gives dt = 5400, shown as 90 minutes.
                    Long dt = (new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000 + Parameters.getOffsetGMT();
                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), (int) (dt / 60)));
                }

                // If there is no game score, the game views stay visible but empty.
                if (score != null) {

                    holderTennis.eventHomeScoreGame.setVisibility(View.VISIBLE);
                    holderTennis.eventAwayScoreGame.setVisibility(View.VISIBLE);
                    // A game score of 50 stands for advantage
                    holderTennis.eventHomeScoreGame.setText(score.getHome() == 50 ? "A" : String.valueOf(score.getHome()));
                    holderTennis.eventAwayScoreGame.setText(score.getAway() == 50 ? "A" : String.valueOf(score.getAway()));
                } else {
                    holderTennis.eventHomeScoreGame.setText("");
                    holderTennis.eventAwayScoreGame.setText("");
                }

                // A service value that is neither HOME_SERVICE nor AWAY_SERVICE leaves both
                // markers INVISIBLE.
                if (event.getServicePlayer() != null) {

                    if (event.getServicePlayer() == Event.Service.HOME_SERVICE) {
                        holderTennis.eventHomeServe.setVisibility(View.VISIBLE);
                    }
                    if (event.getServicePlayer() == Event.Service.AWAY_SERVICE) {
                        holderTennis.eventAwayServe.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case FINISHED:

                // Finished events show the end text in the secondary colour, replacing the live
                // time colour.
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                if (scoreFinal != null) {
                    // The winner's name is set in bold, so a final score of 2–1 bolds the home
                    // name. An equal final score changes neither name.
                    if (scoreFinal.getHome() > scoreFinal.getAway()) {
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (scoreFinal.getHome() < scoreFinal.getAway()) {
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Marks a set column as the one being played: live colour, bold font and full opacity on both
     * sides. It does nothing if either view is null.
     */
    private void updateDisplaySetLive(Context context, TextView homeSet, TextView awaySet) {

        if (homeSet != null && awaySet != null) {

            homeSet.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
            homeSet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            homeSet.setAlpha(1.0f);

            awaySet.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
            awaySet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            awaySet.setAlpha(1.0f);
        }
    }

    /**
     * Styles a set column from its score: the side with more games is bold at full opacity, and
     * the other is medium at 0.7 alpha. Both sides always get the normal text colour, which clears
     * any live colour from an earlier bind.
     */
    private void updateDisplaySetEnd(Context context, IScores.Score score, TextView homeSet, TextView awaySet) {

        if (homeSet != null && awaySet != null && score != null) {

            homeSet.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            awaySet.setTextColor(ContextCompat.getColor(context, R.color.colorText));

            // For example, 6–4 makes home bold at alpha 1 and away medium at 0.7; 4–6 does the
            // reverse.
            if (score.getHome() > score.getAway()) {

                homeSet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                homeSet.setAlpha(1.0f);

                awaySet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                awaySet.setAlpha(0.7f);

            } else if (score.getAway() > score.getHome()) {

                homeSet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                homeSet.setAlpha(0.7f);

                awaySet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                awaySet.setAlpha(1.0f);

            } else {

                // A level score such as 6–6 or 0–0 dims both sides, so no set winner is suggested.
                homeSet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                homeSet.setAlpha(0.7f);

                awaySet.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                awaySet.setAlpha(0.7f);
            }
        }
    }
}
