/*
 * Renders a strip of five consecutive day cells plus an "all" button, keeps one selected date
 * (null meaning "all"), and opens or closes a CalendarPronosFragment for picking dates beyond the
 * strip. The constructor reads styled attributes, then init() fills the cells, tags each with its
 * LocalDate and selects today. Clicks on cells or "all" go through onClick to setSelectedDate,
 * which repaints highlights, notifies onDaySelectedListener and pops the picker fragment off the
 * back stack. setFragmentManager must be called before toggleCalendar, closeCalendarWithAnimation
 * or onClosePopups, since those dereference the manager with !!.
 */
package com.velmerel.football.navigation.menu.prono.calendar

import android.animation.Animator
import android.content.Context
import android.content.res.TypedArray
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
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.OnClosePopupsListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.joda.time.LocalDate

class CalendarPronos(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), View.OnClickListener,
    OnClosePopupsListener {

    /**
     * Receives each accepted selection; a null date means the "all" button was chosen.
     */
    interface OnDaySelectedListener {
        fun onDaySelected(date: LocalDate?)
    }

    /**
     * The "all" button; its tag is null, so clicking it selects null.
     */
    private val mAll: TextView
    /**
     * Each day cell's tag holds the LocalDate it shows, set in init(); selection and highlighting
     * compare against these tags.
     */
    private val mDay1: ViewGroup
    private val mDay2: ViewGroup
    private val mDay3: ViewGroup
    private val mDay4: ViewGroup
    private val mDay5: ViewGroup
    /**
     * Clicking it opens or closes the date picker fragment, and its on-screen x position is the
     * origin of the reveal and unreveal animations.
     */
    private val mIconContainer: ViewGroup
    /**
     * Shown with a "dd/MM" date only when the selected date matches none of the five cells.
     */
    private val mOtherDayName: TextView
    private val mSimpleDateFormatOtherDay: SimpleDateFormat
    /**
     * Compared only with TYPE_FUTURE; any other value, including the default 0, makes the strip
     * start three days before today and widens the valid range into the past.
     */
    private var mType: Int
    /**
     * Size of the valid window in days, used by isDateValid; defaults to 60.
     */
    private var mDays: Int
    /**
     * mFilterType and mInfo are not used here beyond being handed to the picker fragment.
     */
    private var mFilterType: Int
    private var mInfo: Int
    /**
     * Null means "all" is selected.
     */
    private var mSelectedDate: LocalDate? = null
    private var mFragmentManager: FragmentManager? = null
    /**
     * Id of the container the picker fragment is placed into; stays 0 until setFragmentManager is
     * called.
     */
    private var mContainerViewId: Int = 0

    var country: Country? = null
    var competitionDetail: CompetitionDetail? = null
    /**
     * Assigning a new value reruns init(), relabelling the cells and selecting today; the initial
     * value does not trigger the setter.
     */
    var date: Date = Date()
        set(date) {
            field = date
            init()
        }
    var onDaySelectedListener: OnDaySelectedListener? = null

    /**
     * Bound to the icon container so a tap toggles the picker.
     */
    inner class OnIconClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            toggleCalendar()
        }

    }

    init {
        Tracker.log("CalendarPronos")

        inflate(context, R.layout.component_calendar_pronos, this)

        mAll = findViewById(R.id.component_all)
        mDay1 = findViewById(R.id.component_calendar_day_1)
        mDay2 = findViewById(R.id.component_calendar_day_2)
        mDay3 = findViewById(R.id.component_calendar_day_3)
        mDay4 = findViewById(R.id.component_calendar_day_4)
        mDay5 = findViewById(R.id.component_calendar_day_5)
        mIconContainer = findViewById(R.id.component_calendar_icon_container)
        mOtherDayName = findViewById(R.id.component_calendar_other_day_name)

        mSimpleDateFormatOtherDay = SimpleDateFormat("dd/MM", Locale(Parameters.getLanguageCodeForDate(context)))

        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.Calendar)
        try {
            // indices into R.styleable.Calendar
            mType = typedArray.getInt(2, 0)
            mDays = typedArray.getInt(0, 60)
            mFilterType = typedArray.getInt(1, 1)
            mInfo = typedArray.getInt(3, 3)
        } finally {
            typedArray.recycle()
        }

        // Runs before setFragmentManager can have been called, so the selection of today made here
        // pops no fragment, and the listener, still null, is not notified.
        init()
    }

    val selectedDate: LocalDate?
        get() = mSelectedDate

    /**
     * A date outside isDateValid's window is ignored entirely. Otherwise it clears all highlights,
     * stores the date, notifies the listener, highlights the matching cell (or "all", or the
     * "dd/MM" label) and closes any open picker.
     */
    fun setSelectedDate(date: LocalDate?) {
        if (!isDateValid(date)) {
            return
        }

        // Reselecting the current date only closes the picker. This also means a later init() call
        // while today is already selected returns here without repainting.
        if (date != null && date == this.mSelectedDate) {
            // le même jour on ne fait que fermer le calendrier
            mFragmentManager?.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return
        }

        // Set when the date is null or matches an earlier cell, so the "other day" label stays
        // hidden.
        var selectSameDay = false

        reset()

        mSelectedDate = date

        if (onDaySelectedListener != null) {
            onDaySelectedListener!!.onDaySelected(mSelectedDate)
        }

        if (mSelectedDate == null) {
            selectSameDay = true
            mAll.setTextColor(ContextCompat.getColor(context, R.color.component_calendar_bt_all_selected))

            // The "all" button gets a dark background only when the is_phone resource is false.
            if (!resources.getBoolean(R.bool.is_phone)) {
                Compat.setBackgroundDrawable(mAll, R.drawable.button_background_primary_dark)
            }
            else {
                Compat.setBackgroundDrawable(mAll, null)
            }
        }

        if (date != null && date == mDay1.tag) {
            selectFriezeView(mDay1)
            selectSameDay = true
        }

        if (date != null && date == mDay2.tag) {
            selectFriezeView(mDay2)
            selectSameDay = true
        }

        if (date != null && date == mDay3.tag) {
            selectFriezeView(mDay3)
            selectSameDay = true
        }

        if (date != null && date == mDay4.tag) {
            selectFriezeView(mDay4)
            selectSameDay = true
        }

        if (date != null && date == mDay5.tag) {
            selectFriezeView(mDay5)
            selectSameDay = true
        }
        else if (!selectSameDay && mSelectedDate != null) {
            mOtherDayName.visibility = View.VISIBLE
            mOtherDayName.text = mSimpleDateFormatOtherDay.format(mSelectedDate!!.toDate())
        }

        try {
            // An open picker is given the new date before its back stack entry is popped; with a
            // null date it is only popped.
            if (mFragmentManager != null && mSelectedDate != null) {
                val prediction: CalendarPronosFragment? =
                    mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) as CalendarPronosFragment?
                prediction?.setSelectedDate(mSelectedDate)
                mFragmentManager!!.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)

            } else if (mFragmentManager != null) {
                mFragmentManager!!.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }

        } catch (e: IllegalStateException) {
            Log.e("ZALVOTIX", "", e)
        }
    }

    /**
     * Level 3 on the number's level-list background marks the selected cell, and the number and
     * name turn to their selected colours.
     */
    private fun selectFriezeView(layout: View) {
        val numberBackground = layout.findViewById<View>(R.id.component_calendar_day_number)
            .background
        numberBackground.level = 3

        layout.findViewById<TextView>(R.id.component_calendar_day_number)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_selected))
        layout.findViewById<TextView>(R.id.component_calendar_day_name)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_selected))
    }

    /**
     * Clears the "all" button and every cell: the cell whose tag equals today gets level 2, the
     * others level 1, and all text returns to unselected colours.
     */
    private fun reset() {
        mAll.setTextColor(ContextCompat.getColor(context, R.color.component_calendar_bt_all_unselected))
        Compat.setBackgroundDrawable(mAll, null)

        mDay1.findViewById<View>(R.id.component_calendar_day_number)
            .background.level = if (LocalDate.now() == mDay1.tag) 2 else 1
        mDay2.findViewById<View>(R.id.component_calendar_day_number)
            .background.level = if (LocalDate.now() == mDay2.tag) 2 else 1
        mDay3.findViewById<View>(R.id.component_calendar_day_number)
            .background.level = if (LocalDate.now() == mDay3.tag) 2 else 1
        mDay4.findViewById<View>(R.id.component_calendar_day_number)
            .background.level = if (LocalDate.now() == mDay4.tag) 2 else 1
        mDay5.findViewById<View>(R.id.component_calendar_day_number)
            .background.level = if (LocalDate.now() == mDay5.tag) 2 else 1
        mDay1.findViewById<TextView>(R.id.component_calendar_day_number)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        mDay1.findViewById<TextView>(R.id.component_calendar_day_name)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))
        mDay2.findViewById<TextView>(R.id.component_calendar_day_number)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        mDay2.findViewById<TextView>(R.id.component_calendar_day_name)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))
        mDay3.findViewById<TextView>(R.id.component_calendar_day_number)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        mDay3.findViewById<TextView>(R.id.component_calendar_day_name)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))
        mDay4.findViewById<TextView>(R.id.component_calendar_day_number)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        mDay4.findViewById<TextView>(R.id.component_calendar_day_name)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))
        mDay5.findViewById<TextView>(R.id.component_calendar_day_number)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_number_unselected))
        mDay5.findViewById<TextView>(R.id.component_calendar_day_name)
            .setTextColor(ContextCompat.getColor(context, R.color.component_calendar_day_name_unselected))
        mOtherDayName.visibility = View.INVISIBLE
    }

    /**
     * Day cells carry a LocalDate tag; any other tag, such as the "all" button's null, selects
     * null.
     */
    override fun onClick(view: View) {
        val tag: Any? = view.tag
        setSelectedDate(if (tag is LocalDate) tag else null)
    }

    /**
     * Labels the five cells with a short day name ("E") and day number ("d") in the locale from
     * Parameters, one day apart from the start date, and tags each cell with its date.
     */
    private fun init() {
        val simpleDateFormatDayName = SimpleDateFormat("E", Locale(Parameters.getLanguageCodeForDate(context)))
        val simpleDateFormatNumber = SimpleDateFormat("d", Locale(Parameters.getLanguageCodeForDate(context)))
        // The past-inclusive mode starts three days back, so for it today lands in the fourth
        // cell.
        var date: LocalDate = if (mType == TYPE_FUTURE)
            LocalDate.now()
        else
            LocalDate.now().minusDays(3)

        mAll.tag = null
        mAll.setOnClickListener(this)

        mDay1.findViewById<TextView>(R.id.component_calendar_day_name).text =
            simpleDateFormatDayName.format(date.toDate())
        mDay1.findViewById<TextView>(R.id.component_calendar_day_number).text =
            simpleDateFormatNumber.format(date.toDate())
        mDay1.tag = date
        mDay1.setOnClickListener(this)

        date = date.plusDays(1)
        mDay2.findViewById<TextView>(R.id.component_calendar_day_name).text =
            simpleDateFormatDayName.format(date.toDate())
        mDay2.findViewById<TextView>(R.id.component_calendar_day_number).text =
            simpleDateFormatNumber.format(date.toDate())
        mDay2.tag = date
        mDay2.setOnClickListener(this)

        date = date.plusDays(1)
        mDay3.findViewById<TextView>(R.id.component_calendar_day_name).text =
            simpleDateFormatDayName.format(date.toDate())
        mDay3.findViewById<TextView>(R.id.component_calendar_day_number).text =
            simpleDateFormatNumber.format(date.toDate())
        mDay3.tag = date
        mDay3.setOnClickListener(this)

        date = date.plusDays(1)
        mDay4.findViewById<TextView>(R.id.component_calendar_day_name).text =
            simpleDateFormatDayName.format(date.toDate())
        mDay4.findViewById<TextView>(R.id.component_calendar_day_number).text =
            simpleDateFormatNumber.format(date.toDate())
        mDay4.tag = date
        mDay4.setOnClickListener(this)

        date = date.plusDays(1)
        mDay5.findViewById<TextView>(R.id.component_calendar_day_name).text =
            simpleDateFormatDayName.format(date.toDate())
        mDay5.findViewById<TextView>(R.id.component_calendar_day_number).text =
            simpleDateFormatNumber.format(date.toDate())
        mDay5.tag = date
        mDay5.setOnClickListener(this)

        mIconContainer.setOnClickListener(OnIconClickListener())

        // Requires the view's context to be a MainActivity, or the cast throws; the activity then
        // calls onClosePopups when popups are dismissed.
        setSelectedDate(LocalDate.now())

        (context as MainActivity).addOnClosePopupsListener(this)
    }

    /**
     * Null ("all") is always valid. TYPE_FUTURE accepts today through today + mDays - 1, e.g.
     * today to today + 59 with the default 60; other types also accept up to mDays days in the
     * past.
     */
    fun isDateValid(date: LocalDate?): Boolean {
        if (date == null) {
            return true
        }
        if (mType == TYPE_FUTURE) {
            return !(date.isBefore(LocalDate.now()) || date.isAfter(LocalDate.now().plusDays(mDays - 1)))

        } else {
            return !(date.isBefore(LocalDate.now().minusDays(mDays)) || date.isAfter(
                LocalDate.now().plusDays(mDays - 1)
            ))
        }
    }

    fun toggleCalendar() {
        toggleCalendar(null)
    }

    /**
     * Closes the picker with animation if one is present under FRAGMENT_TAG; otherwise creates one
     * preloaded with the current date, filter type and info, back-linked to this view.
     */
    private fun toggleCalendar(onDataChangedListener: CalendarPronosFragment.OnDataChangedListener?) {
        if (mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) != null) {
            closeCalendarWithAnimation()

        } else {
            val coords = IntArray(2)
            mIconContainer.getLocationOnScreen(coords)

            val bundle = Bundle()
            // Reveal origin: the icon's x position on screen, with y fixed at 0.
            bundle.putInt("cx", coords[0])
            bundle.putInt("cy", 0)

            val fragment = CalendarPronosFragment()
            fragment.arguments = bundle
            fragment.calendar = this
            fragment.setSelectedDate(mSelectedDate)
            fragment.setFilterType(mFilterType)
            fragment.setInfo(mInfo)
            fragment.onDataChangedListener = onDataChangedListener

            // Added under BACKSTACK_KEY so every later inclusive pop by that key removes it,
            // replacing whatever fills the container.
            mFragmentManager!!.beginTransaction()
                .addToBackStack(BACKSTACK_KEY)
                .replace(mContainerViewId, fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    /**
     * Does nothing unless the fragment under FRAGMENT_TAG is a CalendarPronosFragment. The
     * unreveal runs toward the icon's current x, and the fragment is removed only once the
     * animation ends.
     */
    fun closeCalendarWithAnimation() {
        if (mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) is CalendarPronosFragment) {
            val fragment: CalendarPronosFragment? =
                mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) as CalendarPronosFragment
            val coords = IntArray(2)
            mIconContainer.getLocationOnScreen(coords)

            val animator = fragment!!.prepareUnrevealAnimator(coords[0].toFloat(), 0f)
            animator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    try {
                        mFragmentManager!!.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        // Runs the pop at once instead of waiting for the queue; errors from
                        // either call are recorded to Crashlytics and logged.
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
            })
            animator.start()
        }
    }

    /**
     * Removes the picker at once, without the unreveal animation.
     */
    override fun onClosePopups() {
        if (mFragmentManager!!.findFragmentByTag(FRAGMENT_TAG) != null) {
            mFragmentManager!!.popBackStack(BACKSTACK_KEY, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Set FragmentManager and container id
     */
    fun setFragmentManager(fragmentManager: FragmentManager?, containerViewId: Int) {
        mFragmentManager = fragmentManager
        mContainerViewId = containerViewId
    }

    companion object {
        /**
         * INFO_EVENT, INFO_FAV and FRAGMENT_TAG are public; the other constants are used only
         * inside this class.
         */
        const val INFO_EVENT: Int = 1
        const val INFO_FAV: Int = 2
        const val FRAGMENT_TAG: String = "CalendarFragment"

        private const val TYPE_PAST: Int = 1
        private const val TYPE_FUTURE: Int = 2
        private const val BACKSTACK_KEY: String = "calendar"
    }
}
