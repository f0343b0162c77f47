/*
 * Event carrying a sport order array. isFromCheckBoxListener is true only for the constructor
 * taking SportData and CheckBox, which also fills those two fields. The other two constructors
 * leave both fields null.
 */
package com.velmerel.football.bus

import android.widget.CheckBox
import com.velmerel.football.navigation.menu.settings.sports.SportData
import com.zalvotix.skorescoreandroid.utils.Tracker

class SportOrderEvent {

    @JvmField
    val sportOrder: IntArray
    @JvmField
    var sportData: SportData? = null
    @JvmField
    var checkBox: CheckBox? = null
    @JvmField
    val isFromCheckBoxListener : Boolean

    init {
        Tracker.log("SportOrderEvent")
    }

    constructor(sportOrder: IntArray, sportId: Int, isSportActive: Boolean) {
        this.sportOrder = sportOrder
        isFromCheckBoxListener = false
    }

    constructor(sportOrder: IntArray) {
        this.sportOrder = sportOrder
        isFromCheckBoxListener = false
    }

    constructor(sportOrder: IntArray, sportData: SportData?, checkBox: CheckBox?) {
        this.sportOrder = sportOrder
        this.sportData = sportData
        this.checkBox = checkBox
        isFromCheckBoxListener = true
    }

}
