/*
 * Hands each widget list request to an AppWidgetViewsFactory built from the application context
 * and the request intent.
 */
package com.velmerel.football.widget

import android.content.Intent
import android.widget.RemoteViewsService

class WidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return AppWidgetViewsFactory(this.applicationContext, intent)
    }
}
