/*
 * Handles favourite callbacks for one competition row and keeps the row's star in step with the
 * result. add shows a full star. remove shows an empty star and deletes the competition's saved
 * entry, keyed by the decimal string of callId, from the "pref_single_f_c" preferences. error
 * shows the message as a long toast.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.widget.Toast
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail

internal class ResultEventListAdapterCompetitionFavListener1(private val holder: ResultEventListAdapter.ViewHolder, private val competitionDetail: CompetitionDetail) : Favoris.FavoriteListener {

    override fun add() {
        holder.competitionFavoris!!.setImageResource(R.drawable.star_full)
    }

    override fun remove() {
        holder.competitionFavoris!!.setImageResource(R.drawable.star_empty_dark)
        // apply writes in the background, so the key may still be on disk for a short time after
        // this returns.
        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(Integer.toString(competitionDetail.callId)).apply()
    }

    override fun error(message: String) {
        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
    }
}
