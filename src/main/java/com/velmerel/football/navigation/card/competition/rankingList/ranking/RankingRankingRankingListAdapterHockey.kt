/*
 * Renders a hockey ranking as a RecyclerView list with four kinds of row: a progress spinner, a
 * legend of ranking states, a competition title with a favorite star, and team cells.
 * onCreateViewHolder inflates a layout by view type, and ViewHolder looks up only the views that
 * layout holds, so onBindViewHolder uses the holder's viewType to know which fields it may force
 * non-null. Each row's data is read from mContainerRankingList by position and cast to Container.
 * Favorite state comes from Favoris, keyed by ServiceConfig.sportId, and a competition toggle
 * refreshes every row with notifyDataSetChanged. compareRanking orders teams by their numeric
 * rank1.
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

/**
 * Description : Adapter for ranking list hockey container.
 */

class RankingRankingRankingListAdapterHockey : RankingRankingRankingListAdapter<RankingRankingRankingListAdapterHockey.ViewHolder> {
    //region Var
    private var mShowFav = true
    //endregion

    //region Constructor
    init {
        // Runs for every instance, after the super call and before either secondary constructor
        // body.
        Tracker.log("RankingRankingRankingListAdapterHockey")
    }

    /**
     * Leaves mShowFav true, so team cells show their favorite star.
     */
    constructor() : super()

    /**
     * Passing false hides the star in team cells only; title rows keep their own star.
     */
    constructor(showFav: Boolean) : super() {
        mShowFav = showFav
    }
    //endregion

    //region RecyclerView.Adapter<RankingRankingRankingListAdapter.ViewHolder>
    // View types: 0 = progress, 2 = legend, 3 = title, any other = ranking cell
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any type other than 0, 2 or 3 (for example 1) falls through to the team cell layout.
        val layout = when (viewType) {
            3 -> R.layout.ranking_ranking_ranking_list_title
            2 -> R.layout.ranking_ranking_ranking_list_legend
            0 -> R.layout.progress_item
            else -> R.layout.ranking_ranking_ranking_list_cell
        }

        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // The holder keeps the type so its init and onBindViewHolder pick the same set of views.
        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // A null entry leaves the holder showing whatever it was last bound to.
        if (mContainerRankingList[position] == null) return

        when (holder.viewType) {

            // A progress row has no data to bind; it only needs its spinner set to indeterminate.
            0 -> holder.progressBar!!.isIndeterminate = true

            // Show Legend
            //--------------------------------------------------------------------------------------
            2 -> {
                // Holders are recycled, so old legend cells are removed first; without this each
                // bind would append another full set.
                holder.legendContainer!!.removeAllViews()
                // An empty or null state list leaves the legend container blank.
                if ((mContainerRankingList[position] as Container).rankingStateList.isNullOrEmpty()) return
                (mContainerRankingList[position] as Container).rankingStateList?.forEach { element ->
                    val view = LayoutInflater
                            .from(holder.legendContainer!!.context)
                            .inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)

                    // Each state must carry a color string, because it is forced non-null before
                    // it is parsed.
                    view.findViewById<View>(R.id.event_detail_ranking_legend_cell_color).setBackgroundColor(ColorUtils.parseColor(element.color!!))
                    (view.findViewById<View>(R.id.event_detail_ranking_legend_cell_name) as TextView).text = element.name
                    holder.legendContainer!!.addView(view)
                }
            }

            // Show Title
            //--------------------------------------------------------------------------------------

            3 -> {
                if ((mContainerRankingList[position] as Container).competitionName != null)
                    holder.mTitle?.text = (mContainerRankingList[position] as Container).competitionName
                var drawable: Drawable? = null
                // Without a commonId the star is neither set nor given listeners.
                if ((mContainerRankingList[position] as Container).commonId != null) {
                    if (holder.itemView.context != null) {
                        if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, (mContainerRankingList[position] as Container).commonId!!)) {
                            drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                        } else {
                            drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                        }
                        if (drawable != null) {
                            // Sizes the star to the title_star_width by title_star_height
                            // dimensions.
                            drawable.setBounds(0, 0, holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(), holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt())
                        }
                    }

                    if (holder.mFavorite != null) {
                        holder.mFavorite!!.visibility = View.VISIBLE
                        holder.mFavorite!!.setImageDrawable(drawable)
                        // Returning true consumes the long press, so the click listener below does
                        // not also toggle the same competition.
                        holder.mFavorite!!.setOnLongClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                            // The row is read again at press time through adapterPosition, because
                            // the list may have shifted since this holder was bound.
                            Favoris.toggleCompetition(v.context, ServiceConfig.sportId, (mContainerRankingList[holder.adapterPosition] as Container).commonId!!, object : Favoris.FavoriteListener {
                                override fun add() {
                                    // Rebinding every row updates this star and the team stars
                                    // below it.
                                    notifyDataSetChanged()
                                }

                                override fun remove() {
                                    // On removal the competition's commonId, as a string key, is
                                    // also deleted from the pref_single_f_c preferences before the
                                    // refresh.
                                    holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove((mContainerRankingList[holder.adapterPosition] as Container).commonId.toString()).apply()
                                    notifyDataSetChanged()
                                }

                                override fun error(message: String) {
                                    // The message from Favoris is shown to the user as a long
                                    // toast.
                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                }
                            })
                            true
                        }
                        holder.mFavorite!!.setOnClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                            // Gives a plain tap the same toggle as the long press above.
                            Favoris.toggleCompetition(v.context, ServiceConfig.sportId, (mContainerRankingList[holder.adapterPosition] as Container).commonId!!, object : Favoris.FavoriteListener {
                                override fun add() {
                                    notifyDataSetChanged()
                                }

                                override fun remove() {
                                    holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE).edit().remove((mContainerRankingList[holder.adapterPosition] as Container).commonId.toString()).apply()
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

            // Show Ranking
            //--------------------------------------------------------------------------------------
            else -> {
                // A team cell needs a rankingTeam, which is forced non-null on the next line.
                val rankingTeam = (mContainerRankingList[position] as Container).rankingTeam

                // rank1 is the row's position number, the same value compareRanking sorts on.
                holder.number!!.text = rankingTeam!!.ranks?.rank1

                holder.run {
                    // Picasso is only called when the cell layout has a logo view.
                    if (logo != null && itemView.context != null) {

                        if (rankingTeam.team?.imageURL == null) {
                            // A team with no image URL gets the sport's default icon.
                            Picasso.get().load(ImageHelper.defaultIconBySport()).into(logo)
                        } else {
                            rankingTeam.team?.let {
                                // If the team image fails to load, the sport's default icon is
                                // shown instead.
                                val teamImageURL = ImageHelper.getTeamImageURL(it.imageURL, 10)
                                Picasso.get().load(teamImageURL)
                                        .error(ImageHelper.defaultIconBySport())
                                        .into(logo)
                            }
                        }
                    }
                }
                holder.name!!.text = rankingTeam.team?.name
                // rank2 to rank6 fill the points, day, victory, draw and defeat columns in that
                // order.
                holder.points!!.text = rankingTeam.ranks?.rank2
                holder.day!!.text = rankingTeam.ranks?.rank3
                holder.victory!!.text = rankingTeam.ranks?.rank4
                // When noDraw is true the draw column is hidden and rank5 is not shown.
                if (noDraw != null && noDraw as Boolean) {
                    holder.draw!!.visibility = View.GONE
                } else {
                    holder.draw!!.text = rankingTeam.ranks?.rank5
                }
                holder.defeat!!.text = rankingTeam.ranks?.rank6
                holder.goal?.let {
                    // Joins goals for and against, e.g. rank7 "12" and rank8 "7" give "12:7"; the
                    // goal view is optional in the layout.
                    it.text = String.format("%s:%s", rankingTeam.ranks?.rank7, rankingTeam.ranks?.rank8)
                }
                // Goal difference is rank7 minus rank8, e.g. 12 - 7 = 5; both must be numeric
                // strings or toInt throws.
                holder.diff!!.text = (rankingTeam.ranks!!.rank7!!.toInt() - rankingTeam.ranks!!.rank8!!.toInt()).toString()


                // Without a state color the background is cleared, so a recycled cell does not
                // keep the previous team's color.
                if (rankingTeam.state != null && rankingTeam.state!!.color != null) {
                    holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingTeam.state!!.color!!))
                } else {
                    Compat.setBackgroundDrawable(holder.color, null)
                }


                // A positive evolution shows an up arrow, a negative one shows a down arrow, and
                // null or zero shows no image.
                if (rankingTeam.evolution != null && rankingTeam.evolution!! > 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_up)
                } else if (rankingTeam.evolution != null && rankingTeam.evolution!! < 0) {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                } else {
                    holder.evolution!!.setImageDrawable(null)
                }

                // Only visibility depends on mShowFav; the image below is set either way.
                holder.mFav!!.visibility = if (mShowFav) View.VISIBLE else View.GONE
                // The star shows whether this team id is a favorite for the current sport.
                if (Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, rankingTeam.team!!.id))
                    holder.mFav!!.setImageResource(R.drawable.star_full)
                else
                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)

                // A tap on the row passes the team to mListener, and does nothing if no listener
                // is set.
                holder.itemView.setOnClickListener { v ->
                    if (mListener != null)
                        mListener!!.onTeamSelected(rankingTeam.team)
                }
                // Tapping the rank number acts the same as tapping the star, passing the team id
                // and the star view.
                holder.number!!.setOnClickListener { v ->
                    if (mListenerFav != null)
                        mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav)
                }
                holder.mFav!!.setOnClickListener { v ->
                    if (mListenerFav != null) {
                        mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav)
                    }
                }
                // Returns true only when a long-click listener exists, so without one the press is
                // left unconsumed.
                holder.mFav!!.setOnLongClickListener { v ->
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder.mFav)
                        return@setOnLongClickListener true
                    } else {
                        return@setOnLongClickListener false
                    }
                }
                // A long press on the rank number mirrors a long press on the star.
                holder.number!!.setOnLongClickListener { v ->
                    if (mFavLongClick != null) {
                        mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder.mFav)
                        return@setOnLongClickListener true
                    } else {
                        return@setOnLongClickListener false
                    }
                }
            }
        }
    }


    /**
     * Parses rank1 so that "3" against "10" gives 3 - 10 = -7 and rank 3 sorts first; a string
     * compare would put "10" first. A null on either side counts as equal.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int {
        return if (lhs == null || rhs == null) 0 else Integer.parseInt(lhs.ranks!!.rank1!!) - Integer.parseInt(rhs.ranks!!.rank1!!)
    }


    //endregion

    //region RankingRankingRankingListAdapter.ViewHolder

    class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {

        //region Var
        var color: View? = null
        /**
         * These cell fields, like color above, are set only for team-cell types and stay null in
         * title, legend and progress holders.
         */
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

        // Extra
        var mTitle: TextView? = null
        /**
         * The title row's competition star, bound only when the row has a commonId.
         */
        var mFavorite: ImageView? = null

        // Legend
        var legendContainer: ViewGroup? = null

        // Progress
        var progressBar: ProgressBar? = null
        //endregion

        //region Constructor
        init {

            // This must follow the same type-to-layout mapping as onCreateViewHolder, or lookups
            // return null for views the layout lacks.
            when (viewType) {
                3 -> {
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }
                2 -> legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container)
                0 -> progressBar = itemView.findViewById(R.id.progressBar1)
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
                    // The team star uses the image_fav id, not the cell's own id prefix.
                    mFav = itemView.findViewById(R.id.image_fav)
                }
            }

        }
        //endregion
    }

    //endregion
}
