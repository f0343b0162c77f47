/*
 * Loads news and tips for one match, filtered by the two team ids and by optional start and end
 * dates, and passes the list to the listener. Gson maps the whole body as a News array. If that
 * fails, the raw body goes into the Crashlytics log before the exception is recorded, so the
 * report shows what arrived, and the listener gets an empty list. onError does nothing.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders;

import android.util.Log;

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceLoader;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class EventNewsLoader extends ServiceLoader {
    /**
     * This name appears only in the Crashlytics log text. The endpoint itself comes from
     * getNewsListWithTips.
     */
    private static final String OPERATION = "NewsListWithTips";

    public interface Listener {
        void onSuccess(int id, List<News> data);
    }

    /**
     * teamHome and teamAway are always sent as text, including 0.
     */
    public static void getData(final int id,
                               LocalDate fromDate, LocalDate toDate, String token,
                               int teamHome, int teamAway,
                               int sportId, final Listener listener) {
        // Joda prints a LocalDate as yyyy-MM-dd. A null bound leaves that filter out, and so does
        // an empty token.
        Call<ResponseBody> call = service().getNewsListWithTips(ServiceConfig.getParamsMap(), String.valueOf(sportId),
                fromDate != null ? fromDate.toString() : null, toDate != null ? toDate.toString() : null,
                String.valueOf(teamHome), String.valueOf(teamAway), Strings.isNullOrEmpty(token) ? null : token);

        loadUrl(call, new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                List<News> news = new ArrayList<>();
                try {
                    // Arrays.asList returns a fixed-size list, so callers cannot add to it or
                    // remove from it. A body of null makes Gson return null, and Arrays.asList
                    // then throws, which leads to the empty list.
                    news = Arrays.asList(gson.fromJson(response, News[].class));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("WS " + OPERATION + " : " + response);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }
                // The listener is called for every successful load, whether or not the body could
                // be parsed.
                listener.onSuccess(id, news);
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
}
