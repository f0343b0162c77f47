/*
 * Holds the last chosen country, competition and date for the ranking, result, prono and fav
 * screens in one process-wide instance, so a screen can restore its selection when it is reopened.
 * getInstance creates the instance lazily, and clearInstance drops it.
 */
package com.velmerel.football.managers

import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import org.joda.time.LocalDate

class NavigationManager {
    var rankingCountry: Country? = null
    var rankingCompetitionDetail: CompetitionDetail? = null
    var resultCountry: Country? = null
    var resultCompetitionDetail: CompetitionDetail? = null
    var resultDate: LocalDate? = null
    var pronoCountry: Country? = null
    var pronoDate: LocalDate? = null
    var favCountry: Country? = null
    var favDate: LocalDate? = null

    init {
        Tracker.log("NavigationManager")
    }

    companion object {
        private var sNavigationManager: NavigationManager? = null

        @JvmStatic
        fun getInstance(): NavigationManager? {
            if (sNavigationManager == null) {
                sNavigationManager = NavigationManager()
            }
            return sNavigationManager
        }

        @JvmStatic
        fun clearInstance() {
            sNavigationManager = null
        }
    }
}
