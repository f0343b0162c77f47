/*
 * Event holding event ids and an ADD or REMOVE type; a single id is wrapped in a one-item list,
 * and each construction logs its name.
 */
package com.velmerel.football.bus

import com.zalvotix.skorescoreandroid.utils.Tracker

class EventFavEvent {

    private val eventIdList: List<Int>
    private val type: Type

    init {
        Tracker.log("EventFavEvent")
    }

    constructor(eventIdList: List<Int>, type: Type) {
        this.eventIdList = eventIdList
        this.type = type
    }

    constructor(eventId: Int, type: Type) {
        this.eventIdList = listOf(eventId)
        this.type = type
    }

    enum class Type { ADD, REMOVE }

}
