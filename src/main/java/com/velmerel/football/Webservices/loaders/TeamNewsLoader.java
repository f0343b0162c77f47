package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.News;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

/**
 * News API.
 */

public class TeamNewsLoader extends ServiceLoader
{
    private static final String OPERATION = "NewsListWithTips";

    public static void getData(Context context, final int id, String userToken, int homeTeam, int sportId, final Listener listener)
    {
        List<String> params = ServiceConfig.getParams();
        params.add("SportID=" + sportId);
        params.add("HomeTeam=" + homeTeam);
        // The token is sent only when it is non-null and non-empty.
        if (!Strings.isNullOrEmpty(userToken))
        {
            params.add("UserToken=" + userToken);
        }
        String someUrl = ServiceConfig.baseURL + OPERATION + "&" + StringUtils.join("&", params);
        // the user token is masked so it never reaches the log
        Log.i("NewsLoaderUrl","getUrl: " + someUrl.replaceAll("UserToken=[^&]*", "UserToken=***"));
        loadUrl(context, someUrl, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                List<News> teamNewsList = null;
                try
                {
                    // The body must be a top-level JSON array. For a null body Gson returns null,
                    // Arrays.asList then throws, the catch below handles it, and the listener
                    // receives null.
                    News[] teamNewsArray = gson.fromJson(response, News[].class);
                    // The list is fixed-size and backed by the array, so add and remove throw
                    // UnsupportedOperationException.
                    teamNewsList = Arrays.asList(teamNewsArray);
                }
                catch (Exception e)
                {
                    Log.e("ZALVOTIX", "", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }

                listener.onSuccess(id, teamNewsList);
            }

            @Override
            public void onError(Exception e)
            {

            }
        });
    }

    public interface Listener
    {
        void onSuccess(int id, List<News> newsList);
    }
}
