/*
 * Builds the rows of a futsal league table for a RecyclerView from the entries in
 * mContainerRankingList, which is inherited from the superclass. There are four kinds of row: a
 * loading spinner, a legend of qualification states, a competition title with a favourite star,
 * and team rows. onCreateViewHolder inflates one layout per view type. ViewHolder looks up only
 * the views of that layout, and onBindViewHolder casts each entry to Container and fills the row
 * for the holder's type. Favourite changes go through Favoris and the mListener, mListenerFav and
 * mFavLongClick callbacks, and a successful change redraws every row with notifyDataSetChanged.
 * compareRanking orders teams by their rank1 value.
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

// View types: 0 = loading, 2 = legend, 3 = title, any other = team row
class RankingRankingRankingListAdapterFutsal : RankingRankingRankingListAdapter<RankingRankingRankingListAdapterFutsal.ViewHolder> {

    /**
     * Decides whether the favourite star is shown on team rows. It is true unless the Boolean
     * constructor passes false, and it is read on every bind of a team row.
     */
    private var mShowFav = true

    constructor() {
        Tracker.log("RankingRankingRankingListAdapterFutsal")
    }

    constructor(showFav: Boolean) {
        Tracker.log("RankingRankingRankingListAdapterFutsal")
        mShowFav = showFav
    }

    /**
     * Keeps the viewType it was built with, so onBindViewHolder branches on the holder's own
     * layout. Fields that belong to other layouts stay null, which is why each bind branch uses !!
     * only on the fields of its own type.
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

        /**
         * Each id must exist in the layout that onCreateViewHolder inflates for the same type. A
         * missing id leaves the field null, and the !! in onBindViewHolder would then throw.
         */
        init {
            when (viewType) {
                0 -> {
                    progressBar = itemView.findViewById(R.id.progressBar1)
                }
                2 -> {
                    legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container)
                }
                3 -> {
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }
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
     * Returns the difference of the two rank1 values parsed as integers. For example, rank1 "3"
     * against "7" gives -4, so the first team sorts ahead. If either side is null the result is 0
     * and the pair counts as equal. A null ranks or rank1, or text that is not an integer, throws.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int {
        return if (lhs != null && rhs != null) {
            lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
        } else {
            0
        }
    }

    /**
     * The type numbers here must match the ones in ViewHolder's init. Type 1, or any number other
     * than 0, 2 and 3, inflates the team cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
                when (viewType) {
                    0 -> LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
                    2 -> LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false)
                    3 -> LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
                    else -> LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false)
                }, viewType)

    }

    /**
     * A null entry skips binding entirely, so a recycled holder keeps whatever it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (mContainerRankingList[position] != null) {
            when (holder.viewType) {
                0 -> holder.progressBar!!.isIndeterminate = true

                // The container is emptied before cells are added, so a recycled legend row does
                // not collect duplicate cells. One cell is added for each state, with its colour
                // and name. When rankingStateList is null, the old cells stay.
                2 -> if ((mContainerRankingList[position] as Container).rankingStateList != null) {
                    holder.legendContainer!!.removeAllViews()
                    if ((mContainerRankingList[position] as Container).rankingStateList != null) {
                        for (current in (mContainerRankingList[position] as Container).rankingStateList!!) {
                            val offsetView = LayoutInflater.from(holder.legendContainer!!.context)
                                    .inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)
                            // current.color!! throws if a state has no colour. The text is parsed
                            // by ColorUtils.parseColor.
                            offsetView
                                    .findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                                    .setBackgroundColor(ColorUtils.parseColor(current.color!!))
                            (offsetView
                                    .findViewById<View>(R.id.event_detail_ranking_legend_cell_name) as TextView).text = current.name
                            holder.legendContainer!!.addView(offsetView)
                        }
                    }
                }

                3 -> {
                    // Without a competition name, the title keeps the text it already had.
                    if ((mContainerRankingList[position] as Container).competitionName != null) {
                        if (holder.mTitle != null) {
                            holder.mTitle!!.text = (mContainerRankingList[position] as Container).competitionName
                        }
                    }

                    // The star is made visible and wired only when commonId is present. Otherwise
                    // the visibility and listeners of mFavorite are left as they were.
                    if ((mContainerRankingList[position] as Container).commonId != null) {
                        var icon: Drawable? = null
                        if (holder.itemView.context != null) {
                            // Uses a full star if Favoris already lists this competition for the
                            // current ServiceConfig.sportId, and an empty dark star if not.
                            icon = if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, (mContainerRankingList[position] as Container).commonId!!))
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                            else
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                            if (icon != null) {
                                // Sizes the drawable to the title_star_width and title_star_height
                                // dimensions. If the context check fails, icon stays null and the
                                // star image is cleared.
                                icon.setBounds(0, 0, holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(), holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt())

                            }
                        }
                        if (holder.mFavorite != null) {
                            holder.mFavorite!!.visibility = View.VISIBLE
                            holder.mFavorite!!.setImageDrawable(icon)
                            // A long press toggles the favourite in the same way as a tap and
                            // returns true to consume the event. The entry is read through
                            // adapterPosition when the press happens, because the position
                            // captured at bind time may no longer be current.
                            holder.mFavorite!!.setOnLongClickListener { v ->
                                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                                Favoris.toggleCompetition(v.context, ServiceConfig.sportId, (mContainerRankingList[holder.adapterPosition] as Container).commonId!!, object : Favoris.FavoriteListener {
                                    override fun add() {
                                        // On API 33 and above without the POST_NOTIFICATIONS
                                        // permission, add asks mListener to request the permission
                                        // and returns before notifyDataSetChanged. The star is
                                        // then not redrawn until a later refresh.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            if (ContextCompat.checkSelfPermission(v.context,
                                                            Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                                mListener?.askNotificationPermission()
                                                return
                                            }
                                        }
                                        notifyDataSetChanged()
                                    }

                                    override fun remove() {
                                        // Removing a favourite also deletes the key
                                        // commonId.toString() from the pref_single_f_c
                                        // preferences. It then redraws the list so the star shows
                                        // empty.
                                        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                                .edit()
                                                .remove((mContainerRankingList[holder.adapterPosition] as Container).commonId.toString())
                                                .apply()
                                        notifyDataSetChanged()
                                    }

                                    // Errors from Favoris are shown as a long toast and leave the
                                    // star unchanged.
                                    override fun error(message: String) {
                                        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                    }
                                })
                                true
                            }

                            // A tap runs the same toggle as the long press, with the same
                            // permission check and the same preference cleanup.
                            holder.mFavorite?.setOnClickListener { v ->
                                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                                Favoris.toggleCompetition(v.context, ServiceConfig.sportId, (mContainerRankingList[holder.adapterPosition] as Container).commonId!!, object : Favoris.FavoriteListener {
                                    override fun add() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            if (ContextCompat.checkSelfPermission(v.context,
                                                            Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                                mListener?.askNotificationPermission()
                                                return
                                            }
                                        }
                                        notifyDataSetChanged()
                                    }

                                    override fun remove() {
                                        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                                .edit()
                                                .remove((mContainerRankingList[holder.adapterPosition] as Container).commonId.toString())
                                                .apply()
                                        notifyDataSetChanged()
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
                    // A team row needs a non-null rankingTeam on its Container, otherwise !!
                    // throws.
                    val rankingTeam = (mContainerRankingList[position] as Container).rankingTeam!!
                    // Each rank field is written as text into its own column: rank1 into number,
                    // rank2 into points, rank3 into day, rank4 into victory, rank5 into draw,
                    // rank6 into defeat.
                    holder.number!!.text = rankingTeam.ranks?.rank1
                    if (holder.logo != null) {
                        if (holder.itemView.context != null) {
                            // Loads the team image by its URL and falls back to the sport's
                            // default icon if loading fails. A team or imageURL that is null loads
                            // the default icon directly.
                            if (rankingTeam.team != null && rankingTeam.team?.imageURL != null) {
                                val url = ImageHelper.getTeamImageURL(rankingTeam.team!!.imageURL, 29)
                                Picasso.get()
                                        .load(url)
                                        .error(ImageHelper.defaultIconBySport())
                                        .into(holder.logo)
                            } else {
                                Picasso.get()
                                        .load(ImageHelper.defaultIconBySport())
                                        .into(holder.logo)
                            }
                        }
                    }
                    holder.name!!.text = rankingTeam.team?.name
                    holder.points!!.text = rankingTeam.ranks?.rank2
                    holder.day!!.text = rankingTeam.ranks?.rank3
                    holder.victory!!.text = rankingTeam.ranks?.rank4
                    // When noDraw is true the draw column is hidden. The else branch only sets the
                    // text and does not change the visibility.
                    if (noDraw == true) {
                        holder.draw!!.visibility = View.GONE
                    } else {
                        holder.draw!!.text = rankingTeam.ranks?.rank5
                    }
                    holder.defeat!!.text = rankingTeam.ranks?.rank6
                    if (holder.goal != null) {
                        // Shows rank7 and rank8 separated by a colon. For example, "12" and "5"
                        // display as "12:5".
                        holder.goal!!.text = String.format("%s:%s", rankingTeam.ranks?.rank7, rankingTeam.ranks?.rank8)
                    }
                    // The difference is computed from the same two values: 12 - 5 shows "7", and 4
                    // - 9 shows "-4" with no plus sign for positive values. A null value or one
                    // that is not an integer throws.
                    holder.diff!!.text = (rankingTeam.ranks!!.rank7!!.toInt() - rankingTeam.ranks!!.rank8!!.toInt()).toString()

                    // The state colour fills the colour strip. Without a colour the background is
                    // cleared, so a recycled row does not keep the previous team's colour.
                    if (rankingTeam.state != null && rankingTeam.state?.color != null) {
                        holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingTeam.state!!.color!!))
                    } else {
                        Compat.setBackgroundDrawable(holder.color, null)
                    }

                    when {
                        // A positive evolution shows an up arrow and a negative one a down arrow.
                        // Null or zero clears the image.
                        rankingTeam.evolution != null && rankingTeam.evolution!! > 0 -> holder.evolution!!.setImageResource(R.drawable.arrow_up)
                        rankingTeam.evolution != null && rankingTeam.evolution!! < 0 -> holder.evolution!!.setImageResource(R.drawable.arrow_down)
                        else -> holder.evolution!!.setImageDrawable(null)
                    }

                    holder.mFav!!.visibility = if (mShowFav) View.VISIBLE else View.GONE

                    // The star reflects whether Favoris lists this team for the current sport.
                    // team!! throws if the row has no team.
                    if (Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, rankingTeam.team!!.id)) {
                        holder.mFav!!.setImageResource(R.drawable.star_full)
                    } else {
                        holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                    }

                    // The listeners are set again on every bind, so each one captures the
                    // rankingTeam of the current position.
                    holder.itemView.setOnClickListener { mListener?.onTeamSelected(rankingTeam.team) }
                    // Tapping the number and tapping the star both call mListenerFav with the star
                    // view, so the receiver can update the star itself.
                    holder.number!!.setOnClickListener { mListenerFav?.onFavClick(rankingTeam.team!!.id, holder.mFav) }

                    holder.mFav!!.setOnClickListener { mListenerFav?.onFavClick(rankingTeam.team!!.id, holder.mFav) }

                    // Returns false when mFavLongClick is null, leaving the long press unconsumed.
                    // Otherwise it passes the team id, the team name and the star view, and
                    // returns true.
                    holder.mFav!!.setOnLongClickListener {
                        if (mFavLongClick != null) {
                            mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder.mFav)
                            true
                        } else {
                            false
                        }
                    }
                    // A long press on the number behaves the same as a long press on the star.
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
    }

}
