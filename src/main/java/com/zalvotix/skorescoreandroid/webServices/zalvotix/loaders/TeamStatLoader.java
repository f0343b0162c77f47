/*
 * Requests statistics for one team and sport, parses the response body with Gson into a
 * TeamStatistics, and passes it with the caller's id to the caller's listener.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamStatistics;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Loads team statistics. Gson fills team and competitionDetailList.
 */
public class TeamStatLoader extends ServiceLoader
{
    private static final String OPERATION = "TeamStatistics";

    /**
     * The id is not sent with the request. It comes back unchanged in the callback, which lets the
     * caller match each answer to its request.
     */
    public static void getData(final int id, int teamId, int sportId, final Listener listener)
    {
        // The sport and team ids are sent as strings, after the shared parameters from
        // ServiceConfig.
        Call<ResponseBody> call = service().getTeamStatistics(ServiceConfig.getParamsMap(), String.valueOf(sportId), String.valueOf(teamId));
        loadUrl(call, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                // This is left unassigned because the catch returns, so it is always assigned by
                // the time the listener is called.
                TeamStatistics teamStatistics;
                try
                {
                    // Gson maps team and competitionDetailList by field name, because
                    // TeamStatistics has no @SerializedName.
                    teamStatistics = gson.fromJson(response, TeamStatistics.class);
                }
                catch (Exception ex)
                {
                    // On a malformed body the listener is not called.
                    Log.e("ZALVOTIX", "", ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    return;
                }
                // For a null body Gson returns null, so the listener can still receive null here.
                listener.onSuccess(id, teamStatistics);
            }

            @Override
            public void onError(Exception e)
            {

            }
        });
    }

    public interface Listener
    {
        void onSuccess(int id, TeamStatistics response);
    }
}
