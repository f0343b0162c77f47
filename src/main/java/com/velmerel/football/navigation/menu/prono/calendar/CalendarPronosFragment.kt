/*
 * Shows a month grid of event dates for a country or competition, loads those dates through
 * EventDateListLoader, and lets the user pick a day or move between months. The fragment starts
 * the load in onCreate, binds its views in onCreateView, and fills the header, weekday labels,
 * adapter and click handlers in onViewCreated. The loaded date map goes to CalendarPronosAdapter
 * and is then passed to an optional OnDataChangedListener. Day picks and month moves are checked
 * first with the CalendarPronos object, which must be set before the view is created. Circular
 * reveal and unreveal animations open and close the panel.
 */
package com.velmerel.football.navigation.menu.prono.calendar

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
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Objects

import org.apache.commons.lang3.text.WordUtils
import org.joda.time.LocalDate

/**
 * A grid-based month calendar that acts as its own listener for the event-date loader.
 */
class CalendarPronosFragment : Fragment(), EventDateListLoader.Listener {
    init {
        Tracker.log("CalendarPronosFragment")
    }

    private var mCalendarAdapter: CalendarPronosAdapter? = null
    private var mContainerV: View? = null
    private var mInnerContainerV: View? = null
    private var mCalendarGV: GridView? = null
    private var mPreviousMonthIV: ImageView? = null
    private var mNextMonthIV: ImageView? = null
    private var mPreviousMonthContainerV: View? = null
    private var mNextMonthContainerV: View? = null
    private var mSimpleDateFormat: SimpleDateFormat? = null
    private var mCountryTV: TextView? = null
    private var mMonthTV: TextView? = null
    private var mMondayTV: TextView? = null
    private var mTuesdayTV: TextView? = null
    private var mWednesdayTV: TextView? = null
    private var mThursdayTV: TextView? = null
    private var mFridayTV: TextView? = null
    private var mSaturdayTV: TextView? = null
    private var mSundayTV: TextView? = null
    /**
     * The selected day; it is reset to today each time the view is created and is passed to the
     * adapter.
     */
    private var mSelectedDate = LocalDate.now()
    /**
     * The month on screen; only its month and year matter to the header, and the arrow checks are
     * derived from it.
     */
    private var mMonth = LocalDate.now()
    /**
     * Passed to the loader as-is, so it must be set before onCreate runs to affect the request.
     */
    private var mFilterType = 1
    /**
     * Bit flags: bit 1 shows the event legend, bit 2 shows the favourites legend, and the value 2
     * also wraps the header title in the all-favourites label; the default 3 shows both legends.
     */
    private var mInfo: Int = 3

    private var mLegendFav: View? = null
    private var mLegendEvent: View? = null

    var calendar: CalendarPronos? = null
    var onDataChangedListener: OnDataChangedListener? = null

    companion object {
        private const val LOADER_ID = 1
    }

    fun setFilterType(filterType: Int) {
        mFilterType = filterType
    }

    fun setInfo(info: Int) {
        mInfo = info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no calendar, or a missing link in the chain, both ids fall back to 0.
        val competitionId = calendar?.competitionDetail?.season?.competition?.id ?: 0
        val countryId = calendar?.country?.id ?: 0

        // Passes this fragment as the listener, so results arrive in onSuccess below.
        EventDateListLoader.getData(context, LOADER_ID, countryId, competitionId, mFilterType, Favoris.getToken(context), this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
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

        // The reveal waits for the first layout, because it needs the view's final bounds.
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removed first so the reveal runs only once, not on every later layout pass.
                v.removeOnLayoutChangeListener(this)
                if (arguments != null) {
                    val cx = arguments!!.getInt("cx")
                    val cy = arguments!!.getInt("cy")
                    // The end radius is the distance from the view's origin corner to its
                    // right-bottom point, e.g. right 1080 and bottom 1920 give hypot ≈ 2202.9,
                    // truncated to 2202.
                    val anim: Animator = ViewAnimationUtils.createCircularReveal(v, cx, cy, 0f, Math.hypot(right.toDouble(), bottom.toDouble()).toInt().toFloat())
                    anim.interpolator = DecelerateInterpolator(2f)
                    anim.duration = 500
                    anim.start()
                }
            }
        })

        return view
    }

    /**
     * Builds, but does not start, a 300 ms shrinking circle from the radius that covers the whole
     * view down to 0; the caller starts it and handles its end.
     */
    @Suppress("SameParameterValue")
    fun prepareUnrevealAnimator(cx: Float, cy: Float): Animator {
        val view = view
        val mCx = cx.toInt()
        val mCy = cy.toInt()
        val radius = getEnclosingCircleRadius(view, mCx, mCy)
        val anim: Animator = ViewAnimationUtils.createCircularReveal(view, mCx, mCy, radius.toFloat(), 0f)
        anim.interpolator = AccelerateInterpolator(2f)
        anim.duration = 300
        return anim
    }

    /**
     * Returns the distance from (cx, cy) to the farthest corner, so the circle covers the whole
     * view. Adding left/top and then subtracting them again leaves distances in view-local terms:
     * for a 1000×600 view with cx 200, cy 100 the corners give 223, 806, 538 and 943, so 943 is
     * returned. A null view gives 0.
     */
    private fun getEnclosingCircleRadius(v: View?, cx: Int, cy: Int): Int {
        if (v != null) {
            val rippleX = cx + v.left
            val rippleY = cy + v.top
            val distanceTopLeft = Math.hypot((rippleX - v.left).toDouble(), (rippleY - v.top).toDouble()).toInt()
            val distanceTopRight = Math.hypot((v.right - rippleX).toDouble(), (rippleY - v.top).toDouble()).toInt()
            val distanceBottomLeft = Math.hypot((rippleX - v.left).toDouble(), (v.bottom - rippleY).toDouble()).toInt()
            val distanceBottomRight = Math.hypot((v.right - rippleX).toDouble(), (v.bottom - rippleY).toDouble()).toInt()
            return Collections.max(listOf(distanceTopLeft, distanceTopRight, distanceBottomLeft, distanceBottomRight))
        }
        return 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ctx = context
        val dfs = if (ctx != null) {
            // The month format must exist before setMonth is called below, since setMonth formats
            // the header with it.
            mSimpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale(Parameters.getLanguageCodeForDate(ctx)))
            DateFormatSymbols(Locale(Parameters.getLanguageCodeForDate(ctx)))
        } else {
            mSimpleDateFormat = SimpleDateFormat("MMMM yyyy", Locale("en"))
            DateFormatSymbols(Locale("en"))
        }

        // shortWeekdays is indexed by the Calendar day constants (Sunday = 1 … Saturday = 7), so
        // each label is looked up by constant rather than by position.
        val strings = dfs.shortWeekdays
        mMondayTV!!.text = strings[Calendar.MONDAY]
        mTuesdayTV!!.text = strings[Calendar.TUESDAY]
        mWednesdayTV!!.text = strings[Calendar.WEDNESDAY]
        mThursdayTV!!.text = strings[Calendar.THURSDAY]
        mFridayTV!!.text = strings[Calendar.FRIDAY]
        mSaturdayTV!!.text = strings[Calendar.SATURDAY]
        mSundayTV!!.text = strings[Calendar.SUNDAY]

        mSelectedDate = LocalDate.now()
        // The adapter does not exist yet, so setMonth only updates the header and arrows here; the
        // adapter gets mMonth right after.
        setMonth(mSelectedDate)

        mCalendarAdapter = CalendarPronosAdapter(calendar).apply {
            setMonth(mMonth)
            setSelectedDate(mSelectedDate)
            setInfo(mInfo)
        }
        mCalendarGV!!.adapter = mCalendarAdapter
        // Taps are only forwarded to the CalendarPronos object; this fragment's own selected date
        // is changed only through setSelectedDate.
        mCalendarGV!!.onItemClickListener = AdapterView.OnItemClickListener { _, view, _, _ ->
            val date = (view as CalendarPronosCell).date

            if (!calendar!!.isDateValid(date))
                return@OnItemClickListener

            TrackerManager.track(context, "tips-others-day", ServiceConfig.sportId)
            calendar!!.setSelectedDate(date)
        }

        mPreviousMonthContainerV!!.setOnClickListener {
            // Going back is allowed only if the last day of the previous month is valid, e.g. from
            // 15 March it checks the last day of February.
            if (!calendar!!.isDateValid(mMonth.minusMonths(1).dayOfMonth().withMaximumValue()))
                return@setOnClickListener
            setMonth(mMonth.minusMonths(1))
        }
        mNextMonthContainerV!!.setOnClickListener {
            // Going forward checks the first day of the next month, e.g. from 15 March it checks 1
            // April.
            if (!calendar!!.isDateValid(mMonth.plusMonths(1).dayOfMonth().withMinimumValue()))
                return@setOnClickListener
            setMonth(mMonth.plusMonths(1))
        }

        val country = calendar?.country
        val competitionDetail = calendar?.competitionDetail

        // Outside tennis, the title joins the competition name and the detail name with " - " (A
        // and B give "A - B"). In tennis, the detail name alone is used, falling back to the
        // competition name. If there is no competition detail, the country name is used, then a
        // generic label. When mInfo is 2, the result is wrapped as "<all favourites> (title)".
        mCountryTV!!.text = if (mInfo == 2) {
            if (ServiceConfig.sportId != ServiceConfig.TENNIS_SPORT_ID) {
                if (competitionDetail != null) {
                    var title = if (competitionDetail.season?.competition != null) competitionDetail.season!!.competition!!.name!! else ""
                    if (competitionDetail.name != null) {
                        if (title.isNotEmpty()) title += " - "
                        title += competitionDetail.name
                    }
                    title = "${getString(R.string.CALENDAR_ALL_FAV)} ($title)"

                    title
                } else {
                    if (country != null) {
                        val title = "${getString(R.string.CALENDAR_ALL_FAV)} (${country.name})"

                        title
                    } else {
                        getString(R.string.CALENDAR_ALL_FAV)
                    }
                }
            } else {
                if (competitionDetail != null) {
                    var title = if (competitionDetail.name != null) "" + competitionDetail.name
                            else if (competitionDetail.season?.competition != null) competitionDetail.season!!.competition!!.name!!
                            else ""
                    title = "${getString(R.string.CALENDAR_ALL_FAV)} ($title)"

                    title
                } else {
                    if (country != null) {
                        val title = "${getString(R.string.CALENDAR_ALL_FAV)} (${country.name})"

                        title
                    } else {
                        getString(R.string.CALENDAR_ALL_FAV)
                    }
                }
            }
        } else {
            if (ServiceConfig.sportId != ServiceConfig.TENNIS_SPORT_ID) {
                if (competitionDetail != null) {
                    var title = if (competitionDetail.season?.competition != null) competitionDetail.season!!.competition!!.name!! else ""
                    if (competitionDetail.name != null) {
                        if (title.isNotEmpty()) title += " - "
                        title += competitionDetail.name
                    }

                    title
                } else {
                    if (country != null) {
                        val title = country.name

                        title
                    } else {
                        getString(R.string.CALENDAR_ALL_MATCHES)
                    }
                }
            } else {
                if (competitionDetail != null) {
                    val title = if (competitionDetail.name != null) "" + competitionDetail.name
                            else if (competitionDetail.season?.competition != null) competitionDetail.season!!.competition?.name
                            else ""

                    title
                } else {
                    if (country != null) {
                        val title = country.name

                        title
                    } else {
                        getString(R.string.CALENDAR_ALL_MATCHES)
                    }
                }
            }
        }

        // Each legend follows its own bit of mInfo, so both, one or neither can show.
        mLegendEvent!!.visibility = if ((mInfo and 1) != 0) View.VISIBLE else View.GONE
        mLegendFav!!.visibility = if ((mInfo and 2) != 0) View.VISIBLE else View.GONE

        // A tap on the outer container asks the calendar to toggle. The inner container is made
        // clickable so it consumes taps inside it and they do not reach this listener.
        mContainerV!!.setOnClickListener { calendar!!.toggleCalendar() }
        mInnerContainerV!!.isClickable = true
    }

    /**
     * Updates the header, the arrow colours and the adapter together, so they always reflect the
     * same month. Needs mSimpleDateFormat and calendar to be set.
     */
    private fun setMonth(month: LocalDate) {
        mMonth = month
        // WordUtils.capitalize upper-cases the first letter of each word, since some locales give
        // lower-case month names.
        mMonthTV!!.text = WordUtils.capitalize(mSimpleDateFormat!!.format(month.toDate()))

        // The arrows use the same validity checks as the click handlers, so a grey arrow marks a
        // move that will be ignored.
        if (calendar!!.isDateValid(month.minusMonths(1).dayOfMonth().withMaximumValue()))
            mPreviousMonthIV!!.setImageResource(R.drawable.arrow_left_black)
        else
            mPreviousMonthIV!!.setImageResource(R.drawable.arrow_left_grey)

        if (calendar!!.isDateValid(month.plusMonths(1).dayOfMonth().withMinimumValue()))
            mNextMonthIV!!.setImageResource(R.drawable.arrow_right_black)
        else
            mNextMonthIV!!.setImageResource(R.drawable.arrow_right_grey)

        mCalendarAdapter?.month = month
    }

    /**
     * Accepts null and forwards it to the adapter if one exists; before the view is created, only
     * the field is stored.
     */
    fun setSelectedDate(selectedDate: LocalDate?) {
        mSelectedDate = selectedDate
        mCalendarAdapter?.selectedDate = selectedDate
    }

    override fun onSuccess(id: Int, data: Map<LocalDate, EventDateListLoader.Container>) {
        // The map is handed to the adapter at once; only the listener call below is deferred.
        mCalendarAdapter!!.setDateMap(data)

        if (onDataChangedListener != null) {
            // Posting to the main looper runs the listener later on the main thread, not inside
            // this callback.
            Handler(Objects.requireNonNull(requireContext()).mainLooper).post {
                onDataChangedListener!!.onDataChanged(mCalendarGV, data)
            }
        }
    }

    /**
     * Receives the grid and the same date map the adapter was given, after each successful load.
     */
    interface OnDataChangedListener {
        fun onDataChanged(gridView: GridView?, data: Map<LocalDate, EventDateListLoader.Container>)
    }
}
