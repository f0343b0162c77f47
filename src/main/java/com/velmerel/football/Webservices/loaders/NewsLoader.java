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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Loads news with tips for a date range in the current sport. It uses the same operation as
 * EventNewsLoader but without team filters.
 */
public class NewsLoader extends ServiceLoader {

    private static final String OPERATION = "NewsListWithTips";

    public interface Listener {
        void onSuccess(int id, List<News> data);
    }

    public static void getData(final Context context, final int id, LocalDate fromDate, LocalDate toDate, String token, final Listener listener) {
        List<String> urlParam = ServiceConfig.getParams();

        urlParam.add("SportID=" + ServiceConfig.sportId);
        // Both bounds are always appended. A null date is sent as the text null.
        urlParam.add("FromDate=" + fromDate);
        urlParam.add("ToDate=" + toDate);

        if (!Strings.isNullOrEmpty(token)) {
            urlParam.add("UserToken=" + token);
        }

        loadUrl(context, ServiceConfig.baseURL + OPERATION + "&" +  StringUtils.join("&", urlParam), new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                List<News> news = new ArrayList<>();
                try {
                    // Arrays.asList gives a fixed-size list, so callers cannot add or remove
                    // items.
                    news = Arrays.asList(gson.fromJson(response, News[].class));
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().log("WS " + OPERATION + " : " + response);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }
                // Always called. After a parse failure the list is empty and the raw body has
                // already been sent to Crashlytics.
                listener.onSuccess(id, news);
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
}
