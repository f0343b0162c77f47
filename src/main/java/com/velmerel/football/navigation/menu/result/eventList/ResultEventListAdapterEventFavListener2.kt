/*
 * Does the same job as the first event favourite listener. It sets the row's star to full or empty
 * to match the favourite result. On removal it deletes the id-keyed entry from "pref_single_f_e".
 * Any error message is shown as a long toast.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.widget.Toast
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

internal class ResultEventListAdapterEventFavListener2(private val holder: ResultEventListAdapter.ViewHolder, private val event: Event) : Favoris.FavoriteListener {

    override fun add() {
        holder.eventFavoris!!.setImageResource(R.drawable.star_full)
    }

    override fun remove() {
        holder.eventFavoris!!.setImageResource(R.drawable.star_empty_dark)
        // The star changes before this line runs, so a null event id throws only after the icon
        // already shows as empty.
        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(Integer.toString(event.id!!)).apply()
    }

    override fun error(message: String) {
        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
    }
}
