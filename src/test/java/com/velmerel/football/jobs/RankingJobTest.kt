/*
 * Each test gets a fresh AppHarness start in @Before and its stop in @After, and reaches the
 * competitions screen through the drawer. The helpers at the end do the user's part.
 * openCompetitions taps the drawer entry, and openCard taps a country row, then a competition row,
 * and returns the RankingDialog's window. clickRow taps the recycler row that shows a given text,
 * and each helper step ends with settle so answers posted to the main thread have run. Expected
 * values are computed from the server's world, so the tests follow its data rather than fixed
 * lists.
 */
package com.velmerel.football.jobs

import android.Manifest
import android.content.pm.PackageManager
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.jobs.Screen.textsOf
import com.velmerel.football.navigation.card.competition.rankingList.people.RankingRankingPeopleListFragment
import com.velmerel.football.navigation.menu.ranking.competitionList.tennis.TennisFilterPlayersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.dataserver.Views

/**
 * The competitions screen's jobs, each from the program's start against the data-server replacement, driven through
 * the views as a user would.
 */
@RunWith(RobolectricTestRunner::class)
class RankingJobTest {

    /**
     * JUnit makes a new instance for each test, so each test has its own harness and its own data
     * server.
     */
    private val app = AppHarness()
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = app.start()
    }

    /**
     * Ends MainActivity, then the data server, after each test, whether it passed or failed.
     */
    @After
    fun stop() = app.stop()

    // 1
    @Test
    fun competitionsByCountryThenCompetitionCard() {
        openCompetitions()
        assertTrue(textsOf(main.window.decorView, R.id.settings_country_list_cell_country_name).containsAll(listOf("France", "England")))
        clickRow(main.window.decorView, "France")
        // Each competition once, by its name (the current season's detail)
        assertEquals(listOf("Premier Division"), textsOf(main.window.decorView, R.id.ranking_competition_list_cell_competition_name))
        clickRow(main.window.decorView, "Premier Division")
        // The card is a DialogFragment found by class name among all fragments, nested ones
        // included. Its views live in the dialog's own window, not in MainActivity's.
        val card = dialog("RankingDialog")
        assertEquals("Premier Division", card.findViewById<TextView>(R.id.competition_title).text.toString())
        // The tabs the app builds for soccer, each titled
        val ranking = main.getString(R.string.RANKINGS_RANKING_TITLE); val calendar = main.getString(R.string.RANKINGS_CALENDAR_TITLE)
        val stats = main.getString(R.string.EVENT_DETAIL_STAT_TITLE); val news = main.getString(R.string.NEWS_NAME)
        // Soccer's tab titles, in this order: ranking, calendar, players, statistics, news.
        assertEquals(listOf(ranking, calendar, main.getString(R.string.RANKINGS_PLAYERS_TITLE), stats, news), titles(card))
        (fragments().first { it.javaClass.simpleName == "RankingDialog" } as DialogFragment).dismiss()
        settle()

        // A basketball card: the app lists no people for basketball, so it has no players tab
        main.findViewById<View>(R.id.change_sport_zone).performClick()
        settle()
        clickRow(main.window.decorView, "Basketball")
        // The first sport-3 competition; its card is opened through its country's name and its own
        // name.
        val liga = app.server.world.compsOf(3)[0]
        val basket = openCard(liga.country.name, liga.name)
        assertEquals(listOf(ranking, calendar, stats, news), titles(basket))
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun aTabletBackOnTheCompetitionsKeepsTheCountryChosen() {
        openCompetitions()
        // England is chosen before leaving for the results screen, so its single competition must
        // still be listed when the competitions screen comes back.
        clickRow(main.window.decorView, "England")
        main.findViewById<View>(R.id.nav_result).performClick()
        settle()
        openCompetitions()
        // The list's first country, France, is not picked over it once the list has loaded
        assertEquals(listOf("Championship One"), textsOf(main.window.decorView, R.id.ranking_competition_list_cell_competition_name))
    }

    // 2
    @Test
    fun standingsTableThenTeamCard() {
        val card = openCard("France", "Premier Division")
        val table = card.findViewById<RecyclerView>(R.id.ranking_ranking_ranking_List_fragment_list)
        // Needs at least four rows, ranks in ascending order and points in descending order. Every
        // goal cell must read as digits, a colon, then digits, such as 12:7.
        val ranks = textsOf(table, R.id.ranking_ranking_ranking_list_cell_number).map { it.toInt() }
        assertTrue(ranks.size >= 4)
        assertEquals(ranks.sorted(), ranks)
        val points = textsOf(table, R.id.ranking_ranking_ranking_list_cell_points).map { it.toInt() }
        assertEquals(points.sortedDescending(), points)
        assertEquals(ranks.size, textsOf(table, R.id.ranking_ranking_ranking_list_cell_goal).count { it.matches(Regex("\\d+:\\d+")) })
        val first = textsOf(table, R.id.ranking_ranking_ranking_list_cell_name).first()
        // Tapping the first team's row must add a TeamFragment somewhere in the fragment tree.
        clickRow(table, first)
        assertTrue(fragments().any { it.javaClass.simpleName == "TeamFragment" })
    }

    // 3
    @Test
    fun eventsByRoundThenMatch() {
        val card = openCard("France", "Premier Division")
        val events = card.findViewById<RecyclerView>(R.id.ranking_ranking_event_list_fragment_recycler_view)
        // Round headers start with Matchday. The first home team's row must open a fragment whose
        // class name starts with EventFragment, whichever sport's variant it is.
        assertTrue(textsOf(events, R.id.ranking_ranking_event_list_competition_cell_title).any { it.startsWith("Matchday") })
        val home = textsOf(events, R.id.ranking_ranking_event_list_event_cell_home_name)
        assertTrue(home.isNotEmpty())
        clickRow(events, home.first())
        assertTrue(fragments().any { it.javaClass.simpleName.startsWith("EventFragment") })
    }

    // 4
    @Test
    fun peopleRankingWithTeamFilter() {
        val card = openCard("France", "Premier Division")
        val players = card.findViewById<RecyclerView>(R.id.ranking_ranking_player_list_fragment_list)
        // Goals must be in descending order over more than one row, with players from more than
        // one team, so the team filter has something to narrow.
        val goals = textsOf(players, R.id.ranking_ranking_player_list_cell_nb_goal).map { it.toInt() }
        assertTrue(goals.size > 1)
        assertEquals(goals.sortedDescending(), goals)
        assertTrue(textsOf(players, R.id.ranking_ranking_player_list_cell_team_name).toSet().size > 1)
        card.findViewById<View>(R.id.ranking_ranking_player_list_fragment_floating).performClick()
        settle()
        val filter = dialog("RankingRankingPeopleListFilterDialog")
        val teams = textsOf(filter, R.id.ranking_ranking_people_filter_cell_name)
        // "All teams", then each team with a scorer, the top scorer's too
        val season = app.server.world.comps.first { it.name == "Premier Division" }.current
        val scorers = Views(app.server.world).playerTable(season).filter { it.goals > 0 }.map { it.p.team!!.name }.toSet()
        assertEquals(main.getString(R.string.RANKING_FILTER_ALL_TEAM), teams[0])
        assertEquals(scorers, teams.drop(1).toSet())
        // The sizes are compared as well, because the set comparison alone would still pass if a
        // team were listed twice.
        assertEquals(scorers.size, teams.size - 1)
        // teams[2] is the second team, since teams[0] is the all-teams entry. After tapping it,
        // every listed player's team name must be that team.
        clickRow(filter, teams[2])
        assertEquals(setOf(teams[2]), textsOf(players, R.id.ranking_ranking_player_list_cell_team_name).toSet())
    }

    @Test
    fun peopleRankingRecreatedFromItsSavedArgumentsLoadsAgain() {
        openCard("France", "Premier Division")
        // as after the process was killed: the list's arguments come back from a parcel
        val parcel = Parcel.obtain()
        parcel.writeBundle(fragments().first { it is RankingRankingPeopleListFragment }.requireArguments())
        parcel.setDataPosition(0)
        val recreated = RankingRankingPeopleListFragment().apply { arguments = parcel.readBundle(javaClass.classLoader) }
        parcel.recycle()
        // commitNow adds the fragment at once to the activity's content view. Its list must then
        // fill from the restored arguments alone.
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, recreated).commitNow()
        settle()
        assertTrue(textsOf(recreated.requireView(), R.id.ranking_ranking_player_list_cell_nb_goal).size > 1)
    }

    // 5
    @Test
    fun competitionStatistics() {
        val card = openCard("France", "Premier Division")
        val stats = card.findViewById<RecyclerView>(R.id.fragment_stats_list_rv)
        assertTrue(textsOf(stats, R.id.title).isNotEmpty())
        assertTrue(textsOf(stats, R.id.stat_title).isNotEmpty())
        // Every stat row must have both a title and a value, so the two counts must match.
        assertEquals(textsOf(stats, R.id.stat_title).size, textsOf(stats, R.id.stat_value).size)
    }

    // 6 (a country has the calendar only; the ranking tab is the tours' one, test 9)
    @Test
    fun tennisCalendarThenTournamentDraw() {
        main.findViewById<View>(R.id.change_sport_zone).performClick()
        settle()
        clickRow(main.window.decorView, "Tennis")
        openCompetitions()
        clickRow(main.window.decorView, "France")
        val months = textsOf(main.window.decorView, R.id.ranking_competition_list_tennis_calendar_cell_month_name)
        assertTrue(months.isNotEmpty())
        val tournament = textsOf(main.window.decorView, R.id.ranking_competition_list_tennis_calendar_cell_competition_name).first()
        clickRow(main.window.decorView, tournament)
        val card = dialog("RankingDialog")
        val pager = card.findViewById<ViewPager>(R.id.container)
        // The tournament's card must have a page titled TOURNAMENT, and its events must show set-1
        // scores.
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        assertTrue("TOURNAMENT" in titles)
        val events = card.findViewById<RecyclerView>(R.id.ranking_ranking_event_list_fragment_recycler_view)
        assertTrue(textsOf(events, R.id.ranking_ranking_event_cell_home_score_set1).isNotEmpty())
    }

    // 7
    @Test
    fun fifaAndUefaRankings() {
        openCompetitions()
        main.findViewById<View>(R.id.button_ranking_fifa).performClick()
        settle()
        val fifa = dialog("RankingFifaListFragment")
        val fifaPoints = textsOf(fifa, R.id.ranking_fifa_list_cell_points).map { it.toInt() }
        assertTrue(fifaPoints.size > 3)
        assertEquals(fifaPoints.sortedDescending(), fifaPoints)
        fifa.findViewById<View>(R.id.ranking_fifa_list_fragment_close).performClick()
        settle()
        main.findViewById<View>(R.id.button_ranking_uefa).performClick()
        settle()
        val uefa = dialog("RankingUefaListFragment")
        // UEFA positions must run 1, 2, 3 and so on with no gaps, one for each row.
        assertEquals((1..textsOf(uefa, R.id.ranking_uefa_list_cell_number).size).map { "$it" }, textsOf(uefa, R.id.ranking_uefa_list_cell_number))
        assertTrue(textsOf(uefa, R.id.ranking_uefa_list_cell_name).isNotEmpty())
        // the season tabs: the running season, then one season back per tab
        val season = app.server.world.compsOf(1)[0].current.name.split("/").map { it.takeLast(2).toInt() }
        val tabs = listOf(R.id.ranking_uefa_List_fragment_year1, R.id.ranking_uefa_List_fragment_year5).map { uefa.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("${season[0]}/${season[1]}", "${season[0] - 4}/${season[1] - 4}"), tabs)
    }

    // 9
    @Test
    fun tennisTourRankingWithCountryFilter() {
        main.findViewById<View>(R.id.change_sport_zone).performClick()
        settle()
        clickRow(main.window.decorView, "Tennis")
        openCompetitions()
        clickRow(main.window.decorView, "World Tour")
        // Tennis players are the sport-2 teams. The ranking must list them by strength, strongest
        // first, with positions numbered from 1.
        val players = app.server.world.teamsOf(2).sortedByDescending { it.strength }
        val names = textsOf(main.window.decorView, R.id.ranking_competition_list_tennis_ranking_cell_name)
        assertTrue(names.size > 3)
        assertEquals(players.take(names.size).map { it.name }, names)
        assertEquals((1..names.size).map { "$it" }, textsOf(main.window.decorView, R.id.ranking_competition_list_tennis_ranking_cell_position))
        main.findViewById<View>(R.id.fab_filter).performClick()
        settle()
        val filter = dialog("TennisFilterPlayersFragment")
        // The first country offered in the filter. Once it is picked, every listed player must
        // come from it, still in strength order.
        val nation = textsOf(filter, R.id.country_name_tennis).first()
        clickRow(filter, nation)
        val shown = textsOf(main.window.decorView, R.id.ranking_competition_list_tennis_ranking_cell_name)
        assertEquals(players.filter { it.person!!.country.name == nation }.map { it.name }.take(shown.size), shown)
        assertEquals(setOf(nation), textsOf(main.window.decorView, R.id.ranking_competition_list_tennis_ranking_cell_country).toSet())
    }

    @Test
    fun tennisCountryFilterRecreatedWithoutItsListsOpensEmpty() {
        // After a rotation the system recreates the filter dialog through its empty constructor: no lists reach it
        TennisFilterPlayersFragment().show(main.supportFragmentManager, "TennisFilterPlayersFragment")
        settle()
        val filter = dialog("TennisFilterPlayersFragment")
        // With no lists handed over, the filter shows no country and a total of 0.
        assertEquals(listOf<String>(), textsOf(filter, R.id.country_name_tennis))
        assertEquals("0", filter.findViewById<TextView>(R.id.total_players).text.toString())
    }

    // 10
    @Test
    fun standingsCardsSummary() {
        val card = openCard("France", "Premier Division")
        // The cards tab must be visible in the standings before it is tapped.
        val tab = card.findViewById<View>(R.id.ranking_ranking_ranking_List_fragment_cards)
        assertTrue(tab.isShown)
        tab.performClick()
        settle()
        val season = app.server.world.comps.first { it.name == "Premier Division" }.current
        val played = season.events.map { it.at(System.currentTimeMillis() / 1000) }
        // Counts each team's yellow cards from the season's events as they stand now. A card
        // counts for the home team when its side is 0 and for the away team otherwise, teams are
        // matched by identity, and red cards are left out.
        val yellow = season.comp.teams.associate { t -> t.name to played.sumOf { l -> l.cards.count { !it.red && (if (it.side == 0) l.ev.home else l.ev.away) === t } } }
        val table = card.findViewById<RecyclerView>(R.id.ranking_ranking_ranking_List_fragment_list)
        val names = textsOf(table, R.id.ranking_ranking_ranking_cards_cell_name)
        val shown = textsOf(table, R.id.ranking_ranking_ranking_cards_cell_yellow).map { it.toInt() }
        assertTrue(names.size >= 4)
        // Each shown yellow count must equal the computed count for the team named on that row,
        // and the counts must be in descending order.
        assertEquals(names.map { yellow[it] }, shown)
        assertEquals(shown.sortedDescending(), shown)
    }

    // 8
    @Test
    fun competitionNews() {
        val card = openCard("France", "Premier Division")
        val pager = card.findViewById<ViewPager>(R.id.container)
        // Moves the pager to the page titled as the news tab. The page is found by its title, not
        // its position, because the card's tabs depend on the sport.
        pager.currentItem = (0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == main.getString(R.string.NEWS_NAME) }
        settle()
        val news = card.findViewById<RecyclerView>(R.id.fragment_news_list_rv)
        assertTrue(textsOf(news, R.id.fragment_news_title).isNotEmpty())
    }

    @Test
    fun favouriteCompetitionFromTheCardAfterTheNotificationQuestion() {
        val card = openCard("France", "Premier Division")
        val star = card.findViewById<ImageView>(R.id.fav_competition)
        star.performClick()
        settle()
        // The app asks for the notification permission first; the user answers
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        shadowOf(main.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        settle()
        // The star ends up full, meaning its drawable was created from star_full_white.
        assertEquals(R.drawable.star_full_white, shadowOf(star.drawable).createdFromResId)
    }

    private fun openCompetitions() {
        main.findViewById<View>(R.id.nav_ranking).performClick()
        settle()
    }

    private fun openCard(country: String, competition: String): View {
        openCompetitions()
        clickRow(main.window.decorView, country)
        clickRow(main.window.decorView, competition)
        return dialog("RankingDialog")
    }

    /**
     * The page titles of the card's ViewPager, in page order; a page with no title gives null.
     */
    private fun titles(card: View) = card.findViewById<ViewPager>(R.id.container).adapter!!.let { a -> (0 until a.count).map { a.getPageTitle(it)?.toString() } }

    /**
     * Walks the fragment tree depth-first, each fragment followed by its children, so dialogs
     * nested inside other fragments are found.
     */
    private fun fragments(fm: FragmentManager = main.supportFragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun dialog(name: String): View {
        // Fails with NoSuchElementException when no attached fragment has that simple class name.
        // If several do, the first one found is taken.
        val dialog = fragments().first { it.javaClass.simpleName == name } as DialogFragment
        return dialog.dialog!!.window!!.decorView
    }

    /**
     * Uses the harness's default of 30 idle rounds, with a 50 ms sleep after each.
     */
    private fun settle() = app.idle()


    /** Taps the list row that shows this text. */
    private fun clickRow(root: View, text: String) {
        // Searches the shown views depth-first for a TextView with exactly this text that sits
        // inside a RecyclerView. Hidden subtrees are skipped, and the first match wins.
        fun find(v: View): View? {
            if (!v.isShown) return null
            if (v is TextView && v.text.toString() == text && generateSequence(v.parent) { it.parent }.any { it is RecyclerView }) return v
            if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
            return null
        }
        var row = find(root) ?: error("no row shows $text")
        // Climbs from the text view to the recycler's direct child, so the tap goes to the whole
        // row.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        settle()
    }
}
