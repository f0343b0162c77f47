/*
 * Robolectric tests of the team, player, coach and referee cards, driven through the running
 * MainActivity and checked against the harness's stub data server. Each test starts the app in the
 * @Before step and stops the harness in @After. A test gets a card either by opening a team from
 * the server's search answer or by showing a fragment directly with RecordDialogFragment. It runs
 * the main looper with settle after every click or page change, and only then looks views up. Some
 * tests first fetch a server answer as JSON and alter it before the card reads it, to reach data
 * shapes the stub world does not hold.
 */
package com.velmerel.football.navigation.card.team

import android.Manifest
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.components.TimelineView
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.card.coach.CoachFragment
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.players.PlayerFragment
import com.velmerel.football.navigation.card.players.bio.BioPlayerFragment
import com.velmerel.football.navigation.card.referee.RefereeFragment
import com.velmerel.football.navigation.card.referee.RefereeDetailsFragment
import com.velmerel.football.navigation.card.referee.RefereeMatchsFragment
import com.velmerel.football.navigation.card.team.eventList.TeamEventListFragment
import com.velmerel.football.navigation.card.team.playerlist.TeamPlayerListCell
import com.velmerel.football.navigation.card.team.stat.AllStatsDialogFragment
import com.velmerel.football.navigation.card.team.stat.FullTableDialogFragment
import com.velmerel.football.navigation.card.tutorial.FavDialogLongClickFragment
import com.velmerel.football.navigation.menu.fav.FavConfigNotificationDialog
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.net.URLEncoder

/**
 * The team, player, coach and referee cards, from the program's start against the data server
 * replacement.
 */
@RunWith(RobolectricTestRunner::class)
class TeamAndPeopleJobsTest {

    /**
     * One harness per test instance; JUnit builds a new instance for each test, so nothing carries
     * over between tests.
     */
    private val harness = AppHarness()
    private val server = harness.server
    /**
     * Set by start before each test; reading it earlier throws, since it is lateinit.
     */
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = harness.start()
    }

    @After
    fun stop() {
        harness.stop()
    }

    private fun settle() = harness.idle()

    /**
     * Searches depth first: each fragment is tested before its own child fragments, then the next
     * sibling. It returns the first instance of the type found, or null when there is none, so
     * nested pages such as a pager's tabs inside a card are reached too.
     */
    private fun <T : Fragment> find(type: Class<T>, fm: FragmentManager = main.supportFragmentManager): T? {
        for (f in fm.fragments) {
            if (type.isInstance(f)) return type.cast(f)
            find(type, f.childFragmentManager)?.let { return it }
        }
        return null
    }

    /**
     * Collects matching views in pre-order. isShown is false for a view that is hidden itself or
     * has a hidden ancestor, so a hidden subtree is skipped whole and none of its views are
     * counted.
     */
    private fun <T : View> shown(v: View, type: Class<T>, out: MutableList<T> = ArrayList()): List<T> {
        if (!v.isShown) return out
        if (type.isInstance(v)) out.add(type.cast(v))
        if (v is ViewGroup) for (i in 0 until v.childCount) shown(v.getChildAt(i), type, out)
        return out
    }

    /**
     * Throws if the id is not under v, because findViewById returns null and the Kotlin platform
     * type is then dereferenced.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** The data server's answer to a path, as JSON to change before the app reads it. */
    private fun json(path: String) = JsonParser.parseString(URL(server.url() + path).readText()).asJsonObject

    /** Opens the card of a team as the search gives it. */
    private fun openTeam(sport: Int, which: (stubs.dataserver.Team) -> Boolean = { true }): Pair<stubs.dataserver.Team, TeamFragment> {
        // first throws when no team of the sport meets the predicate. The default predicate takes
        // the world's first team.
        val t = server.world.teamsOf(sport).first(which)
        // The name is URL-encoded in UTF-8 so that spaces or accents in it survive the query
        // string.
        val json = URL(server.url() + "searchTeam?SportID=$sport&TeamName=" + URLEncoder.encode(t.name, "UTF-8")).readText()
        // The search may answer with several teams whose names are alike, so the one with the stub
        // team's id is picked. The card then gets the model exactly as the search parses it.
        main.openTeam(Gson().fromJson(json, Array<Team>::class.java).first { it.id == t.id }, sport)
        settle()
        // The !! fails the test at this point if opening the team put no TeamFragment anywhere in
        // the fragment tree.
        return Pair(t, find(TeamFragment::class.java)!!)
    }

    private fun showTab(card: TeamFragment, title: String) {
        val pager = card.requireView().findViewById<ViewPager>(R.id.tam_fragment_viewpager)
        // Finds the page whose title equals the given text. first throws when no tab has that
        // title, so asking for a tab that the sport lacks fails here.
        pager.currentItem = (0 until pager.adapter!!.count).first { pager.adapter!!.getPageTitle(it) == title }
        settle()
    }

    private fun tabs(card: TeamFragment): List<String> {
        val adapter = card.requireView().findViewById<ViewPager>(R.id.tam_fragment_viewpager).adapter!!
        return (0 until adapter.count).map { adapter.getPageTitle(it).toString() }
    }

    @Test
    fun job1TeamCardShowsTheTeamAndTheTabsOfItsSport() {
        val (t, card) = openTeam(1)
        assertEquals(t.name, text(card.requireView(), R.id.team_fragment_name))
        // The tab titles and their order are part of what is tested; showTab and the other tests
        // find tabs only by these titles.
        assertEquals(listOf("STATS", "MATCHES", "SQUAD", "NEWS"), tabs(card))
    }

    @Test
    fun job2TeamEventsOpenTheMatch() {
        val (_, card) = openTeam(1)
        showTab(card, "MATCHES")
        val list = card.requireView().findViewById<RecyclerView>(R.id.team_eventlist_fragment_event_list)
        assertTrue(list.adapter!!.itemCount > 0)
        // Clicks the first row that is actually laid out. findViewHolderForAdapterPosition returns
        // null for rows that are not attached, and the !! would then fail.
        val first = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        list.findViewHolderForAdapterPosition(first)!!.itemView.performClick()
        settle()
        assertNotNull(find(EventFragment::class.java))
    }

    @Test
    fun job2TeamEventsKeepTheirCompetitionFilterWhenThePageComesBack() {
        val (_, card) = openTeam(1)
        showTab(card, "MATCHES")
        var view = card.requireView()
        val all = view.findViewById<RecyclerView>(R.id.team_eventlist_fragment_event_list).adapter!!.itemCount
        view.findViewById<View>(R.id.team_eventlist_fragment_competition_selected_container).performClick()
        settle()
        // Chooses the competition row at adapter position 1. The next assertion needs this choice
        // to give fewer matches than the list had before.
        view.findViewById<RecyclerView>(R.id.team_eventlist_fragment_competition_list).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        settle()
        // The chosen name and the filtered count are kept so they can be compared after the page
        // is rebuilt.
        val chosen = text(view, R.id.team_eventlist_fragment_competition_selected_name)
        val filtered = view.findViewById<RecyclerView>(R.id.team_eventlist_fragment_event_list).adapter!!.itemCount
        assertTrue(filtered < all)
        // Two tabs away the pager lets the page go with its saved state, and builds it anew from it on the way back.
        val pager = view.findViewById<ViewPager>(R.id.tam_fragment_viewpager)
        val matches = pager.currentItem
        // In the tab order checked by job1, MATCHES is index 1 and NEWS index 3. Passing false
        // switches without smooth scrolling, so the change takes effect in the settle that
        // follows.
        pager.setCurrentItem(tabs(card).indexOf("NEWS"), false)
        settle()
        // Proves the events page was really destroyed. Without this the later checks could pass on
        // the same live page and test nothing about restoring it.
        assertEquals(null, find(TeamEventListFragment::class.java, card.childFragmentManager))
        pager.setCurrentItem(matches, false)
        settle()
        // The card's view is read again so that the lookups below reach the rebuilt page's views
        // and not those of the page that was let go.
        view = card.requireView()
        assertEquals(chosen, text(view, R.id.team_eventlist_fragment_competition_selected_name))
        assertEquals(filtered, view.findViewById<RecyclerView>(R.id.team_eventlist_fragment_event_list).adapter!!.itemCount)
    }

    @Test
    fun job3TeamStatisticsOpenTheFullTableAndAllStats() {
        val (t, card) = openTeam(1)
        showTab(card, "STATS")
        val view = card.requireView()
        // The team's own name must be visible somewhere on the statistics tab, as any shown
        // TextView.
        assertTrue(shown(view, TextView::class.java).any { it.text.toString() == t.name })
        view.findViewById<View>(R.id.fixture_more).performClick()
        settle()
        assertNotNull(find(FullTableDialogFragment::class.java))
        view.findViewById<View>(R.id.stat_more).performClick()
        settle()
        // The first dialog is not closed before the second button is clicked. find only needs the
        // AllStatsDialogFragment to be somewhere in the fragment tree.
        assertNotNull(find(AllStatsDialogFragment::class.java))
    }

    @Test
    fun job4And6SquadOpensThePlayerCard() {
        val (t, card) = openTeam(1)
        showTab(card, "SQUAD")
        val cells = shown(card.requireView(), TeamPlayerListCell::class.java)
        // Every player of the stub team must have a shown cell. A cell that is laid out but hidden
        // does not count.
        assertEquals(t.players.size, cells.size)
        cells.first().performClick()
        settle()
        val player = find(PlayerFragment::class.java)!!
        val name = text(player.requireView(), R.id.player_name)
        // Only checks that the opened card belongs to one of the team's players, not to the first
        // one in the list.
        assertTrue(t.players.any { it.name == name })
    }

    @Test
    fun job6BioTabWithoutAPlayerShowsNoData() {
        // A null player makes the bio page take its empty branch.
        RecordDialogFragment.showFragment(main.supportFragmentManager, BioPlayerFragment.newInstance(null, 1))
        settle()
        val view = find(BioPlayerFragment::class.java)!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.no_data).visibility)
    }

    @Test
    fun job6ClubHistoryRowsKeepTheirTimelineWhenScrolled() {
        val p = server.world.teamsOf(1).first().players.first()
        // Takes the server's real answer for a player and adds to it, so every other field stays
        // as the app expects it.
        val details = json("playerDetails?SportID=1&PlayerID=${p.id}")
        val transfers = details.getAsJsonArray("transfers")
        for (i in 0 until 30) {
            transfers.add(JsonObject().apply {
                // Each transfer is 31,536,000 s (365 days) earlier than the one before. For
                // example i = 0 gives 1,500,000,000 and i = 1 gives 1,468,464,000, so the 30 rows
                // go newest first.
                addProperty("date", 1_500_000_000L - i * 31_536_000L)
                addProperty("teamToName", "Club $i")
                addProperty("teamFromName", "Club ${i + 1}")
            })
        }
        // The altered JSON is parsed into the Player model and given straight to the page, so the
        // app never fetches it.
        RecordDialogFragment.showFragment(main.supportFragmentManager, BioPlayerFragment.newInstance(Gson().fromJson(details, Player::class.java), 1))
        settle()
        val list = find(BioPlayerFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.rv_club_history)
        // Rows 0 and last end the timeline. The check below skips them and keeps only the rows in
        // between.
        val last = list.adapter!!.itemCount - 1
        val grey = ContextCompat.getColor(main, R.color.colorDraw)
        // Reads a private Drawable field of TimelineView by reflection. It returns null when the
        // field is unset; a name that does not exist throws NoSuchFieldException.
        fun part(line: TimelineView, name: String) =
            TimelineView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(line) as Drawable?
        // Rows scrolled off the top come back, rebound, at the bottom: a middle row has both grey lines and no marker.
        repeat(40) {
            // Forty steps of 40 px scroll 1,600 px in total, enough to push rows off the top so
            // they get recycled.
            list.scrollBy(0, 40)
            // Only the rows attached at this moment are checked after each step.
            for (i in 0 until list.childCount) {
                val row = list.getChildAt(i)
                val position = list.getChildAdapterPosition(row)
                if (position in 1 until last) {
                    val line = row.findViewById<TimelineView>(R.id.time_marker)
                    assertEquals("marker of row $position", null, part(line, "marker"))
                    // The cast throws if the line is not a ColorDrawable, which also fails the
                    // test.
                    assertEquals("start line of row $position", grey, (part(line, "startLine") as ColorDrawable).color)
                    assertEquals("end line of row $position", grey, (part(line, "endLine") as ColorDrawable).color)
                }
            }
        }
        // Proves that the list did scroll past its first rows, so recycled rows were among those
        // checked.
        assertTrue(list.getChildAdapterPosition(list.getChildAt(0)) > 5)
    }

    @Test
    fun job4SquadPositionFilterShowsNoCompositionTheTeamHasNot() {
        val (_, card) = openTeam(1)
        showTab(card, "SQUAD")
        val view = card.requireView()
        // The data server's teams have no last composition, so the squad offers none.
        val composition = view.findViewById<View>(R.id.layout_composition)
        // Gone before any filter is chosen.
        assertEquals(View.GONE, composition.visibility)
        view.findViewById<View>(R.id.team_playlist_fragment_floating).performClick()
        settle()
        val filters = view.findViewById<ListView>(R.id.team_playlist_fragment_listView_filters)
        // Clicks the first filter entry, at position 0 with id 0, as a user tap would.
        filters.performItemClick(filters.getChildAt(0), 0, 0)
        settle()
        // Choosing a filter must not bring back the composition that the team lacks.
        assertEquals(View.GONE, composition.visibility)
    }

    @Test
    fun job5TennisPlayerPrizes() {
        // The predicate queries the server for each candidate team in turn and keeps the first
        // whose players answer lists tournaments. If none does, first throws before the card
        // opens.
        val (_, card) = openTeam(ServiceConfig.TENNIS_SPORT_ID) {
            URL(server.url() + "tennisPlayersInformations?SportID=2&PlayerID=${it.id}").readText().contains("tournamentsList")
        }
        // Checked before showTab, so a missing tab fails on this assertion rather than inside
        // showTab.
        assertTrue(tabs(card).contains("HONOURS"))
        showTab(card, "HONOURS")
        // Looks the list up by id among shown RecyclerViews only, so a prize list on a page that
        // is not visible is not taken.
        val list = shown(card.requireView(), RecyclerView::class.java).first { it.id == R.id.prize_list_rv }
        assertTrue(list.adapter!!.itemCount > 0)
    }

    @Test
    fun job7CoachCardWithClubHistory() {
        // Requires the first football team of the world to have a coach; !! fails the test
        // otherwise.
        val coach = server.world.teamsOf(1).first().coach!!
        RecordDialogFragment.showFragment(main.supportFragmentManager, CoachFragment.newInstance(coach.id, 1))
        settle()
        val view = find(CoachFragment::class.java)!!.requireView()
        assertEquals(coach.name, text(view, R.id.coach_name))
        assertTrue(view.findViewById<RecyclerView>(R.id.rv_coach_club_history).adapter!!.itemCount > 0)
    }

    @Test
    fun job8RefereeCardDetailsAndMatches() {
        // The world's referees are keyed by sport; this takes the first referee of sport 1.
        val referee = server.world.referees[1]!!.first()
        RecordDialogFragment.showFragment(main.supportFragmentManager, RefereeFragment.newInstance(referee.id, 1))
        settle()
        val view = find(RefereeFragment::class.java)!!.requireView()
        assertEquals(referee.name, text(view, R.id.referee_name))
        // The referee card's pager must hold exactly two pages.
        assertEquals(2, view.findViewById<ViewPager>(R.id.viewPager_container).adapter!!.count)
    }

    @Test
    fun job8RefereeBioTabWithoutAPlayerShowsAnEmptyCareer() {
        RecordDialogFragment.showFragment(main.supportFragmentManager, RefereeDetailsFragment.newInstance(null))
        settle()
        val view = find(RefereeDetailsFragment::class.java)!!.requireView()
        // With no player the career list is still given an adapter, and it has no rows.
        assertEquals(0, view.findViewById<ListView>(R.id.carrer_referee_lv).adapter.count)
    }

    /** Shows the referee's matches tab for the answer as changed, and selects the competition of that name. */
    private fun refereeMatches(details: JsonObject, competition: String): ListView {
        // The altered answer is parsed into a Player and handed to the page directly, not fetched.
        RecordDialogFragment.showFragment(main.supportFragmentManager, RefereeMatchsFragment.newInstance(Gson().fromJson(details, Player::class.java), 1))
        settle()
        val view = find(RefereeMatchsFragment::class.java)!!.requireView()
        val spinner = view.findViewById<Spinner>(R.id.spinner_competition)
        // Items are compared with == against the name, so a spinner item that is not an equal
        // String never matches. first then throws.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == competition })
        settle()
        // Read after the selection has been settled, so the list reflects the chosen competition.
        return view.findViewById(R.id.match_referee_lv)
    }

    @Test
    fun job8RefereeMatchesOfACompetitionWithoutSeasons() {
        val referee = server.world.referees[1]!!.first()
        // The server's real referee answer, altered below before the page reads it.
        val details = json("refereeDetails?SportID=1&RefereeID=${referee.id}")
        // A competition the referee is listed in that has no season yet.
        details.getAsJsonArray("countryList")[0].asJsonObject.getAsJsonArray("competitions")
            .add(JsonParser.parseString("""{"id": 9999, "name": "New Cup", "seasons": []}"""))
        // Selecting it must give an empty match list, and must not throw.
        assertEquals(0, refereeMatches(details, "New Cup").adapter.count)
    }

    @Test
    fun job8RefereeMatchesOfACompetitionWhoseCountryHasNoFlag() {
        val referee = server.world.referees[1]!!.first()
        val details = json("refereeDetails?SportID=1&RefereeID=${referee.id}")
        val country = details.getAsJsonArray("countryList")[0].asJsonObject
        // Only the first country loses its flag key; its competitions are left as they are.
        country.remove("imageURL")
        // Takes the first competition of that same country, so the list tested belongs to the
        // country without a flag.
        val competition = country.getAsJsonArray("competitions")[0].asJsonObject["name"].asString
        // Matches must still be listed when the country has no flag.
        assertTrue(refereeMatches(details, competition).adapter.count > 0)
    }

    @Test
    fun job9ALongPressOnTheStarOfATeamKnownByItsIdAlone() {
        // Grants the notification permission in the shadow application before the star is used.
        shadowOf(main.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val t = server.world.teamsOf(1).first()
        // As MainActivity opens the card of a launch intent's team id.
        RecordDialogFragment.showFragment(main.supportFragmentManager, TeamFragment.getInstance(Team(t.id), 1))
        settle()
        // A long press, not a click, is what this test checks for favouriting.
        find(TeamFragment::class.java)!!.requireView().findViewById<View>(R.id.team_fragment_favoris).performLongClick()
        settle()
        // Checks the favourite state that the Favoris manager reports for sport 1 and this team.
        assertTrue(Favoris.isTeamFavoris(main, 1, t.id))
    }

    @Test
    fun job9FavouriteTeamFromTheCard() {
        shadowOf(main.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val (t, card) = openTeam(1)
        val star = card.requireView().findViewById<View>(R.id.team_fragment_favoris)
        star.performClick()
        settle()
        assertTrue(Favoris.isTeamFavoris(main, 1, t.id))
        // The first time a tutorial tells what a long press does; then a long press opens the team's notification settings.
        (main.supportFragmentManager.findFragmentByTag("fav_tuto_dialog") as FavDialogLongClickFragment)
            .requireView().findViewById<View>(R.id.fav_dialog_long_click_ok).performClick()
        settle()
        star.performLongClick()
        settle()
        // The cast fails the test if no dialog with that tag was shown.
        val settings = main.supportFragmentManager.findFragmentByTag("fav_notif") as FavConfigNotificationDialog
        // The settings dialog must name the same team as the card it came from.
        assertEquals(t.name, text(settings.requireView(), R.id.home_team_name))
    }
}
