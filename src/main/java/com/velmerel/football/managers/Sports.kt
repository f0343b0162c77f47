/*
 * Stores the user's sport lists and per-sport on/off switches in the "sports_list"
 * SharedPreferences file, and posts a SportOrderEvent on the default EventBus when the order or a
 * switch changes. setList writes each list as a ";"-joined string of ids; getList parses it back
 * and keeps only the ten ids in sSportAvailable. When no order or enabled list is stored, the
 * getters build a default that puts the favourite sport first, read from a separate preferences
 * file. Each sport's enabled flag is stored next to the lists under PREFS_SPORT_ENABLED plus its
 * id. activeSportsWithOrder combines these flags with the order to give the names of the enabled
 * sports.
 */
package com.velmerel.football.managers

import android.content.Context
import android.util.Log
import android.widget.CheckBox
import com.velmerel.football.R
import com.velmerel.football.bus.SportOrderEvent
import com.velmerel.football.navigation.menu.settings.sports.SportData
import com.zalvotix.skorescoreandroid.utils.Tracker
import org.greenrobot.eventbus.EventBus

class Sports{
    /**
     * Runs only when an instance is constructed; calls to the companion members never trigger this
     * log.
     */
    init{
        Tracker.log("Sports")
    }

    companion object {
        const val PREFS_LIST = "sports_list"
        private const val PREFS_FAVORITE_SPORT_KEY = "sport"
        private const val PREFS_ENABLE_KEY = "sports_enable_list"
        private const val PREFS_DISABLE_KEY = "sports_disable_list"
        private const val PREFS_ORDER_LIST_KEY = "sports_order_list"
        const val PREFS_SPORT_ENABLED = "sportEnabled"
        /**
         * Acts as the whitelist for getList: any stored id not in this array is dropped on read.
         * It can name the ids before they are declared because const values are inlined at compile
         * time.
         */
        private val sSportAvailable = intArrayOf(ID_SOCCER, ID_HANDBALL, ID_TENNIS, ID_BASKET, ID_RUGBY, ID_VOLLEY, ID_FOOT_US, ID_BASEBALL, ID_HOCKEY, ID_FUTSAL)
        private const val ID_SOCCER = 1
        private const val ID_TENNIS = 2
        private const val ID_BASKET = 3
        private const val ID_RUGBY = 4
        private const val ID_FOOT_US = 5
        private const val ID_BASEBALL = 6
        private const val ID_HANDBALL = 8
        private const val ID_VOLLEY = 9
        private const val ID_HOCKEY = 10
        private const val ID_FUTSAL = 29

        @JvmStatic
        fun listSportsEnableIsNull(context: Context): Boolean {
            // True only when the key is absent; any stored string, even one with no valid id,
            // parses to a non-null and possibly empty array.
            return getList(
                context, PREFS_ENABLE_KEY
            ) == null
        }

        // Falls back to a default order that starts with the favourite sport
        @JvmStatic
        fun getListSportsEnable(context: Context): IntArray {
            var listSports = getList(
                context, PREFS_ENABLE_KEY
            )
            if (listSports == null) {
                // The default applies only when nothing is stored, and it is returned without
                // being saved. The favourite sport is read from "parameters_sosscores_sports", not
                // PREFS_LIST, and is soccer when unset; each branch puts the favourite first and
                // keeps the other nine in the soccer default order.
                when (context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_PRIVATE).getInt(
                    PREFS_FAVORITE_SPORT_KEY,
                    ID_SOCCER
                )) {
                    ID_TENNIS -> listSports = intArrayOf(
                        ID_TENNIS, ID_SOCCER,
                        ID_HANDBALL, ID_BASKET,
                        ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //TENNIS
                    ID_BASKET -> listSports = intArrayOf(
                        ID_BASKET, ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //BASKET
                    ID_RUGBY -> listSports = intArrayOf(
                        ID_RUGBY, ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //RUGBY
                    ID_VOLLEY -> listSports = intArrayOf(
                        ID_VOLLEY, ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET,
                        ID_RUGBY, ID_FOOT_US,
                        ID_BASEBALL, ID_HOCKEY,
                        ID_FUTSAL
                    ) //VOLLEY
                    ID_FOOT_US -> listSports = intArrayOf(
                        ID_FOOT_US, ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET,
                        ID_RUGBY, ID_VOLLEY,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //US_FOOT
                    ID_BASEBALL -> listSports = intArrayOf(
                        ID_BASEBALL,
                        ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET, ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //BASEBALL
                    ID_HANDBALL -> listSports = intArrayOf(
                        ID_HANDBALL,
                        ID_SOCCER,
                        ID_TENNIS, ID_BASKET,
                        ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //HANDBALL
                    ID_HOCKEY -> listSports = intArrayOf(
                        ID_HOCKEY,
                        ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET,
                        ID_RUGBY, ID_VOLLEY,
                        ID_FOOT_US,
                        ID_BASEBALL,
                        ID_FUTSAL
                    ) //HOCKEY
                    // This branch differs from the others: futsal is followed by handball and then
                    // soccer.
                    ID_FUTSAL -> listSports = intArrayOf(
                        ID_FUTSAL,
                        ID_HANDBALL,
                        ID_SOCCER, ID_TENNIS,
                        ID_BASKET,
                        ID_RUGBY, ID_VOLLEY,
                        ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY
                    ) //FUTSAL
                    else -> listSports = intArrayOf(
                        ID_SOCCER, ID_HANDBALL,
                        ID_TENNIS, ID_BASKET,
                        ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //SOCCER
                }
            }
            // Every when branch assigns an array, so this !! cannot throw.
            return listSports!!
        }

        @JvmStatic
        fun getListSportsDisable(context: Context): IntArray? {
            // Returns null when nothing is stored; unlike the enabled list, there is no default.
            return getList(context, PREFS_DISABLE_KEY)
        }

        /**
         * Linear scan that returns true on the first element equal to id.
         */
        private fun listHasId(listSport: IntArray, id: Int): Boolean {
            for (i in listSport) {
                if (i == id) {
                    return true
                }
            }
            return false
        }

        // Reads a ";"-separated id list, keeping only known sport ids
        private fun getList(context: Context, key: String): IntArray? {
            var array: IntArray? = null
            val preferences = context.getSharedPreferences(PREFS_LIST, Context.MODE_PRIVATE)
            val string = preferences.getString(key, null)
            if (string != null) {
                // A list written by setList ends with ";", so splitting yields a trailing empty
                // token; for example "3;1;" splits into "3", "1" and "".
                val strArray = string.split(";").toTypedArray()
                val list = ArrayList<Int>()
                for (s in strArray) {
                    try {
                        // An empty or non-numeric token throws NumberFormatException, which is
                        // logged and skipped, so "3;1;" reads back as [3, 1].
                        val d = s.toInt()
                        // Keeps both order and duplicates, and drops ids outside sSportAvailable;
                        // for example "1;7;1;" gives [1, 1].
                        for (i in sSportAvailable) {
                            if (d == i) {
                                list.add(d)
                                break
                            }
                        }
                    } catch (e: Exception) {
                        Log.e("ZALVOTIX", "", e)
                    }
                }
                // Copies the boxed list into the primitive IntArray that callers expect.
                array = IntArray(list.size)
                var i = 0
                for (integer in list) {
                    array[i] = integer
                    i++
                }
            }
            return array
        }

        fun setListSportsDisable(context: Context?, sSportList: IntArray?) {
            setList(context, sSportList, PREFS_DISABLE_KEY)
        }

        /**
         * A null context makes this a no-op. Every id is followed by ";", so [3, 1] is stored as
         * "3;1;". apply() updates the in-memory preferences at once and writes to disk
         * asynchronously.
         */
        private fun setList(sContext: Context?, sSportList: IntArray?, key: String) {
            if (sContext != null) {
                if (sSportList != null) {
                    val sb = StringBuilder()
                    for (i in sSportList) {
                        sb.append(i).append(";")
                    }
                    sContext.getSharedPreferences(PREFS_LIST, Context.MODE_PRIVATE).edit()
                        .putString(key, sb.toString()).apply()
                } else {
                    // Putting a null string removes the key, so the matching getter returns null
                    // or falls back to its default again.
                    sContext.getSharedPreferences(PREFS_LIST, Context.MODE_PRIVATE).edit()
                        .putString(key, null).apply()
                }
            }
        }

        @JvmStatic
        fun listOrderSportsIsNull(context: Context): Boolean {
            // Same rule as listSportsEnableIsNull, applied to the order key.
            return getList(
                context,
                PREFS_ORDER_LIST_KEY
            ) == null
        }

        // Falls back to a default order that starts with the favourite sport
        @JvmStatic
        fun getOrderListSports(context: Context): IntArray {
            // The fallback below is identical to the default in getListSportsEnable, keyed on the
            // same favourite sport.
            var listSports = getList(context, PREFS_ORDER_LIST_KEY)
            if (listSports == null) {
                when (context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_PRIVATE).getInt(
                    PREFS_FAVORITE_SPORT_KEY,
                    ID_SOCCER
                )) {
                    ID_TENNIS -> listSports = intArrayOf(
                        ID_TENNIS, ID_SOCCER,
                        ID_HANDBALL, ID_BASKET,
                        ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //TENNIS
                    ID_BASKET -> listSports = intArrayOf(
                        ID_BASKET, ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //BASKET
                    ID_RUGBY -> listSports = intArrayOf(
                        ID_RUGBY, ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //RUGBY
                    ID_VOLLEY -> listSports = intArrayOf(
                        ID_VOLLEY, ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET,
                        ID_RUGBY, ID_FOOT_US,
                        ID_BASEBALL, ID_HOCKEY,
                        ID_FUTSAL
                    ) //VOLLEY
                    ID_FOOT_US -> listSports = intArrayOf(
                        ID_FOOT_US, ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET,
                        ID_RUGBY, ID_VOLLEY,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //US_FOOT
                    ID_BASEBALL -> listSports = intArrayOf(
                        ID_BASEBALL,
                        ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET, ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //BASEBALL
                    ID_HANDBALL -> listSports = intArrayOf(
                        ID_HANDBALL,
                        ID_SOCCER,
                        ID_TENNIS, ID_BASKET,
                        ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //HANDBALL
                    ID_HOCKEY -> listSports = intArrayOf(
                        ID_HOCKEY,
                        ID_SOCCER,
                        ID_HANDBALL, ID_TENNIS,
                        ID_BASKET,
                        ID_RUGBY, ID_VOLLEY,
                        ID_FOOT_US,
                        ID_BASEBALL,
                        ID_FUTSAL
                    ) //HOCKEY
                    ID_FUTSAL -> listSports = intArrayOf(
                        ID_FUTSAL,
                        ID_HANDBALL,
                        ID_SOCCER, ID_TENNIS,
                        ID_BASKET,
                        ID_RUGBY, ID_VOLLEY,
                        ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY
                    ) //FUTSAL
                    else -> listSports = intArrayOf(
                        ID_SOCCER, ID_HANDBALL,
                        ID_TENNIS, ID_BASKET,
                        ID_RUGBY,
                        ID_VOLLEY, ID_FOOT_US,
                        ID_BASEBALL,
                        ID_HOCKEY,
                        ID_FUTSAL
                    ) //SOCCER
                }
            }
            return listSports!!
        }

        @JvmStatic
        fun setOrderListSports(context: Context?, sSportList: IntArray?) {
            // Saves before posting, so a subscriber that calls getOrderListSports sees the new
            // order.
            setList(context, sSportList, PREFS_ORDER_LIST_KEY)
            val bus = EventBus.getDefault()
            // The list must be non-null: the !! throws here, after setList has already removed the
            // stored order.
            bus.post(SportOrderEvent(sSportList!!))
        }

        @JvmStatic
        fun isSportEnabled(context: Context, sportId: Int): Boolean {
            // Each flag's key is PREFS_SPORT_ENABLED plus the id, e.g. "sportEnabled3" for basket.
            // The default is true, so a sport never switched off counts as enabled. These flags
            // are separate from the enabled and disabled lists.
            return context.getSharedPreferences(
                PREFS_LIST,
                Context.MODE_PRIVATE
            ).getBoolean(PREFS_SPORT_ENABLED + sportId, true)
        }

        @JvmStatic
        fun setSportEnabled(context: Context, sportId: Int, value: Boolean) {
            context.getSharedPreferences(PREFS_LIST, Context.MODE_PRIVATE).edit()
                .putBoolean(
                    PREFS_SPORT_ENABLED + sportId,
                    value
                ).apply()
            val bus = EventBus.getDefault()
            // The event carries the current order, the default one if none is stored, along with
            // the changed id and its new value.
            bus.post(SportOrderEvent(getOrderListSports(context), sportId, value))
        }

        @JvmStatic
        fun setSportEnabled(context: Context, sportData: SportData, checkBox: CheckBox) {
            context.getSharedPreferences(PREFS_LIST, Context.MODE_PRIVATE).edit()
                .putBoolean(
                    PREFS_SPORT_ENABLED + sportData.sportId,
                    checkBox.isChecked
                )
                .apply()
            val bus = EventBus.getDefault()
            bus.post(SportOrderEvent(getOrderListSports(context), sportData, checkBox))
        }

        fun activeSportsWithOrder(context: Context): List<String> {
            // Keeps the enabled ids in their stored order and maps them to names. For example,
            // order [3, 1, 2] with tennis switched off gives ["basket", "football"]. getList and
            // the defaults hold only known ids, so mapIdToSport never returns its empty fallback
            // here.
            val listOrder = getOrderListSports(context)
            val listEnabled = ArrayList<String>()
            for (id in listOrder) {
                if (isSportEnabled(context, id)) {
                    listEnabled.add(mapIdToSport(id))
                }
            }
            return listEnabled
        }

        @JvmStatic
        fun createSportId(context: Context, sport: String): Int {
            // Compares the name case-insensitively with localized string resources in a fixed
            // order and returns the first match. A name that matches none returns 0, which is not
            // in sSportAvailable. SPORT_FOOTBALL maps to the American football id, while soccer
            // has its own SPORT_SOCCER string.
            if (sport.equals(context.getString(R.string.SPORT_SOCCER), ignoreCase = true)) {
                return ID_SOCCER
            } else if (sport.equals(context.getString(R.string.SPORT_HANDBALL), ignoreCase = true)) {
                return ID_HANDBALL
            } else if (sport.equals(context.getString(R.string.SPORT_BASKETBALL), ignoreCase = true)) {
                return ID_BASKET
            } else if (sport.equals(context.getString(R.string.SPORT_TENNIS), ignoreCase = true)) {
                return ID_TENNIS
            } else if (sport.equals(context.getString(R.string.SPORT_RUGBY), ignoreCase = true)) {
                return ID_RUGBY
            } else if (sport.equals(context.getString(R.string.SPORT_VOLLEY), ignoreCase = true)) {
                return ID_VOLLEY
            } else if (sport.equals(context.getString(R.string.SPORT_FOOTBALL), ignoreCase = true)) {
                return ID_FOOT_US
            } else if (sport.equals(context.getString(R.string.SPORT_BASEBALL), ignoreCase = true)) {
                return ID_BASEBALL
            } else if (sport.equals(context.getString(R.string.SPORT_HOCKEY), ignoreCase = true)) {
                return ID_HOCKEY
            } else if (sport.equals(context.getString(R.string.SPORT_FUTSAL), ignoreCase = true)) {
                return ID_FUTSAL
            }
            return 0
        }

        /**
         * Returns fixed, non-localized names: soccer maps to "football" and American football to
         * "football_us". Any id not listed gives an empty string.
         */
        private fun mapIdToSport(id: Int): String {
            val sport: String
            when (id) {
                ID_SOCCER -> sport = "football"
                ID_HANDBALL -> sport = "handball"
                ID_BASKET -> sport = "basket"
                ID_TENNIS -> sport = "tennis"
                ID_RUGBY -> sport = "rugby"
                ID_VOLLEY -> sport = "volley"
                ID_FOOT_US -> sport = "football_us"
                ID_BASEBALL -> sport = "baseball"
                ID_HOCKEY -> sport = "hockey"
                ID_FUTSAL -> sport = "futsal"
                else -> sport = ""
            }
            return sport
        }
    }
}
