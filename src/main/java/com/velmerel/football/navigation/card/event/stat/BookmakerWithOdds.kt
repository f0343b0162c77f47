/*
 * Holds a bookmaker, which may be null, with three float odds, odd1, oddX and odd2, which stay 0
 * unless the four-argument constructor sets them.
 */
package com.velmerel.football.navigation.card.event.stat

import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker

class BookmakerWithOdds(val bookmaker: Bookmaker?) {
    var odd1 = 0f
    var oddX = 0f
    var odd2 = 0f

    constructor(bookmaker: Bookmaker?, odd1: Float, oddX: Float, odd2: Float) : this(bookmaker) {
        this.odd1 = odd1
        this.oddX = oddX
        this.odd2 = odd2
    }

}
