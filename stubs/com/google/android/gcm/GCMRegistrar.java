// Stand-in for GCMRegistrar of the old Google Cloud Messaging client (gcm.jar), which no registry serves; the
// oldest generation's GCMIntentService and cache/Cache call it. It keeps the registration state in the app's
// preferences. There is no push service here: register() records the sender ids and the registration stays
// pending until a REGISTRATION intent reaches the app's GCMBaseIntentService.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

public final class GCMRegistrar {

    static final String PREFERENCES = "com.google.android.gcm";
    static final String KEY_REG_ID = "regId";
    static final String KEY_SENDERS = "senderIds";
    private static final String KEY_ON_SERVER = "onServer";
    private static final String KEY_ON_SERVER_EXPIRATION = "onServerExpirationTime";
    private static final String KEY_ON_SERVER_LIFESPAN = "onServerLifeSpan";

    private GCMRegistrar() {
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** GCM needs Android 2.2 (API 8) or later. */
    public static void checkDevice(Context context) {
        if (Build.VERSION.SDK_INT < 8) {
            throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
        }
    }

    /** The application must be known to the package manager. */
    public static void checkManifest(Context context) {
        try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Could not get package info for " + context.getPackageName(), e);
        }
    }

    public static String getRegistrationId(Context context) {
        return preferences(context).getString(KEY_REG_ID, "");
    }

    public static boolean isRegistered(Context context) {
        return getRegistrationId(context).length() > 0;
    }

    public static void register(Context context, String... senderIds) {
        StringBuilder senders = new StringBuilder();
        for (String sender : senderIds) {
            if (senders.length() > 0)
                senders.append(',');
            senders.append(sender);
        }
        preferences(context).edit().putString(KEY_SENDERS, senders.toString()).commit();
    }

    /** Stores the id the service handed out ("" after an unregistration) and forgets the server flag. */
    static void setRegistrationId(Context context, String regId) {
        preferences(context).edit().putString(KEY_REG_ID, regId).remove(KEY_ON_SERVER).commit();
    }

    /** True when the server was told of the registration and that news has not expired. */
    public static boolean isRegisteredOnServer(Context context) {
        SharedPreferences prefs = preferences(context);
        if (!prefs.getBoolean(KEY_ON_SERVER, false))
            return false;
        return System.currentTimeMillis() <= prefs.getLong(KEY_ON_SERVER_EXPIRATION, Long.MAX_VALUE);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        SharedPreferences prefs = preferences(context);
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_ON_SERVER, flag);
        long lifespan = prefs.getLong(KEY_ON_SERVER_LIFESPAN, -1);
        if (flag && lifespan > 0)
            editor.putLong(KEY_ON_SERVER_EXPIRATION, System.currentTimeMillis() + lifespan);
        else
            editor.remove(KEY_ON_SERVER_EXPIRATION);
        editor.commit();
    }

    /** How long (ms) a registration on the server stays valid; the next setRegisteredOnServer(true) uses it. */
    public static void setRegisterOnServerLifespan(Context context, long lifespan) {
        preferences(context).edit().putLong(KEY_ON_SERVER_LIFESPAN, lifespan).commit();
    }

    /** Called from the service's onDestroy; this stand-in holds no receiver or other resource to release. */
    public static void onDestroy(Context context) {
    }
}
