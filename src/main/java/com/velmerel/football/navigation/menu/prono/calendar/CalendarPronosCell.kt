/*
 * Draws one day of the calendar grid from a layout inflated into this LinearLayout, holding a day
 * number, a match point, a favourite star and a background container. Every constructor inflates
 * the layout and then calls init() to cache those children. bind() is called again whenever the
 * cell is reused, so it sets the visibility of the number, point and star and the background on
 * each call; a reused cell keeps none of those from its previous day.
 */
package com.velmerel.football.navigation.menu.prono.calendar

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

class CalendarPronosCell : LinearLayout
{
	// Captured once at construction, so the today highlight compares against the date on which
	// this cell was created.
	private val mToday = LocalDate.now()

	private var mNumberTV: TextView? = null
	private var mPointV: View? = null
	private var mContainerV: View? = null
	private var mStarV: View? = null

	var date: LocalDate? = null
		private set
	private var isHasMatch = false

	constructor(context: Context) : super(context)
	{
		Tracker.log("CalendarPronosCell")
		View.inflate(context, R.layout.component_calendar_cell, this)
		init()
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	{
		Tracker.log("CalendarPronosCell")
		View.inflate(context, R.layout.component_calendar_cell, this)
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
	{
		Tracker.log("CalendarPronosCell")
		View.inflate(context, R.layout.component_calendar_cell, this)
		init()
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)
	{
		Tracker.log("CalendarPronosCell")
		View.inflate(context, R.layout.component_calendar_cell, this)
		init()
	}

	// A null date makes a blank padding cell; otherwise calendar must be non-null, since it is
	// dereferenced to check whether the day is valid.
	fun bind(calendar: CalendarPronos?, date: LocalDate?, hasMatchs: Boolean, selected: Boolean, hasFav: Boolean)
	{
		this.date = date
		this.isHasMatch = hasMatchs
		if (date == null)
		{
			mNumberTV!!.visibility = View.INVISIBLE
			mPointV!!.visibility = View.INVISIBLE
			mStarV!!.visibility = View.INVISIBLE
			Compat.setBackgroundDrawable(mContainerV, null)
		}
		else
		{
			mNumberTV!!.visibility = View.VISIBLE
			// Formats only the day of month as two digits, so the 5th shows as 05, using the
			// locale returned by Parameters.
			val dateFormat = SimpleDateFormat("dd", Locale(Parameters.getLanguageCodeForDate(context)))
			mNumberTV!!.text = dateFormat.format(date.toDate())

			if (calendar!!.isDateValid(date))
			{
				mNumberTV!!.setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_valid))
				// The star takes precedence: a day with favourites shows the star and hides the
				// point even if it also has matches.
				if (hasFav)
				{
					mStarV!!.visibility = View.VISIBLE
					mPointV!!.visibility = View.INVISIBLE
				}
				else
				{
					mStarV!!.visibility = View.INVISIBLE
					mPointV!!.visibility = if (hasMatchs) View.VISIBLE else View.INVISIBLE
				}
			}
			else
			{
				mNumberTV!!.setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_invalid))
				mStarV!!.visibility = View.INVISIBLE
				mPointV!!.visibility = View.INVISIBLE
			}

			// Selection wins over the today highlight, and its white text overrides the valid or
			// invalid colour chosen above.
			if (selected)
			{
				Compat.setBackgroundDrawable(mContainerV, R.drawable.component_calendar_cell_background_selected)
				mNumberTV!!.setTextColor(Color.WHITE)
			}
			else if (mToday == date)
			{
				Compat.setBackgroundDrawable(mContainerV, R.drawable.component_calendar_bg_today)
			}
			else
			{
				Compat.setBackgroundDrawable(mContainerV, null)
			}
		}
	}

	//- UI --------------------------------------------------------------------------------------------

	private fun init()
	{
		// These lookups only find the children because every constructor inflates the layout
		// before calling init().
		mNumberTV = findViewById(R.id.component_calendar_cell_number)
		mPointV = findViewById(R.id.component_calendar_cell_point)
		mContainerV = findViewById(R.id.component_calendar_cell_container)
		mStarV = findViewById(R.id.component_calendar_cell_star)
	}
}
