/*
 * Lets the team list dismiss its dialog after a choice.
 */
package com.velmerel.football.navigation.card.competition.rankingList.people

interface RankingRankingPeopleListFilterDialogListener {
    fun close()
}
