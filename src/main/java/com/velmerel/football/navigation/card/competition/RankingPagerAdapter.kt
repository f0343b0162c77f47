/*
 * Maps each entry of the tab list to one page fragment and one page title, so the order of the
 * tabs fixes both the page order and the page count. The constructor wraps the competition id and
 * league id into a one-element list. That list goes to the team, player, event and tournament
 * pages. The news and stats pages get the separate competition call id instead. Titles come from
 * string resources read through the supplied context.
 */
package com.velmerel.football.navigation.card.competition

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.velmerel.football.R
import com.velmerel.football.navigation.card.competition.rankingList.event.RankingRankingEventListFragment
import com.velmerel.football.navigation.card.competition.rankingList.news.CompetitionNewsFragment
import com.velmerel.football.navigation.card.competition.rankingList.people.RankingRankingPeopleListFragment
import com.velmerel.football.navigation.card.competition.rankingList.ranking.RankingRankingRankingListFragment
import com.velmerel.football.navigation.card.competition.rankingList.stats.RankingRankingStatsListFragment
import com.velmerel.football.navigation.card.competition.rankingList.tournament.RankingRankingTournamentFragment
import com.velmerel.football.navigation.menu.ranking.IdsCompetitionData
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail.Tabs

/**
 * fm must not be null, because it is force-unwrapped when the adapter is built; context must not
 * be null when a title is asked for a tab whose title comes from a resource.
 */
class RankingPagerAdapter(fm: FragmentManager?, compId: Int, leagueId: Int, private val tabs: List<Tabs>, private val context: Context?, private val competitionCallId: Int) : FragmentPagerAdapter(fm!!) {

    /**
     * Holds only the single IdsCompetitionData added in init, and every id-based fragment receives
     * this same list instance.
     */
    private val ids: ArrayList<IdsCompetitionData> = ArrayList(1)

    /**
     * Read once at construction, so getCount reports the tab count as it was then.
     */
    private val size: Int = tabs.size

    init {
        Tracker.log("RankingPagerAdapter")
        ids.add(IdsCompetitionData(compId, leagueId))
    }

    override fun getItem(position: Int): Fragment {
        // Indexes tabs without a bounds check, so an out-of-range position throws; a tab value not
        // listed here yields a blank Fragment.
        return when (tabs[position]) {
            Tabs.TAB_TEAM -> RankingRankingRankingListFragment.getInstance(ids)
            Tabs.TAB_PLAYER -> RankingRankingPeopleListFragment.getInstance(ids)
            Tabs.TAB_EVENT -> RankingRankingEventListFragment.getInstance(ids)
            Tabs.TAB_NEWS -> CompetitionNewsFragment.getInstance(competitionCallId)
            Tabs.TAB_TOURNAMENT -> RankingRankingTournamentFragment.getInstance(ids)
            Tabs.TAB_STAT -> RankingRankingStatsListFragment.getInstance(competitionCallId)
            else -> Fragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With three tabs, position 3 fails this check and returns null instead of throwing.
        if (tabs.size > position) {
            when (tabs[position]) {
                Tabs.TAB_TEAM -> return context!!.getString(R.string.RANKINGS_RANKING_TITLE)
                Tabs.TAB_PLAYER -> return context!!.getString(R.string.RANKINGS_PLAYERS_TITLE)
                Tabs.TAB_EVENT -> return context!!.getString(R.string.RANKINGS_CALENDAR_TITLE)
                Tabs.TAB_NEWS -> return context!!.getString(R.string.NEWS_NAME)
                // A fixed literal rather than a resource, so this branch never touches context.
                Tabs.TAB_TOURNAMENT -> return "TOURNAMENT"
                Tabs.TAB_STAT -> return context!!.getString(R.string.EVENT_DETAIL_STAT_TITLE)
                else -> {}
            }
        }
        return null
    }

    override fun getCount(): Int {
        return size
    }

}
