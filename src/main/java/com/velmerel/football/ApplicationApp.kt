/*
 * Sets up process-wide state when the app process starts: the AATKit ad SDK with a sticky banner
 * and a fullscreen placement, Firebase, a Flurry session, night mode, and static ServiceConfig
 * fields (base URLs, sport id, application id, locale code, version). initSportsList runs before
 * getIdFirstSportEnable, so a freshly built sport order is in place when the first enabled sport
 * is picked. The companion holds the single instance, a density suffix and a visibility flag that
 * activities toggle through activityResumed and activityPaused. Its init block installs the
 * default EventBus when the class is loaded.
 */
package com.velmerel.football

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.DisplayMetrics
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDexApplication
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.Sports
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.inAppPurchase.AdFree
import com.flurry.android.FlurryAgent
import com.flurry.android.FlurryPerformance
import com.google.firebase.FirebaseApp
import com.intentsoftware.addapptr.AATKit
import com.intentsoftware.addapptr.AATKitConfiguration
import com.intentsoftware.addapptr.BannerPlacementSize
import com.intentsoftware.addapptr.FullscreenPlacement
import com.intentsoftware.addapptr.StickyBannerPlacement
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus

/**
 * As AATKit.Delegate, the app receives the SDK callbacks at the end of the class, which only log.
 */
class ApplicationApp : MultiDexApplication(), AATKit.Delegate {

    /**
     * Screen size in pixels; both stay 0 until setHeightWidth is called with an Activity.
     */
    private var screenHeight : Int = 0
    private var screenWidth : Int = 0
    var autoRefreshEnable = true
    var adFree : AdFree? = null
    /**
     * Both placements are null until onCreate creates them after AATKit.init.
     */
    var bannerPlacement: StickyBannerPlacement? = null
    var fullscreenPlacement: FullscreenPlacement? = null


    override fun onCreate() {

        super.onCreate()
        // AATKit.init must run before the placement factory calls below, which go through the
        // initialised SDK; this app is set as the delegate.
        val configuration = AATKitConfiguration(this)
        configuration.delegate = this;
        configuration.setUseDebugShake(false);
        configuration.setUseGeoLocation(true);
        AATKit.init(configuration);

        bannerPlacement = AATKit.createStickyBannerPlacement("Banner", BannerPlacementSize.Banner320x53)
        fullscreenPlacement = AATKit.createFullscreenPlacement("Fullscreen")

        FirebaseApp.initializeApp(this@ApplicationApp)
        // getInstance returns null until onCreate reaches this assignment.
        instance = this
        Parameters.getInstance()

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Night mode is applied only when the stored value is MODE_NIGHT_YES; any other stored
        // value leaves AppCompat's default mode unchanged.
        if (Parameters.getNightMode(this@ApplicationApp) == AppCompatDelegate.MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(Parameters.getNightMode(this@ApplicationApp))
        }

        // The Flurry session captures uncaught exceptions, counts background sessions and collects
        // all performance metrics; the API key is read from a string resource.
        val sessionBuilder = FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE) // SDK verbose logging.
                .withPerformanceMetrics(FlurryPerformance.ALL)
        sessionBuilder.build(this@ApplicationApp, getString(R.string.FLURRY_API_KEY))

        // If use staging
        if (Parameters.isStagingEnable(this@ApplicationApp)) {
            // Both base URLs are switched together, so the two services always target the same
            // environment.
            ServiceConfig.baseURLRetrofit = "https://ws2.staging.scoresfeed.example/"
            ServiceConfig.baseFavURLRetrofit = "https://ws1.staging.scoresfeed.example/"
        } else {
            ServiceConfig.baseURLRetrofit = "https://ws2.matchcenter.example/"
            ServiceConfig.baseFavURLRetrofit = "https://www.matchcenter.example/"
        }

        // Order matters: initSportsList may write the stored sport order that
        // getIdFirstSportEnable reads next.
        initSportsList(this@ApplicationApp)
        ServiceConfig.sportId = getIdFirstSportEnable(this@ApplicationApp)

        ServiceConfig.applicationId = 14
        DENSITY = getDensityName(this@ApplicationApp)
        Configs.TIME_ZONE = Configs.getTimeZone(this@ApplicationApp)
        // For example, language "fr" and country "FR" give "fr_FR".
        ServiceConfig.countryCode = Parameters.getLanguageCode(this@ApplicationApp) + "_" + Parameters.getCountryCode(this@ApplicationApp)

        try {
            val packageInfo = this@ApplicationApp.packageManager.getPackageInfo(packageName, 0)
            val version = packageInfo.versionName
            // Keeps only the text before the first hyphen, e.g. "3.2.1-beta" becomes "3.2.1"; a
            // name with no hyphen is kept whole.
            ServiceConfig.version = version.split("-".toRegex()).toTypedArray()[0]
        } catch (e: PackageManager.NameNotFoundException) {
            // The failure is only logged, and ServiceConfig.version keeps its previous value.
            Log.e("version", "", e)

        }

        Favoris.getToken(this@ApplicationApp)
        // Compares the stored version code with the installed versionCode, for logging only.
        Log.d("ZALVOTIX", "version code : " + Parameters.getVersionCodeApp(this@ApplicationApp) + ", version code current : " + this@ApplicationApp.packageManager.getPackageInfo(packageName, 0).versionCode)

        // Records an "open" event for the sport chosen above.
        TrackerManager.track(this@ApplicationApp, "open", ServiceConfig.sportId)

    }

    // Stores the height and width of the screen
    fun setHeightWidth(a: Activity) {
        val displaymetrics = DisplayMetrics()
        a.windowManager.defaultDisplay.getMetrics(displaymetrics)
        screenHeight = displaymetrics.heightPixels
        screenWidth = displaymetrics.widthPixels
    }

    /**
     * Writes a sport order only when none is stored: enabled sports first, then disabled ones,
     * each also marked disabled. If neither list is stored, nothing is written. Example: enabled
     * [1, 3] and disabled [2] give order [1, 3, 2], with sport 2 set disabled.
     */
    private fun initSportsList(context: Context) {
        val listSportsSorted : MutableList<Int> = LinkedList()
        val listSportsNotEnable = Sports.getListSportsDisable(context)

        if(Sports.listOrderSportsIsNull(context)) {

            // Init list sort sports

            if ((listSportsNotEnable != null) || !Sports.listSportsEnableIsNull(context)) {

                if (listSportsNotEnable != null) {
                    // Get enable sport
                    for (i in Sports.getListSportsEnable(context)) {
                        listSportsSorted.add(i)
                    }
                    // Get disable sport
                    for (i in listSportsNotEnable) {
                        listSportsSorted.add(i)
                        Sports.setSportEnabled(context, i, false)
                    }
                } else if (!Sports.listSportsEnableIsNull(context)) {
                    for (i in Sports.getListSportsEnable(context)) {
                        listSportsSorted.add(i)
                    }
                }

                // Copies the linked list into an IntArray because setOrderListSports takes an
                // array.
                val indexedArray = IntArray(listSportsSorted.size)
                for (i in indexedArray.indices)
                    indexedArray[i] = listSportsSorted[i]

                Sports.setOrderListSports(context, indexedArray)
            }
        }
    }

    /**
     * Returns the first enabled sport in stored order and otherwise falls back to the first entry.
     * Example: for order [4, 1, 2] with only 1 enabled it returns 1, and with none enabled it
     * returns 4.
     */
    private fun getIdFirstSportEnable(context: Context): Int {

        for (i in Sports.getOrderListSports(context)) {
            if (Sports.isSportEnabled(context, i)) {
                return i
            }
        }

        return Sports.getOrderListSports(context)[0]
    }

    override fun aatkitObtainedAdRules(fromTheServer: Boolean) {
        Log.d("ZALVOTIX","aatkitObtainedAdRules")
    }

    override fun aatkitUnknownBundleId() {
        Log.d("ZALVOTIX", "aatkitUnknownBundleId")
    }


    companion object {

        private val TAG = "ApplicationApp"
        var DENSITY = ""
        private var instance: ApplicationApp? = null
        /**
         * True between an activityResumed and the next activityPaused call; the private setter
         * leaves those two methods as the only writers.
         */
        var isActivityVisible: Boolean = false
            private set

        /**
         * Runs once when the class loads; installDefaultEventBus throws if a default bus already
         * exists, so it must precede any EventBus.getDefault() call.
         */
        init {
            EventBus.builder().logNoSubscriberMessages(false).installDefaultEventBus()
        }

        // Request tag
        const val TAG_REQUEST = "parse_request"

        private fun getDensityName(context: Context?): String {

            if(context == null || context.resources == null || context.resources.displayMetrics == null)
                return ""
            val density = context.resources.displayMetrics.density.toDouble()
            return if (density >= 3.0) "@3x" else if (density >= 2.0) "@2x" else ""

        }

        /**
         * Synchronized read of the instance assigned in onCreate.
         */
        @Synchronized
        fun getInstance(): ApplicationApp? {
            return instance
        }

        @JvmStatic
        fun activityResumed() {
            isActivityVisible = true
        }

        @JvmStatic
        fun activityPaused() {
            isActivityVisible = false
        }

    }


}
