/*
 * Orders events by ascending date; a null date on either throws NullPointerException.
 */
package com.velmerel.football.navigation.menu.result.eventList

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

internal val EventDateComparator = { o1: Event, o2: Event ->
    o1.date!!.compareTo(o2.date!!)
}
