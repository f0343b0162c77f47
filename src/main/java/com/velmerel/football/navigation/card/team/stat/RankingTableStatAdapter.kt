/*
 * Binds ranking rows to table cells, one cell per team. setStatTeam replaces the rows and redraws
 * them. setSelectedTeamInTable only records which team id to highlight, so it takes effect at the
 * next bind and should be called before the data is set. Each cell shows rank1 through rank8 from
 * the team's ranks, with rank7 and rank8 shown side by side and as a difference.
 */
package com.velmerel.football.navigation.card.team.stat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam

class RankingTableStatAdapter : RecyclerView.Adapter<RankingTableStatAdapter.ViewHolder>() {
    private var mRankingInTeams: List<RankingTeam>? = null
    private var mTeamId = 0

    init {
        Tracker.log("RankingTableStatAdapter")
    }

    // RecyclerView.Adapter

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.ranking_stat_team,
            parent,
            false
        )
        return ViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val teamRank: RankingTeam = mRankingInTeams!![position]

        // Resets the background level first because holders are recycled. Without it, a cell once
        // used for the selected team would keep its highlight. Level 1 marks the row whose team id
        // equals mTeamId.
        holder.itemView.background.level = 0

        val team = teamRank.team
        if (team != null) {
            if (mTeamId == team.id) {
                holder.itemView.background.level = 1
            }
        }

        // Any view may be missing from the layout, so each field is set only when its view was
        // found.
        if (holder.number != null) {
            holder.number!!.text = teamRank.ranks?.rank1
        }

        if (holder.name != null) {
            holder.name!!.text = teamRank.team?.name
        }

        if (holder.points != null) {
            holder.points!!.text = teamRank.ranks?.rank2
        }

        if (holder.day != null) {
            holder.day!!.text = teamRank.ranks?.rank3
        }

        if (holder.victory != null) {
            holder.victory!!.text = teamRank.ranks?.rank4
        }

        if (holder.draw != null) {
            holder.draw!!.text = teamRank.ranks?.rank5
        }
        if (holder.defeat != null) {
            holder.defeat!!.text = teamRank.ranks?.rank6
        }
        if (holder.goal != null) {
            // Joins the two values with a colon: rank7 "12" and rank8 "5" give "12:5".
            holder.goal?.text = String.format(
                "%s:%s",
                teamRank.ranks?.rank7, teamRank.ranks?.rank8
            )
        }
        if (holder.diff != null) {
            // Both values must parse as integers. "12" and "5" give "7"; "3" and "8" give "-5".
            holder.diff?.text = (Integer.parseInt(teamRank.ranks!!.rank7!!)
                    - Integer.parseInt(teamRank.ranks!!.rank8!!)).toString()
        }
    }

    override fun getItemCount(): Int {
        // Returns 0 before any data is set and for an empty list.
        return if (mRankingInTeams != null && !(mRankingInTeams)!!.isEmpty()
        ) (mRankingInTeams)!!.size else 0
    }

    // RankingTableStatAdapter

    fun setStatTeam(rankingInTeams: List<RankingTeam>?) {
        mRankingInTeams = rankingInTeams
        notifyDataSetChanged()
    }

    fun setSelectedTeamInTable(identifier: Int) {
        // Does not notify the adapter, so rows already bound keep their old highlight until they
        // are rebound.
        mTeamId = identifier
    }

    /**
     * Looks up each cell view once per holder. A view absent from the inflated layout stays null.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var number: TextView? = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_number)
        var name: TextView?= itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_name)
        var points: TextView?= itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_points)
        var day: TextView?= itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_day)
        var victory: TextView?= itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_victory)
        var draw: TextView?= itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_draw)
        var defeat: TextView?= itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_defeat)
        var goal: TextView?= itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_goal)
        var diff: TextView?= itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_diff)

    }
}
