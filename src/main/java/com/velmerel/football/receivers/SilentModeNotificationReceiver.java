/*
 * Rebuilds a score or news notification from the bundle carried by a broadcast, and toggles
 * whether its id belongs to a persisted list of silent-mode ids. onReceive loads that
 * semicolon-separated list from Parameters into listEventIdSilentMode and keeps the context in
 * mContext; both fields are then read and changed by whichever builder runs, the Android 8+ one or
 * the older one. Each builder flips the id in the list, saves the list back, and posts the
 * notification under the same numeric id so it replaces the previous one. Its action button is a
 * broadcast carrying the same bundle, so every tap comes back here and flips the state again.
 */
package com.velmerel.football.Receivers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.Favoris;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Parameters;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SilentModeNotificationReceiver
 * @Description : Class which will create the notification again with a button that broadcasts to activate or deactivate
 * silent mode of score notification.
 */
public class SilentModeNotificationReceiver extends BroadcastReceiver
{
    /**
     * Extra under which the original notification data travels, both into onReceive and out again
     * through the action button's broadcast.
     */
    public static final String BUNDLE_KEY = "bundle";
    public static final String TITLE_KEY = "title";
    public static final String TEXT_KEY = "text";
    /**
     * Bundle keys for the ids; when both are present, the match id wins over the news id.
     */
    private static final String SCORE_EVENT_ID_KEY = "matchid";
    private static final String NEWS_ID = "newsId";
    public static final String NOTIFICATION_TYPE = "notification_type";
    public static final String NOTIFICATION_VIDEO = "notification_video";
    public static final String CUSTOM_IMAGE_KEY = "customImage";
    /**
     * Silent-mode ids as strings, oldest first; rebuilt from storage on every broadcast and capped
     * at 20 entries whenever an id is added.
     */
    private List<String> listEventIdSilentMode;
    /**
     * Assigned at the start of onReceive; every other method that touches the context depends on
     * it being set first.
     */
    private Context mContext;
    public static final String CHANNEL_ID = "channelId";

    public SilentModeNotificationReceiver()
    {
        Tracker.log("SilentModeNotificationReceiver");
    }

    /**
     * Receive the broadcast of silent mode Notification. And either add or remove the eventId in the sharedPreference storage.
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        mContext = context;

        // The stored string is parsed afresh on each broadcast, so the list always reflects what
        // the previous tap saved.
        String listEventSilentModeStringFormat = Parameters.getListEventIdSilentMode(mContext);
        listEventIdSilentMode = new ArrayList<>();

        listEventIdSilentMode = convertStringToList(listEventSilentModeStringFormat);

        Bundle bundle = intent.getBundleExtra(BUNDLE_KEY);

        // Notification channels exist from API 26, so the newer path creates a channel and uses
        // the framework builder with a channel id, while older versions use NotificationCompat
        // without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            createNotifForAndroid8(bundle);
        }
        else
        {
            createNotifBeforeAndroid8(bundle);
        }
    }

    /**
     * Create a new real notification for the user
     * @param bundle
     */
    private void createNotifForAndroid8(Bundle bundle)
    {
        String SKORESLOG = "ZALVOTIX";
        // The id comes from the match id if present, otherwise from the news id; with neither it
        // stays 0, and the whole notification block below is skipped, so the stored list is not
        // changed either.
        String notifId = bundle.getString(SCORE_EVENT_ID_KEY, "");
        String notifNewsId = bundle.getString(NEWS_ID, "");
        int idNotification = 0;
        if(!Strings.isNullOrEmpty(notifId)){
            idNotification = Integer.parseInt(notifId);
        }else if(!Strings.isNullOrEmpty(notifNewsId))
            idNotification = Integer.parseInt(notifNewsId);
        String title = bundle.getString(TITLE_KEY);
        String notification_type = bundle.getString(NOTIFICATION_TYPE);
        String text = bundle.getString(TEXT_KEY);
        // The _silent suffix keeps this sound-free channel apart from the channel named in the
        // bundle; a missing channel id yields "null_silent" through string concatenation.
        String channelId = bundle.getString(CHANNEL_ID) + "_silent";

        int drawable = createIcon(0);
        int drawable_small = createSmallIcon(0);
        String sportIdBundle = bundle.getString("sport", "");
        int sportId = 0 ;

        // If the sport is missing or not numeric, sportId stays 0 and both icons fall back to the app icon.
        try {
            sportId = Integer.parseInt(sportIdBundle);
            drawable = createIcon(sportId);
            drawable_small = createSmallIcon(sportId);
        }
        catch (NumberFormatException ex)
        {
            ex.printStackTrace();
        }

        try
        {
            if(idNotification != 0)
            {
                Intent notifIntent = new Intent(mContext, MainActivity.class);
                notifIntent.putExtra("event", idNotification);
                notifIntent.putExtra("sport_id", sportId);

                notifIntent.putExtra(NOTIFICATION_TYPE, notification_type);

                // A unique action makes this intent differ from earlier ones, so the system builds
                // a new PendingIntent instead of matching a cached one with the same request code.
                notifIntent.setAction(Long.toString(System.currentTimeMillis()));
                final TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
                stackBuilder.addParentStack(MainActivity.class);
                stackBuilder.addNextIntent(notifIntent);
                final Bitmap customImage = bundle.getParcelable(CUSTOM_IMAGE_KEY);
                // Request code is the notification id; FLAG_ONE_SHOT lets the tap open the
                // activity only once.
                final PendingIntent localIntent = stackBuilder.getPendingIntent(idNotification, PendingIntent.FLAG_ONE_SHOT);

                // Re-broadcasts the untouched bundle to this receiver, so tapping the action
                // rebuilds the notification and toggles the id again.
                Intent intentKeepAlive = new Intent("silent_mode_notification");
                intentKeepAlive.setClass(mContext, SilentModeNotificationReceiver.class);
                intentKeepAlive.putExtra(BUNDLE_KEY, bundle);

                PendingIntent broadcast;
                // FLAG_IMMUTABLE exists only from API 23; FLAG_UPDATE_CURRENT makes an existing
                // PendingIntent with this request code take the new extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    broadcast = PendingIntent.getBroadcast(mContext, idNotification, intentKeepAlive, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }
                else
                {
                    broadcast = PendingIntent.getBroadcast(mContext, idNotification, intentKeepAlive, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                String silentModeButton = "";
                int iconSilentMode= 0;
                // Toggle: an id already in the list is removed and the button shows the ENABLE
                // text with volume_off; otherwise the id is appended and the button shows the
                // DISABLE text with volume_high.
                if(listEventIdSilentMode.contains(String.valueOf(idNotification)))
                {
                    silentModeButton = mContext.getString(R.string.NOTIFICATION_SILENT_MODE_ENABLE);
                    iconSilentMode = R.drawable.volume_off;
                    deletEventIdFromList(String.valueOf(idNotification), listEventIdSilentMode);
                }
                else
                {
                    silentModeButton = mContext.getString(R.string.NOTIFICATION_SILENT_MODE_DISABLE);
                    iconSilentMode = R.drawable.volume_high;
                    listEventIdSilentMode.add(String.valueOf(idNotification));

                    // Keeps at most 20 ids by dropping the oldest: with 20 stored, adding a 21st
                    // gives size 21, so index 0 is removed and 20 remain.
                    if(listEventIdSilentMode.size() > 20)
                    {
                        listEventIdSilentMode.remove(0);
                    }
                }

                // The toggled list is saved before the notification is built, so the new state is
                // kept even if building or posting throws below.
                String listEventIdToString = convertListToString(listEventIdSilentMode);
                Parameters.setListEventIdSilentMode(mContext, listEventIdToString);

                Notification.Builder builderNotification = new Notification.Builder(mContext, channelId)
                        .setContentTitle(title)
                        .setContentText(text)
                        .setSmallIcon(drawable_small)
                        .setContentIntent(localIntent)
                        .setAutoCancel(true)
                        .addAction(iconSilentMode, silentModeButton, broadcast);

                // A custom image gets the big-picture style; without one, the sport icon becomes
                // the large icon and the text is shown in expandable form.
                if(customImage != null)
                {
                    builderNotification.setStyle(new Notification.BigPictureStyle().bigPicture(customImage));
                }
                else
                {
                    builderNotification.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), drawable));
                    builderNotification.setStyle(new Notification.BigTextStyle().bigText(text));
                }

                Notification fullNotification = builderNotification.build();
                // LED settings go on the built Notification: a fixed light colour, 1000 ms on and
                // 3000 ms off.
                fullNotification.ledARGB = 0xFF00B232;
                fullNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
                fullNotification.ledOnMS = 1000;
                fullNotification.ledOffMS = 3000;

                // Vibration is added only when Favoris reports it enabled.
                if (Favoris.isVibrate(mContext))
                {
                    fullNotification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // The channel is created with low importance and no sound before every notify;
                // creating a channel whose id already exists does not change its importance or
                // sound.
                NotificationChannel chan = new NotificationChannel(channelId, "ZALVOTIX", NotificationManager.IMPORTANCE_LOW);
                chan.setSound(null, null); // Channel without sound
                mNotificationManager.createNotificationChannel(chan);
                // Posting under the same id replaces the earlier notification for this event,
                // which is how the button text swaps on screen after a tap.
                mNotificationManager.notify(idNotification, fullNotification);
            }
        }
        catch (Exception e)
        {
            // Any failure while building or posting is reported to Crashlytics and logcat, and no
            // notification is shown.
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(SKORESLOG, "", e);
        }
    }

    /**
     * Pre-API 26 counterpart of createNotifForAndroid8 using NotificationCompat. Unlike that
     * method, it toggles and saves the list and posts the notification even when the id is 0, and
     * its action intent is addressed only by its action string.
     */
    private void createNotifBeforeAndroid8(Bundle bundle)
    {
        Intent notifIntent = new Intent(mContext, MainActivity.class);
        Intent intentKeepAlive;

        String notifId = bundle.getString(SCORE_EVENT_ID_KEY, "");
        String notifNewsId = bundle.getString(NEWS_ID, "");
        int idNotification = 0;
        if(!Strings.isNullOrEmpty(notifId)){
            idNotification = Integer.parseInt(notifId);
        }else if(!Strings.isNullOrEmpty(notifNewsId))
            idNotification = Integer.parseInt(notifNewsId);

        String title = bundle.getString(TITLE_KEY);
        String notification_type = bundle.getString(NOTIFICATION_TYPE);
        String text = bundle.getString(TEXT_KEY);

        int drawable = 0;
        int drawable_small = 0;
        String sportIdBundle = bundle.getString("sport", "");
        int sportId = 0 ;

        try {
            sportId = Integer.parseInt(sportIdBundle);
            drawable = createIcon(sportId);
            drawable_small = createSmallIcon(sportId);
        }
        catch (NumberFormatException ex)
        {
            ex.printStackTrace();
        }

        intentKeepAlive = new Intent("silent_mode_notification");
        intentKeepAlive.putExtra(BUNDLE_KEY, bundle);

        PendingIntent broadcast;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            broadcast = PendingIntent.getBroadcast(mContext, idNotification, intentKeepAlive, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else
        {
            broadcast = PendingIntent.getBroadcast(mContext, idNotification, intentKeepAlive, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        // Built without a channel id, which older platforms do not use; the accent colour comes
        // from colorPrimary.
        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(mContext)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(drawable_small)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), drawable))
                .setColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
                .setAutoCancel(true);

        final Bitmap customImage = bundle.getParcelable(CUSTOM_IMAGE_KEY);

        if(customImage != null)
        {
            builderNotification.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(customImage));
        }
        else
        {
            builderNotification.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }

        // Same toggle and 20-entry cap as in the Android 8 path, but the list is saved before the
        // try block.
        if(listEventIdSilentMode.contains(String.valueOf(idNotification)))
        {
            //Add icon and broadcast to activate silent mode feature.
            builderNotification.addAction(R.drawable.volume_off,
                    mContext.getString(R.string.NOTIFICATION_SILENT_MODE_ENABLE), broadcast);

            //We delete eventId from List
            deletEventIdFromList(String.valueOf(idNotification), listEventIdSilentMode);
        }
        else
        {
            //We add eventId to list
            builderNotification.addAction(R.drawable.volume_high,
                    mContext.getString(R.string.NOTIFICATION_SILENT_MODE_DISABLE), broadcast);

            listEventIdSilentMode.add(String.valueOf(idNotification));

            if(listEventIdSilentMode.size() > 20)
            {
                listEventIdSilentMode.remove(0);
            }
        }

        String listEventIdToString = convertListToString(listEventIdSilentMode);
        Parameters.setListEventIdSilentMode(mContext, listEventIdToString);

        try
        {
            // Extras and a unique action are added only for a real id; with id 0 a tap opens
            // MainActivity with no event.
            if(idNotification != 0)
            {
                notifIntent.putExtra("event", idNotification);
                notifIntent.putExtra("sport_id", sportId);

                notifIntent.putExtra(NOTIFICATION_TYPE, notification_type);

                notifIntent.setAction(Long.toString(System.currentTimeMillis()));

            }
            final TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(notifIntent);

            // Request code is the notification id, and FLAG_ONE_SHOT allows a single use.
            final PendingIntent localIntent = stackBuilder.getPendingIntent(idNotification, PendingIntent.FLAG_ONE_SHOT);
            if (localIntent != null)
            {
                builderNotification.setContentIntent(localIntent);
            }

            Notification fullNotification = builderNotification.build();
            fullNotification.ledARGB = 0xFF00B232;
            fullNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            fullNotification.ledOnMS = 1000;
            fullNotification.ledOffMS = 3000;

            if (Favoris.isVibrate(mContext)) {
                fullNotification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // getSystemService can return null, in which case nothing is posted.
            if (mNotificationManager != null) {
                mNotificationManager.notify(idNotification, fullNotification);
            }

        }
        catch (Exception e)
        {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("ZALVOTIX", "", e);
        }
    }

    /**
     * Convert the list id event to the list of string <br>
     * Format the list into string added each time with ';' <br>
     * example 326512;687878;76567
     * @param listEventIdString
     * @return list of string
     */
    private List<String> convertStringToList(String listEventIdString)
    {
        List<String> list = new ArrayList<>();

        // String.split drops trailing empty strings, so the trailing ';' written by
        // convertListToString adds no element: "12;34;" gives [12, 34]. An empty stored string
        // gives a list holding one empty string.
        Collections.addAll(list, listEventIdString.split(";"));

        return list;
    }

    /**
     * Convert the list of string to string.
     * Format the list into string added each time with ';' <br>
     * @param listEventId
     * @return in string format each eventId is add with a ';' delimiter
     */
    private String convertListToString(List<String> listEventId)
    {
        StringBuilder builder = new StringBuilder();

        // Every id, the last one included, is followed by ';', so [12, 34] becomes "12;34;"; an
        // empty list gives an empty string.
        for (int i = 0; i < listEventId.size(); i++)
        {
            builder.append(listEventId.get(i));
            builder.append(";");
        }

        return builder.toString();
    }

    /**
     * Delete eventId from list of eventId
     * @param eventIdToDelete
     * @param list
     */
    private void deletEventIdFromList(String eventIdToDelete, List<String> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            // Compares with equals, so only exact string matches are removed.
            if(list.get(i).equals(eventIdToDelete))
            {
                list.remove(i);
            }
        }
    }
    /**
     * Maps a sport id to the large notification icon; ids without a case, such as 0 or 7, get the
     * app notification icon.
     */
    private int createIcon (int sportId){
        switch (sportId)
        {
            case 1:
                return R.drawable.icon_sport_soccer;
            case 2:
                return R.drawable.icon_sport_tennis;
            case 3:
                return R.drawable.icon_sport_basketball;
            case 4:
                return R.drawable.icon_sport_rugby;
            case 6:
                return R.drawable.icon_sport_baseball;
            case 5:
                return R.drawable.icon_sport_americain_football;
            case 8:
                return R.drawable.icon_sport_handball;
            case 9:
                return R.drawable.icon_sport_volleyball;
            case 10:
                return R.drawable.icon_sport_hockey;
            default:
                return R.drawable.icon_notif_app;
        }
    }
    /**
     * Same mapping for the small header-style icon, with the same app-icon fallback for unmatched
     * ids.
     */
    private int createSmallIcon (int sportId){
        switch (sportId)
        {
            case 8:
                return  R.drawable.icon_header_sport_handball;
            case 1:
                return R.drawable.icon_header_sport_soccer;
            case 3:
                return R.drawable.icon_header_sport_basket;
            case 2:
                return R.drawable.icon_header_sport_tennis;
            case 9:
                return R.drawable.icon_header_sport_volleyball;
            case 4:
                return R.drawable.icon_header_sport_rugby;
            case 6:
                return R.drawable.icon_header_sport_baseball;
            case 10:
                return R.drawable.icon_header_sport_hockey;
            case 5:
                return R.drawable.icon_header_sport_american_football;
            default:
                return R.drawable.icon_notif_app;
        }
    }
}
