/*
 * End-to-end Robolectric tests of favourites: the favourites screen, the favourites settings with
 * removals, and a team's notification settings. Each test first stores favourites on the stub
 * server for the token device-1, then starts the app, which picks them up. It drives the UI and
 * settles with app.idle after each action. Results are checked on screen, in the Favoris manager
 * and in the raw text of the server's favList answer, so each removal is confirmed on both the
 * app's and the server's side. A tall window is set for the class, and passTime lets the undo
 * delay run out before a removal is checked.
 */
package com.velmerel.football.navigation.menu.fav

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.Sports
import com.velmerel.football.navigation.card.tutorial.FavDialogLongClickFragment
import com.velmerel.football.navigation.menu.passTime
import com.velmerel.football.navigation.menu.search.SearchActivity
import com.velmerel.football.jobs.Screen
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.dataserver.Ev
import java.net.URL
import java.time.LocalDate

/**
 * Favourites (job 2): the favourites screen day by day, the favourites settings with a removal, and a
 * favourite's notification configuration. The user's favourites are kept by the server (for the
 * device's token) and the app takes them at start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class FavJobTest {

    /**
     * Built here but started inside each test, after the server favourites have been stored.
     */
    private val app = AppHarness()
    /**
     * Lazy, so the world is read from the server only when a test first uses it.
     */
    private val world by lazy { app.server.world }
    /**
     * The first two competitions of sport 1: premier supplies the favourite team and matches, and
     * championship is the favourite competition.
     */
    private val premier by lazy { world.compsOf(1)[0] }
    private val championship by lazy { world.compsOf(1)[1] }
    /**
     * Today in the device's default time zone, compared against world.dayOf for each event.
     */
    private val today = LocalDate.now()

    @After
    fun stop() = app.stop()

    /** Stores a favourite on the server as another device of the user would (action se/sc/sm2). */
    private fun serverFav(action: String, key: String, id: Int) =
        URL("${app.server.url()}favoris?a=$action&tid=device-1&idSport=1&$key=$id").readText()

    /**
     * The server's list of favourites for device-1, as raw JSON text. Callers check it with
     * substring matches, so key order and spacing in the answer matter.
     */
    private fun favList() = URL("${app.server.url()}favList?SportID=1&UserToken=device-1").readText()

    /**
     * Matches are chosen by the day the world gives them.
     */
    private fun eventsOn(day: LocalDate) = world.eventsOf(1).filter { world.dayOf(it) == day }

    /** The matches of [day] shown under [root]: those whose two teams' names both show. */
    private fun shownMatches(root: View, day: LocalDate): Set<String> {
        // A match counts as shown when both team names appear anywhere under root. They need not
        // be in the same row.
        val texts = Screen.texts(root)
        return names(eventsOn(day).filter { texts.contains(it.home.name) && texts.contains(it.away.name) })
    }

    /**
     * Each match becomes its "Home - Away" text; matches with the same text collapse into one
     * entry of the set.
     */
    private fun names(evs: List<Ev>) = evs.map { "${it.home.name} - ${it.away.name}" }.toSet()

    @Test
    fun theFavouritesScreenShowsEachDaysMatchesOfTheFavouriteMatchesTeamsAndCompetitions() {
        // The home team of a premier match played today is the favourite team.
        val favTeam = eventsOn(today).first { it.season.comp === premier }.home
        val otherDays = listOf(today.plusDays(1), today.minusDays(1))
        // For tomorrow and yesterday, a premier match without the favourite team. Such a match
        // then shows only because the match itself is a favourite.
        val favEvents = otherDays.map { d -> eventsOn(d).first { it.season.comp === premier && it.home !== favTeam && it.away !== favTeam } }
        serverFav("se", "eid", favTeam.id)
        serverFav("sc", "cid", championship.callId)
        favEvents.forEach { serverFav("sm2", "mid", it.id) }
        // Started after the server calls, so the app finds these favourites at start.
        val main = app.start()
        main.findViewById<View>(R.id.nav_fav).performClick()
        app.idle()
        val fav = main.supportFragmentManager.findFragmentByTag("FavFragment")!!
        val list = fav.requireView().findViewById<View>(R.id.fav_fragment_event_list)

        // A day's expected matches are the union of the favourite matches, those of the favourite
        // team and those of the favourite competition.
        fun expected(day: LocalDate) = names(eventsOn(day).filter { it in favEvents || it.home === favTeam || it.away === favTeam || it.season.comp === championship })
        // Guards against both sides being empty, which would pass without testing anything.
        assertTrue(expected(today).isNotEmpty())
        assertEquals(expected(today), shownMatches(list, today))

        // Another day of the calendar strip, which also has a favourite match
        val day = otherDays.first { d -> findDay(fav.requireView(), d) != null }
        findDay(fav.requireView(), day)!!.performClick()
        app.idle()
        // The same list view is read again after the day changes.
        assertEquals(expected(day), shownMatches(list, day))
    }

    /** The calendar strip's view of [day] (the strip tags each day's view with its date). */
    private fun findDay(root: View, day: LocalDate): View? {
        // The strip tags each day's view with a Joda LocalDate. The java.time date is converted to
        // one, because a java.time date is never equal to a Joda date.
        if (root.tag == org.joda.time.LocalDate(day.year, day.monthValue, day.dayOfMonth)) return root
        // Depth first; the first tagged view found is returned.
        if (root is ViewGroup) for (i in 0 until root.childCount) findDay(root.getChildAt(i), day)?.let { return it }
        return null
    }

    private fun openFavSettings(main: MainActivity): Fragment {
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        main.findViewById<View>(R.id.settings_fragment_fav).performClick()
        app.idle()
        // The settings fragment holds the favourites settings as a child fragment, so the lookup
        // goes through its child manager.
        return main.supportFragmentManager.findFragmentByTag("SettingsFragment")!!.childFragmentManager.findFragmentByTag("SettingsFavFragment")!!
    }

    private fun rowsText(page: Fragment, listId: Int, nameId: Int): List<String> {
        val rv = page.requireView().findViewById<RecyclerView>(listId)
        // Reads only the rows the RecyclerView has attached as children, so rows outside the
        // window are missed. The class's h4000dp qualifier gives a tall window for this.
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(nameId).text.toString() }
    }

    @Test
    fun theFavouritesSettingsListTheMatchesTeamsAndCompetitionsAndRemoveOne() {
        val favTeam = eventsOn(today).first { it.season.comp === premier }.home
        val favEvent = eventsOn(today.plusDays(1)).first { it.season.comp === premier }
        serverFav("se", "eid", favTeam.id)
        serverFav("sc", "cid", championship.callId)
        serverFav("sm2", "mid", favEvent.id)
        val main = app.start()
        val settings = openFavSettings(main)
        val child = { tag: String -> settings.childFragmentManager.findFragmentByTag(tag)!! }

        // The event tab is read without any tab click, as the one the settings open on; it must
        // list exactly the one favourite match.
        assertEquals(listOf("${favEvent.home.name} - ${favEvent.away.name}"),
            rowsText(child("SettingsFavEventFragment"), R.id.settings_fav_event_fragment_recycler_view, R.id.settings_fav_event_cell_event))
        settings.requireView().findViewById<View>(R.id.settings_fav_fragment_competition_tab).performClick()
        app.idle()
        assertEquals(listOf(championship.name), rowsText(child("SettingsFavCompetitionFragment"),
            R.id.settings_fav_competition_fragment_recycler_view, R.id.settings_fav_competition_cell_competition_name))
        settings.requireView().findViewById<View>(R.id.settings_fav_fragment_team_tab).performClick()
        app.idle()
        val teams = child("SettingsFavTeamFragment")
        assertEquals(listOf(favTeam.name), rowsText(teams, R.id.settings_fav_team_fragment_recycler_view, R.id.settings_fav_team_cell_name))

        // A long press selects the team; the remove button removes it, for good once the undo time is over
        teams.requireView().findViewById<RecyclerView>(R.id.settings_fav_team_fragment_recycler_view).getChildAt(0).performLongClick()
        app.idle()
        teams.requireView().findViewById<View>(R.id.settings_fav_team_fragment_add_event_button_rv).performClick()
        app.idle()
        // The row disappears at once, before the undo time has run out.
        assertEquals(listOf<String>(), rowsText(teams, R.id.settings_fav_team_fragment_recycler_view, R.id.settings_fav_team_cell_name))
        // Two seconds of device time by default.
        passTime()
        app.idle()
        // The team is no longer a favourite in the app.
        assertFalse(Favoris.isTeamFavoris(main, 1, favTeam.id))
        // The team's entry is gone from the server.
        assertFalse(favList().contains("\"team\":{\"id\":${favTeam.id},"))
        // The competition is still on the server, so the removal took only the selected team.
        assertTrue(favList().contains("\"callId\":${championship.callId}"))
    }

    @Test
    fun theFavouritesSettingsOpenOnTheCurrentSportWhenAnEarlierSportIsOff() {
        val main = app.start()
        // The current sport becomes 3 before sport 1 is turned off.
        main.onSportSelected(3)
        app.idle()
        Sports.setSportEnabled(main, 1, false)
        val tabs = openFavSettings(main).requireView().findViewById<TabLayout>(R.id.fav_tab_sport)
        // The selected tab must be the basketball one, and not the first tab that is still
        // enabled.
        assertEquals(main.getString(R.string.SPORT_BASKETBALL), tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
        // The favourites settings keep the sport they show in ServiceConfig.sportIdInFav, here the
        // selected sport 3.
        assertEquals(3, ServiceConfig.sportIdInFav)
    }

    /** The action bar button of the contextual menu item [id] under [root]. */
    private fun actionItem(root: View, id: Int): View? {
        // Matches the action bar button by the id of its menu item; other views are searched depth
        // first through their children.
        if (root is ActionMenuItemView && root.itemData?.itemId == id) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) actionItem(root.getChildAt(i), id)?.let { return it }
        return null
    }

    @Test
    fun selectAllWithEndedMatchesHiddenRemovesOnlyTheShownMatches() {
        // Epoch seconds, the unit that at() takes.
        val now = java.time.Instant.now().epochSecond
        // The first sport-1 event whose state at now is 3.
        val ended = world.eventsOf(1).first { it.at(now).state == 3 }
        // Two matches of tomorrow, which must still be listed once ended matches are hidden.
        val coming = eventsOn(today.plusDays(1)).take(2)
        (coming + ended).forEach { serverFav("sm2", "mid", it.id) }
        val main = app.start()
        // Set before the settings open, so the event list is built with ended matches hidden.
        Parameters.setHiddenMatchEndSport(main, 1, true)
        val events = openFavSettings(main).childFragmentManager.findFragmentByTag("SettingsFavEventFragment")!!
        // Only the two matches of tomorrow are listed; the hidden one has no row.
        assertEquals(2, events.requireView().findViewById<RecyclerView>(R.id.settings_fav_event_fragment_recycler_view).childCount)

        // One match selected by a long press, then all, then removed
        events.requireView().findViewById<RecyclerView>(R.id.settings_fav_event_fragment_recycler_view).getChildAt(0).performLongClick()
        app.idle()
        // The select-all box sits in the contextual action bar, outside the fragment's view, so it
        // is searched from the window's decor view.
        actionItem(main.window.decorView, R.id.settings_fav_contextual_checkbox)!!.performClick()
        events.requireView().findViewById<View>(R.id.settings_fav_event_fragment_add_event_button_rv).performClick()
        // Lets the undo delay run out so the removal reaches the server.
        passTime()
        app.idle()
        // Both shown matches are gone from the server.
        assertTrue(coming.none { favList().contains("\"event\":{\"id\":${it.id},") })
        // The hidden match stays, so select all covered only the rows that were shown.
        assertTrue(favList().contains("\"event\":{\"id\":${ended.id},"))
    }

    @Test
    fun aTeamMadeFavouriteFromItsCardHasItsNotificationsConfigured() {
        // first throws if the world has no team whose name starts with Lyon.
        val team = world.teamsOf(1).first { it.name.startsWith("Lyon") }
        val main = app.start()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        main.findViewById<View>(R.id.search_button).performClick()
        // Builds the SearchActivity from the intent that the search button started, since
        // Robolectric does not start that activity by itself.
        val search = Robolectric.buildActivity(SearchActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        search.findViewById<EditText>(R.id.search_view).setText("Lyon")
        app.idle()
        // The pager adapter's tag for page 1 of the search container, the teams page.
        val teams = search.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.containerSearch}:1")!!
        // Opens the first team found for the query.
        teams.requireView().findViewById<RecyclerView>(R.id.search_fragment_recycler_view).getChildAt(0).performClick()
        app.idle()
        val card = search.supportFragmentManager.findFragmentByTag("RecordDialogFragment") as androidx.fragment.app.DialogFragment
        // The card is a dialog, so its star is looked up in the dialog's window and not in the
        // activity's.
        val star = card.dialog!!.findViewById<View>(R.id.team_fragment_favoris)

        // A long press on the star makes the team a favourite; the first time a tutorial tells what a long press does
        star.performLongClick()
        app.idle()
        assertTrue(Favoris.isTeamFavoris(search, 1, team.id))
        val tutorial = search.supportFragmentManager.findFragmentByTag("fav_tuto_dialog") as FavDialogLongClickFragment
        tutorial.requireView().findViewById<View>(R.id.fav_dialog_long_click_ok).performClick()
        app.idle()

        // Then a long press opens the team's notification choices, all on at first
        star.performLongClick()
        app.idle()
        val dialog = search.supportFragmentManager.findFragmentByTag("fav_notif") as FavConfigNotificationDialog
        val view = dialog.requireView()
        assertEquals(team.name, view.findViewById<TextView>(R.id.home_team_name).text.toString())
        // A team favourite has no away team, so that name is hidden.
        assertEquals(View.GONE, view.findViewById<View>(R.id.away_team_name).visibility)
        // The six notification switches, in this order; index 1 is the goal switch.
        val switches = listOf(R.id.kickoff_switch_notif, R.id.goal_switch_notif, R.id.halftime_switch_notif,
            R.id.result_switch_notif, R.id.red_card_switch_notif, R.id.video_switch_notif).map { view.findViewById<Switch>(it) }
        assertTrue(switches.all { it.isChecked })

        // Goals off, saved: the server and the app keep 127 less the goal flag (2) for this team
        switches[1].performClick()
        view.findViewById<View>(R.id.save_binType).performClick()
        app.idle()
        // Kept in the preferences file pref_single_f_t under the team id as text. The default of 0
        // makes a missing entry fail the assertion.
        assertEquals(125, search.getSharedPreferences("pref_single_f_t", 0).getInt(team.id.toString(), 0))
        // The server's entry holds the same value, with binType written just before the team.
        assertTrue(favList().contains("\"binType\":125,\"team\":{\"id\":${team.id},"))
        // Saving closes the dialog.
        assertFalse(dialog.isAdded)
    }
}
