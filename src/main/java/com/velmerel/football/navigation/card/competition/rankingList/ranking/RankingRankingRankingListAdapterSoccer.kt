/*
 * Shows a soccer competition's standings in a RecyclerView, using four row kinds: a loading
 * spinner, a legend of ranking states, a competition title with a favorite star, and team rows.
 * onCreateViewHolder inflates one layout per view type, and the ViewHolder looks up only the views
 * in that layout, so each holder has just its own fields set. onBindViewHolder reads the entry at
 * the position from the inherited mContainerRankingList and fills the views for that holder's
 * type. Favorite taps on the title row go straight to Favoris, while taps on team rows go to the
 * inherited mListenerFav and mFavLongClick listeners. compareRanking orders teams by rank1 read as
 * an integer.
 */
package com.velmerel.football.navigation.card.competition.rankingList.ranking

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.ColorUtils
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.squareup.picasso.Picasso

class RankingRankingRankingListAdapterSoccer : RankingRankingRankingListAdapter<RankingRankingRankingListAdapterSoccer.ViewHolder> {

    /**
     * Decides whether team rows show their favorite star. It starts as true and only the second
     * constructor can change it.
     */
    private var mShowFav = true

    constructor() {
        Tracker.log("RankingRankingRankingListAdapterSoccer")
    }

    constructor(showFav: Boolean) {
        Tracker.log("RankingRankingRankingListAdapterSoccer")

        this.mShowFav = showFav
    }

    // View types: 0 = progress, 2 = legend, 3 = title, anything else = team row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingRankingRankingListAdapterSoccer.ViewHolder {

        // Assigned exactly once in every branch. Type 1, or any number other than 0, 2 or 3, gets
        // the team cell layout.
        val itemView: View
        when (viewType) {
            0 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
            }
            2 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false)
            }
            3 -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            }
            else -> {
                itemView = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false)
            }
        }

        // The view type is passed on so the holder runs the same switch and looks up the views
        // this layout has.
        return ViewHolder(itemView, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null entry skips binding entirely, so a recycled holder keeps whatever it showed
        // before.
        if (mContainerRankingList[position] == null) {
            return
        }

        when (holder.viewType) {
            0 -> holder.progressBar!!.isIndeterminate = true
            2 -> {
                if (mContainerRankingList[position]!!.rankingStateList != null) {
                    // Holders are recycled, so old legend cells must be cleared first. Without
                    // this, binding a list of 3 states twice would show 6 cells.
                    holder.legendContainer!!.removeAllViews()

                    if (mContainerRankingList[position]!!.rankingStateList != null) {
                        for (state in mContainerRankingList[position]!!.rankingStateList!!) {
                            val v = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)

                            val colorView = v.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                            // A state with a null color throws here.
                            colorView.setBackgroundColor(ColorUtils.parseColor(state.color!!))

                            val nameView = v.findViewById<View>(R.id.event_detail_ranking_legend_cell_name) as TextView
                            nameView.text = state.name

                            holder.legendContainer!!.addView(v)
                        }
                    }
                }
            }
            3 -> {
                if (mContainerRankingList[position]!!.competitionName != null && holder.mTitle != null) {
                    holder.mTitle!!.text = mContainerRankingList[position]!!.competitionName
                }
                if (mContainerRankingList[position]!!.commonId != null) {
                    // If there is no context, d stays null and setImageDrawable below clears the
                    // star.
                    var d: Drawable? = null
                    if (holder.itemView.context != null) {
                        if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, mContainerRankingList[position]!!.commonId!!)) {
                            d = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                        } else {
                            d = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                        }
                        // Sizes the star to the title_star_width and title_star_height dimension
                        // resources.
                        d?.setBounds(0, 0, holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(), holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt())
                    }
                    if (holder.mFavorite != null) {
                        holder.mFavorite!!.visibility = View.VISIBLE
                        holder.mFavorite!!.setImageDrawable(d)
                        // The entry is read again through adapterPosition when the tap happens,
                        // not through the bound position, because positions can change after
                        // notifyDataSetChanged. If the holder has no position, the long click is
                        // still consumed.
                        holder.mFavorite!!.setOnLongClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                            // The long click and the plain click below do the same toggle on the
                            // competition's commonId.
                            Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition]!!.commonId!!, object : Favoris.FavoriteListener {
                                override fun add() {
                                    this@RankingRankingRankingListAdapterSoccer.notifyDataSetChanged()
                                }

                                override fun remove() {
                                    // On removal, the commonId key is also deleted from the
                                    // "pref_single_f_c" preferences. The adapter is then redrawn
                                    // so the star shows the new favorite state.
                                    holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(mContainerRankingList[holder.adapterPosition]!!.commonId.toString()).apply()
                                    this@RankingRankingRankingListAdapterSoccer.notifyDataSetChanged()
                                }

                                override fun error(message: String) {
                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                }
                            })
                            // Returning true consumes the long click, so the plain click listener
                            // does not also fire.
                            true
                        }
                        holder.mFavorite!!.setOnClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                            Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition]!!.commonId!!, object : Favoris.FavoriteListener {
                                override fun add() {
                                    this@RankingRankingRankingListAdapterSoccer.notifyDataSetChanged()
                                }

                                override fun remove() {
                                    holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove(mContainerRankingList[holder.adapterPosition]!!.commonId.toString()).apply()
                                    this@RankingRankingRankingListAdapterSoccer.notifyDataSetChanged()
                                }

                                override fun error(message: String) {
                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                }
                            })
                        }
                    }
                }
            }
            else -> {
                // Team rows require a non-null rankingTeam, or this throws.
                val rankingTeam = mContainerRankingList[position]!!.rankingTeam!!

                // The rank fields are strings shown as they are: rank1 goes to number, rank2 to
                // points, rank3 to day, rank4 to victory, rank5 to draw and rank6 to defeat.
                holder.number!!.text = rankingTeam.ranks?.rank1

                if (holder.logo != null && holder.itemView.context != null) {
                    if (rankingTeam.team != null && rankingTeam.team?.imageURL != null) {
                        // If the logo URL fails to load, Picasso shows the sport's default icon
                        // instead.
                        val logoURL = ImageHelper.getTeamImageURL(rankingTeam.team!!.imageURL, 1)
                        Picasso.get().load(logoURL).error(ImageHelper.defaultIconBySport()).into(holder.logo)
                    } else {
                        Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.logo)
                    }
                }

                holder.name!!.text = rankingTeam.team?.name
                holder.points!!.text = rankingTeam.ranks?.rank2
                holder.day!!.text = rankingTeam.ranks?.rank3
                holder.victory!!.text = rankingTeam.ranks?.rank4
                // noDraw is a nullable flag. Only an explicit true hides the draw column.
                if (noDraw != null && noDraw!!) {
                    holder.draw!!.visibility = View.GONE
                } else {
                    holder.draw!!.text = rankingTeam.ranks?.rank5
                }
                holder.defeat!!.text = rankingTeam.ranks?.rank6

                if (holder.goal != null) {
                    // Shows goals as "rank7:rank8". For example, "12" and "5" give "12:5".
                    holder.goal!!.text = String.format("%s:%s", rankingTeam.ranks?.rank7, rankingTeam.ranks?.rank8)
                }

                // The difference is rank7 minus rank8 as integers: 12 and 5 give "7", and 5 and 12
                // give "-7". A null or non-numeric value throws.
                holder.diff!!.text = (Integer.parseInt(rankingTeam.ranks!!.rank7!!) - Integer.parseInt(rankingTeam.ranks!!.rank8!!)).toString()

                if (rankingTeam.state != null && rankingTeam.state!!.color != null) {
                    // A state color fills the side marker. With no state color, the background is
                    // cleared so a recycled row does not keep the previous team's color.
                    holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingTeam.state!!.color!!))
                } else {
                    Compat.setBackgroundDrawable(holder.color, null)
                }

                // The sign of evolution picks the arrow: positive shows up, negative shows down,
                // and zero or null clears the image.
                if (rankingTeam.evolution != null && rankingTeam.evolution!! > 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_up)
                } else if (rankingTeam.evolution != null && rankingTeam.evolution!! < 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                } else {
                    holder.evolution!!.setImageDrawable(null)
                }

                holder.mFav!!.visibility = if (mShowFav) View.VISIBLE else View.GONE
                // The team must be non-null here. Its favorite status picks a full or empty star.
                if (Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, rankingTeam.team!!.id)) {
                    holder.mFav!!.setImageResource(R.drawable.star_full)
                } else {
                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                }

                // Tapping anywhere on the row passes the team to mListener. Nothing happens if no
                // listener is set.
                holder.itemView.setOnClickListener { v -> if (mListener != null) mListener!!.onTeamSelected(rankingTeam.team) }

                // The rank number and the star both lead to the same favorite callback. The star
                // view is passed along so the listener can change its icon.
                holder.number!!.setOnClickListener { v -> if (mListenerFav != null) mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav) }
                holder.mFav!!.setOnClickListener { v -> if (mListenerFav != null) mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav) }

                // Without a long-click listener, the handler returns false so the event is not
                // consumed.
                holder.mFav!!.setOnLongClickListener { v ->
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder.mFav)
                        return@setOnLongClickListener true
                    }
                    false
                }
                holder.number!!.setOnLongClickListener { v ->
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder.mFav)
                        return@setOnLongClickListener true
                    }
                    false
                }
            }
        }
    }

    /**
     * Nulls compare as equal. Otherwise the result is the difference of the rank1 integers: "3"
     * against "7" gives -4, so the better-ranked team sorts first. A non-numeric rank1 throws.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int {
        if (lhs == null || rhs == null) {
            return 0
        }

        return (Integer.parseInt(lhs.ranks!!.rank1!!) - Integer.parseInt(rhs.ranks!!.rank1!!))
    }

    /**
     * Every view field is nullable because init sets only the ones that exist in the layout for
     * viewType. The rest stay null, and onBindViewHolder relies on reading only the fields for
     * that type.
     */
    class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        var color: View? = null
        var evolution: ImageView? = null
        var number: TextView? = null
        var logo: ImageView? = null
        var name: TextView? = null
        var points: TextView? = null
        var day: TextView? = null
        var victory: TextView? = null
        var draw: TextView? = null
        var defeat: TextView? = null
        var goal: TextView? = null
        var diff: TextView? = null
        var mFav: ImageView? = null
        var mTitle: TextView? = null
        var mFavorite: ImageView? = null
        var legendContainer: ViewGroup? = null
        var progressBar: ProgressBar? = null

        init {
            if (viewType == 0) {
                progressBar = itemView.findViewById<View>(R.id.progressBar1) as ProgressBar
            } else if (viewType == 2) {
                legendContainer = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_legend_container) as ViewGroup
            } else if (viewType == 3) {
                mTitle = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_title_competition) as TextView
                mFavorite = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_title_favorite) as ImageView
            } else {
                // Unlike the others, this is looked up without a cast because any View can hold
                // the background color.
                color = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_color)
                evolution = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_evolution) as ImageView
                number = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_number) as TextView
                logo = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_logo) as ImageView
                name = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_name) as TextView
                points = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_points) as TextView
                day = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_day) as TextView
                victory = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_victory) as TextView
                draw = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_draw) as TextView
                defeat = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_defeat) as TextView
                goal = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_goal) as TextView
                diff = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_diff) as TextView
                // The star uses the id image_fav rather than the cell's own id prefix.
                mFav = itemView.findViewById<View>(R.id.image_fav) as ImageView
            }
        }
    }
}
