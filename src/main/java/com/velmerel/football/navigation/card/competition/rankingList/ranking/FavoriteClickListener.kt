/*
 * Handles the result of a competition favorite toggle started by a tap on the title star: add
 * refreshes the whole list, remove first deletes the competition's "pref_single_f_c" entry, and
 * error shows a long toast.
 */
package com.velmerel.football.navigation.card.competition.rankingList.ranking

import com.velmerel.football.managers.Favoris

import android.content.Context
import android.widget.Toast

class FavoriteClickListener(private val adapter:RankingRankingRankingListAdapterBaseball,private val holder:RankingRankingRankingListAdapterBaseball.ViewHolder):Favoris.FavoriteListener
{
    override fun add()
    {
        adapter.notifyDataSetChanged()
    }

    override fun remove()
    {
        // The key is the commonId of the row at the holder's current position when the callback
        // runs, so that row must be non-null or the !! throws.
        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
        .edit()
        .remove(adapter.mContainerRankingList[holder.adapterPosition]!!.commonId.toString())
        .apply()
        adapter.notifyDataSetChanged()
    }

    override fun error(message: String)
    {
        Toast.makeText(holder.itemView.context,message,Toast.LENGTH_LONG).show()
    }
}
