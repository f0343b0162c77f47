/*
 * Lists competitions for a RecyclerView, with one extra first row that stands for all
 * competitions, so row i above 0 shows competitionList[i - 1]. Tapping a row passes that row's
 * Competition to the Listener, or null for the first row. A row is marked selected when its
 * competition is the same object as competitionSelected. Both setters rebind every row.
 */
package com.velmerel.football.navigation.card.team.eventList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition

class TeamEventListCompetitionAdapter : RecyclerView.Adapter<TeamEventListCompetitionAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView? = null

        init {
            name = itemView.findViewById(R.id.team_eventlist_competition_cell_name)
        }
    }

    interface Listener {
        fun onCompetitionClicked(competition: Competition?)
    }

    init {
        Tracker.log("TeamEventListCompetitionAdapter")
    }

    private var competitionList: List<Competition?>? = null
    private var competitionSelected: Competition? = null
    private var listener: Listener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.team_event_list_competition_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position 0 is the "all competitions" entry
        val competition: Competition? = if (position > 0) {
            // Row 0 is the extra entry, so the list index is shifted by one. For example, with
            // three competitions getItemCount returns 4, and position 3 reads index 2.
            competitionList!![position - 1]
        } else {
            null
        }
        var name: String?
        if (competition != null) {
            if (competition.name == null) {
                // The label falls back from the competition name to its country name and then to
                // an empty string. A null element in the list binds like row 0.
                name = if (competition.country != null) {
                    competition.country!!.name
                } else {
                    ""
                }
            } else {
                name = competition.name!!
            }
        } else {
            name = holder.itemView.context.getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION)
        }
        holder.name?.text = name

        holder.itemView.setOnClickListener {
            // The competition captured here is the one bound to this row, so a recycled row
            // reports its latest binding.
            listener?.onCompetitionClicked(competition)
        }

        // This compares object identity, not equals. A null selection therefore marks row 0 as
        // selected.
        holder.itemView.isSelected = competitionSelected === competition
    }

    override fun getItemCount(): Int {
        // The count starts at 1 for the all-competitions row, so a null list still shows that one
        // row.
        var result = 1

        if (competitionList != null) {
            result += competitionList!!.size
        }

        return result
    }

    fun setCompetitionList(competitionList: List<Competition?>?) {
        this.competitionList = competitionList
        notifyDataSetChanged()
    }

    fun setCompetitionSelected(competition: Competition?) {
        competitionSelected = competition
        notifyDataSetChanged()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }
}
