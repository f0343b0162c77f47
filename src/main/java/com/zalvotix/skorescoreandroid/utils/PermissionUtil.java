/*
 * Holds permission-related string and request-code constants plus a check of whether an activity
 * currently holds a given permission, delegating to ContextCompat.
 */
package com.zalvotix.skorescoreandroid.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtil {

    public static final String LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 8990;

    public static final String LOCATION_PERMISSION_REJECTED = "permission_rejected";
    public static final String IS_UPDATED = "is_updated";
    public static final String PREVIOUS_APP_VERSION = "app_version_p";

    /**
     * True only when checkSelfPermission returns PERMISSION_GRANTED; any other result gives false.
     */
    public static boolean isPermissionGranted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

}
