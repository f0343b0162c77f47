/*
 * Lays out one month as a Monday-first grid for a calendar view. calculate turns the current month
 * into a count of leading blank cells plus one cell per day. getView maps each grid position back
 * to a date and binds a CalendarCell with flags taken from the event map, the selected date and
 * the mInfo bit mask. The month and selected-date setters rerun calculate, which notifies the list
 * so that cells are rebound.
 */
package com.velmerel.football.navigation.menu.result.calendar

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventDateListLoader

import org.joda.time.LocalDate

class CalendarAdapter(private val mCalendar: Calendar) : BaseAdapter() {
    private var mMonth: LocalDate?
    private var mSelectedDate: LocalDate?
    private var mDay1: Int = 0
    private var mNbDayInMonth: Int = 0
    private var mDateMap: Map<LocalDate, EventDateListLoader.Container>? = null
    private var mInfo: Int = 0

    init {
        Tracker.log("CalendarAdapter")
        mSelectedDate = LocalDate()
        mMonth = LocalDate()
        calculate()
    }

    private fun calculate() {
        // Joda numbers Monday as 1 and Sunday as 7, so this gives 0 to 6 blank cells; a month that
        // starts on a Wednesday gets 2.
        mDay1 = mMonth!!.dayOfMonth().withMinimumValue().dayOfWeek - 1
        mNbDayInMonth = mMonth!!.dayOfMonth().withMaximumValue().dayOfMonth
        notifyDataSetChanged()
    }

    fun getMonth(): LocalDate? {
        return mMonth
    }

    /**
     * Any day within the month works, since only its day-of-month bounds are read. calculate
     * dereferences it, so it must not be null.
     */
    fun setMonth(month: LocalDate?) {
        mMonth = month
        calculate()
    }

    fun setSelectedDate(selectedDate: LocalDate?) {
        mSelectedDate = selectedDate
        calculate()
    }

    fun getSelectedDate(): LocalDate? {
        return mSelectedDate
    }

    fun setDateMap(dateMap: Map<LocalDate, EventDateListLoader.Container>?) {
        mDateMap = dateMap
        notifyDataSetChanged()
    }

    /**
     * Only read in getView, so a new value shows once cells are next bound.
     */
    fun setInfo(info: Int) {
        mInfo = info
    }

    private fun getNbEventsForDate(date: LocalDate?): Int {
        if (mDateMap != null) {
            val container = mDateMap!![date]
            if (container != null) {
                return container.nbEvent
            }
        }
        return 0
    }

    private fun getNbFavForDate(date: LocalDate?): Int {
        if (mDateMap != null) {
            val container = mDateMap!![date]
            if (container != null) {
                return container.nbFav
            }
        }
        return 0
    }

    override fun getCount(): Int {
        // Blanks plus days, for example 2 + 31 = 33 cells.
        return mDay1 + mNbDayInMonth
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var cell = convertView as CalendarCell?

        if (cell == null) {
            cell = CalendarCell(parent.context)
        }

        if (position < mDay1) {
            cell.bind(mCalendar, null, false, false, false)
        } else {
            // With 2 blanks, position 5 becomes day 5 - 2 + 1 = 4.
            val date = mMonth!!.dayOfMonth().setCopy(position - mDay1 + 1)
            var hasMatch = false
            // bit 1 of mInfo: show the event marker
            if (mInfo and Calendar.INFO_EVENT != 0) {
                hasMatch = getNbEventsForDate(date) > 0
            }
            var selected = false
            // bit 2 of mInfo: show the selected date
            if (mInfo and Calendar.INFO_FAV != 0 && date == mSelectedDate) {
                selected = true
            }
            // The favourite flag is passed whatever mInfo holds.
            cell.bind(mCalendar, date, hasMatch, selected, getNbFavForDate(date) > 0)

        }
        return cell
    }
}
