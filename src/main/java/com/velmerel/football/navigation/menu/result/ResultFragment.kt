/*
 * Runs the results screen: a calendar for picking a day, plus ResultCountryListFragment and
 * ResultEventListFragment as child fragments, with an ad banner and swipe gestures that step the
 * day. The selected date, country and competition detail go to the calendar and both child
 * fragments. They are also stored in the NavigationManager singleton, so a recreated fragment
 * reopens at the same place. Loaded competition details arrive in onSuccess, are sorted in place
 * and handed to both children. On phones, display swaps between two containers, and onBackPressed
 * unwinds a competition, then a country, one level per press.
 */
package com.velmerel.football.navigation.menu.result

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.NavigationManager
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.tutorial.Tutorial
import com.velmerel.football.navigation.menu.result.calendar.Calendar
import com.velmerel.football.navigation.menu.result.calendar.CalendarCell
import com.velmerel.football.navigation.menu.result.calendar.CalendarFragment
import com.velmerel.football.navigation.menu.result.countryList.ResultCountryListFragment
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.components.GestureInterceptorFrameLayout
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventDateListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.ResultEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.util.Collections
import java.util.Comparator

import kotlin.math.abs

import org.joda.time.LocalDate

/**
 * Serves as the loader listener for both child fragments, the calendar's day and data listener and
 * the banner listener, so each of those callbacks lands in this class.
 */
class ResultFragment : MainFragment(), ResultEventListLoader.Listener, Calendar.OnDaySelectedListener, AdManager.AdBannerListener, CalendarFragment.OnDataChangedListener {

    /**
     * Readable from outside but assigned only in onCreateView, so it is null until the view
     * exists.
     */
    var calendar: Calendar? = null
        private set

    private var mResultCountryListFragment: ResultCountryListFragment? = null
    private var mResultEventListFragment: ResultEventListFragment? = null
    /**
     * Current selection; setCountry clears mCompetitionDetail, and setCompetitionDetail replaces
     * this with null or, under direct sport access, a placeholder Country().
     */
    private var mCountry: Country? = null
    private var mCompetitionDetail: CompetitionDetail? = null
    private var mGestureInterceptorFrameLayout: GestureInterceptorFrameLayout? = null
    var banner: CustomBannerView? = null
        private set
    private var mEditableTitleDelegate: EditableTitleDelegate? = null
    private var mMainContainer: FrameLayout? = null
    private var mSecondaryContainer: FrameLayout? = null
    /**
     * Header arrow owned by MainActivity; it is looked up in onActivityCreated, which runs after
     * onViewCreated, so on a new instance the arrow checks in setCountry and setCompetitionDetail
     * skip it during onViewCreated.
     */
    private var mArrowBack: ImageView? = null

    init {
        // Runs once per constructed instance, including instances the system recreates.
        Tracker.log("ResultFragment")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement EditableTitleDelegate; checking the cast here makes a wrong host
        // fail at attach, with a message naming the context, instead of at the later setTitle
        // call.
        mEditableTitleDelegate = try {
            context as EditableTitleDelegate
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement EditableTitleDelegate")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null)
            (activity as MainActivity).updateLanguage()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // mEditableTitleDelegate was set in onAttach, which always precedes this callback, so the
        // non-null assertion holds.
        mEditableTitleDelegate!!.setTitle(getString(R.string.APPBAR_RESULTS))

        if (this.context != null) {
            if ((context as MainActivity?)!!.arrowBackZone != null) {
                val arrowBackZone = (this.context as MainActivity?)!!.arrowBackZone
                // The shared back zone in the activity header routes taps to this fragment's
                // onBackPressed, which unwinds one selection level.
                arrowBackZone?.setOnClickListener {
                    if (this@ResultFragment.context != null) {
                        this@ResultFragment.onBackPressed()
                    }
                }
                mArrowBack = (this.context as MainActivity?)!!.arrowBackHeader
                if (mArrowBack != null) {
                    // Hidden here; onStart runs after this and shows it again if NavigationManager
                    // still remembers a country or competition detail.
                    mArrowBack!!.visibility = View.GONE
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val layout = inflater.inflate(R.layout.result_fragment, container, false)

        calendar = layout.findViewById(R.id.calendar)
        mGestureInterceptorFrameLayout = layout.findViewById(R.id.result_fragment_gesture_interceptor)

        banner = layout.findViewById(R.id.banner)
        mMainContainer = layout.findViewById(R.id.result_main_container)
        mSecondaryContainer = layout.findViewById(R.id.result_secondary_container)

        return layout
    }

    override fun onPrepareOptionsMenu(menu: Menu) {

        // findItem returns null when the menu has no search item, hence the safe call.
        val action = menu.findItem(R.id.menu_search)
        action?.isVisible = true

        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context: Context = requireContext()
        if (Parameters.isStagingEnable(context)) {
            calendar?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryBlue))
        } else {
            calendar?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }

        calendar?.onDaySelectedListener = this
        calendar?.setFragmentManager(childFragmentManager, R.id.calendar_container)

        // Both child fragments are looked up by id rather than created, and both report loader
        // results back to this fragment; the casts throw if either is missing.
        mResultCountryListFragment = childFragmentManager.findFragmentById(R.id.result_country_list_fragment) as ResultCountryListFragment
        mResultCountryListFragment!!.setLoaderCallbacks(this)

        mResultEventListFragment = childFragmentManager.findFragmentById(R.id.result_event_list_fragment) as ResultEventListFragment
        mResultEventListFragment!!.setLoaderCallbacks(this)

        // On a fresh start the selection comes from NavigationManager; after recreation the
        // country and competition detail come from the saved bundle, while the date still comes
        // from NavigationManager.
        if (savedInstanceState == null) {

            // Under direct sport access a placeholder Country() is selected first, so mCountry is
            // non-null even when nothing else is remembered.
            if (Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId)) {
                setCountry(Country())
            }
            if (NavigationManager.getInstance()!!.resultDate != null) {
                calendar?.selectedDate = NavigationManager.getInstance()!!.resultDate
            } else {
                calendar?.selectedDate = LocalDate()
            }

            // A remembered competition detail wins over a remembered country; setCompetitionDetail
            // also resets mCountry and clears resultCountry.
            if (NavigationManager.getInstance()!!.resultCompetitionDetail != null) {
                setCompetitionDetail(NavigationManager.getInstance()!!.resultCompetitionDetail)
            } else if (NavigationManager.getInstance()!!.resultCountry != null) {
                setCountry(NavigationManager.getInstance()!!.resultCountry)
            }
        } else {
            if (NavigationManager.getInstance()!!.resultDate != null) {
                calendar?.selectedDate = NavigationManager.getInstance()!!.resultDate
            } else {
                calendar?.selectedDate = LocalDate()
            }
            // setCountry must run before setCompetitionDetail because it clears
            // mCompetitionDetail; the reverse order would drop a restored competition detail.
            setCountry(savedInstanceState.getParcelable(COUNTRY_SELECTED_KEY))
            savedInstanceState.getParcelable<CompetitionDetail>(COMPETITION_DETAIL_KEY)?.let { setCompetitionDetail(it) }
        }

        // Horizontal flings anywhere over the interceptor layout step the calendar date.
        mGestureInterceptorFrameLayout!!.setOnGestureListener(MyGestureListener())

        display()
    }


    /**
     * Requests the banner. On phones it then shows the main container only when neither a country
     * nor a competition detail is selected, and the secondary container otherwise. Under direct
     * sport access mCountry holds at least a placeholder Country(), so phones show the secondary
     * container. On other devices both containers keep their layout visibility.
     */
    fun display() {
        AdManager.getInstance()!!.showBanner(this)
        if (resources.getBoolean(R.bool.is_phone)) {

            if (mCountry == null && mCompetitionDetail == null) {
                mMainContainer!!.visibility = View.VISIBLE
                mSecondaryContainer!!.visibility = View.GONE
            } else {
                mMainContainer!!.visibility = View.GONE
                mSecondaryContainer!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The arrow shows on phones whenever a country or a competition detail is remembered, unless
     * direct sport access is on.
     */
    override fun onStart() {
        super.onStart()
        if (NavigationManager.getInstance()!!.resultCountry != null || NavigationManager.getInstance()!!.resultCompetitionDetail != null) {
            if (mArrowBack != null && resources.getBoolean(R.bool.is_phone)) {
                if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId)) {
                    mArrowBack!!.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is written if the view was never created, so a later restore reads a null
        // country and competition detail.
        if (calendar != null) {
            outState.putSerializable(DATE_KEY, calendar!!.selectedDate)
            outState.putParcelable(COUNTRY_SELECTED_KEY, mCountry)
            outState.putParcelable(COMPETITION_DETAIL_KEY, mCompetitionDetail)
        }
        super.onSaveInstanceState(outState)
    }


    /**
     * Selects a country, or goes back to the top level when given null. Either way, any
     * competition detail selection is dropped, both in memory and in NavigationManager.
     */
    fun setCountry(country: Country?) {
        mCompetitionDetail = null
        mCountry = country
        mResultCountryListFragment?.setSelectedCountry(country)
        mResultEventListFragment?.setCountry(country)

        // A country with id 0 is treated like null for what is remembered: under direct sport
        // access a placeholder Country() is stored, otherwise null.
        if (country != null && country.id != 0) {
            if (mArrowBack != null && resources.getBoolean(R.bool.is_phone)) {
                if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId)) {
                    mArrowBack!!.visibility = View.VISIBLE
                }
            }
            NavigationManager.getInstance()!!.resultCountry = country
        } else {
            if (Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId)) {
                NavigationManager.getInstance()!!.resultCountry = Country()
            } else {
                NavigationManager.getInstance()!!.resultCountry = null
            }
        }
        NavigationManager.getInstance()!!.resultCompetitionDetail = null
        // The calendar receives the argument as given, including null or an id-0 country.
        calendar?.country = country
        display()
    }

    /**
     * Selects a competition detail, or leaves it when given null. The country selection becomes
     * null or, under direct sport access, a placeholder Country(), and NavigationManager keeps
     * only the competition detail.
     */
    fun setCompetitionDetail(competitionDetail: CompetitionDetail?) {
        mCountry = if (Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId))
            Country()
        else
            null
        mCompetitionDetail = competitionDetail

        // The arrow appears only on phones, only once mArrowBack has been looked up, and never
        // under direct sport access.
        if (competitionDetail != null && mArrowBack != null && resources.getBoolean(R.bool.is_phone)) {
            if (!Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId)) {
                mArrowBack!!.visibility = View.VISIBLE
            }
        }

        mResultCountryListFragment?.setSelectedCompetitionDetailId(competitionDetail)
        mResultEventListFragment?.setCompetitionDetailId(competitionDetail)
        NavigationManager.getInstance()!!.resultCountry = null
        NavigationManager.getInstance()!!.resultCompetitionDetail = competitionDetail
        calendar?.competitionDetail = competitionDetail
        display()
    }


    /**
     * Handles back on phones only and returns true when a level was unwound; on other devices it
     * returns false so the caller handles the press.
     */
    override fun onBackPressed(): Boolean {
        if (resources.getBoolean(R.bool.is_phone)) {
            // The arrow is hidden only when no child fragment is on the back stack; the branches
            // below may show it again through setCountry.
            if (childFragmentManager.backStackEntryCount == 0 && mArrowBack != null) {
                mArrowBack!!.visibility = View.GONE
            }
            // Example on a phone without direct sport access: with a competition detail selected,
            // the first press clears it and mCountry becomes null. The next press finds both null
            // and returns false. Under direct sport access mCountry becomes a placeholder
            // Country() instead, so each later press goes through setCountry(Country()) and
            // returns true.
            if (mCompetitionDetail != null) {
                setCompetitionDetail(null)
                return true
            } else if (mCountry != null) {
                if (activity != null && Parameters.isAccessDirectSport(requireContext(), ServiceConfig.sportId)) {
                    setCountry(Country())
                    return true
                } else {
                    setCountry(null)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Pushes the new date to both child fragments and stores it in NavigationManager, which
     * onViewCreated reads on the next creation.
     */
    override fun onDaySelected(date: LocalDate?) {
        TrackerManager.track(context, "results-calendar", ServiceConfig.sportId)

        mResultCountryListFragment?.setDate(date)

        if (mResultEventListFragment != null) {

            // Pending list edits are dropped when the day changes: the stored competition and team
            // ids are cleared and the save button is hidden before the new date is set.
            if (mResultEventListFragment!!.isSaveButtonIsShow) {
                mResultEventListFragment!!.clearListCompetitionId()
                mResultEventListFragment!!.clearListTeamId()
                mResultEventListFragment!!.hideSaveButton()
            }
            mResultEventListFragment!!.setDate(date)
            mResultEventListFragment!!.updatePositionScroll()
        }
        NavigationManager.getInstance()!!.resultDate = date
    }

    /**
     * Toggles the calendar. The variant that receives this fragment is used unless the calendar
     * tutorial has already been shown, and also whenever context is null.
     */
    fun selectAnotherDay() {
        if (context != null) {
            if (Tutorial.isCalendarTutorialShown(requireContext())) {
                calendar!!.toggleCalendar()
                return
            }
        }
        calendar!!.toggleCalendar(this)
    }

    /**
     * Steps the calendar by one day on a horizontal fling; onDown returns true for every press so
     * the touch counts as handled from its first event.
     */
    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {

            if (e1 != null && calendar != null) {
                // Only flings that move more across than down count. Example: a fling from
                // x=300,y=200 to x=100,y=220 moves 200 across and 20 down; because x decreased,
                // the date advances one day. The same swipe left to right goes back one day.
                if (abs(e1.x - e2.x) > abs(e1.y - e2.y)) {
                    if (e1.x > e2.x) {
                        calendar!!.selectedDate = calendar!!.selectedDate?.plusDays(1)
                    } else {
                        calendar!!.selectedDate = calendar!!.selectedDate?.minusDays(1)
                    }
                    return true
                }
            }

            // Mostly vertical flings, and flings without a start event, are reported as not
            // handled.
            return false
        }
    }

    // Scans the calendar grid for the first day cell that has events and reads its screen position.
    override fun onDataChanged(gridView: GridView?, data: Map<LocalDate, EventDateListLoader.Container>) {
        // Checks rows 1 to 3 of a seven-column grid, column 5 down to 2, so child indices are
        // tried as 12, 19, 26, then 11, 18, 25, and so on down to 9, 16, 23. The labeled break
        // ends both loops at the first cell whose date has more than zero events.
        loop@ for (i in 5 downTo 2) {
            for (j in 1..3) {
                val calendarCell: CalendarCell? = gridView?.getChildAt(j * 7 + i) as CalendarCell?
                if (calendarCell != null && data != null) {
                    // A cell whose date is absent from data is skipped.
                    if (data[calendarCell.date] != null && (data[calendarCell.date]?.nbEvent!! > 0)) {
                        val l = IntArray(2)
                        calendarCell.getLocationOnScreen(l)
                        break@loop
                    }
                }
            }
        }
    }

    override fun getBannerParent(): View? {
        return if (isAdded)
            banner!!.addapptrBanner
        else
            null
    }

    /**
     * Sorts the loaded list in place, then passes that same list to both child fragments, so both
     * see one order. A null or empty list, or one whose sort threw, is still passed on.
     */
    override fun onSuccess(id: Int, data: List<CompetitionDetail>?) {
        if (data != null && !data.isEmpty()) {
            try {
                // For tennis only the country id counts, ascending, and a pair where either side
                // lacks a country compares equal. Example: country ids 5, 2, 5 sort to 2, 5, 5.
                if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
                    Collections.sort(data, object : Comparator<CompetitionDetail> {
                        var li: Int = 0
                        var ri: Int = 0
                        override fun compare(lhs: CompetitionDetail?, rhs: CompetitionDetail?): Int {
                            return if (lhs?.season?.competition?.country != null && rhs?.season?.competition?.country != null) {
                                li = lhs.season?.competition?.country!!.id
                                ri = rhs.season?.competition?.country!!.id
                                li - ri
                            } else
                                0
                        }
                    })
                } else {
                    Collections.sort(data, object : Comparator<CompetitionDetail> {
                        var li: Int = 0
                        var ri: Int = 0
                        override fun compare(lhs: CompetitionDetail?, rhs: CompetitionDetail?): Int {
                            // Competitions are grouped by country id, and ordered within the same
                            // country. One with a missing season, competition or country goes first.
                            return if (lhs != null
                                    && rhs != null
                                    && lhs.season != null && rhs.season != null
                                    && lhs.season!!.competition != null && rhs.season!!.competition != null
                                    && lhs.season!!.competition!!.country != null && rhs.season!!.competition!!.country != null &&
                                    lhs.season!!.competition!!.country!!.id == rhs.season!!.competition!!.country!!.id) {
                                // An orderInCountry of 0 is read as Int.MAX_VALUE, so unordered
                                // competitions go last within their country. Example: values 3, 0,
                                // 1 sort to 1, 3, 0.
                                li = if (lhs.orderInCountry == 0)
                                    Int.MAX_VALUE
                                else
                                    lhs.orderInCountry
                                ri = if (rhs.orderInCountry == 0)
                                    Int.MAX_VALUE
                                else
                                    rhs.orderInCountry
                                li - ri
                            } else
                                (lhs?.season?.competition?.country?.id ?: Int.MIN_VALUE).compareTo(rhs?.season?.competition?.country?.id ?: Int.MIN_VALUE)
                        }
                    })
                    // A second pass sorts by order, again putting 0 last. Collections.sort is
                    // stable, so entries with equal order keep the country and orderInCountry
                    // arrangement from the first pass. Example: orders 2, 0, 2 put both 2s first,
                    // in their earlier relative order, and the 0 last.
                    Collections.sort(data, object : Comparator<CompetitionDetail> {
                        var li: Int = 0
                        var ri: Int = 0
                        override fun compare(lhs: CompetitionDetail, rhs: CompetitionDetail): Int {
                            li = if (lhs.order == 0)
                                Int.MAX_VALUE
                            else
                                lhs.order
                            ri = if (rhs.order == 0)
                                Int.MAX_VALUE
                            else
                                rhs.order
                            return li - ri
                        }
                    })
                }
            } catch (e: Exception) {
                // A sort failure is logged and reported to Crashlytics instead of being thrown, so
                // the children below are still notified.
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // Both children get the same id and list, the event list first, then the country list.
        if (mResultEventListFragment != null) {
            mResultEventListFragment!!.onLoadFinishedCompetitionDetail(id, data)
        }
        if (mResultCountryListFragment != null) {
            mResultCountryListFragment!!.onLoadFinishedCompetitionDetail(id, data)
        }
    }

    companion object {

        /**
         * Bundle keys shared by onSaveInstanceState and onViewCreated; COUNTRY_SELECTED_KEY and
         * COMPETITION_DETAIL_KEY hold whole parcelable objects, not ids.
         */
        private const val DATE_KEY = "date"
        private const val COUNTRY_SELECTED_KEY = "countryId"
        private const val COUNTRY_KEY = "country"
        private const val COMPETITION_DETAIL_KEY = "competitionDetailId"

        @JvmStatic
        fun newInstance(): ResultFragment {
            return ResultFragment()
        }
    }
}
