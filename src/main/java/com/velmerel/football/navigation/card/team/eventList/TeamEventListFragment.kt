/*
 * Shows one team's events, with a competition filter above them. The fragment arguments give the
 * team id and the sport id. The sport id decides once, in onCreate, whether the tennis or the
 * general event adapter is used, and every later call branches the same way.
 * TeamEventLoader.getData runs in onActivityCreated and again on each refresh. onSuccess fills the
 * adapters, rebuilds the competition list, decides whether auto refresh is wanted and restores a
 * saved competition, then calls display. display syncs the shimmer, the selected-name label and
 * the current selection into the adapters. A refresh can come from a swipe, from the activity's
 * timer callback, or from a pending flag checked in onResume.
 */
package com.velmerel.football.navigation.card.team.eventList

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.velmerel.football.navigation.menu.search.SearchActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamEventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class TeamEventListFragment : Fragment(), TeamEventLoader.Listener,
    TeamEventListCompetitionAdapter.Listener, TeamEventListEventAdapter.Listener,
    TeamEventListEventAdapterTennis.ListenerTennis, OnRefreshAutoListener,
    SwipeRefreshLayout.OnRefreshListener {

    init {
        Tracker.log("TeamEventListFragment")
    }

    /**
     * Set when a refresh is asked for and cleared only if the fragment was added at that time.
     * onResume retries the refresh while the flag is still set.
     */
    private var toRefresh: Boolean = false
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Auto-refresh callbacks are registered only when the host is MainActivity. onDetach
        // removes the registration.
        if (context is MainActivity) {
            context.addOnRefreshAutoListener(this)
        }
    }

    override fun onDetach() {
        super.onDetach()

        val activity = activity
        if (activity is MainActivity) {
            activity.removeOnRefreshAutoListener(this)
        }
    }

    private var mEventRecyclerView: RecyclerView? = null
    private var mTeamEventListEventAdapter: TeamEventListEventAdapter? = null

    private var mTeamEventListEventAdapterTennis: TeamEventListEventAdapterTennis? = null

    private var mCompetitionRecyclerView: RecyclerView? = null
    private var mTeamEventListCompetitionAdapter: TeamEventListCompetitionAdapter? = null

    private var mCompetitionContainer: ViewGroup? = null
    private var mCompetitionSelectedContainer: View? = null
    private var mCompetitionSelectedName: TextView? = null

    private var mSelectedCompetition: Competition? = null
    private var mShimmerLayout: ShimmerFrameLayout? = null

    /**
     * Set true by the first onSuccess and never reset. display hides the shimmer once this is
     * true.
     */
    private var mIsLoaded = false
    /**
     * Recomputed on every successful load and checked by onRefreshAuto.
     */
    private var mShouldRefresh = false
    private var mLastRefresh = System.currentTimeMillis()
    private var mSportId: Int = 0
    /**
     * Competition id carried over from saved state, where 0 means none. It is used once, by the
     * first onSuccess, and then reset.
     */
    private var mRestoredCompetitionId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Without arguments mSportId stays 0.
            mSportId = requireArguments().getInt(SPORT_ID)
        }
        mRestoredCompetitionId = savedInstanceState?.getInt(COMPETITION_ID_KEY) ?: 0
        // Only one of the two event adapters is created, and the other stays null. The !! calls on
        // them later rely on mSportId keeping this value.
        if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            mTeamEventListEventAdapterTennis = TeamEventListEventAdapterTennis(mSportId)
            mTeamEventListEventAdapterTennis!!.setListener(this)
        } else {
            mTeamEventListEventAdapter = TeamEventListEventAdapter(mSportId)
            mTeamEventListEventAdapter!!.setListener(this)
        }
        mTeamEventListCompetitionAdapter = TeamEventListCompetitionAdapter()
        mTeamEventListCompetitionAdapter!!.setListener(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the first load. The result arrives in onSuccess.
        TeamEventLoader.getData(TEAM_LOADER_ID, requireArguments().getInt(TEAM_ID_ARG), mSportId, this)
        mLastRefresh = System.currentTimeMillis()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.team_eventlist_fragment, container, false)

        mShimmerLayout = view.findViewById(R.id.shimmer_layout)

        mEventRecyclerView = view.findViewById(R.id.team_eventlist_fragment_event_list)
        mCompetitionRecyclerView = view.findViewById(R.id.team_eventlist_fragment_competition_list)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mEventRecyclerView!!.layoutManager = LinearLayoutManager(context)

        if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            mEventRecyclerView!!.adapter = mTeamEventListEventAdapterTennis
        } else {
            mEventRecyclerView!!.adapter = mTeamEventListEventAdapter
        }

        mCompetitionRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mCompetitionRecyclerView!!.adapter = mTeamEventListCompetitionAdapter

        mCompetitionContainer = view.findViewById(R.id.team_eventlist_fragment_competition_container)
        mCompetitionSelectedContainer = view.findViewById(R.id.team_eventlist_fragment_competition_selected_container)
        mCompetitionSelectedName = view.findViewById(R.id.team_eventlist_fragment_competition_selected_name)

        // Layouts that have the collapsed selected-name row hide the competition list until that
        // row is tapped. Layouts without it keep the list visible.
        if (mCompetitionSelectedContainer != null) {
            mCompetitionContainer?.visibility = View.GONE
            mCompetitionSelectedContainer?.setOnClickListener {
                    mCompetitionContainer?.visibility = View.VISIBLE
                    mCompetitionSelectedContainer?.visibility = View.GONE
            }
        }

        // This call runs before any data has arrived. Because mIsLoaded is still false, the
        // shimmer shows.
        display()
    }

    override fun onResume() {
        super.onResume()

        if (toRefresh) {
            onRefresh()
        }
    }

    private fun setData(data: TeamEventLoader.TeamEventContainer) {
        if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            mTeamEventListEventAdapterTennis!!.setData(data)
        } else {
            mTeamEventListEventAdapter!!.setData(data)
        }
    }

    /**
     * Builds one entry per distinct competition, compared with equals, in the order first seen. A
     * detail with no season adds null once. A null input leaves only the all-competitions row.
     */
    private fun setCompetitions(competitionDetailList: List<CompetitionDetail>?) {
        var competitionList: MutableList<Competition?>? = null
        if (competitionDetailList != null) {
            competitionList = ArrayList()
            for (competitionDetail in competitionDetailList) {

                val season = competitionDetail.season
                val competition = season?.competition
                if (!competitionList.contains(competition)) {
                    competitionList.add(competition)
                }
            }
        }
        mTeamEventListCompetitionAdapter!!.setCompetitionList(competitionList)
    }

    override fun onCompetitionClicked(competition: Competition?) {
        // Collapses the list back to the selected-name row when the layout has one.
        if (null != mCompetitionSelectedContainer) {
            mCompetitionSelectedContainer!!.visibility = View.VISIBLE
            mCompetitionContainer!!.visibility = View.GONE
        }
        mSelectedCompetition = competition
        display()
        if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            // Scrolls to three rows before the adapter's last event position, floored at 0. A last
            // position of 10 scrolls to 7, and a last position of 1 scrolls to 0.
            mEventRecyclerView!!.scrollToPosition(Math.max(mTeamEventListEventAdapterTennis!!.getLastEventPosition() - 3, 0))
        } else {
            mEventRecyclerView!!.scrollToPosition(Math.max(mTeamEventListEventAdapter!!.getLastEventPosition() - 3, 0))
        }
    }

    private fun display() {
        if (null != mShimmerLayout) {
            if (mIsLoaded) {
                mShimmerLayout!!.stopShimmer()
                mShimmerLayout!!.visibility = View.GONE
            } else {
                mShimmerLayout!!.visibility = View.VISIBLE
                mShimmerLayout!!.startShimmer()
            }
        }

        // Uses the competition name, then the country name, and otherwise keeps an empty string.
        // The all-competitions text is used only while a context is attached.
        var name: String? = ""
        if (null != mSelectedCompetition) {
            if (mSelectedCompetition!!.name != null) {
                name = mSelectedCompetition!!.name!!
            } else if (mSelectedCompetition!!.country != null) {
                name = mSelectedCompetition!!.country!!.name
            }
        } else {
            if (context != null) {
                name = requireContext().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION)
            }
        }
        mCompetitionSelectedName?.text = name
        // Pushes the selection to the competition adapter for highlighting and to the event
        // adapter for filtering.
        mTeamEventListCompetitionAdapter!!.setCompetitionSelected(mSelectedCompetition)
        if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            mTeamEventListEventAdapterTennis!!.setCompetition(mSelectedCompetition)
        } else {
            mTeamEventListEventAdapter!!.setCompetition(mSelectedCompetition)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // With no selection, a restored id that has not been used yet is saved again. This keeps
        // the id when the fragment is recreated before data arrives. Choosing all competitions
        // with nothing pending saves 0.
        var competitionId = mRestoredCompetitionId

        if (null != mSelectedCompetition) {
            competitionId = mSelectedCompetition!!.id
        }
        outState.putInt(COMPETITION_ID_KEY, competitionId)

        super.onSaveInstanceState(outState)
    }

    override fun onEventClicked(event: Event) {
        val activity = activity

        if (activity is MainActivity) {
            activity.openEvent(event, mSportId)
        } else if (activity is SearchActivity) {
            activity.openEvent(event)
        }
    }

    override fun onRefreshAuto(frequency: Int, time: Long) {
        // Refreshes only after frequency milliseconds have passed since the last refresh, only if
        // the last load asked for it, and only while visible. For example, with frequency 60000
        // and 61000 ms elapsed, a refresh starts.
        if (time - mLastRefresh > frequency && mShouldRefresh && isVisible) {
            onRefresh()
        }
    }

    override fun onRefresh() {
        // The flag is set first, so a call made while the fragment is not added is retried by
        // onResume.
        toRefresh = true
        if (isAdded) {
            val args = Bundle()
            args.putInt(TEAM_ID_KEY, requireArguments().getInt(TEAM_ID_ARG))

            try {
                // An IllegalStateException from the loader is swallowed, and the pending flag is
                // still cleared.
                TeamEventLoader.getData(TEAM_LOADER_ID, requireArguments().getInt(TEAM_ID_ARG), mSportId, this)
            } catch (ignored: IllegalStateException) { }
            toRefresh = false
            mLastRefresh = System.currentTimeMillis()
        }
        // The timestamp also moves when the fragment is not added, which pushes back the next
        // automatic refresh.
        mLastRefresh = System.currentTimeMillis()
    }

    override fun onSuccess(id: Int, data: TeamEventLoader.TeamEventContainer) {
        mIsLoaded = true

        // The scroll uses the last event position computed from the list just set. setData runs
        // after this.
        if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            mTeamEventListEventAdapterTennis!!.setEventList(data.eventList)
            mEventRecyclerView!!.scrollToPosition(Math.max(mTeamEventListEventAdapterTennis!!.getLastEventPosition() - 3, 0))
        } else {
            mTeamEventListEventAdapter!!.setEventList(data.eventList)
            mEventRecyclerView!!.scrollToPosition(Math.max(mTeamEventListEventAdapter!!.getLastEventPosition() - 3, 0))
        }
        setData(data)
        setCompetitions(data.competitionDetailList)
        mShouldRefresh = false
        // Auto refresh stays on only if an event in one of the listed sports reports
        // shouldRefresh. Other sport ids never turn it on.
        if (data.eventList != null) {
            for (event in data.eventList!!) {
                // Only these sports trigger automatic refreshes
                when (mSportId) {
                    1, 3, 4, 5, 6, 8, 9, 10, 29, 30, 31 -> {
                        if (event!!.shouldRefresh()) {
                            mShouldRefresh = true
                        }
                    }
                }
            }
        }
        // Looks up the saved competition id in the fresh data. If no competition matches, the
        // selection becomes null, which means all competitions.
        if (mRestoredCompetitionId != 0) {
            mSelectedCompetition = data.competitionDetailList
                ?.mapNotNull { it.season?.competition }
                ?.firstOrNull { it.id == mRestoredCompetitionId }
            mRestoredCompetitionId = 0
        }
        display()
    }

    companion object {
        const val TAG = "TeamEventListFragment"

        /**
         * TEAM_ID_ARG and TEAM_ID_KEY hold the same string, so the team id written by getInstance
         * is read back under TEAM_ID_ARG.
         */
        private const val TEAM_ID_ARG = "teamId"
        private const val SPORT_ID = "sport_id"

        private const val TEAM_ID_KEY = "teamId"

        private const val COMPETITION_ID_KEY = "competitionId"
        private const val TEAM_LOADER_ID = 1

        /**
         * Builds the fragment with the argument bundle that onCreate, onActivityCreated and
         * onRefresh read.
         */
        fun getInstance(teamId: Int, sportId: Int): TeamEventListFragment {
            val eventListFragment = TeamEventListFragment()

            val args = Bundle()
            args.putInt(TEAM_ID_KEY, teamId)
            args.putInt(SPORT_ID, sportId)
            eventListFragment.arguments = args

            return eventListFragment
        }
    }
}
