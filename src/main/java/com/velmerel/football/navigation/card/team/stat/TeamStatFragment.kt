/*
 * Shows a team's statistics for one competition season at a time. In onActivityCreated it asks
 * TeamStatLoader for the team's data, and onSuccess passes the result to setTeam, which builds one
 * dropdown entry per competition detail and indexes the stat categories by season. display fills
 * the competition spinner. Each selection runs refreshTable (ranking excerpt and recent form),
 * refreshTopStats (headline numbers, plus the win/draw/loss arcs through handleEventStat) and
 * refreshPlayerList (scorer and assist tabs), then hides the loading shimmer. The maps built in
 * setTeam and display are shared state that these refresh methods read, so they must exist before
 * the spinner listener fires. Two buttons open dialogs with the stat categories and the full table
 * from the last selection.
 */
package com.velmerel.football.navigation.card.team.stat

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.ArcShape
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.players.PlayerFragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.utils.UIHelper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamStatLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingCompetition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatCats
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatList
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.TeamStatistics
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TreeSet

/**
 * Implements TeamStatLoader.Listener, so the loader delivers its result through onSuccess with the
 * loader id it was started with.
 */
class TeamStatFragment : Fragment(), TeamStatLoader.Listener {

    /**
     * Read from the arguments in onCreate. refreshTable compares it with ranking team ids to find
     * this team's form row, and it is passed to the full table dialog.
     */
    private var mTeamId: Int = 0
    private var mSportId: Int = 0
    /**
     * Set in setTeam from the loaded data. refreshTable uses its id to place the ranking excerpt
     * and highlight the team, so no refresh may run before setTeam.
     */
    private lateinit var mTeam: Team

    private lateinit var mAvrageGoalTitle: TextView
    private lateinit var mAvrageGoalValue: TextView
    private lateinit var mTeamGoalAgaisntContainer: LinearLayout
    private lateinit var mAvrageGoalAgainstTitle: TextView
    private lateinit var mAvrageGoalAgainstValue: TextView
    private lateinit var mGoalStatContainer: LinearLayout
    private lateinit var mBallPossTitle: TextView
    private lateinit var mBallPossValue: TextView
    private lateinit var mPassContainer: LinearLayout
    private lateinit var mPassTitle: TextView
    private lateinit var mPassValue: TextView
    private lateinit var mCircleStatTitle: LinearLayout
    private lateinit var mCircleStatContainer: LinearLayout
    private lateinit var mWinsCircle: View
    private lateinit var mWinRatio: TextView
    private lateinit var mDrawCircle: View
    private lateinit var mDrawRatio: TextView
    private lateinit var mLoseCircle: View
    private lateinit var mLoseRatio: TextView
    private lateinit var mBestPlayerTitle: LinearLayout
    private lateinit var mBestPlayerContainer: LinearLayout
    private lateinit var mTitleRanking: TextView
    private lateinit var mRankingRecyclerView: RecyclerView
    private lateinit var mRankingContainer: LinearLayout
    private lateinit var mTopStatContainer: LinearLayout
    /**
     * The six form slots, filled in refreshTable with one character of the team's form string per
     * slot, in order.
     */
    private lateinit var mVDN1: TextView
    private lateinit var mVDN2: TextView
    private lateinit var mVDN3: TextView
    private lateinit var mVDN4: TextView
    private lateinit var mVDN5: TextView
    private lateinit var mVDN6: TextView
    private lateinit var mTableAdapter: RankingTableStatAdapter
    private lateinit var mPlayerAdapter: BestPlayerAdapter
    private lateinit var mPlayerRecyclerView: RecyclerView
    private lateinit var mShimmerLayout: ShimmerFrameLayout
    private lateinit var mTabPlayers: TabLayout
    private lateinit var mBestPlayerAssistTitle: TextView
    private lateinit var mBestPlayerGoalTitle: TextView
    private lateinit var mGM: TextView
    private lateinit var mAllTopStatsContainer: LinearLayout
    private lateinit var mNestedScrollView: NestedScrollView
    private lateinit var mCompetitionDropDown: Spinner
    private lateinit var mStatMore: RelativeLayout
    private lateinit var mFixtureMore: RelativeLayout
    /**
     * Stat categories keyed by season id. setTeam adds only seasons that have an entry in the
     * team's stats map, and refreshTopStats hides the top stats for any season not found here.
     */
    private lateinit var mMapStats: MutableMap<Long, List<StatCats>>
    /**
     * Maps a spinner label to its season id. Entries with equal labels overwrite each other, so
     * the later entry's season wins.
     */
    private lateinit var mMapNameSeasonId: MutableMap<String?, Long>
    /**
     * Dropdown entries in the order of competitionDetailList. The spinner labels are taken from
     * this list in the same order.
     */
    private lateinit var mContainer: MutableList<DropDownSelectedContainer>
    /**
     * Player rankings keyed by the season id written as a string, as looked up in
     * refreshPlayerList.
     */
    private var mPlayers: Map<String, RankingCompetition>? = null
    /**
     * Maps a spinner label to its competition detail id. refreshTable uses it to find the selected
     * entry in mContainer.
     */
    private lateinit var mMapNameCompId: MutableMap<String?, Int>
    /**
     * Stat categories for the "more" dialog, in insertion order. It is replaced only when the
     * selected season has stats, so a season without stats leaves the previous map in place.
     */
    private var mAllStatics: MutableMap<StatCategory, List<StatList>?>? = null
    /**
     * Copy of the selected competition's general ranking, replaced on every refreshTable call that
     * finds a ranking. The table button opens the dialog only when it holds at least one team.
     */
    private var mGetAllRankingTeams: MutableList<RankingTeam>? = null

    /**
     * Separators and the form row, shown or hidden by handleTopStat and refreshTable depending on
     * how much data the season has.
     */
    private lateinit var mTopStatMiddle1: View
    private lateinit var mTopStatMiddle2: View
    private lateinit var mTopStatButt: View
    private lateinit var mTopStatFormContainer: View
    private lateinit var mTopStatMiddleSep: View

    /**
     * Runs at construction, before any lifecycle callback.
     */
    init {
        Tracker.log("TeamStatFragment")
    }

    /**
     * The adapters are created here, so they exist before onCreateView's tab listener and the
     * loader callback use them. mPlayerListener is a property initializer, so it is already set
     * when it is passed in.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mTeamId = requireArguments().getInt(TEAM_ID_ARG)
            mSportId = requireArguments().getInt(SPORT_ID)
        }
        mTableAdapter = RankingTableStatAdapter()
        mPlayerAdapter = BestPlayerAdapter(mPlayerListener)
    }

    /**
     * Runs after onCreateView, so mShimmerLayout is bound when the shimmer starts.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bundle = Bundle()
        bundle.putInt(TEAM_ID_KEY, requireArguments().getInt(TEAM_ID_ARG))
        mShimmerLayout.visibility = View.VISIBLE
        mShimmerLayout.startShimmer()
        // The result arrives in onSuccess with this loader id. The shimmer stays on until the
        // first competition is selected from the spinner, or until the spinner turns out empty.
        TeamStatLoader.getData(TEAM_LOADER_ID, requireArguments().getInt(TEAM_ID_ARG), mSportId, this)
    }

    /**
     * Only binds views and configures the recycler views and player tabs. No data is shown until
     * the loader answers.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_team_stat, container, false)

        // NestedScrollView
        mNestedScrollView = v.findViewById(R.id.nestedScrollView)


        // Goal part
        mAvrageGoalTitle = v.findViewById(R.id.team_stat_goal_avg_title)
        mAvrageGoalValue = v.findViewById(R.id.team_stat_goal_avg_value)
        mTeamGoalAgaisntContainer = v.findViewById(R.id.team_stat_goal_against_avg)
        mAvrageGoalAgainstTitle = v.findViewById(R.id.team_stat_goal_against_avg_title)
        mAvrageGoalAgainstValue = v.findViewById(R.id.team_stat_goal_against_avg_value)
        mGoalStatContainer = v.findViewById(R.id.goal_stat_container)

        // Ball possession
        mBallPossTitle = v.findViewById(R.id.team_stat_ball_poss_avg_title)
        mBallPossValue = v.findViewById(R.id.team_stat_ball_poss_avg_value)
        mPassContainer = v.findViewById(R.id.team_stat_pass_poss_avg)
        mPassTitle = v.findViewById(R.id.team_stat_pass_poss_avg_title)
        mPassValue = v.findViewById(R.id.team_stat_pass_poss_avg_value)

        // Circle
        mCircleStatTitle = v.findViewById(R.id.circle_stat_title)
        mCircleStatContainer = v.findViewById(R.id.circle_stat_container)
        mWinsCircle = v.findViewById(R.id.win_circle_container)
        mWinRatio = v.findViewById(R.id.win_ratio)
        mDrawCircle = v.findViewById(R.id.draw_circle_container)
        mDrawRatio = v.findViewById(R.id.draw_ratio)
        mLoseCircle = v.findViewById(R.id.lose_circle_container)
        mLoseRatio = v.findViewById(R.id.lose_ratio)

        // Player
        mBestPlayerTitle = v.findViewById(R.id.best_player_title)
        mBestPlayerContainer = v.findViewById(R.id.best_player_container)
        mBestPlayerAssistTitle = v.findViewById(R.id.best_player_assist_title)
        mBestPlayerGoalTitle = v.findViewById(R.id.best_player_goal_title)
        mGM = v.findViewById(R.id.ranking_ranking_player_list_goal_per_match_title)

        // Ranking
        mTitleRanking = v.findViewById(R.id.title_ranking)
        mRankingContainer = v.findViewById(R.id.ranking_container)
        mRankingRecyclerView = v.findViewById(R.id.ranking_recycler)
        if (mRankingRecyclerView != null) {
            mRankingRecyclerView.layoutManager = LinearLayoutManager(context)
        }
        mPlayerRecyclerView = v.findViewById(R.id.players_recycler)
        if (mPlayerRecyclerView != null) {
            mPlayerRecyclerView.layoutManager = LinearLayoutManager(context)
        }
        // Non-Scrolling RecyclerViews
        mRankingRecyclerView.isNestedScrollingEnabled = false
        mPlayerRecyclerView.isNestedScrollingEnabled = false

        // Top stats
        mAllTopStatsContainer = v.findViewById(R.id.all_top_stats_container)
        mTopStatContainer = v.findViewById(R.id.top_stats_container)
        val formContainer = v.findViewById<LinearLayout>(R.id.form_container)
        mVDN1 = v.findViewById(R.id.home_vdn_1)
        mVDN2 = v.findViewById(R.id.home_vdn_2)
        mVDN3 = v.findViewById(R.id.home_vdn_3)
        mVDN4 = v.findViewById(R.id.home_vdn_4)
        mVDN5 = v.findViewById(R.id.home_vdn_5)
        mVDN6 = v.findViewById(R.id.home_vdn_6)

        // Shimmer loading
        mShimmerLayout = v.findViewById(R.id.shimmer_layout)

        // Tabs Players
        mTabPlayers = v.findViewById(R.id.tabsPlayers)
        if (mTabPlayers != null) {
            // Switches the player adapter and headers between scorer and assist mode. The tab
            // label is compared with the scorer string, ignoring case, and any other label is
            // treated as assists.
            mTabPlayers.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The adapter is told which tab is selected and then redrawn in full, so every
                    // row switches column together.
                    mPlayerAdapter.setSelectedTab(tab.position)
                    mPlayerAdapter.notifyDataSetChanged()
                    if (tab.text != null) {
                        if (tab.text!!.toString().equals(getString(R.string.RANKINGS_PLAYERS_SCORER), true)) {
                            if (mBestPlayerAssistTitle != null) {
                                mBestPlayerAssistTitle.visibility = View.GONE
                            }
                            if (mBestPlayerGoalTitle != null) {
                                mBestPlayerGoalTitle.visibility = View.VISIBLE
                            }
                            if (mGM != null) {
                                mGM.setText(R.string.RANKINGS_PLAYERS_GOAL_PER_MATCH)
                            }
                        } else {
                            if (mBestPlayerAssistTitle != null) {
                                mBestPlayerAssistTitle.visibility = View.VISIBLE
                            }
                            if (mBestPlayerGoalTitle != null) {
                                mBestPlayerGoalTitle.visibility = View.GONE
                            }
                            if (mGM != null) {
                                mGM.text = getString(R.string.TEAM_PLAYERS_ASSIST_PER_MATCH)
                            }
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })
        }
        // Competition DropDown menu
        mCompetitionDropDown = v.findViewById(R.id.spinner_competition)

        // Stats Button
        mStatMore = v.findViewById(R.id.stat_more)
        mFixtureMore = v.findViewById(R.id.fixture_more)

        // Separators that handleTopStat toggles to match the number of top-level stats.
        mTopStatMiddle1 = v.findViewById(R.id.goal_middle_sep)
        mTopStatMiddle2 = v.findViewById(R.id.poss_middle_sep)
        mTopStatButt = v.findViewById(R.id.top_stat_butt_sep)
        mTopStatFormContainer = v.findViewById(R.id.top_stat_form_container)
        mTopStatMiddleSep = v.findViewById(R.id.top_stat_middle_sep)
        return v
    }

    /**
     * Both click handlers read whatever state the last spinner selection left behind.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mStatMore.setOnClickListener {
            // mAllStatics is passed as it is, and stays null until a season with stats has been
            // selected.
            val fragment = AllStatsDialogFragment.newInstance()
            fragment.setList(mAllStatics, fragmentManager)
        }
        mFixtureMore.setOnClickListener {
            // The table dialog opens only for a non-empty ranking, so a tap with no ranking loaded
            // does nothing.
            if (mGetAllRankingTeams != null) {
                if (mGetAllRankingTeams!!.size > 0) {
                    val fragment = FullTableDialogFragment.newInstance(mTeamId)
                    fragment.setList(mGetAllRankingTeams, fragmentManager)
                }
            }
        }
    }

    /**
     * Given to BestPlayerAdapter in onCreate. A click opens the player screen with this fragment's
     * sport id, and onError shows a short toast instead.
     */
    private val mPlayerListener = object : PlayerClick {
        override fun onPlayerClick(id: Int) {
            val df = PlayerFragment.newInstance(id, mSportId)
            RecordDialogFragment.showFragment(fragmentManager!!, df)
        }

        override fun onError() {
            Toast.makeText(context, getString(R.string.BIO_PLAYER_NO_INFO), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Despite its name, this scrolls back to the top and ends the shimmer. It is posted to the tab
     * layout's queue, so it runs after the current selection handling has returned.
     */
    private fun resetSelectedTabOnBestPlayers() {
        mTabPlayers.post { // Scroll back to the top and hide the loading shimmer
            mNestedScrollView.scrollTo(0, 0)
            mShimmerLayout.stopShimmer()
            mShimmerLayout.visibility = View.GONE
        }
    }

    /**
     * Only id 1, the value of TEAM_LOADER_ID, is handled. Results with any other id are ignored.
     */
    override fun onSuccess(id: Int, data: TeamStatistics) {
        if (id == 1) {
            setTeam(data)
        }
    }

    /**
     * Rebuilds every per-team structure from scratch, so a second result replaces the first one
     * entirely.
     */
    private fun setTeam(data: TeamStatistics) {
        mContainer = mutableListOf()
        val tSeason: MutableList<DropDownSelectedContainer> = mutableListOf()
        mMapStats = mutableMapOf()
        // data.team must be present, or this throws. Each competition detail also needs a season
        // and a competition. mapStatsForSeason is looked up by the season id as a string, and a
        // season without an entry gets no stats.
        mTeam = data.team!!
        mPlayers = mTeam.mapRankingForSeason
        if (data.competitionDetailList != null) {
            for (detail in data.competitionDetailList!!) {
                val container = DropDownSelectedContainer()
                container.competitionDetailId = detail.id
                val competition: Competition? = if (detail.season != null) {
                    detail.season!!.competition
                } else {
                    null
                }
                container.seasonId = detail.season!!.id
                container.compDetailName = detail.name
                container.compName = competition!!.name
                container.rankingCompetition = detail.rankingCompetition
                tSeason.add(container)
                val seasonStats = mTeam.mapStatsForSeason?.get(detail.season!!.id.toString())
                if (seasonStats != null) {
                    mMapStats.put(detail.season!!.id, seasonStats)
                }
            }
        }

        // The set uses an entry as its comparator, which compares season ids only. add therefore
        // returns false for every later entry whose season is already present. Example: seasons
        // 10, 10, 12 keep the first 10 and 12 in the set and put the second 10 into duplicates.
        val set = TreeSet(DropDownSelectedContainer())
        val duplicates: MutableList<DropDownSelectedContainer> = mutableListOf()

        // Collect entries whose season is already present
        for (e in tSeason) {
            if (!set.add(e)) {
                duplicates.add(e)
            }
        }

        // When any season repeats, every entry is copied again. Each entry whose season appears in
        // duplicates, the first one included, gets the label "compName - compDetailName" (for
        // example "Cup - Group A") and no detail name, so refreshTable hides the ranking title for
        // it. Entries with unique seasons keep both names.
        if (duplicates.size > 0) {
            for (el in tSeason) {
                val container = DropDownSelectedContainer()
                if (duplicates.any { it.seasonId == el.seasonId }) {
                    if (!Strings.isNullOrEmpty(el.compDetailName)) {
                        container.compName = "${el.compName} - ${el.compDetailName}"
                    } else {
                        container.compName = el.compName
                    }
                } else {
                    container.compName = el.compName
                    container.compDetailName = el.compDetailName
                }
                container.rankingCompetition = el.rankingCompetition
                container.seasonId = el.seasonId
                container.competitionDetailId = el.competitionDetailId
                mContainer.add(container)
            }
        } else {
            // With no repeated season the entries are used as they are, and the ranking title
            // starts out visible.
            mContainer.addAll(tSeason)
            mTitleRanking.visibility = View.VISIBLE
        }
        display()
    }

    /**
     * Rebuilds the label maps and the spinner adapter from mContainer. Without a context nothing
     * is set and the shimmer keeps running.
     */
    private fun display() {
        val names: MutableList<String?> = mutableListOf()
        mMapNameCompId = mutableMapOf()
        mMapNameSeasonId = mutableMapOf()
        for (name in mContainer) {
            names.add(name.compName)
            mMapNameCompId[name.compName] = name.competitionDetailId
            mMapNameSeasonId[name.compName] = name.seasonId
        }
        if (context != null) {
            val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, names)
            adapter.setDropDownViewResource(R.layout.team_event_list_competition_cell)
            mCompetitionDropDown.adapter = adapter as SpinnerAdapter
            // An empty list means the spinner has nothing to select.
            if (names.isEmpty()) {
                resetSelectedTabOnBestPlayers()
            }
            mCompetitionDropDown.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                // All three refreshes key on the selected label. The table finds its entry by
                // competition detail id, while the stats and players look up the season id in
                // mMapNameSeasonId, which holds every label added above.
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    refreshTable(parent?.getItemAtPosition(position).toString())
                    refreshTopStats(mMapNameSeasonId[parent?.getItemAtPosition(position).toString()]!!)
                    refreshPlayerList(mMapNameSeasonId[parent?.getItemAtPosition(position).toString()]!!)
                    resetSelectedTabOnBestPlayers()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
    }

    /**
     * Hides the player section first, then shows it again only if the season has a scorer or an
     * assist list.
     */
    private fun refreshPlayerList(seasonId: Long) {
        mBestPlayerTitle.visibility = View.GONE
        mBestPlayerContainer.visibility = View.GONE
        if (mPlayers != null) {
            val ranking = mPlayers!![seasonId.toString()]
            if (ranking != null) {
                if (mTabPlayers.tabCount > 0) {
                    mTabPlayers.removeAllTabs()
                }
                // The tabs are rebuilt every time. The scorer tab comes first and is selected when
                // buteursList exists, and the assist tab follows when passeursList exists. With
                // only assists, that tab goes at position 0 and is selected. Adding a selected tab
                // fires the listener set in onCreateView, which sets the adapter's mode.
                if ((if (ranking.rankingList != null) ranking.rankingList!!.buteursList else null) != null) {
                    mTabPlayers.addTab(mTabPlayers.newTab().setText(R.string.RANKINGS_PLAYERS_SCORER), 0, true)
                    if ((if (ranking.rankingList != null) ranking.rankingList!!.passeursList else null) != null) {
                        mTabPlayers.addTab(mTabPlayers.newTab().setText(R.string.RANKINGS_PLAYERS_ASSIST), 1, false)
                    }
                } else if ((if (ranking.rankingList != null) ranking.rankingList!!.passeursList else null) != null) {
                    mTabPlayers.addTab(mTabPlayers.newTab().setText(R.string.RANKINGS_PLAYERS_ASSIST), 0, true)
                } else {
                    mBestPlayerTitle.visibility = View.GONE
                    mBestPlayerContainer.visibility = View.GONE
                }
                if (mTabPlayers.tabCount > 0) {
                    mBestPlayerTitle.visibility = View.VISIBLE
                    mBestPlayerContainer.visibility = View.VISIBLE
                    // A tab exists only when rankingList is non-null.
                    mPlayerAdapter.setPlayerList(ranking.rankingList!!)
                }
            }
        }
        // The adapter is attached again even when the section stays hidden.
        mPlayerRecyclerView.adapter = mPlayerAdapter
    }

    /**
     * Clears the headline texts and hides the arcs, then walks every category of the selected
     * season. Stats at level 1 from all categories are collected in order as headline stats. The
     * codes matchs, buts, attaque and discipline feed the "more" dialog, "events" feeds the
     * win/draw/loss arcs, and any other code is skipped.
     */
    private fun refreshTopStats(seasonId: Long) {
        resetAllTexts()
        mCircleStatContainer.visibility = View.GONE
        mCircleStatTitle.visibility = View.GONE
        val topLevelStats: MutableList<StatList> = ArrayList()
        if (mMapStats[seasonId] != null && mMapStats[seasonId]!!.isNotEmpty()) {
            mAllStatics = LinkedHashMap()
            mTopStatContainer.visibility = View.VISIBLE
            for (cats in mMapStats[seasonId]!!) {
                if (cats.statList != null) {
                    for (s in cats.statList!!) {
                        if (s.statLevel != null) {
                            if (s.statLevel != null && s.statLevel == 1) {
                                topLevelStats.add(s)
                            }
                        }
                    }
                }
                if (!Strings.isNullOrEmpty(cats.code)) {
                    when (cats.code) {
                        "matchs", "buts", "attaque", "discipline" -> {
                            // Each StatCategory is a new instance, and these categories require a
                            // non-null statName.
                            mAllStatics!![StatCategory(cats.code!!, cats.statName!!)] = cats.statList
                        }
                        "events" -> handleEventStat(cats.statList)
                        else -> {
                        }
                    }
                }
            }

            // The "more" button needs at least one category, and UIHelper.hasAllNullValues must
            // return false for the map.
            if ((mAllStatics != null && mAllStatics!!.isNotEmpty()) && !UIHelper.hasAllNullValues(mAllStatics!!)) {
                mStatMore.visibility = View.VISIBLE
            } else {
                mStatMore.visibility = View.GONE
            }
            handleTopStat(topLevelStats)
        } else {
            // A season with no stats hides the whole top-stat block. The "more" button and
            // mAllStatics keep their previous state.
            mTopStatContainer.visibility = View.GONE
        }
    }

    /**
     * The number of headline stats decides which slots show. 1 shows only the first slot, 2 shows
     * the first two, 3 shows three with the pass slot hidden, and 4 or more shows all four. Stats
     * after the fourth are not shown.
     */
    private fun handleTopStat(mTopLevelStats: List<StatList>?) {
        if (mTopLevelStats != null && mTopLevelStats.isNotEmpty()) {
            mAllTopStatsContainer.visibility = View.VISIBLE
            when (mTopLevelStats.size) {
                1 -> {
                    mTeamGoalAgaisntContainer.visibility = View.GONE
                    mTopStatMiddle1.visibility = View.GONE
                    mGoalStatContainer.visibility = View.GONE
                    mTopStatMiddleSep.visibility = View.GONE
                }
                2 -> {
                    mTeamGoalAgaisntContainer.visibility = View.VISIBLE
                    mTopStatMiddle1.visibility = View.VISIBLE
                    mGoalStatContainer.visibility = View.GONE
                    mTopStatMiddleSep.visibility = View.GONE
                }
                3 -> {
                    mTeamGoalAgaisntContainer.visibility = View.VISIBLE
                    mTopStatMiddle1.visibility = View.VISIBLE
                    mGoalStatContainer.visibility = View.VISIBLE
                    mTopStatMiddleSep.visibility = View.VISIBLE
                    mTopStatMiddle2.visibility = View.GONE
                    mPassContainer.visibility = View.GONE
                }
                else -> {
                    mTeamGoalAgaisntContainer.visibility = View.VISIBLE
                    mTopStatMiddle1.visibility = View.VISIBLE
                    mGoalStatContainer.visibility = View.VISIBLE
                    mTopStatMiddleSep.visibility = View.VISIBLE
                    mTopStatMiddle2.visibility = View.VISIBLE
                    mPassContainer.visibility = View.VISIBLE
                }
            }
            // Each value is parsed as a float and formatted by checkFloatValue. Text that cannot
            // be parsed, such as "55%", throws NumberFormatException and is shown raw. value must
            // be non-null, because a null fails on !! and that failure is not caught.
            for (i in mTopLevelStats.indices) {
                when (i) {
                    0 -> {
                        mAvrageGoalTitle.text = mTopLevelStats[i].name
                        try {
                            mAvrageGoalValue.text = checkFloatValue(mTopLevelStats[i].value!!.toFloat(), mTopLevelStats[i].value!!)
                        } catch (e: NumberFormatException) {
                            mAvrageGoalValue.text = mTopLevelStats[i].value
                        }
                    }
                    1 -> {
                        mAvrageGoalAgainstTitle.text = mTopLevelStats[i].name
                        try {
                            mAvrageGoalAgainstValue.text = checkFloatValue(mTopLevelStats[i].value!!.toFloat(), mTopLevelStats[i].value!!)
                        } catch (e: NumberFormatException) {
                            mAvrageGoalAgainstValue.text = mTopLevelStats[i].value
                        }
                    }
                    2 -> {
                        mBallPossTitle.text = mTopLevelStats[i].name
                        try {
                            mBallPossValue.text = checkFloatValue(mTopLevelStats[i].value!!.toFloat(), mTopLevelStats[i].value!!)
                        } catch (e: NumberFormatException) {
                            mBallPossValue.text = mTopLevelStats[i].value
                        }
                    }
                    3 -> {
                        mPassTitle.text = mTopLevelStats[i].name
                        try {
                            mPassValue.text = checkFloatValue(mTopLevelStats[i].value!!.toFloat(), mTopLevelStats[i].value!!)
                        } catch (e: NumberFormatException) {
                            mPassValue.text = mTopLevelStats[i].value
                        }
                    }
                }
            }
        } else {
            mAllTopStatsContainer.visibility = View.GONE
        }
    }

    /**
     * Returns the original text only for NaN with non-empty text. Otherwise it returns Float's own
     * form, so "2" is shown as "2.0" and "1.50" as "1.5".
     */
    private fun checkFloatValue(f: Float, s: String): String {
        return if (f.isNaN() && !Strings.isNullOrEmpty(s)) {
            s
        } else f.toString()
    }

    /**
     * Clears the first three headline slots before a new season fills them.
     */
    private fun resetAllTexts() {
        mBallPossTitle.text = ""
        mBallPossValue.text = ""
        mAvrageGoalTitle.text = ""
        mAvrageGoalValue.text = ""
        mAvrageGoalAgainstTitle.text = ""
        mAvrageGoalAgainstValue.text = ""
    }

    /**
     * Reads the "events" category. Codes are upper-cased, and V, N and D give the three counts,
     * each value rounded to the nearest whole number. A later entry with the same code replaces an
     * earlier one, and every entry needs a non-null code. A null or empty list leaves the arcs
     * hidden, as refreshTopStats set them.
     */
    private fun handleEventStat(statList: List<StatList>?) {
        var sum = 0
        if (statList != null && statList.isNotEmpty()) {
            var home = 0
            var nul = 0
            var away = 0
            for (list in statList) {
                var s = list.code!!
                s = s.toUpperCase(Locale.getDefault())
                when (s) {
                    "V" -> {
                        if (list.value != null) {
                            home = Math.round(list.value!!.toFloat())
                        }
                    }
                    "N" -> {
                        if (list.value != null) {
                            nul = Math.round(list.value!!.toFloat())
                        }
                    }
                    "D" -> {
                        if (list.value != null) {
                            away = Math.round(list.value!!.toFloat())
                        }
                    }
                }
            }
            // Example: V=6, N=3, D=1 give sum 10, so the texts show 60, 30 and 10 and the arcs
            // sweep 216°, 108° and 36°. A sum of 0 hides the arcs, which also prevents a division
            // by zero in arcShape.
            sum = home + nul + away
            if (sum > 0) {
                mCircleStatContainer.visibility = View.VISIBLE
                mCircleStatTitle.visibility = View.VISIBLE
                arcShape(home, sum, R.color.colorLive, mWinsCircle)
                // Each percentage is rounded on its own, so the three may not add up to 100. For
                // example, 1, 1 and 1 give 33 each.
                mWinRatio.text = String.format(resources.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO), Math.round(100.0 * home / sum.toDouble()))
                arcShape(nul, sum, R.color.colorDraw, mDrawCircle)
                mDrawRatio.text = String.format(resources.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO), Math.round(100.0 * nul / sum.toDouble()))
                arcShape(away, sum, R.color.colorRedDark, mLoseCircle)
                mLoseRatio.text = String.format(resources.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO), Math.round(100.0 * away / sum.toDouble()))
            } else {
                mCircleStatContainer.visibility = View.GONE
                mCircleStatTitle.visibility = View.GONE
            }
        }
    }

    /**
     * Finds the first entry with the selected competition detail id. With no ranking it hides the
     * ranking block and stops. Otherwise it shows the ranking title, the form row and a ranking
     * excerpt. If no entry matches, the views are left as they were.
     */
    private fun refreshTable(itemAtPosition: String) {
        val compId = mMapNameCompId[itemAtPosition]!!
        for (cont in mContainer) {
            if (cont.competitionDetailId == compId) {
                if (cont.rankingCompetition == null) {
                    mRankingContainer.visibility = View.GONE
                    return
                } else {
                    if (!Strings.isNullOrEmpty(cont.compDetailName)) {
                        mTitleRanking.visibility = View.VISIBLE
                        mTitleRanking.text = cont.compDetailName
                    } else {
                        mTitleRanking.visibility = View.GONE
                    }
                }
                mRankingContainer.visibility = View.VISIBLE
                // The general list is copied into listToShow and again into mGetAllRankingTeams,
                // so the dialog and the excerpt never share one list.
                val rcomp: RankingCompetition = cont.rankingCompetition!!
                val list = rcomp.rankingList?.generalList
                val listToShow: MutableList<RankingTeam> = mutableListOf()
                if (list != null) {
                    listToShow.addAll(list)
                }
                var posInList = 0
                mGetAllRankingTeams = mutableListOf()
                mGetAllRankingTeams!!.addAll(listToShow)
                // posInList ends equal to the list size when the team is absent. The bounds check
                // below then leaves events null, and the form row is hidden.
                while (posInList < mGetAllRankingTeams!!.size) {
                    if (mGetAllRankingTeams!![posInList].team != null && mGetAllRankingTeams!![posInList].team!!.id == mTeamId) {
                        break
                    }
                    posInList++
                }
                var events: String? = null
                if (posInList < mGetAllRankingTeams!!.size) {
                    if (mGetAllRankingTeams!![posInList].team != null) {
                        events = mGetAllRankingTeams!![posInList].team!!.form
                    }
                }
                // Without a context the form row is left as it was, but the excerpt below is still
                // updated.
                if (context != null) {
                    if (events != null) {
                        mTopStatButt.visibility = View.VISIBLE
                        mTopStatFormContainer.visibility = View.VISIBLE
                        // All six slots are cleared first, and then each character of the form
                        // fills the matching slot. Example: "VDN" gives the victory, defeat and
                        // draw labels in slots 1 to 3, colored by makeColorForVDN, and slots 4 to
                        // 6 stay empty.
                        val textViewList: MutableList<TextView> = ArrayList(6)
                        textViewList.add(mVDN1)
                        textViewList.add(mVDN2)
                        textViewList.add(mVDN3)
                        textViewList.add(mVDN4)
                        textViewList.add(mVDN5)
                        textViewList.add(mVDN6)
                        for (tv in textViewList) {
                            tv.text = ""
                        }
                        val chars = events.toCharArray()
                        var i = 0
                        val len = events.length
                        while (i < len) {
                            var s = chars[i].toString() + ""
                            val letter = s
                            when (s) {
                                "v", "V" -> {
                                    s = getString(R.string.EVENT_DETAIL_RANKING_VICTORY)
                                }
                                "d", "D" -> {
                                    s = getString(R.string.EVENT_DETAIL_RANKING_DEFEAT)
                                }
                                "n", "N" -> {
                                    s = getString(R.string.EVENT_DETAIL_RANKING_DRAW)
                                }
                                else -> {
                                    s = ""
                                }
                            }
                            textViewList[i].text = s
                            textViewList[i].setTextColor(ContextCompat.getColor(requireContext(), makeColorForVDN(letter)))
                            i++
                        }
                    } else {
                        mTopStatButt.visibility = View.GONE
                        mTopStatFormContainer.visibility = View.GONE
                    }
                }
                // With more than four rows and the team found, exactly four rows are kept. Example
                // with 10 rows: a team at index 0 or 1 gets rows 0–3, at 8 or 9 gets rows 6–9, and
                // at 5 gets rows 4–7. Otherwise the whole list is shown.
                val topThree: MutableList<RankingTeam> = mutableListOf()
                var posTeamInList = -1
                for (i in listToShow.indices) {
                    if (listToShow[i].team != null && listToShow[i].team!!.id == mTeam.id) {
                        posTeamInList = i
                        break
                    }
                }
                if (listToShow.size > 4 && posTeamInList > -1) {
                    when (posTeamInList) {
                        0, 1 -> {
                            for (i in 0..3) {
                                topThree.add(listToShow[i])
                            }
                        }
                        listToShow.size - 1, listToShow.size - 2 -> {
                            for (i in (listToShow.size - 4) until listToShow.size) {
                                topThree.add(listToShow[i])
                            }
                        }
                        else -> {
                            for (i in (posTeamInList - 1) until (posTeamInList + 3)) {
                                topThree.add(listToShow[i])
                            }
                        }
                    }
                    mTableAdapter.setStatTeam(topThree)
                } else {
                    mTableAdapter.setStatTeam(listToShow)
                }
                // The team is highlighted by mTeam.id in whichever list was passed.
                mTableAdapter.setSelectedTeamInTable(mTeam.id)
                mRankingRecyclerView.adapter = mTableAdapter
                return
            }
        }
    }

    /**
     * Trims the letter, compares it ignoring case, and returns a color resource id. The caller
     * resolves that id through ContextCompat.
     */
    private fun makeColorForVDN(v: String): Int {
        return if (v.trim { it <= ' ' }.equals("v", true)) {
            R.color.colorLive
        } else if (v.trim { it <= ' ' }.equals("n", true)) {
            R.color.colorDraw
        } else if (v.trim { it <= ' ' }.equals("d", true)) {
            R.color.colorRedDark
        } else android.R.color.white
    }

    /**
     * Builds a wrap-content TextView. color is passed straight to setTextColor, so it must be a
     * resolved color value and not a resource id.
     */
    private fun addTextView(txt: String, color: Int): TextView {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        val newTextView = TextView(context)
        newTextView.layoutParams = params
        newTextView.text = txt
        newTextView.setTextColor(color)
        return newTextView
    }

    /**
     * The sweep uses integer division and starts at 270°, which is the top of the shape because
     * ArcShape measures angles clockwise from three o'clock. Example: 1 of 3 gives 120°. total
     * must be above zero.
     */
    private fun arcShape(wld: Int, total: Int, color: Int, v: View) {
        val angleFromCompute = wld * 360 / total
        val shape: ArcShape = ArcShape(270F, angleFromCompute.toFloat())
        val fillShape = ShapeDrawable(shape)
        fillShape.paint.color = ContextCompat.getColor(requireContext(), color)
        Compat.setBackgroundDrawable(v, fillShape)
    }

    /**
     * One spinner entry. It is also its own comparator: the instance handed to TreeSet in setTeam
     * only orders entries, and entries with equal season ids count as the same.
     */
    private class DropDownSelectedContainer : Comparator<DropDownSelectedContainer> {
        var seasonId: Long = 0
        var compName: String? = null
        var compDetailName: String? = null
        var competitionDetailId: Int = 0
        var rankingCompetition: RankingCompetition? = null

        override fun compare(o1: DropDownSelectedContainer, o2: DropDownSelectedContainer): Int {
            return (o1.seasonId - o2.seasonId).toInt()
        }
    }

    /**
     * A plain class without equals or hashCode, so keys in mAllStatics compare by identity.
     */
    class StatCategory(val code: String, val name: String) : Serializable

    /**
     * Callback used by BestPlayerAdapter, implemented by mPlayerListener.
     */
    interface PlayerClick {
        fun onPlayerClick(id: Int)
        fun onError()
    }

    companion object {

        private const val TEAM_ID_ARG = "team_id"
        private const val SPORT_ID = "sport_id"
        private const val TEAM_ID_KEY = "team_id_key"
        /**
         * Must stay equal to the id that onSuccess checks.
         */
        private const val TEAM_LOADER_ID = 1


        /**
         * Stores both ids in the arguments, which onCreate and onActivityCreated read back.
         */
        fun newInstance(teamId: Int, sportId: Int): TeamStatFragment {
            val fragment = TeamStatFragment()
            val args = Bundle()
            args.putInt(TEAM_ID_ARG, teamId)
            args.putInt(SPORT_ID, sportId)
            fragment.arguments = args
            return fragment
        }
    }
}
