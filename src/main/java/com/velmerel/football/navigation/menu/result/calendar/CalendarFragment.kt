/*
 * Shows a month grid of dates for picking a match day, opened and closed with a circular reveal
 * animation. The host sets calendar, and optionally setFilterType and setInfo, before the fragment
 * is created. onCreate uses them to request the dates that have events, onViewCreated builds the
 * grid and header from them, and onSuccess passes the loaded date map to the grid adapter. Day
 * taps and month arrows are checked against calendar.isDateValid. A valid day tap is written back
 * to calendar.selectedDate, and a valid arrow tap moves the month shown.
 */
package com.velmerel.football.navigation.menu.result.calendar

import android.animation.Animator
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventDateListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Locale

import org.apache.commons.lang3.text.WordUtils
import org.joda.time.LocalDate

/**
 * Acts as its own loader listener: the request made in onCreate reports back through onSuccess.
 */
class CalendarFragment : Fragment(), EventDateListLoader.Listener {

    private var mContainerV: View? = null
    private var mInnerContainerV: View? = null
    private var mCalendarGV: GridView? = null
    private var mPreviousMonthIV: ImageView? = null
    private var mNextMonthIV: ImageView? = null
    private var mPreviousMonthContainerV: View? = null
    private var mNextMonthContainerV: View? = null
    private var mCountryTV: TextView? = null
    private var mMonthTV: TextView? = null
    private var mMondayTV: TextView? = null
    private var mTuesdayTV: TextView? = null
    private var mWednesdayTV: TextView? = null
    private var mThursdayTV: TextView? = null
    private var mFridayTV: TextView? = null
    private var mSaturdayTV: TextView? = null
    private var mSundayTV: TextView? = null
    private var mLegendEvent: View? = null
    private var mLegendFav: View? = null
    private var mCalendarAdapter: CalendarAdapter? = null
    /**
     * Must be set before onCreate and onViewCreated: the grid adapter is built from it with a
     * non-null assertion, and its country and competition pick what is loaded and the header text.
     */
    var calendar: Calendar? = null

    private var mSimpleDateFormat: SimpleDateFormat? = null
    /**
     * Day highlighted in the grid; it starts at today and can be changed with setSelectedDate.
     */
    private var mSelectedDate: LocalDate? = LocalDate.now()
    /**
     * Month shown in the grid; only its year and month matter to the arrow checks, and setMonth
     * keeps it in step with the adapter.
     */
    private var mMonth: LocalDate? = LocalDate.now()
    /**
     * Passed to the loader in onCreate, so setFilterType only takes effect when it is called
     * before the fragment is created.
     */
    private var mFilterType = 1
    // Bit flags: 1 shows the event legend, 2 the favourites legend
    private var mInfo = 3

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.component_calendar_fragment, container, false)

        mContainerV = view.findViewById(R.id.component_calendar_fragment_container)
        mInnerContainerV = view.findViewById(R.id.component_calendar_fragment_inner_container)
        mCalendarGV = view.findViewById(R.id.component_calendar_grid_view)
        mPreviousMonthIV = view.findViewById(R.id.component_calendar_previous_month)
        mNextMonthIV = view.findViewById(R.id.component_calendar_next_month)
        mPreviousMonthContainerV = view.findViewById(R.id.component_calendar_previous_month_container)
        mNextMonthContainerV = view.findViewById(R.id.component_calendar_next_month_container)
        mCountryTV = view.findViewById(R.id.component_calendar_country)
        mMonthTV = view.findViewById(R.id.component_calendar_month)
        mMondayTV = view.findViewById(R.id.component_calendar_monday)
        mTuesdayTV = view.findViewById(R.id.component_calendar_tuesday)
        mWednesdayTV = view.findViewById(R.id.component_calendar_wednesday)
        mThursdayTV = view.findViewById(R.id.component_calendar_thursday)
        mFridayTV = view.findViewById(R.id.component_calendar_friday)
        mSaturdayTV = view.findViewById(R.id.component_calendar_saturday)
        mSundayTV = view.findViewById(R.id.component_calendar_sunday)
        mLegendEvent = view.findViewById(R.id.component_calendar_legend_event)
        mLegendFav = view.findViewById(R.id.component_calendar_legend_fav)

        // Waits for the first layout so the view's real bounds are known before the reveal starts;
        // the listener removes itself so the reveal runs only once.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                val bundle = arguments
                if (bundle != null) {
                    val cx = bundle.getInt("cx")
                    // Radius reaches from the parent origin to the view's bottom-right corner,
                    // e.g. right 1080 and bottom 1920 give about 2202.
                    val finalRadius = Math.hypot(right.toDouble(), bottom.toDouble()).toInt().toFloat()
                    // The reveal grows from the "cx"/"cy" point in the arguments; with no
                    // arguments the view simply appears without animation.
                    val a = ViewAnimationUtils.createCircularReveal(v, cx, bundle.getInt("cy"), 0f, finalRadius)
                    a.interpolator = DecelerateInterpolator(2f)
                    a.duration = 500
                    a.start()
                }
            }
        })

        return view
    }

    /**
     * Builds the closing animation but does not start it, so the caller can add listeners, for
     * example to remove the fragment when it ends.
     */
    fun prepareUnrevealAnimator(cx: Float, cy: Float): Animator {
        val x = cx.toInt()
        val y = cy.toInt()
        // Starts from a radius large enough to cover the whole view from the touch point, so the
        // shrink begins fully visible.
        val finalRadius = getEnclosingCircleRadius(view, x, y)
        val anim = ViewAnimationUtils.createCircularReveal(view, x, y, finalRadius.toFloat(), 0f)
        anim.interpolator = AccelerateInterpolator(2f)
        anim.duration = 300
        return anim
    }

    /**
     * Gives the distance from (cx, cy), measured inside the view, to the view's farthest corner; a
     * null view gives 0. Adding left and top and then subtracting them again leaves the offsets
     * within the view. For a 1000×500 view and point (200, 100), the corners are at 223, 806, 447
     * and 894, so the result is 894.
     */
    private fun getEnclosingCircleRadius(parent: View?, cx: Int, cy: Int): Int {
        if (parent != null) {
            val x = cx + parent.left
            val y = cy + parent.top
            val distanceTL = Math.hypot((x - parent.left).toDouble(), (y - parent.top).toDouble()).toInt()
            val distanceTR = Math.hypot((parent.right - x).toDouble(), (y - parent.top).toDouble()).toInt()
            val distanceBL = Math.hypot((x - parent.left).toDouble(), (parent.bottom - y).toDouble()).toInt()
            val distanceBR = Math.hypot((parent.right - x).toDouble(), (parent.bottom - y).toDouble()).toInt()
            return Collections.max(listOf(distanceTL, distanceTR, distanceBL, distanceBR))
        }
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val dateFormatSymbols: DateFormatSymbols
        if (context != null) {
            // Uses the app's date language for the "MMMM yyyy" header and the weekday labels;
            // without a context it falls back to English.
            mSimpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale(Parameters.getLanguageCodeForDate(context)))
            dateFormatSymbols = DateFormatSymbols(Locale(Parameters.getLanguageCodeForDate(context)))
        } else {
            mSimpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale("en"))
            dateFormatSymbols = DateFormatSymbols(Locale("en"))
        }

        // shortWeekdays is indexed by the java.util.Calendar day constants, so each label is
        // looked up by constant rather than by position.
        val shortWeekdays = dateFormatSymbols.shortWeekdays
        mMondayTV!!.text = shortWeekdays[java.util.Calendar.MONDAY]
        mTuesdayTV!!.text = shortWeekdays[java.util.Calendar.TUESDAY]
        mWednesdayTV!!.text = shortWeekdays[java.util.Calendar.WEDNESDAY]
        mThursdayTV!!.text = shortWeekdays[java.util.Calendar.THURSDAY]
        mFridayTV!!.text = shortWeekdays[java.util.Calendar.FRIDAY]
        mSaturdayTV!!.text = shortWeekdays[java.util.Calendar.SATURDAY]
        mSundayTV!!.text = shortWeekdays[java.util.Calendar.SUNDAY]

        // Runs before the adapter exists, so setMonth only sets the header and arrows here; the
        // adapter gets the month on the next line.
        setMonth(mSelectedDate)
        mCalendarAdapter = CalendarAdapter(calendar!!)
        mCalendarAdapter!!.setMonth(mMonth)
        mCalendarAdapter!!.setSelectedDate(mSelectedDate)
        mCalendarAdapter!!.setInfo(mInfo)
        mCalendarGV!!.adapter = mCalendarAdapter
        // Each cell carries its own date. Days outside the calendar's valid range are ignored, and
        // a valid tap is tracked before it is handed to the calendar.
        mCalendarGV!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val date = (view as CalendarCell).date

            if (calendar != null) {
                if (calendar!!.isDateValid(date)) {
                    TrackerManager.track(context, "results-others-day", ServiceConfig.sportId)

                    calendar!!.selectedDate = date
                }
            }
        }

        mPreviousMonthContainerV!!.setOnClickListener(
            View.OnClickListener {
                if (calendar != null) {
                    // Going back is allowed only if the last day of the previous month is valid;
                    // for March that is the last day of February.
                    if (calendar!!.isDateValid(mMonth!!.minusMonths(1).dayOfMonth().withMaximumValue())) {
                        setMonth(mMonth!!.minusMonths(1))
                    }
                }
            }
        )

        mNextMonthContainerV!!.setOnClickListener {
            if (calendar != null) {
                // Going forward is allowed only if the first day of the next month is valid.
                if (calendar!!.isDateValid(mMonth!!.plusMonths(1).dayOfMonth().withMinimumValue())) {
                    setMonth(mMonth!!.plusMonths(1))
                }
            }
        }

        val competitionDetail = if (calendar != null) calendar!!.competitionDetail else null
        val country = if (calendar != null) calendar!!.country else null

        // Uses equality, unlike the bit tests for the legends further down, so mInfo must equal
        // INFO_FAV exactly to get the favourites title.
        if (mInfo == Calendar.INFO_FAV) {
            // Outside tennis, the title joins the season's competition name and the detail name
            // with " - ". Either part can be missing, and the separator is added only when both
            // are present.
            if (ServiceConfig.sportId != ServiceConfig.TENNIS_SPORT_ID) {
                if (competitionDetail != null) {
                    var compName = ""
                    if (competitionDetail.season != null) {
                        compName = competitionDetail.season!!.competition?.name ?: ""
                    }
                    if (competitionDetail.name != null) {
                        if (compName.isNotEmpty()) {
                            compName += " - "
                        }
                        compName += competitionDetail.name
                    }
                    mCountryTV!!.text = getString(R.string.CALENDAR_ALL_FAV) + " (" + compName + ")"
                } else if (country != null) {
                    mCountryTV!!.text = getString(R.string.CALENDAR_ALL_FAV) + " (" + country.name + ")"
                } else {
                    mCountryTV!!.text = getString(R.string.CALENDAR_ALL_FAV)
                }
            } else {
                // In tennis the detail name alone is used, and the season's competition name only
                // when the detail name is null.
                if (competitionDetail != null) {
                    var compName = ""
                    if (competitionDetail.name != null) {
                        compName = competitionDetail.name ?: ""
                    } else if (competitionDetail.season != null) {
                        compName = competitionDetail.season!!.competition?.name ?: ""
                    }
                    mCountryTV!!.text = getString(R.string.CALENDAR_ALL_FAV) + " (" + compName + ")"
                } else if (country != null) {
                    mCountryTV!!.text = getString(R.string.CALENDAR_ALL_FAV) + " (" + country.name + ")"
                } else {
                    mCountryTV!!.text = getString(R.string.CALENDAR_ALL_FAV)
                }
            }
        } else {
            // Same name rules as above without the favourites prefix; with neither competition nor
            // country the title falls back to the all-matches text.
            if (ServiceConfig.sportId != ServiceConfig.TENNIS_SPORT_ID) {
                if (competitionDetail != null) {
                    var compName = ""
                    if (competitionDetail.season != null) {
                        compName = competitionDetail.season!!.competition?.name ?: ""
                    }
                    if (competitionDetail.name != null) {
                        if (compName.isNotEmpty()) {
                            compName += " - "
                        }
                        compName += competitionDetail.name
                    }
                    mCountryTV!!.text = compName
                } else if (country != null) {
                    mCountryTV!!.text = country.name
                } else {
                    mCountryTV!!.text = getString(R.string.CALENDAR_ALL_MATCHES)
                }
            } else {
                if (competitionDetail != null) {
                    var compName = ""
                    if (competitionDetail.name != null) {
                        compName = competitionDetail.name ?: ""
                    } else if (competitionDetail.season != null) {
                        compName = competitionDetail.season!!.competition?.name ?: ""
                    }
                    mCountryTV!!.text = compName
                } else if (country != null) {
                    mCountryTV!!.text = country.name
                } else {
                    mCountryTV!!.text = getString(R.string.CALENDAR_ALL_MATCHES)
                }
            }
        }

        // Each legend follows its own bit in mInfo, so both, either or neither can be shown.
        mLegendEvent!!.visibility = if ((mInfo and Calendar.INFO_EVENT) != 0) View.VISIBLE else View.GONE
        mLegendFav!!.visibility = if ((mInfo and Calendar.INFO_FAV) != 0) View.VISIBLE else View.GONE

        // Tapping outside the inner panel asks the calendar to open or close itself.
        mContainerV!!.setOnClickListener(
            View.OnClickListener {
                calendar!!.toggleCalendar()
            }
        )

        // A clickable inner panel takes the touches itself, so taps inside the calendar do not
        // reach the outer container's toggle.
        mInnerContainerV!!.isClickable = true
    }

    /**
     * Sets the header text, colours each arrow black when that direction is allowed and grey when
     * it is not, and passes the month to the adapter if it exists. A null month fails the non-null
     * assertion.
     */
    private fun setMonth(month: LocalDate?) {
        mMonth = month
        // The formatter may give a lower-case month name in some languages, so each word is
        // capitalised.
        mMonthTV!!.text = WordUtils.capitalize(mSimpleDateFormat!!.format(month!!.toDate()))

        if (calendar != null && calendar!!.isDateValid(month.minusMonths(1).dayOfMonth().withMaximumValue())) {
            mPreviousMonthIV!!.setImageResource(R.drawable.arrow_left_black)
        } else {
            mPreviousMonthIV!!.setImageResource(R.drawable.arrow_left_grey)
        }

        if (calendar != null && calendar!!.isDateValid(month.plusMonths(1).dayOfMonth().withMinimumValue())) {
            mNextMonthIV!!.setImageResource(R.drawable.arrow_right_black)
        } else {
            mNextMonthIV!!.setImageResource(R.drawable.arrow_right_grey)
        }

        mCalendarAdapter?.setMonth(month)
    }

    /**
     * Can be called before the view exists; the date is stored and given to the adapter when
     * onViewCreated builds it.
     */
    fun setSelectedDate(selectedDate: LocalDate?) {
        mSelectedDate = selectedDate
        mCalendarAdapter?.setSelectedDate(selectedDate)
    }

    /**
     * Expects the adapter from onViewCreated to exist. The grid gets the data at once, and the
     * outside listener is told later on the main thread, only while the fragment is still added.
     */
    override fun onSuccess(id: Int, data: Map<LocalDate, EventDateListLoader.Container>) {
        mCalendarAdapter!!.setDateMap(data)

        if (isAdded && context != null && onDataChangedListener != null) {
            // Posting to the main looper puts the listener call on the UI thread, after whatever
            // is already queued there.
            Handler(requireContext().mainLooper)
                .post {
                    onDataChangedListener!!.onDataChanged(mCalendarGV, data)
                }
        }
    }

    fun setFilterType(filterType: Int) {
        mFilterType = filterType
    }

    /**
     * Read in onViewCreated for the title and legends and passed to the adapter, so it should be
     * set before the view is created.
     */
    fun setInfo(info: Int) {
        mInfo = info
    }

    /**
     * Told after each successful load, so the host can react to the dates, for example by resizing
     * around the grid.
     */
    var onDataChangedListener: OnDataChangedListener? = null

    interface OnDataChangedListener {
        fun onDataChanged(gridView: GridView?, data: Map<LocalDate, EventDateListLoader.Container>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing calendar, detail, season or competition at any level sends 0 as the
        // competition id.
        val competitionId = if (calendar != null && calendar!!.competitionDetail != null && calendar!!.competitionDetail!!.season != null && calendar!!.competitionDetail!!.season!!.competition != null) calendar!!.competitionDetail!!.season!!.competition!!.id else 0

        val countryId = if (calendar != null && calendar!!.country != null) calendar!!.country!!.id else 0

        // The request is made once per fragment creation with the fixed loader id, the favourites
        // token and the current filter type; its answer arrives in onSuccess.
        EventDateListLoader.getData(context, LOADER_ID, countryId, competitionId, mFilterType, Favoris.getToken(context), this)
    }

    companion object {
        private const val LOADER_ID = 1
    }

    init {
        Tracker.log("CalendarFragment")
    }
}
