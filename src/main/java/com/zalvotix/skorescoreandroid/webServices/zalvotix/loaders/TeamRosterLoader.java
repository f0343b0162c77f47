/*
 * Fetches a team's player list for one sport through a Retrofit call. The JSON body is parsed
 * straight into a Team and handed to the listener with the caller's id.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Player list for a team.
 */

public class TeamRosterLoader extends ServiceLoader
{
    private static final String OPERATION = "TeamPlayers";

    public static void getData(final int id, int teamId, int sportId, final Listener listener)
    {
        Call<ResponseBody> call = service().getTeamPlayers(ServiceConfig.getParamsMap(), String.valueOf(sportId), String.valueOf(teamId));

        loadUrl(call, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                // There is no try/catch here, so malformed JSON throws out of this callback and
                // the listener is not reached. An empty body yields a null Team.
                listener.onSuccess(id, gson.fromJson(response, Team.class));
            }

            @Override
            public void onError(Exception e)
            {

            }
        });
    }

    public interface Listener
    {
        void onSuccess(int id, Team team);
    }
}
