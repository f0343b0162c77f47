/*
 * Hockey version of the event statistics screen. It supplies the hockey row builders for
 * head-to-head and form lists, and scores a past match as win, draw or loss for a team from score
 * entry 8. When the event offers a ranking tab, it also writes each side's league position into
 * the head-to-head header after the parent has filled it. getInstance is the creation path that
 * puts the event and sport id in the arguments bundle.
 */
package com.velmerel.football.Navigation.Card.Event.stat.hockey;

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

public class EventStatFragmentHockey extends EventStatFragment {

    /**
     * Android recreates fragments through a public no-argument constructor, so data comes in
     * through the arguments bundle rather than constructor parameters.
     */
    public EventStatFragmentHockey(){
        Tracker.log("EventStatFragmentHockey");
    }

    public static EventStatFragmentHockey getInstance(Event event, int sportId) {

        Bundle bundle = new Bundle();
        // These keys must match whatever reads the arguments back; putParcelable requires the
        // event to be Parcelable.
        bundle.putParcelable("event", event);
        bundle.putInt("sportId", sportId);

        EventStatFragmentHockey eventStatFragmentHockey = new EventStatFragmentHockey();
        eventStatFragmentHockey.setArguments(bundle);

        return eventStatFragmentHockey;
    }

    @Override
    protected int getResult(Event event, Team team) {
        IScores.Score score = null;
        if (event.getScores() != null) {
            score = event.getScores().getScore(8);
        }
        if (score != null && event.getHomeTeam() != null) {
            if (score.getHome() > score.getAway()) {
                if (event.getHomeTeam().getId() == team.getId())
                    return 1; // victory
                else
                    return 3; // defeat
            } else if (score.getHome() < score.getAway()) {
                if (event.getHomeTeam().getId() == team.getId())
                    return 3; // defeat
                else
                    return 1; // victory
            } else {
                // Reached only when neither side is ahead, so the values are equal and this
                // returns 2.
                if (score.getHome().equals(score.getAway())) {
                    return 2;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean showConfrontation() {
        boolean res = super.showConfrontation();
        // Runs after the parent so these texts replace what it put in the position views; skipped
        // when the fragment is not added, the container is missing, or the event has no ranking
        // tab.
        if(mEvent != null && isAdded() && mConfrontationContainer != null && mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1) {
            if (mConfrontationHomePositionTV != null) {
                if (mEvent.getHomeTeamRanking() != null) {
                    // The ranking fills the position format string; a missing ranking shows a dash
                    // instead.
                    mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getHomeTeamRanking()));
                } else {
                    mConfrontationHomePositionTV.setText("-");
                }
            }
            if (mConfrontationAwayPositionTV != null) {
                if (mEvent.getAwayTeamRanking() != null) {
                    mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getAwayTeamRanking()));
                } else {
                    mConfrontationAwayPositionTV.setText("-");
                }
            }
        }
        // The parent's result is returned unchanged.
        return res;
    }

    @Override
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event event, Event confrontationEvent, boolean hideSeparator) {
        // Uses the fragment's own mEvent as the reference for team names; the event argument is
        // not passed on.
        return new EventStatConfrontationCellHockey(context, mEvent, confrontationEvent, hideSeparator);
    }

    @Override
    protected EventStatFormeCell getFormCell(Context context, Team team, Event event, boolean hideSeparator, int id) {
        return new EventStatFormeCellHockey(context, team, event, hideSeparator, id);
    }

}
