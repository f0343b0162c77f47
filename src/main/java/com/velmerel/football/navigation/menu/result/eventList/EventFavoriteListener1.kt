/*
 * Updates one event row's star when its favourite state changes: add shows the full star, remove
 * shows the empty dark star and deletes the event's id key from the private "pref_single_f_e"
 * preferences, and error shows the message in a long toast.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.widget.Toast

import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventFavoriteListener1 constructor(private val holder: ResultEventOrderTimeListAdapter.ViewHolder, private val event: Event) : Favoris.FavoriteListener {

    override fun add() {
        holder.eventFavoris!!.setImageResource(R.drawable.star_full)
    }

    override fun remove() {
        holder.eventFavoris!!.setImageResource(R.drawable.star_empty_dark)
        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(event.id.toString()).apply()
    }

    override fun error(message: String) {
        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
    }
}
