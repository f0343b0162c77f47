/*
 * Builds one row of a team's recent-form list for handball: the two team names, the score on a
 * coloured background, and a line with the date and, when known, the competition. The constructor
 * inflates the layout and fills the score from index 6 of the event's scores. It then places the
 * followed team on its home or away side. The private helper writes the date line and is reached
 * only when the event has competition details.
 */
package com.velmerel.football.Navigation.Card.Event.stat.handball;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmerel.football.Navigation.Card.Event.stat.EventStatFormeCell;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Compat;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Competition;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.IScores;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.Models.Season;
import com.velmerel.football.Webservices.Models.Team;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventStatFormeCellHandball extends EventStatFormeCell
{
   private final LinearLayout mScoreHolder;
   private final TextView mHomeScoreTV;
   private final TextView mAwayScoreTV;
   private final TextView mHomeTeamTV;
   private final TextView mAwayTeamTV;
   private final TextView mDateTV;
   private final View mSeparatorV;

   public EventStatFormeCellHandball (final Context context, Team team, Event event, boolean hideSeparator, int sport)
   {
      super(context, team, event, hideSeparator, sport);

      Tracker.log("EventStatFormeCellHandball");

      inflate(context, R.layout.event_detail_stat_forme_cell, this);

      mScoreHolder = findViewById(R.id.score_holder);
      mHomeScoreTV = findViewById(R.id.event_list_event_cell_home_score);
      mAwayScoreTV= findViewById(R.id.event_list_event_cell_away_score);

      mHomeTeamTV   = findViewById(R.id.event_detail_stat_forme_cell_home_team);
      mAwayTeamTV   = findViewById(R.id.event_detail_stat_forme_cell_away_team);
      mDateTV       = findViewById(R.id.event_detail_stat_forme_cell_date);
      mSeparatorV   = findViewById(R.id.event_detail_stat_forme_cell_separator);

      // Four-digit year here, unlike the two-digit year used in the confrontation row.
      SimpleDateFormat format = new SimpleDateFormat ("dd/MM/yyyy", new Locale (Parameters.getLanguageCodeForDate (context)));

      // When the score is null, the score texts and background stay as the layout defines them.
      final IScores.Score score = event.getScores ().getScore (6);
      if (score!=null)
      {
         mHomeScoreTV.setText(String.valueOf(score.getHome ()));
         mAwayScoreTV.setText(String.valueOf(score.getAway ()));

         if (event.getHomeTeam ().getId () == sport)
         {
            if (score.getHome () > score.getAway ())
            {
               Compat.setBackgroundDrawable (mScoreHolder,R.drawable.event_list_score_background_win);
            }
            else if (score.getHome () < score.getAway ())
            {
               Compat.setBackgroundDrawable (mScoreHolder,R.drawable.event_list_score_background_loose);
            }
            else
            {
               // Equal scores take the draw background in both branches; only the win and loss
               // drawables trade places between them.
               Compat.setBackgroundDrawable (mScoreHolder,R.drawable.event_list_score_background_draw);
            }
         }
         else
         {
            if (score.getHome () > score.getAway ())
            {
               Compat.setBackgroundDrawable (mScoreHolder,R.drawable.event_list_score_background_loose);
            }
            else if (score.getHome () < score.getAway ())
            {
               Compat.setBackgroundDrawable (mScoreHolder,R.drawable.event_list_score_background_win);
            }
            else
            {
               Compat.setBackgroundDrawable (mScoreHolder,R.drawable.event_list_score_background_draw);
            }
         }
      }

      // Names and date are written only when both teams, the date and the followed team are all
      // non-null; otherwise these views keep their layout text.
      if (event.getHomeTeam () != null && event.getAwayTeam () != null && event.getDate () != null &&  team != null)
      {

         // When the followed team's id is the home team's, it fills the home column and the
         // opponent the away column. In every other case the event's home team fills the home
         // column and the followed team the away column.
         if (event.getHomeTeam ().getId () == team.getId ())
         {
            mAwayTeamTV.setText(event.getAwayTeam ().getName ());
            mHomeTeamTV.setText(team.getName ());

            // The helper is called only behind this check because it reads the competition detail
            // without one.
            if (event.getCompetitionDetail ()!=null)
            {
               getCompetitionName (event, context, format);
            }
            else
            {
               mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE)
                  , format.format (event.getDateTime ().toDate ())));
            }
         }
         else
         {
            mHomeTeamTV.setText(event.getHomeTeam ().getName ());
            mAwayTeamTV.setText(team.getName ());

            if (event.getCompetitionDetail ()!=null)
            {
               getCompetitionName (event, context, format);
            }
            else
            {
               mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE), format.format(event.getDateTime ().toDate ())));
            }
         }
      }

      if (hideSeparator)
      {
         mSeparatorV.setVisibility(GONE);
      }
   }


   /**
    * Writes the date line into mDateTV. The competition name is appended to the formatted date
    * text only when season, competition and a non-empty name all exist; otherwise the date text
    * stands alone. The caller must guarantee a non-null competition detail, and the date-time is
    * read unchecked.
    */
   private void getCompetitionName (Event event, Context context, SimpleDateFormat format)
   {
      Season season= event.getCompetitionDetail ().getSeason ();

      if (season!=null)
      {
         Competition competition= season.getCompetition ();

         if (competition != null && !TextUtils.isEmpty (competition.getName ()))
         {
            // concat adds no separator of its own, so any spacing between date and name must come
            // from the resource template.
            mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE)
                    ,format.format(event.getDateTime ().toDate ()))
                    .concat (competition.getName ()));
         }
         else
         {
            mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE)
                                         , format.format(event.getDateTime ().toDate ())));
         }
      }
      else
      {
         mDateTV.setText(String.format(context.getString(R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE)
                 , format.format(event.getDateTime ().toDate ())));
      }
   }
}
