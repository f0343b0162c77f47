/*
 * Feeds a month grid of CalendarPronosCell views, where leading positions are blank padding and
 * the rest are the month's days in order. Setting month or selectedDate reruns calculate(), which
 * recomputes padding and day count and refreshes the grid. setDateMap supplies the per-day event
 * and favourite counts that getView looks up.
 */
package com.velmerel.football.navigation.menu.prono.calendar

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventDateListLoader

import org.joda.time.LocalDate

class CalendarPronosAdapter(calendar: CalendarPronos?) : BaseAdapter() {
    private val mCalendar = calendar
    var selectedDate: LocalDate? = LocalDate.now()
        set(value) {
            field = value
            calculate()
        }
    var month: LocalDate? = LocalDate.now()
        set(value) {
            field = value
            calculate()
        }
    /**
     * Bit flags read only in getView; setInfo does not refresh the grid, so a change shows on the
     * next redraw.
     */
    private var mInfo: Int = 0
    private var mDateMap: Map<LocalDate, EventDateListLoader.Container>? = null
    private var mDay1: Int = 0
    private var mNbDayInMonth: Int = 0

    init {
        Tracker.log("CalendarPronosAdapter")
        calculate()
    }

    override fun getCount(): Int {
        return mDay1 + mNbDayInMonth
    }

    override fun getItem(position: Int): Any? {
        return null
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var cell = convertView as CalendarPronosCell?
        if (cell == null)
            cell = CalendarPronosCell(parent.context)

        if (position < mDay1)
            cell.bind(mCalendar, null, false, false, false)
        else {
            // Maps position back to a day of month: with mDay1 = 2, position 2 gives day 1 and
            // position 9 gives day 8. The favourite flag is passed whatever mInfo holds.
            val date = month!!.dayOfMonth().setCopy(position - mDay1 + 1)
            // bit 1: show event markers, bit 2: highlight the selected date
            cell.bind(mCalendar,
                date,
                if (mInfo and 1 != 0) getNbEventsForDate(date) > 0 else false,
                mInfo and 2 != 0 && date == selectedDate,
                getNbFavForDate(date) > 0)
        }
        return cell
    }

    // Update view

    private fun calculate() {
        // Joda dayOfWeek runs Monday=1 to Sunday=7, so a Monday-first week gets 0 to 6 blank
        // cells; a month starting on Wednesday gives 2, and a 31-day month starting on Sunday
        // gives a count of 37.
        mDay1 = month!!.dayOfMonth().withMinimumValue().dayOfWeek - 1
        mNbDayInMonth = month!!.dayOfMonth().withMaximumValue().dayOfMonth
        notifyDataSetChanged()
    }

    fun setDateMap(dateMap: Map<LocalDate, EventDateListLoader.Container>?) {
        mDateMap = dateMap
        notifyDataSetChanged()
    }

    private fun getNbEventsForDate(date: LocalDate): Int {
        // A null map or a date missing from it counts as zero.
        return mDateMap?.get(date)?.nbEvent ?: 0
    }

    private fun getNbFavForDate(date: LocalDate): Int {
        return mDateMap?.get(date)?.nbFav ?: 0
    }

    fun setInfo(info: Int) {
        mInfo = info
    }
}
