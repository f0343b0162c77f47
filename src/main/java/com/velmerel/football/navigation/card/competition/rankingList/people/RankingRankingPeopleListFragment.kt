/*
 * Shows a ranking of players by goals or assists across the competition seasons passed in through
 * the arguments, adding one season at a time as the user pages down. The first season is requested
 * when the activity is created, and later ones are requested from onLoadMore. onSuccess sorts each
 * response by its request id: a first page replaces the rows through setRankingTeam, while an
 * appended page goes through addRankingTeam. Every loaded competition is also cached, so switching
 * tabs rebuilds the rows without a new request. display() recomputes tab, header, filter-button
 * and loading visibility after each change.
 */
package com.velmerel.football.navigation.card.competition.rankingList.people

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.players.PlayerFragment
import com.velmerel.football.navigation.menu.ranking.IdsCompetitionData
import com.velmerel.football.navigation.menu.ranking.OnLoadMoreListener
import com.velmerel.football.utils.ImageHelper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingPlayerListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingCompetition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingPlayer
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Season
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

/**
 * One instance takes loader results, filter-dialog choices, auto-refresh registration, player
 * clicks, load-more requests and the adapter's permission request, so all those callbacks run
 * against this fragment's fields.
 */
class RankingRankingPeopleListFragment : Fragment(), RankingPlayerListLoader.Listener,
                                    RankingRankingPeopleListFilterListener, OnRefreshAutoListener, RankingRankingPeopleListAdapter.PlayerClickListener,
                                    OnLoadMoreListener, RankingRankingPeopleListAdapter.Listener {

    init {
        // Runs in the constructor, so each time an instance is built, including when the system
        // re-creates the fragment, TAG is logged.
        Tracker.log(TAG)
    }


    /*
    * Activity Overriders
     */
    override fun onAttach(activity: Context) {
        // Registration happens only when the host is MainActivity; onDetach undoes it the same
        // way.
        super.onAttach(activity)
        if (activity is MainActivity) {
            activity.addOnRefreshAutoListener(this)
        }
    }

    /**
     * Mirrors onAttach so the activity does not keep this detached fragment in its refresh
     * listeners.
     */
    override fun onDetach() {
        super.onDetach()
        if (activity != null && activity is MainActivity) {
            (activity as MainActivity).removeOnRefreshAutoListener(this)
        }
    }

    companion object {

        const val TAG = "RankingRankingPeopleListFragment"
        /**
         * Key under which getInstance stores the season list and onCreate reads it back.
         */
        private const val SEASON_ID_ARGUMENT = "seasonId"
        /**
         * Request ids that the loader passes back to onSuccess: 1 replaces the rows with a first
         * page, and 2 appends the next season's page.
         */
        private const val RANKING_LIST_LOADER_ID = 1
        private const val RANKING_LIST_ADD_ID = 2

        /**
         * Keeping the season list in the arguments Bundle lets it survive when the fragment
         * manager re-creates the fragment; later code dereferences the list with !!, so instances
         * need to come from here.
         */
        @JvmStatic
        fun getInstance(seasonIdsList: ArrayList<IdsCompetitionData>): RankingRankingPeopleListFragment {
            val rankingRankingPeopleListFragment = RankingRankingPeopleListFragment()

            val bundle = Bundle()
            bundle.putParcelableArrayList(SEASON_ID_ARGUMENT, seasonIdsList)

            rankingRankingPeopleListFragment.arguments = bundle

            return rankingRankingPeopleListFragment
        }
    }


    /*
     * Attributes
     */
    private var mType = 6
    /**
     * Caches each competition loaded since the last refresh, in load order. Entry 0 controls the
     * loading view and tab visibility in display(), and updateRankingCompetitions replays the
     * whole cache when the tab changes.
     */
    private val mRankingCompetitionContainerList = ArrayList<RankingCompetitionContainer>()
    private var mLastRefresh = System.currentTimeMillis()
    /**
     * Set by onRefresh and cleared only once the request is actually sent, so a refresh asked for
     * while the fragment is not added is retried in onResume.
     */
    private var toRefresh: Boolean = false

    private var mLoadingContainerV: View? = null
    private var mGoalTabTV: TextView? = null
    private var mAssistTabTV: TextView? = null
    private var mGoalTitleTV: TextView? = null
    private var mAssistTitleTV: TextView? = null
    private var mGoalPerMatchTitleTV: TextView? = null
    private var mMatchTV: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mFilterFloating: FloatingActionButton? = null
    /**
     * Index of the most recently requested season; it starts at 0, onLoadMore advances it,
     * onRefresh resets it, and onSuccess reads it for fallback names and ids.
     */
    private var mIndexSeasonIdsList: Int = 0
    /**
     * 0 means no team filter; any other value is the team id handed to the adapter's
     * filterRankingTeam.
     */
    private var mTeamSelected: Int = 0
    /**
     * Distinct teams from the latest first-page response, null until that response arrives; the
     * filter button does nothing while it is null.
     */
    private var mTeamIdList: ArrayList<Team>? = null
    private var mSeasonIdsList: ArrayList<IdsCompetitionData>? = null
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Readable from outside, assigned only in onCreate; its concrete type depends on the sport.
     */
    var rankingRankingPeopleListAdapter: RankingRankingPeopleListAdapter<*>? = null
        private set

    /*
     * Live cycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Create Adapter
        when (ServiceConfig.sportId) {
            // Sport id 10 gets the hockey adapter and 1 the soccer adapter; any other id leaves
            // the adapter null, and the ?. calls on it then do nothing.
            10 -> rankingRankingPeopleListAdapter = RankingRankingPeopleListAdapterHockey()
            1 -> rankingRankingPeopleListAdapter = RankingRankingPeopleListAdapterSoccer()
        }
        // Lets the adapter call back into this fragment, for example askNotificationPermission.
        rankingRankingPeopleListAdapter?.mListener = this

        // Add competitions
        if (arguments != null) {
            // The list is read before any request is made; onActivityCreated, onLoadMore and
            // onRefresh all index into it.
            mSeasonIdsList = arguments!!.getParcelableArrayList(SEASON_ID_ARGUMENT)
        }

        // The Activity Result API needs registration before the fragment is started, so it happens
        // in onCreate. The favourite was already added, so the rows are redrawn with its star once
        // the request returns.
        requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted: Boolean ->
                rankingRankingPeopleListAdapter?.notifyDataSetChanged()
            }
    }

    /**
     * Runs after onCreate, so mSeasonIdsList is already set when the first season (index 0) is
     * requested here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Get ranking team list
        val competitionId = mSeasonIdsList!![mIndexSeasonIdsList].competitionId
        val leagueId = mSeasonIdsList!![mIndexSeasonIdsList].leagueId
        // leagueId goes along only when it is non-null and non-zero, so leagueId 0 behaves like a
        // missing league. If competitionId is null, no request is made and the loading view stays
        // up, because the cache remains empty.
        if (leagueId != null && leagueId != 0 && competitionId != null) {
            RankingPlayerListLoader.getData(RANKING_LIST_LOADER_ID, competitionId, leagueId, this)
        } else {
            if (competitionId != null) {
                RankingPlayerListLoader.getData(RANKING_LIST_LOADER_ID, competitionId, null, this)
            }
        }

        mLastRefresh = System.currentTimeMillis()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The views are kept in fields because display(), the tab listeners and the filter
        // callback update them long after inflation.
        val view = inflater.inflate(R.layout.ranking_ranking_player_list_fragment, container, false)
        mLoadingContainerV = view.findViewById(R.id.ranking_ranking_player_List_fragment_loading_container)
        mGoalTabTV = view.findViewById(R.id.ranking_ranking_player_List_fragment_goal)
        mAssistTabTV = view.findViewById(R.id.ranking_ranking_player_List_fragment_assist)
        mGoalTitleTV = view.findViewById(R.id.ranking_ranking_player_list_goal_title)
        mAssistTitleTV = view.findViewById(R.id.ranking_ranking_player_list_assist_title)
        mGoalPerMatchTitleTV = view.findViewById(R.id.ranking_ranking_player_list_goal_per_match_title)
        mMatchTV = view.findViewById(R.id.ranking_ranking_player_list_match_title)
        mRecyclerView = view.findViewById(R.id.ranking_ranking_player_list_fragment_list)
        mFilterFloating = view.findViewById(R.id.ranking_ranking_player_list_fragment_floating)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Visibilities
        if (ServiceConfig.sportId == ServiceConfig.HOCKEY_SPORT_ID) {
            // For hockey the assist, goal-per-match and match headers start hidden; display() can
            // still show the match and goal-per-match headers later when the adapter reports
            // hasMatch.
            mAssistTitleTV?.visibility = View.GONE
            mGoalPerMatchTitleTV?.visibility = View.GONE
            mMatchTV?.visibility = View.GONE
        } else {
            mAssistTitleTV?.visibility = View.VISIBLE
            mGoalPerMatchTitleTV?.visibility = View.VISIBLE
            mMatchTV?.visibility = View.VISIBLE
        }

        // List
        mRecyclerView?.setHasFixedSize(true)
        // Hands the RecyclerView to the adapter's scroll listener before the adapter is attached;
        // onLoadMoreListener, set further down, is the hook this fragment exposes for paging.
        mRecyclerView?.layoutManager = LinearLayoutManager(context)
        mRecyclerView?.let { rankingRankingPeopleListAdapter?.addScrollListener(it) }
        mRecyclerView?.adapter = rankingRankingPeopleListAdapter

        // Player taps are wired only for soccer, so onPlayerClickListener is only reached through
        // this registration.
        if (ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
            rankingRankingPeopleListAdapter?.setOnItemClickListener(this)
        }

        mGoalTabTV?.setOnClickListener {
            TrackerManager.track(context, "ranking-goals", ServiceConfig.sportId)
            // Type 6 selects each competition's buteursList; the cached competitions are replayed,
            // so no new request is made.
            mType = 6
            updateRankingCompetitions()
        }
        mAssistTabTV?.setOnClickListener {
            TrackerManager.track(context, "ranking-assists", ServiceConfig.sportId)
            // Type 7 selects each competition's passeursList.
            mType = 7
            updateRankingCompetitions()
        }
        rankingRankingPeopleListAdapter?.onLoadMoreListener = this

        // Filter click
        mFilterFloating?.setOnClickListener {
            // The dialog opens only once the team list exists, and the tag lookup stops a second
            // tap from stacking another dialog while one is showing.
            if (activity != null && mTeamIdList != null) {
                if (requireActivity().supportFragmentManager != null) {
                    if (requireActivity().supportFragmentManager.findFragmentByTag("filter_dialog") == null) {
                        RankingRankingPeopleListFilterDialog.newInstance(
                            mTeamIdList!!,
                            mTeamSelected,
                            this
                        ).show(requireActivity().supportFragmentManager, "filter_dialog")
                    }
                }
            }
        }

        // Display
        display()
    }

    /**
     * Pages only while seasons remain. With 3 seasons and index 0, 3 > 1 holds, so the index moves
     * to 1 and season 1 is requested; at index 2, 3 > 3 fails and nothing happens.
     */
    override fun onLoadMore() {
        if (mSeasonIdsList!!.size > mIndexSeasonIdsList + 1) {
            // A null entry stands for the loading row; the id-2 branch of onSuccess removes it
            // when the response arrives.
            rankingRankingPeopleListAdapter?.mContainerTeamList?.add(null)
            rankingRankingPeopleListAdapter?.let {
                it.notifyItemInserted(it.mContainerTeamList.size - 1)
            }
            // The index moves before the request, so onSuccess reads the fallback name and id of
            // the season just requested.
            mIndexSeasonIdsList++

            // Get ranking team list
            val competitionId = mSeasonIdsList!![mIndexSeasonIdsList].competitionId
            // Same leagueId rule as the first load, but under the append id, so the answer is
            // added below the existing rows.
            val leagueId = mSeasonIdsList!![mIndexSeasonIdsList].leagueId
            if (competitionId != null && leagueId != null && leagueId != 0) {
                RankingPlayerListLoader.getData(
                    RANKING_LIST_ADD_ID,
                    competitionId,
                    leagueId,
                    this
                )
            } else {
                if (competitionId != null) {
                    RankingPlayerListLoader.getData(
                        RANKING_LIST_ADD_ID,
                        competitionId,
                        null,
                        this
                    )
                }
            }
        }
    }

    /**
     * The player screen is shown through RecordDialogFragment on this fragment's manager; the null
     * check skips the tap when the fragment is no longer attached.
     */
    override fun onPlayerClickListener(playerId: Int) {
        if (fragmentManager != null) {
            val playersFragment = PlayerFragment.newInstance(
                playerId,
                ServiceConfig.sportId
            )
            val fM = requireFragmentManager()
            RecordDialogFragment.showFragment(fM, playersFragment)
        }
    }

    /**
     * A refresh deferred because the fragment was not added is sent as soon as it resumes.
     */
    override fun onResume() {
        super.onResume()

        // If was inactive have a request, refresh it
        if (toRefresh) {
            onRefresh()
        }
    }

    /*
     * Utils
     */
    private fun updateRankingCompetitions() {
        // Clears the rows and scrolls to the top, then re-adds every cached competition for the
        // current type. A missing list is passed as an empty list, and the multi-season flag is
        // true whenever more than one season was supplied. With an empty cache the adapter stays
        // cleared and display() is not called.
        rankingRankingPeopleListAdapter?.clearList()
        val layoutManager = mRecyclerView?.layoutManager
        layoutManager?.scrollToPosition(0)

        for (container in mRankingCompetitionContainerList) {
            var playerRankingList: List<RankingPlayer>? = null
            if (mType == 6) {
                playerRankingList = container.rankingCompetition.rankingList?.buteursList
            } else if (mType == 7) {
                playerRankingList = container.rankingCompetition.rankingList?.passeursList
            }

            rankingRankingPeopleListAdapter?.addRankingTeamList(
                playerRankingList ?: emptyList(),
                container.competitionName,
                container.commonId,
                mSeasonIdsList!!.size > 1,
                mType
            )
            display()
        }
    }

    /**
     * Handles first-page responses: it caches the competition, rebuilds the team filter list, and
     * replaces the adapter rows with this competition's players for the current type.
     */
    private fun setRankingTeam(
        rankingCompetition: RankingCompetition,
        competitionName: String,
        commonId: Int
    ) {
        mRankingCompetitionContainerList.add(
            RankingCompetitionContainer(
                rankingCompetition,
                competitionName,
                commonId
            )
        )

        var playerRankingList: List<RankingPlayer>? = null
        when (mType) {
            6 -> playerRankingList = rankingCompetition.rankingList?.buteursList
            7 -> playerRankingList = rankingCompetition.rankingList?.passeursList
        }
        val list = ArrayList<RankingPlayer>()
        // Recreated on every call, so the filter offers only teams from the newest first-page
        // response, never from appended seasons.
        mTeamIdList = ArrayList()
        if (playerRankingList != null) {
            for (player in playerRankingList) {
                list.add(player)
                val people = player.people
                val teamList = people?.teamList
                // A player's team is taken from the first entry of people.teamList.
                val team = teamList!![0].team!!
                // Deduplicates by team id: players on teams 5, 5 and 8 give a filter list of [5,
                // 8] in first-seen order.
                if (!isContainTeam(team.id)) {
                    mTeamIdList!!.add(team)
                }
            }
        }
        // Clearing before adding makes a refreshed first page replace the old rows instead of
        // stacking under them.
        rankingRankingPeopleListAdapter?.clearList()
        rankingRankingPeopleListAdapter?.addRankingTeamList(
            list, competitionName,
            commonId, mSeasonIdsList!!.size > 1, mType
        )
        display()
    }

    /**
     * Linear scan by id, so building the filter list costs players times distinct teams
     * comparisons.
     */
    private fun isContainTeam(idTeam: Int): Boolean {
        for (team in mTeamIdList!!) {
            if (team.id == idTeam) {
                return true
            }
        }
        return false
    }

    /**
     * Called by the filter dialog. A team stores its id and loads its image into the button,
     * falling back to ic_filter on error; null resets to 0 and restores the ic_filter icon. In
     * both cases the adapter re-filters with the stored id.
     */
    override fun filterListWithTeam(team: Team?) {
        if (team != null) {
            mTeamSelected = team.id
            Picasso.get()
                .load(ImageHelper.getTeamImageURL(team.imageURL))
                .error(R.drawable.ic_filter)
                .into(mFilterFloating)
        } else {
            mTeamSelected = 0
            if (context != null) {
                mFilterFloating!!.setImageDrawable(
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_filter)
                )
            }
        }
        rankingRankingPeopleListAdapter?.filterRankingTeam(mTeamSelected)
    }

    /**
     * Handles appended pages: it caches the competition and adds its rows under the existing ones,
     * always flagged as multi-season, without clearing the rows or touching mTeamIdList.
     */
    private fun addRankingTeam(
        rankingCompetition: RankingCompetition,
        competitionName: String,
        commonId: Int
    ) {
        mRankingCompetitionContainerList.add(
            RankingCompetitionContainer(
                rankingCompetition,
                competitionName,
                commonId
            )
        )
        var playerRankingList: List<RankingPlayer>? = null
        when (mType) {
            6 -> playerRankingList = rankingCompetition.rankingList?.buteursList
            7 -> playerRankingList = rankingCompetition.rankingList?.passeursList
        }
        rankingRankingPeopleListAdapter!!.addRankingTeamList(
            playerRankingList ?: emptyList(), competitionName,
            commonId, true, mType
        )
        display()
    }

    /**
     * Recomputes every visibility from the cache, the current type and the adapter. The loading
     * view shows while the cache is empty or its first competition has no rankingList, and the
     * filter button shows only for soccer with exactly one season.
     */
    private fun display() {
        // Update visibilities
        mLoadingContainerV?.let {
            it.visibility = if (mRankingCompetitionContainerList.size == 0) View.VISIBLE else {
                if (mRankingCompetitionContainerList[0].rankingCompetition.rankingList != null) View.GONE else View.VISIBLE
            }
        }

        if (mSeasonIdsList != null && mSeasonIdsList!!.size == 1 && ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
            mFilterFloating!!.visibility = View.VISIBLE
        } else {
            mFilterFloating!!.visibility = View.GONE
        }

        if (mRankingCompetitionContainerList.size != 0) {
            // Each tab appears only if the first cached competition has that list, and the tab
            // matching mType gets the selected background.
            mGoalTabTV?.let {
                it.visibility =
                    if (mRankingCompetitionContainerList[0].rankingCompetition.rankingList?.buteursList != null) View.VISIBLE else View.GONE
                if (mType == 6) {
                    Compat.setBackgroundDrawable(
                        it,
                        R.drawable.ranking_tab_background_selected
                    )
                } else {
                    Compat.setBackgroundDrawable(it, null)
                }
            }
        }

        if (mRankingCompetitionContainerList.size != 0) {
            mAssistTabTV?.let {
                it.visibility =
                    if (mRankingCompetitionContainerList[0].rankingCompetition.rankingList?.passeursList != null) View.VISIBLE else View.GONE
                if (mType == 7) {
                    Compat.setBackgroundDrawable(
                        it,
                        R.drawable.ranking_tab_background_selected
                    )
                } else {
                    Compat.setBackgroundDrawable(it, null)
                }
            }
        }

        // The type picks the stat header. The later hasMatch check overrides the match and
        // goal-per-match headers: for soccer with type 6 and hasMatch false, goal-per-match is
        // shown just above and then hidden again.
        when (mType) {
            6 -> {
                mGoalTitleTV?.visibility = View.VISIBLE
                mAssistTitleTV?.visibility = View.GONE
                if (mGoalPerMatchTitleTV != null && ServiceConfig.sportId != ServiceConfig.HOCKEY_SPORT_ID) {
                    mGoalPerMatchTitleTV?.visibility = View.VISIBLE
                }
            }
            7 -> {
                mGoalTitleTV?.visibility = View.GONE
                mAssistTitleTV?.visibility = View.VISIBLE
                mGoalPerMatchTitleTV?.visibility = View.GONE
            }
        }

        if (rankingRankingPeopleListAdapter?.hasMatch == true) {
            mMatchTV?.visibility = View.VISIBLE
            mGoalPerMatchTitleTV?.visibility = View.VISIBLE
        } else {
            mMatchTV?.visibility = View.GONE
            mGoalPerMatchTitleTV?.visibility = View.GONE
        }
    }

    /*
     * RankingPlayerListLoader.Listener
     */
    override fun onSuccess(id: Int, data: List<Season>) {
        // Only data[0] is used. Name and id come from the season's competition when present,
        // otherwise from the season entry at the current index, and stay "" and 0 when those are
        // null too.
        var competitionName = ""
        var commonId = 0
        if (id == RANKING_LIST_LOADER_ID) {
            if (data.isNotEmpty()) {
                val season = data[0]
                if (season.rankingCompetition != null) {
                    val competition = season.competition
                    if (competition != null) {
                        competitionName = competition.name!!
                        commonId = competition.id
                    } else {
                        if (mSeasonIdsList!![mIndexSeasonIdsList].competitionName != null) {
                            competitionName =
                                mSeasonIdsList!![mIndexSeasonIdsList].competitionName!!
                        }
                        if (mSeasonIdsList!![mIndexSeasonIdsList].competitionId != null) {
                            commonId = mSeasonIdsList!![mIndexSeasonIdsList].competitionId!!
                        }
                    }
                    setRankingTeam(season.rankingCompetition!!, competitionName, commonId)
                }
            }
        } else if (id == RANKING_LIST_ADD_ID) {
            // Drops the null loading row that onLoadMore appended, unless a tab switch has rebuilt
            // the list without it meanwhile. The notify position is the size after removal, which
            // is the old last index: with 4 rows and the placeholder at 3, the size drops to 3 and
            // position 3 is notified. This runs even when data is empty, so the placeholder never
            // stays.
            if (rankingRankingPeopleListAdapter!!.mContainerTeamList.isNotEmpty() && rankingRankingPeopleListAdapter!!.mContainerTeamList.last() == null) {
                // Removing the last row before notifying keeps the adapter's list and
                // RecyclerView's item count in step.
                rankingRankingPeopleListAdapter!!.mContainerTeamList.removeAt(rankingRankingPeopleListAdapter!!.mContainerTeamList.size - 1)
                rankingRankingPeopleListAdapter!!.notifyItemRemoved(rankingRankingPeopleListAdapter!!.mContainerTeamList.size)
            }
            // Resets the adapter's loading state whether or not this page has data, so a failed or
            // empty season still lets the next onLoadMore proceed.
            rankingRankingPeopleListAdapter!!.setLoaded()

            if (data.isNotEmpty()) {
                val season = data[0]
                if (season.rankingCompetition != null) {
                    val competition = season.competition
                    if (competition != null) {
                        competitionName = competition.name!!
                        commonId = competition.id
                    } else {
                        if (mSeasonIdsList!![mIndexSeasonIdsList].competitionName != null) {
                            competitionName =
                                mSeasonIdsList!![mIndexSeasonIdsList].competitionName!!
                        }
                        if (mSeasonIdsList!![mIndexSeasonIdsList].competitionId != null) {
                            commonId = mSeasonIdsList!![mIndexSeasonIdsList].competitionId!!
                        }
                    }
                    addRankingTeam(season.rankingCompetition!!, competitionName, commonId)
                }
            }
        }
    }

    /**
     * Refresh data
     */
    private fun onRefresh() {
        // Drops the cache and goes back to the first season; the adapter rows stay until the new
        // first page arrives and setRankingTeam clears them.
        mRankingCompetitionContainerList.clear()
        mIndexSeasonIdsList = 0
        rankingRankingPeopleListAdapter!!.setLoaded()
        toRefresh = true
        // If the FRAGMENT is no on the current fragment to load yet, this will be execute on the next onResume
        if (isAdded) {
            // Only sent while the fragment is added; otherwise toRefresh stays true for onResume.
            val competitionId = mSeasonIdsList!![mIndexSeasonIdsList].competitionId
            val leagueId = mSeasonIdsList!![mIndexSeasonIdsList].leagueId
            if (leagueId != null && leagueId != 0 && competitionId != null) {
                RankingPlayerListLoader.getData(
                    RANKING_LIST_LOADER_ID,
                    competitionId,
                    leagueId,
                    this
                )
            } else {
                if (competitionId != null) {
                    RankingPlayerListLoader.getData(
                        RANKING_LIST_LOADER_ID,
                        competitionId,
                        null,
                        this
                    )
                }
            }
            toRefresh = false
            mLastRefresh = System.currentTimeMillis()
        }
    }

    /*
    * OnRefreshAutoListener
     */
    override fun onRefreshAuto(frequency: Int, time: Long) {
    }

    /**
     * The runtime POST_NOTIFICATIONS request exists only from API 33. Below that nothing is
     * launched, so the redraw registered in onCreate does not run from this path.
     */
    override fun askNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /*
     * Container
     */
    private class RankingCompetitionContainer(
        val rankingCompetition: RankingCompetition,
        val competitionName: String,
        val commonId: Int
    )
}
