/*
 * Shows a competition ranking as a RecyclerView list whose rows are a competition title with a
 * favorite star, a colour legend, a loading spinner or a team line. Each entry of the inherited
 * mContainerRankingList is a Container, and its view type decides which layout onCreateViewHolder
 * inflates, which views the ViewHolder looks up and which branch of onBindViewHolder fills them.
 * Favorite toggles on the title go through Favoris and then redraw the whole list with
 * notifyDataSetChanged. Clicks on team rows are passed on to the inherited listeners mListener,
 * mListenerFav and mFavLongClick.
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
 * Team rows take their columns from the rank1 to rank8 strings of RankingTeam.ranks, and teams are
 * ordered by compareRanking.
 */
class RankingRankingRankingListAdapterPingPong : RankingRankingRankingListAdapter<RankingRankingRankingListAdapterPingPong.ViewHolder> {

    /**
     * Decides whether the star is shown on team rows; it stays true unless the Boolean constructor
     * passes false.
     */
    private var mShowFav = true

    /**
     * Builds the adapter with the team-row star visible.
     */
    constructor() : super() {
        Tracker.log("RankingRankingRankingListAdapterPingPong")
    }

    /**
     * Builds the adapter with the team-row star shown only when showFav is true.
     */
    constructor(showFav: Boolean) : super() {
        Tracker.log("RankingRankingRankingListAdapterPingPong")
        this.mShowFav = showFav
    }

    /**
     * Orders teams by rank1 read as an integer, so lhs "3" against rhs "7" gives -4 and lhs sorts
     * first. A null on either side counts as equal. Both teams must have ranks with a rank1
     * holding an integer string.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int {
        return if (lhs != null && rhs != null) {
            lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
        } else 0

    }


    // View types: 0 progress, 2 legend, 3 title, anything else a team row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingRankingRankingListAdapterPingPong.ViewHolder {

        // Passing false as attachToRoot leaves the inflated row detached, because the RecyclerView
        // adds it to the parent itself.
        val v: View = when (viewType) {
            3 -> LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            2 -> LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false)
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
            else -> LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false)

        }

        // The view type is kept on the holder so that binding uses the same branch as the layout
        // lookup.
        return ViewHolder(v, viewType)

    }

    /**
     * Only the fields that belong to its view type are looked up, and the rest stay null. Code
     * that binds a holder must therefore branch on viewType before it dereferences any field.
     */
    class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        //Team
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

        // Title
        var mTitle: TextView? = null
        var mFavorite: ImageView? = null

        // Legend
        var legendContainer: ViewGroup? = null

        var progressBar: ProgressBar? = null

        /**
         * The branches mirror those of onCreateViewHolder, so each id is looked up only in the
         * layout that was inflated for it.
         */
        init {

            when (viewType) {
                3 -> {
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }

                2 -> {
                    legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container)
                }
                0 -> {
                    progressBar = itemView.findViewById(R.id.progressBar1)
                }
                else -> {

                    // The team cell layout supplies all of these views. The star uses the shared
                    // id image_fav rather than a cell-specific one.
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
     * A null entry binds nothing, so the row is left as it was. Every other entry is cast to
     * Container.
     */
    override fun onBindViewHolder(holder: RankingRankingRankingListAdapterPingPong.ViewHolder, position: Int) {
        if (mContainerRankingList[position] == null) return
        when (holder.viewType) {
            3 -> {

                // The title text is written only when the container has a competition name.
                if ((mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).competitionName != null) {
                    if (holder.mTitle != null) {
                        holder.mTitle!!.text = (mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).competitionName
                    }
                }

                // The star is shown only when the container has a commonId. Its image is filled
                // when Favoris reports the competition as a favorite, and outlined otherwise.
                if ((mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).commonId != null) {
                    var fav: Drawable? = null
                    if (holder.itemView.context != null) {
                        val isFav =
                            Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, (mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).commonId!!)
                        if (isFav) {
                            fav = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                        } else {
                            fav = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                        }

                        if (fav != null) {
                            // The drawable is given explicit bounds taken from the title_star
                            // dimensions.
                            fav.setBounds(0, 0, holder.itemView.context!!.resources.getDimension(R.dimen.title_star_width).toInt(), holder.itemView.context!!.resources.getDimension(R.dimen.title_star_height).toInt())
                        }
                    }


                    if (holder.mFavorite != null) {
                        holder.mFavorite!!.visibility = View.VISIBLE
                        holder.mFavorite!!.setImageDrawable(fav)
                        // The long-click handler does the same toggle as the plain click. It
                        // returns true to consume the event, so a click does not also fire
                        // afterwards.
                        holder.mFavorite!!
                            .setOnLongClickListener { v ->
                                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                                // The position is read again at event time through
                                // adapterPosition, because the row may have moved since binding.
                                // The NO_POSITION check above stops the list from being indexed
                                // with -1.
                                Favoris.toggleCompetition(v.context, ServiceConfig.sportId, (mContainerRankingList[holder.adapterPosition] as RankingRankingRankingListAdapter.Container).commonId!!, object : Favoris.FavoriteListener {
                                    override fun add() {
                                        // On Android 13 and later, when POST_NOTIFICATIONS is not
                                        // granted, the listener is asked to request it and the
                                        // list is not refreshed in that branch. In every other
                                        // case the list is redrawn so the star shows its new
                                        // state.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                            if (ContextCompat.checkSelfPermission(v.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                                if (mListener != null) mListener!!.askNotificationPermission()
                                            } else {
                                                notifyDataSetChanged()
                                            }
                                        } else {
                                            notifyDataSetChanged()
                                        }
                                    }

                                    // Besides the toggle, removal deletes the key for this
                                    // commonId, in its String.valueOf form, from the
                                    // pref_single_f_c preferences, then redraws.
                                    override fun remove() {
                                        val editor = holder.itemView.context
                                            .getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit()
                                        editor.remove(java.lang.String.valueOf((mContainerRankingList[holder.adapterPosition] as RankingRankingRankingListAdapter.Container).commonId)).apply()
                                        notifyDataSetChanged()
                                    }

                                    // Favoris reports failures through this callback, and the
                                    // message is shown as a long toast.
                                    override fun error(message: String) {
                                        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                    }
                                })

                                true
                            }

                        // A plain click runs the same toggle and callbacks as the long click
                        // above.
                        holder.mFavorite!!.setOnClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                            Favoris.toggleCompetition(v.context, ServiceConfig.sportId, (mContainerRankingList[holder.adapterPosition] as RankingRankingRankingListAdapter.Container).commonId!!, object : Favoris.FavoriteListener {
                                override fun add() {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                        if (ContextCompat.checkSelfPermission(v.context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                            if (mListener != null) mListener!!.askNotificationPermission()
                                        } else {
                                            notifyDataSetChanged()
                                        }
                                    } else {
                                        notifyDataSetChanged()
                                    }
                                }

                                override fun remove() {
                                    val editor = holder.itemView.context
                                        .getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit()
                                    editor.remove(java.lang.String.valueOf((mContainerRankingList[holder.adapterPosition] as RankingRankingRankingListAdapter.Container).commonId)).apply()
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

            2 -> {
                // A recycled legend holder still contains the cells from its last binding, so they
                // are cleared first or entries would pile up.
                holder.legendContainer!!.removeAllViews()

                if ((mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).rankingStateList != null) {
                    val rankingStateList = (mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).rankingStateList

                    // One legend cell is inflated per state, with a colour swatch and a name. Each
                    // state must carry a non-null colour string for ColorUtils to parse.
                    for (state in rankingStateList!!) {
                        val view = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)

                        val color = view.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                        color.setBackgroundColor(ColorUtils.parseColor(state.color!!))

                        val name = view.findViewById<TextView>(R.id.event_detail_ranking_legend_cell_name)
                        name.text = state.name

                        holder.legendContainer!!.addView(view)
                    }
                }
            }

            // The loading row only needs its bar set to indeterminate.
            0 -> holder.progressBar!!.isIndeterminate = true

            else -> {

                // Team rows read their columns from rank fields: rank1 is the place, rank2 points,
                // rank3 day, rank4 victory, rank5 draw and rank6 defeat. rank7 and rank8 supply
                // the goal pair and the difference.
                val item = (mContainerRankingList[position] as RankingRankingRankingListAdapter.Container).rankingTeam

                //Place
                holder.number!!.text = item!!.ranks?.rank1

                //Logo
                if (holder.logo != null && holder.itemView.context != null) {
                    // The logo is requested at size 30, and the sport's default icon is shown if
                    // loading fails. A team without an image URL gets that default icon directly.
                    if (item.team != null && item.team?.imageURL != null) {
                        val url = ImageHelper.getTeamImageURL(item.team!!.imageURL!!, 30)
                        Picasso.get()
                            .load(url)
                            .error(ImageHelper.defaultIconBySport())
                            .into(holder.logo)
                    } else {
                        // The default icon is loaded through Picasso as well, so it replaces any
                        // logo a recycled row was still showing.
                        Picasso.get()
                            .load(ImageHelper.defaultIconBySport())
                            .into(holder.logo)
                    }
                }
                //Team name
                holder.name!!.text = item.team?.name

                //Points
                holder.points!!.text = item.ranks?.rank2

                //Day
                holder.day!!.text = item.ranks?.rank3

                //Victory
                holder.victory!!.text = item.ranks?.rank4

                //Draw
                if (noDraw != null && noDraw!!) {
                    // When noDraw is true the draw column is hidden. When it is null or false,
                    // rank5 is shown.
                    holder.draw!!.visibility = View.GONE
                } else {
                    holder.draw!!.text = item.ranks?.rank5
                }


                //Defeat
                holder.defeat!!.text = item.ranks?.rank6

                //Goal
                if (holder.goal != null) {
                    // The goal column is optional in the layout, so it is filled only when found,
                    // for example "25:18".
                    holder.goal!!.text = String.format("%s:%s", item.ranks?.rank7, item.ranks?.rank8)
                }

                // Diff
                holder.diff!!.text = (item.ranks!!.rank7!!.toInt() - item.ranks!!.rank8!!.toInt()).toString()

                //Color
                if (item.state != null && item.state!!.color != null)
                    // A team without a state colour has its strip background cleared, so a
                    // recycled row does not keep another team's colour.
                    holder.color!!.setBackgroundColor(ColorUtils.parseColor(item.state!!.color!!))
                else
                    Compat.setBackgroundDrawable(holder.color, null)

                //Evolution
                if (item.evolution != null && item.evolution!! > 0) {
                    // A positive evolution shows an up arrow and a negative one a down arrow. Zero
                    // or null clears the image, so no stale arrow remains on a recycled row.
                    holder.evolution!!.setImageResource(R.drawable.arrow_up)
                } else if (item.evolution != null && item.evolution!! < 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                } else {
                    holder.evolution!!.setImageDrawable(null)
                }
                // The star's visibility follows mShowFav, while its image is still set below from
                // the team's favorite status.
                holder.mFav!!.visibility = if (mShowFav) View.VISIBLE else View.GONE
                if (Favoris.isTeamFavoris(
                        holder.itemView.context,
                        ServiceConfig.sportId,
                        item.team!!.id
                    )
                )
                    // The team must have a non-null team object for this lookup, which uses its
                    // id.
                    holder.mFav!!.setImageResource(R.drawable.star_full)
                else
                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)

                // Listeners are replaced on every bind, so they capture the item now shown in this
                // row rather than the one previously bound to the holder.
                holder.itemView.setOnClickListener { if (mListener != null) mListener!!.onTeamSelected(item.team) }
                // The place number and the star both forward the team id together with the star
                // view, so the receiver can update that image.
                holder.number!!.setOnClickListener { if (mListenerFav != null) mListenerFav!!.onFavClick(item.team!!.id, holder.mFav) }
                holder.mFav!!.setOnClickListener { if (mListenerFav != null) mListenerFav!!.onFavClick(item.team!!.id, holder.mFav) }
                // The long click is consumed only when mFavLongClick is present. Returning false
                // otherwise lets the event go on to normal handling.
                holder.mFav!!.setOnLongClickListener {
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(item.team!!.id, item.team!!.name, holder.mFav)
                        true
                    } else
                        false
                }

                // The place number gives the same long-click access as the star, passing the
                // team's id and name.
                holder.number!!.setOnLongClickListener {
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(item.team!!.id, item.team!!.name, holder.mFav)
                        true
                    } else
                        false
                }

            }
        }
    }
}
