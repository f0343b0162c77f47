/*
 * Declares three callbacks, taking an event, nothing, or a competition detail, for the result
 * list's host.
 */
package com.velmerel.football.Navigation.Menu.Result.eventList;

import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.Event;

public interface ResultEventListListener {

    void onEventSelected(Event event);

    void onNoEvent();

    void onCompetitionMore(CompetitionDetail competitionDetail);
}
