/*
 * Shows a list of title/value pairs, one row per CardInfo, each row inflated from the player-stat
 * layout with its two text views filled in. The list is replaced as a whole through setList, which
 * redraws every row, and until a list is set the adapter reports no rows.
 */
package com.velmerel.football.navigation.card.competition.rankingList.tennis

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class RankingRankingTennisDetailAdapter : RecyclerView.Adapter<RankingRankingTennisDetailAdapter.DataViewHolder>() {
    private var mItems: List<RankingRankingTennisDetailFragment.CardInfo>? = null

    init {
        Tracker.log("RankingRankingTennisDetailAdapter")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.bio_stat_player, parent, false)
        return DataViewHolder(view)
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        // Binding only happens for positions below getItemCount, which is 0 while mItems is null,
        // so the list is present here.
        val item = mItems!![position]
        holder.title?.setText(item.title)
        holder.statValue?.setText(item.value)
    }

    override fun getItemCount(): Int {
        // A null list and an empty list both count as zero rows.
        return if (mItems == null || mItems!!.isEmpty()) 0 else mItems!!.size
    }

    fun setList(items: List<RankingRankingTennisDetailFragment.CardInfo>?) {
        mItems = items
        notifyDataSetChanged()
    }

    class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView?
        var statValue: TextView?

        init {
            title = itemView.findViewById<TextView>(R.id.player_title_stat)
            statValue = itemView.findViewById<TextView>(R.id.player_value_stat)
        }
    }
}
