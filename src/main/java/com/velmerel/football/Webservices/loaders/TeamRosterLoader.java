package com.velmerel.football.Webservices.loaders;

import android.content.Context;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.gson.Gson;

import java.util.List;

/**
 * Player list for a team.
 */

public class TeamRosterLoader extends ServiceLoader
{
    /**
     * Returns a single Team that holds the roster.
     */
    private static final String OPERATION = "TeamPlayers";

    public static void getData(Context context, final int id, int teamId, int sportId, final Listener listener)
    {
        List<String> params = ServiceConfig.getParams();
        params.add("SportID=" + sportId);
        params.add("TeamID=" + teamId);

        String url = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);

        loadUrl(context, url, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                // Not inside a try, so a malformed body throws before the listener is called. For
                // a null body Gson returns null, and the listener receives a null team.
                Team team = gson.fromJson(response, Team.class);

                listener.onSuccess(id, team);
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
