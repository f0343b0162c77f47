/*
 * Requests the details of one match and gives the Event that Gson maps from the reply to the
 * listener, together with the caller's id. The request names one tab, all tabs or no tab. It asks
 * for full data once, when a flag shared with the messaging service is set.
 */
package com.velmerel.football.Webservices.loaders;

import android.content.Context;
import android.util.Log;

import com.velmerel.football.Services.MyFirebaseMessagingService;
import com.velmerel.football.Utils.StringUtils;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.ServiceConfig;
import com.velmerel.football.Webservices.ServiceLoader;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.List;

public class EventLoader extends ServiceLoader {

    private static final String OPERATION = "MatchDetails";

    public interface Listener {
        void onSuccess(int id, Event e);
    }

    public static void getData(final Context context, final int id, int matchID, Event.DataType tabsToLoad, int sportId, final Listener listener) {
        List<String> urlParam = ServiceConfig.getParams();
        urlParam.add("SportID=" + sportId);
        urlParam.add("MatchID=" + matchID);

        // A null tabsToLoad sends no tab parameter. ALL sends the bare allTabs flag with no value.
        // Any other tab sends its identifier as TabID.
        if (tabsToLoad != null) {
            if (tabsToLoad != Event.DataType.ALL) {
                urlParam.add("TabID=" + tabsToLoad.getIdentifier());
            } else {
                urlParam.add("allTabs");
            }
        }

        // activeFullData is a static flag on MyFirebaseMessagingService. It is cleared here while
        // the URL is built, before any reply arrives, so only this next request carries
        // WithFullData=1, even if that request fails.
        if ( MyFirebaseMessagingService.activeFullData) {
            urlParam.add("WithFullData=1");
            MyFirebaseMessagingService.activeFullData = false;
        }

        loadUrl(context, ServiceConfig.baseURL + OPERATION + "&" +  StringUtils.join("&", urlParam), new ServiceLoader.Listener() {
            @Override
            public void onSuccess(String response) {
                // A Gson failure is logged and reported, and the listener is not called. onError
                // does nothing either.
                try {
                    Gson gson = new Gson();
                    Event event  = gson.fromJson(response,Event.class);
                    listener.onSuccess(id, event);
                }catch (Exception e){
                    Log.e("ZALVOTIX", "", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }

            @Override
            public void onError(Exception error) {
            }
        });
    }
}
