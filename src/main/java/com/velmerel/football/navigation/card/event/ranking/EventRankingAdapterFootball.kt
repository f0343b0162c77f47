/*
 * Shows a football league table in a RecyclerView, with one row per ranked team followed by a
 * single legend footer that lists the ranking states and their colours. The team list, state list,
 * highlighted teams, draw flag and listeners are read from fields used here but not declared in
 * this class. getItemViewType picks the row kind by position, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the holder's views. The sport id given to the
 * constructor is used only for favourite lookups.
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

class EventRankingAdapterFootball(private val mSportId: Int) : EventRankingAdapter<EventRankingAdapterFootball.ViewHolder>() {

    init {
        Tracker.log("EventRankingAdapterFootball")
    }

    /**
     * Orders teams by rank1 parsed as an integer, for example "3" against "5" gives -2, so the
     * lower position comes first. It throws if ranks or rank1 is null or not numeric.
     */
    override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return (lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt())
    }


    //---------------------------------------------
    //--------------- VIEW HOLDERS ----------------
    //---------------------------------------------


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View
        // Footer rows get the legend layout, and every other view type gets the team cell layout.
        if (viewType == TYPE_FOOTER) {
            view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.event_detail_ranking_legend, parent, false)
        } else {
            view = LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.event_detail_ranking_cell, parent, false)

        }
        // The view type is kept in the holder so its init looks up only that layout's views, and
        // so binding can branch on it.
        return ViewHolder(view, viewType)
    }



    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.viewType == TYPE_FOOTER) {
            // Footer legend
            holder.legendContainer!!.removeAllViews()
            for (state in mRankingStateList!!) {
                val stateView = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)
                stateView.findViewById<View>(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(state.color!!))
                val name = stateView.findViewById<TextView>(R.id.event_detail_ranking_legend_cell_name)
                name.text = state.name
                holder.legendContainer!!.addView(stateView)
            }
        } else {
            // The position indexes the team list directly, because the footer sits at position
            // size and takes the other branch.
            val team = mRankingInTeamList!![position]

            // The default background is reset first because a recycled row may still carry the
            // selected background from an earlier team.
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground)

            // Highlights the row if its team id matches any non-null entry in mTeams.
            if (mTeams != null && team.team != null) {
                for (t in mTeams!!) {
                    if (t != null && t.id == team.team!!.id) {
                        holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackgroundSelected)
                    }
                }
            }

            // Colours the state stripe from the team's state, or clears it when there is no state
            // or no colour.
            if (team.state != null && team.state!!.color != null) {
                holder.color!!.setBackgroundColor(ColorUtils.parseColor(team.state!!.color!!))
            } else {
                Compat.setBackgroundDrawable(holder.color, null)
            }

            // Shows an up arrow for a positive evolution and a down arrow for a negative one. Zero
            // or null clears the image, so a recycled row keeps no stale arrow.
            if (team.evolution != null && team.evolution!! > 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_up)
            } else {
                if (team.evolution != null && team.evolution!! < 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                } else {
                    holder.evolution!!.setImageDrawable(null)
                }

            }
            // Shows a filled star if the team is a favourite for this sport, and an empty star
            // otherwise, including when the team is null.
            if (team.team != null && Favoris.isTeamFavoris(holder.itemView.context, mSportId, team.team!!.id)) {
                holder.mFav!!.setImageResource(R.drawable.star_full)
            } else {
                holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
            }

            // rank1 to rank6 fill the position, points, days, wins, draws and losses columns in
            // order.
            holder.number!!.text = team.ranks?.rank1
            holder.name!!.text = team.team?.name
            holder.points!!.text = team.ranks?.rank2
            holder.day!!.text = team.ranks?.rank3
            holder.victory!!.text = team.ranks?.rank4

            // A null noDraw counts as false. Only true hides the draw column.
            if ((if (noDraw != null) noDraw!! else false) == true) {
                holder.draw!!.visibility = View.GONE
            } else {
                holder.draw!!.text = team.ranks?.rank5
            }

            holder.defeat!!.text = team.ranks?.rank6

            // The goal view is optional in the layout. When present it shows rank7 and rank8 as
            // "for:against", for example "12:7".
            if (holder.goal != null) {
                holder.goal!!.text = java.lang.String.format("%s:%s", team.ranks?.rank7, team.ranks?.rank8 ?: null)
            }

            // Goal difference is rank7 minus rank8, for example 12 - 7 gives "5". Both must parse
            // as integers.
            holder.diff!!.text = (team.ranks!!.rank7!!.toInt() - team.ranks!!.rank8!!.toInt()).toString()

            // Tapping the row passes the team, which may be null, to the selection listener if one
            // is set.
            holder.itemView.setOnClickListener { v ->
                if (mListener != null) {
                    mListener!!.onTeamSelected(team.team)
                }
            }

            // Tapping either the position number or the star toggles the favourite. The star view
            // is passed so the listener can update its icon.
            holder.number!!.setOnClickListener { v ->
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(team.team!!.id, holder.mFav)
                }
            }
            holder.mFav!!.setOnClickListener { v ->
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(team.team!!.id, holder.mFav)
                }
            }

            // A long press is consumed only when a long-click listener is set. Otherwise it
            // returns false so the event passes on.
            holder.mFav!!.setOnLongClickListener { _ ->
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(team.team!!.id, team.team!!.name, holder.mFav)
                    return@setOnLongClickListener true
                }
                false
            }

            holder.number!!.setOnLongClickListener { _ ->
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(team.team!!.id, team.team!!.name, holder.mFav)
                    return@setOnLongClickListener true
                }
                false
            }


        }
    }

    /**
     * The footer sits one past the last team. With 20 teams, position 20 is the legend. A null
     * team list yields only standard rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (mRankingInTeamList != null && position == mRankingInTeamList!!.size)
            return TYPE_FOOTER
        else
            return TYPE_STANDARD
    }

    /**
     * Holds views for either a team row or the legend footer. Views that belong to the other type
     * stay null.
     */
    class ViewHolder(itemView: View, //--------------- VARIABLES ---------------
                      val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        //----- COMMON
        var legendContainer: ViewGroup? = null

        //----- STANDARD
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
                    //--------------- STANDARD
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
                TYPE_FOOTER -> {
                    //--------------- LEGEND
                    legendContainer = itemView.findViewById(R.id.event_detail_ranking_legend_container)
                }
            }
        }
    }

    /**
     * Constants used to tell a team row apart from the legend footer in getItemViewType,
     * onCreateViewHolder and the holder.
     */
    companion object {

        //---------------------------------------------
        //----------------- STATIC --------------------
        //---------------------------------------------

        private val TYPE_FOOTER = 2
        private val TYPE_STANDARD = 1
    }
}
