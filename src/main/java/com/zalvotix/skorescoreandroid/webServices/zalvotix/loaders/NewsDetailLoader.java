/*
 * Loads one news article, looked up either by news id or by match id, and reports either the
 * NewsDetail mapped by Gson or onError. Both public entry points build the same getNewsDetail
 * call, each filling one of the two ids and passing null for the other, and both hand the call to
 * load. Unlike the list loaders, a failed request reaches the listener through onError.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;


import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.NewsDetail;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.common.base.Strings;
import com.google.gson.Gson;


import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class NewsDetailLoader extends ServiceLoader {
    private static final String OPERATION = "NewsDetail";

    /**
     * Each request ends in exactly one of these two calls.
     */
    public interface Listener {
        void onSuccess(int id, NewsDetail data);
        void onError();
    }

    public static void getData(final int id, int newsID, String token, int sportId, final Listener listener) {
        // The news id is set and the match id is null. An empty token is sent as null.
        load(id, service().getNewsDetail(ServiceConfig.getParamsMap(), String.valueOf(sportId), String.valueOf(newsID), null,
                Strings.isNullOrEmpty(token) ? null : token), listener);
    }

    /**
     * The tip article of a match, asked by MatchID instead of NewsID.
     */
    public static void getDataWithMatchId(final int id, int matchID, String token, int sportId, final Listener listener) {
        load(id, service().getNewsDetail(ServiceConfig.getParamsMap(), String.valueOf(sportId), null, String.valueOf(matchID),
                Strings.isNullOrEmpty(token) ? null : token), listener);
    }

    /**
     * The response handling shared by both lookups.
     */
    private static void load(final int id, Call<ResponseBody> call, final Listener listener) {
        loadUrl(call, new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                // A body that is not a JSON object, such as an array or plain error text, is
                // dropped and the listener gets onError, as for a failed load.
                if (isJSONObject(response)) {
                    Gson gson = new Gson();
                    listener.onSuccess(id, gson.fromJson(response, NewsDetail.class));
                } else {
                    listener.onError();
                }

            }

            @Override
            public void onError(Exception error) {
                // The exception itself is not passed on, so the listener cannot tell a network
                // failure from a body that was not an object.
                listener.onError();
            }
        });
    }
    /**
     * Parses the body once only to test its shape, and Gson parses it again afterwards. For
     * example, [] gives false, while {} gives true and a NewsDetail with default fields. A null
     * body throws inside the try and also gives false.
     */
    private static boolean isJSONObject(String response){
        try {
            new JSONObject(response);
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }
}
