/*
 * Supplies the rows of a home-screen widget list from live sporting events. onDataSetChanged
 * snapshots the provider's sorted live-event list into events, and getCount and getViewAt read
 * only that snapshot. For each position, getViewAt inflates a row, blanks every result cell, sets
 * the sport icon and team names, and passes the row to a per-sport Helper routine chosen by
 * sportID. Each row also gets a click fill-in intent carrying the sport and event ids.
 */
package com.velmerel.football.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.velmerel.football.widget.helper.Helper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class AppWidgetViewsFactory(private val context: Context, private val intent: Intent?) :
    RemoteViewsService.RemoteViewsFactory {
    /**
     * Starts as an empty list and is replaced wholesale on each data refresh.
     */
    private var events: MutableList<Event>? = ArrayList()

    override fun onCreate() {
        if (!events!!.isEmpty()) events!!.clear()
    }

    override fun onDataSetChanged() {
        // Each refresh copies whatever list the provider holds at that moment; getCount and
        // getViewAt read only this field.
        events = ZalvotixAppWidgetProvider.mSortedLiveEvents.toMutableList()
    }

    override fun onDestroy() {
        events!!.clear()
    }

    override fun getCount(): Int {
        return events!!.size
    }

    override fun getViewAt(position: Int): RemoteViews? {
        // Positions outside the snapshot get the spinner row instead of throwing; for example,
        // with 3 events, position 3 shows loading.
        if (position == -1 || events!!.size == 0 || position >= events!!.size) {
            return loadingView
        }

        val event = events!![position]
        val rv = RemoteViews(context.packageName, R.layout.widget_list_item)
        // Clears all seven home/away result pairs and hides the seven period views first, so any
        // cell the sport handler leaves untouched shows empty and any period it does not reveal
        // stays hidden.
        resetAllResults(rv)
        rv.setImageViewResource(
            R.id.sport_icon,
            ImageHelper.defaultIconBySportWhite(event.sportID)
        )
        rv.setTextViewText(R.id.home_team, event.homeTeam?.name)
        rv.setTextViewText(R.id.away_team, event.awayTeam?.name)


        // Only football and rugby also receive datePeriod. A null sportID, or an id such as 7 with
        // no branch, leaves the row with names and icon but blank results.
        when (event.sportID) {
            1 -> Helper.handleFoot(event.state, event.datePeriod, rv, event.date, event.period, context, event.scores)
            3 -> Helper.handleBasket(event.state, rv, event.date, event.period, context, event.scores)
            2 -> Helper.handleTennis(event.state, rv, event.date, event.period, context, event.scores)
            4 -> Helper.handleRugby(event.state, event.datePeriod, rv, event.date, event.period, context, event.scores)
            5 -> Helper.handleUSFoot(event.state, rv, event.date, event.period, context, event.scores)
            6 -> Helper.handleBaseball(event.state, rv, event.date, event.period, context, event.scores)
            9 -> Helper.handleVolley(event.state, rv, event.date, event.period, context, event.scores)
            10 -> Helper.handleHockey(event.state, rv, event.date, event.period, context, event.scores)
            8 -> Helper.handleHandball(event.state, rv, event.date, event.period, context, event.scores)
            else -> resetAllResults(rv)
        }

        // Each extra is put only when its value is non-null, so a receiver must handle a missing
        // sport_id or event_id. The fill-in intent is merged with the pending-intent template set
        // on the list.
        val clickIntent = Intent()
        val bundle = Bundle()
        if (event.sportID != null) {
            bundle.putInt("sport_id", event.sportID!!)
        }
        if (event.id != null) {
            bundle.putInt("event_id", event.id!!)
        }
        clickIntent.putExtras(bundle)
        rv.setOnClickFillInIntent(R.id.widget_wrapper, clickIntent)
        return rv
    }

    override fun getLoadingView(): RemoteViews {
        // Indeterminate progress bar, so the max and progress values of 0 are ignored.
        val rv = RemoteViews(context.packageName, R.layout.appwidget_loading_item)
        rv.setProgressBar(R.id.appwidget_loading_item, 0, 0, true)
        return rv
    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Ids are row positions, not event ids, so after a refresh the same id can refer to a
     * different event.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    /**
     * Uses the same view ids for every sport, so a layout change must keep all fourteen result
     * views and seven period views.
     */
    private fun resetAllResults(rv: RemoteViews) {
        rv.setTextViewText(R.id.home_team_result1, "")
        rv.setTextViewText(R.id.away_team_result1, "")
        rv.setTextViewText(R.id.home_team_result2, "")
        rv.setTextViewText(R.id.away_team_result2, "")
        rv.setTextViewText(R.id.home_team_result3, "")
        rv.setTextViewText(R.id.away_team_result3, "")
        rv.setTextViewText(R.id.home_team_result4, "")
        rv.setTextViewText(R.id.away_team_result4, "")
        rv.setTextViewText(R.id.home_team_result5, "")
        rv.setTextViewText(R.id.away_team_result5, "")
        rv.setTextViewText(R.id.home_team_result6, "")
        rv.setTextViewText(R.id.away_team_result6, "")
        rv.setTextViewText(R.id.home_team_result7, "")
        rv.setTextViewText(R.id.away_team_result7, "")
        rv.setViewVisibility(R.id.first_period, View.GONE)
        rv.setViewVisibility(R.id.second_period, View.GONE)
        rv.setViewVisibility(R.id.third_period, View.GONE)
        rv.setViewVisibility(R.id.fourth_period, View.GONE)
        rv.setViewVisibility(R.id.fifth_period, View.GONE)
        rv.setViewVisibility(R.id.sixth_period, View.GONE)
        rv.setViewVisibility(R.id.seventh_period, View.GONE)
    }
}
