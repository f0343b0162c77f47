/*
 * Binds a hockey standings table to a RecyclerView as team rows followed by one legend row.
 * getItemViewType marks the position just past the last team as the footer, onCreateViewHolder
 * inflates the matching layout, and the ViewHolder looks up only that layout's views.
 * onBindViewHolder then fills either the legend from the inherited state list or a team row from
 * the inherited team list, taking each column from the team's numbered ranks. Row highlighting,
 * the hidden draw column and the click callbacks all depend on lists, a flag and listeners held by
 * the EventRankingAdapter base.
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
 * mSportId is used only to ask Favoris whether a row's team is a favourite in that sport.
 */
class EventRankingAdapterHockey(private val mSportId: Int) : EventRankingAdapter<EventRankingAdapterHockey.ViewHolder>() {

    init {
        Tracker.log("EventRankingAdapterHockey")
    }

    /**
     * Sorts ascending by rank1 parsed as an integer: with "3" and "7" the result is -4, so the
     * first team comes first. A null or non-numeric rank1 makes this throw instead of ordering.
     */
    override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return Integer.parseInt(lhs.ranks!!.rank1!!) - Integer.parseInt(rhs.ranks!!.rank1!!)
    }

    /**
     * Only the views of the layout matching viewType are looked up. Standard rows leave
     * legendContainer null and the footer leaves every cell view null, so binding must branch on
     * viewType the same way.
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
                    color = itemView.findViewById<View>(R.id.event_detail_ranking_cell_color)
                    evolution = itemView.findViewById<ImageView>(R.id.event_detail_ranking_cell_evolution)
                    number = itemView.findViewById<TextView>(R.id.event_detail_ranking_cell_number)
                    name = itemView.findViewById<TextView>(R.id.event_detail_ranking_cell_name)
                    points = itemView.findViewById<TextView>(R.id.event_detail_ranking_cell_pts)
                    day = itemView.findViewById<TextView>(R.id.event_detail_ranking_cell_day)
                    victory = itemView.findViewById<TextView>(R.id.event_detail_ranking_cell_victory)
                    draw = itemView.findViewById<TextView>(R.id.event_detail_ranking_cell_draw)
                    defeat = itemView.findViewById<TextView>(R.id.event_detail_ranking_cell_defeat)
                    goal = itemView.findViewById<TextView>(R.id.event_detail_ranking_cell_goal)
                    diff = itemView.findViewById<TextView>(R.id.event_detail_ranking_cell_diff)
                    mFav = itemView.findViewById<ImageView>(R.id.image_fav)
                }
                TYPE_FOOTER -> legendContainer = itemView.findViewById<ViewGroup>(R.id.event_detail_ranking_legend_container)
            }
        }
    }

    /**
     * The footer gets the legend layout and every other type gets the team cell layout, which
     * matches the views the ViewHolder looks up for that type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventRankingAdapterHockey.ViewHolder {
        var v: View
        if (viewType == TYPE_FOOTER) { // Si c'est la fin de la liste
            v = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_legend, parent, false)
        } else { // Si c'est n'importe quoi d'autre (en s'attendant à ce que le contenu restant
            // soit simplement ce que les données mettent dans la vue recycleur)
            v = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_cell, parent, false)
        }
        return EventRankingAdapterHockey.ViewHolder(v, viewType)
    }

    override fun onBindViewHolder(holder: EventRankingAdapterHockey.ViewHolder, position: Int) {

        if (holder.viewType == TYPE_FOOTER) {
            // A recycled footer still holds the legend cells from its last bind, so they are
            // cleared before one cell per state is added again.
            holder.legendContainer!!.removeAllViews()
            for (state in mRankingStateList!!) {
                val v = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)

                val color = v.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                color.setBackgroundColor(ColorUtils.parseColor(state.color!!))

                val name = v.findViewById<View>(R.id.event_detail_ranking_legend_cell_name) as TextView
                name.text = state.name

                holder.legendContainer!!.addView(v)
            }

        } else {

            val team = mRankingInTeamList!![position]

            // The plain background is set first because a recycled row may still carry the
            // selected background from another team.
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground)

            // The row is highlighted when its team id matches any non-null entry in mTeams. A row
            // with no team always keeps the plain background.
            if (mTeams != null && team.team != null) {
                for (i in mTeams!!) {
                    if (i != null && i.id == team.team!!.id) {
                        holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackgroundSelected)
                    }
                }
            }

            // The colour strip takes the team state's colour. Without a state or colour its
            // background is cleared, so a recycled row shows no old colour.
            if (team.state != null && team.state!!.color != null) {
                holder.color!!.setBackgroundColor(ColorUtils.parseColor(team.state!!.color!!))
            } else {
                Compat.setBackgroundDrawable(holder.color, null)
            }

            // A positive evolution shows an up arrow and a negative one a down arrow. Zero or null
            // clears the image.
            if (team.evolution != null && team.evolution!! > 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_up)
            } else if (team.evolution != null && team.evolution!! < 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_down)
            } else {
                holder.evolution!!.setImageDrawable(null)
            }

            // A row without a team shows an empty star and no name.
            if (team.team != null && Favoris.isTeamFavoris(holder.itemView.context, mSportId, team.team!!.id)) {
                holder.mFav!!.setImageResource(R.drawable.star_full)
            } else {
                holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
            }

            // Column mapping: rank1 is the position, rank2 points, rank3 days, rank4 wins, rank5
            // draws and rank6 defeats. A missing value shows as an empty string.
            holder.number!!.text = if (team.ranks?.rank1 != null) team.ranks?.rank1 else ""
            holder.name!!.text = team.team?.name
            holder.points!!.text = if (team.ranks?.rank2 != null) team.ranks?.rank2 else ""
            holder.day!!.text = if (team.ranks?.rank3 != null) team.ranks?.rank3 else ""
            holder.victory!!.text = if (team.ranks?.rank4 != null) team.ranks?.rank4 else ""
            // The draw column is hidden only when noDraw is true. Otherwise its text is set and
            // its visibility is left as it is.
            if (noDraw != null && noDraw!!) {
                holder.draw!!.visibility = View.GONE
            } else {
                holder.draw!!.text = if (team.ranks?.rank5 != null) team.ranks?.rank5 else ""
            }
            holder.defeat!!.text = if (team.ranks?.rank6 != null) team.ranks?.rank6 else ""
            if (holder.goal != null) {
                // The goals cell appears only in layouts that have it. With rank7 "12" and rank8
                // "9" it reads "12:9".
                holder.goal!!.text = String.format("%s:%s", team.ranks?.rank7, team.ranks?.rank8)

            }
            // The difference is rank7 minus rank8 as integers. For the numbers above, 12 - 9 gives
            // "3". Both ranks must be present and numeric.
            holder.diff!!.text = (Integer.parseInt(team.ranks!!.rank7!!) - Integer.parseInt(team.ranks!!.rank8!!)).toString()

            // Tapping anywhere else on the row reports the team, which may be null, to the
            // selection listener when one is set.
            holder.itemView.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onTeamSelected(team.team)
                }
            }
            // The position number and the star share the same favourite toggle, and the star view
            // is passed so the listener can update it.
            holder.number!!.setOnClickListener {
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(team.team!!.id, holder.mFav)
                }
            }
            holder.mFav!!.setOnClickListener {
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(team.team!!.id, holder.mFav)
                }
            }

            // The long press is consumed (true) only when a long-click listener is set. Otherwise
            // it returns false and the event continues.
            holder.mFav!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(team.team!!.id, team.team!!.name, holder.mFav)
                    true
                } else {
                    false
                }
            }

            holder.number!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(team.team!!.id, team.team!!.name, holder.mFav)
                    return@setOnLongClickListener true
                }
                false
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 10 teams, positions 0 to 9 are team rows and position 10 is the footer. While the
        // team list is null, every position is standard.
        return if (mRankingInTeamList != null && position == mRankingInTeamList!!.size) {
            TYPE_FOOTER
        } else TYPE_STANDARD
    }

    companion object {

        /**
         * Both values are only compared with each other, so any two distinct numbers keep the row
         * and footer types apart.
         */
        private val TYPE_STANDARD = 1
        private val TYPE_FOOTER = 2
    }
}
