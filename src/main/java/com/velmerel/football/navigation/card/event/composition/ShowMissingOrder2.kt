package com.velmerel.football.navigation.card.event.composition

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer

/**
 * Ascending by shirt number; if either number is null, returns Integer.MIN_VALUE.
 */
internal class ShowMissingOrder2 : Comparator<CompositionPlayer>{
    override fun compare(lhs: CompositionPlayer?, rhs: CompositionPlayer?): Int {
        return if (lhs?.number != null && rhs?.number != null) lhs.number!!.compareTo(rhs.number!!) else Integer.MIN_VALUE
    }
}
