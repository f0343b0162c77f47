/*
 * Pairs a bookmaker with its 1, X and 2 odds; the one-argument constructor leaves all three at 0,
 * which EventOddsBookmakers treats as no draw odd.
 */
package com.velmerel.football.Navigation.Card.Event.stat;

import com.velmerel.football.Webservices.Models.Bookmaker;

public class BookmakerWithOdds {

    public Bookmaker bookmaker;

    public float odd1;
    public float oddX;
    public float odd2;

    public BookmakerWithOdds(Bookmaker bookmaker, float odd1, float oddX, float odd2) {
        this.bookmaker = bookmaker;
        this.odd1 = odd1;
        this.oddX = oddX;
        this.odd2 = odd2;
    }

    public BookmakerWithOdds(Bookmaker bookmaker) {
        this.bookmaker = bookmaker;
    }
}
