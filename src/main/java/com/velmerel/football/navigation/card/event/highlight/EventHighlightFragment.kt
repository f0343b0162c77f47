/*
 * Shows an event's highlights in a sport-specific list adapter, with an optional web widget, a
 * first-score card and a social card. The event arrives through the arguments in onCreate and is
 * later replaced by update() or by onSuccess() after a pull-to-refresh load. Each of these paths
 * goes through setEvent(), which feeds the adapter and calls display(). display() picks one of
 * three states: the list, a no-data text, or the list together with the widget. The widget's URL
 * is loaded once per resume cycle, because onPause clears isWidgetLoaded. Touch listeners tell the
 * enclosing EventFragment whether its pages may scroll, and canChildScrollUp() combines the list's
 * scroll position with that fragment's refresh permission.
 */
package com.velmerel.football.navigation.card.event.highlight

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.football.R
import com.velmerel.football.components.FirstScoreCardView
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.components.SocialNetworkCardView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.velmerel.football.navigation.card.event.highlight.football.EventHighlightAdapterFootball
import com.velmerel.football.navigation.card.event.highlight.hockey.EventHighlightAdapterHockey
import com.velmerel.football.navigation.card.event.highlight.rugby.EventHighlightAdapterRugby
import com.velmerel.football.navigation.card.event.highlight.soccer.EventHighlightAdapterSoccer
import com.velmerel.football.navigation.card.players.PlayerFragment
import com.velmerel.football.widget.InfoDialogWidget
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.components.LockableNestedScrollView
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

/**
 * Plays four listener roles: update() for EventUpdateListener, onSuccess() for EventLoader,
 * onRefresh() for the swipe layout, and canChildScrollUp() as that layout's delegate.
 */
class EventHighlightFragment : Fragment(), EventUpdateListener,
    EventLoader.Listener,
    SwipeRefreshLayout.OnRefreshListener,
    SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {
    private var mEvent: Event? = null
    private var mHighlightListRV: RecyclerView? = null
    /**
     * Stays null when the sport id matches none of the four cases in onCreate. In that case
     * setEvent skips all adapter work and the RecyclerView gets no adapter.
     */
    private var mEventHighlightAdapter: EventHighlightAdapter<*>? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mSportId = 0
    /**
     * Set on every refresh request and cleared only once a loader request has been issued. While
     * it stays true, setUserVisibleHint replays onRefresh when the fragment becomes visible.
     */
    private var toRefresh = false
    private var mNoData: TextView? = null
    private var mShimmerLayout: ShimmerFrameLayout? = null
    private var mWidget: View? = null
    private var mWebview: WebView? = null
    private var mWidgetLoader: View? = null
    private var mNestedScrollView: LockableNestedScrollView? = null
    /**
     * Nearest EventFragment ancestor, found in onViewCreated. It is null when no ancestor is an
     * EventFragment.
     */
    private var mEventFragment: EventFragment? = null
    private var mSocialNetwork: SocialNetworkCardView? = null
    private var firstScoreCardView: FirstScoreCardView? = null
    private var mIconInfo: ImageView? = null

    /**
     * Guards display() so the widget URL is loaded only once. onPause clears it, so the display()
     * call in the next onResume loads the widget again.
     */
    private var isWidgetLoaded = false
    /**
     * Makes the ad-view tracking call fire at most once per fragment instance, even though
     * setEvent runs on every update.
     */
    private var hasTracking = false

    /**
     * Passed only to the soccer adapter. A player click opens PlayerFragment inside a
     * RecordDialogFragment with this fragment's sport id.
     */
    private val mListener = object : PlayerClick {
        override fun onPlayerClick(id: Int) {
            // fragmentManager is null while the fragment is detached, and the click is then
            // ignored.
            fragmentManager?.let {
                RecordDialogFragment.showFragment(it,
                    PlayerFragment.newInstance(
                        id, mSportId))
            }
        }

        override fun onError() {
            Toast.makeText(
                context,
                getString(R.string.BIO_PLAYER_NO_INFO),
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    init {
        Tracker.log("EventHighlightFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments no adapter is created and no event is set. getInstance always supplies
        // both values.
        arguments?.let { data ->
            val event = data.getParcelable<Event>(EVENT_ARGUMENT)
            mSportId = data.getInt(SPORT_ID_KEY)
            // The when has no else branch, so any other sport id leaves the adapter null.
            when (mSportId) {
                ServiceConfig.SOCCER_SPORT_ID -> mEventHighlightAdapter =
                    EventHighlightAdapterSoccer(mListener, mSportId)
                ServiceConfig.RUGBY_SPORT_ID -> mEventHighlightAdapter =
                    EventHighlightAdapterRugby()
                ServiceConfig.FOOTBALL_SPORT_ID -> mEventHighlightAdapter =
                    EventHighlightAdapterFootball(mSportId)
                ServiceConfig.HOCKEY_SPORT_ID -> mEventHighlightAdapter =
                    EventHighlightAdapterHockey(mSportId)
            }
            // Runs before any view exists, so display() finds every view reference null and
            // changes nothing on screen. The visible update comes from the display() call in
            // onResume.
            setEvent(event)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view =
            inflater.inflate(R.layout.event_detail_highlight_fragment, container, false)
        // These casts throw if the inflated layout lacks one of these ids or holds a view of
        // another type.
        mShimmerLayout =
            view.findViewById<View>(R.id.shimmer_layout) as ShimmerFrameLayout
        mNoData =
            view.findViewById<View>(R.id.event_detail_highlight_fragment_no_data) as TextView
        mSwipeRefreshLayout =
            view.findViewById<View>(R.id.event_detail_highlight_fragment_refresh) as SwipeRefreshLayoutWithDelegate
        mHighlightListRV =
            view.findViewById<View>(R.id.event_detail_highlight_list) as RecyclerView
        mWidget = view.findViewById<View>(R.id.event_detail_widget)
        mWebview =
            view.findViewById<View>(R.id.event_detail_widget_webview) as WebView
        mNestedScrollView =
            view.findViewById<View>(R.id.event_detail_highlight_fragment_nested) as LockableNestedScrollView
        mWidgetLoader = view.findViewById<View>(R.id.event_detail_widget_loader)
        mSocialNetwork =
            view.findViewById<View>(R.id.event_detail_highlight_social) as SocialNetworkCardView
        firstScoreCardView =
            view.findViewById<View>(R.id.event_detail_highlight_fragment_first_score_card_view) as FirstScoreCardView
        mIconInfo =
            view.findViewById<View>(R.id.event_detail_widget_icon) as ImageView

        return view
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The list sits inside a nested scroll view. Nested scrolling is turned off and the size
        // is not fixed, so the list measures its full content and the outer view does the
        // scrolling.
        mHighlightListRV!!.layoutManager = LinearLayoutManager(context)
        mHighlightListRV!!.isNestedScrollingEnabled = false
        mHighlightListRV!!.setHasFixedSize(false)
        mHighlightListRV!!.adapter = mEventHighlightAdapter
        // Touching the list re-enables page scrolling in the parent. Returning false lets the
        // touch still reach the list.
        mHighlightListRV!!.setOnTouchListener { view1, event ->
            mEventFragment?.setScrollPageEnable(
                true)
            false
        }


        // Each pull-to-refresh calls onRefresh() on this fragment.
        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        // Walk up the hierarchy to the enclosing EventFragment
        var parentFragment =
            parentFragment
        // Climbs parents until an EventFragment or the top is reached. The local var shadows the
        // parentFragment property, and the listeners below capture this local.
        while (parentFragment != null && parentFragment !is EventFragment) {
            parentFragment = parentFragment.parentFragment
        }
        mEventFragment = parentFragment as EventFragment?
        mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(this)

        mIconInfo!!.setOnClickListener { view1 ->
            if (fragmentManager != null) {
                val fm = InfoDialogWidget()
                // Checking for an existing dialog with this tag stops repeated taps from stacking
                // copies of the info dialog.
                if (requireFragmentManager().findFragmentByTag("InfoDialogWidget") == null) {
                    fm.show(
                        requireFragmentManager(),
                        "InfoDialogWidget"
                    )
                }
            }
        }
        firstScoreCardView?.setOnClickListener { view1 ->
            if (fragmentManager != null && !mEvent!!.previousEventsList.isEmpty()) {
                val fragmentMatch = EventFragmentSoccer.getInstance(
                    mEvent!!.previousEventsList[0],
                    mSportId,
                    null)
                RecordDialogFragment.showFragment(
                    requireFragmentManager(),
                    fragmentMatch)
            }
        }
        // The empty-tab format string is filled with the highlight tab title.
        mNoData!!.text = getString(
            R.string.EVENT_DETAIL_EMPTY_TAB,
            getString(R.string.EVENT_DETAIL_HIGHLIGHT_TITLE))

        // A loading placeholder. display() stops it on every call, including its early return, so
        // it lasts at most until the display() in the following onResume.
        mShimmerLayout!!.setVisibility(View.VISIBLE)
        mShimmerLayout!!.startShimmer()

        // This parentFragment is the captured local from the loop above, so it is the same
        // ancestor as mEventFragment. Touching the scroll view enables paging.
        mNestedScrollView!!.setOnTouchListener { view1, event ->
            (parentFragment as EventFragment?)?.setScrollPageEnable(
                true)
            false
        }

        // Touching the web widget asks the same ancestor to disable paging. Returning false leaves
        // the touch to the WebView.
        mWebview!!.setOnTouchListener { view1, event ->
            (parentFragment as EventFragment?)?.setScrollPageEnable(
                false)
            false
        }

    }

    override fun onResume() {
        super.onResume()

        firstScoreCardView?.let {
            // The card is filled only when previous events exist and the global
            // ServiceConfig.sportId, not mSportId, is the soccer id. Otherwise it is hidden.
            if (mEvent != null && !mEvent!!.previousEventsList.isEmpty() && ServiceConfig.sportId == ServiceConfig.SOCCER_SPORT_ID) {
                it.setData(mEvent!!)
            } else {
                it.visibility = View.GONE
            }
        }
        display()
    }

    override fun onPause() {
        super.onPause()
        // Forces the widget to reload on the next resume.
        isWidgetLoaded = false
    }

    /**
     * Replaces the current event, including with null. For a non-null event with an adapter it
     * pushes the event and the bookmark state into the adapter before display() redraws.
     */
    private fun setEvent(event: Event?) {
        mEvent = event
        if (mEvent != null && mEventHighlightAdapter != null) {
            mEventHighlightAdapter!!.setEvent(mEvent)
            mEventHighlightAdapter!!.setBookmark()
            if (mEventHighlightAdapter!!.hasAd() && !hasTracking) {
                // The tracking key is "view-cta-text_" followed by the country code, sent together
                // with this fragment's sport id.
                TrackerManager.track(
                    context,
                    "view-cta-text_${ServiceConfig.getCountryCode()}",
                    mSportId
                )
                hasTracking = true
            }
        }
        display()
    }

    /**
     * Decides between the list, the no-data text and the widget from highlightList and isWidget.
     * For example, an empty list with isWidget 0 shows the no-data text; a null list with isWidget
     * 0 returns early and keeps the previous views; a null list with isWidget 1 goes on to show
     * the widget.
     */
    private fun display() {
        if (mShimmerLayout != null) {
            mShimmerLayout!!.stopShimmer()
            mShimmerLayout!!.setVisibility(View.GONE)
        }
        // Nothing to show until the event has either highlights or a widget
        if (mEvent == null
            || (mEvent!!.highlightList == null
                    && (mEvent!!.isWidget == null || mEvent!!.isWidget != 1))
        ) {
            // The shimmer has already been stopped above, even on this early return.
            return
        }
        // True when the list is null or empty and isWidget is anything but 1, the same as "no
        // highlights and no widget".
        if ((mEvent!!.highlightList == null
                    || mEvent!!.highlightList!!.isEmpty())
            && (mEvent!!.isWidget == null
                    || mEvent!!.isWidget != null && mEvent!!.isWidget != 1)
        ) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout!!.visibility = View.GONE
            }
            if (mNoData != null) {
                mNoData!!.visibility = View.VISIBLE
            }
            if (mWidget != null) {
                mWidget!!.visibility = View.GONE
            }
        } else {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout!!.visibility = View.VISIBLE
            }
            if (mNoData != null) {
                mNoData!!.visibility = View.GONE
            }
            // While the flag is set, the widget keeps its current visibility and page, and only
            // the list and the no-data text are toggled.
            if (!isWidgetLoaded) {
                val scoreRadarSportName = getScoreRadarSportName()
                // The widget needs isWidget == 1 and a non-empty sport name, which
                // getScoreRadarSportName gives only for global sport ids 1 to 4.
                if (mEvent!!.isWidget != null && mEvent!!.isWidget == 1 && scoreRadarSportName.length > 0) {
                    if (mWidget != null) {
                        mWidget!!.visibility = View.VISIBLE
                    }
                    if (mWebview != null)
                    {
                        mWebview!!.settings.javaScriptEnabled = true
                        mWebview!!.webViewClient = object :
                            WebViewClient() {
                            // Every navigation inside the widget opens as an external ACTION_VIEW
                            // intent. Returning true stops the WebView from loading the link
                            // itself, even when the fragment is detached and no intent is started.
                            override fun shouldOverrideUrlLoading(
                                view: WebView,
                                url: String
                            ): Boolean {
                                if (context != null && isAdded) {
                                    val i = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(url)
                                    )
                                    startActivity(i)
                                }
                                return true
                            }

                            override fun onPageFinished(view: WebView, url: String) {
                                // Hides the loader overlay once the widget page has finished
                                // loading.
                                mWidgetLoader!!.visibility = View.GONE
                            }
                        }
                        // The ad-supported page is used when ads are shown and nativOrder is
                        // non-empty; otherwise the "-paid" page is used. Both pages take
                        // scoreRadarId as MatchID and the current country code.
                        try {
                            // Ad-supported users get the free widget, others the paid one
                            val url =
                                if (Parameters.getInstance().isShowAd
                                    && Parameters.getInstance().nativOrder != null
                                    && !Parameters.getInstance().nativOrder!!.isEmpty()
                                ) {
                                    ("https://ws2.livescores.example/scoreradar-" + scoreRadarSportName + ".php?MatchID="
                                            + mEvent!!.scoreRadarId + "&CountryCode="
                                            + ServiceConfig.getCountryCode())
                                } else {
                                    ("https://ws2.livescores.example/scoreradar-" + scoreRadarSportName + "-paid.php?MatchID="
                                            + mEvent!!.scoreRadarId + "&CountryCode="
                                            + ServiceConfig.getCountryCode())
                                }
                            Log.d("APP", "url : $url")
                            mWebview!!.loadUrl(url)
                        } catch (ex: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(ex)
                            Log.e("APP", "", ex)
                        }
                        // Set after the try block whether or not loadUrl threw, so a failed load
                        // is not retried before onPause.
                        isWidgetLoaded = true
                    }
                } else {
                    // Events whose widget cannot be shown hide the widget container and keep only
                    // the list.
                    if (mWidget != null) {
                        mWidget!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Reads the global ServiceConfig.sportId, not mSportId. For example, 1 gives "foot" and 3
     * gives "basket", while any id outside 1 to 4 gives "" and so suppresses the widget.
     */
    private fun getScoreRadarSportName(): String {
        return when (ServiceConfig.sportId) {
            1 -> "foot"
            2 -> "tennis"
            3 -> "basket"
            4 -> "rugby"
            else -> ""
        }
    }

    override fun update(
        event: Event?,
        refresh: Boolean
    ) {
        // The refresh flag is ignored, and every update goes through setEvent.
        setEvent(event)
    }

    /**
     * Loads only while the fragment is added and visible. Otherwise toRefresh stays set and
     * setUserVisibleHint retries later.
     */
    override fun onRefresh() {
        toRefresh = true
        if (isAdded && userVisibleHint) {
            // An event with an id starts a HIGHLIGHT load under loader id 1, and its result
            // arrives in onSuccess. Without an id there is nothing to load, so the spinner is
            // stopped.
            if (mEvent != null && mEvent!!.id != null) {
                try {
                    EventLoader.getData(
                        EVENT_LOADER_ID,
                        mEvent!!.id!!,
                        Event.DataType.HIGHLIGHT,
                        mSportId,
                        this)
                } catch (ex: IllegalStateException) {
                    FirebaseCrashlytics.getInstance().recordException(ex)
                    Log.e("APP", "", ex)
                }
                // Cleared after the request attempt, even when getData threw.
                toRefresh = false
            } else {
                mSwipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    override fun onSuccess(
        id: Int,
        data: Event
    ) {
        // Stops the pull-to-refresh spinner before the loaded event replaces the current one.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.isRefreshing = false
        }
        setEvent(data)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Replays a refresh that was requested while the fragment was hidden.
        if (isVisibleToUser && toRefresh) {
            onRefresh()
        }
    }

    override fun canChildScrollUp(): Boolean {
        // Returning true blocks the swipe-to-refresh gesture. While the list can scroll up it
        // always blocks. At the top it blocks only if the EventFragment exists and refuses
        // refresh, so a missing EventFragment lets the refresh proceed.
        return if (!mHighlightListRV!!.canScrollVertically(-1)) {
            mEventFragment != null && !mEventFragment!!.canSwipeToRefresh()
        } else true
    }

    /**
     * Public hook that redraws the social card; it does nothing before the views exist.
     */
    fun updateViewSocialNetwork() {
        if (mSocialNetwork != null) {
            mSocialNetwork!!.update()
        }
    }


    /**
     * Callback handed to a sport adapter for player taps, or for when no player info exists.
     */
    interface PlayerClick {
        fun onPlayerClick(id: Int)
        fun onError()
    }


    companion object {
        private const val EVENT_ARGUMENT = "event"
        private const val SPORT_ID_KEY = "sportId"
        private const val EVENT_LOADER_ID = 1
        /**
         * Packs the event as a Parcelable and the sport id into the arguments that onCreate reads
         * back under the same keys.
         */
        fun getInstance(
            event: Event?,
            sportId: Int
        ): EventHighlightFragment {
            val data = Bundle()
            data.putParcelable(EVENT_ARGUMENT, event)
            data.putInt(SPORT_ID_KEY, sportId)
            val fragment = EventHighlightFragment()
            fragment.arguments = data
            return fragment
        }
    }
}
