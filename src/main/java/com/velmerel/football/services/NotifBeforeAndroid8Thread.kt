/*
 * Runs on its own thread to turn the key/value data of one incoming push message into a posted
 * notification. It reads the fields from the Bundle and picks a string template by the "type"
 * code, and often by "cle" too. It then merges the new text with earlier text kept in the
 * service's shared notifMap under the same event id, so successive events for one match stack in
 * one notification. The merged title and text are written back into the Bundle, which travels in
 * the silent-mode broadcast PendingIntent, while a second PendingIntent opens MainActivity or a
 * link. Favoris settings decide sound, the silent-mode action and vibration before the
 * notification is posted under the event id.
 */
package com.velmerel.football.services

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Holds the message Bundle and the service, which supplies resources, icons, ringtone, the
 * silent-mode id list and system services. All work happens in run, so start() does it off the
 * caller's thread, while a direct run() call would do it synchronously. The Bundle is modified in
 * place: title, text and notification_type are added to it before it is wrapped into the
 * silent-mode broadcast.
 */
class NotifBeforeAndroid8Thread(
    private val bundle: Bundle,
    private val service: MyFirebaseMessagingService
) : Thread() {

    override fun run() {
        // A missing "matchid" key falls back to "0", and an empty value also gives 0. Id 0 skips
        // the notifMap stacking and the event extras further down. For example, "1234" gives 1234.
        // A non-numeric value throws NumberFormatException here, outside any try, which ends the
        // thread with nothing shown.
        var id =
            if (!Strings.isNullOrEmpty(bundle.getString("matchid", "0"))) bundle.getString("matchid", "0")
                .toInt() else 0

        val cle = bundle.getString("cle", "")
        val type = bundle.getString("type", "")
        val gagnant = bundle.getString("gagnant", "")
        val match = bundle.getString("match", "")
        val score = bundle.getString("score", "")
        val equipe = bundle.getString("equipe", "")
        val nomJoueur = bundle.getString("nomJoueur", "")
        val numPeriode = bundle.getString("numPeriode", "")
        val tempsDeJeu = bundle.getString("tempsDeJeu", "")
        val tab = bundle.getString("tab", "")
        bundle.getString("periodeBut", "")

        // genericType is used only to pick the ringtone through createRingTone below.
        val notificationType = bundle.getString("genericType", "")

        // MainActivity is the default tap target; only "gf" actions 1 and 2 replace it with an
        // ACTION_VIEW intent.
        var intent = Intent(Intent.ACTION_MAIN)
        intent.setClass(service.applicationContext, MainActivity::class.java)

        // The title defaults to the match text and only the "n" and "gf" branches change it. nType
        // stays empty except for news and video, and image is used only by the news big-picture
        // path.
        var header: String? = match
        var text: String? = null
        var image = ""
        var nType = ""

        // The entry is created under the id read from matchid, before the type branch runs.
        // Branches that later replace id (news, and gf action 5) look up a number this step did
        // not insert, so their text stacks only if an entry for that number already exists. An
        // unknown type returns after this insert and leaves an empty NotifData behind. The check
        // and the insert are locked on the map itself, so any other code touching notifMap must
        // lock the same object.
        if (id != 0) synchronized(MyFirebaseMessagingService.notifMap) {
            if (!MyFirebaseMessagingService.notifMap.containsKey(id))
                MyFirebaseMessagingService.notifMap[id] = NotifData()
        }

        // An empty or null result selects the bundled raw sound further down, through the
        // TextUtils.isEmpty check.
        val soundRingtone = service.createRingTone(notificationType)

        // These three values are either all derived from the sport number or all set to 0.
        var sport_id: Int
        var largeIconId: Int
        var smallIconId: Int

        val sport = bundle.getString("sport", "")
        // A missing "sport" key yields "", which parseInt rejects, so the sport falls back to 0
        // and both icon ids become 0. For example, "3" gives createIcon(3) and createSmallIcon(3).
        try {
            sport_id = Integer.parseInt(sport)
            largeIconId = service.createIcon(sport_id)
            smallIconId = service.createSmallIcon(sport_id)

        } catch (e: NumberFormatException) {
            e.printStackTrace()

            sport_id = 0
            largeIconId = 0
            smallIconId = 0
        }

        // Each type code formats a string resource with positional fields from the Bundle. Where
        // cle names the variant with a player, the template also receives nomJoueur; otherwise the
        // "_2" variant without the player is used. Any type not listed returns before anything is
        // shown.
        when (type) {
            "d" -> text = service.resources.getString(R.string.NOTIFICATION_DEBUT_MATCH).format(match)
            "t" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_TRANSFO"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_TRANSFO).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_TRANSFO_2).format(match, score, equipe, tempsDeJeu)
                // When tempsDeJeu is empty, every literal " (')" is cut from the formatted text,
                // so the empty minute slot does not leave that marker behind. The same step
                // follows the other templates that take tempsDeJeu.
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "n" -> {
                // News takes its title and body from the payload rather than from templates. A
                // non-empty image_url later selects BigPictureStyle.
                image = bundle.getString("image_url", "")
                header = bundle.getString("titre", "")
                text = bundle.getString("intro", "")
                val newsId = bundle.getString("newsId", "0")
                // The notification id switches to the news id, so a news item gets its own notify
                // slot. newsId defaults to "0", and a non-numeric value throws here, outside the
                // try.
                id = Integer.parseInt(newsId)
                nType = "notification_news"
            }

            "s" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_SAFETY"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_SAFETY).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_SAFETY_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "f" -> if (TextUtils.equals(cle, "NOTIFICATION_FIN_MATCH")) text =
                service.resources.getString(R.string.NOTIFICATION_FIN_MATCH)
                    .format(match, gagnant, score)
            else text = service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_NULL).format(
                match,
                score
            )

            "ft" -> {
                text = service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_TAB)
                    .format(match, score, gagnant, tab)
            }

            "fp" -> {
                text = service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_PROL)
                    .format(match, gagnant, score)
            }

            "fa" -> {
                text = service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_AB)
                    .format(match, gagnant, score)
            }

            "ff" -> {
                text = service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_FF)
                    .format(match, gagnant)
            }

            "m" -> {
                text = service.resources.getString(R.string.NOTIFICATION_FIN_MT)
                    .format(match, score)
            }

            "mt" -> {
                // The period-end codes mt, mq, mp and mm all pass match, numPeriode and score in
                // that order and differ only by template.
                text =
                    service.resources.getString(R.string.NOTIFICATION_FIN_TT)
                        .format(match, numPeriode, score)
            }

            "mq" -> {
                text =
                    service.resources.getString(R.string.NOTIFICATION_FIN_QT)
                        .format(match, numPeriode, score)
            }

            "mp" -> {
                text = service.resources.getString(R.string.NOTIFICATION_FIN_PERIODE)
                    .format(match, numPeriode, score)
            }

            "mm" -> {
                text = service.resources.getString(R.string.NOTIFICATION_FIN_MANCHE)
                    .format(match, numPeriode, score)
            }

            "v" -> {
                // The image is cleared so a video never takes the big-picture path, which in any
                // case also needs nType "notification_news".
                text = service.resources.getString(R.string.NOTIFICATION_VIDEO).format(match)
                nType = "notification_video"
                image = ""
            }

            "e" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_ESSAI"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_ESSAI).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_ESSAI_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "bp" -> when (cle) {
                "NOTIFICATION_BUT_PEN" -> {
                    // Inside "bp" and "b", cle must equal one of the listed keys. A cle matching
                    // none leaves text null, so the notification shows only the match header plus
                    // any earlier stacked text.
                    text = service.resources.getString(R.string.NOTIFICATION_BUT_PEN).format(match, score, nomJoueur, equipe, tempsDeJeu)
                    if (TextUtils.equals(
                            tempsDeJeu,
                            ""
                        )
                    ) text = text!!.replace(" (')", "")
                }

                "NOTIFICATION_BUT_PEN_2" -> {
                    text = service.resources.getString(R.string.NOTIFICATION_BUT_PEN_2).format(match, score, equipe, tempsDeJeu)
                    if (TextUtils.equals(
                            tempsDeJeu,
                            ""
                        )
                    ) text = text!!.replace(" (')", "")
                }

                "NOTIFICATION_BUT_PEN_PERIODE" -> {
                    text = service.resources.getString(R.string.NOTIFICATION_BUT_PEN_PERIODE).format(match, score, nomJoueur, equipe, tempsDeJeu)
                    if (TextUtils.equals(
                            tempsDeJeu,
                            ""
                        )
                    ) text = text!!.replace(" (')", "")
                }

                "NOTIFICATION_BUT_PEN_2_PERIODE" -> {
                    text =
                        service.resources.getString(R.string.NOTIFICATION_BUT_PEN_2_PERIODE)
                            .format(match, score, equipe, tempsDeJeu)
                    if (TextUtils.equals(
                            tempsDeJeu,
                            ""
                        )
                    ) text = text!!.replace(" (')", "")
                }
            }

            "b" -> when (cle) {
                "NOTIFICATION_BUT" -> {
                    text = service.resources.getString(R.string.NOTIFICATION_BUT).format(match, score, nomJoueur, equipe, tempsDeJeu)
                    if (TextUtils.equals(
                            tempsDeJeu,
                            ""
                        )
                    ) text = text!!.replace(" (')", "")
                }

                "NOTIFICATION_BUT_2" -> {
                    text = service.resources.getString(R.string.NOTIFICATION_BUT_2).format(match, score, equipe, tempsDeJeu)
                    if (TextUtils.equals(
                            tempsDeJeu,
                            ""
                        )
                    ) text = text!!.replace(" (')", "")
                }

                "NOTIFICATION_BUT_PERIODE" -> {
                    // A sixth argument is passed here; String.format ignores surplus arguments
                    // unless the template refers to them.
                    text =
                        service.resources.getString(R.string.NOTIFICATION_BUT_PERIODE).format(
                            match,
                            score,
                            nomJoueur,
                            equipe,
                            tempsDeJeu,
                            score
                        )
                    if (TextUtils.equals(
                            tempsDeJeu,
                            ""
                        )
                    ) text = text!!.replace(" (')", "")
                }

                "NOTIFICATION_BUT_2_PERIODE" -> {
                    text = service.resources.getString(R.string.NOTIFICATION_BUT_2_PERIODE)
                        .format(match, score, equipe, tempsDeJeu)
                    if (TextUtils.equals(
                            tempsDeJeu,
                            ""
                        )
                    ) text = text!!.replace(" (')", "")
                }

                "NOTIFICATION_SET" -> {
                    // A set result passes no tempsDeJeu, so no marker stripping follows.
                    text = service.resources.getString(R.string.NOTIFICATION_SET).format(match, score, equipe)
                }
            }

            "dp" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_DROP"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_DROP).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_DROP_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "fg" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_FIELDGOAL"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_FIELDGOAL).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_FIELDGOAL_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "p" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_PENALITE"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_PENALITE).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_PENALITE_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "r" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_ROUGE"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_ROUGE).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_ROUGE_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "cr" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_CARTON"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_CARTON).format(match, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_CARTON_2).format(match, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "pc" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_2PCONVERSION"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_2PCONVERSION).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_2PCONVERSION_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "td" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_TOUCHDOWN"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_TOUCHDOWN).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_TOUCHDOWN_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "qfg" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_4PFIELDGOAL"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_4PFIELDGOAL).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_4PFIELDGOAL_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "ep" -> {
                // Only the variant without a player exists for this code, so cle is not read.
                text = service.resources.getString(R.string.NOTIFICATION_ESSAI_PEN_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(
                        tempsDeJeu,
                        ""
                    )
                ) text = text!!.replace(" (')", "")
            }

            "epf" -> {
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_EXTRAPOINT"
                    )
                ) text = service.resources.getString(R.string.NOTIFICATION_EXTRAPOINT).format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text = service.resources.getString(R.string.NOTIFICATION_EXTRAPOINT_2).format(match, score, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "sc" -> {
                text = service.resources.getString(R.string.NOTIFICATION_SCORE).format(match, score, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "ba" -> {
                // This template and the one for "sca" take no time, so no stripping is needed.
                text = service.resources.getString(R.string.NOTIFICATION_BUT_ANN).format(match, score, equipe)
            }

            "sca" -> {
                text = service.resources.getString(R.string.NOTIFICATION_SCORE_ANN).format(match, score)
            }

            "bc" -> {
                // Both variants here take nomJoueur; cle only chooses the template.
                if (TextUtils.equals(
                        cle,
                        "NOTIFICATION_BUT_CSC_PERIODE"
                    )
                ) text =
                    service.resources.getString(R.string.NOTIFICATION_BUT_CSC_PERIODE)
                        .format(match, score, nomJoueur, equipe, tempsDeJeu)
                else text =
                    service.resources.getString(R.string.NOTIFICATION_BUT_CSC)
                        .format(match, score, nomJoueur, equipe, tempsDeJeu)
                if (TextUtils.equals(tempsDeJeu, "")) text = text!!.replace(" (')", "")
            }

            "gf" -> {
                // getString without a default returns null for missing keys, so a general message
                // may arrive with no title or body.
                text = bundle.getString("message")
                header = bundle.getString("titre")

                // The action defaults to "4", the plain message icon; a non-numeric value throws
                // outside the try.
                val action = Integer.parseInt(bundle.getString("action", "4"))

                Log.i(MyFirebaseMessagingService.TAG, "onMessageReceived: CASE gf : $header body : $text action $action")

                // Action values outside 1 to 5 keep the sport icons and the MainActivity intent.
                when (action) {
                    1 -> {
                        // This intent has no component, so the unique-action step further down is
                        // skipped for it and only the extras are added when id is not 0.
                        intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.velmerel.football")
                        smallIconId = R.drawable.icon_notif_update
                        largeIconId = smallIconId
                        nType = ""
                    }

                    2 -> {
                        intent = Intent(Intent.ACTION_VIEW)
                        // The link comes straight from the payload's "lien" value.
                        intent.data = Uri.parse(bundle.getString("lien"))
                        smallIconId = R.drawable.icon_notif_promo
                        largeIconId = smallIconId
                        nType = ""
                    }

                    3 -> {
                        smallIconId = R.drawable.default_flag_zalvotix
                        largeIconId = smallIconId
                        nType = ""
                    }

                    4 -> {
                        smallIconId = R.drawable.icon_notif_message
                        largeIconId = smallIconId
                        nType = ""
                    }

                    5 -> {
                        // Unlike the first read of matchid, a missing key fails the !! assertion
                        // and an empty value fails parseInt here, both outside the try.
                        val idString = bundle.getString("matchid")!!
                        id = Integer.parseInt(idString)
                        smallIconId = R.drawable.icon_notif_advise
                        largeIconId = smallIconId
                        nType = ""
                    }
                }
            }

            else -> return
        }

        var data: NotifData? = null
        try {
            if (id != 0) synchronized(MyFirebaseMessagingService.notifMap) {
                data = MyFirebaseMessagingService.notifMap[id]
                if (data != null) {
                    // Stack the new message on top of the earlier ones for the same event
                    if (!data.text.isNullOrEmpty()) {
                        // The contains check is a substring test. A stored "Goal 1-0" with a new
                        // "Goal 2-0" becomes "Goal 2-0\nGoal 1-0". A redelivered identical text,
                        // or one that already appears inside the stored text, leaves the history
                        // unchanged.
                        if (text != null && !data.text!!.contains(text)) {
                            data.text = "$text\n${data.text}"
                        } else {
                            data.text = data.text
                        }
                    } else {
                        // The first message for an id starts the history; a null text is stored as
                        // null.
                        data.text = text
                    }
                    // The full history replaces text, so it feeds the content text, the
                    // BigTextStyle body and the "text" extra put into the Bundle.
                    text = data.text
                }
            }

            // These values are written after the merge, so the broadcast carries the stacked text
            // and the final nType.
            bundle.putString("title", header)
            bundle.putString("text", text)
            bundle.putString("notification_type", nType)

            // The request code is the event id and the intent carries only an action, so a
            // PendingIntent created earlier for the same id is reused, with its extras replaced by
            // this message's bundle.
            val pendingIntent =
                PendingIntent.getBroadcast(
                    service,
                    id,
                    Intent("silent_mode_notification").also { tIntent ->
                        tIntent.putExtra(
                            "bundle",
                            bundle
                        )
                    },
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )

            // Auto-cancel removes the notification when it is tapped. The title and text may be
            // null when the payload lacked them.
            val notifBuilder =
                NotificationCompat.Builder(service)
                    .setContentTitle(header)
                    .setContentText(text)
                    .setSmallIcon(smallIconId)
                    .setLargeIcon(BitmapFactory.decodeResource(service.resources, largeIconId))
                    .setColor(ContextCompat.getColor(service, R.color.colorPrimary))
                    .setAutoCancel(true)

            // Sound and the silent-mode action are offered only when this value is 0 or below and
            // not -1; any positive value, or -1, mutes this notification.
            val timeSilent = Favoris.getSilent(service.baseContext)

            // Big-picture style needs both a non-empty image and the news type. A news item
            // without an image falls to the text branch and gets the silent-mode action under its
            // news id.
            if (!Strings.isNullOrEmpty(image) && nType.equals("notification_news", ignoreCase = true)) {
                notifBuilder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(service.createBigImage(image)))
                // With an image, no silent-mode action is added, and when muted setSound is not
                // called at all.
                if (timeSilent <= 0 && timeSilent != -1L)
                    notifBuilder.setSound(Uri.parse("android.resource://${service.applicationContext.packageName}/" + R.raw.zalvotix2))
            } else {

                notifBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(text))

                if (timeSilent <= 0 && timeSilent != -1L)
                {
                    // listEventIdSilentMode holds ids as strings. An event already in it gets the
                    // disable action and no sound; any other event gets the enable action plus the
                    // custom ringtone or the bundled raw sound. Both actions fire the same
                    // broadcast PendingIntent, so only the label and icon differ here.
                    if ((null != service.listEventIdSilentMode) && service.listEventIdSilentMode!!.contains(id.toString())) {
                        notifBuilder.addAction(R.drawable.volume_high, service.getString(R.string.NOTIFICATION_SILENT_MODE_DISABLE), pendingIntent)
                        notifBuilder.setSound(null)
                    } else {
                        notifBuilder.addAction(R.drawable.volume_off, service.getString(R.string.NOTIFICATION_SILENT_MODE_ENABLE), pendingIntent)
                        if (!TextUtils.isEmpty(soundRingtone))
                            notifBuilder.setSound(Uri.parse(soundRingtone))
                        else
                            notifBuilder.setSound(Uri.parse("android.resource://${service.applicationContext.packageName}/" + R.raw.zalvotix2))
                    }
                } else {
                    notifBuilder.setSound(null)
                }
            }

            // With id 0 the intent gets no extras and keeps its original action and flags.
            if (id != 0) {
                intent.putExtra("event", id)
                intent.putExtra("sport_id", sport_id)
                intent.putExtra("notification_type", nType)
                // For the MainActivity intent, a unique action makes this Intent differ from all
                // earlier ones, so getActivity below builds a fresh PendingIntent carrying these
                // extras instead of reusing a previous one with the same id.
                if (intent.component != null) intent.action = System.currentTimeMillis().toString()
                intent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            // The request code is the event id, and flags 0 return an existing PendingIntent whose
            // Intent is equal apart from extras; the unique action above avoids that reuse for
            // MainActivity intents.
            val contentIntent = PendingIntent.getActivity(service.applicationContext, id, intent, 0)
            notifBuilder.setContentIntent(contentIntent)

            val notification = notifBuilder.build()

            // The LED settings go on the built Notification. FLAG_SHOW_LIGHTS is OR-ed in so the
            // auto-cancel flag set by the builder is kept.
            notification.ledARGB = -0xff4dce
            notification.flags = notification.flags or Notification.FLAG_SHOW_LIGHTS
            // The light stays on for 1000 ms and off for 3000 ms in each blink cycle.
            notification.ledOnMS = 1000
            notification.ledOffMS = 3000
            // Vibration is OR-ed into the defaults so any defaults the builder already set are
            // kept.
            if (Favoris.isVibrate(service.baseContext)) {
                notification.defaults = notification.defaults or Notification.DEFAULT_VIBRATE
            }

            val mNotificationManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Posting under the event id replaces any notification already shown for that id,
            // which together with the stacked text shows the event history. Messages without an id
            // all share 0 and replace one another.
            mNotificationManager.notify(id, notification)
        } catch (ex: Exception) {
            // The try covers everything from the stacking through notify. A failure there is
            // recorded to Crashlytics and logged, and nothing is posted. Parse and format failures
            // in the type branch above lie outside this try.
            FirebaseCrashlytics.getInstance().recordException(ex)
            Log.e("ZALVOTIX", "", ex)
        }
    }
}
