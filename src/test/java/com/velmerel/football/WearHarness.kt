package com.velmerel.football

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.wear.widget.WearableLinearLayoutManager
import androidx.wear.widget.WearableRecyclerView
import com.squareup.picasso.PicassoProvider
import com.velmerel.football.controller.EventListAdapter
import com.velmerel.football.jobs.Screen
import com.velmerel.football.services.WebservicesListMatchs
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.WidgetLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.WidgetData
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.dataserver.DataServer
import java.net.URL

/**
 * The watch program's starts, for the start commands and the watch's job tests (run them on a watch, with the
 * watch's application: WearJobTest's `@Config`). The data-server replacement runs; the phone's push token follows
 * a soccer and a basketball competition there, as the phone's favourites would; the watch's widget address and
 * ServiceConfig's base URL point at the server.
 * - [startWatch]: MainActivityWear, then the phone's `/token` data item (as `MainActivity.sendTokenToWatch()` writes
 *   it) delivered to it as the Data Layer does.
 * - [startEvents]: the Kotlin screens, which have no launcher: a list with the real EventListAdapter, filled with the
 *   token's events of the widget answer through the program's WidgetLoader.
 */
class WearHarness {

    private val app = AppHarness()
    val server: DataServer get() = app.server
    val token = "watch-phone-1"
    private val controllers = ArrayList<ActivityController<*>>()

    init {
        WebservicesListMatchs.BASE_URL = server.url() + "WebServices.php?Operation=Widget&"
        ServiceConfig.baseURLRetrofit = server.url()
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        for (sport in listOf(1, 3)) {
            val competition = server.world.compsOf(sport).first().callId
            URL(server.url() + "favoris?a=sc&tid=$token&idSport=$sport&cid=$competition").readBytes()
        }
    }

    /** MainActivityWear, then the phone's token (none: the watch waits for it). */
    fun startWatch(token: String? = this.token): MainActivityWear {
        val watch = start(Robolectric.buildActivity(MainActivityWear::class.java))
        if (token != null) {
            watch.onDataChanged(WearDataLayer.tokenItem(token))
            idle()
        }
        return watch
    }

    fun startEvents(): ComponentActivity {
        val host = start(Robolectric.buildActivity(ComponentActivity::class.java))
        val list = WearableRecyclerView(host)
        list.layoutManager = WearableLinearLayoutManager(host)
        val adapter = EventListAdapter()
        list.adapter = adapter
        host.setContentView(list)
        WidgetLoader.getData(token, object : WidgetLoader.Listener {
            override fun onSuccess(data: ArrayList<WidgetData>?) {
                adapter.setMatchList(data?.flatMap { it.events ?: listOf() })
            }

            override fun onError(exception: Exception?) {
                throw AssertionError("the widget answer failed", exception)
            }
        })
        idle()
        return host
    }

    /** Starts the screen that [from] asked for last, as the device would. */
    fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started no screen")
        check(intent.component?.className == type.name) { "started ${intent.component?.className}" }
        return start(Robolectric.buildActivity(type, intent))
    }

    private fun <T : Activity> start(controller: ActivityController<T>): T {
        controllers.add(controller)
        val activity = controller.setup().get()
        idle()
        return activity
    }

    /** Lets the main thread run what the answers posted to it. */
    fun idle(rounds: Int = 30) = app.idle(rounds)

    /** Ends the screens as a device does, then the data server. */
    fun stop() {
        controllers.reversed().forEach { it.pause().stop().destroy() }
        app.stop()
    }

    companion object {
        /** The rows of the Kotlin screens' event list (the first is the time), laid out on a watch's round screen. */
        fun rows(host: ComponentActivity): List<View> =
            Screen.rows(host.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WearableRecyclerView, 454)
    }
}
