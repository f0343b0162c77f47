/*
 * Lets the list adapter ask its host, the filter dialog, to close once a row is chosen.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList.people;

interface RankingRankingPeopleListFilterDialogListener
{
    void close ();
}
