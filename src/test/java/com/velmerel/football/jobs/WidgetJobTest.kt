/*
 * Checks the home-screen widget and its list rows with Robolectric shadows, with AppHarness
 * serving data. The first test creates a widget, sends the enabled broadcast and loads rows
 * through the widget service's factory. It then reads a row's fill-in intent by reflection and
 * launches MainActivity with it to check that the match opens. The other two tests call the
 * factory and Helper.handleVolley directly, without the harness. Both the rows and the check on
 * the clicked match read ZalvotixAppWidgetProvider.mSortedLiveEvents, shared static state that the
 * second test sets directly.
 */
package com.velmerel.football.jobs

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.menu.result.ResultFragment
import com.velmerel.football.widget.AppWidgetViewsFactory
import com.velmerel.football.widget.WidgetService
import com.velmerel.football.widget.ZalvotixAppWidgetProvider
import com.velmerel.football.widget.helper.Helper
import com.google.gson.Gson
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.velmerel.football.AppHarness
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetJobTest {

    @Test
    fun widgetListsTodaysMatchesFromTheLoaderAndARowOpensTheApp() {
        val app = AppHarness()
        try {
            app.start()
            val context: Context = RuntimeEnvironment.getApplication()
            // The shadow manager creates a widget instance for the provider and gives back its id,
            // which the factory is later asked for.
            val widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(ZalvotixAppWidgetProvider::class.java, R.layout.widget)
            // The enabled broadcast starts the load; idling lets it fill the provider's sorted
            // event list.
            ZalvotixAppWidgetProvider().onReceive(context, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
            app.idle()

            val today = app.server.world.eventsOf(1).filter { app.server.world.dayOf(it) == app.server.world.today() }
            // The factory is obtained through the service the widget binds to, then driven by hand
            // in the order the host would use: onCreate, then onDataSetChanged, then count.
            val factory = Robolectric.setupService(WidgetService::class.java)
                .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)) as AppWidgetViewsFactory
            factory.onCreate()
            factory.onDataSetChanged()
            assertEquals(today.size, factory.count)

            // Rows reach the home screen as items of the collection, which is what lets them carry
            // a fill-in intent for the click.
            val rowViews = factory.getViewAt(0)!!
            // addFlags is not public SDK API, so it is looked up by name and invoked on the row's
            // views before they are applied.
            RemoteViews::class.java.getMethod("addFlags", Int::class.java).invoke(rowViews, 2)
            val row = rowViews.apply(context, FrameLayout(context))
            // Row 0 of the factory corresponds to the first entry of the provider's shared sorted
            // list.
            val first = ZalvotixAppWidgetProvider.mSortedLiveEvents[0]
            assertEquals(first.homeTeam!!.name, row.findViewById<TextView>(R.id.home_team).text.toString())
            assertTrue(today.any { it.id == first.id })
            // The fill-in response is stored as a view tag under an id from the platform's
            // internal resources, and its intent sits in a private field, so both are reached by
            // reflection.
            val fillInId = Class.forName("com.android.internal.R\$id").getField("fillInIntent").getInt(null)
            val response = row.findViewById<View>(R.id.widget_wrapper).getTag(fillInId)
            val fillIn = response.javaClass.getDeclaredField("mFillIntent").apply { isAccessible = true }.get(response) as Intent
            // The row's intent must carry the event id; the default of 0 is returned if the extra
            // is absent.
            assertEquals(first.id, fillIn.getIntExtra("event_id", 0))

            val open = Intent(context, MainActivity::class.java).setAction("WIDGET")
            // fillIn merges the row's extras into a launch intent built the way the widget opens
            // the app, with the WIDGET action.
            open.fillIn(fillIn, 0)
            val main = Robolectric.buildActivity(MainActivity::class.java, open).setup().get()
            app.idle()
            assertTrue(main.supportFragmentManager.findFragmentById(R.id.main_container) is ResultFragment)
            // The row's match opens as its card over the results.
            val card = main.supportFragmentManager.findFragmentByTag(RecordDialogFragment.TAG) as RecordDialogFragment?
            assertEquals(first.id, card?.childFragmentManager?.findFragmentById(R.id.record_fragment_container)?.requireArguments()?.getParcelable<Event>("event")?.id)
        } finally {
            app.stop()
        }
    }

    @Test
    fun closingOneWidgetsListKeepsTheEventsForTheOthers() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The shared list is set directly, so this test needs no server or harness.
        ZalvotixAppWidgetProvider.mSortedLiveEvents = mutableListOf(Event().apply { id = 7 })
        val factory = AppWidgetViewsFactory(context, null)
        factory.onCreate()
        factory.onDataSetChanged()
        // Destroying one factory must leave the static list intact, since other widgets' factories
        // read the same list.
        factory.onDestroy()
        assertEquals(1, ZalvotixAppWidgetProvider.mSortedLiveEvents.size)
    }

    @Test
    fun aFinishedVolleyMatchShowsItsSetsAndTheEnd() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The Gson JSON gives one set, keyed "1", with a score of 25 to 20.
        val scores = Gson().fromJson("{\"1\":{\"home\":25,\"away\":20}}", IScores.Scores::class.java)
        val rv = RemoteViews(context.packageName, R.layout.widget_list_item)
        Helper.handleVolley(Event.State.FINISHED, rv, null, 7, context, scores)
        val row = rv.apply(context, FrameLayout(context))
        // A finished match shows the end label in the time slot and makes its first set visible.
        assertEquals(context.getString(R.string.EVENT_TIME_END), row.findViewById<TextView>(R.id.live_time).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.first_period).visibility)
    }
}
