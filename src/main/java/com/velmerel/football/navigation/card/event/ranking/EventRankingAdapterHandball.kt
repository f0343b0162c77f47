/*
 * Binds a handball ranking table to a RecyclerView, with one row per team followed by a legend
 * footer. getItemViewType marks the position just after the last team as the footer, and
 * onCreateViewHolder picks the layout for it. ViewHolder looks up only the views that layout
 * holds, and onBindViewHolder fills them from the ranking, state and team lists held by the base
 * adapter. Taps on a row, its rank number or its star go to the listeners stored in the base
 * adapter.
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
 * mSportId is used only to ask Favoris whether a row's team is a favourite.
 */
class EventRankingAdapterHandball(private val mSportId:Int) : EventRankingAdapter<EventRankingAdapterHandball.ViewHolder>() {

    init {
        Tracker.log("EventRankingAdapterHandball")
    }

    /**
     * Subtracts the parsed rank1 values, so teams sort by rank ascending: "3" against "1" gives 2,
     * which puts the first team after the second. Both rank1 values must be non-null integer
     * strings, or the comparison throws.
     */
    override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return Integer.parseInt(lhs.ranks!!.rank1!!) - Integer.parseInt(rhs.ranks!!.rank1!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // The footer view type gets the legend layout, and every other type gets a team cell.
        if (viewType == TYPE_FOOTER) {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_legend, parent, false), viewType)
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_cell, parent, false), viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (holder.viewType == TYPE_FOOTER) {
            // A recycled footer still holds the legend cells from its last bind, so it is cleared
            // first or the entries would pile up.
            holder.legendContainer!!.removeAllViews()

            // Adds one legend cell per ranking state, in list order; an empty list leaves the
            // legend blank.
            for (state in mRankingStateList!!) {
                val legendCellView = LayoutInflater.from(holder.legendContainer!!.context)
                    .inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)
                val legendCellColor = legendCellView.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                legendCellColor.setBackgroundColor(ColorUtils.parseColor(state.color!!))
                val legendName = legendCellView.findViewById<TextView>(R.id.event_detail_ranking_legend_cell_name)
                legendName.text = state.name
                holder.legendContainer!!.addView(legendCellView)
            }
        }
        else {
            val rankingTeam = mRankingInTeamList!![position]
            // Resets the background before the highlight check, because a recycled holder could
            // still show a previous row's selected colour.
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground)
            // Highlights the row when its team id matches any entry in mTeams; null entries are
            // skipped.
            if (mTeams != null && rankingTeam.team != null) {
                for (team in mTeams!!) {
                    if (team != null && team.id == rankingTeam.team!!.id) {
                        holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackgroundSelected)
                    }
                }
            }

            // A state without a colour clears the colour strip, so a recycled row does not keep an
            // old colour.
            if (rankingTeam.state != null && rankingTeam.state!!.color != null) {
                holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingTeam.state!!.color!!))
            } else {
                Compat.setBackgroundDrawable(holder.color, null)
            }

            // A positive evolution shows an up arrow and a negative one a down arrow; null or zero
            // shows no image.
            if (rankingTeam.evolution != null && rankingTeam.evolution!! > 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_up)
            } else if (rankingTeam.evolution != null && rankingTeam.evolution!! < 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_down)
            } else {
                holder.evolution!!.setImageDrawable(null)
            }

            // A row without a team shows an empty star and no name; the click handlers still need it.
            if (rankingTeam.team != null && Favoris.isTeamFavoris(holder.itemView.context, mSportId, rankingTeam.team!!.id)) {
                holder.mFav!!.setImageResource(R.drawable.star_full)
            } else {
                holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
            }

            // rank1 to rank8 fill the cell's columns in the order the holder fields are named:
            // number, points, day, victory, draw, defeat, then both goal figures.
            holder.number!!.text = rankingTeam.ranks?.rank1
            holder.name!!.text = rankingTeam.team?.name
            holder.points!!.text = rankingTeam.ranks?.rank2
            holder.day!!.text = rankingTeam.ranks?.rank3
            holder.victory!!.text = rankingTeam.ranks?.rank4
            // The draw column is hidden only when noDraw is true; null counts as false.
            if (noDraw != null && noDraw!!) {
                holder.draw!!.visibility = View.GONE
            } else {
                holder.draw!!.text = rankingTeam.ranks?.rank5
            }
            holder.defeat!!.text = rankingTeam.ranks?.rank6
            // The goal column is optional in the layout and shows rank7 and rank8 joined by a
            // colon, such as "25:20".
            if (holder.goal != null) {
                holder.goal!!.text = String.format("%s:%s", rankingTeam.ranks?.rank7, if (rankingTeam.ranks != null) rankingTeam.ranks!!.rank8 else null)
            }
            // The difference is rank7 minus rank8, so 25 and 20 give "5". Both values must be
            // non-null integer strings.
            holder.diff!!.text = (Integer.parseInt(rankingTeam.ranks!!.rank7!!) - Integer.parseInt(rankingTeam.ranks!!.rank8!!)).toString()

            // A row tap reports the team, which may be null, to mListener if one is set.
            holder.itemView.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onTeamSelected(rankingTeam.team)
                }
            }
            // Tapping the rank number acts like tapping the star, and both pass the star view so
            // the listener can redraw it.
            holder.number!!.setOnClickListener {
                mListenerFav?.onFavClick(rankingTeam.team!!.id, holder.mFav)
            }
            holder.mFav!!.setOnClickListener {
                mListenerFav?.onFavClick(rankingTeam.team!!.id, holder.mFav)
            }
            // The long press is consumed only when a long-click listener exists; otherwise false
            // lets the view handle it as usual.
            holder.mFav!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder.mFav)
                    return@setOnLongClickListener true
                }
                false
            }
            holder.number!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder.mFav)
                    return@setOnLongClickListener true
                }
                false
            }
        }
    }

    /**
     * The footer sits at the position equal to the team count: with 12 teams, positions 0 to 11
     * are rows and 12 is the legend. With no team list, every position is standard.
     */
    override fun getItemViewType(position: Int): Int {
        if (mRankingInTeamList != null && position == mRankingInTeamList!!.size) {
            return TYPE_FOOTER
        }
        return TYPE_STANDARD
    }

    /**
     * Keeps viewType so onBindViewHolder can branch; fields that belong to the other layout stay
     * null.
     */
    class ViewHolder (v: View, val viewType:Int): RecyclerView.ViewHolder(v) {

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

        /**
         * Looks up views by type, so a holder of one type never touches the other layout's ids.
         */
        init {
            when (viewType) {
                TYPE_STANDARD // standard
                -> {
                    color = v.findViewById(R.id.event_detail_ranking_cell_color)
                    evolution = v.findViewById(R.id.event_detail_ranking_cell_evolution)
                    number = v.findViewById(R.id.event_detail_ranking_cell_number)
                    name = v.findViewById(R.id.event_detail_ranking_cell_name)
                    points = v.findViewById(R.id.event_detail_ranking_cell_pts)
                    day = v.findViewById(R.id.event_detail_ranking_cell_day)
                    victory = v.findViewById(R.id.event_detail_ranking_cell_victory)
                    draw = v.findViewById(R.id.event_detail_ranking_cell_draw)
                    defeat = v.findViewById(R.id.event_detail_ranking_cell_defeat)
                    goal = v.findViewById(R.id.event_detail_ranking_cell_goal)
                    diff = v.findViewById(R.id.event_detail_ranking_cell_diff)

                    mFav = v.findViewById(R.id.image_fav)
                }

                TYPE_FOOTER // footer
                -> legendContainer = v.findViewById(R.id.event_detail_ranking_legend_container)
            }
        }
    }

    companion object {

        /**
         * Both view-type constants are used only within this adapter and its holder.
         */
        private val TYPE_STANDARD = 1
        private val TYPE_FOOTER = 2
    }
}
