/*
 * Shows a betting-tip news article in a dialog and fills it once the article arrives. onCreate
 * starts NewsDetailLoader with this fragment as listener. onSuccess picks a bookmaker from
 * Parameters and calls display, which fills the text, match date and time, team logos and lists,
 * highlights and conclusion. display also calls bindAd for a rotating bonus panel, then writes one
 * tip sentence into both the header and the footer, chosen by tipType. display writes into views
 * bound in onCreateView, so the result must arrive after the view exists. Scroll callbacks fade
 * the toolbar in and slide the header image, and the ad handler and banner are started and stopped
 * across the lifecycle methods.
 */
package com.velmerel.football.navigation.card.newsDetail

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.format.DateFormat
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.AddapptrAdLoadListener
import com.velmerel.football.components.AddapptrInFeedBanner
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.menu.search.SearchActivity
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.components.ScrollDisabledListView
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ObservableScrollView
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ObservableScrollViewCallbacks
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ScrollState
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ScrollUtils
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ViewHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.NewsDetailLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.NewsDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic

import org.jsoup.Jsoup

/**
 * A DialogFragment that is also the callback target for several collaborators. NewsDetailLoader
 * reports the article through onSuccess or onError. The team and related-news adapters call back
 * into onTeamClick, askNotificationPermission and onNewsClick. AdManager asks it for a banner view
 * through getBannerParent, and ObservableScrollView reports scrolling through onScrollChanged.
 */
class NewsPronoDetailDialogFragment : DialogFragment(), ObservableScrollViewCallbacks, NewsDetailLoader.Listener, NewsDetailTeamAdapter.NewsDetailTeamListener, NewsDetailNewsAdapter.NewsDetailNewsListener, AdManager.AdBannerListener {
    private lateinit var mBack: View
    private lateinit var mImageView: ImageView
    private lateinit var mToolbarView: View
    private lateinit var mScrollView: ObservableScrollView
    private lateinit var mTitle: TextView
    private lateinit var mTeaser: TextView
    private lateinit var mDate: TextView
    private lateinit var mDateTV: TextView
    private lateinit var mAwayTeamName: TextView
    private lateinit var mHomeTeamName: TextView
    private lateinit var mNumberTeamTV: TextView
    private lateinit var fastAccessContainer: RelativeLayout
    private lateinit var mAwayTeamLogo: ImageView
    private lateinit var mHomeTeamLogo: ImageView
    /**
     * Despite its name this is a TextView; display puts the article body into it as plain text.
     */
    private lateinit var mContentWV: TextView
    private lateinit var mHour: TextView
    /**
     * mSportId and mNewsId come from the arguments in onCreate and stay 0 when no arguments were
     * set.
     */
    private var mSportId = 0
    private var mNewsId = 0
    /**
     * Stays 0 until onViewCreated reads the dimension; onScrollChanged divides by it to get the
     * toolbar alpha.
     */
    private var mParallaxImageHeight = 0
    /**
     * Set by onSuccess. While it is null, display hides the bonus panel and never calls bindAd.
     */
    private var mBookmaker: Bookmaker? = null

    private lateinit var mTeamRecyclerView: RecyclerView
    private lateinit var mNewsListView: ScrollDisabledListView

    private lateinit var mPronosticTitle: TextView
    private lateinit var mMatchKeysTitle: TextView
    private lateinit var mConclusionTitle: TextView
    private lateinit var mConclusionTextView: TextView
    private lateinit var mAwayTeamContainer: View
    private lateinit var mHomeTeamContainer: View
    private lateinit var mLoader: View
    private lateinit var mBanner: CustomBannerView
    private lateinit var mNewsListContainer: View
    private lateinit var mAddSecondContainer: FrameLayout
    private lateinit var mLvHighlight: ScrollDisabledListView
    /**
     * Registered in onCreate and used by askNotificationPermission; it stays null if registration
     * never ran.
     */
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    private lateinit var adText: TextView
    private lateinit var mLegatTxt: TextView
    private lateinit var mAdWrapper: LinearLayout
    private lateinit var mBonusImage: ImageView

    /**
     * Created in onCreateView with the no-argument constructor, so it posts to the looper of the
     * thread that builds the view, which is the main thread.
     */
    private lateinit var adHandler: Handler
    /**
     * The self-reposting rotation task from bindAd; kept so that bindAd and onDestroyView can
     * remove it from adHandler.
     */
    private var adRunnable: Runnable? = null
    /**
     * Index into mAdTexts of the line shown in adText; it wraps back to 0 after the last entry.
     */
    private var adIndex = 0

    private lateinit var layoutProno: RelativeLayout
    private lateinit var mainAdLayout: LinearLayout
    private lateinit var bonusOddsTv: TextView
    private lateinit var bonusAmountTv: TextView
    private lateinit var headerPronoTv: TextView
    private lateinit var footerPronoTv: TextView
    private lateinit var pronoHeaderLayout: LinearLayout
    private lateinit var pronoFooterLayout: LinearLayout
    /**
     * Lines that adText cycles through. bindAd appends the bonus amount, the bonus code and the
     * call to action, leaving out any line whose text holds "null".
     */
    private val mAdTexts: MutableList<SpannableStringBuilder> = ArrayList()
    /**
     * Created in onViewCreated only when ads are shown and nativOrder is non-empty; otherwise it
     * stays null and the lifecycle calls on it are skipped.
     */
    private var inFirstFeedBanner: AddapptrInFeedBanner? = null

    private fun onAdLoadFirstListener(): AddapptrAdLoadListener {
        return object : AddapptrAdLoadListener {
            @Synchronized
            override fun onRequestCompleted(position: Int) {
                val bannerPlacementLayout = inFirstFeedBanner!!.bannerPlacementLayout
                if (bannerPlacementLayout != null) {
                    if (bannerPlacementLayout.parent != null) {
                        val parent = bannerPlacementLayout.parent as FrameLayout
                        parent.removeAllViews()
                    }
                    val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER)
                    mAddSecondContainer.addView(bannerPlacementLayout, layoutParams)
                }
            }
        }
    }

    /**
     * Picks a frameless full-screen style on phones and a normal dialog style on tablets, reads
     * the ids and starts the article request. It also registers the permission launcher.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (resources.getBoolean(R.bool.is_phone)) {
            setStyle(STYLE_NO_FRAME, R.style.AppTheme_News)
        } else {
            setStyle(STYLE_NORMAL, R.style.AppTheme_News_Tablet)
        }
        setHasOptionsMenu(false)
        // getInt returns 0 for a missing key, so a bundle without these keys requests news id 0.
        if (arguments != null) {
            mNewsId = requireArguments().getInt(NEWS_ID_KEY)
            mSportId = requireArguments().getInt(SPORT_ID_KEY)
        }
        // The request is keyed by LOADER_ID and passes the token from Favoris. Its result comes
        // back to onSuccess or onError on this fragment.
        if (context != null) {
            NewsDetailLoader.getData(LOADER_ID, mNewsId, Favoris.getToken(context), mSportId, this)
        }
        // registerForActivityResult has to be called before the fragment is started, which is why
        // it sits in onCreate. The favourite was already added, so the team rows are redrawn with
        // its star once the request returns.
        requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean? -> mTeamRecyclerView.adapter?.notifyDataSetChanged() }
    }

    /**
     * Resizes the tablet dialog window every time the dialog comes back, and reloads the in-feed
     * banner that onPause removed.
     */
    override fun onResume() {
        updateSize()
        super.onResume()
        if (inFirstFeedBanner != null) {
            inFirstFeedBanner!!.reloadBanner()
        }
    }

    /**
     * Removes the in-feed banner ad while paused; onResume reloads it.
     */
    override fun onPause() {
        if (inFirstFeedBanner != null) {
            inFirstFeedBanner!!.removeAd()
        }
        super.onPause()
    }

    /**
     * Releases the in-feed banner. If another fragment was set as the target, that fragment then
     * receives onActivityResult with RESULT_CANCELED, the target request code and the activity's
     * intent, so it learns that the dialog has closed.
     */
    override fun onDestroy() {
        if (inFirstFeedBanner != null) {
            inFirstFeedBanner!!.onActivityDestroy()
        }
        super.onDestroy()
        if (activity != null && getTargetFragment() != null) {
            getTargetFragment()!!.onActivityResult(
                getTargetRequestCode(),
                Activity.RESULT_CANCELED,
                requireActivity().intent
            )
        }
    }

    /**
     * The screen size changes on rotation, so the tablet window is measured again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateSize()
    }

    /**
     * Only tablets get a sized window: 70 percent of the display width and 92 percent of its
     * height, anchored to the bottom with a transparent background. For example, a 2000 by 1200
     * display gives a 1400 by 1104 window. On phones the frameless full-screen style from onCreate
     * is kept. The method needs dialog to exist, which holds from onResume onward.
     */
    private fun updateSize() {
        if (!resources.getBoolean(R.bool.is_phone)) {
            val window = dialog!!.window
            val size = Point()
            val dt = window!!.windowManager.defaultDisplay
            dt.getSize(size)
            window.setLayout((size.x * 0.7f).toInt(), (size.y * 0.92f).toInt())
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Inflates the layout and binds every view that display, bindAd and the scroll callbacks write
     * to. It also creates adHandler and resets adIndex to 0, so a new view starts its rotation at
     * the first line.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.news_prono_detail_dialog, container, false)
        mImageView = rootView.findViewById(R.id.image)
        mToolbarView = rootView.findViewById(R.id.custom_toolbar)
        mScrollView = rootView.findViewById(R.id.scroll)
        mTitle = rootView.findViewById(R.id.news_detail_title)
        mTeaser = rootView.findViewById(R.id.teaser)
        mBack = rootView.findViewById(R.id.back)
        mHomeTeamContainer = rootView.findViewById(R.id.news_prono_home_team_container)
        mAwayTeamContainer = rootView.findViewById(R.id.news_prono_away_team_container)
        mHomeTeamLogo = rootView.findViewById(R.id.news_prono_home_team_logo)
        mAwayTeamLogo = rootView.findViewById(R.id.news_prono_away_team_logo)
        mDate = rootView.findViewById(R.id.news_prono_date)
        mHour = rootView.findViewById(R.id.news_prono_hour)
        mLoader = rootView.findViewById(R.id.news_ranking_dialog_loading_container)
        mDateTV = rootView.findViewById(R.id.news_detail_dialog_date)
        mContentWV = rootView.findViewById(R.id.content_wv)
        mHomeTeamName = rootView.findViewById(R.id.news_prono_home_team_name)
        mAwayTeamName = rootView.findViewById(R.id.news_prono_away_team_name)
        fastAccessContainer = rootView.findViewById(R.id.fast_access_container)
        mNumberTeamTV = rootView.findViewById(R.id.news_detail_dialog_number_team)
        mTeamRecyclerView = rootView.findViewById(R.id.team_list)
        mNewsListContainer = rootView.findViewById(R.id.news_list_container)
        mNewsListView = rootView.findViewById(R.id.news_list)
        mPronosticTitle = rootView.findViewById(R.id.title_tip)
        mMatchKeysTitle = rootView.findViewById(R.id.title_match_keys)
        mConclusionTitle = rootView.findViewById(R.id.title_conclusion)
        mConclusionTextView = rootView.findViewById(R.id.conclusion_tv)
        mLvHighlight = rootView.findViewById(R.id.lv_highlight)
        mAddSecondContainer = rootView.findViewById(R.id.news_detail_dialog_native_add_second_container)
        mBanner = rootView.findViewById(R.id.banner)
        adText = rootView.findViewById(R.id.result_event_list_ad_cell_text)
        mLegatTxt = rootView.findViewById(R.id.result_event_list_ad_cell_legal_txt)
        mAdWrapper = rootView.findViewById(R.id.bonus_logo_txt_wrapper)
        mBonusImage = rootView.findViewById(R.id.event_detail_stat_bonus_bookmaker_image)
        adHandler = Handler()
        adIndex = 0
        mainAdLayout = rootView.findViewById(R.id.event_detail_bonus1)
        bonusAmountTv = rootView.findViewById(R.id.bonus_amount_text)
        bonusOddsTv = rootView.findViewById(R.id.bonus_odds_text)
        headerPronoTv = rootView.findViewById(R.id.prono_header_tv)
        footerPronoTv = rootView.findViewById(R.id.prono_footer_tv)
        pronoHeaderLayout = rootView.findViewById(R.id.layout_prono_header)
        pronoFooterLayout = rootView.findViewById(R.id.prono_footer_layout)
        layoutProno = rootView.findViewById(R.id.layout_prono)

        return rootView
    }

    /**
     * Starts with a fully transparent toolbar, which is alpha 0, and registers the scroll
     * callbacks. The ad type then depends on nativOrder. An empty list shows the AdManager banner
     * whatever isShowAd says. A non-empty list with isShowAd set creates the in-feed banner. A
     * null list shows neither.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val baseColor = resources.getColor(R.color.colorPrimary)
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0f, baseColor))
        mScrollView.setScrollViewCallbacks(this)
        val nativOrder = Parameters.getInstance().nativOrder
        if (nativOrder != null && nativOrder.isEmpty()) {
            AdManager.getInstance()!!.showBanner(this)
        }
        if (Parameters.getInstance().isShowAd && nativOrder != null && !nativOrder.isEmpty()) {
            inFirstFeedBanner = AddapptrInFeedBanner(onAdLoadFirstListener(), 0, null)
        }
        mBack.setOnClickListener { dismiss() }
        mParallaxImageHeight = resources.getDimensionPixelSize(R.dimen.parallax_image_height)
    }

    /**
     * Fades the toolbar in across the height of the parallax image. With a height of 300, a
     * scrollY of 150 gives alpha 0.5, and any scrollY of 300 or more stays at 1. The image moves
     * by half the scroll distance, using integer division, so 151 gives 75, and it therefore
     * scrolls slower than the content.
     */
    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
        val baseColor = resources.getColor(R.color.colorPrimary)
        val alpha = Math.min(1f, scrollY.toFloat() / mParallaxImageHeight)
        mToolbarView.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor))
        ViewHelper.setTranslationY(mImageView, (scrollY / 2).toFloat())
    }

    /**
     * The remaining scroll callbacks need no handling here.
     */
    override fun onDownMotionEvent() {}
    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {}

    /**
     * Takes the bookmaker whose id matches the article's bookmaker field. The loop does not stop
     * at the first match, so with duplicate ids the last one wins. With no match it falls back to
     * the first bookmaker in the list. If the list is null, mBookmaker stays null and the bonus
     * panel is hidden.
     */
    override fun onSuccess(id: Int, data: NewsDetail) {
        if (Parameters.getInstance().bookmakersList != null) {
            for (bookmaker in Parameters.getInstance().bookmakersList!!) {
                if (bookmaker.id == data.bookmaker) {
                    mBookmaker = bookmaker
                }
            }
            if (mBookmaker == null && !Parameters.getInstance().bookmakersList!!.isEmpty()) {
                mBookmaker = Parameters.getInstance().bookmakersList!![0]
            }
        }
        display(data)
    }

    /**
     * Only the loading overlay is removed; the views keep their layout defaults and no error
     * message is shown.
     */
    override fun onError() {
        mLoader.visibility = View.GONE
    }
    /**
     * Fills the dialog from the loaded article. Text fields that are null keep their layout
     * defaults. Optional sections such as the tip body, highlights and conclusion show their title
     * only when content exists. The team strip appears only for a non-empty team list. The bonus
     * panel depends on mBookmaker, and the tip sentence depends on tipType.
     */
    private fun display(news: NewsDetail) {
        if (mLoader != null) {
            mLoader.visibility = View.GONE
            if (context != null) {
                val languageCode = Parameters.getLanguageCodeForDate(context)
                val locale = Locale(languageCode)
                val sdf = SimpleDateFormat("dd/MM/yyyy", locale)
                // datePublication is treated as seconds. Multiplying by the Long 1000L gives a
                // Long count of milliseconds, as Date expects. It is formatted as dd/MM/yyyy with
                // the locale from getLanguageCodeForDate.
                val netDate = Date(news.datePublication * 1000L)
                val dateString = sdf.format(netDate)
                mDateTV.text = dateString
            }
            news.headline?.let {
                mTitle.text = news.headline
            }

            news.teaser?.let {
                mTeaser.text = news.teaser
            }

            news.body?.let {
                mPronosticTitle.visibility = View.VISIBLE
                mContentWV.text = news.body
            } ?: run {
                mPronosticTitle.visibility = View.GONE
            }


            // dateMatch is also in seconds. It is formatted as day/month and 24-hour time in the
            // device's default time zone.
            mDate.text = convertLongToDate(news.dateMatch * 1000L)
            mHour.text = convertLongToHours(news.dateMatch * 1000L)
            news.teamList?.let {
                if (news.teamList!!.isNotEmpty()) {
                    // The taps open the home and away teams of the first entry in eventsList, not
                    // the entries of teamList.
                    mHomeTeamContainer.setOnClickListener { onTeamClick(news.eventsList!![0].homeTeam!!) }
                    mAwayTeamContainer.setOnClickListener { onTeamClick(news.eventsList!![0].awayTeam!!) }
                    // Index 0 is treated as the home team and index 1 as the away team, and the
                    // tip sentences below follow the same order. A single team fills only the home
                    // side. Three or more teams fill neither side, but they still get the list
                    // below.
                    if (news.teamList!!.size == 1) {
                        mHomeTeamName.text = news.teamList!![0].name
                        Picasso.get().load(ImageHelper.getTeamImageURL(news.teamList!![0].imageURL, mSportId))
                                .error(R.drawable.icon_team_default)
                                .into(mHomeTeamLogo)
                    } else if (news.teamList!!.size == 2) {
                        mHomeTeamName.text = news.teamList!![0].name
                        mAwayTeamName.text = news.teamList!![1].name
                        Picasso.get().load(ImageHelper.getTeamImageURL(news.teamList!![0].imageURL, mSportId))
                                .error(R.drawable.icon_team_default)
                                .into(mHomeTeamLogo)
                        Picasso.get().load(ImageHelper.getTeamImageURL(news.teamList!![1].imageURL, mSportId))
                                .error(R.drawable.icon_team_default)
                                .into(mAwayTeamLogo)
                    }
                    fastAccessContainer.visibility = View.VISIBLE
                    // Shows the team count in brackets, such as "(2)", next to a horizontal list
                    // in which each team is one row.
                    mNumberTeamTV.text = "(" + news.teamList!!.size + ")"
                    val teamAdapter = NewsDetailTeamAdapter(this, context, mSportId)
                    teamAdapter.setTeamList(news.teamList)
                    val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
                    mTeamRecyclerView.layoutManager = layoutManager
                    mTeamRecyclerView.adapter = teamAdapter
                }
            }
            // Related news appears only when the activity is still attached and the list has
            // entries; otherwise the container keeps its layout visibility.
            if (activity != null && news.newsList != null && !news.newsList!!.isEmpty()) {
                mNewsListContainer.visibility = View.VISIBLE
                val newsDetailNewsAdapter = NewsDetailNewsAdapter(requireActivity(), R.layout.news_detail_news_cell, news.newsList!!, this)
                mNewsListView.adapter = newsDetailNewsAdapter
            }
        }

        // Each highlight string becomes one bullet row, with the text placed in the tvText view of
        // bullets_list_cell.
        if (news.highlights != null && !news.highlights!!.isEmpty()) {
            mMatchKeysTitle.visibility = View.VISIBLE
            val highlightsAdapter: ListAdapter = ArrayAdapter(requireContext(), R.layout.bullets_list_cell, R.id.tvText, news.highlights!!)
            mLvHighlight.adapter = highlightsAdapter
        } else {
            mMatchKeysTitle.visibility = View.GONE
        }

        news.conclusion?.let {
            mConclusionTitle.visibility = View.VISIBLE
            mConclusionTextView.text = news.conclusion
        } ?: run {
            mConclusionTitle.visibility = View.GONE
        }

        // bindAd runs before the odds and bonus texts are set. For example, bonusAmount "100" with
        // devise "€" reads "100€ " followed by the bonus label, coloured with logoColor or with
        // colorPrimary when logoColor is empty.
        if (mBookmaker != null) {
            mainAdLayout.visibility = View.VISIBLE
            bindAd()
            news.tipOdd?.let {
                bonusOddsTv.visibility = View.VISIBLE
                // The odd value and the bookmaker name fill the two placeholders of
                // EVENT_DETAIL_PRONO_ODD_VALUE.
                bonusOddsTv.text = resources.getString(R.string.EVENT_DETAIL_PRONO_ODD_VALUE, news.tipOdd, mBookmaker!!.name)
            } ?: run {
                bonusOddsTv.visibility = View.GONE
            }
            if (mBookmaker!!.bonusAmount != null && !mBookmaker!!.isBonusHidden()) {
                bonusAmountTv.visibility = View.VISIBLE
                bonusAmountTv.text = mBookmaker!!.bonusAmount + mBookmaker!!.devise + " " + resources.getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS)
                // As in bindAd, an empty logoColor falls back to colorPrimary.
                bonusAmountTv.setTextColor(if (Strings.isNullOrEmpty(mBookmaker!!.logoColor)) ContextCompat.getColor(requireContext(), R.color.colorPrimary) else Color.parseColor(mBookmaker!!.logoColor))
            } else {
                bonusAmountTv.visibility = View.GONE
            }
        } else {
            mainAdLayout.visibility = View.GONE
        }

        // Chooses the tip sentence from tipType by exact, case-sensitive comparison with the
        // companion constants. A tipType that matches none of them leaves the header and footer
        // texts as they are. A null tipType hides both bars.
        news.tipType?.let {
            when (news.tipType) {
                TIP_TYPE_1X2 -> {
                    prono_TIP_TYPE_1X2(news)
                }
                TIP_TYPE_MTFT -> prono_TIP_TYPE_MTFT(news)
                TIP_TYPE_DOUBLE -> {
                    prono_TIP_TYPE_DOUBLE(news)
                }

                TIP_TYPE_UNDER_OVER -> {
                    prono_TIP_TYPE_UNDER_OVER(news)
                }
                TIP_TYPE_RESULT -> {
                    prono_TIP_TYPE_RESULT(news)
                }
                TIP_TYPE_TEAM_FIRST_GOAL -> {
                    prono_TIP_TYPE_TEAM_FIRST_GOAL(news)
                }
                TIP_TYPE_TEAM_LAST_GOAL -> {
                    prono_TIP_TYPE_TEAM_LAST_GOAL(news)
                }
                TIP_TYPE_WIN_BOTH_HALF -> {
                    prono_TIP_TYPE_WIN_BOTH_HALF(news)
                }

                TIP_TYPE_TEAM12_SCORES -> {
                    prono_TIP_TYPE_TEAM12_SCORES(news)
                }
                TIP_TYPE_TEAM1_SCORES -> {
                    prono_TIP_TYPE_TEAM1_SCORES(news)
                }
                TIP_TYPE_TEAM2_SCORES -> {
                    prono_TIP_TYPE_TEAM2_SCORES(news)
                }

                TIP_TYPE_TEAM1_CLEANSHEET -> {
                    prono_TIP_TYPE_TEAM1_CLEANSHEET(news)
                }

                TIP_TYPE_TEAM2_CLEANSHEET -> {
                    prono_TIP_TYPE_TEAM2_CLEANSHEET(news)
                }

            }

        } ?: run {
            pronoFooterLayout.visibility = View.GONE
            pronoHeaderLayout.visibility = View.GONE
        }

    }

    // 1X2 **********
    private fun prono_TIP_TYPE_1X2(news: NewsDetail) {
        if (news.tipTypeDetails == TIP_DETAIL_FIN_MATCH) {
            when (news.tip) {
                "1" -> {
                    headerPronoTv.text = String.format(getString(R.string.Bet1N2_fulltime), news.teamList!![0].name)
                    footerPronoTv.text = String.format(getString(R.string.Bet1N2_fulltime), news.teamList!![0].name)
                }
                "N" -> {
                    headerPronoTv.text = getString(R.string.Bet1N2_fulltime_draw)
                    footerPronoTv.text = getString(R.string.Bet1N2_fulltime_draw)
                }
                "2" -> {
                    headerPronoTv.text = String.format(getString(R.string.Bet1N2_fulltime), news.teamList!![1].name)
                    footerPronoTv.text = String.format(getString(R.string.Bet1N2_fulltime), news.teamList!![1].name)
                }
            }
        } else if (news.tipTypeDetails == TIP_DETAIL_MI_TEMPS) {
            when (news.tip) {
                "1" -> {
                    headerPronoTv.text = String.format(getString(R.string.Bet1N2_halftime), news.teamList!![0].name)
                    footerPronoTv.text = String.format(getString(R.string.Bet1N2_halftime), news.teamList!![0].name)
                }
                "N" -> {
                    headerPronoTv.text = getString(R.string.Bet1N2_halftime_draw)
                    footerPronoTv.text = getString(R.string.Bet1N2_halftime_draw)
                }
                "2" -> {
                    headerPronoTv.text = String.format(getString(R.string.Bet1N2_halftime), news.teamList!![1].name)
                    footerPronoTv.text = String.format(getString(R.string.Bet1N2_halftime), news.teamList!![1].name)
                }
            }
        }
    }

    // MTFT **********
    private fun prono_TIP_TYPE_MTFT(news: NewsDetail) {
        when (news.tip) {
            "11" -> {
                headerPronoTv.text = String.format(getString(R.string.BetHFEquipes), news.teamList!![0].name, news.teamList!![0].name)
                footerPronoTv.text = String.format(getString(R.string.BetHFEquipes), news.teamList!![0].name, news.teamList!![0].name)
            }
            "21" -> {
                headerPronoTv.text = String.format(getString(R.string.BetHFEquipes), news.teamList!![1].name, news.teamList!![0].name)
                footerPronoTv.text = String.format(getString(R.string.BetHFEquipes), news.teamList!![1].name, news.teamList!![0].name)
            }
            "N1", "1N" -> {
                headerPronoTv.text = String.format(getString(R.string.BetHF), news.teamList!![0].name)
                footerPronoTv.text = String.format(getString(R.string.BetHF), news.teamList!![0].name)
            }
            "NN" -> {
                headerPronoTv.text = getString(R.string.Bet1N2_fulltime_draw)
                footerPronoTv.text = getString(R.string.Bet1N2_fulltime_draw)
            }
            "N2", "2N" -> {
                headerPronoTv.text = String.format(getString(R.string.BetHF), news.teamList!![1].name)
                footerPronoTv.text = String.format(getString(R.string.BetHF), news.teamList!![1].name)
            }
            "22" -> {
                headerPronoTv.text = String.format(getString(R.string.BetHFEquipes), news.teamList!![1].name, news.teamList!![1].name)
                footerPronoTv.text = String.format(getString(R.string.BetHFEquipes), news.teamList!![1].name, news.teamList!![1].name)
            }
            "12" -> {
                headerPronoTv.text = String.format(getString(R.string.BetHFEquipes), news.teamList!![0].name, news.teamList!![1].name)
                footerPronoTv.text = String.format(getString(R.string.BetHFEquipes), news.teamList!![0].name, news.teamList!![1].name)
            }
        }
    }

    // DOUBLE **********
    private fun prono_TIP_TYPE_DOUBLE(news: NewsDetail) {
        when (news.tip) {
            "1N" -> {
                headerPronoTv.text = String.format(getString(R.string.BetDouble), news.teamList!![0].name)
                footerPronoTv.text = String.format(getString(R.string.BetDouble), news.teamList!![0].name)
            }
            "12" -> {
                headerPronoTv.text = String.format(getString(R.string.BetDoubleEquipes), news.teamList!![0].name, news.teamList!![1].name)
                footerPronoTv.text = String.format(getString(R.string.BetDoubleEquipes), news.teamList!![0].name, news.teamList!![1].name)
            }
            "N2" -> {
                headerPronoTv.text = String.format(getString(R.string.BetDouble), news.teamList!![1].name)
                footerPronoTv.text = String.format(getString(R.string.BetDouble), news.teamList!![1].name)
            }
        }
    }

    // UNDER OVER **********
    private fun prono_TIP_TYPE_UNDER_OVER(news: NewsDetail) {
        if (news.tip == "U") {
            headerPronoTv.text = String.format(getString(R.string.BetUnderOver_under), news.tipTypeDetails)
            footerPronoTv.text = String.format(getString(R.string.BetUnderOver_under), news.tipTypeDetails)
        } else if (news.tip == "O") {
            headerPronoTv.text = String.format(getString(R.string.BetUnderOver_over), news.tipTypeDetails)
            footerPronoTv.text = String.format(getString(R.string.BetUnderOver_over), news.tipTypeDetails)
        }
    }

    // RESULT **********
    private fun prono_TIP_TYPE_RESULT(news: NewsDetail) {
        if (news.tipTypeDetails == TIP_DETAIL_FIN_MATCH) {
            headerPronoTv.text = String.format(getString(R.string.BetResult_fulltime), news.tip)
            footerPronoTv.text = String.format(getString(R.string.BetResult_fulltime), news.tip)
        } else if (news.tipTypeDetails == TIP_DETAIL_MI_TEMPS) {
            headerPronoTv.text = String.format(getString(R.string.BetResult_halftime), news.tip)
            footerPronoTv.text = String.format(getString(R.string.BetResult_halftime), news.tip)
        }
    }

    // TEAM FIRST GOAL **********
    private fun prono_TIP_TYPE_TEAM_FIRST_GOAL(news: NewsDetail) {
        when (news.tip) {
            "1" -> {
                headerPronoTv.text = String.format(getString(R.string.BetGoal_first_goal), news.teamList!![0].name)
                footerPronoTv.text = String.format(getString(R.string.BetGoal_first_goal), news.teamList!![0].name)
            }
            "N" -> {
                headerPronoTv.text = getString(R.string.BetTeamScore_N_no)
                footerPronoTv.text = getString(R.string.BetTeamScore_N_no)
            }
            "2" -> {
                headerPronoTv.text = String.format(getString(R.string.BetGoal_first_goal), news.teamList!![1].name)
                footerPronoTv.text = String.format(getString(R.string.BetGoal_first_goal), news.teamList!![1].name)
            }
        }
    }

    // TEAM LAST GOAL **********
    private fun prono_TIP_TYPE_TEAM_LAST_GOAL(news: NewsDetail) {
        when (news.tip) {
            "1" -> {
                headerPronoTv.text = String.format(getString(R.string.BetGoal_last_goal), news.teamList!![0].name)
                footerPronoTv.text = String.format(getString(R.string.BetGoal_last_goal), news.teamList!![0].name)
            }
            "N" -> {
                headerPronoTv.text = getString(R.string.BetTeamScore_N_no)
                footerPronoTv.text = getString(R.string.BetTeamScore_N_no)
            }
            "2" -> {
                headerPronoTv.text = String.format(getString(R.string.BetGoal_last_goal), news.teamList!![1].name)
                footerPronoTv.text = String.format(getString(R.string.BetGoal_last_goal), news.teamList!![1].name)
            }
        }
    }

    // TEAM 1 SCORES **********
    private fun prono_TIP_TYPE_TEAM1_SCORES(news: NewsDetail) {
        if (news.tip == "Yes") {
            headerPronoTv.text = String.format(getString(R.string.BetTeamScore_yes), news.teamList!![0].name)
            footerPronoTv.text = String.format(getString(R.string.BetTeamScore_yes), news.teamList!![0].name)
        } else if (news.tip == "No") {
            headerPronoTv.text = String.format(getString(R.string.BetTeamScore_no), news.teamList!![0].name)
            footerPronoTv.text = String.format(getString(R.string.BetTeamScore_no), news.teamList!![0].name)
        }
    }

    // TEAM 2 SCORES **********
    private fun prono_TIP_TYPE_TEAM2_SCORES(news: NewsDetail) {
        if (news.tip == "Yes") {
            headerPronoTv.text = String.format(getString(R.string.BetTeamScore_yes), news.teamList!![1].name)
            footerPronoTv.text = String.format(getString(R.string.BetTeamScore_yes), news.teamList!![1].name)
        } else if (news.tip == "No") {
            headerPronoTv.text = String.format(getString(R.string.BetTeamScore_no), news.teamList!![1].name)
            footerPronoTv.text = String.format(getString(R.string.BetTeamScore_no), news.teamList!![1].name)
        }
    }

    // TEAM 1/TEAM2 SCORES **********
    private fun prono_TIP_TYPE_TEAM12_SCORES(news: NewsDetail) {
        if (news.tip == "Yes") {
            headerPronoTv.text = getString(R.string.BetTeamScore_N_yes)
            footerPronoTv.text = getString(R.string.BetTeamScore_N_yes)
        } else if (news.tip == "No") {
            headerPronoTv.text = getString(R.string.BetTeamScore_N_no)
            footerPronoTv.text = getString(R.string.BetTeamScore_N_no)
        }
    }

    // WIN BOTH HALF **********
    private fun prono_TIP_TYPE_WIN_BOTH_HALF(news: NewsDetail) {
        when (news.tip) {
            "1" -> {
                headerPronoTv.text = String.format(getString(R.string.BetWinBothHalf), news.teamList!![0].name)
                footerPronoTv.text = String.format(getString(R.string.BetWinBothHalf), news.teamList!![0].name)
            }
            "N" -> {
                headerPronoTv.text = getString(R.string.Bet1N2_halftime_draw)
                footerPronoTv.text = getString(R.string.Bet1N2_halftime_draw)
            }
            "2" -> {
                headerPronoTv.text = String.format(getString(R.string.BetWinBothHalf), news.teamList!![1].name)
                footerPronoTv.text = String.format(getString(R.string.BetWinBothHalf), news.teamList!![1].name)
            }
        }
    }

    // TEAM 1 CLEAN SHEET **********
    private fun prono_TIP_TYPE_TEAM1_CLEANSHEET(news: NewsDetail) {
        // "Yes" says the home team keeps a clean sheet, and "No" that the away team scores.
        if (news.tip == "Yes") {
            headerPronoTv.text = String.format(getString(R.string.BetCleansheet_yes), news.teamList!![0].name)
            footerPronoTv.text = String.format(getString(R.string.BetCleansheet_yes), news.teamList!![0].name)
        } else if (news.tip == "No") {
            headerPronoTv.text = String.format(getString(R.string.BetTeamScore_yes), news.teamList!![1].name)
            footerPronoTv.text = String.format(getString(R.string.BetTeamScore_yes), news.teamList!![1].name)
        }
    }

    // TEAM 2 CLEAN SHEET **********
    private fun prono_TIP_TYPE_TEAM2_CLEANSHEET(news: NewsDetail) {
        // "Yes" says the away team keeps a clean sheet, and "No" that the home team scores.
        if (news.tip == "Yes") {
            headerPronoTv.text = String.format(getString(R.string.BetCleansheet_yes), news.teamList!![1].name)
            footerPronoTv.text = String.format(getString(R.string.BetCleansheet_yes), news.teamList!![1].name)
        } else if (news.tip == "No") {
            headerPronoTv.text = String.format(getString(R.string.BetTeamScore_yes), news.teamList!![0].name)
            footerPronoTv.text = String.format(getString(R.string.BetTeamScore_yes), news.teamList!![0].name)
        }
    }

    private fun parseHtmlCode(msg: String): String {
        var msg = msg
        val jsoupDoc = Jsoup.parse(msg)

        // empty the links pointing to goal.com
        val links = jsoupDoc.select("a")
        for (i in 0 until links.size) {
            val href = jsoupDoc.select("a")[i].attr("href")
            if (href.contains("http://www.goal.com")) {
                jsoupDoc.select("a")[i].html("")
            }
        }
        //set HTML to msg
        msg = jsoupDoc.outerHtml()
        return msg
    }

    /**
     * Reapplies the toolbar alpha and image offset for the current scroll position while the state
     * is being saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        onScrollChanged(mScrollView.currentScrollY, false, false)
    }

    /**
     * Hands the team to the hosting activity's openTeam together with the current sport. Any other
     * kind of host ignores the tap.
     */
    override fun onTeamClick(team: Team) {
        if (activity != null) {
            if (activity is MainActivity) {
                (activity as MainActivity?)!!.openTeam(team, mSportId)
            } else if (activity is SearchActivity) {
                (activity as SearchActivity?)!!.openTeam(team, mSportId)
            }
        }
    }

    /**
     * Called by the team adapter. When the user answers, the launcher's callback redraws the team
     * rows.
     */
    override fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (requestPermissionLauncher != null) {
                requestPermissionLauncher!!.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    /**
     * Tip articles open in another instance of this dialog, and other news opens in
     * NewsDetailDialogFragment. Both are shown on the activity's fragment manager, so the new
     * dialog opens on top of this one rather than replacing its content.
     */
    override fun onNewsClick(newsId: Int, isTip: Boolean) {
        TrackerManager.track(context, "suggested-news-details", mSportId)
        if (activity != null) {
            val fragmentManager = requireActivity().supportFragmentManager
            if (isTip) {
                newInstance(newsId, mSportId).show(fragmentManager, TAG)
            } else {
                NewsDetailDialogFragment.newInstance(newsId, mSportId).show(fragmentManager, NewsDetailDialogFragment.TAG)
            }
        }
    }

    /**
     * Returns null once the fragment is detached, so no view from a removed fragment is handed to
     * AdManager.
     */
    override fun getBannerParent(): View? {
        return if (isAdded) {
            mBanner.addapptrBanner
        } else null
    }

    /**
     * Formats epoch milliseconds as day/month through a Calendar in the default time zone.
     */
    private fun convertLongToDate(then: Long): String {
        val calender = Calendar.getInstance(Locale.getDefault())
        calender.timeInMillis = then
        return DateFormat.format("dd/MM", calender).toString()
    }

    /**
     * Formats epoch milliseconds as 24-hour time, such as 20:45.
     */
    private fun convertLongToHours(then: Long): String {
        val calender = Calendar.getInstance(Locale.getDefault())
        calender.timeInMillis = then
        return DateFormat.format("HH:mm", calender).toString()
    }

    /**
     * Builds the bonus panel for mBookmaker, which must be non-null. It first cancels any earlier
     * rotation so that two runnables never post at once. The colour strings must be formats that
     * Color.parseColor accepts, such as "#RRGGBB". An empty colour falls back to a resource
     * colour.
     */
    private fun bindAd() {
        if (adRunnable != null) {
            adHandler.removeCallbacks(adRunnable!!)
            adRunnable = null
        }
        adText.clearAnimation()
        if (context != null) mAdWrapper.setBackgroundColor(
            if (Strings.isNullOrEmpty(mBookmaker!!.logoColor)) ContextCompat.getColor(
                requireContext(), R.color.colorPrimary
            ) else Color.parseColor(mBookmaker!!.logoColor)
        )
        if (mBookmaker!!.imageURL != null) {
            mBonusImage.visibility = View.VISIBLE
            Picasso.get().load(ImageHelper.getBookmakerImageURL(mBookmaker!!.imageURL)).into(mBonusImage)
        } else {
            mBonusImage.visibility = View.GONE
        }
        val adUpToBonus = SpannableStringBuilder()
        adUpToBonus.append(getString(R.string.EVENT_DETAIL_ODDS_BONUS) + " ")
        val upToBonusAmount = (if (Strings.isNullOrEmpty(java.lang.String.valueOf(mBookmaker!!.bonusAmount))) "null" else (mBookmaker!!.bonusAmount.toString() + if (Strings.isNullOrEmpty(mBookmaker!!.devise)) "\u20AC" else mBookmaker!!.devise))!!
        val orangeText = SpannableString.valueOf(upToBonusAmount)
        orangeText.setSpan(
            ForegroundColorSpan(
                if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) ContextCompat.getColor(
                    requireContext(), R.color.colorText
                ) else Color.parseColor(mBookmaker!!.textColor)
            ), 0, upToBonusAmount.length, 0
        )
        adUpToBonus.append(orangeText)
        if (!upToBonusAmount.contains("null")) mAdTexts.add(adUpToBonus)
        val adCode = SpannableStringBuilder()
        adCode.append(getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " ")
        val codeTxt = if (Strings.isNullOrEmpty(mBookmaker!!.bonusCode)) "null" else mBookmaker!!.bonusCode
        val orangeText1 = SpannableString.valueOf(codeTxt)
        orangeText1.setSpan(
            ForegroundColorSpan(
                if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) ContextCompat.getColor(
                    requireContext(), R.color.colorText
                ) else Color.parseColor(mBookmaker!!.textColor)
            ), 0, codeTxt!!.length, 0
        )
        adCode.append(orangeText1)
        if (!codeTxt.contains("null")) mAdTexts.add(adCode)
        // The call to action is always added, so after this mAdTexts holds at least one line.
        val adTxt = if (Strings.isNullOrEmpty(mBookmaker!!.mobileCtaBonus)) getString(R.string.CTA_MATCH_BONUS) else mBookmaker!!.mobileCtaBonus
        mAdTexts.add(SpannableStringBuilder(adTxt))
        val legalMsg = Parameters.getInstance().legalMessage
        mLegatTxt.text = if (Strings.isNullOrEmpty(legalMsg)) "" else legalMsg
        // Opens the legal link from Parameters in an external viewer; the tap does nothing if the
        // link is empty or the fragment has no context.
        mLegatTxt.setOnClickListener(View.OnClickListener {
            val legalBonus = Parameters.getInstance().legalLink
            if (context == null || Strings.isNullOrEmpty(legalBonus)) return@OnClickListener
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(legalBonus))
            requireContext().startActivity(browserIntent)
        })
        val anim = AnimationUtils.loadAnimation(context, R.anim.fade_up)
        // Shows the first line at once, switches after 1 second, then every 5 seconds. With three
        // lines the index runs 0, 1, 2, 0 and so on. The repost sits in finally, so a failure
        // while updating one line does not stop the rotation. When the bonus is hidden and more
        // than one line exists, the second line is shown without rotation.
        if (mAdTexts.size > 0 && !mBookmaker!!.isBonusHidden()) {
            adText.text = mAdTexts[0]
            adRunnable = object : Runnable {
                override fun run() {
                    try {
                        adIndex++
                        if (adIndex >= mAdTexts.size) adIndex = 0
                        anim.reset()
                        adText.clearAnimation()
                        adText.startAnimation(anim)
                        adText.text = mAdTexts[adIndex]
                    } finally {
                        adHandler.postDelayed(this, 5000)
                    }
                }
            }
            adHandler.postDelayed(adRunnable!!, 1000)
        } else if (mAdTexts.size > 1) {
            adText.text = mAdTexts[1]
        }

        //***************bookmaker***************
        layoutProno.setOnClickListener { v ->
            try {
                if (v.context != null) {
                    TrackerManager.track(context, "bookmaker-text", mSportId)
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mBookmaker!!.url))
                    v.context.startActivity(browserIntent)
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().log("url bookmaker : " + mBookmaker!!.url)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
        mainAdLayout.setOnClickListener { v ->
            try {
                if (v.context != null) {
                    TrackerManager.track(context, "bookmaker-text", mSportId)
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(mBookmaker!!.url))
                    v.context.startActivity(browserIntent)
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().log("url bookmaker : " + mBookmaker!!.url)
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }
    }

    /**
     * Stops the rotation when the view goes away. Without this the runnable would keep reposting
     * itself every 5 seconds and keep the old views alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (adHandler != null) {
            adRunnable?.let { adHandler.removeCallbacks(it) }
            adRunnable = null
            adText.text = ""
            adText.clearAnimation()
        }
    }

    private inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link.
            }
            return true
        }
    }

    /**
     * The TIP_TYPE values are compared exactly with news.tipType. The TIP_DETAIL values are
     * compared with tipTypeDetails to choose between full-time and half-time wording.
     */
    companion object {
        const val TAG = "NewsDetailDialogFragment"
        const val LOADER_ID = 1
        private const val NEWS_ID_KEY = "NEWS_ID_KEY"
        private const val SPORT_ID_KEY = "SPORT_ID_KEY"
        private const val TIP_TYPE_1X2 = "1X2"
        private const val TIP_TYPE_MTFT = "mtft"
        private const val TIP_TYPE_DOUBLE = "double"
        private const val TIP_TYPE_UNDER_OVER = "under_over"
        private const val TIP_TYPE_RESULT = "result"
        private const val TIP_TYPE_TEAM_FIRST_GOAL = "team_first_goal"
        private const val TIP_TYPE_TEAM_LAST_GOAL = "team_last_goal"
        private const val TIP_TYPE_WIN_BOTH_HALF = "win_both_half"
        private const val TIP_TYPE_TEAM1_SCORES = "team1_scores"
        private const val TIP_TYPE_TEAM1_CLEANSHEET = "team1_cleansheet"
        private const val TIP_TYPE_TEAM2_SCORES = "team2_scores"
        private const val TIP_TYPE_TEAM2_CLEANSHEET = "team2_cleansheet"
        private const val TIP_TYPE_TEAM12_SCORES = "team12_scores"
        private const val TIP_DETAIL_FIN_MATCH = "fin_match"
        private const val TIP_DETAIL_MI_TEMPS = "mitemps"
        private const val TIP_DETAIL_LIMITE = "[limite]"

        /**
         * The only way to pass the ids, because the argument keys are private; onCreate reads them
         * back from the same bundle.
         */
        @JvmStatic
        fun newInstance(newsId: Int, sportId: Int): NewsPronoDetailDialogFragment {
            val args = Bundle()
            args.putInt(NEWS_ID_KEY, newsId)
            args.putInt(SPORT_ID_KEY, sportId)
            val fragment = NewsPronoDetailDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Runs for every construction, including when the system recreates the fragment, and passes
     * the class name to Tracker.log.
     */
    init {
        Tracker.log("NewsPronoDetailDialogFragment")
    }
}
