/*
 * Keeps this device's favorite matches, teams and competitions and its notification settings in
 * SharedPreferences, and mirrors changes to favorites and notifications to the server through
 * FavorisLoader. Each request is a string map built in a fixed order: getGenericsParams (action
 * code, app id, push token, device), then getTokenParams (version, time zone, country,
 * notification mask), then per-call ids and idSport, with later puts overwriting earlier keys.
 * Toggle methods check the network and read local state to choose between add and remove, or
 * between setting and clearing bits, then pass the outcome to a callback object that holds the
 * caller's listener. The push token is stored under REGISTRATION in the PREFS_TOKEN_OLD_APP file,
 * and adds require it; when it is missing, registrationIntentService starts the messaging service.
 */
package com.velmerel.football.managers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.velmerel.football.R
import com.velmerel.football.bus.TokenUpdatedEvent
import com.velmerel.football.services.MyFirebaseMessagingService
import com.google.common.base.Joiner
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.FavLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.FavorisLoader
import org.greenrobot.eventbus.EventBus

class Favoris {
    /**
     * The add and remove paths give this listener to their callback objects. The toggles call
     * error directly, with a localized string, when there is no network or, for adds, no stored
     * token.
     */
    interface FavoriteListener {
        fun error(message: String)
        fun add()
        fun remove()
    }

    internal interface Delegate {
        fun delegate()
    }

    /**
     * setToken passes this listener to SetTokenCallback together with the new token.
     */
    interface TokenListener {
        fun successResponse(response: String)
        fun errorResponse()
    }

    /**
     * SetBinTypeCallback and SetSingleBindTypeCallback receive this listener. error is called
     * directly when the network is unavailable.
     */
    interface BinTypeListener {
        fun error(message: String)
        fun update(isActivate: Boolean)
    }

    /**
     * Every method and constant lives in the companion object, so creating an instance only logs
     * through Tracker.
     */
    init {
        Tracker.log("Favoris")
    }

    companion object {

        /**
         * setSingleBindType picks one of these keys from idMatchGroup and hands it to its callback
         * with the item id and mask.
         */
        const val PREFS_SINGLE_FAV_EVENT = "pref_single_f_e"
        const val PREFS_SINGLE_FAV_COMPETITION = "pref_single_f_c"
        const val PREFS_SINGLE_FAV_TEAM = "pref_single_f_t"
        /**
         * Each favorite kind has its own preferences file. Entries are keyed "idSport-id" with the
         * value true; sport 1 and match 42 give the key "1-42".
         */
        private const val PREFS_EVENT = "fav_event"
        private const val PREFS_COMPETITION = "fav_competition"
        private const val PREFS_TEAM = "fav_team"
        /**
         * This file holds the silent and vibrate settings. The push token itself lives in the
         * PREFS_TOKEN_OLD_APP file.
         */
        private const val PREFS_TOKEN = "token"
        private const val PREFS_SILENT_KEY = "silent"
        private const val PREFS_VIBRATE_KEY = "fav_vibrate"
        private const val PREFS_RINGTONE = "ringtone"
        private const val PREFS_RINGTONE_NAME = "ringtone_name"
        /**
         * FIRST_CONNECT and REGISTRATION are keys in the PREFS_TOKEN_OLD_APP file. binValue and
         * initNewsNotif are keys in the PREFS_PARAMS_OLD_APP file.
         */
        private const val PREFS_TOKEN_FIRST_CONNECT_OLD_APP = "FIRST_CONNECT"
        private const val PREFS_INIT_NEWS_NOTIF = "initNewsNotif"
        private const val PREFS_PARAMS_KEY_OLD_APP = "binValue"
        const val PREFS_TOKEN_OLD_APP = "com.velmerel.football_preferences"
        const val PREFS_TOKEN_KEY_OLD_APP = "REGISTRATION"
        const val PREFS_PARAMS_OLD_APP = "parameters_sosscores_sports"

        /**
         * Values sent as the "a" parameter. "lt" serves both token updates and the
         * notification-mask updates in setBinType and setSingleBindType.
         */
        private const val ACTION_STORE_TOKEN = "st"
        private const val ACTION_UPDATE_URL_DATA = "lt"
        private const val ACTION_ADD_EVENT = "sm2"
        private const val ACTION_REMOVE_EVENT = "um2"
        private const val ACTION_ADD_TEAM = "se"
        private const val ACTION_REMOVE_TEAM = "ue"
        private const val ACTION_ADD_COMPETITION = "sc"
        private const val ACTION_REMOVE_COMPETITION = "uc"
        private const val ACTION_REMOVE_ALL = "uas"
        private const val TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE = "-13"
        /**
         * registrationIntentService compares its error code against this value.
         */
        private const val TOKEN_IS_NOT_IN_BD = "-12"
        private const val TAG = "TAG"


        /**
         * getSilent returns 0 (SILENT_OFF) when nothing is stored. setSilent stores whatever value
         * it receives, so other values can also appear.
         */
        const val SILENT_ALLWAYS = -1L
        const val SILENT_OFF = 0L

        /**
         * Set before the first token request is sent. Nothing in this file resets it, so later
         * setTokenForTheFirstTime calls in the same process do nothing.
         */
        var isSendToken = false

        /**
         * Single bits of the notification mask stored under binValue. Combine them with or; for
         * example, GOAL or RED_CARD gives 0x0A.
         */
        const val NOTIF_RESULT_FLAG = 0x01
        const val NOTIF_GOAL_FLAG = 0x02
        const val NOTIF_START_FLAG = 0x04
        const val NOTIF_RED_CARD_FLAG = 0x08
        const val NOTIF_HALF_TIME_FLAG = 0x20
        const val NOTIF_VIDEO_FLAG = 0x40
        const val NOTIF_NEWS_FLAG = 0x80

        const val NEWS = "news"
        const val GOAL = "goal"
        const val SCORE = "score"
        const val RED_CARD = "red_card"
        const val HT = "half_time"
        const val KICKOFF = "kickoff"
        const val VIDEO = "video"

        /**
         * Reads the stored token through getToken, which can send a first-connect request as a
         * side effect.
         */
        private fun getGenericsParams(c: Context, action: String): MutableMap<String, String> {
            return getGenericsParams(action, getToken(c))
        }

        /**
         * Returns a mutable map so callers can add keys to it. When the token is null the "tid"
         * key is left out and the request is still built.
         */
        private fun getGenericsParams(action: String, token: String?): MutableMap<String, String> {
            val params = HashMap<String, String>()
            val appVersion = ServiceConfig.applicationId
            params["a"] = action
            params["idApp"] = appVersion.toString()
            if (token != null) {
                params["tid"] = token
            }
            params["device"] = "a"

            return params
        }

        /**
         * Adds the settings part of a request. The declared exception is raised only if the app's
         * own package info can't be read, and no caller in this file catches it.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        private fun getTokenParams(c: Context): MutableMap<String, String> {
            val params = HashMap<String, String>()

            val version = c.packageManager.getPackageInfo(c.packageName, 0).versionName
            params["version"] = version
            params["decalHoraire"] = Configs.TIME_ZONE.toString()
            params["codePays"] = ServiceConfig.countryCode
            // This reads the mask through getBinType, so an unset mask is stored and sent with
            // getBinType's first-run default, news bit included.
            params["bt"] = getBinType(c).toString()
            return params
        }

        @SuppressLint("ApplySharedPref")
        @JvmStatic
        fun getToken(c: Context?): String? {
            if (c != null) {
                // REGISTRATION defaults to null, and FIRST_CONNECT defaults to true when it has
                // never been written. Both are read from the same file.
                val token: String? = c.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null)
                val firstConnect = c.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getBoolean(PREFS_TOKEN_FIRST_CONNECT_OLD_APP, true)
                // While the flag reads true and a token exists, each call sends an "lt" request
                // with GetTokenCallback. This method never clears the flag, so it repeats the
                // request on every call until the flag changes elsewhere.
                if (token != null && firstConnect) {
                    // l'utilisateur a déjà installé l'application token old
                    val params = HashMap<String, String>()
                    // These are the keys getGenericsParams would build for ACTION_UPDATE_URL_DATA,
                    // written out by hand here.
                    params["a"] = "lt"
                    params["idApp"] = ServiceConfig.applicationId.toString()
                    params["tid"] = token
                    params["device"] = "a"
                    params.putAll(getTokenParams(c))
                    params["idSport"] = ServiceConfig.sportId.toString()
                    FavorisLoader.sendData(params, GetTokenCallback(c))
                }
                // The stored token is returned at once, whether or not a request was sent.
                return token
            }
            return null
        }

        @SuppressLint("ApplySharedPref")
        @JvmStatic
        fun setToken(c: Context, newTokenStr: String?, listener: TokenListener?) {
            val oldToken = c.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null)
            // The update runs only when a non-empty token is already stored. Otherwise nothing is
            // sent and no TokenUpdatedEvent is posted.
            if (!TextUtils.isEmpty(oldToken)) {
                // "tid" carries the new token, and "old_token" carries the stored one, so the
                // server can link the two.
                val params = HashMap(getGenericsParams(token = newTokenStr, action = ACTION_UPDATE_URL_DATA))
                if (oldToken != null)
                    params["old_token"] = oldToken
                params.putAll(getTokenParams(c))
                params["idSport"] = ServiceConfig.sportId.toString()
                FavorisLoader.sendData(params, SetTokenCallback(c, newTokenStr, listener))
                // The event is posted right after the request is queued, without waiting for the
                // server's answer.
                val bus = EventBus.getDefault()
                bus.post(TokenUpdatedEvent(newTokenStr!!))
            }
        }

        @SuppressLint("ApplySharedPref")
        @JvmStatic
        fun setTokenForTheFirstTime(c: Context, token: String, forceST: Boolean) {
            // Flag set before the request goes out, so concurrent or repeated calls send at most
            // one request per process.
            if (!isSendToken) {
                isSendToken = true
                val params = HashMap<String, String>()
                val oldToken = c.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null)

                // These two conditions are complements, so exactly one action is chosen. A stored
                // token with forceST false sends "lt" plus old_token. Otherwise "st" is sent; for
                // example, forceST true with a stored token sends "st" without old_token.
                if (!TextUtils.isEmpty(oldToken) && !forceST) {
                    params.putAll(getGenericsParams(token = token, action = ACTION_UPDATE_URL_DATA))
                    if (oldToken != null)
                        params["old_token"] = oldToken
                }
                if (TextUtils.isEmpty(oldToken) || forceST) {
                    params.putAll(getGenericsParams(token = token, action = ACTION_STORE_TOKEN))
                }
                // Settings are added after the generic keys. idSport comes from ServiceConfig, not
                // from the caller.
                params.putAll(getTokenParams(c))
                params["idSport"] = ServiceConfig.sportId.toString()
                FavorisLoader.sendData(params, SetTokenForTheFirstTimeCallback(c, token))
                val bus = EventBus.getDefault()
                bus.post(TokenUpdatedEvent(token))
            }
        }

        // Notifications

        @JvmStatic
        fun getBinType(c: Context?): Int {
            // A value of -1 means no mask has been saved yet. In that case 0b11111111 is stored,
            // which turns on every NOTIF flag, all eight low bits. A null context returns -1.
            if (c != null) {
                var bin = c.getSharedPreferences(PREFS_PARAMS_OLD_APP, Context.MODE_PRIVATE).getInt(PREFS_PARAMS_KEY_OLD_APP, -1)
                if (bin == -1) {
                    c.getSharedPreferences(PREFS_PARAMS_OLD_APP, Context.MODE_PRIVATE).edit().putInt(PREFS_PARAMS_KEY_OLD_APP, 0b11111111).apply()
                    bin = 0b11111111
                } else if (c.getSharedPreferences(PREFS_PARAMS_OLD_APP, Context.MODE_PRIVATE).getBoolean(PREFS_INIT_NEWS_NOTIF, true)) {
                    bin += NOTIF_NEWS_FLAG
                    c.getSharedPreferences(PREFS_PARAMS_OLD_APP, Context.MODE_PRIVATE).edit().putInt(PREFS_PARAMS_KEY_OLD_APP, bin).apply()
                }
                // The flag is cleared on every non-null call, so the news step runs at most once,
                // unless the preferences are wiped.
                c.getSharedPreferences(PREFS_PARAMS_OLD_APP, Context.MODE_PRIVATE).edit().putBoolean(PREFS_INIT_NEWS_NOTIF, false).apply()
                return bin
            }
            return -1
        }


        @JvmStatic
        fun isBinType(c: Context?, bits: Int): Boolean {
            // Returns true when any of the given bits is set. With a null context, getBinType
            // returns -1 (all bits set), so any nonzero bits give true.
            return getBinType(c) and bits != 0
        }


        @JvmStatic
        fun toggleBinType(c: Context, bits: Int, listener: BinTypeListener?) {
            if (NetworkErrorManager.isNetworkAvailable(c)) {
                val value: Int = getBinType(c)
                // If the bits are on, xor clears them; if not, or sets them. With mask 0xFF and
                // NOTIF_GOAL_FLAG (0x02), the sent value is 0xFD; with mask 0xFD it goes back to
                // 0xFF. The stored mask is not written here.
                val isActivate = isBinType(c, bits)
                setBinType(c,
                        if (isActivate) value xor bits else value or bits
                        , listener, isActivate
                )
            } else {
                listener?.error(c.getString(R.string.NETWORK_ERROR_DEVICE))
            }
        }

        /**
         * bits is the whole new mask, and isActivate is the state before the toggle. Both go to
         * the callback.
         */
        private fun setBinType(c: Context, bits: Int, listener: BinTypeListener?, isActivate: Boolean) {
            val params = HashMap<String, String>()
            params.putAll(getGenericsParams(c, ACTION_UPDATE_URL_DATA))
            params.putAll(getTokenParams(c))
            params["idSport"] = ServiceConfig.sportId.toString()
            // Put after getTokenParams so the new mask replaces the stored mask that
            // getTokenParams added.
            params["bt"] = bits.toString()
            FavorisLoader.sendData(params, SetBinTypeCallback(c, bits, listener, isActivate))
        }

        @JvmStatic
        fun toggleSingleBinType(c: Context, bits: Int, listener: BinTypeListener?, idMatchGroup: Int, id: Int) {
            if (NetworkErrorManager.isNetworkAvailable(c)) {
                setSingleBindType(c, bits, listener, id, idMatchGroup)
            } else {
                listener?.error(c.getString(R.string.NETWORK_ERROR_DEVICE))
            }
        }

        /**
         * Sends a mask for one item rather than the whole device. "bt" replaces the value from
         * getTokenParams, and the local binValue is left untouched.
         */
        private fun setSingleBindType(c: Context, bits: Int, listener: BinTypeListener?, id: Int, idMatchGroup: Int) {
            val params = HashMap<String, String>()
            params.putAll(getGenericsParams(c, ACTION_UPDATE_URL_DATA))
            params.putAll(getTokenParams(c))
            params["bt"] = bits.toString()
            params["idSport"] = ServiceConfig.sportId.toString()
            var prefKey: String? = null
            // Any idMatchGroup other than these three leaves prefKey null and adds no id key, but
            // the request is still sent.
            when (idMatchGroup) {
                // event
                702 -> {
                    prefKey = PREFS_SINGLE_FAV_EVENT
                    params["mid"] = id.toString()
                }
                // competition
                703 -> {
                    prefKey = PREFS_SINGLE_FAV_COMPETITION
                    params["cid"] = id.toString()
                }
                // team
                704 -> {
                    prefKey = PREFS_SINGLE_FAV_TEAM
                    params["eid"] = id.toString()
                }
            }

            FavorisLoader.sendData(params, SetSingleBindTypeCallback(c, prefKey, id, bits, listener))

        }

        // END NOTIFICATION

        // FAVORIS

        @SuppressLint("ApplySharedPref")
        fun updateLocalData(c: Context?, idSport: Int, data: FavLoader.FavContainer) {
            // clear
            clear(c)
            // insert
            if (data.teamList != null) {
                // clear has already emptied all three favorite files for every sport. Only entries
                // for the given idSport are written back, and null entries are skipped.
                for (fav in data.teamList!!) {
                    val t = fav?.team
                    if (t != null) {
                        addLocalTeam(c!!, idSport, t.id)
                    }
                }
            }
            if (data.eventList != null) {
                for (fav in data.eventList!!) {
                    val event = fav?.event
                    if (event != null) {
                        addLocalEvent(c!!, idSport, event.id!!)
                    }
                }
            }
            if (data.competitionList != null) {
                for (fav in data.competitionList!!) {
                    // For competitions the stored id is callID, not a field of a nested object.
                    val id = fav?.callID
                    if (id != null) {
                        addLocalCompetition(c!!, idSport, id)
                    }
                }
            }
        }

        // event
        private fun addEvent(c: Context, idSport: Int, eventID: Int, listener: FavoriteListener?) {
            // Tracking runs before the token check, so it fires even when no request is sent. The
            // local favorite is not written here; AddEventCallback receives idSport and eventID.
            TrackerManager.track(c, "favorite-match", idSport)


            // This checks the stored token directly. With none, no request is sent, and the
            // listener gets an error before registration restarts.
            if (c.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null) != null) {

                // getGenericsParams reads the stored token again through getToken, the same value
                // checked just above.
                val params: MutableMap<String, String> = Favoris.getGenericsParams(c, ACTION_ADD_EVENT)
                params.putAll(Favoris.getTokenParams(c))
                params["mid"] = eventID.toString()
                params["idSport"] = idSport.toString()
                FavorisLoader.sendData(params, AddEventCallback(c, listener, idSport, eventID))

            } else {
                // no token yet, restart the registration
                Log.e(TAG, "token is null")
                if (listener != null) {
                    Log.e(TAG, "An error has occurs when trying to add event on the server")
                    listener.error(c.getString(R.string.NETWORK_ERROR_SERVER))
                }
                // "unknown" never equals TOKEN_IS_NOT_IN_BD, so the stored token is kept and only
                // the service is restarted.
                registrationIntentService(c, "unknown")
            }
        }

        @JvmStatic
        fun addLocalEvent(c: Context, idSport: Int, eventID: Int) {
            // Only writes true. Nothing here removes a single entry; only clear empties the file.
            c.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("$idSport-$eventID", true)
                    .apply()
        }

        @JvmStatic
        fun isEventFavoris(c: Context?, idSport: Int, eventID: Int): Boolean {
            if (c != null) {
                // A missing key reads as false. A null context also gives false.
                return c.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE).getBoolean("$idSport-$eventID", false)
            }
            return false
        }

        @JvmStatic
        fun toggleEvent(c: Context, idSport: Int, eventID: Int, listener: FavoriteListener?) {
            if (NetworkErrorManager.isNetworkAvailable(c)) {
                // The local copy decides between remove and add. If the server's state differs,
                // the toggle still follows the local copy.
                if (isEventFavoris(c, idSport, eventID)) {
                    removeEvent(c, idSport, eventID, listener)
                } else {
                    addEvent(c, idSport, eventID, listener)
                }
            } else {
                listener?.error(c.getString(R.string.NETWORK_ERROR_DEVICE))
            }
        }

        private fun removeEvent(c: Context, idSport: Int, eventID: Int, listener: FavoriteListener?) {
            // Unlike addEvent, there is no token check. Without a stored token, "tid" is left out
            // and the request is still sent.
            TrackerManager.track(c, "favorite-match-no", idSport)
            val params = Favoris.getGenericsParams(c, ACTION_REMOVE_EVENT)
            params.putAll(Favoris.getTokenParams(c))
            params["mid"] = eventID.toString()
            params["idSport"] = idSport.toString()
            FavorisLoader.sendData(params, RemoveEventCallback(c, listener, idSport, eventID))
        }

        @JvmStatic
        fun removeEvents(c: Context, eventIDList: List<Int>?, listener: FavoriteListener?, idSport: Int) {
            // A null or empty list sends nothing and never calls the listener.
            if (eventIDList != null && !eventIDList.isEmpty()) {
                val params = getGenericsParams(c, ACTION_REMOVE_EVENT)
                params.putAll(getTokenParams(c))
                // All ids go out in one request, joined by "|"; for example, [12, 34] gives mid
                // "12|34".
                val eventIDListStr = Joiner.on("|").join(eventIDList)
                params["mid"] = eventIDListStr
                params["idSport"] = idSport.toString()
                FavorisLoader.sendData(params, RemoveEventsCallback(c, listener, eventIDList, idSport))
            }
        }

        // team

        @JvmStatic
        fun isTeamFavoris(c: Context?, idSport: Int, teamID: Int): Boolean {
            if (c != null) {
                // Uses the same "idSport-id" key format as addLocalTeam.
                val prefs = c.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE)
                if (prefs != null) {
                    return prefs.getBoolean("$idSport-$teamID", false)
                }
            }
            return false
        }

        private fun addTeam(c: Context, idSport: Int, teamID: Int, listener: FavoriteListener?) {
            // Follows addEvent: tracking happens first, and the stored token gates the request.
            TrackerManager.track(c, "favorite-team", idSport)
            if (c.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null) != null) {
                val params = Favoris.getGenericsParams(c, ACTION_ADD_TEAM)
                params.putAll(Favoris.getTokenParams(c))
                params["eid"] = teamID.toString()
                params["idSport"] = idSport.toString()
                FavorisLoader.sendData(params, AddTeamCallback(c, listener, idSport, teamID))
            } else {
                // As in addEvent and addCompetition, a missing token reports an error to the
                // listener here.
                listener?.error(c.getString(R.string.NETWORK_ERROR_SERVER))
                registrationIntentService(c, "unknown")
            }
        }

        @JvmStatic
        fun addLocalTeam(c: Context, idSport: Int, teamID: Int) {
            // Only writes true; clear is the only thing here that drops entries.
            c.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("$idSport-$teamID", true)
                    .apply()
        }

        private fun removeTeam(c: Context, idSport: Int, teamID: Int, listener: FavoriteListener?) {
            // No token check here; without a token, "tid" is simply left out.
            TrackerManager.track(c, "favorite-team-no", idSport)
            val params = Favoris.getGenericsParams(c, ACTION_REMOVE_TEAM)
            params.putAll(Favoris.getTokenParams(c))
            params["eid"] = teamID.toString()
            params["idSport"] = idSport.toString()
            FavorisLoader.sendData(params, RemoveTeamCallback(c, listener, idSport, teamID))
        }

        @JvmStatic
        fun removeTeams(c: Context, teamIDList: List<Int>?, listener: FavoriteListener?, idSport: Int) {
            if (teamIDList != null && !teamIDList.isEmpty()) {
                val params = getGenericsParams(c, ACTION_REMOVE_TEAM)
                params.putAll(getTokenParams(c))
                // The ids are joined with "|" into one eid value. A null or empty list sends
                // nothing.
                val teamIDListStr = Joiner.on("|").join(teamIDList)
                params["eid"] = teamIDListStr
                params["idSport"] = idSport.toString()
                FavorisLoader.sendData(params, RemoveTeamsCallback(c, listener, teamIDList, idSport))
            }
        }

        @JvmStatic
        fun toggleTeam(c: Context?, idSport: Int, teamID: Int, listener: FavoriteListener?) {
            // Accepts a nullable context. Null does nothing at all, not even a listener call.
            if (c != null) {
                if (NetworkErrorManager.isNetworkAvailable(c)) {
                    if (isTeamFavoris(c, idSport, teamID)) {
                        removeTeam(c, idSport, teamID, listener)
                    } else {
                        addTeam(c, idSport, teamID, listener)
                    }
                } else {
                    listener?.error(c.getString(R.string.NETWORK_ERROR_DEVICE))
                }
            }
        }

        // competition

        @JvmStatic
        fun isCompetitionFavoris(c: Context?, idSport: Int, competitionID: Int): Boolean {
            if (c != null) {
                // Same key format as addLocalCompetition; a missing key gives false.
                val prefs = c.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE)
                if (prefs != null) {
                    return prefs.getBoolean("$idSport-$competitionID", false)
                }
            }
            return false
        }

        private fun addCompetition(c: Context, idSport: Int, competitionID: Int, listener: FavoriteListener?) {
            // Tracking runs before the token check. AddCompetitionCallback receives the sport and
            // competition id.
            TrackerManager.track(c, "favorite-competition", idSport)
            if (c.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null) != null) {
                val params = Favoris.getGenericsParams(c, ACTION_ADD_COMPETITION)
                params.putAll(Favoris.getTokenParams(c))
                params["cid"] = competitionID.toString()
                params["idSport"] = idSport.toString()
                FavorisLoader.sendData(params, AddCompetitionCallback(c, listener, idSport, competitionID))
            } else {
                // With no token the listener receives an error.
                listener?.error(c.getString(R.string.NETWORK_ERROR_SERVER))
                registrationIntentService(c, "unknown")
            }
        }

        @JvmStatic
        fun addLocalCompetition(c: Context, idSport: Int, competitionID: Int) {
            // Only writes true; clear is the only thing here that drops entries.
            c.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("$idSport-$competitionID", true)
                    .apply()
        }

        private fun removeCompetition(c: Context, idSport: Int, competitionID: Int, listener: FavoriteListener?) {
            // No token check here, so a request without "tid" can be sent.
            TrackerManager.track(c, "favorite-competition-no", idSport)
            val params = Favoris.getGenericsParams(c, ACTION_REMOVE_COMPETITION)
            params.putAll(Favoris.getTokenParams(c))
            params["cid"] = competitionID.toString()
            params["idSport"] = idSport.toString()
            FavorisLoader.sendData(params, RemoveCompetitionCallback(c, listener, idSport, competitionID))
        }

        @JvmStatic
        fun removeCompetitions(c: Context, competitionIDList: List<Int>?, listener: FavoriteListener?, idSport: Int) {
            if (competitionIDList != null && !competitionIDList.isEmpty()) {
                val params = getGenericsParams(c, ACTION_REMOVE_COMPETITION)
                params.putAll(getTokenParams(c))
                // The ids are joined with "|" into one cid value. A null or empty list sends
                // nothing.
                val competitionIDListStr = Joiner.on("|").join(competitionIDList)
                params["cid"] = competitionIDListStr
                params["idSport"] = idSport.toString()
                FavorisLoader.sendData(params, RemoveCompetitionsCallback(c, listener, competitionIDList, idSport))
            }
        }

        @JvmStatic
        fun toggleCompetition(c: Context, idSport: Int, competitionID: Int, listener: FavoriteListener?) {
            if (NetworkErrorManager.isNetworkAvailable(c)) {
                // The local state decides between remove and add.
                if (isCompetitionFavoris(c, idSport, competitionID)) {
                    removeCompetition(c, idSport, competitionID, listener)
                } else {
                    addCompetition(c, idSport, competitionID, listener)
                }
            } else {
                listener?.error(c.getString(R.string.NETWORK_ERROR_DEVICE))
            }
        }

        // silent + vibre

        @JvmStatic
        fun setSilent(c: Context?, time: Long) {
            if (c != null) {
                // Saved under "silent" in the PREFS_TOKEN file. SILENT_ALLWAYS and SILENT_OFF are
                // the named values, but any value is stored as given.
                val prefs = c.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE)
                if (prefs != null) {
                    val editor = prefs.edit()
                    if (editor != null) {
                        editor.putLong(PREFS_SILENT_KEY, time)?.apply()
                    }
                }
            }
        }

        @JvmStatic
        fun getSilent(c: Context?): Long {
            if (c != null) {
                val prefs = c.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE)
                if (prefs != null) {
                    // A default of 0 means "never set" reads the same as SILENT_OFF.
                    return prefs.getLong(PREFS_SILENT_KEY, 0)
                }
            }
            return 0
        }

        @JvmStatic
        fun setVibrate(c: Context?, vibrate: Boolean) {
            if (c != null) {
                // Saved in the same file as the silent setting.
                val prefs = c.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE)
                if (prefs != null) {
                    val editor = prefs.edit()
                    if (editor != null) {
                        editor.putBoolean(PREFS_VIBRATE_KEY, vibrate)?.apply()
                    }
                }
            }
        }

        @JvmStatic
        fun isVibrate(c: Context?): Boolean {
            return if (c != null) {
                // Defaults to true when never set, but returns false when the context is null.
                c.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE).getBoolean(PREFS_VIBRATE_KEY, true)
            } else {
                false
            }
        }

        @JvmStatic
        fun hasFavorisForIdSport(c: Context): Boolean {
            var hasEventFavorisForIdSport = false
            // Each key is split at "-", and the part before the first "-" is parsed as the sport;
            // "1-42" gives 1. A key whose first part isn't an integer throws
            // NumberFormatException.
            var allEntries: Map<String, *> = c.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE).all
            for ((key, _) in allEntries) {
                val sportID = key.split("-").toTypedArray()[0].toInt()
                // The loop keeps scanning after a match, so every key in all three files is
                // parsed.
                if (sportID == ServiceConfig.sportId) {
                    hasEventFavorisForIdSport = true
                }
            }

            var hasTeamFavorisForIdSport = false
            allEntries = c.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE).all
            for ((key, _) in allEntries) {
                val sportID = key.split("-").toTypedArray()[0].toInt()
                if (sportID == ServiceConfig.sportId) {
                    hasTeamFavorisForIdSport = true
                }
            }

            var hasCompetitionFavorisForIdSport = false
            allEntries = c.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE).all
            for ((key, _) in allEntries) {
                val sportID = key.split("-").toTypedArray()[0].toInt()
                if (sportID == ServiceConfig.sportId) {
                    hasCompetitionFavorisForIdSport = true
                }
            }

            // True if any of the three kinds has at least one entry for the configured sport.
            return hasEventFavorisForIdSport || hasTeamFavorisForIdSport || hasCompetitionFavorisForIdSport

        }

        @JvmStatic
        fun clear(c: Context?) {
            // Empties all three favorite files for every sport. The token, mask, silent, vibrate
            // and ringtone settings are left untouched.
            if (c != null) {
                c.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE).edit().clear().apply()
                c.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE).edit().clear().apply()
                c.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE).edit().clear().apply()
            }
        }

        // permet de refresh le token
        internal fun registrationIntentService(c: Context, errCode: String?) {
            // Only "-12" removes the stored token; the add paths in this file pass "unknown",
            // which keeps it.
            if (errCode == TOKEN_IS_NOT_IN_BD) { // token unknown to the server: drop the stored one
                c.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).edit().remove(PREFS_TOKEN_KEY_OLD_APP).apply()
            }
            val intent = Intent(c, MyFirebaseMessagingService::class.java)

            try {
                // A failure to start the service is logged and swallowed, so the caller carries
                // on.
                c.startService(intent)
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
            }

        }

        @JvmStatic
        fun setRingtone(c: Context?, ringtoneEventName: String?, uri: String?) {
            if (c != null) {
                // The URI is stored under the event name as the key. The title is kept in a
                // separate file under the same key.
                val prefs = c.getSharedPreferences(PREFS_RINGTONE, Context.MODE_PRIVATE)
                if (prefs != null) {
                    val editor = prefs.edit()
                    if (editor != null) {
                        editor.putString(ringtoneEventName, uri)?.apply()
                    }
                }
            }
        }

        @JvmStatic
        fun getRingtoneURI(c: Context?, ringtoneEventName: String?): String? {
            return if (c != null) {
                // Returns an empty string when nothing is stored or when the context is null.
                c.getSharedPreferences(PREFS_RINGTONE, Context.MODE_PRIVATE).getString(ringtoneEventName, "")
            } else ""
        }

        @JvmStatic
        fun setRingtoneTitle(c: Context?, ringtoneEventName: String?, tittle: String?) {
            if (c != null) {
                // Stored in the PREFS_RINGTONE_NAME file, keyed the same way as setRingtone.
                val prefs = c.getSharedPreferences(PREFS_RINGTONE_NAME, Context.MODE_PRIVATE)
                if (prefs != null) {
                    val editor = prefs.edit()
                    if (editor != null) {
                        editor.putString(ringtoneEventName, tittle)?.apply()
                    }
                }
            }
        }

        @JvmStatic
        fun getRingtoneTitle(c: Context?, ringtoneEventName: String?): String? {
            return if (c != null) {
                // Returns an empty string when no title is stored or when the context is null.
                c.getSharedPreferences(PREFS_RINGTONE_NAME, Context.MODE_PRIVATE).getString(ringtoneEventName, "")
            } else ""
        }


    }


}
