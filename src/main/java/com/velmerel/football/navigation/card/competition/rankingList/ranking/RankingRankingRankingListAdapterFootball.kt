/*
 * Shows a football league table in a RecyclerView, with rows for a loading spinner, a legend of
 * ranking-state colours, a competition title with a favourite star, and one row per team.
 * onCreateViewHolder inflates a layout for each view type, and ViewHolder looks up only the views
 * in that layout, so onBindViewHolder reads only the fields filled in for the holder's type. Row
 * data comes from the inherited mContainerRankingList, where each entry is cast to Container. The
 * listeners and the noDraw flag are also inherited. Favourite state is read and toggled through
 * Favoris, keyed by ServiceConfig.sportId, and compareRanking orders teams by rank1.
 */
package com.velmerel.football.navigation.card.competition.rankingList.ranking

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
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
import com.velmerel.football.managers.Favoris.FavoriteListener
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.ColorUtils
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.squareup.picasso.Picasso

// View types: 0 = progress, 2 = legend, 3 = competition title, anything else = team row
class RankingRankingRankingListAdapterFootball : RankingRankingRankingListAdapter<RankingRankingRankingListAdapterFootball.ViewHolder> {

    /**
     * Affects only the star on team rows. The no-argument constructor keeps it true, so the star
     * is shown.
     */
    private var mShowFav: Boolean = true

    constructor() : super() {
        Tracker.log("RankingRankingRankingListAdapterFootball")
    }

    /**
     * Pass false to hide the star on every team row. Other row types are not affected.
     */
    constructor(showFav: Boolean) : super() {
        Tracker.log("RankingRankingRankingListAdapterFootball")
        mShowFav = showFav
    }

    /**
     * The view type is also handed to ViewHolder, whose init block uses the same mapping to pick
     * which views to look up. For example, type 3 inflates the title layout, and type 1 or any
     * other unmatched value inflates the team cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view: View

        when (viewType) {
            0 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
            }
            2 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false)
            }
            3 -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            }
            else ->
                view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false)
        }

        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null entry is skipped without binding, so a recycled holder keeps whatever the
        // previous bind left in it.
        if (mContainerRankingList.get(position) == null) {
            return
        }

        when (holder.viewType) {
            0 -> {
                // progressBar is set only for type 0 holders, so the non-null assertion holds only
                // while the type mapping matches ViewHolder.init.
                holder.progressBar!!.isIndeterminate = true
            }

            3 -> {
                if ((mContainerRankingList.get(position) as Container).competitionName != null) {
                    if (holder.mTitle != null) {
                        holder.mTitle!!.text = (mContainerRankingList.get(position) as Container).competitionName
                    }
                }
                // Only competitions with a commonId get a star. Without one, the star is hidden in
                // the else branch below.
                if ((mContainerRankingList.get(position) as Container).commonId != null) {

                    var drawable: Drawable? = null
                    // The star is sized to the title_star dimensions. If the context check fails,
                    // drawable stays null and the star shows nothing.
                    if (holder.itemView.context != null) {
                        if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, (mContainerRankingList.get(position) as Container).commonId!!)) {
                            drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                        } else {
                            drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                        }
                        drawable?.setBounds(0, 0, holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(),
                                holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt()
                        )
                    }
                    if (holder.mFavorite != null) {
                        holder.mFavorite!!.visibility = View.VISIBLE
                        holder.mFavorite!!.setImageDrawable(drawable)
                        // The long click and the plain click run the same toggle. Returning true
                        // consumes the long press, so a plain click is not delivered after it.
                        holder.mFavorite!!.setOnLongClickListener {
                            // The position is read again when the click happens, because the
                            // holder may have been rebound or moved since binding. NO_POSITION
                            // means it is not attached to a current row, so the click is ignored.
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                            Favoris.toggleCompetition(it.context, ServiceConfig.sportId, (mContainerRankingList.get(holder.adapterPosition) as Container).commonId!!, object : FavoriteListener {
                                override fun add() {
                                    // On Android 13 and later, if notifications are not granted,
                                    // the listener is asked for the permission and the list is not
                                    // refreshed in this branch. Otherwise the whole list is
                                    // redrawn so the star picks up its new state.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(it.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                        mListener?.askNotificationPermission()
                                    } else {
                                        notifyDataSetChanged()
                                    }
                                }

                                override fun remove() {
                                    // Besides refreshing the list, removal deletes the entry keyed
                                    // by this competition's commonId, as a string, from the
                                    // "pref_single_f_c" preferences file.
                                    holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove((mContainerRankingList.get(holder.adapterPosition) as Container).commonId.toString()).apply()
                                    notifyDataSetChanged()
                                }

                                override fun error(message: String) {
                                    // On error only a toast is shown and nothing is refreshed, so
                                    // the star keeps its previous image.
                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                }

                            })
                            true
                        }
                        // Same toggle as the long click above. Plain clicks return nothing, so no
                        // consume flag is needed.
                        holder.mFavorite?.setOnClickListener {
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                            Favoris.toggleCompetition(it.context, ServiceConfig.sportId, (mContainerRankingList.get(holder.adapterPosition) as Container).commonId!!, object : FavoriteListener {
                                override fun add() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(it.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                        mListener?.askNotificationPermission()
                                    } else {
                                        notifyDataSetChanged()
                                    }
                                }

                                override fun remove() {
                                    holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove((mContainerRankingList.get(holder.adapterPosition) as Container).commonId.toString()).apply()
                                    notifyDataSetChanged()
                                }

                                override fun error(message: String) {
                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                }

                            })
                        }
                    }
                } else if (holder.mFavorite != null) {
                    holder.mFavorite!!.visibility = View.GONE
                }
            }

            2 -> {
                // Clearing first is required because a recycled legend holder would otherwise add
                // new cells after those from its earlier bind.
                holder.legendContainer!!.removeAllViews()
                if ((mContainerRankingList.get(position) as Container).rankingStateList != null) {
                    for (rankingState in (mContainerRankingList.get(position) as Container).rankingStateList!!) {

                        // The cell is inflated with attachToRoot false so it picks up the
                        // container's layout params, then added explicitly below.
                        val cell = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)

                        val color = cell.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                        // Every ranking state in the legend must have a colour, because the
                        // non-null assertion throws on a missing one.
                        color.setBackgroundColor(ColorUtils.parseColor(rankingState.color!!))

                        val name = cell.findViewById<View>(R.id.event_detail_ranking_legend_cell_name) as TextView
                        name.text = rankingState.name

                        holder.legendContainer!!.addView(cell)
                    }
                }
            }

            else -> {
                // A team row needs a non-null rankingTeam with a non-null ranks and team, because
                // several assertions below depend on them.
                val rankingTeam = (mContainerRankingList.get(position) as Container).rankingTeam

                holder.number!!.text = rankingTeam!!.ranks?.rank1
                if (holder.logo != null && holder.itemView.context != null) {
                    if (rankingTeam?.team?.imageURL != null) {
                        // The logo is loaded asynchronously into the ImageView, and the sport's
                        // default icon is shown if loading fails.
                        val teamImageURL = ImageHelper.getTeamImageURL(rankingTeam.team!!.imageURL, 5)
                        Picasso.get().load(teamImageURL).error(ImageHelper.defaultIconBySport()).into(holder.logo)
                    } else {
                        Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.logo)
                    }
                }
                holder.name!!.text = rankingTeam?.team?.name
                holder.points!!.text = rankingTeam?.ranks?.rank2
                holder.day!!.text = rankingTeam?.ranks?.rank3
                holder.victory!!.text = rankingTeam?.ranks?.rank4

                // When noDraw is true the draw column is hidden instead of filled.
                if (noDraw == true) {
                    holder.draw!!.visibility = View.GONE
                } else {
                    holder.draw!!.text = rankingTeam?.ranks?.rank5
                }

                holder.defeat!!.text = rankingTeam?.ranks?.rank6
                if (holder.goal != null) {
                    // Goals are shown as rank7 and rank8 joined by a colon, for example "45:30".
                    holder.goal!!.text = String.format("%s:%s", rankingTeam?.ranks?.rank7, rankingTeam?.ranks?.rank8)
                }
                // The difference is rank7 minus rank8 as integers, so "45" and "30" give "15".
                // Both values must be non-null numeric strings, or toInt throws.
                holder.diff!!.text = ((rankingTeam!!.ranks!!.rank7!!.toInt()) - (rankingTeam.ranks!!.rank8!!.toInt())).toString()
                if (rankingTeam.state != null && rankingTeam.state?.color != null) {
                    // Without a state colour the background is cleared, so a recycled row does not
                    // keep the previous team's colour.
                    holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingTeam.state!!.color!!))
                } else {
                    Compat.setBackgroundDrawable(holder.color, null)
                }

                val evo = rankingTeam.evolution
                // A positive evolution shows an up arrow and a negative one a down arrow. Zero or
                // null clears the image.
                if (evo != null && evo > 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_up)
                } else if (evo != null && evo < 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                } else {
                    holder.evolution!!.setImageDrawable(null)
                }

                holder.mFav!!.visibility = if (!mShowFav) View.GONE else View.VISIBLE
                // The star image is updated even when mShowFav hides it.
                if (Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, rankingTeam.team!!.id)) {
                    holder.mFav!!.setImageResource(R.drawable.star_full)
                } else {
                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                }


                // These listeners capture this bind's rankingTeam, so they stay correct only until
                // the holder is rebound, which replaces them.
                holder.itemView.setOnClickListener {
                    if (mListener != null) {
                        mListener!!.onTeamSelected(rankingTeam.team)
                    }
                }

                // Tapping the rank number and tapping the star both go to the same favourite
                // callback, with the star view passed along.
                holder.number!!.setOnClickListener {
                    if (mListenerFav != null) {
                        mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav)
                    }
                }
                holder.mFav!!.setOnClickListener {
                    if (mListenerFav != null) {
                        mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav)
                    }
                }
                // The long press is consumed only when mFavLongClick is set. Otherwise it returns
                // false and the event is passed on.
                holder.mFav!!.setOnLongClickListener {
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder.mFav)
                        true
                    } else {
                        false
                    }
                }
                holder.number!!.setOnLongClickListener {
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder.mFav)
                        true
                    } else {
                        false
                    }
                }
            }

        }

    }

    /**
     * Returns rank1 of lhs minus rank1 of rhs, so ranks 3 and 7 give -4 and lhs sorts first. If
     * either team is null the result is 0, treating them as equal. Both rank1 values must be
     * numeric strings.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int {
        return if (lhs != null && rhs != null) {
            lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
        } else {
            0
        }
    }

    /**
     * All view fields are nullable because each view type fills in only its own subset. Fields for
     * other types stay null.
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
        var legendContainer: ViewGroup? = null
        var mTitle: TextView? = null
        var mFavorite: ImageView? = null
        var progressBar: ProgressBar? = null

        init {
            // This mapping must match onCreateViewHolder, or the lookups search a layout that does
            // not contain these ids and the fields stay null.
            when (viewType) {
                2 -> {
                    this.legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container)
                }
                3 -> {
                    this.mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    this.mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }
                0 -> {
                    this.progressBar = itemView.findViewById(R.id.progressBar1)
                }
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
}
