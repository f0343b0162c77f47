/*
 * Keeps one flag per tutorial in the private "tuto" SharedPreferences file. The mark methods store
 * true under a key, and the check methods only test whether that key exists, so any stored value
 * counts as shown.
 */
package com.velmerel.football.navigation.card.tutorial

import android.content.Context
import com.zalvotix.skorescoreandroid.utils.Tracker

class Tutorial {

    companion object {
        private const val PREFS_TUTO = "tuto"
        private const val PREFS_TUTO_CALENDAR = "calendar"
        private const val PREFS_TUTO_FAV = "fav"

        @JvmStatic
        fun isCalendarTutorialShown(context: Context): Boolean =
            context.getSharedPreferences(PREFS_TUTO, Context.MODE_PRIVATE)
                .contains(PREFS_TUTO_CALENDAR)

        /**
         * apply() writes to disk in the background, but the in-memory preferences update at once,
         * so an immediate isCalendarTutorialShown call already returns true.
         */
        fun calendarTutorialShown(context: Context) {
            context.getSharedPreferences(PREFS_TUTO, Context.MODE_PRIVATE).edit()
                .putBoolean(PREFS_TUTO_CALENDAR, true)
                .apply()
        }

        @JvmStatic
        fun isFavTutorialShown(context: Context): Boolean =
            context.getSharedPreferences(PREFS_TUTO, Context.MODE_PRIVATE)
                .contains(PREFS_TUTO_FAV)

        fun favTutorialShown(context: Context) {
            context.getSharedPreferences(PREFS_TUTO, Context.MODE_PRIVATE).edit()
                .putBoolean(PREFS_TUTO_FAV, true)
                .apply()
        }
    }

    init {
        Tracker.log("Tutorial")
    }
}
