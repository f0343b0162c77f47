/*
 * Event holding competition common ids and an ADD or REMOVE type. The single-id constructor wraps
 * the id in a one-item list, so both forms store a list.
 */
package com.velmerel.football.bus

import com.zalvotix.skorescoreandroid.utils.Tracker

class CompetitionFavEvent {

    private val competitionCommonIdList: List<Int>
    private val type: Type

    /**
     * With no primary constructor, this block runs before either constructor body.
     */
    init {
        Tracker.log("CompetitionFavEvent")
    }

    constructor(competitionCommonIdList: List<Int>, type: Type) {
        this.competitionCommonIdList = competitionCommonIdList
        this.type = type
    }

    constructor(competitionCommonId: Int, type: Type) {
        this.competitionCommonIdList = listOf(competitionCommonId)
        this.type = type
    }

    enum class Type { ADD, REMOVE }

}
