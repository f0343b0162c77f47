/*
 * Keeps rating-prompt counters in the private "rate" SharedPreferences file and decides when to
 * show RateDialogFragment. appStart records the first opening once and counts openings, and
 * eventClose counts closed events. showRate compares these counters with threshold values read
 * from the same file, and never turns the prompt off for good. Every method reopens the
 * preferences by name, so all of them share this one file as their state.
 */
package com.velmerel.football.navigation.card.rate

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.zalvotix.skorescoreandroid.utils.Tracker

import java.util.Date

class Rate {
    init {
        Tracker.log("Rate")
    }

    companion object {
        const val EVENT_CLOSE_SERVER = "event_close_server"
        const val APP_OPENING_SERVER = "app_opening_server"
        const val DAYS_SERVER = "days_server"
        const val PREF_RATE: String = "rate"
        private const val PREF_NEVER_KEY = "never"
        const val PREF_APP_OPEN_KEY: String = "appOpening"
        const val PREF_APP_FIRST_OPPENNING_KEY = "firstOpening"
        private const val PREF_VIDEO_SHOWN_KEY = "videoShown"
        private const val PREF_EVENT_CLOSE_KEY = "eventClose"

        @JvmStatic
        fun appStart(context: Context) {
            // The contains check keeps the first-opening time from being overwritten, so it holds
            // the time of the earliest recorded start in milliseconds.
            if (!context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE)
                    .contains(PREF_APP_FIRST_OPPENNING_KEY)
            ) context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).edit()
                .putLong(PREF_APP_FIRST_OPPENNING_KEY, Date().time).apply()
            // Each call adds one to the opening count; apply writes asynchronously.
            val appOpen = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE)
                .getInt(PREF_APP_OPEN_KEY, 0) + 1
            context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).edit()
                .putInt(PREF_APP_OPEN_KEY, appOpen).apply()
            Log.i(
                "ResultCountryLoader",
                "appStart: Rate : " + context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE)
                    .getInt(PREF_APP_OPEN_KEY, 0)
            )
        }

        fun videoShown(context: Context) {
            val videos = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE)
                .getInt(PREF_VIDEO_SHOWN_KEY, 0) + 1
            context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).edit()
                .putInt(PREF_VIDEO_SHOWN_KEY, videos).apply()
        }

        fun eventClose(context: Context) {
            // Once the never flag has been set, closed events are no longer counted.
            if (!context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE)
                    .getBoolean(PREF_NEVER_KEY, false)
            ) {
                val close = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE)
                    .getInt(PREF_EVENT_CLOSE_KEY, 0) + 1
                context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).edit()
                    .putInt(PREF_EVENT_CLOSE_KEY, close).apply()
            }
        }

        fun showRate(context: Context, fragmentManager: FragmentManager?) {
            try {
                // All conditions must hold: the never flag is unset, a first opening exists,
                // openings reach APP_OPENING_SERVER (default 5000), closed events reach
                // EVENT_CLOSE_SERVER (default 500000), the first opening is older than DAYS_SERVER
                // days (default 0) and a FragmentManager is given. Converting to Long before
                // multiplying keeps the product from overflowing Int; 3 days gives 3 * 1000 * 3600
                // * 24 = 259,200,000 ms.
                if (!context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE)
                        .getBoolean(PREF_NEVER_KEY, false) && context.getSharedPreferences(
                        PREF_RATE, Context.MODE_PRIVATE
                    ).contains(PREF_APP_FIRST_OPPENNING_KEY) && context.getSharedPreferences(
                        PREF_RATE, Context.MODE_PRIVATE
                    )
                        .getInt(PREF_APP_OPEN_KEY, 0) >= context.getSharedPreferences(
                        PREF_RATE, Context.MODE_PRIVATE
                    ).getInt(APP_OPENING_SERVER, 5000) && context.getSharedPreferences(
                        PREF_RATE, Context.MODE_PRIVATE
                    )
                        .getInt(PREF_EVENT_CLOSE_KEY, 0) >= context.getSharedPreferences(
                        PREF_RATE, Context.MODE_PRIVATE
                    ).getInt(EVENT_CLOSE_SERVER, 500000) && context.getSharedPreferences(
                        PREF_RATE, Context.MODE_PRIVATE
                    )
                        .getLong(PREF_APP_FIRST_OPPENNING_KEY, Date().time) < Date().time - context
                        .getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE)
                        .getInt(DAYS_SERVER, 0).toLong() * 1000 * 3600 * 24 && fragmentManager != null
                ) {
                    RateDialogFragment.getInstance().show(fragmentManager, "RateDialogFragment")
                    val pref = context.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE)
                        .edit()
                    // Removing both counters makes them start again from zero, so the prompt needs
                    // the full thresholds again before it reappears; commit writes synchronously.
                    pref.remove(PREF_APP_OPEN_KEY)
                    pref.remove(PREF_EVENT_CLOSE_KEY)
                    pref.commit()
                }
            } catch (e: IllegalStateException) {
                Log.e("ZALVOTIX", "", e)
            }
        }

        @JvmStatic
        fun never(context: Context?) {
            context!!.getSharedPreferences(PREF_RATE, Context.MODE_PRIVATE).edit()
                .putBoolean(PREF_NEVER_KEY, true).apply()
        }
    }
}
