/*
 * Sends a Firebase Analytics event whose name comes from the caller, with three string parameters:
 * the installed version code, the country code held in ServiceConfig and a sport id. Each call
 * also writes the event name to the info log.
 */
package com.velmerel.football.Managers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.firebase.analytics.FirebaseAnalytics;

public class TrackerManager {

    private static final String TAG = TrackerManager.class.getSimpleName();

    public TrackerManager() {
        Tracker.log("TrackerManager");
    }

    /**
     * The bundle values are all added as strings, including the numeric version code and sport id.
     */
    public static void track(Context aContext, String anEventId, int aSportId) {

        Log.i(TAG, anEventId);

        Bundle anEvent = new Bundle();

        // Read from the installed package; the literal is used only if the lookup fails.
        int aVersionCode = 94;
        try {
            // A failed package lookup is logged as a warning and leaves the literal default in
            // place, so tracking never stops on that error.
            aVersionCode = aContext.getPackageManager().getPackageInfo(aContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, e);
        }
        anEvent.putString("versionCode", String.valueOf(aVersionCode));

        // ServiceConfig.countryCode is a static field read at call time, so the event records
        // whatever value it holds when track runs.
        anEvent.putString("countryCode", ServiceConfig.countryCode);

        anEvent.putString("sportId", String.valueOf(aSportId));

        FirebaseAnalytics firebaseInstance = FirebaseAnalytics.getInstance(aContext);

        firebaseInstance.logEvent(anEventId, anEvent);

    }

}
