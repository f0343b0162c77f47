/*
 * Loads news items with tips for one sport and home team through a Retrofit call, then runs that
 * call with loadUrl. The body is parsed as a JSON array of News and handed to the listener as a
 * list along with the caller's id. When parsing fails, the error is logged to logcat and
 * Crashlytics and the listener receives null.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * News API.
 */

public class TeamNewsLoader extends ServiceLoader
{
    private static final String OPERATION = "NewsListWithTips";

    public static void getData(final int id, String userToken, int homeTeam, int sportId, final Listener listener)
    {
        // The three null arguments leave those filters unset. A null or empty userToken is passed
        // as null, so the token is sent only when it holds text.
        Call<ResponseBody> call = service().getNewsListWithTips(ServiceConfig.getParamsMap(), String.valueOf(sportId), null, null,
                String.valueOf(homeTeam), null, Strings.isNullOrEmpty(userToken) ? null : userToken);
        // the user token is masked so it never reaches the log
        Log.i("NewsLoaderUrl","getUrl: " + call.request().url().toString().replaceAll("UserToken=[^&]*", "UserToken=***"));
        loadUrl(call, new ServiceLoader.Listener()
        {
            @Override
            public void onSuccess(String response)
            {
                Gson gson = new Gson();
                List<News> teamNewsList = null;
                try
                {
                    // An empty body makes Gson return a null array; Arrays.asList then throws a
                    // NullPointerException, which the catch below turns into a null list.
                    News[] teamNewsArray = gson.fromJson(response, News[].class);
                    // Arrays.asList returns a fixed-size view over the array, so calling add or
                    // remove on the delivered list throws UnsupportedOperationException.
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
