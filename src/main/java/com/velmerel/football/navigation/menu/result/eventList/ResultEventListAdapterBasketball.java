/*
 * Builds basketball result cards for a list adapter whose base class supplies the shared binding
 * and holder fields. onCreateViewHolder picks a card frame by view type, nests the matching
 * content layout inside it, and wraps the result in a holder that looks up the two score views
 * only for event rows (types 2 and 3). bindEvent runs after the base binding and sets the time
 * label and its colour from the event state. It bolds the leading side's name on finished events
 * and writes the score stored at index 7, or a dash for each side when that score is absent.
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

public class ResultEventListAdapterBasketball extends ResultEventListAdapter {

  /**
   * The context goes to the base class, and each construction logs the adapter's class name
   * through Tracker.
   */
  public ResultEventListAdapterBasketball(Context context) {
    super(context);
    Tracker.log("ResultEventListAdapterBasketball");
  }

  /**
   * Type 1 is a competition header in a top card, 2 is an event row in a middle card, and 3 is an
   * event row in a bottom card with a ranking button. Types 4 and 7 are ad layouts and 5 is an
   * empty view. Any other type leaves v null, and that null is passed to the holder constructor.
   */
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = null;
    switch (viewType) {
      case 1:
        v = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.card_cell_top, parent, false);
        // The inner content is inflated with attachToRoot false and then added by hand, so the
        // card layout stays the item's root view.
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
        // Only the bottom card has a button holder, so type 3 rows are the only ones that get the
        // ranking button.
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
    return new ViewHolderBasketball(v, viewType);
  }

  /**
   * The base binding runs first, so every value set below replaces whatever it put on the same
   * views. The cast holds only for holders created by this adapter's onCreateViewHolder.
   */
  @Override
  protected void bindEvent(ViewHolder holder, Event event, CompetitionDetail competition) {
    super.bindEvent(holder, event, competition);
    ViewHolderBasketball viewHolder = (ViewHolderBasketball) holder;
    Context context = holder.itemView.getContext();
    // Index 7 is read once and used both to choose the bold name and as the displayed score. A
    // missing scores object and a missing entry both give null.
    IScores.Score score = event.getScores() != null ? event.getScores().getScore(7) : null;

    // Only RUNNING and FINISHED change the label here; for any other state eventTime keeps what
    // the base binding set.
    switch (event.getState()) {
      case RUNNING:
        holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
        // When a period date is present, the label comes from the period number. When it is
        // absent, the label shows whole minutes since the event's start time.
        if (event.getDatePeriod() != null) {
          // A null period becomes 0, which matches no case and leaves the label unchanged. Period
          // 3 shows half time, so periods 4 and 5 are labelled quarters 3 and 4, 6 shows the
          // extra-time label and 7 an end label.
          switch (event.getPeriod() != null ? event.getPeriod() : 0) {
            case 1:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("1"));
              break;
            case 2:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("2"));
              break;
            case 3:
              holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
              break;
            case 4:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("3"));
              break;
            case 5:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context).concat("4"));
              break;
            case 6:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context));
              break;
            case 7:
              // A score at index 6 selects the end-after-extra text; without one, the plain end
              // text is shown.
              if (event.getScores() != null && event.getScores().getScore(6) != null)
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
              else
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
              break;
          }
        }
        else {
          // Milliseconds since the start become seconds, the GMT offset from Parameters is added
          // as seconds, and the total is divided by 60. For example, 125,000 ms with offset 0
          // gives 125 s and 2 minutes; with offset 3600 it gives 3725 s and 62 minutes. Integer
          // division drops the partial minute.
          long offset = Parameters.getOffsetGMT();
          holder.eventTime.setText(String.format(
              context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
              (int) (((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1_000 + offset) / 60)
          ));
        }
        break;
      case FINISHED:
        holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
        if (event.getScores() != null && event.getScores().getScore(6) != null) {
          holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
        }
        else {
          holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
        }
        // The side with more points at index 7 is set in bold. On a tie or a missing score,
        // neither name is changed here.
        if (score != null && score.getHome() > score.getAway()) {
          holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
        } else if (score != null && score.getHome() < score.getAway()) {
          holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
        }
        break;
    }

    // Both sides show a dash when index 7 has no score.
    String home = "-", away = "-";
    if (score != null) {
      home = String.valueOf(score.getHome());
      away = String.valueOf(score.getAway());
    }
    viewHolder.eventHomeScore.setText(home);
    viewHolder.eventAwayScore.setText(away);
    // The background and text colour are reset on every bind, so a reused holder does not keep
    // styling from its previous event.
    viewHolder.eventHomeScore.setBackgroundResource(0);
    viewHolder.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
    viewHolder.eventAwayScore.setBackgroundResource(0);
    viewHolder.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
  }

  /**
   * The resource text is converted to a String so that a period number can be appended with
   * concat.
   */
  private String setTexFromResources (int id, Context context) {
    return String.valueOf(context.getResources().getText(id));
  }

  /**
   * The two score views are found only for types 2 and 3; for any other type they stay null, so
   * bindEvent suits event rows only.
   */
  static class ViewHolderBasketball extends ViewHolder {
    TextView eventHomeScore;
    TextView eventAwayScore;

    ViewHolderBasketball(View itemView, int type) {
      super(itemView, type);
      if (type == 2 || type == 3) {
        eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
        eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);
      }
    }
  }
}
