/*
 * Launch activity that locks phones to portrait, starts MainActivity at once and finishes itself,
 * and reports resume and pause to the app-wide visibility flag.
 */
package com.velmerel.football

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalvotix.skorescoreandroid.utils.Tracker

class SplashScreen : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is requested before super.onCreate; when the is_phone resource is false,
        // the default orientation is kept.
        if (resources.getBoolean(R.bool.is_phone)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        super.onCreate(savedInstanceState)
        startActivity(Intent(this@SplashScreen, MainActivity::class.java))
        finish()
    }

    /**
     * Runs at construction, before onCreate.
     */
    init {
        Tracker.log("SplashScreen")
    }

    override fun onResume() {
        super.onResume()
        ApplicationApp.activityResumed()
    }

    override fun onPause() {
        super.onPause()
        ApplicationApp.activityPaused()
    }
}
