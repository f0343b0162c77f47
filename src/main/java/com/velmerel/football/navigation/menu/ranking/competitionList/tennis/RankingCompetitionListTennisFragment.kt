/*
 * Switches between a ranking child fragment and a calendar child fragment using two tab views, and
 * passes the chosen country and the selected competition on to those children. The children are
 * looked up in the child fragment manager during onViewCreated, so calls made before then change
 * only this fragment's own fields. Every change of country or tab ends in display, which rebuilds
 * the state of both tabs and both containers from mCountry and mTab. display reads lateinit views,
 * so it needs onCreateView to have run.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList.tennis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.velmerel.football.R
import com.velmerel.football.navigation.menu.ranking.competitionList.IRankingCompetitionListFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country

class RankingCompetitionListTennisFragment : Fragment(), IRankingCompetitionListFragment {
    private lateinit var mCalendarContainer: View
    private lateinit var mCalendarTab: View
    private lateinit var mRankingContainer: View
    private lateinit var mRankingTab: View

    private var mRankingCompetitionListTennisCalendarFragment: RankingCompetitionListTennisCalendarFragment? = null
    private var mRankingCompetitionListTennisRankingFragment: RankingCompetitionListTennisRankingFragment? = null

    private var mCountry: Country? = null
    /**
     * The tab being shown. The init block sets it to TAB_RANKING, and each setCountry resets it to
     * that.
     */
    private var mTab: Int = 0

    companion object {
        const val TAG = "RankingCompetitionListFragment"

        private const val TAB_RANKING = 1
        private const val TAB_CALENDAR = 2
    }

    init {
        Tracker.log("RankingCompetitionListTennisFragment")
    }

    init {
        mTab = TAB_RANKING
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ranking_competition_list_tennis_fragment, container, false)

        mCalendarContainer = view.findViewById(R.id.ranking_competition_list_tennis_fragment_calendar_container)
        mCalendarTab = view.findViewById(R.id.ranking_competition_list_tennis_fragment_calendar_tab)

        mRankingContainer = view.findViewById(R.id.ranking_competition_list_tennis_fragment_ranking_container)
        mRankingTab = view.findViewById(R.id.ranking_competition_list_tennis_fragment_ranking_tab)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both children are declared in the layout under these ids. Either one may be null, and
        // the forwarding methods below skip a null child.
        mRankingCompetitionListTennisCalendarFragment = childFragmentManager.findFragmentById(R.id.ranking_competition_list_tennis_fragment_calendar) as RankingCompetitionListTennisCalendarFragment?
        mRankingCompetitionListTennisRankingFragment = childFragmentManager.findFragmentById(R.id.ranking_competition_list_tennis_fragment_ranking) as RankingCompetitionListTennisRankingFragment?

        mRankingTab.setOnClickListener { setTab(TAB_RANKING) }
        mCalendarTab.setOnClickListener { setTab(TAB_CALENDAR) }

        display()
    }

    fun display() {
        // Everything is first hidden and dimmed to half alpha, and then the branch for mTab
        // restores full alpha and visibility for one tab, so no earlier state is left over.
        mCalendarContainer.visibility = View.GONE
        mCalendarTab.isSelected = false
        mCalendarTab.alpha = 0.5f

        mRankingContainer.visibility = View.GONE
        mRankingTab.isSelected = false
        mRankingTab.alpha = 0.5f

        // Only countries 82 and 83 have a ranking tab; the others show the calendar only
        if (mCountry != null) {
            if (mCountry!!.id == 82) {
                mRankingTab.visibility = View.VISIBLE
            } else if (mCountry!!.id == 83) {
                mRankingTab.visibility = View.VISIBLE
            } else {
                mRankingTab.visibility = View.GONE
                // This overrides a ranking choice: after setCountry with any other country, mTab
                // goes from TAB_RANKING to TAB_CALENDAR here.
                mTab = TAB_CALENDAR
            }
        }

        // When mCountry is null, the block above leaves the ranking tab's visibility and mTab
        // unchanged. A value other than the two constants would leave both containers hidden.
        when (mTab) {
            TAB_RANKING -> {
                mRankingContainer.visibility = View.VISIBLE
                mRankingTab.isSelected = true
                mRankingTab.alpha = 1f
            }

            TAB_CALENDAR -> {
                mCalendarContainer.visibility = View.VISIBLE
                mCalendarTab.isSelected = true
                mCalendarTab.alpha = 1f
            }
        }
    }

    private fun setTab(tab: Int) {
        mTab = tab

        display()
    }

    override fun setCountry(country: Country?) {
        // Resetting before display means each new country opens on ranking when it has that tab;
        // otherwise display switches it to calendar.
        mTab = TAB_RANKING

        mCountry = country

        if (mRankingCompetitionListTennisCalendarFragment != null) {
            // Each child gets the same country so that both lists match the tab bar.
            mRankingCompetitionListTennisCalendarFragment!!.setCountry(country)
        }

        if (mRankingCompetitionListTennisRankingFragment != null) {
            mRankingCompetitionListTennisRankingFragment!!.setCountry(country)
        }

        display()
    }

    override fun setCompetitionDetailSelected(competitionDetailSelected: CompetitionDetail?, leagueId: Int) {
        if (mRankingCompetitionListTennisCalendarFragment != null) {
            // Only the calendar child receives the selection, and display then runs again with the
            // current tab.
            mRankingCompetitionListTennisCalendarFragment!!.setCompetitionDetailSelected(competitionDetailSelected)
        }

        display()
    }

    override fun getCountry(): Country? {
        return mCountry
    }
}
