package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import com.google.gson.Gson

/**
 * Hands the favourites to the listener with the caller's id and sportId.
 */
class FavCallback(private val listener: FavLoader.Listener, private val id: Int, private val sportId: Int, gson: Gson) : ZalvotixCallback<FavLoader.FavContainer>(gson) {
    override fun onSuccess(body: FavLoader.FavContainer) {
        listener.onSuccess(id, sportId, body)
    }
}
