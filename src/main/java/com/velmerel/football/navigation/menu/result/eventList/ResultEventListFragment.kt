/*
 * Shows one day's sporting events grouped by competition, with tabs for all, live and favourite
 * events, and drives a loader that fetches competition details for the chosen date, country or
 * competition. onCreate creates one of two adapter families, picked by sport id and the
 * Parameters.isMatchOrderTime setting, and most later methods check which adapter exists before
 * acting. Loader results come back through onLoadFinishedCompetitionDetail, which stores the list
 * and calls display to rebuild the overlays. setDate, setCountry and setCompetitionDetailId reset
 * that list to null, which brings back the shimmer placeholder until new data arrives. Under the
 * favourites tab, stars tapped on a suggested competition and its teams are collected in two
 * pending id lists and applied only when the save button is pressed.
 */
package com.velmerel.football.navigation.menu.result.eventList

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.ApplicationApp
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.competition.RankingDialog
import com.velmerel.football.navigation.card.team.TeamFragment
import com.velmerel.football.navigation.card.tutorial.Tutorial
import com.velmerel.football.utils.ImageHelper
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.utils.UIHelper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.ResultEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamsListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionFav
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import org.joda.time.LocalDate

/**
 * Implements the callback interfaces of the adapters, the teams loader, the favourites adapter and
 * the activity's auto-refresh, so each of them calls straight back into this fragment. Deprecation
 * warnings are suppressed for the whole class, which uses older fragment and Bundle APIs such as
 * onActivityCreated, fragmentManager, requireFragmentManager, getSerializable and getParcelable.
 */
@Suppress("DEPRECATION")
class ResultEventListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, ResultEventListAdapter.Listener,
    ResultEventOrderTimeListAdapter.Listener, OnRefreshAutoListener, TeamsListLoader.Listener,
    ResultEventFavListAdapter.ResultEventFavListAdapterListener, ResultEventFavListAdapter.FavListener {

    companion object {
        private const val TAG = "ResultEventListFragment"
        /**
         * Filter codes are stored in mFilter, written to the saved state and passed to the
         * adapters; display marks no tab as selected for any other value.
         */
        const val FILTER_ALL = 1
        const val FILTER_LIVE = 2
        const val FILTER_FAV = 3

        /**
         * Id sent with every ResultEventListLoader request; onLoadFinishedCompetitionDetail stores
         * results only when they carry this id.
         */
        private const val EVENT_LOADER_ID = 1
        /**
         * Bundle keys written in onSaveInstanceState and read back in onCreate; a key changed in
         * one place but not the other loses that value on recreation.
         */
        private const val COUNTRY_KEY = "country"
        private const val DATE_KEY = "date"
        private const val COMPETITION_DETAIL_KEY = "competitionDetail"
        private const val SELECTED_EVENT_ID_KEY = "eventId"
        private const val FILTER_KEY = "filter"
        /**
         * Id passed to TeamsListLoader when the favourites tab is tapped; onSuccess receives the
         * answer without checking it.
         */
        private const val TEAMS_LIST_LOADER_ID = 6555
    }

    /**
     * Logs the tag each time an instance is constructed, which includes the system recreating the
     * fragment.
     */
    init {
        Tracker.log(TAG)
    }

    /**
     * Host activity, cast in onAttach; event selection and requests to choose another day go
     * through it.
     */
    private var mListener: Listener? = null
    /**
     * Supplied from outside through setLoaderCallbacks. While it is null, onActivityCreated and
     * onRefresh send no request, so the list stays in its loading state.
     */
    private var mLoaderCallbacks: ResultEventListLoader.Listener? = null

    /**
     * True while the favourites save button is on screen. Only showSaveButton and hideSaveButton
     * change it, and it guards both so the slide animations do not replay.
     */
    var isSaveButtonIsShow = false
        private set

    /**
     * Throws a ClassCastException naming the context when the host does not implement Listener. A
     * MainActivity host also registers the fragment for periodic auto-refresh, which onDetach
     * undoes.
     */
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        try {
            mListener = activity as Listener
        }
        catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement ResultEventListFragment.Listener")
        }

        if (activity is MainActivity)
            activity.addOnRefreshAutoListener(this)
    }

    /**
     * Unregisters from MainActivity auto-refresh and removes the adapter from the RecyclerView.
     * The adapter is a field created in onCreate and outlives the view.
     */
    override fun onDetach() {
        super.onDetach()

        if (activity != null && activity is MainActivity)
            (activity as MainActivity).removeOnRefreshAutoListener(this)

        if (mRecyclerView != null)
            mRecyclerView!!.adapter = null
    }

    /**
     * Team ids starred or unstarred in the suggestion list but not yet saved. onFavClick removes
     * an id on the second tap, so each id is held at most once.
     */
    private val listTeamId: MutableList<Int> = ArrayList()
    /**
     * Competition ids pending in the same way; only the single suggested competition can be added
     * here.
     */
    private val listCompetitionId: MutableList<Int> = ArrayList()
    /**
     * Day/month formatter for the no-event message; built in onCreate with the language Parameters
     * gives for dates.
     */
    private var mSimpleDateFormat: SimpleDateFormat? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null

    private var mLinearLayoutManager: LinearLayoutManager? = null
    private var mRecyclerView: RecyclerView? = null
    private var mFavTeamRV: RecyclerView? = null

    private var mEventListNoneContainer: View? = null
    private var mNoEventTV: TextView? = null
    private var mNoneButtonTV: TextView? = null

    private var mFilterLiveContainer: View? = null
    private var mFilterLiveIndicator: View? = null
    private var mFilterAll: TextView? = null
    private var mFilterFav: TextView? = null

    private var mLiveNoEventContainer: View? = null
    private var mLiveNoEventTitle: TextView? = null
    private var mLiveNoEventButton: View? = null

    private var mFavCompetitionContainer: LinearLayout? = null
    private var mFavSaveButton: Button? = null

    private var mFavNoFavContainer: View? = null
    private var mFavNoFavButton: View? = null

    private var mCompetitionsContainer: LinearLayout? = null
    private var mNoneButtonCompetitionsTV: TextView? = null

    private var mShimmerLayout: ShimmerFrameLayout? = null
    private var mTextSuggestionFav: TextView? = null

    private var mResultEventFavListAdapter: ResultEventFavListAdapter? = null
    /**
     * Only one of mResultEventListAdapter and mResultEventOrdeTimeAdapter is created in onCreate,
     * chosen by Parameters.isMatchOrderTime; later code tells the two modes apart by which field
     * is non-null.
     */
    private var mResultEventListAdapter: ResultEventListAdapter? = null
    private var mResultEventOrdeTimeAdapter: ResultEventOrderTimeListAdapter? = null

    private var mButtonBottom: View? = null

    private var mFavNoEventContainer: View? = null
    private var mFavNoEventTitle: TextView? = null
    private var mFavNoEventButton: View? = null

    private var mFavNoEventButtonContainerAll: View? = null
    private var mFavNoEventButtonContainer: View? = null
    private var mFavNoEventButtonAll: View? = null

    /**
     * Current tab; defaults to all, is replaced by the saved value on recreation and is changed
     * only through setFilter.
     */
    private var mFilter = FILTER_ALL

    /**
     * Competitions loaded for the current query. Null means a load is pending and shows the
     * shimmer; an empty list means nothing was found and shows the no-event panel.
     */
    private var mCompetitionDetailList: List<CompetitionDetail>? = null
    private var mCountry: Country? = null
    private var mCompetitionDetail: CompetitionDetail? = null
    private var mDate: LocalDate? = null
    /**
     * Highlighted event id, forwarded to the adapter and kept in the saved state.
     */
    private var mSelectedEventId = 0

    val country: Country?
        get() = mCountry

    val date: LocalDate?
        get() = mDate

    private var mFavCompetitionFav: ImageView? = null
    private var mFavFlagCompetition: ImageView? = null
    private var mFavCompetitionName: TextView? = null
    private var mFavCompetitionCountry: TextView? = null

    /**
     * Time of the last request. onRefreshAuto compares it with the refresh frequency; onRefresh
     * and onActivityCreated update it.
     */
    private var mLastRefresh: Long = System.currentTimeMillis()

    /**
     * Restores state, then builds the adapter. Because the adapter is a field created here rather
     * than in onCreateView, the same object is reused when the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Today by default; replaced by the saved date when state is restored.
        mDate = LocalDate.now()

        if (savedInstanceState != null)
        {
            mDate = savedInstanceState.getSerializable(DATE_KEY) as LocalDate?
            mCountry = savedInstanceState.getParcelable(COUNTRY_KEY)
            mCompetitionDetail = savedInstanceState.getParcelable(COMPETITION_DETAIL_KEY)
            mSelectedEventId = savedInstanceState.getInt(SELECTED_EVENT_ID_KEY)
            mFilter = savedInstanceState.getInt(FILTER_KEY)
        }
        val context = requireContext()
        // Picks a sport-specific adapter class for the configured sport id, in either the
        // time-ordered or the competition-grouped variant depending on the match-order setting;
        // unknown sport ids get the base classes.
        when (ServiceConfig.sportId) {
            ServiceConfig.SOCCER_SPORT_ID -> {

                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterSoccer(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterSoccer(context)
            }
            ServiceConfig.BASKETBALL_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterBasketball(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterBasketball(context)
            }
            // In the time-ordered variant, handball shares the soccer adapter class, while its
            // grouped variant has its own class.
            ServiceConfig.HANDBALL_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterSoccer(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterHandball(context)
            }
            ServiceConfig.TENNIS_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterTennis(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterTennis(context)

            }
            ServiceConfig.FOOTBALL_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterFootball(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterFootball(context)
            }
            ServiceConfig.RUGBY_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterRugby(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterRugby(context)
            }
            ServiceConfig.HOCKEY_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterHockey(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterHockey(context)
            }
            ServiceConfig.BASEBALL_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterBaseball(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterBaseball(context)
            }
            ServiceConfig.VOLLEY_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterVolley(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterVolley(context)
            }
            ServiceConfig.FUTSAL_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterFutsal(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterFutsal(context)
            }
            ServiceConfig.BADMINTON_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterBadminton(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterBadminton(context)
            }
            ServiceConfig.PING_PONG_SPORT_ID -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapterPingPong(context)
                else
                    mResultEventListAdapter = ResultEventListAdapterPingPong(context)
            }
            else -> {
                if (context != null && Parameters.isMatchOrderTime(requireContext()))
                    mResultEventOrdeTimeAdapter = ResultEventOrderTimeListAdapter(context)
                else
                    mResultEventListAdapter = ResultEventListAdapter(context)
            }
        }
        // Repeats the same setting check so the non-null adapter is the one that gets configured.
        // Listener, selected event, filter and bookmark state are all applied before onViewCreated
        // attaches the adapter to the list.
        if (context != null && Parameters.isMatchOrderTime(requireContext()))
        {
            mResultEventOrdeTimeAdapter!!.setListener(this)
            mResultEventOrdeTimeAdapter!!.setSelectedEvent(mSelectedEventId)
            mResultEventOrdeTimeAdapter!!.setFilter(mFilter)
            mResultEventOrdeTimeAdapter!!.setBookmark()
        }
        else
        {
            mResultEventListAdapter!!.setListener(this)
            mResultEventListAdapter!!.setSelectedEvent(mSelectedEventId)
            mResultEventListAdapter!!.setFilter(mFilter)
            mResultEventListAdapter!!.setBookmark()
        }
        // Sends a tracking event tagged with the country code and sport, once per creation, when
        // hasBookmakerBanner returns true.
        if (hasBookmakerBanner())
            TrackerManager.track(context, "view-cta-text_" + ServiceConfig.countryCode, ServiceConfig.sportId)
        // Day/month pattern in the language used for dates, with English as the fallback.
        mSimpleDateFormat = if (context != null) {
            SimpleDateFormat("dd/MM", Locale(Parameters.getLanguageCodeForDate(requireContext())))
        } else {
            SimpleDateFormat("dd/MM", Locale("en"))
        }
        // Adapter for the suggested teams under the favourites tab; its star taps come back
        // through onFavClick.
        mResultEventFavListAdapter = ResultEventFavListAdapter()
        mResultEventFavListAdapter!!.setFavListener(this)

        // Registered in onCreate because activity result launchers have to be registered before
        // the fragment is started; the result callback does nothing.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()
            ) { }

    }
    /**
     * Assigned in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    /**
     * Returns true when ads are shown and at least one bookmaker entry has bannerInList equal to
     * 1. It loops over an ArrayList copy, so changes to the shared list during the loop do not
     * affect the iteration.
     */
    private fun hasBookmakerBanner(): Boolean {
        if (Parameters.getInstance().bookmakersList != null && Parameters.getInstance().bookmakersList!!.isNotEmpty()) {
            for (item in ArrayList(Parameters.getInstance().bookmakersList!!)) {
                if (item != null && item.bannerInList != null && item.bannerInList == 1 && Parameters.getInstance().isShowAd)
                    return true
            }
        }
        return false
    }

    /**
     * Sends the first data request once the host activity exists, passing id 0 when no country or
     * competition is chosen, and records the request time for auto-refresh.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val countryId = if (mCountry != null) mCountry!!.id else 0
        val competitionId = if (mCompetitionDetail != null) mCompetitionDetail!!.idCompetition else 0

        if (mLoaderCallbacks != null)
            // mDate must be non-null here; it is set to today in onCreate unless the restored
            // state replaced it.
            ResultEventListLoader.getData(requireContext(), EVENT_LOADER_ID, mDate!!, countryId, competitionId, mLoaderCallbacks!!)
        mLastRefresh = System.currentTimeMillis()
    }

    /**
     * Only inflates the layout and caches its views; listeners and the adapter are wired in
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.result_event_list_fragment, container, false)

        mRecyclerView = view.findViewById(R.id.result_event_list_recycler_view)
        mEventListNoneContainer = view.findViewById(R.id.event_list_none_container)
        mNoEventTV = view.findViewById(R.id.event_list_none_no_event)
        mNoneButtonTV = view.findViewById(R.id.event_list_none_button)
        mSwipeRefreshLayout = view.findViewById(R.id.event_list_refresh)
        mFilterAll = view.findViewById(R.id.result_event_list_filter_all)
        mFilterLiveIndicator = view.findViewById(R.id.result_event_list_fragment_filter_live_indicator)
        mFilterLiveContainer = view.findViewById(R.id.result_event_list_fragment_filter_live_container)
        mFilterFav = view.findViewById(R.id.result_event_list_filter_fav)
        mLiveNoEventContainer = view.findViewById(R.id.result_event_list_fragment_live_no_event_container)
        mLiveNoEventTitle = view.findViewById(R.id.result_event_list_fragment_live_no_event_title)
        mLiveNoEventButton = view.findViewById(R.id.result_event_list_fragment_live_no_event_button)
        mFavNoFavContainer = view.findViewById(R.id.result_event_list_fragment_fav_no_fav_container)
        mFavNoFavButton = view.findViewById(R.id.result_event_list_fragment_fav_no_fav_button)
        mFavNoEventContainer = view.findViewById(R.id.result_event_list_fragment_fav_no_event_container)
        mFavNoEventTitle = view.findViewById(R.id.result_event_list_fragment_fav_no_event_title)
        mFavNoEventButtonContainerAll = view.findViewById(R.id.result_event_list_fragment_fav_no_event_button_container_all)
        mFavNoEventButtonAll = view.findViewById(R.id.result_event_list_fragment_fav_no_event_button_all)
        mFavNoEventButtonContainer = view.findViewById(R.id.result_event_list_fragment_fav_no_event_button_container)
        mFavNoEventButton = view.findViewById(R.id.result_event_list_fragment_fav_no_event_button)
        mCompetitionsContainer = view.findViewById(R.id.result_event_list_fragment_no_competitions_container)
        mNoneButtonCompetitionsTV = view.findViewById(R.id.result_event_list_fragment_no_competitions_none_button)
        mShimmerLayout = view.findViewById(R.id.shimmer_layout)
        mTextSuggestionFav = view.findViewById(R.id.result_event_list_fav_suggestion_text)
        mFavCompetitionContainer = view.findViewById(R.id.result_event_list_fav_competition_container)
        mFavTeamRV = view.findViewById(R.id.result_event_list_fav_recycler_view)
        mFavCompetitionFav = view.findViewById(R.id.result_event_list_fav_competition_fav)
        mFavFlagCompetition = view.findViewById(R.id.result_event_list_fav_competition_flag)
        mFavCompetitionName = view.findViewById(R.id.result_event_list_fav_competition_name)
        mFavCompetitionCountry = view.findViewById(R.id.result_event_list_fav_competition_country)
        mFavSaveButton = view.findViewById(R.id.save_fav_button)
        mButtonBottom = view.findViewById(R.id.result_event_list_fragment_button_bottom)

        return view
    }

    /**
     * Wires the refresh gesture, filter tabs, empty-state buttons and favourites controls,
     * attaches the adapter created in onCreate, and ends with display so the overlays match the
     * restored filter and data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        mEventListNoneContainer!!.visibility = View.GONE
        // Both no-event buttons ask the host to choose another day.
        mNoneButtonTV!!.setOnClickListener {
            if (mListener != null)
                mListener!!.resultEventListFragmentSelectOtherDay()
        }
        mNoneButtonCompetitionsTV!!.setOnClickListener {
            if (mListener != null)
                mListener!!.resultEventListFragmentSelectOtherDay()
        }

        mLinearLayoutManager = LinearLayoutManager(context)
        mRecyclerView!!.layoutManager = mLinearLayoutManager
        if (context != null && mResultEventOrdeTimeAdapter != null && Parameters.isMatchOrderTime(requireContext()))
        {
            // Pull-to-refresh can start only when the adapter has items and row 0 is completely
            // visible. Returning true blocks the gesture. Example: first completely visible
            // position 0 returns false and a refresh is allowed; position 3, or -1 when no row is
            // fully visible, returns true and the swipe scrolls the list instead. An empty adapter
            // also returns true.
            mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(object : SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate{
                override fun canChildScrollUp(): Boolean {
                    if (mResultEventOrdeTimeAdapter!!.itemCount != 0 && mRecyclerView != null)
                    {
                        val layoutManager = mRecyclerView!!.layoutManager as LinearLayoutManager?
                        val firstVisibleItemPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                        return firstVisibleItemPosition != 0
                    }

                    return true
                }
            })
            mRecyclerView!!.adapter = mResultEventOrdeTimeAdapter
        }
        else
        {
            if (mResultEventListAdapter != null) {
                // Same refresh rule, applied to the grouped adapter.
                mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(object : SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate{
                    override fun canChildScrollUp(): Boolean {
                        if (mResultEventListAdapter!!.itemCount != 0 && mRecyclerView != null)
                        {
                            val layoutManager = mRecyclerView!!.layoutManager as LinearLayoutManager?
                            val firstVisibleItemPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                            return firstVisibleItemPosition != 0
                        }

                        return true
                    }
                })
                mRecyclerView!!.adapter = mResultEventListAdapter
            }
        }

        // Stops any fling, jumps so the adapter's next-match row sits at the top, then hides
        // itself. When only the grouped adapter exists, the button just hides.
        mButtonBottom!!.setOnClickListener {
            mRecyclerView!!.stopScroll()

            if (mResultEventOrdeTimeAdapter != null)
                mLinearLayoutManager!!.scrollToPositionWithOffset(mResultEventOrdeTimeAdapter!!.positionScrollNextMatch, 0)

            mButtonBottom!!.visibility = View.GONE
        }
        // Hidden at start; only updatePositionScroll shows it again.
        mButtonBottom!!.visibility = View.GONE
        // Changing tabs throws away pending favourite choices and hides the save button, so
        // unsaved stars are lost.
        mFilterAll!!.setOnClickListener {
            TrackerManager.track(context, "results-all", ServiceConfig.sportId)

            if (isSaveButtonIsShow) {
                listTeamId.clear()
                listCompetitionId.clear()
                hideSaveButton()
            }
            setFilter(FILTER_ALL)
        }
        mFilterLiveContainer!!.setOnClickListener {
            TrackerManager.track(context, "results-live", ServiceConfig.sportId)

            if(isSaveButtonIsShow) {
                listTeamId.clear()
                listCompetitionId.clear()
                hideSaveButton()
            }
            setFilter(FILTER_LIVE)
        }
        // Besides switching tabs, the favourites tab asks TeamsListLoader for a suggested
        // competition using the stored favourites token; the answer arrives in onSuccess, which
        // fills the suggestion views.
        mFilterFav!!.setOnClickListener {

            TrackerManager.track(context, "results-favorites", ServiceConfig.sportId)

            if(isSaveButtonIsShow) {
                listTeamId.clear()
                listCompetitionId.clear()
                hideSaveButton()
            }

            TeamsListLoader.getData(TEAMS_LIST_LOADER_ID,Favoris.getToken(context), this)


            setFilter(FILTER_FAV)
        }

        // Toggles the suggested competition's id in the pending list and swaps the star icon, then
        // updates the save button. It dereferences mCompetitionFav, which onSuccess sets.
        mFavCompetitionFav!!.setOnClickListener {
            if (!listCompetitionId.contains(mCompetitionFav!!.callId)){
                listCompetitionId.add(mCompetitionFav!!.callId)
                mFavCompetitionFav!!.setImageResource(R.drawable.ic_star_inline)
            }
            else {
                // On a MutableList<Int>, Kotlin's remove takes an element, not an index, so this
                // removes the first matching value; the break stops after that one removal.
                for (i in 0 until listCompetitionId.size){
                    if(listCompetitionId[i] == mCompetitionFav!!.callId){
                        listCompetitionId.remove(listCompetitionId[i])
                        break
                    }
                }
                mFavCompetitionFav!!.setImageResource(R.drawable.star_empty_dark)
            }
            displaySaveButton()
        }
        mLiveNoEventButton!!.setOnClickListener {
            setFilter(FILTER_ALL)
        }
        // Switches to all events and, when the favourites tutorial has not been shown yet, adds
        // TutorialAttachStateListener to the list's child-attach events.
        mFavNoFavButton!!.setOnClickListener {
            if(isSaveButtonIsShow) {
                listTeamId.clear()
                listCompetitionId.clear()
                hideSaveButton()
            }
            setFilter(FILTER_ALL)

            if (!Tutorial.isFavTutorialShown(requireContext())) {
                mRecyclerView!!.addOnChildAttachStateChangeListener(TutorialAttachStateListener())
            }
        }
        // Setting any click listener makes the container clickable, so taps on it are consumed
        // instead of reaching views behind it.
        mFavCompetitionContainer!!.setOnClickListener { }
        mFavNoEventButtonAll!!.setOnClickListener {
            if (mListener != null)
                mListener!!.resultEventListFragmentSelectOtherDay()
        }
        mFavNoEventButton!!.setOnClickListener {
            setFilter(FILTER_ALL)
        }
        // Each pending id is toggled, not set, so saving flips that team's or competition's
        // current favourite state. The pending lists are cleared once saved.
        mFavSaveButton!!.setOnClickListener {
            hideSaveButton()
            if(listTeamId.isNotEmpty()) {
                for (teamId in listTeamId) {
                    // One toggle call per pending id, each with its own result listener.
                    Favoris.toggleTeam(context,ServiceConfig.sportId, teamId, FavoriteToggleListener(this))
                }
            }
            if(listCompetitionId.isNotEmpty()) {
                for (competitionId in listCompetitionId) {
                    Favoris.toggleCompetition(requireContext(),ServiceConfig.sportId, competitionId, FavoriteCompetitionToggleListener(this))
                }
            }
            // The lists are cleared only after both loops finish, because clearing them during the
            // for-each loops would throw ConcurrentModificationException; the reload follows.
            listTeamId.clear()
            listCompetitionId.clear()
            onRefresh()
        }

        // Runs once the listeners are wired, so the overlays reflect the restored filter and
        // whether data has arrived yet.
        display()
    }

    /**
     * Shows the jump button only in time-ordered mode, when the next match is not row 0 and the
     * list is at its very top. Example: next match at row 12 with scroll offset 0 makes it
     * visible; any offset above 0 hides it. It is recalculated only when called, from setFilter
     * and setCompetitionDetailList.
     */
    fun updatePositionScroll()
    {
        if (mResultEventOrdeTimeAdapter != null && mResultEventOrdeTimeAdapter!!.positionScrollNextMatch != 0 && mRecyclerView!!.computeVerticalScrollOffset() == 0)
            mButtonBottom!!.visibility = View.VISIBLE
        else
            mButtonBottom!!.visibility = View.GONE
    }

    /**
     * Saves the five values that onCreate restores; the keys must match the ones read there.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable(DATE_KEY, mDate)
        outState.putParcelable(COUNTRY_KEY, mCountry)
        outState.putParcelable(COMPETITION_DETAIL_KEY, mCompetitionDetail)
        outState.putInt(SELECTED_EVENT_ID_KEY, mSelectedEventId)
        outState.putInt(FILTER_KEY, mFilter)
        super.onSaveInstanceState(outState)
    }

    /**
     * Picking a country clears any competition choice and the loaded list, scrolls to the top and
     * reloads. The grouped adapter gets the country, or null when it is missing or has id 0; the
     * time-ordered adapter only has its bookmark reset.
     */
    fun setCountry(country: Country?) {
        mCountry = country
        mCompetitionDetail = null
        mCompetitionDetailList = null

        //List scroll to top
        if (mRecyclerView != null)
            mRecyclerView!!.layoutManager!!.scrollToPosition(0)

        if (context != null && mResultEventOrdeTimeAdapter != null && Parameters.isMatchOrderTime(
                requireContext()
            )
        ) {
            mResultEventOrdeTimeAdapter!!.setBookmark()
            onRefresh()
            display()
            return
        }

        if (mResultEventListAdapter != null) {
            mResultEventListAdapter!!.setBookmark()
            if (mCountry != null) {
                if (mCountry!!.id != 0)
                    mResultEventListAdapter!!.setCountry(context, mCountry)
                else
                    mResultEventListAdapter!!.setCountry(context, null)
            } else
                mResultEventListAdapter!!.setCountry(context, null)
        }

        onRefresh()
        display()
    }

    /**
     * Counterpart of setCountry for a competition: clears the country and the loaded list, scrolls
     * to the top and reloads. The adapters are not told about the competition; only the loader
     * query uses its idCompetition.
     */
    fun setCompetitionDetailId(competitionDetail: CompetitionDetail?) {
        mCompetitionDetail = competitionDetail
        mCountry = null
        mCompetitionDetailList = null

        //List scroll to top
        if (mRecyclerView != null)
            mRecyclerView!!.layoutManager!!.scrollToPosition(0)

        onRefresh()
        display()
    }

    /**
     * Passes the loaded list to the active adapter and refreshes the overlays; the time-ordered
     * branch also recalculates the jump button.
     */
    private fun setCompetitionDetailList(competitionDetailList: List<CompetitionDetail>?) {
        mCompetitionDetailList = competitionDetailList

        if (context != null && mResultEventOrdeTimeAdapter != null && Parameters.isMatchOrderTime(
                requireContext()
            )
        ) {
            mResultEventOrdeTimeAdapter!!.setCompetitionDetailList(mCompetitionDetailList)
            updatePositionScroll()
            display()
            return
        }

        // On the JVM, List and MutableList are the same interface, so this cast succeeds for any
        // list or null; the ?. skips the call when only the time-ordered adapter exists.
        mResultEventListAdapter?.setCompetitionDetailList(context, mCompetitionDetailList as MutableList<CompetitionDetail>?)
        display()
    }

    /**
     * Rebuilds every overlay from the current fields, in order: shimmer, no-event message, live
     * tab visibility, tab selection, live dot, empty-live panel, no-competitions panel,
     * no-favourites panel and favourites-without-events panel. It returns early when the fragment
     * is not added, because it reads resources and the context.
     */
    private fun display() {
        if (!isAdded)
            return

        if (mShimmerLayout != null) {
            // A null list means a request is pending, so the shimmer runs until a list, even an
            // empty one, arrives.
            if (mCompetitionDetailList == null) {
                mShimmerLayout!!.visibility = View.VISIBLE
                mShimmerLayout!!.startShimmer()
            } else {
                mShimmerLayout!!.stopShimmer()
                mShimmerLayout!!.visibility = View.GONE
            }
        }

        if (mEventListNoneContainer != null) {
            if (mCompetitionDetailList != null && mCompetitionDetailList!!.isNotEmpty())
                mEventListNoneContainer!!.visibility = View.GONE
            else {
                mEventListNoneContainer!!.visibility = View.VISIBLE
                // The message names the narrowest scope that is set: a country with a non-zero id;
                // otherwise the competition name, taken from the detail or its season's
                // competition, or empty; otherwise today's query date as day/month.
                if (mCountry != null && mCountry!!.id != 0)
                    mNoEventTV!!.text =
                        String.format(resources.getString(R.string.EVENT_LIST_NONE_NO_EVENT), mCountry!!.name)
                else {
                    if (mCompetitionDetail != null) {
                        val value = if (mCompetitionDetail!!.name != null) {
                            mCompetitionDetail!!.name
                        } else if (mCompetitionDetail!!.season != null && mCompetitionDetail!!.season!!.competition != null &&
                            mCompetitionDetail!!.season!!.competition!!.name != null
                        ) {
                            mCompetitionDetail!!.season!!.competition!!.name
                        } else ""

                        mNoEventTV!!.text = String.format(resources.getString(R.string.EVENT_LIST_NONE_NO_EVENT), value)
                    }
                    else {
                        mNoEventTV!!.text = String.format(
                            resources.getString(R.string.EVENT_LIST_NONE_NO_EVENT_ALL),
                            mSimpleDateFormat!!.format(mDate!!.toDate())
                        )
                    }
                }
            }
        }
        if (mFilterLiveContainer != null) {
            // The live tab exists only for today; LocalDate compares by value. When another day is
            // shown under the live filter, the filter falls back to all. That setFilter call runs
            // display again, which now sees FILTER_ALL and does not recurse further.
            if (mDate != LocalDate.now()) {
                mFilterLiveContainer!!.visibility = View.GONE
                if (mFilter == FILTER_LIVE)
                    setFilter(FILTER_ALL)
            } else
                mFilterLiveContainer!!.visibility = View.VISIBLE
        }
        // Clears all three tab selections, then selects the one matching mFilter.
        if (mFilterAll != null && mFilterLiveContainer != null && mFilterFav != null) {
            mFilterAll!!.isSelected = false
            mFilterLiveContainer!!.isSelected = false
            mFilterFav!!.isSelected = false
            when (mFilter) {
                FILTER_ALL -> mFilterAll!!.isSelected = true
                FILTER_LIVE -> mFilterLiveContainer!!.isSelected = true
                FILTER_FAV -> mFilterFav!!.isSelected = true
                else -> {
                }
            }
        }
        // The live dot shows whenever the active adapter reports a live event, whatever tab is
        // selected.
        if (context != null && mFilterLiveIndicator != null && mResultEventOrdeTimeAdapter != null && Parameters.isMatchOrderTime(
                requireContext()
            )
        ) {
            mFilterLiveIndicator!!.visibility = if (mResultEventOrdeTimeAdapter!!.hasLive()) View.VISIBLE else View.GONE
        }
        else
        {
            if (mFilterLiveIndicator != null && mResultEventListAdapter != null)
                mFilterLiveIndicator!!.visibility = if (mResultEventListAdapter!!.hasLive()) View.VISIBLE else View.GONE
        }

        if (context != null && mLiveNoEventContainer != null && mResultEventOrdeTimeAdapter != null && Parameters.isMatchOrderTime(
                requireContext()
            )
        ) {
            // The empty-live panel appears only under the live filter when the adapter has nothing
            // to show; its title names the country when one with a non-zero id is chosen.
            if (mResultEventOrdeTimeAdapter!!.isEmpty() && mFilter == FILTER_LIVE) {

                mLiveNoEventContainer!!.visibility = View.VISIBLE
                if (mCountry != null && mCountry!!.id != 0)
                    mLiveNoEventTitle!!.text =
                        String.format(getString(R.string.EVENT_LIST_LIVE_NO_EVENT_TITLE), mCountry!!.name)
                else
                    mLiveNoEventTitle!!.text = getString(R.string.EVENT_LIST_LIVE_NO_EVENT_TITLE_ALL)
            }
            else {
                mLiveNoEventContainer!!.visibility = View.GONE
            }
        }
        else
        {
            if (mLiveNoEventContainer != null && mResultEventListAdapter != null) {
                if (mResultEventListAdapter!!.isEmpty && mFilter == FILTER_LIVE) {

                    mLiveNoEventContainer!!.visibility = View.VISIBLE
                    if (mCountry != null && mCountry!!.id != 0)
                        mLiveNoEventTitle!!.text =
                            String.format(getString(R.string.EVENT_LIST_LIVE_NO_EVENT_TITLE), mCountry!!.name)
                    else
                        mLiveNoEventTitle!!.text = getString(R.string.EVENT_LIST_LIVE_NO_EVENT_TITLE_ALL)
                } else {
                    mLiveNoEventContainer!!.visibility = View.GONE
                }
            }
        }

        // Shows the no-competitions panel when the adapter's mContainerAllList is empty.
        if (context != null && mCompetitionsContainer != null && mResultEventOrdeTimeAdapter != null && Parameters.isMatchOrderTime(
                requireContext()
            )
        ) {
            mCompetitionsContainer!!.visibility =
                if (mResultEventOrdeTimeAdapter!!.mContainerAllList.isEmpty()) View.VISIBLE else View.GONE
        }
        else
        {
            if (mCompetitionsContainer != null && mResultEventListAdapter != null)
                mCompetitionsContainer!!.visibility =
                    if (mResultEventListAdapter!!.mContainerAllList.isEmpty()) View.VISIBLE else View.GONE
        }

        // These two blocks use the time-ordered adapter whenever it is non-null, without checking
        // the match-order setting again. Under the favourites filter with an empty adapter, the
        // no-favourites panel shows only when the sport has no favourites at all.
        if (mFavNoFavContainer != null && mResultEventOrdeTimeAdapter != null)
            if (mResultEventOrdeTimeAdapter!!.isEmpty() && mFilter == FILTER_FAV && context != null) {
                mFavNoFavContainer!!.visibility = if (Favoris.hasFavorisForIdSport(
                        requireContext()
                    )
                ) View.GONE else View.VISIBLE
            } else
                mFavNoFavContainer!!.visibility = View.GONE
        else if (mFavNoFavContainer != null && mResultEventListAdapter != null)
            if (mResultEventListAdapter!!.isEmpty && mFilter == FILTER_FAV && context != null) {
                mFavNoFavContainer!!.visibility = if (Favoris.hasFavorisForIdSport(
                        requireContext()
                    )
                ) View.GONE else View.VISIBLE
            } else
                mFavNoFavContainer!!.visibility = View.GONE

        // Covers the other case: favourites exist but none has an event. With a country chosen it
        // offers the button back to all events; otherwise it offers the button that asks the host
        // for another day.
        if (mFavNoEventContainer != null && mResultEventOrdeTimeAdapter != null)
            if (mResultEventOrdeTimeAdapter!!.isEmpty() && mFilter == FILTER_FAV && context != null)
                if (Favoris.hasFavorisForIdSport(
                        requireContext()
                    )
                ) {
                    mFavNoEventContainer!!.visibility = View.VISIBLE
                    if (mCountry != null && mCountry!!.id != 0) {
                        mFavNoEventTitle!!.text =
                            String.format(getString(R.string.EVENT_LIST_FAV_NO_EVENT_TITLE), mCountry!!.name)
                        mFavNoEventButtonContainer!!.visibility = View.VISIBLE
                        mFavNoEventButtonContainerAll!!.visibility = View.GONE
                    } else {
                        mFavNoEventTitle!!.text = getString(R.string.EVENT_LIST_FAV_NO_EVENT_TITLE_ALL)
                        mFavNoEventButtonContainer!!.visibility = View.GONE
                        mFavNoEventButtonContainerAll!!.visibility = View.VISIBLE
                    }
                } else
                    mFavNoEventContainer!!.visibility = View.GONE
            else
                mFavNoEventContainer!!.visibility = View.GONE
        else if (mFavNoEventContainer != null && mResultEventListAdapter != null)
            if (mResultEventListAdapter!!.isEmpty && mFilter == FILTER_FAV && context != null)
                if (Favoris.hasFavorisForIdSport(
                        requireContext()
                    )
                ) {
                    mFavNoEventContainer!!.visibility = View.VISIBLE
                    if (mCountry != null && mCountry!!.id != 0) {
                        mFavNoEventTitle!!.text =
                            String.format(getString(R.string.EVENT_LIST_FAV_NO_EVENT_TITLE), mCountry!!.name)
                        mFavNoEventButtonContainer!!.visibility = View.VISIBLE
                        mFavNoEventButtonContainerAll!!.visibility = View.GONE
                    } else {
                        mFavNoEventTitle!!.text = getString(R.string.EVENT_LIST_FAV_NO_EVENT_TITLE_ALL)
                        mFavNoEventButtonContainer!!.visibility = View.GONE
                        mFavNoEventButtonContainerAll!!.visibility = View.VISIBLE
                    }
                } else
                    mFavNoEventContainer!!.visibility = View.GONE
            else
                mFavNoEventContainer!!.visibility = View.GONE
    }

    /**
     * Changing the day clears the list, scrolls to the top and reloads; display then shows the
     * shimmer and, for days other than today, hides the live tab and drops a live filter.
     */
    fun setDate(date: LocalDate?) {
        mDate = date
        mCompetitionDetailList = null

        //List scroll to top
        if (mRecyclerView != null)
            mRecyclerView!!.layoutManager!!.scrollToPosition(0)

        onRefresh()
        display()
    }

    /**
     * Receives loader results. Only results for EVENT_LOADER_ID are stored, but the refresh
     * spinner stops for any id.
     */
    fun onLoadFinishedCompetitionDetail(id: Int, data: List<CompetitionDetail>?) {

        if (id == EVENT_LOADER_ID)
            setCompetitionDetailList(data)
        mSwipeRefreshLayout!!.isRefreshing = false
    }

    /**
     * Reloads only when all of these hold: today is shown, more than frequency has passed since
     * mLastRefresh, the fragment is visible, no RecordDialogFragment is open, and auto-refresh is
     * enabled on the application. Example: frequency 30000, last refresh 1000 and time 31500 give
     * 30500 > 30000, so it reloads.
     */
    override fun onRefreshAuto(frequency: Int, time: Long) {

        if ((mDate == LocalDate.now()) && (time - mLastRefresh > frequency) && isVisible && activity != null && requireActivity().supportFragmentManager.findFragmentByTag(
                "RecordDialogFragment"
            ) == null) {
            val applicationApp = ApplicationApp.getInstance()
            if (applicationApp != null && applicationApp.autoRefreshEnable)
                onRefresh()
        }
    }

    /**
     * Called by the swipe gesture and by every setter. It does nothing when the fragment is not
     * added, because requireContext would throw, and it records the time even when no loader
     * callbacks are set.
     */
    override fun onRefresh() {

        if(isAdded) {
            val countryId = if (mCountry != null) mCountry!!.id else 0
            val competitionId = if (mCompetitionDetail != null) mCompetitionDetail!!.idCompetition else 0

            if (mLoaderCallbacks != null)
                ResultEventListLoader.getData(requireContext(), EVENT_LOADER_ID, mDate!!, countryId, competitionId, mLoaderCallbacks!!)

            mLastRefresh = System.currentTimeMillis()
        }
    }

    override fun onCompetitionClick(compId: Int) {

        when (ServiceConfig.sportId) {
        }
    }

    /**
     * Forwards the tapped event to the host activity.
     */
    override fun onEventSelected(event: Event) {
        if (mListener != null)
            mListener!!.resultEventListFragmentOnEventSelected(event)
    }

    /**
     * Called by the adapter when it has nothing to show, so the empty-state panels are rebuilt.
     */
    override fun onNoEvent() {
        display()
    }

    /**
     * Posts to the main thread's queue and opens the ranking dialog only when no dialog tagged
     * RankingDialogFrag is already shown, so repeated taps open a single dialog.
     */
    override fun onCompetitionMore(competitionDetail: CompetitionDetail) {

        val handler = Handler(Looper.getMainLooper())
        handler.post {
            if (fragmentManager != null && requireFragmentManager().findFragmentByTag("RankingDialogFrag") == null) {

                val competitionName = UIHelper.createCompetitionName(competitionDetail!!)
                // The title keeps at most three dash-separated parts, each trimmed of spaces and
                // control characters. Example: "Spain-Liga" becomes "Spain - Liga", and "A - B - C
                // - D" becomes "A - B - C".
                val ranking = TextUtils.split(competitionName, "-")
                val titre: String = when {
                    ranking.size == 1 -> ranking[0].trim { it <= ' ' }
                    ranking.size == 2 -> ranking[0].trim { it <= ' ' } + " - " + ranking[1].trim { it <= ' ' }
                    else -> ranking[0].trim { it <= ' ' } + " - " + ranking[1].trim{ it <= ' '} + " - " + ranking[2].trim{ it <= ' '}
                }
                RankingDialog.newInstance(titre, competitionDetail, 0)
                    .show(requireFragmentManager(), "RankingDialogFrag")
            }
        }
    }


    /**
     * Stores the id for the saved state and updates only the grouped adapter; the time-ordered
     * adapter receives the selection only in onCreate.
     */
    fun setSelectedEventId(selectedEventId: Int) {
        mSelectedEventId = selectedEventId
        if (mResultEventListAdapter != null)
            mResultEventListAdapter!!.setSelectedEvent(selectedEventId)
    }

    /**
     * Stores the filter, marks the matching tab, passes the filter to the active adapter and runs
     * display. Choosing favourites when the sport has no favourites shows the suggested
     * competition and its teams, provided onSuccess already supplied one with participants.
     */
    private fun setFilter(filter: Int) {
        mFilter = filter
        when (mFilter) {
            FILTER_ALL -> {
                mFilterAll!!.isSelected = true
                mFilterFav!!.isSelected = false
                mFilterLiveContainer!!.isSelected = false
            }
            FILTER_LIVE -> {
                mFilterAll!!.isSelected = false
                mFilterFav!!.isSelected = false
                mFilterLiveContainer!!.isSelected = true
            }
            FILTER_FAV -> {
                mFilterAll!!.isSelected = false
                mFilterFav!!.isSelected = true
                mFilterLiveContainer!!.isSelected = false

                if (context != null && !Favoris.hasFavorisForIdSport(requireContext())) {
                    if (mCompetitionFav != null && mCompetitionFav?.participantList != null){
                        mTextSuggestionFav!!.visibility = View.VISIBLE
                        mFavCompetitionContainer!!.visibility = View.VISIBLE
                        mFavTeamRV!!.visibility = View.VISIBLE
                        displayCompetitionFav(mCompetitionFav)
                        displayTeamListFav(mCompetitionFav)
                    }
                }
            }
            else -> {
            }
        }
        if (context != null && mResultEventOrdeTimeAdapter != null && Parameters.isMatchOrderTime(
                requireContext()
            )
        ) {
            mResultEventOrdeTimeAdapter!!.setFilter(filter)
            updatePositionScroll()
        } else
            mResultEventListAdapter!!.setFilter(filter)

        display()
    }

    /**
     * Only delegates to displayCompetitionContainerFav.
     */
    private fun displayFavRecyclerView() {

        displayCompetitionContainerFav()
    }

    /**
     * Shows the suggestion text and container whenever a suggestion exists, without checking its
     * participants; displayCompetitionFav applies that check afterwards.
     */
    private fun displayCompetitionContainerFav() {
        if (mCompetitionFav != null){
            mTextSuggestionFav!!.visibility = View.VISIBLE
            mFavCompetitionContainer!!.visibility = View.VISIBLE
        }
        else{
            mTextSuggestionFav!!.visibility = View.GONE
            mFavCompetitionContainer!!.visibility = View.GONE
        }
    }

    /**
     * Fills the suggestion header: resets the star to empty, then loads the competition image or
     * the country flag depending on isCompetition, with a default flag on error. Name and country
     * text change only when non-empty, so earlier text stays otherwise. Without participants the
     * whole suggestion is hidden.
     */
    private fun displayCompetitionFav(competitionFav: CompetitionFav?) {
        if (competitionFav != null && competitionFav.participantList != null){
            mTextSuggestionFav!!.visibility = View.VISIBLE
            mFavCompetitionContainer!!.visibility = View.VISIBLE
            mFavTeamRV!!.visibility = View.VISIBLE
            mFavCompetitionFav!!.setImageResource(R.drawable.star_empty_dark)

            if (competitionFav.countryFav != null) {
                if (competitionFav.countryFav!!.isCompetition != null && competitionFav.countryFav!!.isCompetition!!) {
                    Picasso.get().load(
                        ImageHelper.getCompetitionImageURL(
                            competitionFav.countryFav!!.imageURL,
                            ServiceConfig.sportId
                        )
                    ).error(R.drawable.default_flag_zalvotix).into(mFavFlagCompetition)
                } else {
                    Picasso.get()
                        .load(ImageHelper.getCountryImageURL(competitionFav.countryFav!!.imageURL))
                        .error(R.drawable.default_flag_zalvotix).into(mFavFlagCompetition)
                }
            }
            if (!Strings.isNullOrEmpty(competitionFav.name))
                mFavCompetitionName!!.text = competitionFav.name
            if (competitionFav.countryFav!= null && !Strings.isNullOrEmpty(competitionFav.countryFav!!.name))
                mFavCompetitionCountry!!.text = competitionFav.countryFav!!.name
        }
        else{
            mTextSuggestionFav!!.visibility = View.GONE
            mFavCompetitionContainer!!.visibility = View.GONE
            mFavTeamRV!!.visibility = View.GONE
        }
    }
    /**
     * Suggestion returned by TeamsListLoader; kept so that setFilter can show it again when the
     * favourites tab is chosen.
     */
    private var mCompetitionFav: CompetitionFav? = null

    /**
     * Shows the suggestion as soon as it arrives, whatever tab is current.
     */
    override fun onSuccess(id: Int, data: CompetitionFav) {
        mCompetitionFav = data
        displayFavRecyclerView()
        displayCompetitionFav(data)
        displayTeamListFav(data)
    }

    /**
     * Each call builds a new vertical layout manager and reattaches the shared adapter with the
     * new participant list; nested scrolling is turned off for this inner list.
     */
    private fun displayTeamListFav(competitionFav: CompetitionFav?) {
        if (competitionFav != null && competitionFav.participantList != null){
            mTextSuggestionFav!!.visibility = View.VISIBLE
            mFavCompetitionContainer!!.visibility = View.VISIBLE
            mFavTeamRV!!.visibility = View.VISIBLE
            val linearLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            mFavTeamRV!!.isNestedScrollingEnabled = false
            mFavTeamRV!!.layoutManager = linearLayoutManager
            mResultEventFavListAdapter!!.setTeamFavList(competitionFav.participantList!!)

            mFavTeamRV!!.adapter = mResultEventFavListAdapter
        }
        else{
            mTextSuggestionFav!!.visibility = View.GONE
            mFavCompetitionContainer!!.visibility = View.GONE
            mFavTeamRV!!.visibility = View.GONE
        }
    }

    /**
     * Keeps the button in step with the pending lists: hidden when both are empty, shown when
     * either holds an id. The flag checks prevent replaying the slide animations.
     */
    private fun displaySaveButton() {
        if (listCompetitionId.isEmpty() && listTeamId.isEmpty()) {
            if (isSaveButtonIsShow) {
                hideSaveButton()
            }
        } else {
            if(listCompetitionId.isNotEmpty() || listTeamId.isNotEmpty()){
                if(!isSaveButtonIsShow)
                showSaveButton()
            }
        }
    }

    /**
     * Makes the button visible, then plays the slide-in animation on it.
     */
    private fun showSaveButton() {
        mFavSaveButton!!.visibility = View.VISIBLE
        val slideIn = AnimationUtils.loadAnimation(context, R.anim.slide_in)
        mFavSaveButton!!.startAnimation(slideIn)
        isSaveButtonIsShow = true
    }

    /**
     * Does nothing when the button is already hidden; other classes can also call it.
     */
    fun hideSaveButton() {
        if(isSaveButtonIsShow) {
            mFavSaveButton!!.visibility = View.GONE
            val slideOut = AnimationUtils.loadAnimation(context, R.anim.slide_right)
            mFavSaveButton!!.startAnimation(slideOut)
            isSaveButtonIsShow = false
        }
    }

    /**
     * Opens the team card through RecordDialogFragment when a fragment manager exists.
     */
    override fun onTeamClick(team: Team) {
        if (fragmentManager != null) {
            val fragment = TeamFragment.getInstance(team,ServiceConfig.sportId)
            RecordDialogFragment.showFragment(requireFragmentManager(), fragment)
        }
    }


    /**
     * The first tap adds the id and fills the star. A second tap removes every copy by filtering a
     * copy and refilling listTeamId from it, which avoids changing the list while iterating over
     * it.
     */
    override fun onFavClick(teamId: Int, fav: ImageView) {
        if (!listTeamId.contains(teamId)) {
            listTeamId.add(teamId)
            fav.setImageResource(R.drawable.ic_star_inline)
        } else {
            val tmpList: MutableList<Int> = ArrayList()
            tmpList.addAll(listTeamId)
            for (item in listTeamId) {
                if (item == teamId) {
                    tmpList.remove(item)
                }
            }
            listTeamId.clear()
            listTeamId.addAll(tmpList)
            fav.setImageResource(R.drawable.star_empty_dark)
        }
        displaySaveButton()
    }


    /**
     * Clears the pending ids without touching the save button or its flag.
     */
    fun clearListTeamId() {
        listTeamId.clear()
    }

    fun clearListCompetitionId() {
        listCompetitionId.clear()
    }

    /**
     * Contract checked in onAttach: event taps and requests to choose another day go to the host.
     */
    interface Listener {
        fun resultEventListFragmentOnEventSelected(event: Event?)
        fun resultEventListFragmentSelectOtherDay()
    }

    /**
     * No request is sent until this is called; a later call takes effect from the next onRefresh.
     */
    fun setLoaderCallbacks(loaderCallbacks: ResultEventListLoader.Listener?) {
        mLoaderCallbacks = loaderCallbacks
    }
}
