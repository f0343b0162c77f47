/*
 * Supplies the ping-pong variant of the event statistics screen. It plugs its own confrontation
 * and form row classes into the base fragment and turns each past result into a numeric result
 * code from score entry 8. It also rewrites the two ranking labels after the base class builds the
 * confrontation header. Instances are created through getInstance, which stores the event and
 * sport id in the arguments bundle.
 */
package com.velmerel.football.Navigation.Card.Event.stat.pingpong;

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

public class EventStatFragmentPingPong extends EventStatFragment
{
    // ---------------------------------------------------------------------------------------------
    // Constructor
    // ---------------------------------------------------------------------------------------------

    public EventStatFragmentPingPong()
    {
        // A public no-argument constructor is what the Android framework uses to recreate
        // fragments, so state has to travel through the arguments bundle rather than constructor
        // parameters.
        super();
        Tracker.log("EventStatFragmentPingPong");
    }

    public static EventStatFragmentPingPong getInstance(Event event, int sportId)
    {
        // Values in the arguments bundle are kept by the framework across fragment recreation. The
        // event must be Parcelable to be stored this way.
        Bundle bundle = new Bundle();
        bundle.putParcelable("event", event);
        bundle.putInt("sportId", sportId);
        EventStatFragmentPingPong eventStatFragment = new EventStatFragmentPingPong();
        eventStatFragment.setArguments(bundle);
        return eventStatFragment;
    }

    // ---------------------------------------------------------------------------------------------
    // implement
    // ---------------------------------------------------------------------------------------------

    @Override
    protected int getResult(Event event, Team team)
    {
        // Result code for a form entry: 1 when the team won, 3 when it lost, 2 on a draw, and 0
        // when there is no score entry or no home team. A team that is not the home team is
        // treated as the away side, e.g. a 1-3 result with the team not at home returns 1.
        IScores.Score score = event.getScores() != null ? event.getScores().getScore(8) : null;
        if (score != null && event.getHomeTeam() != null) {
            if (score.getHome() > score.getAway())
            {
                if (event.getHomeTeam().getId() == team.getId())
                {
                    return 1;
                }
                else
                {
                    return 3;
                }
            }
            else if (score.getHome() < score.getAway())
            {
                if (event.getHomeTeam().getId() == team.getId())
                {
                    return 3;
                }
                else
                {
                    return 1;
                }
            }
            else if (score.getHome().equals(score.getAway()))
            {
                return 2;
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------------------------------------
    // Overrides
    // ---------------------------------------------------------------------------------------------

    @Override
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event currentEvent, Event event, boolean hideSeparator)
    {
        // The fragment's mEvent is passed as the current event, and the row takes its displayed
        // team names from it.
        return new EventStatConfrontationCellPingPong(context,
                                                      mEvent,
                                                      event,
                                                      hideSeparator);
    }

    @Override
    protected EventStatFormeCell getFormCell(Context context, Team team, Event event, boolean hideSeparator, int leagueId)
    {
        return new EventStatFormeCellPingPong(context, team, event, hideSeparator, leagueId);
    }

    @Override
    public boolean showConfrontation()
    {
        // The base method runs first and its result is returned unchanged; this override only
        // adjusts labels afterwards.
        boolean result = super.showConfrontation();
        // isAdded guards getString, which needs the fragment attached to a context; the container
        // check skips the work when the header was never built.
        if (mEvent != null && isAdded() && mConfrontationContainer != null)
        {
            // Positions are rewritten only when the event's tabs include RANKING. A null ranking
            // shows "-" instead of the formatted position.
            if (mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1)
            {
                if (mConfrontationHomePositionTV != null)
                {
                    if (mEvent.getHomeTeamRanking() != null)
                    {
                        mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getHomeTeamRanking()));
                    }
                    else
                    {
                        mConfrontationHomePositionTV.setText("-");
                    }
                }
                if (mConfrontationAwayPositionTV != null)
                {
                    if (mEvent.getAwayTeamRanking() != null)
                    {
                        mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getAwayTeamRanking()));
                    }
                    else
                    {
                        mConfrontationAwayPositionTV.setText("-");
                    }
                }
            }
        }
        return result;
    }
}
