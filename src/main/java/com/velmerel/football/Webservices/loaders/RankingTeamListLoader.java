package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fetches the "TeamsRanking" operation and turns the JSON array response into a list of
 * competition details for the caller.
 */
public class RankingTeamListLoader extends ServiceLoader {

    private static final String OPERATION = "TeamsRanking";

    public interface Listener {
        void onSuccess(int requestCode, List<CompetitionDetail> result);
    }

    /**
     * This overload sends only CompetitionDetailsID on top of the shared params. It adds no
     * SportID, unlike the overload that takes a group.
     */
    public static void getData(final Context context, final int requestCode, int CompetitionDetailsID, final RankingTeamListLoader.Listener listener) {

        List<String> params = ServiceConfig.getParams();
        params.add("CompetitionDetailsID=" + CompetitionDetailsID);

        // Parameters follow an "&", not a "?", so baseURL plus OPERATION must already form the
        // start of a query string.
        loadUrl(context, requestCode, ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params), listener);
    }


    public static void getData(final Context context, final int requestCode, int CompetitionDetailsID, int groupId, final RankingTeamListLoader.Listener listener) {

        List<String> params = ServiceConfig.getParams();
        params.add("SportID=" + ServiceConfig.sportId);
        params.add("CompetitionDetailsID=" + CompetitionDetailsID);
        // The group id is sent to the service under the name LeagueID.
        params.add("LeagueID=" + groupId);

        loadUrl(context, requestCode, ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params), listener);
    }

    private static void loadUrl(final Context context, final int requestCode, String url, final RankingTeamListLoader.Listener listener) {

        loadUrl(context, url, new ServiceLoader.Listener() {

            @Override
            public void onSuccess(String response) {

                Gson gson = new Gson();
                List<CompetitionDetail> result = new ArrayList<>();
                try {
                    // Arrays.asList returns a fixed-size list, so callers cannot add or remove
                    // entries. A null response makes Gson return null and Arrays.asList throw. The
                    // catch then keeps the empty list.
                    result = Arrays.asList(gson.fromJson(response, CompetitionDetail[].class));

                } catch (Exception e) {
                    // The raw response goes into the crash log so the unparsable body can be
                    // inspected.
                    FirebaseCrashlytics.getInstance().log("WS " + OPERATION + " : " + response);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }

                // The listener is called even after a parse failure, and then receives an empty
                // list.
                listener.onSuccess(requestCode, result);
            }

            // The listener has no error callback, so nothing is delivered when the load fails.
            @Override
            public void onError(Exception e) {}
        });
    }

}
