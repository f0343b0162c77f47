/*
 * Describes one ad source read from JSON and decides how to show an interstitial based on its id.
 * showInterstitial routes id 3 to an internal interstitial. That path is gated by a delay measured
 * against a timestamp kept in the "internalAd" shared preferences. Id 10 is routed to the AddApptr
 * interstitial. The choice is reported through InterstitialListener callbacks rather than shown
 * here. A companion-level flag, isAdClosedClicked, is shared by all instances and is reset when an
 * AddApptr interstitial is requested.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.models

import android.content.Context
import android.os.Handler
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property has a private setter, so only Gson (through reflection) or this class can assign
 * values.
 */
class AdProvider private constructor(`in`: Parcel) : Parcelable {
    @SerializedName("id")
    @Expose
    var id = 0
        private set

    @SerializedName("name")
    @Expose
    var name: String? = null
        private set

    @SerializedName("appKey")
    @Expose
    var appKey: String? = null
        private set

    @SerializedName("interstitialID")
    @Expose
    var interstitialID: String? = null
        private set

    @SerializedName("url")
    @Expose
    var url: String? = null
        private set

    @SerializedName("displayTime")
    @Expose
    var displayTime = 0
        private set

    /**
     * Seconds: showInterstitial multiplies it by 1000 and compares it with a difference of
     * millisecond timestamps.
     */
    @SerializedName("interstitialDelay")
    @Expose
    var interstitialDelay = 0
        private set

    /**
     * Each showInterstitial call for id 3 or 10 may trigger at most one of these; other ids
     * trigger none.
     */
    interface InterstitialListener {
        fun onError()
        fun onShowInternalInterstitial()
        fun onShowAddapptrInterstitial()
    }

    interface BannerListener {
        fun onShown()
        fun onError()
    }

    /**
     * Example for id 3 with interstitialDelay 60: the threshold is 60000 ms. A stored date of 0
     * always passes, but if the date was stored 30000 ms ago, 30000 > 60000 fails and onError
     * fires.
     */
    fun showInterstitial(context: Context, listener: InterstitialListener) {
        when (id) {
            // internal interstitial
            3 -> {
                Log.d(
                    "AdDebug",
                    "AdProvider -> showInterstitial")
                Log.d(
                    "AdDebug", "System.currentTimeMillis() : "
                            + System.currentTimeMillis())
                Log.d(
                    "AdDebug",
                    "internalAd date : " + context
                        .getSharedPreferences("internalAd", AppCompatActivity.MODE_PRIVATE)
                        .getLong("date", 0))
                Log.d("AdDebug", "interstitialDelay : $interstitialDelay")
                // The "date" preference is stamped with the current time in the catch block below,
                // so after a failure the next internal interstitial waits the full delay.
                if (System.currentTimeMillis() - context
                        .getSharedPreferences(
                            "internalAd",
                            AppCompatActivity.MODE_PRIVATE)
                        .getLong(
                            "date",
                            0)
                    > interstitialDelay * 1000L
                ) {
                    // The no-argument Handler binds to the calling thread's Looper, so this method
                    // must run on a thread that has one, such as the main thread; the post defers
                    // the callback to a later message.
                    Handler().post(Runnable {
                        try {
                            val activity: AppCompatActivity?
                            activity = if (context is AppCompatActivity) {
                                context
                            } else {
                                null
                            }
                            if (activity != null && !activity.isDestroyed) {
                                listener.onShowInternalInterstitial()
                            }
                        } catch (e: Exception) {
                            // An exception thrown by the listener is reported to Crashlytics and
                            // turned into onError.
                            FirebaseCrashlytics.getInstance().recordException(e)
                            Log.e("ZALVOTIX", "", e)
                            listener.onError()
                            context
                                .getSharedPreferences("internalAd", AppCompatActivity.MODE_PRIVATE)
                                .edit()
                                .putLong(
                                    "date",
                                    System.currentTimeMillis())
                                .apply()
                        }
                    })
                } else {
                    listener.onError()
                }
            }
            // AddApptr interstitial
            10 -> {
                listener.onShowAddapptrInterstitial()
                // Clears the companion-level flag, which is one value shared by all AdProvider
                // instances.
                isAdClosedClicked = false
            }
        }
    }

    fun showBanner(parent: View?, listener: BannerListener?) {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    companion object CREATOR : Parcelable.Creator<AdProvider> {
        const val PREF_AD = "prefs_ad"
        const val LAST_SHOWN_AD = "last_shown_ad"
        /**
         * Process-wide mutable state, not tied to any one AdProvider.
         */
        var isAdClosedClicked = false

        override fun createFromParcel(parcel: Parcel): AdProvider {
            return AdProvider(parcel)
        }

        override fun newArray(size: Int): Array<AdProvider?> {
            return arrayOfNulls(size)
        }
    }
}
