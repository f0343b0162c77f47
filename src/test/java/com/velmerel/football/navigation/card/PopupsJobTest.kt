/*
 * Runs the full app through AppHarness against the harness's data server. It checks the TV channel
 * vote on a match card and the rate, information, over-18 and favourite-teams pop-ups. Each test
 * shapes the server's answers through parameterOverrides or the seeded world, or writes
 * preferences before app.start(). leaveAndComeBack makes the app fetch its parameters again, which
 * is how a pop-up's repeat showing is checked.
 */
package com.velmerel.football.navigation.card

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.sun.net.httpserver.HttpServer
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.card.rate.RateDialogFragment
import com.velmerel.football.jobs.Screen
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.time.Instant
import java.util.concurrent.CountDownLatch

/** The match's TV channels and the pop-ups the app shows on its own when their conditions hold (job 6). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class PopupsJobTest {

    /**
     * Owns the started app and its server, and is stopped after each test.
     */
    private val app = AppHarness()
    private lateinit var main: MainActivity

    @After
    fun stop() = app.stop()

    /**
     * Null when no fragment has this tag, which is how closed pop-ups are asserted.
     */
    private fun dialog(tag: String) = main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    /** The app leaves the screen and comes back (the parameters are asked again on return). */
    private fun leaveAndComeBack() {
        // Pause then resume without a stop, followed by idle so that the resumed work and its
        // server answers are processed.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main)
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        app.idle()
    }

    private fun openMatchCard(id: Int): DialogFragment {
        // The Event carries only the id, and 1 is the sport whose matches these tests pick.
        main.openEvent(Event(id), 1)
        app.idle()
        return dialog(RecordDialogFragment.TAG)!!
    }

    @Test
    fun aMatchsTvChannelsAreVotedForAndShownOnTheCardOnceEnoughViewersAgree() {
        // A match to come in more than a day (within a day the card shows a ticking countdown)
        val now = Instant.now().epochSecond
        // Requiring a start more than two days ahead (2 * 86,400 seconds) keeps the match clear of
        // the one-day countdown window.
        val match = app.server.world.eventsOf(1).first { it.at(now).state == 1 && it.start > now + 2 * 86_400 }
        // A channel the server does not list for the match: a viewer's report is counted all the same
        val (channelId, channel) = app.server.world.seed["channels"].asJsonArray.map { it.asJsonArray }.first { it[0].asInt !in match.channels }.let { it[0].asInt to it[1].asString }
        main = app.start()
        val card = openMatchCard(match.id)
        card.dialog!!.findViewById<View>(R.id.channels_add).performClick()
        app.idle()
        val tv = dialog("TvChannelsFragment")!!.requireView()
        // The TV list is headed by the two team names on separate lines.
        assertEquals("${match.home.name}\n${match.away.name}", tv.findViewById<TextView>(R.id.tv_channels_match).text.toString())
        val rows = tv.findViewById<RecyclerView>(R.id.tv_channels_fragment_recycler_view).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        val all = app.server.world.seed["channels"].asJsonArray.map { it.asJsonArray[1].asString }.sorted()
        // Every seeded channel is offered, sorted by name, not only the match's own channels; the
        // h4000dp screen leaves room for every row to be a laid-out child.
        assertEquals(all, rows.map { it.findViewById<TextView>(R.id.tv_channel_name).text.toString() })

        rows.first { it.findViewById<TextView>(R.id.tv_channel_name).text == channel }.findViewById<View>(R.id.tv_channel_checkbox).performClick()
        tv.findViewById<View>(R.id.tv_channels_validate).performClick()
        app.idle()
        // The latest toast is the vote confirmation, and the list has closed.
        assertEquals(main.getString(R.string.TV_TOAST_CONFIRMATION), ShadowToast.getTextOfLatestToast())
        assertNull(dialog("TvChannelsFragment"))

        // Two more viewers agree: with three votes (the server's minimum) the card lists the channel
        repeat(2) { URL("${app.server.url()}tvChannelInfo?MatchID=${match.id}&Channel=$channelId&Yes").readText() }
        // Closing and reopening the card fetches its data again, now with three votes for the
        // channel.
        card.dismiss()
        app.idle()
        assertTrue(Screen.texts(openMatchCard(match.id).requireView().findViewById(R.id.channels_list)).contains(channel))
    }

    /** Opens the TV list of a match to come in more than a day and ticks a channel the server does not list for it. */
    private fun tickANewChannelOnAMatchsTvList(): Pair<Int, String> {
        val now = Instant.now().epochSecond
        val match = app.server.world.eventsOf(1).first { it.at(now).state == 1 && it.start > now + 2 * 86_400 }
        val channel = app.server.world.seed["channels"].asJsonArray.map { it.asJsonArray }.first { it[0].asInt !in match.channels }[1].asString
        main = app.start()
        openMatchCard(match.id).dialog!!.findViewById<View>(R.id.channels_add).performClick()
        app.idle()
        // Rows are read from the RecyclerView's laid-out children. The picked channel is ticked
        // but not validated, so callers decide when the vote is sent.
        val rv = dialog("TvChannelsFragment")!!.requireView().findViewById<RecyclerView>(R.id.tv_channels_fragment_recycler_view)
        (0 until rv.childCount).map { rv.getChildAt(it) }.first { it.findViewById<TextView>(R.id.tv_channel_name).text == channel }
            .findViewById<View>(R.id.tv_channel_checkbox).performClick()
        return match.id to channel
    }

    @Test
    fun aTvVoteAnsweredWhileTheAppIsInTheBackgroundClosesTheChannelsList() {
        tickANewChannelOnAMatchsTvList()
        val tv = dialog("TvChannelsFragment")!!.requireView()
        // The vote is sent here, and the idle below processes its answer while the activity is
        // stopped with its state saved.
        tv.findViewById<View>(R.id.tv_channels_validate).performClick()

        // The app goes to the background before the vote's answer comes, then the answer comes, then the user returns
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        // Pause, stop and save state, in the order Android uses when an app goes to the
        // background.
        instrumentation.callActivityOnPause(main)
        instrumentation.callActivityOnStop(main)
        instrumentation.callActivityOnSaveInstanceState(main, Bundle())
        app.idle()
        // Restart, start and resume bring the user back, and the list must be gone once they
        // return.
        instrumentation.callActivityOnRestart(main)
        instrumentation.callActivityOnStart(main)
        instrumentation.callActivityOnResume(main)
        app.idle()
        assertNull(dialog("TvChannelsFragment"))
    }

    @Test
    fun aTvVoteAnsweredAfterTheScreenTurnedShowsAsVotedOnTheNewScreen() {
        val (matchId, channel) = tickANewChannelOnAMatchsTvList()
        val tv = dialog("TvChannelsFragment")!!.requireView()
        // The vote's answer is held until the screen has turned
        val turned = CountDownLatch(1)
        // A local HTTP server on the loopback address, on a free port (0). It relays each request
        // to the harness's server only after the latch opens.
        val held = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { x ->
                turned.await()
                // The path without its leading slash is appended to the harness server's base URL,
                // and the answer's bytes are sent back unchanged with status 200.
                val answer = URL(app.server.url() + x.requestURI.toString().trimStart('/')).readBytes()
                x.sendResponseHeaders(200, answer.size.toLong()); x.responseBody.use { it.write(answer) }
            }
            start()
        }
        // Only the validate tap below goes through the holding server; the base URL is set back
        // right after it.
        ServiceConfig.baseURLRetrofit = "http://127.0.0.1:${held.address.port}/"
        tv.findViewById<View>(R.id.tv_channels_validate).performClick()
        ServiceConfig.baseURLRetrofit = app.server.url()

        // The screen turns before the vote's answer comes; on the new screen the channel shows as voted
        main.recreate()
        app.idle()
        // Releases the held answer, which then reaches the new screen.
        turned.countDown()
        app.idle()
        held.stop(0)
        // The recreated activity is a new instance, found as the single resumed MainActivity.
        main = ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).filterIsInstance<MainActivity>().single()
        openMatchCard(matchId).dialog!!.findViewById<View>(R.id.channels_add).performClick()
        app.idle()
        val rows = dialog("TvChannelsFragment")!!.requireView().findViewById<RecyclerView>(R.id.tv_channels_fragment_recycler_view)
            .let { (0 until it.childCount).map { i -> it.getChildAt(i) } }
        // An alpha of 0.4 on the checkbox is how the list shows a channel already voted for.
        assertEquals(0.4f, rows.first { it.findViewById<TextView>(R.id.tv_channel_name).text == channel }.findViewById<View>(R.id.tv_channel_checkbox).alpha)
    }

    @Test
    fun theRateInvitationComesAfterEnoughStartsDaysAndClosedCards() {
        // The first opening is set four days back (4 * 86,400,000 ms) with four earlier starts, so
        // this start is the fifth and more than three days have passed.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate", Context.MODE_PRIVATE).edit()
            .putLong("firstOpening", System.currentTimeMillis() - 4 * 86_400_000L).putInt("appOpening", 4).commit()
        main = app.start()
        val match = app.server.world.eventsOf(1).first()
        // The server asks for 5 starts, 3 days and 3 closed cards: this start is the fifth
        repeat(2) {
            // Each closed card counts once; after one or two of them, no rate pop-up shows.
            openMatchCard(match.id).dismiss()
            app.idle()
            assertNull(dialog("RateDialogFragment"))
        }
        openMatchCard(match.id).dismiss()
        app.idle()
        val rate = dialog("RateDialogFragment") as RateDialogFragment
        rate.requireView().findViewById<View>(R.id.rate_fragment_button_never).performClick()
        app.idle()
        // Choosing never is saved as the boolean "never" in the "rate" preferences.
        assertTrue(main.getSharedPreferences("rate", Context.MODE_PRIVATE).getBoolean("never", false))
    }

    @Test
    fun theInformationPopUpShowsAsManyTimesAsTheServerSays() {
        // These values replace the server's parameters for this test: the text, its link, an id,
        // and a frequency of two shows.
        app.server.parameterOverrides.putAll(mapOf("information" to "The new season starts today",
            "informationLink" to "https://example.com/season", "informationId" to 7, "informationFrequency" to 2))
        main = app.start()
        // The pop-up shows as soon as the app starts.
        val info = dialog("InfoDialog")!!.requireView()
        assertEquals("The new season starts today", info.findViewById<TextView>(R.id.information).text.toString())
        info.findViewById<View>(R.id.information_link).performClick()
        // The link tap starts an ACTION_VIEW intent with the given URL, which Robolectric records
        // instead of launching.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/season", intent.dataString)

        leaveAndComeBack()
        assertTrue(dialog("InfoDialog")!!.isAdded)
        dialog("InfoDialog")!!.requireView().findViewById<View>(R.id.information_close).performClick()
        app.idle()
        // Shown twice: no more
        leaveAndComeBack()
        assertNull(dialog("InfoDialog"))
    }

    @Test
    fun theUnder18PopUpAsksUntilAcceptedForTheValidationTime() {
        // Sets the server's validation window to 24, which the checks below treat as hours.
        app.server.parameterOverrides["under18ValidationTime"] = 24
        main = app.start()
        val under18 = dialog("Under18Dialog")!!
        // The pop-up cannot be dismissed without its button.
        assertFalse(under18.isCancelable)
        val view = under18.requireView()
        assertEquals(listOf("Over 18?", "Betting offers are for adults only.", "I am over 18"),
            listOf(R.id.under_title, R.id.under_text, R.id.under_button).map { view.findViewById<TextView>(it).text.toString() })
        view.findViewById<View>(R.id.under_button).performClick()
        app.idle()
        assertTrue(MainActivity.UNDER18_POPUP_IS_VALIDATE)

        // Within the 24 hours it is not asked again
        leaveAndComeBack()
        assertNull(dialog("Under18Dialog"))

        // A day later it is
        Parameters.setUnder18TimestampAccept(main, System.currentTimeMillis() / 1000 - 25 * 3600)
        // The stored acceptance was moved 25 hours back, in seconds (now / 1000 - 25 * 3600), past
        // the 24-hour window, so the return asks again.
        leaveAndComeBack()
        assertTrue(dialog("Under18Dialog")!!.isAdded)
    }

    @Test
    fun theFavouriteTeamsPopUpOffersTheTopCompetitionsTeamsOnTheFirstDay() {
        app.server.parameterOverrides["tvList"] = false
        // The first competition of sport 1 is the one the pop-up offers: its name is the title and
        // its teams are the rows, in order.
        val top = app.server.world.compsOf(1)[0]
        main = app.start()
        val popup = dialog("IncitationMondialDialog")!!.requireView()
        assertEquals(top.name, popup.findViewById<TextView>(R.id.title_textView_incitation_mondial).text.toString())
        val rv = popup.findViewById<RecyclerView>(R.id.recyclerView_incitation_mondial)
        val rows = (0 until rv.childCount).map { rv.getChildAt(it) }
        assertEquals(top.teams.map { it.name }, rows.map { it.findViewById<TextView>(R.id.incitation_mondial_team_name).text.toString() })

        // Marks the first team and then validates; the team becomes a sport 1 favourite and the
        // pop-up closes.
        rows[0].findViewById<View>(R.id.incitation_mondial_team_fav_container).performClick()
        popup.findViewById<View>(R.id.button_validate_incitation_mondial).performClick()
        app.idle()
        assertTrue(Favoris.isTeamFavoris(main, 1, top.teams[0].id))
        assertNull(dialog("IncitationMondialDialog"))
    }
}
