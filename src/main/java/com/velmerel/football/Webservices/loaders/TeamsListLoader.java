package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.CompetitionFav;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.List;

/**
 * Loads the teams list for the sport set in ServiceConfig and returns it as a CompetitionFav.
 */
public class TeamsListLoader extends ServiceLoader
{
    private static final String OPERATION = "teamsList";

    public static void getData(Context context, final int id, String userToken, final Listener listener)
    {
        List<String> params = ServiceConfig.getParams();
        // Unlike the other loaders, the sport comes from ServiceConfig.sportId and is not passed
        // in as a parameter.
        params.add("SportID=" + ServiceConfig.sportId);
        // The token is added only when it is non-null and non-empty.
        if (!Strings.isNullOrEmpty(userToken))
        {
            params.add("UserToken=" + userToken);
        }

        String someUrl = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);
        // the user token is masked so it never reaches the log
        Log.i("TeamsList","getUrl: " + someUrl.replaceAll("UserToken=[^&]*", "UserToken=***"));
        loadUrl(context, someUrl, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                CompetitionFav teamsListContainer = null;
                try
                {
                    // On any parse failure the error is logged and recorded, and the listener
                    // receives null.
                    teamsListContainer = gson.fromJson(response, CompetitionFav.class);
                }
                catch (Exception e)
                {
                    Log.e("ZALVOTIX", "", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                listener.onSuccess(id, teamsListContainer);
            }

            @Override
            public void onError(Exception e)
            {

            }
        });
    }

    public interface Listener
    {
        void onSuccess(int id, CompetitionFav response);
    }
}
