/*
 * Holds public static constants with no logic: an Integer season id set to 0 and five String
 * values.
 */
package com.velmerel.football.Navigation.Card.Team;

public class StatsConstants {
    public static final Integer GLOBAL_SEASON_ID = 0;

    public static final String NB_GOALS = "nb_buts";
    public static final String NB_ASSISTS = "nb_passes";
    public static final String GOALS = "buts";
    public static final String MATCHES = "matchs";
    public static final String GAME_TIME = "temps_jeu";

}
