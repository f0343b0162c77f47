/*
 * Football version of the match statistics screen: it plugs football row views and result rules
 * into the base fragment. A factory packs the match and sport id into the arguments. The base
 * class calls back into getResult, getConfrontationCell and getFormCell, and showConfrontation
 * adds league positions after the base content is built. Results are judged on the score of period
 * 7 from one team's point of view.
 */
package com.velmerel.football.Navigation.Card.Event.stat.football;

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

public class EventStatFragmentFootball extends EventStatFragment {

    /**
     * Android recreates fragments through a public no-argument constructor, which is why the data
     * travels in the arguments Bundle rather than constructor parameters.
     */
    public EventStatFragmentFootball() {
        Tracker.log("EventStatFragmentFootball");
    }

    /**
     * Stores the match as a Parcelable under "event" and the sport id under "sportId"; values set
     * with setArguments survive fragment recreation.
     */
    public static EventStatFragmentFootball getInstance(final Event event, final int sportId) {
        final Bundle arguments = new Bundle();
        arguments.putParcelable("event", event);
        arguments.putInt("sportId", sportId);
        final EventStatFragmentFootball fragment = new EventStatFragmentFootball();
        fragment.setArguments(arguments);
        return fragment;
    }

    // 1 = win, 2 = draw, 3 = loss, 0 = no result
    @Override
    protected int getResult(Event event, Team team) {
        // With no scores, no period-7 score or no home team, the method falls through and returns
        // 0.
        final IScores.Score score = event.getScores() != null ? event.getScores().getScore(7) : null;
        if (score != null && event.getHomeTeam() != null) {
            if (score.getHome() > score.getAway()) {
                // The team counts as home only when its id equals the home team's id; any other
                // team is treated as the away side. Example: a 3-1 score returns 1 for the home
                // team and 3 otherwise.
                if (event.getHomeTeam().getId() == team.getId()) {
                    return 1;
                } else {
                    return 3;
                }
            } else if (score.getHome() < score.getAway()) {
                if (event.getHomeTeam().getId() == team.getId()) {
                    return 3;
                } else {
                    return 1;
                }
            } else if (score.getHome().equals(score.getAway())) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public boolean showConfrontation() {

        // The base result is kept and returned unchanged; the code below only adds ranking text
        // and never affects the return value.
        boolean hasContent = super.showConfrontation();

        if (mEvent != null) {
            // getString needs the fragment to be attached, so a detached fragment or a missing
            // container returns early.
            if (!isAdded() || mConfrontationContainer == null) {
                return hasContent;
            }

            // Positions are written only when the match's tabs include RANKING.
            if (mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1) {

                if (this.mConfrontationHomePositionTV != null) {
                    // A null ranking shows "-" instead of a formatted position.
                    if (mEvent.getHomeTeamRanking() != null) {
                        this.mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getHomeTeamRanking()));
                    } else {
                        this.mConfrontationHomePositionTV.setText("-");
                    }
                }
                if (this.mConfrontationAwayPositionTV != null) {
                    if (mEvent.getAwayTeamRanking() != null) {
                        this.mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getAwayTeamRanking()));
                    } else {
                        this.mConfrontationAwayPositionTV.setText("-");
                    }
                }
            }
        }

        return hasContent;
    }

    @Override
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event event, Event confrontation, boolean isLast) {
        // The row receives the fragment's mEvent as the reference match whose team names it
        // displays.
        return new EventStatConfrontationCellFootball(context, mEvent, confrontation, isLast);
    }

    @Override
    protected EventStatFormeCell getFormCell(Context context, Team team, Event e, boolean isLast, int position) {
        return new EventStatFormeCellFootball(context, team, e, isLast, position);
    }
}
