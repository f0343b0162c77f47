/*
 * Handles the favorite outcomes for an event row by changing only that row's star icon and never
 * refreshing the adapter. On Android 13 and later, if notification permission has not been
 * granted, add asks the adapter's listener for the permission and leaves the star as it is. remove
 * empties the star and deletes the event's id key from the "pref_single_f_e" preferences. error
 * shows the message in a long toast.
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

class BindEventFirstFavoriteListener(private val v: View?, private val adapter: RankingRankingEventlistAdapter?, private val holder: RankingRankingEventlistAdapter.ViewHolder, private val event: Event): Favoris.FavoriteListener {
    override fun add() {
        // Because of short-circuit evaluation, v!! is reached only on API 33 and later, and there
        // v must not be null. If adapter or its listener is null, the permission request is
        // skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(v!!.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
            adapter?.mListener?.askNotificationPermission()
        }else{
            holder.eventFav!!.setImageResource(R.drawable.star_full)
        }

    }

    override fun remove() {
        holder.eventFav!!.setImageResource(R.drawable.ic_star_outline)
        // apply() writes the change in the background and does not report a failure.
        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(event.id.toString()).apply()
    }

    override fun error(errorMessage: String) {
        Toast.makeText(holder.itemView.context, errorMessage, Toast.LENGTH_LONG).show()
    }

}
