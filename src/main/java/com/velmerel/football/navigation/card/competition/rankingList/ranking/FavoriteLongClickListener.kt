package com.velmerel.football.navigation.card.competition.rankingList.ranking

import com.velmerel.football.managers.Favoris

import android.content.Context
import android.widget.Toast

/**
 * Callbacks for toggling a competition favourite from a long press on the title star.
 */
class FavoriteLongClickListener(private val baseball:RankingRankingRankingListAdapterBaseball,private val holder:RankingRankingRankingListAdapterBaseball.ViewHolder):Favoris.FavoriteListener
{
    override fun add()
    {
        baseball.notifyDataSetChanged()
    }

    override fun remove()
    {
        // This deletes the entry keyed by the row's commonId as a string, then redraws all rows.
        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
        .edit()
        .remove(baseball.mContainerRankingList[holder.adapterPosition]!!.commonId.toString())
        .apply()
        baseball.notifyDataSetChanged()
    }

    override fun error(message: String)
    {
        Toast.makeText(holder.itemView.context,message,Toast.LENGTH_LONG).show()
    }
}
