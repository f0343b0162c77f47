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
 * Loads news with tips for one match, filtered by the two team ids and an optional date range.
 */
public class EventNewsLoader extends ServiceLoader {
    private static final String OPERATION = "NewsListWithTips";

    public interface Listener {
        void onSuccess(int id, List<News> data);
    }

    public static void getData(final Context context,
                               final int id,
                               LocalDate fromDate, LocalDate toDate, String token,
                               int teamHome, int teamAway,
                               int sportId, final Listener listener) {
        List<String> urlParam = ServiceConfig.getParams();

        urlParam.add("SportID=" + sportId);
        // Joda prints a LocalDate as yyyy-MM-dd. A null bound leaves that filter out.
        if (fromDate != null) {
            urlParam.add("FromDate=" + fromDate);
        }
        if (toDate != null) {
            urlParam.add("ToDate=" + toDate);
        }
        urlParam.add("HomeTeam=" + teamHome);
        urlParam.add("AwayTeam=" + teamAway);

        // Logged before the user token is appended so the token stays out of the log
        Log.i("NewsLoaderUrl", "getUrl: " + ServiceConfig.baseURL + OPERATION + "&" +  StringUtils.join("&", urlParam));

        if (!Strings.isNullOrEmpty(token)) {
            urlParam.add("UserToken=" + token);
        }

        String url = ServiceConfig.baseURL + OPERATION + "&" +  StringUtils.join("&", urlParam);

        loadUrl(context, url, new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                List<News> news = new ArrayList<>();
                try {
                    // Arrays.asList gives a fixed-size list backed by the parsed array, so callers
                    // cannot add or remove items.
                    news = Arrays.asList(gson.fromJson(response, News[].class));
                } catch (Exception e) {
                    // The raw body is sent to Crashlytics so the failed parse can be traced.
                    FirebaseCrashlytics.getInstance().log("WS " + OPERATION + " : " + response);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }
                // Always called. After a parse failure the list is empty.
                listener.onSuccess(id, news);
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
}
