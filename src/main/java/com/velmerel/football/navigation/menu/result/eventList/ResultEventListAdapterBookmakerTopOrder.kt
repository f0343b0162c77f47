/*
 * Sorts bookmakers from the lowest non-zero top value to the highest.
 */
package com.velmerel.football.navigation.menu.result.eventList

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker

internal object ResultEventListAdapterBookmakerTopOrder : Comparator<Bookmaker> {
    // Bookmakers without a top rank (0) are sorted last
    override fun compare(o1: Bookmaker, o2: Bookmaker): Int {
        val top1 = if (o1.top != 0) o1.top else Integer.MAX_VALUE
        val top2 = if (o2.top != 0) o2.top else Integer.MAX_VALUE
        // For example, top values 2 and 5 give -3, so the bookmaker with 2 comes first.
        return top1 - top2
    }
}
