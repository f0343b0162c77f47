package com.velmerel.football.navigation.card.competition.rankingList.event

// Orders day labels by the number left once the day text is removed
internal class BindCompetitionWithSpinnerComparator(private val textDay: String): Comparator<String> {
    /**
     * The labels must be textDay plus an integer, or toInt throws. For example, "Day 3" with
     * textDay "Day " gives 3.
     */
    override fun compare(text1: String, text2: String): Int {
        val indexText1 = text1.replace(textDay, "")
        val indexText2 = text2.replace(textDay, "")
        val index1 = indexText1.toInt()
        val index2 = indexText2.toInt()
        return index1.compareTo(index2)
    }
}
