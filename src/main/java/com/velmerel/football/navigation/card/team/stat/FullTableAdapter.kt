/*
 * Shows a league table in a RecyclerView from a mixed list where RankingTeam items become table
 * rows and ArrayList of State items become a legend footer. getItemViewType picks the row kind
 * from each item's type, onCreateViewHolder inflates the matching layout and onBindViewHolder
 * casts the holder back before filling it. replaceData swaps the whole list, and
 * setSelectedTeamInTable stores the team id whose row is highlighted on the next bind.
 */
package com.velmerel.football.navigation.card.team.stat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.ColorUtils
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.State

class FullTableAdapter constructor(items: List<Any>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Any>? = emptyList()
    /**
     * Reusable buffer for the legend states, emptied and refilled on every footer bind.
     */
    private val mRankingStates = ArrayList<State>()
    private var mTeamId: Int = 0

    init {
        Tracker.log("FullTableAdapter")
        this.items = items
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val vh: RecyclerView.ViewHolder
        // Any type other than NORMAL_VIEW, including -1, gets a footer holder.
        if (viewType == NORMAL_VIEW) {
            val view = inflater.inflate(R.layout.full_ranking_stat_team, parent, false)
            vh = TableViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false)
            vh = FooterViewHolder(view)
        }
        return vh
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Type -1 matches no branch, so such rows stay unbound.
        when (holder.itemViewType) {
            NORMAL_VIEW -> configureTableViewHolder(holder as TableViewHolder, position)
            FOOTER -> configureFooterViewHolder(holder as FooterViewHolder, position)
        }

    }

    private fun configureFooterViewHolder(vh2: FooterViewHolder, position: Int) {
        // Cleared first because a recycled footer still holds the legend cells of its last bind.
        vh2.legendContainer?.removeAllViews()
        if (mRankingStates.size > 0) {
            mRankingStates.clear()
        }
        mRankingStates.addAll(items!![position] as Collection<State>)
        for (state in mRankingStates) {
            val stateView = LayoutInflater.from(vh2.legendContainer?.context).inflate(R.layout.event_detail_ranking_legend_cell, vh2.legendContainer, false)

            val color = stateView.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
            // Each state adds one legend cell with its color swatch and name to the container.
            color.setBackgroundColor(ColorUtils.parseColor(state.color!!))

            val name = stateView.findViewById<View>(R.id.event_detail_ranking_legend_cell_name)

            (name as TextView).text = state.name
            vh2.legendContainer?.addView(stateView)
        }
    }


    private fun configureTableViewHolder(vh1: TableViewHolder, position: Int) {
        val team = items!![position] as RankingTeam

        // Level 0 is reset on each bind because recycled rows may carry level 1 from the
        // highlighted team; level 1 marks the row whose team id equals mTeamId.
        vh1.itemView.background.level = 0
        if (team.team != null && mTeamId == team.team!!.id) {
            vh1.itemView.background.level = 1
        }
        if (vh1.number != null) {
            vh1.number!!.text = team.ranks?.rank1
        }

        if (vh1.name != null) {
            vh1.name!!.text = if (team.team != null) team.team!!.name else null
        }

        if (vh1.points != null) {
            vh1.points!!.text = team.ranks?.rank2
        }

        if (vh1.day != null) {
            vh1.day!!.text = team.ranks?.rank3
        }

        if (vh1.victory != null) {
            vh1.victory!!.text = team.ranks?.rank4
        }

        if (vh1.draw != null) {
            vh1.draw!!.text = team.ranks?.rank5
        }

        if (vh1.defeat != null) {
            vh1.defeat!!.text = team.ranks?.rank6
        }

        if (vh1.diff != null) {
            // Goal difference is rank7 minus rank8, e.g. "30" and "18" show "12".
            vh1.diff!!.text = (team.ranks!!.rank7!!.toInt() - team.ranks!!.rank8!!.toInt()).toString()
        }
        // Rows without a state color get no background on the color view, which clears a color
        // left by a recycled row.
        if (team.state != null && team.state!!.color != null) {
            if (vh1.color != null) {
                vh1.color!!.setBackgroundColor(ColorUtils.parseColor(team.state!!.color!!))
            }
        } else {
            Compat.setBackgroundDrawable(vh1.color, null)
        }
        // The evolution image is cleared on every bind.
        if (vh1.evolution != null) {
            ((vh1.evolution as View?) as ImageView).setImageDrawable(null)
        }
    }

    override fun getItemCount(): Int {
        // Null and empty lists both give zero rows.
        return if (items != null && !items!!.isEmpty()) items!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        if (items!![position] as? RankingTeam != null) {
            return NORMAL_VIEW
        } else if (items!![position] as? ArrayList<State> != null) {
            return FOOTER
        } else {
            return -1
        }
    }

    fun replaceData(data: List<Any>?) {
        this.items = data
        notifyDataSetChanged()
    }

    fun setSelectedTeamInTable(identifier: Int) {
        mTeamId = identifier
    }

    companion object {
        private const val NORMAL_VIEW = 0
        private const val FOOTER = 1
    }
}
