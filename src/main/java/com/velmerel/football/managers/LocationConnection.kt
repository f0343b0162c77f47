/*
 * Shows one rationale dialog at a time before asking for a runtime permission, and records the
 * user's answer in default shared preferences. It also records whether the app's version code
 * changed since the last check. A single lazily created instance holds the current dialog, so a
 * repeated call while that dialog is visible does nothing. Accepting requests the permission and
 * clears "permission_rejected". Refusing sets that flag and falls back to the device locale's
 * country for the country code.
 */
package com.velmerel.football.managers

import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.preference.PreferenceManager
import android.util.Log
import androidx.core.app.ActivityCompat
import com.velmerel.football.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.util.Locale

class LocationConnection private constructor() {
    /**
     * Refers to a dialog only while it is showing. The dismiss listener and the check after show()
     * reset it to null, which lets the next showDialog build a new one.
     */
    private var mAlertDialog: AlertDialog? = null

    init {
        Tracker.log("LocationConnection")
    }

    fun showDialog(body: String?,
                   title: String?,
                   activity: Activity,
                   permission: String,
                   requestCode: Int) {
        // While a dialog is still visible the call does nothing, so prompts do not stack.
        if (mAlertDialog == null || !mAlertDialog!!.isShowing) {
            val builder = AlertDialog.Builder(activity)
            mAlertDialog = builder.create()
            mAlertDialog!!.setCanceledOnTouchOutside(false)
            // The identity check keeps the dismissal of an older dialog from clearing a newer one.
            mAlertDialog!!.setOnDismissListener { d -> if (mAlertDialog === d) mAlertDialog = null }
            mAlertDialog!!.setTitle(title)
            mAlertDialog!!.setMessage(body)
            mAlertDialog!!.setButton(
                AlertDialog.BUTTON_POSITIVE,
                activity.getString(R.string.QUIT_POPUP_BUTTON_OK)
            ) { dialog, _ ->
                if (!activity.isFinishing) {
                    if (dialog != null) {
                        TrackerManager.track(
                            activity,
                            "localisation-oui",
                            ServiceConfig.sportId
                        )
                        // The permission result goes to the activity's onRequestPermissionsResult
                        // with this requestCode, not to this dialog.
                        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
                        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                        prefs.edit().putBoolean("permission_rejected", false).apply()
                    }
                }
            }
            mAlertDialog!!.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                activity.getString(R.string.QUIT_POPUP_BUTTON_KO)
            ) { dialog, _ ->
                if (!activity.isFinishing) {
                    if (dialog != null) {
                        TrackerManager.track(
                            activity,
                            "localisation-non",
                            ServiceConfig.sportId
                        )
                        dialog.dismiss()
                        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
                        prefs.edit().putBoolean("permission_rejected", true).apply()
                        // The country comes from the device's default locale, and the service code
                        // is built as language, underscore, country; for example "fr" and "FR"
                        // give "fr_FR".
                        Parameters.setCountryCode(activity, Locale.getDefault().country)
                        ServiceConfig.setCountryCode(Parameters.getLanguageCode(activity) + "_" + Parameters.getCountryCode(activity))
                    }
                }
            }
            if (!activity.isFinishing) {
                try {
                    mAlertDialog!!.show()
                } catch (ex: Exception) {
                    Log.e("ZALVOTIX", "", ex)
                    FirebaseCrashlytics.getInstance().recordException(ex)
                }
            }
            // If the activity was finishing or show() threw, the reference is dropped so a later
            // call can try again.
            if (mAlertDialog?.isShowing != true) mAlertDialog = null
        }
    }

    /**
     * Returns nothing; it only updates preferences. If the stored code is 0 (first run), it stores
     * the current code and leaves is_updated unset. An equal code sets is_updated to false. A
     * different code stores the new code and sets is_updated to true. Example: stored 41 and
     * current 42 give app_version_p 42 and is_updated true.
     */
    fun getVersionCode(activity: Activity) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity)
        val previousAppVersion = sharedPreferences.getInt("app_version_p", 0)
        try {
            val pkgInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
            val currentAppVersion = pkgInfo.versionCode
            if (previousAppVersion == 0) {
                sharedPreferences.edit().putInt("app_version_p", currentAppVersion).apply()
            } else if (currentAppVersion == previousAppVersion) {
                sharedPreferences.edit().putBoolean("is_updated", false).apply()
            } else {
                sharedPreferences.edit().putInt("app_version_p", currentAppVersion).apply()
                sharedPreferences.edit().putBoolean("is_updated", true).apply()
            }
        } catch (pkg_e: PackageManager.NameNotFoundException) {
            FirebaseCrashlytics.getInstance().recordException(pkg_e)
        }
    }

    companion object {
        @Volatile
        private var ourInstance: LocationConnection? = null

        @JvmStatic
        fun getInstance(): LocationConnection? {
            if (ourInstance == null) {
                synchronized(LocationConnection::class.java) {
                    if (ourInstance == null) {
                        ourInstance = LocationConnection()
                    }
                }
            }
            return ourInstance
        }
    }
}
