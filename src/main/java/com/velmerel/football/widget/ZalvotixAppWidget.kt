/*
 * Runs a home-screen widget that lists sports events, with a refresh button, a progress spinner
 * and a bell that toggles silence. onUpdate builds each widget's views through updateAppWidget,
 * which wires the list to WidgetService and routes button taps back to onReceive as broadcasts.
 * Fetches go through Volley and Gson into three companion lists that every provider instance
 * shares, and they end with a call that makes the list reload its data. initIfNill must run before
 * any fetch, because the callbacks dereference gson and network with !!.
 */
package com.velmerel.football.Widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.velmerel.football.LiveFootball
import com.velmerel.football.MainActivity
import com.velmerel.football.managers.Favoris
import com.velmerel.football.R
import com.velmerel.football.Widget.model.Event
import com.velmerel.football.Widget.model.ModelWidget
import com.velmerel.football.widget.WidgetService
import com.velmerel.football.widget.helper.Helper
import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Implementation of App Widget functionality.
 */
class ZalvotixAppWidget : AppWidgetProvider() {

  /**
   * Lazily creates the shared parser and network helper, then rebuilds the full views of every
   * widget id the system passed in.
   */
  override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
    // There may be multiple widgets active, so update all of them
    initIfNill()

    for (appWidgetId in appWidgetIds) {
      updateAppWidget(context, appWidgetManager, appWidgetId)
    }
  }

  /**
   * Runs when the first instance is placed. It fetches once straight away, with no delay and no
   * spinner. A missing token is replaced by a fixed placeholder, so the request is still sent.
   */
  override fun onEnabled(context: Context) {
    // Enter relevant functionality for when the first widget is created

    val token: String = (Favoris.getToken(context) ?: "temp")

    initIfNill()
    val appWidgetManager: AppWidgetManager =
      AppWidgetManager.getInstance(context)
    val mWidget = RemoteViews(context.packageName, R.layout.widget)
    // The spinner is hidden from the start because this path never shows it; these two settings
    // reach the screen only when a callback applies mWidget.
    mWidget.setViewVisibility(R.id.refresh_widget, View.VISIBLE)
    mWidget.setViewVisibility(R.id.progress_widget, View.GONE)

    LiveFootball.getInstance().addToRequestQueue(
        StringRequest(
          network!!.url(token),
          Response.Listener<String> {
              response ->
            if (mSportGroups.size > 0) {
              mSportGroups.clear()
            }

            if (mLiveEvents.size > 0) {
              mLiveEvents.clear()
            }

            if (mSortedLiveEvents.size > 0) {
              mSortedLiveEvents.clear()
            }

            // Only a JsonParseException is caught. A malformed body, or a null result from Gson,
            // becomes an empty array, so the lists stay empty instead of the listener throwing.
            val myArray = try { gson!!.fromJson(response, Array<ModelWidget>::class.java) } catch (e: JsonParseException) { null } ?: emptyArray<ModelWidget>()

            // On an empty array the range is 0..-1, so neither loop runs.
            for (i in 0..myArray.size - 1) {
              // The list was just cleared, so index i always equals its current size and this call
              // appends.
              mSportGroups.add(i, myArray[i])

              // Index y never exceeds the list size, so add cannot throw. Example: group A holds
              // a0 and a1, and group B holds b0. After A the list is [a0, a1]; after B it is [b0,
              // a0, a1].
              for (y in 0..myArray[i].events.size - 1) {
                val event = myArray[i].events[y]
                // Copies the group's sportID onto each event, so the event still carries it after
                // the groups are flattened into one list.
                event.sportID = myArray[i].sportID

                // Inserting at index y places a later group's events ahead of earlier ones. The
                // displayed order comes from the stable sorts below, where equal dates keep this
                // insertion order.
                mLiveEvents.add(y, event)
              }
            }
            // Live events (state 2) first, each group ordered by date
            mSortedLiveEvents = mLiveEvents
                .sortedWith(compareBy<Event> { it.date }).sortedWith(compareByDescending<Event> { it.state == Helper.RUNNING})
                .toMutableList()

            // Applies the visibility changes in mWidget to every widget of this provider without
            // replacing their other views.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(ComponentName(context, ZalvotixAppWidget::class.java)), mWidget)

            // Tells each widget's match_widget collection that its data changed, so the list
            // reloads and redraws its rows.
            appWidgetManager.notifyAppWidgetViewDataChanged(
              appWidgetManager.getAppWidgetIds(ComponentName(context, ZalvotixAppWidget::class.java)),
                R.id.match_widget
              )
          },

          Response.ErrorListener {
              // On a network error all three lists are emptied and empty_view gets the error text.
              // Because updateAppWidget set empty_view as the list's empty view, that text is what
              // the user sees.
              error ->
            mSportGroups.clear()
            mLiveEvents.clear()
            mSortedLiveEvents.clear()

            mWidget.setTextViewText(R.id.empty_view, context.resources .getString(R.string.NETWORK_ERROR))

            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(ComponentName(context, ZalvotixAppWidget::class.java)), mWidget)

            appWidgetManager.notifyAppWidgetViewDataChanged(
              appWidgetManager.getAppWidgetIds(ComponentName(context, ZalvotixAppWidget::class.java)),
                R.id.match_widget
              )

          }
        )
    )
  }

  override fun onDisabled(context: Context) {
    // Enter relevant functionality for when the last widget is disabled
  }

  /**
   * super dispatches the standard widget broadcasts (update, enabled, disabled) to the methods
   * above. Only the two custom actions are handled here, and they are matched case-insensitively.
   */
  override fun onReceive(context: Context?, intent: Intent?) {
    super.onReceive(context, intent)

    if (intent != null && intent.getAction() != null) {
      if (intent.getAction().equals(UPDATE_LIST, ignoreCase = true) && context != null) {
        updateWidget(context)
      }
      if (intent.getAction().equals(SILENCE, ignoreCase = true)) {
        // Toggles the stored flag. A stored value of -1 or above 0 shows the bell and stores 0.
        // Any other value shows the silenced bell and stores -1. Example: 0, then a tap stores -1,
        // then the next tap stores 0.
        val silent = Favoris.getSilent(context)
        val appWidgetManager =
          AppWidgetManager.getInstance(
              context) // A light weight pointer to the AppWidgetManager associated with this context
        val mWidget =
          RemoteViews(
              context?.packageName, R.layout.widget)
        if (context != null) {
          if (silent > 0 || silent == -1L) {
            mWidget.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_widget)
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(ComponentName(context,
                ZalvotixAppWidget::class.java)), mWidget)
            Favoris.setSilent(
                context, 0)
          } else {
            mWidget.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_silence_widget)
            appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(ComponentName(context,
                ZalvotixAppWidget::class.java)), mWidget)
            Favoris.setSilent(context, -1)
          }
        }
      }
    }
  }

  /**
   * Handles a refresh tap. It shows the spinner at once, then fetches after a short delay and
   * hides the spinner in either callback. The same mWidget carries both the icon and the
   * visibility state into every partial update.
   */
  fun updateWidget(context: Context) {
    val appWidgetManager =
      AppWidgetManager.getInstance(
          context) // A light weight pointer to the AppWidgetManager associated with this context
    val mWidget =
      RemoteViews(
          context.packageName, R.layout.widget) // Update our widget to display a progress icon
    val silent = Favoris.getSilent(context)

    // Normalizes the flag without toggling it. A value of 0 or below, other than -1, shows the
    // bell and becomes 0. A value of -1 or above 0 shows the silenced bell and becomes -1.
    // Example: a stored 5 becomes -1.
    if (silent <= 0 && silent != -1L) {
      mWidget.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_widget)
      Favoris.setSilent(
          context, 0)
    } else {
      mWidget.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_silence_widget)
      Favoris.setSilent(
          context, -1)
    }
    mWidget.setViewVisibility(R.id.refresh_widget, View.GONE)
    mWidget.setViewVisibility(R.id.progress_widget, View.VISIBLE)

    var token: String = (Favoris.getToken(context) ?: "temp")

    initIfNill()
    // The no-argument Handler posts to the calling thread's Looper. onReceive runs on the main
    // thread, so the request is queued from there.
    Handler().postDelayed({
      LiveFootball.getInstance().addToRequestQueue(
          StringRequest(
            network!!.url(token),
            Response.Listener<String> {
                response ->
              if (mSportGroups.size > 0) {
                mSportGroups.clear()
              }

              if (mLiveEvents.size > 0) {
                mLiveEvents.clear()
              }

              if (mSortedLiveEvents.size > 0) {
                mSortedLiveEvents.clear()
              }


              val myArray = try { gson!!.fromJson(response, Array<ModelWidget>::class.java) } catch (e: JsonParseException) { null } ?: emptyArray<ModelWidget>()

              for (i in 0..myArray.size - 1) {
                mSportGroups.add(i, myArray[i])

                for (y in 0..myArray[i].events.size - 1) {
                  val event = myArray[i].events[y]
                  event.sportID = myArray[i].sportID

                  mLiveEvents.add(y, event)
                }

                // Logs each parsed group as it is added.
                log(myArray[i].toString())
              }
              // Live events (state 2) first, each group ordered by date
              mSortedLiveEvents = mLiveEvents
                  .sortedWith(compareBy<Event> { it.date }).sortedWith(compareByDescending<Event> { it.state == Helper.RUNNING})
                  .toMutableList()

              // Restores the refresh button only after the lists have been rebuilt and sorted.
              mWidget.setViewVisibility(R.id.refresh_widget, View.VISIBLE) // Our progress done so dismiss the progress message
              mWidget.setViewVisibility(R.id.progress_widget, View.GONE)

              appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(ComponentName(context, ZalvotixAppWidget::class.java)), mWidget)

              appWidgetManager.notifyAppWidgetViewDataChanged(
                  appWidgetManager.getAppWidgetIds(ComponentName(context,
                      ZalvotixAppWidget::class.java)), R.id.match_widget)

            },
            Response.ErrorListener {
                error ->
              mSportGroups.clear()
              mLiveEvents.clear()
              mSortedLiveEvents.clear()

              mWidget.setTextViewText(R.id.empty_view, context.resources .getString(R.string.NETWORK_ERROR))
              mWidget.setViewVisibility(R.id.refresh_widget, View.VISIBLE) // Our progress done so dismiss the progress message
              mWidget.setViewVisibility(R.id.progress_widget, View.GONE)

              appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(ComponentName(context, ZalvotixAppWidget::class.java)), mWidget)

              appWidgetManager.notifyAppWidgetViewDataChanged(
                  appWidgetManager.getAppWidgetIds(ComponentName(context,
                      ZalvotixAppWidget::class.java)), R.id.match_widget)

            }))
    }, 500) // Here we are giving a delay of 0.5 seconds.

    // Runs synchronously, before the delayed request fires, so the spinner and bell icon appear
    // straight away.
    appWidgetManager.partiallyUpdateAppWidget(appWidgetManager.getAppWidgetIds(ComponentName(context, ZalvotixAppWidget::class.java)), mWidget)

  }

  /**
   * Creates each shared helper only if it is still null, so repeated calls from every entry point
   * reuse the same instances.
   */
  private fun initIfNill() {

    if (gson == null) {
      gson = Gson()
    }

    if (network == null) {
      network = NetworkCallForWidget()
    }
  }

  fun log(txt: String) {
    Log.i(TAG, txt)
  }

  companion object {


    /**
     * Shared parser, created by initIfNill.
     */
    var gson: Gson? = null

    /**
     * Shared URL builder for the request, created by initIfNill.
     */
    var network: NetworkCallForWidget? = null

    /**
     * Both action strings are used to build the button intents and to match them in onReceive, so
     * the two must stay identical.
     */
    private var SILENCE = "silence"

    private var UPDATE_LIST = "UPDATE_LIST"

    private var TAG = "ZALVOTIX_APP_WIDGET"

    /**
     * Groups in response order. These lists live in the companion, so their contents outlive a
     * single provider instance.
     */
    var mSportGroups = mutableListOf<ModelWidget>()
    /**
     * Flattened events of all groups, built as the worked example at the group loop shows.
     */
    var mLiveEvents = mutableListOf<Event>()

    /**
     * A successful fetch replaces this with a new list rather than filling it in place; an error
     * clears it.
     */
    var mSortedLiveEvents = mutableListOf<Event>()

    /**
     * Builds the complete views for one widget: list adapter, empty view, bell icon and three
     * click targets. The final updateAppWidget call replaces everything the widget showed before.
     */
    internal fun updateAppWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int) {
      //    Set up WidgetService this will enable our list collection widget to receive RemoteViewsAdapter interface commands
      val svcIntent =
        Intent(context,
            WidgetService::class.java) // Add the app widget ID to the intent extras
      // Passes the widget id to WidgetService so it knows which widget it serves.
      svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
      // Intent equality ignores extras, so the intent's own URI is stored as its data. This keeps
      // each widget id's service intent distinct and stops widgets from sharing one adapter.
      svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)))


      // Construct the RemoteViews object
      val views =
        RemoteViews(
            context.packageName, R.layout.widget) // Set up the collection
      // Backs the list with WidgetService; empty_view shows whenever the list has no rows.
      views.setRemoteAdapter(R.id.match_widget, svcIntent)
      views.setEmptyView(R.id.match_widget, R.id.empty_view)

      // Same normalization as in updateWidget: the flag ends as 0 or -1.
      val silent = Favoris.getSilent(context)

      if (silent <= 0 && silent != -1L) {
        views.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_widget)
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)

        Favoris.setSilent(
            context,    0)
      } else {
        views.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_silence_widget)
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)

        Favoris.setSilent(context, -1)
      }


      val refresh = Intent(context, ZalvotixAppWidget::class.java)
      refresh.action = UPDATE_LIST

      val refreshTrigger: PendingIntent

      // FLAG_IMMUTABLE exists only from API 23, so older devices get FLAG_UPDATE_CURRENT.
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Both broadcast PendingIntents use request code 0, but their actions differ, so the
        // system keeps them as separate intents.
        refreshTrigger =
            PendingIntent.getBroadcast(
                context,
                0,
                refresh,
                PendingIntent.FLAG_IMMUTABLE)
      } else {
        refreshTrigger = PendingIntent.getBroadcast(context, 0, refresh, PendingIntent.FLAG_UPDATE_CURRENT)
      }

      views.setOnClickPendingIntent(R.id.refresh_widget, refreshTrigger)
      // The spinner also triggers a refresh, so a tap during loading starts another fetch.
      views.setOnClickPendingIntent(R.id.progress_widget, refreshTrigger)

      val silenceItent = Intent(context, ZalvotixAppWidget::class.java)
      silenceItent.action = SILENCE

      val silenceTrigger: PendingIntent

      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        silenceTrigger =
            PendingIntent.getBroadcast(
                context,
                0,
                silenceItent,
                PendingIntent.FLAG_IMMUTABLE)
      } else {
        silenceTrigger = PendingIntent.getBroadcast(context, 0, silenceItent, PendingIntent.FLAG_UPDATE_CURRENT)
      }

      // The silence tap comes back as the SILENCE broadcast handled in onReceive.
      views.setOnClickPendingIntent(R.id.silence_widget, silenceTrigger)

      //    Create a pending intent for our widget
      val openMainActivity = Intent(context, MainActivity::class.java)
      openMainActivity.action = "WIDGET"
      openMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      openMainActivity.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
      // Same data-URI trick as the service intent, giving each widget id its own activity
      // PendingIntent.
      openMainActivity.setData(Uri.parse(openMainActivity.toUri(Intent.URI_INTENT_SCHEME)))

      // Create the pending intent and wrap our intent
      val pendingIntent: PendingIntent
      if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        pendingIntent =
            PendingIntent.getActivity(context, 0, openMainActivity, PendingIntent.FLAG_IMMUTABLE)
      } else {
        pendingIntent = PendingIntent.getActivity(context, 0, openMainActivity, PendingIntent.FLAG_UPDATE_CURRENT)
      }
      // Rows of a collection cannot hold their own PendingIntents, so the list gets this shared
      // template that launches MainActivity with action WIDGET.
      views.setPendingIntentTemplate(R.id.match_widget, pendingIntent)

      // Instruct the widget manager to update the widget
      appWidgetManager.updateAppWidget(appWidgetId, views)
    }
  }
}
