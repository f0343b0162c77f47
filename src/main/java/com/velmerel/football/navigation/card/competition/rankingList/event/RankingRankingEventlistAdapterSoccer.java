/*
 * Builds one soccer event row on top of the base adapter's binding. It rebuilds both team names
 * with one red card image per red card, placed before the home name and after the away name. It
 * then shows the key 6 score, or "-" for each side, and fills the time label based on state. For a
 * running event with a period date, the label shows minutes from the period date plus 0, 45 or 90,
 * or a half time, penalty or end text; without a period date, it shows minutes from the event
 * start. A finished event picks the penalty, extra-time or plain end text from keys 5 and 4,
 * highlights the winner, and uses the key 5 score to break a key 6 tie.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.event;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.util.Date;

public class RankingRankingEventlistAdapterSoccer extends RankingRankingEventlistAdapter {

    public RankingRankingEventlistAdapterSoccer() {
        super();
        Tracker.log("RankingRankingEventlistAdapterSoccer");
    }

    @Override
    public void bindEvent(@NonNull ViewHolder holder, @NonNull Event event) {
        super.bindEvent(holder, event);
        Context             context  = holder.itemView.getContext();
        IScores.Score score    = null;
        String              homeScore = "-";
        String              awayScore = "-";

        // Add red card to team name.
        Drawable redCard = ContextCompat.getDrawable(context, R.drawable.event_list_red_card);
        // The bounds are set once from the card dimensions because an ImageSpan draws its drawable
        // at those bounds; this one drawable object backs every span on both names.
        redCard.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.event_list_card_width), context.getResources().getDimensionPixelSize(R.dimen.event_list_card_height));
        // Each span needs one placeholder character, so spaces are inserted before the home name:
        // one per card, then one more at index 0.
        StringBuilder homeName = new StringBuilder(event.getHomeTeam().getName());
        // A null red card count is treated as zero, which leaves the name with no added spaces or
        // spans.
        int           nbCard   = event.getNbHomeRedCards() == null ? 0 : event.getNbHomeRedCards();
        for (int cardIterator = 0; cardIterator < nbCard; cardIterator++) {
            homeName.insert(0, " ");
        }
        if (nbCard > 0) {
            homeName.insert(0, " "); // add padding between name and card
        }
        // Each span covers the character at cardIterator + 1. With 2 cards and the name "Team",
        // the text is three spaces plus "Team", the cards sit at indices 1 and 2, and index 0
        // stays a plain space.
        SpannableString homeNameSpannable = new SpannableString(homeName.toString());
        for (int cardIterator = 0; cardIterator < nbCard; cardIterator++) {
            ImageSpan span = new ImageSpan(redCard, ImageSpan.ALIGN_BASELINE);
            homeNameSpannable.setSpan(span, cardIterator + 1, cardIterator + 2, 0);
        }
        holder.eventHomeName.setText(homeNameSpannable);
        // For the away side the spaces go after the name: one per card, then one more at the end.
        StringBuilder awayName = new StringBuilder(event.getAwayTeam().getName());
        nbCard = event.getNbAwayRedCards() == null ? 0 : event.getNbAwayRedCards();
        for (int cardIterator = 0; cardIterator < nbCard; cardIterator++) {
            awayName.append(" ");
        }
        if (nbCard > 0) {
            awayName.append(" "); // add padding between name and card
        }
        SpannableString awayNameSpannable = new SpannableString(awayName.toString());
        for (int cardIterator = 0; cardIterator < nbCard; cardIterator++) {
            ImageSpan span = new ImageSpan(redCard, ImageSpan.ALIGN_BASELINE);
            // Spans are placed backwards from the end, skipping the last character. With "Team"
            // and 2 cards the length is 7, so cardIterator 0 covers index 5, cardIterator 1 covers
            // index 4, and index 6 stays a plain space.
            awayNameSpannable.setSpan(span, awayName.length() - cardIterator - 2, awayName.length() - cardIterator - 1, 0);
        }
        holder.eventAwayName.setText(awayNameSpannable);

        // The key 6 score feeds both the shown numbers and the winner test below.
        IScores.Scores      scores   = event.getScores();
        if (scores != null) {
            score = event.getScores().getScore(6);
            if (score != null) {
                homeScore = String.valueOf(score.getHome());
                awayScore = String.valueOf(score.getAway());
            }
        }
        // Set score to view holder
        holder.eventHomeScore.setText(homeScore);
        holder.eventAwayScore.setText(awayScore);

        // Set time or end
        switch (event.getState()) {
            case RUNNING:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                if (event.getDatePeriod() != null) {
                    // Periods 1, 3 and 4 count minutes from event.getDateTimePeriod() the same way
                    // as the fallback below, adding 0, 45 and 90. A period 3 that began 10 minutes
                    // ago with offset 0 shows 55. Period values outside 1 to 6 keep the old time
                    // text.
                    switch (event.getPeriod()) {
                        case 1:
                            holder.eventTime.setText(String.format(
                                    context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                                    (int) ((((new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000) + (Parameters.getOffsetGMT())) / 60)
                            ));
                            break;
                        case 2:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME));
                            break;
                        case 3:
                            holder.eventTime.setText(String.format(
                                    context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                                    (int) ((((new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000) + (Parameters.getOffsetGMT())) / 60) + 45
                            ));
                            break;
                        case 4:
                            holder.eventTime.setText(String.format(
                                    context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                                    (int) ((((new Date().getTime() - event.getDateTimePeriod().toDateTime().getMillis()) / 1000) + (Parameters.getOffsetGMT())) / 60) + 90
                            ));
                            break;
                        case 5:
                            holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY));
                            break;
                        case 6:
                            // Key 5 is checked before key 4, so an event with both shows
                            // END_PENALTY.
                            if (scores != null && scores.getScore(5) != null) {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                            } else if (scores != null && scores.getScore(4) != null) {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                            } else {
                                holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                            }
                            break;
                    }
                } else {
                    // Without a period date, minutes run from event.getDateTime(): the millisecond
                    // gap becomes seconds, the Parameters.getOffsetGMT() value is added as
                    // seconds, and the sum is divided by 60 and truncated.
                    holder.eventTime.setText(String.format(
                            context.getResources().getString(R.string.EVENT_LIST_EVENT_TIME),
                            (int) ((((new Date().getTime() - event.getDateTime().toDateTime().getMillis()) / 1000) + Parameters.getOffsetGMT()) / 60)
                    ));
                }
                break;
            case FINISHED:
                holder.eventTimeContainer.setVisibility(View.VISIBLE);
                // The same key 5 then key 4 priority picks the label for every finished event.
                if (scores != null && scores.getScore(5) != null) {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY));
                } else if (scores != null && scores.getScore(4) != null) {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA));
                } else {
                    holder.eventTime.setText(context.getResources().getText(R.string.EVENT_LIST_EVENT_TIME_END));
                }
                // A key 6 win marks that side directly, and the win view receives the name text
                // together with its card spans. A key 6 tie falls through to the key 5 score.
                if (score != null) {
                    if (score.getHome() > score.getAway()) {
                        holder.eventHomeName.setVisibility(View.GONE);
                        holder.eventHomeNameWin.setVisibility(View.VISIBLE);
                        holder.eventHomeNameWin.setText(holder.eventHomeName.getText());
                    } else if (score.getHome() < score.getAway()) {
                        holder.eventAwayName.setVisibility(View.GONE);
                        holder.eventAwayNameWin.setVisibility(View.VISIBLE);
                        holder.eventAwayNameWin.setText(holder.eventAwayName.getText());
                    } else {
                        // This is reached only when score is non-null, which required
                        // event.getScores() to be non-null. A key 5 tie or a missing key 5 entry
                        // changes neither name view.
                        if (event.getScores().getScore(5) != null) {
                            IScores.Score scoreP = event.getScores().getScore(5);
                            if (scoreP.getHome() > scoreP.getAway()) {
                                holder.eventHomeName.setVisibility(View.GONE);
                                holder.eventHomeNameWin.setVisibility(View.VISIBLE);
                                holder.eventHomeNameWin.setText(holder.eventHomeName.getText());
                            } else if (scoreP.getHome() < scoreP.getAway()) {
                                holder.eventAwayName.setVisibility(View.GONE);
                                holder.eventAwayNameWin.setVisibility(View.VISIBLE);
                                holder.eventAwayNameWin.setText(holder.eventAwayName.getText());
                            }
                        }
                    }
                }

                break;
            default:
                // Do nothing and continue.
        }
    }

}
