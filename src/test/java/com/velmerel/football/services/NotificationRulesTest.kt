/*
 * Feeds data messages straight into MyFirebaseMessagingService.onMessageReceived and reads each
 * resulting notification from the shadow NotificationManager, keyed by match id. The tests check
 * the channel and text for types "d", "sc" and "r", and that an unknown type posts nothing. They
 * also check that lines for one match pile up newest first and that a textless first message does
 * not block later ones. The last test checks that the mute action on one match leaves the shared
 * channel at high importance.
 */
package com.velmerel.football.services

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import com.velmerel.football.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationRulesTest {

    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * Robolectric builds the service and calls onCreate, so onMessageReceived can be called
     * directly.
     */
    private val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)

    private fun push(data: Map<String, String>): Notification? {
        // Every message gets sport 1 added to the caller's data. A later entry in the right-hand
        // map overrides any "sport" key passed in.
        service.onMessageReceived(RemoteMessage.Builder("app").setData(data + ("sport" to "1")).build())
        // Gives the service a second to post before the manager is read.
        Thread.sleep(1000)
        // The notification id is the match id. The shadow returns null when nothing was posted
        // under it, which the unknown-type case relies on.
        return shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(data.getValue("matchid").toInt())
    }

    /**
     * The body lines of the notification, which hold one line per event of the match.
     */
    private fun text(n: Notification) = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    @Test
    fun eachEventTypeHasItsChannelAndTextAndAnEmptyPlayingTimeLeavesNoBrackets() {
        val start = push(mapOf("type" to "d", "matchid" to "11", "match" to "A - B"))!!
        assertEquals("103", start.channelId)
        assertEquals(app.getString(R.string.NOTIFICATION_DEBUT_MATCH, "A - B"), text(start))

        // With an empty playing time the score line is just "match: score", with no bracketed
        // time.
        val score = push(mapOf("type" to "sc", "matchid" to "12", "match" to "A - B", "score" to "2-1", "tempsDeJeu" to ""))!!
        assertEquals("102", score.channelId)
        assertEquals("A - B: 2-1", text(score))

        val red = push(mapOf("type" to "r", "cle" to "NOTIFICATION_ROUGE", "matchid" to "13", "match" to "A - B", "score" to "0-0",
            "nomJoueur" to "P", "equipe" to "A", "tempsDeJeu" to ""))!!
        assertEquals("106", red.channelId)
        assertEquals("A - B 0-0: red card for P, A", text(red))

        // Unknown type "zz" posts no notification for match 14.
        assertNull(push(mapOf("type" to "zz", "matchid" to "14", "match" to "A - B")))
    }

    @Test
    fun linesForOneMatchAccumulateNewestFirst() {
        push(mapOf("type" to "sc", "matchid" to "21", "match" to "A - B", "score" to "1-0", "tempsDeJeu" to ""))
        // Same match id 21, so this updates the notification posted above rather than adding one.
        val n = push(mapOf("type" to "sc", "matchid" to "21", "match" to "A - B", "score" to "2-0", "tempsDeJeu" to ""))!!
        // The 2-0 line sits above the 1-0 line, joined by a newline.
        assertEquals("A - B: 2-0\nA - B: 1-0", text(n))
    }

    @Test
    fun aFirstMessageWithoutTextDoesNotStopTheLaterOnesOfItsMatch() {
        // Type "b" with this key gives no text for match 31, yet it must not stop the score below
        // from showing.
        push(mapOf("type" to "b", "cle" to "NOTIFICATION_OTHER", "matchid" to "31", "match" to "A - B"))
        val n = push(mapOf("type" to "sc", "matchid" to "31", "match" to "A - B", "score" to "2-1", "tempsDeJeu" to ""))!!
        // Only the score line shows; the textless first message added nothing.
        assertEquals("A - B: 2-1", text(n))
    }

    @Test
    fun mutingOneMatchLeavesItsChannelRingingForTheOtherMatches() {
        // Sends the first action of match 41's first notification, which mutes that match.
        push(mapOf("type" to "sc", "matchid" to "41", "match" to "A - B", "score" to "1-0", "tempsDeJeu" to ""))!!.actions[0].actionIntent.send()
        // Runs the main-thread work queued by the action before the next message arrives.
        shadowOf(Looper.getMainLooper()).idle()
        push(mapOf("type" to "sc", "matchid" to "41", "match" to "A - B", "score" to "2-0", "tempsDeJeu" to ""))
        val other = push(mapOf("type" to "sc", "matchid" to "42", "match" to "C - D", "score" to "1-0", "tempsDeJeu" to ""))!!
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The other match's channel is still IMPORTANCE_HIGH, so muting is done per match and does
        // not lower the shared channel.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(other.channelId).importance)
    }
}
