/*
 * Event holding team ids and an ADD or REMOVE type; a single id is wrapped in a one-item list, and
 * each construction logs its name.
 */
package com.velmerel.football.bus

import com.zalvotix.skorescoreandroid.utils.Tracker

class TeamFavEvent {

    private val teamIdList: List<Int>
    private val type: Type

    init {
        Tracker.log("TeamFavEvent")
    }

    constructor(teamId: Int, type: Type) {
        this.teamIdList = listOf(teamId)
        this.type = type
    }

    constructor(teamIdList: List<Int>, type: Type) {
        this.teamIdList = teamIdList
        this.type = type
    }

    enum class Type { ADD, REMOVE }

}
