/*
 * Rugby variant of the event statistics fragment. It supplies the rugby form and confrontation
 * rows and turns score entry 6 into a result code. After the base class shows the confrontation,
 * it fills the two ranking positions.
 */
package com.velmerel.football.Navigation.Card.Event.stat.rugby;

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

public class EventStatFragmentRugby extends EventStatFragment
{
	/**
	 * Builds the fragment with its arguments set before it is attached. The match is stored under
	 * "event" and the sport id under "sportId".
	 */
	public static EventStatFragmentRugby getInstance( Event event, int sport )
	{
		Bundle arguments = new Bundle();
		arguments.putParcelable( "event", event );
		arguments.putInt( "sportId", sport );
		EventStatFragmentRugby instance = new EventStatFragmentRugby();
		instance.setArguments( arguments );
		return instance;
	}

	public EventStatFragmentRugby()
	{
		super();
		Tracker.log( "EventStatFragmentRugby" );
	}

	@Override
	protected EventStatFormeCell getFormCell( Context context, Team team, Event teamLastEvent, boolean hideSeparator, int size )
	{
		return new EventStatFormeCellRugby( context, team, teamLastEvent, hideSeparator, size );
	}

	@Override
	protected EventStatConfrontationCell getConfrontationCell( Context context, Event event, Event confrontation, boolean hideSeparator )
	{
		// The row receives the fragment's mEvent as the match whose team names it displays. The
		// event parameter is not passed on.
		return new EventStatConfrontationCellRugby( context, mEvent, confrontation, hideSeparator );
	}

	@Override
	protected int getResult( Event event, Team team )
	{
		IScores.Score score = event.getScores() != null ? event.getScores().getScore( 6 ) : null;
		if ( score != null && event.getHomeTeam() != null )
		{
			if ( score.getHome() > score.getAway() )
			{
				if ( event.getHomeTeam().getId() == team.getId() )
				{
					return 1;
				}
				else
				{
					return 3;
				}
			}
			else if ( score.getHome() < score.getAway() )
			{
				if ( event.getHomeTeam().getId() == team.getId() )
				{
					return 3;
				}
				else
				{
					return 1;
				}
			}
			else if ( score.getHome().equals( score.getAway() ) )
			{
				return 2;
			}
		}
		return 0;
	}

	@Override
	public boolean showConfrontation()
	{
		// The base result is computed first and returned unchanged. Positions are written only
		// when the fragment is added, the container exists and the event's tabs include RANKING. A
		// null ranking shows "-".
		boolean showData = super.showConfrontation();
		if ( mEvent != null )
		{
			if ( isAdded() && mConfrontationContainer != null )
			{
				if ( mEvent.getTabs().indexOf( Event.DataType.RANKING ) != -1 )
				{
					if ( mConfrontationHomePositionTV != null )
					{
						if ( mEvent.getHomeTeamRanking() != null )
							mConfrontationHomePositionTV.setText( String.format( getString( R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION ), mEvent.getHomeTeamRanking() ) );
						else
							mConfrontationHomePositionTV.setText( "-" );
					}
					if ( mConfrontationAwayPositionTV != null )
					{
						if ( mEvent.getAwayTeamRanking() != null )
							mConfrontationAwayPositionTV.setText( String.format( getString( R.string.EVENT_DETAIL_STAT_CONFRONTATION_POSITION ), mEvent.getAwayTeamRanking() ) );
						else
							mConfrontationAwayPositionTV.setText( "-" );
					}
				}
			}
		}
		return showData;
	}

}
