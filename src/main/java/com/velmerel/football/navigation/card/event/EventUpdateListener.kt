package com.velmerel.football.navigation.card.event

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

// Listener pour les events mis à jour
interface EventUpdateListener {
    /**
     * Receives each updated event together with the caller's refresh flag.
     */
    fun update(event: Event?, refresh: Boolean)
}
