/*
 * Turns the entries of mContainerRankingList into four kinds of rows, chosen by view type: a
 * loading spinner, a legend of coloured states, a competition title with a favourite star, and a
 * team row. onCreateViewHolder inflates a layout for the view type, and ViewHolder looks up only
 * the views that exist in that layout. onBindViewHolder then fills those views from the entry at
 * the same position. Favourite state is read and toggled through Favoris for
 * ServiceConfig.sportId. Clicks on team rows go to the listeners mListener, mListenerFav and
 * mFavLongClick, which the base class holds, and compareRanking orders teams by their first rank
 * parsed as an integer.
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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.State
import com.squareup.picasso.Picasso

/**
 * showFav decides whether team rows show their favourite star; it defaults to true, so that star
 * is shown unless a caller passes false.
 */
class RankingRankingRankingListAdapterRugby(
    showFav: Boolean = true
) :
    RankingRankingRankingListAdapter<RankingRankingRankingListAdapterRugby.ViewHolder>() {
    /**
     * Set from the constructor argument in init, then read on every team-row bind to switch mFav
     * between VISIBLE and GONE.
     */
    private var mShowFav: Boolean = true

    init {
        mShowFav = showFav
        // Logs the adapter's class name once for each instance created.
        Tracker.log("RankingRankingRankingListAdapterRugby")
    }

    // view types: 0 = loading, 2 = legend, 3 = title, other = team cell
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {

        // Any view type other than 0, 2 or 3 gets the team cell layout. The same viewType goes to
        // ViewHolder so it looks up ids that exist in this layout; a mismatch would leave fields
        // null, and the !! reads in onBindViewHolder would throw.
        val view: View = when (viewType) {
            0 -> LayoutInflater.from(parent.context)
                .inflate(R.layout.progress_item, parent, false)
            2 -> LayoutInflater.from(parent.context)
                .inflate(R.layout.ranking_ranking_ranking_list_legend, parent, false)
            3 -> LayoutInflater.from(parent.context)
                .inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            else -> LayoutInflater.from(parent.context)
                .inflate(R.layout.ranking_ranking_ranking_list_cell, parent, false)
        }
        return ViewHolder(view, viewType)
    }

    /**
     * Branches on the view type stored in the holder at creation, not on the position, so each
     * branch only touches fields that ViewHolder filled for that type.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {

            // A null entry binds nothing, so a recycled holder keeps whatever it showed for its
            // previous position.
            if (mContainerRankingList[position] != null)
                when (holder.viewType) {
                    3 -> {
                        // The title text is only replaced when a name is present; otherwise a
                        // recycled title row keeps its old text.
                        if (mContainerRankingList[position]?.competitionName != null)
                            holder.mTitle?.text =
                                mContainerRankingList[position]?.competitionName

                        // The star is only set up for entries with a commonId, because both the
                        // favourite lookup and the toggle need that id.
                        if (mContainerRankingList[position]?.commonId != null) {
                            var favImage: Drawable? = null
                            if (holder.itemView.context != null) {

                                // Picks the full star when the competition is already a favourite
                                // for the current sport, and the empty dark star when it is not.
                                favImage =
                                    if (Favoris.isCompetitionFavoris(
                                            holder.itemView.context,
                                            ServiceConfig.sportId,
                                            mContainerRankingList[position]?.commonId!!
                                        )
                                    )
                                        ContextCompat.getDrawable(
                                            holder.itemView.context,
                                            R.drawable.star_full
                                        )
                                    else
                                        ContextCompat.getDrawable(
                                            holder.itemView.context,
                                            R.drawable.star_empty_dark
                                        )


                                // Sizes the drawable from two dimension resources; getDimension
                                // returns pixels as a float, and toInt drops any fraction, so 24.6
                                // becomes 24.
                                favImage?.setBounds(
                                    0, 0,
                                    holder.itemView.context.resources.getDimension(
                                        R.dimen.title_star_width
                                    ).toInt(),
                                    holder.itemView.context.resources.getDimension(
                                        R.dimen.title_star_height
                                    ).toInt()
                                )
                            }


                            // The title layout may lack the favourite view, so the star is only
                            // shown and wired when the lookup found one.
                            if (holder.mFavorite != null) {
                                holder.mFavorite!!.visibility = View.VISIBLE
                                holder.mFavorite!!.setImageDrawable(favImage)
                                holder.mFavorite!!.setOnLongClickListener { v ->
                                    if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                                    Favoris.toggleCompetition(
                                        v.context,
                                        ServiceConfig.sportId,
                                        mContainerRankingList[holder.adapterPosition]?.commonId!!,
                                        object : Favoris.FavoriteListener {
                                            // Rebinds every row so that this title star and any
                                            // team stars pick up the new favourite state.
                                            override fun add() {
                                                notifyDataSetChanged()
                                            }

                                            // Besides refreshing the rows, deletes the preference
                                            // whose key is the competition's commonId in the file
                                            // pref_single_f_c. The adapter position is read again
                                            // at callback time.
                                            override fun remove() {
                                                holder.itemView.context.getSharedPreferences(
                                                    "pref_single_f_c",
                                                    Context.MODE_PRIVATE
                                                ).edit().remove(
                                                    mContainerRankingList[holder.adapterPosition]?.commonId.toString()
                                                ).apply()
                                                notifyDataSetChanged()

                                            }

                                            // Shows the failure message from Favoris to the user
                                            // as a long toast.
                                            override fun error(message: String) {
                                                Toast.makeText(
                                                    holder.itemView.context,
                                                    message,
                                                    Toast.LENGTH_LONG
                                                ).show()
                                            }
                                        })
                                    // Returning true consumes the long press, so the short-click
                                    // listener does not also toggle the favourite.
                                    true

                                }

                                // A short tap toggles the favourite exactly as the long press
                                // does, with the same position guard and callbacks.
                                holder.mFavorite!!.setOnClickListener { v ->
                                    if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                                    Favoris.toggleCompetition(
                                        v.context,
                                        ServiceConfig.sportId,
                                        mContainerRankingList[holder.adapterPosition]?.commonId!!,
                                        object : Favoris.FavoriteListener {
                                            override fun add() {
                                                notifyDataSetChanged()
                                            }

                                            override fun remove() {
                                                holder.itemView.context.getSharedPreferences(
                                                    "pref_single_f_c",
                                                    Context.MODE_PRIVATE
                                                ).edit().remove(
                                                    mContainerRankingList[holder.adapterPosition]?.commonId.toString()
                                                ).apply()
                                                notifyDataSetChanged()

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
                    // Recycled legend holders still contain the cells from their previous bind;
                    // without this clear, cells would pile up on each rebind.
                    2 -> {
                        holder.legendContainer!!.removeAllViews()

                        if (mContainerRankingList[position]?.rankingStateList != null) {
                            // Inflates one legend cell per State, showing its colour swatch and
                            // name; a State with a null color throws at the !!.
                            for (state: State in mContainerRankingList[position]?.rankingStateList!!) {
                                val view = LayoutInflater.from(holder.legendContainer!!.context)
                                    .inflate(
                                        R.layout.event_detail_ranking_legend_cell,
                                        holder.legendContainer, false
                                    )
                                view.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                                    .setBackgroundColor(
                                        ColorUtils.parseColor(
                                            state.color!!
                                        )
                                    )
                                (view.findViewById(R.id.event_detail_ranking_legend_cell_name) as TextView).text =
                                    state.name
                                holder.legendContainer!!.addView(view)
                            }
                        }
                    }
                    // The loading row has no data to show; binding only makes sure the spinner is
                    // indeterminate.
                    0 -> holder.progressBar!!.isIndeterminate = true
                    else -> {
                        // Team rows require a non-null rankingTeam; an entry of any other view
                        // type without one throws here.
                        val rankingTeam: RankingTeam = mContainerRankingList[position]?.rankingTeam!!

                        // The ranks fields map in order onto the columns: rank1 position, rank2
                        // points, rank3 day, rank4 victory, rank5 draw, rank6 defeat, and rank7
                        // and rank8 the goal pair.
                        holder.number!!.text = rankingTeam.ranks?.rank1

                        if (holder.logo != null && holder.itemView.context != null) {
                            if (rankingTeam.team != null && rankingTeam.team?.imageURL != null) {
                                // With a team image URL, Picasso loads the URL built by
                                // ImageHelper and falls back to the sport's default icon on error;
                                // without one, it loads the default icon directly.
                                val imgTeam = ImageHelper.getTeamImageURL(
                                    rankingTeam.team!!.imageURL, 4
                                )

                                Picasso.get().load(imgTeam)
                                    .error(ImageHelper.defaultIconBySport())
                                    .into(holder.logo)
                            } else
                                Picasso.get().load(ImageHelper.defaultIconBySport())
                                    .into(holder.logo)
                        }

                        holder.name!!.text = rankingTeam.team?.name
                        holder.points!!.text = rankingTeam.ranks?.rank2
                        holder.day!!.text = rankingTeam.ranks?.rank3
                        holder.victory!!.text = rankingTeam.ranks?.rank4

                        // When noDraw is true, the draw column is hidden instead of filled.
                        if (noDraw == true)
                            holder.draw!!.visibility = View.GONE
                        else
                            holder.draw!!.text = rankingTeam.ranks?.rank5



                        holder.defeat!!.text = rankingTeam.ranks?.rank6

                        // The goal view is optional in the cell layout; when present it shows the
                        // pair as "for:against", so rank7 "25" and rank8 "18" give "25:18".
                        if (holder.goal != null)
                            holder.goal!!.text = String.format(
                                "%s:%s",
                                rankingTeam.ranks?.rank7,
                                rankingTeam.ranks?.rank8
                            )

                        // The difference is computed here rather than read from the data: 25 minus
                        // 18 shows "7". A null rank throws at !!, and a non-numeric one throws
                        // NumberFormatException.
                        holder.diff!!.text =
                            (Integer.parseInt(rankingTeam.ranks!!.rank7!!) - Integer.parseInt(
                                rankingTeam.ranks!!.rank8!!
                            )).toString()


                        // The colour bar takes the team state's colour when there is one;
                        // otherwise its background is cleared so a recycled row loses the previous
                        // colour.
                        if (rankingTeam.state != null && rankingTeam.state!!.color != null)
                            holder.color!!.setBackgroundColor(
                                ColorUtils.parseColor(
                                    rankingTeam.state!!.color!!
                                )
                            )
                        else
                            Compat.setBackgroundDrawable(holder.color, null)


                        // A positive evolution shows the up arrow and a negative one the down
                        // arrow, while zero or null clears the image, so a recycled row shows no
                        // stale arrow.
                        when {
                            rankingTeam.evolution != null && rankingTeam.evolution!! > 0 -> holder.evolution!!.setImageResource(
                                R.drawable.arrow_up
                            )
                            rankingTeam.evolution != null && rankingTeam.evolution!! < 0 -> holder.evolution!!.setImageResource(
                                R.drawable.arrow_down
                            )
                            else -> holder.evolution!!.setImageDrawable(null)
                        }

                        // fav
                        if (mShowFav)
                            holder.mFav!!.visibility = View.VISIBLE
                        else
                            holder.mFav!!.visibility = View.GONE

                        // The star reflects whether the team id is a favourite for the current
                        // sport; this needs a non-null team, or it throws.
                        if (Favoris.isTeamFavoris(
                                holder.itemView.context,
                                ServiceConfig.sportId,
                                rankingTeam.team!!.id
                            )
                        )
                            holder.mFav!!.setImageResource(R.drawable.star_full)
                        else
                            holder.mFav!!.setImageResource(R.drawable.star_empty_dark)


                        // listener
                        holder.itemView.setOnClickListener {
                            if (mListener != null)
                                mListener!!.onTeamSelected(rankingTeam.team)
                        }

                        // Tapping the rank number or the star calls the same favourite handler
                        // with the team id and the star view, so the handler can redraw that star.
                        holder.number!!.setOnClickListener {
                            if (mListenerFav != null)
                                mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav)
                        }

                        holder.mFav!!.setOnClickListener {
                            if (mListenerFav != null)
                                mListenerFav!!.onFavClick(rankingTeam.team!!.id, holder.mFav)
                        }


                        // long click
                        holder.mFav!!.setOnLongClickListener {
                            if (mFavLongClick != null) {
                                mFavLongClick!!.onFavLongClick(
                                    rankingTeam.team!!.id,
                                    rankingTeam.team!!.name,
                                    holder.mFav
                                )
                                return@setOnLongClickListener true
                            }
                            false
                        }

                        // The rank number offers the same long press as the star, again passing
                        // the team's id, name and star view.
                        holder.number!!.setOnLongClickListener {
                            if (mFavLongClick != null) {
                                mFavLongClick!!.onFavLongClick(
                                    rankingTeam.team!!.id,
                                    rankingTeam.team!!.name,
                                    holder.mFav
                                )
                                return@setOnLongClickListener true
                            }
                            false
                        }
                    }
                }

    }


    /**
     * Orders teams by rank1 ascending: "3" against "7" gives -4, so rank 3 comes first. If either
     * side is null, the two count as equal (0); a null or non-numeric rank1 throws.
     */
    override fun compareRanking(
        lhs: RankingTeam?,
        rhs: RankingTeam?
    ): Int {

        return if (lhs != null && rhs != null)
            Integer.parseInt(lhs.ranks!!.rank1!!) - Integer.parseInt(rhs.ranks!!.rank1!!)
        else
            0

    }

    /**
     * Keeps the view type it was created with, so onBindViewHolder knows which of the nullable
     * view fields below were looked up; the rest stay null.
     */
    class ViewHolder(itemView: View, val viewType: Int) :
        RecyclerView.ViewHolder(itemView) {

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
        var progressBar: ProgressBar? = null

        var mTitle: TextView? = null
        var mFavorite: ImageView? = null

        init {

            // Looks up only the ids of the layout that onCreateViewHolder inflated for this view
            // type, using the same mapping of 3, 2, 0 and everything else.
            when (viewType) {

                3 -> {
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite =
                        itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }

                2 -> legendContainer =
                    itemView.findViewById(R.id.ranking_ranking_ranking_list_legend_container)
                // The spinner id comes from the shared progress_item layout.
                0 -> progressBar = itemView.findViewById(R.id.progressBar1)
                else -> {
                    color = itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_color)
                    evolution =
                        itemView.findViewById(R.id.ranking_ranking_ranking_list_cell_evolution)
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
                    // The star is looked up by a generic id, not a ranking-specific one, but it is
                    // only looked up for team rows.
                    mFav = itemView.findViewById(R.id.image_fav)
                }
            }

        }

    }
}
