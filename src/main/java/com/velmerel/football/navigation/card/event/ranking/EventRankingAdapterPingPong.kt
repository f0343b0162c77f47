/*
 * Shows one sport's league table in a RecyclerView, with one row per ranked team followed by a
 * single legend footer. getItemViewType marks the position just past the last team as the footer,
 * onCreateViewHolder inflates the matching layout, and ViewHolder looks up only that layout's
 * views, so onBindViewHolder must branch on the same type. Binding reads state kept by
 * EventRankingAdapter: the ranking and state lists, the highlighted teams, the noDraw flag and the
 * click listeners.
 */
package com.velmerel.football.navigation.card.event.ranking

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.utils.ColorUtils
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.State

/**
 * mSportId is passed with each team id to Favoris, so favourite stars are checked for this sport.
 */
class EventRankingAdapterPingPong(private val mSportId: Int) : EventRankingAdapter<EventRankingAdapterPingPong.ViewHolder>() {

    init {
        Tracker.log("EventRankingAdapterPingPong")
    }

    /**
     * Orders teams by rank1 parsed as a number, so "3" against "10" gives -7 and 3 comes first,
     * where text order would put "10" first. Both teams need a non-null, numeric rank1, or the !!
     * or toInt throws.
     */
    override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventRankingAdapterPingPong.ViewHolder {
        val v: View
        // The footer and team rows use different layouts, and the ViewHolder reads only the views
        // of the layout chosen here.
        if (viewType == TYPE_FOOTER) {
            v = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_legend, parent, false)
        } else {
            v = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_cell, parent, false)
        }
        return EventRankingAdapterPingPong.ViewHolder(v, viewType)
    }

    override fun onBindViewHolder(holder: EventRankingAdapterPingPong.ViewHolder, position: Int) {
        if (holder.viewType == TYPE_FOOTER) {
            // Add new footer
            holder.legendContainer!!.removeAllViews()
            // Adds one legend cell per state. The state list and each state's color must be
            // non-null.
            for (state:State in mRankingStateList!!) {
                // Create footer view
                val footerCell = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)

                // Set background color
                val textView = footerCell.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                textView.setBackgroundColor(ColorUtils.parseColor(state.color!!))

                // Set state
                val legendName = footerCell.findViewById<TextView>(R.id.event_detail_ranking_legend_cell_name)
                legendName.text = state.name

                // Add view to footer
                holder.legendContainer!!.addView(footerCell)
            }
        } else {
            // Get current ranking team
            val ranking = this.mRankingInTeamList!![position]

            // Set selected if team is in our team list
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground)
            // A row is highlighted when its team id matches any non-null entry in mTeams; teams
            // without a team object are never highlighted.
            if (mTeams != null && ranking.team != null) {
                for (team in mTeams!!) {
                    if (team != null && team.id == ranking.team!!.id) {
                        holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackgroundSelected)
                    }
                }
            }

            // Set background color
            if (ranking.state != null && ranking.state!!.color != null) {
                holder.color!!.setBackgroundColor(ColorUtils.parseColor(ranking.state!!.color!!))
            } else {
                Compat.setBackgroundDrawable(holder.color, null)
            }

            // Set evolution arrow
            if (ranking.evolution != null && ranking.evolution!! > 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_up)
            } else if (ranking.evolution != null && ranking.evolution!! < 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_down)
            } else {
                holder.evolution!!.setImageDrawable(null)
            }

            // Fav
            if (ranking.team != null && Favoris.isTeamFavoris(holder.itemView.context, this.mSportId, ranking.team!!.id)) {
                holder.mFav!!.setImageResource(R.drawable.star_full)
            } else {
                holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
            }

            // Set Texts
            holder.number!!.text = ranking.ranks?.rank1
            holder.name!!.text = ranking.team?.name
            holder.points!!.text = ranking.ranks?.rank2
            holder.day!!.text = ranking.ranks?.rank3
            holder.victory!!.text = ranking.ranks?.rank4
            // The draw column is shown when noDraw is null or false and hidden when it is true.
            if (this.noDraw == null || !this.noDraw!!) {
                holder.draw!!.text = ranking.ranks?.rank5
            } else {
                holder.draw!!.visibility = View.GONE
            }
            holder.defeat!!.text = ranking.ranks?.rank6
            // The goal view can be missing from the layout, and then findViewById left it null.
            if (holder.goal != null) {
                holder.goal!!.text = String.format("%s:%s", ranking.ranks?.rank7, ranking.ranks?.rank8)
            }
            // The difference is rank7 minus rank8 as whole numbers, so "12" and "9" show "3" next
            // to the goal text "12:9". Both values must be non-null and numeric.
            holder.diff!!.text = (ranking.ranks!!.rank7!!.toInt() - ranking.ranks!!.rank8!!.toInt()).toString()
            // Listeners are set again on every bind, so each one captures this row's team and
            // replaces those of the holder's last team.
            holder.itemView.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onTeamSelected(ranking.team)
                }
            }
            // Tapping the position number or the star both toggle the favourite. The star view is
            // passed so the listener can update its image.
            holder.number!!.setOnClickListener {
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(ranking.team!!.id, holder.mFav)
                }
            }
            holder.mFav!!.setOnClickListener {
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(ranking.team!!.id, holder.mFav)
                }
            }
            // The long press is consumed only when a handler is set. Otherwise it returns false
            // and the press is not handled here.
            holder.mFav!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(ranking.team!!.id, ranking.team!!.name, holder.mFav)
                    return@setOnLongClickListener true
                }
                false
            }

            holder.number!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(ranking.team!!.id, ranking.team!!.name, holder.mFav)
                    return@setOnLongClickListener true
                }
                false
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Positions below the list size are teams, and the position equal to the size is the
        // footer. If the list is null, every position is a standard row.
        return if (mRankingInTeamList != null && position == mRankingInTeamList!!.size) {
            TYPE_FOOTER
        } else {
            TYPE_STANDARD
        }
    }

    /**
     * viewType is kept so onBindViewHolder knows which fields were found. Fields that belong to
     * the other type stay null.
     */
    class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        var color: View? = null
        var evolution: ImageView? = null
        var number: TextView? = null
        var name: TextView? = null
        var points: TextView? = null
        var day: TextView? = null
        var victory: TextView? = null
        var draw: TextView? = null
        var defeat: TextView? = null
        var goal: TextView? = null
        var diff: TextView? = null
        var legendContainer: ViewGroup? = null
        var mFav : ImageView? = null

        init {
            when (viewType) {
                TYPE_STANDARD -> {
                    this.color = itemView.findViewById(R.id.event_detail_ranking_cell_color)
                    this.evolution = itemView.findViewById(R.id.event_detail_ranking_cell_evolution)
                    this.number = itemView.findViewById(R.id.event_detail_ranking_cell_number)
                    this.name = itemView.findViewById(R.id.event_detail_ranking_cell_name)
                    this.points = itemView.findViewById(R.id.event_detail_ranking_cell_pts)
                    this.day = itemView.findViewById(R.id.event_detail_ranking_cell_day)
                    this.victory = itemView.findViewById(R.id.event_detail_ranking_cell_victory)
                    this.draw = itemView.findViewById(R.id.event_detail_ranking_cell_draw)
                    this.defeat = itemView.findViewById(R.id.event_detail_ranking_cell_defeat)
                    this.goal = itemView.findViewById(R.id.event_detail_ranking_cell_goal)
                    this.diff = itemView.findViewById(R.id.event_detail_ranking_cell_diff)
                    this.mFav = itemView.findViewById(R.id.image_fav)
                }
                TYPE_FOOTER -> {
                    this.legendContainer = itemView.findViewById(R.id.event_detail_ranking_legend_container)
                }
            }
        }
    }

    companion object {
        /**
         * These values are returned by getItemViewType and checked in onCreateViewHolder,
         * onBindViewHolder and ViewHolder, so they must stay distinct.
         */
        private val TYPE_STANDARD = 1
        private val TYPE_FOOTER = 2
    }


}
