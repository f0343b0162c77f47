/*
 * Fetches one coach's details through the Retrofit service and gives the Coach mapped by Gson to
 * the listener with the caller's id. onError does nothing, so a failed load gives no callback.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Coach;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class CoachLoader extends ServiceLoader {
    private static final String OPERATION = "CoachDetails";

    public interface Listener {
        void onSuccess(int id, Coach coachResponse);
    }

    public static void getData(final int id, int coachID, int sportId, final Listener listener) {
        Call<ResponseBody> call = service().getCoachDetails(ServiceConfig.getParamsMap(), String.valueOf(sportId), String.valueOf(coachID));
        // call.request() only builds the request to read its URL for the log. It does not send it.
        Log.i("CoachLoaderUrl", "getUrl: " + call.request().url());

        loadUrl(call, new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                // There is no try here, so a Gson parse error leaves the callback and the listener
                // is not called.
                listener.onSuccess(id, new Gson().fromJson(response, Coach.class));
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
}
