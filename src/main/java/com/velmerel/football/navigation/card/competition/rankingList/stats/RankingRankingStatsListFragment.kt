/*
 * Fragment that loads and shows the statistics of one competition, whose id comes in through
 * getInstance. onCreate reads that id and creates the adapter, and onCreateView and onViewCreated
 * set up the list, the pull-to-refresh control and the loading and error views. onActivityCreated
 * starts the first request to CompetitionDetailStatisticsLoader with this fragment as its
 * Listener, and onRefresh starts the same request again. Every result goes through onSuccess,
 * which updates the loading and error views and passes the data to the adapter.
 */
package com.velmerel.football.navigation.card.competition.rankingList.stats

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.football.R
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.CompetitionDetailStatisticsLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatCats

class RankingRankingStatsListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, CompetitionDetailStatisticsLoader.Listener {
    
    /**
     * Stays 0 when the fragment has no arguments, and that 0 is then sent to the loader.
     */
    private var mCompetitionCallId: Int = 0

    private var mStatsListRV: RecyclerView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mLoading: View? = null
    private var mError: View? = null

    private var mAdapter: RankingRankingStatsListAdapter? = null

    init {
        Tracker.log("RankingRankingStatsListFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            mCompetitionCallId = requireArguments().getInt(COMPETITION_CALL_ID_ARGUMENT)
        }
        mAdapter = RankingRankingStatsListAdapter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The request is made only while the fragment has a context.
        if (context != null) {
            CompetitionDetailStatisticsLoader.getData(mCompetitionCallId, this)
        }
    }

    //// *********************************************************************************************
    //region override parent methods
    //// *********************************************************************************************

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rankingRankingListView = inflater.inflate(R.layout.ranking_ranking_stats_list_fragment, container, false)
        mStatsListRV = rankingRankingListView.findViewById(R.id.fragment_stats_list_rv)
        mSwipeRefreshLayout = rankingRankingListView.findViewById(R.id.fragment_stats_list_refresh)
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.setOnRefreshListener(this)
        }
        mLoading = rankingRankingListView.findViewById(R.id.fragment_stats_loading_container)
        mError = rankingRankingListView.findViewById<View>(R.id.fragment_stats_error)
        mError?.visibility = View.GONE
        mStatsListRV?.layoutManager = LinearLayoutManager(context)

        return rankingRankingListView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading view stays visible until onSuccess hides it.
        mLoading!!.visibility = View.VISIBLE
        mStatsListRV!!.adapter = mAdapter
    }

    //endregion override parent methods

    override fun onRefresh() {

        // An IllegalStateException thrown while the request is made is logged and not rethrown, so
        // a refresh cannot crash the screen this way.
        try {
            if (context != null) {
                CompetitionDetailStatisticsLoader.getData(mCompetitionCallId, this)
            }

        } catch (e: IllegalStateException) {
            Log.e("ZALVOTIX", "", e)
        }

    }

    /**
     * Does nothing while mSwipeRefreshLayout is null, for example before onCreateView has run. An
     * empty result shows the error view and keeps the adapter's previous rows, while a non-empty
     * result hides the error and replaces the rows. In both cases the refresh spinner stops and
     * the loading view is hidden.
     */
    override fun onSuccess(data: List<StatCats>) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.isRefreshing = false
            if (data.isEmpty()) {
                mError!!.visibility = View.VISIBLE
            } else {
                mError!!.visibility = View.GONE
                // The adapter receives a new ArrayList holding the same StatCats, not the loader's
                // list object.
                val realStatList = ArrayList(data)
                mAdapter!!.setStatsList(realStatList)
            }
            mLoading!!.visibility = View.GONE
        }
    }

    companion object {

        const val TAG = "RankingRankingStatsListFragment"

        private const val COMPETITION_CALL_ID_ARGUMENT = "competitionCallId"


        /**
         * Puts the competition id in the arguments bundle, where onCreate reads it back. Arguments
         * are restored when Android recreates the fragment, so the id is kept.
         */
        fun getInstance(competitionCallId: Int): RankingRankingStatsListFragment {
            val rankingRankingListFragment = RankingRankingStatsListFragment()
            val bundle = Bundle()
            bundle.putInt(COMPETITION_CALL_ID_ARGUMENT, competitionCallId)
            rankingRankingListFragment.arguments = bundle
            return rankingRankingListFragment
        }
    }

}
