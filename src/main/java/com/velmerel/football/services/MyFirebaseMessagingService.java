/*
 * Turns Firebase Cloud Messaging data pushes into Android system notifications. onMessageReceived
 * copies the string payload into a Bundle, raises a static flag and an EventBus event, reloads the
 * list of event ids in silent mode, then picks a test builder or a full builder by the "type" key
 * and the API level. The full builders run on a new thread: they map a type code and a "cle"
 * variant to a formatted string resource, choose icons, sound and channel, and prepend the text to
 * earlier text kept per event in the static notifMap. The notification is posted under the event
 * id, with an action that sends the Bundle to SilentModeNotificationReceiver. New tokens are
 * stored through Favoris.
 */
package com.velmerel.football.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.Navigation.Menu.Settings.notif.DiagnosticNotifActivity;
import com.velmerel.football.R;
import com.velmerel.football.Receivers.SilentModeNotificationReceiver;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Created by the Firebase messaging runtime, not by app code. Every callback here and every
 * builder thread it starts shares the static notifMap and activeFullData, and reads the instance
 * field listEventIdSilentMode.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Used as the extra name and the Bundle key for the notification kind. The Android 8 builder
     * writes the literal "notification_type", which is the same string.
     */
    public static final String NOTIFICATION_TYPE = "notification_type";
    /**
     * Marks news pushes. The Android 8 builder stores it in notificationType; the older builder
     * stores it in its channel variable and tests that value again before showing a news image.
     */
    public static final String NOTIFICATION_NEWS = "notification_news";
    public static final String NOTIFICATION_VIDEO = "notification_video";

    /**
     * Not read anywhere in this class. Their values match the channel id strings the Android 8
     * builder uses, for example 106 and channel "106" for red cards and cards, or 109 and channel
     * "109" for news.
     */
    public static final int TYPE_GOAL = 100;
    public static final int TYPE_SCORE = 102;
    public static final int TYPE_START = 103;
    public static final int TYPE_MANUAL = 104;
    public static final int TYPE_VIDEO = 105;
    public static final int TYPE_CARD = 106;
    public static final int TYPE_HALFTIME = 107;
    public static final int TYPE_NEWS = 109;

    /**
     * Set to true on every call to onMessageReceived, whatever the payload holds. Nothing in this
     * class sets it back to false.
     */
    public static boolean activeFullData;

    /**
     * Payload key that holds the event id. It is read when each full builder starts, and read
     * again for manual notifications with action 5.
     */
    private static final String START_EVENT_ID_KEY = "matchid";
    /**
     * Same string as NEWS_TITLE, so manual notifications and news notifications take their title
     * from the same payload key.
     */
    private static final String MANUAL_TITLE_KEY = "titre";
    private static final String MANUAL_ACTION_KEY = "action";
    private static final String MANUAL_TEXT_KEY = "message";
    private static final String MANUAL_LINK_KEY = "lien";
    private static final String NEWS_TITLE = "titre";
    private static final String NEWS_INTRO = "intro";
    /**
     * The news id under this key replaces the event id for news pushes. That id then serves as the
     * notification id and as the PendingIntent request code.
     */
    private static final String NEWS_ID = "newsId";

    /**
     * Keeps the text of each event across messages for the life of the process. It is keyed by
     * event id, and entries are never removed in this class. Builder threads can run at the same
     * time, so every read and write of the map is wrapped in synchronized (notifMap).
     */
    private static final HashMap<Integer, NotifData> notifMap = new HashMap<>();

    /**
     * Group key set on notifications from the Android 8 paths, so the system can bundle them under
     * one group.
     */
    private String GROUP_NOTIFICATION = "com.velmerel.football";

    /**
     * Filled from Parameters on each data message, before a builder thread starts. Entries are
     * event ids kept as strings, so lookups use String.valueOf(eventId).
     */
    private List<String> listEventIdSilentMode;

    /**
     * Only logs the service tag through Tracker. The messaging runtime calls this constructor.
     */
    public MyFirebaseMessagingService() {
        Tracker.log(TAG);
    }

    /**
     * Called when the messaging runtime issues a new registration token. The token is logged, and
     * it is passed to Favoris only when it is neither null nor empty.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        Log.d(TAG, "Refreshed token: " + s);
        if (!TextUtils.isEmpty(s))
            Favoris.setTokenForTheFirstTime(this, s);
    }

    /**
     * Called when an upstream message fails to send. The exception is logged and recorded as a
     * non-fatal in Crashlytics; nothing is retried here.
     */
    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        Log.e("ZALVOTIX", "", exception);
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    /**
     * Entry point for each incoming push. Only the data payload leads to a notification here; the
     * notification payload is only logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d("push", "received");
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Both steps run before the payload is checked. A push with no data therefore still sets
        // the flag and posts MessageEvent(true) on the default EventBus.
        activeFullData = true;
        EventBus.getDefault().post(new DiagnosticNotifActivity.MessageEvent(true));

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            // The payload is copied into a Bundle because the builders later add title, text and
            // channel keys to it. The Bundle then travels as the "bundle" extra of the silent-mode
            // broadcast.
            Bundle bundle = new Bundle();

            for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet())
                bundle.putString(entry.getKey(), entry.getValue());

            // convertStringToList splits on ';' and needs a non-null string, so this depends on
            // Parameters returning a value. The list is refreshed before dispatch, so the builder
            // threads started below see the current silent-mode ids.
            listEventIdSilentMode = convertStringToList(Parameters.getListEventIdSilentMode(getApplicationContext()));

            // The nested if/else binds as shown by the indentation. Type "test" goes to a test
            // builder chosen by API level; any other type goes to createNotifForAndroid8 on API 26
            // and above, and to createNotifBeforeAndroid8 below that. Example: type "b" on API 30
            // reaches createNotifForAndroid8.
            if (bundle.getString("type", "").equals("test"))
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    createTestNotifForAndroid8(bundle);
                else
                    createTestNotifBeforeAndroid8(bundle);
            else
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                createNotifForAndroid8(bundle);
            else
                createNotifBeforeAndroid8(bundle);
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The notification payload is only logged; no notification is built from it in this
            // method.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onDeletedMessages() {
        // Called when the messaging runtime reports dropped messages. It only logs; nothing is
        // fetched again here.
        super.onDeletedMessages();
        Log.d("ZALVOTIX", "onDeletedMessages()");
    }

    /**
     * Builds a test notification synchronously on the caller's thread. It uses fixed channel "103"
     * and notification id 0, so each test notification replaces the one before it.
     */
    private void createTestNotifForAndroid8(Bundle bundle) {
        int iconID = 0;

        String sport = bundle.getString("sport", "");

        // The sport id is parsed from the payload. A missing or non-numeric "sport" throws
        // NumberFormatException and falls back to app_notif_bw. A number with no case in
        // createSmallIcon gives icon_notif_app.
        try {
            iconID = createSmallIcon(Integer.parseInt(sport));
        } catch (NumberFormatException e) {
            Log.e("ZALVOTIX", "", e);
            iconID = R.drawable.app_notif_bw;
        }

        // Channel "103" is the same id the Android 8 builder uses for match starts, so both paths
        // share that channel.
        NotificationChannel notificationChannel = new NotificationChannel("103", "ZALVOTIX", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.rgb(0, 178, 50));
        // When vibration is off, the channel gets an all-zero pattern and vibration is disabled on
        // it.
        if (Favoris.isVibrate(getApplicationContext()))
            notificationChannel.enableVibration(true);
        else {
            notificationChannel.setVibrationPattern(new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0});
            notificationChannel.enableVibration(false);
        }

        // The channel is registered before posting; on API 26 and above a notification needs an
        // existing channel id.
        NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
        manager.createNotificationChannel(notificationChannel);

        // The title comes from the "match" key and the body from "message", the same key manual
        // notifications use for their text.
        String homeTeam = bundle.getString("match", "");
        String notificationBody = bundle.getString(MANUAL_TEXT_KEY);

        Notification.Builder builder = new Notification.Builder(getApplicationContext(), "103")
                .setContentTitle(homeTeam)
                .setContentText(notificationBody)
                .setSmallIcon(iconID)
                .setAutoCancel(true)
                .setGroup(GROUP_NOTIFICATION)
                .setStyle(new Notification.BigTextStyle().bigText(notificationBody));

        // A timestamp action makes each intent differ from earlier ones under Intent.filterEquals.
        // Because of that, the system creates a new PendingIntent instead of matching an existing
        // one.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.setAction(Long.toString(System.currentTimeMillis()));

        // The TaskStackBuilder adds MainActivity's declared parent activities below it, so Back
        // from the opened screen follows that stack.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // Request code 0 with FLAG_ONE_SHOT, so the PendingIntent can be sent only once.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
        builder.setContentIntent(resultPendingIntent);

        // The channel is registered again through the platform manager, which is also used to
        // post. Posting is skipped if the service lookup returns null.
        NotificationManager manager2 = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager2 != null) {
            manager2.createNotificationChannel(notificationChannel);
            manager2.notify(0, builder.build());
        }
    }


    /**
     * Test notification for API levels below 26. It uses the same payload keys and icon fallback
     * as the Android 8 test builder, but sets light, vibration and colour on the Notification
     * object instead of on a channel.
     */
    private void createTestNotifBeforeAndroid8(Bundle bundle) {
        // When getApplicationContext() returns null, nothing is built or posted.
        if (getApplicationContext() != null) {
            int iconID = 0;

            String homeTeam = bundle.getString("match", "");
            String notificationBody = bundle.getString(MANUAL_TEXT_KEY);
            String sport = bundle.getString("sport", "");

            try {
                iconID = createSmallIcon(Integer.parseInt(sport));
            } catch (NumberFormatException e) {
                Log.e("ZALVOTIX", "", e);
                iconID = R.drawable.app_notif_bw;
            }

            // This NotificationCompat.Builder constructor takes no channel id; on these API levels
            // there are no channels.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                    .setContentTitle(homeTeam)
                    .setContentText(notificationBody)
                    .setSmallIcon(iconID)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary))
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(notificationBody));

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setAction(Long.toString(System.currentTimeMillis()));

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(intent);
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(0, PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(resultPendingIntent);

            // The LED fields are set on the built Notification. 0xff00b232 is opaque rgb(0, 178,
            // 50), the same colour the channel paths use, blinking 1000 ms on and 3000 ms off.
            Notification notification = builder.build();
            notification.ledARGB = 0xff00b232;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.ledOnMS = 1000; // Set led blink
            notification.ledOffMS = 3000; // Set led blink

            // Vibration is only added when the preference is on; otherwise the notification
            // defaults stay as built.
            if (Favoris.isVibrate(getApplicationContext()))
                notification.defaults |= Notification.DEFAULT_VIBRATE;

            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 0 again, so this test notification also replaces the previous one.
            manager.notify(0, notification);
        }
    }

    /**
     * Full notification builder for API 26 and above. It returns at once when the Bundle is null
     * or has no "type" key; all other work runs on a new thread, which does the blocking image
     * download and the notifMap updates.
     */
    private void createNotifForAndroid8(Bundle data) {
        if (data == null)
            return;

        if (!data.containsKey("type"))
            return;

        // The thread is started and not joined, so onMessageReceived returns before the
        // notification is posted. Messages that arrive close together are handled in parallel.
        new Thread() {
            public void run() {

                // Game data
                String matchId = data.getString(START_EVENT_ID_KEY, "0");
                int eventId = 0;
                // An empty value leaves eventId at 0; any other value is parsed with
                // Integer.parseInt.
                if(!Strings.isNullOrEmpty(matchId)) {
                    eventId = Integer.parseInt(matchId);
                }
                // Every payload field defaults to an empty string, so a missing field formats as
                // empty text instead of "null".
                String type = data.getString("type", "");
                String matchType = data.getString("cle", "");
                String scoreFinalWinner = data.getString("gagnant", "");
                String homeTeam = data.getString("match", "");

                String score = data.getString("score", "");
                String team = data.getString("equipe", "");
                String scorerPlayer = data.getString("nomJoueur", "");
                String period = data.getString("numPeriode", "");
                String minute = data.getString("tempsDeJeu", "");
                String scoreTab = data.getString("tab", "");

                // "genericType" selects the ringtone preference through createRingTone.
                String soundType = data.getString("genericType", "");

                // Notification types
                final String GOAL = "b";
                final String START = "d";
                final String TRY = "e";
                final String END = "f";
                final String HALF_TIME = "m";
                final String NEWS = "n";
                final String PENALTY = "p";
                final String RED_CARD = "r";
                final String SAFETY = "s";
                final String CONVERSION = "t";
                final String VIDEO = "v";
                final String GOAL_CANCELED = "ba";
                final String OWN_GOAL = "bc";
                final String PENALTY_GOAL = "bp";
                final String CARD = "cr";
                final String DROP_GOAL = "dp";
                final String TRY_PENALTY = "ep";
                final String END_ABANDONED = "fa";
                final String END_FORFEIT = "ff";
                final String FIELD_GOAL = "fg";
                final String END_OVERTIME = "fp";
                final String END_PENALTIES = "ft";
                final String MANUAL = "gf";
                final String END_SET = "mm";
                final String END_PERIOD = "mp";
                final String END_QUARTER = "mq";
                final String END_THIRD = "mt";
                final String TWO_POINT_CONVERSION = "pc";
                final String SCORE = "sc";
                final String TOUCHDOWN = "td";
                final String EXTRA_POINT = "epf";
                final String FOUR_POINT_FIELD_GOAL = "qfg";
                final String SCORE_CANCELED = "sca";

                // Manual notification (type gf)
                String note = "";
                String titre = "";
                int action = 0;

                // Setup Intent
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClass(getApplicationContext(), MainActivity.class);

                // Creates an empty NotifData for a new event before the text is built, so the
                // merge step below finds an entry the first time an event appears. The containsKey
                // check keeps earlier text for events already seen.
                if(eventId != 0) {
                    synchronized (notifMap) {
                    if (!notifMap.containsKey(eventId)) {
                        notifMap.put(eventId, new NotifData());
                    }
                    }
                }

                // Yields an empty string when no ringtone applies; the channel setup then falls
                // back to a fixed sound resource of this package.
                String ringTone = createRingTone(soundType);

                // If "sport" is missing or not numeric, sport, icon and iconSmall all stay 0 and
                // the error is only printed. Manual notifications can still set their own icons
                // later.
                int icon = 0;
                int iconSmall = 0;
                int sport = 0;

                String sportId = data.getString("sport", "");
                try {
                    sport = Integer.parseInt(sportId);
                    icon = createIcon(sport);
                    iconSmall = createSmallIcon(sport);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // text stays null when a nested cle switch has no matching case. Channel "100" is
                // used for every type that does not set its own channel, such as goals, tries and
                // penalties.
                String text = null;
                String channel = "100";
                // Empty for match events. Only news and video set it; it is passed to MainActivity
                // and stored in the Bundle.
                String notificationType = "";
                String newsImgUrl = "";

                // Each case fills a string resource with payload fields. Most cases choose between
                // a variant that names the scorer and a "_2" variant without the scorer, based on
                // "cle". Example: type "e" with cle "NOTIFICATION_ESSAI" uses homeTeam, score,
                // scorerPlayer, team and minute; any other cle uses NOTIFICATION_ESSAI_2 without
                // scorerPlayer.
                switch (type) {
                    case GOAL:
                        // This inner switch has no default, so an unknown cle leaves text null.
                        // The merge step then keeps any earlier text for the event.
                        switch (matchType) {
                            case "NOTIFICATION_BUT":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT), homeTeam, score, scorerPlayer, team, minute);
                                break;
                            case "NOTIFICATION_BUT_PERIODE":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_PERIODE), homeTeam, score, scorerPlayer, team, minute, score);
                                break;
                            case "NOTIFICATION_SET":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_SET), homeTeam, score, team);
                                break;
                            case "NOTIFICATION_BUT_2":
                                text = String.format((getResources().getString(R.string.NOTIFICATION_BUT_2)), homeTeam, score, team, minute);
                                break;
                            case "NOTIFICATION_BUT_2_PERIODE":
                                text = String.format((getResources().getString(R.string.NOTIFICATION_BUT_2_PERIODE)), homeTeam, score, team, minute);
                                break;
                        }
                        break;
                    // Match starts use channel "103", shared with the test notifications.
                    case START:
                        channel = "103";
                        text = String.format(getResources().getString(R.string.NOTIFICATION_DEBUT_MATCH), homeTeam);
                        break;
                    case TRY:
                        if (TextUtils.equals(matchType, "NOTIFICATION_ESSAI")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_ESSAI), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_ESSAI_2), homeTeam, score, team, minute);
                        }
                        break;
                    // Every match-end type (full time, abandoned, forfeit, overtime, penalties),
                    // plus score updates and cancelled scores, uses channel "102".
                    case END:
                        if (TextUtils.equals(matchType, "NOTIFICATION_FIN_MATCH")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH), homeTeam, scoreFinalWinner, score);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_NULL), homeTeam, score);
                        }
                        channel = "102";
                        break;
                    case HALF_TIME:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MT), homeTeam, score);
                        channel = "107";
                        break;
                    // For news the title replaces homeTeam, and the news id replaces eventId. This
                    // happens after the notifMap entry was created for the matchid, so text is
                    // merged only if an entry for the news id already exists.
                    case NEWS:
                        newsImgUrl = data.getString("image_url", "");
                        String titleNews = data.getString(NEWS_TITLE, "");
                        text = data.getString(NEWS_INTRO, "");
                        String newsId = data.getString(NEWS_ID, "0");
                        homeTeam = titleNews;
                        // A "newsId" of "0" or a missing key gives eventId 0.
                        eventId = Integer.parseInt(newsId);
                        channel = "109";
                        notificationType = NOTIFICATION_NEWS;
                        break;
                    case PENALTY:
                        if (TextUtils.equals(matchType, "NOTIFICATION_PENALITE")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_PENALITE), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_PENALITE_2), homeTeam, score, team, minute);
                        }
                        break;
                    case RED_CARD:
                        if (TextUtils.equals(matchType, "NOTIFICATION_ROUGE")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_ROUGE), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_ROUGE_2), homeTeam, score, team, minute);
                        }
                        channel = "106";
                        break;
                    case SAFETY:
                        if (TextUtils.equals(matchType, "NOTIFICATION_SAFETY")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_SAFETY), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_SAFETY_2), homeTeam, score, team, minute);
                        }
                        break;
                    case CONVERSION:
                        if (TextUtils.equals(matchType, "NOTIFICATION_TRANSFO")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_TRANSFO), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_TRANSFO_2), homeTeam, score, team, minute);
                        }
                        break;
                    // Videos use channel "105" and tag the tap intent with NOTIFICATION_VIDEO.
                    case VIDEO:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_VIDEO), homeTeam);
                        channel = "105";
                        notificationType = NOTIFICATION_VIDEO;
                        break;
                    case GOAL_CANCELED:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_ANN), homeTeam, score, team);
                        break;
                    case OWN_GOAL:
                        if (TextUtils.equals(matchType, "NOTIFICATION_BUT_CSC_PERIODE")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_CSC_PERIODE), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_CSC), homeTeam, score, scorerPlayer, team, minute);
                        }
                        break;
                    case PENALTY_GOAL:
                        switch (matchType) {
                            case "NOTIFICATION_BUT_PEN":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_PEN), homeTeam, score, scorerPlayer, team, minute);
                                break;
                            case "NOTIFICATION_BUT_PEN_PERIODE":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_PEN_PERIODE), homeTeam, score, scorerPlayer, team, minute);
                                break;
                            case "NOTIFICATION_BUT_PEN_2":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_PEN_2), homeTeam, score, team, minute);
                                break;
                            case "NOTIFICATION_BUT_PEN_2_PERIODE":
                                text = String.format((getResources().getString(R.string.NOTIFICATION_BUT_PEN_2_PERIODE)), homeTeam, score, team, minute);
                                break;
                        }
                        break;
                    case CARD:
                        if (TextUtils.equals(matchType, "NOTIFICATION_CARTON")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_CARTON), homeTeam, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_CARTON_2), homeTeam, team, minute);
                        }
                        channel = "106";
                        break;
                    case DROP_GOAL:
                        if (TextUtils.equals(matchType, "NOTIFICATION_DROP")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_DROP), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_DROP_2), homeTeam, score, team, minute);
                        }
                        break;
                    case TRY_PENALTY:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_ESSAI_PEN_2), homeTeam, score, team, minute);
                        break;
                    case END_ABANDONED:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_AB), homeTeam, scoreFinalWinner, score);
                        channel = "102";
                        break;
                    case END_FORFEIT:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_FF), homeTeam, scoreFinalWinner);
                        channel = "102";
                        break;
                    case FIELD_GOAL:
                        if (TextUtils.equals(matchType, "NOTIFICATION_FIELDGOAL")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_FIELDGOAL), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_FIELDGOAL_2), homeTeam, score, team, minute);
                        }
                        break;
                    case END_OVERTIME:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_PROL), homeTeam, scoreFinalWinner, score);
                        channel = "102";
                        break;
                    case END_PENALTIES:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_TAB), homeTeam, score, scoreFinalWinner, scoreTab);
                        channel = "102";
                        break;
                    // Manual push: the "titre" and "message" keys become the title and text. The
                    // "action" value picks the icon and what a tap does.
                    case MANUAL:
                        note = data.getString(MANUAL_TEXT_KEY);
                        titre = data.getString(MANUAL_TITLE_KEY);
                        // A missing action defaults to "4", the plain-message icon.
                        String actionStr = data.getString(MANUAL_ACTION_KEY, "4");
                        action = Integer.parseInt(actionStr);
                        homeTeam = titre;
                        text = note;

                        Log.i(TAG, "onMessageReceived: CASE gf : " + titre + " body : " + text + " action " + action);

                        // Values other than 1 to 5 keep the sport icons chosen earlier and the
                        // default MainActivity intent.
                        switch (action) {
                            // Action 5 takes eventId from "matchid" again. A manual message can
                            // therefore merge into, and replace, the notification of that match.
                            case 5:
                                String idMatch = data.getString(START_EVENT_ID_KEY);
                                eventId = Integer.parseInt(idMatch);
                                icon = R.drawable.icon_notif_advise;
                                iconSmall = R.drawable.icon_notif_advise;
                                break;
                            case 4:
                                icon = R.drawable.icon_notif_message;
                                iconSmall = R.drawable.icon_notif_message;
                                break;
                            case 3:
                                icon = R.drawable.default_flag_zalvotix;
                                iconSmall = R.drawable.default_flag_zalvotix;
                                break;
                            // Action 2 opens the URL from the "lien" key in a viewer app instead
                            // of MainActivity.
                            case 2:
                                String link = data.getString(MANUAL_LINK_KEY);
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                icon = R.drawable.icon_notif_promo;
                                iconSmall = R.drawable.icon_notif_promo;
                                break;
                            // Action 1 opens the app's store listing in a viewer app.
                            case 1:
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.velmerel.football"));
                                icon = R.drawable.icon_notif_update;
                                iconSmall = R.drawable.icon_notif_update;
                                break;
                        }

                        // Every manual notification uses channel "104", whatever its action.
                        channel = "104";
                        break;
                    // Ends of a set, period, quarter or third all pass the "numPeriode" value and
                    // use channel "107", the same channel as half time.
                    case END_SET:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MANCHE), homeTeam, period, score);
                        channel = "107";
                        break;
                    case END_PERIOD:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_PERIODE), homeTeam, period, score);
                        channel = "107";
                        break;
                    case END_QUARTER:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_QT), homeTeam, period, score);
                        channel = "107";
                        break;
                    case END_THIRD:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_TT), homeTeam, period, score);
                        channel = "107";
                        break;
                    case TWO_POINT_CONVERSION:
                        if (TextUtils.equals(matchType, "NOTIFICATION_2PCONVERSION")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_2PCONVERSION), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_2PCONVERSION_2), homeTeam, score, team, minute);
                        }
                        break;
                    case SCORE:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_SCORE), homeTeam, score, minute);
                        channel = "102";
                        break;
                    case TOUCHDOWN:
                        if (TextUtils.equals(matchType, "NOTIFICATION_TOUCHDOWN")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_TOUCHDOWN), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_TOUCHDOWN_2), homeTeam, score, team, minute);
                        }
                        break;
                    case EXTRA_POINT:
                        if (TextUtils.equals(matchType, "NOTIFICATION_EXTRAPOINT")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_EXTRAPOINT), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_EXTRAPOINT_2), homeTeam, score, team, minute);
                        }
                        break;
                    case FOUR_POINT_FIELD_GOAL:
                        if (TextUtils.equals(matchType, "NOTIFICATION_4PFIELDGOAL")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_4PFIELDGOAL), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_4PFIELDGOAL_2), homeTeam, score, team, minute);
                        }
                        break;
                    case SCORE_CANCELED:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_SCORE_ANN), homeTeam, score);
                        channel = "102";
                        break;
                    // Unknown type codes end the thread without posting. Any empty notifMap entry
                    // created above stays in the map.
                    default:
                        // Unknown type: no notification
                        return;
                }
                // Any exception from here to posting is recorded in Crashlytics and logged; no
                // notification is shown in that case.
                try {
                    // This is where a notification for an event builds up a history of all its
                    // updates. Since the notification id is eventId, each new message replaces the
                    // earlier notification with the full text.
                    if(eventId != 0) {
                        synchronized (notifMap) {
                        NotifData oldData = notifMap.get(eventId);
                        if (oldData != null) {
                            // New text is put in front of the stored text, with a newline between
                            // them, unless the stored text already contains it. Example: stored "A
                            // 1-0", then "A 2-0" gives "A 2-0\nA 1-0"; receiving "A 2-0" again
                            // leaves it unchanged. If text is null, the stored text is kept.
                            if (!Strings.isNullOrEmpty(oldData.getText())) {
                                if (text != null) {
                                    if (!oldData.getText().contains(text))
                                        oldData.setText(text + "\n" + oldData.getText());
                                    else
                                        oldData.setText(oldData.getText());
                                }
                            } else {
                                oldData.setText(text);
                            }
                            // From here on, text holds the whole accumulated history, not just the
                            // latest line.
                            text = oldData.getText();
                        }
                        }
                    }

                    // These keys go into the Bundle that the silent-mode broadcast carries, so the
                    // receiver gets the final title, merged text, channel and notification type.
                    data.putString("title", homeTeam);
                    data.putString("text", text);
                    data.putString("channelId", channel);
                    data.putString("notification_type", notificationType);

                    // MainActivity reads these extras to open the event, sport or notification
                    // kind.
                    intent.putExtra("event", eventId);
                    intent.putExtra("sport_id", sport);
                    intent.putExtra("notification_type", notificationType);
                    // Only the default MainActivity intent has a component. The ACTION_VIEW
                    // intents of manual actions 1 and 2 keep their own action.
                    if (intent.getComponent() != null)
                        intent.setAction(Long.toString(System.currentTimeMillis()));
                    // CLEAR_TOP with SINGLE_TOP delivers the intent to a MainActivity already on
                    // top of the stack, instead of stacking a new copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // The request code is eventId. Together with the timestamp action this gives a
                    // separate PendingIntent for each message.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), eventId, intent, 0);

                    // An explicit broadcast to SilentModeNotificationReceiver. The action string
                    // identifies the request, and the Bundle rides along as the "bundle" extra.
                    Intent silentIntent = new Intent("silent_mode_notification");
                    silentIntent.setClass(MyFirebaseMessagingService.this, SilentModeNotificationReceiver.class);
                    // FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the
                    // same event id, so the action always carries the latest Bundle.
                    silentIntent.putExtra("bundle", data);
                    PendingIntent silentModePendingIntent;
                    // FLAG_IMMUTABLE exists only from API 23, so it is added only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        silentModePendingIntent = PendingIntent.getBroadcast(MyFirebaseMessagingService.this, eventId, silentIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        silentModePendingIntent = PendingIntent.getBroadcast(MyFirebaseMessagingService.this, eventId, silentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    NotificationChannel notificationChannel;
                    String labelAction;
                    int iconAction;
                    // An event in the silent list gets a separate channel id with "_silent"
                    // appended, low importance and no sound. Its action button then offers to turn
                    // silent mode off. Example: channel "102" for event 1234 in the list becomes
                    // "102_silent".
                    if (listEventIdSilentMode != null && listEventIdSilentMode.contains(String.valueOf(eventId))) {
                        channel += "_silent";
                        notificationChannel = new NotificationChannel(channel, "ZALVOTIX", NotificationManager.IMPORTANCE_LOW);
                        labelAction = getString(R.string.NOTIFICATION_SILENT_MODE_DISABLE);
                        iconAction = R.drawable.volume_high;
                        notificationChannel.setSound(null, null);
                    } else {
                        notificationChannel = new NotificationChannel(channel, "ZALVOTIX", NotificationManager.IMPORTANCE_HIGH);
                        labelAction = getString(R.string.NOTIFICATION_SILENT_MODE_ENABLE);
                        // A ringtone chosen by the user is used when createRingTone found one;
                        // otherwise a fixed sound resource from this package is used.
                        if (!TextUtils.isEmpty(ringTone))
                            notificationChannel.setSound(Uri.parse(ringTone), null);
                        else
                            notificationChannel.setSound(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131820552"), null);
                        iconAction = R.drawable.volume_off;
                    }
                    // Same light colour as the test channel.
                    notificationChannel.enableLights(true);
                    notificationChannel.setLightColor(Color.rgb(0, 178, 50));

                    // Vibration follows the preference: when it is off, the channel gets an
                    // all-zero pattern and vibration is disabled.
                    if (Favoris.isVibrate(getBaseContext()))
                        notificationChannel.enableVibration(true);
                    else {
                        notificationChannel.setVibrationPattern(new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0});
                        notificationChannel.enableVibration(false);
                    }

                    // The channel is registered before the builder refers to it, and again through
                    // the platform manager just before posting.
                    NotificationManagerCompat manager = NotificationManagerCompat.from(getApplicationContext());
                    manager.createNotificationChannel(notificationChannel);

                    // Every notification from this path carries the silent-mode toggle action,
                    // with the label and icon chosen above.
                    Notification.Builder builder = new Notification.Builder(MyFirebaseMessagingService.this, channel)
                            .setContentTitle(homeTeam)
                            .setContentText(text)
                            .setSmallIcon(iconSmall)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)
                            .setGroup(GROUP_NOTIFICATION)
                            .addAction(iconAction, labelAction, silentModePendingIntent);

                    // With an image URL (only news sets one), the downloaded image serves as both
                    // large icon and big picture. createBigImage returns null when the download
                    // fails.
                    if (!Strings.isNullOrEmpty(newsImgUrl)) {
                        builder.setLargeIcon(createBigImage(newsImgUrl))
                                .setStyle(new Notification.BigPictureStyle()
                                        .bigPicture(createBigImage(newsImgUrl)));
                    } else {
                        // Without an image, the large icon is the sport or manual-action icon
                        // chosen above, and the expanded view shows the full merged text.
                        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), icon))
                                .setStyle(new Notification.BigTextStyle().bigText(text));
                    }

                    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(notificationChannel);
                        // The notification id is eventId, so a later message for the same event
                        // replaces this notification. All messages with eventId 0 share id 0.
                        mNotificationManager.notify(eventId, builder.build());
                    }
                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }
            }
        }.start();
    }

    /**
     * Full notification builder for API levels below 26. It parses the payload and builds the text
     * and merge history the same way as the Android 8 builder. There are no channels: sound, the
     * silent-mode action and vibration are set on each notification, and they also depend on the
     * timestamp from Favoris.getSilent.
     */
    private void createNotifBeforeAndroid8(Bundle data) {
        if (data == null)
            return;

        if (!data.containsKey("type"))
            return;

        new Thread() {
            public void run() {

                // Game data
                String matchId = data.getString("matchid", "0");
                int eventId = 0;
                if(!Strings.isNullOrEmpty(matchId)) {
                    eventId = Integer.parseInt(matchId);
                }
                String type = data.getString("type", "");
                String matchType = data.getString("cle", "");
                String scoreFinalWinner = data.getString("gagnant", "");
                String homeTeam = data.getString("match", "");

                String score = data.getString("score", "");
                String team = data.getString("equipe", "");
                String scorerPlayer = data.getString("nomJoueur", "");
                String period = data.getString("numPeriode", "");
                String minute = data.getString("tempsDeJeu", "");
                String scoreTab = data.getString("tab", "");

                String soundType = data.getString("genericType", "");

                // Notification types
                final String GOAL = "b";
                final String START = "d";
                final String TRY = "e";
                final String END = "f";
                final String HALF_TIME = "m";
                final String NEWS = "n";
                final String PENALTY = "p";
                final String RED_CARD = "r";
                final String SAFETY = "s";
                final String CONVERSION = "t";
                final String VIDEO = "v";
                final String GOAL_CANCELED = "ba";
                final String OWN_GOAL = "bc";
                final String PENALTY_GOAL = "bp";
                final String CARD = "cr";
                final String DROP_GOAL = "dp";
                final String TRY_PENALTY = "ep";
                final String END_ABANDONED = "fa";
                final String END_FORFEIT = "ff";
                final String FIELD_GOAL = "fg";
                final String END_OVERTIME = "fp";
                final String END_PENALTIES = "ft";
                final String MANUAL = "gf";
                final String END_SET = "mm";
                final String END_PERIOD = "mp";
                final String END_QUARTER = "mq";
                final String END_THIRD = "mt";
                final String TWO_POINT_CONVERSION = "pc";
                final String SCORE = "sc";
                final String TOUCHDOWN = "td";
                final String EXTRA_POINT = "epf";
                final String FOUR_POINT_FIELD_GOAL = "qfg";
                final String SCORE_CANCELED = "sca";

                // Manual notification (type gf)
                String note = "";
                String titre = "";
                int action = 0;

                // Setup Intent
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setClass(getApplicationContext(), MainActivity.class);

                // Same rule as in the Android 8 builder: create an empty entry only for a nonzero
                // event id that is not in the map yet.
                if(eventId != 0) {
                    synchronized (notifMap) {
                    if (!notifMap.containsKey(eventId)) {
                        notifMap.put(eventId, new NotifData());
                    }
                    }
                }

                // An empty string here makes the sound fall back to the fixed app sound resource.
                String ringTone = createRingTone(soundType);

                int icon = 0;
                int iconSmall = 0;
                int sport = 0;

                String sportId = data.getString("sport", "");
                try {
                    sport = Integer.parseInt(sportId);
                    icon = createIcon(sport);
                    iconSmall = createSmallIcon(sport);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Without channels, this channel variable holds no channel id. It stays empty or
                // is set to NOTIFICATION_NEWS or NOTIFICATION_VIDEO, and is stored under
                // NOTIFICATION_TYPE.
                String text = null;
                String channel = "";
                String newsImgUrl = "";

                switch (type) {
                    case GOAL:

                        switch (matchType) {
                            case "NOTIFICATION_BUT":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT), homeTeam, score, scorerPlayer, team, minute);
                                break;
                            case "NOTIFICATION_BUT_PERIODE":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_PERIODE), homeTeam, score, scorerPlayer, team, minute, score);
                                break;
                            case "NOTIFICATION_SET":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_SET), homeTeam, score, team);
                                break;
                            case "NOTIFICATION_BUT_2":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_2), homeTeam, score, team, minute);
                                break;
                            case "NOTIFICATION_BUT_2_PERIODE":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_2_PERIODE), homeTeam, score, team, minute);
                                break;
                        }
                        break;
                    case START:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_DEBUT_MATCH), homeTeam);
                        break;
                    case TRY:
                        if (TextUtils.equals(matchType, "NOTIFICATION_ESSAI")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_ESSAI), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_ESSAI_2), homeTeam, score, team, minute);
                        }
                        break;
                    case END:
                        if (TextUtils.equals(matchType, "NOTIFICATION_FIN_MATCH")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH), homeTeam, scoreFinalWinner, score);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_NULL), homeTeam, score);
                        }
                        break;
                    case HALF_TIME:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MT), homeTeam, score);
                        break;
                    // The news id replaces eventId after the notifMap entry was created, as in the
                    // Android 8 builder.
                    case NEWS:
                        newsImgUrl = data.getString("image_url", "");
                        String titleNews = data.getString(NEWS_TITLE, "");
                        text = data.getString(NEWS_INTRO, "");
                        String newsId = data.getString(NEWS_ID, "0");
                        homeTeam = titleNews;
                        eventId = Integer.parseInt(newsId);
                        // This marker later decides whether the news image path is taken.
                        channel = NOTIFICATION_NEWS;
                        break;
                    case PENALTY:
                        if (TextUtils.equals(matchType, "NOTIFICATION_PENALITE")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_PENALITE), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_PENALITE_2), homeTeam, score, team, minute);
                        }
                        break;
                    case RED_CARD:
                        if (TextUtils.equals(matchType, "NOTIFICATION_ROUGE")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_ROUGE), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_ROUGE_2), homeTeam, score, team, minute);
                        }
                        break;
                    case SAFETY:
                        if (TextUtils.equals(matchType, "NOTIFICATION_SAFETY")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_SAFETY), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_SAFETY_2), homeTeam, score, team, minute);
                        }
                        break;
                    case CONVERSION:
                        if (TextUtils.equals(matchType, "NOTIFICATION_TRANSFO")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_TRANSFO), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_TRANSFO_2), homeTeam, score, team, minute);
                        }
                        break;
                    // Video is tagged through the same variable that carries the news marker.
                    case VIDEO:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_VIDEO), homeTeam);
                        channel = NOTIFICATION_VIDEO;
                        break;
                    case GOAL_CANCELED:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_ANN), homeTeam, score, team);
                        break;
                    case OWN_GOAL:
                        if (TextUtils.equals(matchType, "NOTIFICATION_BUT_CSC_PERIODE")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_CSC_PERIODE), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_CSC), homeTeam, score, scorerPlayer, team, minute);
                        }
                        break;
                    case PENALTY_GOAL:
                        switch (matchType) {
                            case "NOTIFICATION_BUT_PEN":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_PEN), homeTeam, score, scorerPlayer, team, minute);
                                break;
                            case "NOTIFICATION_BUT_PEN_PERIODE":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_PEN_PERIODE), homeTeam, score, scorerPlayer, team, minute);
                                break;
                            case "NOTIFICATION_BUT_PEN_2":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_PEN_2), homeTeam, score, team, minute);
                                break;
                            case "NOTIFICATION_BUT_PEN_2_PERIODE":
                                text = String.format(getResources().getString(R.string.NOTIFICATION_BUT_PEN_2_PERIODE), homeTeam, score, team, minute);
                                break;
                        }
                        break;
                    case CARD:
                        if (TextUtils.equals(matchType, "NOTIFICATION_CARTON")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_CARTON), homeTeam, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_CARTON_2), homeTeam, team, minute);
                        }
                        break;
                    case DROP_GOAL:
                        if (TextUtils.equals(matchType, "NOTIFICATION_DROP")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_DROP), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_DROP_2), homeTeam, score, team, minute);
                        }
                        break;
                    case TRY_PENALTY:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_ESSAI_PEN_2), homeTeam, score, team, minute);
                        break;
                    case END_ABANDONED:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_AB), homeTeam, scoreFinalWinner, score);
                        break;
                    case END_FORFEIT:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_FF), homeTeam, scoreFinalWinner);
                        break;
                    case FIELD_GOAL:
                        if (TextUtils.equals(matchType, "NOTIFICATION_FIELDGOAL")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_FIELDGOAL), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_FIELDGOAL_2), homeTeam, score, team, minute);
                        }
                        break;
                    case END_OVERTIME:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_PROL), homeTeam, scoreFinalWinner, score);
                        break;
                    case END_PENALTIES:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MATCH_TAB), homeTeam, score, scoreFinalWinner, scoreTab);
                        break;
                    // The action values 1 to 5 behave as in the Android 8 builder. No channel is
                    // assigned here, since this path has none.
                    case MANUAL:
                        note = data.getString(MANUAL_TEXT_KEY);
                        titre = data.getString(MANUAL_TITLE_KEY);
                        String actionStr = data.getString(MANUAL_ACTION_KEY, "4");
                        action = Integer.parseInt(actionStr);
                        homeTeam = titre;
                        text = note;

                        Log.i(TAG, "onMessageReceived: CASE gf : " + titre + " body : " + text + " action " + action);

                        switch (action) {
                            case 5:
                                String idMatch = data.getString(START_EVENT_ID_KEY);
                                eventId = Integer.parseInt(idMatch);
                                icon = R.drawable.icon_notif_advise;
                                iconSmall = R.drawable.icon_notif_advise;
                                break;
                            case 4:
                                icon = R.drawable.icon_notif_message;
                                iconSmall = R.drawable.icon_notif_message;
                                break;
                            case 3:
                                icon = R.drawable.default_flag_zalvotix;
                                iconSmall = R.drawable.default_flag_zalvotix;
                                break;
                            case 2:
                                String link = data.getString(MANUAL_LINK_KEY);
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(link));
                                icon = R.drawable.icon_notif_promo;
                                iconSmall = R.drawable.icon_notif_promo;
                                break;
                            case 1:
                                intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.velmerel.football"));
                                icon = R.drawable.icon_notif_update;
                                iconSmall = R.drawable.icon_notif_update;
                                break;
                        }
                        break;
                    case END_SET:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_MANCHE), homeTeam, period, score);
                        break;
                    case END_PERIOD:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_PERIODE), homeTeam, period, score);
                        break;
                    case END_QUARTER:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_QT), homeTeam, period, score);
                        break;
                    case END_THIRD:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_FIN_TT), homeTeam, period, score);
                        break;
                    case TWO_POINT_CONVERSION:
                        if (TextUtils.equals(matchType, "NOTIFICATION_2PCONVERSION")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_2PCONVERSION), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_2PCONVERSION_2), homeTeam, score, team, minute);
                        }
                        break;
                    case SCORE:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_SCORE), homeTeam, score, minute);
                        break;
                    case TOUCHDOWN:
                        if (TextUtils.equals(matchType, "NOTIFICATION_TOUCHDOWN")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_TOUCHDOWN), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_TOUCHDOWN_2), homeTeam, score, team, minute);
                        }
                        break;
                    case EXTRA_POINT:
                        if (TextUtils.equals(matchType, "NOTIFICATION_EXTRAPOINT")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_EXTRAPOINT), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_EXTRAPOINT_2), homeTeam, score, team, minute);
                        }
                        break;
                    case FOUR_POINT_FIELD_GOAL:
                        if (TextUtils.equals(matchType, "NOTIFICATION_4PFIELDGOAL")) {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_4PFIELDGOAL), homeTeam, score, scorerPlayer, team, minute);
                        } else {
                            text = String.format(getResources().getString(R.string.NOTIFICATION_4PFIELDGOAL_2), homeTeam, score, team, minute);
                        }
                        break;
                    case SCORE_CANCELED:
                        text = String.format(getResources().getString(R.string.NOTIFICATION_SCORE_ANN), homeTeam, score);
                        break;
                    default:
                        // Unknown type: no notification
                        return;
                }

                // Exceptions from merging through posting are recorded in Crashlytics and logged,
                // and nothing is posted.
                try {
                    if(eventId != 0) {
                        synchronized (notifMap) {
                        NotifData oldData = notifMap.get(eventId);
                        if (oldData != null) {
                            if (!Strings.isNullOrEmpty(oldData.getText())) {
                                if (text != null) {
                                    if (!oldData.getText().contains(text))
                                        oldData.setText(text + "\n" + oldData.getText());
                                    else
                                        oldData.setText(oldData.getText());
                                }
                            } else {
                                oldData.setText(text);
                            }
                            text = oldData.getText();
                        }
                        }
                    }

                    // The Bundle gets title, merged text and the type marker for the silent-mode
                    // receiver. Unlike the Android 8 builder, no "channelId" key is added.
                    data.putString("title", homeTeam);
                    data.putString("text", text);
                    data.putString(NOTIFICATION_TYPE, channel);

                    // No component is set on this intent. Delivery depends on a receiver
                    // registered for the "silent_mode_notification" action.
                    Intent silentIntent = new Intent("silent_mode_notification");
                    silentIntent.putExtra("bundle", data);
                    PendingIntent silentModePendingIntent;
                    // Same flag choice as the Android 8 builder: FLAG_IMMUTABLE only from API 23,
                    // and UPDATE_CURRENT so the extras follow the latest Bundle.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        silentModePendingIntent = PendingIntent.getBroadcast(MyFirebaseMessagingService.this, eventId, silentIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    else
                        silentModePendingIntent = PendingIntent.getBroadcast(MyFirebaseMessagingService.this, eventId, silentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    // Large icon and colour are set up front; the news branch below may replace
                    // the large icon with the downloaded image.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this)
                            .setContentTitle(homeTeam)
                            .setContentText(text)
                            .setSmallIcon(iconSmall)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), icon))
                            .setColor(ContextCompat.getColor(MyFirebaseMessagingService.this, R.color.colorPrimary))
                            .setAutoCancel(true);

                    // Sound and the silent action are enabled only when this value is 0 or below
                    // and not -1. Example: 0 plays sound, -1 mutes, any positive value mutes.
                    final long silentModeTimestamp = Favoris.getSilent(getBaseContext());

                    // The image path needs both an image URL and the news marker. This branch adds
                    // no silent-mode action.
                    if (!Strings.isNullOrEmpty(newsImgUrl) && channel.equalsIgnoreCase(NOTIFICATION_NEWS)) {

                        Bitmap newsImg = createBigImage(newsImgUrl);
                        // On API 23 the image becomes the large icon; on other levels it becomes a
                        // big picture.
                        if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.M)
                            builder.setLargeIcon(newsImg);
                        else
                            builder.setStyle(new NotificationCompat.BigPictureStyle()
                                    .bigPicture(newsImg));

                        // News sound depends only on the Favoris timestamp; the per-event silent
                        // list is not checked here.
                        if (silentModeTimestamp <= 0 && silentModeTimestamp != -1)
                            builder.setSound(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131820552"));

                    } else {
                        // Non-news notifications expand to the full merged text.
                        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));

                        // When the timestamp allows sound, the per-event silent list picks the
                        // toggle label and whether sound plays; otherwise the notification is
                        // silent and has no action button.
                        if (silentModeTimestamp <= 0 && silentModeTimestamp != -1) {
                            // An event in the silent list gets no sound and an action offering to
                            // turn silent mode off; any other event gets the user ringtone or the
                            // fixed app sound.
                            if (listEventIdSilentMode != null && listEventIdSilentMode.contains(String.valueOf(eventId))) {
                                builder.addAction(R.drawable.volume_high, getString(R.string.NOTIFICATION_SILENT_MODE_DISABLE), silentModePendingIntent);
                                builder.setSound(null);
                            } else {
                                builder.addAction(R.drawable.volume_off, getString(R.string.NOTIFICATION_SILENT_MODE_ENABLE), silentModePendingIntent);
                                if (!TextUtils.isEmpty(ringTone))
                                    builder.setSound(Uri.parse(ringTone));
                                else
                                    builder.setSound(Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/2131820552"));
                            }
                        } else
                            builder.setSound(null);

                    }

                    // The extras, unique action and flags are added only for a nonzero event id.
                    // With eventId 0 the tap intent stays a plain MainActivity or ACTION_VIEW
                    // intent.
                    if(eventId != 0) {
                        intent.putExtra("event", eventId);
                        intent.putExtra("sport_id", sport);
                        intent.putExtra(NOTIFICATION_TYPE, channel);
                        // Only the MainActivity intent has a component; ACTION_VIEW intents from
                        // manual actions keep their action.
                        if (intent.getComponent() != null)
                            intent.setAction(Long.toString(System.currentTimeMillis()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    }

                    // The request code is eventId and the flags are 0. For eventId 0 every message
                    // reuses request code 0 with an unchanged intent.
                    builder.setContentIntent(PendingIntent.getActivity(getApplicationContext(), eventId, intent, 0));

                    // LED colour opaque rgb(0, 178, 50), 1000 ms on and 3000 ms off, set on the
                    // built Notification because there is no channel.
                    Notification notification = builder.build();
                    notification.ledARGB = 0xff00b232;
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.ledOnMS = 1000; // Set led blink
                    notification.ledOffMS = 3000; // Set led blink

                    // Vibration is only added when the preference is on; otherwise the defaults
                    // stay as built.
                    if (Favoris.isVibrate(getBaseContext()))
                        notification.defaults |= Notification.DEFAULT_VIBRATE;

                    NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                    // Posted under eventId, so messages for one event replace one another and show
                    // the merged history.
                    if (manager != null)
                        manager.notify(eventId, notification);

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("ZALVOTIX", "", e);
                }
            }
        }.start();
    }

    /**
     * Maps the payload's "genericType" to a ringtone preference key and returns the URI string
     * stored by Favoris. Example: "RED" reads the "red_card" preference.
     */
    private String createRingTone(String soundType) {
        // Empty input returns "", which callers treat as "use the fixed app sound".
        if (TextUtils.isEmpty(soundType))
            return "";

        // The match is case-sensitive.
        switch (soundType) {
            case "START":
                return Favoris.getRingtoneURI(getApplicationContext(), "kickoff");
            case "END":
                return Favoris.getRingtoneURI(getApplicationContext(), "score");
            case "PERIOD":
                return Favoris.getRingtoneURI(getApplicationContext(), "half_time");
            case "SCORE":
                return Favoris.getRingtoneURI(getApplicationContext(), "goal");
            case "RED":
                return Favoris.getRingtoneURI(getApplicationContext(), "red_card");
            case "VIDEO":
                return Favoris.getRingtoneURI(getApplicationContext(), "video");
            // Unknown sound types also return "", so they get the fixed sound too.
            default:
                return "";
        }
    }

    /**
     * Downloads an image with Picasso's synchronous get(), which blocks until the image arrives
     * and so only runs on the builder threads.
     */
    private Bitmap createBigImage(String newsImgUrl) {
        // An empty or null URL returns null without a request.
        if (!Strings.isNullOrEmpty(newsImgUrl))
            try {
                // Any failure returns null after logging the URL and recording the exception in
                // Crashlytics. Callers then pass that null to the large icon and picture setters.
                return Picasso.get().load(newsImgUrl).get();
            } catch (Exception e) {
                Log.e("ZALVOTIX", "", e);
                FirebaseCrashlytics.getInstance().log("url image news : " + newsImgUrl);
                FirebaseCrashlytics.getInstance().recordException(e);
                return null;
            }
        return null;
    }

    /**
     * Splits the stored silent-mode value on ';' into a mutable list. The input must not be null.
     * Example: "12;34" gives ["12", "34"]; String.split drops trailing empty entries, so "12;34;"
     * gives the same list.
     */
    private List<String> convertStringToList(String listString) {
        List<String> items = new ArrayList<>();
        // Entries are not trimmed, so " 34" would not match event 34 in the contains checks.
        Collections.addAll(items, listString.split(";"));
        return items;
    }

    /**
     * This method converts id sport to drawable notif icon (large size)
     *
     * @param sport id sport
     * @return drawable resource
     */
    private int createIcon(int sport) {
        // Used when no case matches: the sport ids 0, 7 and anything above 10.
        int icon = R.drawable.icon_notif_app;

        // The ids mirror createSmallIcon and createSportName, so the three methods stay in step
        // when a sport is added.
        switch (sport) {
            case 1:
                icon = R.drawable.icon_sport_soccer;
                break;
            case 2:
                icon = R.drawable.icon_sport_tennis;
                break;
            case 3:
                icon = R.drawable.icon_sport_basketball;
                break;
            case 4:
                icon = R.drawable.icon_sport_rugby;
                break;
            case 5:
                icon = R.drawable.icon_sport_americain_football;
                break;
            case 6:
                icon = R.drawable.icon_sport_baseball;
                break;
            case 8:
                icon = R.drawable.icon_sport_handball;
                break;
            case 9:
                icon = R.drawable.icon_sport_volleyball;
                break;
            case 10:
                icon = R.drawable.icon_sport_hockey;
                break;
        }

        return icon;
    }

    /**
     * This method converts id sport to drawable notif icon (small size)
     *
     * @param sport id sport
     * @return drawable resource
     */
    private int createSmallIcon(int sport) {
        // Fallback for ids without a case, the same as in createIcon. The test builders also get
        // it when "sport" parses to an unlisted number.
        int icon = R.drawable.icon_notif_app;

        switch (sport) {
            case 1:
                icon = R.drawable.icon_header_sport_soccer;
                break;
            case 2:
                icon = R.drawable.icon_header_sport_tennis;
                break;
            case 3:
                icon = R.drawable.icon_header_sport_basket;
                break;
            case 4:
                icon = R.drawable.icon_header_sport_rugby;
                break;
            case 5:
                icon = R.drawable.icon_header_sport_american_football;
                break;
            case 6:
                icon = R.drawable.icon_header_sport_baseball;
                break;
            case 8:
                icon = R.drawable.icon_header_sport_handball;
                break;
            case 9:
                icon = R.drawable.icon_header_sport_volleyball;
                break;
            case 10:
                icon = R.drawable.icon_header_sport_hockey;
                break;
        }

        return icon;
    }

    /**
     * This method converts id sport to the name of sport
     *
     * @param sport id sport
     * @return string resource
     */
    private int createSportName(int sport) {
        // Same id table as the two icon methods, but it returns a string resource instead of a
        // drawable.
        int sportLabel;

        switch (sport) {
            case 1:
                sportLabel = R.string.SPORT_SOCCER;
                break;
            case 2:
                sportLabel = R.string.SPORT_TENNIS;
                break;
            case 3:
                sportLabel = R.string.SPORT_BASKETBALL;
                break;
            case 4:
                sportLabel = R.string.SPORT_RUGBY;
                break;
            case 5:
                sportLabel = R.string.SPORT_FOOTBALL;
                break;
            case 6:
                sportLabel = R.string.SPORT_BASEBALL;
                break;
            case 8:
                sportLabel = R.string.SPORT_HANDBALL;
                break;
            case 9:
                sportLabel = R.string.SPORT_VOLLEY;
                break;
            case 10:
                sportLabel = R.string.SPORT_HOCKEY;
                break;
            // Ids without a sport name get the EMPTY string resource.
            default:
                sportLabel = R.string.EMPTY;
        }

        return sportLabel;
    }
}
