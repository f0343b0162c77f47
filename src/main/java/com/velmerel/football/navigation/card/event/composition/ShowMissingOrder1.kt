package com.velmerel.football.navigation.card.event.composition

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer

/**
 * Ascending by shirt number; players whose number is null come last, as the line-up's
 * Integer.MAX_VALUE stand-in puts them.
 */
internal class ShowMissingOrder1 : Comparator<CompositionPlayer>{
    override fun compare(lhs: CompositionPlayer?, rhs: CompositionPlayer?): Int {
        return if (lhs?.number != null && rhs?.number != null) lhs.number!!.compareTo(rhs.number!!)
        else if (lhs?.number == null && rhs?.number == null) 0
        else if (lhs?.number == null) 1
        else -1
    }
}
