/*
 * Shows a competition's ranking pages in a ViewPager backed by RankingRankingAdapter, and records
 * each page the user selects. The lifecycle sets things up in order: onCreate builds the adapter,
 * onCreateView finds the pager, onViewCreated attaches the adapter and the page listener, and
 * onActivityCreated captures the host activity's change-sport zone. setCompetitionDetail works out
 * which tabs to show, pushes the tabs, the detail list, the league id and the detail into the
 * adapter, and returns the pager to its first page. The change-sport zone is visible only while no
 * competition detail is set, and onResume applies that rule again.
 */
package com.velmerel.football.navigation.card.competition.rankingList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail.Tabs
import java.util.Collections

class RankingRankingFragment: Fragment(), IRankingRankingFragment {

    /**
     * Built with childFragmentManager, so its pages are nested fragments owned by this fragment.
     */
    private var mRankingRankingAdapter: RankingRankingAdapter? = null
    private var mViewPager: ViewPager? = null
    private var competitionDetail: CompetitionDetail? = null
    /**
     * Belongs to MainActivity and stays null until onActivityCreated runs.
     */
    private var mChangeSportZone: View? = null

    init {
        // Runs at construction, before any lifecycle callback.
        Tracker.log(TAG)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mRankingRankingAdapter = RankingRankingAdapter(this.childFragmentManager, requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ranking_ranking_fragment, container, false)
        mViewPager = view.findViewById(R.id.ranking_ranking_fragment_view_pager)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onCreateView always runs before onViewCreated, so mViewPager is already set when this
        // line runs.
        mViewPager!!.adapter = mRankingRankingAdapter
        mViewPager!!.addOnPageChangeListener(object: ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Positions 0 to 3 map to fixed tracking keys, and any higher position is not tracked.
            override fun onPageSelected(position: Int) {
                when(position) {
                    0 -> {
                        TrackerManager.track(context, "ranking-general", ServiceConfig.sportId)
                    }
                    1 -> {
                        TrackerManager.track(context, "ranking-calendar", ServiceConfig.sportId)
                    }
                    2 -> {
                        TrackerManager.track(context, "ranking-goals", ServiceConfig.sportId)
                    }
                    3 -> {
                        TrackerManager.track(context, "ranking-tournament", ServiceConfig.sportId)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Shows the first page each time the view is recreated.
        display()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if(context != null) {
            // The cast requires the host to be MainActivity; any other host throws
            // ClassCastException.
            val mainActivity = context!! as MainActivity
            mChangeSportZone = mainActivity.changeSportZone
        }
    }

    /**
     * Needs the adapter, so it is only valid after onCreate. Otherwise the !! calls below throw.
     * Before onCreateView the pager is not reset; onViewCreated shows the first page.
     */
    override fun setCompetitionDetail(competitionDetail: CompetitionDetail?, leagueId: Int, competitionDetailList: ArrayList<CompetitionDetail>?) {
        this.competitionDetail = competitionDetail
        val tabList = mutableListOf<Tabs>()
        // When a list is given, only TAB_TEAM, TAB_EVENT and TAB_PLAYER are collected, each at
        // most once, as the union over all entries. The tabs of the single competitionDetail are
        // not used in this case. For example, entries with [TEAM, PLAYER] and [EVENT, TEAM]
        // produce TEAM, PLAYER, EVENT before sorting.
        if(competitionDetailList != null) {
            for (i in competitionDetailList.indices) {
                val competitionDetailComp = competitionDetailList[i]
                if (competitionDetailComp != null) {
                    if (competitionDetailComp.tabs.contains(Tabs.TAB_TEAM) && !tabList.contains(
                            Tabs.TAB_TEAM
                        )
                    ) {
                        tabList.add(Tabs.TAB_TEAM)
                    }
                    if (competitionDetailComp.tabs.contains(Tabs.TAB_EVENT) && !tabList.contains(
                            Tabs.TAB_EVENT
                        )
                    ) {
                        tabList.add(Tabs.TAB_EVENT)
                    }
                    if (competitionDetailComp.tabs.contains(Tabs.TAB_PLAYER) && !tabList.contains(
                            Tabs.TAB_PLAYER
                        )
                    ) {
                        tabList.add(Tabs.TAB_PLAYER)
                    }
                }
            }

            // Sorting by the compareTo order of Tabs makes the final order independent of the
            // order in which entries were scanned.
            Collections.sort(tabList) {a,b -> a.compareTo(b)}
        }else{
            // With no list, the detail's own tabs are copied as they are, unsorted and with any
            // duplicates kept. TAB_NEWS is added only when hasNews() is true. If both arguments
            // are null, the tab list stays empty.
            val comp = competitionDetail
            if(comp != null) {
                tabList.addAll(comp.tabs)
                if(comp.hasNews() != null && !tabList.contains(Tabs.TAB_NEWS) && comp.hasNews()!!){
                    tabList.add(Tabs.TAB_NEWS)
                }
            }
        }

        // The adapter receives the tabs first, then the list, the league id and the detail.
        mRankingRankingAdapter!!.setTabsAvailable(tabList)
        mRankingRankingAdapter!!.setCompetitionDetailList(competitionDetailList)
        mRankingRankingAdapter!!.setLeagueId(leagueId)
        mRankingRankingAdapter!!.setCompetitionDetail(this.competitionDetail)
        // Nothing happens here if the zone has not been captured yet, in which case onResume
        // applies the rule later.
        if(mChangeSportZone != null) mChangeSportZone!!.visibility = if(competitionDetail != null) View.GONE else View.VISIBLE
        display()
    }

    private fun display() {
        // Every call once the view exists returns to the first page, including each new
        // competition detail.
        this.mViewPager?.currentItem = 0
    }

    override fun onResume() {
        super.onResume()
        // Applies the visibility again, because setCompetitionDetail may have run before the zone
        // was captured.
        if(mChangeSportZone != null) mChangeSportZone!!.visibility = if(this.competitionDetail != null) View.GONE else View.VISIBLE
    }

    override fun getCompetitionDetail(): CompetitionDetail? {
        // Returns the last detail passed to setCompetitionDetail, or null if none has been passed.
        return competitionDetail
    }

    companion object {
        /** Your fragment TAG  */
        const val TAG = "RankingRankingFragment"
    }
}
