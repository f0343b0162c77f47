/*
 * Adapts a rugby ranking table to a RecyclerView, with one row per ranked team followed by a
 * legend footer. getItemViewType picks the footer for the position just past the last team,
 * onCreateViewHolder inflates the matching layout, and ViewHolder looks up only the views that
 * layout holds. onBindViewHolder fills rows from the inherited team list, selection list, state
 * list, noDraw flag and listeners. Every bind resets backgrounds, images and click handlers, so
 * recycled holders keep nothing from their previous row.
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
 * Takes the sport id only for the favourite lookup done while binding rows.
 */
class EventRankingAdapterRugby(private val mSportId: Int) : EventRankingAdapter<EventRankingAdapterRugby.ViewHolder>() {

    /**
     * Logs the adapter name once per instance.
     */
    init {
        Tracker.log("EventRankingAdapterRugby")
    }

    /**
     * Sorts ascending by the numeric rank1 text: "3" against "1" gives 2, so the first team goes
     * after the second. Both teams need non-null ranks with a numeric rank1.
     */
    override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return Integer.parseInt(lhs.ranks!!.rank1!!) - Integer.parseInt(rhs.ranks!!.rank1!!)
    }

    /**
     * The viewType passed in decides which fields get filled. A footer holder sets only
     * legendContainer, and a standard holder sets every field except that one.
     */
    class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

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

        init {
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
                TYPE_FOOTER -> legendContainer = itemView.findViewById(R.id.event_detail_ranking_legend_container)
            }
        }

    }

    /**
     * Any view type other than the footer gets the team cell layout. Inflating with attachToRoot
     * false leaves attaching to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)

        val viewHolder: ViewHolder
        val view: View

        when (viewType) {
            TYPE_FOOTER -> {
                view = inflater.inflate(R.layout.event_detail_ranking_legend, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
            else -> {
                view = inflater.inflate(R.layout.event_detail_ranking_cell, parent, false)
                viewHolder = ViewHolder(view, viewType)
            }
        }

        return viewHolder
    }

    /**
     * Branches on the type stored in the holder rather than on position, so the lookups match the
     * fields the holder filled.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.viewType) {
            TYPE_FOOTER -> {
                // Clears legend cells left by an earlier bind before adding one cell per ranking
                // state.
                holder.legendContainer!!.removeAllViews()
                for (state in mRankingStateList!!) {
                    val convertView = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)
                    val color = convertView!!.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                    color.setBackgroundColor(ColorUtils.parseColor(state.color!!))
                    val name = convertView.findViewById<TextView>(R.id.event_detail_ranking_legend_cell_name)
                    name.text = state.name
                    holder.legendContainer!!.addView(convertView)
                }
            }
            else -> {
                val team = mRankingInTeamList!![position]

                // Sets the plain background before the selection loop, so a recycled holder drops
                // an earlier highlight unless a team in mTeams has the same id.
                holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground))
                // Selected
                if (mTeams != null && team.team != null) {
                    for (t in mTeams!!) {
                        if (t != null && t.id == team.team!!.id) {
                            holder.itemView.setBackground(ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackgroundSelected))
                        }
                    }
                }

                if (team.state != null && team.state!!.color != null) {
                    holder.color!!.setBackgroundColor(ColorUtils.parseColor(team.state!!.color!!))
                } else {
                    Compat.setBackgroundDrawable(holder.color, null)
                }
                // The sign decides the arrow: 2 shows up, -1 shows down, and 0 or null clears the
                // image.
                val evolution = team.evolution
                if (evolution != null && evolution.toInt() > 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_up)
                } else if (evolution != null && evolution.toInt() < 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                } else {
                    holder.evolution!!.setImageDrawable(null)
                }

                // A row without a team shows an empty star and no name, as the selection check above
                // tolerates null.
                if (team.team != null && Favoris.isTeamFavoris(holder.itemView.context, mSportId, team.team!!.id)) {
                    holder.mFav!!.setImageResource(R.drawable.star_full)
                } else {
                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                }

                // Columns map rank1 to position, rank2 to points, rank3 to days, rank4 to wins,
                // rank5 to draws, rank6 to defeats, and rank7 and rank8 to the score for and
                // against.
                holder.number!!.text = team.ranks?.rank1
                holder.name!!.text = team.team?.name
                holder.points!!.text = team.ranks?.rank2
                holder.day!!.text = team.ranks?.rank3
                holder.victory!!.text = team.ranks?.rank4
                // When noDraw is true, the draw view is removed from the layout instead of being
                // filled.
                if (noDraw == true) {
                    holder.draw!!.visibility = View.GONE
                } else {
                    holder.draw!!.text = team.ranks?.rank5
                }
                holder.defeat!!.text = team.ranks?.rank6
                // The goal view is checked before use, so a cell layout without it is tolerated.
                if (holder.goal != null) {
                    holder.goal!!.text = String.format("%s:%s", team.ranks?.rank7, team.ranks?.rank8)
                }
                // The difference is computed from rank7 and rank8: "120" and "85" give "35", while
                // the goal column shows "120:85". Both values must be numeric text.
                holder.diff!!.text = (Integer.parseInt(team.ranks!!.rank7!!) - Integer.parseInt(team.ranks!!.rank8!!)).toString()

                // Handlers are set again on every bind so each closure captures the team now in
                // this row. The listeners are read when tapped, not when bound.
                holder.itemView.setOnClickListener { if (mListener != null) mListener!!.onTeamSelected(team.team) }
                // Tapping the position number or the star both go to the favourite handler with
                // the star view.
                holder.number!!.setOnClickListener { if (mListenerFav != null) mListenerFav!!.onFavClick(team.team!!.id, holder.mFav) }
                holder.mFav!!.setOnClickListener { if (mListenerFav != null) mListenerFav!!.onFavClick(team.team!!.id, holder.mFav) }
                // Returns true to consume the long press only when a handler exists. Otherwise
                // false leaves the press to default handling.
                holder.mFav!!.setOnLongClickListener {
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(team.team!!.id, team.team!!.name, holder.mFav)
                        return@setOnLongClickListener true
                    } else
                        return@setOnLongClickListener false
                }
                holder.number!!.setOnLongClickListener {
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(team.team!!.id, team.team!!.name, holder.mFav)
                        return@setOnLongClickListener true
                    } else
                        return@setOnLongClickListener false
                }
            }
        }
    }

    /**
     * The footer sits one past the last team: with 12 teams, position 12 is the footer. With a
     * null team list, every position is standard.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mRankingInTeamList != null && position == mRankingInTeamList!!.size) TYPE_FOOTER else TYPE_STANDARD
    }

    companion object {

        /**
         * Distinct view type ids used both for inflation and for binding.
         */
        private const val TYPE_STANDARD = 1
        private const val TYPE_FOOTER = 2
    }
}
