/*
 * Shows a soccer standings table in a RecyclerView: one row per entry of mRankingInTeamList, then
 * a legend footer built from mRankingStateList at the position equal to that list's size.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and the
 * ViewHolder looks up only that layout's views. onBindViewHolder fills them and forwards clicks to
 * mListener, mListenerFav and mFavLongClick. The data lists, mTeams, noDraw and the listeners come
 * from EventRankingAdapter.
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

class EventRankingAdapterSoccer(private val mSportId: Int) : EventRankingAdapter<EventRankingAdapterSoccer.ViewHolder>() {

        override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
            // Sorts ascending by rank1 read as a number, so "2" before "10" (2 - 10 = -8), unlike
            // a text sort. It throws if ranks or rank1 is null or not an integer.
            return lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View
            // viewType comes from getItemViewType, so the legend layout is used only for the
            // footer position.
            if (viewType == TYPE_FOOTER) {
                view = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_legend, parent, false)
            } else {
                view = LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_cell, parent, false)
            }
            // Passing viewType lets the ViewHolder look up only the views of the inflated layout.
            return ViewHolder(view, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (holder.viewType == TYPE_FOOTER) {
                // A recycled footer may still hold legend cells from an earlier bind, so they are
                // cleared before re-adding to avoid duplicates.
                holder.legendContainer!!.removeAllViews()
                for (state in mRankingStateList!!) {
                    val cellView = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)
                    // Each state must have a non-null color string here, or this throws.
                    cellView.findViewById<View>(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(state.color!!))
                    val textView = cellView.findViewById<TextView>(R.id.event_detail_ranking_legend_cell_name)
                    textView.text = state.name
                    holder.legendContainer!!.addView(cellView)
                }
            } else {
                // Footer positions never reach this branch, so position is below the list size.
                val team = mRankingInTeamList!![position]

                //background selected
                holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground)

                // A row is highlighted when its team id matches the id of any non-null entry in
                // mTeams.
                if (mTeams != null && team.team != null) {
                    for (t in mTeams!!) {
                        if (t != null) {
                            if (t.id == team.team!!.id) {
                                holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackgroundSelected)
                            }
                        }
                    }
                }

                // state
                if (team.state != null) {
                    // With no state or no color the background is cleared, so a recycled row loses
                    // its previous state color.
                    if (team.state!!.color != null) {
                        holder.color!!.setBackgroundColor(ColorUtils.parseColor(team.state!!.color!!))
                    } else {
                        Compat.setBackgroundDrawable(holder.color, null)
                    }
                } else {
                    Compat.setBackgroundDrawable(holder.color, null)
                }

                // evolution
                if (team.evolution != null && team.evolution!! > 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_up)
                } else if (team.evolution != null && team.evolution!! < 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                } else {
                    holder.evolution!!.setImageDrawable(null)
                }

                //fav
                if (team.team != null && Favoris.isTeamFavoris(holder.itemView.context, mSportId, team.team!!.id)) {
                    holder.mFav!!.setImageResource(R.drawable.star_full)
                } else {
                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                }

                // The rank fields fill the columns by position: rank1 number, rank2 points, rank3
                // day, rank4 victory, rank5 draw, rank6 defeat, rank7 and rank8 goals.
                holder.number!!.text = team.ranks?.rank1
                holder.name!!.text = team.team?.name
                holder.points!!.text = team.ranks?.rank2
                holder.day!!.text = team.ranks?.rank3
                holder.victory!!.text = team.ranks?.rank4
                // The draw column is hidden only when noDraw is exactly true; a null value counts
                // as false.
                if (noDraw == true) {
                    holder.draw!!.visibility = View.GONE
                } else {
                    holder.draw!!.text = team.ranks?.rank5
                }
                holder.defeat!!.text = team.ranks?.rank6
                // The goal view may be missing from the cell layout, so it is only filled when
                // found.
                if (holder.goal != null) {
                    // For rank7 "45" and rank8 "30" this shows "45:30".
                    holder.goal!!.text = String.format("%s:%s", team.ranks?.rank7, team.ranks?.rank8)
                }
                // With rank7 "45" and rank8 "30" the difference is "15"; with "20" and "25" it is
                // "-5". Both values must be non-null integers.
                holder.diff!!.text = (team.ranks!!.rank7!!.toInt() - team.ranks!!.rank8!!.toInt()).toString()

                // Listeners are set on every bind and capture this row's team, so a recycled
                // holder acts for its new team.
                holder.itemView.setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onTeamSelected(team.team)
                    }
                }

                // Tapping the number or the star both toggle the favourite, passing the star view
                // so the caller can update it.
                holder.number!!.setOnClickListener {
                    if (mListenerFav != null){
                        mListenerFav!!.onFavClick(team.team!!.id,holder.mFav)
                    }
                }

                holder.mFav!!.setOnClickListener {
                    if (mListenerFav != null){
                        mListenerFav!!.onFavClick(team.team!!.id,holder.mFav)
                    }
                }

                // Returns true only when a long-click listener exists, so otherwise the long press
                // is not consumed.
                holder.mFav!!.setOnLongClickListener {
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(team.team!!.id, team.team!!.name, holder.mFav)
                        true
                    } else {
                        false
                    }
                }

                holder.number!!.setOnLongClickListener {
                        if (mFavLongClick != null){
                            mFavLongClick!!.onFavLongClick(team.team!!.id,team.team!!.name,holder.mFav)
                            true
                        } else false
                    }

            }
        }

        /**
         * The footer sits at the index just past the last team; if the list is null, every
         * position is a standard row.
         */
        override fun getItemViewType(position: Int): Int {
            if (mRankingInTeamList != null) {
                if (position == mRankingInTeamList!!.size) {
                    return TYPE_FOOTER;
                }
            }
            return TYPE_STANDARD;
        }

       /**
        * Holds the row kind with its views; fields of the other kind stay null, which is why they
        * are nullable.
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
             * Row-kind values returned by getItemViewType and matched in the ViewHolder's init.
             */
            private val TYPE_STANDARD = 1
            private val TYPE_FOOTER = 2
        }

        /**
         * Logs the class name each time an adapter is created.
         */
        init {
            Tracker.log("EventRankingAdapterSoccer")
        }
    }
