/*
 * Builds a LinearLayout with no children; each of its five constructors only calls the matching
 * superclass constructor and passes the class name to Tracker.log.
 */
package com.velmerel.football.Navigation.Card.Event.stat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;
import com.velmerel.football.Webservices.Models.Team;

public class EventStatFormeCell extends LinearLayout {
    public EventStatFormeCell(final Context context, Team team, Event event, boolean b, int i) {
        super(context);
        Tracker.log("EventStatFormeCell");
    }

    public EventStatFormeCell(Context context) {
        super(context);
        Tracker.log("EventStatFormeCell");
    }

    /**
     * The constructors taking an AttributeSet are the ones Android calls when this view is
     * inflated from XML.
     */
    public EventStatFormeCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        Tracker.log("EventStatFormeCell");
    }

    public EventStatFormeCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Tracker.log("EventStatFormeCell");
    }

    /**
     * This four-argument LinearLayout constructor exists only from API level 21.
     */
    public EventStatFormeCell(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Tracker.log("EventStatFormeCell");
    }

}
