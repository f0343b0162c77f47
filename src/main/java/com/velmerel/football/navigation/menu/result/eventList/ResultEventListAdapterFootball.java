/*
 * Builds football result rows for the shared result-list adapter, with the same card layouts per
 * view type as its sibling adapters. Each holder keeps two extra score views, looked up only for
 * event rows. bindEvent runs the base binding first and then sets the running or finished label
 * and its colour. It bolds the winner's name when a finished event has a score at index 7 and
 * shows that score, or dashes when it is missing. The end text switches to the after-extra wording
 * when a score exists at index 5.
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

public class ResultEventListAdapterFootball extends ResultEventListAdapter {

  /**
   * The context goes to the base adapter, and each construction logs the class name through
   * Tracker.
   */
  public ResultEventListAdapterFootball(Context context) {
    super(context);
    Tracker.log("ResultEventListAdapterFootball");
  }

  /**
   * View types 1 to 3 wrap a competition or event cell in a top, middle or bottom card, and type 3
   * also gets the ranking button. Types 4 and 7 inflate ad layouts and 5 an empty view. An
   * unlisted type reaches the holder with a null view.
   */
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = null;
    switch (viewType) {
      case 1:
        v = LayoutInflater
            .from(parent.getContext())
            .inflate(R.layout.card_cell_top, parent, false);
        // The content is inflated without attaching and then added to the card's container, so the
        // card frame remains the row's root.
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
        // The button holder is looked up only in the bottom card layout, so the ranking button
        // appears on type 3 rows alone.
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
    return new ViewHolderFootball(v, viewType);
  }

  /**
   * Runs after the base binding, so the label, colours and scores set here override it. The cast
   * relies on the holder coming from onCreateViewHolder above.
   */
  @Override
  protected void bindEvent(ViewHolder holder, Event event, CompetitionDetail competition) {
    super.bindEvent(holder, event, competition);
    ViewHolderFootball viewHolder = (ViewHolderFootball) holder;
    Context context = holder.itemView.getContext();
    // The score at index 7 drives both the bold winner and the displayed numbers; a missing scores
    // object yields null, just like a missing entry.
    IScores.Score score = event.getScores() != null ? event.getScores().getScore(7) : null;

    // States other than RUNNING and FINISHED leave the time label as the base binding set it.
    switch (event.getState()) {
      case RUNNING:
        holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.color_event_time_text));
        if (event.getDatePeriod() != null) {
          // Periods 1 to 4 append their own number to the quarter label, 5 shows the extra-time
          // label and 7 an end label. Period 6, any other value and a null period (mapped to 0)
          // leave the label unchanged.
          switch (event.getPeriod() != null ? event.getPeriod() : 0) {
            case 1:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context ).concat("1"));
              break;
            case 2:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context ).concat("2"));
              break;
            case 3:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context ).concat("3"));
              break;
            case 4:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_QUARTER, context ).concat("4"));
              break;
            case 5:
              holder.eventTime.setText(setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context));
              break;
            case 7:
              // During period 7, a score at index 5 selects the end-after-extra text; otherwise
              // the plain end text is shown.
              if (event.getScores() != null && event.getScores().getScore(5) != null)
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
              else
                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
              break;
          }
        }
        else {
          // Elapsed whole minutes are computed as (now minus start in ms / 1000 + GMT offset) /
          // 60. For example, 600,000 ms with offset 0 gives 600 s and 10 minutes; 59,999 ms gives
          // 59 s and 0 minutes.
          long offset = Parameters.getOffsetGMT();
          holder.eventTime.setText(String.format(
              context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
              (int) (((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1_000 + offset) / 60)
          ));
        }
        break;
      case FINISHED:
        holder.eventTime.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorTextSecondary));
        if (event.getScores() != null && event.getScores().getScore(5) != null) {
          holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
        }
        else {
          holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
        }
        // Only a strict lead at index 7 bolds a name; equal scores or no score leave both
        // typefaces as they are.
        if (score != null && score.getHome() > score.getAway()) {
          holder.eventHomeName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
        } else if (score != null && score.getHome() < score.getAway()) {
          holder.eventAwayName.setTypeface(Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf"));
        }
        break;
    }

    // A dash is shown for each side when index 7 has no score.
    String home = "-", away = "-";
    if (score != null) {
      home = String.valueOf(score.getHome());
      away = String.valueOf(score.getAway());
    }
    viewHolder.eventHomeScore.setText(home);
    viewHolder.eventAwayScore.setText(away);
    // The background is cleared and the colour reset on each bind, so styling from an earlier
    // binding of a reused holder does not carry over.
    viewHolder.eventHomeScore.setBackgroundResource(0);
    viewHolder.eventHomeScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
    viewHolder.eventAwayScore.setBackgroundResource(0);
    viewHolder.eventAwayScore.setTextColor(ContextCompat.getColor(context, R.color.EVENT_LIST_SCORE));
  }

  /**
   * The resource text is returned as a String so that a digit can be concatenated to it.
   */
  private String setTexFromResources (int id, Context context) {
    return String.valueOf(context.getResources().getText(id));
  }

  /**
   * Score views are looked up only for event rows (types 2 and 3); header, ad and empty rows leave
   * them null.
   */
  static class ViewHolderFootball extends ViewHolder {
    TextView eventHomeScore;
    TextView eventAwayScore;

    ViewHolderFootball(View itemView, int type) {
      super(itemView, type);
      if (type == 2 || type == 3) {
        eventHomeScore = itemView.findViewById(R.id.event_list_event_cell_home_score);
        eventAwayScore = itemView.findViewById(R.id.event_list_event_cell_away_score);
      }
    }
  }

}
