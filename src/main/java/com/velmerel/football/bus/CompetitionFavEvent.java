/*
 * Event that carries a list of competition common ids with a Type saying whether they are added to
 * or removed from favourites. Each constructor calls Tracker.log before storing its values.
 */
package com.velmerel.football.Bus;

import com.velmerel.football.Utils.Tracker;

import java.util.Collections;
import java.util.List;

public class CompetitionFavEvent {

    private final List<Integer> competitionCommonIdList;
    private final Type type;

    public CompetitionFavEvent(List<Integer> competitionCommonIdList, Type type) {
        Tracker.log("CompetitionFavEvent");
        // Keeps the caller's list itself, so later changes to that list show through this event.
        this.competitionCommonIdList = competitionCommonIdList;
        this.type = type;
    }

    public CompetitionFavEvent(int competitionId, Type type) {
        Tracker.log("CompetitionFavEvent");
        // Wraps the single id in an immutable one-element list, so this constructor also leaves a
        // list in the field.
        this.competitionCommonIdList = Collections.singletonList(competitionId);
        this.type = type;
    }

    public enum Type {
        ADD,
        REMOVE;
    }

}
