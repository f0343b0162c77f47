/*
 * Binds futsal result rows on the shared result-list adapter, using the same view types and card
 * frames as the other sport adapters. bindEvent always derives the running label from the period
 * number and uses no elapsed-minutes fallback. Finished events pick an end label by checking for
 * scores at index 5 first and then index 4. The winner is bolded from the score at index 6, and
 * index 5 decides it when index 6 is tied. The displayed score is index 6, with dashes when it is
 * missing.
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

public class ResultEventListAdapterFutsal extends ResultEventListAdapter {
  /**
   * Hands the context to the base adapter and logs the class name through Tracker on each
   * construction.
   */
  public ResultEventListAdapterFutsal(Context context) {
    super(context);
    Tracker.log("ResultEventListAdapterFutsal");
  }

  /**
   * Types 1 to 3 nest a competition or event cell in top, middle or bottom card frames, and type 3
   * also adds the ranking button to the button holder. Types 4 and 7 are ad layouts and 5 is an
   * empty view. Any other type passes a null view to the holder.
   */
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = null;
    switch (viewType) {
      case 1:
        v = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.card_cell_top, parent, false);
        // Inflating without attaching and then calling addView keeps the card layout as the item's
        // root.
        FrameLayout frameCell = v.findViewById(R.id.card_cell_container);
        frameCell.addView(
            LayoutInflater
                .from(v.getContext())
                .inflate(R.layout.result_event_list_competition_cell, frameCell, false));
        break;
      case 2:
        v = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.card_cell_middle, parent, false);
        frameCell = v.findViewById(R.id.card_cell_container);
        frameCell.addView(
            LayoutInflater
                .from(v.getContext())
                .inflate(R.layout.result_event_list_event_cell, frameCell, false));
        break;
      case 3:
        v = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.card_cell_bottom, parent, false);
        frameCell = v.findViewById(R.id.card_cell_container);
        frameCell.addView(
            LayoutInflater
                .from(v.getContext())
                .inflate(R.layout.result_event_list_event_cell, frameCell, false));
        FrameLayout frameButton = v.findViewById(R.id.button_holder);
        frameButton.addView(
            LayoutInflater
                .from(v.getContext())
                .inflate(R.layout.ranking_button, frameCell, false));
        break;
      case 4:
        v = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.result_event_list_ad_cell, parent, false);
        break;
      case 5:
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_empty, parent, false);
        break;
      case 7:
        v = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.result_event_list_ad_cell_bookmakers, parent, false);
        break;
    }
    return new ViewHolderFutsal(v, viewType);
  }

  /**
   * Converts the resource text to a String so that a period digit can be appended with concat.
   */
  private String setTexFromResources (int id, Context context) {
    return String.valueOf(context.getResources().getText(id));
  }

  /**
   * Runs after the base binding, so everything set here takes precedence. The cast requires a
   * holder made by this adapter.
   */
  @Override
  protected void bindEvent(ViewHolder holder, Event event, CompetitionDetail competition) {
    super.bindEvent(holder, event, competition);
    ViewHolderFutsal viewHolder = (ViewHolderFutsal) holder;
    Context context = holder.itemView.getContext();
    // score1 serves only the finished-state winner check, and score2 holds the score shown in the
    // row.
    IScores.Score score1;
    IScores.Score score2 = null;

    // Only RUNNING and FINISHED are handled; other states keep the base binding's label.
    switch (event.getState()) {
      case RUNNING:
        holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
        // Periods 1 and 3 are labelled as the first and second periods and 2 as half time. Period
        // 4 shows the extra-time label, 5 the penalty label and 6 an end label. A null period
        // becomes 0 and, like any unlisted value, leaves the label unchanged.
        switch (event.getPeriod() != null ? event.getPeriod() : 0) {
          case 1:
            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context).concat("1"));
            break;
          case 2:
            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
            break;
          case 3:
            holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_PERIODE, context).concat("2"));
            break;
          case 4:
            holder.eventTime.setText(context.getResources().getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME));
            break;
          case 5:
            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
            break;
          case 6:
            // The end label follows a fixed priority: a score at index 5 gives the
            // end-after-penalties text, otherwise one at index 4 gives the end-after-extra text,
            // otherwise the plain end text.
            if (event.getScores().getScore(5) != null)
              holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
            else if (event.getScores().getScore(4) != null)
              holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
            else
              holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
            break;
        }
        break;
      case FINISHED:
        holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
        // Uses the same priority as the running end label (index 5, then index 4, then plain), but
        // checks the scores object for null first.
        if (event.getScores() != null && event.getScores().getScore(5) != null) {
          holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
        }
        else if (event.getScores() != null && event.getScores().getScore(4) != null) {
          holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
        }
        else {
          holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
        }
        // The winner comes from index 6. For example, 3–2 bolds home and 2–3 bolds away, while 2–2
        // falls through to the penalty check.
        score1 = event.getScores() != null ? event.getScores().getScore(6) : null;
        if (score1 != null && score1.getHome() > score1.getAway()) {
          holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
        }
        else if (score1 != null && score1.getHome() < score1.getAway()) {
          holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
        }
        else if (score1 != null) {
          // Draw: the winner is decided by the penalty score
          if (event.getScores().getScore(5) != null) {
            // On a tie at index 6, the score at index 5 decides the bold name the same way; if it
            // is also tied, neither name changes.
            score1 = event.getScores() != null ? event.getScores().getScore(5) : null;
            if (score1 != null && score1.getHome() > score1.getAway()) {
              holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            }
            else if (score1 != null && score1.getHome() < score1.getAway()) {
              holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
            }
          }
        }
        break;
    }

    // The displayed score is read from index 6 for every state, separately from the winner check.
    if (event.getScores() != null) {
      score2 = event.getScores().getScore(6);
    }

    String home = "-";
    String away = "-";

    if (score2 != null) {
      home = String.valueOf(score2.getHome());
      away = String.valueOf(score2.getAway());
    }
    viewHolder.eventHomeScore.setText(home);
    viewHolder.eventAwayScore.setText(away);

    // Clears the background and resets the text colour on each bind, so a reused holder does not
    // keep earlier styling.
    viewHolder.eventHomeScore.setBackgroundResource(0);
    viewHolder.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
    viewHolder.eventAwayScore.setBackgroundResource(0);
    viewHolder.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
  }

  /**
   * Adds the home and away score views, found only for event rows (types 2 and 3) and left null
   * for every other type.
   */
  static class ViewHolderFutsal extends ViewHolder {
    TextView eventHomeScore;
    TextView eventAwayScore;

    ViewHolderFutsal(View itemView, int type) {
      super(itemView, type);
      if (type == 2 || type == 3) {
        eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
        eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);
      }
    }
  }
}
