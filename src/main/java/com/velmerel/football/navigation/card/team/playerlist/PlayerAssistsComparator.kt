/*
 * Orders team players by assist count for one season, highest first. Each count is looked up in
 * the player's stats map under the season id as text, then in the "buts" category under
 * "nb_passes". A player without such stats counts as 0.
 */
package com.velmerel.football.navigation.card.team.playerlist

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamPlayer
import kotlin.math.roundToInt

internal class PlayerAssistsComparator(private val seasonId: Int) : Function2<TeamPlayer, TeamPlayer, Int> {
    override fun invoke(t1: TeamPlayer, t2: TeamPlayer): Int {

        // Compare nb_passes within buts category
        var nbAssit1 = 0
        var nbAssit2 = 0

        val mapStats1 = t1.player?.mapStats?.get(seasonId.toString())
        if (!mapStats1.isNullOrEmpty()) {
            for (stats in mapStats1) {
                if (stats.code == "buts") {
                    // When codes repeat, the last match wins. Once a category or stat matches, its
                    // statList and value must be non-null.
                    for (stat in stats.statList!!) {
                        if (stat.code == "nb_passes") {
                            nbAssit1 = stat.value!!.toFloat().roundToInt()
                        }
                    }
                }
            }
        }

        val mapStats2 = t2.player?.mapStats?.get(seasonId.toString())
        if (!mapStats2.isNullOrEmpty()) {
            for (stats in mapStats2) {
                if (stats.code == "buts") {
                    for (stat in stats.statList!!) {
                        if (stat.code == "nb_passes") {
                            nbAssit2 = stat.value!!.toFloat().roundToInt()
                        }
                    }
                }
            }
        }

        // The arguments are swapped to sort in descending order: 3 assists against 5 gives
        // 5.compareTo(3) = 1, so t1 goes after t2.
        return nbAssit2.compareTo(nbAssit1)
    }

}
