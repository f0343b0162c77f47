/*
 * Lets a ranking fragment receive a competition detail with its league id and optional detail
 * list, and hand back the detail.
 */
package com.velmerel.football.navigation.card.competition.rankingList

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail

interface IRankingRankingFragment {
    fun setCompetitionDetail(competitionDetail: CompetitionDetail?, leagueId: Int, competitionDetailList: ArrayList<CompetitionDetail>?)
    fun getCompetitionDetail(): CompetitionDetail?
}
