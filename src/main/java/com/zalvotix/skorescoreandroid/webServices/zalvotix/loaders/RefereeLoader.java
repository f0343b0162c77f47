/*
 * Fetches one referee's details by referee id and sport, and parses the JSON body into a Player
 * with Gson. The player is passed to the listener along with the caller's requestCode. The call
 * goes through ServiceLoader.loadUrl, and its success callback does the parsing. A failed load
 * leaves the listener uncalled.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;


import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class RefereeLoader extends ServiceLoader {

    private static final String OPERATION = "RefereeDetails";


    public interface Listener {
        /**
         * The result is never null here, and requestCode is returned unchanged so that one
         * listener can tell its requests apart.
         */
        void onSuccess(int requestCode, Player result);
    }

    /**
     * The sportId passed in is used here, not ServiceConfig.sportId.
     */
    public static void getData(final int requestCode, int refId, int sportId, final RefereeLoader.Listener listener) {

        Call<ResponseBody> call = service().getRefereeDetails(ServiceConfig.getParamsMap(), String.valueOf(sportId), String.valueOf(refId));

        loadUrl(call, new ServiceLoader.Listener() {

            @Override
            public void onSuccess(String response) {
                Player result = null;
                // A response that gives no player (null, empty or malformed) does not reach the
                // listener.
                if (response != null) {
                    Gson gson = new Gson();
                    try {
                        result = gson.fromJson(response, Player.class);
                    } catch (JsonParseException e) {
                        // Only JsonParseException and its subclasses are caught here, and they
                        // reset the result to no player.
                        result = null;
                    }
                }
                if (result != null) {
                    listener.onSuccess(requestCode, result);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }
}
