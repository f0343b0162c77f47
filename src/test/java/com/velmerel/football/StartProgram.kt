package com.velmerel.football

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.dataserver.DataServer

/**
 * The start (`mvn -B -q -Pstart test`): Robolectric creates the application from the manifest, then the launcher
 * activity, as a device would; the data-server replacement runs on this machine and ServiceConfig's base URLs point
 * at it; what the screen shows (its visible texts) is printed.
 */
@RunWith(RobolectricTestRunner::class)
class StartProgram {

    @Test
    fun start() {
        val server = DataServer.start(0)
        val url = server.url()
        ServiceConfig.baseURLRetrofit = url
        ServiceConfig.baseFavURLRetrofit = url
        ServiceConfig.baseTurfooURL = url
        // Robolectric creates no content provider by itself; a device creates the manifest's Picasso provider
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        try {
            @Suppress("UNCHECKED_CAST")
            val splashClass = Class.forName("com.velmerel.football.SplashScreen") as Class<Activity>
            val splash = Robolectric.buildActivity(splashClass).setup().get()
            val next = shadowOf(splash).nextStartedActivity ?: error("SplashScreen started no activity")
            @Suppress("UNCHECKED_CAST")
            val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            repeat(40) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(100)
            }
            println("== ${main.javaClass.simpleName}")
            printTexts(main.window.decorView)
        } finally {
            server.stop()
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
