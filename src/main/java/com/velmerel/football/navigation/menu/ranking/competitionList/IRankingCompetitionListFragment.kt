/*
 * Contract for a competition-list screen that holds a Country, accepts an externally selected
 * competition detail with its league id, and reports picks through a nested listener.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country

interface IRankingCompetitionListFragment {
    interface OnCompetitionDetailSelectedListener {
        /**
         * competitionDetailIdsList carries the list of details behind a combined row, when there
         * is one.
         */
        fun rankingCompetitionListOnCompetitionDetailSelected(title: String, competitionDetail: CompetitionDetail?, leagueId: Int, competitionDetailIdsList: ArrayList<CompetitionDetail>?)
    }

    fun getCountry(): Country?

    fun setCountry(country: Country?)

    fun setCompetitionDetailSelected(competitionDetailSelected: CompetitionDetail?, leagueId: Int)
}
