/*
 * Runs a home-screen widget that lists events, keeping its bell icon in step with the silence
 * value stored through Favoris. Refresh and bell taps come back as broadcasts to onReceive.
 * Refresh shows a progress indicator and, after 500 ms, asks WidgetLoader for data with this
 * provider as listener. onSuccess flattens the groups into one event list with running events
 * first and reloads the list, while onError clears everything and shows a network error. The
 * shared state lives in the companion so the callbacks can reach it.
 */
package com.velmerel.football.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.RemoteViews
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.WidgetLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.WidgetData

class ZalvotixAppWidgetProvider : AppWidgetProvider(), WidgetLoader.Listener {

    companion object {
        /**
         * Set by onEnabled and updateWidget and read by the loader callbacks; the system builds a
         * new receiver for each broadcast, so these live in the companion rather than on the
         * instance.
         */
        private var mContext: Context? = null
        private var mAppWidgetManager: AppWidgetManager? = null
        private var mRv: RemoteViews? = null
        private var SILENCE = "silence"
        private var UPDATE_LIST = "UPDATE_LIST"
        private var TAG = "ZALVOTIX_APP_WIDGET"
        /**
         * Replaced on each successful load and emptied on error; mSortedLiveEvents is reassigned
         * to a new list, so references to the old list do not see the change.
         */
        var mWidgetDataList = mutableListOf<WidgetData>()
        var mSortedLiveEvents = mutableListOf<Event>()
        var mLiveEvents =  mutableListOf<Event>()


        /**
         * Rebuilds one widget from scratch: binds the list to WidgetService, sets the bell icon
         * from the stored silence value, attaches the refresh, silence and item-click intents,
         * then sends the full update.
         */
        internal fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {

            val intent = Intent(context, WidgetService::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // When intents are compared, the extras are ignored, so we need to embed the extras
            // into the data so that the extras will not be ignored.
            intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
            val rv = RemoteViews(context.packageName, R.layout.widget)
            rv.setRemoteAdapter(R.id.match_widget, intent)
            rv.setEmptyView(R.id.match_widget, R.id.empty_view)

            // A positive value or -1 means silence is on and is stored back as -1; anything else,
            // such as 0 or -3, means off and is stored as 0.
            val silent = Favoris.getSilent(context)
            if (silent > 0 || silent == -1L){
                //silence on
                rv.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_silence_widget)
                // This pushes the icon to this widget; the full layout is then
                // applied to this appWidgetId below.
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv)
                Favoris.setSilent(context,-1)
            }else{
                //silence off
                rv.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_widget)
                appWidgetManager.partiallyUpdateAppWidget(appWidgetId, rv)
                Favoris.setSilent(context,0)
            }

            // refresh
            val refreshIntent = Intent(context, ZalvotixAppWidgetProvider::class.java)
            refreshIntent.action = UPDATE_LIST
            // Refresh and silence both use request code 0, but their actions differ, so the system
            // keeps them as two separate PendingIntents.
            val refreshPendingIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_IMMUTABLE)
            rv.setOnClickPendingIntent(R.id.refresh_widget, refreshPendingIntent)
            // The progress indicator sends the same broadcast, so a tap during loading starts
            // another reload.
            rv.setOnClickPendingIntent(R.id.progress_widget, refreshPendingIntent)

            //silence
            val SilenceWidgetIntent = Intent(context,ZalvotixAppWidgetProvider::class.java)
            SilenceWidgetIntent.action = SILENCE
            val SilenceWidgetPendingIntent = PendingIntent.getBroadcast(context,0,SilenceWidgetIntent,PendingIntent.FLAG_IMMUTABLE)
            rv.setOnClickPendingIntent(R.id.silence_widget,SilenceWidgetPendingIntent)

            // here we define the Intent for click objects (template)
            val clickIntentTemplate = Intent(context, MainActivity::class.java)
            // Unlike the refresh and silence intents, this one targets MainActivity and carries
            // the widget id, which the next step folds into the data so each widget gets its own
            // template.
            clickIntentTemplate.action = "WIDGET"
            clickIntentTemplate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            clickIntentTemplate.data = Uri.parse(clickIntentTemplate.toUri(Intent.URI_INTENT_SCHEME))

            val clickPendingIntentTemplate = PendingIntent.getActivity(context, 0, clickIntentTemplate, PendingIntent.FLAG_IMMUTABLE)
            rv.setPendingIntentTemplate(R.id.match_widget, clickPendingIntentTemplate)

            // Tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, rv)

        }
    }


    /**
     * No data is fetched here; loading starts only from onEnabled and the refresh action.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Runs when the first widget instance is added: stores the shared context, manager and views
     * the callbacks need, then starts the first load without showing the progress indicator.
     */
    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
        mContext = context
        mAppWidgetManager = AppWidgetManager.getInstance(context)
        mRv = RemoteViews(context.packageName,R.layout.widget)
        WidgetLoader.getData(Favoris.getToken(context), this)

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Called first so standard widget broadcasts still reach onUpdate, onEnabled and
        // onDisabled; custom actions are matched case-insensitively afterwards.
        super.onReceive(context, intent)

        if(intent != null && intent.action != null) {

            if(intent.action.equals(UPDATE_LIST, true) && context != null) {
                updateWidget(context)
            }

            // Toggles silence across every widget of this provider: a stored 0 becomes -1 with the
            // crossed bell, while -1 or any positive value becomes 0 with the plain bell.
            if(intent.action.equals(SILENCE, true)){
                val silent = Favoris.getSilent(context)
                val widgetManager = AppWidgetManager.getInstance(context)
                val rv = RemoteViews(context?.packageName,R.layout.widget)
                if (context != null) {
                    if (silent <= 0 && silent != -1L){
                        //silence off: turn it on
                        rv.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_silence_widget)
                        widgetManager.partiallyUpdateAppWidget(
                                widgetManager.getAppWidgetIds(ComponentName(context, ZalvotixAppWidgetProvider::class.java)),
                                rv
                        )
                        Favoris.setSilent(context,-1)
                    }else{
                        //silence on: turn it off
                        rv.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_widget)
                        widgetManager.partiallyUpdateAppWidget(
                                widgetManager.getAppWidgetIds(ComponentName(context, ZalvotixAppWidgetProvider::class.java)),
                                rv
                        )
                        Favoris.setSilent(context,0)
                    }

                }


            }

        }
    }

    /**
     * Handles the refresh tap: stores fresh shared state, swaps refresh for progress on every
     * widget, then schedules the load whose callback finishes the update.
     */
    private fun updateWidget(context: Context) {
        // Show the progress indicator, then reload the widget data
        mContext = context
        mAppWidgetManager = AppWidgetManager.getInstance(context)
        mRv = RemoteViews(context.packageName,R.layout.widget)

        val silent = Favoris.getSilent(context)
        // Same normalization as updateAppWidget, so a positive stored value such as 5 is rewritten
        // to -1 without changing its meaning.
        if (silent <= 0 && silent != -1L) {
            //silence off
            mRv?.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_widget)
            Favoris.setSilent(context,0)
        }else{
            //silence on
            mRv?.setImageViewResource(R.id.silence_widget, R.drawable.ic_bell_silence_widget)
            Favoris.setSilent(context,-1)
        }

        mRv?.setViewVisibility(R.id.refresh_widget,View.GONE)
        mRv?.setImageViewResource(R.id.refresh_widget, R.drawable.ic_refresh_widget)

        mRv?.setViewVisibility(R.id.progress_widget, View.VISIBLE)
        // Partial updates send only these icon and visibility changes, leaving the list adapter
        // and click intents from updateAppWidget in place.
        mAppWidgetManager!!.partiallyUpdateAppWidget(mAppWidgetManager!!.getAppWidgetIds(ComponentName(context,
                ZalvotixAppWidgetProvider::class.java)), mRv!!)

        // The Handler binds to the calling thread's looper, so the load request starts 500 ms
        // later on the thread that received the broadcast.
        val handler = Handler()
        handler.postDelayed({
            this.let { WidgetLoader.getData(Favoris.getToken(context), it) }
        }, 500)
    }


    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }


    fun log(txt:String){
        Log.i(TAG,txt)
    }

    override fun onSuccess(data: ArrayList<WidgetData>?) {
        // Null or empty data, or missing shared state, leaves the lists and views untouched.
        if (mContext != null && mRv != null && mAppWidgetManager != null && data  != null && data.isNotEmpty()) {
            if(mWidgetDataList.size > 0) mWidgetDataList.clear()
            mWidgetDataList.addAll(data)

            if(mLiveEvents.size > 0)mLiveEvents.clear()
            if(mSortedLiveEvents.size > 0)mSortedLiveEvents.clear()
            for (wd in mWidgetDataList) {
                // Each event is added to the flat list with its group's sportID written onto it; a
                // group with null events throws here.
                for (e in wd.events!!) {
                    e.sportID = wd.sportID
                    mLiveEvents.add(e)
                }
            }

            // Kotlin's sorts are stable, so the second pass puts running events first while
            // keeping date order inside each group: dates 3 running, 1 not running, 2 running
            // become 2, 3, 1.
            mSortedLiveEvents = mLiveEvents.sortedBy { it.date }
                    .sortedByDescending { it.state == Event.State.RUNNING }.toMutableList()

            // Reverses updateWidget's swap: the refresh icon returns and the progress indicator is
            // hidden.
            mRv!!.setViewVisibility(R.id.refresh_widget,View.VISIBLE)
            mRv!!.setImageViewResource(R.id.refresh_widget, R.drawable.ic_refresh_widget)
            mRv!!.setViewVisibility(R.id.progress_widget,View.GONE)
            // The view changes are applied first, then the list view is told its data changed so its
            // factory reloads.
            mAppWidgetManager!!.partiallyUpdateAppWidget(mAppWidgetManager!!.getAppWidgetIds(ComponentName(mContext!!,
                    ZalvotixAppWidgetProvider::class.java)), mRv!!)
            mAppWidgetManager!!.notifyAppWidgetViewDataChanged(mAppWidgetManager!!.getAppWidgetIds(ComponentName(mContext!!,
                    ZalvotixAppWidgetProvider::class.java)), R.id.match_widget)
        }
    }

    override fun onError(exception: Exception?) {
        // The lists are cleared even when the shared state is missing, so events from an earlier
        // load do not remain.
        mWidgetDataList.clear()
        mLiveEvents.clear()
        mSortedLiveEvents.clear()

        if (mContext != null && mRv != null && mAppWidgetManager != null) {

            // The error text goes on the empty view, which setEmptyView in updateAppWidget makes
            // the list show once it reloads with no items.
            mRv!!.setTextViewText(R.id.empty_view, mContext!!.resources.getString(R.string.NETWORK_ERROR))
            mAppWidgetManager!!.partiallyUpdateAppWidget(mAppWidgetManager!!.getAppWidgetIds(ComponentName(mContext!!,
                    ZalvotixAppWidgetProvider::class.java)), mRv!!)
            mAppWidgetManager!!.notifyAppWidgetViewDataChanged(mAppWidgetManager!!.getAppWidgetIds(ComponentName(mContext!!,
                    ZalvotixAppWidgetProvider::class.java)), R.id.match_widget)
        }
    }


}
