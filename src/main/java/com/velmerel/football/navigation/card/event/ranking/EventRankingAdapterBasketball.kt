/*
 * Binds basketball standings into a RecyclerView as one row per team, followed by a single legend
 * footer that lists the ranking states with their colours. getItemViewType treats the position
 * right after the last team as the footer. onCreateViewHolder inflates the matching layout, and
 * ViewHolder looks up only that layout's views. onBindViewHolder then either rebuilds the legend
 * or fills a team row from the lists, flags and listeners held by the base adapter. compareRanking
 * orders teams by the numeric value of rank1.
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

/**
 * mSportId is used only when checking whether a team is a favourite, so the same team id can be
 * looked up per sport.
 */
class EventRankingAdapterBasketball(private val mSportId: Int) :
    EventRankingAdapter<EventRankingAdapterBasketball.ViewHolder>() {

    init {
        Tracker.log("EventRankingAdapterBasketball")
    }

    /**
     * Only the fields for the holder's own viewType are looked up; the other type's fields stay
     * null, so binding must branch on viewType before dereferencing them.
     */
    class ViewHolder : RecyclerView.ViewHolder {
        val viewType: Int
        var legendContainer: ViewGroup? = null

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
        var mFav: ImageView? = null

        constructor(itemView: View, viewType: Int) : super(itemView) {
            this.viewType = viewType
            when (viewType) {
                TYPE_STANDARD -> {
                    color = itemView.findViewById(R.id.event_detail_ranking_cell_color)
                    evolution = itemView.findViewById(R.id.event_detail_ranking_cell_evolution)
                    number = itemView.findViewById(R.id.event_detail_ranking_cell_number)
                    name = itemView.findViewById(R.id.event_detail_ranking_cell_name)
                    points = itemView.findViewById(R.id.event_detail_ranking_cell_pts)
                    day = itemView.findViewById(R.id.event_detail_ranking_cell_day)
                    victory = itemView.findViewById(R.id.event_detail_ranking_cell_victory)
                    draw = itemView.findViewById(R.id.event_detail_ranking_cell_draw)
                    defeat = itemView.findViewById(R.id.event_detail_ranking_cell_defeat)
                    goal = itemView.findViewById(R.id.event_detail_ranking_cell_goal)
                    diff = itemView.findViewById(R.id.event_detail_ranking_cell_diff)
                    mFav = itemView.findViewById(R.id.image_fav)

                }

                TYPE_FOOTER ->
                    legendContainer = itemView.findViewById(R.id.event_detail_ranking_legend_container)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.viewType == TYPE_FOOTER) {
            // Holders are recycled, so the old legend cells are cleared first; without this, each
            // rebind would append a duplicate set.
            holder.legendContainer!!.removeAllViews()
            // One legend cell is inflated per state; both mRankingStateList and each state's color
            // must be non-null, or the !! throws.
            for (state in mRankingStateList!!) {
                val cell = LayoutInflater.from(holder.legendContainer!!.context).inflate(
                    R.layout.event_detail_ranking_legend_cell,
                    holder.legendContainer, false
                )
                cell.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                    .setBackgroundColor(ColorUtils.parseColor(state.color!!))
                (cell.findViewById<View>(R.id.event_detail_ranking_legend_cell_name) as TextView).text = state.name
                holder.legendContainer!!.addView(cell)
            }
        } else {
            // The footer sits after the last team, so every standard position maps directly to an
            // index in the team list.
            val rankingTeam = mRankingInTeamList!![position]

            // The default background is reset before the highlight check because a recycled holder
            // may still carry the highlight from another team.
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground)
            // A row is highlighted when its team id matches any non-null entry in mTeams.
            if (mTeams != null && rankingTeam.team != null) {
                for (team in mTeams!!) {
                    if (team != null && team.id == rankingTeam.team!!.id) {
                        holder.itemView.background =
                            ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackgroundSelected)
                    }
                }
            }


            // The swatch is cleared whenever the state or its colour is missing, so a recycled row
            // does not keep another team's colour.
            if (rankingTeam.state != null) {
                if (rankingTeam.state!!.color != null) {
                    holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingTeam.state!!.color!!))
                } else {
                    Compat.setBackgroundDrawable(holder.color, null)
                }
            } else {
                Compat.setBackgroundDrawable(holder.color, null)
            }

            // Only the sign of evolution matters: 2 shows the up arrow, -1 the down arrow, and 0
            // or null clears the image.
            val evolution = rankingTeam.evolution
            if (evolution != null && evolution > 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_up)
            } else if (evolution != null && evolution < 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_down)
            } else {
                holder.evolution!!.setImageDrawable(null)
            }

            if (rankingTeam.team != null && Favoris.isTeamFavoris(holder.itemView.context, mSportId, rankingTeam.team!!.id)) {
                holder.mFav!!.setImageResource(R.drawable.star_full)
            } else {
                holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
            }

            // The rank fields fill the columns in order: rank1 position, rank2 points, rank3 day,
            // rank4 victories, rank5 draws, rank6 defeats, and rank7 and rank8 the two scores.
            holder.number!!.text = rankingTeam.ranks?.rank1
            holder.name!!.text = rankingTeam.team?.name

            holder.points!!.text = rankingTeam.ranks?.rank2
            holder.day!!.text = rankingTeam.ranks?.rank3
            holder.victory!!.text = rankingTeam.ranks?.rank4
            // A null noDraw counts as false, so the draw column is filled in that case.
            if (noDraw != null && noDraw!!) {
                holder.draw!!.visibility = View.GONE
            } else {
                holder.draw!!.text = rankingTeam.ranks?.rank5
            }
            holder.defeat!!.text = rankingTeam.ranks?.rank6
            // The goal view may be absent from the layout, so it is checked before use; for
            // example, rank7 "85" and rank8 "78" show as "85:78".
            if (holder.goal != null) {
                holder.goal!!.text = String.format("%s:%s", rankingTeam.ranks?.rank7, rankingTeam.ranks?.rank8)
            }
            // The difference is computed numerically, so 85 and 78 give "7"; both values must be
            // non-null integer strings, or toInt throws a NumberFormatException.
            holder.diff!!.text = (rankingTeam.ranks!!.rank7!!.toInt() - rankingTeam.ranks!!.rank8!!.toInt()).toString()

            // Listeners are replaced on every bind so they capture this row's team; when a
            // listener is null, the click does nothing.
            holder.itemView.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onTeamSelected(rankingTeam.team)
                }
            }
            // The rank number and the star both trigger the favourite action, and both pass the
            // star view so the callback can update it.
            holder.number!!.setOnClickListener {
                if (mListenerFav != null)
                    mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav)
            }
            holder.mFav!!.setOnClickListener {
                if (mListenerFav != null)
                    mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav)
            }
            // The long click is consumed only when a handler exists; returning false lets the
            // event carry on as an unhandled long click.
            holder.mFav!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(
                        rankingTeam.team!!.id,
                        rankingTeam.team!!.name,
                        holder.mFav
                    )
                    return@setOnLongClickListener true
                }
                return@setOnLongClickListener false
            }

            holder.number!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(
                        rankingTeam.team!!.id,
                        rankingTeam.team!!.name,
                        holder.mFav
                    )
                    return@setOnLongClickListener true
                }
                return@setOnLongClickListener false
            }


        }
    }

    // The position just after the last team holds the legend footer
    override fun getItemViewType(position: Int): Int {
        // When the team list is null, every position is reported as a standard row.
        return if (mRankingInTeamList != null && position == mRankingInTeamList!!.size) {
            TYPE_FOOTER
        } else TYPE_STANDARD
    }

    /**
     * The view is inflated with attachToRoot false because the RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_legend, parent, false)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_cell, parent, false)
        }
        return ViewHolder(view, viewType)
    }

    /**
     * Comparing by integer rather than by string puts "3" before "10": 3 - 10 gives -7.
     */
    override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
    }

    /**
     * The two type values only need to differ from each other; getItemViewType, onCreateViewHolder
     * and ViewHolder all branch on them.
     */
    companion object {
        private val TYPE_STANDARD = 1
        private val TYPE_FOOTER = 2
    }
}
