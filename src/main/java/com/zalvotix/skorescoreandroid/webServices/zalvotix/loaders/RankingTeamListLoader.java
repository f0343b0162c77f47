/*
 * Fetches the team ranking for a competition, optionally narrowed to a group, and hands the parsed
 * list to the caller's listener along with the caller's request code. Both getData overloads build
 * a Retrofit call from the shared parameter map and the current sport id, then go through one
 * private loadUrl that adapts the base ServiceLoader callback. Parse failures are logged and
 * reported, and the listener still receives a list.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class RankingTeamListLoader extends ServiceLoader {

    private static final String OPERATION = "TeamsRanking";

    public interface Listener {
        void onSuccess(int requestCode, List<CompetitionDetail> result);
    }

    /**
     * This overload sends no LeagueID, unlike the overload that takes a group.
     */
    public static void getData(final int requestCode, int CompetitionDetailsID, final RankingTeamListLoader.Listener listener) {

        loadUrl(requestCode, service().getTeamsRanking(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), String.valueOf(CompetitionDetailsID), null), listener);
    }


    /**
     * Unlike the overload above, the group is always passed as a string, so a group id of 0 goes
     * out as "0" rather than null.
     */
    public static void getData(final int requestCode, int CompetitionDetailsID, int groupId, final RankingTeamListLoader.Listener listener) {

        loadUrl(requestCode, service().getTeamsRanking(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId), String.valueOf(CompetitionDetailsID), String.valueOf(groupId)), listener);
    }

    private static void loadUrl(final int requestCode, Call<ResponseBody> call, final RankingTeamListLoader.Listener listener) {

        loadUrl(call, new ServiceLoader.Listener() {

            @Override
            public void onSuccess(String response) {

                Gson gson = new Gson();
                // Starts as an empty list, so on any parse exception the listener gets an empty
                // list rather than null.
                List<CompetitionDetail> result = new ArrayList<>();
                try {
                    // Arrays.asList gives a fixed-size view of the parsed array, so callers cannot
                    // add to or remove from the result.
                    result = Arrays.asList(gson.fromJson(response, CompetitionDetail[].class));

                } catch (Exception e) {
                    // The raw response is logged before the exception is recorded, so the report
                    // carries the payload that failed to parse.
                    FirebaseCrashlytics.getInstance().log("WS " + OPERATION + " : " + response);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }

                listener.onSuccess(requestCode, result);
            }

            // Request errors are dropped here, so the caller's listener is not called when the
            // request fails.
            @Override
            public void onError(Exception e) {}
        });
    }

}
