/*
 * Orders team players by playing time for one season, longest first. Each time is looked up in the
 * player's stats map under the season id as text, then in the "matchs" category under "temps_jeu".
 * A player without such stats counts as 0 and sorts after anyone with positive time.
 */
package com.velmerel.football.navigation.card.team.playerlist

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamPlayer
import kotlin.math.roundToInt

internal class PlayerGameTimeComparator(private val seasonId: Int) : Function2<TeamPlayer, TeamPlayer, Int> {
    override fun invoke(t1: TeamPlayer, t2: TeamPlayer): Int {

        // Compare temps_jeu within matchs category
        var gameTime1 = 0
        var gameTime2 = 0

        val mapStats1 = t1.player?.mapStats?.get(seasonId.toString())
        if (!mapStats1.isNullOrEmpty()) {
            for (stats in mapStats1) {
                if (stats.code == "matchs") {
                    for (stat in stats.statList!!) {
                        if (stat.code == "temps_jeu") {
                            // The value is rounded to the nearest whole number, so 89.6 becomes
                            // 90. A later matching entry overwrites an earlier one, and a null
                            // statList or value is not allowed here.
                            gameTime1 = stat.value!!.toFloat().roundToInt()
                        }
                    }
                }
            }
        }

        val mapStats2 = t2.player?.mapStats?.get(seasonId.toString())
        if (!mapStats2.isNullOrEmpty()) {
            for (stats in mapStats2) {
                if (stats.code == "matchs") {
                    for (stat in stats.statList!!) {
                        if (stat.code == "temps_jeu") {
                            gameTime2 = stat.value!!.toFloat().roundToInt()
                        }
                    }
                }
            }
        }

        // The arguments are swapped to sort in descending order: 90 against 45 gives
        // 45.compareTo(90) = -1, so t1 comes first.
        return gameTime2.compareTo(gameTime1)
    }
}
