/*
 * Holds the legend container of a table footer row, looked up once when the holder is built so
 * later binds can refill it with legend cells.
 */
package com.velmerel.football.navigation.card.team.stat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker

class FooterViewHolder// Provide a reference to the views for each data item
constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var legendContainer: ViewGroup?

    init {
        Tracker.log("FooterViewHolder")
        legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container)
    }
}
