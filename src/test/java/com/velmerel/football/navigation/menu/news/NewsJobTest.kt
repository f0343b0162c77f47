package com.velmerel.football.navigation.menu.news

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.navigation.card.newsDetail.NewsDetailDialogFragment
import com.velmerel.football.navigation.card.newsDetail.NewsPronoDetailDialogFragment
import com.velmerel.football.navigation.menu.passTime
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.NewsDetail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.dataserver.Views
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.util.Date

/** News (job 1): the list of the last days' news with paging back a day at a time, and an article. */
@RunWith(RobolectricTestRunner::class)
class NewsJobTest {

    private val app = AppHarness()
    private val views by lazy { Views(app.server.world) }

    @After
    fun stop() = app.stop()

    /** The server's soccer news published from [from] to [to], newest first, as it answers them. */
    private fun newsOf(from: LocalDate, to: LocalDate) = views.news(1).filter {
        val d = Instant.ofEpochSecond(it.published).atZone(app.server.world.zone).toLocalDate()
        !d.isBefore(from) && !d.isAfter(to)
    }

    private fun headline(n: Views.NewsItem) = views.newsItem(n)["headline"] as String

    private fun openNews(main: MainActivity): NewsFragmentHolder {
        main.findViewById<View>(R.id.nav_news).performClick()
        app.idle()
        return main.supportFragmentManager.findFragmentByTag(NewsFragmentHolder.TAG) as NewsFragmentHolder
    }

    /** The page of a tab (0 all, 1 favourites, 2 transfers, 3 tips). */
    private fun page(holder: NewsFragmentHolder, tab: Int) =
        holder.childFragmentManager.fragments.first { it.tag!!.endsWith(":$tab") } as NewsFragment

    private fun listed(page: NewsFragment) = (page.newsListRV!!.adapter as NewsAdapter).getNewsList()!!.map { (it as News?)?.headline }

    private fun shownHeadlines(rv: RecyclerView) = (0 until rv.childCount).mapNotNull {
        val row = rv.getChildAt(it)
        (row.findViewById<TextView>(R.id.news_header) ?: row.findViewById(R.id.news_prono_header))?.text?.toString()
    }

    @Test
    fun theListShowsTheLastFourDaysNewsAndPagesBackOneDayAtATimeUntilADayHasNone() {
        val main = app.start()
        val holder = openNews(main)
        val today = LocalDate.now()
        val firstLoad = newsOf(today.minusDays(3), today)
        val all = page(holder, 0)
        val rv = all.newsListRV!!

        assertEquals(firstLoad.map { headline(it) }, listed(all))
        val shown = shownHeadlines(rv)
        assertTrue(shown.isNotEmpty())
        assertEquals(firstLoad.map { headline(it) }.take(shown.size), shown)
        // The tips page lists the tips only
        assertEquals(firstLoad.filter { it.tip }.map { headline(it) }, listed(page(holder, 3)))

        // Scrolling to the end asks for the day before the first load; its news are added
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        app.idle()
        val paged = firstLoad + newsOf(today.minusDays(4), today.minusDays(4))
        assertEquals(paged.map { headline(it) }, listed(all))
        // The other pages keep their lists
        assertEquals(firstLoad.filter { it.tip }.map { headline(it) }, listed(page(holder, 3)))

        // That day had no news, so paging has stopped: with the server now out of reach, a page
        // asked for would leave its loading row at the end of the list
        ServiceConfig.baseURLRetrofit = "http://127.0.0.1:9/"
        rv.scrollToPosition(0)
        app.idle(5)
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        app.idle(5)
        assertEquals(paged.map { headline(it) }, listed(all))
        ServiceConfig.baseURLRetrofit = app.server.url()
    }

    @Test
    fun aCleanSheetTipOfNoSaysTheOtherSideScores() {
        val main = app.start()
        val holder = openNews(main)
        val today = LocalDate.now()
        val tip = newsOf(today.minusDays(3), today).first { it.tip }
        val rv = page(holder, 0).newsListRV!!
        rv.scrollToPosition(listed(page(holder, 0)).indexOf(headline(tip)))
        app.idle()
        passTime()
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.news_prono_header)?.text?.toString() == headline(tip) }.performClick()
        app.idle()
        val dialog = holder.childFragmentManager.findFragmentByTag(NewsDetailDialogFragment.TAG) as NewsPronoDetailDialogFragment

        // The article's answer with a clean-sheet tip of No, for the home side, then the away side:
        // the side that keeps no clean sheet is scored against, so the other side scores
        for ((type, other) in listOf("team1_cleansheet" to tip.ev.away.name, "team2_cleansheet" to tip.ev.home.name)) {
            val answer = Gson().toJson(views.newsItem(tip, true) + mapOf("tipType" to type, "tip" to "No"))
            dialog.onSuccess(0, Gson().fromJson(answer, NewsDetail::class.java))
            val said = main.getString(R.string.BetTeamScore_yes).format(other)
            val view = dialog.requireView()
            assertEquals(listOf(said, said), listOf(R.id.prono_header_tv, R.id.prono_footer_tv).map { view.findViewById<TextView>(it).text.toString() })
        }
    }

    @Test
    fun aNewsOfTheListOpensAsAnArticle() {
        val main = app.start()
        val holder = openNews(main)
        val today = LocalDate.now()
        val report = newsOf(today.minusDays(3), today).first { !it.tip }
        val rv = page(holder, 0).newsListRV!!
        val position = listed(page(holder, 0)).indexOf(headline(report))
        rv.scrollToPosition(position)
        app.idle()
        passTime()
        val row = (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.news_header)?.text?.toString() == headline(report) }
        row.performClick()
        app.idle()

        // The list's page opens the article over the news screen
        val dialog = holder.childFragmentManager.findFragmentByTag(NewsDetailDialogFragment.TAG) as NewsDetailDialogFragment
        val article = dialog.requireView()
        val expected = views.newsItem(report, true)
        assertEquals(expected["headline"], article.findViewById<TextView>(R.id.news_detail_title).text.toString())
        assertEquals(expected["teaser"], article.findViewById<TextView>(R.id.teaser).text.toString())
        assertEquals(SimpleDateFormat("dd/MM/yyyy").format(Date(report.published * 1000L)),
            article.findViewById<TextView>(R.id.news_detail_dialog_date).text.toString())
        // The two teams of the match, as shortcuts to their cards
        assertEquals("(2)", article.findViewById<TextView>(R.id.news_detail_dialog_number_team).text.toString())
        assertEquals(2, article.findViewById<RecyclerView>(R.id.team_list).adapter!!.itemCount)
    }
}
