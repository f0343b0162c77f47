/*
 * Fills one row that compares a past match with the match being viewed. Team names come from the
 * viewed match: when an id matches, that side's own name is used, otherwise the name of the other
 * team. Score entry 6 of the past match decides which side's name appears in the "selected" view.
 * A line shows the date and the competition name. The constructor does all the work, and nothing
 * is updated after it returns.
 */
package com.velmerel.football.Navigation.Card.Event.stat.rugby;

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

public class EventStatConfrontationCellRugby extends EventStatConfrontationCell
{
	private final TextView mCompetitionNameTV;

	/**
	 * Each side has a plain name view and a selected name view. Every branch of the constructor
	 * makes exactly one of the two visible.
	 */
	private final TextView mHomeNameTV;
	private final TextView mHomeNameSelectedTV;
	private final TextView mHomeScoreTV;

	private final TextView mAwayNameTV;
	private final TextView mAwayNameSelectedTV;
	private final TextView mAwayScoreTV;

	private final View mSeparatorV;

	/**
	 * Here, event is the match whose team names are displayed, and confrontation is the match
	 * whose score, date and competition fill this row. The hideSeparator argument is also passed
	 * to the superclass.
	 */
	public EventStatConfrontationCellRugby( Context context, Event event, Event confrontation, boolean hideSeparator )
	{
		super( context, confrontation, hideSeparator );
		Tracker.log( "EventStatConfrontationCellRugby" );

		// The layout has to be inflated into this view before the findViewById calls below. Until
		// then, each lookup would return null.
		inflate( context, R.layout.event_detail_stat_confrontation_cell, this );

		mCompetitionNameTV = (TextView) findViewById( R.id.event_detail_stat_confrontation_cell_competition_name );

		mHomeNameTV = (TextView) findViewById( R.id.event_detail_stat_confrontation_cell_home_name );
		mHomeNameSelectedTV = (TextView) findViewById( R.id.event_detail_stat_confrontation_cell_home_name_selected );
		mHomeScoreTV = (TextView) findViewById( R.id.event_detail_stat_confrontation_cell_home_score );

		mAwayNameTV = (TextView) findViewById( R.id.event_detail_stat_confrontation_cell_away_name );
		mAwayNameSelectedTV = (TextView) findViewById( R.id.event_detail_stat_confrontation_cell_away_name_selected );
		mAwayScoreTV = (TextView) findViewById( R.id.event_detail_stat_confrontation_cell_away_score );


		mSeparatorV = findViewById( R.id.event_detail_stat_confrontation_cell_separator );

		// The short "dd/MM/yy" pattern prints a two-digit year. The locale is built from the
		// language code that Parameters returns for dates.
		SimpleDateFormat dateFormatter = new SimpleDateFormat( "dd/MM/yy", new Locale( Parameters.getLanguageCodeForDate( context ) ) );

		mCompetitionNameTV.setText( String.format( context.getString( R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION ), dateFormatter.format( confrontation.getDateTime().toDate() ), confrontation.getCompetitionDetail().getSeason().getCompetition().getName() ) );

		// A null score sends control to the else branch. That branch shows both names plain and
		// leaves the score views untouched.
		IScores.Score score = confrontation.getScores().getScore( 6 );
		if ( score != null )
		{
			// The test is a strict greater-than, so a draw leaves both names plain. For example,
			// 24 to 17 selects the home name, and 20 to 20 selects neither.
			if ( score.getHome() > score.getAway() )
			{
				mHomeNameSelectedTV.setVisibility( View.VISIBLE );
				mHomeNameTV.setVisibility( View.GONE );

				// The home slot gets the viewed match's home name when the confrontation's home
				// team has the same id. Otherwise, including when that home team is null, it gets
				// the viewed match's away name, so a reversed fixture still labels each side
				// correctly.
				if ( confrontation.getHomeTeam() != null && confrontation.getHomeTeam().getId() == event.getHomeTeam().getId() )
				{
					mHomeNameSelectedTV.setText( event.getHomeTeam().getName() );
				}
				else
				{
					mHomeNameSelectedTV.setText( event.getAwayTeam().getName() );
				}
			}
			else
			{
				mHomeNameSelectedTV.setVisibility( View.GONE );
				mHomeNameTV.setVisibility( View.VISIBLE );

				if ( confrontation.getHomeTeam() != null && confrontation.getHomeTeam().getId() == event.getHomeTeam().getId() )
				{
					mHomeNameTV.setText( event.getHomeTeam().getName() );
				}
				else
				{
					mHomeNameTV.setText( event.getAwayTeam().getName() );
				}
			}

			// This mirrors the home logic. The away slot is matched against the viewed match's
			// away team.
			if ( score.getAway() > score.getHome() )
			{
				mAwayNameSelectedTV.setVisibility( View.VISIBLE );
				mAwayNameTV.setVisibility( View.GONE );

				if ( confrontation.getAwayTeam() != null && confrontation.getAwayTeam().getId() == event.getAwayTeam().getId() )
				{
					mAwayNameSelectedTV.setText( event.getAwayTeam().getName() );
				}
				else
				{
					mAwayNameSelectedTV.setText( event.getHomeTeam().getName() );
				}
			}
			else
			{
				mAwayNameSelectedTV.setVisibility( View.GONE );
				mAwayNameTV.setVisibility( View.VISIBLE );

				if ( confrontation.getAwayTeam() != null && confrontation.getAwayTeam().getId() == event.getAwayTeam().getId() )
				{
					mAwayNameTV.setText( event.getAwayTeam().getName() );
				}
				else
				{
					mAwayNameTV.setText( event.getHomeTeam().getName() );
				}
			}

			// Score text is set only when a score exists.
			mHomeScoreTV.setText( String.valueOf( score.getHome() ) );
			mAwayScoreTV.setText( String.valueOf( score.getAway() ) );
		}
		else
		{
			mHomeNameSelectedTV.setVisibility( View.GONE );
			mHomeNameTV.setVisibility( View.VISIBLE );

			if ( confrontation.getHomeTeam() != null && confrontation.getHomeTeam().getId() == event.getHomeTeam().getId() )
			{
				mHomeNameTV.setText( event.getHomeTeam().getName() );
			}
			else
			{
				mHomeNameTV.setText( event.getAwayTeam().getName() );
			}

			mAwayNameSelectedTV.setVisibility( View.GONE );
			mAwayNameTV.setVisibility( View.VISIBLE );

			if ( confrontation.getAwayTeam() != null && confrontation.getAwayTeam().getId() == event.getAwayTeam().getId() )
			{
				mAwayNameTV.setText( event.getAwayTeam().getName() );
			}
			else
			{
				mAwayNameTV.setText( event.getHomeTeam().getName() );
			}
		}

		// The caller sets hideSeparator, for example to drop the divider under the last row.
		if ( hideSeparator )
		{
			mSeparatorV.setVisibility( View.GONE );
		}
	}

}
