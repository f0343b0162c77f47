/*
 * Shows the prono events for the current sport, grouped by competition and filtered by an optional
 * day, country or competition. onCreate restores those filters and chooses an adapter from
 * ServiceConfig.sportId. onActivityCreated and onRefresh then ask PronoEventListLoader for data
 * using the current filters. onLoadFinished sorts and prunes the result, hands it to the adapter
 * and calls display(), which sets the shimmer and empty-state views from mCompetitionDetailList.
 * The setters clear that list, scroll back to the top and reload; row taps and the empty-state
 * button are passed on to the host activity's Listener.
 */
package com.velmerel.football.navigation.menu.prono.eventList

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.managers.TrackerManager
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.PronoEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.util.ArrayList
import java.util.Collections
import org.joda.time.LocalDate

/**
 * Fragment listing the upcoming prono events, grouped by competition.
 */
class PronoEventListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, PronoEventListAdapter.Listener {

    /**
     * Assigned in onCreate; being lateinit, any use of it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    private var mShimmerLayout: ShimmerFrameLayout? = null

    private var mRecyclerView: RecyclerView? = null
    private var mPronoEventListAdapter: PronoEventListAdapter? = null
    /**
     * Passed to every PronoEventListLoader.getData call; it stays null until setLoaderCallbacks is
     * called.
     */
    private var mLoaderCallbacks: PronoEventListLoader.Listener? = null
    /**
     * A null date means no day is chosen: adapters then get true for their all-pronos flag, and
     * the empty state shows the sport-wide text without the other-day button.
     */
    private var mDate: LocalDate? = null
    /**
     * setCountry clears mCompetitionDetail and setCompetitionDetail clears mCountry, so the
     * setters never leave both filters set at once.
     */
    private var mCountry: Country? = null
    private var mCompetitionDetail: CompetitionDetail? = null
    /**
     * Null means no result has arrived yet, so display() shows the shimmer; an empty list means
     * the load finished with nothing to show.
     */
    private var mCompetitionDetailList: List<CompetitionDetail>? = null
    private var mNoneContainer: View? = null
    private var mNoneTextView: TextView? = null
    private var mNoneButton: View? = null
    private var mNoneSeparator: View? = null
    private var mNoneButtonContainer: RelativeLayout? = null
    private var mListener: Listener? = null


    interface Listener {
        fun pronoEventListFragmentOnEventSelected(event: Event?)
        fun pronoEventListFragmentSelectOtherDay()
    }

    init {
        Tracker.log("PronoEventListFragment")
    }

    /**
     * The host must implement Listener; the failed cast is rethrown with a message that names the
     * context.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        mListener = try {
            activity as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement PronoEventListFragment.Listener")
        }
    }

    /**
     * The filters are restored before the adapter is built, because each adapter's second argument
     * is derived from whether mDate is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            mDate = savedInstanceState.getSerializable(DATE_KEY) as LocalDate?
            mCountry = savedInstanceState.getParcelable(COUNTRY_KEY)
            mCompetitionDetail = savedInstanceState.getParcelable(COMPETITION_DETAIL_KEY)
        }

        // Tracked on each creation, with the country code appended to the event name.
        if(hasBookmakerBanner()){
            TrackerManager.track(context, "view-cta-text_" + ServiceConfig.getCountryCode(), ServiceConfig.sportId)
        }

        // This when has no else branch, so an unlisted sport id leaves the adapter null; every
        // later use checks for null, and the list then never gets an adapter.
        when (ServiceConfig.sportId) {
            ServiceConfig.SOCCER_SPORT_ID -> mPronoEventListAdapter = PronoEventSoccerAdapter(activity!!, mDate == null)
            ServiceConfig.TENNIS_SPORT_ID -> mPronoEventListAdapter = PronoEventTennisAdapter(activity!!, mDate == null)
            ServiceConfig.BASKETBALL_SPORT_ID -> mPronoEventListAdapter = PronoEventBasketballAdapter(activity!!, mDate == null)
            ServiceConfig.RUGBY_SPORT_ID -> mPronoEventListAdapter = PronoEventRugbyAdapter(activity!!, mDate == null)
            ServiceConfig.FOOTBALL_SPORT_ID -> mPronoEventListAdapter = PronoEventFootballAdapter(activity!!, mDate == null)
            ServiceConfig.BASEBALL_SPORT_ID -> mPronoEventListAdapter = PronoEventBaseballAdapter(activity!!, mDate == null)
            ServiceConfig.HANDBALL_SPORT_ID -> mPronoEventListAdapter = PronoEventHandballAdapter(activity!!, mDate == null)
            ServiceConfig.VOLLEY_SPORT_ID -> mPronoEventListAdapter = PronoEventVolleyballAdapter(activity!!, mDate == null)
            ServiceConfig.HOCKEY_SPORT_ID -> mPronoEventListAdapter = PronoEventHockeyAdapter(activity!!, mDate == null)
        }
        if (mPronoEventListAdapter != null) {
            mPronoEventListAdapter!!.setListener(this)
            mPronoEventListAdapter!!.setBookmark()
        }

        // Must be registered during onCreate, before the fragment is started. The favourite was
        // already added, so the rows are redrawn with its star once the request returns.
        requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission())
            { if (mPronoEventListAdapter != null) mPronoEventListAdapter!!.notifyDataSetChanged() }
    }

    /**
     * Runs the first load. When no competition or country filter is set, 0 is passed for that id.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val callId = if (mCompetitionDetail != null) mCompetitionDetail!!.callId else 0
        val countryId = if (mCountry == null) 0 else mCountry!!.id
        PronoEventListLoader.getData(context, EVENT_LOADER_ID, mDate, countryId, callId, mLoaderCallbacks)
    }

    /**
     * Only inflates the layout and caches the views; listeners and the adapter are attached in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.prono_event_list_fragment, parent, false)
        mShimmerLayout = view.findViewById(R.id.shimmer_layout)
        mRecyclerView = view.findViewById(R.id.prono_event_list_recycler_view)
        mSwipeRefreshLayout = view.findViewById(R.id.prono_event_list_refresh)
        mNoneContainer = view.findViewById(R.id.prono_event_list_none_container)
        mNoneTextView = view.findViewById(R.id.prono_event_list_none_text)
        mNoneButton = view.findViewById(R.id.prono_event_list_none_button)
        mNoneSeparator = view.findViewById(R.id.prono_event_list_none_separator)
        mNoneButtonContainer = view.findViewById(R.id.prono_event_list_none_button_container)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        if (mPronoEventListAdapter != null) {
            mRecyclerView!!.adapter = mPronoEventListAdapter
        }
        // In the empty state, this button asks the host to pick another day.
        mNoneButton!!.setOnClickListener(View.OnClickListener { if (mListener == null) return@OnClickListener else mListener!!.pronoEventListFragmentSelectOtherDay() })
        // Brings the new views in line with the current list: the shimmer shows if nothing has
        // loaded yet, otherwise the last loaded state is shown.
        display()
    }

    /**
     * The loaded list is not saved, so after recreation the shimmer shows until the loader answers
     * again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(DATE_KEY, mDate)
        outState.putParcelable(COUNTRY_KEY, mCountry)
        outState.putParcelable(COMPETITION_DETAIL_KEY, mCompetitionDetail)
        super.onSaveInstanceState(outState)
    }

    /**
     * Keeps the country and competition filters. It clears the list so the shimmer shows, then
     * reloads for the new day.
     */
    fun setDate(date: LocalDate?) {
        mDate = date
        if (mPronoEventListAdapter != null) mPronoEventListAdapter!!.setAllPronosActivate(mDate == null)
        mCompetitionDetailList = null
        if (mRecyclerView != null && mRecyclerView!!.layoutManager != null) mRecyclerView!!.layoutManager!!.scrollToPosition(0)
        onRefresh()
        display()
    }

    /**
     * Choosing a country drops any competition filter before reloading.
     */
    fun setCountry(country: Country?) {
        mCountry = country
        mCompetitionDetail = null
        mCompetitionDetailList = null
        if (mRecyclerView != null && mRecyclerView!!.layoutManager != null) mRecyclerView!!.layoutManager!!.scrollToPosition(0)
        onRefresh()
        display()
    }

    /**
     * Choosing a competition drops any country filter before reloading.
     */
    fun setCompetitionDetail(competitionDetail: CompetitionDetail?) {
        mCountry = null
        mCompetitionDetail = competitionDetail
        mCompetitionDetailList = null
        if (mRecyclerView != null && mRecyclerView!!.layoutManager != null) mRecyclerView!!.layoutManager!!.scrollToPosition(0)
        onRefresh()
        display()
    }

    /**
     * While the list is null, the shimmer and the empty container are both visible. For example, a
     * loaded empty list with mDate set and a country with id 5 shows the country text formatted
     * with its name, plus the separator and the button; with country id 0 it shows the generic
     * text instead.
     */
    private fun display() {
        if (mShimmerLayout != null) {
            if (mCompetitionDetailList == null) {
                mShimmerLayout!!.visibility = View.VISIBLE
                mShimmerLayout!!.startShimmer()
            } else {
                mShimmerLayout!!.stopShimmer()
                mShimmerLayout!!.visibility = View.GONE
            }
        }
        if (mNoneContainer != null) {
            if (mCompetitionDetailList != null && !mCompetitionDetailList!!.isEmpty()) {
                mNoneContainer!!.visibility = View.GONE
            } else {
                mNoneContainer!!.visibility = View.VISIBLE
                // When detached, the container is still shown but its text and button are left as
                // they were.
                if (context == null || mNoneTextView == null) {
                    return
                }
                if (mDate == null) {
                    mNoneTextView!!.text = requireContext().getString(R.string.PRONO_EVENT_LIST_NONE_FOR_SPORT)
                    mNoneSeparator!!.visibility = View.GONE
                    mNoneButtonContainer!!.visibility = View.GONE
                    return
                }
                mNoneSeparator!!.visibility = View.VISIBLE
                mNoneButtonContainer!!.visibility = View.VISIBLE
                if (mCountry != null && mCountry!!.id != 0) {
                    mNoneTextView!!.text = String.format(requireContext().getString(R.string.PRONO_EVENT_LIST_NONE_COUNTRY), mCountry!!.name)
                } else {
                    mNoneTextView!!.text = requireContext().getString(R.string.PRONO_EVENT_LIST_NONE)
                }
            }
        }
    }

    /**
     * Returns true as soon as one bookmaker has bannerInList equal to 1 while ads are shown; a
     * null or empty list gives false. The loop runs over a copy of the list.
     */
    private fun hasBookmakerBanner(): Boolean {
        if (Parameters.getInstance().getBookmakersList() != null
                && Parameters.getInstance().getBookmakersList()!!.isNotEmpty()) {
            for (bookmaker in ArrayList(Parameters.getInstance().getBookmakersList())) {
                if (bookmaker.bannerInList != null) {
                    if (bookmaker.bannerInList == 1
                            && Parameters.getInstance().isShowAd) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Results for other loader ids are ignored.
     */
    fun onLoadFinished(id: Int, data: List<CompetitionDetail>?) {
        if (id != EVENT_LOADER_ID) return
        // A null result returns before any state changes, so the shimmer keeps running
        // and the refresh spinner is not cleared.
        if (data == null) return
        // Competitions whose country has no order (0) go last
        Collections.sort(data) { lhs, rhs ->
            var leftOrder = 0
            if (lhs.season != null && lhs.season!!.competition != null
                && lhs.season!!.competition!!.country != null
                && lhs.season!!.competition!!.country!!.order == 0) {
                leftOrder = Int.MAX_VALUE
            } else if (lhs.season != null && lhs.season!!.competition != null && lhs.season!!.competition!!.country != null) {
                leftOrder = lhs.season!!.competition!!.country!!.order
            }
            var rightOrder = 0
            if (rhs.season != null && rhs.season!!.competition != null
                && rhs.season!!.competition!!.country != null
                && rhs.season!!.competition!!.country!!.order == 0) {
                rightOrder = Int.MAX_VALUE
            } else if (rhs.season != null && rhs.season!!.competition != null && rhs.season!!.competition!!.country != null) {
                rightOrder = rhs.season!!.competition!!.country!!.order
            }
            leftOrder - rightOrder
        }
        // Each competition must have a non-null eventList, otherwise the !! throws.
        var filteredData: MutableList<CompetitionDetail> = java.util.ArrayList()
        for(competition in data){
            var filteredEventList: MutableList<Event> = java.util.ArrayList()
            for(event in competition.eventList!!){
                // LocalDate.now().toDate() is today's local midnight, so an event at 08:00 today
                // is kept and one at 23:00 yesterday is dropped.
                if(event.dateTime.toDate().time >= LocalDate.now().toDate().time){
                    filteredEventList.add(event)
                }
            }
            // This replaces the events on the loader's own CompetitionDetail objects.
            competition.setListEvent(filteredEventList)
        }
        // Competitions that have no events left after the date filter are left out.
        for (competitionDetail in data) {
            if (competitionDetail.eventList!!.isNotEmpty()) {
                filteredData.add(competitionDetail)
            }
        }
        // The adapter gets the list before mCompetitionDetailList is set; display() then hides the
        // shimmer and the refresh spinner is stopped.
        if (mPronoEventListAdapter != null) mPronoEventListAdapter!!.setCompetitionDetailList(context, filteredData)
        mCompetitionDetailList = filteredData
        if (mSwipeRefreshLayout != null) mSwipeRefreshLayout!!.isRefreshing = false
        display()
    }

    /**
     * Set when a refresh is asked for while the fragment is not added; onResume replays it.
     */
    private var toResfresh = false
    override fun onResume() {
        super.onResume()
        if(toResfresh){
            onRefresh()
        }
    }
    /**
     * Also called by the swipe-to-refresh gesture. The flag is cleared only once the load has
     * actually been requested.
     */
    override fun onRefresh() {
        Log.v("MATCHDAY", "PronoEventListFragment -> onRefresh()")
        toResfresh = true
        if(isAdded) {
            val callId = if (mCompetitionDetail != null) mCompetitionDetail!!.callId else 0
            val countryId = if (mCountry == null) 0 else mCountry!!.id
            PronoEventListLoader.getData(context, EVENT_LOADER_ID, mDate, countryId, callId, mLoaderCallbacks)
            toResfresh = false
        }
    }

    /**
     * Forwards the tapped event to the host, if one is attached.
     */
    override fun onEventClicked(event: Event) {
        if (mListener == null) return
        mListener!!.pronoEventListFragmentOnEventSelected(event)
    }

    /**
     * Called through the adapter's Listener. Below that API level nothing is launched, so the
     * result callback that redraws the rows does not run either.
     */
    override fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * The first load uses whatever value is set here when onActivityCreated runs.
     */
    fun setLoaderCallbacks(loaderCallbacks: PronoEventListLoader.Listener?) {
        mLoaderCallbacks = loaderCallbacks
    }

    /**
     * EVENT_LOADER_ID is sent with every getData call and checked in onLoadFinished; the *_KEY
     * values name the saved-state entries.
     */
    companion object {
        val TAG = "PronoEventListFragment"
        private val EVENT_LOADER_ID = 2
        private val DATE_KEY = "date"
        private val DATE_ARGUMENT = "date"
        private val COUNTRY_KEY = "country"
        private val COUNTRY_ARGUMENT = "coutry"
        private val COMPETITION_DETAIL_KEY = "competitionDetail"
    }
}
