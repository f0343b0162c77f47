/*
 * Builds one handball head-to-head row showing a past meeting's date and competition, both team
 * names and its score, with the winner's name highlighted. The past meeting supplies the date,
 * competition and score. The displayed names come from the current event, matched by team id, so
 * the row uses the same names as the card it sits in. All work happens once in the constructor,
 * which inflates the layout before looking up its views.
 */
package com.velmerel.football.Navigation.Card.Event.stat.handball;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velmerel.football.Navigation.Card.Event.stat.EventStatConfrontationCell;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventStatConfrontationCellHandball extends EventStatConfrontationCell
{
   private final TextView mCompetitionNameTV;
   private final TextView mHomeNameTV;
   private final TextView mHomeNameSelectedTV;
   private final TextView mHomeScoreTV;
   private final TextView mAwayNameTV;
   private final TextView mAwayNameSelectedTV;
   private final TextView mAwayScoreTV;
   private final View mSeparatorV;

   public EventStatConfrontationCellHandball (final Context context,
                                              Event event,
                                              Event confrontation, boolean hideSeparator)
   {
      super(context, confrontation, hideSeparator);

      Tracker.log("EventStatConfrontationCellHandball");

      // Inflating into this view must come before the findViewById calls below, which would
      // otherwise find nothing.
      inflate(context, R.layout.event_detail_stat_confrontation_cell, this);


      mCompetitionNameTV = findViewById(R.id.event_detail_stat_confrontation_cell_competition_name);
      mHomeNameTV        = findViewById(R.id.event_detail_stat_confrontation_cell_home_name);
      mHomeNameSelectedTV= findViewById(R.id.event_detail_stat_confrontation_cell_home_name_selected);
      mHomeScoreTV       = findViewById(R.id.event_detail_stat_confrontation_cell_home_score);
      mAwayNameTV        = findViewById(R.id.event_detail_stat_confrontation_cell_away_name);
      mAwayNameSelectedTV= findViewById(R.id.event_detail_stat_confrontation_cell_away_name_selected);
      mAwayScoreTV       = findViewById(R.id.event_detail_stat_confrontation_cell_away_score);
      mSeparatorV        = findViewById(R.id.event_detail_stat_confrontation_cell_separator);

      // Two-digit year here, with the locale built from the language code Parameters returns for
      // the context.
      SimpleDateFormat format = new SimpleDateFormat ("dd/MM/yy", new Locale(Parameters.getLanguageCodeForDate (context)));

      // The resource template gets the formatted date first and the competition name second;
      // competition detail, season and competition are read without null checks, so each must be
      // present.
      mCompetitionNameTV.setText (String.format (context.getString (R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION)
                                                , format.format (confrontation.getDateTime ().toDate ())
                                                , confrontation.getCompetitionDetail ().getSeason ().getCompetition ().getName ()));

      // The score at index 6 of the past meeting drives both the highlighting and the numbers;
      // when it is null the row shows names only.
      final IScores.Score score = confrontation.getScores ().getScore (6);

      if (score!=null)
      {
         // A side is highlighted by swapping two text views, showing the selected one and removing
         // the plain one. With 28-25 the home side is highlighted and the away side stays plain;
         // with 25-25 neither comparison passes, so both stay plain.
         if (score.getHome () > score.getAway ())
         {
            mHomeNameSelectedTV.setVisibility (VISIBLE);
            mHomeNameTV        .setVisibility (GONE);

            // The meeting's home slot may have been held by either team of the current event, so
            // the name is picked by id: a match gives the event's home name, otherwise the event's
            // away name, which is also used when the meeting has no home team.
            if(confrontation.getHomeTeam () != null && confrontation.getHomeTeam ().getId () ==  event.getHomeTeam ().getId ())
            {
               mHomeNameSelectedTV.setText (event.getHomeTeam ().getName ());
            }
            else
            {
               mHomeNameSelectedTV.setText (event.getAwayTeam ().getName ());
            }
         }
         else
         {
            mHomeNameSelectedTV.setVisibility (GONE);
            mHomeNameTV        .setVisibility (VISIBLE);

            if (confrontation.getHomeTeam () != null && confrontation.getHomeTeam ().getId () ==  event.getHomeTeam ().getId ())
            {
               mHomeNameTV.setText (event.getHomeTeam ().getName ());
            }
            else
            {
               mHomeNameTV.setText (event.getAwayTeam ().getName ());
            }
         }

         if (score.getAway () > score.getHome ())
         {
            mAwayNameSelectedTV.setVisibility (VISIBLE);
            mAwayNameTV        .setVisibility (GONE);

            // Mirror of the home side: a matching id gives the event's away name, anything else
            // the event's home name.
            if (confrontation.getAwayTeam () != null && confrontation.getAwayTeam ().getId () ==  event.getAwayTeam ().getId ())
            {
               mAwayNameSelectedTV.setText (event.getAwayTeam ().getName ());
            }
            else
            {
               mAwayNameSelectedTV.setText (event.getHomeTeam ().getName ());
            }
         }
         else
         {
            mAwayNameSelectedTV.setVisibility (GONE);
            mAwayNameTV        .setVisibility (VISIBLE);

            if(confrontation.getAwayTeam () != null && confrontation.getAwayTeam ().getId () ==  event.getAwayTeam ().getId ())
            {
               mAwayNameTV.setText (event.getAwayTeam ().getName ());
            }
            else
            {
               mAwayNameTV.setText (event.getHomeTeam ().getName ());
            }
         }

         mHomeScoreTV.setText (String.valueOf (score.getHome ()));
         mAwayScoreTV.setText (String.valueOf (score.getAway ()));
      }
      else
      {
         // Without a score neither side is highlighted and the score views keep what the layout
         // holds.
         mHomeNameSelectedTV.setVisibility (GONE);
         mHomeNameTV        .setVisibility (VISIBLE);

         if(confrontation.getHomeTeam () != null && confrontation.getHomeTeam ().getId () ==  event.getHomeTeam ().getId ())
         {
            mHomeNameTV.setText (event.getHomeTeam ().getName ());
         }
         else
         {
            mHomeNameTV.setText (event.getAwayTeam ().getName ());
         }

         mAwayNameSelectedTV.setVisibility (GONE);
         mAwayNameTV        .setVisibility (VISIBLE);

         if(confrontation.getAwayTeam () != null && confrontation.getAwayTeam ().getId () ==  event.getAwayTeam ().getId ())
         {
            mAwayNameTV.setText (event.getAwayTeam ().getName ());
         }
         else
         {
            mAwayNameTV.setText (event.getHomeTeam ().getName ());
         }
      }

      // Only hiding happens here; with the flag false the separator keeps its layout visibility.
      if (hideSeparator)
      {
         mSeparatorV.setVisibility (GONE);
      }
   }
}
