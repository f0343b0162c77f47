package com.velmerel.football.navigation.card.event.composition

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompositionPlayer

/**
 * Ascending by shirt number; players without a number come last, as the line-up's
 * Integer.MAX_VALUE stand-in puts them.
 */
internal class ShowPlayersOrder1 : Comparator<CompositionPlayer>{
    override fun compare(lhs: CompositionPlayer?, rhs: CompositionPlayer?): Int {
        return when {
            lhs?.number != null && rhs?.number != null -> lhs.number!!.compareTo(rhs.number!!)
            lhs?.number != null -> -1
            rhs?.number != null -> 1
            else -> 0
        }
    }
}
