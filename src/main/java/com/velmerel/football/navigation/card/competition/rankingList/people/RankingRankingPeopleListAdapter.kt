/*
 * Keeps the rows of a player ranking for a RecyclerView and leaves view creation and binding to
 * subclasses. Rows are Container objects, and a null entry stands for a loading row.
 * mContainerTeamList holds what is shown, and mContainerFullTeamList is the unfiltered copy that
 * filterRankingTeam rebuilds it from. A scroll listener asks onLoadMoreListener for more data near
 * the end of the list, and no further request is made until setLoaded is called.
 */
package com.velmerel.football.navigation.card.competition.rankingList.people

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.navigation.menu.ranking.OnLoadMoreListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingPlayer

abstract class RankingRankingPeopleListAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>(){

    companion object {
        private const val TYPE_STANDARD = 1
        const val TYPE_LOADER = 0
        const val TYPE_TITLE = 3
    }
    @JvmField
    val mContainerTeamList: MutableList<Container?> = mutableListOf()
    /**
     * Unfiltered copy, rebuilt at the end of every addRankingTeamList call; clearList leaves it as
     * it is.
     */
    private val mContainerFullTeamList: MutableList<Container?> = mutableListOf()
    init {
        Tracker.log("RankingRankingPeopleListAdapter")

    }
    @JvmField
    var mClick: PlayerClickListener? = null
    var hasMatch: Boolean = false
    var mListener: Listener? = null
    @JvmField
    var mType: Int = 6
    var onLoadMoreListener: OnLoadMoreListener? = null

    fun addScrollListener(recyclerView: RecyclerView) {
        // Other layout managers get no listener, so no load-more callback fires for them.
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(view, dx, dy)
                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    // Example: with 20 items and last visible position 15, 20 <= 15 + 5 holds and
                    // more data is requested; at position 14 it does not. The loading flag stops
                    // repeated requests while the user keeps scrolling.
                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        loading = true
                        if (onLoadMoreListener != null)
                            onLoadMoreListener!!.onLoadMore()
                    }
                }
            })
        }
    }

    // total number of rows
    override fun getItemCount(): Int {
        return mContainerTeamList.size
    }

    /**
     * Team id of the active filter; 0 means no filter.
     */
    private var mFilterId: Int = 0

    /**
     * New rows are added after the rows currently shown. While a filter is active, the hidden rows
     * are shown again first, so the rebuilt full copy keeps them; after clearList the new rows
     * replace them. An empty list adds nothing but still refreshes the view.
     */
    fun addRankingTeamList(rankingTeamList: List<RankingPlayer>, competitionName: String?, commonId: Int?, displayTitle: Boolean, type: Int) {
        if (mFilterId != 0 && mContainerTeamList.isNotEmpty()) {
            mContainerTeamList.clear()
            mContainerTeamList.addAll(mContainerFullTeamList)
        }
        if (rankingTeamList.isNotEmpty()) {
            if (displayTitle) {
                mContainerTeamList.add(Container(competitionName, commonId))
            }
            for (i in rankingTeamList.indices)
                // The rank is the 1-based index within this call's list, so each call numbers its
                // rows from 1.
                mContainerTeamList.add(Container(rankingTeamList[i], i+1))
        }
        mContainerFullTeamList.clear()
        mContainerFullTeamList.addAll(mContainerTeamList)

        if (mFilterId != 0)
            // Reapplies the filter, so new rows stay hidden unless their player's first team
            // matches.
            filterRankingTeam(mFilterId)

        mType = type
        notifyDataSetChanged()
    }

    fun filterRankingTeam(id: Int) {
        mFilterId = id
        mContainerTeamList.clear()
        if (id == 0) {
            mContainerTeamList.addAll(mContainerFullTeamList)
        } else {
            // Title rows and null loader rows have no team id, so any non-zero filter drops them.
            for (ranking in mContainerFullTeamList) {
                val teamId = ranking?.rankingPlayer?.people?.teamList?.get(0)?.team?.id
                if (teamId != null) {
                    if (teamId == id) {
                        mContainerTeamList.add(ranking)
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    fun clearList() {
        mContainerTeamList.clear()
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Null entries are loader rows, titles map to TYPE_TITLE, and every other container maps
        // to TYPE_STANDARD.
        if (mContainerTeamList[position] == null)
            return TYPE_LOADER
        else if (mContainerTeamList[position] != null && mContainerTeamList[position]!!.typeCell == TypeCell.TITLE)
            return TYPE_TITLE
        return TYPE_STANDARD
    }

    fun getContainerTeamList(): List<Container?> {
        return mContainerTeamList
    }

    fun setOnItemClickListener(listener: PlayerClickListener?) {
        mClick = listener
    }

    /**
     * One row, either a competition title (name and commonId) or a ranked player with its rank;
     * the constructor used sets typeCell to tell them apart.
     */
    class Container {
        var typeCell: TypeCell
        @JvmField
        var competitionName: String? = null
        @JvmField
        var commonId: Int? = null
        @JvmField
        var rankingPlayer: RankingPlayer? = null
        @JvmField
        var position: Int = 0

        constructor(rankingPlayer: RankingPlayer?, pos: Int) {
            typeCell = TypeCell.TEAM
            this.rankingPlayer = rankingPlayer
            this.position = pos
        }

        constructor(competitionName: String?, commonId: Int?) {
            typeCell = TypeCell.TITLE
            this.competitionName = competitionName
            this.commonId = commonId
        }
    }

    enum class TypeCell {
        TITLE,
        TEAM
    }

    interface Listener{
        fun askNotificationPermission()
    }
    interface PlayerClickListener{
        fun onPlayerClickListener(playerId: Int)
    }
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    private val visibleThreshold = 5
    private var loading: Boolean = false

    /**
     * Must be called once a load-more request finishes, or the scroll listener never requests
     * more.
     */
    fun setLoaded() {
        loading = false
    }

}
