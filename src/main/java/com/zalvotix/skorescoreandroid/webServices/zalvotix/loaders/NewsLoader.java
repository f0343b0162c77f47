/*
 * Loads the news and tips list for a date range across the whole configured sport, with no team
 * filter, and passes it to the listener with the caller's id. The response is handled as in
 * EventNewsLoader: the whole body is mapped as a News array, the raw body is logged to Crashlytics
 * on failure, and the listener then gets an empty list. onError does nothing.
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

public class NewsLoader extends ServiceLoader {

    private static final String OPERATION = "NewsListWithTips";

    public interface Listener {
        void onSuccess(int id, List<News> data);
    }

    /**
     * Both team ids are passed as null, which leaves the team filters out. An empty token becomes
     * null.
     */
    public static void getData(final int id, LocalDate fromDate, LocalDate toDate, String token, final Listener listener) {
        // Both bounds are always sent. A null date is sent as the text null.
        Call<ResponseBody> call = service().getNewsListWithTips(ServiceConfig.getParamsMap(), String.valueOf(ServiceConfig.sportId),
                String.valueOf(fromDate), String.valueOf(toDate), null, null, Strings.isNullOrEmpty(token) ? null : token);

        loadUrl(call, new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                List<News> news = new ArrayList<>();
                try {
                    // The list is fixed-size. A body of null makes Arrays.asList throw, which
                    // leads to the empty list.
                    news = Arrays.asList(gson.fromJson(response, News[].class));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("WS " + OPERATION + " : " + response);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }
                // The listener is called for every successful load, including one whose body could
                // not be parsed.
                listener.onSuccess(id, news);
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
}
