package com.velmerel.football.navigation.menu.result

import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.jobs.Screen.textsOf
import com.velmerel.football.navigation.card.newsDetail.NewsPronoDetailDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.dataserver.Ev
import stubs.dataserver.Views
import java.net.URL
import java.time.Duration
import java.time.Instant
import java.time.LocalDate

/**
 * Results and predictions, each job from the program's start (SplashScreen, then MainActivity on the results screen)
 * against the data server, checked against what the server's data implies. The screen is tall so lists lay out all rows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class ResultsJobsTest {

    private val app = AppHarness()
    private val world = app.server.world
    private lateinit var main: MainActivity

    @Before
    fun start() {
        main = app.start()
    }

    @After
    fun stop() = app.stop()

    private fun click(view: View) {
        view.performClick()
        app.idle()
    }

    private fun list(id: Int) = main.findViewById<RecyclerView>(id)


    private fun rows(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it) }

    /** Each shown row as the texts of its views with these ids joined by "|"; rows without any of them are left out. */
    private fun lines(rv: RecyclerView, vararg ids: Int) = rows(rv).map { r -> ids.flatMap { textsOf(r, it) }.joinToString("|") }.filter { it.isNotEmpty() }

    /** The shown row whose view [id] reads [text]. */
    private fun row(rv: RecyclerView, id: Int, text: String) = rows(rv).first { textsOf(it, id) == listOf(text) }

    private fun star(view: ImageView) = shadowOf(view.drawable).createdFromResId

    private fun now() = Instant.now().epochSecond

    private fun matches(sport: Int, day: LocalDate) = world.eventsOf(sport).filter { world.dayOf(it) == day }

    private fun order(e: Ev) = world.comps.indexOf(e.season.comp)

    /** The favourites the favourites server keeps for this device: event ids and competition ids. */
    private fun serverFavourites(): Pair<List<Int>, List<Int>> {
        val o = JsonParser.parseString(URL(app.server.url() + "favList?SportID=1&UserToken=device-1").readText()).asJsonObject
        return (o["eventList"]?.asJsonArray?.map { it.asJsonObject["event"].asJsonObject["id"].asInt } ?: listOf()) to
            (o["competitionList"]?.asJsonArray?.map { it.asJsonObject["callId"].asInt } ?: listOf())
    }

    @Test
    fun resultsByDay() {
        click(rows(list(R.id.result_country_list_recycler_view))[0])
        val day = LocalDate.now().minusDays(1)
        click(main.findViewById(R.id.component_calendar_day_3))

        // By competition (the default): each competition, in its order, heads its matches in kick-off order, each
        // with its final score and the full-time mark.
        val ft = main.getString(R.string.EVENT_LIST_EVENT_TIME_END)
        val played = matches(1, day)
        val byCompetition = played.sortedWith(compareBy({ order(it) }, { it.start })).groupBy { it.season.comp }
            .flatMap { (comp, evs) -> listOf(comp.name) + evs.map { e -> val s = e.at(now()).totals(); "${e.home.name}|${s[0]}|${s[1]}|${e.away.name}|$ft" } }
        val rv = list(R.id.result_event_list_recycler_view)
        assertEquals(byCompetition, lines(rv, R.id.result_event_list_competition_cell_competition_name, R.id.event_list_event_cell_home_name,
            R.id.event_list_event_cell_home_score, R.id.event_list_event_cell_away_score, R.id.event_list_event_cell_away_name, R.id.event_list_event_cell_time))

        // By time (the drawer's switch): one run of matches by kick-off, then competition, then home side, each row
        // naming its competition.
        click(main.findViewById(R.id.settings_fragment_match_order_time_switch))
        click(rows(list(R.id.result_country_list_recycler_view))[0])
        val byTime = played.sortedWith(compareBy({ it.start }, { it.season.comp.name }, { it.home.name }))
        val timeRows = rows(list(R.id.result_event_list_recycler_view)).filter { textsOf(it, R.id.event_list_event_cell_home_name).isNotEmpty() }
        assertEquals(byTime.map { it.home.name }, timeRows.flatMap { textsOf(it, R.id.event_list_event_cell_home_name) })
        timeRows.forEachIndexed { i, r -> assertTrue(textsOf(r, R.id.event_list_event_cell_country_name).single().contains(byTime[i].season.comp.name)) }

        // Three days back there is no match: the empty state shows instead.
        click(main.findViewById(R.id.component_calendar_day_1))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.event_list_none_container).visibility)
        assertTrue(textsOf(list(R.id.result_event_list_recycler_view), R.id.event_list_event_cell_home_name).isEmpty())
    }

    @Test
    fun resultsByTimeOnADayWithTips() {
        // Today has matches to come, each with its tip: by time, the list opens on the bookmaker's banner row, then
        // today's matches by kick-off, then competition, then home side.
        click(rows(list(R.id.result_country_list_recycler_view))[0])
        click(main.findViewById(R.id.settings_fragment_match_order_time_switch))
        click(rows(list(R.id.result_country_list_recycler_view))[0])
        val byTime = matches(1, LocalDate.now()).sortedWith(compareBy({ it.start }, { it.season.comp.name }, { it.home.name }))
        val rv = list(R.id.result_event_list_recycler_view)
        assertEquals(View.VISIBLE, rows(rv)[0].findViewById<View>(R.id.bonus_logo_txt_wrapper).visibility)
        assertEquals(byTime.map { it.home.name }, textsOf(rv, R.id.event_list_event_cell_home_name))
    }

    @Test
    fun resultsByCountryAndCompetition() {
        // Soccer: today's countries with their numbers of matches; a country shows only its competitions' matches.
        val today = matches(1, LocalDate.now()).sortedWith(compareBy({ order(it) }, { it.start }))
        val countries = list(R.id.result_country_list_recycler_view)
        assertEquals(today.groupBy { it.season.comp.country }.map { (c, evs) -> "${c.name}|${evs.size}" },
            lines(countries, R.id.result_country_list_cell_name, R.id.result_country_list_cell_nb_events).drop(1))
        click(row(countries, R.id.result_country_list_cell_name, "France"))
        val rv = list(R.id.result_event_list_recycler_view)
        val french = today.filter { it.season.comp.country.name == "France" }
        assertEquals(french.map { it.season.comp.name }.distinct() + french.map { it.home.name },
            textsOf(rv, R.id.result_event_list_competition_cell_competition_name) + textsOf(rv, R.id.event_list_event_cell_home_name))

        // Tennis lists each country's tournaments; a tournament shows only its matches.
        main.onSportSelected(2)
        app.idle()
        val tennis = matches(2, LocalDate.now()).sortedWith(compareBy({ order(it) }, { it.start }))
        val tournaments = list(R.id.result_country_list_recycler_view)
        assertEquals(tennis.groupBy { it.season.comp }.flatMap { (c, evs) -> listOf(c.country.name, "${c.name}|${evs.size}") },
            lines(tournaments, R.id.result_country_list_cell_competition_name, R.id.result_country_list_cell_name, R.id.result_country_list_cell_nb_events).drop(1))
        click(row(tournaments, R.id.result_country_list_cell_name, "Lyon Open"))
        assertEquals(tennis.filter { it.season.comp.name == "Lyon Open" }.map { "${it.home.name} (${it.home.person!!.country.code.uppercase()})" },
            textsOf(list(R.id.result_event_list_recycler_view), R.id.event_list_event_cell_home_name))
    }

    @Test
    fun backArrowWhenResultsReopenOnATournament() {
        main.onSportSelected(2)
        app.idle()
        click(row(list(R.id.result_country_list_recycler_view), R.id.result_country_list_cell_name, "Lyon Open"))
        click(main.findViewById(R.id.nav_ranking))
        click(main.findViewById(R.id.nav_result))
        // The results reopen on the tournament, with the arrow back to the list
        assertEquals(listOf("Lyon Open"), textsOf(list(R.id.result_event_list_recycler_view), R.id.result_event_list_competition_cell_competition_name))
        assertEquals(View.VISIBLE, main.arrowBackHeader!!.visibility)
    }

    @Test
    fun favouriteFutsalMatchesOfYesterdayReadFullTime() {
        // Futsal's favourites use the shared rows: yesterday's played matches read the full-time mark, not the time or
        // minute that their rows showed for today's matches.
        main.onSportSelected(29)
        app.idle()
        click(rows(list(R.id.result_country_list_recycler_view))[0])
        val comp = world.compsOf(29)[0]
        click(row(list(R.id.result_event_list_recycler_view), R.id.result_event_list_competition_cell_competition_name, comp.name)
            .findViewById(R.id.result_event_list_competition_cell_favoris_container))
        click(main.findViewById(R.id.nav_fav))
        click(main.findViewById(R.id.component_calendar_day_3))
        val ft = main.getString(R.string.EVENT_LIST_EVENT_TIME_END)
        assertEquals(matches(29, LocalDate.now().minusDays(1)).filter { it.season.comp == comp }.map { ft },
            textsOf(list(R.id.fav_fragment_event_list), R.id.event_list_event_cell_time))
    }

    @Test
    fun favouriteToggles() {
        click(rows(list(R.id.result_country_list_recycler_view))[0])
        val rv = list(R.id.result_event_list_recycler_view)
        val next = matches(1, LocalDate.now()).filter { it.at(now()).state == 1 }.minByOrNull { it.start }!!

        // Starring a match to come adds it to the device's favourites; starring it again removes it.
        val cell = row(rv, R.id.event_list_event_cell_home_name, next.home.name)
        val eventStar = cell.findViewById<ImageView>(R.id.event_list_event_cell_favoris)
        click(cell.findViewById(R.id.event_list_event_cell_favoris_click_zone))
        assertEquals(R.drawable.star_full, star(eventStar))
        assertEquals(listOf(next.id), serverFavourites().first)
        click(cell.findViewById(R.id.event_list_event_cell_favoris_click_zone))
        assertEquals(R.drawable.star_empty_dark, star(eventStar))
        assertEquals(listOf<Int>(), serverFavourites().first)

        // The same for a competition, from its header.
        val header = row(rv, R.id.result_event_list_competition_cell_competition_name, next.season.comp.name)
        val competitionStar = header.findViewById<ImageView>(R.id.result_event_list_competition_cell_favoris)
        click(header.findViewById(R.id.result_event_list_competition_cell_favoris_container))
        assertEquals(R.drawable.star_full, star(competitionStar))
        assertEquals(listOf(next.season.comp.callId), serverFavourites().second)
        click(header.findViewById(R.id.result_event_list_competition_cell_favoris_container))
        assertEquals(R.drawable.star_empty_dark, star(competitionStar))
        assertEquals(listOf<Int>(), serverFavourites().second)
    }

    @Test
    fun suggestedFavouritesSavedOneAfterAnotherAllStay() {
        click(rows(list(R.id.result_country_list_recycler_view))[0])
        click(main.findViewById(R.id.result_event_list_filter_fav))

        // Without favourites the list suggests a competition and its teams: star the competition and save, then a team and save.
        click(main.findViewById(R.id.result_event_list_fav_competition_fav))
        click(main.findViewById(R.id.save_fav_button))
        val saved = serverFavourites().second
        assertEquals(1, saved.size)
        click(rows(list(R.id.result_event_list_fav_recycler_view))[0].findViewById(R.id.result_event_list_fav_team_fav_container))
        click(main.findViewById(R.id.save_fav_button))
        assertEquals(saved, serverFavourites().second)
    }

    @Test
    fun predictions() {
        click(main.findViewById(R.id.nav_prono))
        val tomorrow = LocalDate.now().plusDays(1)
        val tips = world.eventsOf(1).filter { it.at(now()).state == 1 }.sortedBy { it.start }
        fun countryLines(evs: List<Ev>) = evs.groupBy { it.season.comp.country }.map { (c, l) -> "${c.name}|${l.size}" }
        val countries = list(R.id.prono_country_list_recycler_view)
        assertEquals(countryLines(tips), lines(countries, R.id.prono_country_list_cell_name, R.id.prono_country_list_cell_nb_pronostic).drop(1))

        // The second day of the strip is tomorrow: its countries, then a country's matches, each with its tip.
        click(main.findViewById(R.id.component_calendar_day_2))
        val tomorrows = tips.filter { world.dayOf(it) == tomorrow }
        assertEquals(countryLines(tomorrows), lines(countries, R.id.prono_country_list_cell_name, R.id.prono_country_list_cell_nb_pronostic).drop(1))
        click(row(countries, R.id.prono_country_list_cell_name, "England"))
        val views = Views(world)
        val english = tomorrows.filter { it.season.comp.country.name == "England" }
        val rv = list(R.id.prono_event_list_recycler_view)
        assertEquals(english.map { it.season.comp.name }.distinct(), textsOf(rv, R.id.prono_event_list_competition_cell_competition_name))
        val shown = rows(rv).filter { it.findViewById<View>(R.id.prono_event_list_event_cell_home_name) != null }.map { cell ->
            val tip = mapOf(R.id.prono_event_list_event_cell_prono_1_selected to "1", R.id.prono_event_list_event_cell_prono_X_selected to "N",
                R.id.prono_event_list_event_cell_prono_2_selected to "2").filterKeys { cell.findViewById<View>(it).visibility == View.VISIBLE }.values
            textsOf(cell, R.id.prono_event_list_event_cell_home_name).single() + "|" + tip.joinToString()
        }
        assertEquals(english.map { "${it.home.name}|${views.odds(it)[0]["pronostic"]}" }, shown)
    }

    @Test
    fun predictionsOfADayWithoutTipsListNone() {
        click(main.findViewById(R.id.nav_prono))
        val tipDays = world.eventsOf(1).filter { it.at(now()).state == 1 }.map { world.dayOf(it) }.toSet()
        val strip = listOf(R.id.component_calendar_day_1, R.id.component_calendar_day_2, R.id.component_calendar_day_3,
            R.id.component_calendar_day_4, R.id.component_calendar_day_5).map { main.findViewById<View>(it) }
        fun hasTips(day: View) = (day.tag as org.joda.time.LocalDate).let { LocalDate.of(it.year, it.monthOfYear, it.dayOfMonth) } in tipDays
        // A day with tips, all its matches: they are listed
        click(strip.first { hasTips(it) })
        click(rows(list(R.id.prono_country_list_recycler_view)).first())
        val rv = list(R.id.prono_event_list_recycler_view)
        assertTrue(textsOf(rv, R.id.prono_event_list_event_cell_home_name).isNotEmpty())

        // A day without tips: no match is listed, the loading placeholder stops and the list says there are none
        click(strip.first { !hasTips(it) })
        assertEquals(listOf<String>(), textsOf(rv, R.id.prono_event_list_event_cell_home_name))
        val eventList = main.supportFragmentManager.findFragmentByTag("PronoFragment")!!.childFragmentManager
            .findFragmentById(R.id.prono_event_list_fragment)!!.requireView()
        assertEquals(View.GONE, eventList.findViewById<View>(R.id.shimmer_layout).visibility)
        assertEquals(listOf(main.getString(R.string.PRONO_EVENT_LIST_NONE)), textsOf(eventList, R.id.prono_event_list_none_text))
    }

    @Test
    fun tipStarTappedTwiceAddsThenRemovesTheFavourite() {
        // Baseball (6), then basketball (3): each sport's tips list has its own rows.
        for (sport in listOf(6, 3)) {
            main.onSportSelected(sport)
            app.idle()
            click(main.findViewById(R.id.nav_prono))
            click(rows(list(R.id.prono_country_list_recycler_view)).first())
            fun favourites() = JsonParser.parseString(URL(app.server.url() + "favList?SportID=$sport&UserToken=device-1").readText())
                .asJsonObject["eventList"]?.asJsonArray?.size() ?: 0
            val cell = rows(list(R.id.prono_event_list_recycler_view)).first { it.findViewById<View>(R.id.prono_event_list_event_cell_favoris) != null }
            val eventStar = cell.findViewById<ImageView>(R.id.prono_event_list_event_cell_favoris)
            click(eventStar)
            assertEquals(R.drawable.star_full, star(eventStar))
            assertEquals(1, favourites())
            // The second tap, on the star of a favourite, removes it
            click(eventStar)
            assertEquals(R.drawable.star_empty_dark, star(eventStar))
            assertEquals(0, favourites())
        }
    }

    @Test
    fun predictionNewsDetail() {
        // The news menu lists the tip articles; one opens its detail.
        click(main.findViewById(R.id.nav_news))
        val views = Views(world)
        val tips = views.news(1).filter { it.tip }
        val news = list(R.id.news_list_rv)
        val cell = rows(news).first { textsOf(it, R.id.news_prono_header).isNotEmpty() }
        val tip = tips.first { views.newsItem(it)["headline"] == textsOf(cell, R.id.news_prono_header).single() && it.ev.home.name == textsOf(cell, R.id.news_prono_home_team_name).single() }
        // The list takes no tap in the first second (the device has been up for long, Robolectric's clock has not).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        click(cell)

        // The article shows the two sides and its tip, as the result at full time, above and below the text,
        // and the tip's odd at its bookmaker.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val dialog = all(main.supportFragmentManager).filterIsInstance<NewsPronoDetailDialogFragment>().single().requireView()
        val e = tip.ev
        assertEquals(listOf(e.home.name, e.away.name), textsOf(dialog, R.id.news_prono_home_team_name, R.id.news_prono_away_team_name))
        val said = when (views.odds(e)[0]["pronostic"]) {
            "1" -> main.getString(R.string.Bet1N2_fulltime).format(e.home.name)
            "2" -> main.getString(R.string.Bet1N2_fulltime).format(e.away.name)
            else -> main.getString(R.string.Bet1N2_fulltime_draw)
        }
        assertEquals(listOf(said, said), textsOf(dialog, R.id.prono_header_tv, R.id.prono_footer_tv))
        val item = views.newsItem(tip)
        assertEquals(main.getString(R.string.EVENT_DETAIL_PRONO_ODD_VALUE, item["tipOdd"], views.bookmakers()[0]["name"].asString),
            textsOf(dialog, R.id.bonus_odds_text).single())
    }
}
