/*
 * Receives the team picked in the filter list, or null when the "all teams" row is chosen.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.people;

import com.velmerel.football.Webservices.Models.Team;

interface RankingRankingPeopleListFilterListener
{
    void filterListWithTeam (final Team team);
}
