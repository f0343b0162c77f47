/*
 * Shows the events currently running for the active sport, with a list of countries that have live
 * events beside the event list. onCreate picks one of two event adapter families from the
 * match-order-time preference and the sport id, and that choice decides which adapter is later
 * bound, filtered and fed. Data comes from ResultEventListLoader.getData into onSuccess and then
 * setCompetitionDetails. That method updates the event adapter, counts running events per country
 * and competition for the country adapter, and calls display to switch between shimmer, empty
 * state and lists. Refreshes come from a swipe, the host activity's automatic tick, or a deferred
 * flag that onResume checks, while the country or competition selection is kept across recreation
 * through the saved-state bundle.
 */
package com.velmerel.football.navigation.menu.live

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.Competitions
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

/**
 * One object serves as the callback target for the loader, swipe refresh, automatic refresh, both
 * event adapter families, the country list, the banner and the scroll delegate, so every callback
 * reads and writes the same fields below.
 */
class LiveFragment : MainFragment(),
        ResultEventListLoader.Listener,
        SwipeRefreshLayout.OnRefreshListener,
        OnRefreshAutoListener,
        ResultEventListAdapter.Listener,
        ResultEventOrderTimeListAdapter.Listener,
        ResultCountryListAdapter.Listener,
        AdManager.AdBannerListener,
        SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {

    /**
     * Host activity cast in onAttach; it receives event selections and the request to go to all
     * events.
     */
    private var mListener: Listener? = null
    /**
     * Taken from the same context in onAttach and used to set the app bar title in
     * onActivityCreated.
     */
    private var mEditableTitleDelegate: EditableTitleDelegate? = null
    private var mShimmerLayout: ShimmerFrameLayout?=null
    private var mRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mNoEventContainer: View? = null
    private var mCoutryListContainer: View? = null
    private var mVerticalSeparator: View? = null
    private var mNoEventButton: View? = null
    private var mEventListRV: RecyclerView? = null
    /**
     * After onCreate only one of these two adapters is non-null, as Parameters.isMatchOrderTime
     * decides, so later code repeats that check or uses a null-safe call.
     */
    private var mResultEventListAdapter: ResultEventListAdapter? = null
    private var mResultEventOrdeTimeAdapter: ResultEventOrderTimeListAdapter? = null
    private var mCountryListAdapter: ResultCountryListAdapter? = null
    /**
     * Stays null until the first loader success; display treats null as loading (shimmer) and an
     * empty list as no events.
     */
    private var mCompetitionDetails: List<CompetitionDetail>? = null
    /**
     * Count of running events in competitions that are not disabled, rebuilt from zero on each
     * setCompetitionDetails.
     */
    private var mNbLives: Int = 0
    /**
     * At most one of mCountry and mCompetitionDetail is set by the selection callbacks; both are
     * restored in onCreate.
     */
    private var mCountry: Country? = null
    private var mCompetitionDetail: CompetitionDetail? = null
    /**
     * Set when onRefresh runs before the fragment is added; onResume then retries the load.
     */
    private var toResfresh: Boolean = false
    private var mBanner: CustomBannerView? = null
    /**
     * Starts at construction time and is reset on each load, so onRefreshAuto measures elapsed
     * time from the latest load.
     */
    private var mLastRefresh: Long = System.currentTimeMillis()

    init {
        // Runs for each new instance, including every access to the companion instance getter.
        Tracker.log("LiveFragment")
    }

    // -----------------------------
    // Life Cycle
    // -----------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting to a type the host does not implement throws, so a host without Listener or
        // EditableTitleDelegate fails here at attach time with a message naming the missing
        // interface.
        mListener = try {
            context as Listener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement LiveFragment.Listener")
        }

        mEditableTitleDelegate = try {
            context as EditableTitleDelegate?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement EditableTitleDelegate")
        }

        // Only a MainActivity host feeds automatic refresh ticks; onDetach removes the same
        // registration.
        if (context is MainActivity) {
            context.addOnRefreshAutoListener(this)
        }
    }



    /**
     * Unregisters from automatic refresh and unbinds the event adapter from the RecyclerView,
     * undoing the binding made in onViewCreated.
     */
    override fun onDetach() {
        super.onDetach()
        if (activity != null && activity is MainActivity) {
            val mainActivity = activity as MainActivity?
            mainActivity!!.removeOnRefreshAutoListener(this)

        }

        if (mEventListRV != null) {
            mEventListRV!!.adapter = null
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The language is updated before any adapter is built; this cast assumes the host is a
        // MainActivity.
        if (activity != null) {
            val mainActivity = activity as MainActivity
            mainActivity.updateLanguage()
        }

        // Restores the selection with the keys written in onSaveInstanceState.
        if (savedInstanceState != null) {
            mCountry = savedInstanceState.getParcelable(COUNTRY_ID_KEY)
            mCompetitionDetail = savedInstanceState.getParcelable(COMPETITION_DETAIL_ID_KEY)
        }

        // The country adapter is built once per fragment instance here and bound again in each
        // onViewCreated, so it outlives view recreation.
        mCountryListAdapter = ResultCountryListAdapter()
        mCountryListAdapter!!.setListener(this)
        mCountryListAdapter!!.setType(2)
        mCountryListAdapter!!.setSelectedData(mCountry, mCompetitionDetail)

        // Each known sport id gets its own adapter subclass, in either the order-time or the
        // grouped variant, and an unknown id falls back to the base classes; for example tennis
        // with order-time on yields ResultEventOrderTimeListAdapterTennis and leaves
        // mResultEventListAdapter null.
        when (ServiceConfig.sportId) {
            ServiceConfig.SOCCER_SPORT_ID -> if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterSoccer(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapterSoccer(requireContext())
            }
            ServiceConfig.TENNIS_SPORT_ID ->if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterTennis(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapterTennis(requireContext())
            }
            ServiceConfig.BASKETBALL_SPORT_ID ->if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterBasketball(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapterBasketball(requireContext())
            }
            ServiceConfig.RUGBY_SPORT_ID -> if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterRugby(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapterRugby(requireContext())
            }
            ServiceConfig.FOOTBALL_SPORT_ID ->if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterFootball(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapterFootball(requireContext())
            }
            ServiceConfig.BASEBALL_SPORT_ID -> if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterBaseball(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapterBaseball(requireContext())
            }
            ServiceConfig.HANDBALL_SPORT_ID -> if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterHandball(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapterHandball(requireContext())
            }
            ServiceConfig.VOLLEY_SPORT_ID -> if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterVolley(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapterVolley(requireContext())
            }

            ServiceConfig.HOCKEY_SPORT_ID -> if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterHockey(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapterHockey(requireContext())
            }

            else -> if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
                mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapter(requireContext())
            }else {
                mResultEventListAdapter = ResultEventListAdapter(requireContext())
            }
        }
        // The same preference check configures whichever adapter was created: both receive
        // FILTER_LIVE and this listener, but only the grouped adapter receives the restored
        // country or competition selection.
        if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
            mResultEventOrdeTimeAdapter!!.setFilter(ResultEventListFragment.FILTER_LIVE)
            mResultEventOrdeTimeAdapter!!.setListener(this)
            mResultEventOrdeTimeAdapter!!.setBookmark()

        }else{
            mResultEventListAdapter!!.setFilter(ResultEventListFragment.FILTER_LIVE)
            mResultEventListAdapter!!.setListener(this)
            mResultEventListAdapter!!.setBookmark()
            if (mCountry != null) {
                mResultEventListAdapter!!.setCountry(context, mCountry)
            }
            if (mCompetitionDetail != null) {
                mResultEventListAdapter!!.setCompetitionDetail(context, mCompetitionDetail)
            }
        }
    }

    /**
     * Country and CompetitionDetail must be Parcelable for putParcelable; a null selection is
     * stored as null and restored as null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable(COUNTRY_ID_KEY, mCountry)
        outState.putParcelable(COMPETITION_DETAIL_ID_KEY, mCompetitionDetail)
        super.onSaveInstanceState(outState)
    }

    override
    fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Initial load. Results arrive in onSuccess.
        ResultEventListLoader.getData(requireContext(), EVENT_LOADER_ID, true, this)
        // The title is set again each time the activity is created, after the first load has been
        // requested.
        mEditableTitleDelegate!!.setTitle(getString(R.string.APPBAR_LIVE))
        // Restarts the automatic refresh timer from this initial load.
        mLastRefresh = System.currentTimeMillis()
        // Hides the header back arrow of the MainActivity host while this screen is shown.
        if (context != null) {
            (context as MainActivity).arrowBackHeader?.setVisibility(View.GONE)
        }

    }

    /**
     * Inflates the layout and caches the views that display and the callbacks use; the country
     * list container and separator are looked up in onViewCreated and treated as optional.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.live_fragment, container, false)
        mShimmerLayout = view.findViewById(R.id.shimmer_layout)
        mRefreshLayout = view.findViewById(R.id.live_fragment_event_list_refresh)
        mRefreshLayout = view.findViewById(R.id.live_fragment_event_list_refresh)
        mNoEventContainer = view.findViewById(R.id.live_fragment_event_list_no_event_container)
        mNoEventButton = view.findViewById(R.id.live_fragment_event_list_no_event_button)
        mEventListRV = view.findViewById(R.id.live_fragment_event_list)
        mBanner = view.findViewById(R.id.banner)
        return view
    }

    /**
     * Makes the search action visible while this fragment takes part in the options menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val menuItem = menu.findItem(R.id.menu_search)
        menuItem?.isVisible = true
        super.onPrepareOptionsMenu(menu)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requests a banner; AdManager calls back getBannerParent to find where to put it.
        AdManager.getInstance()!!.showBanner(this)

        // The country list is bound only when the layout contains it.
        val countryListRV = view.findViewById<RecyclerView>(R.id.live_fragment_country_list)
        if (countryListRV != null) {
            countryListRV.layoutManager = LinearLayoutManager(context)
            countryListRV.adapter = mCountryListAdapter

        }

        mCoutryListContainer = view.findViewById(R.id.live_fragment_country_list_container)
        mVerticalSeparator = view.findViewById(R.id.live_fragment_vertical_separator)

        // Binds the adapter created in onCreate, using the same preference check that chose it.
        mEventListRV!!.layoutManager = LinearLayoutManager(context)
        if (context !=null && Parameters.isMatchOrderTime(requireContext())) {
            mEventListRV!!.adapter = mResultEventOrdeTimeAdapter
        }else {
            mEventListRV!!.adapter = mResultEventListAdapter
        }

        // The empty-state button hands navigation to the host, and nothing happens when no
        // listener is attached.
        mNoEventButton!!.setOnClickListener {
            if (mListener != null) {
                mListener!!.liveFragmentOnGoToAllEvents()
            }
        }

        // The refresh layout asks canChildScrollUp before starting a pull-to-refresh gesture.
        mRefreshLayout!!.setOnRefreshListener(this)
        mRefreshLayout!!.setCanChildScrollUpDelegate(this)
        // Before any data arrives this shows the shimmer; when the view is recreated with data
        // already kept, the lists or the empty state show at once.
        display()
    }

    /**
     * Direction -1 means upward, so this returns true while the list is not at its top and a swipe
     * then scrolls the list instead of refreshing.
     */
    override fun canChildScrollUp(): Boolean {
        return mEventListRV!!.canScrollVertically(-1)
    }

    /**
     * Performs a refresh that onRefresh deferred because the fragment was not yet added.
     */
    override fun onResume() {
        super.onResume()
        if (toResfresh) {
            onRefresh()
        }
    }

    // -----------------------------
    // Display
    // -----------------------------

    private fun display() {
        // Three states: null data shows the shimmer, data with at least one counted live event
        // shows the lists, and anything else shows the no-event container; for example three
        // competitions whose events have all finished give mNbLives 0 and the empty state.
        if (mCompetitionDetails == null) {
            mShimmerLayout!!.visibility=View.VISIBLE
            mShimmerLayout!!.startShimmer()
        } else {
            mShimmerLayout!!.stopShimmer()
            mShimmerLayout!!.visibility=View.GONE
            if (mCompetitionDetails != null && !mCompetitionDetails!!.isEmpty() && mNbLives != 0) {
                mNoEventContainer!!.visibility = View.GONE
                mCoutryListContainer?.visibility = View.VISIBLE
                mVerticalSeparator?.visibility = View.VISIBLE
            } else {
                mNoEventContainer!!.visibility = View.VISIBLE
                mCoutryListContainer?.visibility = View.GONE
                mVerticalSeparator?.visibility = View.GONE
            }
        }
    }

    // -----------------------------
    // Getters and Setters
    // -----------------------------

    private fun setCompetitionDetails(competitionDetails: List<CompetitionDetail>?) {
        // The list goes to whichever event adapter exists; the grouped adapter takes it as a
        // MutableList, hence the cast.
        mCompetitionDetails = competitionDetails
        if(mResultEventListAdapter != null)
            mResultEventListAdapter!!.setCompetitionDetailList(context, mCompetitionDetails as MutableList<CompetitionDetail>?)
        else{
            mResultEventOrdeTimeAdapter?.setCompetitionDetailList(mCompetitionDetails)
        }
        // Countries
        val containers = LinkedHashMap<Int, ResultCountryListLoader.Container>()
        // Reset before counting so repeated loads do not add up.
        mNbLives = 0
        if (competitionDetails != null) {
            for (competitionDetail in competitionDetails) {
                // Disabled competitions add nothing to mNbLives, yet the grouping below does not
                // check that flag; a disabled competition with two running events still adds two
                // to its country container.
                if (activity != null && !Competitions.instance!!.isCompetitionDisabled(requireActivity(), competitionDetail.id))
                    for (event in competitionDetail.eventList.orEmpty()) {
                        if (event.state == Event.State.RUNNING) {
                            mNbLives++
                        }
                    }
                // Competitions without an event list are skipped for grouping, while the count
                // above treated them as empty.
                if (competitionDetail.eventList == null) {
                    continue
                }

                for (event in competitionDetail.eventList!!) {
                    // Only running events whose season, competition and country are all present
                    // are grouped.
                    if (event.state == Event.State.RUNNING && competitionDetail.season != null && competitionDetail.season!!.competition != null && competitionDetail.season!!.competition!!.country != null) {
                        val competition = competitionDetail.season!!.competition
                        val country = competition!!.country
                        var container = containers[country!!.id]
                        if (container == null) {
                            container = ResultCountryListLoader.Container()
                            container.country = country
                            containers[country.id] = container
                        }
                        // Both counters grow by one for each running event, so here nbEvents and
                        // nbLives end equal.
                        container.nbEvents++
                        container.nbLives++
                        if (container.nbCompetitionDetailLiveEvents == null) {
                            container.nbCompetitionDetailLiveEvents = HashMap()
                        }
                        // Per-competition live count; two running events in competition 7 of
                        // country 3 give the container for country 3 a nbLives of 2 and a map of
                        // {7: 2}.
                        var n = container.nbCompetitionDetailLiveEvents!![competitionDetail.id]
                        if (n == null) {
                            n = 0
                        }
                        container.nbCompetitionDetailLiveEvents!![competitionDetail.id] = n + 1
                    }
                }
            }
        }

        // Passes a new list of the containers in insertion order and then refreshes the visible
        // state.
        mCountryListAdapter!!.setCountryList(activity, ArrayList(containers.values))
        display()
    }

    // -----------------------------
    // EventListLoaderListener
    // -----------------------------

    override fun onSuccess(id: Int, data: MutableList<CompetitionDetail>?) {
        // The loader id is not checked; the spinner stops only after the new data is applied.
        setCompetitionDetails(data)
        mRefreshLayout!!.isRefreshing = false
    }

    // -----------------------------
    // OnRefreshAutoListener
    // -----------------------------

    override fun onRefreshAuto(frequency: Int, time: Long) {
        // Refreshes only when strictly more than frequency has passed since mLastRefresh; with
        // mLastRefresh 10000 and frequency 30000, time 40000 does nothing and time 40001 reloads.
        if (time - mLastRefresh > frequency) {
            // Skips while the fragment is hidden or detached, or while a fragment tagged
            // RecordDialogFragment is shown.
            if (isVisible && activity != null && requireActivity().supportFragmentManager.findFragmentByTag("RecordDialogFragment") == null) {
                onRefresh()
            }
        }
    }

    // -----------------------------
    // OnRefreshListener
    // -----------------------------

    override fun onRefresh() {
        // The flag is set first and cleared only when the load starts, so a call made while not
        // added stays pending for onResume.
        toResfresh = true
        if (isAdded) {
            ResultEventListLoader.getData(requireContext(), EVENT_LOADER_ID, true, this)
            toResfresh = false
            mLastRefresh = System.currentTimeMillis()
        }
    }

    //***************************** ResultEventListAdapter  ****************************

    override fun onEventSelected(event: Event) {
        // Forwards the tapped event to the host, and does nothing when no listener is attached.
        if (mListener != null) {
            mListener!!.liveFragmentOnEventSelected(event)
        }
    }

    override fun onCompetitionClick(compId: Int) {
        val sportId = ServiceConfig.sportId
    }

    //***************************** COUNTRY GRID  ****************************

    override fun onCompetitionMore(competitionDetail: CompetitionDetail) {}

    override fun onNoEvent() {

    }

    /**
     * Choosing a country clears the competition selection; only the grouped adapter is filtered,
     * so the order-time adapter ignores it.
     */
    override fun resultCountryListAdapterOnCountrySelected(country: Country?) {
        mCompetitionDetail = null
        mCountry = country
        mCountryListAdapter!!.setSelectedData(mCountry, mCompetitionDetail)
        mResultEventListAdapter?.setCountry(context, mCountry)
    }

    /**
     * The reverse of country selection: the country is cleared, and only the grouped adapter takes
     * the competition filter.
     */
    override fun resultCountryListAdapterOnCompetitionDetailSelected(competitionDetail: CompetitionDetail) {
        mCountry = null
        mCompetitionDetail = competitionDetail
        mCountryListAdapter!!.setSelectedData(mCountry, mCompetitionDetail)
        mResultEventListAdapter?.setCompetitionDetail(context, mCompetitionDetail)
    }

    // -----------------------------
    // BannerParent
    // -----------------------------

    override fun getBannerParent(): View? {
        // Returns null once the fragment is no longer added, so no banner is placed into a
        // detached view.
        return if (isAdded) mBanner!!.addapptrBanner else null
    }

    // -----------------------------
    // Listener
    // -----------------------------

    interface Listener {
        /**
         * Host contract that onAttach enforces: event taps and the empty-state button are both
         * delegated here.
         */
        fun liveFragmentOnEventSelected(event: Event)
        fun liveFragmentOnGoToAllEvents()
    }


    companion object {

        // -----------------------------
        // Constants
        // -----------------------------

        private const val COUNTRY_ID_KEY = "countryId"
        /**
         * Bundle keys shared by onSaveInstanceState and onCreate.
         */
        private const val COMPETITION_DETAIL_ID_KEY = "competitionDetailId"
        /**
         * Passed to every getData call and returned to onSuccess as its id.
         */
        private const val EVENT_LOADER_ID = 1

        /**
         * Exposed to Java as a static field.
         */
        @JvmField
        val TAG = "LiveFragment"

        // -----------------------------
        // Getters and Setters
        // -----------------------------

        @JvmStatic
        val instance: LiveFragment
            get() {
                // Every access builds a new fragment; nothing is cached.
                return LiveFragment()
            }
    }
}
