/*
 * Soccer variant of the match statistics screen: it supplies soccer rows and decides results from
 * the full-time score. getInstance is how it is built, packing the match and sport id into the
 * fragment arguments. getResult turns a finished match into a result code for one team.
 * showConfrontation adds both teams' league positions to the head-to-head header after the base
 * class has done its part. The two factory overrides return the soccer confrontation and form
 * rows.
 */
package com.velmerel.football.Navigation.Card.Event.stat.soccer;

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

/**
 * This fragment contains the event stat
 */
public class EventStatFragmentSoccer extends EventStatFragment
{
    public EventStatFragmentSoccer()
    {
        super();

        Tracker.log("EventStatFragmentSoccer");
    }

    /**
     * Get a new instance of EventStatFragmentSoccer
     *
     * @param event    The current event
     * @param sportId  The sport id
     * @return         The EventStatFragmentSoccer
     */
    public static EventStatFragmentSoccer getInstance(Event event, int sportId)
    {
        // Data travels only through the arguments Bundle, which Android keeps when it recreates
        // the fragment through the no-argument constructor. The keys are plain strings, so any
        // reader must use the same spelling.
        Bundle b = new Bundle();
        b.putParcelable("event", event);
        b.putInt("sportId", sportId);

        EventStatFragmentSoccer eventStatFragmentSoccer = new EventStatFragmentSoccer();
        eventStatFragmentSoccer.setArguments(b);

        return eventStatFragmentSoccer;
    }

    /**
     * Gets the result of the team matching
     *
     * @param nextEvent  The next event
     * @param team       The team
     * @return           The result:  0 - Nothing,  1 - Win, 2 - Draw,  3 - Loose
     */
    @Override
    protected int getResult(Event nextEvent, Team team)
    {
        // Returns 0 when the match, its scores, its full-time score or its home team is missing;
        // team must be non-null past this guard. The side is decided by the home id alone, so any
        // team that is not the home team counts as away. Example: a 0–2 score with team not at
        // home takes the second branch and returns 1.
        if (nextEvent != null && nextEvent.getScores() != null)
        {
            // Full-time score
            IScores.Score score = nextEvent.getScores().getScore(6);

            if (score != null && nextEvent.getHomeTeam() != null)
            {
                if (score.getHome() > score.getAway())
                {
                    if (nextEvent.getHomeTeam().getId() == team.getId())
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
                    if (nextEvent.getHomeTeam().getId() == team.getId())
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
        }

        return 0;
    }

    @Override
    public boolean showConfrontation()
    {
        // The base result is computed first and returned unchanged; this override only adds the
        // position labels on top of what the base drew.
        boolean result = super.showConfrontation();

        // isAdded guards getString, which needs the fragment attached to a context. Positions are
        // shown only when the match's tabs list RANKING.
        if (this.mEvent != null && this.mEvent.getTabs() != null && isAdded() && this.mConfrontationContainer != null)
        {
            if (this.mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1)
            {
                if (this.mConfrontationHomePositionTV != null)
                {
                    if (this.mEvent.getHomeTeamRanking() != null)
                    {
                        // The position resource takes the ranking as its only argument, and a
                        // missing ranking shows a dash instead.
                        this.mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), this.mEvent.getHomeTeamRanking()));
                    }
                    else
                    {
                        this.mConfrontationHomePositionTV.setText("-");
                    }
                }

                if (this.mConfrontationAwayPositionTV != null)
                {
                    if (this.mEvent.getAwayTeamRanking() != null)
                    {
                        this.mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), this.mEvent.getAwayTeamRanking()));
                    }
                    else
                    {
                        this.mConfrontationAwayPositionTV.setText("-");
                    }
                }
            }
        }

        return result;
    }

    @Override
    protected EventStatConfrontationCell getConfrontationCell(Context context, Event currentEvent, Event event, boolean hideSeparator)
    {
        // The row's constructor takes the viewed match before the past meeting, so currentEvent
        // goes second and the listed event third.
        return new EventStatConfrontationCellSoccer(context, currentEvent, event, hideSeparator);
    }

    @Override
    protected EventStatFormeCell getFormCell(Context context, Team nextEventTeam, Event nextEventTeamPreviousEvent, boolean hideSeparator, int teamId)
    {
        // Arguments pass straight through in the same order: teamId drives the row background and
        // nextEventTeam the names.
        return new EventStatFormeCellSoccer(context, nextEventTeam, nextEventTeamPreviousEvent, hideSeparator, teamId);
    }
}
