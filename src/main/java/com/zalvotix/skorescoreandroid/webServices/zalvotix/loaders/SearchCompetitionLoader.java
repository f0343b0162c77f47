/*
 * Searches competitions by name for the current sport and delivers the matching Country entries to
 * the listener with the caller's request code.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class SearchCompetitionLoader extends ServiceLoader {

    private static final String OPERATION = "SearchCompetition";

    public interface Listener {
        void onSuccess(int requestCode, List<Country> result);
    }

    public static void getData(final int requestCode, String competitionName, final SearchCompetitionLoader.Listener listener) {

        // Retrofit encodes the name for the URL.
        Call<ResponseBody> call = service().getSearchCompetition(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), competitionName);

        loadUrl(call,
                new ServiceLoader.Listener() {

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        // Stays an empty list when parsing throws, so the listener never receives
                        // null from this path.
                        List<Country> result = new ArrayList<>();
                        try {
                            // Arrays.asList returns a fixed-size list backed by the parsed array.
                            result = Arrays.asList(gson.fromJson(response, Country[].class));
                        } catch (Exception e) {
                            // The raw response is attached to the report before the exception, to
                            // show what failed to parse.
                            FirebaseCrashlytics.getInstance().log("WS " + OPERATION + " : " + response);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e("ZALVOTIX", "", e);
                        }
                        listener.onSuccess(requestCode, result);
                    }

                    // Request errors are dropped, so the listener is not called when the search
                    // fails.
                    @Override
                    public void onError(Exception e) {}
                });
    }

}
