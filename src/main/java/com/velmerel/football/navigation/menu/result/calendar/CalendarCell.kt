/*
 * Draws one day of the calendar grid: a day number, a point when the day has matches, a star when
 * it has favourites, and a background for the selected day or today. Each constructor inflates the
 * cell layout before init looks up its child views, so init must follow the inflate. bind rewrites
 * every part it manages on each call, because the adapter recycles cells across positions and
 * months. A null date turns the cell into an empty padding slot.
 */
package com.velmerel.football.navigation.menu.result.calendar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.text.SimpleDateFormat
import java.util.Locale

import org.joda.time.LocalDate

class CalendarCell : LinearLayout {
    private var mNumberTV: TextView? = null
    private var mPointV: View? = null
    private var mContainerV: View? = null
    private var mStarV: View? = null
    /**
     * Set by bind; null for padding cells before the first day of the month.
     */
    var date: LocalDate? = null
        private set
    private var isHasMatch: Boolean = false
    /**
     * Fixed when the cell is built, and compared with each bound date to mark today.
     */
    private val mToday: LocalDate

    constructor(context: Context?) : super(context) {
        Tracker.log("CalendarCell")
        mToday = LocalDate()
        inflate(context, R.layout.component_calendar_cell, this)
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        Tracker.log("CalendarCell")
        mToday = LocalDate()
        inflate(context, R.layout.component_calendar_cell, this)
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        Tracker.log("CalendarCell")
        mToday = LocalDate()
        inflate(context, R.layout.component_calendar_cell, this)
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        Tracker.log("CalendarCell")
        mToday = LocalDate()
        inflate(context, R.layout.component_calendar_cell, this)
        init()
    }

    fun bind(calendar: Calendar?, date: LocalDate?, hasMatchs: Boolean, selected: Boolean, hasFav: Boolean) {
        this.date = date
        this.isHasMatch = hasMatchs
        // Hiding all parts and clearing the background leaves no trace of a previously bound day
        // in a recycled cell.
        if (date == null) {
            mNumberTV!!.visibility = View.INVISIBLE
            mPointV!!.visibility = View.INVISIBLE
            mStarV!!.visibility = View.INVISIBLE
            Compat.setBackgroundDrawable(mContainerV, null)
        } else {
            // The "dd" pattern pads to two digits, so the 4th shows as 04.
            val sdf = SimpleDateFormat("dd", Locale(Parameters.getLanguageCodeForDate(context)))
            mNumberTV!!.visibility = View.VISIBLE
            mNumberTV!!.text = sdf.format(date.toDate())
            // calendar must be non-null for real dates. Days it rejects get the invalid colour and
            // no markers, even when events exist.
            if (calendar!!.isDateValid(date)) {
                mNumberTV!!.setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_valid))
                // The star wins over the point: a day with both favourites and matches shows only
                // the star.
                if (hasFav) {
                    mStarV!!.visibility = View.VISIBLE
                    mPointV!!.visibility = View.INVISIBLE
                } else {
                    mStarV!!.visibility = View.INVISIBLE
                    mPointV!!.visibility = if (hasMatchs) View.VISIBLE else View.INVISIBLE
                }
            } else {
                mNumberTV!!.setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_invalid))
                mStarV!!.visibility = View.INVISIBLE
                mPointV!!.visibility = View.INVISIBLE
            }
            // Selection is applied last, so its white text overrides either colour set above, and
            // it takes the place of today's background.
            if (selected) {
                Compat.setBackgroundDrawable(mContainerV, R.drawable.component_calendar_cell_background_selected)
                mNumberTV!!.setTextColor(Color.WHITE)
            } else {
                if (mToday == date) {
                    Compat.setBackgroundDrawable(mContainerV, R.drawable.component_calendar_bg_today)
                } else {
                    Compat.setBackgroundDrawable(mContainerV, null)
                }
            }
        }
    }

    private fun init() {
        mNumberTV = findViewById<View>(R.id.component_calendar_cell_number) as TextView
        mPointV = findViewById(R.id.component_calendar_cell_point)
        mContainerV = findViewById(R.id.component_calendar_cell_container)
        mStarV = findViewById(R.id.component_calendar_cell_star)
    }
}
