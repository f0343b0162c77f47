package com.velmerel.football.Widget.model

/**
 * Only sportID is mutable, and data-class equals and hashCode use its current value, so changing
 * it alters an Event's identity.
 */
data class Event (
    var sportID: Int,
    val id: Int,
    val date: Long,
    val isFavorite: Int,
    val state: Int,
    val datePeriod: Long,
    val period: Int,
    val homeTeam: HomeTeam,
    val awayTeam: AwayTeam,
    val scores: Scores?
)
