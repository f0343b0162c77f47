package com.velmerel.football.navigation.card.team.playerlist

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamPlayer

/**
 * Ascending by age; players with no age sort first, tied with age 0.
 */
internal object PlayerAgeComparator : Function2<TeamPlayer, TeamPlayer, Int> {
    override fun invoke(o1: TeamPlayer, o2: TeamPlayer): Int {
        // Ascending by age, a missing age counts as 0
        return (o1.player?.age ?: 0).compareTo(o2.player?.age ?: 0)
    }

}
