/*
 * Renders tennis matches in the ranking event list on top of the shared
 * RankingRankingEventlistAdapter. onCreateViewHolder wraps a tennis cell in top, middle or bottom
 * card framing by view type, ViewHolderTennis finds the ten per-set score views for event rows,
 * and bindEvent fills them after the base binding. For each event it writes sets 5 down to 1,
 * appends nation codes to the names, then styles the time row by state and period. The order
 * matters: live styling for the current set overrides the finished-set styling, and the winner
 * label copies the name after the nation suffix has been added.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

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
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;

/**
 * Takes list data, view types and the common event binding from the base adapter, and overrides
 * only view creation and event binding.
 */
public class RankingRankingEventlistAdapterTennis extends RankingRankingEventlistAdapter {

    /**
     * Only logs the class name through Tracker; the class declares no fields of its own.
     */
    public RankingRankingEventlistAdapterTennis() {
        Tracker.log("RankingRankingEventlistAdapterTennis");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            // Competition header
            case 0:
                // The inner cell is inflated with attachToRoot false and then added explicitly, so
                // it takes its layout params from the container it is added to.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top_competition, parent, false);
                FrameLayout containerCompetition = view.findViewById(R.id.card_cell_container);
                containerCompetition.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.ranking_ranking_event_list_competition_cell, containerCompetition, false));
                break;

            // Competition header with spinner
            case 5:
                // Same top frame as type 0, but the inner cell is the spinner variant of the
                // competition header.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top_competition, parent, false);
                FrameLayout containerSpinner = view.findViewById(R.id.card_cell_container);
                containerSpinner.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.ranking_ranking_event_list_competition_spinner_cell, containerSpinner, false));
                break;

            // Title
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false);
                break;

            // Progress
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
                break;

            // Event in the middle of the card
            case 1:
                // Middle and bottom event rows share ranking_ranking_event_list_event_tennis_cell,
                // so the set score ids looked up in ViewHolderTennis exist in both.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                FrameLayout containerEventMiddle = view.findViewById(R.id.card_cell_container);
                containerEventMiddle.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.ranking_ranking_event_list_event_tennis_cell, containerEventMiddle, false));
                break;

            // Event at the bottom of the card
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                FrameLayout containerEventBottom = view.findViewById(R.id.card_cell_container);
                containerEventBottom.addView(LayoutInflater.from(view.getContext()).inflate(R.layout.ranking_ranking_event_list_event_tennis_cell, containerEventBottom, false));
                break;
        }

        // ViewHolderTennis looks up the per-set views only for types 1 and 2; for every other type
        // those fields stay null.
        return new ViewHolderTennis(view, viewType);
    }

    @Override
    public void bindEvent(ViewHolder viewHolder, Event event) {
        super.bindEvent(viewHolder, event);

        // Get Tennis ViewHolder
        ViewHolderTennis viewHolderTennis = (ViewHolderTennis) viewHolder;

        // Get Context
        Context context = viewHolder.itemView.getContext();

        // Match Score
        IScores.Score scoreMatch = null;
        if (event.getScores() != null) {
            // Score slot 6 is read only later, to decide which side is marked as winner when the
            // event is FINISHED.
            scoreMatch = event.getScores().getScore(6);
        }

        // Set5 Score
        IScores.Score scoreSet5 = null;
        if (event.getScores() != null) {
            // Sets 5 down to 2 follow one pattern: a missing score hides both columns with GONE,
            // so a reused row does not keep a previous event's set scores and the remaining
            // columns take up the freed space.
            scoreSet5 = event.getScores().getScore(5);
        }
        if (scoreSet5 != null) {
            viewHolderTennis.eventHomeScoreSet5.setText(String.valueOf(scoreSet5.getHome()));
            viewHolderTennis.eventAwayScoreSet5.setText(String.valueOf(scoreSet5.getAway()));
            // Styles this set as finished; if it is the set in play, the period switch below
            // restyles it afterwards.
            updateDisplaySetEnd(context, scoreSet5, viewHolderTennis.eventHomeScoreSet5, viewHolderTennis.eventAwayScoreSet5);
            viewHolderTennis.eventHomeScoreSet5.setVisibility(View.VISIBLE);
            viewHolderTennis.eventAwayScoreSet5.setVisibility(View.VISIBLE);
        } else {
            viewHolderTennis.eventHomeScoreSet5.setVisibility(View.GONE);
            viewHolderTennis.eventAwayScoreSet5.setVisibility(View.GONE);
        }

        // Set4 Score
        IScores.Score scoreSet4 = null;
        if (event.getScores() != null) {
            scoreSet4 = event.getScores().getScore(4);
        }
        if (scoreSet4 != null) {
            viewHolderTennis.eventHomeScoreSet4.setText(String.valueOf(scoreSet4.getHome()));
            viewHolderTennis.eventAwayScoreSet4.setText(String.valueOf(scoreSet4.getAway()));
            updateDisplaySetEnd(context, scoreSet4, viewHolderTennis.eventHomeScoreSet4, viewHolderTennis.eventAwayScoreSet4);
            viewHolderTennis.eventHomeScoreSet4.setVisibility(View.VISIBLE);
            viewHolderTennis.eventAwayScoreSet4.setVisibility(View.VISIBLE);
        } else {
            viewHolderTennis.eventHomeScoreSet4.setVisibility(View.GONE);
            viewHolderTennis.eventAwayScoreSet4.setVisibility(View.GONE);
        }

        // Set3 Score
        IScores.Score scoreSet3 = null;
        if (event.getScores() != null) {
            scoreSet3 = event.getScores().getScore(3);
        }
        if (scoreSet3 != null) {
            viewHolderTennis.eventHomeScoreSet3.setText(String.valueOf(scoreSet3.getHome()));
            viewHolderTennis.eventAwayScoreSet3.setText(String.valueOf(scoreSet3.getAway()));
            updateDisplaySetEnd(context, scoreSet3, viewHolderTennis.eventHomeScoreSet3, viewHolderTennis.eventAwayScoreSet3);
            viewHolderTennis.eventHomeScoreSet3.setVisibility(View.VISIBLE);
            viewHolderTennis.eventAwayScoreSet3.setVisibility(View.VISIBLE);
        } else {
            viewHolderTennis.eventHomeScoreSet3.setVisibility(View.GONE);
            viewHolderTennis.eventAwayScoreSet3.setVisibility(View.GONE);
        }

        // Set2 Score
        IScores.Score scoreSet2 = null;
        if (event.getScores() != null) {
            scoreSet2 = event.getScores().getScore(2);
        }
        if (scoreSet2 != null) {
            viewHolderTennis.eventHomeScoreSet2.setText(String.valueOf(scoreSet2.getHome()));
            viewHolderTennis.eventAwayScoreSet2.setText(String.valueOf(scoreSet2.getAway()));
            updateDisplaySetEnd(context, scoreSet2, viewHolderTennis.eventHomeScoreSet2, viewHolderTennis.eventAwayScoreSet2);
            viewHolderTennis.eventHomeScoreSet2.setVisibility(View.VISIBLE);
            viewHolderTennis.eventAwayScoreSet2.setVisibility(View.VISIBLE);
        } else {
            viewHolderTennis.eventHomeScoreSet2.setVisibility(View.GONE);
            viewHolderTennis.eventAwayScoreSet2.setVisibility(View.GONE);
        }

        // Set1 Score
        IScores.Score scoreSet1 = null;
        // Set 1 is shown even without a score, unlike sets 2 to 5, so every event row has at least
        // one score column.
        if (event.getScores() != null) {
            scoreSet1 = event.getScores().getScore(1);
        }
        // Set 1 columns are made visible on every bind, whether or not a score exists.
        viewHolderTennis.eventHomeScoreSet1.setVisibility(View.VISIBLE);
        viewHolderTennis.eventAwayScoreSet1.setVisibility(View.VISIBLE);
        if (scoreSet1 != null) {
            viewHolderTennis.eventHomeScoreSet1.setText(String.valueOf(scoreSet1.getHome()));
            viewHolderTennis.eventAwayScoreSet1.setText(String.valueOf(scoreSet1.getAway()));
            updateDisplaySetEnd(context, scoreSet1, viewHolderTennis.eventHomeScoreSet1, viewHolderTennis.eventAwayScoreSet1);
        } else {
            // With no set 1 score both columns read '-' in colorText, Roboto-Medium at 0.7 alpha;
            // this also replaces any bold or live styling a previous bind of this view left
            // behind.
            viewHolderTennis.eventHomeScoreSet1.setText("-");
            viewHolderTennis.eventHomeScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            viewHolderTennis.eventHomeScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            viewHolderTennis.eventHomeScoreSet1.setAlpha(0.7f);
            viewHolderTennis.eventAwayScoreSet1.setText("-");
            viewHolderTennis.eventAwayScoreSet1.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            viewHolderTennis.eventAwayScoreSet1.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
            viewHolderTennis.eventAwayScoreSet1.setAlpha(0.7f);
        }

        // Nations
        if (event.getHomeTeam().getNationShort() != null) {
            // Appends the short nation in brackets to the name text already on the view, e.g.
            // 'Player A' with nation 'ABC' becomes 'Player A (ABC)'; this must come before the
            // FINISHED branch, which copies that text.
            viewHolder.eventHomeName.setText(viewHolder.eventHomeName.getText() + " (" + event.getHomeTeam().getNationShort() + ")");
        }
        if (event.getAwayTeam().getNationShort() != null) {
            viewHolder.eventAwayName.setText(viewHolder.eventAwayName.getText() + " (" + event.getAwayTeam().getNationShort() + ")");
        }

        // Event
        viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorTextSecondary));
        // The label is reset to the secondary colour on each bind; only periods 1 to 5 of a
        // RUNNING event switch it to colorLive.
        switch (event.getState()) {
            case RUNNING:
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                // Periods 1 to 5 name the set in play: the label shows EVENT_LIST_EVENT_TIME_SET
                // formatted with that number in colorLive, and that set's score views get live
                // styling on top of updateDisplaySetEnd's. A null period hides the whole time row.
                if (event.getPeriod() != null) {
                    switch (event.getPeriod()) {
                        case 1:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            // For period 1 the label is the set string with 1 and set 1's scores
                            // are highlighted; cases 2 to 5 do the same with their own number and
                            // views.
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 1));
                            updateDisplaySetLive(context, viewHolderTennis.eventHomeScoreSet1, viewHolderTennis.eventAwayScoreSet1);
                            break;

                        case 2:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 2));
                            updateDisplaySetLive(context, viewHolderTennis.eventHomeScoreSet2, viewHolderTennis.eventAwayScoreSet2);
                            break;

                        case 3:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 3));
                            updateDisplaySetLive(context, viewHolderTennis.eventHomeScoreSet3, viewHolderTennis.eventAwayScoreSet3);
                            break;

                        case 4:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 4));
                            updateDisplaySetLive(context, viewHolderTennis.eventHomeScoreSet4, viewHolderTennis.eventAwayScoreSet4);
                            break;

                        case 5:
                            viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorLive));
                            viewHolder.eventTime.setText(String.format(context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME_SET), 5));
                            updateDisplaySetLive(context, viewHolderTennis.eventHomeScoreSet5, viewHolderTennis.eventAwayScoreSet5);
                            break;

                        case 6:
                            // Period 6 shows the end label in the secondary colour and restyles no
                            // set, so all sets keep their finished styling; any period outside 1
                            // to 6 leaves eventTime's text unchanged.
                            viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                } else {
                    viewHolder.eventTimeContainer.setVisibility(View.GONE);
                }
                break;

            case FINISHED:
                // A finished event always shows the end label; the winner is then chosen from the
                // match score in slot 6.
                viewHolder.eventTimeContainer.setVisibility(View.VISIBLE);
                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                if (scoreMatch != null) {
                    // Home strictly ahead, e.g. 2-1, hides eventHomeName and shows
                    // eventHomeNameWin with the same text; any other result marks the away side
                    // the same way. Without a match score neither name changes.
                    if (scoreMatch.getHome() > scoreMatch.getAway()) {
                        viewHolder.eventHomeName.setVisibility(View.GONE);
                        viewHolder.eventHomeNameWin.setVisibility(View.VISIBLE);
                        viewHolder.eventHomeNameWin.setText(viewHolder.eventHomeName.getText());
                    } else {
                        viewHolder.eventAwayName.setVisibility(View.GONE);
                        viewHolder.eventAwayNameWin.setVisibility(View.VISIBLE);
                        viewHolder.eventAwayNameWin.setText(viewHolder.eventAwayName.getText());
                    }
                }
                break;

            // Other states are not changed here, so the time row keeps whatever the base binding
            // set.
            default:
                break;
        }
    }

    /**
     * Marks a completed set: both scores in colorText, the higher one in Roboto-Bold at full
     * alpha, the lower in Roboto-Medium at 0.7. For example 6-4 bolds home, 3-6 bolds away, and
     * 6-6 leaves both medium and dimmed. Nothing changes if either view or the score is null, and
     * each call loads the fonts from the app assets again.
     */
    private void updateDisplaySetEnd(Context context, IScores.Score score, TextView textViewHome, TextView textViewAway) {
        if (textViewHome != null && textViewAway != null && score != null) {
            textViewHome.setTextColor(ContextCompat.getColor(context, R.color.colorText));
            textViewAway.setTextColor(ContextCompat.getColor(context, R.color.colorText));

            if (score.getHome() > score.getAway()) {
                textViewHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                textViewHome.setAlpha(1.0f);
                textViewAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                textViewAway.setAlpha(0.7f);
            } else if (score.getAway() > score.getHome()) {
                textViewHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                textViewHome.setAlpha(0.7f);
                textViewAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                textViewAway.setAlpha(1.0f);
            } else {
                textViewHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                textViewHome.setAlpha(0.7f);
                textViewAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                textViewAway.setAlpha(0.7f);
            }
        }
    }

    /**
     * Highlights the set in play whoever leads: both scores get color_event_time_text, Roboto-Bold
     * and full alpha. bindEvent calls it after updateDisplaySetEnd, so this styling is the one
     * that stays.
     */
    private void updateDisplaySetLive(Context context, TextView textViewHome, TextView textViewAway) {
        if (textViewHome != null && textViewAway != null) {
            textViewHome.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
            textViewHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            textViewHome.setAlpha(1.0f);
            textViewAway.setTextColor(ContextCompat.getColor(context, R.color.color_event_time_text));
            textViewAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            textViewAway.setAlpha(1.0f);
        }
    }

    /**
     * Adds home and away score views for sets 1 to 5 to the base holder; they are found once at
     * creation, so bindEvent only reads the fields.
     */
    public static class ViewHolderTennis extends ViewHolder {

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

        ViewHolderTennis(View itemView, int viewType) {
            super(itemView, viewType);

            // Only event rows (types 1 and 2) contain the tennis cell, so other types skip the
            // lookup and keep null fields.
            switch (viewType) {
                // Event cells
                case 1:
                case 2:
                    eventHomeScoreSet1 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set1);
                    eventHomeScoreSet2 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set2);
                    eventHomeScoreSet3 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set3);
                    eventHomeScoreSet4 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set4);
                    eventHomeScoreSet5 = itemView.findViewById(R.id.ranking_ranking_event_cell_home_score_set5);

                    eventAwayScoreSet1 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set1);
                    eventAwayScoreSet2 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set2);
                    eventAwayScoreSet3 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set3);
                    eventAwayScoreSet4 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set4);
                    eventAwayScoreSet5 = itemView.findViewById(R.id.ranking_ranking_event_cell_away_score_set5);
                    break;
            }
        }
    }
}
