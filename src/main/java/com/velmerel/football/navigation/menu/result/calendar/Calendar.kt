/*
 * Shows a strip of seven tappable day cells plus an icon that opens a full CalendarFragment, and
 * keeps one selected LocalDate in step across the strip, that fragment and an
 * OnDaySelectedListener. The constructor's init block reads the styled attributes, then init()
 * labels and tags the cells and selects today. Every selection, from a cell tap or from init(),
 * goes through the selectedDate setter. That setter checks the date with isDateValid, repaints the
 * cells, notifies the listener and pops the calendar back stack entry. setFragmentManager must be
 * called before the icon is tapped or popups are closed, since those paths dereference the manager
 * with !!.
 */
package com.velmerel.football.navigation.menu.result.calendar

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.OnClosePopupsListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.LocalDate

/**
 * The context must be a MainActivity, because init() registers this view with it as an
 * OnClosePopupsListener; any other context throws ClassCastException during construction.
 */
class Calendar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener, OnClosePopupsListener {
    /**
     * Day cells in ascending date order as init() fills them; each tag holds that cell's
     * LocalDate, which onClick, reset() and the selectedDate setter compare against.
     */
    private val mDay1: ViewGroup
    private val mDay2: ViewGroup
    private val mDay3: ViewGroup
    private val mDay4: ViewGroup
    private val mDay5: ViewGroup
    private val mDay6: ViewGroup
    private val mDay7: ViewGroup

    private val mIconContainer: ViewGroup
    /**
     * Shown only when the selected date falls outside the seven cells; reset() hides it with
     * INVISIBLE, so it keeps its layout space.
     */
    private val mOtherDayName: TextView

    /**
     * Formats that off-strip date as day/month, built once with the language code from Parameters.
     */
    private val mSimpleDateFormatOtherDay: SimpleDateFormat

    /**
     * Null until setFragmentManager is called; together with mContainerViewId it says where
     * toggleCalendar places the CalendarFragment.
     */
    private var mFragmentManager: FragmentManager? = null
    private var mContainerViewId = 0

    /**
     * Read from the type attribute; only TYPE_FUTURE changes behaviour, so the default 0 behaves
     * like TYPE_PAST.
     */
    private var mType = 0
    /**
     * Size of the valid range in days, default 60; see isDateValid.
     */
    private var mDays = 0

    /**
     * mFilterType and mInfo are only handed to each new CalendarFragment in toggleCalendar; mInfo
     * defaults to INFO_EVENT or INFO_FAV, which is 3.
     */
    private var mFilterType = 0

    private var mInfo = 0

    /**
     * Backing field for selectedDate; it stays null until a valid date is chosen, for example when
     * mDays is 0 and today fails isDateValid.
     */
    private var mSelectedDate: LocalDate? = null
    var competitionDetail: CompetitionDetail? = null
    var country: Country? = null

    /**
     * Called only for a new valid date, never when the current date is picked again, and not
     * during construction because it is still null then.
     */
    var onDaySelectedListener: OnDaySelectedListener? = null
    var date = Date()
        set(value) {
            field = value
            init()
        }

    /**
     * Opens or closes the full calendar from the icon, without a data-changed listener.
     */
    inner class OnIconClickListener : OnClickListener {
        override fun onClick(v: View) {
            toggleCalendar(null)
        }
    }

    var selectedDate: LocalDate?
        get() = mSelectedDate
        set(selectedDate) {
        // Invalid dates are ignored silently, leaving the current selection and any open calendar
        // untouched.
        if(!isDateValid(selectedDate))
            return

        // Picking the current date again only closes the open calendar; popBackStack throws
        // IllegalStateException once state is saved, so that is caught and logged.
        if(selectedDate == mSelectedDate) {
            try {
                if(mFragmentManager != null) {
                    mFragmentManager!!.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
            }
            catch(e: IllegalStateException) {
                Log.e("ZALVOTIX", "", e)
            }
        }
        else {
            // Clear every cell's highlight before the new one is painted.
            reset()

            mSelectedDate = selectedDate

            if(onDaySelectedListener != null)
                onDaySelectedListener!!.onDaySelected(mSelectedDate)

            // Records whether one of the first six cells matched, so the off-strip label appears
            // only when no cell holds the date. For example, with TYPE_PAST and today the 10th,
            // the cells hold the 7th to the 13th, so picking the 20th highlights nothing and shows
            // "20/" plus the month.
            var selected = false

            if (selectedDate == mDay1.tag) {
                selectFriezeView(mDay1)
                selected = true
            }
            if (selectedDate == mDay2.tag) {
                selectFriezeView(mDay2)
                selected = true
            }
            if (selectedDate == mDay3.tag) {
                selectFriezeView(mDay3)
                selected = true
            }
            if (selectedDate == mDay4.tag) {
                selectFriezeView(mDay4)
                selected = true
            }
            if (selectedDate == mDay5.tag) {
                selectFriezeView(mDay5)
                selected = true
            }
            if (selectedDate == mDay6.tag) {
                selectFriezeView(mDay6)
                selected = true
            }
            if (selectedDate == mDay7.tag) {
                selectFriezeView(mDay7)
            } else if (selected == false) {
                mOtherDayName.visibility = View.VISIBLE
                mOtherDayName.text = mSimpleDateFormatOtherDay.format(mSelectedDate!!.toDate())
            }

            // Push the new date into an open CalendarFragment, then close it; with no manager set,
            // as during construction, both steps are skipped.
            if(mFragmentManager != null) {
                val fragment = mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) as CalendarFragment?
                if(fragment != null) {
                    fragment.setSelectedDate(mSelectedDate)
                }

                try {
                    mFragmentManager!!.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                catch(e: IllegalStateException) {
                    Log.e("ZALVOTIX", "", e)
                }
            }
        }
    }

    /**
     * Drawable level 3 on the number's background marks the selected cell; reset() uses 2 for
     * today and 1 for other days.
     */
    private fun selectFriezeView(v: View) {
        v.findViewById<View>(R.id.component_calendar_day_number).background.level = 3
        (v.findViewById<View>(R.id.component_calendar_day_number) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_selected))
        (v.findViewById<View>(R.id.component_calendar_day_name) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_selected))
    }

    /**
     * Returns all seven cells to the unselected look, recomputing today's level from
     * LocalDate.now() so the today marker survives deselection.
     */
    private fun reset() {
        mDay1.findViewById<View>(R.id.component_calendar_day_number).background.level = if (LocalDate.now() == mDay1.tag) 2 else 1
        mDay2.findViewById<View>(R.id.component_calendar_day_number).background.level = if (LocalDate.now() == mDay2.tag) 2 else 1
        mDay3.findViewById<View>(R.id.component_calendar_day_number).background.level = if (LocalDate.now() == mDay3.tag) 2 else 1
        mDay4.findViewById<View>(R.id.component_calendar_day_number).background.level = if (LocalDate.now() == mDay4.tag) 2 else 1
        mDay5.findViewById<View>(R.id.component_calendar_day_number).background.level = if (LocalDate.now() == mDay5.tag) 2 else 1
        mDay6.findViewById<View>(R.id.component_calendar_day_number).background.level = if (LocalDate.now() == mDay6.tag) 2 else 1
        mDay7.findViewById<View>(R.id.component_calendar_day_number).background.level = if (LocalDate.now() == mDay7.tag) 2 else 1

        (mDay1.findViewById<View>(R.id.component_calendar_day_number) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        (mDay1.findViewById<View>(R.id.component_calendar_day_name) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))

        (mDay2.findViewById<View>(R.id.component_calendar_day_number) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        (mDay2.findViewById<View>(R.id.component_calendar_day_name) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))

        (mDay3.findViewById<View>(R.id.component_calendar_day_number) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        (mDay3.findViewById<View>(R.id.component_calendar_day_name) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))

        (mDay4.findViewById<View>(R.id.component_calendar_day_number) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        (mDay4.findViewById<View>(R.id.component_calendar_day_name) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))

        (mDay5.findViewById<View>(R.id.component_calendar_day_number) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        (mDay5.findViewById<View>(R.id.component_calendar_day_name) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))

        (mDay6.findViewById<View>(R.id.component_calendar_day_number) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        (mDay6.findViewById<View>(R.id.component_calendar_day_name) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))

        (mDay7.findViewById<View>(R.id.component_calendar_day_number) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        (mDay7.findViewById<View>(R.id.component_calendar_day_name) as TextView).setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))

        mOtherDayName.visibility = View.INVISIBLE
    }

    /**
     * Only day cells get this listener, and init() tags each one with a LocalDate, so the cast
     * holds. Going through the setter means a tap on the already selected day only closes the
     * calendar.
     */
    override fun onClick(v: View) {
        val selectedDate = v.tag as LocalDate

        this.selectedDate = selectedDate
    }

    /**
     * Labels the cells with consecutive days, short weekday name and day of month, in the language
     * from Parameters. It then selects today and registers for popup-close events.
     */
    private fun init() {
        val simpleDateFormatDayName = SimpleDateFormat("E", Locale(Parameters.getLanguageCodeForDate(context)))
        val simpleDateFormatDayNumber = SimpleDateFormat("d", Locale(Parameters.getLanguageCodeForDate(context)))

        var date: LocalDate
        // TYPE_FUTURE starts the strip at today; otherwise today sits in the fourth cell, so today
        // the 10th gives the 7th to the 13th.
        if (mType == TYPE_FUTURE) date = LocalDate.now() else date = LocalDate.now().minusDays(3)

        mDay1.findViewById<TextView>(R.id.component_calendar_day_name).text = simpleDateFormatDayName.format(date.toDate())
        mDay1.findViewById<TextView>(R.id.component_calendar_day_number).text = simpleDateFormatDayNumber.format(date.toDate())
        mDay1.tag = date
        mDay1.setOnClickListener(this)

        date = date.plusDays(1)
        mDay2.findViewById<TextView>(R.id.component_calendar_day_name).text = simpleDateFormatDayName.format(date.toDate())
        mDay2.findViewById<TextView>(R.id.component_calendar_day_number).text = simpleDateFormatDayNumber.format(date.toDate())
        mDay2.tag = date
        mDay2.setOnClickListener(this)

        date = date.plusDays(1)
        mDay3.findViewById<TextView>(R.id.component_calendar_day_name).text = simpleDateFormatDayName.format(date.toDate())
        mDay3.findViewById<TextView>(R.id.component_calendar_day_number).text = simpleDateFormatDayNumber.format(date.toDate())
        mDay3.tag = date
        mDay3.setOnClickListener(this)

        date = date.plusDays(1)
        mDay4.findViewById<TextView>(R.id.component_calendar_day_name).text = simpleDateFormatDayName.format(date.toDate())
        mDay4.findViewById<TextView>(R.id.component_calendar_day_number).text = simpleDateFormatDayNumber.format(date.toDate())
        mDay4.tag = date
        mDay4.setOnClickListener(this)

        date = date.plusDays(1)
        mDay5.findViewById<TextView>(R.id.component_calendar_day_name).text = simpleDateFormatDayName.format(date.toDate())
        mDay5.findViewById<TextView>(R.id.component_calendar_day_number).text = simpleDateFormatDayNumber.format(date.toDate())
        mDay5.tag = date
        mDay5.setOnClickListener(this)

        date = date.plusDays(1)
        mDay6.findViewById<TextView>(R.id.component_calendar_day_name).text = simpleDateFormatDayName.format(date.toDate())
        mDay6.findViewById<TextView>(R.id.component_calendar_day_number).text = simpleDateFormatDayNumber.format(date.toDate())
        mDay6.tag = date
        mDay6.setOnClickListener(this)

        date = date.plusDays(1)
        mDay7.findViewById<TextView>(R.id.component_calendar_day_name).text = simpleDateFormatDayName.format(date.toDate())
        mDay7.findViewById<TextView>(R.id.component_calendar_day_number).text = simpleDateFormatDayNumber.format(date.toDate())
        mDay7.tag = date
        mDay7.setOnClickListener(this)

        mIconContainer.setOnClickListener(OnIconClickListener())

        // During construction the manager and listener are still null, so this only paints today's
        // cell. On a later run where today is already selected, the setter just pops the back
        // stack and leaves the highlight as it was.
        selectedDate = LocalDate.now()

        (context as MainActivity).addOnClosePopupsListener(this)
    }

    /**
     * Inclusive range check. Future mode accepts today through today plus mDays minus 1; any other
     * type accepts today minus mDays through today plus mDays minus 1. With the default 60, that
     * is 60 days starting today, or 60 days back plus those 60; null always fails.
     */
    fun isDateValid(date: LocalDate?) : Boolean {
        if(date == null)
            return false

        if (mType == TYPE_FUTURE) {
            return !date.isBefore(LocalDate.now()) && !date.isAfter(LocalDate.now().plusDays(mDays - 1))
        } else {
            return !date.isBefore(LocalDate.now().minusDays(mDays)) && !date.isAfter(LocalDate.now().plusDays(mDays - 1))
        }
    }

    @JvmOverloads
    fun toggleCalendar(dataChangedListener: CalendarFragment.OnDataChangedListener? = null) {
        try {
            if (mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) != null) {
                closeCalendarWithAnimation()
            } else {
                // The reveal centre is the icon's horizontal screen position at y 0;
                // closeCalendarWithAnimation uses the same point, so the unreveal mirrors it.
                val location = IntArray(2)
                mIconContainer.getLocationOnScreen(location)
                val arguments = Bundle()
                arguments.putInt("cx", location[0])
                arguments.putInt("cy", 0)

                val fragment = CalendarFragment()
                fragment.arguments = arguments
                fragment.calendar = this
                fragment.setSelectedDate(mSelectedDate)
                fragment.setFilterType(mFilterType)
                fragment.setInfo(mInfo)
                fragment.onDataChangedListener = dataChangedListener
                // The back stack name lets every close path remove it with
                // popBackStack(BACKSTACK_KEY, POP_BACK_STACK_INCLUSIVE), and FRAGMENT_TAG is how
                // the open state is detected.
                mFragmentManager!!.beginTransaction().addToBackStack(BACKSTACK_KEY).replace(mContainerViewId, fragment, FRAGMENT_TAG).commit()
            }
        } catch (e: IllegalStateException) {
            Log.e("ZALVOTIX", "", e)
        }
    }

    /**
     * Does nothing unless the tagged fragment is a CalendarFragment; otherwise it plays the
     * unreveal toward the icon and removes the fragment only once the animation ends.
     */
    fun closeCalendarWithAnimation() {
        if (mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) is CalendarFragment) {
            val calendarFragment = mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) as CalendarFragment

            val location = IntArray(2)
            mIconContainer.getLocationOnScreen(location)

            val animator = calendarFragment.prepareUnrevealAnimator(location[0].toFloat(), 0f)
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    try {
                        // executePendingTransactions applies the pop at once instead of later; any
                        // failure is reported to Crashlytics and logged rather than thrown.
                        mFragmentManager!!.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        mFragmentManager!!.executePendingTransactions()
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.e("ZALVOTIX", "", e)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            })

            animator.start()
        }
    }

    /**
     * Closes the calendar immediately, with no unreveal animation, whenever MainActivity asks for
     * popups to close.
     */
    override fun onClosePopups() {
        if (mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) != null) {
            mFragmentManager!!.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Must run before any open or close of the calendar; containerViewId is the view that the
     * fragment is placed into with replace.
     */
    fun setFragmentManager(fragmentManager: FragmentManager?, containerViewId: Int) {
        mFragmentManager = fragmentManager
        mContainerViewId = containerViewId
    }

    /**
     * Receives each newly selected date; the setter only passes dates that passed isDateValid.
     */
    interface OnDaySelectedListener {
        fun onDaySelected(date: LocalDate?)
    }

    companion object {
        const val FRAGMENT_TAG = "CalendarFragment"
        const val BACKSTACK_KEY = "calendar"

        /**
         * Bit flags combined with or; the info attribute defaults to both, which is 3.
         */
        const val INFO_EVENT = 1
        const val INFO_FAV = 2

        private const val TYPE_FUTURE = 2
        private const val TYPE_PAST = 1
    }

    /**
     * Kotlin runs this block after the property initializers above it. init() has to come last,
     * because it needs the found cells and the mType and mDays values read from the attributes.
     */
    init {
        Tracker.log("Calendar")
        inflate(context, R.layout.component_calendar, this)

        mDay1 = findViewById(R.id.component_calendar_day_1)
        mDay2 = findViewById(R.id.component_calendar_day_2)
        mDay3 = findViewById(R.id.component_calendar_day_3)
        mDay4 = findViewById(R.id.component_calendar_day_4)
        mDay5 = findViewById(R.id.component_calendar_day_5)
        mDay6 = findViewById(R.id.component_calendar_day_6)
        mDay7 = findViewById(R.id.component_calendar_day_7)
        mIconContainer = findViewById(R.id.component_calendar_icon_container)
        mOtherDayName = findViewById(R.id.component_calendar_other_day_name)

        mSimpleDateFormatOtherDay = SimpleDateFormat("dd/MM", Locale(Parameters.getLanguageCodeForDate(context)))

        // Defaults are type 0, 60 days, filter type 1 and both info flags; recycle in finally
        // releases the TypedArray even if a read throws.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.Calendar)

        try {
            mType = typedArray.getInt(R.styleable.Calendar_type, 0)
            mDays = typedArray.getInt(R.styleable.Calendar_days, 60)
            mFilterType = typedArray.getInt(R.styleable.Calendar_filterType, 1)
            mInfo = typedArray.getInt(R.styleable.Calendar_info, INFO_EVENT or INFO_FAV)
        }
        finally {
            typedArray.recycle()
        }

        init()
    }
}
