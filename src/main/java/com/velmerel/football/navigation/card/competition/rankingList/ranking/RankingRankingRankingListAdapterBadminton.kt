/*
 * Renders a badminton ranking list held in the base class's mContainerRankingList as RecyclerView
 * rows of four kinds: a loading spinner, a legend of ranking states, a competition title with a
 * favorite star, and team rows. onCreateViewHolder inflates one layout per view type, and
 * ViewHolder looks up only the views that layout contains, so onBindViewHolder must touch only the
 * fields set for the holder's type. Favorite changes go through Favoris, and the base class's
 * listeners (mListener, mListenerFav, mFavLongClick) pass clicks and permission requests out of
 * the adapter. A successful competition favorite change redraws every row with
 * notifyDataSetChanged. compareRanking orders teams by their first rank value.
 */
package com.velmerel.football.navigation.card.competition.rankingList.ranking

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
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

class RankingRankingRankingListAdapterBadminton : RankingRankingRankingListAdapter<RankingRankingRankingListAdapterBadminton.ViewHolder> {
    /**
     * Controls whether the favorite star on team rows is shown; the no-argument constructor leaves
     * it true.
     */
    private var mShowFav = true

    constructor() {
        Tracker.log("RankingRankingRankingListAdapterBadminton")
    }

    constructor(showFav: Boolean) {
        Tracker.log("RankingRankingRankingListAdapterBadminton")
        mShowFav = showFav
    }

    /**
     * Sorts ascending by rank1 parsed as an integer, e.g. "3" against "5" gives -2, so the lhs
     * team comes first; if either side is null the two count as equal, and a null ranks or rank1
     * or a non-numeric rank1 throws.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int {
        if (lhs != null && rhs != null) {
            return lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
        }
        return 0
    }

    // View types: 0 = progress, 2 = legend, 3 = competition title, any other = team row
    class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        /**
         * Fields are filled only for the view type's own layout and stay null otherwise, so
         * binding code that reaches a field of another type with !! would throw.
         */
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
            when (viewType) {
                0 -> progressBar = itemView.findViewById(R.id.progressBar1)

                3 -> {
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }

                2 -> legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container)

                else -> {
                    this.color = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_color)
                    this.evolution = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_evolution)
                    this.number = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_number)
                    this.logo = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_logo)
                    this.name = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_name)

                    this.points = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_points)
                    this.day = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_day)
                    this.victory = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_victory)
                    this.draw = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_draw)
                    this.defeat = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_defeat)
                    this.goal = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_goal)
                    this.diff = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_diff)
                    this.mFav = itemView.findViewById(R.id.image_fav)
                }
            }
        }
    }

    /**
     * This type-to-layout mapping must match the view ids looked up in ViewHolder's init;
     * inflating with attachToRoot false leaves attaching to the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rId = when (viewType) {
            0 -> R.layout.progress_item
            3 -> R.layout.ranking_ranking_ranking_list_title
            2 -> R.layout.ranking_ranking_ranking_list_legend
            else -> R.layout.ranking_ranking_ranking_list_cell
        }

        val v = LayoutInflater.from(parent.context).inflate(rId, parent, false)
        return ViewHolder(v, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null entry returns before any binding, so the holder's views are left unchanged.
        val item = mContainerRankingList[position] ?: return
        when (holder.viewType) {
            0 -> holder.progressBar!!.isIndeterminate = true

            2 -> {
                // Clearing first is needed because a recycled legend holder still holds the cells
                // of its last binding; without it the legend would grow on every rebind.
                holder.legendContainer!!.removeAllViews()
                if (mContainerRankingList[position]!!.rankingStateList != null) {
                    for (state in mContainerRankingList[position]!!.rankingStateList!!) {

                        val view = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)

                        // Each state needs a non-null color string, which ColorUtils.parseColor
                        // turns into the swatch colour.
                        view.findViewById<View>(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(state.color!!))
                        view.findViewById<TextView>(R.id.event_detail_ranking_legend_cell_name).text = state.name

                        holder.legendContainer!!.addView(view)
                    }
                }
            }

            3 -> {

                if (item.competitionName != null) {
                    holder.mTitle?.text = item.competitionName
                }

                // The star is full when the competition is a favorite for the current
                // ServiceConfig.sportId and empty otherwise; setBounds sizes it from the
                // title_star dimensions, truncated to whole pixels.
                var drawable: Drawable? = null
                if (item.commonId != null) {
                    if (holder.itemView.context != null) {
                        if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, item.commonId!!)) {
                            drawable = ContextCompat.getDrawable(
                                holder.itemView.context,
                                R.drawable.star_full
                            )
                        }
                        else {
                            drawable = ContextCompat.getDrawable(
                                holder.itemView.context,
                                R.drawable.star_empty_dark
                            )
                        }
                        drawable?.setBounds(
                            0,
                            0,
                            holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(),
                            holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt()
                        )
                    }

                    // The star is shown and wired only when the entry has a commonId; entries
                    // without one hide it (see the else branch).
                    holder.mFavorite?.let {
                        it.visibility = ImageView.VISIBLE
                        it.setImageDrawable(drawable)
                        // A long press toggles the favorite just as a tap does. It returns true,
                        // which consumes the press so the click listener does not also fire.
                        it.setOnLongClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                            Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition]!!.commonId!!, object :
                                Favoris.FavoriteListener {
                                override fun add() {
                                    // On Android 13 and later, when POST_NOTIFICATIONS is not
                                    // granted, adding a favorite asks the listener to request the
                                    // permission instead of refreshing the list.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(v.context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                        mListener?.askNotificationPermission()
                                    } else {
                                        notifyDataSetChanged()
                                    }
                                }

                                override fun remove() {
                                    // Removing a favorite also deletes the preference keyed by the
                                    // competition's commonId from "pref_single_f_c" before
                                    // redrawing the stars.
                                    holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove("${mContainerRankingList[holder.adapterPosition]!!.commonId}").apply()
                                    notifyDataSetChanged()
                                }

                                override fun error(message: String) {
                                    // Errors reported by Favoris are shown to the user as a long
                                    // toast.
                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                }
                            })

                            true
                        }

                        // Same toggle flow as the long press, including the
                        // notification-permission check and preference cleanup.
                        holder.mFavorite?.setOnClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener

                            Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition]!!.commonId!!, object :
                                Favoris.FavoriteListener {
                                override fun add() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(v.context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                        mListener?.askNotificationPermission()
                                    } else {
                                        notifyDataSetChanged()
                                    }
                                }

                                override fun remove() {
                                    holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove("${mContainerRankingList[holder.adapterPosition]!!.commonId}").apply()
                                    notifyDataSetChanged()
                                }

                                override fun error(message: String) {
                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                }
                            })
                        }
                    }
                } else {
                    // Without a commonId the competition cannot be toggled, so the star is removed
                    // from the layout.
                    holder.mFavorite?.visibility = ImageView.GONE
                }
            }

            else -> {
                // Team rows require rankingTeam; a null value here throws.
                val mRanking = item.rankingTeam!!

                // Columns come from the ranks fields in order: rank1 position, rank2 points, rank3
                // day, rank4 victory, rank5 draw, rank6 defeat, rank7 and rank8 goal values.
                holder.number!!.text = mRanking.ranks?.rank1
                // The team logo is loaded through Picasso; when the team or its image URL is
                // missing, or the URL fails to load, the sport's default icon is shown.
                if (holder.logo != null && holder.itemView.context != null) {
                    if (mRanking.team != null && mRanking.team?.imageURL != null) {
                        val url = ImageHelper.getTeamImageURL(mRanking.team!!.imageURL, 31)
                        Picasso.get()
                            .load(url)
                            .error(ImageHelper.defaultIconBySport())
                            .into(holder.logo)
                    }
                    else {
                        Picasso.get()
                            .load(ImageHelper.defaultIconBySport())
                            .into(holder.logo)
                    }
                }
                holder.name!!.text = mRanking.team?.name
                holder.points!!.text = mRanking.ranks?.rank2
                holder.day!!.text = mRanking.ranks?.rank3
                holder.victory!!.text = mRanking.ranks?.rank4
                // noDraw comes from the base class; when it is true the draw column is hidden, and
                // otherwise it shows rank5.
                if (noDraw != null && noDraw!!) {
                    holder.draw!!.visibility = View.GONE
                }
                else {
                    holder.draw!!.text = mRanking.ranks?.rank5
                }
                holder.defeat!!.text = mRanking.ranks?.rank6
                // The goal column shows rank7 and rank8 joined by a colon, and diff is their
                // integer difference, e.g. "21" and "15" give "21:15" and "6"; both must be
                // non-null integer strings or the diff line throws.
                holder.goal?.text = String.format("%s:%s", mRanking.ranks?.rank7, mRanking.ranks?.rank8)
                holder.diff!!.text = (mRanking.ranks!!.rank7!!.toInt() - mRanking.ranks!!.rank8!!.toInt()).toString()

                // The state colour tints the side strip; with no colour the background is cleared
                // so a recycled row does not keep another team's colour.
                val color = mRanking.state?.color
                if (color != null) {
                    holder.color!!.setBackgroundColor(ColorUtils.parseColor(color))
                }
                else Compat.setBackgroundDrawable(holder.color, null)

                val evolution = mRanking.evolution

                // A positive evolution shows an up arrow, a negative one a down arrow, and zero or
                // null clears the image.
                if (evolution != null && evolution > 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_up)
                }
                else if (evolution != null && evolution < 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                }
                else holder.evolution!!.setImageDrawable(null)

                // The star's visibility follows mShowFav, while its image follows
                // Favoris.isTeamFavoris for the current sport, which requires a non-null team.
                holder.mFav!!.visibility = if (mShowFav) View.VISIBLE else View.GONE

                if (Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, mRanking.team!!.id)) {
                    holder.mFav!!.setImageResource(R.drawable.star_full)
                }
                else {
                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                }

                // Tapping the row hands the team to mListener.onTeamSelected; nothing happens when
                // no listener is set.
                holder.itemView.setOnClickListener { if (mListener != null) mListener!!.onTeamSelected(mRanking.team) }
                // Taps on the position number and on the star both go to mListenerFav.onFavClick
                // with the team id and the star view, so the receiver can update the star itself.
                holder.number!!.setOnClickListener {
                    if (mListenerFav != null) {
                        mListenerFav!!.onFavClick(mRanking.team!!.id, holder.mFav)
                    }
                }
                holder.mFav!!.setOnClickListener {
                    if (mListenerFav != null) {
                        mListenerFav!!.onFavClick(mRanking.team!!.id, holder.mFav)
                    }
                }
                // A long press on the star or on the number is consumed only when mFavLongClick is
                // set, which receives the team id, name and star view; otherwise it returns false
                // and the press is not handled here.
                holder.mFav!!.setOnLongClickListener {
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(mRanking.team!!.id, mRanking.team!!.name, holder.mFav)
                        true
                    } else false
                }
                holder.number!!.setOnLongClickListener {
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(mRanking.team!!.id, mRanking.team!!.name, holder.mFav)
                        true
                    } else false
                }
            }
        }
    }
}
