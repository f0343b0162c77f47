/*
 * Shows a sports ranking table in a RecyclerView: one row per ranked team, plus a footer that
 * lists the ranking states with their colours. getItemViewType picks the footer for the position
 * just past the team list, onCreateViewHolder inflates the matching layout, and ViewHolder looks
 * up only the views that layout holds. onBindViewHolder fills rows from mRankingInTeamList,
 * highlights teams found in mTeams, and routes taps to mListener, mListenerFav and mFavLongClick,
 * which come from the parent EventRankingAdapter. compareRanking orders teams by their numeric
 * rank1.
 */
package com.velmerel.football.navigation.card.event.ranking

import android.view.LayoutInflater
import android.view.View
import android.view.View.OnLongClickListener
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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class EventRankingAdapterVolley(private val mSportId: Int) :
        EventRankingAdapter<EventRankingAdapterVolley.ViewHolder>() {
    /**
     * Only the fields for the holder's own view type are looked up, so a footer holder has just
     * legendContainer set and a standard holder has everything else; any other viewType leaves
     * every field null.
     */
    class ViewHolder(itemView: View, val viewType: Int) :
            RecyclerView.ViewHolder(itemView) {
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
                TYPE_STANDARD     -> {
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
                    legendContainer =
                            itemView.findViewById(R.id.event_detail_ranking_legend_container)
                }
            }
        }
    }

    /**
     * Parses both rank1 strings and subtracts them, so the order is numeric: "3" against "10"
     * gives -7 and puts 3 first, where string order would put "10" first. A null ranks or rank1,
     * or a non-numeric value, throws.
     */
    override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return Integer.parseInt(lhs.ranks!!.rank1!!) - Integer.parseInt(rhs.ranks!!.rank1!!)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // TYPE_FOOTER gets the legend layout; every other type, including TYPE_STANDARD, gets the
        // team cell layout.
        val itemView: View = if (viewType == TYPE_FOOTER) {
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.event_detail_ranking_legend, parent, false)
        } else {
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.event_detail_ranking_cell, parent, false)
        }
        return ViewHolder(itemView, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.viewType == TYPE_FOOTER) {
            // Holders are recycled, so the old legend entries are cleared first; without this each
            // bind would add another copy of every state.
            holder.legendContainer!!.removeAllViews()
            for (state: State in mRankingStateList!!) {
                // Inflated with attachToRoot false so the container's layout params apply, and the
                // entry is added exactly once by addView below.
                val v: View = LayoutInflater.from(holder.legendContainer!!.context)
                        .inflate(
                                R.layout.event_detail_ranking_legend_cell,
                                holder.legendContainer,
                                false
                        )
                val legendColor: View =
                        v.findViewById(R.id.event_detail_ranking_legend_cell_color)
                // Every state in the legend must have a non-null colour string.
                legendColor.setBackgroundColor(ColorUtils.parseColor(state.color!!))
                val legendName: View = v.findViewById(R.id.event_detail_ranking_legend_cell_name)
                (legendName as TextView).text = state.name
                holder.legendContainer!!.addView(v)
            }
        } else {
            // Standard rows use the adapter position directly as the list index; the footer sits
            // at index size, so team rows run from 0 to size-1.
            val team: RankingTeam = mRankingInTeamList!![position]
            // The plain background is set on every bind so a recycled holder does not keep the
            // selected background from an earlier team.
            holder.itemView.background =
                    ContextCompat.getDrawable(
                            holder.itemView.context,
                            R.color.colorBackground
                    )
            // A team whose id matches any entry in mTeams gets the selected background; the loop
            // does not stop early, so duplicate matches only set the same background again.
            if (mTeams != null && team.team != null) {
                for (t: Team? in mTeams!!) {
                    if (t != null && t.id == team.team!!.id) {
                        holder.itemView.background =
                                ContextCompat.getDrawable(
                                        holder.itemView.context,
                                        R.color.colorBackgroundSelected
                                )
                    }
                }
            }
            // The colour strip shows the team's state colour and is cleared when there is no state
            // or no colour.
            if (team.state != null && team.state!!.color != null) {
                holder.color!!.setBackgroundColor(ColorUtils.parseColor(team.state!!.color!!))
            } else {
                Compat.setBackgroundDrawable(holder.color, null)
            }
            // A positive evolution shows an up arrow, a negative one a down arrow, and zero or
            // null shows no image.
            if (team.evolution != null && team.evolution!! > 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_up)
            } else if (team.evolution != null && team.evolution!! < 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_down)
            } else {
                holder.evolution!!.setImageDrawable(null)
            }

            // A row without a team shows an empty star and no name.
            if (team.team != null && Favoris.isTeamFavoris(
                            holder.itemView.context,
                            mSportId,
                            team.team!!.id
                    )
            ) {
                holder.mFav!!.setImageResource(R.drawable.star_full)
            } else {
                holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
            }

            // The numbered rank strings map to columns in order: rank1 to the number, rank2 to
            // points, rank3 to day, rank4 to victory, rank5 to draw, rank6 to defeat, and rank7
            // and rank8 to goals.
            holder.number!!.text = team.ranks?.rank1
            holder.name!!.text = team.team?.name
            holder.points!!.text = team.ranks?.rank2
            holder.day!!.text = team.ranks?.rank3
            holder.victory!!.text = team.ranks?.rank4
            // Only an explicit true hides the draw column; null or false shows rank5.
            if (noDraw != null && noDraw!!) {
                holder.draw!!.visibility = View.GONE
            } else {
                holder.draw!!.text = team.ranks?.rank5
            }
            holder.defeat!!.text = team.ranks?.rank6
            // The goal view may be absent from the layout. With rank7 "12" and rank8 "5" the text
            // is "12:5"; a missing value prints as "null".
            if (holder.goal != null) {
                holder.goal!!.text =
                        String.format("%s:%s", team.ranks?.rank7, if (team.ranks != null) team.ranks!!.rank8 else null)
            }
            // The difference is rank7 minus rank8, so "12" and "5" give "7". Unlike the goal text,
            // this requires ranks, rank7 and rank8 to be non-null and numeric.
            holder.diff!!.text =
                    Integer.toString(
                            Integer.parseInt(team.ranks!!.rank7!!) - Integer.parseInt(
                                    team.ranks!!.rank8!!
                            )
                    )
            // Each lambda captures this row's team and is set again on every bind, so a recycled
            // holder always reports the team it currently shows. Whether a listener is set is
            // checked at tap time, not at bind time.
            holder.itemView.setOnClickListener { v: View? ->
                if (mListener != null) {
                    mListener!!.onTeamSelected(team.team)
                }
            }
            // Tapping the rank number acts like tapping the star. The star view is passed along so
            // the callback can change its icon.
            holder.number!!.setOnClickListener { v: View? ->
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(
                            team.team!!.id,
                            holder.mFav
                    )
                }
            }
            holder.mFav!!.setOnClickListener { v: View? ->
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(
                            team.team!!.id,
                            holder.mFav
                    )
                }
            }
            // The long click consumes the event only when a handler exists; returning false lets
            // the view fall back to its default handling.
            holder.mFav!!.setOnLongClickListener(OnLongClickListener { v: View? ->
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(
                            team.team!!.id,
                            team.team!!.name,
                            holder.mFav
                    )
                    return@OnLongClickListener true
                }
                false
            })
            holder.number!!.setOnLongClickListener(OnLongClickListener { v: View? ->
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(
                            team.team!!.id,
                            team.team!!.name, holder.mFav
                    )
                    return@OnLongClickListener true
                }
                false
            })
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With 20 teams, positions 0 to 19 are standard rows and position 20 is the footer. When
        // the list is null, every position is standard.
        return if (mRankingInTeamList != null && position == mRankingInTeamList!!.size) {
            TYPE_FOOTER
        } else TYPE_STANDARD
    }

    companion object {
        private const val TYPE_STANDARD = 1
        private const val TYPE_FOOTER = 2
    }

    /**
     * Each new adapter instance logs its class name through Tracker.
     */
    init {
        Tracker.log("EventRankingAdapterVolley")
    }
}
