/*
 * Holds one event of a given sport: its id, timing values, state and period codes, two teams and
 * optional scores.
 */
package com.velmerel.football.Widget.model

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

/**
 * sportID is the only var, so it alone can change after construction; scores may be null.
 */
data class Event (
    var sportID: Int,
    val id: Int,
    val date: Long,
    val isFavorite: Int,
    val state: Int,
    val datePeriod: Long,
    val period: Int,
    val homeTeam: Team,
    val awayTeam: Team,
    val scores: Scores?
)
