package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Country;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchCompetitionLoader extends ServiceLoader {

    private static final String OPERATION = "SearchCompetition";

    public interface Listener {
        void onSuccess(int requestCode, List<Country> result);
    }

    public static void getData(final Context context, final int requestCode, String competitionName, final SearchCompetitionLoader.Listener listener) {

        List<String> params = ServiceConfig.getParams();
        params.add("SportID=" + ServiceConfig.sportId);
        // Only spaces are encoded as %20, and other characters go in unchanged. competitionName
        // must not be null, or replaceAll throws.
        params.add("CompetitionName=" + competitionName.replaceAll(" ", "%20"));

        loadUrl(context, ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params),
                new ServiceLoader.Listener() {

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        List<Country> result = new ArrayList<>();
                        try {
                            // Arrays.asList gives a fixed-size list. On a null response or a parse
                            // error, the empty ArrayList is kept.
                            result = Arrays.asList(gson.fromJson(response, Country[].class));
                        } catch (Exception e) {
                            // The raw response is logged with the crash report.
                            FirebaseCrashlytics.getInstance().log("WS " + OPERATION + " : " + response);
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e("ZALVOTIX", "", e);
                        }
                        // This is called even after a parse failure, and then receives an empty
                        // list.
                        listener.onSuccess(requestCode, result);
                    }

                    // On a load error the listener is never called.
                    @Override
                    public void onError(Exception e) {}
                });
    }

}
