/*
 * Binds a futsal standings table into a RecyclerView, with one row per team and a trailing legend
 * footer. getItemViewType returns the footer type when the position equals the ranking list size.
 * onCreateViewHolder inflates the legend or cell layout for that type, and the ViewHolder looks up
 * only that layout's views. onBindViewHolder then fills them from state inherited from
 * EventRankingAdapter (mRankingInTeamList, mRankingStateList, mTeams, noDraw) and wires the
 * inherited listeners. compareRanking orders teams by rank1.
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

class EventRankingAdapterFutsal (sportId: Int) : EventRankingAdapter<EventRankingAdapterFutsal.ViewHolder>() {

    private val mSportId: Int = sportId

    init {
        Tracker.log("EventRankingAdapterFutsal")
    }

    /**
     * Parses rank1 as Int and subtracts, so a smaller rank comes first: "2" vs "5" gives -3. It
     * throws if ranks or rank1 is null or rank1 is not numeric.
     */
    override fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return (lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt())
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v: View =
            if (viewType == TYPE_FOOTER)
                LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_legend, parent, false)
            else
                LayoutInflater.from(parent.context).inflate(R.layout.event_detail_ranking_cell, parent, false)
        return ViewHolder(v,viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder.viewType == TYPE_FOOTER) {
            // A recycled footer holder still holds the legend cells from its last bind, so they
            // are cleared before one cell per ranking state is added again.
            holder.legendContainer!!.removeAllViews()
            mRankingStateList!!.forEach { rankingState ->
                val v = LayoutInflater.from(holder.legendContainer!!.context)
                    .inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)
                var texte: View = v.findViewById(R.id.event_detail_ranking_legend_cell_color)
                texte.setBackgroundColor(ColorUtils.parseColor(rankingState.color!!))
                texte = v.findViewById(R.id.event_detail_ranking_legend_cell_name)
                (texte as TextView).text = rankingState.name
                holder.legendContainer!!.addView(v)
            }
        } else {
            // Standard rows use the position directly as a list index; the footer sits at index
            // size, so it never reaches this branch.
            val rankingCell = mRankingInTeamList!![position]

            // FOND
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackground)
            if (mTeams != null && rankingCell.team != null) {
                mTeams!!.forEach { team ->
                    if (team != null && team.id == rankingCell.team!!.id) {
                        holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.color.colorBackgroundSelected)
                    }
                }
            }

            // STATE (couleur de l'équipe)
            if (rankingCell.state != null && rankingCell.state!!.color != null) {
                // The colour strip shows the state's parsed colour; otherwise its background is
                // cleared so a recycled row drops an old colour.
                holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingCell.state!!.color!!))
            } else {
                Compat.setBackgroundDrawable(holder.color, null)
            }

            // EVOLUTION
            if (rankingCell.evolution != null && rankingCell.evolution!! > 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_up)
            } else if (rankingCell.evolution != null && rankingCell.evolution!! < 0) {
                holder.evolution!!.setImageResource(R.drawable.arrow_down)
            } else {
                holder.evolution!!.setImageDrawable(null)
            }

            //FAV
            if (rankingCell.team != null && Favoris.isTeamFavoris(holder.itemView.context, mSportId, rankingCell.team!!.id)) {
                holder.mFav!!.setImageResource(R.drawable.star_full)
            } else {
                holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
            }

            // TEXTE
            holder.number!!.text = rankingCell.ranks?.rank1
            holder.name!!.text = rankingCell.team?.name
            holder.points!!.text = rankingCell.ranks?.rank2
            holder.day!!.text = rankingCell.ranks?.rank3
            holder.victory!!.text = rankingCell.ranks?.rank4
            // The draw column is hidden only when noDraw is true; otherwise it receives rank5.
            if (noDraw != null && noDraw!!)
                holder.draw!!.visibility = View.GONE
            else
                holder.draw!!.text = rankingCell.ranks?.rank5
            holder.defeat!!.text = rankingCell.ranks?.rank6
            if (holder.goal != null)
                // Shows rank7 and rank8 joined by a colon, e.g. "12:7". This is the only view that
                // is null-checked before use.
                holder.goal!!.text = String.format("%s:%s", rankingCell.ranks?.rank7, rankingCell.ranks?.rank8)
            // The difference is rank7 minus rank8 as integers, so "12" and "7" give "5". It throws
            // if either value is null or not numeric.
            holder.diff!!.text = (rankingCell.ranks!!.rank7!!.toInt() - rankingCell.ranks!!.rank8!!.toInt()).toString()

            // COMPORTEMENTS
            holder.itemView.setOnClickListener {
                if (mListener != null) {
                    mListener!!.onTeamSelected(rankingCell.team)
                }
            }

            // Tapping the rank number does the same as tapping the star: it passes the team id and
            // the star view to onFavClick. This throws if the row has no team.
            holder.number!!.setOnClickListener {
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(rankingCell.team!!.id, holder.mFav)
                }
            }

            holder.mFav!!.setOnClickListener {
                if (mListenerFav != null) {
                    mListenerFav!!.onFavClick(rankingCell.team!!.id, holder.mFav)
                }
            }
            // Returns true only when a long-click listener exists and was called, so the event is
            // not consumed otherwise.
            holder.mFav!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(rankingCell.team!!.id, rankingCell.team!!.name, holder.mFav)
                    true
                } else {
                    false
                }
            }

            holder.number!!.setOnLongClickListener {
                if (mFavLongClick != null) {
                    mFavLongClick!!.onFavLongClick(rankingCell.team!!.id, rankingCell.team!!.name, holder.mFav)
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer index is one past the last team. When the list is null, every position is a
        // standard row.
        return if (mRankingInTeamList != null && position == mRankingInTeamList!!.size)
            TYPE_FOOTER
        else
            TYPE_STANDARD
    }

    /**
     * Keeps viewType so onBindViewHolder can branch on it. Only the fields for that type are
     * looked up, so the others stay null.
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
            if (viewType == TYPE_STANDARD) {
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
            } else if (viewType == TYPE_FOOTER) {
                legendContainer = itemView.findViewById(R.id.event_detail_ranking_legend_container)
            }
        }
    }

    companion object {
        /**
         * Both constants are used in getItemViewType, onCreateViewHolder and the ViewHolder's init
         * to choose between a team row and the legend footer.
         */
        private const val TYPE_STANDARD = 1
        private const val TYPE_FOOTER = 2
    }
}
