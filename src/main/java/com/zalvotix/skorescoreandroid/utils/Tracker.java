/*
 * Writes each message to the Android log at error level under the tag "Tracker".
 */
package com.zalvotix.skorescoreandroid.utils;

import android.util.Log;

public class Tracker {
    private static final String TAG = "Tracker";

    public static void log(String msg) {
        Log.e(TAG, msg);
    }
}
