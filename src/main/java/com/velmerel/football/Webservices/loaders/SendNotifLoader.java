package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;

import java.util.List;

/**
 * Sends a test push for a team through sendTestPushURL, which is separate from the main service
 * URL.
 */
public class SendNotifLoader extends ServiceLoader {

    public interface Listener {
        void onSuccess(int requestCode);
        void onError();
    }

    public static void getData(final Context context, final int requestCode, String teamId, final SendNotifLoader.Listener listener) {

        // This uses its own parameter set and lowercase names (sportId, tid), unlike the main
        // service.
        List<String> params = ServiceConfig.getSendTestPushParams();
        params.add("sportId=" + ServiceConfig.sportId);
        params.add("tid=" + teamId);

        // Logs the full request URL, including all parameters.
        Log.i("ZALVOTIX", "getUrl: " + ServiceConfig.sendTestPushURL + "?" + StringUtils.join("&", params));

        // Parameters follow a "?", so sendTestPushURL must not already contain a query string.
        loadUrl(context, ServiceConfig.sendTestPushURL + "?" + StringUtils.join("&", params),
                new ServiceLoader.Listener() {

            @Override
            public void onSuccess(String response) {
                // The response body is ignored, and any successful load counts as success.
                listener.onSuccess(requestCode);
            }

            @Override
            public void onError(Exception e) {
                listener.onError();
            }
        });
    }

}
