/*
 * Shows the events of one or more competitions in a RecyclerView, fetching each competition
 * through RankingEventListLoader and appending the results to an adapter chosen by sport. onCreate
 * picks the adapter and reads the competition id list from the arguments, then onActivityCreated
 * starts the first request with LOADER_ID. onLoadMore walks the list by index and requests each
 * further entry with ADD_ID. onSuccess merges every result and, when exactly one competition is
 * shown, works out the row to jump to and whether any event is live or starting soon. That live
 * state gates onRefreshAuto, which reloads from the first entry; a refresh asked for while the
 * fragment is not added waits for onResume through toRefresh.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.navigation.menu.ranking.IdsCompetitionData
import com.velmerel.football.navigation.menu.ranking.OnLoadMoreListener
import com.velmerel.football.utils.LinearLayoutManagerWrapper
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import kotlin.jvm.JvmStatic

/**
 * The hosting context must implement Listener, or onAttach throws; it is also registered for
 * automatic refresh when it is a MainActivity.
 */
class RankingRankingEventListFragment : Fragment(), RankingEventListLoader.Listener, RankingRankingEventlistAdapter.Listener, OnRefreshAutoListener, OnLoadMoreListener {
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    companion object {
        const val TAG = "RankingRankingEventListFragment"

        /**
         * The request id decides how onSuccess merges a result: LOADER_ID results are added as
         * they come, while ADD_ID results first drop the adapter's last row.
         */
        private const val LOADER_ID = 1
        private const val ADD_ID = 2

        private const val COMPETITION_IDS_ARG = "competitionIds"

        @JvmStatic
        fun getInstance(competitionDetailIdsList: ArrayList<IdsCompetitionData>?): RankingRankingEventListFragment {
            val fragment: RankingRankingEventListFragment = RankingRankingEventListFragment()

            val args: Bundle = Bundle()
            args.putParcelableArrayList(COMPETITION_IDS_ARG, competitionDetailIdsList)

            fragment.arguments = args

            return fragment
        }
    }

    init {
        Tracker.log(TAG)
    }

    private var mListener: RankingRankingEventListFragment.Listener? = null

    /**
     * Wall-clock time in milliseconds of the last request started; onRefreshAuto measures its
     * interval from here.
     */
    private var mLastResresh: Long = 0
    /**
     * Start time in milliseconds of the earliest upcoming event; Long.MAX_VALUE means none, so
     * only mHasLive can then trigger an automatic refresh.
     */
    private var mNextEvent: Long = Long.MAX_VALUE
    private var mHasLive: Boolean = false

    private var mCompetitionDetailIdsList: ArrayList<IdsCompetitionData>? = null
    /**
     * Index of the entry loaded last; onLoadMore advances it and onRefresh resets it to 0.
     */
    private var mIndexCompetitionDetailIdsList: Int = 0

    private var mLoadingContainerv: View? = null

    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mRecyclerView: RecyclerView? = null
    private var mButtonTop: View? = null
    private var mButtonBottom: View? = null

    /**
     * Adapter position that the initial scroll and both jump buttons move to; it stays 0 unless a
     * single competition gives a day, cup round or date.
     */
    private var mActualPosition: Int = 0

    var rankingRankingEventlistAdapter: RankingRankingEventlistAdapter? = null
        private set

    /**
     * False until the first onSuccess; it controls the loading container and the one-time initial
     * scroll.
     */
    private var isLoaded: Boolean = false

    /**
     * Set by onRefresh and cleared only once a request has actually been made, so onResume can
     * repeat a refresh missed while the fragment was not added.
     */
    private var toRefresh: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // The cast failure is rethrown with a message naming the interface the host must
            // implement.
            this.mListener = context as RankingRankingEventListFragment.Listener
        } catch (exception: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement RankingRankingEventListFragment.Listener")
        }
        // Only a MainActivity host drives onRefreshAuto; onDetach removes the same registration.
        if (context is MainActivity) {
            context.addOnRefreshAutoListener(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        val activity = activity
        if (activity != null) {
            if (activity is MainActivity) {
                activity.removeOnRefreshAutoListener(this)
            }
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only the first entry is requested here; a leagueId of null or 0 is sent as no league, a
        // null competitionId sends no request, and a null or empty list requests competition 0.
        if (mCompetitionDetailIdsList != null) {
            if (mCompetitionDetailIdsList!!.size > 0) {
                val competitionId: Int? = mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].competitionId
                val leagueId: Int? = mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].leagueId
                if (competitionId != null) {
                    if (leagueId != null && leagueId != 0)
                        RankingEventListLoader.getData(RankingRankingEventListFragment.LOADER_ID, competitionId, leagueId, this)
                    else
                        RankingEventListLoader.getData(RankingRankingEventListFragment.LOADER_ID, competitionId, null, this)
                }
            } else
                RankingEventListLoader.getData(RankingRankingEventListFragment.LOADER_ID, 0, null, this)
        } else
            RankingEventListLoader.getData(RankingRankingEventListFragment.LOADER_ID, 0, null, this)

        // Stamped even when no request was sent, which delays the next automatic refresh.
        mLastResresh = System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each supported sport id selects its own adapter subclass; the selected adapter is used
        // through !! everywhere below.
        when (ServiceConfig.sportId) {
            1 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterSoccer()
            }
            2 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterTennis()
            }
            3 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterBasketball()
            }
            4 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterRugby()
            }
            5 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterFootball()
            }
            6 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterBaseball()
            }
            8 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterHandball()
            }
            9 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterVolley()
            }
            10 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterHockey()
            }
            29 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterFutsal()
            }
            30 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterPingPong()
            }
            31 -> {
                rankingRankingEventlistAdapter = RankingRankingEventlistAdapterBadminton()
            }
        }
        // The adapter calls back here for event selection and notification permission requests.
        rankingRankingEventlistAdapter!!.setListener(this)

        if (arguments != null) {
            mCompetitionDetailIdsList = requireArguments().getParcelableArrayList(RankingRankingEventListFragment.COMPETITION_IDS_ARG)
        }

        // Registered in onCreate because registerForActivityResult must be called before the
        // fragment is started. The favourite was already added, so the rows are redrawn with its
        // star once the request returns.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            rankingRankingEventlistAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ranking_ranking_event_list_fragment, container, false)

        mLoadingContainerv = view.findViewById(R.id.ranking_ranking_event_list_fragment_loading_container)
        mRecyclerView = view.findViewById(R.id.ranking_ranking_event_list_fragment_recycler_view)
        mButtonTop = view.findViewById(R.id.ranking_ranking_event_list_fragment_button_top)
        mButtonBottom = view.findViewById(R.id.ranking_ranking_event_list_fragment_button_bottom)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both jump buttons start hidden; each stops any fling, brings mActualPosition to the top
        // and hides itself.
        mButtonTop!!.setVisibility(View.GONE)
        mButtonTop!!.setOnClickListener { v ->
            mRecyclerView!!.stopScroll()
            mLinearLayoutManager!!.scrollToPositionWithOffset(mActualPosition, 0)
            mButtonTop!!.setVisibility(View.GONE)
        }

        mButtonBottom!!.setVisibility(View.GONE)
        mButtonBottom!!.setOnClickListener { v ->
            mRecyclerView!!.stopScroll()
            mLinearLayoutManager!!.scrollToPositionWithOffset(mActualPosition, 0)
            mButtonBottom!!.setVisibility(View.GONE)
        }

        // Created here, after the click handlers above, which read it only when clicked.
        mLinearLayoutManager = LinearLayoutManagerWrapper(context)

        mRecyclerView!!.setHasFixedSize(true)
        mRecyclerView!!.layoutManager = mLinearLayoutManager
        // The adapter attaches its scroll listener before it is set on the view; onLoadMore below
        // is the listener it is given.
        rankingRankingEventlistAdapter!!.addScrollListener(mRecyclerView!!)
        mRecyclerView!!.adapter = rankingRankingEventlistAdapter
        mRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Buttons update only for a single competition: with mActualPosition 3 and rows 10
                // to 20 visible, the top button shows; with rows 0 to 2 visible, the bottom one
                // does.
                if (mCompetitionDetailIdsList?.size == 1) {
                    mButtonTop!!.setVisibility(if (mActualPosition < mLinearLayoutManager!!.findFirstVisibleItemPosition()) View.VISIBLE else View.GONE)
                    mButtonBottom!!.setVisibility(if (mActualPosition > mLinearLayoutManager!!.findLastVisibleItemPosition()) View.VISIBLE else View.GONE)
                }
            }
        })
        rankingRankingEventlistAdapter!!.setOnLoadMoreListener(this)
    }

    /**
     * Continues while another entry follows the current index: with 3 entries, index 1 gives 3 > 2
     * and loads entry 2, and index 2 gives 3 > 3, so nothing more.
     */
    override fun onLoadMore() {
        if ((mCompetitionDetailIdsList?.size ?: 0) > mIndexCompetitionDetailIdsList + 1) {
            // Signals an insertion at the adapter's last position before the request; onSuccess
            // for ADD_ID removes the last row again when the data arrives.
            rankingRankingEventlistAdapter!!.notifyItemInserted(rankingRankingEventlistAdapter!!.eventList!!.size - 1)
            mIndexCompetitionDetailIdsList++

            if (mCompetitionDetailIdsList != null && mCompetitionDetailIdsList!!.size > 0)  {
                val competitionId: Int? = mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].competitionId
                val leagueId: Int? = mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].leagueId
                // Same league rule as the first load: null or 0 sends no league, and a null
                // competitionId sends no request.
                if (competitionId != null && leagueId != null && leagueId != 0)
                    RankingEventListLoader.getData(ADD_ID, competitionId, leagueId, this)
                else if (competitionId != null)
                    RankingEventListLoader.getData(ADD_ID, competitionId, null, this)
            } else
                RankingEventListLoader.getData(ADD_ID, 0, null, this)
        }
    }

    /**
     * Hides the loading container once isLoaded is set; it does nothing before onCreateView has
     * found the view.
     */
    private fun display() {
        if (mLoadingContainerv != null)
            mLoadingContainerv!!.setVisibility(if (isLoaded) View.GONE else View.VISIBLE)
    }

    override fun onResume() {
        super.onResume()
        // Performs a refresh that onRefresh could not start while the fragment was not added.
        if (toRefresh)
            onRefresh()
    }

    override fun onSuccess(id: Int, data: CompetitionDetail) {
        when (id) {
            RankingRankingEventListFragment.LOADER_ID -> {
                // The last argument is true only when more than one competition is listed.
                rankingRankingEventlistAdapter!!.addEvent(context, data, (mCompetitionDetailIdsList?.size ?: 0) > 1)
            }
            RankingRankingEventListFragment.ADD_ID -> {
                if (rankingRankingEventlistAdapter != null) {
                    if (rankingRankingEventlistAdapter!!.eventList != null)
                        // Drops the last row, then reports its removal at the new size, which is
                        // the removed index: size 11 removes index 10, leaving size 10 and
                        // notifyItemRemoved(10).
                        rankingRankingEventlistAdapter!!.eventList!!.removeAt(rankingRankingEventlistAdapter!!.eventList!!.size - 1)
                }
                rankingRankingEventlistAdapter!!.notifyItemRemoved(rankingRankingEventlistAdapter!!.eventList!!.size)
                rankingRankingEventlistAdapter!!.setLoaded()

                // Results of later pages are always added with the multi-competition flag set to
                // true.
                rankingRankingEventlistAdapter!!.addEvent(context, data, true)
            }
        }

        // For a single competition the target row comes from its type: the current day, the
        // current cup round, or the date.
        if (mCompetitionDetailIdsList?.size == 1) {
            mActualPosition = 0

            if (data.type_2 != null) {
                when (data.type) {
                    CompetitionDetail.Type.DAY -> if (data.day != null)
                        mActualPosition = rankingRankingEventlistAdapter!!.getDayPosition(data.day!!)
                    CompetitionDetail.Type.CUP -> if (data.actualCupRound != null)
                        mActualPosition = rankingRankingEventlistAdapter!!.getCupRoundNamePosition(data.actualCupRound)
                    CompetitionDetail.Type.DATE -> {
                        data.date_2
                        mActualPosition = rankingRankingEventlistAdapter!!.getDatePosition(data.date)
                    }
                    else -> {
                    }
                }
                // The live flags are rebuilt on each success: any RUNNING event sets mHasLive, and
                // INCOMMING events keep the smallest start time.
                mHasLive = false
                mNextEvent = Long.MAX_VALUE
                if (data.eventList != null)
                    for (event in data.eventList!!) {
                        if (event.state != null) {
                            if (event.state == Event.State.RUNNING)
                                mHasLive = true
                            if (event.state == Event.State.INCOMMING)
                                if (event.dateTime.toDateTime().millis < mNextEvent)
                                    mNextEvent = event.dateTime.toDateTime().millis
                        }
                    }
            }
        }

        // Only the first result scrolls; later refreshes keep the user's position.
        if (!isLoaded) {
            mRecyclerView!!.stopScroll()
            mLinearLayoutManager!!.scrollToPositionWithOffset(mActualPosition, 0)
            isLoaded = true
        }

        display()
    }

    override fun onEventSelected(event: Event) {
        // Forwards the selection to the host bound in onAttach.
        mListener!!.rankingRankingEventListFragmentOnEventSelected(event)
    }

    /**
     * Below API 33 nothing is launched; after a request, the launcher's result handler in onCreate
     * redraws the list whatever the answer.
     */
    override fun askNotificationPermission() {
        // This is only necessary for API level >= 33
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher?.launch(
                Manifest.permission.POST_NOTIFICATIONS
            )
        }
    }

    /**
     * Three checks must all pass: with frequency 30000, mLastResresh 100000 and time 140000, 40000
     * > 30000 passes; then a live event or one starting within 300000 ms (five minutes), and a
     * visible fragment, are needed.
     */
    override fun onRefreshAuto(frequency: Int, time: Long) {
        if (time - mLastResresh > frequency) {
            if (mHasLive || mNextEvent - time < 5 * 60 * 1000)
                if (this.isVisible)
                    onRefresh()
        }
    }

    /**
     * Restarts from the first entry with LOADER_ID, so the adapter's merge in onSuccess begins
     * again; if the fragment is not added, only toRefresh is set for onResume.
     */
    private fun onRefresh() {
        mIndexCompetitionDetailIdsList = 0

        toRefresh = true
        if (isAdded) {
            if (mCompetitionDetailIdsList != null) {
                if (mCompetitionDetailIdsList!!.size > 0) {
                    val competitionId: Int? = mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].competitionId
                    val leagueId: Int? = mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].leagueId
                    // A null competitionId sends no request, yet toRefresh is still cleared and
                    // the time stamped.
                    if (competitionId != null && leagueId != null && leagueId != 0)
                        RankingEventListLoader.getData(RankingRankingEventListFragment.LOADER_ID, competitionId, leagueId, this)
                    else if (competitionId != null)
                        RankingEventListLoader.getData(RankingRankingEventListFragment.LOADER_ID, competitionId, null, this)
                } else
                    RankingEventListLoader.getData(RankingRankingEventListFragment.LOADER_ID, 0, null, this)
            } else
                RankingEventListLoader.getData(RankingRankingEventListFragment.LOADER_ID, 0, null, this)

            toRefresh = false
            mLastResresh = System.currentTimeMillis()
        }
    }

    /**
     * Replaces the list with one entry, or leaves it empty when null, and reloads at once; an
     * empty list then requests competition 0.
     */
    fun setCompetitionDetail(competitionDetail: CompetitionDetail?) {
        if (mCompetitionDetailIdsList != null)
            mCompetitionDetailIdsList!!.clear()
        else
            mCompetitionDetailIdsList = ArrayList<IdsCompetitionData>()

        if (competitionDetail != null)
            // The third field of the entry, which onRefresh reads as leagueId, is null, so the
            // competition loads without a league.
            mCompetitionDetailIdsList!!.add(IdsCompetitionData(competitionDetail.id, competitionDetail.name, null))

        onRefresh()
    }

    /**
     * Implemented by the host context; receives events the adapter reports as selected.
     */
    interface Listener {
        fun rankingRankingEventListFragmentOnEventSelected(event: Event)
    }
}
