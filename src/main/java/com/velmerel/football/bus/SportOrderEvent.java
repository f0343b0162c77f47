/*
 * Event that carries a new sport order and comes from one of three constructors. The first takes
 * the order with one sport's id and active state, the second takes the order alone, and the third
 * takes the order with a SportData and CheckBox. Only the third sets isFromCheckBoxListener to
 * true. Any field a constructor leaves unset keeps its Java default of 0, false or null.
 */
package com.velmerel.football.Bus;

import android.widget.CheckBox;

import com.velmerel.football.Navigation.Menu.Settings.sports.SportData;
import com.velmerel.football.Utils.Tracker;

public class SportOrderEvent {

    public final int[] sportOrder;
    public final boolean isFromCheckBoxListener;
    private int sportId;
    private boolean isSportActive;
    public SportData sportData;
    public CheckBox checkBox;

    public SportOrderEvent(int[] sportOrder, int sportId, boolean isSportActive) {
        Tracker.log("SportOrderEvent");
        // Stores the caller's array itself, so later changes to it show through this event.
        this.sportOrder = sportOrder;
        this.sportId = sportId;
        this.isSportActive = isSportActive;
        isFromCheckBoxListener = false;
    }

    public SportOrderEvent(int[] sportOrder) {
        Tracker.log("SportOrderEvent");
        this.sportOrder = sportOrder;
        isFromCheckBoxListener = false;
    }

    public SportOrderEvent(int[] sportOrder, SportData sportData, CheckBox checkBox) {
        Tracker.log("SportOrderEvent");
        this.sportOrder = sportOrder;
        this.sportData = sportData;
        this.checkBox = checkBox;
        isFromCheckBoxListener = true;
    }

}
