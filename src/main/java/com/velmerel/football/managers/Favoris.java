/*
 * Keeps the device's favourite matches, teams and competitions, and its notification bitmask, in
 * step with a remote favourites endpoint, and mirrors each of them in SharedPreferences. Every
 * server call builds a parameter map from getGenericsParams and getTokenParams, removes null
 * values, joins the map into a GET query on URL and hands a Volley StringRequest to the
 * LiveFootball request queue, so results arrive later through listener callbacks. The add and
 * remove methods change the local favourite keys only when the server answers with an empty body.
 * A reply equal to TOKEN_IS_NOT_IN_BD or TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE goes to
 * registrationIntentService. The push token stored under PREFS_TOKEN_KEY_OLD_APP is the shared
 * state most calls rely on, and the add methods refuse to send anything without it.
 */
package com.velmerel.football.Managers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.velmerel.football.Bus.TokenUpdatedEvent;
import com.velmerel.football.LiveFootball;
import com.velmerel.football.R;
import com.velmerel.football.Services.MyFirebaseMessagingService;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.common.base.Joiner;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * All members are static. Favourites live in three preference files (PREFS_EVENT, PREFS_TEAM,
 * PREFS_COMPETITION), each keyed "first-second" with the value true; for example, 3 and 1205 give
 * the key "3-1205".
 */
public class Favoris {

    /**
     * SILENT_OFF equals the value getSilent returns when nothing is stored.
     */
    public static final long SILENT_OFF = 0;
    public static final long SILENT_ALLWAYS = -1;
    public static final String GOAL = "goal";
    public static final String HT = "half_time";
    public static final String SCORE = "score";
    public static final String KICKOFF = "kickoff";
    public static final String RED_CARD = "red_card";
    public static final String VIDEO = "video";
    public static final String NEWS = "news";
    public static final String PREFS_SINGLE_FAV_EVENT = "pref_single_f_e";
    public static final String PREFS_SINGLE_FAV_COMPETITION = "pref_single_f_c";
    public static final String PREFS_SINGLE_FAV_TEAM = "pref_single_f_t";
    private static final String TAG = "TAG";
    /**
     * Base of every request; the parameters are appended after '?' as key=value pairs joined by
     * '&'.
     */
    private static final String URL = "http://api.scores-backend.example/favoris/favoris.php";
    /**
     * Key of the notification bitmask inside the PREFS_PARAMS_OLD_APP file; getBinType treats -1
     * there as nothing stored yet.
     */
    private static final String PREFS_PARAMS_KEY_OLD_APP = "binValue";
    public static final String PREFS_PARAMS_OLD_APP = "parameters_sosscores_sports";
    /**
     * Boolean in the PREFS_TOKEN_OLD_APP file. It is true when absent, and getToken sets it to
     * false once its update request gets a response.
     */
    private static final String PREFS_TOKEN_FIRST_CONNECT_OLD_APP = "FIRST_CONNECT";
    private static final String ACTION_STORE_TOKEN = "st";
    private static final String ACTION_REMOVE_ALL = "uas";
    private static final String ACTION_ADD_COMPETITION = "sc";
    private static final String ACTION_REMOVE_COMPETITION = "uc";
    private static final String ACTION_ADD_TEAM = "se";
    private static final String ACTION_REMOVE_TEAM = "ue";
    private static final String ACTION_ADD_EVENT = "sm2";
    private static final String ACTION_REMOVE_EVENT = "um2";
    private static final String PREFS_TOKEN = "token";
    private static final String PREFS_RINGTONE = "ringtone";
    private static final String PREFS_RINGTONE_NAME = "ringtone_name";
    private static final String PREFS_SILENT_KEY = "silent";
    private static final String PREFS_VIBRATE_KEY = "fav_vibrate";
    private static final String PREFS_EVENT = "fav_event";
    private static final String PREFS_TEAM = "fav_team";
    private static final String PREFS_COMPETITION = "fav_competition";
    /**
     * The notification flags are distinct powers of two, so they can be OR-ed into the single
     * bitmask that getBinType returns and isBinType tests.
     */
    public static final int NOTIF_RESULT_FLAG = 1;
    public static final int NOTIF_GOAL_FLAG = 2;
    public static final int NOTIF_START_FLAG = 4;
    public static final int NOTIF_RED_CARD_FLAG = 8;
    public static final int NOTIF_HALF_TIME_FLAG = 32;
    public static final int NOTIF_VIDEO_FLAG = 64;
    public static final int NOTIF_NEWS_FLAG = 128;
    /**
     * The push token is stored in this file under PREFS_TOKEN_KEY_OLD_APP. The add methods read it
     * directly, while getToken may also send a request when it reads it.
     */
    public static final String PREFS_TOKEN_OLD_APP = "com.velmerel.football_preferences";
    public static final String PREFS_TOKEN_KEY_OLD_APP = "REGISTRATION";
    /**
     * Process-wide guard for setTokenForTheFirstTime. It is set before the request is built and
     * cleared only by that request's error callback.
     */
    private static boolean isSendToken;
    private static final String ACTION_UPDATE_URL_DATA = "lt";
    /**
     * Sent as the idApp parameter on every request built here.
     */
    private static final int idApp = 10;
    /**
     * Server replies are compared with these after trim(). TOKEN_IS_NOT_IN_BD also makes
     * registrationIntentService delete the stored token, while TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE
     * only starts the messaging service.
     */
    private static final String TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE = "-13";
    private static final String TOKEN_IS_NOT_IN_BD = "-12";
    /**
     * One-shot flag read by getBinType. It is true when absent, and every getBinType call with a
     * non-null context writes it as false.
     */
    private static final String PREFS_INIT_NEWS_NOTIF = "initNewsNotif";

    /**
     * Holds no state and only logs through Tracker, because every other member is static.
     */
    public Favoris() {
        Tracker.log("Favoris");
    }

    ///////////// Generate Url ///////////////

    private static Map<String, String> getGenericsParams(Context context, String action) {
        // Reading the token through getToken can also enqueue the first-connect update request
        // described there, so this overload is not free of side effects.
        String token = getToken(context);
        return getGenericsParams(action, token);
    }

    /**
     * Builds the fields shared by all requests. The token goes in as "tid" even when it is null;
     * callers strip null values before joining.
     */
    private static Map<String, String> getGenericsParams(String action, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("a", action);
        params.put("idApp", String.valueOf(idApp));
        params.put("tid", token);
        // The sport id is added as "i" for every action except ACTION_STORE_TOKEN,
        // ACTION_UPDATE_URL_DATA and ACTION_REMOVE_ALL, so setBinType and the token calls send no
        // "i". The bulk remove methods replace it with their competition id.
        if (!(action.equals(ACTION_STORE_TOKEN))&&!(action.equals(ACTION_UPDATE_URL_DATA))&&!(action.equals(ACTION_REMOVE_ALL))) {
            params.put("i", String.valueOf(ServiceConfig.sportId));
        }
        params.put("device", "a");
        return params;
    }

    /**
     * Adds the device-context fields. "bt" comes from getBinType, so building these parameters can
     * write the bitmask preferences. setBinType and setSingleBindType put "bt" again afterwards,
     * which overwrites this value with the state they send.
     */
    private static Map<String,String> getTokenParams(Context context){
        Map<String,String> params = new HashMap<>();
        params.put("version", "2.4.8");
        params.put("idSport",""+ServiceConfig.sportId);
        params.put("decalHoraire",""+Parameters.TIME_ZONE);
        params.put("codePays", ServiceConfig.countryCode);
        params.put("bt",getBinType(context)+"");
        return  params;
    }

    ///////////// Token ///////////////

    public static String getToken(Context context) {
        // Returns the stored token, or null when none is stored or context is null. While a token
        // exists and FIRST_CONNECT is still true, each call also enqueues an
        // ACTION_UPDATE_URL_DATA request. Only a response, not an error, clears the flag, so any
        // calls made before that response each send another request.
        if(context != null){
            SharedPreferences settings = context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE);
            String token = settings.getString(PREFS_TOKEN_KEY_OLD_APP, null);
            boolean first_connect = context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getBoolean(PREFS_TOKEN_FIRST_CONNECT_OLD_APP,true);
            if(token != null && first_connect){
                Map<String, String> params = new HashMap<>();
                params.put("a", ACTION_UPDATE_URL_DATA);
                params.put("idApp", String.valueOf(idApp));
                params.put("tid", token);
                params.put("device", "a");
                params.putAll(getTokenParams(context));
                // Removes entries whose value is null, such as a null country code, because the
                // Guava map joiner throws NullPointerException on a null value.
                params.values().removeAll(Collections.singleton(null));
                String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
                Log.d("ZALVOTIX", "url : " + url);
                StringRequest request = new StringRequest(url, response -> {
                    Log.i(TAG, "onResponse: ");
                    // Any response body clears the flag. Only the error callback leaves it set, so
                    // the request is tried again on the next call.
                    context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).edit().putBoolean(PREFS_TOKEN_FIRST_CONNECT_OLD_APP, false).apply();
                }, e -> Log.i(TAG, "onErrorResponse: "));
                LiveFootball.getInstance().addToRequestQueue(request);
            }
            return token;
        }else {
            return null;
        }
    }

    /**
     * Builds the same ACTION_UPDATE_URL_DATA query as getToken but returns the URL instead of
     * sending it, and it removes entries whose value is the empty string rather than null entries.
     */
    static String getUrlForPurchased(Context context){
        SharedPreferences settings = context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE);
        String token = settings.getString(PREFS_TOKEN_KEY_OLD_APP, null);
        Map<String, String> params = new HashMap<>();
        params.put("a", ACTION_UPDATE_URL_DATA);
        params.put("idApp", String.valueOf(idApp));
        params.put("tid", token);
        params.put("device", "a");
        params.putAll(getTokenParams(context));
        List<String> values =  Collections.singletonList("");
        params.values().removeAll(values);
        return URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
    }

    /**
     * Reports a new token to the server together with old_token. When no old token is stored,
     * nothing is sent and the listener is never called; setTokenForTheFirstTime handles that case.
     * The TokenUpdatedEvent is posted right after the request is enqueued, before any reply.
     */
    public static void setToken(final Context context, final String token, final TokenListener listener) {
        Map<String, String> params = new HashMap<>();
        String old_token = context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null);
        if (!TextUtils.isEmpty(old_token)) {
            params.putAll(getGenericsParams(ACTION_UPDATE_URL_DATA, token));
            params.put("old_token", old_token);
            params.putAll(getTokenParams(context));
            params.values().removeAll(Collections.singleton(null));
            String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
            Log.d("ZALVOTIX", "url : " + url);
            StringRequest request = new StringRequest(url, response -> {
                // The new token is saved on any response body, before the reply is examined. As a
                // result, a TOKEN_IS_NOT_IN_BD reply makes registrationIntentService remove the
                // token that was just saved.
                context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).edit().putString(PREFS_TOKEN_KEY_OLD_APP, token).apply();
                if(listener != null) {
                    listener.successResponse(response);
                }
                // The listener has already received the raw reply by this point. Either token code
                // then goes to registrationIntentService.
                if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                    registrationIntentService(context,response);
                }
            }, e -> {
                Log.e("TAG", "An error has occurs when the token has been sent to the server", e);
                if(listener != null) {
                    listener.errorResponse();
                }
            });
            LiveFootball.getInstance().addToRequestQueue(request);
            EventBus.getDefault().post(new TokenUpdatedEvent(token));
        }
    }

    /**
     * Sends the token at most once per process unless an error occurs. isSendToken stays true
     * after any response, so later calls return at once without sending or posting anything.
     */
    public static void setTokenForTheFirstTime(final Context context, final String token) {
        if(!isSendToken){

            isSendToken = true;

            Map<String, String> params = new HashMap<>();
            String old_token = context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null);


            // With a stored old token the request is an update that carries old_token; otherwise
            // it uses ACTION_STORE_TOKEN. The two conditions are exclusive, and neither action
            // adds "i".
            if (!TextUtils.isEmpty(old_token)) {
                params.putAll(getGenericsParams(ACTION_UPDATE_URL_DATA, token));
                params.put("old_token", old_token);
            }

            if (TextUtils.isEmpty(old_token)) {
                params.putAll(getGenericsParams(ACTION_STORE_TOKEN, token));
            }

            params.putAll(getTokenParams(context));
            params.values().removeAll(Collections.singleton(null));
            String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
            Log.d("ZALVOTIX", "url : " + url);
            StringRequest request = new StringRequest(url, response -> {
                // Only an empty reply saves the token locally. Any other reply leaves both the
                // preference and isSendToken unchanged.
                if(response.trim().isEmpty()){
                    context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).edit().putString(PREFS_TOKEN_KEY_OLD_APP, token).apply();
                }
                Log.i(TAG, "onResponse: token is saved!");
            }, e -> {
                Log.i(TAG, "onErrorResponse: " + e.getMessage());
                // Clearing the guard lets a later call send the token again.
                isSendToken = false;
            });
            LiveFootball.getInstance().addToRequestQueue(request);
            // Posted right after enqueuing, whatever the server later replies.
            EventBus.getDefault().post(new TokenUpdatedEvent(token));
        }
    }

    ///////////// General params ///////////////

    public static int getBinType(Context context) {
        // Returns the notification bitmask, or -1 when context is null; in that case isBinType
        // reports every flag as set, because -1 has all bits on. A missing value becomes 255,
        // which sets every flag bit from 1 to 128. For an existing value, 128 is added on the
        // first call while PREFS_INIT_NEWS_NOTIF is still true; for example, 127 becomes 255.
        int state_notif = -1;
        if(context != null){
            state_notif = context.getSharedPreferences(PREFS_PARAMS_OLD_APP,Context.MODE_PRIVATE).getInt(PREFS_PARAMS_KEY_OLD_APP,-1);
            if(state_notif == -1) {
                state_notif = 255;
                context.getSharedPreferences(PREFS_PARAMS_OLD_APP,Context.MODE_PRIVATE).edit().putInt(PREFS_PARAMS_KEY_OLD_APP,state_notif).apply();
            }else {
                boolean initNewsNotif = context.getSharedPreferences(PREFS_PARAMS_OLD_APP, Context.MODE_PRIVATE).getBoolean(PREFS_INIT_NEWS_NOTIF, true);
                if(initNewsNotif){
                    state_notif += 128;
                    context.getSharedPreferences(PREFS_PARAMS_OLD_APP,Context.MODE_PRIVATE).edit().putInt(PREFS_PARAMS_KEY_OLD_APP,state_notif).apply();
                }
            }
            // This runs after both branches, so the 128 addition happens at most once, and later
            // calls return the stored value as it is.
            context.getSharedPreferences(PREFS_PARAMS_OLD_APP,Context.MODE_PRIVATE).edit().putBoolean(PREFS_INIT_NEWS_NOTIF,false).apply();
        }
        return state_notif;
    }

    /**
     * True when any bit of type is set in the current mask. With a single flag such as
     * NOTIF_GOAL_FLAG, this tests just that flag.
     */
    public static boolean isBinType(Context context, int type) {
        return (getBinType(context) & type) != 0;
    }

    /**
     * Computes the mask with type flipped and sends it, but stores nothing until the server
     * replies. Example with mask 255 and NOTIF_GOAL_FLAG (2): the flag is on, so XOR gives 253 and
     * toggle is true. Starting from 253, OR gives 255 and toggle is false. Without a network
     * connection, the listener gets NETWORK_ERROR_DEVICE and nothing is sent.
     */
    public static void toggleBinType(Context context, int type, BinTypeListener listener) {
        if (NetworkErrorManager.isNetworkAvailable(context)) {
            int state = getBinType(context);
            boolean toggle = isBinType(context, type);
            if (toggle) {
                state = state ^ type;
            } else {
                state = state | type;
            }
            setBinType(context, state, listener,toggle);
        } else {
            if (listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_DEVICE));
            }
        }
    }

    /**
     * Sends state as "bt" and saves it locally on any response body. The listener receives
     * update(toggle), where toggle is true when the flag was on before the change.
     */
    private static void setBinType(Context context, int state, BinTypeListener listener,boolean toggle) {
        Map<String,String> params = new HashMap<>();
        params.putAll(getGenericsParams(context, ACTION_UPDATE_URL_DATA));
        params.putAll(getTokenParams(context));
        // Put after getTokenParams so that the new state replaces the stored mask that
        // getTokenParams added.
        params.put("bt",state+"");
        params.values().removeAll(Collections.singleton(null));
        String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
        Log.d("ZALVOTIX", "url : " + url);
        StringRequest request = new StringRequest(url, response -> {
            context.getSharedPreferences(PREFS_PARAMS_OLD_APP,Context.MODE_PRIVATE).edit().putInt(PREFS_PARAMS_KEY_OLD_APP,state).apply();
            if (listener != null) {
                listener.update(toggle);
            }
        }, e -> {
            Log.e("Token", "An error has occurs when the bintype has been sent to the server", e);
            if (listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
            }
        });
        LiveFootball.getInstance().addToRequestQueue(request);
    }

    /**
     * @param id is the key for that preferences file.
     * @param type is to infer wich prefs we are going to set.
     */
    private static void setSingleBindType(Context context, int state, BinTypeListener listener,final int id,final int type) {
        // Sends a per-item mask and, on any response, stores it under String.valueOf(id) in the
        // preference file chosen by type. A type outside the three cases adds no id parameter and
        // leaves prefsName null.
        Map<String,String> params = new HashMap<>();
        params.putAll(getGenericsParams(context, ACTION_UPDATE_URL_DATA));
        params.putAll(getTokenParams(context));
        params.put("bt",state+"");

        String prefsName = null;
        // 702: match, 703: competition, 704: team
        switch (type){
            case 702 :
                params.put("mid", String.valueOf(id));
                prefsName = PREFS_SINGLE_FAV_EVENT;
                break;
            case 703 :
                params.put("cid", String.valueOf(id));
                prefsName = PREFS_SINGLE_FAV_COMPETITION;
                break;
            case 704 :
                params.put("eid", String.valueOf(id));
                prefsName = PREFS_SINGLE_FAV_TEAM;
                break;
        }

        params.values().removeAll(Collections.singleton(null));
        String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
        // The lambda needs an effectively final copy of prefsName, because the switch assigns the
        // variable.
        String finalPrefsName = prefsName;
        StringRequest request = new StringRequest(url, response -> {
            // The key is the id as text; for example, id 1205 is stored under "1205" with the sent
            // mask as its int value.
            context.getSharedPreferences(finalPrefsName,Context.MODE_PRIVATE).edit().putInt(String.valueOf(id),state).apply();
            if (listener != null) {
                listener.update(true);
            }
        }, e -> {
            Log.e("ZALVOTIX", "", e);
            if (listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
            }
        });
        LiveFootball.getInstance().addToRequestQueue(request);
    }

    /**
     * @param type is to infer wich prefs we are going to set.
     * @param id is the key for that preferences file.
     */
    public static void toggleSingleBinType(Context context, int state, BinTypeListener listener,final int type,final int id) {
        // Checks for a network connection, then forwards state unchanged as the new mask, so
        // computing the flipped bits is up to the caller. type and id arrive in the opposite order
        // to setSingleBindType's parameters and are swapped in the call.
        if (NetworkErrorManager.isNetworkAvailable(context)) {
            int flag = state;

            setSingleBindType(context, flag, listener,id,type);
        } else {
            if (listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_DEVICE));
            }
        }
    }

    ///////////// Events ///////////////

    private static void addEvent(final Context context, final int competitionId, final int eventId,final FavoriteListener listener) {
        // Adds a favourite match on the server, then locally. The raw token preference is read
        // instead of calling getToken, so no first-connect request is triggered. With no token,
        // the listener gets an error and registrationIntentService starts the messaging service;
        // "unknown" matches neither server code, so no token is removed.
        TrackerManager.track(context, "favorite-match",competitionId);
        String token = context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null);
        if (token != null) {
            Map<String, String> params;
            params = getGenericsParams(context, ACTION_ADD_EVENT);
            params.putAll(getTokenParams(context));
            params.put("mid", String.valueOf(eventId));
            params.values().removeAll(Collections.singleton(null));
            String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
            Log.d("ZALVOTIX", "url : " + url);
            StringRequest request = new StringRequest(url, response -> {
                // An empty body is the success signal, and only then is the local key written.
                if (response.trim().isEmpty()) {
                    addLocalEvent(context, competitionId, eventId);
                } else {
                    Log.w("TAG", "An error has occurs when trying to add event on the server : " + response);
                    // The toast is skipped for TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE; both token codes
                    // then go to registrationIntentService.
                    if(!response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show();
                    }
                    if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        registrationIntentService(context,response);
                    }
                }
                // add() fires for every reply, including failing ones, so the listener learns the
                // outcome only by reading isEventFavoris again.
                if(listener != null) {
                    listener.add();
                }
            }, e -> {
                Log.e("ZALVOTIX", "", e);
                if(listener != null) {
                    listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
                }
            });
            LiveFootball.getInstance().addToRequestQueue(request);
        } else {
            if(listener != null) {
                Log.e("TAG", "An error has occurs when trying to add event on the server");
                listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
            }
            registrationIntentService(context,"unknown");
        }

    }

    /**
     * Writes the key without sending a request; for example, competition 3 and match 1205 store
     * "3-1205" = true.
     */
    public static void addLocalEvent(Context context, int competitionId, int eventId){
        context.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE).edit().putBoolean(competitionId + "-" + eventId, true).apply();
    }

    /**
     * False for a null context or for a key that was never written.
     */
    public static boolean isEventFavoris(Context context, int competitionId, int eventId) {
        return context != null && context.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE).getBoolean(competitionId + "-" + eventId, false);
    }

    /**
     * Chooses between remove and add from the local key alone, so the local state decides which
     * action is sent to the server.
     */
    public static void toggleEvent(final Context context, final int competitionId, final int eventId,final FavoriteListener listener) {
        if (NetworkErrorManager.isNetworkAvailable(context)) {
            if (isEventFavoris(context, competitionId, eventId)) {
                removeEvent(context, competitionId, eventId,listener);
            } else {
                addEvent(context, competitionId, eventId,listener);
            }
        } else {
            if(listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_DEVICE));
            }
        }
    }

    /**
     * Unlike addEvent, this does not check for a stored token; a null token is dropped from the
     * query by the null filter. The tracking call passes the sport id instead of the competition
     * id.
     */
    private static void removeEvent(final Context context, final int competitionId, final int eventId,final FavoriteListener listener) {
        TrackerManager.track(context, "favorite-match-no", ServiceConfig.sportId);
        Map<String, String> params;
        params = getGenericsParams(context, ACTION_REMOVE_EVENT);
        params.putAll(getTokenParams(context));
        params.put("mid", String.valueOf(eventId));
        params.values().removeAll(Collections.singleton(null));
        String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
        Log.d("ZALVOTIX", "url : " + url);
        StringRequest request = new StringRequest(url, response -> {
            if(response.trim().isEmpty()){
                // The local key is removed only on an empty reply, so a failed removal leaves the
                // match shown as a favourite.
                context.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE).edit().remove(competitionId + "-" + eventId).apply();
            }else {
                Log.w("TAG", "An error has occurs when trying to remove event on the server : " + response);
                if(!response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                    Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show();
                }
                if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                    registrationIntentService(context,response);
                }
            }

            if(listener != null) {
                listener.remove();
            }
        }, e -> {
            Log.e("ZALVOTIX", "", e);
            if(listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
            }
        });
        LiveFootball.getInstance().addToRequestQueue(request);
    }

    /**
     * Removes several matches in one request. The ids are joined with '|', so [12, 34] is sent as
     * mid=12|34, and "i" is replaced by competitionId. A null or empty list sends nothing and
     * calls no listener method.
     */
    public static void removeEvents(Context context, List<Integer> events, FavoriteListener listener,int competitionId) {
        if (events != null && events.size()>0) {
            Map<String, String> params;
            params = getGenericsParams(context, ACTION_REMOVE_EVENT);
            params.putAll(getTokenParams(context));
            params.put("mid", Joiner.on("|").join(events));
            params.remove("i");
            params.put("i",String.valueOf(competitionId));
            params.values().removeAll(Collections.singleton(null));
            String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
            Log.d("ZALVOTIX", "url : " + url);
            StringRequest request = new StringRequest(url, response -> {
                if(response.trim().isEmpty()){
                    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE).edit();
                    // All keys are removed through one editor and applied together, only after an
                    // empty reply.
                    for(int eventId : events){
                        editor.remove(competitionId + "-" + eventId);
                    }
                    editor.apply();
                }else {
                    Log.w("TAG", "An error has occurs when trying to remove event on the server : " + response);
                    if(!response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show();
                    }
                    if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        registrationIntentService(context,response);
                    }
                }

                if(listener != null) {
                    listener.remove();
                }
            }, e -> {
                Log.e("ZALVOTIX", "", e);
                if(listener != null) {
                    listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
                }
            });
            LiveFootball.getInstance().addToRequestQueue(request);
        }
    }


    ///////////// Teams ///////////////

    public static boolean isTeamFavoris(Context context, int competitionId, int teamId) {
        // Reads the "competitionId-teamId" key from the team file; returns false when the key is
        // absent or context is null.
        if(context != null){
            return context.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE).getBoolean(competitionId + "-" + teamId, false);
        }else{
            return false;
        }
    }

    /**
     * Same flow as addEvent, for a team sent as "eid". The local key is written only on an empty
     * reply, add() fires on every reply, and registrationIntentService runs when no token is
     * stored.
     */
    private static void addTeam(final Context context, final int competitionId, final int teamId,final FavoriteListener listener) {
        TrackerManager.track(context,"favorite-team",competitionId);
        String token = context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null);
        if (token != null) {
            Map<String, String> params;
            params = getGenericsParams(context, ACTION_ADD_TEAM);
            params.putAll(getTokenParams(context));
            params.put("eid", String.valueOf(teamId));
            params.values().removeAll(Collections.singleton(null));
            String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
            Log.d("ZALVOTIX", "url : " + url);
            StringRequest request = new StringRequest(url, response -> {
                if(response.trim().isEmpty()){
                    addLocalTeam(context, competitionId, teamId);
                }else {
                    Log.w("TAG", "An error has occurs when trying to add team on the server : " + response);
                    if(!response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show();
                    }
                    if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        registrationIntentService(context,response);
                    }
                }

                if(listener != null) {
                    listener.add();
                }
            }, e -> {
                if(listener != null) {
                    listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
                }
                // The listener is notified before the log call here, the opposite of the other
                // error callbacks; the effect is the same.
                Log.e("TAG", "An error has occurs when trying to add team on the server", e);
            });
            LiveFootball.getInstance().addToRequestQueue(request);
        } else {
            if(listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
            }
            registrationIntentService(context,"unknown");
        }

    }

    /**
     * Writes the team key without contacting the server.
     */
    public static void addLocalTeam(Context context, int competitionId, int teamId){
        context.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE).edit().putBoolean(competitionId + "-" + teamId, true).apply();
    }

    /**
     * Removes the team on the server. The local key is removed only on an empty reply, and
     * remove() fires for every reply.
     */
    private static void removeTeam(final Context context, final int competitionId, final int teamId,final FavoriteListener listener) {
        TrackerManager.track(context,"favorite-team-no",competitionId);
        Map<String, String> params;
        params = getGenericsParams(context, ACTION_REMOVE_TEAM);
        params.putAll(getTokenParams(context));
        params.put("eid", String.valueOf(teamId));
        params.values().removeAll(Collections.singleton(null));
        String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
        Log.d("ZALVOTIX", "url : " + url);
        StringRequest request = new StringRequest(url, response -> {
            if(response.trim().isEmpty()){
                context.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE).edit().remove(competitionId+"-"+teamId).apply();
            }else {
                Log.w("TAG", "An error has occurs when trying to remove team on the server : " + response);
                if(!response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                    Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show();
                }
                if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                    registrationIntentService(context,response);
                }
            }

            if(listener != null) {
                listener.remove();
            }
        }, e -> {
            Log.e("ZALVOTIX", "", e);
            if(listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
            }
        });
        LiveFootball.getInstance().addToRequestQueue(request);
    }

    /**
     * Bulk form of removeTeam: ids are joined with '|' into "eid", "i" is set to competitionId,
     * and the keys are removed together on an empty reply. A null or empty list sends nothing.
     */
    public static void removeTeams(Context context, List<Integer> teams,FavoriteListener listener,int competitionId) {
        if (teams != null && teams.size()>0) {
            Map<String, String> params;
            params = getGenericsParams(context, ACTION_REMOVE_TEAM);
            params.putAll(getTokenParams(context));
            params.put("eid", Joiner.on("|").join(teams));
            params.remove("i");
            params.put("i",String.valueOf(competitionId));
            params.values().removeAll(Collections.singleton(null));
            String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
            Log.d("ZALVOTIX", "url : " + url);
            StringRequest request = new StringRequest(url, response -> {
                if(response.trim().isEmpty()) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE).edit();
                    for (int teamId : teams) {
                        editor.remove(competitionId + "-" + teamId);
                    }
                    editor.apply();
                }else {
                    Log.w("TAG", "An error has occurs when trying to remove team on the server : " + response);
                    if(!response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show();
                    }
                    if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        registrationIntentService(context,response);
                    }
                }

                if(listener != null) {
                    listener.remove();
                }
            }, e -> {
                Log.e("ZALVOTIX", "", e);
                if(listener != null) {
                    listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
                }
            });
            LiveFootball.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Unlike toggleEvent and toggleCompetition, a null context makes this return without calling
     * the listener.
     */
    public static void toggleTeam(Context context, int competitionId, int teamId,FavoriteListener listener) {
        if (context != null) {
            if (NetworkErrorManager.isNetworkAvailable(context)) {
                if (isTeamFavoris(context, competitionId, teamId)) {
                    removeTeam(context, competitionId, teamId,listener);
                } else {
                    addTeam(context, competitionId, teamId,listener);
                }
            } else if (listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_DEVICE));
            }
        }
    }


    ///////////// Competition ///////////////

    public static boolean isCompetitionFavoris(Context context, int competition_id, int event_id) {
        // Reads the "competition_id-event_id" key from the competition file; returns false when
        // the key is absent or context is null.
        if(context != null){
            return context.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE).getBoolean(competition_id + "-" + event_id, false);
        }else {
            return false;
        }

    }

    /**
     * The server receives only eventId, as "cid", while the local key stores both ids. With no
     * token, the listener gets an error and the messaging service is started.
     */
    private static void addCompetition(final Context context, final int competitionId, final int eventId ,final FavoriteListener listener) {

        TrackerManager.track(context,  "favorite-competition",competitionId);

        String token = context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).getString(PREFS_TOKEN_KEY_OLD_APP, null);
        if (token != null) {
            Map<String, String> params;
            params = getGenericsParams(context, ACTION_ADD_COMPETITION);
            params.putAll(getTokenParams(context));
            params.put("cid", String.valueOf(eventId));
            params.values().removeAll(Collections.singleton(null));
            String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
            Log.d("ZALVOTIX", "url : " + url);
            StringRequest request = new StringRequest(url, response -> {
                if(response.trim().isEmpty()){
                    addLocalCompetition(context, competitionId, eventId);
                }else {
                    Log.w("TAG", "An error has occurs when trying to add competition on the server : " + response);
                    // Here every non-empty reply shows the toast, including
                    // TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE, which the other add and remove methods
                    // exclude.
                    Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show();

                    if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        registrationIntentService(context,response);
                    }
                }

                if(listener != null) {
                    listener.add();
                }
            }, e -> {
                Log.e("ZALVOTIX", "", e);
                if(listener != null) {
                    listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
                }
            });
            LiveFootball.getInstance().addToRequestQueue(request);
        } else {
            if(listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
            }
            registrationIntentService(context,"unknown");
        }

    }

    /**
     * Writes the competition key without contacting the server.
     */
    public static void addLocalCompetition(Context context, int competitionId, int eventId){
        context.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE).edit().putBoolean(competitionId + "-" + eventId, true).apply();
    }

    /**
     * Sends eventId as "cid" and removes the combined key only on an empty reply; remove() fires
     * for every reply.
     */
    private static void removeCompetition(final Context context, final int competitionId, final int eventId ,final FavoriteListener listener) {

        TrackerManager.track(context,"favorite-competition-no",competitionId);

        Map<String, String> params;
        params = getGenericsParams(context, ACTION_REMOVE_COMPETITION);
        params.putAll(getTokenParams(context));
        params.put("cid", String.valueOf(eventId));
        params.values().removeAll(Collections.singleton(null));
        String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
        Log.d("ZALVOTIX", "url : " + url);
        StringRequest request = new StringRequest(url, response -> {
            if(response.trim().isEmpty()){
                context.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE).edit().remove(competitionId + "-" + eventId).apply();
            }else{
                Log.w("TAG", "An error has occurs when trying to remove competition on the server : " + response);
                if(!response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                    Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show();
                }
                if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                    registrationIntentService(context,response);
                }
            }

            if(listener != null) {
                listener.remove();
            }
        }, e -> {
            Log.e("ZALVOTIX", "", e);
            if(listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
            }
        });
        LiveFootball.getInstance().addToRequestQueue(request);
    }

    /**
     * Bulk removal: ids are joined with '|' into "cid", "i" is set to compId, and each local key
     * is built as compId-id. For example, compId 3 with [7, 9] removes "3-7" and "3-9".
     */
    public static void removeCompetitions(Context context, List<Integer> competitions,FavoriteListener listener,int compId) {
        if (competitions != null && competitions.size()>0) {
            Map<String, String> params;
            params = getGenericsParams(context, ACTION_REMOVE_COMPETITION);
            params.putAll(getTokenParams(context));
            params.put("cid", Joiner.on("|").join(competitions));
            params.remove("i");
            params.put("i",String.valueOf(compId));
            params.values().removeAll(Collections.singleton(null));
            String url = URL + "?" + Joiner.on("&").withKeyValueSeparator("=").join(params);
            Log.d("ZALVOTIX", "url : " + url);
            StringRequest request = new StringRequest(url, response -> {
                if(response.trim().isEmpty()) {
                    SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE).edit();
                    for (int competitionId : competitions) {
                        editor.remove(compId + "-" + competitionId);
                    }
                    editor.apply();
                }else{
                    Log.w("TAG", "An error has occurs when trying to remove competition on the server : " + response);
                    if(!response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        Toast.makeText(context, context.getString(R.string.NETWORK_ERROR), Toast.LENGTH_LONG).show();
                    }
                    if(response.trim().equals(Favoris.TOKEN_IS_NOT_IN_BD)||response.trim().equals(Favoris.TOKEN_IS_NOT_RECOGNIZE_BY_GOOGLE)){
                        registrationIntentService(context,response);
                    }
                }

                if(listener != null) {
                    listener.remove();
                }
            }, e -> {
                Log.e("ZALVOTIX", "", e);
                if(listener != null) {
                    listener.error(context.getString(R.string.NETWORK_ERROR_SERVER));
                }

            });
            LiveFootball.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * Chooses between remove and add from the local competition key; without a network connection,
     * only the listener error fires.
     */
    public static void toggleCompetition(Context context, int competitionId, int eventId,FavoriteListener listener) {
        if (NetworkErrorManager.isNetworkAvailable(context)) {
            if (isCompetitionFavoris(context, competitionId, eventId)) {
                removeCompetition(context, competitionId, eventId,listener);
            } else {
                addCompetition(context, competitionId, eventId,listener);
            }
        } else {
            if(listener != null) {
                listener.error(context.getString(R.string.NETWORK_ERROR_DEVICE));
            }
        }
    }


    ///////////// Notification settings ///////////////

    public static void setSilent(Context context, long silent) {
        // Stored in the PREFS_TOKEN file, which in this class holds only the silent and vibrate
        // settings; a null context is ignored.
        if(context != null){
            context.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE).edit().putLong(PREFS_SILENT_KEY, silent).apply();
        }
    }

    /**
     * Returns 0 (SILENT_OFF) when nothing is stored or context is null.
     */
    public static long getSilent(Context context) {
        return context != null ? context.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE).getLong(PREFS_SILENT_KEY, 0) : 0;
    }

    public static void setVibrate(Context context, boolean vibrate) {
        if(context != null) {
            context.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE).edit().putBoolean(PREFS_VIBRATE_KEY, vibrate).apply();
        }
    }

    /**
     * Defaults to true when unset, but returns false for a null context.
     */
    public static boolean isVibrate(Context context) {
        return context != null && context.getSharedPreferences(PREFS_TOKEN, Context.MODE_PRIVATE).getBoolean(PREFS_VIBRATE_KEY, true);
    }

    ///////////// Utils ///////////////

    public static boolean hasFavorisForIdSport(Context context) {
        // True when any key in the three favourite files starts with the current sport id. The
        // text before the first '-' is parsed, so "1-1205" counts when ServiceConfig.sportId is 1.
        // Any key whose prefix is not an integer makes Integer.parseInt throw
        // NumberFormatException.
        boolean value = false;

        Map<String, ?> events = context.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE).getAll();
        for (Map.Entry entry : events.entrySet()) {
            if (Integer.parseInt(((String) entry.getKey()).split("-")[0]) == ServiceConfig.sportId) {
                value = true;
            }
        }

        Map<String, ?> teams = context.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE).getAll();
        for (Map.Entry entry : teams.entrySet()) {
            if (Integer.parseInt(((String) entry.getKey()).split("-")[0]) == ServiceConfig.sportId) {
                value = true;
            }
        }

        Map<String, ?> competitions = context.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE).getAll();
        for (Map.Entry entry : competitions.entrySet()) {
            if (Integer.parseInt(((String) entry.getKey()).split("-")[0]) == ServiceConfig.sportId) {
                value = true;
            }
        }
        return value;
    }

    /**
     * Clears only the three favourite files; the token, bitmask, silent, vibrate and ringtone
     * settings remain, and nothing is sent to the server.
     */
    public static void clear(final Context context) {
        if (context != null) {
            context.getSharedPreferences(PREFS_EVENT, Context.MODE_PRIVATE).edit().clear().apply();
            context.getSharedPreferences(PREFS_TEAM, Context.MODE_PRIVATE).edit().clear().apply();
            context.getSharedPreferences(PREFS_COMPETITION, Context.MODE_PRIVATE).edit().clear().apply();

        }
    }

    /**
     * Removes the stored token only for TOKEN_IS_NOT_IN_BD, then starts
     * MyFirebaseMessagingService. startService can throw, for example IllegalStateException when
     * the app may not start services from the background, so such a failure is only logged.
     */
    private static void registrationIntentService(Context context,String response) {
        if(TextUtils.equals(response.trim(),TOKEN_IS_NOT_IN_BD)){
            context.getSharedPreferences(PREFS_TOKEN_OLD_APP, Context.MODE_PRIVATE).edit().remove(PREFS_TOKEN_KEY_OLD_APP).apply();
        }
        Intent intent = new Intent(context, MyFirebaseMessagingService.class);
        try{
            context.startService(intent);
        }catch (Exception e){
            Log.e("ZALVOTIX", "", e);
        }
    }

    ///////////// Ringtone ///////////////

    public static void setRingtone(Context context, String key, String ringtoneUri) {
        // The ringtone URI and title live in two separate files under the same caller key, so both
        // must be written with that key to stay matched.
        if(context != null){
            context.getSharedPreferences(PREFS_RINGTONE, Context.MODE_PRIVATE).edit().putString(key, ringtoneUri).apply();
        }
    }

    /**
     * Returns the empty string when the key is unset or context is null.
     */
    public static String getRingtoneURI(final Context context, final String key) {
        if(context != null) {
            return context.getSharedPreferences(PREFS_RINGTONE, Context.MODE_PRIVATE).getString(key, "");
        }else {
            return "";
        }
    }

    public static void setRingtoneTitle(Context context, String key, String ringtoneTitle) {
        if(context != null){
            context.getSharedPreferences(PREFS_RINGTONE_NAME, Context.MODE_PRIVATE).edit().putString(key, ringtoneTitle).apply();

        }
    }

    /**
     * Returns the empty string when the key is unset or context is null.
     */
    public static String getRingtoneTitle(final Context context, final String key) {
        if(context != null) {
            return context.getSharedPreferences(PREFS_RINGTONE_NAME, Context.MODE_PRIVATE).getString(key, "");
        }else {
            return "";
        }
    }

    ///////////// Listener ///////////////

    public interface TokenListener {
        /**
         * setToken calls successResponse with the raw reply on any response and errorResponse on a
         * transport failure; it never calls this listener when no old token is stored.
         */
        void successResponse(String response);
        void errorResponse();
    }

    /**
     * update receives the toggle value from setBinType, or always true from setSingleBindType;
     * error receives a localized message.
     */
    public interface BinTypeListener {
        void update(boolean toggle);

        void error(String s);
    }

    public interface Delegate {
        void delegate();
    }
    /**
     * add and remove fire on every server reply whatever its content; error fires when there is no
     * network, no stored token, or a transport failure.
     */
    public interface FavoriteListener {
        void remove();

        void add();

        void error(String s);
    }

}
