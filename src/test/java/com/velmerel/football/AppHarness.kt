package com.velmerel.football

import android.os.Looper
import com.squareup.picasso.PicassoProvider
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.dataserver.DataServer

/**
 * The program's start as a device makes it, for the start command and the jobs' tests: the application from the
 * manifest is already created by Robolectric; the data-server replacement runs and ServiceConfig's base URLs point at
 * it; the manifest's Picasso provider is created (Robolectric creates no provider by itself); the device's push
 * token is stored as Firebase would; then SplashScreen starts and hands over to MainActivity.
 */
class AppHarness {

    val server: DataServer = DataServer.start(0)
    lateinit var main: MainActivity
    private var controller: org.robolectric.android.controller.ActivityController<MainActivity>? = null

    fun start(): MainActivity {
        ServiceConfig.baseURLRetrofit = server.url()
        ServiceConfig.baseFavURLRetrofit = server.url()
        ServiceConfig.baseTurfooURL = server.url()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        RuntimeEnvironment.getApplication().getSharedPreferences("com.velmerel.football_preferences", 0).edit()
            .putString("REGISTRATION", "device-1").commit()
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity ?: error("SplashScreen started no activity")
        controller = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        main = controller!!.get()
        idle()
        return main
    }

    /** Lets the main thread run what the loaders' answers posted to it. */
    fun idle(rounds: Int = 30) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    /** Ends the main screen as a device does (its fragments leave the event bus), then the data server. */
    fun stop() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }
}
