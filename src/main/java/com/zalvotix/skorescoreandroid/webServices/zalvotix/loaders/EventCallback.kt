package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import com.google.gson.Gson
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

/**
 * Hands the parsed event to the listener with the caller's id.
 */
class EventCallback(private val listener: EventLoader.Listener, private val id: Int, gson: Gson) : ZalvotixCallback<Event>(gson) {
    override fun onSuccess(body: Event) {
        listener.onSuccess(id, body)
    }
}
