/*
 * Supplies the pages of a tab pager for competition rankings. Each entry in a sorted tab list maps
 * to a team, player, event or tournament list fragment. getItem builds each page only when first
 * asked for and caches it per tab in a map. A page is fed from the competition list when one is
 * set, otherwise from the single competition detail plus the league id. setCompetitionDetail and
 * setLeagueId clear that cache, and setCompetitionDetail also notifies the pager; since
 * getItemPosition reports every page as gone, the pager then asks getItem again and gets newly
 * built fragments. Until setTabsAvailable is called, getCount is 0 and no page exists.
 */
package com.velmerel.football.navigation.card.competition.rankingList

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.velmerel.football.R
import com.velmerel.football.navigation.card.competition.rankingList.event.RankingRankingEventListFragment
import com.velmerel.football.navigation.card.competition.rankingList.people.RankingRankingPeopleListFragment
import com.velmerel.football.navigation.card.competition.rankingList.ranking.RankingRankingRankingListFragment
import com.velmerel.football.navigation.card.competition.rankingList.tournament.RankingRankingTournamentFragment
import com.velmerel.football.navigation.menu.ranking.IdsCompetitionData
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import java.util.Collections

/**
 * The FragmentManager parameter is nullable but is asserted with !! before it reaches the
 * superclass, so callers must pass a real manager.
 */
class RankingRankingAdapter(
    fm: FragmentManager?,
    context: Context
) : FragmentStatePagerAdapter(fm!!) {
    /**
     * Used only to resolve page titles from string resources in getPageTitle.
     */
    private val mContext: Context
    /**
     * These four fields hold the last fragment built for each kind, beside the map, so
     * refreshFavorite can reach their inner adapters. Clearing the map does not reset them, so
     * after a clear they keep pointing at the earlier fragment until getItem builds a new one for
     * that tab.
     */
    private var mRankingRankingRankingListFragment: RankingRankingRankingListFragment? = null
    private var mRankingRankingPeopleListFragment: RankingRankingPeopleListFragment? = null
    private var mRankingRankingEventListFragment: RankingRankingEventListFragment? = null
    private var mRankingRankingTournamentFragment: RankingRankingTournamentFragment? = null
    /**
     * Source for the fallback path when competitionDetailList is null; setCompetitionDetail
     * compares it by reference, not by equality.
     */
    private var mCompetitionDetail: CompetitionDetail? = null
    /**
     * Stays 0 until setLeagueId receives a positive value; only the fallback path passes it on as
     * the league of the single entry.
     */
    private var mLeagueId: Int = 0

    /**
     * Per-tab page cache: whether a key is present decides whether getItem builds a new fragment
     * or returns the stored one.
     */
    private val mFragmentHashMap = HashMap<CompetitionDetail.Tabs, Fragment>()
    /**
     * Index in this list equals pager position; setTabsAvailable keeps it sorted in enum order.
     */
    private var mTabsAvailable: List<CompetitionDetail.Tabs>? = null
    /**
     * When non-null, every getItem branch uses this list and ignores mCompetitionDetail and
     * mLeagueId.
     */
    private var competitionDetailList: ArrayList<CompetitionDetail>? = null

    init {
        Tracker.log("RankingRankingAdapter")
        mContext = context
    }

    override fun getCount(): Int {
        // Zero when no tab list has been set, so the pager shows no pages.
        return if (mTabsAvailable != null) mTabsAvailable!!.size else 0
    }

    /**
     * position must be below getCount, since it indexes mTabsAvailable directly. The four branches
     * follow the same pattern and differ only in the fragment type and in the league expansion
     * done for TAB_TEAM.
     */
    override fun getItem(position: Int): Fragment {
        when (mTabsAvailable!![position]) {
            CompetitionDetail.Tabs.TAB_TEAM -> {
                if (!mFragmentHashMap.containsKey(CompetitionDetail.Tabs.TAB_TEAM)) {
                    // fragment does not already exist, we need to create it
                    if (competitionDetailList != null) {
                        // * 1 * we need to recover a full list of teams present into this item (can be competitions & several seasons + leagues unit if
                        // * 2 * different competition corresponds to one ogn list
                        val idsCompetitionDataList = ArrayList<IdsCompetitionData>()
                        // Collects one or more id entries for every competition in the list that
                        // shows this tab.
                        for (i in competitionDetailList!!.indices) {
                            val competitionDetail = competitionDetailList!![i]
                            // Null entries and entries whose tabs_2 is null are skipped, although
                            // the tab test below reads tabs, not tabs_2.
                            if (competitionDetail != null && competitionDetail.tabs_2 != null) {
                                // * 3 * check if the ogn display this tab
                                if (competitionDetail.tabs.contains(CompetitionDetail.Tabs.TAB_TEAM)) {

                                    // Only the team tab expands leagues. Example: competition 10
                                    // with leagues 3 and 4, then competition 20 without leagues,
                                    // gives (10,3), (10,4), (20,null); the continue keeps 10 from
                                    // also getting a null-league entry.
                                    if (competitionDetail.leagues != null) {
                                        // one entry per league: competitionId, leagueId
                                        for (j in competitionDetail.leagues!!.indices) { // if there are leagues presnets
                                            idsCompetitionDataList.add(
                                                IdsCompetitionData(
                                                    competitionDetail.id,
                                                    competitionDetail.leagues!![j].id
                                                )
                                            )
                                        }
                                        // leagues added, skip the competition-only entry
                                        continue
                                    }
                                    // Reached only when leagues is null: the competition is listed
                                    // once with no league.
                                    idsCompetitionDataList.add(
                                        IdsCompetitionData(
                                            competitionDetail.id,
                                            null
                                        )
                                    )
                                }
                            }
                        }
                        // Built even when the list ended up empty, for example when no competition
                        // shows the team tab, so the page then gets an empty id list.
                        mRankingRankingRankingListFragment =
                            RankingRankingRankingListFragment.getInstance(idsCompetitionDataList)
                        mFragmentHashMap[CompetitionDetail.Tabs.TAB_TEAM] =
                            mRankingRankingRankingListFragment!!
                    } else {
                        // Old Step : only one competition no competition list. adding competition / seasons / league information to let process load it if exist
                        val idsCompetitionDataList = ArrayList<IdsCompetitionData>()
                        // The fallback caches a page only when a single competition detail is set;
                        // it is one entry pairing that id with mLeagueId.
                        if (mCompetitionDetail != null) {
                            idsCompetitionDataList.add(
                                IdsCompetitionData(
                                    mCompetitionDetail!!.id, mLeagueId
                                )
                            )
                            mRankingRankingRankingListFragment =
                                RankingRankingRankingListFragment.getInstance(idsCompetitionDataList)
                            mFragmentHashMap[CompetitionDetail.Tabs.TAB_TEAM] =
                                mRankingRankingRankingListFragment!!
                        }
                    }
                }
                // Later calls for the same tab return this same fragment object until a setter
                // clears the map.
                return mFragmentHashMap[CompetitionDetail.Tabs.TAB_TEAM]!!
            }
            CompetitionDetail.Tabs.TAB_PLAYER -> {
                if (!mFragmentHashMap.containsKey(CompetitionDetail.Tabs.TAB_PLAYER)) {
                    // fragment does not already exist, we need to create it
                    if (competitionDetailList != null) {
                        // * 1 * we need to recover a full list of teams present into this item (can be competitions & several seasons + leagues unit if
                        // * 2 * different competition corresponds to one ogn list
                        val idsCompetitionDataList = ArrayList<IdsCompetitionData>()
                        for (i in competitionDetailList!!.indices) {
                            val competitionDetail = competitionDetailList!![i]
                            // Same filter as the team tab, but no league expansion: each matching
                            // competition adds one entry with a null league.
                            if (competitionDetail != null && competitionDetail.tabs_2 != null) {
                                // * 3 * check if the ogn display this tab
                                if (competitionDetail.tabs.contains(CompetitionDetail.Tabs.TAB_PLAYER)) {
                                    idsCompetitionDataList.add(
                                        IdsCompetitionData(
                                            competitionDetail.id,
                                            null
                                        )
                                    )
                                }
                            }
                        }
                        mRankingRankingPeopleListFragment =
                            RankingRankingPeopleListFragment.getInstance(idsCompetitionDataList)
                        mFragmentHashMap[CompetitionDetail.Tabs.TAB_PLAYER] =
                            mRankingRankingPeopleListFragment!!
                    } else {
                        // Old Step : only one competition no competition list. adding competition / seasons / league information to let process load it if exist
                        val idsCompetitionDataList = ArrayList<IdsCompetitionData>()
                        // Same fallback as the team tab: one entry of competition id and
                        // mLeagueId.
                        if (mCompetitionDetail != null) {
                            idsCompetitionDataList.add(
                                IdsCompetitionData(
                                    mCompetitionDetail!!.id, mLeagueId
                                )
                            )
                            mRankingRankingPeopleListFragment =
                                RankingRankingPeopleListFragment.getInstance(idsCompetitionDataList)
                            mFragmentHashMap[CompetitionDetail.Tabs.TAB_PLAYER] =
                                mRankingRankingPeopleListFragment!!
                        }
                    }
                }

                return mFragmentHashMap[CompetitionDetail.Tabs.TAB_PLAYER]!!
            }
            CompetitionDetail.Tabs.TAB_EVENT -> {
                if (!mFragmentHashMap.containsKey(CompetitionDetail.Tabs.TAB_EVENT)) {
                    // fragment does not already exist, we need to create it
                    if (competitionDetailList != null) {
                        // 1 we need to recover a full list of teams present into this item (can be competitions & several seasons + leagues unit if
                        // 2 different competition corresponds to one ogn list
                        val idsCompetitionDataList = ArrayList<IdsCompetitionData>()
                        for (i in competitionDetailList!!.indices) {
                            val competitionDetail = competitionDetailList!![i]
                            // Same filter and one-entry-per-competition rule as the player tab,
                            // here for the event tab.
                            if (competitionDetail != null && competitionDetail.tabs_2 != null) {
                                // 3 check if the ogn display this tab
                                if (competitionDetail.tabs.contains(CompetitionDetail.Tabs.TAB_EVENT)) {
                                    idsCompetitionDataList.add(
                                        IdsCompetitionData(
                                            competitionDetail.id,
                                            null
                                        )
                                    )
                                }
                            }
                        }
                        mRankingRankingEventListFragment =
                            RankingRankingEventListFragment.getInstance(idsCompetitionDataList)
                        mFragmentHashMap[CompetitionDetail.Tabs.TAB_EVENT] =
                            mRankingRankingEventListFragment!!
                    } else {
                        // Old Step : only one competition no competition list. adding competition / seasons / league information to let process load it if exist
                        val idsCompetitionDataList = ArrayList<IdsCompetitionData>()
                        if (mCompetitionDetail != null) {
                            idsCompetitionDataList.add(
                                IdsCompetitionData(
                                    mCompetitionDetail!!.id, mLeagueId
                                )
                            )
                            mRankingRankingEventListFragment =
                                RankingRankingEventListFragment.getInstance(idsCompetitionDataList)
                            mFragmentHashMap[CompetitionDetail.Tabs.TAB_EVENT] =
                                mRankingRankingEventListFragment!!
                        }
                    }
                }
                return mFragmentHashMap[CompetitionDetail.Tabs.TAB_EVENT]!!
            }
            CompetitionDetail.Tabs.TAB_TOURNAMENT -> {
                if (!mFragmentHashMap.containsKey(CompetitionDetail.Tabs.TAB_TOURNAMENT)) {
                    // fragment does not already exist, we need to create it
                    if (competitionDetailList != null) {
                        // * 1 * we need to recover a full list of teams present into this item (can be competitions & several seasons + leagues unit if
                        // * 2 * different competition corresponds to one ogn list
                        val idsCompetitionDataList = ArrayList<IdsCompetitionData>()
                        for (i in competitionDetailList!!.indices) {
                            val competitionDetail = competitionDetailList!![i]
                            // Same filter and one-entry-per-competition rule, here for the
                            // tournament tab.
                            if (competitionDetail != null && competitionDetail.tabs_2 != null) {
                                // * 3 * check if the ogn display this tab
                                if (competitionDetail.tabs.contains(CompetitionDetail.Tabs.TAB_TOURNAMENT)) {
                                    idsCompetitionDataList.add(
                                        IdsCompetitionData(
                                            competitionDetail.id,
                                            null
                                        )
                                    )
                                }
                            }
                        }
                        mRankingRankingTournamentFragment =
                            RankingRankingTournamentFragment.getInstance(idsCompetitionDataList)
                        mFragmentHashMap[CompetitionDetail.Tabs.TAB_TOURNAMENT] =
                            mRankingRankingTournamentFragment!!
                    } else {
                        // Old Step : only one competition no competition list. adding competition / seasons / league information to let process load it if exist
                        val idsCompetitionDataList = ArrayList<IdsCompetitionData>()
                        if (mCompetitionDetail != null) {
                            idsCompetitionDataList.add(
                                IdsCompetitionData(
                                    mCompetitionDetail!!.id, mLeagueId
                                )
                            )
                            mRankingRankingTournamentFragment =
                                RankingRankingTournamentFragment.getInstance(idsCompetitionDataList)
                            mFragmentHashMap[CompetitionDetail.Tabs.TAB_TOURNAMENT] =
                                mRankingRankingTournamentFragment!!
                        }
                    }
                }

                return mFragmentHashMap[CompetitionDetail.Tabs.TAB_TOURNAMENT]!!
            }
            else -> {}
        }
        // A tab outside the four handled gets a fresh empty Fragment that is never cached, so each
        // call returns a new one.
        return Fragment()
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Guards against an unset or empty tab list; position is still assumed to be in range.
        if (mTabsAvailable != null && !mTabsAvailable!!.isEmpty()) {
            when (mTabsAvailable!![position]) {
                CompetitionDetail.Tabs.TAB_TEAM -> {
                    return mContext.getString(R.string.RANKINGS_RANKING_TITLE)
                }
                CompetitionDetail.Tabs.TAB_PLAYER -> {
                    return mContext.getString(R.string.RANKINGS_PLAYERS_TITLE)
                }
                CompetitionDetail.Tabs.TAB_EVENT -> {
                    return mContext.getString(R.string.RANKINGS_CALENDAR_TITLE)
                }
                CompetitionDetail.Tabs.TAB_TOURNAMENT -> {
                    // Literal text, not a string resource, so it is not translated like the other
                    // titles.
                    return "TOURNAMENT"
                }
                else -> {}
            }
        }

        // Returned when no tab list is set, the list is empty, or the tab has no title branch.
        return null
    }

    fun setLeagueId(leagueId: Int) {
        // Zero and negative ids are ignored, so the previous id and cached pages stay as they are.
        if (leagueId > 0) {
            mLeagueId = leagueId
            // Forces the next getItem for each tab to rebuild with the new id. The pager itself is
            // not notified here; it asks for pages again only once notifyDataSetChanged runs, as
            // in setCompetitionDetail.
            mFragmentHashMap.clear()
        }
    }

    fun setCompetitionDetail(competitionDetail: CompetitionDetail?) {
        // Reference equality: passing the same object again does nothing, while an equal but
        // distinct object clears and reloads everything.
        if (mFragmentHashMap == null || mCompetitionDetail === competitionDetail) {
            return
        }
        mCompetitionDetail = competitionDetail

        mFragmentHashMap.clear()
        // Combined with POSITION_NONE from getItemPosition, this makes the pager drop every page
        // and request each again from getItem.
        notifyDataSetChanged()
    }

    fun setTabsAvailable(tabsAvailable: List<CompetitionDetail.Tabs>?) {
        // Sorts the caller's list in place by the enum's natural order, so pages follow
        // declaration order of the Tabs values whatever order the list came in. This method does
        // not notify the pager.
        Collections.sort(tabsAvailable) { o1, o2 -> o1.compareTo(o2) }
        mTabsAvailable = tabsAvailable
    }

    /**
     * Asks the inner list adapters of the team, event and player fragments to redraw. The
     * tournament fragment is not touched, and fragments whose adapter is still null are skipped.
     */
    fun refreshFavorite() {
        if (mRankingRankingRankingListFragment != null
            && mRankingRankingRankingListFragment!!.getRankingRankingRankingListAdapter() != null
        ) {
            mRankingRankingRankingListFragment!!
                .getRankingRankingRankingListAdapter()!!.notifyDataSetChanged()
        }

        if (mRankingRankingEventListFragment != null
            && mRankingRankingEventListFragment!!.rankingRankingEventlistAdapter != null
        ) {
            mRankingRankingEventListFragment!!
                .rankingRankingEventlistAdapter!!.notifyDataSetChanged()
        }

        if (mRankingRankingPeopleListFragment != null
            && mRankingRankingPeopleListFragment!!.rankingRankingPeopleListAdapter != null
        ) {
            mRankingRankingPeopleListFragment!!
                .rankingRankingPeopleListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Returning POSITION_NONE for every object tells the pager that no existing page keeps its
     * position, so each notifyDataSetChanged rebuilds all pages through getItem.
     */
    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes it possible to reload the PagerAdapter
        return POSITION_NONE
    }

    /**
     * Stores the reference as is, without clearing the cache, so only tabs not yet cached see the
     * new list until setCompetitionDetail or setLeagueId clears the map.
     */
    fun setCompetitionDetailList(competitionDetailList: ArrayList<CompetitionDetail>?) {
        this.competitionDetailList = competitionDetailList
    }
}
