/*
 * Builds one row of a team's recent-form list from one match. The row shows score entry 6, and the
 * score background is coloured win, loss or draw from the side chosen in the constructor. The two
 * team names are placed so that the given team sits on the side it actually played. A date line
 * follows, with the competition name appended when getCompetitionName finds one. Any view whose
 * data is missing keeps what the layout gave it.
 */
package com.velmerel.football.Navigation.Card.Event.stat.rugby;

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

public class EventStatFormeCellRugby extends EventStatFormeCell
{
	/**
	 * This is the container whose background drawable shows the win, loss or draw colour.
	 */
	private final LinearLayout mScoreHolder;

	private final TextView mHomeScoreTV;
	private final TextView mAwayScoreTV;

	private final TextView mHomeTeamTV;
	private final TextView mAwayTeamTV;
	private final TextView mDateTV;

	private final View mSeparatorV;

	public EventStatFormeCellRugby( Context context, Team team, Event teamLastEvent, boolean hideSeparator, int size )
	{
		super( context, team, teamLastEvent, hideSeparator, size );
		Tracker.log( "EventStatFormeCellRugby" );

		inflate( context, R.layout.event_detail_stat_forme_cell, this );

		mScoreHolder = (LinearLayout) findViewById( R.id.score_holder );

		mHomeScoreTV = (TextView) findViewById( R.id.event_list_event_cell_home_score );
		mAwayScoreTV = (TextView) findViewById( R.id.event_list_event_cell_away_score );

		mHomeTeamTV = (TextView) findViewById( R.id.event_detail_stat_forme_cell_home_team );
		mAwayTeamTV = (TextView) findViewById( R.id.event_detail_stat_forme_cell_away_team );
		mDateTV = (TextView) findViewById( R.id.event_detail_stat_forme_cell_date );

		mSeparatorV = findViewById( R.id.event_detail_stat_forme_cell_separator );

		// Unlike the confrontation row, this pattern prints a four-digit year.
		SimpleDateFormat dateFormat = new SimpleDateFormat( "dd/MM/yyyy", new Locale( Parameters.getLanguageCodeForDate( context ) ) );

		// A null scores object or a missing entry 6 skips the score text and the background. Those
		// views then keep their layout defaults.
		IScores.Score score = teamLastEvent.getScores() != null ? teamLastEvent.getScores().getScore( 6 ) : null;
		if ( score != null )
		{
			mHomeScoreTV.setText( String.valueOf( score.getHome() ) );
			mAwayScoreTV.setText( String.valueOf( score.getAway() ) );

			// The colour is judged from the home side when the home team's id equals size, and
			// from the away side otherwise. For example, with a 20 to 13 score, a matching id
			// gives the win background and a non-matching id gives the loss background.
			if ( teamLastEvent.getHomeTeam() != null && teamLastEvent.getHomeTeam().getId() == size )
			{
				if ( score.getHome() > score.getAway() )
				{
					Compat.setBackgroundDrawable( mScoreHolder, R.drawable.event_list_score_background_win );
				}
				else
				{
					if ( score.getHome() < score.getAway() )
					{
						Compat.setBackgroundDrawable( mScoreHolder, R.drawable.event_list_score_background_loose );
					}
					else
					{
						// Equal scores give the draw background from either perspective.
						Compat.setBackgroundDrawable( mScoreHolder, R.drawable.event_list_score_background_draw );
					}
				}
			}
			else
			{
				if ( score.getHome() > score.getAway() )
				{
					Compat.setBackgroundDrawable( mScoreHolder, R.drawable.event_list_score_background_loose );
				}
				else
				{
					if ( score.getHome() < score.getAway() )
					{
						Compat.setBackgroundDrawable( mScoreHolder, R.drawable.event_list_score_background_win );
					}
					else
					{
						Compat.setBackgroundDrawable( mScoreHolder, R.drawable.event_list_score_background_draw );
					}
				}
			}
		}

		// Both teams, the date and the team must all be non-null. If any is missing, no names or
		// date are written.
		if ( teamLastEvent.getHomeTeam() != null && teamLastEvent.getAwayTeam() != null && teamLastEvent.getDate() != null && team != null )
		{
			// The given team's own name fills the side where its id matches. The opponent's name
			// is taken from the match.
			if ( teamLastEvent.getHomeTeam().getId() == team.getId() )
			{
				mAwayTeamTV.setText( teamLastEvent.getAwayTeam().getName() );
				mHomeTeamTV.setText( team.getName() );

				// With competition details present, the helper may append the competition name.
				// Without them, only the formatted date is shown.
				if ( teamLastEvent.getCompetitionDetail() != null )
				{
					getCompetitionName( teamLastEvent, context, dateFormat );
				}
				else
				{
					mDateTV.setText( String.format( context.getString( R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE ), dateFormat.format( teamLastEvent.getDateTime().toDate() ) ) );
				}
			}
			else
			{
				mHomeTeamTV.setText( teamLastEvent.getHomeTeam().getName() );
				mAwayTeamTV.setText( team.getName() );

				if ( teamLastEvent.getCompetitionDetail() != null )
				{
					getCompetitionName( teamLastEvent, context, dateFormat );
				}
				else
				{
					mDateTV.setText( String.format( context.getString( R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE ), dateFormat.format( teamLastEvent.getDateTime().toDate() ) ) );
				}
			}
		}

		if ( hideSeparator )
		{
			mSeparatorV.setVisibility( View.GONE );
		}
	}

	/**
	 * Despite its name, this returns nothing; it writes mDateTV directly. It falls back to the
	 * date alone when the season or competition is null or the competition name is empty. The name
	 * is concatenated straight onto the formatted string, with no separator added here.
	 */
	private void getCompetitionName( Event event, Context context, SimpleDateFormat dateFormat )
	{
		Season season = event.getCompetitionDetail().getSeason();
		if ( season != null )
		{
			Competition competition = season.getCompetition();
			if ( competition != null && !TextUtils.isEmpty( competition.getName() ) )
			{
				mDateTV.setText( String.format( context.getString( R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE ), dateFormat.format( event.getDateTime().toDate() ) ).concat( competition.getName() ) );
			}
			else
			{
				mDateTV.setText( String.format( context.getString( R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE ), dateFormat.format( event.getDateTime().toDate() ) ) );
			}
		}
		else
		{
			mDateTV.setText( String.format( context.getString( R.string.EVENT_DETAIL_STAT_FORME_DATE_HOME_SIMPLE ), dateFormat.format( event.getDateTime().toDate() ) ) );
		}
	}

}
