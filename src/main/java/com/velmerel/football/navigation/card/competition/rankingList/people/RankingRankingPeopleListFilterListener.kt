/*
 * Receives the chosen team, or null for all teams, to filter rankings.
 */
package com.velmerel.football.navigation.card.competition.rankingList.people

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

interface RankingRankingPeopleListFilterListener {
    fun filterListWithTeam(team: Team?)
}
