/*
 * Takes a new event from EventDetailAdapter.updateFragments; forceRefresh marks the current tab or
 * a threaded update.
 */
package com.velmerel.football.Navigation.Card.Event;

import com.velmerel.football.Webservices.Models.Event;

public interface EventUpdateListener {
    void update(Event event, boolean forceRefresh);
}
