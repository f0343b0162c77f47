/*
 * Sets up the app's shared services once per process in onCreate: the AATKit ad SDK and its
 * placements, Firebase, Flurry analytics, the web-service selector, the saved sport order and the
 * ServiceConfig/Configs globals that later requests read. At the end of onCreate it starts push
 * registration when needed. The instance keeps itself in a static singleton. Through its accessors
 * it offers a lazily built Volley queue, screen size taken from an activity, an activity-visible
 * flag and the ad placement handles. Statics assigned in onCreate hold null or -1 until it runs,
 * and each AATKit delegate callback only writes a debug log.
 */
package com.velmerel.football;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.velmerel.football.managers.Favoris;
import com.velmerel.football.managers.Sports;
import com.velmerel.football.managers.TrackerManager;
import com.velmerel.football.services.MyFirebaseMessagingService;
import com.zalvotix.skorescoreandroid.utils.Configs;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig;
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters;
import com.velmerel.football.Webservices.WSSelector;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.firebase.FirebaseApp;
import com.intentsoftware.addapptr.AATKit;
import com.intentsoftware.addapptr.AATKitConfiguration;
import com.intentsoftware.addapptr.AATKitRuntimeConfiguration;
import com.intentsoftware.addapptr.BannerConfiguration;
import com.intentsoftware.addapptr.BannerPlacement;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.intentsoftware.addapptr.ManagedConsent;
import com.intentsoftware.addapptr.PlacementSize;
import com.intentsoftware.addapptr.ad.VASTAdData;

import java.util.LinkedList;

import org.greenrobot.eventbus.EventBus;

public class LiveFootball extends MultiDexApplication implements AATKit.Delegate {

    public static String DENSITY = "";
    private static final String TAG = LiveFootball.class.getSimpleName();
    /**
     * Assigned in onCreate after AATKit and Firebase setup, so getInstance returns null before
     * that.
     */
    private static LiveFootball mInstance;
    private static boolean activityVisible;
    private static BannerPlacement inFirstFeedBannerPlacement;
    private static BannerPlacement inSecondFeedBannerPlacement;
    /**
     * Holds -1 until onCreate stores the id returned by AATKit.createPlacement; the same applies
     * to fullscreenPlacementId.
     */
    private static int bannerPlacementId = -1;
    private static int fullscreenPlacementId = -1;
    static {
        EventBus.builder().logNoSubscriberMessages(false).installDefaultEventBus();
    }
    private int screenHeight;
    private int screenWidth;
    /**
     * Built on first use by getRequestQueue.
     */
    private RequestQueue mRequestQueue;
    private ManagedConsent managedConsentNeedingUI;

    @Override
    public void onCreate() {
        super.onCreate();

        // The SDK is initialized with this Application as delegate, so ad events reach the aatkit*
        // methods below; reconfigure and the placement calls come after init.
        AATKitConfiguration aatKitConfiguration = new AATKitConfiguration(this);
        aatKitConfiguration.setDelegate(this);
        aatKitConfiguration.setUseDebugShake(false);

        AATKit.init(aatKitConfiguration);

        AATKitRuntimeConfiguration aatKitRuntimeConfiguration = new AATKitRuntimeConfiguration();
        aatKitRuntimeConfiguration.setUseGeoLocation(true);

        AATKit.reconfigure(aatKitRuntimeConfiguration);

        // The ids of the two plain placements are kept in statics so activities can fetch them
        // through getBannerPlacementId and getFullscreenPlacementId.
        bannerPlacementId = AATKit.createPlacement("Banner", PlacementSize.Banner320x53);
        fullscreenPlacementId = AATKit.createPlacement("Fullscreen", PlacementSize.Fullscreen);

        // A single BannerConfiguration with default settings is shared by both in-feed placements.
        BannerConfiguration config = new BannerConfiguration();

        inFirstFeedBannerPlacement = AATKit.createBannerPlacement("FirstInFeedBanner", config);
        inSecondFeedBannerPlacement = AATKit.createBannerPlacement("SecondInFeedBanner", config);

        // Firebase is initialized before MyFirebaseMessagingService may be started at the end of
        // onCreate.
        FirebaseApp.initializeApp(this);
        mInstance = this;

        // Called only for its side effect; the returned instance is discarded.
        Parameters.getInstance();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Only a stored value of 2 (AppCompatDelegate.MODE_NIGHT_YES) is applied; any other value
        // leaves the default night mode as it was.
        if (Parameters.getNightMode(this) == 2)
            AppCompatDelegate.setDefaultNightMode(Parameters.getNightMode(this));

        new FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(true)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogLevel(Log.VERBOSE)
                .withPerformanceMetrics(FlurryPerformance.ALL)
                .build(this, getString(R.string.FLURRY_API_KEY));

        WSSelector.set();

        // Runs first so that, when no order is saved yet, one is built from the enable/disable
        // lists before getIdFirstSportEnable reads it.
        initSportsList(this);
        ServiceConfig.sportId = getIdFirstSportEnable(this);
        ServiceConfig.applicationId = 10;

        DENSITY = LiveFootball.getDensityName(this);

        Configs.TIME_ZONE = Configs.getTimeZone(this);
        // Language and country are joined with an underscore, e.g. "fr" and "FR" give "fr_FR".
        ServiceConfig.countryCode = Parameters.getLanguageCode(this) + "_" + Parameters.getCountryCode(this);
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Keeps only the text before the first hyphen, e.g. "3.2.1-beta" becomes "3.2.1", and
            // a name without a hyphen is kept whole; if the package lookup throws,
            // ServiceConfig.version keeps its previous value.
            ServiceConfig.version = pInfo.versionName.split("-")[0];
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("version", "", e);
        }

        String token = Favoris.getToken(this);

        int vc_memory = Parameters.getVersionCodeApp(this);

        Log.d("ZALVOTIX", "version code : " + vc_memory
                + ", version code current : -1");
        // Re-register for push when there is no token yet or the stored version code is outdated
        if (token == null || vc_memory < -1) {
            // After -1 is stored, a later launch reads vc_memory as -1, and -1 < -1 is false, so
            // from then on only a missing token leads into this branch.
            Parameters.setVersionCodeApp(LiveFootball.this, -1);
            Intent intent = new Intent(this, MyFirebaseMessagingService.class);
            try {
                // startService can throw, for example IllegalStateException when background
                // service starts are not allowed; the exception is logged and onCreate carries on.
                startService(intent);
            } catch (Exception e) {
                Log.e("ZALVOTIX", "", e);
            }
        } else {
            // The token is printed only in debug builds.
            if (BuildConfig.DEBUG) Log.d("token", token);
        }

        // Logs an "open" tracking event with the sport chosen above.
        TrackerManager.track(this, "open", ServiceConfig.sportId);
    }

    /**
     * Returns null if called before onCreate has assigned mInstance.
     */
    public static synchronized LiveFootball getInstance() {
        return mInstance;
    }

    /**
     * An activity must call this before getScreenHeight and getScreenWidth return real pixel
     * sizes; until then both return 0.
     */
    public void setHeightWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
    }

    /**
     * Creates one Volley queue on first call and reuses it afterwards; it is built from the
     * application context, so the queue does not hold an activity.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // The literal is never empty, so every request is tagged "parse_request", and Volley's
        // cancelAll with that tag can cancel them all together.
        req.setTag(TextUtils.isEmpty("parse_request") ? TAG : "parse_request");
        getRequestQueue().add(req);
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Builds a first saved sport order only when none is stored yet and a disabled list or an
     * enabled list exists. The order lists the enabled sports and then the disabled ones, and each
     * disabled sport is also marked not enabled. For example, enabled {1,3} and disabled {2} give
     * the order {1,3,2}, with sport 2 disabled. An order that is already saved is left unchanged.
     */
    private void initSportsList(Context context) {
        LinkedList<Integer> sportsList = new LinkedList<>();
        int[] list_sports_disable = Sports.getListSportsDisable(context);
        if(Sports.listOrderSportsIsNull(context)
                && (list_sports_disable != null
                || !Sports.listSportsEnableIsNull(context))) {
            if(list_sports_disable != null) {
                int[] list_sport_enable = Sports.getListSportsEnable(context);
                for (int aList_sport_enable : list_sport_enable) {
                    sportsList.add(aList_sport_enable);
                }
                for (int item : list_sports_disable) {
                    sportsList.add(item);
                    Sports.setSportEnabled(context, item, false);
                }
            } else if (!Sports.listSportsEnableIsNull(context)) {
                int[] list_sport_enable = Sports.getListSportsEnable(context);
                for (int aList_sport_enable : list_sport_enable) {
                    sportsList.add(aList_sport_enable);
                }
            }
            // Unboxes the collected Integers into the int array that setOrderListSports expects.
            int[] sportOrder = new int[sportsList.size()];
            for(int i = 0; i < sportsList.size(); ++i) {
                sportOrder[i] = sportsList.get(i);
            }
            Sports.setOrderListSports(context, sportOrder);
        }
    }

    /**
     * Returns the first enabled sport in the saved order; e.g. with order {4,1,2}, sport 4
     * disabled and sport 1 enabled, the result is 1. When no sport is enabled it falls back to the
     * first entry. An empty order array makes that index 0 throw ArrayIndexOutOfBoundsException.
     */
    private int getIdFirstSportEnable(Context context) {
        for(int sport : Sports.getOrderListSports(context)) {
            if(Sports.isSportEnabled(context, sport)) {
                return sport;
            }
        }
        return Sports.getOrderListSports(context)[0];
    }

    private static String getDensityName(Context context) {
        if(context == null
                || context.getResources() == null
                || context.getResources().getDisplayMetrics() == null)
            return "";

        double density = context.getResources().getDisplayMetrics().density;
        if (density >= 3.0) {
            return "@3x";
        } else if (density >= 2.0) {
            return "@2x";
        } else {
            return "";
        }
    }

    /**
     * False until activityResumed is first called; after that it reflects only the most recent
     * activityResumed or activityPaused call.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }


    /**
     * Returns the in-feed placement created in onCreate, or null before onCreate runs; the second
     * getter works the same way.
     */
    public static BannerPlacement getInFirstFeedBannerPlacement() {
        return inFirstFeedBannerPlacement;
    }

    public static BannerPlacement getInSecondFeedBannerPlacement() {
        return inSecondFeedBannerPlacement;
    }

    /**
     * Both placement ids stay -1 until onCreate creates the placements.
     */
    public static int getBannerPlacementId() {
        return bannerPlacementId;
    }

    public static int getFullscreenPlacementId() {
        return fullscreenPlacementId;
    }

    /**
     * Each AATKit delegate callback only writes a debug log line and ignores its arguments, so ad
     * load, pause, resume and reward events trigger nothing else in the app.
     */
    @Override
    public void aatkitHaveAd(int placementId) {
        Log.d("ZALVOTIX", "aatkitHaveAd");
    }

    @Override
    public void aatkitNoAd(int placementId) {
        Log.d("ZALVOTIX", "aatkitNoAd");
    }

    @Override
    public void aatkitPauseForAd(int placementId) {
        Log.d("ZALVOTIX", "aatkitPauseForAd");
    }

    @Override
    public void aatkitResumeAfterAd(int placementId) {
        Log.d("ZALVOTIX", "aatkitResumeAfterAd");
    }

    @Override
    public void aatkitShowingEmpty(int placementId) {
        Log.d("ZALVOTIX", "aatkitShowingEmpty");
    }

    @Override
    public void aatkitUserEarnedIncentive(int placementId) {
        Log.d("ZALVOTIX", "aatkitUserEarnedIncentive");
    }

    /**
     * The adsEnabled value is not read.
     */
    @Override
    public void aatkitObtainedAdRules(boolean adsEnabled) {
        Log.d("ZALVOTIX", "aatkitObtainedAdRules");
    }

    @Override
    public void aatkitUnknownBundleId() {
        Log.d("ZALVOTIX", "aatkitUnknownBundleId");
    }

    @Override
    public void aatkitHaveAdForPlacementWithBannerView(int placementId, BannerPlacementLayout bannerPlacementLayout) {
        Log.d("ZALVOTIX", "aatkitHaveAdForPlacementWithBannerView");
    }

    @Override
    public void aatkitHaveVASTAd(int placementId, VASTAdData vastAdData) {
        Log.d("ZALVOTIX", "aatkitHaveVASTAd");
    }

}
