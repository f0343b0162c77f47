/*
 * Binds the rows of the ranking adapter for hockey: a spinner for loader rows, a competition title
 * with a favourite star, and player rows showing rank, name, team and one statistic.
 * onCreateViewHolder picks the layout from the view type. ViewHolderHockey looks up only the views
 * of that layout, and onBindViewHolder fills them by branching on the type stored in the holder.
 * The title star reads and toggles the competition in Favoris and refreshes the list when that
 * changes.
 */
package com.velmerel.football.navigation.card.competition.rankingList.people

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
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
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig

class RankingRankingPeopleListAdapterHockey : RankingRankingPeopleListAdapter<RankingRankingPeopleListAdapterHockey.ViewHolderHockey>() {

    init {
        Tracker.log("RankingRankingPeopleListAdapterHockey")
    }
    // inflates the cell layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderHockey {
        // The view type comes from getItemViewType in the base class, so a null row gets the
        // progress layout and a title container gets the title layout.
        val v: View = when (viewType) {
            TYPE_LOADER -> {
                LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
            }
            TYPE_TITLE -> {
                LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            }
            else -> {
                LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_player_list_cell_hockey, parent, false)
            }
        }
        return ViewHolderHockey(v,viewType)
    }

    // binds the data to the cell when needed
    override fun onBindViewHolder(holder: ViewHolderHockey, position: Int) {
        // Branches on the type stored in the holder. Fields for other types are null in that
        // holder, so each branch only touches its own views.
        when (holder.viewType) {
            TYPE_LOADER -> {
                holder.progressBar!!.isIndeterminate = true
            }
            TYPE_TITLE -> {
                val cont = mContainerTeamList[position]!!
                if (cont.competitionName != null) {
                    holder.mTitle!!.text = cont.competitionName
                }
                if (cont.commonId != null) {
                    // The star is full when Favoris lists commonId as a favourite for the current
                    // ServiceConfig.sportId and empty otherwise, and it is sized from the
                    // title_star dimensions.
                    var drawableStar: Drawable? = null
                    if (holder.itemView.context != null) {
                        if (Favoris.isCompetitionFavoris(
                                holder.itemView.context,
                                ServiceConfig.sportId,
                                cont.commonId!!
                            )
                        ) {
                            drawableStar = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                        } else {
                            drawableStar = ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)
                        }
                        drawableStar?.setBounds(
                            0, 0, holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(),
                            holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt()
                        )
                    }
                    if (holder.mFavorite != null) {
                        holder.mFavorite!!.visibility = View.VISIBLE
                        holder.mFavorite!!.setImageDrawable(drawableStar)
                        // At click time the row is read again through adapterPosition, because the
                        // position bound earlier may be stale after the list changes. Clicks on a
                        // holder that is no longer in the adapter are ignored.
                        holder.mFavorite!!.setOnClickListener { v ->
                            run {
                                if (v.context != null && holder.adapterPosition != RecyclerView.NO_POSITION) {
                                    Favoris.toggleCompetition(v.context, ServiceConfig.sportId, mContainerTeamList[holder.adapterPosition]!!.commonId!!, object: Favoris.FavoriteListener {
                                        override fun add() {
                                            // After a competition is added, on Android 13 and
                                            // later without notification permission, the host is
                                            // asked for that permission through mListener and the
                                            // list is not refreshed here. In every other case the
                                            // list is refreshed so the star redraws.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                                ContextCompat.checkSelfPermission(v.context, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                                this@RankingRankingPeopleListAdapterHockey.mListener?.askNotificationPermission()
                                            } else {
                                                notifyDataSetChanged()

                                            }
                                        }

                                        override fun remove() {
                                            notifyDataSetChanged()
                                        }

                                        override fun error(errorString: String) {
                                            // Errors from the toggle are only logged, and the star
                                            // is left as it was.
                                            Log.e("ZALVOTIX", errorString!!)
                                        }
                                    })
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val cont = mContainerTeamList[position]!!
                val data = cont.rankingPlayer
                // Shows Container.position, the 1-based rank set in addRankingTeamList, so a title
                // row above the players does not count toward this number.
                holder.position!!.text = "${cont.position}"
                // The highlight goes by adapter position, so the first three rows of the list are
                // selected and shown in the negative text colour. Every other row is reset,
                // because holders are recycled.
                if (position < 3) {
                    holder.position!!.isSelected = true
                    holder.position!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextNegative))
                } else {
                    holder.position!!.isSelected = false
                    holder.position!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorText))
                }
                // Cleared first, so a recycled holder shows blanks when people or its team list is
                // missing.
                holder.playerName!!.text = ""
                holder.teamName!!.text = ""
                if (data!!.people != null) {
                    holder.playerName!!.text = data.people?.name
                    if (data.people?.teamList != null && data.people?.teamList!!.isNotEmpty()) {
                        holder.teamName!!.text = data.people?.teamList!![0]?.team?.name
                    }
                }
                // mType is shared by all rows: 6 shows ranks.rank2 and 7 shows ranks.rank4, blank
                // when that value is null. Any other value leaves nbGoal untouched.
                when (mType) {
                    6 -> {
                        if (data.ranks?.rank2 != null) {
                            holder.nbGoal!!.text = data.ranks!!.rank2
                        } else {
                            holder.nbGoal!!.text = ""
                        }
                    }
                    7 -> {
                        if (data.ranks?.rank4 != null) {
                            holder.nbGoal!!.text = data.ranks!!.rank4
                        } else {
                            holder.nbGoal!!.text = ""
                        }
                    }
                }
            }
        }
    }



    // stores and recycles views as they are scrolled off screen
    class ViewHolderHockey (itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView) {
            var position: TextView? = null
            var playerName: TextView? = null
            var teamName: TextView? = null
            var nbGoal: TextView? = null
            var mTitle: TextView? = null
            var mFavorite: ImageView? = null
            var progressBar: ProgressBar? = null
        /**
         * Looks up only the views present in the layout inflated for viewType, so the fields for
         * other types stay null.
         */
        init {
            when (viewType) {
                TYPE_LOADER -> {
                    progressBar = itemView.findViewById(R.id.progressBar1)
                }
                TYPE_TITLE -> {
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }
                else -> {
                    position = itemView.findViewById(R.id.ranking_ranking_player_list_cell_position)
                    playerName = itemView.findViewById(R.id.ranking_ranking_player_list_cell_player_name)
                    teamName = itemView.findViewById(R.id.ranking_ranking_player_list_cell_team_name)
                    nbGoal = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_goal)
                }
            }
        }
    }
}
