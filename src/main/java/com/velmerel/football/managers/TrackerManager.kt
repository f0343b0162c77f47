/*
 * Sends one named event to Firebase Analytics, carrying the app version code, ServiceConfig's
 * country code and the sport id as string parameters, and writes the event name to Logcat.
 */
package com.velmerel.football.managers

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig

class TrackerManager{
    init{
        Tracker.log("TrackerManager")
    }

    companion object {
        private const val TAG = "TrackerManager"

        @JvmStatic
        fun track(context: Context?, event: String?, sportId: Int) {
            // The event name must be non-null: the !! throws before anything is logged or sent.
            Log.i(TAG, event!!)
            val bundle = Bundle()
            // Without a context, the event is only written to Logcat; no version code is added and
            // nothing is sent to Firebase.
            if (context != null) {
                bundle.putString(
                    "versionCode",
                    context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
                )
            }
            bundle.putString("countryCode", ServiceConfig.countryCode)
            bundle.putString("sportId", sportId.toString())
            if (context != null) {
                val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
                mFirebaseAnalytics.logEvent(event, bundle)
            }
        }
    }
}
