package com.velmerel.football.navigation.card.event

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.jobs.Screen
import com.velmerel.football.jobs.Screen.textsOf
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.card.event.video.EventVideoAdapter
import com.velmerel.football.navigation.card.team.TeamFragment
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.DataType
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog
import stubs.dataserver.Ev
import stubs.dataserver.Views
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.util.Date
import java.util.Locale

/**
 * The match card, each job from the program's start (SplashScreen, then MainActivity) against the data server: a
 * match is opened from the results list, or with MainActivity.openEvent and the list's entry as the list's click
 * does, and what the card shows is checked against the server's data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class EventJobsTest {

    private val app = AppHarness()
    private lateinit var main: MainActivity
    private val w get() = app.server.world
    private val v get() = Views(w)
    private val now get() = Instant.now().epochSecond

    @Before
    fun start() {
        main = app.start()
        // The card's header sets its views' layout parameters from the app bar's offset on every layout, which asks
        // for another layout: frames are paced by the clock, as on a device, so that a layout cannot follow another
        // at once forever.
        ShadowChoreographer.setPaused(true)
        // The user lets the app post notifications, which favourites need from Android 13 on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun stop() = app.stop()

    // ---- helpers

    /** Lets the loaders' answers arrive and the main thread run them, a frame at a time. */
    private fun idle(rounds: Int = 30) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(30)
    }

    private fun str(id: Int, vararg args: Any) = main.getString(id, *args)

    private fun day(offset: Long) = w.today().plusDays(offset)
    private fun events(sport: Int, offset: Long) = w.eventsOf(sport).filter { w.dayOf(it) == day(offset) }
    private fun finished(sport: Int = 1) = events(sport, -1).first()

    /** Opens a match as the lists do: the sport is chosen, then MainActivity.openEvent gets the list's entry. */
    private fun open(ev: Ev): EventFragment {
        if (ServiceConfig.sportId != ev.sport.id) main.onSportSelected(ev.sport.id)
        main.openEvent(Gson().fromJson(Gson().toJson(v.event(ev)), Event::class.java), ev.sport.id)
        idle(15)
        return card()
    }

    /** Opens one of today's soccer matches by tapping its row in the results list. */
    private fun openFromResults(ev: Ev): EventFragment {
        if (main.findViewById<View>(R.id.result_event_list_recycler_view)?.isShown != true) {
            main.findViewById<RecyclerView>(R.id.result_country_list_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            idle()
        }
        val rv = main.findViewById<RecyclerView>(R.id.result_event_list_recycler_view)
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.event_list_event_cell_home_name)?.text.toString() == ev.home.name }.performClick()
        idle(15)
        return card()
    }

    private fun dialog() = main.supportFragmentManager.findFragmentByTag(RecordDialogFragment.TAG) as RecordDialogFragment
    private fun card() = dialog().childFragmentManager.fragments.filterIsInstance<EventFragment>().last()

    /** Shows a tab of the card (as EventFragment.selectTab does for a tab the app asks for) and returns its page. */
    private fun tab(card: EventFragment, type: DataType): View {
        card.selectTab(type)
        idle(10)
        val pager = card.requireView().findViewById<ViewPager>(R.id.event_view_pager)
        return (card.mEventDetailAdapter!!.instantiateItem(pager, pager.currentItem) as androidx.fragment.app.Fragment).requireView()
    }

    private fun text(root: View, id: Int) = textsOf(root, id).single()
    private fun text(root: View, name: String) = text(root, main.resources.getIdentifier(name, "id", main.packageName))

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }
    private fun star(iv: ImageView) = shadowOf(iv.drawable).createdFromResId
    private fun score(a: IntArray) = "${a[0]}" to "${a[1]}"

    // ---- jobs

    @Test
    fun matchHeaderForEachSport() {
        for (sport in listOf(1, 2, 3, 4, 5, 6, 8, 9, 10, 29, 30, 31)) {
            val ev = finished(sport)
            val l = ev.at(now)
            val header = open(ev).requireView()
            val ps = l.phaseScores()
            val totals = l.totals()
            assertEquals(ev.home.name, text(header, R.id.event_home_team_name))
            assertEquals(ev.away.name, text(header, R.id.event_away_team_name))
            assertEquals("$sport", score(totals), text(header, R.id.event_home_team_score) to text(header, R.id.event_away_team_score))
            assertEquals(str(R.string.EVENT_TIME_END), text(header, R.id.event_state))
            // The period scores, as each sport's header lays them out.
            val codes = ev.phases.map { it.code }
            val rows: List<Pair<String, IntArray>> = when (sport) {
                2, 9, 31 -> codes.mapIndexed { i, c -> "s${i + 1}" to ps.getValue(c) }
                3 -> listOf("q1", "q2", "mt", "q3", "q4").zip(codes.map { ps.getValue(it) }) + ("fm" to totals)
                5 -> listOf("q1" to ps.getValue(1), "q2" to ps.getValue(2), "mt" to intArrayOf(ps.getValue(1)[0] + ps.getValue(2)[0], ps.getValue(1)[1] + ps.getValue(2)[1]),
                    "q3" to ps.getValue(3), "q4" to ps.getValue(4), "fm" to totals)
                6 -> codes.map { "i$it" to ps.getValue(it) }
                10 -> listOf("t1" to ps.getValue(1), "t2" to ps.getValue(3), "t3" to ps.getValue(5))
                else -> listOf()
            }
            for ((name, s) in rows) assertEquals("$sport $name", score(s), text(header, "event_home_team_score_$name") to text(header, "event_away_team_score_$name"))
            val first = ps.getValue(1)
            when (sport) {
                1 -> assertEquals(str(R.string.EVENT_SCORE_PERIOD, 45, "${first[0]}", "${first[1]}"), text(header, R.id.event_score_period))
                4 -> assertEquals(str(R.string.EVENT_SCORE_PERIOD, 40, "${first[0]}", "${first[1]}"), text(header, R.id.event_score_period))
                29 -> assertEquals("${str(R.string.EVENT_TIME_PERIODE)}1 : ${first[0]}-${first[1]}", text(header, R.id.event_score_period))
            }
            // The header sets its margins only when they change: set on each of the app bar's layouts, they asked for one more each frame.
            assertTrue("$sport", ShadowLog.getLogs().none { it.msg.contains("during second layout pass") })
            dialog().dismiss()
            idle(2)
        }
    }

    @Test
    fun liveAndUpcomingMatchHeader() {
        // The match in its second half: the score so far, the minute, and the first half's score.
        val live = events(1, 0).first { it.at(now).state == 2 && it.at(now).phase == 2 }
        val opened = now
        var header = openFromResults(live).requireView()
        val l = live.at(now)
        assertEquals(score(l.totals()), text(header, R.id.event_home_team_score) to text(header, R.id.event_away_team_score))
        val minute = text(header, R.id.event_score_period).removeSuffix("'").toInt()
        // The minute may turn while the card opens: any minute from the tap to now (or one ahead) is right.
        assertTrue("minute $minute, server ${l.minute}", minute in live.at(opened).minute..l.minute + 1)
        val half = l.phaseScores().getValue(1)
        assertEquals(str(R.string.EVENT_SCORE_PERIOD, 45, "${half[0]}", "${half[1]}"), text(header, R.id.event_state))
        dialog().dismiss()
        idle()

        // The match to come today: its kick-off time and a countdown instead of the score.
        val next = events(1, 0).filter { it.at(now).state == 1 }.minByOrNull { it.start }!!
        header = openFromResults(next).requireView()
        val kickOff = SimpleDateFormat(str(R.string.EVENT_TIME_INCOMMING), Locale(Parameters.getLanguageCodeForDate(main))).format(Date(next.start * 1000))
        assertEquals(kickOff, text(header, R.id.event_state))
        val shown = text(header, R.id.count_textView)
        val left = shown.removeSuffix("'").split(":").fold(0L) { acc, part -> acc * 60 + part.toLong() }
        assertTrue("countdown $shown", left in next.start - now - 10..next.start - now)
        assertTrue(textsOf(header, R.id.event_home_team_score).isEmpty())
        dialog().dismiss()
        idle()

        // A rugby match in its second half: the minute, and the first half's score.
        val rugby = events(4, 0).first { it.at(now).state == 2 && it.at(now).phase == 2 }
        val rugbyOpened = now
        header = open(rugby).requireView()
        val r = rugby.at(now)
        val clock = text(header, R.id.event_score_period).removeSuffix("'").toInt()
        assertTrue("minute $clock, server ${r.minute}", clock in rugby.at(rugbyOpened).minute..r.minute + 1)
        val first = r.phaseScores().getValue(1)
        assertEquals(str(R.string.EVENT_SCORE_PERIOD, 40, "${first[0]}", "${first[1]}"), text(header, R.id.event_state))
    }

    @Test
    fun statisticsTab() {
        val ev = finished()
        val page = tab(open(ev), DataType.STATISTIC)
        // Form of both teams, the latest match first.
        fun form(t: stubs.dataserver.Team) = w.eventsOf(1).filter { (it.home === t || it.away === t) && it.start < ev.start && it.at(now).state == 3 }
            .sortedByDescending { it.start }.take(5).map {
                val s = it.at(now).totals(); val mine = if (it.home === t) s[0] - s[1] else s[1] - s[0]
                str(if (mine > 0) R.string.EVENT_DETAIL_RANKING_VICTORY else if (mine < 0) R.string.EVENT_DETAIL_RANKING_DEFEAT else R.string.EVENT_DETAIL_RANKING_DRAW)
            }
        assertEquals(form(ev.home), (1..5).map { text(page, "home_vdn_$it") })
        assertEquals(form(ev.away), (1..5).map { text(page, "away_vdn_$it") })
        // Head-to-head: the earlier meetings, the latest first, each with its score.
        val h2h = w.events.values.filter { it !== ev && it.at(now).state == 3 && setOf(it.home, it.away) == setOf(ev.home, ev.away) }.sortedByDescending { it.start }
        val cells = page.findViewById<ViewGroup>(R.id.event_detail_stat_confrontation_confrontation_container)
        assertEquals(h2h.map { score(it.at(now).totals()) },
            (0 until cells.childCount).map { cells.getChildAt(it) }.map { text(it, R.id.event_detail_stat_confrontation_cell_home_score) to text(it, R.id.event_detail_stat_confrontation_cell_away_score) })
        // Statistics bars: each statistic's name with both sides' values.
        val stats = (0..1).map { side -> (v.eventStats(ev.at(now), side)[0]["statList"] as List<Map<String, Any?>>) }
        val bars = page.findViewById<ViewGroup>(R.id.event_detail_stat_stat_container)
        assertEquals(stats[0].indices.map { Triple(stats[0][it]["name"], stats[0][it]["value"], stats[1][it]["value"]) },
            (0 until bars.childCount).map { bars.getChildAt(it) }.map {
                Triple(text(it, R.id.event_detail_stat_stat_title), text(it, R.id.event_detail_stat_stat_home_value), text(it, R.id.event_detail_stat_stat_away_value)) })
        // Odds summary: the first three bookmakers' 1, X and 2 odds.
        for ((type, name) in listOf("1" to "1", "N" to "X", "2" to "2")) {
            val odds = (v.odds(ev)[0]["oddsTypeList"] as List<Map<String, Any?>>).first { it["type"] == type }["oddsBookmakerList"] as List<Map<String, Any?>>
            assertEquals(odds.take(3).map { it["value"] as Float }, (1..3).map { text(page, "odds_${name}_bookmaker_$it").toFloat() })
        }
    }

    @Test
    fun lineUpsTab() {
        // Soccer: the starters on the pitch, the substitutes beside it, both coaches.
        val ev = finished()
        var page = tab(open(ev), DataType.COMPOSITION)
        val starters = (ev.home.players.take(11) + ev.away.players.take(11)).map { it.name }
        assertEquals(starters.sorted(), textsOf(page, R.id.event_detail_compo_field_player_name).sorted())
        assertEquals(ev.home.players.drop(11).map { it.name }, textsOf(page.findViewById(R.id.event_detail_compo_sidelines_home), R.id.event_detail_compo_cell_player_name))
        assertEquals(ev.away.players.drop(11).map { it.name }, textsOf(page.findViewById(R.id.event_detail_compo_sidelines_away), R.id.event_detail_compo_cell_player_name))
        assertEquals(ev.home.coach!!.name, text(page, R.id.event_detail_compo_home_coach))
        assertEquals(ev.away.coach!!.name, text(page, R.id.event_detail_compo_away_coach))
        // A substituted starter shows the "out" mark, a booked one his card.
        val out = ev.subs.first { it.side == 0 }.playerOut.name
        val field = page.findViewById<ViewGroup>(R.id.event_detail_compo_field_players_container)
        val marker = allViews(field).first { it is TextView && it.id == R.id.event_detail_compo_field_player_name && it.text.toString() == out }.parent as View
        assertTrue(marker.findViewById<View>(R.id.event_detail_compo_field_player_out).isShown)
        dialog().dismiss()
        idle(2)

        // Futsal has no formation: the starters come as lists, by shirt number.
        val fut = finished(29)
        page = tab(open(fut), DataType.COMPOSITION)
        assertEquals(fut.home.players.take(5).sortedBy { it.number }.map { it.name }, textsOf(page.findViewById(R.id.event_detail_compo_players_home), R.id.event_detail_compo_cell_player_name))
        assertEquals(fut.away.players.take(5).sortedBy { it.number }.map { it.name }, textsOf(page.findViewById(R.id.event_detail_compo_players_away), R.id.event_detail_compo_cell_player_name))
    }

    private fun allViews(root: View): List<View> = listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } else listOf()

    @Test
    fun oddsTab() {
        val ev = finished()
        val card = open(ev)
        val page = tab(card, DataType.ODDS)
        val categories = v.odds(ev)
        // One menu entry per category; the result category opens on its full-time odds.
        assertEquals(listOf(categories[0]["oddsName"], "Full time") + categories.drop(1).map { it["oddsName"] }, textsOf(page, R.id.event_detail_odds_menu_cell_title_selected) + textsOf(page, R.id.event_detail_odds_menu_cell_title_unselected))
        fun table(category: Map<String, Any?>) = (category["oddsTypeList"] as List<Map<String, Any?>>).map { t -> (t["oddsBookmakerList"] as List<Map<String, Any?>>).map { it["value"] as Float } }
        val shown = { textsOf(page, R.id.event_detail_odds_cell).filter { !it.endsWith("$") }.map { it.toFloat() } }
        // Rows are bookmakers, columns the category's outcomes.
        val result = table(categories[0])
        assertEquals(result[0].indices.flatMap { b -> result.map { it[b] } }, shown())
        // Choosing the over/under category shows its odds for each bookmaker.
        val menu = allViews(page).first { it is TextView && it.text.toString() == categories[1]["oddsName"] }
        generateSequence(menu) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        idle(5)
        val uo = table(categories[1])
        assertEquals(uo[0].indices.flatMap { b -> uo.map { it[b] } }, shown())
        // Two pages on, to the standings (the pager lets the odds page go), a team opened and closed: the card's
        // refresh on return reaches every page the adapter has made.
        val pager = card.requireView().findViewById<ViewPager>(R.id.event_view_pager)
        pager.setCurrentItem(card.mEventDetailAdapter!!.getTabPosition(DataType.RANKING), false)
        idle()
        val standings = (card.mEventDetailAdapter!!.instantiateItem(pager, pager.currentItem) as androidx.fragment.app.Fragment).requireView()
        rows(standings.findViewById(R.id.event_detail_ranking_container)).first { textsOf(it, R.id.event_detail_ranking_cell_name) == listOf(ev.away.name) }.performClick()
        idle()
        dialog().dialog!!.onBackPressed()
        idle()
        assertTrue(card.isResumed && ev.home.name in Screen.texts(card.requireView()))
    }

    @Test
    fun highlightsTab() {
        for (sport in listOf(1, 10)) {
            val ev = finished(sport)
            val page = tab(open(ev), DataType.HIGHLIGHT)
            val list = page.findViewById<RecyclerView>(R.id.event_detail_highlight_list)
            // Goals, cards and changes, the latest first, each with its minute and player; the ad leads the list.
            val timeline = v.highlights(ev.at(now))
            val cells = rows(list).drop(1)
            assertEquals("$sport", timeline.size, cells.size)
            timeline.zip(cells).forEach { (h, cell) ->
                val shown = Screen.texts(cell)
                assertTrue("$sport $shown", "${h["minutes"]}'" in shown && (h["player"] as Map<*, *>)["name"] in shown)
            }
            dialog().dismiss()
            idle(2)
        }
    }

    @Test
    fun videoCommentsAndNewsTabs() {
        val ev = finished()
        val card = open(ev)
        val l = ev.at(now)
        // Videos: one per goal, each with the score it made.
        val videos = tab(card, DataType.VIDEO).findViewById<RecyclerView>(R.id.event_detail_video_list)
        val made = l.goals.indices.map { i -> l.goals.take(i + 1).let { g -> "${g.count { it.side == 0 }}" to "${g.count { it.side == 1 }}" } }
        assertEquals(made.toSet(), rows(videos).map { text(it, R.id.home_team).substringBefore(" ") to text(it, R.id.away_team).substringBefore(" ") }.toSet())
        // Each link is the host's template filled with the video's parameter.
        assertEquals(l.goals.indices.map { "clips/${ev.id}-$it" }.toSet(), textsOf(videos, R.id.youtube_link, R.id.daily_link).toSet())
        // Comments: the server's lines, the latest first.
        assertEquals(v.comments(l).map { it["text"] }, textsOf(tab(card, DataType.COMMENT), R.id.event_detail_comments_comment))
        // News: the items about either team from two days before the match to the day after.
        val from = w.dayOf(ev).minusDays(2); val to = w.dayOf(ev).plusDays(1)
        val news = v.news(1).filter { n ->
            val d = Instant.ofEpochSecond(n.published).atZone(w.zone).toLocalDate()
            !d.isBefore(from) && !d.isAfter(to) && listOf(n.ev.home, n.ev.away).any { it === ev.home || it === ev.away }
        }.map { v.newsItem(it)["headline"] }
        assertEquals(news, textsOf(tab(card, DataType.NEWS), R.id.fragment_news_title))
    }

    @Test
    fun videoSearchOfARunningMatch() {
        // A running match offers the videos tab before it has any videos: the search finds none.
        Parameters.getInstance().setSelectedTab = null
        val page = tab(open(events(1, 0).first { it.at(now).state == 2 }), DataType.VIDEO)
        page.findViewById<View>(R.id.search_video).performClick()
        idle()
        assertEquals(str(R.string.VIDEOSEARCH_VIDEO_FOUND, 0), page.findViewById<TextView>(R.id.vids_found).text.toString())
    }

    @Test
    fun videoRowsShowTheLogoOfTheirHost() {
        // The server's videos are all on host 1, the Dailymotion slot: each row shows that logo.
        val ev = events(1, -1).first { it.at(now).goals.isNotEmpty() }
        val videos = rows(tab(open(ev), DataType.VIDEO).findViewById(R.id.event_detail_video_list))
        assertTrue(videos.isNotEmpty())
        videos.forEach { assertEquals(R.drawable.logo_dailymotion, star(it.findViewById(R.id.first_video_src))) }
    }

    @Test
    fun videoRowRecycledFromAGoalToTheHighlights() {
        // A row that showed a goal with its scorer, bound again to the match's highlights: the label names the highlights.
        val ev = events(1, -1).first { it.at(now).goals.any { g -> g.scorer != null } }
        val list = tab(open(ev), DataType.VIDEO).findViewById<RecyclerView>(R.id.event_detail_video_list)
        val json = v.event(ev, true, 6)
        val goal = (json["videos"] as List<Map<String, Any?>>).first { it["player"] != null } + ("type" to 2)
        val adapter = list.adapter as EventVideoAdapter
        adapter.setEvent(Gson().fromJson(Gson().toJson(json + ("videos" to listOf(goal, goal + mapOf("idMedia" to 0, "type" to 1, "player" to null)))), Event::class.java))
        // The media seen last comes first: the highlights at 0, the goal at 1.
        val row = adapter.onCreateViewHolder(list, 0)
        adapter.onBindViewHolder(row, 1)
        adapter.onBindViewHolder(row, 0)
        assertEquals(str(R.string.EVENT_DETAIL_HIGHLIGHT_TITLE), row.itemView.findViewById<TextView>(R.id.highlight).text.toString())
    }

    @Test
    fun predictionTab() {
        // A match to come, one whose tip is not the side of greater strength where there is one (the home side is helped)
        val tipOf = { e: Ev -> (v.odds(e)[0]["oddsTypeList"] as List<Map<String, Any?>>).first { it["ourTip"] == true }["type"] }
        val ev = w.eventsOf(1).filter { it.at(now).state == 1 }.sortedBy { it.start }.minByOrNull { (tipOf(it) == "1") == (it.home.strength >= it.away.strength) }!!
        var page = tab(open(ev), DataType.PRONOSTIC)
        // The tip: the side our odds favour.
        val tip = tipOf(ev)
        assertEquals(if (tip == "1") ev.home.name else ev.away.name, text(page, R.id.event_detail_prono_prono_1))
        // The tip article names the side of the tip.
        assertTrue(text(page, R.id.teaser).contains(if (tip == "1") ev.home.name else ev.away.name))
        assertFalse(text(page, R.id.teaser).contains(if (tip == "1") ev.away.name else ev.home.name))
        // The vote: a tip for the home side, then the card again, with the server's count.
        page.findViewById<View>(R.id.event_detail_prono_vote1).performClick()
        idle(5)
        assertEquals(str(R.string.EVENT_DETAIL_PRONO_PERCENT, 100), text(page, R.id.event_detail_prono_bet1_value))
        dialog().dismiss()
        idle(2)
        page = tab(open(ev), DataType.PRONOSTIC)
        assertEquals(str(R.string.EVENT_DETAIL_PRONO_PERCENT, 100), text(page, R.id.event_detail_prono_bet1_value))
        assertEquals(str(R.string.EVENT_DETAIL_PRONO_FIRST_BET), text(page, R.id.event_detail_prono_vote_title))
    }

    @Test
    fun rankingTab() {
        val ev = finished()
        val page = tab(open(ev), DataType.RANKING)
        val list = page.findViewById<RecyclerView>(R.id.event_detail_ranking_container)
        // Headed by the competition's name, once.
        assertEquals(ev.season.comp.name, text(page, R.id.event_detail_ranking_competition_name))
        // The competition's standings with both teams, in the server's order, with their points.
        val table = v.table(ev.season)
        val shown = rows(list).filter { it.findViewById<View>(R.id.event_detail_ranking_cell_name) != null }
        assertEquals(table.map { it.team.name to "${it.pts}" }, shown.map { text(it, R.id.event_detail_ranking_cell_name) to text(it, R.id.event_detail_ranking_cell_pts) })
        // Tapping a team opens its card.
        shown.first { text(it, R.id.event_detail_ranking_cell_name) == ev.away.name }.performClick()
        idle()
        val team = dialog().childFragmentManager.fragments.last()
        assertTrue(team is TeamFragment)
        assertTrue(ev.away.name in Screen.texts(team.requireView()))
    }

    @Test
    fun favourites() {
        val ev = events(1, 0).filter { it.at(now).state == 1 }.minByOrNull { it.start }!!
        val header = open(ev).requireView()
        val favs = { java.net.URL("${app.server.url()}favList?SportID=1&UserToken=device-1").readText() }
        // Starring the match.
        header.findViewById<View>(R.id.event_container).performClick()
        idle(5)
        assertEquals(R.drawable.star_full, star(header.findViewById(R.id.event_favoris)))
        assertTrue(Favoris.isEventFavoris(main, 1, ev.id) && "\"id\":${ev.id}," in favs())
        // Starring the home team.
        header.findViewById<View>(R.id.event_home_favoris_container).performClick()
        idle(5)
        assertEquals(R.drawable.star_full, star(header.findViewById(R.id.event_home_favoris)))
        assertTrue(Favoris.isTeamFavoris(main, 1, ev.home.id) && "\"teamList\":[{\"binType\":255,\"team\":{\"id\":${ev.home.id}," in favs())
        // A second tap on the match unstars it; a long press only ever stars it.
        header.findViewById<View>(R.id.event_container).performClick()
        idle(5)
        assertEquals(R.drawable.star_empty_light, star(header.findViewById(R.id.event_favoris)))
        assertFalse(Favoris.isEventFavoris(main, 1, ev.id))
        repeat(2) {
            header.findViewById<View>(R.id.event_container).performLongClick()
            idle(5)
            assertTrue(Favoris.isEventFavoris(main, 1, ev.id))
        }
        assertEquals(R.drawable.star_full, star(header.findViewById(R.id.event_favoris)))
    }

    @Test
    fun teamStarredThenCardClosedAtOnce() {
        // The away team starred and the card closed before the server answers: the answer comes to a closed card.
        val ev = finished()
        open(ev).requireView().findViewById<View>(R.id.event_away_favoris_container).performClick()
        dialog().dismiss()
        main.supportFragmentManager.executePendingTransactions()
        idle(5)
        assertTrue(Favoris.isTeamFavoris(main, 1, ev.away.id))
    }
}
