package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Coach;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.gson.Gson;

import java.util.List;

/**
 * Fetches one coach's details. The caller's id is passed back unchanged so the caller can match
 * the reply to its request.
 */
public class CoachLoader extends ServiceLoader {
    private static final String OPERATION = "CoachDetails";

    public interface Listener {
        void onSuccess(int id, Coach coachResponse);
    }

    public static void getData(final Context context, final int id, int coachID, int sportId, final Listener listener) {
        List<String> urlParam = ServiceConfig.getParams();
        urlParam.add("SportID=" + sportId);
        urlParam.add("CoachID=" + coachID);

        String url = ServiceConfig.baseURL + OPERATION + "&" +  StringUtils.join("&", urlParam);
        Log.i("CoachLoaderUrl", "getUrl: " + url);

        loadUrl(context, url, new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                // Gson exceptions are not caught here. A malformed body throws out of this
                // callback, and the listener is then not called.
                Coach coachResponse = new Gson().fromJson(response, Coach.class);
                listener.onSuccess(id, coachResponse);
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
}
