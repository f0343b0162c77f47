/*
 * Turns JSON into Competition objects through Gson, each with one season whose start and end are
 * epoch seconds and one competition detail, then feeds them to the tennis calendar adapter and
 * checks its rows. setCompetitions must run before itemCount, getItemViewType or getPosition are
 * read. View type 1 is a month header and 3 a tournament row.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList.tennis

import com.google.gson.Gson
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import org.joda.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The tennis calendar groups tournaments under month headers, in calendar order, without repeating a month-spanning one. */
@RunWith(RobolectricTestRunner::class)
class TennisCalendarGroupingTest {

    /**
     * Epoch seconds at the start of that day in the default time zone, as Joda's toDate gives
     * milliseconds.
     */
    private fun seconds(y: Int, m: Int, d: Int) = LocalDate(y, m, d).toDate().time / 1000

    private fun competition(name: String, detailId: Int, detailName: String?, start: Long, end: Long): Competition {
        // Without a detail name the detail holds only its id, as Open B does.
        val detail = if (detailName != null) """{"id":$detailId,"name":"$detailName"}""" else """{"id":$detailId}"""
        return Gson().fromJson("""{"name":"$name","seasons":[{"startDate":$start,"endDate":$end,"competitionsDetail":[$detail]}]}""",
            Competition::class.java)
    }

    @Test
    fun monthsInOrderAndSpanningTournamentListedOnce() {
        val adapter = RankingCompetitionListTennisCalendarAdapter()
        adapter.setCompetitions(listOf(
            competition("Open A", 1, "A", seconds(2030, 1, 15), seconds(2030, 2, 20)),
            competition("Open B", 2, null, seconds(2030, 2, 5), seconds(2030, 2, 25)),
            competition("Open C", 3, "C", seconds(2029, 12, 10), seconds(2029, 12, 20))))

        // header, C | header, A | header, B (A is not repeated in February)
        assertEquals(6, adapter.itemCount)
        // C comes first although it is listed last, so order comes from dates, not input order.
        assertEquals(listOf(1, 3, 1, 3, 1, 3), (0 until 6).map { adapter.getItemViewType(it) })
        assertEquals(4, adapter.getPosition(LocalDate(2030, 2, 1)))
        assertEquals(2, adapter.getPosition(LocalDate(2030, 1, 1)))
        // May 2031 has no header, and asking for it gives 0.
        assertEquals(0, adapter.getPosition(LocalDate(2031, 5, 1)))
    }

    @Test
    fun tournamentOverThreeMonthsListedOnce() {
        val adapter = RankingCompetitionListTennisCalendarAdapter()
        adapter.setCompetitions(listOf(competition("Open A", 1, "A", seconds(2030, 1, 15), seconds(2030, 3, 20))))

        // header, A in January only: February and March add no row
        assertEquals(listOf(1, 3), (0 until adapter.itemCount).map { adapter.getItemViewType(it) })
    }
}
