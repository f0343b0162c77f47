/*
 * Searches teams by name for the current sport and delivers the matches to the listener with the
 * caller's request code. The body is read as a JSON array, and each object entry is converted to a
 * Team separately.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class SearchTeamLoader extends ServiceLoader {

    private static final String OPERATION = "SearchTeam";

    public interface Listener {
        void onSuccess(int requestCode, List<Team> result);
    }

    public static void getData(final int requestCode, String teamName, final SearchTeamLoader.Listener listener) {

        // Retrofit encodes the name for the URL.
        Call<ResponseBody> call = service().getSearchTeam(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), teamName);

        loadUrl(call,
                new ServiceLoader.Listener() {

                    @Override
                    public void onSuccess(String response) {
                        // Stays the immutable empty list for an empty array or for a body that is
                        // not a JSON array.
                        List<Team> list = Collections.emptyList();
                        try {
                            JSONArray jsonArray = new JSONArray(response);

                            if (jsonArray.length() > 0) {
                                Gson gson = new Gson();

                                // Only a non-empty array gets a mutable list to fill.
                                list = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); ++i) {
                                    // optJSONObject yields null for entries that are not objects,
                                    // so those entries are skipped rather than failing the whole
                                    // list.
                                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                                    if (jsonObject != null) {
                                        list.add(gson.fromJson(jsonObject.toString(), Team.class));
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // A body that is not a JSON array ends up here, and the empty list is
                            // still delivered below.
                            Log.e("ZALVOTIX", "", e);
                            FirebaseCrashlytics.getInstance().recordException(e);
                        }

                        // The listener receives an empty list rather than null when nothing is
                        // parsed.
                        listener.onSuccess(requestCode, list);
                    }

                    // Request errors are dropped, so the listener is not called when the search
                    // fails.
                    @Override
                    public void onError(Exception e) {}
                });
    }
}
