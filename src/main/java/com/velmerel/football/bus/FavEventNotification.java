/*
 * Immutable event that describes an item by its id, home and away names, an int type code and a
 * long-click flag. The constructor calls Tracker.log, and a getter returns each stored value.
 */
package com.velmerel.football.Bus;

import com.velmerel.football.Utils.Tracker;

public class FavEventNotification {

    /**
     * Public int codes; the constructor accepts any int as eventType without checking it against
     * them.
     */
    public static final int EVENT = 702;
    public static final int COMPETITION = 703;
    public static final int TEAM = 704;

    /**
     * A boxed Boolean, so it may be null, and a caller unboxing getLongClick() in a condition
     * would then get a NullPointerException.
     */
    private final Boolean isLongClick;
    private final int eventId;
    private final String homeName;
    private final String awayName;
    private final int eventType;

    public FavEventNotification(Boolean isLongClick, int eventId,
                                String homeName, String awayName, int eventType) {
        Tracker.log("FavEventNotification");
        this.isLongClick = isLongClick;
        this.eventId = eventId;
        this.homeName = homeName;
        this.awayName = awayName;
        this.eventType = eventType;
    }

    public Boolean getLongClick() {
        return isLongClick;
    }

    public int getEventId() {
        return eventId;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getAwayName() {
        return awayName;
    }

    public int getEventType() {
        return eventType;
    }

}
