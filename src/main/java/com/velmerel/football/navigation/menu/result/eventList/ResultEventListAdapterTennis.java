/*
 * Binds tennis events into the result list, building on the shared list adapter it extends.
 * onCreateViewHolder picks a layout from the view type. It wraps header and event cells in top,
 * middle or bottom card frames and hands the view to ViewHolderTennis, which looks up the set,
 * game and serve views only for event cells. bindEvent first lets the parent fill the common
 * fields, then writes up to five set scores, the running game score and the serve marker, and
 * styles names and scores from the event state. The two private helpers restyle a pair of score
 * views as finished or live; the live styling is applied after the finished styling, so it wins
 * for the current set.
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

public class ResultEventListAdapterTennis extends ResultEventListAdapter {

    /**
     * Maps the view type to a layout. Type 1 is a competition header in a top card, 2 a tennis
     * event in a middle card, and 3 a tennis event in a bottom card with a ranking button. Types 4
     * and 7 are ad cells and 5 is an empty view.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            // Each card frame is inflated first and the cell content is added into its
            // card_cell_container, so the same cell layout can sit in a top, middle or bottom
            // card.
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                FrameLayout event_list_header_cell_container = view.findViewById(R.id.card_cell_container);
                event_list_header_cell_container.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_competition_cell, event_list_header_cell_container, false));

                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                FrameLayout event_list_event_cell_container_middle = view.findViewById(R.id.card_cell_container);
                event_list_event_cell_container_middle.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_cell_tennis, event_list_event_cell_container_middle, false));
                break;
            // Bottom cards use the same tennis event cell as type 2 and also get a ranking button
            // added to their button_holder frame.
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                FrameLayout event_list_event_cell_container = view.findViewById(R.id.card_cell_container);
                event_list_event_cell_container.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.result_event_list_event_cell_tennis, event_list_event_cell_container, false));
                ((FrameLayout) view.findViewById(R.id.button_holder)).addView(LayoutInflater.from(view.getContext()).inflate(R.layout.ranking_button, event_list_event_cell_container, false));
                break;
            // Types 7 and 4 load their own full layouts without a card frame; type 5 inflates the
            // empty view layout.
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
                break;
            default: break;
        }
        // viewType is forwarded so the holder looks up score views only for types 2 and 3.
        return new ViewHolderTennis(view, viewType);
    }


    /**
     * Expects a holder made by this adapter for view type 2 or 3, since the cast and the score
     * fields depend on it. The parent call runs first, and the nation codes below are appended to
     * whatever name text the views hold after it.
     */
    protected void bindEvent(ViewHolder holder, Event item, CompetitionDetail competitionDetail) {
        super.bindEvent(holder, item, competitionDetail);

        ViewHolderTennis tennisHolder =(ViewHolderTennis) holder;

        Context context = holder.itemView.getContext();
        // Score slot 6 is kept as match and is read only in the FINISHED case to decide which name
        // is bolded; slots 1 to 5 fill the set columns.
        IScores.Score match = null;
        if (item.getScores() != null)
            match = item.getScores().getScore(6);

        IScores.Score set5 = null;
        if (item.getScores() != null)
            set5 = item.getScores().getScore(5);

        // Sets 5 down to 2 are shown only when a score exists for their slot and are hidden
        // otherwise, so an event with scores only in slots 1 to 3 leaves columns 4 and 5 gone.
        // When a set is shown, updateDisplaySetEnd marks its winner; for 6-4 the home digit is
        // bold at full alpha and the away digit is medium at 0.7.
        if (set5 != null) {
            tennisHolder.eventHomeScoreSet5.setText(String.valueOf(set5.getHome()));
            tennisHolder.eventAwayScoreSet5.setText(String.valueOf(set5.getAway()));
            updateDisplaySetEnd(context, set5, tennisHolder.eventHomeScoreSet5, tennisHolder.eventAwayScoreSet5);
            tennisHolder.eventHomeScoreSet5.setVisibility(View.VISIBLE);
            tennisHolder.eventAwayScoreSet5.setVisibility(View.VISIBLE);
        } else {
            tennisHolder.eventHomeScoreSet5.setVisibility(View.GONE);
            tennisHolder.eventAwayScoreSet5.setVisibility(View.GONE);
        }

        IScores.Score set4 = null;
        if (item.getScores() != null)
            set4 = item.getScores().getScore(4);
        if (set4 != null) {
            tennisHolder.eventHomeScoreSet4.setText(String.valueOf(set4.getHome()));
            tennisHolder.eventAwayScoreSet4.setText(String.valueOf(set4.getAway()));
            updateDisplaySetEnd(context, set4, tennisHolder.eventHomeScoreSet4, tennisHolder.eventAwayScoreSet4);
            tennisHolder.eventHomeScoreSet4.setVisibility(View.VISIBLE);
            tennisHolder.eventAwayScoreSet4.setVisibility(View.VISIBLE);
        } else {
            tennisHolder.eventHomeScoreSet4.setVisibility(View.GONE);
            tennisHolder.eventAwayScoreSet4.setVisibility(View.GONE);
        }

        IScores.Score set3 = null;
        if (item.getScores() != null)
            set3 = item.getScores().getScore(3);
        if (set3 != null) {
            tennisHolder.eventHomeScoreSet3.setText(String.valueOf(set3.getHome()));
            tennisHolder.eventAwayScoreSet3.setText(String.valueOf(set3.getAway()));
            updateDisplaySetEnd(context, set3, tennisHolder.eventHomeScoreSet3, tennisHolder.eventAwayScoreSet3);
            tennisHolder.eventHomeScoreSet3.setVisibility(View.VISIBLE);
            tennisHolder.eventAwayScoreSet3.setVisibility(View.VISIBLE);
        } else {
            tennisHolder.eventHomeScoreSet3.setVisibility(View.GONE);
            tennisHolder.eventAwayScoreSet3.setVisibility(View.GONE);
        }


        IScores.Score set2 = null;
        if (item.getScores() != null)
            set2 = item.getScores().getScore(2);
        if (set2 != null) {
            tennisHolder.eventHomeScoreSet2.setText(String.valueOf(set2.getHome()));
            tennisHolder.eventAwayScoreSet2.setText(String.valueOf(set2.getAway()));
            updateDisplaySetEnd(context, set2, tennisHolder.eventHomeScoreSet2, tennisHolder.eventAwayScoreSet2);
            tennisHolder.eventHomeScoreSet2.setVisibility(View.VISIBLE);
            tennisHolder.eventAwayScoreSet2.setVisibility(View.VISIBLE);
        } else {
            tennisHolder.eventHomeScoreSet2.setVisibility(View.GONE);
            tennisHolder.eventAwayScoreSet2.setVisibility(View.GONE);
        }

        // Set 1 differs from the others: its column always stays visible, and with no score it
        // shows a dimmed dash in both views, so a row never loses its first score column.
        IScores.Score set1 = null;
        if (item.getScores() != null)
            set1 = item.getScores().getScore(1);

        tennisHolder.eventHomeScoreSet1.setVisibility(View.VISIBLE);
        tennisHolder.eventAwayScoreSet1.setVisibility(View.VISIBLE);
        if (set1 != null) {
            tennisHolder.eventHomeScoreSet1.setText(String.valueOf(set1.getHome()));
            tennisHolder.eventAwayScoreSet1.setText(String.valueOf(set1.getAway()));
            updateDisplaySetEnd(context, set1, tennisHolder.eventHomeScoreSet1, tennisHolder.eventAwayScoreSet1);

        } else {
            // Colour, typeface and alpha are set here too because a reused holder may still carry
            // the styling of a previous event's set 1.
            tennisHolder.eventHomeScoreSet1.setText("-");
            tennisHolder.eventHomeScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            tennisHolder.eventHomeScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(),"Roboto-Medium.ttf"));
            tennisHolder.eventHomeScoreSet1.setAlpha((float) 0.7);
            tennisHolder.eventAwayScoreSet1.setText("-");
            tennisHolder.eventAwayScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            tennisHolder.eventAwayScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            tennisHolder.eventAwayScoreSet1.setAlpha((float) 0.7);
        }

        // The game score is looked up only when the event has scores at all; a null here keeps the
        // game views hidden.
        IScores.Score game = null;
        if (item.getScores() != null)
            game = item.getGameScore();

        // Game and serve views start hidden on every bind, and only the RUNNING case turns them
        // back on. This stops recycled rows for other states from keeping a live game score or
        // serve marker.
        tennisHolder.eventHomeScoreGame.setVisibility(View.GONE);
        tennisHolder.eventAwayScoreGame.setVisibility(View.GONE);
        tennisHolder.eventHomeServe.setVisibility(View.GONE);
        tennisHolder.eventAwayServe.setVisibility(View.GONE);

        // A nation code is appended in parentheses to each name that has one, so name text X with
        // code ABC becomes X (ABC). A side whose team or code is null is left as is.
        if ((item.getHomeTeam() != null) && (item.getHomeTeam().getNationShort() != null)) {
            holder.eventHomeName.setText(holder.eventHomeName.getText() + " (" + item.getHomeTeam().getNationShort() + ")");
        }
        if ((item.getAwayTeam() != null) && (item.getAwayTeam().getNationShort() != null)) {
            holder.eventAwayName.setText(holder.eventAwayName.getText() + " (" + item.getAwayTeam().getNationShort() + ")");
        }
        // Only RUNNING shows game and serve information. FINISHED changes the time text and bolds
        // the winner, ABORT_1 and ABORT_2 only bold a name, and any other state leaves the row as
        // bound above.
        switch (item.getState()) {
            case RUNNING:
                tennisHolder.eventHomeScoreGame.setVisibility(game != null ? View.VISIBLE : View.GONE);
                tennisHolder.eventAwayScoreGame.setVisibility(game != null ? View.VISIBLE : View.GONE);

                // INVISIBLE rather than GONE keeps room for both serve markers, so the row does
                // not shift when the server changes; only the serving side is made visible below.
                tennisHolder.eventHomeServe.setVisibility(View.INVISIBLE);
                tennisHolder.eventAwayServe.setVisibility(View.INVISIBLE);

                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));

                // With a period date, the label names the current set; period 3 gives the set text
                // followed by 3. That set's scores are restyled as live after updateDisplaySetEnd
                // ran above, so the live style wins. A null period counts as 0 and leaves the time
                // text unchanged.
                if (item.getDatePeriod() != null) {
                    switch (item.getPeriod() != null ? item.getPeriod() : 0) {
                        case 1:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("1"));
                            updateDisplaySetLive(context, tennisHolder.eventHomeScoreSet1, tennisHolder.eventAwayScoreSet1);
                            break;
                        case 2:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("2"));
                            updateDisplaySetLive(context, tennisHolder.eventHomeScoreSet2, tennisHolder.eventAwayScoreSet2);
                            break;
                        case 3:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("3"));
                            updateDisplaySetLive(context, tennisHolder.eventHomeScoreSet3, tennisHolder.eventAwayScoreSet3);
                            break;
                        case 4:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("4"));
                            updateDisplaySetLive(context, tennisHolder.eventHomeScoreSet4, tennisHolder.eventAwayScoreSet4);
                            break;
                        case 5:
                            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("5"));
                            updateDisplaySetLive(context, tennisHolder.eventHomeScoreSet5, tennisHolder.eventAwayScoreSet5);
                            break;
                        // Period 6 shows the end text instead of a set label and highlights no
                        // column.
                        case 6:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                        default:
                            break;
                    }
                } else {
                    // Without a period date, the label shows elapsed minutes. The event start is
                    // subtracted from now in milliseconds, the result is divided by 1000,
                    // Parameters.getOffsetGMT() is added as seconds, and the sum is divided by 60
                    // with truncation. For example, 3,630,000 ms with an offset of 0 gives 3630 s
                    // and 60 minutes.
                    Date date = new Date();
                    int min = (int) ((((date.getTime() - item.getDateTime().toDateTime().getMillis()) / 1000) + Parameters.getOffsetGMT()) / 60);
                    holder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME), min));
                }

                if (game != null) {
                    tennisHolder.eventHomeScoreGame.setVisibility(View.VISIBLE);
                    tennisHolder.eventAwayScoreGame.setVisibility(View.VISIBLE);
                    // a game score of 50 is shown as advantage
                    tennisHolder.eventHomeScoreGame.setText((game.getHome() == 50) ? "A" : String.valueOf(game.getHome()));
                    tennisHolder.eventAwayScoreGame.setText((game.getAway() == 50) ? "A" : String.valueOf(game.getAway()));
                }

                // A null service player, or a value other than the two service constants, leaves
                // both serve markers invisible.
                if (item.getServicePlayer() != null) {
                    if (item.getServicePlayer() == Event.Service.HOME_SERVICE)
                        tennisHolder.eventHomeServe.setVisibility(View.VISIBLE);
                    if (item.getServicePlayer() == Event.Service.AWAY_SERVICE)
                        tennisHolder.eventAwayServe.setVisibility(View.VISIBLE);
                }
                break;
            // Finished rows use the secondary text colour and the end label in place of a set or
            // minute label.
            case FINISHED:
                holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                // The name is bolded from the slot 6 score: home when its value is higher, away
                // when it is lower. A tie or a missing slot bolds neither name.
                if (match != null) {
                    if (match.getHome() > match.getAway()) {
                        holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (match.getHome() < match.getAway()) {
                        holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    }
                }
                break;
            // ABORT_1 bolds the home name and ABORT_2 the away name, without touching the time
            // text or the score styling.
            case ABORT_1:
                holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                break;
            case ABORT_2:
                holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                break;
            default:
                break;
        }

    }

    /**
     * Marks a set pair as in progress: both views get the live time colour, the bold font and full
     * alpha. It does nothing if either view is null.
     */
    private void updateDisplaySetLive(Context context, TextView textViewHome, TextView textViewAway) {
        if ( (textViewHome != null) && (textViewAway != null)) {
            textViewHome.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
            textViewHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            textViewHome.setAlpha((float) 1.0);
            textViewAway.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
            textViewAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            textViewAway.setAlpha((float) 1.0);
        }
    }
    /**
     * Styles a completed set pair so its winner stands out. Both views get the normal text colour,
     * the higher score gets the bold font at alpha 1.0, and the lower score gets the medium font
     * at 0.7. Equal values such as 0-0 dim both, and any null argument skips all styling, leaving
     * the earlier styling in place.
     */
    private void updateDisplaySetEnd(Context context, IScores.Score set, TextView textViewHome, TextView textViewAway) {
        if ( (textViewHome != null) && (textViewAway != null) && (set != null)) {
            textViewHome.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            textViewAway.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            if (set.getHome() > set.getAway()) {
                textViewHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                textViewHome.setAlpha((float) 1.0);
                textViewAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                textViewAway.setAlpha((float) 0.7);
            } else if (set.getAway() > set.getHome()) {
                textViewHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                textViewHome.setAlpha((float) 0.7);
                textViewAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                textViewAway.setAlpha((float) 1.0);

            } else {
                textViewHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                textViewHome.setAlpha((float) 0.7);
                textViewAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                textViewAway.setAlpha((float) 0.7);
            }
        }
    }

    /**
     * Passes the context to the parent and logs the adapter name through Tracker each time one is
     * created.
     */
    public ResultEventListAdapterTennis(Context context) {
        super(context);
        Tracker.log("ResultEventListAdapterTennis");
    }

    /**
     * Adds the tennis-only views to the shared holder: five set columns, a game score and a serve
     * marker for each side. For view types other than 2 and 3 these fields stay null, so bindEvent
     * must only receive holders of those types.
     */
    static class ViewHolderTennis extends ViewHolder {
            TextView eventHomeScoreSet1;
            TextView eventHomeScoreSet2;
            TextView eventHomeScoreSet3;
            TextView eventHomeScoreSet4;
            TextView eventHomeScoreSet5;

            TextView eventHomeScoreGame;

            View eventHomeServe;

            TextView eventAwayScoreSet1;
            TextView eventAwayScoreSet2;
            TextView eventAwayScoreSet3;
            TextView eventAwayScoreSet4;
            TextView eventAwayScoreSet5;
            TextView eventAwayScoreGame;
            View eventAwayServe;

            /**
             * The view type arrives as mNumericCheckPattern and is passed to the parent holder
             * before any lookup.
             */
            ViewHolderTennis(View view, int mNumericCheckPattern) {
            super(view, mNumericCheckPattern);
            // only event cells (middle and bottom) carry the score views
            if ((mNumericCheckPattern == 2) || (mNumericCheckPattern == 3)) {
                eventHomeScoreSet1 = view.findViewById(R.id.event_list_event_cell_home_score_set1);
                eventHomeScoreSet2 = view.findViewById(R.id.event_list_event_cell_home_score_set2);
                eventHomeScoreSet3 = view.findViewById(R.id.event_list_event_cell_home_score_set3);
                eventHomeScoreSet4 = view.findViewById(R.id.event_list_event_cell_home_score_set4);
                eventHomeScoreSet5 = view.findViewById(R.id.event_list_event_cell_home_score_set5);
                eventHomeScoreGame = view.findViewById(R.id.event_list_event_cell_home_score_game);
                eventHomeServe = view.findViewById(R.id.event_list_event_cell_home_serve);

                eventAwayScoreSet1 = view.findViewById(R.id.event_list_event_cell_away_score_set1);
                eventAwayScoreSet2 = view.findViewById(R.id.event_list_event_cell_away_score_set2);
                eventAwayScoreSet3 = view.findViewById(R.id.event_list_event_cell_away_score_set3);
                eventAwayScoreSet4 = view.findViewById(R.id.event_list_event_cell_away_score_set4);
                eventAwayScoreSet5 = view.findViewById(R.id.event_list_event_cell_away_score_set5);
                eventAwayScoreGame = view.findViewById(R.id.event_list_event_cell_away_score_game);
                eventAwayServe = view.findViewById(R.id.event_list_event_cell_away_serve);
            }

        }
    }
}
