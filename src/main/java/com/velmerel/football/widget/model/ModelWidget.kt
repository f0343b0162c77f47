/*
 * Pairs one sport ID with the list of Event records that go with it.
 */
package com.velmerel.football.Widget.model

data class ModelWidget (
    val sportID: Int,
    val events: List<Event>
)
