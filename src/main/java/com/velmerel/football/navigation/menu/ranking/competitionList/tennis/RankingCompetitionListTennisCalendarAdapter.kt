/*
 * Groups the competition details of tennis seasons by calendar month and shows them as one flat
 * list of rows, each month header followed by the competitions whose season starts in that month.
 * setCompetitions builds the Container rows and must run before getPosition is called.
 * getItemViewType picks a header, middle or bottom card layout for each row. onCreateViewHolder
 * and onBindViewHolder use that type to inflate and fill the row. The selected detail, the click
 * listener and the displayLastDate flag are the state shared between these calls.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList.tennis

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale

import org.joda.time.LocalDate

class RankingCompetitionListTennisCalendarAdapter : RecyclerView.Adapter<RankingCompetitionListTennisCalendarAdapter.ViewHolder>() {

    private var mCompetitionDetailSelected: CompetitionDetail? = null
    private var mListener: Listener? = null
    private var mContainerList: MutableList<Container>? = null
    /**
     * Reset to true by each setCompetitions call. It becomes false when the current month is
     * spanned by a season but no season starts in it, and getPosition then returns the last row
     * instead of searching for a header.
     */
    private var displayLastDate = true

    init {
        Tracker.log("RankingCompetitionListTennisCalendarAdapter")
    }

    /**
     * Only the views of its own row type are looked up. The other fields stay null, so binding
     * must only touch the fields that match the type.
     */
    class ViewHolder(itemView: View, viewType: Int) : RecyclerView.ViewHolder(itemView) {
        var competitionColor: View? = null
        var competitionName: TextView? = null
        var dateMonthName: TextView? = null

        init {
            when (viewType) {
                TYPE_TOP -> dateMonthName = itemView.findViewById(R.id.ranking_competition_list_tennis_calendar_cell_month_name)
                TYPE_MIDDLE, TYPE_BOTTOM -> {
                    competitionColor = itemView.findViewById(R.id.ranking_competition_list_tennis_calendar_cell_competition_color)
                    competitionName = itemView.findViewById(R.id.ranking_competition_list_tennis_calendar_cell_competition_name)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null
        when (viewType) {
            TYPE_TOP -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_top, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_competition_list_tennis_calendar_cell_month, container, false))
            }
            TYPE_MIDDLE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_middle, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_competition_list_tennis_calendar_cell_competition, container, false))
            }
            TYPE_BOTTOM -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.card_cell_bottom, parent, false)
                val container = view.findViewById<FrameLayout>(R.id.card_cell_container)
                container.addView(LayoutInflater.from(view.context).inflate(R.layout.ranking_competition_list_tennis_calendar_cell_competition, container, false))
            }
        }
        return ViewHolder(view!!, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Item
        val container = mContainerList!![position]
        // Date
        if (container.date != null) {
            // The pattern gives the full month name and year, in the language that Parameters
            // supplies for the item's context.
            val dateFormat = SimpleDateFormat("MMMM yyyy", Locale(Parameters.getLanguageCodeForDate(holder.itemView.context)))
            holder.dateMonthName!!.text = dateFormat.format(container.date!!.toDate())
            // Color
            holder.itemView.isSelected = true
        }
        // Competition Detail
        if (container.competitionDetail != null) {
            // Name
            val name: String? = if (container.competitionDetail!!.name != null)
                // Falls back to the name of the season's competition. setCompetitions already
                // copies the competition name into details whose name is null.
                container.competitionDetail!!.name
            else if (container.competitionDetail!!.season != null &&
                    container.competitionDetail!!.season!!.competition != null) {
                val competition = container.competitionDetail!!.season!!.competition
                if (competition != null) competition.name else null
            } else null
            holder.competitionName!!.text = name

            // Color
            holder.competitionColor!!.setBackgroundResource(0)
            // Click
            holder.itemView.setOnClickListener {
                // mListener is read when the click happens, so a listener set after binding still
                // receives it.
                if (mListener != null) {
                    mListener!!.onCompetitionDetailClicked(container.competitionDetail)
                }
            }
            // Selected
            holder.itemView.isSelected = container.competitionDetail === mCompetitionDetailSelected
        }
    }

    override fun getItemCount(): Int {
        return if (mContainerList != null) mContainerList!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        val container = mContainerList!![position]
        if (container.date != null) {
            return TYPE_TOP
        } else if (container.competitionDetail != null) {
            // A detail row is BOTTOM when it is the last row or the next row is a header, and
            // MIDDLE otherwise. For example, [Mar header, A, B, Apr header, C] gives TOP, MIDDLE,
            // BOTTOM, TOP, BOTTOM.
            return if (mContainerList!!.size > position + 1)
                if (mContainerList!![position + 1].date != null) TYPE_BOTTOM else TYPE_MIDDLE
            else TYPE_BOTTOM
        }
        // Reached only for a Container with neither field set, which setCompetitions never
        // creates.
        return 0
    }

    // Competitions
    fun setCompetitions(competitionList: List<Competition?>?) {
        val competitionDetailsByDate: MutableMap<LocalDate, MutableList<CompetitionDetail>> = LinkedHashMap()
        if (competitionList != null) {
            for (competition in competitionList) {
                if (competition?.seasonList != null) {
                    for (season in competition.seasonList!!) {
                        // Seasons whose start or end is 0 are skipped entirely.
                        if (season.competitionDetailList != null &&
                                season.startDate != 0L && season.endDate != 0L) {
                            // Walks month by month from the first day of the start month while it
                            // is before the season end. For a season from 15 March to 10 June,
                            // this gives keys for March, April, May and June.
                            var date = LocalDate(season.startDateTime.year, season.startDateTime.monthOfYear, 1)
                            while (date.isBefore(season.endDateTime)) {
                                // Every spanned month gets a key, even if it stays empty. Empty
                                // keys are what later detect a current month that has no season
                                // start.
                                if (!competitionDetailsByDate.containsKey(date)) {
                                    competitionDetailsByDate[date] = ArrayList()
                                }
                                for (detail in season.competitionDetailList!!) {
                                    if (detail.name == null) {
                                        // This mutates the shared detail object, so the
                                        // competition name persists beyond this adapter.
                                        detail.name = competition.name
                                    }
                                    // A detail is listed only in the first month of its season
                                    if (date.year == season.startDateTime.year && date.monthOfYear == season.startDateTime.monthOfYear) {
                                        // In the March to June example, the details are added only
                                        // under March, and April to June stay empty.
                                        competitionDetailsByDate[date]?.add(detail)
                                    }
                                }
                                date = date.plusMonths(+1)
                            }
                        }
                    }
                }
            }
        }
        mContainerList = ArrayList()
        displayLastDate = true
        // The map holds months in the order the seasons were visited, so they are sorted into
        // chronological order before rows are built.
        val months = ArrayList(competitionDetailsByDate.keys)
        Collections.sort(months)
        for (date in months) {
            // Months with no starting details get no header row.
            if (competitionDetailsByDate[date]!!.isNotEmpty()) {
                if (mContainerList != null) {
                    mContainerList!!.add(Container(date))
                }
                for (detail in competitionDetailsByDate[date]!!) {
                    if (mContainerList != null) {
                        mContainerList!!.add(Container(detail))
                    }
                }
            } else {
                val dateNow = LocalDate.now()
                // Both the month number and the year are compared. An empty current month
                // switches getPosition to the last row.
                if (competitionDetailsByDate[date] != null && competitionDetailsByDate[date]!!.isEmpty()
                        && date.monthOfYear == dateNow.monthOfYear && date.year == dateNow.year) {
                    displayLastDate = false
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns the index of the header whose date equals the given date. Because headers hold the
     * first day of a month, only such a date can match, and no match returns 0. Requires
     * setCompetitions to have run.
     */
    fun getPosition(date: LocalDate): Int {
        if (displayLastDate) {
            for (i in 0 until mContainerList!!.size) {
                if (date == mContainerList!![i].date) {
                    return i
                }
            }
            return 0
        }
        // With an empty list this returns -1.
        return mContainerList!!.size - 1
    }

    fun setCompetitionDetailSelected(competitionDetailSelected: CompetitionDetail?) {
        mCompetitionDetailSelected = competitionDetailSelected
        // Every row is rebound so that the old and new selection both update.
        notifyDataSetChanged()
    }

    // Listener
    fun setListener(listener: Listener?) {
        mListener = listener
    }

    interface Listener {
        fun onCompetitionDetailClicked(competitionDetail: CompetitionDetail?)
    }

    /**
     * Each constructor sets exactly one field. A date marks a month header, and a detail marks a
     * competition row.
     */
    class Container {
        var date: LocalDate? = null
        var competitionDetail: CompetitionDetail? = null

        constructor(date: LocalDate?) {
            this.date = date
        }

        constructor(competitionDetail: CompetitionDetail?) {
            this.competitionDetail = competitionDetail
        }
    }

    companion object {
        /**
         * These types are nonzero, so the 0 that getItemViewType returns never matches any of
         * them.
         */
        private const val TYPE_TOP = 1
        private const val TYPE_MIDDLE = 2
        private const val TYPE_BOTTOM = 3
    }
}
