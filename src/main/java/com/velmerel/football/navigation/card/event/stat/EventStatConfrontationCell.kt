/*
 * An open LinearLayout for a confrontation entry whose init only logs its creation through
 * Tracker; it inflates no layout, so it starts with no children.
 */
package com.velmerel.football.navigation.card.event.stat

import android.content.Context
import android.widget.LinearLayout

import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

open class EventStatConfrontationCell(context: Context?, event: Event, isLast: Boolean) : LinearLayout(context)
{
    init
    {
        Tracker.log("EventStatConfrontationCell")
    }
}
