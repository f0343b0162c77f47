/*
 * Shows a single rationale dialog before requesting a runtime permission, records the user's
 * answer in default SharedPreferences and tracks it. On refusal it falls back to the device
 * locale's country for the service country code. It also compares the stored app version code with
 * the installed one to flag an update. The instance is created lazily with double-checked locking.
 */
package com.velmerel.football.Managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.velmerel.football.Webservices.ServiceConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Locale;

public class LocationConnection {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile LocationConnection ourInstance;

    /**
     * The dialog currently on screen, or null; it is cleared on dismiss so the next call can build
     * a new one.
     */
    private AlertDialog mAlertDialog;


    public static LocationConnection getInstance() {
        if (ourInstance == null) {
            synchronized (LocationConnection.class) {
                if (ourInstance == null) {
                    ourInstance = new LocationConnection();
                }
            }
        }
        return ourInstance;
    }

    private LocationConnection() {
        Tracker.log("LocationConnection");
    }

    public void showDialog(String message, String title, Activity activity, final String permission, final int requestCode) {
        // A call while a dialog is showing does nothing, even if it asks for a different
        // permission.
        if (mAlertDialog == null || !mAlertDialog.isShowing()) {
            mAlertDialog = new AlertDialog.Builder(activity).create();
            mAlertDialog.setCanceledOnTouchOutside(false);
            // The identity check keeps a late dismiss of an old dialog from clearing a newer one.
            mAlertDialog.setOnDismissListener(d -> { if (mAlertDialog == d) mAlertDialog = null; });
            mAlertDialog.setTitle(title);
            mAlertDialog.setMessage(message);
            mAlertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                activity.getString(R.string.QUIT_POPUP_BUTTON_OK),
                (dialog, which) -> {
                    if (!activity.isFinishing() && dialog != null) {
                        TrackerManager.track(activity, "localisation-oui", ServiceConfig.sportId);
                        // The permission result is delivered to the activity's
                        // onRequestPermissionsResult under requestCode; the rejected flag is reset
                        // here before that result arrives.
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("permission_rejected", false).apply();
                    }
                });
            mAlertDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                activity.getString(R.string.QUIT_POPUP_BUTTON_KO),
                (dialog, which) -> {
                    if (!activity.isFinishing() && dialog != null) {
                        TrackerManager.track(activity, "localisation-non", ServiceConfig.sportId);
                        dialog.dismiss();
                        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("permission_rejected", true).apply();
                        // Example: with the language code "fr" and a default locale country of
                        // "FR", countryCode becomes "fr_FR".
                        Parameters.setCountryCode(activity, Locale.getDefault().getCountry());
                        ServiceConfig.countryCode = Parameters.getLanguageCode(activity) + "_" + Parameters.getCountryCode(activity);
                    }
                });
            // show can throw when the activity's window is no longer valid; the exception is
            // logged and reported rather than allowed to propagate.
            try {
                if (!activity.isFinishing()) {
                    mAlertDialog.show();
                }
            } catch (Exception exception) {
                Log.e("ZALVOTIX", "", exception);
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
            // If showing was skipped or failed, the reference is dropped so a later call is not
            // blocked.
            if (mAlertDialog != null && !mAlertDialog.isShowing()) mAlertDialog = null;
        }
    }

    /**
     * Returns nothing; the outcome is left in preferences. The first run stores the code without
     * setting is_updated. Example: stored 41, installed 42 gives app_version_p=42 and
     * is_updated=true; installed 41 gives is_updated=false.
     */
    public void getVersionCode(final Activity activity) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        final int oldVersionCode = preferences.getInt("app_version_p", 0);
        int newVersionCode;
        try {
            newVersionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;

            if (oldVersionCode == 0) {
                preferences.edit().putInt("app_version_p", newVersionCode).apply();
            } else if (newVersionCode == oldVersionCode) {
                preferences.edit().putBoolean("is_updated", false).apply();
            } else {
                preferences.edit().putInt("app_version_p", newVersionCode).apply();
                preferences.edit().putBoolean("is_updated", true).apply();
            }
        } catch (PackageManager.NameNotFoundException exception) {
            // If the package cannot be found, the stored values stay unchanged.
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }
}
