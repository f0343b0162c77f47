/*
 * An open LinearLayout for a form entry. Each constructor only calls its super and logs through
 * Tracker, and none inflates a layout. The first constructor takes team and event data; the others
 * match the platform View constructors used for creation from code or XML.
 */
package com.velmerel.football.navigation.card.event.stat

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

open class EventStatFormeCell : LinearLayout
{
    constructor(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int) : super(context)
    {
        Tracker.log("EventStatFormeCell")
    }

    constructor(context: Context) : super(context)
    {
        Tracker.log("EventStatFormeCell")
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    {
        Tracker.log("EventStatFormeCell")
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    {
        Tracker.log("EventStatFormeCell")
    }

    // The four-argument LinearLayout super constructor exists only from API level 21.
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
    {
        Tracker.log("EventStatFormeCell")
    }
}
