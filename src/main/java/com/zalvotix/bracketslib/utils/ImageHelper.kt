/*
 * Builds image URLs from string keys: each function prepends a fixed base path to the key and
 * appends the .webp extension, and returns null when the key is null. Team logos pick their base
 * path by an integer sport code, with a one-argument variant fixed to the SOCCER path, while
 * country images use their own base path. The object holds only constants, so calls need no setup
 * or order.
 */
package com.zalvotix.bracketslib.utils

object ImageHelper {

    private const val BASE_URL = "https://static.scorecdn.example/"
    private const val COUNTRY_BASE_URL = "https://static.scorecdn.example/icons/countries/60x60/"
    private const val EXTENSION_WEBP = ".webp"

    private const val SOCCER_LOGO_BASE_URL = "https://static.scorecdn.example/icons/foot/teams/120x120/"
    private const val TENNIS_LOGO_BASE_URL = "https://static.scorecdn.example/icons/tennis/teams/120x120/"
    private const val BASKETBALL_LOGO_BASE_URL = "https://static.scorecdn.example/icons/basket/teams/120x120/"
    private const val RUGBY_LOGO_BASE_URL = "https://static.scorecdn.example/icons/rugby/teams/120x120/"
    private const val FOOTBALL_LOGO_BASE_URL = "https://static.scorecdn.example/icons/foot_us/teams/120x120/"
    private const val BASEBALL_LOGO_BASE_URL = "https://static.scorecdn.example/icons/baseball/teams/120x120/"
    private const val HANDBALL_LOGO_BASE_URL = "https://static.scorecdn.example/icons/handball/teams/120x120/"
    private const val VOLLEYBALL_LOGO_BASE_URL = "https://static.scorecdn.example/icons/volley/teams/120x120/"
    private const val HOCKEY_LOGO_BASE_URL = "https://static.scorecdn.example/icons/hockey/teams/120x120/"
    private const val FUTSAL_LOGO_BASE_URL = "https://static.scorecdn.example/icons/futsal/teams/120x120/"
    private const val PINGPONG_LOGO_BASE_URL = "https://static.scorecdn.example/icons/pingpong/teams/120x120/"
    private const val BADMINTON_LOGO_BASE_URL = "https://static.scorecdn.example/icons/badminton/teams/120x120/"

    /**
     * Gives the same result as getTeamImageURL(team, 1); the key is appended as given, without
     * encoding or trimming.
     */
    fun getTeamImageURL(team: String?): String? {
        return team?.let { SOCCER_LOGO_BASE_URL + it + EXTENSION_WEBP }
    }

    /**
     * Returns null both for a null team and for any sport code not listed, such as 7 or 11 through
     * 28; for sport 3 and key "abc" the result is BASKETBALL_LOGO_BASE_URL followed by "abc.webp".
     */
    fun getTeamImageURL(team: String?, sport: Int): String? {
        return when (sport) {
            1 -> team?.let { SOCCER_LOGO_BASE_URL + it + EXTENSION_WEBP }
            2 -> team?.let { TENNIS_LOGO_BASE_URL + it + EXTENSION_WEBP }
            3 -> team?.let { BASKETBALL_LOGO_BASE_URL + it + EXTENSION_WEBP }
            4 -> team?.let { RUGBY_LOGO_BASE_URL + it + EXTENSION_WEBP }
            5 -> team?.let { FOOTBALL_LOGO_BASE_URL + it + EXTENSION_WEBP }
            6 -> team?.let { BASEBALL_LOGO_BASE_URL + it + EXTENSION_WEBP }
            8 -> team?.let { HANDBALL_LOGO_BASE_URL + it + EXTENSION_WEBP }
            9 -> team?.let { VOLLEYBALL_LOGO_BASE_URL + it + EXTENSION_WEBP }
            10 -> team?.let { HOCKEY_LOGO_BASE_URL + it + EXTENSION_WEBP }
            29 -> team?.let { FUTSAL_LOGO_BASE_URL + it + EXTENSION_WEBP }
            30 -> team?.let { PINGPONG_LOGO_BASE_URL + it + EXTENSION_WEBP }
            31 -> team?.let { BADMINTON_LOGO_BASE_URL + it + EXTENSION_WEBP }
            else -> null
        }
    }

    /**
     * The key is inserted unchanged, so a key of "fr" gives COUNTRY_BASE_URL followed by
     * "fr.webp".
     */
    fun getCountryImageURL(country: String?): String?
    {
        return country?.let { COUNTRY_BASE_URL + it + EXTENSION_WEBP }
    }
}
