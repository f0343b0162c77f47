/*
 * Base RecyclerView adapter that turns ranking tables into a flat list of rows: an optional title
 * row, one row per team, and a legend row for each added table. Subclasses supply compareRanking
 * to set the team order and provide the view holders. getItemViewType maps each Container's
 * TypeCell to a view type, and a null entry to TYPE_LOADER. addScrollListener watches a
 * LinearLayoutManager and calls the OnLoadMoreListener when the end is near. isLoading then stays
 * true until setLoaded is called, so the owner must call setLoaded after each page before the next
 * request can fire.
 */
package com.velmerel.football.navigation.card.competition.rankingList.ranking

import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.navigation.menu.ranking.OnLoadMoreListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.State
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import java.util.Collections

abstract class RankingRankingRankingListAdapter<VH : RecyclerView.ViewHolder?> : RecyclerView.Adapter<VH>() {

    companion object {

        /**
         * View type values returned by getItemViewType; TYPE_LOADER is used for a null entry in
         * mContainerRankingList.
         */
        const val TYPE_LOADER = 0
        private const val TYPE_STANDARD = 1
        const val TYPE_LEGEND = 2
        const val TYPE_TITLE = 3

    }

    /**
     * Flat row list behind the adapter, filled by addRankingList; its element type allows null
     * entries, which getItemViewType reports as loader rows.
     */
    val mContainerRankingList: MutableList<Container?> = ArrayList<Container?>()

    //// *********************************************************************************************
    //region scroll infini
    //// *********************************************************************************************

    private var onLoadMoreListener: OnLoadMoreListener? = null
    /**
     * Rows left before the end at which onLoadMore fires: with 40 rows, 40 <= lastVisible + 5
     * first holds once the last visible position reaches 35.
     */
    private val visibleThreshold = 5
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Stops repeated onLoadMore calls while a page loads; the scroll callback sets it and only
     * setLoaded clears it.
     */
    private var isLoading: Boolean = false

    init {
        Tracker.log("RankingRankingRankingListAdapter")
    }

    fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
        this.onLoadMoreListener = onLoadMoreListener
    }

    /**
     * Only a LinearLayoutManager is handled; with any other layout manager, or none yet set, no
     * scroll listener is added and load-more never fires.
     */
    fun addScrollListener(recyclerView: RecyclerView) {
        if (recyclerView.layoutManager is LinearLayoutManager) {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    totalItemCount = linearLayoutManager.itemCount
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                    if (!isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                        // Set before the listener is called, so scroll events that arrive during
                        // the load do not request the same page again.
                        isLoading = true
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener?.onLoadMore()
                        }
                    }
                }
            })
        }
    }

    //endregion scroll infini

    //// *********************************************************************************************
    //region get
    //// *********************************************************************************************

    override fun getItemCount(): Int {
        return mContainerRankingList.size
    }

    var mListener: Listener? = null
    var mFavLongClick: FavLongClick? = null
    var noDraw: Boolean? = null


    /**
     * Appends one ranking table in three steps: a TITLE row when hasTitle is true and the list is
     * non-empty, one TEAM row per entry in compareRanking order, and then a LEGEND row built from
     * the rows this call added. A null list changes nothing and sends no notification, and an
     * empty list adds no rows.
     */
    fun addRankingList(rankings: List<RankingTeam?>?, competitionName: String?, commonId: Int?, hasTitle: Boolean) {
        if (rankings != null) {
            // Collections.sort reorders the caller's own list in place, so the caller also sees
            // the sorted order.
            Collections.sort(rankings) { lhs, rhs -> compareRanking(lhs, rhs) }
            // Index where this table's rows start, so the legend scan below looks only at rows
            // added by this call and not at earlier tables.
            val previousCount = mContainerRankingList.size
            if (!rankings.isEmpty()) {
                if (hasTitle) {
                    val container = Container(competitionName, commonId)
                    mContainerRankingList.add(container)
                }
                for (i in rankings.indices) {
                    val container = Container(rankings[i])
                    mContainerRankingList.add(container)
                }
            }
            // legend: one entry per distinct state color among the added teams
            val rankingStateList = ArrayList<State>()
            for (i in previousCount until mContainerRankingList.size) {
                val container = mContainerRankingList[i]!!
                if (container.rankingTeam != null && container.rankingTeam!!.state != null) {
                    val state = container.rankingTeam!!.state
                    // cp counts the states already kept that have the same colorIdentifier, and a
                    // state is added only when cp is 0. Teams with state colors A, B, A in row
                    // order give the legend A, B.
                    var cp = 0
                    for (j in rankingStateList.indices) {
                        if (rankingStateList[j].colorIdentifier == state!!.colorIdentifier) {
                            cp += 1
                        }
                    }
                    if (cp == 0) {
                        rankingStateList.add(state!!)
                    }
                }
            }
            // No legend row is added when none of the new teams has a state.
            if (rankingStateList.size > 0) {
                val container = Container(rankingStateList)
                mContainerRankingList.add(container)
            }
            // Full refresh rather than a range insert, so every row is bound again.
            notifyDataSetChanged()
        }
    }

    fun clearList() {
        mContainerRankingList.clear()
        notifyDataSetChanged()
    }

    //endregion get

    //// *********************************************************************************************
    //region override parent methods
    //// *********************************************************************************************

    override fun getItemViewType(position: Int): Int {
        if (mContainerRankingList[position] == null) {
            return TYPE_LOADER
        }
        // Non-null entries are classified by typeCell; a TEAM row falls through to TYPE_STANDARD.
        if (mContainerRankingList[position] != null && mContainerRankingList[position]!!.typeCell == TypeCell.LEGEND) {
            return TYPE_LEGEND
        }
        return if (mContainerRankingList[position] != null && mContainerRankingList[position]!!.typeCell == TypeCell.TITLE) {
            TYPE_TITLE
        } else TYPE_STANDARD
    }
    //endregion override methods

    protected abstract fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?): Int

    fun setFavListener(pListener: FavListener?) {
        mListenerFav = pListener
    }

    var mListenerFav: FavListener? = null

    fun setFavLongClick(listener: FavLongClick?) {
        mFavLongClick = listener
    }

    fun setListener(pListener: Listener?) {
        mListener = pListener
    }

    //// *********************************************************************************************
    //region model
    //// *********************************************************************************************

    class Container {
        var rankingTeam: RankingTeam? = null
        /**
         * Only the fields that match typeCell are set: rankingTeam for TEAM, rankingStateList for
         * LEGEND, and competitionName and commonId for TITLE. The others stay null.
         */
        var typeCell: TypeCell
        var rankingStateList: List<State>? = null
        var competitionName: String? = null
        var commonId: Int? = null

        constructor(rankingTeam: RankingTeam?) {
            typeCell = TypeCell.TEAM
            this.rankingTeam = rankingTeam
        }

        constructor(rankingStateList: List<State>?) {
            typeCell = TypeCell.LEGEND
            this.rankingStateList = rankingStateList
        }

        constructor(competitionName: String?, commonCallId: Int?) {
            typeCell = TypeCell.TITLE
            this.competitionName = competitionName
            commonId = commonCallId
        }
    }

    enum class TypeCell {
        TITLE,
        TEAM,
        LEGEND
    }

    //endregion model


    interface Listener {
        fun onTeamSelected(team: Team?)
        fun askNotificationPermission()
    }

    /**
     * The owner calls this when a load-more request ends; until then the scroll listener does not
     * call onLoadMore again.
     */
    fun setLoaded() {
        isLoading = false
    }

    interface FavListener {
        fun onFavClick(teamId: Int, fav: ImageView?)
    }

    interface FavLongClick {
        fun onFavLongClick(teamId: Int, name: String?, fav: ImageView?)
    }
}
