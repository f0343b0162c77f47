/*
 * Handles the same outcomes as the first event listener, for the same "pref_single_f_e" key and
 * with the same permission check on Android 13 and later. It differs in one way: after a
 * successful add or any remove, it also calls notifyDataSetChanged on the adapter, which must not
 * be null here. Every visible row then rebinds, not only the row that holds this star.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class BindEventSecondFavoriteListener(private val v: View?, private val adapter: RankingRankingEventlistAdapter, private val holder: RankingRankingEventlistAdapter.ViewHolder, private val event: Event): Favoris.FavoriteListener {
    override fun add() {
        // v!! is evaluated only on API 33 and later, thanks to the short-circuit &&.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(v!!.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
            adapter.mListener?.askNotificationPermission()
        }else{
            holder.eventFav!!.setImageResource(R.drawable.star_full)
            // The star is set before the rebind, and that rebind can redraw this holder again.
            adapter.notifyDataSetChanged()
        }

    }

    override fun remove() {
        holder.eventFav!!.setImageResource(R.drawable.ic_star_outline)
        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(event.id.toString()).apply()
        // The preference key is removed before the rebind, so rows that rebind see the event as no
        // longer stored.
        adapter.notifyDataSetChanged()
    }

    override fun error(errorMessage: String) {
        Toast.makeText(holder.itemView.context, errorMessage, Toast.LENGTH_LONG).show()
    }
}
