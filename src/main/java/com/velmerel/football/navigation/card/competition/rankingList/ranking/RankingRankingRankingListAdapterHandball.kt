/*
 * Feeds a RecyclerView with a handball ranking table built from the inherited
 * mContainerRankingList. Each entry becomes one of four row kinds: a progress spinner, a
 * competition title with a favorite star, a colored legend, or a team row. onCreateViewHolder
 * picks the layout by view type, the ViewHolder looks up only that layout's views, and
 * onBindViewHolder fills them, so all three must agree on types 0, 2 and 3, with every other
 * number meaning a team row. Favorite state is read and toggled through Favoris under
 * ServiceConfig.sportId, and team and star taps are handed to the inherited mListener,
 * mListenerFav and mFavLongClick.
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

/**
 * showFav defaults to true and only controls whether the star on team rows is visible; the title
 * row star does not depend on it.
 */
class RankingRankingRankingListAdapterHandball(showFav: Boolean = true) : RankingRankingRankingListAdapter<RankingRankingRankingListAdapterHandball.ViewHolder>() {

    init {
        // Logs the class name once per adapter instance, when it is constructed.
        Tracker.log("RankingRankingRankingListAdapterHandball")
    }

    /**
     * Read each time a team row is bound, so a change to it shows on the next bind.
     */
    private var mShowFav = showFav

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // 0: progress, 2: legend, 3: title, anything else: team cell
        var layout = R.layout.ranking_ranking_ranking_list_cell
        // Type 1 and any number other than 0, 2 and 3 fall through to the team cell layout, so a
        // new row kind needs a case here, in the ViewHolder init and in onBindViewHolder.
        when (viewType) {
            2 -> layout = R.layout.ranking_ranking_ranking_list_legend
            3 -> layout = R.layout.ranking_ranking_ranking_list_title
            0 -> layout = R.layout.progress_item
        }
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row its layout params.
        val v = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        // The view type is stored in the holder so binding can branch on it without asking the
        // adapter again.
        return ViewHolder(v, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null entry is skipped entirely, so a recycled holder keeps whatever it showed before.
        if (mContainerRankingList[position] != null) {
            when (holder.viewType) {
                3 -> {
                    // The title is only written when a name exists; otherwise a recycled holder
                    // keeps its previous text.
                    if (mContainerRankingList[position]!!.competitionName != null) {
                        holder.mTitle?.text = mContainerRankingList[position]!!.competitionName
                    }
                    // Without a commonId there is nothing to toggle, so the star is hidden in the
                    // else branch below.
                    if (mContainerRankingList[position]!!.commonId != null) {
                        var imgFavorite: Drawable? = null
                        if (holder.itemView.context != null) {
                            // The drawable follows the stored favorite state: star_full when the
                            // competition is a favorite, star_empty_dark otherwise.
                            if (Favoris.isCompetitionFavoris(
                                    holder.itemView.context,
                                    ServiceConfig.sportId,
                                    mContainerRankingList[position]!!.commonId!!
                                )
                            ) {
                                imgFavorite =
                                    ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                            } else {
                                imgFavorite =
                                    ContextCompat.getDrawable(
                                        holder.itemView.context,
                                        R.drawable.star_empty_dark
                                    )
                            }
                            if (imgFavorite != null) {
                                // Sized from the title_star_width and title_star_height
                                // dimensions; getDimension returns pixels as a float, truncated by
                                // toInt.
                                imgFavorite.setBounds(
                                    0,
                                    0,
                                    holder.itemView.context.resources.getDimension(R.dimen.title_star_width)
                                        .toInt(),
                                    holder.itemView.context.resources.getDimension(R.dimen.title_star_height)
                                        .toInt()
                                )
                            }
                        }
                        holder.mFavorite?.visibility = View.VISIBLE
                        // imgFavorite is still null if the context check failed, which leaves the
                        // image empty.
                        holder.mFavorite?.setImageDrawable(imgFavorite)

                        // The long press does the same toggle as the tap below and returns true,
                        // so the press is consumed and no click follows it.
                        holder.mFavorite?.setOnLongClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnLongClickListener true
                            Favoris.toggleCompetition(
                                v.context,
                                ServiceConfig.sportId,
                                mContainerRankingList[holder.adapterPosition]!!.commonId!!,
                                object : Favoris.FavoriteListener {
                                    override fun add() {
                                        // On Android 13 and later, adding a favorite without
                                        // POST_NOTIFICATIONS granted asks mListener to request it
                                        // and skips the refresh; on older versions the check is
                                        // skipped and the list is redrawn at once.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                            ContextCompat.checkSelfPermission(v.context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                                        ) {
                                            mListener?.askNotificationPermission()
                                        } else {
                                            notifyDataSetChanged()
                                        }
                                    }

                                    override fun remove() {
                                        // Deletes the preference whose key is the commonId as
                                        // text, for example commonId 42 gives key "42", then
                                        // redraws the list so the star empties.
                                        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                            .edit()
                                            .remove("${mContainerRankingList[holder.adapterPosition]!!.commonId}")
                                            .apply()
                                        notifyDataSetChanged()
                                    }

                                    // Any failure reported by Favoris is shown as a long Toast
                                    // with its message.
                                    override fun error(message: String) {
                                        Toast.makeText(
                                            holder.itemView.context,
                                            message,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            )
                            true
                        }

                        // A plain tap runs the same toggle with the same callbacks as the long
                        // press above.
                        holder.mFavorite?.setOnClickListener { v ->
                            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                            Favoris.toggleCompetition(
                                v.context,
                                ServiceConfig.sportId, mContainerRankingList[holder.adapterPosition]!!.commonId!!, object : Favoris.FavoriteListener {
                                    override fun add() {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                            ContextCompat.checkSelfPermission(v.context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
                                        ) {
                                            mListener?.askNotificationPermission()
                                        } else {
                                            notifyDataSetChanged()
                                        }
                                    }

                                    override fun remove() {
                                        holder.itemView.context.getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                                            .edit()
                                            .remove("${mContainerRankingList[holder.adapterPosition]!!.commonId}")
                                            .apply()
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
                    } else {
                        // Hiding the star also clears it from recycled holders that last showed
                        // another competition.
                        holder.mFavorite?.visibility = View.GONE
                    }
                }
                0 -> {
                    // Progress rows carry no data; the spinner just runs indeterminately.
                    holder.progressBar!!.isIndeterminate = true
                }
                2 -> {
                    // Cleared first because a recycled legend row would otherwise keep the cells
                    // added on an earlier bind and grow with each bind.
                    holder.legendContainer!!.removeAllViews()
                    if (mContainerRankingList[position]!!.rankingStateList != null) {
                        for (state in mContainerRankingList[position]!!.rankingStateList!!) {
                            // Each state gets its own legend cell, inflated against the container
                            // for its layout params and then added by hand.
                            val vLegend = LayoutInflater.from(holder.legendContainer!!.context)
                                .inflate(
                                    R.layout.event_detail_ranking_legend_cell,
                                    holder.legendContainer,
                                    false
                                )
                            val viewColor =
                                vLegend.findViewById<View>(R.id.event_detail_ranking_legend_cell_color)
                            // The state's color must be non-null here; ColorUtils turns it into
                            // the color int for the swatch.
                            viewColor.setBackgroundColor(ColorUtils.parseColor(state.color!!))

                            val textView =
                                vLegend.findViewById<View>(R.id.event_detail_ranking_legend_cell_name) as TextView
                            textView.text = state.name

                            holder.legendContainer!!.addView(vLegend)
                        }
                    }
                }
                else -> {
                    // - get element from your data set at this position
                    // - replace the contents of the view with that element
                    val rankingTeam = mContainerRankingList[position]!!.rankingTeam!!
                    // A team row requires rankingTeam on the entry. rank1 goes into the number
                    // cell, which also acts as a favorite button below.
                    holder.number!!.text = rankingTeam.ranks?.rank1
                    // The logo is only loaded when the holder has a logo view.
                    if (holder.logo != null && holder.itemView.context != null) {
                        if (rankingTeam.team != null
                            && rankingTeam.team!!.imageURL != null
                        ) {
                            val imagePath = ImageHelper.getTeamImageURL(
                                rankingTeam.team!!.imageURL,
                                8
                            )
                            // Picasso shows the sport's default icon if this URL fails to load.
                            Picasso.get().load(imagePath)
                                .error(ImageHelper.defaultIconBySport())
                                .into(holder.logo)
                        } else {
                            // Teams without an image URL get the default icon directly.
                            Picasso.get().load(ImageHelper.defaultIconBySport())
                                .into(holder.logo)
                        }
                    }
                    holder.name!!.text = rankingTeam.team?.name
                    // rank2, rank3 and rank4 fill points, day and victory in that order.
                    holder.points!!.text = rankingTeam.ranks?.rank2
                    holder.day!!.text = rankingTeam.ranks?.rank3
                    holder.victory!!.text = rankingTeam.ranks?.rank4
                    // noDraw is a nullable flag, so only true hides the draw column; null or false
                    // shows rank5.
                    if (noDraw == true) {
                        holder.draw!!.visibility = View.GONE
                    } else {
                        holder.draw!!.text = rankingTeam.ranks?.rank5
                    }
                    holder.defeat!!.text = rankingTeam.ranks?.rank6
                    // Only written when the goal view was found; the text joins rank7 and rank8,
                    // for example "30:25".
                    if (holder.goal != null) {
                        holder.goal!!.text =
                            "${rankingTeam.ranks?.rank7}:${rankingTeam.ranks?.rank8}"
                    }
                    // The difference is rank7 minus rank8 as integers, for example 30 and 25 give
                    // "5" and 20 and 25 give "-5", with no plus sign; both must be non-null
                    // numeric strings or toInt throws.
                    holder.diff!!.text = (rankingTeam.ranks!!.rank7!!.toInt() - rankingTeam.ranks!!.rank8!!.toInt()).toString()

                    // The background is cleared whenever there is no state color, so a recycled
                    // row loses the previous team's color.
                    if (rankingTeam.state != null) {
                        if (rankingTeam.state!!.color != null) {
                            holder.color!!.setBackgroundColor(ColorUtils.parseColor(rankingTeam.state!!.color!!))
                        } else {
                            Compat.setBackgroundDrawable(holder.color, null)
                        }
                    } else {
                        Compat.setBackgroundDrawable(holder.color, null)
                    }
                    // Positive evolution shows arrow_up, negative shows arrow_down, and null or
                    // zero clears the image.
                    if (rankingTeam.evolution != null && rankingTeam.evolution!! > 0) {
                        holder.evolution!!.setImageResource(R.drawable.arrow_up)
                    } else if (rankingTeam.evolution != null && rankingTeam.evolution!! < 0) {
                        holder.evolution!!.setImageResource(R.drawable.arrow_down)
                    } else {
                        holder.evolution!!.setImageDrawable(null)
                    }

                    holder.mFav!!.visibility = if (mShowFav) View.VISIBLE else View.GONE
                    // The team star reflects the stored favorite state for this team id under the
                    // current sport.
                    if (Favoris.isTeamFavoris(
                            holder.itemView.context,
                            ServiceConfig.sportId,
                            rankingTeam.team!!.id
                        )
                    ) {
                        holder.mFav!!.setImageResource(R.drawable.star_full)
                    } else {
                        holder.mFav!!.setImageResource(R.drawable.star_empty_dark)
                    }

                    // These listeners capture this bind's rankingTeam; rebinding replaces them, so
                    // they always refer to the team currently shown.
                    holder.itemView.setOnClickListener { mListener?.onTeamSelected(rankingTeam.team) }
                    // Tapping the number or the star both go to mListenerFav, with the team id and
                    // the star view to update.
                    holder.number!!.setOnClickListener {
                        mListenerFav?.onFavClick(
                            rankingTeam.team!!.id,
                            holder.mFav
                        )
                    }
                    holder.mFav!!.setOnClickListener {
                        mListenerFav?.onFavClick(
                            rankingTeam.team!!.id,
                            holder.mFav
                        )
                    }
                    // Returns true only when mFavLongClick is set; without it the long press is
                    // not consumed and normal click handling continues.
                    holder.mFav!!.setOnLongClickListener {
                        mFavLongClick?.let {
                            it.onFavLongClick(
                                rankingTeam.team!!.id,
                                rankingTeam.team!!.name,
                                holder.mFav
                            )
                            true
                        } ?: false
                    }
                    holder.number!!.setOnLongClickListener {
                        mFavLongClick?.let {
                            it.onFavLongClick(
                                rankingTeam.team!!.id,
                                rankingTeam.team!!.name,
                                holder.mFav
                            )
                            true
                        } ?: false
                    }
                }
            }
        }
    }

    /**
     * Compares by rank1 parsed as an integer: lhs 3 and rhs 1 give 2, so the larger rank1 sorts
     * later in ascending order. If either side is null the pair counts as equal.
     */
    override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int {
        return if (lhs != null && rhs != null) {
            lhs.ranks!!.rank1!!.toInt() - rhs.ranks!!.rank1!!.toInt()
        } else {
            0
        }
    }

    /**
     * Holds only the views of its own layout; the fields for other view types stay null, so
     * binding must only touch the fields of the matching type.
     */
    class ViewHolder(v: View, val viewType: Int) : RecyclerView.ViewHolder(v) {
        //PROGRESS
        var progressBar: ProgressBar? = null
        //LEGEND
        var legendContainer: ViewGroup? = null
        //TITLE
        var mTitle: TextView? = null
        /**
         * Star on the title row, driven by the competition's favorite state.
         */
        var mFavorite: ImageView? = null
        //CELL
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
        /**
         * Star on team rows, looked up by image_fav rather than by the cell-prefixed ids.
         */
        var mFav: ImageView? = null

        init {
            when (viewType) {
                // Each id must exist in the layout chosen for the same type in onCreateViewHolder,
                // or findViewById leaves the field null.
                0 -> progressBar = v.findViewById(R.id.progressBar1)
                2 -> legendContainer =
                    v.findViewById(R.id.ranking_ranking_ranking_list_legend_container)
                3 -> {
                    mTitle = v.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite = v.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }
                else -> {
                    color = v.findViewById(R.id.ranking_ranking_ranking_list_cell_color)
                    evolution = v.findViewById(R.id.ranking_ranking_ranking_list_cell_evolution)
                    number = v.findViewById(R.id.ranking_ranking_ranking_list_cell_number)
                    logo = v.findViewById(R.id.ranking_ranking_ranking_list_cell_logo)
                    name = v.findViewById(R.id.ranking_ranking_ranking_list_cell_name)
                    points = v.findViewById(R.id.ranking_ranking_ranking_list_cell_points)
                    day = v.findViewById(R.id.ranking_ranking_ranking_list_cell_day)
                    victory = v.findViewById(R.id.ranking_ranking_ranking_list_cell_victory)
                    draw = v.findViewById(R.id.ranking_ranking_ranking_list_cell_draw)
                    defeat = v.findViewById(R.id.ranking_ranking_ranking_list_cell_defeat)
                    goal = v.findViewById(R.id.ranking_ranking_ranking_list_cell_goal)
                    diff = v.findViewById(R.id.ranking_ranking_ranking_list_cell_diff)
                    mFav = v.findViewById(R.id.image_fav)
                }
            }
        }
    }
}
