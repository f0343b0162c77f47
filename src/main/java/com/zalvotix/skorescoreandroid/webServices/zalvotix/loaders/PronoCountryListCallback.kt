/*
 * Turns the server's country list into Container rows for the tips screen and hands them, with the
 * caller's id, to the listener in a single call.
 */
package com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders

import com.google.gson.Gson
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country

/**
 * Pairs each country with its tip count, copied from nbTips; null entries are skipped.
 */
class PronoCountryListCallback(private val listener: PronoCountryListLoader.Listener, private val id: Int, gson: Gson) : ZalvotixCallback<List<Country?>>(gson) {
    override fun onSuccess(body: List<Country?>) {
        val items = ArrayList<PronoCountryListLoader.Container>()
        for (country in body) {
            if (country != null) {
                val container = PronoCountryListLoader.Container(country)
                container.nbEventsPronostics = country.nbTips
                items.add(container)
            }
        }
        // The id comes back untouched so a listener running several requests can tell which one
        // answered; an empty reply still arrives here as an empty list.
        listener.onSuccess(id, items)
    }
}
