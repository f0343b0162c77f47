/*
 * Robolectric tests that run the search screen in the full app through `AppHarness` and its fake
 * server. Each test presses the main screen's search button, builds the `SearchActivity` from the
 * intent that was started, and types into its field. It then reads the rows that the teams,
 * players and competitions pages show and compares them with what the server's `world` holds. The
 * very tall screen qualifier lets each result list lay out all of its rows as children, which
 * `rows` counts on.
 */
package com.velmerel.football.navigation.menu.search

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.AppHarness
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.navigation.card.competition.RankingDialog
import com.velmerel.football.navigation.card.players.PlayerFragment
import com.velmerel.football.navigation.card.team.TeamFragment
import com.velmerel.football.jobs.Screen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Search (job 3): teams, players and competitions by name, from the main screen's search button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class SearchJobTest {

    private val app = AppHarness()
    /**
     * Read only on first use, after `app.start()` has brought up the server.
     */
    private val world by lazy { app.server.world }

    /**
     * Shuts the harness down after each test so the next one starts fresh.
     */
    @After
    fun stop() = app.stop()

    private fun openSearch(): SearchActivity {
        val main = app.start()
        main.findViewById<View>(R.id.search_button).performClick()
        // Robolectric only records a started activity, so the search activity is built by hand
        // from the recorded intent.
        val intent = shadowOf(main).nextStartedActivity
        val search = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // Lets the queued work and the server replies finish before the test reads the screen.
        app.idle()
        return search
    }

    private fun type(search: SearchActivity, text: String) {
        search.findViewById<EditText>(R.id.search_view).setText(text)
        // Setting the text fires the field's watchers; idling lets the search run and its results
        // bind.
        app.idle()
    }

    /** The soccer search's page (1 teams, 2 players, 3 competitions). */
    private fun page(search: SearchActivity, position: Int): Fragment =
        search.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.containerSearch}:$position")!!

    private fun rows(page: Fragment, nameId: Int): List<String> {
        val rv = page.requireView().findViewById<RecyclerView>(R.id.search_fragment_recycler_view)
        // Reads only the rows that are laid out as children; the tall screen makes that every row.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(nameId).text.toString() }
    }

    /** The card of type [T] shown in the record dialog. */
    private fun <T : Fragment> cardOf(search: SearchActivity, type: Class<T>): T {
        // Depth-first through each fragment's child fragments, returning the first one of the
        // wanted type.
        fun find(f: Fragment): Fragment? = if (type.isInstance(f)) f else f.childFragmentManager.fragments.firstNotNullOfOrNull { find(it) }
        return type.cast(find(search.supportFragmentManager.findFragmentByTag(RecordDialogFragment.TAG)!!))
    }

    @Test
    fun teamsPlayersAndCompetitionsAreFoundByTheirName() {
        val search = openSearch()

        type(search, "Lyon")
        assertEquals(world.teamsOf(1).filter { it.name.contains("Lyon", true) }.map { it.name },
            rows(page(search, 1), R.id.search_team_cell_team_name))

        val player = world.people.values.first { it.team?.sport?.id == 1 && it.role != "Coach" }
        type(search, player.last)
        // Every soccer non-coach whose full name contains the typed surname, in the order the
        // world lists them.
        assertEquals(world.people.values.filter { it.team?.sport?.id == 1 && it.role != "Coach" && it.name.contains(player.last, true) }.map { it.name },
            rows(page(search, 2), R.id.player_name_search))

        type(search, "Premier")
        // One row for each competition whose name holds the text (its current season)
        assertEquals(world.compsOf(1).filter { it.name.contains("Premier", true) }.map { it.name },
            rows(page(search, 3), R.id.search_competition_cell_competition_name))
    }

    @Test
    fun aTextShorterThanThreeLettersIsNotSearched() {
        val search = openSearch()
        // The teams page's view is kept from before the short text is typed.
        val teams = page(search, 1).requireView()

        type(search, "Ly")
        // Two letters bring no results, and the page shows neither its loader nor its empty
        // message.
        assertEquals(listOf<String>(), rows(page(search, 1), R.id.search_team_cell_team_name))
        // Nothing was asked: neither the loader nor the "no team" message shows
        assertEquals(View.GONE, teams.findViewById<View>(R.id.search_fragment_loading_container).visibility)
        assertEquals(View.GONE, teams.findViewById<View>(R.id.search_fragment_no_team).visibility)

        type(search, "Lyo")
        // A third letter starts the search.
        assertTrue(rows(page(search, 1), R.id.search_team_cell_team_name).isNotEmpty())

        // The clear button empties the field; an empty text searches nothing and keeps the last results
        search.findViewById<View>(R.id.search_clear).performClick()
        app.idle()
        assertEquals("", search.findViewById<EditText>(R.id.search_view).text.toString())
        // After the clear button empties the field, the earlier results still show.
        assertTrue(rows(page(search, 1), R.id.search_team_cell_team_name).isNotEmpty())
    }

    @Test
    fun aResultOpensItsCard() {
        val search = openSearch()
        // The first "Lyon" team in the world is assumed to be the first row of the results.
        val team = world.teamsOf(1).first { it.name.startsWith("Lyon") }
        type(search, "Lyon")
        val teamsRv = page(search, 1).requireView().findViewById<RecyclerView>(R.id.search_fragment_recycler_view)
        teamsRv.getChildAt(0).performClick()
        app.idle()
        // Tapping a result opens its card inside the record dialog, so the team fragment is looked
        // for there.
        val teamFragment = cardOf(search, TeamFragment::class.java)
        assertTrue(Screen.texts(teamFragment.requireView()).contains(team.name))

        val player = world.people.values.first { it.team?.sport?.id == 1 && it.role != "Coach" }
        // Searched by full name, so the first row is expected to be that player.
        type(search, player.name)
        val playersRv = page(search, 2).requireView().findViewById<RecyclerView>(R.id.search_fragment_recycler_view)
        playersRv.getChildAt(0).performClick()
        app.idle()
        val playerFragment = cardOf(search, PlayerFragment::class.java)
        assertTrue(Screen.texts(playerFragment.requireView()).any { it.contains(player.last) })

        // A competition opens its card, titled with its country
        type(search, "Premier")
        page(search, 3).requireView().findViewById<RecyclerView>(R.id.search_fragment_recycler_view).getChildAt(0).performClick()
        app.idle()
        // Competitions open a ranking dialog rather than the record dialog.
        val competitionCard = search.supportFragmentManager.findFragmentByTag("ranking_dial_frag") as RankingDialog
        assertTrue(Screen.texts(competitionCard.requireView()).contains("France - Premier Division"))
    }
}
