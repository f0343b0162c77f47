/*
 * Ping-pong variant of the result event list adapter: it builds card-framed cells by view type
 * and, after the parent binds an event row, adds set scores, nation codes and a time label that
 * depends on the state. onCreateViewHolder puts competition or event content into top, middle or
 * bottom card frames, and bottom cells also get a ranking button. Ad, empty and bookmaker types
 * are inflated on their own. bindEvent calls the parent first and reads the score under key 8. It
 * styles the two score labels through updateDisplaySetEnd, so the higher side shows bold and
 * opaque, then sets the time label from the event state and its period.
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

public class ResultEventListAdapterPingPong extends ResultEventListAdapter {

    /**
     * Adds the two score labels to the base holder; for view types other than 2 and 3 they stay
     * null, so code that writes to them must only run for event cells.
     */
    static class ViewHolderPingPong extends ViewHolder {

        TextView eventHomeScore;
        TextView eventAwayScore;

        ViewHolderPingPong(View itemView, int viewType) {
            super(itemView,viewType);

            // event cells (middle and bottom) carry the score labels
            if(viewType == 2 || viewType == 3) {
                this.eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
                this.eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);
            }
        }
    }

    public ResultEventListAdapterPingPong(Context context) {
        super(context);
        Tracker.log("ResultEventListAdapterPingPong");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type not listed below (6 or anything unknown), and that null is
        // handed to the ViewHolderPingPong constructor.
        View v = null;
        switch (viewType) {
            case 1: // top cell
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top, parent, false);
                // The card frame supplies a container; the content layout is inflated with
                // attachToRoot false so it gets the container's layout params, then added to the
                // container.
                FrameLayout container = v.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_competition_cell, container, false));
                break;
            case 2: // middle cell
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle, parent, false);
                container = v.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_event_cell, container, false));
                break;

            case 3: // bottom cell
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom, parent, false);
                container = v.findViewById(R.id.card_cell_container);
                container.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.result_event_list_event_cell, container, false));
                // Bottom cells close the card and also host the ranking button layout in their
                // button holder, which middle cells lack.
                FrameLayout buttonHolder = v.findViewById(R.id.button_holder);
                buttonHolder.addView(LayoutInflater.from(v.getContext()).inflate(R.layout.ranking_button, container, false));
                break;

            case 4: // ad
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell, parent, false);
                break;
            case 5: // empty
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
                break;
            case 7: // bookmakers
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
                break;

            default:
                break;
        }

        return new ViewHolderPingPong(v, viewType);
    }

    @Override
    protected void bindEvent(ViewHolder viewHolder, Event event, CompetitionDetail competitionDetail) {
        // The parent binding runs first; the name edits below append to the text the name labels
        // hold once it returns.
        super.bindEvent(viewHolder, event, competitionDetail);

        ViewHolderPingPong viewHolderPingPong = (ViewHolderPingPong)viewHolder;
        Context context = viewHolder.itemView.getContext();

        // Only the score under key 8 is shown here; if the event has no scores or no entry for
        // that key, score stays null and both labels are hidden.
        IScores.Score score = null;
        if (event.getScores() != null) {
            score = event.getScores().getScore(8);
        }

        if (score != null) {
            viewHolderPingPong.eventHomeScore.setText(String.valueOf(score.getHome()));
            viewHolderPingPong.eventAwayScore.setText(String.valueOf(score.getAway()));


            // format score
            updateDisplaySetEnd(context,score,viewHolderPingPong.eventHomeScore,viewHolderPingPong.eventAwayScore);

            // show score
            viewHolderPingPong.eventHomeScore.setVisibility(View.VISIBLE);
            viewHolderPingPong.eventAwayScore.setVisibility(View.VISIBLE);

        } else {
            // hide score
            viewHolderPingPong.eventHomeScore.setVisibility(View.INVISIBLE);
            viewHolderPingPong.eventAwayScore.setVisibility(View.INVISIBLE);
        }

        // format name with country
        if (event.getHomeTeam() != null && event.getHomeTeam().getNationShort() != null) {
            viewHolder.eventHomeName.setText(viewHolder.eventHomeName.getText() + " (" + event.getHomeTeam().getNationShort() + ")");
        }
        if (event.getAwayTeam() != null && event.getAwayTeam().getNationShort() != null) {
            viewHolder.eventAwayName.setText(viewHolder.eventAwayName.getText() + " (" + event.getAwayTeam().getNationShort() + ")");
        }

        // Only FINISHED and RUNNING are handled; in any other state the time label keeps the text
        // and colour the parent gave it.
        switch (event.getState()) {
            // FINISHED CASE
            case FINISHED:
                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.colorTextSecondary));

                viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));

                // highlight winner name
                if (score != null) {
                    if (score.getHome().intValue() > score.getAway().intValue()) {
                        viewHolder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else if (score.getHome().intValue() < score.getAway().intValue()) {
                        viewHolder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                    } else { // non départage les égalités
                        // Draw non géré -> utilisation par défaut
                        viewHolder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                        viewHolder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf"));
                    }
                }
                break;

            // RUNNING CASE
            case RUNNING:
                viewHolder.eventTime.setTextColor(ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_event_time_text));

                // A period date must be present for the set label; the period itself falls back to
                // 0 when null, which matches no case and leaves the parent's text in place.
                if(event.getDatePeriod() != null) {
                    // Periods 1 to 7 show the EVENT_TIME_SET text followed by the digit, e.g.
                    // period 3 gives that text plus "3"; period 8 shows the end text instead.
                    switch (event.getPeriod() != null ? event.getPeriod() : 0) {
                        case 1:
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("1"));
                            break;
                        case 2:
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("2"));
                            break;
                        case 3:
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("3"));
                            break;
                        case 4:
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("4"));
                            break;
                        case 5:
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("5"));
                            break;
                        case 6:
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("6"));
                            break;
                        case 7:
                            viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("7"));
                            break;
                        case 8:
                            viewHolder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            break;
                    }
                } else {
                    // With no period date the label shows the set text with "-" in place of a
                    // number.
                    viewHolder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_SET).concat("-"));
                }
                break;
        }
    }

    /**
     * Styles a pair of score labels by result and does nothing if either label or the score is
     * null. The higher value gets Roboto-Bold at alpha 1.0 and the lower gets Roboto-Medium at
     * 0.7; a tie puts both at Medium and 0.7. Fonts are loaded from assets on each call.
     */
    private void updateDisplaySetEnd(Context context, IScores.Score score, TextView labelHome, TextView labelAway) {
        if (labelHome != null && labelAway != null && score != null) {
            // reset format
            labelHome.setTextColor(ContextCompat.getColor(context,R.color.colorText));
            labelAway.setTextColor(ContextCompat.getColor(context,R.color.colorText));

            // home equipe gagnante
            if (score.getHome().intValue() > score.getAway().intValue()) {
                labelHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                labelHome.setAlpha(1.0f);
                labelAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                labelAway.setAlpha(0.7f);

                // away équipe gagnante
            } else if (score.getAway().intValue() > score.getHome().intValue()) {
                labelHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                labelHome.setAlpha(0.7f);
                labelAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
                labelAway.setAlpha(1.0f);
            }
            // Non départage les égalités
            else {
                // Draw non géré -> utilisation par défaut
                labelHome.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                labelHome.setAlpha(0.7f);
                labelAway.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));
                labelAway.setAlpha(0.7f);
            }

            // display format
            labelHome.setBackgroundResource(0);
            labelHome.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
            labelAway.setBackgroundResource(0);
            labelAway.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
        }
    }
}
