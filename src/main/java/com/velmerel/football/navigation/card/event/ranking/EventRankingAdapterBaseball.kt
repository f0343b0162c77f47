/*
 * Renders a baseball league table as a RecyclerView list of team rows with a colour legend as a
 * footer. The row data, legend states, highlighted teams, the noDraw flag and the click listeners
 * are fields inherited from EventRankingAdapter. getItemViewType decides whether a position is a
 * row or the footer. onCreateViewHolder inflates the matching layout, and ViewHolder looks up only
 * that layout's views. onBindViewHolder then fills and wires them.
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
 * mSportId is used only to key the favourite lookup in Favoris, together with the team id.
 */
class EventRankingAdapterBaseball(private val mSportId: Int) : EventRankingAdapter<EventRankingAdapterBaseball.ViewHolder>() {

    init {
        Tracker.log("EventRankingAdapterBaseball")
    }


    /**
     * Compares rank1 as integers, not as text: "3" against "10" gives 3 - 10 = -7, so rank 3 sorts
     * first, where a string comparison would put "10" first. A null ranks or rank1 throws
     * NullPointerException, and a non-numeric value throws NumberFormatException.
     */
    override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return Integer.parseInt(lhs.ranks!!.rank1!!) - Integer.parseInt(rhs.ranks!!.rank1!!)
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits one slot past the last team: with 20 teams, positions 0 to 19 are rows
        // and position 20 is the legend. If the team list is null, every position is a standard
        // row.
        return if (mRankingInTeamList != null && position == mRankingInTeamList!!.size) TYPE_FOOTER else TYPE_STANDARD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = if (viewType == TYPE_FOOTER)
            LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_legend, parent, false)
        else
            LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_cell, parent, false)

        // The view type goes to the holder so that it resolves only the ids present in the layout
        // just inflated.
        return ViewHolder(v, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Footer, display the legend
        if (holder.viewType == TYPE_FOOTER) {
            // A recycled footer still holds the legend cells from its last bind, so they are
            // cleared first to avoid duplicate entries.
            holder.legendContainer!!.removeAllViews()

            for (rankingState in mRankingStateList!!) {

                val v = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)

                // The state's colour string is parsed into a colour int for the swatch beside the
                // state name.
                v.findViewById<View>(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(rankingState.color!!))
                (v.findViewById<View>(R.id.event_detail_ranking_legend_cell_name) as TextView).text = rankingState.name

                holder.legendContainer!!.addView(v)
            }
        } else {
            // For standard rows, the adapter position indexes the team list directly.
            val rankingInTeam = mRankingInTeamList!![position]

            // RAZ
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground)

            // Surligner les favoris
            if (mTeams != null && rankingInTeam.team != null) {
                // The loop does not stop at the first match. Any matching entry in mTeams replaces
                // the plain background set just above with the selected one.
                for (team in mTeams!!) {
                    if (team != null && team.id == rankingInTeam.team!!.id) {
                        holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackgroundSelected)
                    }
                }
            }

            // Set status
            if (rankingInTeam.state != null && rankingInTeam.state!!.color != null) {
                holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingInTeam.state!!.color!!))
            } else {
                // A row without a state colour has its swatch cleared, so a recycled holder does
                // not keep the previous team's colour.
                Compat.setBackgroundDrawable(holder.color, null)
            }

            // Set evolution
            if (rankingInTeam.evolution != null && rankingInTeam.evolution!! > 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_up)
            } else if (rankingInTeam.evolution != null && rankingInTeam.evolution!! < 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_down)
            } else {
                // A null or zero evolution shows no arrow.
                holder.evolution!!.setImageDrawable(null)
            }

            // Fill UI
            if (rankingInTeam.team != null && Favoris.isTeamFavoris(holder.itemView.context, mSportId, rankingInTeam.team!!.id)) {
                holder.mFav!!.setImageResource(R.drawable.star_full)
            } else {
                holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
            }

            // The ranks fields are shown by slot: rank1 number, rank2 points, rank3 day, rank4
            // victories, rank5 draws and rank6 defeats.
            holder.number!!.text = if (rankingInTeam.ranks != null) rankingInTeam.ranks!!.rank1 else null
            holder.name!!.text = if (rankingInTeam.team != null) rankingInTeam.team!!.name else null
            holder.points!!.text = if (rankingInTeam.ranks != null) rankingInTeam.ranks!!.rank2 else null
            holder.day!!.text = if (rankingInTeam.ranks != null) rankingInTeam.ranks!!.rank3 else null
            holder.victory!!.text = if (rankingInTeam.ranks != null) rankingInTeam.ranks!!.rank4 else null
            // When noDraw is true, the draw column is hidden instead of filled.
            if (noDraw != null && noDraw!!) {
                holder.draw!!.visibility = View.GONE
            } else {
                holder.draw!!.text = if (rankingInTeam.ranks != null) rankingInTeam.ranks!!.rank5 else null
            }
            holder.defeat!!.text = if (rankingInTeam.ranks != null) rankingInTeam.ranks!!.rank6 else null
            // goal is null when the row layout has no goal view. Otherwise it shows rank7 and
            // rank8 joined by a colon, for example "45:30".
            if (holder.goal != null) {
                holder.goal!!.text = String.format("%s:%s", if (rankingInTeam.ranks != null) rankingInTeam.ranks!!.rank7 else null, if (rankingInTeam.ranks != null) rankingInTeam.ranks!!.rank8 else null)
            }
            // The difference is rank7 minus rank8 parsed as integers: 45 and 30 give "15". This
            // needs ranks, rank7 and rank8 to be non-null numeric strings.
            holder.diff!!.text = (Integer.parseInt(rankingInTeam.ranks!!.rank7!!) - Integer.parseInt(rankingInTeam.ranks!!.rank8!!)).toString()

            // Click listeners
            holder.itemView.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onTeamSelected(rankingInTeam.team)
                }
            }

            // Tapping the rank number behaves like tapping the star. holder.mFav is passed along
            // so the callee can change that icon.
            holder.number!!.setOnClickListener {
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(rankingInTeam.team!!.id, holder.mFav)
                }
            }
            holder.mFav!!.setOnClickListener {
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(rankingInTeam.team!!.id, holder.mFav)
                }
            }

            // Returns true only when a long-click listener handled the event. Otherwise it returns
            // false, and the long press is left unhandled.
            holder.mFav!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(rankingInTeam.team!!.id, rankingInTeam.team!!.name, holder.mFav)
                    return@setOnLongClickListener true
                }

                false
            }
            holder.number!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(rankingInTeam.team!!.id, rankingInTeam.team!!.name, holder.mFav)
                    return@setOnLongClickListener true
                }

                false
            }
        }
    }

    /**
     * Every view field is nullable because a holder looks up only its own type's views: a footer
     * holder fills legendContainer, and a row holder fills the rest.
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

    companion object {

        /**
         * These two values are the view types returned by getItemViewType and matched in the
         * ViewHolder's when block.
         */
        private const val TYPE_STANDARD = 1
        private const val TYPE_FOOTER = 2
    }
}
