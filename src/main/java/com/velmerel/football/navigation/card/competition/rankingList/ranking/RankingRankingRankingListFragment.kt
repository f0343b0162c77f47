package com.velmerel.football.navigation.card.competition.rankingList.ranking

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.bus.FavEventNotification
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.menu.ranking.IdsCompetitionData
import com.velmerel.football.navigation.menu.ranking.OnLoadMoreListener
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingTeamListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.League
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingCompetition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import org.greenrobot.eventbus.EventBus

/**
 * Acts as the loader callback, as the listener for both the list and the cards adapters, and as
 * the refresh and load-more listener, so every data and UI event flows back into this one
 * fragment. The host activity must implement Listener; onAttach enforces this.
 */
class RankingRankingRankingListFragment : Fragment(), RankingTeamListLoader.Listener,
    RankingRankingRankingListAdapter.Listener, RankingRankingRankingListAdapter.FavListener,
    RankingRankingRankingListAdapter.FavLongClick,
    RankingRankingRankingCardsAdapter.Listener, RankingRankingRankingCardsAdapter.FavListener,
    SwipeRefreshLayout.OnRefreshListener, OnRefreshAutoListener, OnLoadMoreListener {

    private var mShimmerLayout: ShimmerFrameLayout? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mRankingListRV: RecyclerView? = null
    /**
     * Created only in onCreate's sport switch and stays null for any sport id not listed there, so
     * most uses check it before calling it.
     */
    private var rankingRankingRankingListAdapter: RankingRankingRankingListAdapter<*>? = null
    /**
     * Created only for sport id 1. display shows the cards tab only when this is non-null, so tab
     * 8 cannot be chosen for other sports.
     */
    private var mRankingRankingRankingCardsAdapter: RankingRankingRankingCardsAdapter? = null

    /**
     * Read from the arguments in onCreate. onRefresh reads entry 0, so the list needs at least one
     * entry.
     */
    private var mCompetitionDetailIdsList: ArrayList<IdsCompetitionData>? = null
    /**
     * Points at the entry most recently requested. onRefresh resets it to 0, and onLoadMore,
     * loadMore and loadMoreCards advance it by one before each follow-up request.
     */
    private var mIndexCompetitionDetailIdsList = 0
    private var mIndexCompetitionCardsIdsList = 0
    /**
     * Holds one container per received competition, in request order. Every container is added
     * only after a non-null rankingCompetition check, which the !! reads in
     * updateRankingCompetitions and display depend on.
     */
    private var mRankingCompetitionContainerList: MutableList<RankingCompetitionContainer> = ArrayList()

    /**
     * Holds the most recent competition detail received, not the first one. display reads its
     * cards to decide whether the cards tab appears.
     */
    private var mCompetitionDetail: CompetitionDetail? = null
    private var mTabGeneralV: View? = null
    private var mTabLiveV: View? = null
    private var mTabHomeV: View? = null
    private var mTabAwayV: View? = null
    private var mTabFormeV: View? = null
    private var mTabCardsV: View? = null
    private var mTitlePoints: TextView? = null
    private var mGoalTitle: TextView? = null
    private var mDrawTitle: View? = null
    /**
     * Selected tab, as set by the click handlers: 1 general, 2 live, 3 home, 4 away, 5 form, 8
     * cards. It lives on the fragment instance, so it survives a rebuilt view.
     */
    private var mTab = 1
    private var mListener: Listener? = null
    private var mLastRefresh: Long = System.currentTimeMillis()

    /**
     * Holds the latest loader result as a whole, replaced on every onSuccess call whatever its id.
     */
    private var competitionDetailList: List<CompetitionDetail>? = null

    /**
     * tableHeader and tableHeaderCards are swapped by the tab handlers, so exactly one header
     * shows for the adapter in use.
     */
    private var tableHeader: LinearLayout? = null
    private var tableHeaderCards: LinearLayout? = null
    private var tableScroll: View? = null
    /**
     * Stays null until onCreate registers it; each launch site checks it first.
     */
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null
    /**
     * Holds a long-press notification event while the permission request is open. The launcher
     * callback posts it and then clears it.
     */
    private var mPendingFavEvent: FavEventNotification? = null

    /**
     * Runs on every construction, including when the system rebuilds the fragment with its
     * no-argument constructor.
     */
    init {
        Tracker.log(TAG)
    }

    /**
     * The cast failure is logged to Crashlytics, then rethrown with a clearer message, so a host
     * without Listener fails at attach time instead of on a later team tap.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mListener = try {
            context as Listener
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException(
                "$context must implement RankingRankingRankingListFragment.Listener"
            )
        }
        // Registering here pairs with the removal in onDetach, so the activity never holds on to a
        // detached fragment.
        if (context is MainActivity) {
            val mainActivity = context
            mainActivity.addOnRefreshAutoListener(this)
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (activity != null && activity is MainActivity) {
            val mainActivity = activity as MainActivity?
            mainActivity!!.removeOnRefreshAutoListener(this)
        }
    }

    /**
     * Stamps the refresh time once the host activity exists; onRefresh updates it again after each
     * request.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mLastRefresh = System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pick the ranking adapter matching the current sport id
        when (ServiceConfig.sportId) {
            // Only this sport id also gets a cards adapter, so the cards tab and tab 8 exist only
            // for it.
            1 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterSoccer()
                mRankingRankingRankingCardsAdapter =
                    RankingRankingRankingCardsAdapter(context)
            }
            29 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterFutsal()
            }

            6 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterBaseball()
            }
            9 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterVolley()
            }
            3 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterBasketball()
            }
            8 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterHandball()
            }
            10 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterHockey()
            }
            4 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterRugby()
            }
            5 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterFootball()
            }
            31 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterBadminton()
            }
            30 -> {
                rankingRankingRankingListAdapter = RankingRankingRankingListAdapterPingPong()
            }
        }
        // Routes row taps, star taps and long presses on either adapter back to this fragment's
        // Listener and FavListener methods.
        if (rankingRankingRankingListAdapter != null) {
            rankingRankingRankingListAdapter!!.setListener(this)
            rankingRankingRankingListAdapter!!.setFavListener(this)
            rankingRankingRankingListAdapter!!.setFavLongClick(this)
        }
        if (mRankingRankingRankingCardsAdapter != null) {
            mRankingRankingRankingCardsAdapter!!.setListener(this)
            mRankingRankingRankingCardsAdapter!!.setFavListener(this)
        }
        // getInstance always sets arguments, but the list inside may still be null if a null list
        // was passed to it.
        if (arguments != null) {
            mCompetitionDetailIdsList =
                requireArguments().getParcelableArrayList(COMPETITION_IDS_ARGUMENT)
        }

        // Must be registered during onCreate, before the fragment starts. The favourite was
        // already added, so the rows are redrawn with its star, and a long press's notification
        // event posted, once the request returns.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { _ ->
            rankingRankingRankingListAdapter?.notifyDataSetChanged()
            mRankingRankingRankingCardsAdapter?.notifyDataSetChanged()
            mPendingFavEvent?.let { EventBus.getDefault().post(it) }
            // Clearing matters because the same launcher also serves onFavClick and
            // askNotificationPermission; without this, a later plain permission request would
            // repost an old event.
            mPendingFavEvent = null
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binds every view field except mGoalTitle, which onViewCreated binds. display
        // dereferences the tab views, so it must not run before this.
        val v: View = inflater.inflate(R.layout.ranking_ranking_ranking_list_fragment, container, false)
        mShimmerLayout = v.findViewById(R.id.shimmer_layout)
        mRankingListRV = v.findViewById(R.id.ranking_ranking_ranking_List_fragment_list)
        mTabGeneralV = v.findViewById(R.id.ranking_ranking_ranking_List_fragment_general)
        mTabLiveV = v.findViewById(R.id.ranking_ranking_ranking_List_fragment_live)
        mTabHomeV = v.findViewById(R.id.ranking_ranking_ranking_List_fragment_home)
        mTabAwayV = v.findViewById(R.id.ranking_ranking_ranking_List_fragment_away)
        mTabFormeV = v.findViewById(R.id.ranking_ranking_ranking_List_fragment_forme)
        mTitlePoints = v.findViewById(R.id.ranking_ranking_ranking_title_points)
        mDrawTitle = v.findViewById(R.id.ranking_ranking_ranking_List_fragment_draw_title)
        mSwipeRefreshLayout = v.findViewById(R.id.ranking_ranking_ranking_list_refresh)
        tableScroll = v.findViewById(R.id.table_scroll)
        tableHeader = v.findViewById(R.id.table_header)
        tableHeaderCards = v.findViewById(R.id.table_header2)
        mTabCardsV = v.findViewById(R.id.ranking_ranking_ranking_List_fragment_cards)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh calls onRefresh, the same path onResume uses.
        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        mGoalTitle = view.findViewById(R.id.ranking_ranking_ranking_List_fragment_goals_title)
        mRankingListRV!!.setHasFixedSize(true)
        mRankingListRV!!.layoutManager = LinearLayoutManager(
            context
        )
        // Both adapters get the same RecyclerView for their scroll listeners, because the tab
        // handlers swap which one is installed.
        if (rankingRankingRankingListAdapter != null) {
            rankingRankingRankingListAdapter!!.addScrollListener(mRankingListRV!!)
        }
        if (mRankingRankingRankingCardsAdapter != null) {
            mRankingRankingRankingCardsAdapter!!.addScrollListener(mRankingListRV!!)
        }
        // The list adapter is installed first whatever mTab holds. A tab 8 kept from an earlier
        // view still shows list rows until a tab is tapped.
        mRankingListRV!!.adapter = rankingRankingRankingListAdapter
        // Every tab handler follows the same order: track the tab, swap headers, set mTab, install
        // the matching adapter, then rebuild rows from the stored containers. No new request is
        // made, so switching tabs works only on data already loaded.
        mTabGeneralV!!.setOnClickListener {
            TrackerManager.track(
                context,
                "ranking-general",
                ServiceConfig.sportId
            )
            tableHeader!!.visibility = View.VISIBLE
            tableHeaderCards!!.visibility = View.GONE
            mTab = 1
            mRankingListRV!!.adapter = rankingRankingRankingListAdapter
            updateRankingCompetitions()
        }
        mTabLiveV!!.setOnClickListener {
            TrackerManager.track(context, "ranking-live", ServiceConfig.sportId)
            tableHeader!!.visibility = View.VISIBLE
            tableHeaderCards!!.visibility = View.GONE
            mTab = 2
            mRankingListRV!!.adapter = rankingRankingRankingListAdapter
            updateRankingCompetitions()
        }
        mTabHomeV!!.setOnClickListener {
            TrackerManager.track(context, "ranking-home", ServiceConfig.sportId)
            tableHeader!!.visibility = View.VISIBLE
            tableHeaderCards!!.visibility = View.GONE
            mTab = 3
            mRankingListRV!!.adapter = rankingRankingRankingListAdapter
            updateRankingCompetitions()
        }
        mTabAwayV!!.setOnClickListener {
            TrackerManager.track(context, "ranking-away", ServiceConfig.sportId)
            tableHeader!!.visibility = View.VISIBLE
            tableHeaderCards!!.visibility = View.GONE
            mTab = 4
            mRankingListRV!!.adapter = rankingRankingRankingListAdapter
            updateRankingCompetitions()
        }
        mTabFormeV!!.setOnClickListener {
            TrackerManager.track(context, "ranking-form", ServiceConfig.sportId)
            tableHeader!!.visibility = View.VISIBLE
            tableHeaderCards!!.visibility = View.GONE
            mTab = 5
            mRankingListRV!!.adapter = rankingRankingRankingListAdapter
            updateRankingCompetitions()
        }
        // Unlike the other tabs, this handler sends no tracking event, and it installs the cards
        // adapter with the cards header.
        mTabCardsV!!.setOnClickListener {
            tableHeader!!.visibility = View.GONE
            tableHeaderCards!!.visibility = View.VISIBLE
            mTab = 8
            mRankingListRV!!.adapter = mRankingRankingRankingCardsAdapter
            updateRankingCompetitions()
        }
        // Only one adapter gets the load-more listener, chosen by the tab current at view
        // creation. Later tab switches do not move it.
        if (mTab == 8 || rankingRankingRankingListAdapter == null) {
            mRankingRankingRankingCardsAdapter?.setOnLoadMoreListener(this)
        } else {
            rankingRankingRankingListAdapter?.setOnLoadMoreListener(this)
        }
        // Runs before any data arrives. With no containers it starts the shimmer and hides all six
        // tabs until the first onSuccess.
        display()
    }

    /**
     * Does nothing once the last id has been requested. Example: with 3 ids and the index at 0, it
     * appends a null placeholder row, moves the index to 1 and requests entry 1 with
     * RANKING_LIST_ADD_ID. With the index at 2, 3 > 3 is false, so it stops.
     */
    override fun onLoadMore() {
        if (mCompetitionDetailIdsList!!.size > mIndexCompetitionDetailIdsList + 1) {
            rankingRankingRankingListAdapter!!.mContainerRankingList.add(null)
            // The null row is the placeholder that loadMore and loadMoreCards later remove as the
            // last row.
            rankingRankingRankingListAdapter!!.notifyItemInserted(rankingRankingRankingListAdapter!!.mContainerRankingList.size - 1)
            mIndexCompetitionDetailIdsList++
            val competitionId: Int =
                mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].competitionId ?: 0
            // A missing competition or league id is sent as 0. onSuccess treats league id 0 as no
            // league, so no league name is added.
            val leagueId: Int =
                mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].leagueId ?: 0
            RankingTeamListLoader.getData(
                RANKING_LIST_ADD_ID,
                competitionId,
                leagueId,
                this
            )
        }
    }

    /**
     * Every return to the foreground reloads from the first id, dropping any competitions appended
     * by load-more.
     */
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    /**
     * Rebuilds the list adapter from every stored container for the current mTab. The cards
     * adapter is not cleared here, so on tab 8 its rows are appended to whatever it already holds.
     */
    private fun updateRankingCompetitions() {
        if (rankingRankingRankingListAdapter != null) {
            rankingRankingRankingListAdapter!!.clearList()
        }
        for (container in mRankingCompetitionContainerList) {
            var teamRankingList: List<RankingTeam>? = null
            when (mTab) {
                1 -> {
                    teamRankingList = container.rankingCompetition!!.rankingList?.generalList
                }
                2 -> {
                    teamRankingList = container.rankingCompetition!!.rankingList?.liveList
                }
                3 -> {
                    teamRankingList = container.rankingCompetition!!.rankingList?.domicileList
                }
                4 -> {
                    teamRankingList = container.rankingCompetition!!.rankingList?.exterieurList
                }
                5 -> {
                    teamRankingList = container.rankingCompetition!!.rankingList?.formList
                }
                8 -> {
                    mRankingRankingRankingCardsAdapter?.addRankingList(
                        container.rankingTeam!!,
                        container.competitionName,
                        container.commonId,
                        mCompetitionDetailIdsList!!.size > 1
                    )
                }
            }
            if (rankingRankingRankingListAdapter != null) {
                rankingRankingRankingListAdapter!!.addRankingList(
                    teamRankingList,
                    container.competitionName,
                    container.commonId,
                    mCompetitionDetailIdsList!!.size > 1
                )
            }
            // display runs once per container, and the tab and shimmer state it sets depends only
            // on the first container.
            display()
        }
    }

    private fun updateRankingCards() {
        mRankingRankingRankingCardsAdapter!!.clearList()
        if (mCompetitionDetail!!.cards != null && !mCompetitionDetail!!.cards!!.isEmpty()) {
            mRankingRankingRankingCardsAdapter!!.addRankingList(
                mCompetitionDetail!!.cards,
                competitionDetailList!![0].name,
                competitionDetailList!![0].callId,
                mCompetitionDetailIdsList!!.size > 1
            )
        }
        display()
    }

    /**
     * Handles the first response after a refresh. It stores the container, then clears and refills
     * each adapter with this competition only, so any earlier rows disappear.
     */
    private fun setRankingCompetition(
        rankingCompetition: RankingCompetition?,
        competitionName: String,
        commonId: Int,
        rankingTeam: List<Team?>?
    ) {
        mRankingCompetitionContainerList.add(
            RankingCompetitionContainer(
                rankingCompetition,
                competitionName,
                commonId,
                rankingTeam
            )
        )
        var teamRankingList: List<RankingTeam?>? = null
        // When the ranking list is missing, teamRankingList stays null and the list adapter is
        // cleared and given that null list.
        if (rankingCompetition?.rankingList != null) {
            when (mTab) {
                1 -> {
                    teamRankingList = rankingCompetition.rankingList!!.generalList
                }
                2 -> {
                    teamRankingList = rankingCompetition.rankingList!!.liveList
                }
                3 -> {
                    teamRankingList = rankingCompetition.rankingList!!.domicileList
                }
                4 -> {
                    teamRankingList = rankingCompetition.rankingList!!.exterieurList
                }
                5 -> {
                    teamRankingList = rankingCompetition.rankingList!!.formList
                }
                // The cards adapter is dereferenced only on tab 8, which display exposes only when
                // that adapter exists.
                8 -> {
                    mRankingRankingRankingCardsAdapter!!.clearList()
                    mRankingRankingRankingCardsAdapter!!.addRankingList(
                        rankingTeam,
                        competitionName,
                        commonId,
                        mCompetitionDetailIdsList!!.size > 1
                    )
                }
            }
        }
        if (rankingRankingRankingListAdapter != null) {
            rankingRankingRankingListAdapter!!.clearList()
            rankingRankingRankingListAdapter!!.addRankingList(
                teamRankingList,
                competitionName,
                commonId,
                mCompetitionDetailIdsList!!.size > 1
            )
        }
        display()
    }

    /**
     * Handles a load-more response. Unlike setRankingCompetition it clears nothing, skips null or
     * empty lists, and passes true as the last argument because appending means at least two
     * competitions are shown. It does not call display.
     */
    private fun addRankingCompetition(
        rankingCompetition: RankingCompetition?,
        competitionName: String,
        commonId: Int,
        rankingTeam: List<Team?>?
    ) {
        mRankingCompetitionContainerList.add(
            RankingCompetitionContainer(
                rankingCompetition,
                competitionName,
                commonId,
                rankingTeam
            )
        )
        // Each tab reads only its own list. A competition with, say, a general list but no live
        // list adds rows on tab 1 and nothing on tab 2.
        when (mTab) {
            1 -> {
                var isGeneralList: List<RankingTeam?>? = null
                if (rankingCompetition != null) {
                    isGeneralList = rankingCompetition.rankingList?.generalList
                }
                if (rankingRankingRankingListAdapter != null && isGeneralList != null && !isGeneralList.isEmpty()) {
                    rankingRankingRankingListAdapter!!.addRankingList(
                        isGeneralList,
                        competitionName,
                        commonId,
                        true
                    )
                }
            }

            2 -> {
                var isLiveList: List<RankingTeam?>? = null
                if (rankingCompetition != null) {
                    isLiveList = rankingCompetition.rankingList?.liveList
                }
                if (rankingRankingRankingListAdapter != null && isLiveList != null && !isLiveList.isEmpty()) {
                    rankingRankingRankingListAdapter!!.addRankingList(
                        isLiveList,
                        competitionName,
                        commonId,
                        true
                    )
                }
            }

            3 -> {
                var isHomeList: List<RankingTeam?>? = null
                if (rankingCompetition != null) {
                    isHomeList = rankingCompetition.rankingList?.domicileList
                }
                if (rankingRankingRankingListAdapter != null && isHomeList != null && !isHomeList.isEmpty()) {
                    rankingRankingRankingListAdapter!!.addRankingList(
                        isHomeList,
                        competitionName,
                        commonId,
                        true
                    )
                }
            }

            4 -> {
                var isAwayList: List<RankingTeam?>? = null
                if (rankingCompetition != null) {
                    isAwayList = rankingCompetition.rankingList?.exterieurList
                }
                if (rankingRankingRankingListAdapter != null && isAwayList != null && !isAwayList.isEmpty()) {
                    rankingRankingRankingListAdapter!!.addRankingList(
                        isAwayList,
                        competitionName,
                        commonId,
                        true
                    )
                }
            }

            5 -> {
                var isFormList: List<RankingTeam?>? = null
                if (rankingCompetition != null) {
                    isFormList = rankingCompetition.rankingList?.formList
                }
                if (rankingRankingRankingListAdapter != null && isFormList != null && !isFormList.isEmpty()) {
                    rankingRankingRankingListAdapter!!.addRankingList(
                        isFormList,
                        competitionName,
                        commonId,
                        true
                    )
                }
            }

            // Cards use the Team lists held in rankingTeam, not the RankingTeam lists used by the
            // other tabs.
            8 -> if (mRankingRankingRankingCardsAdapter != null && rankingTeam != null && !rankingTeam.isEmpty()) {
                mRankingRankingRankingCardsAdapter!!.addRankingList(
                    rankingTeam,
                    competitionName,
                    commonId,
                    true
                )
            }
        }
    }

    /**
     * Syncs the UI with the first stored container only. It sets shimmer visibility, which tabs
     * exist, the selected tab's styling, the points, draw and goal column titles, and the
     * adapter's noDraw flag.
     */
    private fun display() {
        if (mShimmerLayout != null) {
            // The shimmer keeps running until the first container has a ranking list. For example,
            // a first response without rankingList keeps the loading animation on screen.
            if (mRankingCompetitionContainerList.isEmpty() || mRankingCompetitionContainerList[0] == null || mRankingCompetitionContainerList[0].rankingCompetition!!.rankingList == null) {
                mShimmerLayout!!.visibility = View.VISIBLE
                mShimmerLayout!!.startShimmer()
            } else {
                mShimmerLayout!!.stopShimmer()
                mShimmerLayout!!.visibility = View.GONE
            }
        }
        // All tabs are hidden first, then shown one by one below. A tab therefore appears only if
        // the first competition has that list, whatever later appended competitions carry.
        mTabGeneralV!!.visibility = View.GONE
        mTabLiveV!!.visibility = View.GONE
        mTabHomeV!!.visibility = View.GONE
        mTabAwayV!!.visibility = View.GONE
        mTabFormeV!!.visibility = View.GONE
        mTabCardsV!!.visibility = View.GONE
        if (mRankingCompetitionContainerList.isEmpty() || mRankingCompetitionContainerList[0] == null) {
            if (rankingRankingRankingListAdapter != null) {
                rankingRankingRankingListAdapter!!.noDraw = false
            }
        } else {
            // Only a true isRatio changes the points header. False or null leaves the text already
            // on screen.
            if (mRankingCompetitionContainerList[0].rankingCompetition!!.isRatio != null && mRankingCompetitionContainerList[0].rankingCompetition!!.isRatio!!) {
                mTitlePoints!!.text = "%V"
            }
            if (rankingRankingRankingListAdapter != null) {
                // A null noDraw from the server is treated as false, so the adapter shows draws
                // unless told otherwise.
                if (mRankingCompetitionContainerList[0].rankingCompetition!!.noDraw != null) {
                    rankingRankingRankingListAdapter!!.noDraw = mRankingCompetitionContainerList[0].rankingCompetition!!.noDraw
                } else {
                    rankingRankingRankingListAdapter!!.noDraw = false
                }
            }
            if (mRankingCompetitionContainerList[0].rankingCompetition!!.rankingList != null) {
                if (mTabGeneralV != null && mRankingCompetitionContainerList[0].rankingCompetition!!
                        .rankingList?.generalList != null
                ) {
                    mTabGeneralV!!.visibility = View.VISIBLE
                }
                if (mTabLiveV != null && mRankingCompetitionContainerList[0].rankingCompetition!!.rankingList?.liveList != null) {
                    mTabLiveV!!.visibility = View.VISIBLE
                }
                if (mTabHomeV != null && mRankingCompetitionContainerList[0].rankingCompetition!!.rankingList?.domicileList != null) {
                    mTabHomeV!!.visibility = View.VISIBLE
                }
                if (mTabAwayV != null && mRankingCompetitionContainerList[0].rankingCompetition!!.rankingList?.exterieurList != null) {
                    mTabAwayV!!.visibility = View.VISIBLE
                }
                if (mTabFormeV != null && mRankingCompetitionContainerList[0].rankingCompetition!!.rankingList?.formList != null) {
                    mTabFormeV!!.visibility = View.VISIBLE
                }
                // Unlike the other tabs, this check reads the cards of mCompetitionDetail, the
                // latest response, and also needs the cards adapter.
                if (mTabCardsV != null && mCompetitionDetail!!.cards != null && mRankingRankingRankingCardsAdapter != null) {
                    mTabCardsV!!.visibility = View.VISIBLE
                }
            }
        }
        // The selected tab gets the selected background at full opacity. Every other tab loses its
        // background and drops to 0.5 alpha.
        if (mTabGeneralV != null) {
            if (mTab == 1) {
                Compat.setBackgroundDrawable(mTabGeneralV, R.drawable.ranking_tab_background_selected)
                mTabGeneralV!!.alpha = 1f
            } else {
                Compat.setBackgroundDrawable(mTabGeneralV, null)
                mTabGeneralV!!.alpha = 0.5f
            }
        }
        if (mTabLiveV != null) {
            if (mTab == 2) {
                Compat.setBackgroundDrawable(mTabLiveV, R.drawable.ranking_tab_background_selected)
                mTabLiveV!!.alpha = 1f
            } else {
                Compat.setBackgroundDrawable(mTabLiveV, null)
                mTabLiveV!!.alpha = 0.5f
            }
        }
        if (mTabHomeV != null) {
            if (mTab == 3) {
                Compat.setBackgroundDrawable(mTabHomeV, R.drawable.ranking_tab_background_selected)
                mTabHomeV!!.alpha = 1f
            } else {
                Compat.setBackgroundDrawable(mTabHomeV, null)
                mTabHomeV!!.alpha = 0.5f
            }
        }
        if (mTabAwayV != null) {
            if (mTab == 4) {
                Compat.setBackgroundDrawable(mTabAwayV, R.drawable.ranking_tab_background_selected)
                mTabAwayV!!.alpha = 1f
            } else {
                Compat.setBackgroundDrawable(mTabAwayV, null)
                mTabAwayV!!.alpha = 0.5f
            }
        }
        if (mTabFormeV != null) {
            if (mTab == 5) {
                Compat.setBackgroundDrawable(mTabFormeV, R.drawable.ranking_tab_background_selected)
                mTabFormeV!!.alpha = 1f
            } else {
                Compat.setBackgroundDrawable(mTabFormeV, null)
                mTabFormeV!!.alpha = 0.5f
            }
        }
        if (mTabCardsV != null) {
            if (mTab == 8) {
                Compat.setBackgroundDrawable(mTabCardsV, R.drawable.ranking_tab_background_selected)
                mTabCardsV!!.alpha = 1f
            } else {
                Compat.setBackgroundDrawable(mTabCardsV, null)
                mTabCardsV!!.alpha = 0.5f
            }
        }
        if (mRankingCompetitionContainerList.isNotEmpty() && mDrawTitle != null) {
            // The sport check comes first, so for these two sports the draw column stays hidden
            // even when noDraw is false.
            if (ServiceConfig.sportId == ServiceConfig.VOLLEY_SPORT_ID || ServiceConfig.sportId == ServiceConfig.HOCKEY_SPORT_ID) {
                mDrawTitle!!.visibility = View.GONE
            } else if (mRankingCompetitionContainerList[0].rankingCompetition != null && mRankingCompetitionContainerList[0].rankingCompetition!!.noDraw != null) {
                if (mRankingCompetitionContainerList[0].rankingCompetition!!.noDraw!!) {
                    mDrawTitle!!.visibility = View.GONE
                } else {
                    mDrawTitle!!.visibility = View.VISIBLE
                }
            } else {
                mDrawTitle!!.visibility = View.VISIBLE
            }
        }
        if (context != null && mGoalTitle != null) {
            // Ids 3 and 5 get the points title, id 9 the sets title, and every other sport the
            // goals title.
            when (ServiceConfig.sportId) {
                3, 5 -> mGoalTitle!!.text =
                    requireContext().getString(R.string.EVENT_DETAIL_RANKING_PTS)
                9 -> mGoalTitle!!.text =
                    requireContext().getString(R.string.EVENT_DETAIL_RANKING_SETS)
                else -> mGoalTitle!!.text =
                    requireContext().getString(R.string.EVENT_DETAIL_RANKING_GOAL)
            }
        }
    }

    /**
     * Dispatches on the loader id. RANKING_LIST_LOADER_ID replaces everything through
     * setRankingCompetition, and RANKING_LIST_ADD_ID appends through loadMore or loadMoreCards. An
     * empty data list changes nothing except stopping the refresh spinner.
     */
    override fun onSuccess(id: Int, data: List<CompetitionDetail>) {
        competitionDetailList = data
        var competitionName: String = ""
        when (id) {
            RANKING_LIST_LOADER_ID -> if (data.isNotEmpty()) {
                val competitionDetail: CompetitionDetail = data[0]
                if (competitionDetail.rankingCompetition != null) {
                    mCompetitionDetail = competitionDetail
                    // A season takes priority: its competition and this detail go through
                    // checkName. Otherwise the detail's own name is used, and the name stays empty
                    // if both are null.
                    if (competitionDetail.season != null) {
                        competitionName = checkName(competitionDetail.season!!.competition!!, competitionDetail)
                    } else if (competitionDetail.name != null) {
                        competitionName = competitionDetail.name!!
                    }
                    // Reads the entry the index currently points at, which is the one this
                    // response was requested for as long as requests stay sequential.
                    val leagueId = mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].leagueId
                    if (leagueId != null && leagueId != 0 && competitionDetail.leagues != null) {
                        val leagueName = getLeagueName(competitionDetail.leagues!!, leagueId)
                        // Appends the league only when it differs from the name. Example:
                        // competition "Cup" with league "Group A" becomes "Cup - Group A", while
                        // league "Cup" leaves "Cup".
                        if (leagueName != null && competitionName != leagueName) {
                            competitionName += " - $leagueName"
                        }
                    }
                    setRankingCompetition(
                        competitionDetail.rankingCompetition,
                        competitionName,
                        competitionDetail.callId!!,
                        competitionDetail.cards
                    )
                } else {
                    // The first competition has no ranking at all, so the shimmer, the table and
                    // both headers are hidden instead of showing an empty table.
                    mShimmerLayout!!.stopShimmer()
                    mShimmerLayout!!.visibility = View.GONE
                    tableScroll!!.visibility = View.GONE
                    tableHeader!!.visibility = View.GONE
                    tableHeaderCards!!.visibility = View.GONE
                }
            }
            RANKING_LIST_ADD_ID -> if (data.isNotEmpty()) {
                val competitionDetail = data[0]
                if (competitionDetail.rankingCompetition != null) {
                    mCompetitionDetail = competitionDetail
                    if (competitionDetail.season != null) {
                        competitionName = checkName(competitionDetail.season!!.competition!!, competitionDetail)
                    } else if (competitionDetail.name != null) {
                        competitionName = competitionDetail.name!!
                    }
                    val leagueId = mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].leagueId
                    if (leagueId != null && leagueId != 0 && competitionDetail.leagues != null) {
                        val leagueName = getLeagueName(competitionDetail.leagues!!, leagueId)
                        if (leagueName != null && competitionName != leagueName) {
                            competitionName += " - $leagueName"
                        }
                    }
                    // Passes only the selected tab's list to loadMore. Its emptiness decides
                    // whether the result is appended or skipped over.
                    when (mTab) {
                        1 -> loadMore(
                            competitionDetail.rankingCompetition!!.rankingList?.generalList,
                            mCompetitionDetail!!,
                            competitionName
                        )
                        2 -> loadMore(
                            competitionDetail.rankingCompetition!!.rankingList?.liveList,
                            mCompetitionDetail!!,
                            competitionName
                        )
                        3 -> loadMore(
                            competitionDetail.rankingCompetition!!.rankingList?.domicileList,
                            mCompetitionDetail!!,
                            competitionName
                        )
                        4 -> loadMore(
                            competitionDetail.rankingCompetition!!.rankingList?.exterieurList,
                            mCompetitionDetail!!,
                            competitionName
                        )
                        5 -> loadMore(
                            competitionDetail.rankingCompetition!!.rankingList?.formList,
                            mCompetitionDetail!!,
                            competitionName
                        )
                        8 -> loadMoreCards(
                            mCompetitionDetail!!.cards,
                            mCompetitionDetail!!,
                            competitionName
                        )
                    }
                }
            }
        }
        // Runs for every loader id and result, including empty ones, so the pull-to-refresh
        // spinner always stops here.
        mSwipeRefreshLayout!!.isRefreshing = false
    }

    /**
     * Returns the name of the first league whose id matches, or null when none does, so the caller
     * leaves the name as it is.
     */
    private fun getLeagueName(leagues: List<League>, leagueId: Int): String? {
        for (league in leagues) {
            if (league.id == leagueId) {
                return league.name
            }
        }
        return null
    }

    /**
     * Same flow as loadMore for the cards tab. A non-empty team list replaces the placeholder with
     * rows. An empty one is stored and the next id is requested at once, without waiting for
     * another scroll.
     */
    private fun loadMoreCards(
        teamList: List<Team?>?,
        competitionDetail: CompetitionDetail,
        competitionName: String
    ) {
        if (teamList != null && !teamList.isEmpty()) {
            // The placeholder was added to the list adapter by onLoadMore, so it is removed from
            // that adapter here.
            rankingRankingRankingListAdapter!!.mContainerRankingList.removeAt(rankingRankingRankingListAdapter!!.mContainerRankingList.size - 1)
            rankingRankingRankingListAdapter!!.notifyItemRemoved(rankingRankingRankingListAdapter!!.mContainerRankingList.size)
            mRankingRankingRankingCardsAdapter!!.setLoaded()
            addRankingCompetition(
                competitionDetail.rankingCompetition,
                competitionName,
                competitionDetail.callId!!,
                competitionDetail.cards
            )
        } else {
            // Stored even when empty so that switching to another tab later can still show this
            // competition's other lists.
            mRankingCompetitionContainerList.add(
                RankingCompetitionContainer(
                    competitionDetail.rankingCompetition,
                    competitionName,
                    competitionDetail.callId!!,
                    competitionDetail.cards
                )
            )
            // Chains through empty competitions. Example: with ids A, B and C, if B returns no
            // cards, the index moves to 2 and C is requested with the append id.
            if (mCompetitionDetailIdsList!!.size > mIndexCompetitionDetailIdsList + 1) {
                mIndexCompetitionDetailIdsList++
                val competitionId: Int =
                    mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].competitionId ?: 0
                val leagueId: Int =
                    mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].leagueId ?: 0
                RankingTeamListLoader.getData(
                    RANKING_LIST_ADD_ID,
                    competitionId,
                    leagueId,
                    this
                )
            } else {
                if (rankingRankingRankingListAdapter != null) {
                    rankingRankingRankingListAdapter!!.mContainerRankingList.removeAt(
                        rankingRankingRankingListAdapter!!.mContainerRankingList.size - 1
                    )
                    rankingRankingRankingListAdapter!!.notifyItemRemoved(
                        rankingRankingRankingListAdapter!!.mContainerRankingList.size
                    )
                }
                // After the last id, the placeholder goes and the cards adapter is marked loaded.
                mRankingRankingRankingCardsAdapter!!.setLoaded()
            }
        }
    }

    /**
     * Handles an appended response for tabs 1 to 5. A non-empty list replaces the null placeholder
     * with this competition's rows. An empty or null one is stored without rows and the next id is
     * requested at once, or after the last id the placeholder is just removed.
     */
    private fun loadMore(
        rankingTeamList: List<RankingTeam?>?,
        competitionDetail: CompetitionDetail,
        competitionName: String
    ) {
        if (rankingTeamList != null && !rankingTeamList.isEmpty()) {
            if (rankingRankingRankingListAdapter != null) {
                rankingRankingRankingListAdapter!!.mContainerRankingList.removeAt(
                    rankingRankingRankingListAdapter!!.mContainerRankingList.size - 1
                )
                // Notifies at the size after removal, which is the removed row's old position.
                // Example: 6 rows with the placeholder at 5 become 5 rows, and position 5 is
                // reported removed.
                rankingRankingRankingListAdapter!!.notifyItemRemoved(rankingRankingRankingListAdapter!!.mContainerRankingList.size)
                rankingRankingRankingListAdapter!!.setLoaded()
            }
            addRankingCompetition(
                competitionDetail.rankingCompetition,
                competitionName,
                competitionDetail.callId!!,
                competitionDetail.cards
            )
        } else {
            // Kept for tab switches. updateRankingCompetitions may find a non-empty list for
            // another tab in this same container.
            mRankingCompetitionContainerList.add(
                RankingCompetitionContainer(
                    competitionDetail.rankingCompetition,
                    competitionName,
                    competitionDetail.callId!!,
                    competitionDetail.cards
                )
            )
            // Requests follow one another without any scroll, so a run of empty competitions is
            // skipped until one has rows or the ids run out.
            if (mCompetitionDetailIdsList!!.size > mIndexCompetitionDetailIdsList + 1) {
                mIndexCompetitionDetailIdsList++
                val competitionId: Int =
                    mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].competitionId ?: 0
                val leagueId: Int =
                    mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].leagueId ?: 0
                RankingTeamListLoader.getData(
                    RANKING_LIST_ADD_ID,
                    competitionId,
                    leagueId,
                    this
                )
            } else {
                if (rankingRankingRankingListAdapter != null) {
                    rankingRankingRankingListAdapter!!.mContainerRankingList.removeAt(
                        rankingRankingRankingListAdapter!!.mContainerRankingList.size - 1
                    )
                    rankingRankingRankingListAdapter!!.notifyItemRemoved(rankingRankingRankingListAdapter!!.mContainerRankingList.size)
                    rankingRankingRankingListAdapter!!.setLoaded()
                }
            }
        }
    }

    /**
     * On API 33 and above without POST_NOTIFICATIONS, add() requests the permission and the star
     * is redrawn when it returns. fav must be non-null when add or remove runs.
     */
    override fun onFavClick(teamId: Int, fav: ImageView?) {
        Favoris.toggleTeam(
            context,
            ServiceConfig.sportId,
            teamId,
            object : Favoris.FavoriteListener {
                override fun add() {
                    // On API 33 and above without the permission, the star is not drawn here. The
                    // launcher callback redraws all rows once the request returns.
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.POST_NOTIFICATIONS
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        if (requestPermissionLauncher != null) {
                            requestPermissionLauncher!!.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    } else {
                        if (context != null) {
                            // The first-favourite flag is set once, on the first add that happens
                            // with the permission already settled.
                            if (Parameters.isFirstClickOnFav(requireContext())) {
                                Parameters.setFirstClickOnFav(requireContext())
                            }
                        }
                        fav!!.setImageResource(R.drawable.ic_star_inline)
                    }
                }

                override fun remove() {
                    if (context != null) {
                        fav!!.setImageResource(R.drawable.star_empty_dark)
                        // Also drops the team's key from the "pref_single_f_t" preferences, a
                        // store kept apart from Favoris.
                        requireContext().getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE)
                            .edit()
                            .remove(teamId.toString())
                            .apply()
                    }
                }

                // The toast is skipped once the fragment is detached, because there is no context
                // to show it with.
                override fun error(error: String) {
                    if (context != null) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    }
                }
            })
    }

    /**
     * An existing favourite only posts the notification event. Otherwise the team is toggled, and
     * the event is posted after add() succeeds, once any notification request has returned.
     * teamName must be non-null on both paths.
     */
    override fun onFavLongClick(teamId: Int, teamName: String?, favoris: ImageView?) {
        // An existing favourite is not toggled off by a long press; it only posts the notification
        // event.
        if (Favoris.isTeamFavoris(context, ServiceConfig.sportId, teamId)) {
            val bus = EventBus.getDefault()
            bus.post(FavEventNotification(true, teamId, teamName!!, "", 704))
        } else {
            Favoris.toggleTeam(
                context,
                ServiceConfig.sportId,
                teamId,
                object : Favoris.FavoriteListener {
                    override fun add() {
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.POST_NOTIFICATIONS
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            // Parks the event because posting is deferred. The launcher callback
                            // posts it whether or not the permission was granted.
                            mPendingFavEvent = FavEventNotification(true, teamId, teamName!!, "", 704)
                            if (requestPermissionLauncher != null) {
                                requestPermissionLauncher!!.launch(Manifest.permission.POST_NOTIFICATIONS)
                            }
                        } else {
                            // Draws the star_full icon, while onFavClick's add uses
                            // ic_star_inline.
                            favoris!!.setImageResource((R.drawable.star_full))
                            val bus = EventBus.getDefault()
                            bus.post(FavEventNotification(true, teamId, teamName!!, "", 704))
                        }
                    }

                    // Clears the same "pref_single_f_t" key as onFavClick's remove, but sets the
                    // star before the context check.
                    override fun remove() {
                        favoris!!.setImageResource(R.drawable.star_empty_dark)
                        if (context != null) {
                            val pref =
                                context!!.getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE)
                            if (pref != null) {
                                val editor = pref.edit()
                                if (editor != null) {
                                    editor.remove(teamId.toString()).apply()
                                }
                            }
                        }
                    }

                    override fun error(error: String) {
                        Toast.makeText(context, error, Toast.LENGTH_LONG).show()
                    }
                })
        }
    }

    /**
     * Forwards the team to the host, then reloads from the first id. team must be non-null here.
     */
    override fun onTeamSelected(team: Team?) {
        mListener!!.rankingRankingRankingListFragmentOnTeamSelected(team!!)
        onRefresh()
    }

    /**
     * Below API 33 this does nothing. It sets no pending event, so the callback only redraws rows.
     */
    override fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (requestPermissionLauncher != null) {
                requestPermissionLauncher!!.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Resets to a fresh first load: clears containers, sets the index to 0, marks the list adapter
     * loaded, then requests entry 0 with RANKING_LIST_LOADER_ID so onSuccess replaces every row.
     */
    override fun onRefresh() {
        mRankingCompetitionContainerList.clear()
        mIndexCompetitionDetailIdsList = 0
        if (rankingRankingRankingListAdapter != null) {
            rankingRankingRankingListAdapter!!.setLoaded()
        }
        // The request is skipped while the fragment is not added, and mLastRefresh is updated only
        // when the request path runs.
        if (isAdded) {
            try {
                val competitionId: Int =
                    mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].competitionId ?: 0
                val leagueId: Int =
                    mCompetitionDetailIdsList!![mIndexCompetitionDetailIdsList].leagueId ?: 0
                RankingTeamListLoader.getData(
                    RANKING_LIST_LOADER_ID,
                    competitionId,
                    leagueId,
                    this
                )
            } catch (e: IllegalStateException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("ZALVOTIX", "", e)
            }
            mLastRefresh = System.currentTimeMillis()
        }
    }

    override fun onRefreshAuto(frequency: Int, time: Long) {}

    /**
     * Builds a display name in three cases. If the country is flagged as a competition, the detail
     * name is used, falling back to the country name when it is empty. Otherwise a distinct detail
     * name that contains the competition name is kept as is, for example "League 2" for "League".
     * One that does not is prefixed, for example "League - Playoffs". A null or equal detail name
     * gives the competition name.
     */
    private fun checkName(competition: Competition, competitionDetail: CompetitionDetail): String {
        var competitionName: String
        if (competition.country != null && competition.country!!.isCompetition != null && competition.country!!.isCompetition!!) {
            competitionName = competitionDetail.name!!
            if (TextUtils.isEmpty(competitionName)) {
                competitionName = competition.country!!.name!!
            }
        } else {
            if (competitionDetail.name != null && competitionDetail.name != competition.name) {
                competitionName = if (competitionDetail.name!!.contains(competition.name!!)) {
                    competitionDetail.name!!
                } else {
                    competition.name + " - " + competitionDetail.name
                }
            } else {
                competitionName = competition.name!!
            }
        }
        return competitionName
    }

    /**
     * The host's contract, checked in onAttach. onTeamSelected is its only caller here.
     */
    interface Listener {

        fun rankingRankingRankingListFragmentOnTeamSelected(team: Team)
    }

    /**
     * Lets the host reach the list adapter. It returns null when no adapter exists for the current
     * sport id.
     */
    fun getRankingRankingRankingListAdapter(): RankingRankingRankingListAdapter<*>? {
        return rankingRankingRankingListAdapter
    }

    /**
     * Holds one received competition: its rankings for tabs 1 to 5, the name built in onSuccess,
     * the callId passed to the adapters, and the card lists used on tab 8.
     */
    private class RankingCompetitionContainer(
        val rankingCompetition: RankingCompetition?,
        val competitionName: String,
        val commonId: Int,
        val rankingTeam: List<Team?>?
    )

    companion object {

        const val TAG = "RankingRankingRankingListFragment"
        private const val COMPETITION_IDS_ARGUMENT = "competitionIds"
        /**
         * The loader id tells onSuccess what to do: 1 replaces every row, 2 appends after the
         * placeholder.
         */
        private const val RANKING_LIST_LOADER_ID = 1
        private const val RANKING_LIST_ADD_ID = 2

        /**
         * Stores the list in the arguments so it is still there when the system rebuilds the
         * fragment; onCreate reads it back.
         */
        @JvmStatic
        fun getInstance(competitionIdsList: ArrayList<IdsCompetitionData>?): RankingRankingRankingListFragment {
            val fragment = RankingRankingRankingListFragment()
            val args = Bundle()
            args.putParcelableArrayList(COMPETITION_IDS_ARGUMENT, competitionIdsList)
            fragment.arguments = args
            return fragment
        }
    }
}
