/*
 * Builds a LinearLayout with no children; its only constructor calls the superclass and passes the
 * class name to Tracker.log.
 */
package com.velmerel.football.Navigation.Card.Event.stat;

import android.content.Context;
import android.widget.LinearLayout;

import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventStatConfrontationCell extends LinearLayout {

    public EventStatConfrontationCell(final Context context, Event event, boolean isLeagueADT) {
        super(context);
        Tracker.log("EventStatConfrontationCell");
    }

}
