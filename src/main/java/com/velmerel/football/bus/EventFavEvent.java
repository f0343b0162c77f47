/*
 * Event that carries event ids with an ADD or REMOVE Type; each constructor calls Tracker.log
 * before storing its values.
 */
package com.velmerel.football.Bus;

import com.velmerel.football.Utils.Tracker;

import java.util.Collections;
import java.util.List;

public class EventFavEvent {

    private final List<Integer> eventIdList;
    private final Type type;

    public EventFavEvent(List<Integer> eventIdList, Type type) {
        Tracker.log("EventFavEvent");
        this.eventIdList = eventIdList;
        this.type = type;
    }

    public EventFavEvent(int competitionId, Type type) {
        Tracker.log("EventFavEvent");
        // The single id, passed as competitionId, is wrapped in an immutable one-element list.
        this.eventIdList = Collections.singletonList(competitionId);
        this.type = type;
    }

    public enum Type { ADD, REMOVE }

}
