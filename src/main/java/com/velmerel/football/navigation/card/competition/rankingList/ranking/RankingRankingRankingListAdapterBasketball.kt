/*
 * Binds a basketball ranking list to a RecyclerView using four row kinds chosen by view type: 0 is
 * a loading spinner, 2 a legend of ranking states, 3 a competition title with a favourite star,
 * and every other type a team row. onCreateViewHolder inflates the layout for the type, and
 * ViewHolder looks up only that layout's views, so fields for the other kinds stay null.
 * onBindViewHolder fills the holder from the inherited mContainerRankingList entry at the same
 * position. Competition favourite toggles go through Favoris and redraw the whole list with
 * notifyDataSetChanged, while team-row taps are passed to the inherited listener fields.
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

class RankingRankingRankingListAdapterBasketball() : RankingRankingRankingListAdapter<RankingRankingRankingListAdapterBasketball.ViewHolder>() {

    /**
     * Controls whether team rows show their favourite star; it is true unless the secondary
     * constructor passes false.
     */
    private var mShowFav = true

    /**
     * Delegates to the no-argument constructor first, so the init block runs and the default is
     * set before showFav overrides it.
     */
    constructor(showFav: Boolean) : this() {
        this.mShowFav = showFav
    }

    init {
        // Logs the class name through Tracker once for each adapter instance.
        Tracker.log("RankingRankingRankingListAdapterBasketball")
    }

    /**
     * Holds the views for one row; viewType is kept so that onBindViewHolder picks the same branch
     * that decided which fields were looked up here.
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
            // Must use the same type-to-layout mapping as onCreateViewHolder, or findViewById
            // would search a layout lacking these ids and leave the fields null, which the binding
            // code then dereferences with !!.
            when (viewType) {
                0 -> progressBar = itemView.findViewById(R.id.progressBar1)
                2 -> legendContainer = itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container)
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
     * Inflates without attaching to parent, because RecyclerView attaches the row itself; any type
     * other than 0, 2 or 3 falls back to the team cell layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RankingRankingRankingListAdapterBasketball.ViewHolder {
        var view: View?

        when (viewType) {
            0 -> view = LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
            2 -> view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false)
            3 -> view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            else -> view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false)
        }

        return ViewHolder(view, viewType)
    }


    override fun onBindViewHolder(holder: RankingRankingRankingListAdapterBasketball.ViewHolder, position: Int) {
        // A null entry binds nothing, so its holder keeps whatever it last displayed.
        if (mContainerRankingList[position] != null) {
            when (holder!!.viewType) {
                0 -> {
                    holder.progressBar!!.isIndeterminate = true
                }
                2 -> {
                    // Recycled holders still contain the legend cells from an earlier bind, so
                    // they are cleared first; otherwise each rebind would append another full set.
                    holder.legendContainer!!.removeAllViews()
                    if (mContainerRankingList[position]!!.rankingStateList != null) {
                        val rankingStateList = mContainerRankingList[position]!!.rankingStateList
                        // Inflates one legend cell per state, in list order; each state's color
                        // must be non-null and is parsed by ColorUtils into the swatch background.
                        for (state in rankingStateList!!) {
                            val header = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)


                            val color = header.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                            color.setBackgroundColor(ColorUtils.parseColor(state.color!!))

                            val name = header.findViewById<TextView>(R.id.event_detail_ranking_legend_cell_name)
                            name.text = state.name

                            holder.legendContainer!!.addView(header)
                        }
                    }
                }
                3 -> {
                    if (mContainerRankingList[position]!!.competitionName != null) {

                        if (holder.mTitle != null) {
                            holder.mTitle!!.text = mContainerRankingList[position]!!.competitionName
                        }
                    }
                    // Stays null when no context is available, and setImageDrawable(null) then
                    // clears the star.
                    var drawable: Drawable? = null
                    if (mContainerRankingList[position]!!.commonId != null) {
                        if (holder.itemView.context != null) {
                            // The favourite lookup converts commonId to an Int, while the toggle
                            // calls below pass commonId as it is.
                            drawable = if (Favoris.isCompetitionFavoris(holder?.itemView?.context!!, ServiceConfig.sportId, mContainerRankingList[position]!!.commonId!!.toInt()))
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                            else
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                            // Explicit bounds from the title star dimensions size the drawable,
                            // since a drawable from ContextCompat starts with empty bounds.
                            drawable?.setBounds(0, 0,
                                    holder.itemView.context!!.resources.getDimension(R.dimen.title_star_width).toInt(),
                                    holder.itemView.context!!.resources.getDimension(R.dimen.title_star_height).toInt())
                        }
                        if (holder.mFavorite != null) {
                            holder.mFavorite!!.visibility = View.VISIBLE
                            holder.mFavorite!!.setImageDrawable(drawable)
                            // Long press and plain tap on the star run the same toggle.
                            holder.mFavorite!!.setOnLongClickListener(View.OnLongClickListener { v ->
                                if (holder.adapterPosition == RecyclerView.NO_POSITION) return@OnLongClickListener true


                                // On add the list is redrawn; on remove the commonId key is also
                                // deleted from the pref_single_f_c preferences before redrawing;
                                // on error the message is shown as a long toast.
                                Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition]!!.commonId!!, object : Favoris.FavoriteListener {
                                    override fun add() {
                                        notifyDataSetChanged()
                                    }

                                    override fun remove() {
                                        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                                .edit().remove(mContainerRankingList[holder.adapterPosition]!!.commonId.toString()).apply()
                                        notifyDataSetChanged()
                                    }

                                    override fun error(message: String) {
                                        Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                    }
                                })

                                // Returning true consumes the long press so the tap listener does
                                // not also fire and toggle a second time.
                                true
                            })
                            if (holder.mFavorite != null) {
                                holder.mFavorite!!.setOnClickListener { v ->
                                    if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener


                                    Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition]!!.commonId!!, object : Favoris.FavoriteListener {
                                        override fun add() {
                                            notifyDataSetChanged()
                                        }

                                        override fun remove() {
                                            holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                                    .edit().remove(mContainerRankingList[holder.adapterPosition]!!.commonId.toString()).apply()
                                            notifyDataSetChanged()
                                        }

                                        override fun error(message: String) {
                                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                        }
                                    })
                                }
                            }
                        }
                    } else if (holder.mFavorite != null) {
                        // Rows without a commonId cannot be toggled, so the star is hidden.
                        holder.mFavorite!!.visibility = View.GONE
                    }
                }
                else -> {
                    // Every row outside types 0, 2 and 3 must carry a non-null rankingTeam.
                    val rankingTeam = mContainerRankingList[position]!!.rankingTeam!!

                    // rank1 is the displayed position and also the key used by compareRanking.
                    holder.number!!.text = rankingTeam.ranks?.rank1

                    if (holder.logo != null && holder.itemView.context != null) {
                        if (rankingTeam.team != null && rankingTeam.team!!.imageURL != null) {
                            val imageURL = ImageHelper.getTeamImageURL(rankingTeam.team!!.imageURL, 3)
                            // Picasso shows the sport's default icon when the team image fails to
                            // load, and the else branch uses the same icon when no URL exists.
                            Picasso.get().load(imageURL).error(ImageHelper.defaultIconBySport()).into(holder.logo)
                        } else {
                            Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.logo)
                        }
                    }

                    holder.name!!.text = rankingTeam.team?.name

                    holder.points!!.text = rankingTeam.ranks?.rank2
                    holder.day!!.text = rankingTeam.ranks?.rank3
                    holder.victory!!.text = rankingTeam.ranks?.rank4
                    // noDraw is a nullable Boolean, so only an explicit true hides the draw
                    // column.
                    if (noDraw!=null && noDraw!!) {
                        holder.draw!!.visibility = View.GONE
                    } else {
                        holder.draw!!.text = rankingTeam.ranks?.rank5
                    }
                    holder.defeat!!.text = rankingTeam.ranks?.rank6

                    if (holder.goal != null) {
                        // Joins rank7 and rank8 with a colon, for example "82:75".
                        holder.goal!!.text = "" + rankingTeam.ranks?.rank7 + ":" + rankingTeam.ranks?.rank8
                    }

                    // Both values must be non-null integer strings; for rank7 "82" and rank8 "75"
                    // this shows "7", and for "70" and "75" it shows "-5".
                    holder.diff!!.text = "${rankingTeam.ranks!!.rank7!!.toInt() - rankingTeam.ranks!!.rank8!!.toInt()}"


                    // A missing state or a state without a color clears the background, so a
                    // recycled row does not keep another team's color.
                    if (rankingTeam.state == null) {
                        Compat.setBackgroundDrawable(holder.color, null)
                    } else if (rankingTeam.state!!.color != null)
                        holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingTeam.state!!.color!!))
                    else
                        Compat.setBackgroundDrawable(holder.color, null)

                    val evolution = rankingTeam.evolution

                    // A positive evolution shows an up arrow, a negative one a down arrow, and
                    // null or zero clears the image.
                    if (evolution != null && evolution > 0)
                        holder.evolution!!.setImageResource(R.drawable.arrow_up)
                    else if (evolution != null && evolution < 0)
                        holder.evolution!!.setImageResource(R.drawable.arrow_down)
                    else
                        holder.evolution!!.setImageDrawable(null)

                    holder.mFav!!.visibility = if (mShowFav) View.VISIBLE else View.GONE
                    // The star image is set even when mShowFav hides it; team.id must be present.
                    val isFav = Favoris.isTeamFavoris(holder?.itemView?.context!!, ServiceConfig.sportId, rankingTeam.team!!.id)
                    if (isFav)
                        holder.mFav!!.setImageResource(R.drawable.star_full)
                    else
                        holder.mFav!!.setImageResource(R.drawable.star_empty_dark)

                    // Row taps are ignored while mListener is null.
                    holder.itemView.setOnClickListener {
                        if (mListener != null)
                            mListener!!.onTeamSelected(rankingTeam.team)
                    }


                    // The position number and the star both report taps to mListenerFav, passing
                    // the star view so the listener can update it.
                    holder!!.number!!.setOnClickListener({
                        if (mListenerFav != null)
                            mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder!!.mFav)
                    })

                    holder!!.mFav!!.setOnClickListener({
                        if (mListenerFav != null)
                            mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder!!.mFav)
                    })

                    // Returns true only when mFavLongClick is set; otherwise the long press is
                    // left unconsumed.
                    holder!!.mFav!!.setOnLongClickListener({
                        if (mFavLongClick != null) {
                            mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder!!.mFav)
                            true
                        } else
                            false
                    })

                    holder!!.number!!.setOnLongClickListener({
                        if (mFavLongClick != null) {
                            mFavLongClick!!.onFavLongClick(rankingTeam.team!!.id, rankingTeam.team!!.name, holder!!.mFav)
                            true
                        } else
                            false
                    })

                }
            }
        }
    }

    /**
     * Orders teams by rank1 in ascending order: "3" against "5" gives -2, so the first team sorts
     * earlier; if either side is null they count as equal, and rank1 must parse as an Int.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int {
        return if (lhs != null && rhs != null) {
            lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
        } else {
            0
        }
    }

}
