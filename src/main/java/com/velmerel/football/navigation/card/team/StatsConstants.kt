/*
 * Holds string keys for goal, assist, game-time and match statistics, and a season id constant.
 */
package com.velmerel.football.navigation.card.team

object StatsConstants {
    const val NB_GOALS = "nb_buts"
    const val GOALS = "buts"
    const val NB_ASSISTS = "nb_passes"
    const val GAME_TIME = "temps_jeu"
    const val MATCHES = "matchs"
    const val GLOBAL_SEASON_ID = 0
}
