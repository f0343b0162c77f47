/*
 * Builds remote image URLs for teams, competitions, countries, players, TV channels, bookmakers
 * and interstitials, and picks local drawable fallbacks by sport id. Each URL method joins a fixed
 * base path, the caller's image name and the ".webp" extension, and returns null when the name is
 * null. The team and competition methods also pick a per-sport folder from the sport id, and they
 * return null for any id they don't list. The drawable methods map the same sport ids to resource
 * ids and use one fallback flag drawable for any other id. The object holds no mutable state, so
 * its methods can be called in any order.
 */
package com.velmerel.football.utils

import android.util.Log

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig

import org.apache.commons.lang3.StringUtils

object ImageHelper {
    /**
     * Every constant below except the channel ones builds on this base. Team logos sit in one
     * 120x120 folder per sport, and competition icons sit in one 40x40 folder per sport.
     */
    private const val BASE_URL = "https://static.scoreicons.example/"
    private const val SOCCER_LOGO_BASE_URL = BASE_URL + "icons/foot/teams/120x120/"
    private const val TENNIS_LOGO_BASE_URL = BASE_URL + "icons/tennis/teams/120x120/"
    private const val BASKETBALL_LOGO_BASE_URL = BASE_URL + "icons/basket/teams/120x120/"
    private const val RUGBY_LOGO_BASE_URL = BASE_URL + "icons/rugby/teams/120x120/"
    private const val FOOTBALL_LOGO_BASE_URL = BASE_URL + "icons/foot_us/teams/120x120/"
    private const val VOLLEYBALL_LOGO_BASE_URL = BASE_URL + "icons/volley/teams/120x120/"
    private const val HANDBALL_LOGO_BASE_URL = BASE_URL + "icons/handball/teams/120x120/"
    private const val FUTSAL_LOGO_BASE_URL = BASE_URL + "icons/futsal/teams/120x120/"
    private const val BADMINTON_LOGO_BASE_URL = BASE_URL + "icons/badminton/teams/120x120/"
    private const val BASEBALL_LOGO_BASE_URL = BASE_URL + "icons/baseball/teams/120x120/"
    private const val HOCKEY_LOGO_BASE_URL = BASE_URL + "icons/hockey/teams/120x120/"
    private const val PINGPONG_LOGO_BASE_URL = BASE_URL + "icons/pingpong/teams/120x120/"

    private const val SOCCER_COMPETITION_BASE_URL = BASE_URL + "icons/foot/competitions/40x40/"
    private const val TENNIS_COMPETITION_BASE_URL = BASE_URL + "icons/tennis/competitions/40x40/"
    private const val BASKETBALL_COMPETITION_BASE_URL = BASE_URL + "icons/basket/competitions/40x40/"
    private const val RUGBY_COMPETITION_BASE_URL = BASE_URL + "icons/rugby/competitions/40x40/"
    private const val FOOTBALL_COMPETITION_BASE_URL = BASE_URL + "icons/foot_us/competitions/40x40/"
    private const val VOLLEYBALL_COMPETITION_BASE_URL = BASE_URL + "icons/volley/competitions/40x40/"
    private const val HANDBALL_COMPETITION_BASE_URL = BASE_URL + "icons/handball/competitions/40x40/"
    private const val FUTSAL_COMPETITION_BASE_URL = BASE_URL + "icons/futsal/competitions/40x40/"
    private const val BADMINTON_COMPETITION_BASE_URL = BASE_URL + "icons/badminton/competitions/40x40/"
    private const val BASEBALL_COMPETITION_BASE_URL = BASE_URL + "icons/baseball/competitions/40x40/"
    private const val HOCKEY_COMPETITION_BASE_URL = BASE_URL + "icons/hockey/competitions/40x40/"
    private const val PINGPONG_COMPETITION_BASE_URL = BASE_URL + "icons/pingpong/competitions/40x40/"

    private const val COUNTRY_BASE_URL = BASE_URL + "icons/countries/60x60/"
    private const val PLAYER_BASE_URL = BASE_URL + "icons/foot/players/139x181/"
    private const val BOOKMAKER_BASE_URL = BASE_URL + "icons/bookmakers/130x58/"
    /**
     * Channel logos come from this separate base rather than BASE_URL. They still get the ".webp"
     * extension appended.
     */
    private const val OLD_BASE_URL = "http://www.legacylogos.example/meas/"
    private const val CHANNEL_BASE_URL = OLD_BASE_URL + "logos/tv_channels/"
    private const val INTERSTITIAL_BASE_URL = BASE_URL + "applications/interstitiels/"
    /**
     * This is appended to every URL built here, so callers pass image names without an extension.
     * A name that already ends in ".webp" would get it twice.
     */
    private const val EXTENSION_WEBP = ".webp"

    /**
     * Reads the sport id from ServiceConfig instead of taking it as an argument, so the result
     * follows whatever sport that config holds at call time. It maps the same twelve ids to the
     * same drawables as defaultIconBySport(Int), and any other id yields the fallback flag
     * drawable.
     */
    fun defaultIconBySport(): Int {
        return when (ServiceConfig.sportId) {
            1 -> R.drawable.default_football_img
            2 -> R.drawable.default_tennis_img
            3 -> R.drawable.default_basket_img
            4 -> R.drawable.default_rugby_img
            5 -> R.drawable.default_footus_img
            9 -> R.drawable.default_volleyball_img
            8 -> R.drawable.default_handball_img
            29 -> R.drawable.default_futsal_img
            31 -> R.drawable.default_badminton_img
            6 -> R.drawable.default_baseball_img
            10 -> R.drawable.default_hockey_img
            30 -> R.drawable.default_pingpong_img
            else -> R.drawable.default_flag_zalvotix
        }
    }

    /**
     * Always passes sport id 1, so a name such as "abc" resolves to the SOCCER_LOGO_BASE_URL
     * folder followed by "abc.webp".
     */
    fun getTeamImageURL(serviceImageName: String?): String? {
        return getTeamImageURL(serviceImageName, 1)
    }

    /**
     * For example, name "123" with sport 3 gives BASKETBALL_LOGO_BASE_URL + "123.webp". A non-null
     * name with an id outside the twelve listed, such as 7, returns null, the same result as a
     * null name.
     */
    fun getTeamImageURL(serviceImageName: String?, sportId: Int): String? {
        if (serviceImageName != null) {
            var url: String? = null
            when (sportId) {
                1 -> url = SOCCER_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP

                2 -> url = TENNIS_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                3 -> url = BASKETBALL_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                4 -> url = RUGBY_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                5 -> url = FOOTBALL_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                9 -> url = VOLLEYBALL_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                8 -> url = HANDBALL_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                10 -> url = HOCKEY_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                6 -> url = BASEBALL_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                29 -> url = FUTSAL_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                30 -> url = PINGPONG_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
                31 -> url = BADMINTON_LOGO_BASE_URL + serviceImageName + EXTENSION_WEBP
            }
            // The value is still null here when no branch of the when matched the sport id.
            return url
        }
        return null
    }

    /**
     * Uses the same sport-id table as getTeamImageURL but points at the 40x40 competition folders.
     * A null name or an unlisted id gives null.
     */
    fun getCompetitionImageURL(serviceImageName: String?, sportId: Int): String? {
        if (serviceImageName != null) {
            var url: String? = null
            when (sportId) {
                1 -> url =
                    SOCCER_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                2 -> url =
                    TENNIS_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                3 -> url =
                    BASKETBALL_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                4 -> url =
                    RUGBY_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                5 -> url =
                    FOOTBALL_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                9 -> url =
                    VOLLEYBALL_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                8 -> url =
                    HANDBALL_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                10 -> url =
                    HOCKEY_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                6 -> url =
                    BASEBALL_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                29 -> url =
                    FUTSAL_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                30 -> url =
                    PINGPONG_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP

                31 -> url =
                    BADMINTON_COMPETITION_BASE_URL + serviceImageName + EXTENSION_WEBP
            }
            return url
        }
        return null
    }

    /**
     * Only null is rejected; any other string, blank included, is placed between the base and the
     * extension as is.
     */
    fun getCountryImageURL(serviceImageName: String?): String? {
        var url: String? = null
        if (serviceImageName != null) {
            url = COUNTRY_BASE_URL + serviceImageName + EXTENSION_WEBP
        }
        return url
    }

    /**
     * Player photos always come from the single PLAYER_BASE_URL folder, so no sport id is taken.
     */
    fun getPlayerImageURL(serviceImageName: String?): String? {
        var url: String? = null
        if (serviceImageName != null) {
            url = PLAYER_BASE_URL + serviceImageName + EXTENSION_WEBP
        }
        return url
    }

    fun getChannelImageURL(serviceImageName: String?): String? {
        var url: String? = null
        if (serviceImageName != null) {
            url = CHANNEL_BASE_URL + serviceImageName + EXTENSION_WEBP
            // Logs every channel URL built, at info level.
            Log.i("ZALVOTIX", "url channel : $url")
        }
        return url
    }

    /**
     * A name with no "_" is used whole, because StringUtils.substringBefore returns the input
     * unchanged when the separator is absent. For example, "alpha_fr" gives "alpha.webp", while
     * "alpha" also gives "alpha.webp".
     */
    fun getBookmakerImageURL(bookmakerName: String?): String? {
        var url: String? = null
        if (bookmakerName != null) {
            // The image name is the part of the bookmaker name before the first "_"
            val bookmakerImageName = StringUtils.substringBefore(bookmakerName, "_")
            url = BOOKMAKER_BASE_URL + bookmakerImageName + EXTENSION_WEBP
        }
        return url
    }

    fun getInterstitialImageURL(serviceImageName: String?): String? {
        var url: String? = null
        if (serviceImageName != null) {
            url = INTERSTITIAL_BASE_URL + serviceImageName + EXTENSION_WEBP
            // Logs every interstitial URL built, at info level.
            Log.i("ZALVOTIX", "url interstitial : $url")
        }
        return url
    }

    /**
     * Takes a nullable id. Null and every id not listed here, including 29, 30 and 31, which the
     * other tables do map, return the fallback flag drawable instead of a sport icon.
     */
    fun defaultIconBySportWhite(sportId: Int?): Int {
        return when (sportId) {
            1 -> R.drawable.icon_sport_soccer
            2 -> R.drawable.icon_sport_tennis
            3 -> R.drawable.icon_sport_basketball
            4 -> R.drawable.icon_sport_rugby
            5 -> R.drawable.icon_sport_americain_football
            9 -> R.drawable.icon_sport_volleyball
            8 -> R.drawable.icon_sport_handball
            6 -> R.drawable.icon_sport_baseball
            10 -> R.drawable.icon_sport_hockey
            else -> R.drawable.default_flag_zalvotix
        }
    }

    /**
     * Same mapping as defaultIconBySport() except that the id is passed in, so the result does not
     * depend on ServiceConfig.
     */
    fun defaultIconBySport(sportId: Int): Int {
        return when (sportId) {
            1 -> R.drawable.default_football_img
            2 -> R.drawable.default_tennis_img
            3 -> R.drawable.default_basket_img
            4 -> R.drawable.default_rugby_img
            5 -> R.drawable.default_footus_img
            6 -> R.drawable.default_baseball_img
            9 -> R.drawable.default_volleyball_img
            8 -> R.drawable.default_handball_img
            10 -> R.drawable.default_hockey_img
            29 -> R.drawable.default_futsal_img
            31 -> R.drawable.default_badminton_img
            30 -> R.drawable.default_pingpong_img
            else -> R.drawable.default_flag_zalvotix
        }
    }
}
