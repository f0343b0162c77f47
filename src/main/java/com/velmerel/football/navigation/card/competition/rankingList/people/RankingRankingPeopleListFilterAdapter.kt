/*
 * Fills a vertical list of team choices used to filter the ranking list, with an "all teams" row
 * first and then one row per team from setCompetitionList. Each row shows a logo loaded with
 * Picasso and a name. A row gets a faint background when it matches the team id given at
 * construction. Tapping a row first sends its team, or null for the first row, to the filter
 * listener, then asks the dialog listener to close. The filter is therefore applied before the
 * dialog goes away.
 */
package com.velmerel.football.navigation.card.competition.rankingList.people

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

/**
 * Adaptador para filtrar la lista de posiciones por equipos
 */

class RankingRankingPeopleListFilterAdapter(teamSelected: Int, listener: RankingRankingPeopleListFilterListener?, dialogListener: RankingRankingPeopleListFilterDialogListener?) : RecyclerView.Adapter<RankingRankingPeopleListFilterAdapter.ViewHolder>() {

    private val listener: RankingRankingPeopleListFilterListener?
    private val dialogListener: RankingRankingPeopleListFilterDialogListener?
    private var mTeamList: List<Team?>? = null
    /**
     * Team id to highlight; 0 highlights the "all teams" row, and a team row is highlighted when
     * its id equals this value.
     */
    private val mTeamSelected: Int

    init {
        Tracker.log("RankingRankingPeopleListFilterAdapter")
        mTeamSelected = teamSelected
        this.listener = listener
        this.dialogListener = dialogListener
    }

    /**
     * Views are looked up once per inflated cell; findViewById gives null when the layout lacks
     * the id, which is why binding checks them.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context: Context? = itemView.context
        var logo: ImageView? = itemView.findViewById(R.id.ranking_ranking_people_filter_cell_logo)

        var competitionName: TextView? = itemView.findViewById(R.id.ranking_ranking_people_filter_cell_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the cell itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_people_filter_cell, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Position 0 is always the "all teams" row and never reads the list; choosing it passes
        // null to the listener. Team rows follow it, so row n shows the list's team n - 1.
        if (position == 0) {
            if (holder.logo != null) {
                holder.logo!!.visibility = View.GONE
            }
            if (holder.competitionName != null) {
                holder.competitionName!!.text = holder.context!!.resources.getString(R.string.RANKING_FILTER_ALL_TEAM)
            }
            holder.itemView.setOnClickListener {
                listener?.filterListWithTeam(null)
                dialogListener?.close()
            }
            // Alpha 20 of 255 on black gives a light gray tint; the other branch resets to fully
            // transparent, needed because a recycled cell keeps the last color set on it.
            if (mTeamSelected == 0) {
                holder.itemView.setBackgroundColor(Color.argb(20,0,0,0))
            } else {
                holder.itemView.setBackgroundColor(Color.argb(0,0,0,0))
            }
        } else {
            // The list is not null here, since getItemCount reports no rows until one is set; with
            // 3 teams, position 3 reads index 2.
            val team = mTeamList!![position - 1]
            // A null team leaves the recycled cell with whatever logo, name, click action and
            // background it last had.
            if (holder.context != null && team != null) {
                if (team.imageURL != null) {
                    if (holder.logo != null) {
                        // Made visible again because a cell reused from the "all teams" row has
                        // its logo hidden.
                        holder.logo!!.visibility = View.VISIBLE
                    }
                    // The default team icon is shown if the URL fails to load.
                    Picasso.get()
                            .load(ImageHelper.getTeamImageURL(team.imageURL))
                            .error(R.drawable.icon_team_default)
                            .into(holder.logo)
                } else {
                    holder.logo?.visibility = View.VISIBLE
                    Picasso.get()
                            .load(R.drawable.icon_team_default)
                            .into(holder.logo)
                }
                holder.competitionName?.text = team.name
                holder.itemView.setOnClickListener {
                    listener?.filterListWithTeam(team)
                    dialogListener?.close()
                }
                if (mTeamSelected == team.id) {
                    holder.itemView.setBackgroundColor(Color.argb(20,0,0,0))
                } else {
                    holder.itemView.setBackgroundColor(Color.argb(0,0,0,0))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // Zero until setCompetitionList is called, so nothing is drawn before then; then the
        // "all teams" row and one row per team.
        return mTeamList?.let { it.size + 1 } ?: 0
    }

    /**
     * Replaces the whole list by reference and redraws every row, including the "all teams" row.
     */
    fun setCompetitionList(teamList: List<Team?>?) {
        this.mTeamList = teamList
        notifyDataSetChanged()
    }

    /**
     * Every row, the first included, uses the same cell layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
