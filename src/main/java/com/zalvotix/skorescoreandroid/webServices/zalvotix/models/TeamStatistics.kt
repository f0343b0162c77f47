/*
 * Pairs a team with its competition details; both fields start null.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

class TeamStatistics {
    val team : Team? = null
    val competitionDetailList : List<CompetitionDetail>? = null
}
