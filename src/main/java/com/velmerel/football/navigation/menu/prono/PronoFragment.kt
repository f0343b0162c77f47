/*
 * Hosts the Prono screen: a CalendarPronos day picker, a country list child fragment and an event
 * list child fragment, all driven by one selected date and at most one selected country or
 * competition. setCountry and setCompetitionDetailId each clear the other selection, then push the
 * new value to both children, the calendar and the NavigationManager singleton, and call display
 * to switch containers on phones. On first creation the selection is restored from
 * NavigationManager; after recreation it is restored from the saved Bundle. A horizontal swipe
 * moves the calendar by one day, and onBackPressed clears the current selection before letting the
 * host handle back.
 */
package com.velmerel.football.navigation.menu.prono

import android.content.Context
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.NavigationManager
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.menu.prono.calendar.CalendarPronos
import com.velmerel.football.navigation.menu.prono.countryList.PronoCountryListFragment
import com.velmerel.football.navigation.menu.prono.eventList.PronoEventListFragment
import com.zalvotix.skorescoreandroid.components.GestureInterceptorFrameLayout
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.PronoEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import org.joda.time.LocalDate

/**
 * Also acts as the loader listener for the event list, the calendar's day listener and the banner
 * host for AdManager.
 */
class PronoFragment : MainFragment(), PronoEventListLoader.Listener, CalendarPronos.OnDaySelectedListener, AdManager.AdBannerListener {

    companion object {
        const val TAG: String = "PronoFragment"
        /**
         * Bundle keys written in onSaveInstanceState and read back in onViewCreated; this one
         * holds the whole Country parcelable.
         */
        private const val COUNTRY_SELECTED_KEY: String = "countryId"
        private const val COMPETITION_SELECTED_KEY: String = "competitionId"
        private const val DATE_KEY: String = "date"
        private const val COUNTRY_KEY: String = "country"
        private const val ADD_EVENT_LIST_FRAGMENT_BACKSTACK_NAME: String = "addEventList"
    }

    init {
        // Runs once for each instance created, before any lifecycle callback.
        Tracker.log(TAG)
    }

    private var calendar: CalendarPronos? = null

    private var mBanner: CustomBannerView? =null
    private var mGestureInterceptorFrameLayout: GestureInterceptorFrameLayout? = null

    private var mArrowBack: ImageView? = null

    private var mPronoCountryListFragment: PronoCountryListFragment? = null
    private var mPronoEventListFragment: PronoEventListFragment? = null

    private lateinit var mEditableTitleDelegate: EditableTitleDelegate
    private var mMainContainer: FrameLayout? = null
    private var mSecondaryContainer: FrameLayout? = null

    /**
     * After any call to setCountry or setCompetitionDetailId, at least one of these two is null,
     * because each setter clears the other.
     */
    private var mCountry: Country? = null
        private set
    private var mCompetitionDetail: CompetitionDetail? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement EditableTitleDelegate; otherwise attaching fails at once with a
        // ClassCastException that names the context.
        mEditableTitleDelegate = try {
            context as EditableTitleDelegate
        }
        catch (e: ClassCastException) {
            throw ClassCastException("$context must implement EditableTitleDelegate")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val mActivity = activity
        mActivity?.let {
            // The cast throws if the activity is not a MainActivity; the language is refreshed
            // before any view is built.
            val main = mActivity as MainActivity
            main.updateLanguage()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mEditableTitleDelegate.setTitle(getString(R.string.APPBAR_PRONOS))

        //arrow back listener
        context?.let {
            // Also assumes a MainActivity host; the shared header arrow zone is rebound so that
            // tapping it runs this fragment's own back logic.
            val main = it as MainActivity
            main.arrowBackZone?.let { zone ->
                zone.setOnClickListener {
                    context?.let {
                        onBackPressed()
                    }
                }

                // This callback runs after onViewCreated, so mArrowBack is still null while
                // onViewCreated calls setCountry; the arrow is only shown later, by onStart.
                mArrowBack = main.arrowBackHeader
                mArrowBack?.visibility = View.GONE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.prono_fragment, container, false)

        // get object reference
        calendar = v.findViewById(R.id.calendar)
        mGestureInterceptorFrameLayout  = v.findViewById(R.id.prono_fragment_gesture_interceptor)
        mBanner = v.findViewById(R.id.banner)
        mMainContainer = v.findViewById(R.id.prono_main_container)
        mSecondaryContainer = v.findViewById(R.id.prono_secondary_container)
        return v
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // show search menu item
        val mMenuItemSearch: MenuItem? = menu.findItem(R.id.menu_search)
        mMenuItemSearch?.isVisible = true
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if ((Parameters.isStagingEnable(requireContext()))){
            calendar?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryBlue))
        } else {
            calendar?.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }

        //calendar day listener
        calendar?.onDaySelectedListener = this
        // The calendar hosts its own content in calendar_container through this fragment's child
        // manager.
        calendar?.setFragmentManager(childFragmentManager, R.id.calendar_container)

        // get reference : country list fragment
        mPronoCountryListFragment = childFragmentManager.findFragmentById(R.id.prono_country_list_fragment) as PronoCountryListFragment?


        // get reference : event list fragment
        mPronoEventListFragment = childFragmentManager.findFragmentById(R.id.prono_event_list_fragment) as PronoEventListFragment?

        mPronoEventListFragment?.setLoaderCallbacks(this)

        // A null Bundle means a fresh creation, so the state comes from NavigationManager, which
        // outlives this fragment.
        if (savedInstanceState == null){
            // restore date and country from the navigation state

            if (Parameters.isAccessDirectSport(requireActivity(), ServiceConfig.sportId)) {
                // direct sport access : select a default country
               setCountry(Country())
            }

            if (NavigationManager.getInstance()!!.pronoDate != null ){
                calendar?.setSelectedDate(NavigationManager.getInstance()!!.pronoDate)
            }else{
                calendar?.setSelectedDate(null)
            }

            if (NavigationManager.getInstance()!!.pronoCountry != null ) {
                setCountry(NavigationManager.getInstance()!!.pronoCountry)
            }

        }else{

            // restore selected date before orientation change
            if (NavigationManager.getInstance()!!.pronoDate != null ){
                // The date is read from the Bundle only while NavigationManager still holds a
                // date; otherwise the calendar is cleared.
                calendar?.setSelectedDate(savedInstanceState.getSerializable(DATE_KEY) as LocalDate?)
            }else{
                calendar?.setSelectedDate(null)
            }
            // The country must be restored first: setCompetitionDetailId nulls mCountry, so a
            // saved competition wins over a saved country.
            setCountry(savedInstanceState.getParcelable(COUNTRY_SELECTED_KEY))
            val savedCompetitionDetail: CompetitionDetail? = savedInstanceState.getParcelable(COMPETITION_SELECTED_KEY)
            if (savedCompetitionDetail != null) {
                setCompetitionDetailId(savedCompetitionDetail)
            }
        }

        // add gesture listener to catch left and right move gesture
        mGestureInterceptorFrameLayout!!.setOnGestureListener(MyGestureListener())
        // Applies the restored selection to the containers and requests the banner.
        display()
    }

    override fun onStart() {
        super.onStart()

        // On phones, shows the back arrow when NavigationManager still holds a country and access
        // is not direct sport; this covers the arrow that onViewCreated could not show.
        if (NavigationManager.getInstance()!!.pronoCountry != null ){
            if (NavigationManager.getInstance()!!.pronoCountry != null) {
                if(mArrowBack != null && resources.getBoolean(R.bool.is_phone)) {
                    if (!Parameters.isAccessDirectSport(requireActivity(), ServiceConfig.sportId)) {
                        mArrowBack?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    fun display() {
        //Banner
        val adManager = AdManager.getInstance()!!
        // The banner is requested again on every call, so each selection change triggers a new
        // banner request.
        adManager.showBanner(this)

        // Only phones switch containers; on other devices both stay as the layout defines them.
        if (resources.getBoolean(R.bool.is_phone)) {
            if (mCountry == null && mCompetitionDetail == null) {
                // phone, display main container
                mMainContainer!!.visibility = View.VISIBLE
                mSecondaryContainer!!.visibility = View.GONE
            } else {
                // phone, have country or competition : display secondary container
                mMainContainer!!.visibility = View.GONE
                mSecondaryContainer!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The date must be Serializable and the Country and CompetitionDetail Parcelable; null
        // values are stored as null.
        outState.putSerializable(DATE_KEY, calendar?.selectedDate)
        outState.putParcelable(COUNTRY_SELECTED_KEY, mCountry)
        outState.putParcelable(COMPETITION_SELECTED_KEY, mCompetitionDetail)
        super.onSaveInstanceState(outState)
    }

    /**
     * set current selected country
     */
    fun setCountry(country: Country?) {
        // The arrow is shown even when country is null; onBackPressed hides it again right after
        // calling this.
        if(mArrowBack != null && resources.getBoolean(R.bool.is_phone)) {
            if (!Parameters.isAccessDirectSport(requireActivity(), ServiceConfig.sportId)) {
                mArrowBack?.visibility = View.VISIBLE
            }
        }
        mCountry = country
        mCompetitionDetail = null
        mPronoCountryListFragment?.setSelectedCountryId(country)
        mPronoEventListFragment?.setCountry(country)
        // Persisting the country here lets a new instance restore it in onViewCreated and onStart.
        NavigationManager.getInstance()!!.pronoCountry = country
        calendar?.country = country
        display()
    }

    fun setCompetitionDetailId(competitionDetail: CompetitionDetail?) {
        if(mArrowBack != null && resources.getBoolean(R.bool.is_phone)) {
            if (!Parameters.isAccessDirectSport(requireActivity(), ServiceConfig.sportId)) {
                mArrowBack?.visibility = View.VISIBLE
            }
        }
        mCountry = null
        mCompetitionDetail = competitionDetail
        mPronoCountryListFragment?.setSelectedCompetitionDetailId(competitionDetail)
        mPronoEventListFragment?.setCompetitionDetail(competitionDetail)
        // The country is dropped from navigation state and the competition is stored under
        // resultCompetitionDetail, so a fresh instance restores neither as a Prono country.
        NavigationManager.getInstance()!!.pronoCountry = null
        NavigationManager.getInstance()!!.resultCompetitionDetail = competitionDetail
        calendar?.competitionDetail = competitionDetail
        display()
    }

    /**
     * back navigation inside the fragment : clears the selected country or competition
     */
    override fun onBackPressed(): Boolean {
        // With no child back stack entries, the country is cleared before the competition, and
        // true means the back press was consumed; with nothing selected, false lets the host
        // handle it.
        if (childFragmentManager.backStackEntryCount == 0) {
            if (mCountry != null){
                setCountry(null)
                mArrowBack?.visibility = View.GONE
                return true

            }else if(mCompetitionDetail != null) {
                setCompetitionDetailId(null)
                mArrowBack?.visibility = View.GONE
                return true
            }
            return false
        } else if (resources.getBoolean(R.bool.is_phone) && mCountry != null) {
            setCountry(null)
        }
        return false
    }

    override fun onDaySelected(date: LocalDate?) {
        // Each day change is tracked, then passed to both children and saved so the next instance
        // reopens on the same day.
        TrackerManager.track(context, "tips-calendar", ServiceConfig.sportId)
        mPronoCountryListFragment?.setDate(date)
        mPronoEventListFragment?.setDate(date)
        NavigationManager.getInstance()!!.pronoDate = date
    }

    fun selectAnotherDay() {
        calendar!!.toggleCalendar()
    }

    override fun getBannerParent(): View? {
        return if (isAdded) {
            // Returns null when the fragment is not attached, so AdManager has no view to place
            // the banner in.
            mBanner!!.addapptrBanner
        } else null
    }

    override fun onSuccess(id: Int, data: MutableList<CompetitionDetail>) {
        // Loader results go straight to the event list fragment; if it is missing, they are
        // dropped.
        mPronoEventListFragment?.onLoadFinished(id, data)
    }

    fun getCalendar(): CalendarPronos? {
        return calendar
    }

    /**
     * gesture listener : a horizontal swipe changes the selected day
     */
    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        /** must always return true as the gesture starts with onDown  */
        override fun onDown(e: MotionEvent): Boolean {
            // Returning false here would make GestureDetector ignore the rest of the gesture, so
            // onFling would never fire.
            return true
        }

        /**
         * on swipe event : next day on left swipe, previous day on right swipe
         */
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling counts only when it is more horizontal than vertical. For example, from
            // (300, 500) to (100, 540): |dx| 200 > |dy| 40 and x decreases, so it is a left swipe
            // and the next day is selected.
            if (e1 != null && calendar?.selectedDate != null && Math.abs(e1.x - e2.x) > Math.abs(e1.y - e2.y)) {
                if (e1.x > e2.x) {
                    calendar?.setSelectedDate(calendar!!.selectedDate!!.plusDays(1))
                } else {
                    // On a right swipe, the previous day is used only if the calendar accepts it;
                    // otherwise the selection is cleared.
                    if (calendar!!.isDateValid(calendar!!.selectedDate!!.minusDays(1))) {
                        calendar?.setSelectedDate(calendar!!.selectedDate!!.minusDays(1))
                    } else {
                        calendar?.setSelectedDate(null)
                    }
                }
                return true
            } else if (e1 != null && calendar?.selectedDate == null && Math.abs(e1.x - e2.x) > Math.abs(e1.y - e2.y) && e1.x > e2.x) {
                calendar!!.setSelectedDate(LocalDate.now())
                return true
            }
            return false
        }
    }
}
