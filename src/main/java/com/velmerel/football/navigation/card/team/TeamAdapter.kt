/*
 * Builds the pager of tabs shown on a team card. The constructor filters the team's own tab list
 * by sport id into mTabs, keeping the team's order, and stores the team in mTeam. getCount,
 * getItem and getPageTitle all index into that same mTabs list, so a given position always yields
 * the fragment and the uppercase title for the same tab. When no team is passed, both fields stay
 * null and the pager reports zero pages.
 */
package com.velmerel.football.navigation.card.team

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.velmerel.football.R
import com.velmerel.football.navigation.card.team.bioList.TeamBioListFragment
import com.velmerel.football.navigation.card.team.eventList.TeamEventListFragment
import com.velmerel.football.navigation.card.team.news.TeamNewsFragment
import com.velmerel.football.navigation.card.team.playerlist.TeamPlayerListFragment
import com.velmerel.football.navigation.card.team.prizeTennisList.TeamPrizeListFragment
import com.velmerel.football.navigation.card.team.stat.TeamStatFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import java.util.Locale

/**
 * Adapter to manage tabs list
 */
class TeamAdapter(fm: FragmentManager, private val mContext: Context?, team: Team?, private val mSportId: Int) : FragmentStatePagerAdapter(fm) {

    /**
     * Set only when a team is passed; getItem reads its id, or hands the whole team to the player
     * list.
     */
    private var mTeam: Team? = null
    /**
     * Filtered tab order used as page positions; null until a team is passed, then rebuilt from
     * the team's tabs in the chosen sport branch.
     */
    private var mTabs: MutableList<Team.Tabs>? = null

    init {
        Tracker.log("TeamAdapter")
        team?.let {
            // Each sport id keeps only the tabs it supports
            when (mSportId) {
                // For example, tabs [BIO, EVENTS, STATISTICS] with news enabled give mTabs
                // [EVENTS, STATISTICS, NEWS] here.
                1 ->
                {
                    mTeam = team
                    team.let {
                        mTabs = ArrayList()
                        for (i in team.tabs) {
                            if (i == Team.Tabs.EVENTS || i == Team.Tabs.PLAYERS || i == Team.Tabs.STATISTICS) {
                                mTabs?.add(i)
                            }
                        }
                        // hasNews may return null; only an explicit true appends NEWS, always
                        // after the filtered tabs.
                        if (team.hasNews() != null && team.hasNews() == true) {
                            mTabs?.add(Team.Tabs.NEWS)
                        }
                    }

                }
                2 ->
                {
                    mTeam = team
                    // If the team has null tabs, mTabs stays null and getCount returns 0.
                    team.tabs?.let {
                        mTabs = ArrayList()
                        for (i in team.tabs) {
                            if (i == Team.Tabs.BIO || i == Team.Tabs.EVENTS || i == Team.Tabs.PRIZE_TENNIS) {
                                mTabs?.add(i)
                            }
                        }
                    }
                }
                3, 4 ->
                {
                    mTeam = team
                    team.tabs?.let {
                        mTabs = ArrayList()
                        for (i in team.tabs) {
                            if (i == Team.Tabs.EVENTS|| i == Team.Tabs.PLAYERS) {
                                mTabs?.add(i)
                            }
                        }
                    }
                }
                // Sport ids 29 to 31 share one filter that keeps events and statistics, with no
                // players tab.
                29, 30, 31 ->
                {
                    mTeam = team
                    team.tabs?.let {
                        mTabs = ArrayList()
                        for (i in team.tabs) {
                            if (i == Team.Tabs.EVENTS || i == Team.Tabs.STATISTICS) {
                                mTabs?.add(i)
                            }
                        }
                    }
                }
                else ->
                {
                    // Any other sport id keeps just the events tab.
                    mTeam = team
                    team.tabs?.let {
                        mTabs = ArrayList()
                        for (i in team.tabs) {
                            if (i == Team.Tabs.EVENTS) {
                                mTabs?.add(i)
                            }
                        }
                    }
                }
            }

        }
    }

    override fun getItem(position: Int): Fragment {
        // A position maps to the tab at that index in mTabs; the pager is expected to ask only for
        // positions below getCount, and mTeam is set before mTabs in every branch, so it is
        // non-null whenever mTabs exists.
        return when (mTabs!![position]) {
            Team.Tabs.STATISTICS -> TeamStatFragment.newInstance(mTeam!!.id, mSportId)
            Team.Tabs.EVENTS -> TeamEventListFragment.getInstance(mTeam!!.id, mSportId)
            // The players tab receives the whole team object rather than its id.
            Team.Tabs.PLAYERS -> TeamPlayerListFragment.getInstance(mTeam, mSportId)
            Team.Tabs.BIO -> TeamBioListFragment.getInstance(mTeam!!.id, mSportId)
            Team.Tabs.NEWS -> TeamNewsFragment.getInstance(mTeam!!.id, mSportId)
            Team.Tabs.PRIZE_TENNIS -> TeamPrizeListFragment.getInstance(mTeam!!.id, mSportId)
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // Titles follow the same mTabs order as getItem, each resource string uppercased with the
        // device's default locale.
        return when (mTabs!![position]) {
            Team.Tabs.STATISTICS -> mContext?.getString(R.string.EVENT_DETAIL_STAT_TITLE)!!.uppercase(Locale.getDefault())
            Team.Tabs.EVENTS -> mContext?.getString(R.string.TEAM_TAB_EVENTS)!!.uppercase(Locale.getDefault())
            Team.Tabs.PLAYERS -> mContext?.getString(R.string.TEAM_TAB_PLAYER_LIST)!!.uppercase(Locale.getDefault())
            Team.Tabs.BIO -> mContext?.getString(R.string.TEAM_TAB_BIO)!!.uppercase(Locale.getDefault())
            Team.Tabs.NEWS -> mContext?.getString(R.string.NEWS_NAME)!!.uppercase(Locale.getDefault())
            Team.Tabs.PRIZE_TENNIS -> mContext?.getString(R.string.TEAM_TAB_PRIZE)!!.uppercase(Locale.getDefault())
        }
    }

    override fun getCount(): Int {
        // Zero when no team or no tabs were given, so the pager shows no pages.
        return if (mTabs == null) 0 else mTabs!!.size
    }
}
