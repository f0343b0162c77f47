/*
 * Feeds a RecyclerView with one of two player rankings from a RankingList, goal scorers or
 * passers, chosen by the tab index held in mPositionTab. setPlayerList stores both lists and
 * refreshes, and setSelectedTab picks which one getItemCount, onBindViewHolder and the row click
 * listener read, so all three must see the same tab while a list is shown. Each row shows rank,
 * name, a total, an event count and the total per event. A tap is forwarded to the
 * TeamStatFragment.PlayerClick listener as a player id or as an error.
 */
package com.velmerel.football.navigation.card.team.stat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingList
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingPlayer

class BestPlayerAdapter(playerListener: TeamStatFragment.PlayerClick) : RecyclerView.Adapter<BestPlayerAdapter.ViewHolder>() {
    /**
     * Both lists stay null until setPlayerList is called, and a null list counts as zero rows.
     */
    private var mGoals: List<RankingPlayer>? = null
    private var mPasses: List<RankingPlayer>? = null
    /**
     * Tab 0 (GOALS_POSITION) shows mGoals; any other value shows mPasses.
     */
    private var mPositionTab: Int = 0

    init {
        Tracker.log("BestPlayerAdapter")
    }

    private val mListener: TeamStatFragment.PlayerClick = playerListener

    /**
     * Keeps both lists at once so switching tabs needs no new data, then redraws every row.
     */
    fun setPlayerList(rankingList: RankingList) {
        mGoals = rankingList.buteursList
        mPasses = rankingList.passeursList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.ranking_stat_player, parent, false)
        return ViewHolder(itemView)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Ranks are one-based from the adapter position, so position 0 shows "1".
        holder.position.text = (position + 1).toString()
        // The first three rows get the selected state and the negative text color; the else branch
        // resets both because holders are reused for lower rows.
        if (position < 3) {
            holder.position.isSelected = true
            holder.position.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextNegative))
        } else {
            holder.position.isSelected = false
            holder.position.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorText))
        }
        if (mPositionTab == GOALS_POSITION) {
            holder.nbAssist.visibility = View.GONE
            holder.nbGoal.visibility = View.VISIBLE
            val player = mGoals!![position]
            holder.playerName.text = player.people?.name
            // In goal mode rank2 is shown as the total and rank1 as the event count; a null rank2
            // prints as "null".
            holder.nbGoal.text = player.ranks?.rank2.toString()
            if (player.ranks?.rank1 != null) {
                holder.nbEvent.text = player.ranks?.rank1.toString()
                holder.nbEvent.visibility = View.VISIBLE
            } else {
                holder.nbEvent.visibility = View.GONE
            }
            if (player.ranks?.rank2 != null && player.ranks?.rank1 != null) {
                // The ratio is computed as a float, e.g. rank2 "12" and rank1 "8" give 12f / 8 =
                // 1.5, formatted "1.50" with the default locale's decimal separator.
                holder.nbGoalPerEvent.text = String.format("%.2f",player.ranks!!.rank2!!.toInt().toFloat()/player.ranks!!.rank1!!.toInt())
                holder.nbGoalPerEvent.visibility = View.VISIBLE
            } else {
                holder.nbGoalPerEvent.visibility = View.GONE
            }
        } else {
            holder.nbAssist.visibility = View.VISIBLE
            holder.nbGoal.visibility = View.GONE
            val player = mPasses!![position]
            holder.playerName.text = player.people?.name
            holder.nbAssist.text = player.ranks?.rank4.toString()
            holder.nbEvent.text = player.ranks?.rank1.toString()
            if (player.ranks?.rank1 != null) {
                holder.nbEvent.text = player.ranks?.rank1.toString()
                holder.nbEvent.visibility = View.VISIBLE
            } else {
                holder.nbEvent.visibility = View.GONE
            }
            // Same ratio as in goal mode but with rank4 as the numerator, e.g. "3" over "6" shows
            // "0.50".
            if (player.ranks?.rank4 != null && player.ranks?.rank1 != null) {
                holder.nbGoalPerEvent.text = String.format("%.2f",player.ranks!!.rank4!!.toInt().toFloat()/player.ranks!!.rank1!!.toInt())
                holder.nbGoalPerEvent.visibility = View.VISIBLE
            } else {
                holder.nbGoalPerEvent.visibility = View.GONE
            }
        }
    }

    /**
     * Counts rows from the list of the current tab, so it must match the list onBindViewHolder
     * indexes.
     */
    override fun getItemCount(): Int {
        return if (mPositionTab == GOALS_POSITION) {
            if (mGoals != null && !mGoals!!.isEmpty()) mGoals!!.size else 0
        } else {
            if (mPasses != null && !mPasses!!.isEmpty()) mPasses!!.size else 0
        }
    }

    /**
     * Only stores the index; the rows change on the next count and bind done by the RecyclerView.
     */
    fun setSelectedTab(position: Int) {
        mPositionTab = position
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val position: TextView = itemView.findViewById(R.id.ranking_ranking_player_list_cell_position)
        val playerName: TextView = itemView.findViewById(R.id.ranking_ranking_player_list_cell_player_name)
        val nbGoal: TextView = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_goal)
        val nbAssist: TextView = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_assist)
        val nbEvent: TextView = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_event)
        val nbGoalPerEvent: TextView = itemView.findViewById(R.id.ranking_ranking_player_list_cell_goal_per_event)

        init {
            itemView.setOnClickListener{

                // adapterPosition is NO_POSITION while the row is being removed or laid out, and
                // in that case the tap is ignored.
                val adapterPosition = adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    if (mPositionTab == GOALS_POSITION) {
                        val player = mGoals!![adapterPosition]
                        // Only a player whose details value parses to 1 opens the player by id;
                        // any other or null value goes to onError.
                        if (player.people!!.details != null && player.people!!.details!!.toInt() == 1) {
                            mListener.onPlayerClick(player.people!!.id)
                        } else {
                            mListener.onError()
                        }
                    } else {
                        val player = mPasses!![adapterPosition]
                        if (player.people!!.details != null && player.people!!.details!!.toInt() == 1) {
                            mListener.onPlayerClick(player.people!!.id)
                        } else {
                            mListener.onError()
                        }
                    }
                }
            }
        }
    }

    companion object {
        private const val GOALS_POSITION = 0
    }
}
