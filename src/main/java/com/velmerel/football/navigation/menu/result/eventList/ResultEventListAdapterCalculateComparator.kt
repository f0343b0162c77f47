/*
 * Sorts competitions by where their id appears in tOrderList, so the list passed to the
 * constructor sets the display order.
 */
package com.velmerel.football.navigation.menu.result.eventList

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail

internal class ResultEventListAdapterCalculateComparator constructor(private val tOrderList: List<Int>) : Comparator<CompetitionDetail> {
    /**
     * Both calls write to these fields, so they hold only the indices from the last comparison.
     */
    var li: Int = 0
    var ri: Int = 0

    // Competitions missing from the order list are sorted last
    override fun compare(lhs: CompetitionDetail, rhs: CompetitionDetail): Int {
        // indexOf returns the first match, so a repeated id uses its earliest position.
        li = tOrderList.indexOf(lhs.id)
        ri = tOrderList.indexOf(rhs.id)

        // For example, with the order [7, 3], ids 3 and 7 give 1 - 0 = 1, so 7 comes first.
        return (if (li == -1) Integer.MAX_VALUE else li) - (if (ri == -1) Integer.MAX_VALUE else ri)
    }
}
