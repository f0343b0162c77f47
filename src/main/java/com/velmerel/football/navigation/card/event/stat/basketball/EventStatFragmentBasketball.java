/*
 * Basketball version of the event stat fragment. A static factory packs the event and sport id
 * into the fragment's arguments. The overrides classify a past event as win, draw or loss for a
 * team, add ranking positions to the confrontation header, and supply the basketball row views for
 * the confrontation and form lists.
 */
package com.velmerel.football.Navigation.Card.Event.stat.basketball;

import android.content.Context;
import android.os.Bundle;

import com.velmerel.football.Navigation.Card.Event.stat.EventStatConfrontationCell;
import com.velmerel.football.Navigation.Card.Event.stat.EventStatFormeCell;
import com.velmerel.football.Navigation.Card.Event.stat.EventStatFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Team;

public class EventStatFragmentBasketball extends EventStatFragment {

    public EventStatFragmentBasketball() {
        super();
        Tracker.log("EventStatFragmentBasketball");
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param mEvent  event to save with a Bundle
     * @param sportId sport to save with a Bundle
     * @return A new instance of fragment EventStatFragmentBasketball.
     */
    public static EventStatFragmentBasketball getInstance(Event mEvent, int sportId) {
        // The argument keys "event" and "sportId" must match whatever reads them back; the
        // arguments are set before the fragment is returned to the caller.
        EventStatFragmentBasketball fragment = new EventStatFragmentBasketball();
        Bundle args = new Bundle();
        args.putParcelable("event", mEvent);
        args.putInt("sportId", sportId);
        fragment.setArguments(args);
        return fragment;
    }

    // 0: no result, 1: win, 2: draw, 3: loss for the given team
    @Override
    protected int getResult(Event homeCellEvent, Team teamCell) {

        // Stays 0 when the score set, the entry under key 7 or the home team is missing.
        int result = 0;
        IScores.Score score;

        if (homeCellEvent.getScores() != null) {
            score = homeCellEvent.getScores().getScore(7);
        } else {
            score = null;
        }

        if (score != null && homeCellEvent.getHomeTeam() != null) {
            // The team is judged from the home side: with teamCell at home, 95-90 gives 1 and
            // 90-95 gives 3. Any other team is treated as the away side, so the codes are inverted
            // for it.
            if (score.getHome() > score.getAway()) {
                if (homeCellEvent.getHomeTeam().getId() == teamCell.getId()) {
                    result = 1;
                } else {
                    result = 3;
                }
            } else if (score.getHome() < score.getAway()) {
                if (homeCellEvent.getHomeTeam().getId() == teamCell.getId()) {
                    result = 3;
                } else {
                    result = 1;
                }
            } else if (score.getHome().equals(score.getAway())) {
                result = 2;
            }
        }
        return result;
    }

    @Override
    public boolean showConfrontation() {
        // The base result is computed first and returned unchanged; this override only adds the
        // ranking texts.
        boolean showTabConfrontation = super.showConfrontation();

        Event mainEvent = mEvent;
        // isAdded() is required before getString can be called, and the container is checked so
        // nothing is written before the views exist.
        if (mainEvent != null && isAdded() && mConfrontationContainer != null) {
            // Positions are shown only when the event's tabs include RANKING; otherwise the
            // position views are left untouched.
            if (mainEvent.getTabs().indexOf(Event.DataType.RANKING) != -1) {
                if (mConfrontationHomePositionTV != null) {
                    if (mainEvent.getHomeTeamRanking() != null) {
                        // A missing ranking shows "-" instead of the formatted position.
                        mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mainEvent.getHomeTeamRanking()));
                    } else {
                        mConfrontationHomePositionTV.setText("-");
                    }
                }
                if (mConfrontationAwayPositionTV != null) {
                    if (mainEvent.getAwayTeamRanking() != null) {
                        mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mainEvent.getAwayTeamRanking()));
                    } else {
                        mConfrontationAwayPositionTV.setText("-");
                    }
                }
            }
        }
        return showTabConfrontation;
    }

    @Override
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event mainEvent, Event cellEvent, boolean hideSeparator) {
        // The row is given the fragment's mEvent as its main event.
        return new EventStatConfrontationCellBasketball(context, mEvent, cellEvent, hideSeparator);
    }

    @Override
    protected EventStatFormeCell getFormCell(Context context, Team teamCell, Event homeCellEvent, boolean hideSeparator, int teamId) {
        // Passes all arguments through unchanged to the basketball form row.
        return new EventStatFormeCellBasketball(context, teamCell, homeCellEvent, hideSeparator, teamId);
    }
}
