/*
 * Loads the news list for one competition in the configured sport and passes it to the listener
 * with the caller's id. The reply is read as a JSON array, and each object in it is mapped to News
 * with Gson. A body that is not an array is logged and reported, and the listener then gets an
 * empty list. onError does nothing.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.common.base.Strings;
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

public class CompetitionNewsLoader extends ServiceLoader {
    private static final String OPERATION = "NewsList";

    public interface Listener {
        void onSuccess(int id, List<News> data);
    }

    public static void getData(final int id, String token, int competitionId, final Listener listener) {
        // An empty token is sent as null, so the token is left out of the query.
        Call<ResponseBody> call = service().getNewsList(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), String.valueOf(competitionId),
                Strings.isNullOrEmpty(token) ? null : token);

        loadUrl(call, new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {

                // An empty list that cannot be changed is the result when the array has no items
                // or the body is not an array. A mutable ArrayList replaces it only when there are
                // items.
                List<News> newsList = Collections.emptyList();
                try {
                    JSONArray result = new JSONArray(response);
                    if (result.length() > 0) {
                        Gson gson = new Gson();
                        newsList = new ArrayList<>();
                        for (int i=0; i<result.length(); i++) {
                            JSONObject jsonObject = result.optJSONObject(i);
                            // Entries that are not objects are skipped, so the list can be shorter
                            // than the array.
                            if (jsonObject != null) {
                                newsList.add(gson.fromJson(jsonObject.toString(), News.class));
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.e("ZALVOTIX", "", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                listener.onSuccess(id, newsList);
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }

}
