package com.velmerel.football.navigation.menu.result.eventList

import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapter.Container

// Containers whose event has no date compare as equal.
internal val ContainerLocalDateComparator = { lhs: Container, rhs: Container ->
    if (lhs.event.date != null && rhs.event.date != null) {
        // Earliest date first, as compareTo gives ascending order.
        lhs.event.date!!.compareTo(rhs.event.date!!)
    } else {
        0
    }
}
