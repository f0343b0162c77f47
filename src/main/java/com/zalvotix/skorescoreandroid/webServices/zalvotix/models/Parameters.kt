/*
 * Keeps the app's settings in two places. The one shared instance holds the values the server
 * sends: Gson fills a separate Parameters object, and initData copies it field by field into the
 * instance. The ad switch also lives on the instance, kept in step with storage by init and
 * setShowAd. The companion's functions read and write the user's settings, counters and cached
 * replies in one private SharedPreferences file, each with a default for a missing key. Java
 * callers reach the same object through instance, Instance or getInstance().
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import com.google.gson.annotations.SerializedName
import java.util.Locale

/**
 * The application's parameters. The instance holds what the server sends (ParameterLoader, copied
 * in by initData) and whether ads show (stored, read by init); the static functions keep the
 * user's settings and counters in SharedPreferences.
 */
class Parameters {

    @SerializedName("bookmakers")
    @JvmField
    var bookmakersList: List<Bookmaker>? = null
    @SerializedName("adProviders")
    var adProviders: List<AdProvider>? = null
    @SerializedName("videoHosters")
    var videoHosters: List<VideoHoster>? = null
    @SerializedName("bannerOrder")
    var bannerOrder: List<Int>? = null
    @SerializedName("interstitialOrder")
    var interstitialOrder: List<Int>? = null
    @SerializedName("nativOrder")
    var nativOrder: List<Int>? = null
    /**
     * A key missing from the reply keeps its Kotlin default here (0, false or null), since Gson
     * builds the object through the no-argument constructor and overwrites only the keys it finds.
     */
    @SerializedName("interstitialDelay")
    var interstitialDelay = 0
    @SerializedName("interstitialAfterExitDelay")
    var interstitialAfterExitDelay = 0
    @SerializedName("nbDaysWithoutInterstitial")
    var nbDaysWithoutInterstitial = 0
    @SerializedName("nbDaysNoAdsInvitation")
    var nbDaysNoAdsInvitation = 0
    @SerializedName("capping")
    var capping = 0
    // Seconds in the background after which the app restarts on the results screen
    @SerializedName("restartDelay")
    var restartDelay = 0
    @SerializedName("legalMessage")
    var legalMessage: String? = null
    @SerializedName("legalLink")
    var legalLink: String? = null
    @SerializedName("moreBookmakersInMatch")
    var isMoreBookmakersInMatch = false
    @SerializedName("moreBookmakersInList")
    var isMoreBookmakersInList = false
    @SerializedName("noNews")
    var isNoNews = false
    @SerializedName("tvList")
    var isTVList = false
    @SerializedName("channelMinVote")
    var channelMinVote = 0
    @SerializedName("topCompetitionId")
    var topCompetitionId: String? = null
    @SerializedName("topCompetitionTitle")
    var topCompetitionTitle: String? = null
    @SerializedName("topCompetitionText")
    var topCompetitionText: String? = null
    @SerializedName("under18Title")
    var under18Title: String? = null
    @SerializedName("under18Text")
    var under18Text: String? = null
    @SerializedName("under18Button")
    var under18Button: String? = null
    // Hours an under-18 acceptance stays valid
    @SerializedName("under18ValidationTime")
    var under18ValidationTime = 0
    @SerializedName("informationId")
    var informationId = 0
    @SerializedName("information")
    var information: String? = null
    @SerializedName("informationLink")
    var informationLink: String? = null
    @SerializedName("informationImageUrl")
    var informationImageUrl: String? = null
    @SerializedName("informationFrequency")
    var informationFrequency = 0
    @SerializedName("informationIsAd")
    var isInformationIsAd = false
    // The latest version code of the app; an older installed one shows the update row
    @SerializedName("version")
    var version = 0
    @SerializedName("rateInvitation")
    var rateInvitation: RateInvitation? = null
    @SerializedName("geoInvitation")
    var geoInvitation: GeoInvitation? = null

    // Not sent by the server: true until a purchase removes the ads
    @Transient
    var isShowAd = true
        /**
         * The setter is private so the field and the stored preference can only change together,
         * through setShowAd.
         */
        private set
    // The event tab the user last opened
    @Transient
    var setSelectedTab: Event.DataType? = null

    /**
     * Reads the stored ad setting.
     */
    fun init(context: Context) {
        // Defaults to true when nothing is stored, so a fresh install shows ads until
        // setShowAd(false) has run.
        isShowAd = prefs(context).getBoolean(KEY_SHOW_AD, true)
    }

    /**
     * apply() updates the in-memory preferences at once and writes the file later, so a following
     * init in the same process already reads the new value.
     */
    fun setShowAd(context: Context, showAd: Boolean) {
        isShowAd = showAd
        prefs(context).edit().putBoolean(KEY_SHOW_AD, showAd).apply()
    }

    /**
     * Takes the server's values from a freshly loaded Parameters.
     */
    fun initData(data: Parameters) {
        // isShowAd and setSelectedTab are not copied, so reloading the server's values keeps the
        // user's ad and tab state.
        bookmakersList = data.bookmakersList
        adProviders = data.adProviders
        videoHosters = data.videoHosters
        bannerOrder = data.bannerOrder
        interstitialOrder = data.interstitialOrder
        nativOrder = data.nativOrder
        interstitialDelay = data.interstitialDelay
        interstitialAfterExitDelay = data.interstitialAfterExitDelay
        nbDaysWithoutInterstitial = data.nbDaysWithoutInterstitial
        nbDaysNoAdsInvitation = data.nbDaysNoAdsInvitation
        capping = data.capping
        restartDelay = data.restartDelay
        legalMessage = data.legalMessage
        legalLink = data.legalLink
        isMoreBookmakersInMatch = data.isMoreBookmakersInMatch
        isMoreBookmakersInList = data.isMoreBookmakersInList
        isNoNews = data.isNoNews
        isTVList = data.isTVList
        channelMinVote = data.channelMinVote
        topCompetitionId = data.topCompetitionId
        topCompetitionTitle = data.topCompetitionTitle
        topCompetitionText = data.topCompetitionText
        under18Title = data.under18Title
        under18Text = data.under18Text
        under18Button = data.under18Button
        under18ValidationTime = data.under18ValidationTime
        informationId = data.informationId
        information = data.information
        informationLink = data.informationLink
        informationImageUrl = data.informationImageUrl
        informationFrequency = data.informationFrequency
        isInformationIsAd = data.isInformationIsAd
        version = data.version
        rateInvitation = data.rateInvitation
        geoInvitation = data.geoInvitation
    }

    /**
     * Returns the same list reference as the field; null until initData has run with a reply that
     * had bookmakers.
     */
    fun getBookmakersList(): List<Bookmaker>? = bookmakersList


    /**
     * Linear search: null when the list is not loaded or no bookmaker has that id, and the first
     * match wins if ids repeat.
     */
    fun getBookmakerById(id: Int): Bookmaker? = bookmakersList?.firstOrNull { it.id == id }

    fun getAdProvidersById(id: Int): AdProvider? = adProviders?.firstOrNull { it.id == id }

    /**
     * The id may be null; it is compared with ==, so no exception is thrown, and the first hoster
     * whose id equals it is returned.
     */
    fun getVideoHostById(id: Int?): VideoHoster? = videoHosters?.firstOrNull { it.id == id }

    companion object {
        /**
         * Every preference below lives in this one private file; renaming it would leave every
         * stored value behind in the old file.
         */
        private const val PREFS = "parameters"
        private const val KEY_SHOW_AD = "show_ad"

        /**
         * Created once when the class loads; instance, Instance and getInstance() all return this
         * same object.
         */
        @JvmField
        val instance = Parameters()

        // The same instance under the name some callers use
        @JvmField
        val Instance = instance

        /**
         * For Java code written against getInstance(); returns the field above.
         */
        @JvmStatic
        fun getInstance(): Parameters = instance

        // The TV channels, loaded once at start when the server enables the TV list
        @JvmField
        var CHANNELS_LIST: List<Channel>? = null

        @JvmStatic
        fun getCHANNELS_LIST(): List<Channel>? = CHANNELS_LIST

        /**
         * Opened on every call; Android caches one SharedPreferences object per file name, so
         * repeated calls reuse it.
         */
        private fun prefs(context: Context): SharedPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

        // The chosen language, e.g. "fr"; the device's until one is chosen
        @JvmStatic
        fun getLanguageCode(context: Context): String = prefs(context).getString("language_code", null) ?: Locale.getDefault().language

        /**
         * Stored as given, with no check against known codes; getLanguageCode then returns it
         * instead of the device's.
         */
        @JvmStatic
        fun setLanguageCode(context: Context, code: String) = prefs(context).edit().putString("language_code", code).apply()

        // The language dates are written in; without a context, the device's
        @JvmStatic
        fun getLanguageCodeForDate(context: Context?): String = if (context != null) getLanguageCode(context) else Locale.getDefault().language

        // The chosen country, e.g. "FR"; the device's until one is chosen
        @JvmStatic
        fun getCountryCode(context: Context): String = prefs(context).getString("country_code", null) ?: Locale.getDefault().country

        /**
         * As with the language, any string is stored, and the device country stops being used once
         * one is set.
         */
        @JvmStatic
        fun setCountryCode(context: Context, code: String) = prefs(context).edit().putString("country_code", code).apply()

        /**
         * Returns an AppCompatDelegate night-mode constant, MODE_NIGHT_NO (the light theme) until
         * one is stored.
         */
        @JvmStatic
        fun getNightMode(context: Context): Int = prefs(context).getInt("night_mode", AppCompatDelegate.MODE_NIGHT_NO)

        /**
         * The mode is stored but not applied; applying it to the app's theme happens elsewhere.
         */
        @JvmStatic
        fun setNightMode(context: Context, mode: Int) = prefs(context).edit().putInt("night_mode", mode).apply()

        // Matches listed by kick-off time rather than by competition
        @JvmStatic
        fun isMatchOrderTime(context: Context): Boolean = prefs(context).getBoolean("match_order_time", false)

        /**
         * false, the default, keeps the listing by competition.
         */
        @JvmStatic
        fun setMatchOrderTime(context: Context, orderTime: Boolean) = prefs(context).edit().putBoolean("match_order_time", orderTime).apply()

        // The sport opens straight on its results instead of the sport menu
        @JvmStatic
        fun isAccessDirectSport(context: Context, sportId: Int): Boolean = prefs(context).getBoolean("access_direct_$sportId", false)

        /**
         * The key carries the sport id, e.g. access_direct_1 for sport 1, so each sport has its
         * own switch; note that the flag comes before the sport id here, the reverse of
         * setHiddenMatchEndSport.
         */
        @JvmStatic
        fun setAccessDirectSport(context: Context, direct: Boolean, sportId: Int) = prefs(context).edit().putBoolean("access_direct_$sportId", direct).apply()

        // Finished matches hidden from the favourites of a sport
        @JvmStatic
        fun isHiddenMatchEndSport(context: Context?, sportId: Int): Boolean = context != null && prefs(context).getBoolean("hidden_match_end_$sportId", false)

        /**
         * The key is hidden_match_end_<sportId>; here the sport id precedes the flag.
         */
        @JvmStatic
        fun setHiddenMatchEndSport(context: Context, sportId: Int, hidden: Boolean) = prefs(context).edit().putBoolean("hidden_match_end_$sportId", hidden).apply()

        /**
         * true on a fresh install, until setFirstClickOnFav records the first tap.
         */
        @JvmStatic
        fun isFirstClickOnFav(context: Context): Boolean = prefs(context).getBoolean("first_click_on_fav", true)

        /**
         * Takes no flag: it can only turn the value to false.
         */
        @JvmStatic
        fun setFirstClickOnFav(context: Context) = prefs(context).edit().putBoolean("first_click_on_fav", false).apply()

        /**
         * A null context or a missing key both read as staging off.
         */
        @JvmStatic
        fun isStagingEnable(context: Context?): Boolean = context != null && prefs(context).getBoolean("staging", false)

        @JvmStatic
        fun setStagingEnable(context: Context, staging: Boolean) = prefs(context).edit().putBoolean("staging", staging).apply()

        // Taps on the version line; at five the staging switch shows
        @JvmStatic
        fun getStagingCount(context: Context): Int = prefs(context).getInt("staging_count", 0)

        /**
         * Overwrites the stored count with the value given; the count is 0 on a fresh install.
         */
        @JvmStatic
        fun setStagingCount(context: Context, count: Int) = prefs(context).edit().putInt("staging_count", count).apply()

        // Times in milliseconds, 0 until stored
        @JvmStatic
        fun getDateIncitationInApp(context: Context): Long = prefs(context).getLong("date_incitation_in_app", 0)

        @JvmStatic
        fun setDateIncitationInApp(context: Context, date: Long) = prefs(context).edit().putLong("date_incitation_in_app", date).apply()

        /**
         * A separate key from the in-app date, with the same default of 0 until stored.
         */
        @JvmStatic
        fun getDateIncitationMondial(context: Context): Long = prefs(context).getLong("date_incitation_mondial", 0)

        @JvmStatic
        fun setDateIncitationMondial(context: Context, date: Long) = prefs(context).edit().putLong("date_incitation_mondial", date).apply()

        // True the first time only
        @JvmStatic
        fun isFirstOpenIncitationMondial(context: Context): Boolean {
            val first = prefs(context).getBoolean("first_open_incitation_mondial", true)
            // Reads and then clears the flag, so the first call returns true and every later call
            // false; because apply() updates memory at once, even an immediate second call sees
            // false.
            if (first) prefs(context).edit().putBoolean("first_open_incitation_mondial", false).apply()
            return first
        }

        // Acceptance time in seconds, 0 until accepted
        @JvmStatic
        fun getUnder18TimestampAccept(context: Context): Long = prefs(context).getLong("under18_timestamp_accept", 0)

        /**
         * The value should be in seconds to match the reader, e.g. System.currentTimeMillis()
         * divided by 1000.
         */
        @JvmStatic
        fun setUnder18TimestampAccept(context: Context, timestamp: Long) = prefs(context).edit().putLong("under18_timestamp_accept", timestamp).apply()

        // The version code at which the social network card was closed
        @JvmStatic
        fun getVersionCodeSocialNetwork(context: Context): Int = prefs(context).getInt("version_code_social_network", 0)

        @JvmStatic
        fun setVersionCodeSocialNetwork(context: Context, versionCode: Int) = prefs(context).edit().putInt("version_code_social_network", versionCode).apply()

        /**
         * 0 until stored, which is below any real version code.
         */
        @JvmStatic
        fun getVersionCodeApp(context: Context): Int = prefs(context).getInt("version_code_app", 0)

        @JvmStatic
        fun setVersionCodeApp(context: Context, versionCode: Int) = prefs(context).edit().putInt("version_code_app", versionCode).apply()

        // Ids of the events whose notifications are silenced, each followed by ";"
        @JvmStatic
        fun getListEventIdSilentMode(context: Context): String? = prefs(context).getString("list_event_id_silent_mode", "")

        /**
         * Replaces the whole string: to add event 34 to "12;", read the list, append "34;" and
         * write back "12;34;".
         */
        @JvmStatic
        fun setListEventIdSilentMode(context: Context, list: String) = prefs(context).edit().putString("list_event_id_silent_mode", list).apply()

        /**
         * 0 until stored; the caller reads, changes and writes the count back.
         */
        @JvmStatic
        fun getNbOpenResume(context: Context): Int = prefs(context).getInt("nb_open_resume", 0)

        @JvmStatic
        fun setNbOpenResume(context: Context, nb: Int) = prefs(context).edit().putInt("nb_open_resume", nb).apply()

        @JvmStatic
        fun setVisitNews(context: Context, visit: Boolean) = prefs(context).edit().putBoolean("visit_news", visit).apply()

        @JvmStatic
        fun setSynchronizeWithWatch(context: Context, synchronize: Boolean) = prefs(context).edit().putBoolean("synchronize_with_watch", synchronize).apply()

        @JvmStatic
        fun hasCustomCountryList(context: Context): Boolean = prefs(context).getBoolean("custom_country_list", false)

        /**
         * A missing set gives an empty list; a string set has no fixed order, so the list order
         * can differ between calls.
         */
        @JvmStatic
        fun getMyCountryList(context: Context): List<String> = prefs(context).getStringSet("my_country_list", null)?.toList() ?: emptyList()

        // Days with tips, as the millis of their local midnight
        @JvmStatic
        fun getDateList(context: Context): List<Long> = prefs(context).getStringSet("date_list", null)?.map { it.toLong() } ?: emptyList()

        // The last replies of the matches list (today, yesterday, tomorrow) and of the tips list
        // (today, tomorrow), kept for football with the start-of-day millis of their date
        @JvmStatic fun getJsonTodayWSMatchList(context: Context): String? = prefs(context).getString("json_today_match_list", null)
        /**
         * Each JSON write pairs with a separate timestamp write below; the two are stored
         * independently, so one can exist without the other.
         */
        @JvmStatic fun setJsonTodayWSMatchList(context: Context, json: String) = prefs(context).edit().putString("json_today_match_list", json).apply()
        /**
         * 0 when missing, which never equals the start-of-day millis of the current date, so a
         * missing timestamp cannot pass for today's.
         */
        @JvmStatic fun getTimestampTodayWSMatchList(context: Context): Long = prefs(context).getLong("timestamp_today_match_list", 0)
        @JvmStatic fun setTimestampTodayWSMatchList(context: Context, time: Long) = prefs(context).edit().putLong("timestamp_today_match_list", time).apply()
        @JvmStatic fun getJsonYesterdayWSMatchList(context: Context): String? = prefs(context).getString("json_yesterday_match_list", null)
        @JvmStatic fun setJsonYesterdayWSMatchList(context: Context, json: String) = prefs(context).edit().putString("json_yesterday_match_list", json).apply()
        @JvmStatic fun getTimestampYesterdayWSMatchList(context: Context): Long = prefs(context).getLong("timestamp_yesterday_match_list", 0)
        @JvmStatic fun setTimestampYesterdayWSMatchList(context: Context, time: Long) = prefs(context).edit().putLong("timestamp_yesterday_match_list", time).apply()
        @JvmStatic fun getJsonTomorrowWSMatchList(context: Context): String? = prefs(context).getString("json_tomorrow_match_list", null)
        @JvmStatic fun setJsonTomorrowWSMatchList(context: Context, json: String) = prefs(context).edit().putString("json_tomorrow_match_list", json).apply()
        @JvmStatic fun getTimestampTomorrowWSMatchList(context: Context): Long = prefs(context).getLong("timestamp_tomorrow_match_list", 0)
        @JvmStatic fun setTimestampTomorrowWSMatchList(context: Context, time: Long) = prefs(context).edit().putLong("timestamp_tomorrow_match_list", time).apply()
        /**
         * The tips cache has today and tomorrow only, with no yesterday entry.
         */
        @JvmStatic fun getJsonTodayWSTipsList(context: Context): String? = prefs(context).getString("json_today_tips_list", null)
        @JvmStatic fun setJsonTodayWSTipsList(context: Context, json: String) = prefs(context).edit().putString("json_today_tips_list", json).apply()
        @JvmStatic fun getTimestampTodayWSTipsList(context: Context): Long = prefs(context).getLong("timestamp_today_tips_list", 0)
        @JvmStatic fun setTimestampTodayWSTipsList(context: Context, time: Long) = prefs(context).edit().putLong("timestamp_today_tips_list", time).apply()
        @JvmStatic fun getJsonTomorrowWSTipsList(context: Context): String? = prefs(context).getString("json_tomorrow_tips_list", null)
        @JvmStatic fun setJsonTomorrowWSTipsList(context: Context, json: String) = prefs(context).edit().putString("json_tomorrow_tips_list", json).apply()
        @JvmStatic fun getTimestampTomorrowWSTipsList(context: Context): Long = prefs(context).getLong("timestamp_tomorrow_tips_list", 0)
        @JvmStatic fun setTimestampTomorrowWSTipsList(context: Context, time: Long) = prefs(context).edit().putLong("timestamp_tomorrow_tips_list", time).apply()
    }
}
