/*
 * Covers the device's push token and goal notifications from the program's start. The first test
 * adds a favourite on the server for the token AppHarness stored, then checks that the app's
 * notification flags and the server's favourites list both carry 255. The second test follows a
 * new token from MyFirebaseMessagingService into the preferences and the server's favourites. It
 * then turns goal messages into one stacked notification, toggles silent mode through the
 * notification's action, and opens the match card as a tap on the notification would.
 */
package com.velmerel.football.jobs

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.managers.Favoris
import com.velmerel.football.services.MyFirebaseMessagingService
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.FavLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.velmerel.football.AppHarness
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PushJobTest {

    @Test
    fun theTokenGoesToTheServerWithTheNotificationFlagsTheAppShowsNewsIncluded() {
        val app = AppHarness()
        try {
            val main = app.start()
            // A favourite made now takes the flags the server keeps for the device: all on, as the app has them
            val team = app.server.world.teamsOf(1).first()
            // Adds the first sport-1 team as a favourite directly on the server, for "device-1",
            // the token AppHarness put in the preferences before the start.
            URL("${app.server.url()}favoris?a=se&tid=device-1&idSport=1&eid=${team.id}").readText()
            // 0xFF is 255, the same value the server's favourites list must show as binType right
            // after this.
            assertEquals(0xFF, Favoris.getBinType(main))
            assertTrue(URL("${app.server.url()}favList?SportID=1&UserToken=device-1").readText().contains("\"binType\":255,"))
        } finally {
            app.stop()
        }
    }

    @Test
    fun tokenIsStoredAndSentAndAFavouritesGoalBecomesANotificationWithASilentModeToggle() {
        val app = AppHarness()
        try {
            val main = app.start()
            val context: Context = RuntimeEnvironment.getApplication()
            val now = java.time.Instant.now().epochSecond
            // The first sport-1 event in state 2 now. It becomes a favourite under the old token,
            // before the new token arrives, so finding it later shows that the favourites followed
            // the token.
            val event = app.server.world.eventsOf(1).first { it.at(now).state == 2 }
            Favoris.toggleEvent(context, 1, event.id, null)
            app.idle()
            val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
            // A new token handed over as Firebase would hand it. Idling lets the app store it and
            // reload the favourites that the checks below read.
            service.onNewToken("device-token-1")
            app.idle()
            assertEquals("device-token-1", Favoris.getToken(context))
            // The favourites, moved by the server to the new token, are reloaded with it and the favourites screen has them.
            main.findViewById<View>(R.id.nav_fav).performClick()
            app.idle()
            assertFalse(main.findViewById<View>(R.id.fav_fragment_event_list_no_fav_container).isShown)

            // Loads the favourites again with the stored token. The answer reaches onSuccess
            // through the main thread, so favs is only set after the idle below.
            var favs: FavLoader.FavContainer? = null
            FavLoader.getData(0, 1, null, Favoris.getToken(context), object : FavLoader.Listener {
                override fun onSuccess(id: Int, sportId: Int, data: FavLoader.FavContainer) { favs = data }
            })
            app.idle()
            assertTrue(favs!!.eventList!!.any { it!!.event!!.id == event.id })

            val match = event.home.name + " - " + event.away.name
            val manager = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            // The notification is made on a thread of its own: wait (up to 10 s) until its text has this many lines.
            fun awaitLines(lines: Int) {
                repeat(200) {
                    if (manager.getNotification(event.id)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.split("\n")?.size == lines) return
                    Thread.sleep(50)
                }
            }
            // A goal message for the favourite match, with type "b" and key NOTIFICATION_BUT. Its
            // fields must fill the NOTIFICATION_BUT string in the order match, score, nomJoueur,
            // equipe, tempsDeJeu.
            service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(
                "type" to "b", "cle" to "NOTIFICATION_BUT", "matchid" to event.id.toString(), "sport" to "1",
                "match" to match, "score" to "1-0", "nomJoueur" to "Paul Martin", "equipe" to event.home.name, "tempsDeJeu" to "12")).build())
            awaitLines(1)
            app.idle()
            var posted = manager.getNotification(event.id)
            // The first goal gives a notification on channel "100", titled with the match, whose
            // text is exactly one formatted line.
            assertEquals("100", posted.channelId)
            assertEquals(match, posted.extras.getString(Notification.EXTRA_TITLE))
            assertEquals(context.getString(R.string.NOTIFICATION_BUT, match, "1-0", "Paul Martin", event.home.name, "12"),
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

            // Later goals stack on the same notification, the latest on top, one line each.
            for ((i, score) in listOf("2-0", "3-0").withIndex()) {
                service.onMessageReceived(RemoteMessage.Builder("app").setData(mapOf(
                    "type" to "b", "cle" to "NOTIFICATION_BUT", "matchid" to event.id.toString(), "sport" to "1",
                    "match" to match, "score" to score, "nomJoueur" to "Paul Martin", "equipe" to event.home.name, "tempsDeJeu" to "12")).build())
                // After the i-th later goal the text must have i + 2 lines: 2 lines after 2-0, and
                // 3 lines after 3-0.
                awaitLines(i + 2)
                app.idle()
            }
            posted = manager.getNotification(event.id)
            // Newest first, one formatted line per goal: 3-0, then 2-0, then 1-0.
            assertEquals(listOf("3-0", "2-0", "1-0").map { context.getString(R.string.NOTIFICATION_BUT, match, it, "Paul Martin", event.home.name, "12") },
                posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString().split("\n"))
            assertEquals(context.getString(R.string.NOTIFICATION_SILENT_MODE_ENABLE), posted.actions[0].title.toString())

            // The action goes to SilentModeNotificationReceiver, which keeps the event in the
            // silent list and offers to turn sound back on.
            posted.actions[0].actionIntent.send()
            app.idle()
            // The event's id must now be one of the ';'-separated ids in the silent list. The same
            // notification's first action must now offer the opposite toggle.
            assertTrue(event.id.toString() in Parameters.getListEventIdSilentMode(context)!!.split(";"))
            assertEquals(context.getString(R.string.NOTIFICATION_SILENT_MODE_DISABLE), manager.getNotification(event.id).actions[0].title.toString())

            // A tap opens the match's card once: coming back to the screen later doesn't stack it again.
            val tapped = Robolectric.buildActivity(MainActivity::class.java, shadowOf(manager.getNotification(event.id).contentIntent).savedIntent).setup()
            // The activity is built from the intent saved in the notification's content
            // PendingIntent, as a tap would start it. Idling lets it open the match card.
            app.idle()
            val card = tapped.get().supportFragmentManager.findFragmentByTag(RecordDialogFragment.TAG) as RecordDialogFragment
            assertEquals(event.id, card.childFragmentManager.findFragmentById(R.id.record_fragment_container)!!.requireArguments().getParcelable<Event>("event")!!.id)
            // Pausing and resuming must not add the event fragment again. The card, if still
            // there, must have an empty child back stack.
            tapped.pause().resume()
            app.idle()
            val again = tapped.get().supportFragmentManager.findFragmentByTag(RecordDialogFragment.TAG) as RecordDialogFragment?
            assertEquals(0, again?.childFragmentManager?.backStackEntryCount ?: 0)
            // Ends this second MainActivity here, because app.stop() ends only the one that
            // AppHarness started.
            tapped.pause().stop().destroy()
        } finally {
            app.stop()
        }
    }
}
