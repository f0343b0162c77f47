/*
 * Hosts two child panels, a tournament detail panel and an event board, behind two tabs and shows
 * one of them at a time. Both children are looked up in onViewCreated, and the competition is kept
 * in mCompetitionDetail so that a value given before the children exist is forwarded to them
 * there. setCompetitionDetail decides which tabs are visible from the competition's tab list and
 * passes the competition to both children. display() turns mTab into the visible panel and the tab
 * highlight.
 */
package com.velmerel.football.navigation.card.competition.rankingList.tennis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.velmerel.football.R
import com.velmerel.football.navigation.card.competition.rankingList.IRankingRankingFragment
import com.velmerel.football.navigation.card.competition.rankingList.event.RankingRankingEventListFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail.Tabs

class RankingRankingTennisFragment : Fragment(), IRankingRankingFragment {
    private var mDetailContainer: View? = null
    private var mBoardContainer: View? = null
    private var mDetailTab: View? = null
    private var mBoardTab: View? = null

    private var mCompetitionDetail: CompetitionDetail? = null

    private var mRankingRankingEventListFragment: RankingRankingEventListFragment? = null
    private var mDetail: RankingRankingTennisDetailFragment? = null

    /**
     * Starts on the event board; TAB_TEAM selects the detail panel and TAB_EVENT the board.
     */
    private var mTab = Tabs.TAB_EVENT

    init {
        Tracker.log("RankingRankingTennisFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ranking_ranking_tennis_fragment, container, false)

        mDetailContainer = view.findViewById<View?>(R.id.ranking_ranking_tennis_fragment_detail_container)
        mDetailTab = view.findViewById<View?>(R.id.ranking_ranking_tennis_fragment_detail_tab)

        mBoardContainer = view.findViewById<View?>(R.id.ranking_ranking_tennis_fragment_board_container)
        mBoardTab = view.findViewById<View?>(R.id.ranking_ranking_tennis_fragment_board_tab)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looked up by container id in the child fragment manager, giving null if nothing is
        // attached there.
        mRankingRankingEventListFragment = childFragmentManager.findFragmentById(R.id.ranking_ranking_tennis_fragment_board) as RankingRankingEventListFragment?
        if (mCompetitionDetail != null && mRankingRankingEventListFragment != null) {
            mRankingRankingEventListFragment!!.setCompetitionDetail(mCompetitionDetail!!)
        }

        mDetail = childFragmentManager.findFragmentById(R.id.ranking_ranking_tennis_fragment_detail) as RankingRankingTennisDetailFragment?
        if (mCompetitionDetail != null && mDetail != null) {
            mDetail!!.setCompetitionDetail(mCompetitionDetail)
        }

        mDetailTab!!.setOnClickListener { view1: View? ->
            mTab = Tabs.TAB_TEAM
            display()
        }

        mBoardTab!!.setOnClickListener { view1: View? ->
            mTab = Tabs.TAB_EVENT
            display()
        }

        display()
    }

    private fun display() {
        // Resets both panels and tabs to hidden and dimmed first, so the tab chosen below ends up
        // as the only visible panel and the only fully opaque tab.
        mDetailContainer!!.visibility = View.GONE
        mDetailTab!!.isSelected = false
        mDetailTab!!.alpha = 0.5f

        mBoardContainer!!.visibility = View.GONE
        mBoardTab!!.isSelected = false
        mBoardTab!!.alpha = 0.5f

        when (mTab) {
            Tabs.TAB_TEAM -> {
                mDetailContainer!!.visibility = View.VISIBLE
                mDetailTab!!.isSelected = true
                mDetailTab!!.alpha = 1f
            }
            Tabs.TAB_EVENT -> {
                mBoardContainer!!.visibility = View.VISIBLE
                mBoardTab!!.isSelected = true
                mBoardTab!!.alpha = 1f
            }
            else -> {
                mBoardContainer!!.visibility = View.VISIBLE
                mBoardTab!!.isSelected = true
                mBoardTab!!.alpha = 1f
            }
        }
    }

    /**
     * Dereferences the tab views, so it must only be called after onCreateView has run.
     */
    override fun setCompetitionDetail(competitionDetail: CompetitionDetail?, leagueId: Int, competitionDetailList: ArrayList<CompetitionDetail>?) {
        mCompetitionDetail = competitionDetail

        if (mRankingRankingEventListFragment != null) {
            mRankingRankingEventListFragment!!.setCompetitionDetail(competitionDetail)
        }

        // Hides both tabs, then reveals only those listed in the competition's tabs; entries other
        // than TAB_TEAM and TAB_EVENT reveal nothing, so both tabs can end up hidden. Without a
        // competition, or when tabs_2 is null, both tabs are shown.
        if (mCompetitionDetail != null && mCompetitionDetail!!.tabs_2 != null) {
            mDetailTab!!.visibility = View.GONE
            mBoardTab!!.visibility = View.GONE

            for (tabs in mCompetitionDetail!!.tabs) {
                if (tabs == Tabs.TAB_TEAM) {
                    mDetailTab!!.visibility = View.VISIBLE
                } else if (tabs == Tabs.TAB_EVENT) {
                    mBoardTab!!.visibility = View.VISIBLE
                }
            }
        } else {
            mDetailTab!!.visibility = View.VISIBLE
            mBoardTab!!.visibility = View.VISIBLE
        }

        // Only once the detail child exists, this switches back to the event board and reloads the
        // detail panel; before that, onViewCreated forwards the stored competition instead.
        if (mDetail != null) {
            mTab = Tabs.TAB_EVENT
            display()

            mDetail!!.setCompetitionDetail(competitionDetail)
        }
    }

    override fun getCompetitionDetail(): CompetitionDetail? {
        return mCompetitionDetail
    }
}
