/*
 * Keeps counters in the private "rate" preferences and decides when to show the rating prompt.
 * appStart records the first-opening time once and counts opens, eventClose counts closes, and
 * videoShown counts views. showRate compares these with thresholds stored in the same file. When
 * each check passes, it shows RateDialogFragment and resets the open and close counts. never sets
 * a flag that stops both eventClose counting and showRate.
 */
package com.velmerel.football.Navigation.Card.Rate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Utils.Tracker;

import java.util.Date;

public class Rate {

    public static final String PREF_RATE = "rate";

    public static final String PREF_APP_FIRST_OPPENNING_KEY = "firstOpening";
    public static final String PREF_APP_OPEN_KEY = "appOpening";
    private static final String PREF_VIDEO_SHOWN_KEY = "videoShown";
    private static final String PREF_EVENT_CLOSE_KEY = "eventClose";

    /**
     * Threshold keys are read from the same preferences. When they are unset, showRate falls back
     * to 5000 opens, 500000 closes and 0 days.
     */
    public static final String APP_OPENING_SERVER = "app_opening_server";
    public static final String EVENT_CLOSE_SERVER = "event_close_server";
    public static final String DAYS_SERVER = "days_server";

    private static final String PREF_NEVER_KEY = "never";

    public Rate() {
        Tracker.log("Rate");
    }

    public static void appStart(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE);

        // The first-opening time in milliseconds is written once and never removed here, so the
        // day check in showRate measures from the very first start.
        if (!prefs.contains(PREF_APP_FIRST_OPPENNING_KEY)) {
            prefs.edit().putLong(PREF_APP_FIRST_OPPENNING_KEY,new Date().getTime()).apply();
        }

        // A fresh store starts at 0, so the first start stores 1.
        int app_opening = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).getInt(PREF_APP_OPEN_KEY,0);
        app_opening++;
        context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).edit().putInt(PREF_APP_OPEN_KEY,app_opening).apply();

        Log.i("ResultCountryLoader","appStart: Rate : " + context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).getInt(PREF_APP_OPEN_KEY,0));

    }

    public static void videoShown(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE);

        int video_shown = prefs.getInt(PREF_VIDEO_SHOWN_KEY,0);
        video_shown++;
        context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).edit().putInt(PREF_VIDEO_SHOWN_KEY,video_shown).apply();

    }

    public static void eventClose(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE);

        // Once never is set, closes stop being counted.
        if (!prefs.getBoolean(PREF_NEVER_KEY,false)) {
            int event_close = prefs.getInt(PREF_EVENT_CLOSE_KEY, 0);
            event_close++;
            context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).edit().putInt(PREF_EVENT_CLOSE_KEY, event_close).apply();
        }
    }

    public static void showRate(Context context, FragmentManager fragment_manager) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE);

            if (!prefs.getBoolean(PREF_NEVER_KEY, false)) {
                // Without a first-opening time, appStart has not yet run and no prompt is shown.
                if (prefs.contains(PREF_APP_FIRST_OPPENNING_KEY)) {

                    if (prefs.getInt(PREF_APP_OPEN_KEY, 0) >= prefs.getInt(APP_OPENING_SERVER, 5000)) {
                        if (prefs.getInt(PREF_EVENT_CLOSE_KEY, 0) >= prefs.getInt(EVENT_CLOSE_SERVER, 500000)) {
                            // The int day count is multiplied by a long, so 30 days gives
                            // 2,592,000,000 ms without int overflow. With the default of 0 days,
                            // any earlier first opening passes.
                            if (prefs.getLong(PREF_APP_FIRST_OPPENNING_KEY, new Date().getTime()) < new Date().getTime() - (prefs.getInt(DAYS_SERVER, 0) * 1000L * 3600 * 24)) {
                                // The prompt is shown before the counters reset. If show throws
                                // IllegalStateException, the catch below skips the reset and the
                                // counters keep their values.
                                RateDialogFragment.getInstance().show(fragment_manager, RateDialogFragment.TAG);
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.remove(PREF_APP_OPEN_KEY);
                                editor.remove(PREF_EVENT_CLOSE_KEY);
                                // commit writes synchronously, so the reset is stored before the
                                // method returns.
                                editor.commit();

                            }
                        }
                    }
                }
            }
        }catch (IllegalStateException e){
            Log.e("ZALVOTIX","",e);
        }
    }

    /**
     * Only sets the flag; the stored counters stay as they are.
     */
    public static void never(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE);

        prefs.edit().putBoolean(PREF_NEVER_KEY,true).apply();
    }
}
