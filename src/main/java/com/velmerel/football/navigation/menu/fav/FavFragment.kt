/*
 * Shows the user's favourite events for one sport on a chosen calendar day, next to a list of
 * countries that have favourite events. onCreate builds a country adapter and one event adapter,
 * picked by ServiceConfig.sportId and by Parameters.isMatchOrderTime. onViewCreated wires the
 * calendar, swipe refresh and swipe gestures, and onActivityCreated starts the first
 * ResultEventListLoader request. Every load, whether from a pull, a day change or an automatic
 * tick, returns through onSuccess to setCompetitionDetails. That method feeds the event adapter,
 * rebuilds the per-country counts and calls display, which switches between shimmer placeholders,
 * the empty states and the list. The selected country, competition and date are restored from the
 * saved bundle, and the country and date also from NavigationManager.
 */
package com.velmerel.football.navigation.menu.fav

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.NavigationManager
import com.velmerel.football.navigation.menu.result.calendar.Calendar
import com.velmerel.football.navigation.menu.result.countryList.ResultCountryListAdapter
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapter
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapterBaseball
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapterBasketball
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapterFootball
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapterHandball
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapterHockey
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapterRugby
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapterSoccer
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapterTennis
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListAdapterVolley
import com.velmerel.football.navigation.menu.result.eventList.ResultEventListFragment
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapter
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapterBaseball
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapterBasketball
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapterFootball
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapterHandball
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapterHockey
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapterRugby
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapterSoccer
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapterTennis
import com.velmerel.football.navigation.menu.result.eventList.ResultEventOrderTimeListAdapterVolley
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.components.GestureInterceptorFrameLayout
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.ResultCountryListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.ResultEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import kotlin.jvm.JvmStatic

import org.joda.time.LocalDate

/**
 * Fragment to diplay favorites event from your country, competition or team
 * <br></br>Uses EditableTitleDelegate interface to UI supporter
 * <br></br>Uses Listener interface to communicate to top activity
 *
 */
class FavFragment : MainFragment(),
        ResultEventListLoader.Listener,
        Calendar.OnDaySelectedListener,
        SwipeRefreshLayout.OnRefreshListener,
        OnRefreshAutoListener,
        ResultEventListAdapter.Listener,
        ResultEventOrderTimeListAdapter.Listener,
        ResultCountryListAdapter.Listener,
        AdManager.AdBannerListener,
        SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate{

    /**
     * Set from the host in onAttach and used to put the favourites title in the app bar.
     */
    private var mEditableTitleDelegate: EditableTitleDelegate? = null
    private var mShimmerLayout: ShimmerFrameLayout? = null
    /**
     * Last loaded competition list. Null means a load is pending, so display shows the shimmer
     * placeholders; onDaySelected resets it to null before reloading.
     */
    private var mCompetitionDetails: List<CompetitionDetail>? = null
    /**
     * onCreate builds only one of these two event adapters, depending on
     * Parameters.isMatchOrderTime; the other stays null, and every later use checks the same
     * setting or tests for null.
     */
    private var mResultEventOrdeTimeAdapter: ResultEventOrderTimeListAdapter? = null
    private var mResultEventListAdapter: ResultEventListAdapter? = null
    private var mResultCountryListAdapter: ResultCountryListAdapter? = null
    private var mShimmerCountryLayout: ShimmerFrameLayout? = null
    private var mCalendar: Calendar? = null
    private var mRefreshLayout: SwipeRefreshLayoutWithDelegate? = null

    private var mNoFavContainer: View? = null
    private var mNoFavSubtitle: TextView? = null
    private var mNoFavButton: View? = null
    private var mNoEventContainer: View? = null
    private var mNoEventButton: View? = null
    private var mEventListRV: RecyclerView? = null
    /**
     * Country filter on the event list, restored from the bundle or NavigationManager. A
     * competition selection clears it, and the reverse is also true, so at most one of the two is
     * set.
     */
    private var mCountry: Country? = null
    private var mCompetitionDetail: CompetitionDetail? = null
    /**
     * Time of the latest load request in milliseconds, compared in onRefreshAuto with the time
     * passed by the host.
     */
    private var mLastRefresh = System.currentTimeMillis()

    private var mBanner: CustomBannerView? = null

    private var mGestureInterceptorFrameLayout: GestureInterceptorFrameLayout? = null

    private var mListener: Listener? = null

    /**
     * Becomes true after the first successful load; display then uses it to drop a country filter
     * that leaves the list empty.
     */
    private var mLoaded = false

    interface Listener {
        /**
         * User want to go to Event list tab
         */
        fun favFragmentGoToEventList()

        /**
         * User selected an event
         */
        fun favFragmentOnEventSelected(event: Event)
    }

    /**
     * The host must implement both Listener and EditableTitleDelegate; a failed cast is rethrown
     * with a message naming the missing interface. A MainActivity host also registers this
     * fragment for automatic refresh ticks, and onDetach removes it again.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mListener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement FavFragment.Listener")
        }
        try {
            mEditableTitleDelegate = context as EditableTitleDelegate
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement EditableTitleDelegate")
        }
        if (context is MainActivity) context.addOnRefreshAutoListener(this)
    }

    override fun onDetach() {
        super.onDetach()
        if (activity != null) if (activity is MainActivity) {
            val mainActivity = activity as MainActivity?
            mainActivity!!.removeOnRefreshAutoListener(this)
        }
        // Unhooks the adapter from the RecyclerView, because the adapters live in fields and
        // outlast the view they were attached to.
        if (mEventListRV != null) mEventListRV?.adapter = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) (activity as MainActivity).updateLanguage()
        // A saved bundle takes priority; without one, the country last picked in this tab comes
        // from NavigationManager. The competition is read only when the country key exists, which
        // works because onSaveInstanceState always writes both keys together.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(COUNTRY_KEY)) {
                mCountry = savedInstanceState.getParcelable(COUNTRY_KEY)
                mCompetitionDetail = savedInstanceState.getParcelable(COMPETITION_DETAIL_KEY)
            }
        } else {
            if (NavigationManager.getInstance()!!.favCountry != null) mCountry = NavigationManager.getInstance()!!.favCountry
        }
        // Example: for the soccer sport id with match order by time on, only
        // mResultEventOrdeTimeAdapter is set, to a ResultEventOrderTimeListAdapterSoccer, and
        // mResultEventListAdapter stays null. Any sport id not listed falls back to the base
        // adapter classes.
        when (ServiceConfig.sportId) {
            ServiceConfig.SOCCER_SPORT_ID -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterSoccer(requireContext()) else mResultEventListAdapter = ResultEventListAdapterSoccer(requireContext())
            ServiceConfig.TENNIS_SPORT_ID -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterTennis(requireContext()) else mResultEventListAdapter = ResultEventListAdapterTennis(requireContext())
            ServiceConfig.BASKETBALL_SPORT_ID -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterBasketball(requireContext()) else mResultEventListAdapter = ResultEventListAdapterBasketball(requireContext())
            ServiceConfig.RUGBY_SPORT_ID -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterRugby(requireContext()) else mResultEventListAdapter = ResultEventListAdapterRugby(requireContext())
            ServiceConfig.FOOTBALL_SPORT_ID -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterFootball(requireContext()) else mResultEventListAdapter = ResultEventListAdapterFootball(requireContext())
            ServiceConfig.BASEBALL_SPORT_ID -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterBaseball(requireContext()) else mResultEventListAdapter = ResultEventListAdapterBaseball(requireContext())
            ServiceConfig.HANDBALL_SPORT_ID -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterHandball(requireContext()) else mResultEventListAdapter = ResultEventListAdapterHandball(requireContext())
            ServiceConfig.VOLLEY_SPORT_ID -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterVolley(requireContext()) else mResultEventListAdapter = ResultEventListAdapterVolley(requireContext())
            ServiceConfig.HOCKEY_SPORT_ID -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterHockey(requireContext()) else mResultEventListAdapter = ResultEventListAdapterHockey(requireContext())
            else -> if (context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapter(requireContext()) else mResultEventListAdapter = ResultEventListAdapter(requireContext())
        }
        // This repeats the check from the when block above, so the !! calls depend on both checks
        // reading the same setting. Country and competition filters are handed only to the list
        // adapter, not to the time-ordered one.
        if (context != null && Parameters.isMatchOrderTime(requireContext())) {
            mResultEventOrdeTimeAdapter!!.setFilter(ResultEventListFragment.FILTER_FAV)
            mResultEventOrdeTimeAdapter!!.setListener(this)
            mResultEventOrdeTimeAdapter!!.setBookmark()
        } else {
            mResultEventListAdapter!!.setFilter(ResultEventListFragment.FILTER_FAV)
            mResultEventListAdapter!!.setListener(this)
            mResultEventListAdapter!!.setBookmark()
            if (mCountry != null) mResultEventListAdapter!!.setCountry(context, mCountry)
            if (mCompetitionDetail != null) {
                mResultEventListAdapter!!.setCompetitionDetail(context, mCompetitionDetail)
            }
        }
        // The country list adapter reports picks back through the resultCountryListAdapter
        // callbacks below, and starts with the restored selection highlighted.
        mResultCountryListAdapter = ResultCountryListAdapter()
        mResultCountryListAdapter!!.setListener(this)
        mResultCountryListAdapter!!.setType(1)
        mResultCountryListAdapter!!.setSelectedData(mCountry, mCompetitionDetail)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(COUNTRY_KEY, mCountry)
        outState.putParcelable(COMPETITION_DETAIL_KEY, mCompetitionDetail)
        // The date is saved only while the calendar view exists; onViewCreated reads it back.
        if (mCalendar != null) outState.putSerializable(DATE_KEY, mCalendar?.selectedDate)
        super.onSaveInstanceState(outState)
    }

    /**
     * This runs after onViewCreated, so mCalendar already holds the restored or remembered date
     * when the first load reads it. With no favourites for the sport, no request is sent; instead
     * an empty list is set, which stops the shimmers and lets display show the no-favourites
     * state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (context != null) {
            if (Favoris.hasFavorisForIdSport(requireContext())) {
                ResultEventListLoader.getData(requireContext(), EVENT_LOADER_ID, mCalendar!!.selectedDate, 0, this)
            } else {
                setCompetitionDetails(ArrayList<CompetitionDetail>())
            }
            mLastRefresh = System.currentTimeMillis()
            mEditableTitleDelegate!!.setTitle(getString(R.string.APPBAR_FAVORITES))
            // Assumes the context is a MainActivity and hides its back arrow while this tab is
            // shown.
            val arrowBackHeader = (context as MainActivity).arrowBackHeader
            if (arrowBackHeader != null) arrowBackHeader.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fav_fragment, container, false)
        mShimmerLayout = view.findViewById(R.id.shimmer_layout)
        mCalendar = view.findViewById(R.id.calendar)
        mRefreshLayout = view.findViewById(R.id.fav_fragment_event_list_refresh)
        mNoFavContainer = view.findViewById(R.id.fav_fragment_event_list_no_fav_container)
        mNoFavSubtitle = view.findViewById(R.id.fav_fragment_event_list_no_fav_subtitle)
        mNoFavButton = view.findViewById(R.id.fav_fragment_event_list_no_fav_button)
        mNoEventContainer = view.findViewById(R.id.fav_fragment_event_list_no_event_container)
        mNoEventButton = view.findViewById(R.id.fav_fragment_event_list_no_event_button)
        mEventListRV = view.findViewById(R.id.fav_fragment_event_list)
        mGestureInterceptorFrameLayout = view.findViewById(R.id.fav_fragment_gesture_interceptor)
        mBanner = view.findViewById(R.id.banner)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdManager.getInstance()!!.showBanner(this)

        // The date follows the same order as the country: the saved bundle first, then the date
        // kept in NavigationManager.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(DATE_KEY)) {
                mCalendar!!.selectedDate = savedInstanceState.getSerializable(DATE_KEY) as LocalDate?
            }
        } else {
            if (NavigationManager.getInstance()!!.favDate != null) mCalendar!!.selectedDate = NavigationManager.getInstance()!!.favDate
        }
        mEventListRV!!.layoutManager = LinearLayoutManager(context)
        // The RecyclerView gets whichever of the two event adapters onCreate built.
        if (context != null && Parameters.isMatchOrderTime(requireContext())) mEventListRV!!.adapter = mResultEventOrdeTimeAdapter else mEventListRV!!.adapter = mResultEventListAdapter
        // The country list may not be in the inflated layout, so it is wired only when the lookup
        // finds it.
        val rv = view.findViewById<RecyclerView>(R.id.fav_fragment_country_list)
        if (rv != null) {
            rv.layoutManager = LinearLayoutManager(context)
            rv.adapter = mResultCountryListAdapter
        }
        // Builds the no-favourites subtitle. Two spaces are appended and the last one is covered
        // by an ImageSpan of the empty star, sized from the dimens. Example: a subtitle of length
        // 20 gives text of length 22, and the span covers index 21 to 22, so the star sits after a
        // space on the text baseline.
        val draw = ContextCompat.getDrawable(requireContext(), R.drawable.star_empty_dark)
        draw!!.setBounds(0, 0, requireContext().resources.getDimensionPixelSize(R.dimen.event_list_star_width), requireContext().resources.getDimensionPixelSize(R.dimen.event_list_star_height))
        val text = getString(R.string.EVENT_LIST_FAV_NO_FAV_SUBTITLE) + "  "
        val ss = SpannableString(text)
        val span = ImageSpan(draw, ImageSpan.ALIGN_BASELINE)
        ss.setSpan(span, text.length - 1, text.length, 0)
        mNoFavSubtitle!!.text = ss
        mNoFavButton!!.setOnClickListener { mListener?.favFragmentGoToEventList() }
        // Opens or closes the calendar so the user can pick a day that has events.
        mNoEventButton!!.setOnClickListener { mCalendar!!.toggleCalendar() }
        mCalendar!!.onDaySelectedListener = this
        mCalendar!!.setFragmentManager(childFragmentManager, R.id.calendar_container)
        mCalendar!!.country = mCountry

        mRefreshLayout!!.setOnRefreshListener(this)
        // SwipeRefreshLayout asks canChildScrollUp before it starts a pull, so the pull gesture
        // only begins when the event list is already at its top.
        mRefreshLayout!!.setCanChildScrollUpDelegate(this)
        // Horizontal flings over either the event list or the country list move the calendar by
        // one day.
        mGestureInterceptorFrameLayout!!.setOnGestureListener(MyGestureListener())

        val gestureInterceptorFrameLayoutCountry = view.findViewById<GestureInterceptorFrameLayout>(R.id.fav_fragment_country_gesture_interceptor)
        gestureInterceptorFrameLayoutCountry?.setOnGestureListener(MyGestureListener())
        mShimmerCountryLayout = view.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout_country)

        display()
    }

    override fun canChildScrollUp(): Boolean {
        // A direction of -1 asks whether the list can still scroll toward its top.
        return mEventListRV!!.canScrollVertically(-1)
    }

    /**
     * onDown returns true so the detector keeps receiving the touch sequence; without that,
     * onFling would never be reported.
     */
    inner class MyGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            // A fling counts only when its horizontal distance exceeds its vertical one. Example:
            // from x=400 to x=100 with 30 px of vertical travel moves to the next day, while a
            // left-to-right fling moves back one day. When no date is selected the date stays
            // null.
            if (e1 != null && Math.abs(e1.x - e2.x) > Math.abs(e1.y - e2.y)) {
                if (e1.x > e2.x) mCalendar!!.selectedDate = if (mCalendar!!.selectedDate != null) mCalendar!!.selectedDate!!.plusDays(1) else null else mCalendar!!.selectedDate = if (mCalendar!!.selectedDate != null) mCalendar!!.selectedDate!!.minusDays(1) else null
                return true
            }
            return false
        }
    }

    private fun display() {
        // After the first load, if the chosen country leaves the list adapter with no events, the
        // filter is cleared through the same path as picking no country in the list. On the first
        // onSuccess this step is skipped, because mLoaded is set only after display has already
        // run.
        if (mLoaded) {
            if (mResultEventListAdapter != null) {
                if (mResultEventListAdapter!!.itemCount == 0 && mCountry != null) {
                    resultCountryListAdapterOnCountrySelected(null)
                }
            }
        }
        // A null competition list means the data is still loading, so both shimmers run; any list,
        // even an empty one, stops them.
        if (mCompetitionDetails == null) {
            mShimmerLayout!!.visibility = View.VISIBLE
            mShimmerLayout!!.startShimmer()
        } else {
            mShimmerLayout!!.stopShimmer()
            mShimmerLayout!!.visibility = View.GONE
        }
        if (mShimmerCountryLayout != null) {
            if (mCompetitionDetails == null) {
                mShimmerCountryLayout!!.visibility = View.VISIBLE
                mShimmerCountryLayout!!.startShimmer()
            } else {
                mShimmerCountryLayout!!.stopShimmer()
                mShimmerCountryLayout!!.visibility = View.GONE
            }
        }
        // In both modes the no-favourites container shows only when the sport has no favourites,
        // and the no-event container shows only when the active adapter has no items.
        if (context != null && Parameters.isMatchOrderTime(requireContext())) {
            if (context != null) mNoFavContainer!!.visibility = if (Favoris.hasFavorisForIdSport(requireContext())) View.GONE else View.VISIBLE
            if (mResultEventOrdeTimeAdapter != null) mNoEventContainer!!.visibility = if (mResultEventOrdeTimeAdapter!!.itemCount != 0) View.GONE else View.VISIBLE
        } else {
            if (context != null) mNoFavContainer!!.visibility = if (Favoris.hasFavorisForIdSport(requireContext())) View.GONE else View.VISIBLE
            if (mResultEventListAdapter != null) mNoEventContainer!!.visibility = if (mResultEventListAdapter!!.itemCount != 0) View.GONE else View.VISIBLE
        }
    }


    /**
     * Passes the loaded list to whichever event adapter exists, then counts favourite events per
     * country for the side list, and finally refreshes visibility.
     */
    private fun setCompetitionDetails(competitionDetails: List<CompetitionDetail>?) {
        mCompetitionDetails = competitionDetails
        if (mResultEventOrdeTimeAdapter != null && context != null && Parameters.isMatchOrderTime(requireContext())) mResultEventOrdeTimeAdapter!!.setCompetitionDetailList(mCompetitionDetails) else if (mResultEventListAdapter != null) mResultEventListAdapter!!.setCompetitionDetailList(context, mCompetitionDetails as MutableList<CompetitionDetail>?)
        // LinkedHashMap keeps the countries in the order they first appear in the loaded data.
        val map: MutableMap<Int, ResultCountryListLoader.Container> = LinkedHashMap()
        if (competitionDetails != null) for (competitionDetail in competitionDetails) {
            if (competitionDetail.eventList != null) for (event in competitionDetail.eventList!!) {
                if (event == null) continue
                // An event is a favourite if the event itself, its competition, or its home or
                // away team is a favourite for the current sport; the checks stop at the first
                // match.
                var isFav = false
                if (Favoris.isEventFavoris(context, ServiceConfig.sportId, event.id!!)) {
                    isFav = true
                }
                if (!isFav && Favoris.isCompetitionFavoris(context, ServiceConfig.sportId, competitionDetail.callId)) {
                    isFav = true
                }
                if (!isFav && event.homeTeam != null && Favoris.isTeamFavoris(context, ServiceConfig.sportId, event.homeTeam!!.id)) {
                    isFav = true
                }
                if (!isFav && event.awayTeam != null && Favoris.isTeamFavoris(context, ServiceConfig.sportId, event.awayTeam!!.id)) {
                    isFav = true
                }
                if (!isFav) continue
                // A favourite event whose competition has no season, competition or country is
                // left out of every country count.
                if (competitionDetail.season == null || competitionDetail.season!!.competition == null || competitionDetail.season!!.competition!!.country == null) continue
                val country = competitionDetail.season!!.competition!!.country
                var container = map[country!!.id]
                if (container == null) {
                    container = ResultCountryListLoader.Container()
                    container.country = country
                    map[country.id] = container
                }
                // Example: two favourite events in competition detail 7 of country 3, one of them
                // RUNNING, give that country's container nbEvents 2, nbCompetitionDetailEvents[7]
                // = 2 and nbCompetitionDetailLiveEvents[7] = 1.
                container.nbEvents++
                if (container.nbCompetitionDetailEvents == null) container.nbCompetitionDetailEvents = HashMap()
                var tmp = container.nbCompetitionDetailEvents!![competitionDetail.id]
                if (tmp == null) tmp = 0
                container.nbCompetitionDetailEvents!![competitionDetail.id] = tmp + 1
                if (container.nbCompetitionDetailLiveEvents == null) container.nbCompetitionDetailLiveEvents = HashMap()
                tmp = container.nbCompetitionDetailLiveEvents!![competitionDetail.id]
                if (tmp == null) tmp = 0
                // The live count is written only for RUNNING events, so a competition with no
                // running favourites gets no entry in the live map.
                if (event.state === Event.State.RUNNING) container.nbCompetitionDetailLiveEvents!![competitionDetail.id] = tmp + 1
            }
        }
        mResultCountryListAdapter!!.setCountryList(activity, ArrayList(map.values))
        display()
    }

    /**
     * Event list in the container
     */
    override fun onSuccess(id: Int, data: List<CompetitionDetail>) {
        // The refresh spinner is stopped only here, after the new data is shown.
        setCompetitionDetails(data)
        mRefreshLayout!!.isRefreshing = false
        mLoaded = true
    }

    /**
     * Stores the day in NavigationManager so it is used again when the fragment is next created.
     * It then clears the data so display shows the shimmers while onRefresh reloads.
     */
    override fun onDaySelected(date: LocalDate?) {
        NavigationManager.getInstance()!!.favDate = date
        mCompetitionDetails = null
        onRefresh()
        display()
    }

    /**
     * Reloads only when today is selected and more than frequency has passed since the last
     * request. Example: with frequency 30000 and milliseconds, a tick 25 s after the last load is
     * skipped and one 31 s after reloads. It also skips when the sport has no favourites, the
     * fragment is not visible, or a fragment tagged RecordDialogFragment is open.
     */
    override fun onRefreshAuto(frequency: Int, time: Long) {
        if (context != null) {
            if (mCalendar!!.selectedDate == LocalDate.now() && time - mLastRefresh > frequency) {
                if (Favoris.hasFavorisForIdSport(requireContext()) && isVisible && activity != null && requireActivity().supportFragmentManager.findFragmentByTag("RecordDialogFragment") == null) {
                    onRefresh()
                }
            }
        }
    }

    /**
     * The isAdded guard keeps requireContext from throwing when a pull or tick arrives after the
     * fragment is detached. Every load goes to the same EVENT_LOADER_ID with page 0.
     */
    override fun onRefresh() {
        if (isAdded) {
            ResultEventListLoader.getData(requireContext(), EVENT_LOADER_ID, mCalendar!!.selectedDate, 0, this)
            mLastRefresh = System.currentTimeMillis()
        }
    }

    override fun onEventSelected(event: Event) {
        mListener?.favFragmentOnEventSelected(event)
    }

    /**
     * Returns null once the fragment is detached, so no banner is placed into a dead view.
     */
    override fun getBannerParent(): View? {
        return if (isAdded) mBanner!!.addapptrBanner else null
    }

    override fun onCompetitionMore(competitionDetail: CompetitionDetail) {}
    override fun onNoEvent() {}
    override fun onCompetitionClick(compId: Int) {
        when (ServiceConfig.sportId) {
            1 -> {
            }
            2 -> {
            }
            3 -> {
            }
            4 -> {
            }
            5 -> {
            }
            6 -> {
            }
            7 -> {
            }
            8 -> {
            }
            9 -> {
            }
            10 -> {
            }
        }
    }

    /**
     * Picking a country clears any competition filter, and a null country means all countries.
     * Only the list adapter is filtered. The choice is also stored in NavigationManager so the
     * next instance starts with it.
     */
    override fun resultCountryListAdapterOnCountrySelected(country: Country?) {
        mCountry = null
        mCompetitionDetail = null
        if (country != null) mCountry = country
        mResultCountryListAdapter!!.setSelectedData(mCountry, mCompetitionDetail)
        if (mResultEventListAdapter != null) mResultEventListAdapter!!.setCountry(context, mCountry)
        mCalendar!!.country = mCountry
        NavigationManager.getInstance()!!.favCountry = country
        display()
    }

    /**
     * Picking a competition clears the country filter. Unlike the country, it is not stored in
     * NavigationManager, so only the saved bundle keeps it across re-creation.
     */
    override fun resultCountryListAdapterOnCompetitionDetailSelected(competitionDetail: CompetitionDetail) {
        mCountry = null
        mCompetitionDetail = competitionDetail
        mResultCountryListAdapter!!.setSelectedData(mCountry, mCompetitionDetail)
        if (mResultEventListAdapter != null) mResultEventListAdapter!!.setCompetitionDetail(context, mCompetitionDetail)
        mCalendar!!.competitionDetail = mCompetitionDetail
        display()
    }

    /**
     * Replaces the listener taken from the host in onAttach.
     */
    fun setListener(listener: Listener) {
        mListener = listener
    }

    /**
     * The bundle keys keep the selected country, competition and date across re-creation. The
     * instance getter builds a new fragment on every access.
     */
    companion object {
        const val TAG = "FavFragment"
        private const val EVENT_LOADER_ID = 1
        private const val COUNTRY_KEY = "countryId"
        private const val COMPETITION_DETAIL_KEY = "competitionDetailId"
        private const val DATE_KEY = "date"
        @JvmStatic
        val instance: FavFragment
            get() = FavFragment()
    }

    /**
     * Logs TAG with the Tracker each time an instance is constructed.
     */
    init {
        Tracker.log(TAG)
    }
}
