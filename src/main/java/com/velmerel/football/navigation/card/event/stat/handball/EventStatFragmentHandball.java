/*
 * Handball variant of the event statistics fragment. It hands the base class handball
 * confrontation and form cells and rates a team's result from the score at index 6. It also writes
 * league positions into the confrontation header. getInstance creates it with the event and sport
 * id stored as arguments.
 */
package com.velmerel.football.Navigation.Card.Event.stat.handball;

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

public class EventStatFragmentHandball extends EventStatFragment
{
   public EventStatFragmentHandball ()
   {
      Tracker.log("EventStatFragmentHandball");
   }

   public static EventStatFragmentHandball getInstance (Event event, int sportId)
   {
      // Arguments travel in a Bundle so Android can restore them when it recreates the fragment
      // through the empty constructor.
      final Bundle   bundle   = new Bundle  ();
      bundle.putParcelable ("event", event);
      bundle.putInt ("sportId", sportId);

      final EventStatFragmentHandball fragment = new EventStatFragmentHandball ();
      fragment.setArguments (bundle);
      return fragment;
   }

   // 1 when the team won, 3 when it lost, 2 for a draw, 0 otherwise
   @Override
   protected int getResult (Event event, Team team)
   {
      // Example: with home 30, away 27 and the team on the away side, the result is 3; 27-27 gives
      // 2. team is dereferenced unchecked, so callers must pass one; a missing event, score list,
      // score or home team yields 0.
      if (event != null && event.getScores() != null)
      {
         IScores.Score score = event.getScores().getScore(6);
         if (score != null && event.getHomeTeam() != null)
         {
            if (score.getHome() > score.getAway())
            {
               if (event.getHomeTeam().getId() == team.getId())
                  return 1;
               return 3;
            }
            else if (score.getHome() < score.getAway())
            {
               if (event.getHomeTeam().getId() == team.getId())
                  return 3;
               return 1;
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
      // The base view is built first; the position texts below overwrite what it set.
      boolean value = super.showConfrontation();

      // Positions are written only when the event's tabs include ranking data and the fragment is
      // attached, since getString needs a context. A null ranking shows a dash.
      if (mEvent != null && isAdded() && mConfrontationContainer != null && mEvent.getTabs().indexOf(Event.DataType.RANKING) != -1)
      {
         if (mConfrontationHomePositionTV != null)
         {
            if (mEvent.getHomeTeamRanking() != null)
               mConfrontationHomePositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getHomeTeamRanking()));
            else
               mConfrontationHomePositionTV.setText("-");
         }

         if (mConfrontationAwayPositionTV != null)
         {
            if (mEvent.getAwayTeamRanking() != null)
               mConfrontationAwayPositionTV.setText(String.format(getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION), mEvent.getAwayTeamRanking()));
            else
               mConfrontationAwayPositionTV.setText("-");
         }
      }

      // The base result is returned unchanged; this override only adds text.
      return value;
   }

   @Override
   protected EventStatConfrontationCell getConfrontationCell (Context pContext, Event pEvent, Event pEventConfrontation, boolean pHideSeparator)
   {
      // mEvent, the fragment's own event, is the reference whose team names the cell displays.
      return new EventStatConfrontationCellHandball (pContext, mEvent, pEventConfrontation, pHideSeparator);
   }

   @Override
   protected EventStatFormeCell getFormCell (Context pContext, Team pTeam, Event pEvent, boolean pHideSeparator, int pSport)
   {
      // All arguments pass straight through to the handball form cell.
      return new EventStatFormeCellHandball (pContext, pTeam, pEvent, pHideSeparator, pSport);
   }
}
