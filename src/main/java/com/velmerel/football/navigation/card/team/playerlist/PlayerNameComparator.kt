/*
 * Orders team players by last name with case-sensitive String.compareTo. A missing name becomes
 * empty and sorts first.
 */
package com.velmerel.football.navigation.card.team.playerlist

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamPlayer

internal object PlayerNameComparator : Function2<TeamPlayer, TeamPlayer, Int> {
    override fun invoke(o1: TeamPlayer, o2: TeamPlayer): Int {
        // Simple alphabetical comparator
        return (o1.player?.lastName ?: "").compareTo(o2.player?.lastName ?: "")
    }
}
