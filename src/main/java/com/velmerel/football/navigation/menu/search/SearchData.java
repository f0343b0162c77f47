/*
 * Holds one search entry: a name and a SearchAllFragment.Type fixed at construction, plus an
 * optional team, player, country or competition detail set afterwards.
 */
package com.velmerel.football.Navigation.Menu.Search;

import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.Models.Player;
import com.velmerel.football.Webservices.Models.Team;

public class SearchData
{
	private String                   name;
	private Team                     team;
	private Player                   player;
	private Country                  country;
	private CompetitionDetail        competitionDetail;
	private SearchAllFragment.Type type;

	/**
	 * Name and type have no setters. The other four fields stay null until their setter is called.
	 */
	public SearchData(String n, SearchAllFragment.Type ty)
	{
		name = n;
		type = ty;
	}

	public String getName()
	{
		return name;
	}

	public Team getTeam()
	{
		return team;
	}

	public Player getPlayer()
	{
		return player;
	}

	public Country getCountry()
	{
		return country;
	}

	public CompetitionDetail getCompetitionDetail()
	{
		return competitionDetail;
	}

	public SearchAllFragment.Type getType()
	{
		return type;
	}

	public void setTeam(Team team)
	{
		this.team = team;
	}

	public void setPlayer(Player player)
	{
		this.player = player;
	}

	public void setCountry(Country country)
	{
		this.country = country;
	}

	public void setCompetitionDetail(CompetitionDetail competitionDetail)
	{
		this.competitionDetail = competitionDetail;
	}
}
