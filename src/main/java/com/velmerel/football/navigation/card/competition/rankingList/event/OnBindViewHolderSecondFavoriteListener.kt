/*
 * Works like the first container listener, with the same permission check, the same
 * "pref_single_f_c" removal by commonId and the same full-adapter rebind. The one difference is in
 * error, which writes the message to the log under the "ZALVOTIX" tag instead of showing it to the
 * user.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.velmerel.football.managers.Favoris

class OnBindViewHolderSecondFavoriteListener(private val v: View?, private val adapter: RankingRankingEventlistAdapter, private val holder: RankingRankingEventlistAdapter.ViewHolder, private val container: RankingRankingEventlistAdapter.Container): Favoris.FavoriteListener {
    override fun add() {
        // v!! is evaluated only on API 33 and later, where the permission must be checked before
        // redrawing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(v!!.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED){
            adapter.mListener?.askNotificationPermission()
        }else {
            adapter.notifyDataSetChanged()
        }

    }

    override fun remove() {
        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
            .edit().remove(container.commonId.toString()).apply()
        adapter.notifyDataSetChanged()
    }

    override fun error(errorMessage: String) {
        // The failure is only logged, and the user sees no message.
        Log.e("ZALVOTIX", errorMessage!!)
    }
}
