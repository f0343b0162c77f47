/*
 * Orders team players by their number, ascending, and places players without a number after all
 * others.
 */
package com.velmerel.football.navigation.card.team.playerlist

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamPlayer

internal object PlayerNumberComparator : Function2<TeamPlayer, TeamPlayer, Int> {
    override fun invoke(t1: TeamPlayer, t2: TeamPlayer): Int {
        // Ascending by number, players without a number last
        if (t1.number == null) {
            // Two players without a number tie, while null against 7 returns 1.
            return if (t2.number == null) 0 else 1
        } else if (t2.number == null)
            return -1

        return t1.number!!.compareTo(t2.number!!)
    }
}
