package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.RankingCompetition;
import com.velmerel.football.Webservices.Models.Team;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads team statistics. Gson fills team and competitionDetailList; playerStats is rebuilt from a
 * map keyed by season.
 */
public class TeamStatLoader extends ServiceLoader
{
    private static final String OPERATION = "TeamStatistics";
    private static final String RANKING_FOR_SEASON_LIST = "rankingForSeasonList";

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
                TeamStatsContainer teamStatsContainer = new TeamStatsContainer();
                List<RankingCompetition> playerStats;

                // Gson maps team and competitionDetailList by field name, because
                // TeamStatsContainer has no @SerializedName.
                teamStatsContainer = gson.fromJson(response, TeamStatsContainer.class);

                try
                {
                    // A second pass with org.json is needed because rankingForSeasonList is an
                    // object keyed by season id, which fixed fields cannot hold. For example,
                    // {"12": {...}} becomes a RankingCompetition with seasonId 12.
                    JSONObject json = new JSONObject(response);
                    if (json.has("team"))
                    {
                        JSONObject jsonObject = json.optJSONObject("team");
                        if(jsonObject != null)
                        {
                            JSONObject jsonPlayerList = jsonObject.optJSONObject(RANKING_FOR_SEASON_LIST);
                            if(jsonPlayerList != null)
                            {
                                Iterator<String> iterator = jsonPlayerList.keys();
                                // playerStats follows the order that keys() yields and is not
                                // sorted by season.
                                playerStats = new ArrayList<>();

                                // keys of the ranking map are season ids
                                while(iterator.hasNext())
                                {
                                    String key = iterator.next();
                                    // Every key must be an integer string. A NumberFormatException
                                    // is not caught by the JSONException handler below.
                                    int sid =Integer.parseInt( key );
                                    RankingCompetition rc = gson.fromJson(jsonPlayerList.optJSONObject(key).toString(), RankingCompetition.class );
                                    rc.setSeasonId(sid);

                                    playerStats.add(rc);
                                }
                                // If there is no ranking map, playerStats keeps whatever Gson
                                // assigned, which is null when the key is absent.
                                teamStatsContainer.playerStats = playerStats;
                            }
                        }
                    }

                    // Reached only when the body parses as a JSONObject. On a JSONException the
                    // listener is not called.
                    listener.onSuccess(id, teamStatsContainer);
                }
                catch( JSONException ex)
                {
                    Log.e("ZALVOTIX", "", ex);
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }

            @Override
            public void onError(Exception e)
            {

            }
        });
    }

    public interface Listener
    {
        void onSuccess(int id, TeamStatsContainer response);
    }

    public static class TeamStatsContainer
    {
        public Team team;
        public List<CompetitionDetail> competitionDetailList;
        public List<RankingCompetition> playerStats;
    }
}
