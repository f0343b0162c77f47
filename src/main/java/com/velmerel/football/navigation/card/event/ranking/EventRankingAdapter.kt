/*
 * Base RecyclerView adapter for a ranking table: subclasses supply the row order and view holders,
 * while this class holds the ranking rows, the distinct states taken from them, team data and
 * click callbacks. setRankingInTeamList sorts the rows, rebuilds the state list and refreshes the
 * view, and getItemCount reserves one extra position whenever any state exists.
 */
package com.velmerel.football.navigation.card.event.ranking

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.State
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import java.util.Collections

abstract class EventRankingAdapter<VH : RecyclerView.ViewHolder?> :
    RecyclerView.Adapter<VH>() {
    interface FavListener {
        abstract fun onFavClick(teamId: Int, fav: ImageView?)
    }

    interface FavLongClick {
        abstract fun onFavLongClick(teamId: Int, name: String?, fav: ImageView?)
    }

    interface Listener {
        abstract fun onTeamSelected(team: Team?)

        abstract fun askNotificationPermission()
    }

    var mTeams: ArrayList<Team>? = null
    var mListener: Listener? = null
    var mListenerFav: FavListener? = null
    var mFavLongClick: FavLongClick? = null
    var mRankingInTeamList: MutableList<RankingTeam>? = null
    var mRankingStateList: MutableList<State>? = null
    @JvmField
    protected var noDraw: Boolean? = null

    init {
        Tracker.log("EventRankingAdapter")
    }

    /**
     * Returns false while noDraw is unset, so callers get false instead of null until setNoDraw
     * supplies a value.
     */
    fun getNoDraw(): Boolean? {
        return if (noDraw == null) false else noDraw
    }

    /**
     * With no ranking list the count is 0; otherwise one item per row, plus one when at least one
     * state was collected, e.g. 20 rows with 3 states give 21 items, 20 rows with no states give
     * 20.
     */
    override fun getItemCount(): Int {
        var size = 0
        if (mRankingInTeamList != null) {
            size = mRankingInTeamList!!.size
            if (mRankingStateList != null && !mRankingStateList!!.isEmpty()) {
                size = mRankingInTeamList!!.size + 1
            }
        }
        return size
    }

    fun setTeams(teams: ArrayList<Team>) {
        this.mTeams = teams
        notifyDataSetChanged()
    }

    fun setRankingInTeamList(mRankingList: ArrayList<RankingTeam>?) {
        mRankingInTeamList = mRankingList
        // Sorts the given list in place with the subclass's compareRanking, so the caller's list
        // is reordered too and state order below follows rank order.
        Collections.sort(mRankingInTeamList, Comparator<RankingTeam> { lhs, rhs -> compareRanking(lhs, rhs) })
        mRankingStateList = ArrayList()

        // Keep one state per distinct color identifier
        mRankingInTeamList?.let {
            for (item in it) {
                val state = item.state
                if (state != null) {
                    var found = false
                    var i = 0
                    // The scan stops at the first match, so for each colorIdentifier only the
                    // state of the highest-ranked row carrying it is kept.
                    while (i < mRankingStateList!!.size && !found) {
                        found = state.colorIdentifier ==
                            mRankingStateList!![i].colorIdentifier
                        i++
                    }
                    if (!found) {
                        mRankingStateList!!.add(state)
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Sets the table order: a negative result places lhs before rhs.
     */
    protected abstract fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int
    fun setFavListener(listener: FavListener?) {
        this.mListenerFav = listener
    }

    fun setFavLongClick(listener: FavLongClick?) {
        mFavLongClick = listener
    }

    fun setListener(listener: Listener?) {
        this.mListener = listener
    }

    fun setNoDraw(noDraw: Boolean?) {
        this.noDraw = noDraw
    }
}
