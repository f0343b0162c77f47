package com.velmerel.football.managers

import android.content.Context

import com.velmerel.football.bus.CompetitionDisabledEvent
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail

import org.greenrobot.eventbus.EventBus

class Competitions {
    private var mDisabledCompetitions: MutableList<Int>? = null

    init {
        Tracker.log("Competitions")
    }

    /**
     * Disable a competition.
     *
     * @param context               [Context]
     * @param competitionDetailId   Id of the competition to disable
     */
    private fun disableCompetition(context: Context, competitionDetailId: Int) {
        // The list is read from storage once, on first use. Later calls use the cached list until
        // getOrderListCompetitions reloads it.
        if (mDisabledCompetitions == null) {
            load(context)
        }
        // There is no duplicate check here. toggleCompetition only calls this after
        // isCompetitionDisabled returned false.
        mDisabledCompetitions!!.add(competitionDetailId)
        save(context)
        EventBus.getDefault().post(CompetitionDisabledEvent(competitionDetailId, true))
    }

    /**
     * Disable a list of competitions.
     *
     * @param context                [Context]
     * @param competitionDetailIds   Array of competition IDs
     */
    fun disableCompetitions(context: Context, competitionDetailIds: IntArray) {
        if (mDisabledCompetitions == null) {
            load(context)
        }
        for (competitionId in competitionDetailIds) {
            // This check also skips ids repeated in the input, because the first copy has already
            // been added.
            if (!isCompetitionDisabled(context, competitionId)) {
                mDisabledCompetitions!!.add(competitionId)
            }
        }
        save(context)
        // The event carries 0 as its id, not any of the given ids.
        EventBus.getDefault().post(CompetitionDisabledEvent(0, true))
    }

    /**
     * Check if the competition is disabled.
     *
     * @param context               Context
     * @param competitionDetailId   Id of the competition to check
     * @return  True if is disabled
     */
    fun isCompetitionDisabled(context: Context, competitionDetailId: Int): Boolean {
        if (mDisabledCompetitions == null) {
            load(context)
        }
        for (disabledId in mDisabledCompetitions!!) {
            if (disabledId == competitionDetailId) {
                return true
            }
        }
        return false
    }

    /**
     * Enable a competition.
     *
     * @param context               [Context]
     * @param competitionDetailId   Id of the competition to enable
     */
    private fun enableCompetition(context: Context, competitionDetailId: Int) {
        if (mDisabledCompetitions == null) {
            load(context)
        }
        var toRemove: Int? = null
        for (disabledId in mDisabledCompetitions!!) {
            if (disabledId == competitionDetailId) {
                toRemove = disabledId
                break
            }
        }
        if (toRemove != null) {
            // This removes by value and takes only the first match. Saving and posting still
            // happen when the id was not in the list.
            mDisabledCompetitions!!.remove(toRemove)
        }
        save(context)
        EventBus.getDefault().post(CompetitionDisabledEvent(competitionDetailId, false))
    }

    /**
     * Enable a list of competitions.
     *
     * @param context                [Context]
     * @param competitionDetailIds   Array of competition IDs
     */
    fun enableCompetitions(context: Context, competitionDetailIds: IntArray) {
        if (mDisabledCompetitions == null) {
            load(context)
        }
        val list = ArrayList<Int>()
        for (competitionId in competitionDetailIds) {
            for (obj in mDisabledCompetitions!!) {
                if (obj == competitionId) {
                    list.add(obj)
                }
            }
        }
        // Matches are collected first and removed afterwards, so the list is not changed while it
        // is being iterated. removeAll also drops every copy of an id.
        mDisabledCompetitions!!.removeAll(list.toSet())
        save(context)
        EventBus.getDefault().post(CompetitionDisabledEvent(0, false))
    }

    /**
     * Toggle the status of the competition. If it is disabled it will be enabled and vice-versa.
     *
     * @param context               [Context]
     * @param competitionDetailId   Id of the competition
     * @return True if it is enabled false otherwise
     */
    fun toggleCompetition(context: Context, competitionDetailId: Int): Boolean {
        // The result is the new state: true means the competition is now enabled.
        val isEnabled: Boolean
        if (isCompetitionDisabled(context, competitionDetailId)) {
            enableCompetition(context, competitionDetailId)
            isEnabled = true
        } else {
            disableCompetition(context, competitionDetailId)
            isEnabled = false
        }
        return isEnabled
    }

    /**
     * Load the disabled competitions.
     *
     * @param context   [Context]
     */
    private fun load(context: Context) {
        mDisabledCompetitions = ArrayList()
        // Disabled ids are kept per sport: the key is COMPETITIONS_DISABLED_KEY plus
        // ServiceConfig.sportId, inside the preferences file FILE_KEY (the same string).
        val prefs = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE)
        val tmpData = prefs.getString(COMPETITIONS_DISABLED_KEY + ServiceConfig.sportId, "")
        // The stored form ends with a separator, so "12;7;" splits into "12", "7" and "". Empty
        // pieces are skipped, and a non-numeric piece makes parseInt throw NumberFormatException.
        val competitions = tmpData!!.split(";").toTypedArray()
        for (competition in competitions) {
            if (competition.isNotEmpty()) {
                mDisabledCompetitions!!.add(Integer.parseInt(competition))
            }
        }
    }

    /**
     * Save the disabled competitions.
     *
     * @param context   [Context]
     */
    private fun save(context: Context) {
        val builder = StringBuilder()
        for (disabledId in mDisabledCompetitions!!) {
            builder.append(disabledId).append(";")
        }
        val prefs = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE)
        // commit() writes synchronously, so the change is on disk before the event is posted.
        prefs.edit().putString(COMPETITIONS_DISABLED_KEY + ServiceConfig.sportId, builder.toString()).commit()
    }

    /**
     * list of ordered competitions.
     *
     * @param context   [Context]
     * @return list of competitions Ordered
     */
    fun getOrderListCompetitions(context: Context): List<Int> {
        // This always reloads the disabled list from storage, replacing the cached list, even
        // though the ordering below does not use it.
        load(context)
        val orderListCompetitions = ArrayList<Int>()
        val prefs = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE)
        val tmpData = prefs.getString(
            COMPETITIONS_ORDER_KEY + ServiceConfig.sportId,
            ""
        )
        val competitions =
            tmpData!!.split(";").toTypedArray()
        for (competition in competitions) {
            if (competition.isNotEmpty()) {
                orderListCompetitions.add(Integer.parseInt(competition))
            }
        }

        return orderListCompetitions
    }

    /**
     * Save competition in the new Order.
     * @param context   [Context]
     * @param orderListCompetitions list of competitions in the new sort order.
     */
    fun saveOrderListCompetitions(context: Context, orderListCompetitions: List<CompetitionDetail>) {
        val builder = StringBuilder()
        for (competition in orderListCompetitions) {
            // Ids are stored in list order, in the same ";"-terminated form as the disabled list.
            builder.append(competition.id).append(";")
        }
        val prefs = context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE)
        prefs.edit().putString(
            COMPETITIONS_ORDER_KEY + ServiceConfig.sportId,
            builder.toString()
        ).commit()
    }

    companion object {
        private var sCompetitions: Competitions? = null
            get() {
                // The instance is created on first access, so the !! in the instance getter never
                // fails.
                if (field == null) {
                    field = Competitions()
                }
                return field
            }
        private const val FILE_KEY = "competitionsDisabled"
        private const val COMPETITIONS_DISABLED_KEY = "competitionsDisabled"
        private const val COMPETITIONS_ORDER_KEY = "competitionsOrder"
        private const val COMPETITIONS_DIRECT_ACCESS_KEY = "competitionsDirectAccessKey"

        /**
         * Check wether the direct access to match is enabled or not
         * @param context
         * @return value of the preference. True or False
         */
        @JvmStatic
        fun getCompetitionsDirectAccess(context: Context): Boolean {
            return context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE)
                .getBoolean(COMPETITIONS_DIRECT_ACCESS_KEY, false)
        }

        /**
         * Set the new direct access status
         * @param context
         * @param directAccess
         */
        @JvmStatic
        fun setCompetitionsDirectAccess(context: Context, directAccess: Boolean?) {
            context.getSharedPreferences(FILE_KEY, Context.MODE_PRIVATE)
                .edit().putBoolean(COMPETITIONS_DIRECT_ACCESS_KEY, directAccess!!).apply()
        }

        /**
         * Get the [Competitions] instance (singleton pattern implementation).
         *
         * @return Instance of [Competitions]
         */
        @JvmStatic
        val instance: Competitions
            get() = sCompetitions!!
    }
}
