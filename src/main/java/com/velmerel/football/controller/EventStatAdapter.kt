/*
 * Shows one row per match statistic, with its title, the rounded home and away values, and a
 * progress bar whose two marks split at the home team's share. setStatList swaps in a new list and
 * redraws. Each bind reads that row's StatContainer and fills the views that the holder looked up
 * once, when the row was created.
 */
package com.velmerel.football.controller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R

class EventStatAdapter : RecyclerView.Adapter<EventStatAdapter.ViewHolder>() {
    private var list: List<StatContainer>? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.event_detail_stat_cell, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no list set, nothing is bound, and getItemCount reports zero rows.
        if (list != null) {
            val stat = list!![position]

            holder.mTitleTV?.text = stat.title
            // Both values are non-null here because the activity only passes rows that have them;
            // Math.round on a Float gives an Int, so 2.6 shows as 3.
            holder.mHomeValueTV?.text = Math.round(stat.homeValue!!).toString()
            holder.mAwayValueTV?.text = Math.round(stat.awayValue!!).toString()

            // Home share on a 0..200 scale; the ends are clamped so both sides stay visible
            // Two zero values count as an even split (100).
            val percentage = if (stat.homeValue!! + stat.awayValue!! == 0f) 100
                else Math.round(stat.homeValue!! / (stat.homeValue!! + stat.awayValue!!) * 200)

            // Example: home 3, away 1 gives 3/4 * 200 = 150, drawn as 149..151.
            if (percentage != 0) {
                // A share of 200 (away is zero) is drawn as 195..197 rather than 199..201.
                if (percentage != 200) {
                    holder.mProgressBar?.progress = percentage - 1
                    holder.mProgressBar?.secondaryProgress = percentage + 1
                } else {
                    holder.mProgressBar?.progress = 195
                    holder.mProgressBar?.secondaryProgress = 197
                }
            } else {
                // A share of 0 (home is zero, away is positive) is drawn as 3..5 rather than
                // -1..1.
                holder.mProgressBar?.progress = 3
                holder.mProgressBar?.secondaryProgress = 5
            }
        }
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    /**
     * Replaces the whole list, possibly with null, and redraws every row.
     */
    fun setStatList(list: List<StatContainer>?) {
        this.list = list
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mTitleTV: TextView? = itemView.findViewById(R.id.event_detail_stat_stat_title)
        var mProgressBar: ProgressBar? = itemView.findViewById(R.id.event_detail_stat_stat_progress_bar)
        var mHomeValueTV: TextView? = itemView.findViewById(R.id.event_detail_stat_stat_home_value)
        var mAwayValueTV: TextView? = itemView.findViewById(R.id.event_detail_stat_stat_away_value)
    }

    class StatContainer {
        var title: String? = null
        var homeValue: Float? = null
        var awayValue: Float? = null
    }
}
