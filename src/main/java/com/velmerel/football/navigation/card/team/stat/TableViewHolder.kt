/*
 * Caches the views of a ranking table row so an adapter can fill them without repeated lookups.
 * Besides the color marker and the evolution icon, it holds the same number, name, points, day,
 * victory, draw, defeat, goal and diff cells as RankingTableStatAdapter's holder.
 */
package com.velmerel.football.navigation.card.team.stat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R

class TableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Set by the code that creates the holder; it starts at 0 and does nothing inside this class.
     */
    var viewType = 0
    var color = itemView.findViewById<View>(
        R.id.ranking_ranking_ranking_list_cell_color
    )
    var evolution =
        itemView.findViewById<ImageView>(R.id.ranking_ranking_ranking_list_cell_evolution)
    var number = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_number)
    var name = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_name)
    var points = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_points)
    var day = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_day)
    var victory = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_victory)
    var draw = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_draw)
    var defeat = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_defeat)
    var goal = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_goal)
    var diff = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_diff)
}
