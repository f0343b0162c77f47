/*
 * Builds and posts one system notification, on its own thread, from the string fields of a push
 * message bundle. run() reads the fields and uses the "type" code, and for several types the "cle"
 * variant, to choose a localized template, a channel id and sometimes icons or a tap target. The
 * new text is then merged with earlier text for the same match through the notifMap shared with
 * MyFirebaseMessagingService. Next it builds a channel whose sound and importance depend on the
 * service's silent-mode list, a tap intent, and an action button that broadcasts the bundle to
 * SilentModeNotificationReceiver. It posts with the match id as notification id, so a later post
 * for the same id replaces the shown one.
 */
package com.velmerel.football.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.receivers.SilentModeNotificationReceiver
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Runs once per received message; the bundle is read and also written back into before it travels
 * with the silent-mode intent, so callers should not reuse it for another message.
 */
class CreateNotifForAndroid8Thread(
    private val bundle: Bundle,
    private val service: MyFirebaseMessagingService
) : Thread() {

    /**
     * Works in three stages: read and parse fields, pick text and channel per type, then merge,
     * build channel and intents, and post. Only the last stage is inside the try block.
     */
    override fun run() {
        // Stays null when a "b" or "bp" message carries an unknown "cle", in which case the
        // notification is built with no text.
        var text: String? = null

        // Extraction des données du bundle avec des valeurs par défaut
        val matchIdStr = bundle.getString("matchid", "0") // "0" en valeur par défaut
        // A value of 0 skips the per-match merge and makes 0 both the request code of the pending
        // intents and the notification id.
        var matchId = if (!Strings.isNullOrEmpty(matchIdStr)) matchIdStr!!.toInt() else 0

        // The two-argument getString returns the given default when the key is absent or maps to
        // null, so these fields are non-null strings and "" marks a missing field.
        val type = bundle.getString("type", "")
        val cle = bundle.getString("cle", "")
        val gagnant = bundle.getString("gagnant", "")
        val match = bundle.getString("match", "")
        val score = bundle.getString("score", "")
        val equipe = bundle.getString("equipe", "")
        val nomJoueur = bundle.getString("nomJoueur", "")
        val numPeriode = bundle.getString("numPeriode", "")
        val tempsDeJeu = bundle.getString("tempsDeJeu", "")
        val tab = bundle.getString("tab", "")
        bundle.getString("periodeBut", "")

        val genericType = bundle.getString("genericType", "")
        // Default tap target is MainActivity; "gf" actions 1 and 2 replace it with a view intent
        // that has no component.
        var intent = Intent(Intent.ACTION_MAIN)

        intent.setClass(service.applicationContext, MainActivity::class.java)
        // Kept by the types that never set a channel: "mt", "mq", "mm", "mp" and "m".
        var channelId = "107"
        var notificationType = ""
        // The match label is the title for every type except "gf" and "n", which read their own
        // title.
        var titre: String? = match
        var image_url = ""

        // Creates the empty per-match entry before the text is known, under the same lock as the
        // merge step, so two threads for one match share a single NotifData. "gf" action 5 and "n"
        // change matchId later, so their merge only happens if an entry already exists under the
        // new id.
        if (matchId != 0) synchronized(MyFirebaseMessagingService.notifMap) {
            if (!MyFirebaseMessagingService.notifMap.containsKey(matchId)) {
                MyFirebaseMessagingService.notifMap[matchId] = NotifData()
            }
        }

        // The returned string is used as the channel sound at the silent-mode step; when it is
        // empty the bundled tone5 resource is used instead.
        val currTone = service.createRingTone(genericType!!)
        var iconGrande = 0
        var iconPetite = 0
        val sportIDStr = bundle.getString("sport", "")

        var sportID = 0

        // A missing "sport" field is "", whose toInt() throws; the catch leaves sportID at 0 and
        // both icons at 0 unless the "gf" branch sets its own.
        try {
            sportID = sportIDStr!!.toInt()
            iconGrande = service.createIcon(sportID)
            iconPetite = service.createSmallIcon(sportID)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        // Each branch sets text and usually channelId; an unknown type returns at once, leaving
        // any notifMap entry made above in place with no text.
        when (type) {
            "sc" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_SCORE), match, score, tempsDeJeu)
                // An empty game time drops any " ()" from the formatted text and a time of "0"
                // drops any " (0)", so a score line does not end with an empty bracket.
                if (tempsDeJeu == "") {
                    text = text.replace(" ()", "")
                } else if (tempsDeJeu == "0") {
                    text = text.replace(" (0)", "")
                }
                channelId = "102"
            }

            "ff" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_FF), match, gagnant)
                channelId = "102"
            }

            "fp" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_PROL), match, gagnant, score)
                channelId = "102"
            }

            "ft" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_TAB), match, score, gagnant, tab)
                channelId = "102"
            }

            "e" -> {
                // A cle of "NOTIFICATION_ESSAI" selects the template that also takes the player
                // name; any other value uses the variant without it.
                when (cle) {
                    "NOTIFICATION_ESSAI" -> {
                        text = String.format(service.resources.getString(R.string.NOTIFICATION_ESSAI), match, score, nomJoueur, equipe, tempsDeJeu)
                    }
                    else -> {
                        text = String.format(service.resources.getString(R.string.NOTIFICATION_ESSAI_2), match, score, equipe, tempsDeJeu)
                    }
                }
                // With no game time, the minute marker " (')" is removed, for example "... (')"
                // becomes "...".
                if (tempsDeJeu == "") {
                    text = text.replace(" (')", "")
                }
                channelId = "100"
            }

            "ep" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_ESSAI_PEN_2), match, score, equipe, tempsDeJeu)
                if (tempsDeJeu == "") {
                    text = text.replace(" (')", "")
                }
                channelId = "100"
            }

            "v" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_VIDEO), match)
                channelId = "105"
                notificationType = "notification_video"
            }

            "b" -> {
                // Each cle maps to its own template. All of them except NOTIFICATION_SET get the
                // minute-marker cleanup, and an unlisted cle yields null text.
                text = when (cle) {
                    "NOTIFICATION_BUT" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    "NOTIFICATION_BUT_2" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    "NOTIFICATION_BUT_PERIODE" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_PERIODE), match, score, nomJoueur, equipe, tempsDeJeu, score)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    "NOTIFICATION_BUT_2_PERIODE" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_2_PERIODE), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    "NOTIFICATION_SET" -> {
                        String.format(service.resources.getString(R.string.NOTIFICATION_SET), match, score, equipe)
                    }
                    else -> null
                }
                channelId = "100"
            }

            "ba" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_ANN), match, score, equipe)
                channelId = "100"
            }

            "bp" -> {
                // Same pattern as "b" for penalty goals: four known cle values, null text for any
                // other.
                text = when (cle) {
                    "NOTIFICATION_BUT_PEN" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_PEN), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    "NOTIFICATION_BUT_PEN_2" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_PEN_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    "NOTIFICATION_BUT_PEN_PERIODE" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_PEN_PERIODE), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    "NOTIFICATION_BUT_PEN_2_PERIODE" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_PEN_2_PERIODE), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> null
                }
                channelId = "100"
            }

            "bc" -> {
                // Any cle other than the period variant falls back to NOTIFICATION_BUT_CSC, so
                // this branch always produces text.
                text = when (cle) {
                    "NOTIFICATION_BUT_CSC_PERIODE" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_CSC_PERIODE), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_BUT_CSC), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "mt" -> {
                // The end-of-period types pass numPeriode as the second argument and keep the
                // default channel id.
                text = String.format(service.resources.getString(R.string.NOTIFICATION_FIN_TT), match, numPeriode, score)
            }

            "mq" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_FIN_QT), match, numPeriode, score)
            }

            "mm" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_FIN_MANCHE), match, numPeriode, score)
            }

            "mp" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_FIN_PERIODE), match, numPeriode, score)
            }

            "m" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_FIN_MT), match, score)
            }

            "dp" -> {
                // "dp", "td", "fg", "qfg", "epf", "s", "r", "cr", "p", "t" and "pc" follow one
                // shape: the named cle takes the player-name template, anything else the team-only
                // variant, both with the minute-marker cleanup.
                text = when (cle) {
                    "NOTIFICATION_DROP" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_DROP), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_DROP_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "td" -> {
                text = when (cle) {
                    "NOTIFICATION_TOUCHDOWN" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_TOUCHDOWN), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_TOUCHDOWN_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "fg" -> {
                text = when (cle) {
                    "NOTIFICATION_FIELDGOAL" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_FIELDGOAL), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_FIELDGOAL_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "qfg" -> {
                text = when (cle) {
                    "NOTIFICATION_4PFIELDGOAL" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_4PFIELDGOAL), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_4PFIELDGOAL_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "epf" -> {
                text = when (cle) {
                    "NOTIFICATION_EXTRAPOINT" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_EXTRAPOINT), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_EXTRAPOINT_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "s" -> {
                text = when (cle) {
                    "NOTIFICATION_SAFETY" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_SAFETY), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_SAFETY_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "fa" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_AB), match, gagnant, score)
                channelId = "102"
            }

            "r" -> {
                text = when (cle) {
                    "NOTIFICATION_ROUGE" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_ROUGE), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_ROUGE_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "106"
            }

            "cr" -> {
                // Unlike the other card and score templates, neither card variant passes the
                // score.
                text = when (cle) {
                    "NOTIFICATION_CARTON" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_CARTON), match, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_CARTON_2), match, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "106"
            }

            "p" -> {
                text = when (cle) {
                    "NOTIFICATION_PENALITE" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_PENALITE), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_PENALITE_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "t" -> {
                text = when (cle) {
                    "NOTIFICATION_TRANSFO" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_TRANSFO), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }

                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_TRANSFO_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "pc" -> {
                text = when (cle) {
                    "NOTIFICATION_2PCONVERSION" -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_2PCONVERSION), match, score, nomJoueur, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                    else -> {
                        val formatted = String.format(service.resources.getString(R.string.NOTIFICATION_2PCONVERSION_2), match, score, equipe, tempsDeJeu)
                        if (tempsDeJeu == "") formatted.replace(" (')", "") else formatted
                    }
                }
                channelId = "100"
            }

            "sca" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_SCORE_ANN), match, score)
                channelId = "102"
            }

            "d" -> {
                text = String.format(service.resources.getString(R.string.NOTIFICATION_DEBUT_MATCH), match)
                channelId = "103"
            }

            "f" -> {
                // Any cle other than "NOTIFICATION_FIN_MATCH" is treated as a drawn result and
                // uses the template with no winner.
                text = when (cle) {
                    "NOTIFICATION_FIN_MATCH" -> {
                        String.format(service.resources.getString(R.string.NOTIFICATION_FIN_MATCH), match, gagnant, score)
                    }
                    else -> {
                        String.format(service.resources.getString(R.string.NOTIFICATION_FIN_MATCH_NULL), match, score)
                    }
                }
                channelId = "102"
            }

            "gf" -> {
                // Title and body come straight from the bundle rather than from a template, so
                // either may be null here.
                text = bundle.getString("message")
                titre = bundle.getString("titre")
                // The action code defaults to 4 when the field is absent.
                val action = bundle.getString("action", "4").toInt()
                Log.i(MyFirebaseMessagingService.TAG, "onMessageReceived: CASE gf : $titre body : $text action $action")
                // 1 and 2 switch the tap to a view intent for a fixed store page or the "lien"
                // URL. 3 and 4 only change the icons, and 5 reads the match id so the tap and
                // notification id refer to that match. Any other code keeps the sport icons and
                // the MainActivity intent.
                when (action) {
                    1 -> {
                        intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.velmerel.football")
                        iconGrande = R.drawable.icon_notif_update
                        iconPetite = R.drawable.icon_notif_update
                    }
                    2 -> {
                        intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse(bundle.getString("lien"))
                        iconGrande = R.drawable.icon_notif_promo
                        iconPetite = R.drawable.icon_notif_promo
                    }
                    3 -> {
                        iconGrande = R.drawable.default_flag_zalvotix
                        iconPetite = R.drawable.default_flag_zalvotix
                    }
                    4 -> {
                        iconGrande = R.drawable.icon_notif_message
                        iconPetite = R.drawable.icon_notif_message
                    }
                    5 -> {
                        val matchIdStr = bundle.getString("matchid")
                        matchId = matchIdStr!!.toInt()
                        iconGrande = R.drawable.icon_notif_advise
                        iconPetite = R.drawable.icon_notif_advise
                    }
                }
                channelId = "104"
            }

            "n" -> {
                // News items reuse matchId for the news id, so the notification id, request codes
                // and "event" extra all carry the news id. A non-empty image_url later switches to
                // the big-picture style.
                titre = bundle.getString("titre", "")
                text = bundle.getString("intro", "")
                val newsIdStr = bundle.getString("newsId", "0")
                matchId = newsIdStr.toInt()
                image_url = bundle.getString("image_url", "")
                notificationType = "notification_news"
                channelId = "109"
            }

            else -> return
        }

        try {
            // Text for one match builds up in notifMap with the newest line on top, and a line
            // already present is not added again. For example, stored "1-0" plus new "2-0" gives
            // "2-0\n1-0", and a repeated "2-0" leaves it unchanged.
            if (matchId != 0) synchronized(MyFirebaseMessagingService.notifMap) {
                val notifData = MyFirebaseMessagingService.notifMap[matchId]
                if (notifData != null) {
                    if (notifData.text.isNullOrEmpty()) {
                        notifData.text = text
                    } else if (text != null && !notifData.text!!.contains(text)) {
                        notifData.text = "$text\n${notifData.text}"
                    }
                    // The posted text is the whole stored history for the match, not only the new
                    // event.
                    text = notifData.text
                }
            }

            // Written into the bundle before it is attached to the silent-mode intent, so the
            // receiver gets the final title, merged text, channel and type.
            bundle.putString("title", titre)
            bundle.putString("text", text)
            bundle.putString("channelId", channelId)
            bundle.putString("notification_type", notificationType)

            // Extras read by MainActivity when the notification is tapped; a view intent carries
            // them too.
            intent.putExtra("event", matchId)
            intent.putExtra("sport_id", sportID)
            intent.putExtra("notification_type", notificationType)

            // For the MainActivity intent, a distinct action per post stops Android from treating
            // this intent as equal to an earlier one with the same request code. With
            // FLAG_IMMUTABLE and no update flag, an equal intent would get back the existing
            // PendingIntent, so a tap would carry the first event's extras.
            if (intent.component != null) intent.action = System.currentTimeMillis().toString()
            // CLEAR_TOP with SINGLE_TOP delivers the tap to an existing MainActivity at the top of
            // the stack instead of starting a second one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            // The request code is matchId, so taps for different matches get distinct pending
            // intents; for the same match the distinct action above keeps them apart.
            val pendingIntent = PendingIntent.getActivity(service.applicationContext, matchId, intent, PendingIntent.FLAG_IMMUTABLE)

            // The action string is fixed, so for one matchId the broadcast intents compare equal.
            // FLAG_UPDATE_CURRENT then replaces the extras of the existing PendingIntent with this
            // bundle, and the button always sees the latest message.
            val silentModeIntent = Intent("silent_mode_notification")
            silentModeIntent.setClass(service, SilentModeNotificationReceiver::class.java)
            silentModeIntent.putExtra("bundle", bundle)

            val pendingIntentSilentMode = PendingIntent.getBroadcast(
                service,
                matchId,
                silentModeIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )

            // Both branches below always assign it, so the empty initial value is never used.
            var silentModeText = ""
            val notificationChannel: NotificationChannel
            val iconSilentMode: Int
            // The list holds ids as strings, hence the toString() in the membership test below.
            val listEventIdSilentMode = service.listEventIdSilentMode

            // Si déjà en mode silencieux, le 2e bouton doit remettre le son normal
            if (listEventIdSilentMode?.contains(matchId.toString()) == true) {
                // A separate id is needed because Android keeps a channel's sound and importance
                // fixed once it exists; for example "100" becomes "100_silent", a low-importance
                // channel with no sound.
                channelId += "_silent"
                notificationChannel = NotificationChannel(channelId, "ZALVOTIX", NotificationManager.IMPORTANCE_LOW)
                silentModeText = service.getString(R.string.NOTIFICATION_SILENT_MODE_DISABLE)
                notificationChannel.setSound(null, null)
                iconSilentMode = R.drawable.volume_high
            } else {
                // High importance lets the notification make sound and appear as a heads-up.
                notificationChannel = NotificationChannel(channelId, "ZALVOTIX", NotificationManager.IMPORTANCE_HIGH)
                silentModeText = service.getString(R.string.NOTIFICATION_SILENT_MODE_ENABLE)
                if (!TextUtils.isEmpty(currTone)) {
                    notificationChannel.setSound(currTone!!.toUri(), null)
                } else {
                    // Fallback sound URI is built from the package name and the raw resource id of
                    // tone5.
                    notificationChannel.setSound(("android.resource://" + service.applicationContext.packageName + "/" + R.raw.tone5).toUri(), null)
                }
                iconSilentMode = R.drawable.volume_off
            }
            // The light colour is green, rgb(0, 178, 50).
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.rgb(0, 178, 50)

            // Reads the user's vibration preference; when off, an all-zero pattern is set
            // alongside disabling vibration. Like sound, these channel settings take effect only
            // when the channel id is first created.
            if (Favoris.isVibrate(service.baseContext)) {
                notificationChannel.enableVibration(true)
            } else {
                notificationChannel.vibrationPattern = longArrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0)
                notificationChannel.enableVibration(false)
            }

            // Registers the channel through the compat manager before the builder refers to it by
            // id; creating a channel that already exists does not fail.
            val notificationManagerCompat = NotificationManagerCompat.from(service.applicationContext)
            notificationManagerCompat.createNotificationChannel(notificationChannel)

            // The platform builder that takes a channel id needs Android 8 or later. Auto-cancel
            // dismisses on tap, and the single action toggles silent mode for this match.
            val notifBuilder = Notification.Builder(service, channelId)
                .setContentTitle(titre)
                .setContentText(text)
                .setSmallIcon(iconPetite)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setGroup(service.groupNotification)
                .addAction(iconSilentMode, silentModeText, pendingIntentSilentMode)

            // With an image URL, createBigImage is called twice, once for the large icon and once
            // for the expanded picture. Otherwise the large icon is decoded from iconGrande and
            // BigTextStyle shows every line of the merged text when expanded.
            if (!Strings.isNullOrEmpty(image_url)) {
                notifBuilder.setLargeIcon(service.createBigImage(image_url))
                    .setStyle(Notification.BigPictureStyle().bigPicture(service.createBigImage(image_url)))
            } else {
                notifBuilder.setLargeIcon(BitmapFactory.decodeResource(service.resources, iconGrande))
                    .setStyle(Notification.BigTextStyle().bigText(text))
            }

            (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(notificationChannel)

            (service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .notify(matchId, notifBuilder.build())

        } catch (e: Exception) {
            // Any exception from the merge step onward ends here; it is recorded and logged, and
            // no notification is posted if it occurred before notify.
            FirebaseCrashlytics.getInstance().recordException(e)
            Log.e("ZALVOTIX", "", e)
        }
    }
}
