/*
 * Checks the standings and people adapters through minimal test subclasses fed by Gson-built
 * models. It then drives RankingRankingPeopleListFragment under Robolectric with hockey as the
 * sport. The hockey helper adds the fragment to a plain FragmentActivity, hands it season answers
 * through onSuccess, runs the given tab and load steps, and reads back the adapter's rows. Because
 * the sport id is global in ServiceConfig, it is restored afterwards.
 */
package com.velmerel.football.navigation.card.competition.rankingList

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.velmerel.football.R
import com.velmerel.football.navigation.card.competition.rankingList.people.RankingRankingPeopleListAdapter
import com.velmerel.football.navigation.card.competition.rankingList.people.RankingRankingPeopleListAdapterHockey
import com.velmerel.football.navigation.card.competition.rankingList.people.RankingRankingPeopleListFragment
import com.velmerel.football.navigation.card.competition.rankingList.ranking.RankingRankingRankingListAdapter
import com.velmerel.football.navigation.menu.ranking.IdsCompetitionData
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingPlayer
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Season
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Rules of the standings and people lists: ordering, title and legend rows, the team filter. */
@RunWith(RobolectricTestRunner::class)
class RankingListRulesTest {

    /**
     * A holder over a bare View, since these tests read the adapters' row lists and not their
     * views.
     */
    private class Holder(v: View) : RecyclerView.ViewHolder(v)

    private class Standings : RankingRankingRankingListAdapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(View(parent.context))
        override fun onBindViewHolder(holder: Holder, position: Int) {}
        /**
         * Orders by the first rank as a number, ascending: ranks 1 and 3 give -2, so rank 1 comes
         * first.
         */
        override fun compareRanking(lhs: RankingTeam?, rhs: RankingTeam?) = lhs!!.ranks!!.rank1!!.toInt() - rhs!!.ranks!!.rank1!!.toInt()
    }

    private class People : RankingRankingPeopleListAdapter<Holder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(View(parent.context))
        override fun onBindViewHolder(holder: Holder, position: Int) {}
    }

    /**
     * Builds a team whose id equals its rank. With a colour identifier, a state with that colour
     * is added; with null, the JSON closes without one.
     */
    private fun team(rank: Int, name: String, colorIdentifier: Int?) = Gson().fromJson(
        """{"ranks":{"1":"$rank"},"team":{"id":$rank,"name":"$name"}""" +
            (if (colorIdentifier != null) ""","state":{"color":1,"colorIdentifier":$colorIdentifier,"name":"s$colorIdentifier"}}""" else "}"),
        RankingTeam::class.java)

    private fun player(name: String, teamId: Int) = Gson().fromJson(
        """{"people":{"name":"$name","teamList":[{"team":{"id":$teamId}}]}}""", RankingPlayer::class.java)

    @Test
    fun standingsAreSortedWithTitleFirstAndOneLegendEntryPerColour() {
        val adapter = Standings()
        // Given unsorted: ranks 3, 1, 2, 4 with colours 2, 1, 1 and none.
        adapter.addRankingList(listOf(team(3, "C", 2), team(1, "A", 1), team(2, "B", 1), team(4, "D", null)), "League", 7, true)

        val rows = adapter.mContainerRankingList
        // Six rows: the title, the four teams and one legend row.
        assertEquals(6, rows.size)
        assertEquals(RankingRankingRankingListAdapter.TypeCell.TITLE, rows[0]!!.typeCell)
        assertEquals("League", rows[0]!!.competitionName)
        assertEquals(listOf("A", "B", "C", "D"), rows.subList(1, 5).map { it!!.rankingTeam!!.team!!.name })
        // The legend holds each colour once, so three coloured teams give two entries, and D adds
        // none.
        assertEquals(listOf(1, 2), rows[5]!!.rankingStateList!!.map { it.colorIdentifier })
        assertEquals(RankingRankingRankingListAdapter.TYPE_LEGEND, adapter.getItemViewType(5))
    }

    @Test
    fun peopleFilterKeepsOneTeamAndZeroRestoresAll() {
        val adapter = People()
        // Players p1 and p3 play for team 10, and p2 plays for team 20.
        adapter.addRankingTeamList(listOf(player("p1", 10), player("p2", 20), player("p3", 10)), null, null, false, 6)

        adapter.filterRankingTeam(10)
        // Filtering on team id 10 leaves p1 and p3, in their order.
        assertEquals(listOf("p1", "p3"), adapter.mContainerTeamList.map { it!!.rankingPlayer!!.people!!.name })

        // rows added while a filter is active follow it
        adapter.addRankingTeamList(listOf(player("p4", 20), player("p5", 10)), null, null, false, 6)
        assertEquals(listOf("p1", "p3", "p5"), adapter.mContainerTeamList.map { it!!.rankingPlayer!!.people!!.name })

        // the rows hidden by the filter are kept: clearing it shows them all
        adapter.filterRankingTeam(0)
        // Team id 0 clears the filter, and all five rows come back in the order they were added.
        assertEquals(listOf("p1", "p2", "p3", "p4", "p5"), adapter.mContainerTeamList.map { it!!.rankingPlayer!!.people!!.name })
    }

    /**
     * A season answer for competition 7 whose rankingList object holds the given lists.
     */
    private fun season(name: String, lists: String) = Gson().fromJson(
        """{"competition":{"id":7,"name":"$name"},"rankingCompetition":{"rankingList":{$lists}}}""", Season::class.java)

    private fun people(name: String) = """[{"people":{"name":"$name","teamList":[{"team":{"id":10}}]}}]"""

    /**
     * A hockey people list of two seasons, the first one's answer (scorers s1, assists a1) shown; seasons without ids
     * send no request, so their answers are handed over as the loader does. Returns the rows the list holds after [steps].
     */
    private fun hockeyListOfTwoSeasons(steps: (RankingRankingPeopleListFragment) -> Unit): List<String?> {
        // ServiceConfig.sportId is shared static state. It is saved, set to hockey, and set back
        // in finally so that a failure does not leak it into other tests.
        val sport = ServiceConfig.sportId
        ServiceConfig.sportId = ServiceConfig.HOCKEY_SPORT_ID
        try {
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            // Both entries have null ids, so no request is sent, and the answers are given through
            // onSuccess as the loader would give them.
            val fragment = RankingRankingPeopleListFragment.getInstance(arrayListOf(IdsCompetitionData(null, null), IdsCompetitionData(null, null)))
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            // Index 1 delivers the first season's answer.
            fragment.onSuccess(1, listOf(season("League", """"Buteurs":${people("s1")},"Passeurs":${people("a1")}""")))
            steps(fragment)
            // Title rows are read by competition name, and player rows by player name.
            return fragment.rankingRankingPeopleListAdapter!!.mContainerTeamList.map { it!!.competitionName ?: it.rankingPlayer!!.people!!.name }
        } finally {
            ServiceConfig.sportId = sport
        }
    }

    private fun tab(fragment: RankingRankingPeopleListFragment, id: Int) = fragment.requireView().findViewById<View>(id).performClick()

    @Test
    fun aSeasonWithoutAssistsAddsNoRowsToTheAssistsTab() {
        val rows = hockeyListOfTwoSeasons { fragment ->
            tab(fragment, R.id.ranking_ranking_player_List_fragment_assist)
            // the next season comes on the assists tab with scorers only; then the user goes to goals and back
            fragment.onLoadMore()
            // The Cup answer has scorers only.
            fragment.onSuccess(2, listOf(season("Cup", """"Buteurs":${people("s2")}""")))
            tab(fragment, R.id.ranking_ranking_player_List_fragment_goal)
            tab(fragment, R.id.ranking_ranking_player_List_fragment_assist)
        }
        // Neither the Cup title nor s2 appears on the assists tab after the tab round trip.
        assertEquals(listOf("League", "a1"), rows)
    }

    @Test
    fun aTabSwitchWhileTheNextSeasonLoadsKeepsEveryRow() {
        val rows = hockeyListOfTwoSeasons { fragment ->
            fragment.onLoadMore()
            // The tab changes before the second season's answer arrives.
            tab(fragment, R.id.ranking_ranking_player_List_fragment_assist)
            fragment.onSuccess(2, listOf(season("Cup", """"Buteurs":${people("s2")},"Passeurs":${people("a2")}""")))
        }
        // Both seasons' titles and assists rows are present.
        assertEquals(listOf("League", "a1", "Cup", "a2"), rows)
    }

    @Test
    fun hockeyPlayersUnderACompetitionTitleShowTheirOwnRanks() {
        // The activity supplies the context for the FrameLayout parent that the holders are
        // created in.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val adapter = RankingRankingPeopleListAdapterHockey()
        adapter.addRankingTeamList(listOf(player("p1", 10), player("p2", 20)), "League", 7, true, 6)

        // row 0 is the title: the leader is row 1 and shows 1
        val ranks = (1..2).map { row ->
            val holder = adapter.onCreateViewHolder(FrameLayout(activity), adapter.getItemViewType(row))
            // Each holder is created for its row's own view type, then bound.
            adapter.onBindViewHolder(holder, row)
            holder.itemView.findViewById<TextView>(R.id.ranking_ranking_player_list_cell_position).text.toString()
        }
        // Positions count from the first player, not from the title row.
        assertEquals(listOf("1", "2"), ranks)
    }
}
