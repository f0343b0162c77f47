/*
 * Supplies the baseball version of the event statistics fragment, created through getInstance with
 * the event and sport id as arguments. Its overrides read match results from score entry 11. The
 * confrontation section also shows both teams' ranking positions when the event has a ranking tab.
 * The confrontation and form lists are filled with the baseball cells.
 */
package com.velmerel.football.Navigation.Card.Event.stat.baseball;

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

public class EventStatFragmentBaseball extends EventStatFragment {

    public EventStatFragmentBaseball(){
        Tracker.log("EventStatFragmentBaseball");
    }

    /**
     * Get instance
     * @param event the <code>Event</code>
     * @return the fragment
     */
    public static EventStatFragmentBaseball getInstance(Event event, int sportId){
        // Pass the event to the fragment param
        Bundle arg = new Bundle();
        // Event and sport id are stored as fragment arguments under "event" and "sportId", which
        // Android keeps when it recreates the fragment.
        arg.putParcelable("event", event);
        arg.putInt("sportId",sportId);
        EventStatFragmentBaseball fragment = new EventStatFragmentBaseball();
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Returns 1 for a win, 3 for a loss and 2 for equal scores, from the given team's side, and 0
     * when there is no score or no home team. A team whose id differs from the home team's is read
     * as the away side, so a 2-6 score returns 1 for it.
     */
    @Override
    protected int getResult(Event event, Team team) {
        IScores.Score score = event.getScores() != null ? event.getScores().getScore(11) : null;
        if (score != null && event.getHomeTeam() != null) {
            if (score.getHome() > score.getAway()) {
                if (event.getHomeTeam().getId() == team.getId()) {
                    return 1;
                }
                return 3;
            } else if (score.getHome() < score.getAway()) {
                if (event.getHomeTeam().getId() == team.getId()) {
                    return 3;
                }
                return 1;
            } else if (score.getHome().equals(score.getAway())) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Runs the inherited setup first and only then fills the position labels, so these values are
     * the ones left on screen. The inherited visibility is returned as is.
     */
    @Override
    public boolean showConfrontation() {
        boolean visible = super.showConfrontation();

        // isAdded is checked because getString needs the fragment attached. Positions are written
        // only when the event's tabs include RANKING.
        if (mEvent != null && mEvent.getTabs() != null && isAdded() && mConfrontationContainer != null ) {
            //We show confrontation tab
            if (mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1) {
                // Position
                if(mConfrontationHomePositionTV != null) {
                    // Home position .
                    if (mEvent.getHomeTeamRanking() != null) {
                        mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getHomeTeamRanking()));
                    } else {
                        // A missing ranking shows a dash instead of a formatted position.
                        mConfrontationHomePositionTV.setText("-");
                    }
                }
                if(mConfrontationAwayPositionTV != null) {
                    // Away position
                    if (mEvent.getAwayTeamRanking() != null) {
                        mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getAwayTeamRanking()));
                    } else {
                        mConfrontationAwayPositionTV.setText("-");
                    }
                }
            }
        }
        return visible;
    }

    @Override
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event mainEvent, Event event, boolean isLastCell) {
        // Each row is built with this fragment's own event as the main event and the past meeting
        // as the row's data.
        return new EventStatConfrontationCellBaseball(context, mEvent, event, isLastCell);
    }

    @Override
    protected EventStatFormeCell getFormCell(Context context, Team team, Event event, boolean isLastCell, int teamId) {
        // Form rows are baseball form cells, which receive the arguments unchanged.
        return new EventStatFormeCellBaseball(context, team, event, isLastCell, teamId);
    }
}
