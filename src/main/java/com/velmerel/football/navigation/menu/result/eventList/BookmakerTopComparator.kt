package com.velmerel.football.navigation.menu.result.eventList

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker

// Bookmakers without a top rank (0) sort last.
internal val BookmakerTopComparator = { o1: Bookmaker, o2: Bookmaker ->
    (if (o1.top != 0) o1.top else Integer.MAX_VALUE) -
            (if (o2.top != 0) o2.top else Integer.MAX_VALUE)
}
