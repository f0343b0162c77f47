/*
 * Builds and posts a match or news notification from a broadcast's extras bundle, with an action
 * button that flips a per-event silent-mode flag. onReceive loads the stored list of flagged event
 * ids and passes the bundle to either the API 26+ builder or the older builder. Each builder works
 * out the event id, the sport icons and the tap intent, flips the event's membership in the list,
 * saves the list through Parameters and posts under the event id. The action's PendingIntent
 * broadcasts the same bundle again. On API 26+ it is addressed to this receiver, so a tap repeats
 * the flow and replaces the notification with the opposite button.
 */
package com.velmerel.football.receivers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class SilentModeNotificationReceiver : BroadcastReceiver() {

    /**
     * Ids of flagged events, loaded at the start of every onReceive and written back after each
     * toggle; the create methods require it and mContext to be set first.
     */
    private lateinit var listEventIdSilentMode: MutableList<String>
    private lateinit var mContext: Context

    init {
        Tracker.log("SilentModeNotificationReceiver")
    }

    override fun onReceive(context: Context, intent: Intent) {
        mContext = context
        val listId = Parameters.getListEventIdSilentMode(mContext)
        listEventIdSilentMode = ArrayList()
        // The !! means a null stored value throws here, before any notification is built.
        listEventIdSilentMode = convertStringToList(listId!!)
        // Both create methods dereference this bundle with !!, so a broadcast without the
        // BUNDLE_KEY extra throws rather than posting.
        val intentBundle = intent.getBundleExtra(BUNDLE_KEY)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            createNotifForAndroid8(intentBundle)
        else
            createNotifBeforeAndroid8(intentBundle)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotifForAndroid8(data: Bundle?) {

        var sportId = 0
        // getString with a default returns "" when the key is absent. A match id takes priority:
        // "4512" gives 4512 even if newsId is set; with no match id, newsId "88" gives 88; with
        // neither, the id is 0.
        val scoreEventIdAsString = data!!.getString(SCORE_EVENT_ID_KEY, "")
        val newsId = data.getString(NEWS_ID, "")
        // Event id, also used as the notification id
        val eventId = if (!Strings.isNullOrEmpty(scoreEventIdAsString)) {
            Integer.parseInt(scoreEventIdAsString)
        } else if (!Strings.isNullOrEmpty(newsId)) {
            Integer.parseInt(newsId)
        } else
            0
        val title = data.getString(TITLE_KEY)
        val notificationType = data.getString(NOTIFICATION_TYPE)
        val message = data.getString(TEXT_KEY)
        // Kotlin's nullable string concatenation turns a missing channel id into "null_silent", so
        // such notifications still get a channel.
        val channelId = data.getString(CHANNEL_ID) + "_silent"
        val sportIdAsString = data.getString("sport", "")
        var icon: Int = R.drawable.icon_notif_app
        var smallIcon: Int = R.drawable.icon_notif_app

        // If the sport is missing or not numeric, sportId stays 0 and both icons use the app icon.
        try {
            sportId = Integer.parseInt(sportIdAsString)
            icon = createIcon(sportId)
            smallIcon = createSmallIcon(sportId)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        // An id of 0 posts nothing and leaves the silent-mode list untouched, because the toggle
        // below sits inside this branch.
        if (eventId != 0) {
            try {
                val intent = Intent(mContext, MainActivity::class.java)
                intent.putExtra("event", eventId)
                intent.putExtra("sport_id", sportId)
                intent.putExtra(
                        NOTIFICATION_TYPE,
                        notificationType)
                // A unique action makes the intent differ from earlier ones under Intent matching,
                // so the immutable PendingIntent below is not matched to an older one carrying
                // stale extras.
                intent.action = System.currentTimeMillis().toString()

                // Create the task stack
                val stackBuilder = TaskStackBuilder.create(mContext)
                // Add MainActivity as the parent
                stackBuilder.addParentStack(MainActivity::class.java)
                // Add the Intent that opens the event
                stackBuilder.addNextIntent(intent)

                // Custom image for the big picture style
                val bitmapImage = data.getParcelable<Bitmap>(
                        CUSTOM_IMAGE_KEY)

                // The event id is the request code, so notifications for different events keep
                // separate tap intents.
                val pendingIntent = stackBuilder.getPendingIntent(
                        eventId, PendingIntent.FLAG_IMMUTABLE)

                // Re-sends the whole original bundle to this receiver; FLAG_UPDATE_CURRENT
                // refreshes the extras of an existing PendingIntent with the same event id.
                val silentModeIntent = Intent("silent_mode_notification")
                silentModeIntent.setClass(mContext, SilentModeNotificationReceiver::class.java)
                silentModeIntent.putExtra(BUNDLE_KEY, data)
                val silentModePendingIntent = PendingIntent.getBroadcast(mContext, eventId, silentModeIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

                var silentModeText = ""
                var silentModeIcon = 0

                // Each pass flips membership. If the id is listed, it is removed and the button
                // uses the ENABLE text with volume_off; otherwise it is added and the button uses
                // DISABLE with volume_high.
                if (listEventIdSilentMode.contains(eventId.toString())) {
                    silentModeText = mContext.getString(R.string.NOTIFICATION_SILENT_MODE_ENABLE)
                    deleteEventIdFromList(eventId.toString(), listEventIdSilentMode)
                    silentModeIcon = R.drawable.volume_off
                } else {
                    silentModeText = mContext.getString(R.string.NOTIFICATION_SILENT_MODE_DISABLE)
                    listEventIdSilentMode.add(eventId.toString())
                    // Keeps at most 20 ids, dropping the oldest at index 0 first.
                    if (listEventIdSilentMode.size > 20) {
                        // New ids are appended at the end, so index 0 is the oldest; with 20 ids
                        // stored, adding a 21st drops the first and leaves 20.
                        listEventIdSilentMode.removeAt(0)
                    }
                    silentModeIcon = R.drawable.volume_high
                }

                // Persisting right away means the next broadcast for this event sees the flipped
                // state.
                Parameters.setListEventIdSilentMode(mContext, convertListToString(listEventIdSilentMode))

                val notification: Notification
                val concernedEventNotification = Notification.Builder(mContext, channelId)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(smallIcon)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .addAction(silentModeIcon, silentModeText, silentModePendingIntent)

                // Without a custom image, the sport icon becomes the large icon and the full
                // message is expandable; with one, the picture style replaces both.
                if (bitmapImage == null) {
                    concernedEventNotification.setLargeIcon(BitmapFactory.decodeResource(mContext.resources, icon))
                    concernedEventNotification.setStyle(Notification.BigTextStyle().bigText(message))
                } else {
                    concernedEventNotification.setStyle(Notification.BigPictureStyle().bigPicture(bitmapImage))
                }

                notification = concernedEventNotification.build()

                notification.ledARGB = -16731598
                notification.flags = notification.flags or Notification.FLAG_SHOW_LIGHTS
                // The light blinks 1000 ms on and 3000 ms off.
                notification.ledOnMS = 1000
                notification.ledOffMS = 3000
                // Vibration is added on top of the builder's defaults only when Favoris.isVibrate
                // is true.
                if (Favoris.isVibrate(mContext)) {
                    notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
                }

                val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // The channel is registered just before notify so the channel id used by the
                // builder exists; low importance with a null sound keeps these notifications
                // silent.
                val channel = NotificationChannel(channelId, "ZALVOTIX", NotificationManager.IMPORTANCE_LOW)
                channel.setSound(null, null)
                notificationManager.createNotificationChannel(channel)
                // Posting under the event id replaces any notification already shown for that
                // event, which is how a tap on the action swaps the button.
                notificationManager.notify(eventId, notification)
            } catch (exception: Exception) {
                // Any failure is reported to Crashlytics and logged, and that notification is not
                // shown.
                FirebaseCrashlytics.getInstance().recordException(exception)
                Log.e("ZALVOTIX", "", exception)
            }
        }
    }

    /**
     * Same flow as the API 26+ path, but it uses NotificationCompat with no channel, and the
     * toggle and post also run when the event id is 0.
     */
    private fun createNotifBeforeAndroid8(data: Bundle?) {
        val notifIntent = Intent(mContext, MainActivity::class.java)
        var sportId: Int = 0
        // These stay 0 unless the sport parses, unlike the API 26+ path, which starts from the app
        // icon.
        var icon: Int = 0
        var smallIcon: Int = 0

        val scoreEventIdAsString = data!!.getString(SCORE_EVENT_ID_KEY, "")
        val newsId = data.getString(NEWS_ID, "")

        // Event id, also used as the notification id
        val eventId = if (!Strings.isNullOrEmpty(scoreEventIdAsString)) {
            Integer.parseInt(scoreEventIdAsString)
        } else if (!Strings.isNullOrEmpty(newsId)) {
            Integer.parseInt(newsId)
        } else
            0
        val title = data.getString(TITLE_KEY)
        val notificationType = data.getString(NOTIFICATION_TYPE)
        val message = data.getString(TEXT_KEY)
        val sportIdAsString = data.getString("sport", "")

        try {
            sportId = Integer.parseInt(sportIdAsString)
            icon = createIcon(sportId)
            smallIcon = createSmallIcon(sportId)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        // This broadcast carries only an action and no target class, so delivery depends on which
        // receivers handle "silent_mode_notification".
        val silentModeBroadcastIntent = Intent("silent_mode_notification")
        silentModeBroadcastIntent.putExtra(BUNDLE_KEY, data)
        val silentModePendingIntent = PendingIntent.getBroadcast(mContext, eventId, silentModeBroadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val builder = NotificationCompat.Builder(mContext)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.resources, icon))
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setAutoCancel(true)

        val bitmapImage = data.getParcelable<Bitmap>(
                CUSTOM_IMAGE_KEY)
        if (bitmapImage != null) {
            builder.setStyle(
                    NotificationCompat.BigPictureStyle().bigPicture(
                            bitmapImage))
        } else {
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }
        // This toggle runs before and outside the eventId check, so an id of 0 is flipped and
        // stored as "0" as well.
        if (listEventIdSilentMode.contains(eventId.toString())) {
            builder.addAction(R.drawable.volume_off, mContext.getString(R.string.NOTIFICATION_SILENT_MODE_ENABLE), silentModePendingIntent)
            deleteEventIdFromList(eventId.toString(), listEventIdSilentMode)
        } else {
            builder.addAction(R.drawable.volume_high, mContext.getString(R.string.NOTIFICATION_SILENT_MODE_DISABLE), silentModePendingIntent)
            listEventIdSilentMode.add(eventId.toString())
            if (listEventIdSilentMode.size > 20) {
                listEventIdSilentMode.removeAt(0)
            }
        }

        Parameters.setListEventIdSilentMode(mContext, convertListToString(listEventIdSilentMode))

        try {
            // With an id of 0, the tap intent just opens MainActivity with no event extras and no
            // unique action.
            if (eventId != 0) {
                notifIntent.putExtra("event", eventId)
                notifIntent.putExtra("sport_id", sportId)
                notifIntent.putExtra(
                        NOTIFICATION_TYPE,
                        notificationType)
                notifIntent.action = System.currentTimeMillis().toString()
            }

            // Create the task stack
            val stackBuilder = TaskStackBuilder.create(mContext)
            // Add MainActivity as the parent
            stackBuilder.addParentStack(MainActivity::class.java)
            // Add the Intent that opens the event
            stackBuilder.addNextIntent(notifIntent)

            // Request code 0 is shared by all these tap intents; the unique action set above is
            // what keeps them apart when an event id exists.
            val resultPendingIntent = stackBuilder.getPendingIntent(
                    0, PendingIntent.FLAG_IMMUTABLE)
            if (resultPendingIntent != null)
                builder.setContentIntent(resultPendingIntent)

            val notification = builder.build()

            notification.ledARGB = -16731598
            notification.flags = notification.flags or Notification.FLAG_SHOW_LIGHTS
            notification.ledOnMS = 1000
            notification.ledOffMS = 3000
            if (Favoris.isVibrate(mContext)) {
                notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
            }

            val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // An id of 0 posts every such notification under 0, each replacing the previous one.
            notificationManager.notify(eventId, notification)
        } catch (exception: Exception) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            Log.e("ZALVOTIX", "", exception)
        }
    }

    /**
     * Entries are stored with a trailing separator; empty entries are skipped, so "12;34;" gives
     * ["12", "34"], and an empty string gives [].
     */
    private fun convertStringToList(str: String): MutableList<String> {
        val listReturned = ArrayList<String>()
        listReturned.addAll(str.split(";").filter { it.isNotEmpty() })
        return listReturned
    }

    /**
     * Writes each id followed by ";", so ["12", "34"] gives "12;34;" and an empty list gives "",
     * which round-trips through convertStringToList.
     */
    private fun convertListToString(list: List<String>): String {
        val strReturned = StringBuilder()
        val count = list.size
        for (i in 0 until count) {
            strReturned.append(list[i]).append(";")
        }
        return strReturned.toString()
    }

    /**
     * Removes every copy of the id, not just the first: ["5", "7", "5"] minus "5" leaves ["7"].
     * Removal happens on a copy because changing the list while iterating over it would throw. The
     * original is then refilled in place, so callers keep their reference. A null list is ignored.
     */
    private fun deleteEventIdFromList(eventId: String, listEventId: MutableList<String>?) {
        if (listEventId != null) {
            val listReturned = ArrayList<String>()
            listReturned.addAll(listEventId)
            for (id in listEventId) {
                if (id == eventId) {
                    listReturned.remove(id)
                }
            }
            listEventId.clear()
            listEventId.addAll(listReturned)
        }
    }

    /**
     * Sport ids 1 to 6 and 8 to 10 have their own large icon; 7 or any other value falls back to
     * the app icon.
     */
    private fun createIcon(sportId: Int): Int {
        return when (sportId) {
            1 -> R.drawable.icon_sport_soccer
            2 -> R.drawable.icon_sport_tennis
            3 -> R.drawable.icon_sport_basketball
            4 -> R.drawable.icon_sport_rugby
            5 -> R.drawable.icon_sport_americain_football
            6 -> R.drawable.icon_sport_baseball
            8 -> R.drawable.icon_sport_handball
            9 -> R.drawable.icon_sport_volleyball
            10 -> R.drawable.icon_sport_hockey
            else -> R.drawable.icon_notif_app
        }
    }

    /**
     * Uses the same id mapping as createIcon, but returns the header-sized drawables used as the
     * status bar icon.
     */
    private fun createSmallIcon(sportId: Int): Int {
        return when (sportId) {
            1 -> R.drawable.icon_header_sport_soccer
            2 -> R.drawable.icon_header_sport_tennis
            3 -> R.drawable.icon_header_sport_basket
            4 -> R.drawable.icon_header_sport_rugby
            5 -> R.drawable.icon_header_sport_american_football
            6 -> R.drawable.icon_header_sport_baseball
            8 -> R.drawable.icon_header_sport_handball
            9 -> R.drawable.icon_header_sport_volleyball
            10 -> R.drawable.icon_header_sport_hockey
            else -> R.drawable.icon_notif_app
        }
    }

    /**
     * Keys read from the incoming bundle. BUNDLE_KEY is the intent extra that holds that bundle,
     * both on arrival and when the action re-sends it.
     */
    companion object {
        private const val SCORE_EVENT_ID_KEY = "matchid"
        private const val NEWS_ID = "newsId"
        const val CUSTOM_IMAGE_KEY = "customImage"
        const val BUNDLE_KEY = "bundle"
        const val TITLE_KEY = "title"
        const val CHANNEL_ID = "channelId"
        const val NOTIFICATION_TYPE = "notification_type"
        const val TEXT_KEY = "text"

        const val NOTIFICATION_VIDEO = "notification_video"
    }

}
