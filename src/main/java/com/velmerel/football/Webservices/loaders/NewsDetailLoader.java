package com.velmerel.football.Webservices.loaders;

import android.content.Context;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.NewsDetail;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.common.base.Strings;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

/**
 * Loads one news article. The token is sent only when it is non-empty.
 */
public class NewsDetailLoader extends ServiceLoader {
    private static final String OPERATION = "NewsDetail";

    public interface Listener {
        void onSuccess(int id, NewsDetail data);
    }

    public static void getData(final Context context, final int id, int newsID, String token, int sportId, final Listener listener) {
        List<String> urlParam = ServiceConfig.getParams();

        urlParam.add("SportID=" + sportId);
        urlParam.add("NewsID=" + newsID);

        if (!Strings.isNullOrEmpty(token)) {
            urlParam.add("UserToken=" + token);
        }

        loadUrl(context, ServiceConfig.baseURL + OPERATION + "&" +  StringUtils.join("&", urlParam), new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                // A body that is not a JSON object, such as an array or plain error text, is
                // dropped and the listener is not called.
                if (isJSONObject(response)) {
                    Gson gson = new Gson();
                    NewsDetail news = gson.fromJson(response, NewsDetail.class);
                    listener.onSuccess(id, news);
                }

            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
    /**
     * Returns true only when the whole string parses as a JSONObject. Null or any parse error
     * gives false.
     */
    private static boolean isJSONObject(String response){
        try {
            new JSONObject(response);
        } catch (Exception ignored) {
            return false;
        }
        return true;
    }
}
