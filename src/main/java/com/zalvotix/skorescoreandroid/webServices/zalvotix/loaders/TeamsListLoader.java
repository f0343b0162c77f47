package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionFav;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Loads the teams list for the sport set in ServiceConfig and returns it as a CompetitionFav.
 */
public class TeamsListLoader extends ServiceLoader
{
    private static final String OPERATION = "teamsList";

    public static void getData(final int id, String userToken, final Listener listener)
    {
        // Unlike the other loaders, the sport comes from ServiceConfig.sportId and is not passed
        // in as a parameter. The token is added only when it is non-null and non-empty.
        Call<ResponseBody> call = service().getTeamsList(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId),
                Strings.isNullOrEmpty(userToken) ? null : userToken);

        // the user token is masked so it never reaches the log
        Log.i("TeamsList","getUrl: " + call.request().url().toString().replaceAll("UserToken=[^&]*", "UserToken=***"));
        loadUrl(call, new ServiceLoader.Listener()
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
