/*
 * Turns Firebase Cloud Messaging pushes into system notifications and stores refreshed push tokens
 * through Favoris. onMessageReceived copies the data payload into a Bundle, sets activeFullData,
 * posts a diagnostic event and reloads the silent-mode event id list. It then routes by the "type"
 * field and the API level. "test" pushes are built and shown inline, while every other type is
 * passed, with the Bundle and this service, to a worker object that is started. The public helpers
 * map sport ids to icons, map sound codes to ringtone URIs and download large images, and they
 * block while doing so.
 */
package com.velmerel.football.services

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.menu.settings.notif.DiagnosticNotifActivity
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso
import java.util.ArrayList
import java.util.Collections
import org.greenrobot.eventbus.EventBus

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Rebuilt from Parameters on every data message, before any notification is built, so anything
     * reading it sees the list current at that push.
     */
    var listEventIdSilentMode: List<String>? = null
    /**
     * Group key applied to the Android 8+ test notification.
     */
    val groupNotification = "com.velmerel.football"

    init {
        Tracker.log("MyFirebaseMessagingService")
    }

    /**
     * Empty tokens are ignored, so an earlier stored token is not overwritten with an empty one.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "Refreshed token")
        if (!TextUtils.isEmpty(token))
            Favoris.setTokenForTheFirstTime(this, token, false)
    }

    override fun onSendError(msgId: String, e: Exception) {
        super.onSendError(msgId, e)
        Log.e("ZALVOTIX", "", e)
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d("push", "received")
        Log.d(TAG, "From: " + remoteMessage.from)

        // Set on every received message, even one with no data payload.
        activeFullData = true
        // Posted on the default EventBus so the diagnostic screen learns that a push arrived.
        EventBus.getDefault().post(DiagnosticNotifActivity.MessageEvent(true))

        // Check if message contains a data payload.
        if (!remoteMessage.data.isEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            // Copying into a Bundle lets the builders read fields with getString defaults instead
            // of null checks on the map.
            val data = Bundle()
            val values = remoteMessage.data
            for ((key, value) in values)
                data.putString(key, value)
            // A missing "type" yields "", which takes the non-test branch, but
            // createNotifForAndroid8 and createNotifBeforeAndroid8 then drop the payload because
            // they require the "type" key.
            val notifType = data.getString("type", "")
            val tmpString = Parameters.getListEventIdSilentMode(applicationContext)!!
            // The stored value is split on ";", for example "12;34" gives ["12", "34"].
            listEventIdSilentMode = convertStringToList(tmpString)
            if (notifType == "test") {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createTestNotifForAndroid8(data)
                } else {
                    createTestNotifBeforeAndroid8(data)
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createNotifForAndroid8(data)
                } else {
                    createNotifBeforeAndroid8(data)
                }
            }
        }

        // Check if message contains a notification payload.
        if (remoteMessage.notification != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.notification!!.body)
        }
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        Log.d(
            "ZALVOTIX",
            "onDeletedMessages()"
        )
    }

    /**
     * Builds the test notification through a NotificationChannel, because on Android 8+ vibration
     * and lights belong to the channel, not the notification.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createTestNotifForAndroid8(data: Bundle) {
        // A missing "sport" gives "", which parseInt rejects, so the catch below falls back to the
        // generic icon: "3" gives the basketball header icon, "abc" gives app_notif_bw.
        val sportIdAsString = data.getString("sport", "")
        var resSmallIcon: Int
        try {
            val sportId = Integer.parseInt(sportIdAsString!!)
            resSmallIcon = createSmallIcon(sportId)
        } catch (e: NumberFormatException) {
            Log.e("ZALVOTIX", "", e)
            resSmallIcon = R.drawable.app_notif_bw
        }

        // The Builder below must use the same channel id "103". Android keeps an existing
        // channel's vibration and light settings, so a later change to the vibrate preference does
        // not alter a channel already created.
        val channel  = NotificationChannel("103", "ZALVOTIX", NotificationManager.IMPORTANCE_HIGH)
        channel.enableLights(true)
        channel.lightColor = Color.rgb(0, 178, 50)

        if (Favoris.isVibrate(applicationContext))
            channel.enableVibration(true)
        else {
            // An all-zero pattern goes with disabling vibration, so no vibration is defined for
            // the channel.
            channel.vibrationPattern = longArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
            channel.enableVibration(false)
        }
        val notificationManager = NotificationManagerCompat.from(applicationContext)
        notificationManager.createNotificationChannel(channel)
        val title = data.getString("match", "")
        val text = data.getString("message")
        val b = Notification.Builder(applicationContext, "103")
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(resSmallIcon)
                .setAutoCancel(true)
                .setGroup(groupNotification)
                .setStyle(Notification.BigTextStyle().bigText(text))

        val notificationIntent = Intent(applicationContext, MainActivity::class.java)
        // A unique action makes each Intent distinct, so request code 0 without update flags
        // yields a fresh PendingIntent instead of reusing an earlier one's Intent.
        notificationIntent.action = System.currentTimeMillis().toString()
        val stackBuilder = TaskStackBuilder.create(applicationContext)
        // Puts MainActivity's declared parent activities under it, so Back from a tapped
        // notification follows the app hierarchy.
        stackBuilder.addParentStack(MainActivity::class.java)
        stackBuilder.addNextIntent(notificationIntent)

        val resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_IMMUTABLE
        )
        b.setContentIntent(resultPendingIntent)
        val mNM = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        mNM.createNotificationChannel(channel)
        // The fixed id 0 makes each new test notification replace the previous one.
        val idNotif = 0
        mNM.notify(idNotif, b.build())
    }

    /**
     * Before Android 8 there are no channels, so lights and vibration are set on the Notification
     * object itself after it is built.
     */
    private fun createTestNotifBeforeAndroid8(data: Bundle) {
        val c = applicationContext
        if (c != null) {
            val title = data.getString("match", "")
            val text = data.getString("message")
            val sportIdAsString = data.getString("sport", "")
            var resSmallIcon: Int
            try {
                val sportId = Integer.parseInt(sportIdAsString!!)
                resSmallIcon = createSmallIcon(sportId)
            } catch (e: NumberFormatException) {
                Log.e("ZALVOTIX", "", e)
                resSmallIcon = R.drawable.app_notif_bw
            }

            val b = NotificationCompat.Builder(c)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSmallIcon(resSmallIcon)
                    .setColor(ContextCompat.getColor(c, R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))

            val notificationIntent = Intent(applicationContext, MainActivity::class.java)
            notificationIntent.action = System.currentTimeMillis().toString()
            val stackBuilder = TaskStackBuilder.create(applicationContext)
            stackBuilder.addParentStack(MainActivity::class.java)
            stackBuilder.addNextIntent(notificationIntent)

            val resultPendingIntent = stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_IMMUTABLE
            )
            b.setContentIntent(resultPendingIntent)

            val notification = b.build()

            // Equals 0xFF00B232 as an ARGB int, which is opaque rgb(0, 178, 50), the same green as
            // the Android 8 channel.
            notification.ledARGB = -0xff4dce
            notification.flags = notification.flags or Notification.FLAG_SHOW_LIGHTS
            // Blinks the LED on for 1000 ms and off for 3000 ms; FLAG_SHOW_LIGHTS above is
            // required for these values to apply.
            notification.ledOnMS = 1000
            notification.ledOffMS = 3000


            // Without the preference no default vibration is added.
            if (Favoris.isVibrate(applicationContext))
                notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE

            val mNM = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val idNotif = 0
            mNM.notify(idNotif, notification)
        }
    }


    //region Notifications
    private fun createNotifForAndroid8(data: Bundle?) {
        // Payloads without a "type" key never produce a notification.
        if (data != null && data.containsKey("type")) {
            CreateNotifForAndroid8Thread(data, this).start()
        }
    }

    private fun createNotifBeforeAndroid8(data: Bundle?) {
        if (data != null && data.containsKey("type")) {
            NotifBeforeAndroid8Thread(data, this).start()
        }
    }

    /*
     * Methodes Communes
     */
    fun createRingTone(sound: String?): String? {
        // Maps a push sound code to the ringtone URI stored in Favoris under a preference key, for
        // example "SCORE" reads "goal" and "END" reads "score". Null, empty or unknown codes
        // return "".
        var sound: String? = sound
        if (!TextUtils.isEmpty(sound)) {
            when (sound) {
                "SCORE" -> {
                    sound = Favoris.getRingtoneURI(applicationContext, "goal")
                }
                "START" -> {
                    sound = Favoris.getRingtoneURI(applicationContext, "kickoff")
                }
                "RED" -> {
                    sound = Favoris.getRingtoneURI(applicationContext, "red_card")
                }
                "VIDEO" -> {
                    sound = Favoris.getRingtoneURI(applicationContext, "video")
                }
                "PERIOD" -> {
                    sound = Favoris.getRingtoneURI(applicationContext, "half_time")
                }
                "END" -> {
                    sound = Favoris.getRingtoneURI(applicationContext, "score")
                }
                else -> {
                    sound = ""
                }
            }
            return sound

        } else
            return ""
    }

    /**
     * Returns null for a null or empty URL or a failed download. Picasso's synchronous get()
     * blocks and is rejected on the main thread, so call this only from a worker thread.
     */
    fun createBigImage(url: String?): Bitmap? {
        var bitmap: Bitmap? = null
        if (!Strings.isNullOrEmpty(url)) {
            try {
                bitmap = Picasso.get().load(url).get()
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                // The URL is logged to Crashlytics before the exception, so the report shows which
                // image failed.
                FirebaseCrashlytics.getInstance().log("url image news : $url")
                FirebaseCrashlytics.getInstance().recordException(e)
            }

        }
        return bitmap
    }

    /**
     * Kotlin's split keeps empty parts, so "" gives [""] and "12;" gives ["12", ""]. The result is
     * a mutable ArrayList.
     */
    private fun convertStringToList(string: String): List<String> {
        val listString = ArrayList<String>()
        val separated = string.split(";").toTypedArray()
        Collections.addAll(listString, *separated)
        return listString
    }
    //endregion

    fun createIcon(sportId: Int): Int {
        // Sport ids 1 to 6 and 8 to 10 have dedicated icons. 7 and any other id fall back to
        // icon_notif_app, and createSmallIcon and createSportName use the same id table.
        var resId: Int
        when (sportId) {
            1 -> resId = R.drawable.icon_sport_soccer
            2 -> resId = R.drawable.icon_sport_tennis
            3 -> resId = R.drawable.icon_sport_basketball
            4 -> resId = R.drawable.icon_sport_rugby
            5 -> resId = R.drawable.icon_sport_americain_football
            6 -> resId = R.drawable.icon_sport_baseball
            8 -> resId = R.drawable.icon_sport_handball
            9 -> resId = R.drawable.icon_sport_volleyball
            10 -> resId = R.drawable.icon_sport_hockey
            else -> resId = R.drawable.icon_notif_app
        }
        return resId
    }

    fun createSmallIcon(sportId: Int): Int {
        var resId: Int
        when (sportId) {
            1 -> resId = R.drawable.icon_header_sport_soccer
            2 -> resId = R.drawable.icon_header_sport_tennis
            3 -> resId = R.drawable.icon_header_sport_basket
            4 -> resId = R.drawable.icon_header_sport_rugby
            5 -> resId = R.drawable.icon_header_sport_american_football
            6 -> resId = R.drawable.icon_header_sport_baseball
            8 -> resId = R.drawable.icon_header_sport_handball
            9 -> resId = R.drawable.icon_header_sport_volleyball
            10 -> resId = R.drawable.icon_header_sport_hockey
            else -> resId = R.drawable.icon_notif_app
        }
        return resId
    }

    private fun createSportName(sportId: Int): Int {
        var resId: Int
        when (sportId) {
            1 -> resId = R.string.SPORT_SOCCER
            2 -> resId = R.string.SPORT_TENNIS
            3 -> resId = R.string.SPORT_BASKETBALL
            4 -> resId = R.string.SPORT_RUGBY
            5 -> resId = R.string.SPORT_FOOTBALL
            6 -> resId = R.string.SPORT_BASEBALL
            8 -> resId = R.string.SPORT_HANDBALL
            9 -> resId = R.string.SPORT_VOLLEY
            10 -> resId = R.string.SPORT_HOCKEY
            else -> resId = R.string.EMPTY
        }
        return resId
    }

    companion object {
        const val TAG = "MyFirebaseMessagingService"
        private const val START_EVENT_ID_KEY = "matchid"
        private const val MANUAL_TEXT_KEY = "message"
        /**
         * Shares the payload key "titre" with NEWS_TITLE, so both read the same field.
         */
        private const val MANUAL_TITLE_KEY = "titre"
        private const val MANUAL_LINK_KEY = "lien"
        private const val MANUAL_ACTION_KEY = "action"
        private const val NEWS_ID = "newsId"
        private const val NEWS_TITLE = "titre"
        private const val NEWS_INTRO = "intro"

        const val TYPE_GOAL = 100

        const val TYPE_SCORE = 102

        const val TYPE_START = 103

        const val TYPE_MANUAL = 104

        const val TYPE_VIDEO = 105

        const val TYPE_CARD = 106

        const val TYPE_HALFTIME = 107

        const val TYPE_NEWS = 109

        const val NOTIFICATION_TYPE = "notification_type"

        const val NOTIFICATION_VIDEO = "notification_video"

        const val NOTIFICATION_NEWS = "notification_news"

        @JvmField
        var activeFullData = false
        /**
         * Lives in the companion object, so every service instance shares the same map.
         */
        val notifMap = HashMap<Int, NotifData>()
    }
}
