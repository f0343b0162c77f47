/*
 * Orders team players by goal count for one season, most first. Each count is looked up in the
 * player's stats map under the season id as text, then in the "buts" category under "nb_buts". A
 * player without such stats counts as 0.
 */
package com.velmerel.football.navigation.card.team.playerlist

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamPlayer
import kotlin.math.roundToInt

internal class PlayerGoalsAndCompetitionComparator(private val seasonId: Int) : Function2<TeamPlayer, TeamPlayer, Int> {
    override fun invoke(t1: TeamPlayer, t2: TeamPlayer): Int {

        // Compare nb_buts within buts category
        var nbScore1 = 0
        var nbScore2 = 0

        val mapStats1 = t1.player?.mapStats?.get(seasonId.toString())
        if (!mapStats1.isNullOrEmpty()) {
            for (stats in mapStats1) {
                if (stats.code == "buts") {
                    for (stat in stats.statList!!) {
                        if (stat.code == "nb_buts") {
                            // The value is rounded to the nearest whole number, so 1.5 gives 2. A
                            // later matching entry overwrites an earlier one, and a matched
                            // statList or value must be non-null.
                            nbScore1 = stat.value!!.toFloat().roundToInt()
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
                        if (stat.code == "nb_buts") {
                            nbScore2 = stat.value!!.toFloat().roundToInt()
                        }
                    }
                }
            }
        }

        // The arguments are swapped to sort in descending order. Equal counts, including two
        // players with no stats, return 0.
        return nbScore2.compareTo(nbScore1)
    }

}
