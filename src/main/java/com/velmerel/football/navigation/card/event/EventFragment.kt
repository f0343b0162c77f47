/*
 * Shows one match as a screen: a collapsible header with the teams, a score or countdown, state
 * text and favourite stars, above a pager of detail pages that a subclass supplies through
 * getAdapter. The event arrives parcelled in the arguments and is drawn at once by updateHeader.
 * onActivityCreated then asks EventLoader for all data, and onSuccess stores the result in mEvent,
 * passes it to the adapter and redraws through updateHeader and display. Later loads go through
 * onRefresh, started by the activity's auto-refresh callback or by onResume after onStop.
 * Scrolling the app bar sets mCollapseRatio, which resizes and fades the header and decides
 * whether swipe-to-refresh is allowed.
 */
package com.velmerel.football.navigation.card.event

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.ApplicationApp
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.components.CustomViewPager
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.inAppPurchase.InAppPurchaseDialog
import com.velmerel.football.navigation.card.referee.RefereeFragment
import com.velmerel.football.navigation.card.tvChannels.TvChannelsFragment
import com.velmerel.football.navigation.menu.prono.PronoFragment
import com.velmerel.football.navigation.menu.ranking.countryList.fifa.RankingFifaListFragment
import com.velmerel.football.navigation.menu.result.ResultFragment
import com.velmerel.football.utils.ImageHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.components.Circle
import com.zalvotix.skorescoreandroid.components.ScrollDisabledListView
import com.zalvotix.skorescoreandroid.utils.EventUtils
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Channel
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.Days
import org.joda.time.LocalDateTime

/**
 * Subclasses supply the pager adapter and may extend updateHeader and display. The fragment also
 * serves as the EventLoader callback, as an auto-refresh listener registered with MainActivity,
 * and as the banner listener handed to AdManager.
 */
@Suppress("TooManyFunctions", "LargeClass")
abstract class EventFragment : Fragment(), EventLoader.Listener, OnRefreshAutoListener, AdManager.AdBannerListener {
    /**
     * The event being shown. It is replaced only through setEvent and read by every render method
     * and click handler, so handlers set earlier see the newest event when they run.
     */
    var mEvent: Event? = null
    protected var mSportId: Int = 0
    /**
     * Data type passed to EventLoader. Both load paths set it to ALL just before requesting.
     */
    private var mDataType: Event.DataType? = null

    internal var mEventDetailAdapter: EventDetailAdapter? = null
    protected var mViewPager: CustomViewPager? = null
    /**
     * Tab to open once the event's tab list contains it. updateHeader and display each clear it
     * after a successful lookup, so an unmatched tab is tried again on the next redraw.
     */
    private var mTab: Event.DataType? = null

    protected var mTeamContainer: View? = null
    protected var mHomeTeamContainerV: View? = null
    protected var mHomeQualif: ImageView? = null
    protected var mHomeFavorisContainer: View? = null
    internal var mHomeFavoris: ImageView? = null
    protected var mHomeTeamImageIV: ImageView? = null
    protected var mHomeTeamNameTV: TextView? = null
    protected var mHomeTeamScoreTV: TextView? = null
    protected var mAwayQualif: ImageView? = null
    protected var mAwayFavorisContainer: View? = null
    internal var mAwayFavoris: ImageView? = null
    protected var mAwayTeamContainerV: View? = null
    protected var mAwayTeamImageIV: ImageView? = null
    protected var mAwayTeamNameTV: TextView? = null
    protected var mAwayTeamScoreTV: TextView? = null
    protected var mEventStateTV: TextView? = null
    protected var mCircleContainerV: Circle? = null
    protected var mNameContainer: View? = null
    protected var mCompetitionNameTV: TextView? = null
    protected var mScorePeriod: TextView? = null
    protected var mFavContainer: View? = null
    internal var mFavoris: ImageView? = null
    protected var mContainer: View? = null
    protected var mEventContainer: View? = null
    protected var mEventScoreContainer: View? = null
    protected var mShareButton: View? = null
    private var informationButton: ImageView? = null
    private var fifaLayout: LinearLayout? = null
    private var fifaLayoutHome: LinearLayout? = null
    private var fifaLayoutAway: LinearLayout? = null
    private var mInformationContainer: FrameLayout? = null
    private var mInformationCloseButton: ImageView? = null
    private var mInformationView2: View? = null
    private var mHomeNameTv: TextView? = null
    private var mAwayNameTv: TextView? = null
    private var mHomePositionTv: TextView? = null
    private var mHomePositionExposant: TextView? = null
    private var mAwayPositionTv: TextView? = null
    private var mAwayTeamPositionExposant: TextView? = null
    private var mInformationReferee: TextView? = null
    private var mContainerStadium: LinearLayout? = null
    private var mInformationView: View? = null
    private var mContainerReferee: LinearLayout? = null
    private var mInformationStadium: TextView? = null
    var mCountTextView: TextView? = null
    /**
     * At most one countdown runs at a time: displayCount cancels the old timer before starting a
     * new one, and onDestroy cancels and drops it.
     */
    private var mCountDownTimer: EventFragmentCountDownTimer? = null
    private var mChannelsLV: ScrollDisabledListView? = null
    private var mChannelsAdd: View? = null
    private var mChannelContainer: View? = null
    private var mChannelAddContainer: View? = null
    protected var mNoLiveIV: ImageView? = null
    protected var mCircleView: View? = null

    /**
     * Team image URLs built by updateHeader from the teams' imageURL. They stay null when either
     * team is missing, which selects the default icon.
     */
    private var mImageUrlHome: String? = null
    private var mImageUrlAway: String? = null

    protected var mAppBarLayout: AppBarLayout? = null
    protected var mBanner: CustomBannerView? = null
    protected var mHeaderFrameLayout: View? = null

    protected var mStreamingAdContainer: View? = null
    /**
     * True while the header uses the taller streaming-ad dimensions. display sets it to false when
     * ads are off, and the offset listener reads it to pick header heights.
     */
    protected var mHasStremaingAd: Boolean = false
    protected var mStreamingAdLogo: ImageView? = null

    private var mListener: Listener? = null
    /**
     * Set in onStop and at the start of onRefresh, cleared only after a load was started. onResume
     * reloads while it is still set, so a refresh skipped while detached happens on return.
     */
    private var toRefresh: Boolean = false
    /**
     * Time in milliseconds of the last load request. onRefreshAuto compares the callback's time
     * against it.
     */
    private var mLastRefresh: Long = System.currentTimeMillis()
    /**
     * How far the header is collapsed: 0 fully expanded, 1 fully collapsed, as computed by the app
     * bar offset listener.
     */
    protected var mCollapseRatio: Float = 0.0f
    protected var mAnimationTimer: Boolean = true
    /**
     * True until the first ALL load succeeds. onSuccess passes it to the adapter's updateFragments
     * and then clears it.
     */
    private var mInitAllFragment: Boolean = true

    /**
     * Permission request whose result redraws the header, the screen and the adapter's favourite
     * state. It is registered in onCreate.
     */
    internal lateinit var requestPermissionLauncher: ActivityResultLauncher<String>

    init {
        // Runs when the instance is constructed, before any lifecycle callback.
        Tracker.log("EventFragment")
    }

    /**
     * Registers for auto-refresh when hosted by MainActivity, then requires the host to implement
     * Listener. Any other host makes the cast fail and a ClassCastException naming the context is
     * thrown.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MainActivity) {
            context.addOnRefreshAutoListener(this)
        }

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mListener = context as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                "$context must implement EventFragment.Listener"
            )
        }
    }

    /**
     * Flags a reload so that onResume fetches fresh data after the screen was hidden.
     */
    override fun onStop() {
        super.onStop()
        toRefresh = true
    }

    /**
     * Teardown runs before super.onDestroy: the countdown is stopped, the auto-refresh
     * registration is removed, and the in-app purchase dialog may be shown if ad-free is not
     * bought. Any ResultFragment or PronoFragment found under its simple class name tag is then
     * told to display again.
     */
    override fun onDestroy() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        if (activity != null && activity is MainActivity) {
            val activity = activity as MainActivity?
            activity!!.removeOnRefreshAutoListener(this)
        }
        if (context != null) {
            // The purchase prompt is considered only when the ad-free product exists and is not
            // bought.
            if (ApplicationApp.getInstance()?.adFree != null && !ApplicationApp.getInstance()!!.adFree!!.bought) {
                if (Parameters.getDateIncitationInApp(requireContext()) == 0L) {
                    val day = Days.daysBetween(
                        LocalDateTime(Parameters.getDateIncitationInApp(requireContext())),
                        LocalDateTime.now()
                    ).days
                    if (day >= Parameters.getInstance().nbDaysNoAdsInvitation && activity != null) {
                        // Showing a dialog during destruction can throw. The error is logged and
                        // reported instead of crashing.
                        try {
                            InAppPurchaseDialog().show(requireActivity().supportFragmentManager, "InAppPurchaseDialog")
                        } catch (e: Exception) {
                            Log.e("ZALVOTIX", "", e)
                            FirebaseCrashlytics.getInstance().recordException(e)
                        }
                    }
                }
            }
            //Refresh result fragment
            val resultFragment =
                requireActivity().supportFragmentManager.findFragmentByTag(ResultFragment::class.java.simpleName) as ResultFragment?
            val pronoFragment =
                requireActivity().supportFragmentManager.findFragmentByTag(PronoFragment::class.java.simpleName) as PronoFragment?
            if (resultFragment != null) {
                resultFragment.display()
            }
            if (pronoFragment != null) {
                pronoFragment.display()
            }
        }
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created here, not in onCreateView. It must already exist when
        // onViewCreated attaches it to the pager and when onActivityCreated sets its sport id.
        mEventDetailAdapter = getAdapter(context!!, childFragmentManager)
        // Result launchers must be registered before the fragment is started, so this has to stay
        // in onCreate. The favourite was already added, so the header's stars and the pages are
        // redrawn once the request returns.
        requestPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                updateHeader()
                display()
                mEventDetailAdapter?.updateFavorite()
            }
    }

    /**
     * Builds the pager adapter for the concrete sport screen. It is called once from onCreate with
     * the child fragment manager, so the pages are nested in this fragment.
     */
    protected abstract fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter

    /**
     * Only inflates event_fragment and binds views to fields. No event data is drawn here; values
     * are filled later by updateHeader and display, and views absent from the layout stay null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.event_fragment, container, false)

        mHomeQualif = view.findViewById(R.id.event_home_team_qualif)
        mAwayQualif = view.findViewById(R.id.event_away_team_qualif)
        mHeaderFrameLayout = view.findViewById(R.id.event_header_frame_layout)
        mContainer = view.findViewById(R.id.event_fragment_container)
        mNameContainer = view.findViewById(R.id.event_fragment_name_container)
        mTeamContainer = view.findViewById(R.id.event_fragment_team_container)
        mFavContainer = view.findViewById(R.id.event_fragment_fav_container)
        mHomeTeamContainerV = view.findViewById(R.id.event_fragment_home_team_container)
        mHomeTeamImageIV = view.findViewById(R.id.event_home_team_image)
        mHomeTeamNameTV = view.findViewById(R.id.event_home_team_name)
        mHomeTeamScoreTV = view.findViewById(R.id.event_home_team_score)
        mAwayTeamContainerV = view.findViewById(R.id.event_fragment_away_team_container)
        mAwayTeamImageIV = view.findViewById(R.id.event_away_team_image)
        mAwayTeamNameTV = view.findViewById(R.id.event_away_team_name)
        mAwayTeamScoreTV = view.findViewById(R.id.event_away_team_score)
        mEventStateTV = view.findViewById(R.id.event_state)
        mCircleContainerV = view.findViewById(R.id.event_circle_container)
        mCompetitionNameTV = view.findViewById(R.id.event_competition_name)
        mViewPager = view.findViewById(R.id.event_view_pager)
        mScorePeriod = view.findViewById(R.id.event_score_period)
        mEventContainer = view.findViewById(R.id.event_container)
        mEventScoreContainer = view.findViewById(R.id.event_score_container)
        mFavoris = view.findViewById(R.id.event_favoris)
        mHomeFavorisContainer = view.findViewById(R.id.event_home_favoris_container)
        mHomeFavoris = view.findViewById(R.id.event_home_favoris)
        mAwayFavorisContainer = view.findViewById(R.id.event_away_favoris_container)
        mAwayFavoris = view.findViewById(R.id.event_away_favoris)
        mAppBarLayout = view.findViewById(R.id.event_fragment_app_bar_layout)
        mShareButton = view.findViewById(R.id.event_share_button)
        mBanner = view.findViewById(R.id.banner)
        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad)
        mStreamingAdLogo = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo)

        informationButton = view.findViewById(R.id.event_information_button)
        fifaLayout = view.findViewById(R.id.event_fragment_information_fifa_layout)
        fifaLayoutHome = view.findViewById(R.id.event_fragment_information_fifa_layout_home)
        fifaLayoutAway = view.findViewById(R.id.event_fragment_information_fifa_layout_away)
        mInformationContainer = view.findViewById(R.id.event_fragment_information_container)
        mInformationCloseButton = view.findViewById(R.id.event_fragment_information_close_button)
        mInformationView2 = view.findViewById(R.id.event_fragment_information_view2)
        mHomeNameTv = view.findViewById(R.id.ranking_fifa_home_team_name)
        mAwayNameTv = view.findViewById(R.id.ranking_fifa_away_team_name)
        mHomePositionTv = view.findViewById(R.id.ranking_fifa_home_team_position)
        mHomePositionExposant = view.findViewById(R.id.ranking_fifa_home_team_position_exposant)
        mAwayPositionTv = view.findViewById(R.id.ranking_fifa_away_team_position)
        mAwayTeamPositionExposant = view.findViewById(R.id.ranking_fifa_away_team_position_exposant)
        mInformationReferee = view.findViewById(R.id.event_fragment_information_referee)
        mContainerStadium = view.findViewById(R.id.event_fragment_information_stadium_layout)
        mInformationView = view.findViewById(R.id.event_fragment_information_view)
        mContainerReferee = view.findViewById(R.id.event_fragment_information_referee_layout)
        mInformationStadium = view.findViewById(R.id.event_fragment_information_stadium)
        mCircleView = view.findViewById(R.id.event_circle_view)
        mCountTextView = view.findViewById(R.id.count_textView)
        mChannelsLV = view.findViewById(R.id.channels_list)
        mChannelsAdd = view.findViewById(R.id.channels_add)
        mChannelContainer = view.findViewById(R.id.event_fragment_channel_container)
        mChannelAddContainer = view.findViewById(R.id.event_fragment_channel_add_container)
        mNoLiveIV = view.findViewById(R.id.no_live_imageview)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keeps one page on each side of the current one alive. The adapter is attached here
        // because it was created in onCreate.
        mViewPager!!.offscreenPageLimit = 1
        mViewPager!!.adapter = mEventDetailAdapter
        mViewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // This method will be invoked when a new page becomes selected.
            override fun onPageSelected(position: Int) {
                // The index is checked against availableDataTypes, so a page without an entry is
                // not tracked. Each known data type maps to one tracking key sent with the sport
                // id.
                if (mEventDetailAdapter?.availableDataTypes != null && position < mEventDetailAdapter!!.availableDataTypes.size) {
                    when (mEventDetailAdapter!!.availableDataTypes[position]) {
                        Event.DataType.COMMENT -> TrackerManager.track(context, "match-comments", mSportId)
                        Event.DataType.HIGHLIGHT -> TrackerManager.track(context, "match-highlights", mSportId)
                        Event.DataType.VIDEO -> TrackerManager.track(context, "match-videos", mSportId)
                        Event.DataType.COMPOSITION -> TrackerManager.track(context, "match-lineup", mSportId)
                        Event.DataType.RANKING -> TrackerManager.track(context, "match-ranking", mSportId)
                        Event.DataType.ODDS -> TrackerManager.track(context, "match-odds", mSportId)
                        Event.DataType.STATISTIC -> TrackerManager.track(context, "match-stats", mSportId)
                        Event.DataType.PRONOSTIC -> TrackerManager.track(context, "match-tip", mSportId)
                        Event.DataType.TRACKER -> TrackerManager.track(context, "match-tracker", mSportId)
                        else -> {}
                    }
                }
            }

            // This method will be invoked when the current page is scrolled
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Called when the scroll state changes.
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The fragment is passed as the AdBannerListener, and getBannerParent answers with the
        // banner host view while the fragment is added.
        AdManager.getInstance()!!.showBanner(this)

        val closeButton = view.findViewById<ImageView>(R.id.event_close_button)
        // The close button exists only on phones. Other form factors hide it.
        if (resources.getBoolean(R.bool.is_phone)) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener {
                if (context != null) {
                    // On close, the parent RecordDialogFragment's window fades from alpha 1 to 0
                    // over 300 ms, and EventFragmentAnimationEndListener receives the end of the
                    // animation. If a NullPointerException occurs while setting this up, the
                    // dialog is dismissed at once.
                    val recordDialogFragment: RecordDialogFragment? = parentFragment as RecordDialogFragment?
                    if (recordDialogFragment != null) {
                        try {
                            val animation =
                                ObjectAnimator.ofFloat(recordDialogFragment.dialog?.window?.decorView, "alpha", 1f, 0f)
                            animation.addListener(EventFragmentAnimationEndListener(recordDialogFragment))
                            animation.duration = 300
                            animation.start()
                        } catch (e: NullPointerException) {
                            Log.e("ZALVOTIX", "", e)
                            recordDialogFragment.dismiss()
                        }
                    }
                }
            }
        } else {
            closeButton.visibility = View.GONE
        }

        mContainerReferee?.setOnClickListener {
            if (fragmentManager != null) {
                // Opens the referee screen for the first referee in refereesList, in a
                // RecordDialogFragment on this fragment's manager.
                val refereeFragment = RefereeFragment.newInstance(mEvent!!.refereesList!![0].id, mSportId)
                RecordDialogFragment.showFragment(fragmentManager!!, refereeFragment)
            }
        }

        // Restores the page saved by onSaveInstanceState after a configuration change.
        if (savedInstanceState != null && savedInstanceState.containsKey(EVENT_PAGE_KEY)) {
            mViewPager!!.currentItem = savedInstanceState.getInt(EVENT_PAGE_KEY)
        }

        // Collapse the header and fade its content on scroll
        if (isAdded) {
            // AppBarLayout also reports the offset on each of its layouts. The header is set again
            // only when the offset or what it depends on changed: setting the same margins would
            // request one more layout each time, without end.
            var lastHeaderInput: List<Any?>? = null
            // Maps the app bar offset to the header layout. verticalOffset is 0 when expanded and
            // grows negative as the bar collapses.
            mAppBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
                if (isAdded) {
                    val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
                    if (headerInput == lastHeaderInput) return@OnOffsetChangedListener
                    lastHeaderInput = headerInput
                    val headerHeight: Int
                    val headerCollapsedHeight: Int

                    // The ad variant uses taller heights, so the same offset gives a smaller ratio
                    // while a streaming ad is shown.
                    if (mHasStremaingAd) {
                        headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad)
                        headerCollapsedHeight =
                            resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                    } else {
                        headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height)
                        headerCollapsedHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                    }

                    // Example: headerHeight 200 px and collapsed 56 px leave 144 px of travel, so
                    // an offset of -72 gives a ratio of 0.5.
                    mCollapseRatio = (-verticalOffset).toFloat() / (headerHeight - headerCollapsedHeight)

                    (mContainer!!.layoutParams as CoordinatorLayout.LayoutParams).apply {
                        // The container moves up with the scroll while the competition name gets
                        // the opposite margin, which keeps the name in place as it fades.
                        topMargin = verticalOffset
                        mContainer!!.layoutParams = this
                    }
                    (mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams).apply {
                        topMargin = -verticalOffset
                        mCompetitionNameTV!!.layoutParams = this
                    }
                    // The alpha goes from 255 down to 0 as the ratio rises. At a ratio of 0.5 it
                    // is (255 * 0.5).toInt() = 127.
                    mCompetitionNameTV!!.setTextColor(Color.argb((255 * (1 - mCollapseRatio)).toInt(), 255, 255, 255))

                    val marginTop =
                        resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)
                    val marginTopCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed)
                    (mEventScoreContainer!!.layoutParams as RelativeLayout.LayoutParams).apply {
                        // Linear interpolation between the expanded and collapsed margins. With 40
                        // px and 10 px at a ratio of 0.5, the margin is 40 + (10 - 40) * 0.5 = 25
                        // px.
                        topMargin = (marginTop + (marginTopCollapsed - marginTop) * mCollapseRatio).toInt()
                        mEventScoreContainer!!.layoutParams = this
                    }

                    val nameContainerTop = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)
                    val nameContainerTopCollapsed =
                        resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed)
                    (mNameContainer!!.layoutParams as RelativeLayout.LayoutParams).apply {
                        topMargin = (nameContainerTop + (nameContainerTopCollapsed - nameContainerTop) * mCollapseRatio).toInt()
                        mNameContainer!!.layoutParams = this
                    }
                    // The team row and the favourite row fade with the collapse and are removed
                    // from layout only when the ratio is exactly 1.
                    mTeamContainer!!.alpha = 1 - mCollapseRatio
                    mTeamContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE

                    mFavContainer!!.alpha = 1 - mCollapseRatio
                    mFavContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
                }
            })
        }

        // Shares the event's share text as plain text through ACTION_SEND. Nothing happens when
        // the event or its share data is null.
        mShareButton!!.setOnClickListener {
            if (mEvent != null && mEvent!!.share != null) {
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, mEvent!!.share!!.text)
                    type = "text/plain"
                }
                startActivity(shareIntent)
            }
        }
        // Opens the TV channel picker for the current event on the activity's fragment manager.
        // This requires the context to be a FragmentActivity.
        mChannelsAdd?.setOnClickListener {
            if (context != null && mEvent != null) {
                TvChannelsFragment.newInstance(mEvent).show(
                    (context as FragmentActivity).supportFragmentManager,
                    TvChannelsFragment.getTAG()
                )
            }
        }
    }

    fun setScrollPageEnable(scroll: Boolean) {
        // Turns swiping between detail pages on or off through CustomViewPager.
        mViewPager!!.setPagingEnabled(scroll)
    }

    /**
     * Reads the arguments in order: the sport id goes to the adapter first, then a parcelled event
     * is stored and drawn at once, and an optional tab is kept in mTab and copied to Parameters. A
     * full load is started only when the event has an id.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val args = arguments
        if (args != null) {
            val event: Event? = args.getParcelable(EVENT_ARGUMENT)
            mSportId = args.getInt(SPORT_ID_ARGUMENT)
            mEventDetailAdapter!!.setSportId(mSportId)
            if (event != null) {
                setEvent(event)
                updateHeader()
            }
            if (args.containsKey(TAB_ARGUMENT)) {
                mTab = args.getSerializable(TAB_ARGUMENT) as Event.DataType?
                Parameters.getInstance().setSelectedTab = mTab
            }
        }

        if (context != null) {
            if (mEvent != null && mEvent!!.id != null) {
                mDataType = Event.DataType.ALL
                // The result comes back through onSuccess with EVENT_ALL_LOADER_ID.
                EventLoader.getData(EVENT_ALL_LOADER_ID, mEvent!!.id!!, mDataType!!, mSportId, this)
            }
        }

        // Resets the auto-refresh clock even when no load was started.
        mLastRefresh = System.currentTimeMillis()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (mViewPager != null) {
            // Stores the current page for the check in onViewCreated.
            outState.putInt(EVENT_PAGE_KEY, mViewPager!!.currentItem)
        }

        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()

        // Reloads only when onStop or a skipped onRefresh left the flag set.
        if (toRefresh) {
            onRefresh()
        }
    }

    // Update header without request
    @Suppress("DEPRECATION")
    open fun updateHeader() {
        if (context != null) {
            if (mEvent != null && mEvent!!.homeTeam != null && mEvent!!.awayTeam != null) {
                mImageUrlHome = ImageHelper.getTeamImageURL(mEvent!!.homeTeam!!.imageURL, mSportId)
                mImageUrlAway = ImageHelper.getTeamImageURL(mEvent!!.awayTeam!!.imageURL, mSportId)
            }

            // Passes the event to the adapter before the pending tab is looked up, so the pages
            // match the event.
            mEventDetailAdapter!!.setEvent(mEvent)
            if (mViewPager != null && mEvent != null && mEvent!!.tabs != null && mTab != null) {
                // indexOf gives -1 when the event has no such tab. mTab then stays set for a later
                // redraw.
                val position: Int = mEvent!!.tabs.indexOf(mTab)
                if (position != -1) {
                    try {
                        mViewPager!!.currentItem = position
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.e("ZALVOTIX", "", e)
                    }
                    mTab = null
                }
            }

            if (mHomeTeamImageIV != null && mEvent != null && mEvent!!.homeTeam != null) {
                // The sport's default icon is used when there is no URL. Otherwise Picasso loads
                // the image and falls back to the same icon on error.
                if (activity == null || mImageUrlHome == null || mImageUrlHome == "" || mEvent!!.homeTeam!!.imageURL == null) {
                    if (activity != null) {
                        mHomeTeamImageIV!!.setImageDrawable(
                            ContextCompat.getDrawable(
                                activity!!,
                                ImageHelper.defaultIconBySport()
                            )
                        )
                    }
                } else {
                    Picasso.get().load(mImageUrlHome).error(ImageHelper.defaultIconBySport())
                        .into(mHomeTeamImageIV)
                }
                if (mEvent!!.homeTeam!!.name != null) {
                    mHomeTeamNameTV!!.text = mEvent!!.homeTeam!!.name
                }
            }
            if (mAwayTeamImageIV != null && mEvent != null && mEvent!!.awayTeam != null) {
                if (activity == null || mImageUrlAway == null || mImageUrlAway == "" || mEvent!!.awayTeam!!.imageURL == null) {
                    if (context != null) {
                        mAwayTeamImageIV!!.setImageDrawable(
                            ContextCompat.getDrawable(
                                context!!,
                                ImageHelper.defaultIconBySport()
                            )
                        )
                    }
                } else {
                    Picasso.get().load(mImageUrlAway).error(ImageHelper.defaultIconBySport())
                        .into(mAwayTeamImageIV!!)
                }
                if (mEvent!!.awayTeam!!.name != null) {
                    mAwayTeamNameTV!!.text = mEvent!!.awayTeam!!.name
                }
            }
            if (mHomeFavorisContainer != null) {
                if (mEvent?.homeTeam != null) {
                    // A full star marks a team already stored as favourite for this sport.
                    if (Favoris.isTeamFavoris(context, mSportId, mEvent!!.homeTeam!!.id)) {
                        mHomeFavoris!!.setImageResource(R.drawable.star_full)
                    } else {
                        mHomeFavoris!!.setImageResource(R.drawable.star_empty_light)
                    }
                    // The team id is captured when the handler is set, so a tap toggles that team
                    // even if mEvent is replaced before the tap.
                    val teamId = mEvent!!.homeTeam!!.id
                    mHomeFavorisContainer!!.setOnClickListener {
                        // Before the toggle, MainActivity is given the match date and asked to
                        // check tips favourites. These two calls happen only when the host is
                        // MainActivity.
                        if (activity != null && activity is MainActivity) {
                            val activity: MainActivity = activity as MainActivity
                            activity.checkEventMatchFav(mEvent!!.dateTime.toDate())
                        }
                        if (activity != null && activity is MainActivity) {
                            val activity: MainActivity = activity as MainActivity
                            activity.checkEventTipsFav()
                        }
                        // The result of the toggle goes to EventFragmentHomeFavoriteListener with
                        // the same team id.
                        Favoris.toggleTeam(context, mSportId, teamId, EventFragmentHomeFavoriteListener(this, teamId))
                    }
                } else {
                    // With no home team, the star is drawn empty and both handlers are removed, so
                    // a handler set for an earlier event cannot toggle.
                    mHomeFavoris!!.setImageResource(R.drawable.star_empty_light)
                    mHomeFavorisContainer!!.setOnClickListener(null)
                    mHomeFavorisContainer!!.setOnLongClickListener(null)
                }
            }

            if (mAwayFavorisContainer != null) {
                if (mEvent != null && mEvent!!.awayTeam != null) {
                    if (Favoris.isTeamFavoris(context, mSportId, mEvent!!.awayTeam!!.id)) {
                        mAwayFavoris!!.setImageResource(R.drawable.star_full)
                    } else {
                        mAwayFavoris!!.setImageResource(R.drawable.star_empty_light)
                    }
                    val teamId = mEvent!!.awayTeam!!.id
                    mAwayFavorisContainer!!.setOnClickListener {
                        if (activity != null && activity is MainActivity) {
                            val activity: MainActivity = activity as MainActivity
                            activity.checkEventMatchFav(mEvent!!.dateTime.toDate())
                        }
                        if (activity != null && activity is MainActivity) {
                            val activity: MainActivity = activity as MainActivity
                            activity.checkEventTipsFav()
                        }
                        Favoris.toggleTeam(context, mSportId, teamId, EventFragmentAwayFavoriteListener(this, teamId))
                    }
                } else {
                    mAwayFavoris!!.setImageResource(R.drawable.star_empty_light)
                    mAwayFavorisContainer!!.setOnClickListener(null)
                    mAwayFavorisContainer!!.setOnLongClickListener(null)
                }
            }

            //EventTimeStateTV
            when (mEvent?.state) {
                Event.State.INCOMMING -> {
                    val sdf = SimpleDateFormat(
                        resources.getString(R.string.EVENT_TIME_INCOMMING),
                        Locale(Parameters.getLanguageCodeForDate(context))
                    )
                    mEventStateTV!!.text = sdf.format(mEvent!!.dateTime.toDate())
                }

                Event.State.RUNNING -> mEventStateTV!!.text = ""

                Event.State.FINISHED -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END)

                Event.State.DELAYED -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_DELAYED)

                Event.State.WITHDRAW_1, Event.State.ABORT_1 -> {
                    if (activity != null) {
                        if (mEventStateTV != null) {
                            mEventStateTV!!.text = getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1) + "2"
                        }
                    }
                }

                Event.State.WITHDRAW_2, Event.State.ABORT_2 -> {
                    if (activity != null) {
                        if (mEventStateTV != null) {
                            mEventStateTV!!.text = getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2) + "1"
                        }
                    }
                }

                Event.State.INTERUPT -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_INTERUPT)

                Event.State.ABORT -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_ABORT)

                Event.State.CANCELED -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_CANCELED)

                else -> {}
            }

            // The event star is shown only for upcoming or running matches. It is drawn empty when
            // there is no context.
            if (mEvent?.state == Event.State.INCOMMING || mEvent?.state == Event.State.RUNNING) {
                mFavoris!!.visibility = View.VISIBLE
                if (context != null) {
                    if (Favoris.isEventFavoris(context, mSportId, mEvent!!.id!!)) {
                        mFavoris!!.setImageResource(R.drawable.star_full)
                    } else {
                        mFavoris!!.setImageResource(R.drawable.star_empty_light)
                    }
                } else {
                    mFavoris!!.setImageResource(R.drawable.star_empty_light)
                }
            } else {
                mFavoris!!.visibility = View.GONE
            }

            // A tap on the team block or its name sends the match-team tracking key and then
            // passes the team and sport id to the host's Listener.
            if (mHomeTeamContainerV != null && mEvent!!.homeTeam != null) {
                val homeTeam: Team? = mEvent!!.homeTeam
                mHomeTeamContainerV!!.setOnClickListener {
                    if (mListener != null) {
                        TrackerManager.track(context, "match-team", mSportId)
                        mListener!!.eventFragmentOnTeamSelected(homeTeam!!, mSportId)
                    }
                }
                mHomeTeamNameTV!!.setOnClickListener {
                    if (mListener != null) {
                        TrackerManager.track(context, "match-team", mSportId)
                        mListener!!.eventFragmentOnTeamSelected(homeTeam!!, mSportId)
                    }
                }
            }
            if (mAwayTeamContainerV != null && mEvent!!.awayTeam != null) {
                val awayTeam: Team? = mEvent!!.awayTeam
                mAwayTeamContainerV!!.setOnClickListener {
                    if (mListener != null) {
                        TrackerManager.track(context, "match-team", mSportId)
                        mListener!!.eventFragmentOnTeamSelected(awayTeam!!, mSportId)
                    }
                }
                mAwayTeamNameTV!!.setOnClickListener {
                    if (mListener != null) {
                        TrackerManager.track(context, "match-team", mSportId)
                        mListener!!.eventFragmentOnTeamSelected(awayTeam!!, mSportId)
                    }
                }
            }
        }

        // Chooses between a countdown and the score circle using the event's date.
        if (mEvent != null && mEvent!!.date != null) {
            val now = LocalDateTime.now()
            val nowMillis = now.toDate().time
            val eventDateTime = mEvent!!.dateTime
            val remainingMillis = eventDateTime.toDate().time - nowMillis
            // Days.daysBetween counts whole days, so a kickoff 23 hours away gives 0 and starts
            // the countdown, while one 25 hours away gives 1 and does not.
            val days = Days.daysBetween(now, eventDateTime).days
            if (mEvent!!.state == Event.State.INCOMMING && days < 1) {
                // Match starts within a day: show a countdown instead of the score
                mCircleView!!.visibility = View.GONE
                mCircleContainerV!!.visibility = View.GONE
                mHomeTeamScoreTV!!.visibility = View.GONE
                mAwayTeamScoreTV!!.visibility = View.GONE
                // The early return skips the separator text below; the countdown owns the count
                // view while it runs.
                displayCount(remainingMillis)
                return
            }
            // The score circle is shown only while the match is running. For any other dated match
            // it is hidden and the separator is written.
            if (mEvent!!.state == Event.State.RUNNING) {
                mCircleView!!.visibility = View.VISIBLE
                mCircleContainerV!!.visibility = View.VISIBLE
            } else {
                mCircleView!!.visibility = View.GONE
                mCircleContainerV!!.visibility = View.GONE
            }
            if (isAdded && context != null) {
                mCountTextView!!.text = requireContext().resources.getString(R.string.EVENT_SCORE_SEPARATOR)
            }
            return
        }
        // Without a date, the circle is shown and the separator is written.
        mCircleView!!.visibility = View.VISIBLE
        mCircleContainerV!!.visibility = View.VISIBLE
        if (isAdded && context != null) {
            mCountTextView!!.text = requireContext().resources.getString(R.string.EVENT_SCORE_SEPARATOR)
        }
    }

    /**
     * Full redraw after data arrives: the live indicator, share button, pending tab, qualification
     * marks, competition title, state text, event favourite handlers, TV channels, the information
     * panel and the ad-free header size. Nothing happens unless the fragment is added.
     */
    @Suppress("DEPRECATION")
    open fun display() {
        if (!isAdded) {
            return
        }

        if (context != null) {
            if (mEvent != null) {
                // An unfinished match with coverage 1 shows the no-live image in place of the
                // count text. Any other case shows the count text.
                if (mEvent?.state != Event.State.FINISHED && mEvent!!.coverage == 1) {
                    mCountTextView!!.visibility = View.GONE
                    mNoLiveIV!!.visibility = View.VISIBLE
                } else {
                    mCountTextView!!.visibility = View.VISIBLE
                    mNoLiveIV!!.visibility = View.GONE
                }
                if (mShareButton != null) {
                    mShareButton!!.visibility = if (mEvent!!.share == null) View.GONE else View.VISIBLE
                }
                mEventDetailAdapter!!.setEvent(mEvent)
                if (mViewPager != null && mTab != null) {
                    val position: Int = mEvent!!.tabs.indexOf(mTab)
                    if (position != -1) {
                        try {
                            mViewPager!!.currentItem = position
                        } catch (e: Exception) {
                            FirebaseCrashlytics.getInstance().recordException(e)
                            Log.e("ZALVOTIX", "", e)
                        }
                        mTab = null
                    }
                }

                // The qualification mark is shown for the team whose id equals aggregatedWinner.
                // These lines only turn the mark on and never hide it.
                if (mEvent!!.aggregatedWinner != null && mEvent!!.homeTeam?.id == mEvent!!.aggregatedWinner) {
                    mHomeQualif?.visibility = View.VISIBLE
                }
                if (mEvent!!.aggregatedWinner != null && mEvent!!.awayTeam?.id == mEvent!!.aggregatedWinner) {
                    mAwayQualif?.visibility = View.VISIBLE
                }


                var competitionDetail: CompetitionDetail? = mEvent!!.competitionDetail
                // When the event's competition detail lacks a name or season, the fuller copy is
                // taken from the teams' last events, stored under the event id as a string. Each
                // home event with the same detail id replaces it, so the last match in the list
                // wins. The away list is searched only if the result is still incomplete.
                if (competitionDetail != null && (competitionDetail.name == null || competitionDetail.season == null)) {
                    val homeEvents: List<Event>? =
                        mEvent!!.homeTeam!!.mapLastEventsForEvent!!["" + mEvent!!.id]

                    if (homeEvents != null) {
                        for (event: Event? in homeEvents) {
                            if (event!!.competitionDetail!!.id == mEvent!!.competitionDetail!!.id) {
                                competitionDetail = event.competitionDetail
                            }
                        }
                    }


                    if (competitionDetail!!.name == null || competitionDetail.season == null) {
                        val awayEvents: List<Event>? =
                            mEvent!!.awayTeam!!.mapLastEventsForEvent!!["" + mEvent!!.id]
                        if (awayEvents != null) {
                            for (event: Event? in awayEvents) {
                                if (event!!.competitionDetail!!.id == mEvent!!.competitionDetail!!.id) {
                                    competitionDetail = event.competitionDetail
                                }
                            }
                        }
                    }
                }


                if (mCompetitionNameTV != null && competitionDetail != null) {
                    if (mSportId != ServiceConfig.TENNIS_SPORT_ID) {
                        //Set Competition Name
                        if (competitionDetail.season != null) {
                            val competition: Competition? = competitionDetail.season!!.competition
                            if (competition != null) {
                                // The base title is the competition name, or the country name when
                                // there is no competition name.
                                var name: String = if (competition.name == null && competition.country != null) {
                                    competition.country!!.name ?: ""
                                } else {
                                    competition.name!!
                                }
                                // The detail name is appended after " - " only when it adds
                                // something. Example: competition "Liga" with detail "Group A"
                                // gives "Liga - Group A", while detail "Liga Group A" contains
                                // "Liga", so the title stays "Liga".
                                if (competitionDetail.name != null && competitionDetail.name != competition.name
                                    && (competition.name == null || !competitionDetail.name!!.contains(competition.name!!))
                                ) {
                                    if (name.isNotEmpty()) name += " - "
                                    name += competitionDetail.name
                                }

                                mCompetitionNameTV!!.text = name
                            }
                        } else {
                            // Without a season, the detail name is used as it stands, when
                            // present.
                            if (competitionDetail.name != null) {
                                mCompetitionNameTV!!.text = competitionDetail.name
                            }
                        }
                    } else {
                        // Tournament name = Competition Detail Name
                        if (competitionDetail.name != null) {
                            mCompetitionNameTV!!.text = competitionDetail.name
                        } else if (competitionDetail.season != null && competitionDetail.season!!.competition != null && competitionDetail.season!!.competition!!.name != null) {
                            mCompetitionNameTV!!.text = competitionDetail.season!!.competition!!.name
                        }
                    }

                    // The round, when present, goes on a second line under the title.
                    if (mEvent!!.round != null) {
                        mCompetitionNameTV!!.text = mCompetitionNameTV!!.text.toString() + "\n" + mEvent!!.round
                    }
                }

                if (mScorePeriod != null) {
                    // The period label is hidden and the state background cleared before the state
                    // text is rewritten below.
                    mScorePeriod!!.visibility = View.GONE
                    mEventStateTV!!.setBackgroundResource(0)

                    when (mEvent?.state) {
                        Event.State.INCOMMING -> {
                            val sdf = SimpleDateFormat(
                                resources.getString(R.string.EVENT_TIME_INCOMMING),
                                Locale(Parameters.getLanguageCodeForDate(context))
                            )
                            mEventStateTV!!.text = sdf.format(mEvent!!.dateTime.toDate())
                        }

                        Event.State.RUNNING -> mEventStateTV!!.text = ""

                        Event.State.FINISHED -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END)

                        Event.State.DELAYED -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_DELAYED)

                        Event.State.WITHDRAW_1, Event.State.ABORT_1 -> {
                            if (activity != null) {
                                if (mEventStateTV != null) {
                                    mEventStateTV!!.text = getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1) + "2"
                                }
                            }
                        }

                        Event.State.WITHDRAW_2, Event.State.ABORT_2 -> {
                            if (activity != null) {
                                if (mEventStateTV != null) {
                                    mEventStateTV!!.text = getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2) + "1"
                                }
                            }
                        }

                        Event.State.INTERUPT -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_INTERUPT)

                        Event.State.ABORT -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_ABORT)

                        Event.State.CANCELED -> mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_CANCELED)

                        else -> {}
                    }
                }

                if (mEventContainer != null) {
                    when (mEvent?.state) {
                        // For upcoming or running matches, the star reflects the stored favourite.
                        // A long press only adds, since it toggles only when the event is not yet
                        // a favourite, while a tap toggles either way. The two presses report to
                        // different listener types.
                        Event.State.INCOMMING, Event.State.RUNNING -> {
                            mFavoris!!.visibility = View.VISIBLE
                            if (Favoris.isEventFavoris(context, mSportId, mEvent!!.id!!)) {
                                mFavoris!!.setImageResource(R.drawable.star_full)
                            } else {
                                mFavoris!!.setImageResource(R.drawable.star_empty_light)
                            }
                            val eventId = mEvent!!.id
                            mEventContainer!!.setOnLongClickListener { v: View ->
                                if (!Favoris.isEventFavoris(v.context, mSportId, mEvent!!.id!!)) {
                                    if (activity != null && activity is MainActivity) {
                                        val activity: MainActivity = activity as MainActivity
                                        activity.checkEventMatchFav(mEvent!!.dateTime.toDate())
                                    }

                                    if (activity != null && activity is MainActivity) {
                                        val activity: MainActivity = activity as MainActivity
                                        activity.checkEventTipsFav()
                                    }
                                    Favoris.toggleEvent(
                                        v.context,
                                        mSportId,
                                        mEvent!!.id!!,
                                        EventFragmentDisplayFavoriteListener(this, eventId)
                                    )
                                }
                                // Returning true consumes the long press, so a tap is not also
                                // delivered.
                                true
                            }
                            mEventContainer!!.setOnClickListener {
                                if (activity != null && activity is MainActivity) {
                                    val activity: MainActivity = activity as MainActivity
                                    activity.checkEventMatchFav(mEvent!!.dateTime.toDate())
                                }
                                if (activity != null && activity is MainActivity) {
                                    val activity: MainActivity = activity as MainActivity
                                    activity.checkEventTipsFav()
                                }
                                Favoris.toggleEvent(
                                    context!!,
                                    mSportId,
                                    eventId!!,
                                    EventFragmentDisplayGuardedFavoriteListener(this, eventId)
                                )
                            }
                        }

                        else -> {
                            // Other states hide the star and remove both handlers.
                            mFavoris!!.visibility = View.GONE
                            mEventContainer!!.setOnClickListener(null)
                            mEventContainer!!.setOnLongClickListener(null)
                        }
                    }
                }

                if (mEvent != null && mChannelAddContainer != null) {
                    // The channel section needs both a loaded channel list and the TV list option.
                    // It is considered for upcoming or running matches, and for finished ones only
                    // when the event has channels.
                    if (Parameters.getCHANNELS_LIST() != null && Parameters.getInstance().isTVList) {
                        if ((mEvent!!.channels != null && mEvent!!.state == Event.State.FINISHED) ||
                            (mEvent!!.state == Event.State.INCOMMING || mEvent!!.state == Event.State.RUNNING)
                        ) {
                            // Adding channels is offered only before the match is finished.
                            if (mEvent!!.state != Event.State.FINISHED) mChannelAddContainer!!.visibility =
                                View.VISIBLE
                            else mChannelAddContainer!!.visibility = View.GONE
                            if (context != null && mEvent!!.channels != null) {
                                val events = ArrayList<Channel>()
                                for (channel in mEvent!!.channels!!) {
                                    // A channel is listed when it has more yes votes than no votes
                                    // and at least the minimum yes count. With a minimum of 4, 5
                                    // yes and 3 no are listed, while 3 yes and 1 no are not.
                                    if (channel.nbYes > channel.nbNo && channel.nbYes >= Parameters.getInstance().channelMinVote)
                                        events.add(channel)
                                }
                                if (events.isNotEmpty()) {
                                    mChannelsLV!!.visibility = View.VISIBLE
                                    val eventChannelAdapter =
                                        EventChannelsAdapter(context!!, R.layout.event_channel_cell, mEvent!!, events)
                                    mChannelsLV!!.adapter = eventChannelAdapter
                                } else {
                                    mChannelsLV!!.visibility = View.GONE
                                }
                            }
                            // The section is shown when either the add row or the channel list is
                            // visible.
                            if (mChannelAddContainer!!.visibility == View.VISIBLE || mChannelsLV!!.visibility == View.VISIBLE) {
                                mChannelContainer!!.visibility = View.VISIBLE
                            } else {
                                mChannelContainer!!.visibility = View.GONE
                            }
                        } else {
                            mChannelContainer?.visibility = View.GONE
                        }
                    } else {
                        mChannelContainer?.visibility = View.GONE
                    }
                }

                if (informationButton != null) {
                    // The information button appears only when the event has a location.
                    if (mEvent != null && mEvent!!.location != null) {
                        informationButton!!.visibility = View.VISIBLE
                    } else {
                        informationButton!!.visibility = View.GONE
                    }
                    // The FIFA ranking block applies only when both teams are national teams.
                    if (mEvent!!.homeTeam != null && mEvent!!.awayTeam != null && mEvent!!.homeTeam!!.isNationalTeam && mEvent!!.awayTeam!!.isNationalTeam) {
                        fifaLayout!!.visibility = View.VISIBLE
                    } else {
                        fifaLayout!!.visibility = View.GONE
                    }
                    // A FIFA ranking dialog opens for the tapped team's rank only if none with
                    // that tag is already shown, so repeated taps do not stack dialogs.
                    fifaLayoutHome!!.setOnClickListener {
                        if (fragmentManager != null && requireFragmentManager().findFragmentByTag(
                                RankingFifaListFragment::class.java.simpleName
                            ) == null
                        ) {
                            val fragment: RankingFifaListFragment = RankingFifaListFragment.newInstance(
                                mSportId,
                                mEvent!!.homeTeam!!.rankingFifa
                            )
                            fragment.show(fragmentManager!!, RankingFifaListFragment::class.java.simpleName)
                        }
                    }
                    fifaLayoutAway!!.setOnClickListener {
                        if (fragmentManager != null && requireFragmentManager().findFragmentByTag(
                                RankingFifaListFragment::class.java.simpleName
                            ) == null
                        ) {
                            val fragment: RankingFifaListFragment = RankingFifaListFragment.newInstance(
                                mSportId,
                                mEvent!!.awayTeam!!.rankingFifa
                            )
                            fragment.show(fragmentManager!!, RankingFifaListFragment::class.java.simpleName)
                        }
                    }
                    // Tapping the panel or its close button hides the panel and restores the empty
                    // info icon.
                    mInformationContainer!!.setOnClickListener {
                        mInformationContainer!!.visibility = View.GONE
                        informationButton!!.setImageDrawable(resources.getDrawable(R.drawable.ic_info_empty))
                    }

                    mInformationCloseButton?.setOnClickListener {
                        mInformationContainer!!.visibility = View.GONE
                        informationButton!!.setImageDrawable(resources.getDrawable(R.drawable.ic_info_empty))
                    }
                    // For two national teams, the FIFA block is hidden when both ranks are 0.
                    // Otherwise each rank is shown, and a rank of 0 is written as "-" with its
                    // superscript hidden.
                    if (mEvent?.awayTeam != null && mEvent?.homeTeam != null && mEvent!!.homeTeam!!.isNationalTeam && mEvent!!.awayTeam!!.isNationalTeam) {
                        if ((mEvent!!.homeTeam!!.rankingFifa == 0) && (mEvent!!.awayTeam!!.rankingFifa == 0)) {
                            mInformationView2!!.visibility = View.GONE
                            fifaLayout!!.visibility = View.GONE
                        } else {
                            if (mInformationView2 != null) {
                                mInformationView2?.visibility = View.VISIBLE
                            }
                            if (fifaLayout != null) {
                                fifaLayout?.visibility = View.VISIBLE
                            }
                            if (mEvent!!.homeTeam!!.name != null) {
                                mHomeNameTv!!.text = mEvent!!.homeTeam!!.name
                            }
                            if (mEvent!!.awayTeam!!.name != null) {
                                mAwayNameTv!!.text = mEvent!!.awayTeam!!.name
                            }
                            if (mEvent!!.homeTeam != null && (mEvent!!.homeTeam!!.rankingFifa == 0)) {
                                mHomePositionTv!!.text = "-"
                                mHomePositionExposant!!.visibility = View.GONE
                            } else {
                                mHomePositionTv!!.text = mEvent!!.homeTeam!!.rankingFifa.toString()
                                mHomePositionExposant!!.visibility = View.VISIBLE
                            }
                            if (mEvent!!.awayTeam!!.rankingFifa != 0) {
                                mAwayPositionTv!!.text = mEvent!!.awayTeam!!.rankingFifa.toString()
                                mAwayTeamPositionExposant!!.visibility = View.VISIBLE
                            } else {
                                mAwayPositionTv!!.text = "-"
                                mAwayTeamPositionExposant!!.visibility = View.GONE
                            }
                        }
                    } else if ((mEvent?.awayTeam == null || mEvent?.homeTeam == null || !mEvent!!.homeTeam!!.isNationalTeam || !mEvent!!.awayTeam!!.isNationalTeam)) {
                        if (mInformationView2 != null && fifaLayout != null) {
                            mInformationView2!!.visibility = View.GONE
                            fifaLayout!!.visibility = View.GONE
                        }
                    }

                    // Builds the panel text from the location and the first referee. Example:
                    // stadium S, town T, capacity 40000 and referee R give "S (T) - 40000"
                    // followed by the places string, with R in the referee line. A capacity of 0
                    // drops the capacity part. A missing piece hides the matching section, and no
                    // branch here shows a hidden section again.
                    informationButton!!.setOnClickListener {
                        informationButton!!.setImageDrawable(resources.getDrawable(R.drawable.ic_info_full))
                        val value: String
                        var referee: String? = null
                        var capacity: Int = 0
                        var stadium: String? = null
                        var town: String? = null
                        if (mEvent!!.location != null) {
                            stadium = mEvent!!.location!!.name
                            town = mEvent!!.location!!.town
                        }
                        if (mEvent!!.location != null && mEvent!!.location!!.capacity != null) {
                            capacity = mEvent!!.location!!.capacity!!
                        }
                        if (mEvent!!.refereesList != null && mEvent!!.refereesList!!.isNotEmpty()) {
                            // Only the first referee is shown.
                            referee = mEvent!!.refereesList!![0].name
                        }
                        if ((capacity != 0) && (stadium != null) && (town != null) && (referee != null)) {
                            value = "$stadium ($town) - $capacity ${resources.getString(R.string.INFO_MATCH_PLACES)}"
                            mInformationReferee!!.text = referee
                        } else if ((capacity == 0) && (stadium != null) && (town != null) && (referee != null)) {
                            value = "$stadium ($town)"
                            mInformationReferee!!.text = referee
                        } else if ((stadium == null) && (referee != null)) {
                            mContainerStadium!!.visibility = View.GONE
                            mInformationView!!.visibility = View.GONE
                            mInformationReferee!!.text = referee
                            value = ""
                        } else if ((capacity != 0) && (stadium != null) && (town != null)) {
                            mContainerReferee!!.visibility = View.GONE
                            mInformationView!!.visibility = View.GONE
                            value = "$stadium ($town) - $capacity ${resources.getString(R.string.INFO_MATCH_PLACES)}"
                        } else if ((capacity == 0) && (stadium != null) && (town != null)) {
                            mContainerReferee!!.visibility = View.GONE
                            mInformationView!!.visibility = View.GONE
                            value = "$stadium ($town)"
                        } else {
                            mContainerStadium!!.visibility = View.GONE
                            mContainerReferee!!.visibility = View.GONE
                            mInformationView!!.visibility = View.GONE
                            value = ""
                        }
                        mInformationStadium!!.text = value
                        mInformationContainer!!.visibility = View.VISIBLE
                    }
                }

                // When ads are off, the streaming ad is hidden and the header and container go
                // back to the non-ad heights. Because mHasStremaingAd is part of the offset
                // listener's input, its next call uses the matching dimensions.
                if (context != null && mStreamingAdContainer != null && !Parameters.getInstance().isShowAd) {
                    mStreamingAdContainer!!.visibility = View.GONE
                    mHasStremaingAd = false

                    (mHeaderFrameLayout!!.layoutParams as AppBarLayout.LayoutParams).apply {
                        this.height = requireContext().resources.getDimensionPixelSize(R.dimen.event_fragment_header_height)
                        mHeaderFrameLayout!!.layoutParams = this
                    }
                    mHeaderFrameLayout!!.minimumHeight =
                        requireContext().resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)

                    (mContainer!!.layoutParams as CoordinatorLayout.LayoutParams).apply {
                        height = requireContext().resources.getDimensionPixelSize(R.dimen.event_fragment_header_height)
                        mContainer!!.layoutParams = this
                    }
                }
            }
        }
    }

    //Programmatically select a tab
    fun selectTab(tab: Event.DataType) {
        if (mEventDetailAdapter != null) {
            for (i: Int in 0 until mEventDetailAdapter!!.count) {
                // getTabPosition gives -1 for a tab the adapter does not hold, and the page is
                // then left unchanged.
                val position: Int = mEventDetailAdapter!!.getTabPosition(tab)
                if (position != -1) {
                    try {
                        mViewPager!!.currentItem = position
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Log.e("ZALVOTIX", "", e)
                    }
                }
            }
        }
    }

    /**
     * Each loader result passes through here. The event's sub-lists are refreshed, the event is
     * stored, and the pages are updated with the current page index and whether this is the first
     * full load. The header and body are then redrawn. A result for the init id also starts a full
     * refresh.
     */
    override fun onSuccess(id: Int, data: Event) {
        data.refreshSubList()
        setEvent(data)
        mEventDetailAdapter!!.updateFragments(data, mViewPager!!.currentItem, mInitAllFragment)
        if (id == EVENT_INIT_LOADER_ID) {
            onRefresh()
        } else if (id == EVENT_ALL_LOADER_ID) {
            mInitAllFragment = false
        }
        updateHeader()
        display()
    }

    override fun onRefreshAuto(frequency: Int, time: Long) {
        // Reloads when no event is set yet. Otherwise it reloads only if EventUtils says the event
        // should refresh, more than frequency milliseconds have passed since the last load, and
        // the fragment is visible. Example: frequency 30000 with the last load at 0 and time 45000
        // reloads.
        if (mEvent == null || (EventUtils.shouldRefresh(mEvent!!) && (time - mLastRefresh > frequency) && isVisible)) {
            onRefresh()
        }
    }

    /**
     * Reloads all data for the current event. If the fragment is not added, the flag stays set and
     * the clock is not reset, so onResume tries again.
     */
    private fun onRefresh() {
        toRefresh = true
        if (isAdded) {
            mDataType = Event.DataType.ALL
            try {
                // With no event there is nothing to load. The flag is still cleared and the timer
                // still reset.
                if (mEvent?.id != null) {
                    EventLoader.getData(EVENT_ALL_LOADER_ID, mEvent!!.id!!, mDataType!!, mSportId, this)
                }
            } catch (e: Exception) {
                // Errors from starting the load are reported and logged, and the flag and clock
                // are still reset.
                FirebaseCrashlytics.getInstance().recordException(e)
                Log.e("ZALVOTIX", "", e)
            }
            toRefresh = false
            mLastRefresh = System.currentTimeMillis()
        }
    }

    override fun getBannerParent(): View? {
        // Gives AdManager the banner host view, or null once the fragment is no longer added.
        return if (isAdded) mBanner!!.addapptrBanner else null
    }

    /**
     * The timer receives the milliseconds left until kickoff and this fragment.
     */
    private fun displayCount(eventTime: Long) {
        mCountDownTimer?.cancel()
        mCountDownTimer = EventFragmentCountDownTimer(eventTime, this)
        mCountDownTimer!!.start()
    }

    private fun setEvent(event: Event) {
        mEvent = event
    }

    fun canSwipeToRefresh(): Boolean {
        // Swipe-to-refresh is allowed only when the header is fully expanded.
        return this.mCollapseRatio == 0f
    }

    /**
     * Implemented by the host activity, as checked in onAttach. It receives the team that was
     * tapped in the header and the sport id.
     */
    interface Listener {
        fun eventFragmentOnTeamSelected(team: Team, sportId: Int)
    }

    companion object {
        const val TAG = "EventFragment"

        /**
         * Argument keys read by onActivityCreated. They are protected so that subclasses can build
         * the same bundle.
         */
        @JvmStatic
        protected val EVENT_ARGUMENT = "event"
        @JvmStatic
        protected val SPORT_ID_ARGUMENT = "sportId"
        @JvmStatic
        protected val TAB_ARGUMENT = "tab"
        /**
         * Bundle key for the pager page, written in onSaveInstanceState and read in onViewCreated.
         */
        private const val EVENT_PAGE_KEY = "eventPage"
        /**
         * Loader ids that tell onSuccess which request finished. Only the ALL id is requested by
         * the code here.
         */
        private const val EVENT_INIT_LOADER_ID = 1
        private const val EVENT_ALL_LOADER_ID = 2

        @JvmStatic
        protected val CIRCLE_COLOR_GREEN = Color.rgb(97, 177, 79)
        @JvmStatic
        protected val CIRCLE_COLOR_RED = Color.rgb(255, 0, 0)
    }
}
