/*
 * Fetches the UEFA ranking list for the current sport, optionally for a user token, and delivers
 * it to the listener with the caller's request code. The response is read as a JSON array, and
 * each object entry is converted to a TeamUefa separately.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamUefa;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class RankingUefaListLoader extends ServiceLoader {

    private static final String OPERATION = "RankingUefa";

    public interface Listener {
        void onSuccess(int requestCode, List<TeamUefa> result);
    }

    public static void getData(int requestCode, String userToken, final RankingUefaListLoader.Listener listener) {

        // A null or empty token is sent as null.
        Call<ResponseBody> call = service().getRankingUefa(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId),
                Strings.isNullOrEmpty(userToken) ? null : userToken);

        loadUrl(call,
                new ServiceLoader.Listener() {

            @Override
            public void onSuccess(String response) {
                // Stays the immutable empty list when the array is empty or the body is not valid
                // JSON.
                List<TeamUefa> result = Collections.emptyList();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    if (jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        result = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); ++i) {
                            // optJSONObject yields null for entries that are not objects, so those
                            // entries are skipped rather than failing the whole list.
                            JSONObject object = jsonArray.optJSONObject(i);
                            if (object != null) {
                                result.add(gson.fromJson(object.toString(), TeamUefa.class));
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("ZALVOTIX", "", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                // If an entry fails partway through the loop, the entries parsed before it are
                // still delivered; for example, a failure at index 3 leaves items 0 to 2.
                listener.onSuccess(requestCode, result);
            }

            // Request errors are dropped, so the listener is not called when the request fails.
            @Override
            public void onError(Exception e) {}
        });
    }

}
