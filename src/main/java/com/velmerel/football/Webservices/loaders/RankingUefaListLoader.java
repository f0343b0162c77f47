package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.TeamUefa;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankingUefaListLoader extends ServiceLoader {

    private static final String OPERATION = "RankingUefa";

    public interface Listener {
        void onSuccess(int requestCode, List<TeamUefa> result);
    }

    /**
     * UserToken is added only when it is neither null nor empty.
     */
    public static void getData(final Context context, int requestCode, String userToken, final RankingUefaListLoader.Listener listener) {

        List<String> params = ServiceConfig.getParams();
        params.add("SportID=" + ServiceConfig.sportId);
        if (!Strings.isNullOrEmpty(userToken)) {
            params.add("UserToken=" + userToken);
        }

        loadUrl(context, ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params),
                new ServiceLoader.Listener() {

            @Override
            public void onSuccess(String response) {
                // This is an immutable empty list. It is what the listener gets for an empty array
                // or invalid JSON.
                List<TeamUefa> result = Collections.emptyList();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty JSON array keeps the immutable empty list. A mutable list is
                    // created only when there are entries.
                    if (jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        result = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); ++i) {
                            // optJSONObject returns null for entries that are not objects, and
                            // those entries are skipped. The result can therefore be shorter than
                            // the array.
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

                // This runs on every success path, including after an exception was caught.
                listener.onSuccess(requestCode, result);
            }

            @Override
            public void onError(Exception e) {}
        });
    }

}
