/*
 * Binds a baseball ranking list to a RecyclerView with four row kinds chosen by view type: 0 is a
 * loading spinner, 2 a legend of ranking states, 3 a competition title with a favorite star, and
 * any other type a team standings row. onCreateViewHolder inflates the layout for the type, and
 * ViewHolder looks up only that layout's views, so both must receive the same type or the !! reads
 * in onBindViewHolder fail. Rows come from the inherited mContainerRankingList. Favorite state is
 * read and toggled through Favoris, and team taps go to the inherited listeners. compareRanking
 * compares teams by their rank1 value.
 */
package com.velmerel.football.navigation.card.competition.rankingList.ranking

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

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

class RankingRankingRankingListAdapterBaseball : RankingRankingRankingListAdapter< RankingRankingRankingListAdapterBaseball.ViewHolder>
{
    /**
     * Shows or hides the per-team star in standings rows; it stays true unless the one-argument
     * constructor passes false.
     */
    private var mShowFav = true
    constructor():super()
    {
        Tracker.log("RankingRankingRankingListAdapterBaseball")
    }
    constructor( showFav:Boolean):super()
    {
        Tracker.log("RankingRankingRankingListAdapterBaseball")
        this.mShowFav = showFav
    }

    /**
     * Holds the views of one row; fields that do not belong to its viewType stay null, and the
     * branches mirror the layouts chosen in onCreateViewHolder.
     */
    class ViewHolder(itemView: View, val viewType : Int) : RecyclerView.ViewHolder(itemView)
    {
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

        var mTitle:TextView ? = null
        var mFavorite:ImageView? = null

        var legendContainer: ViewGroup? = null
        var progressBar: ProgressBar? = null

        init
        {
            when(viewType)
            {
                0->
                {
                    progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar1)
                }
                2->
                {
                    legendContainer = itemView.findViewById<ViewGroup>(R.id.ranking_ranking_ranking_list_legend_container)
                }
                3->
                {
                    mTitle = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite = itemView.findViewById<ImageView>(R.id.ranking_ranking_ranking_list_title_favorite)
                }
                else->
                {
                    color = itemView.findViewById<View>(R.id.ranking_ranking_ranking_list_cell_color)
                    evolution = itemView.findViewById<ImageView>(R.id.ranking_ranking_ranking_list_cell_evolution)
                    number = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_number)
                    logo = itemView.findViewById<ImageView>(R.id.ranking_ranking_ranking_list_cell_logo)
                    name = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_name)
                    points = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_points)
                    day = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_day)
                    victory = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_victory)
                    draw = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_draw)
                    defeat = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_defeat)
                    goal = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_goal)
                    diff = itemView.findViewById<TextView>(R.id.ranking_ranking_ranking_list_cell_diff)
                    mFav = itemView.findViewById<ImageView>(R.id.image_fav)
                }
            }
        }
    }
    /**
     * Any type other than 0, 2 or 3 gets the team cell layout, matching the else branch in
     * ViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        val view: View
        when(viewType)
        {
            0->
            {

                view = LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
            }
            2->
            {
                view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false)
            }
            3->
            {
                view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            }
            else->
            {
                view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false)
            }
        }
        return ViewHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        // A null entry returns before anything is bound, so a recycled holder keeps the content it
        // last showed.
        if (mContainerRankingList.get(position) == null) return
        when(holder.viewType)
        {
            0->{
                holder.progressBar!!.isIndeterminate = true
            }
            2->
            {
                //Reinitialise les données
                holder.legendContainer!!.removeAllViews()
                //Ajoute les nouvelles lignes
                if ((mContainerRankingList.get(position) as RankingRankingRankingListAdapter.Container).rankingStateList != null)
                {
                    // Each state adds one cell with its color swatch and name; a state whose color
                    // is null throws at the !!.
                    for (state in (mContainerRankingList.get(position) as RankingRankingRankingListAdapter.Container).rankingStateList!!)
                    {
                        val view = LayoutInflater.from(holder.legendContainer!!.context).inflate(R.layout.event_detail_ranking_legend_cell, holder.legendContainer, false)
                        val view1 = view.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                        view1.setBackgroundColor(ColorUtils.parseColor(state.color!!))
                        val view2 = view.findViewById<TextView>(R.id.event_detail_ranking_legend_cell_name)
                        view2.setText(state.name)
                        holder.legendContainer!!.addView(view)
                    }
                }
            }
            3->
            {
                // With a null competitionName the text is not set, so a recycled title keeps its
                // previous text.
                if ((mContainerRankingList.get(position) as RankingRankingRankingListAdapter.Container).competitionName != null)
                {
                    holder.mTitle?.text = (mContainerRankingList.get(position) as RankingRankingRankingListAdapter.Container).competitionName
                }
                if ((mContainerRankingList.get(position) as RankingRankingRankingListAdapter.Container).commonId != null)
                {
                    var drawable: Drawable? = null
                    if (holder.itemView.context != null)
                    {
                        // The star reflects whether this competition is a favorite for the current
                        // sport. If the context check fails, drawable stays null and the star
                        // image is cleared below.
                        if (com.velmerel.football.managers.Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, (mContainerRankingList.get(position) as RankingRankingRankingListAdapter.Container).commonId!!))
                        {
                            drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                        } else
                        {
                            drawable = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                        }
                        if (drawable != null)
                        {
                            drawable!!.setBounds(0, 0, holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(), holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt())
                        }
                    }

                    if (holder.mFavorite != null)
                    {

                        // This is set on every bind because a recycled title whose earlier entry
                        // had no commonId was hidden in the else branch.
                        holder.mFavorite!!.visibility = View.VISIBLE

                        holder.mFavorite!!.setImageDrawable(drawable)
                        // Both handlers re-read the entry at adapterPosition at tap time rather
                        // than the position bound here, and they skip when the holder has no
                        // position. The long press returns true, so the touch that ends it does
                        // not also run the click toggle.
                        holder.mFavorite!!.setOnLongClickListener(View.OnLongClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@OnLongClickListener true
                            com.velmerel.football.managers.Favoris.toggleCompetition(v.context, ServiceConfig.sportId, (mContainerRankingList.get(holder.adapterPosition!!) as RankingRankingRankingListAdapter.Container).commonId!!, FavoriteLongClickListener(this@RankingRankingRankingListAdapterBaseball, holder)
                            )
                            true
                        })
                        holder.mFavorite!!.setOnClickListener(View.OnClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@OnClickListener

                            // Each toggle gets a new listener tied to this holder; its add or
                            // remove callback refreshes the list, so the star is redrawn by the
                            // next bind.
                            com.velmerel.football.managers.Favoris.toggleCompetition(v.context, ServiceConfig.sportId, (mContainerRankingList.get(holder.adapterPosition!!) as RankingRankingRankingListAdapter.Container).commonId!!, FavoriteClickListener(this@RankingRankingRankingListAdapterBaseball, holder)
                            )
                        })
                    }
                }
                else
                {
                    holder.mFavorite?.visibility = View.GONE
                }
            }
            else->
            {
                // Team rows need a non-null rankingTeam. The ranks fields are strings shown as
                // they are, and a null ranks sets each text to null, which shows empty.
                val rankingTeam = mContainerRankingList!!.get(position)!!.rankingTeam
                holder.number!!.text = rankingTeam!!.ranks?.rank1
                // When a logo view exists, every branch loads an image, so a recycled row's logo
                // is always replaced; a failed URL falls back to the sport's default icon.
                if(holder.logo != null && holder.itemView.context != null) {
                    if (rankingTeam.team!= null)
                    {
                        if(rankingTeam!!.team?.imageURL != null)
                        {
                            val url = ImageHelper.getTeamImageURL(rankingTeam!!.team!!.imageURL, 6)

                            Picasso.get().load(url)
                                    .error(ImageHelper.defaultIconBySport())
                                    .into(holder.logo)
                        }
                        else
                        {
                            Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.logo)
                        }

                    }
                    else
                    {
                        Picasso.get().load(ImageHelper.defaultIconBySport()).into(holder.logo)
                    }
                }
                holder.name!!.text = rankingTeam!!.team?.name
                holder.points!!.text = rankingTeam!!.ranks?.rank2 //points
                holder.day!!.text = rankingTeam!!.ranks?.rank3
                holder.victory!!.text = rankingTeam!!.ranks?.rank4
                // noDraw is inherited and nullable; only an explicit true hides the draw column,
                // and in that case its text is not set.
                if (this.noDraw != null && this.noDraw!!)
                {
                    holder.draw!!.visibility = View.GONE
                } else
                {
                    holder.draw!!.text = rankingTeam!!.ranks?.rank5
                }
                holder.defeat!!.text = rankingTeam!!.ranks?.rank6
                if (holder.goal != null)
                {
                    // Shows goals as for:against, so rank7 "12" and rank8 "9" give "12:9"; a null
                    // side is formatted as the text null.
                    holder.goal!!.text = String.format("%s:%s", rankingTeam!!.ranks?.rank7, rankingTeam!!.ranks?.rank8)
                }

                // rank7 "12" and rank8 "9" give "3"; a negative gap keeps its minus sign. A null
                // or non-numeric value leaves the column empty.
                val rank7 = rankingTeam!!.ranks?.rank7?.toIntOrNull()
                val rank8 = rankingTeam!!.ranks?.rank8?.toIntOrNull()
                holder.diff!!.text = if (rank7 != null && rank8 != null) (rank7 - rank8).toString() else null


                // Without a state color the background is cleared, so a recycled row drops the
                // previous team's color.
                if (rankingTeam!!.state != null && rankingTeam!!.state?.color != null)
                {
                    holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingTeam!!.state!!.color!!))
                } else
                {
                    Compat.setBackgroundDrawable(holder.color, null)
                }

                // An evolution of 2 shows arrow_up, -1 shows arrow_down, and 0 or null clears the
                // image.
                if (rankingTeam!!.evolution != null && rankingTeam!!.evolution!! > 0)
                {
                    holder.evolution!!.setImageResource(R.drawable.arrow_up)
                } else if (rankingTeam!!.evolution != null && rankingTeam!!.evolution!! < 0)
                {
                    holder.evolution!!.setImageResource(R.drawable.arrow_down)
                } else
                {
                    holder.evolution!!.setImageDrawable(null)
                }

                holder.mFav!!.visibility = if (!mShowFav) View.GONE else View.VISIBLE
                // A missing team or id shows the empty star.
                if (rankingTeam!!.team?.id != null && Favoris.isTeamFavoris(holder.itemView.context, ServiceConfig.sportId, rankingTeam!!.team!!.id!!))
                {
                    holder.mFav!!.setImageResource(R.drawable.star_full)
                } else
                {
                    holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                }



                // This replaces the listener from any earlier bind; the team passed is the one
                // captured at this bind and may be null.
                holder.itemView.setOnClickListener (View.OnClickListener { v ->
                    if (mListener != null)
                    {
                        mListener!!.onTeamSelected(rankingTeam!!.team)
                    }
                })

                //Fav
                holder.number!!.setOnClickListener(View.OnClickListener
                {
                    // Tapping the rank number or the star reports the same favorite click with the
                    // team id and the star view; these handlers use the team captured at bind
                    // time, and a row without a team throws at team!!.
                    if (mListenerFav != null)
                    {
                        mListenerFav!!.onFavClick(rankingTeam!!.team!!.id,holder.mFav)
                    }
                })

                holder.mFav!!.setOnClickListener(View.OnClickListener
                {
                        if (mListenerFav != null)
                        {
                            mListenerFav!!.onFavClick(rankingTeam!!.team!!.id,holder.mFav)
                        }
                })

                // The long press is consumed only when mFavLongClick is set; returning false
                // otherwise lets the view's default long-press handling go on.
                holder.mFav!!.setOnLongClickListener(View.OnLongClickListener
                {
                    if (mFavLongClick != null)
                    {
                        mFavLongClick!!.onFavLongClick(rankingTeam!!.team!!.id, rankingTeam!!.team!!.name, holder.mFav)
                        return@OnLongClickListener true
                    }
                    false
                })
                
                // The rank number repeats the star's long-press behavior, with the same id, name
                // and star view.
                holder.number!!.setOnLongClickListener(View.OnLongClickListener
                {
                    if (mFavLongClick != null)
                    {
                        mFavLongClick!!.onFavLongClick(rankingTeam!!.team!!.id, rankingTeam!!.team!!.name, holder.mFav)
                        return@OnLongClickListener true
                    }
                    false
                })

            }
        }
    }

    /**
     * Returns the difference of the two rank1 values: "3" against "7" gives -4, so the first team
     * orders before the second. A null team on either side counts as equal (0). ranks must be
     * non-null and rank1 must parse as an integer, or the call throws.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int
    {
        return if (lhs != null && rhs != null) Integer.valueOf(lhs!!.ranks!!.rank1!!) - Integer.valueOf(rhs!!.ranks!!.rank1!!) else 0
    }
}
