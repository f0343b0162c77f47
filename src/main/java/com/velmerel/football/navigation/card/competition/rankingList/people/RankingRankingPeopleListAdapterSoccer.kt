/*
 * Builds and binds the rows of a RecyclerView that lists ranked players from the parent adapter's
 * mContainerTeamList. onCreateViewHolder picks a layout by view type, and the ViewHolder looks up
 * only the views in that layout. onBindViewHolder then fills the fields for that same type, so
 * each holder's fields are non-null only for its own type. Title rows show a star that toggles the
 * competition as a favourite through Favoris and then refreshes the list. Player rows show
 * position, name, team, photo and stat columns whose visibility depends on mType and on rank1, and
 * a tap forwards the people id to mClick only when details is 1.
 */
package com.velmerel.football.navigation.card.competition.rankingList.people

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
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.squareup.picasso.Picasso

/**
 * The parent adapter is parameterised with this class's own inner ViewHolder, so the overridden
 * callbacks receive that holder type directly.
 */
class RankingRankingPeopleListAdapterSoccer : RankingRankingPeopleListAdapter<RankingRankingPeopleListAdapterSoccer.ViewHolder>() {

    init
    {
        Tracker.log("RankingRankingPeopleListAdapterSoccer")
    }

    // View types: 0 is the loading row, 3 the competition title, any other a player row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder
    {
        // Every branch of the when assigns view, so it is always initialised before the return.
        var view: View
        when (viewType)
        {
            0                    ->
                view = LayoutInflater.from(parent.context).inflate(R.layout.progress_item, parent, false)
            3                    ->
                view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_ranking_list_title, parent, false)
            else                 ->
                view = LayoutInflater.from(parent.context).inflate(R.layout.ranking_ranking_player_list_cell, parent, false)
        }
        // The view type is stored on the holder, so both the holder's init and onBindViewHolder
        // branch on the same value that chose the layout.
        return ViewHolder(view, viewType)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int)
    {
        when (holder.viewType)
        {
            // The loading row reads nothing from the list and only needs its spinner set to
            // indeterminate.
            0                     -> holder.progressBar!!.isIndeterminate = true
            3                     ->
            {
                // Title and player rows both expect a non-null container at this position; a null
                // entry throws here.
                val container = mContainerTeamList[position]!!
                if (container.competitionName != null)
                {
                    holder.mTitle!!.text = container.competitionName
                }
                if (container.commonId != null)
                {
                    // If there is no context, drawable stays null, and setImageDrawable(null)
                    // below clears the star.
                    var drawable: Drawable? = null
                    if (holder.itemView.context != null)
                    {
                        // The full star is shown when commonId, converted with toInt(), is a
                        // favourite for the current sportId; otherwise the empty dark star is
                        // shown.
                        drawable =
                            if (Favoris.isCompetitionFavoris(holder.itemView.context, ServiceConfig.sportId, container.commonId!!.toInt()))
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_full)
                            else
                                ContextCompat.getDrawable(holder.itemView.context, R.drawable.star_empty_dark)

                        // getDimension returns pixels as a float, and toInt truncates it, so a
                        // 24.6px width becomes 24.
                        drawable?.setBounds(0, 0, holder.itemView.context.resources.getDimension(R.dimen.title_star_width).toInt(), holder.itemView.context.resources.getDimension(R.dimen.title_star_height).toInt())
                    }
                    // mFavorite is looked up only for type 3 holders, and it is null if the layout
                    // has no such view.
                    if (holder.mFavorite != null)
                    {
                        holder.mFavorite!!.visibility = View.VISIBLE
                        holder.mFavorite!!.setImageDrawable(drawable)
                        // The adapter is captured here because `this` inside the anonymous
                        // FavoriteListener would refer to the listener, not the adapter.
                        val adapter = this
                        // The listener is set again on every bind, replacing the one left by a
                        // recycled view. It reads adapterPosition at click time, so it acts on the
                        // row's current item even after inserts or removals.
                        holder.mFavorite!!.setOnClickListener { v ->
                            if (v.context != null && holder.adapterPosition != RecyclerView.NO_POSITION)
                            {
                                Favoris.toggleCompetition(
                                    v.context,
                                    ServiceConfig.sportId,
                                    mContainerTeamList[holder.adapterPosition]!!.commonId!!,
                                    object : Favoris.FavoriteListener
                                    {
                                        override fun add()
                                        {
                                            // On API 33 and above, posting notifications needs a
                                            // runtime permission. When that permission is missing,
                                            // mListener is asked to request it, and the list is
                                            // not refreshed in this branch.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(v.context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                                            {
                                                mListener?.askNotificationPermission()
                                            } else
                                            {
                                                // notifyDataSetChanged rebinds every row, so each
                                                // star re-reads its favourite state.
                                                adapter.notifyDataSetChanged()
                                            }
                                        }

                                        override fun remove()
                                        {
                                            adapter.notifyDataSetChanged()
                                        }

                                        override fun error(message: String)
                                        {
                                            // A failed toggle is only logged, so the star keeps
                                            // its previous drawable.
                                            Log.e("ZALVOTIX", message!!)
                                        }
                                    })

                            }
                        }
                    }
                }
            }
            else                  ->
            {
                // This is the player row; holders are recycled, so every field below is set or
                // cleared on each bind.
                val container = mContainerTeamList[position]!!
                val rankingPlayer = container.rankingPlayer
                // The displayed rank comes from container.position, while the highlighting below
                // depends on the adapter position.
                holder.position!!.text = (container.position).toString()
                // Adapter positions 0, 1 and 2 get the selected state and the negative text
                // colour; position 3 and later do not. Both branches reset these values so a
                // recycled holder does not keep an old highlight.
                if (position < 3)
                {
                    holder.position!!.isSelected = true
                    holder.position!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextNegative))
                } else
                {
                    holder.position!!.isSelected = false
                    holder.position!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorText))
                }
                // Texts and image are cleared first, so a row whose people or team is missing does
                // not show the previous player's data.
                holder.playerName!!.text = ""
                holder.teamName!!.text = ""
                // Cancelling the pending Picasso request for this ImageView stops an older load
                // from finishing later and overwriting this row's photo.
                holder.playerLogo?.let { Picasso.get().cancelRequest(it) }
                holder.playerLogo?.setImageResource(0)
                // A player row requires a non-null rankingPlayer; people itself may be null.
                val people = rankingPlayer!!.people
                if (people != null)
                {
                    holder.playerName!!.text = people.name
                    val teamList = people.teamList
                    if (teamList != null)
                    {
                        if (!teamList.isEmpty())
                        {
                            // Only the first team is shown; a null element or null team yields
                            // null text.
                            holder.teamName!!.text = teamList[0]?.team?.name
                        }
                    }
                    if (people.imageName != null)
                    {
                        // fit() scales the image to the ImageView's measured size.
                        val url = ImageHelper.getPlayerImageURL(people.imageName)
                        Picasso.get().load(url).fit()
                            .into(holder.playerLogo)
                    }
                }
                // rank2 fills nbGoal, rank4 fills nbAssist and rank1 fills nbEvent; a missing
                // value leaves the text empty.
                val stat = rankingPlayer.ranks
                if (stat?.rank2 != null)
                {
                    holder.nbGoal!!.text = stat.rank2
                } else
                {
                    holder.nbGoal!!.text = ""
                }
                if (stat?.rank4 != null)
                {
                    holder.nbAssist!!.text = stat.rank4
                } else
                {
                    holder.nbAssist!!.text = ""
                }
                if (stat?.rank1 != null)
                {
                    holder.nbEvent!!.text = stat.rank1
                } else
                {
                    holder.nbEvent!!.visibility = View.GONE
                    holder.nbEvent!!.text = ""
                }
                // The ratio is computed only when rank1 parses to a positive Int, which avoids
                // dividing by zero. For example, rank2 "7" and rank1 "4" give 1.75, shown as
                // "1.75". Non-numeric strings throw in toInt, and the decimal separator follows
                // the default locale.
                if (stat?.rank2 != null && stat.rank1 != null && stat.rank1!!.toInt() > 0)
                {
                    holder.nbGoalPerEvent!!.text = String.format("%.2f", stat.rank2!!.toInt().toFloat() / stat.rank1!!.toInt())
                } else
                {
                    holder.nbGoalPerEvent!!.visibility = View.GONE
                    holder.nbGoalPerEvent!!.text = ""
                }
                // mType 6 shows goals and the ratio and hides assists, while 7 does the reverse.
                // Any other value leaves nbGoal and nbAssist as the holder last had them.
                when (mType)
                {
                    6 ->
                    {
                        holder.nbGoal!!.visibility = View.VISIBLE
                        holder.nbAssist!!.visibility = View.GONE
                        holder.nbGoalPerEvent!!.visibility = View.VISIBLE
                    }
                    7 ->
                    {
                        holder.nbGoal!!.visibility = View.GONE
                        holder.nbAssist!!.visibility = View.VISIBLE
                        holder.nbGoalPerEvent!!.visibility = View.GONE
                    }
                }
                // This step runs last and overrides the earlier visibility settings. When rank1 is
                // present, events and the ratio become visible even under mType 7, or with an
                // empty ratio text if rank2 is missing. hasMatch ends up reflecting the most
                // recently bound player row.
                if (stat?.rank1 == null)
                {
                    holder.nbEvent!!.visibility = View.GONE
                    holder.nbGoalPerEvent!!.visibility = View.GONE
                    hasMatch = false
                } else
                {
                    holder.nbEvent!!.visibility = View.VISIBLE
                    holder.nbGoalPerEvent!!.visibility = View.VISIBLE
                    hasMatch = true
                }
            }
        }
    }

    /**
     * The holder is an inner class so its click listener can reach the adapter's mClick and
     * mContainerTeamList.
     */
    inner class ViewHolder(itemView: View, val viewType: Int) : RecyclerView.ViewHolder(itemView)
    {
        // Renamed getter avoids clashing with RecyclerView.ViewHolder.getPosition()
        @get:JvmName("getPosition_2")
        var position: TextView? = null
        var playerName: TextView? = null
        var playerLogo: ImageView? = null
        var teamName: TextView? = null
        var nbGoal: TextView? = null
        var nbAssist: TextView? = null
        var nbEvent: TextView? = null
        var nbGoalPerEvent: TextView? = null
        var mTitle: TextView? = null
        var mFavorite: ImageView? = null
        var progressBar: ProgressBar? = null

        init
        {
            // Only the views of the inflated layout are looked up; the other fields stay null.
            when (viewType)
            {
                0                     -> progressBar = itemView.findViewById(R.id.progressBar1)

                3                     ->
                {
                    mTitle = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_competition)
                    mFavorite = itemView.findViewById(R.id.ranking_ranking_ranking_list_title_favorite)
                }
                else                  ->
                {
                    position = itemView.findViewById(R.id.ranking_ranking_player_list_cell_position)
                    playerName = itemView.findViewById(R.id.ranking_ranking_player_list_cell_player_name)
                    playerLogo = itemView.findViewById(R.id.ranking_ranking_player_list_cell_player_logo)
                    teamName = itemView.findViewById(R.id.ranking_ranking_player_list_cell_team_name)
                    nbGoal = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_goal)
                    nbAssist = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_assist)
                    nbEvent = itemView.findViewById(R.id.ranking_ranking_player_list_cell_nb_event)
                    nbGoalPerEvent = itemView.findViewById(R.id.ranking_ranking_player_list_cell_goal_per_event)
                    // This click listener is set once when the holder is created, and it reads the
                    // item's position at click time.
                    itemView.setOnClickListener { view ->
                        val rankingPeopleListAdapter = this@RankingRankingPeopleListAdapterSoccer
                        if (rankingPeopleListAdapter.mClick != null)
                        {
                            // This local position shadows the holder's position TextView inside
                            // this block.
                            val position = this.adapterPosition
                            if (position != RecyclerView.NO_POSITION)
                            {
                                val container = rankingPeopleListAdapter.mContainerTeamList[position]!!
                                val rankingPlayer = container.rankingPlayer
                                val details = rankingPlayer!!.people?.details

                                // details is converted with toInt; only a value of exactly 1 opens
                                // the player, while null or any other value shows the no-detail
                                // toast.
                                if (details == null || details.toInt() != 1)
                                {
                                    Toast.makeText(itemView.context, itemView.context.getString(R.string.NO_DETAIL_PLAYER), Toast.LENGTH_SHORT).show()

                                } else
                                {
                                    // The people id is passed to mClick, which is known to be
                                    // non-null from the check above.
                                    rankingPeopleListAdapter.mClick!!.onPlayerClickListener(rankingPlayer.people!!.id)
                                }
                            }
                        }
                    }
                }
            }

        }
    }
}
