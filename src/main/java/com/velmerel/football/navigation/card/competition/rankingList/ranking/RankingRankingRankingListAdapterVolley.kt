/*
 * Binds a ranking table to a RecyclerView. onCreateViewHolder inflates one of four layouts by view
 * type, ViewHolder looks up only the views that layout holds, and onBindViewHolder fills them from
 * the matching entry of mContainerRankingList. An entry is a progress row, a legend of ranking
 * states, a competition title with a favourite star, or a team row with rank, logo, stats and a
 * favourite star. Favourite toggles go through Favoris and usually end in notifyDataSetChanged, so
 * visible rows are rebound and redraw their stars. compareRanking orders teams by their first rank
 * value.
 */
package com.velmerel.football.navigation.card.competition.rankingList.ranking

import android.Manifest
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

/**
 * Both constructors log the adapter through Tracker; only the second lets the caller hide the
 * per-team favourite star.
 */
class RankingRankingRankingListAdapterVolley : RankingRankingRankingListAdapter<RankingRankingRankingListAdapterVolley.ViewHolder> {

    /**
     * Read on each team-row bind to show or hide mFav; stays true unless the second constructor
     * passes false.
     */
    private var mShowFav = true

    constructor() {
        Tracker.log("RankingRankingRankingListAdapterVolley")
    }

    constructor(showFav: Boolean) {
        Tracker.log("RankingRankingRankingListAdapterVolley")
        mShowFav = showFav
    }


    // View types: 0 = progress, 2 = legend, 3 = title, anything else = team row
    class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each field stays null unless the holder's view type looks it up in init, so a bind for
         * one type must only touch that type's fields; the !! accesses in onBindViewHolder rely on
         * this pairing.
         */
        var color: View? = null
        var evolution: ImageView? = null
        var number: TextView?= null
        var logo: ImageView?= null
        var name: TextView?= null
        var points: TextView?= null
        var day: TextView?= null
        var victory: TextView?= null
        var draw: TextView?= null
        var defeat: TextView?= null
        var goal: TextView?= null
        var diff: TextView?= null
        var mFav: ImageView? = null
        var mTitle: TextView? = null
        var mFavorite: ImageView? = null
        var legendContainer: ViewGroup? = null
        var progressBar: ProgressBar? = null

        /**
         * Views are found once per holder, keyed by the same viewType that onCreateViewHolder
         * passes, so lookups are not repeated on each bind.
         */
        init {
            when (viewType) {
                3 -> {
                    mTitle =
                        itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite =
                        itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }

                2 -> {
                    legendContainer =
                        itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container)
                }

                0 ->
                    progressBar = itemView.findViewById(R.id.progressBar1)

                else -> {
                    color = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_color)
                    evolution = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_evolution)
                    number = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_number)
                    logo = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_logo)
                    name = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_name)
                    points = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_points)
                    day = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_day)
                    victory = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_victory)
                    draw = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_draw)
                    defeat = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_defeat)
                    goal = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_goal)
                    diff = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_diff)
                    mFav = itemView.findViewById(R.id.image_fav)
                }
            }
        }
    }

    /**
     * Layout choice mirrors the ViewHolder init mapping: 0 progress, 2 legend, 3 title, and any
     * other type, for example 1, gets the team cell layout and its team-row fields.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = when(viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
            2 -> LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false)
            3 -> LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false)
        }
        // Passing viewType along lets the holder and onBindViewHolder branch on the same value.
        return ViewHolder(v, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry binds nothing, so the recycled views keep whatever they showed before.
        if (mContainerRankingList[position] == null) return

        when(holder.viewType) {
            0 -> holder.progressBar!!.isIndeterminate = true
            2 -> {
                // Cleared first because a recycled legend holder still holds cells from its
                // previous bind; without this, legend rows would pile up on each rebind.
                holder.legendContainer!!.removeAllViews()
                if ((mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).rankingStateList != null) {
                    for (state in (mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).rankingStateList!!) {
                        // attachToRoot is false so the addView call below does the single attach.
                        val itemCell = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)

                        val color = itemCell.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                        // state.color is asserted non-null and converted by ColorUtils.parseColor.
                        color.setBackgroundColor(ColorUtils.parseColor(state.color!!))

                        val name = itemCell.findViewById<View>(R.id.event_detail_ranking_legend_cell_name) as TextView
                        name.text = state.name
                        holder.legendContainer!!.addView(itemCell)
                    }
                }
            }
            3 -> {
                if ((mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).competitionName != null) {
                    holder.mTitle?.text = (mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).competitionName
                }
                // The star is shown and wired only when commonId exists, since both toggles below
                // pass it with !!.
                if ((mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).commonId != null) {
                    var drawable: Drawable? = null

                    if (holder.itemView.context != null) {
                        // Full star when the competition is already a favourite for the current
                        // ServiceConfig.sportId, else the empty dark star; commonId is converted
                        // with toInt only for this check.
                        drawable = if (Favoris.isCompetitionFavoris(
                                holder.itemView.context,
                                ServiceConfig.sportId,
                                (mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).commonId!!.toInt()
                            )
                        ) {
                            ContextCompat.getDrawable(
                                holder.itemView.context,
                                R.drawable.star_full
                            )
                        } else {
                            ContextCompat.getDrawable(
                                holder.itemView.context,
                                R.drawable.star_empty_dark
                            )
                        }

                        // Bounds come from the title_star dimensions; when the lookup gave null,
                        // nothing is sized and the ImageView receives null.
                        drawable?.setBounds(
                            0,
                            0,
                            holder.itemView
                                .context
                                .resources
                                .getDimension(R.dimen.title_star_width)
                                .toInt(),
                            holder.itemView.context.resources
                                .getDimension(R.dimen.title_star_height).toInt()
                        )
                    }
                    if (holder.mFavorite != null) {
                        // Made visible on each bind that reaches here, with the drawable chosen
                        // above.
                        holder.mFavorite!!.visibility = View.VISIBLE
                        holder.mFavorite!!.setImageDrawable(drawable)
                        // Long press and tap run the same toggle; this handler returns true so the
                        // long press is consumed.
                        holder.mFavorite!!.setOnLongClickListener { view ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                            Favoris.toggleCompetition(
                                view.context,
                                ServiceConfig.sportId,
                                mContainerRankingList[holder.adapterPosition]!!.commonId!!,
                                object : Favoris.FavoriteListener {
                                    override fun add() {
                                        // On Android 13 and later, adding a favourite while
                                        // POST_NOTIFICATIONS is not granted asks the listener to
                                        // request it and skips the refresh; on earlier versions or
                                        // with the permission granted, all rows are refreshed at
                                        // once.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                            && ContextCompat.checkSelfPermission(
                                                view.context,
                                                Manifest.permission.POST_NOTIFICATIONS
                                            ) != PackageManager.PERMISSION_GRANTED
                                        ) {
                                            mListener?.askNotificationPermission()
                                        } else {
                                            this@RankingRankingRankingListAdapterVolley.notifyDataSetChanged()
                                        }
                                    }

                                    override fun remove() {
                                        // Besides the removal done through Favoris, deletes the
                                        // key named by commonId's string form from
                                        // pref_single_f_c, for example key "42" for commonId 42;
                                        // adapterPosition is read once more when this callback
                                        // runs.
                                        holder.itemView.context
                                            .getSharedPreferences(
                                                "pref_single_f_c", Context.MODE_PRIVATE
                                            )
                                            .edit()
                                            .remove(
                                                mContainerRankingList[holder.adapterPosition]!!.commonId.toString()
                                            )
                                            .apply()
                                        this@RankingRankingRankingListAdapterVolley.notifyDataSetChanged()
                                    }

                                    // A toggle error shows only as a long toast; no rows are
                                    // rebound.
                                    override fun error(message: String) {
                                        Toast.makeText(
                                            holder.itemView.context,
                                            message,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                })
                            true
                        }

                        // Same toggle as the long-press handler; a click listener has no result to
                        // return.
                        holder.mFavorite!!.setOnClickListener { view ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                            Favoris.toggleCompetition(
                                view.context,
                                ServiceConfig.sportId,
                                mContainerRankingList[holder.adapterPosition]!!.commonId!!,
                                object : Favoris.FavoriteListener {
                                    override fun add() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                            && ContextCompat.checkSelfPermission(
                                                view.context,
                                                Manifest.permission.POST_NOTIFICATIONS
                                            ) != PackageManager.PERMISSION_GRANTED
                                        ) {
                                            mListener?.askNotificationPermission()
                                        } else {
                                            this@RankingRankingRankingListAdapterVolley.notifyDataSetChanged()
                                        }
                                    }

                                    override fun remove() {
                                        holder.itemView.context
                                            .getSharedPreferences(
                                                "pref_single_f_c", Context.MODE_PRIVATE
                                            )
                                            .edit()
                                            .remove(
                                                mContainerRankingList[holder.adapterPosition]!!.commonId.toString()
                                            )
                                            .apply()
                                        this@RankingRankingRankingListAdapterVolley.notifyDataSetChanged()
                                    }

                                    override fun error(message: String) {
                                        Toast.makeText(
                                            holder.itemView.context,
                                            message,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                })
                        }
                    }
                }
            }
            else -> {
                // Team row: rankingTeam is asserted non-null and ranks fields go to views by
                // index: rank1 number, rank2 points, rank3 day, rank4 victory, rank5 draw, rank6
                // defeat, rank7 and rank8 feed goal and diff.
                val tmpTeam = mContainerRankingList[position]!!.rankingTeam

                // Text is rank1 as given, or null when ranks is missing.
                holder.number!!.text = tmpTeam!!.ranks?.rank1

                // The logo loads only when the layout has a logo view; a missing team or image URL
                // loads the sport's default icon, and a failed download falls back to the same
                // icon.
                if (holder.logo != null && holder.itemView.context != null) {
                    if (tmpTeam.team != null) {
                        if (tmpTeam.team!!.imageURL != null) {
                            val teamImageURL =
                                ImageHelper.getTeamImageURL(tmpTeam.team!!.imageURL, 9)
                            Picasso
                                .get()
                                .load(teamImageURL)
                                .error(ImageHelper.defaultIconBySport())
                                .into(holder.logo)
                        }
                        else {
                            Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.logo)
                        }
                    }
                    else {
                        Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.logo)
                    }
                }

                // A null team leaves the name empty, though the favourite check further down
                // asserts team non-null.
                holder.name!!.text = tmpTeam.team?.name
                holder.points!!.text = tmpTeam.ranks?.rank2
                holder.day!!.text = tmpTeam.ranks?.rank3
                holder.victory!!.text = tmpTeam.ranks?.rank4
                // Comparing with true makes a null flag act like false, so draws are shown.
                if (noDraw == true)
                    holder.draw!!.visibility = View.GONE
                else
                    holder.draw!!.text = tmpTeam.ranks?.rank5
                holder.defeat!!.text = tmpTeam.ranks?.rank6
                // The goal view is optional in the layout; rank7 "45" and rank8 "20" show "45:20".
                if (holder.goal != null) holder.goal!!.text = String.format("%s:%s", tmpTeam.ranks?.rank7, tmpTeam.ranks?.rank8)
                // The difference is computed, not read: "45" and "20" give "25", "12" and "30"
                // give "-18"; both values must parse as integers or toInt throws.
                holder.diff!!.text = (tmpTeam.ranks!!.rank7!!.toInt() - tmpTeam.ranks!!.rank8!!.toInt()).toString()

                // The band is cleared when there is no state or no colour, so a recycled row does
                // not keep another team's colour.
                if (tmpTeam.state != null) {
                    if (tmpTeam.state!!.color != null)
                        holder.color!!.setBackgroundColor(ColorUtils.parseColor(tmpTeam.state!!.color!!))
                    else
                        Compat.setBackgroundDrawable(holder.color, null)
                }
                else {
                    Compat.setBackgroundDrawable(holder.color, null)
                }

                // Positive evolution shows an up arrow, negative a down arrow, and null or zero
                // clears the image so recycled rows drop old arrows.
                if (tmpTeam.evolution != null && tmpTeam.evolution!! > 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_up)
                }
                else if (tmpTeam.evolution != null && tmpTeam.evolution!! < 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                }
                else {
                    holder.evolution!!.setImageDrawable(null)
                }

                // Only visibility depends on mShowFav; the star image below is still set from
                // Favoris either way.
                holder.mFav!!.visibility = if (!mShowFav) View.GONE else View.VISIBLE

                // The star follows the current Favoris state on every bind, which is how
                // notifyDataSetChanged shows a toggle's result.
                if (Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, tmpTeam.team!!.id)) {
                    holder.mFav!!.setImageResource(R.drawable.star_full)
                }
                else {
                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                }

                // Listeners are set on every bind, replacing those left from the view's previous
                // team; each one captures this bind's tmpTeam.
                holder.itemView.setOnClickListener {
                    mListener?.onTeamSelected(tmpTeam.team)
                }

                // Tapping the rank number acts like tapping the star, passing the team id and the
                // star view to mListenerFav.
                holder.number!!.setOnClickListener {
                    mListenerFav?.onFavClick(tmpTeam.team!!.id, holder.mFav)
                }
                holder.mFav!!.setOnClickListener {
                    mListenerFav?.onFavClick(tmpTeam.team!!.id, holder.mFav)
                }

                // Returns true only when a long-click listener is set; otherwise the long press is
                // left unconsumed.
                holder.mFav!!.setOnLongClickListener {
                    mFavLongClick?.onFavLongClick(tmpTeam.team!!.id, tmpTeam.team!!.name, holder.mFav)
                    return@setOnLongClickListener mFavLongClick != null
                }

                // Long press on the rank number mirrors the star's long press, with the same
                // consume rule.
                holder.number!!.setOnLongClickListener {
                    mFavLongClick?.onFavLongClick(tmpTeam.team!!.id, tmpTeam.team!!.name, holder.mFav)
                    return@setOnLongClickListener mFavLongClick != null
                }
            }
        }
    }

    /**
     * Orders by rank1 as integers, ascending: "3" against "7" gives -4, so the third-placed team
     * comes first; a null team on either side compares equal.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int {
        return if (lhs == null || rhs == null) 0 else lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
    }

}
