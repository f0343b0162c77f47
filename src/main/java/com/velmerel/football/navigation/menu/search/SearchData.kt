/*
 * Holds one search result: a nullable display name and a SearchAllFragment.Type, plus four model
 * references that start null and are filled in by callers.
 */
package com.velmerel.football.navigation.menu.search

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class SearchData(val name: String?, val type: SearchAllFragment.Type) {
    var competitionDetail: CompetitionDetail? = null
    var country: Country? = null
    var team: Team? = null
    var player: Player? = null

}
