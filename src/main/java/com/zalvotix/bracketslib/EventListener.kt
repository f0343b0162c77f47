package com.zalvotix.bracketslib

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

/**
 * Told when a bracket cell (a match) is tapped.
 */
interface EventListener {
    fun onClickEvent(event: Event?)
}
