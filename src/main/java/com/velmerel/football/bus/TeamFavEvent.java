/*
 * Event that carries team ids with an ADD or REMOVE Type. The int constructor wraps its id in an
 * immutable one-element list, and both constructors call Tracker.log first.
 */
package com.velmerel.football.Bus;

import com.velmerel.football.Utils.Tracker;

import java.util.Collections;
import java.util.List;

public class TeamFavEvent {

    private final List<Integer> teamIdList;
    private final Type type;

    public TeamFavEvent(int teamId, Type type) {
        Tracker.log("TeamFavEvent");
        this.teamIdList = Collections.singletonList(teamId);
        this.type = type;
    }

    public TeamFavEvent(List<Integer> teamIdList, Type type) {
        Tracker.log("TeamFavEvent");
        this.teamIdList = teamIdList;
        this.type = type;
    }

    public enum Type { ADD, REMOVE }

}
