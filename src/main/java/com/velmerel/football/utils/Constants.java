/*
 * Holds shared string constants and no behaviour: keys for notification data, short codes for
 * match actions across several sports, parts of logo and flag URLs, sport name values, per-sport
 * shortcut action strings and two text keys. ImageHelper joins COUNTRY_BASE_URL, a country name
 * and COUNTRY_BASE_URL_EXTENTION to build flag URLs. Every field is a static final String set from
 * a literal, so Java inlines its value into each class that reads it, and changing a value means
 * rebuilding those classes too.
 */
package com.velmerel.football.Utils;

public class Constants {

    public static final String TAB = "tab";

    // DATA TYPE NOTIFICATION
    public final static String GOAL_PERIOD = "periodeBut";
    public final static String TEAM = "equipe";
    public final static String TIME = "tempsDeJeu";
    public final static String MATCH_ID = "matchid";
    public final static String PLAYER_NAME = "nomJoueur";
    public final static String NUM_PERIOD = "numPeriode";
    public final static String WINNER = "gagnant";
    public final static String SCORE = "score";

    // ACTION TYPES
    public final static String TYPE_ACTION_GEN = "g";
    public final static String TYPE_ACTION_DEBUT_MATCH = "d";
    public final static String TYPE_ACTION_FIN_MATCH = "f";
    public final static String TYPE_ACTION_MI_TEMPS = "m";
    public final static String TYPE_ACTION_FIN_PERIODE_PROLONG = "mp";

    // FOOTBALL
    public final static String TYPE_ACTION_BUT_SET = "b";
    public final static String TYPE_ACTION_BUT_CSC = "bc";
    public final static String TYPE_ACTION_BUT_PENALTY = "bp";
    public final static String TYPE_ACTION_FIN_MATCH_TIR_AU_BUT = "ft";
    public final static String TYPE_ACTION_FIN_MATCH_PROLONGATION = "fp";
    /**
     * A cancelled variant is its base code plus "a": "b" gives "ba", and the same holds for
     * "e"/"ea", "t"/"ta", "dp"/"da", "p"/"pa", and later for "fg"/"fga", "td"/"tda" and
     * "sc"/"sca".
     */
    public final static String TYPE_ACTION_BUT_ANNULE = "ba";
    public final static String TYPE_ACTION_CARTON_ROUGE = "cr";

    // RUGBY
    public final static String TYPE_ACTION_ESSAI_PENALITE = "ep";
    public final static String TYPE_ACTION_TRANSFORMATION = "t";
    public final static String TYPE_ACTION_PENALITE = "p";
    public final static String TYPE_ACTION_DROP = "dp";
    public final static String TYPE_ACTION_ESSAI = "e";
    public final static String TYPE_ACTION_PENALITE_ANNULE = "pa";

    public final static String TYPE_ACTION_ESSAI_ANNULE = "ea";
    public final static String TYPE_ACTION_TRANSFORMATION_ANNULEE = "ta";
    public final static String TYPE_ACTION_DROP_ANNULE = "da";

    public final static String TYPE_ACTION_FIELD_GOAL = "fg";
    public final static String TYPE_ACTION_EXTRA_POINT = "epf";
    public final static String TYPE_ACTION_SAFETY = "s";
    public final static String TYPE_ACTION_2_PTS_CONVERSION = "pc";
    public final static String TYPE_ACTION_4_PTS_FIELD_GOAL = "qfg";
    public final static String TYPE_ACTION_FIN_TIERS_TEMPS = "mt";
    public final static String TYPE_ACTION_FIN_QUART_TEMPS = "mq";

    /**
     * Cancelled forms of TYPE_ACTION_EXTRA_POINT, TYPE_ACTION_SAFETY,
     * TYPE_ACTION_2_PTS_CONVERSION, TYPE_ACTION_FIELD_GOAL and TYPE_ACTION_4_PTS_FIELD_GOAL, each
     * the base code plus "a" ("epf" gives "epfa", "qfg" gives "qfga").
     */
    public final static String TYPE_ACTION_EXTRA_POINT_ANNULE = "epfa";
    public final static String TYPE_ACTION_SAFETY_ANNULE = "sa";
    public final static String TYPE_ACTION_2_PTS_CONVERSION_ANNULE = "pca";
    public final static String TYPE_ACTION_FIELD_GOAL_ANNULE = "fga";
    public final static String TYPE_ACTION_4_PTS_FIELD_GOAL_ANNULE = "qfga";

    public final static String TYPE_ACTION_SCORE = "sc";
    public final static String TYPE_ACTION_TOUCHDOWN = "td";
    public final static String TYPE_ACTION_FIN_MATCH_ABANDON = "fa";
    public final static String TYPE_ACTION_FIN_MATCH_FORFAIT = "ff";
    public final static String TYPE_ACTION_FIN_MANCHE = "mm";

    public final static String TYPE_ACTION_TOUCHDOWN_ANNULE = "tda";
    public final static String TYPE_ACTION_SCORE_ANNULE = "sca";

    public final static String TYPE_ACTION_VIDEO = "v";

    // GEN NOTIFICATION DATA TYPE
    public final static String TYPE_ACTION_CONSEIL = "c";
    public final static String TYPE_ACTION_CONSEIL_FAVORIS = "cf";
    public final static String TYPE_ACTION_GEN_FAVORIS = "gf";

    // TYPE NOTIFICATION
    public final static String TYPE_OF_NOTIFICATION = "type";
    public final static String MATCH = "match";
    public final static String RINGTONE_TYPE = "genericType";

    //BASE URLS LOGOS SPORT
    public final static String COUNTRY_BASE_URL = "http://www.logos-host.example/meas/logos/pays_rectangle/";
    public final static String COUNTRY_BASE_URL_EXTENTION = ".png";

    public final static String BASKETBALL_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/basket/fiches/";
    public final static String BAD_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/badminton/fiches/";
    public final static String PINGPONG_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/pingpong/fiches/";
    public final static String FUTSAL_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/futsal/fiches/";
    public final static String TENNIS_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/tennis/fiches/";
    public final static String RUGBY_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/rugby/fiches/";
    public final static String SOCCER_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/foot/fiches/";
    public final static String FOOTBALL_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/foot_us/fiches/";
    public final static String HANDBALL_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/handball/fiches/";
    public final static String BASEBALL_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/baseball/fiches/";
    public final static String HOCKEY_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/hockey/fiches/";
    public final static String VOLLEYBALL_LOGO_BASE_URL = "http://www.logos-host.example/meas/logos/volley/fiches/";

    /**
     * Same value as ImageHelper's private EXTENSION_LOGO, which is the one imageURL and
     * createChannelImage append; changing only this field leaves their URLs as they are.
     */
    public final static String EXTENSION_LOGO = "@2x.png";

    // SPORT TYPE
    public final static String SPORT_TYPE = "sport";

    // SPORT TYPE VALUE
    public final static String FOOTBALL = "football";
    public final static String TENNIS = "tennis";
    public final static String BASKET = "basket";
    public final static String RUGBY = "rugby";
    public final static String FOOTBALL_US = "football_us";
    public final static String BASEBALL = "baseball";
    public final static String HANDBALL = "handball";
    public final static String VOLLEY = "volley";
    public final static String HOCKEY = "hockey";
    public final static String FUTSAL = "futsal";
    public final static String PING_PONG = "ping_pong";
    public final static String BADMINTON = "badminton";

    // SELECT SPORT
    public final static String ACTION_FOOTBALL_APP = "com.velmerel.football.FOOTBALL_SHORTCUT";

    public final static String ACTION_TENNIS_APP = "com.velmerel.football.TENNIS_SHORTCUT";
    public final static String ACTION_BASKET_APP = "com.velmerel.football.BASKETBALL_SHORTCUT";
    public final static String ACTION_RUGBY_APP = "com.velmerel.football.RUGBY_SHORTCUT";
    public final static String ACTION_FOOT_US_APP = "com.velmerel.football.FOOT_US_SHORTCUT";
    public final static String ACTION_BASEBALL_APP = "com.velmerel.football.BASEBALL_SHORTCUT";
    public final static String ACTION_HANDBALL_APP = "com.velmerel.football.HANDBALL_SHORTCUT";
    public final static String ACTION_VOLLEY_APP = "com.velmerel.football.VOLLEY_SHORTCUT";
    public final static String ACTION_HOCKEY_APP = "com.velmerel.football.HOCKEY_SHORTCUT";
    public final static String ACTION_FUTSAL_APP = "com.velmerel.football.FUTSAL_SHORTCUT";
    public final static String ACTION_PING_PONG_APP = "com.velmerel.football.PING_PONG_SHORTCUT";
    public final static String ACTION_BADMINTON_APP = "com.velmerel.football.BADMINTON_SHORTCUT";

    public final static String BODY_KEY_TRAD = "cle";
    public final static String TITLE_KEY_TRAD = "title";
}
