/*
 * Shows one news article in a dialog. It reads the news and sport ids from its arguments and
 * starts NewsDetailLoader in onCreate. When onSuccess calls back, display fills the image, text,
 * HTML body, team strip and related-news list. Scrolling drives the toolbar alpha and the image
 * parallax through onScrollChanged. Ads come either from the shared AdManager banner or from two
 * in-feed banners that are reloaded in onResume and removed in onPause. The team and news adapters
 * call back into onTeamClick, onNewsClick and askNotificationPermission.
 */
package com.velmerel.football.navigation.card.newsDetail

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.components.ScrollDisabledListView
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ObservableScrollView
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ObservableScrollViewCallbacks
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ScrollState
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ScrollUtils
import com.zalvotix.skorescoreandroid.components.fadingActionBar.ViewHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.NewsDetailLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Image
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.NewsDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import com.squareup.picasso.Picasso

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

import kotlin.math.min

import org.jsoup.Jsoup

/**
 * Listens to its own scroll view, the loader, both adapters and the ad manager, so every callback
 * below lands on this one instance.
 */
class NewsDetailDialogFragment : DialogFragment(),
    ObservableScrollViewCallbacks,
    NewsDetailLoader.Listener,
    NewsDetailTeamAdapter.NewsDetailTeamListener,
    NewsDetailNewsAdapter.NewsDetailNewsListener,
    AdManager.AdBannerListener {
    /**
     * Both ids stay 0 when the fragment was built without arguments; newInstance always supplies
     * them.
     */
    private var mNewsId: Int = 0
    private var mSportId: Int = 0

    // UI
    private lateinit var mNumberTeamTV: TextView
    private lateinit var mImageView: ImageView
    private lateinit var mScrollView: ObservableScrollView
    private lateinit var mTitle: TextView
    private lateinit var mDateTV: TextView
    private lateinit var mTeaser: TextView
    private lateinit var mContentWV: WebView
    private lateinit var mBack: View
    /**
     * Nullable, unlike the other views, because display checks it to tell whether onCreateView has
     * run yet.
     */
    private var mLoader: View? = null
    private lateinit var mNewsListView: ScrollDisabledListView
    private lateinit var mNewsListContainer: View
    private lateinit var mTeamRecyclerView: RecyclerView
    private var mToolbarView: View? = null
    private lateinit var mAddFirstContainer: FrameLayout
    private lateinit var mAddSecondContainer: FrameLayout
    private lateinit var mBanner: CustomBannerView
    private lateinit var fastAccessContainer: RelativeLayout

    /**
     * Both stay null unless ads are enabled and the native order is non-empty, so the lifecycle
     * calls on them become no-ops.
     */
    private var inFirstFeedBanner: AddapptrInFeedBanner? = null
    private var inSecondFeedBanner: AddapptrInFeedBanner? = null

    // Data
    private lateinit var mImagesList: ArrayList<Image>

    // Permission
    private var requestPermissionLauncher: ActivityResultLauncher<String>? = null

    /**
     * Divisor for the toolbar fade in onScrollChanged; it is read from resources in onViewCreated.
     */
    private var mParallaxImageHeight: Int = 0

    init {
        // Runs once per construction, including when the system recreates the fragment.
        Tracker.log(TAG)
    }

    /**
     * Returns the banner view only while the fragment is attached, so the ad manager gets null
     * after detach.
     */
    override fun getBannerParent(): View? =
        if (isAdded) mBanner.addapptrBanner else null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Style
        if (resources.getBoolean(R.bool.is_phone)) {
            // Phones use a frameless style; tablets get a framed dialog that updateSize later
            // resizes.
            setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme_News)
        } else {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_News_Tablet)
        }

        // Options Menu
        setHasOptionsMenu(false)

        // Get the newsId
        if (arguments != null) {
            // getInt returns 0 for a missing key, so an empty bundle leaves both ids at 0.
            mNewsId = requireArguments().getInt(NEWS_ID_KEY)
            mSportId = requireArguments().getInt(SPORT_ID_KEY)
        }
        if(context != null) {
            // The request starts before any view exists; display checks mLoader so that results
            // arriving too early are not drawn into unset views.
            NewsDetailLoader.getData(LOADER_ID, mNewsId, Favoris.getToken(context), mSportId, this)
        }

        // Permission. The favourite was already added, so the team rows are redrawn with its star
        // once the request returns.
        requestPermissionLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { _: Boolean -> mTeamRecyclerView.adapter?.notifyDataSetChanged() }
    }

    override fun onResume() {
        // The window is resized before the dialog is shown again, so a rotation made while paused
        // is applied.
        updateSize()
        super.onResume()
        inFirstFeedBanner?.reloadBanner()
        inSecondFeedBanner?.reloadBanner()
    }

    override fun onPause() {
        // Ads are removed before super.onPause so they stop while the dialog is hidden.
        inFirstFeedBanner?.removeAd()
        inSecondFeedBanner?.removeAd()
        super.onPause()
    }

    override fun onDestroy() {
        inFirstFeedBanner?.onActivityDestroy()
        inSecondFeedBanner?.onActivityDestroy()
        super.onDestroy()

        // Notify the target fragment that this dialog is closed
        if (targetFragment != null && activity != null) {
            // Reports to the target with its request code, result code 0 and the host activity's
            // intent.
            targetFragment!!.onActivityResult(targetRequestCode, 0, requireActivity().intent)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateSize()
    }
    /**
     * On tablets, sizes the window to 70% of the display width and 92% of its height,
     * bottom-aligned on a transparent background. For example, a 1000x800 display gives 700x736.
     * Phones are left at their frameless style.
     */
    private fun updateSize(){
        if (!resources.getBoolean(R.bool.is_phone)) {
            dialog!!.apply {
                val dialogWindow = window
                val size = Point()
                dialogWindow!!.windowManager.defaultDisplay.getSize(size)
                dialogWindow.setLayout((size.x * 0.7f).toInt(), (size.y * 0.92f).toInt())
                dialogWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialogWindow.setGravity(Gravity.BOTTOM)
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.news_detail_dialog, container, false)

        // UI
        mImageView = view.findViewById(R.id.image)
        mToolbarView = view.findViewById(R.id.custom_toolbar)
        mScrollView = view.findViewById(R.id.scroll)
        mTitle = view.findViewById(R.id.news_detail_title)
        mTeaser = view.findViewById(R.id.teaser)
        mContentWV = view.findViewById(R.id.content_wv)
        mTeamRecyclerView = view.findViewById(R.id.team_list)
        mNewsListView = view.findViewById(R.id.news_list)
        mDateTV = view.findViewById(R.id.news_detail_dialog_date)
        mLoader = view.findViewById(R.id.news_ranking_dialog_loading_container)
        mNewsListContainer = view.findViewById(R.id.news_list_container)
        mAddFirstContainer = view.findViewById(R.id.news_detail_dialog_native_add_first_container)
        mAddSecondContainer = view.findViewById(R.id.news_detail_dialog_native_add_second_container)
        mBack = view.findViewById(R.id.back)
        mBanner = view.findViewById(R.id.banner)
        fastAccessContainer = view.findViewById(R.id.fast_access_container)
        mNumberTeamTV = view.findViewById(R.id.news_detail_dialog_number_team)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null order shows no ad at all, an empty one shows the shared banner, and a non-empty
        // one (when ads are on) shows the in-feed banners.
        val nativOrder = Parameters.instance.nativOrder
        // Show the banner when no native ad order is set
        if (nativOrder != null && nativOrder.isEmpty()) AdManager.getInstance()!!.showBanner(this)

        // UI
        mToolbarView!!.setBackgroundColor(
            ScrollUtils.getColorWithAlpha(
                0f,
                resources.getColor(R.color.colorPrimary)
            )
        )
        mScrollView.setScrollViewCallbacks(this)

        // Ad
        if (Parameters.instance.isShowAd && nativOrder != null && !nativOrder.isEmpty()) {
            // Each banner gets its own listener, which places the loaded ad into its own
            // container.
            inFirstFeedBanner = AddapptrInFeedBanner(onAdLoadFirstListener(), 0, null)
            inSecondFeedBanner = AddapptrInFeedBanner(onAdLoadSecondListener(), 0, null)
        }

        mBack.setOnClickListener { view1: View? -> dismiss() }

        // Read after the scroll callbacks are set, but before any scroll can occur through user
        // input.
        mParallaxImageHeight = resources.getDimensionPixelSize(R.dimen.parallax_image_height)
    }

    /**
     * Called when the first in-feed ad request finishes. The position argument is ignored. A
     * placement layout still held by an earlier FrameLayout parent is detached by clearing that
     * parent, because a view cannot have two parents.
     */
    private fun onAdLoadFirstListener(): AddapptrAdLoadListener {
        return object : AddapptrAdLoadListener {
            @Synchronized
            override fun onRequestCompleted(position: Int) {
                val bannerPlacementLayout = inFirstFeedBanner!!.bannerPlacementLayout
                if (bannerPlacementLayout != null) {
                    // Detach the banner from its previous container before adding it
                    if (bannerPlacementLayout.parent != null) {
                        (bannerPlacementLayout.parent as FrameLayout).removeAllViews()
                    }
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
                    )
                    mAddFirstContainer.addView(bannerPlacementLayout, layoutParams)
                }
            }
        }
    }

    /**
     * Same flow as the first listener, targeting the second ad container and banner.
     */
    private fun onAdLoadSecondListener(): AddapptrAdLoadListener {
        return object : AddapptrAdLoadListener {
            @Synchronized
            override fun onRequestCompleted(position: Int) {
                val bannerPlacementLayout = inSecondFeedBanner!!.bannerPlacementLayout
                if (bannerPlacementLayout != null) {
                    // Detach the banner from its previous container before adding it
                    if (bannerPlacementLayout.parent != null) {
                        (bannerPlacementLayout.parent as FrameLayout).removeAllViews()
                    }
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER
                    )
                    mAddSecondContainer.addView(bannerPlacementLayout, layoutParams)
                }
            }
        }
    }

    /**
     * The loader id is not checked, since this fragment issues only LOADER_ID.
     */
    override fun onSuccess(id: Int, data: NewsDetail) {
        display(data)
    }

    override fun onError() {
        // On failure only the spinner is hidden; the layout keeps its empty defaults.
        mLoader?.visibility = View.GONE
    }

    /**
     * Does nothing when the fragment has no context or no view yet. Each section (image, text,
     * body, teams, related news) is filled only when its data is present.
     */
    private fun display(newsDetail: NewsDetail) {
        if (context != null && mLoader != null) {
            mLoader!!.visibility=View.GONE

            val locale = Locale(Parameters.getLanguageCodeForDate(context))
            val dateformat = SimpleDateFormat("dd/MM/yyyy", locale)
            // datePublication is in seconds and multiplied by 1000 for Date's milliseconds, then
            // printed as day/month/year using the language from Parameters.
            val formatDate = dateformat.format(Date(newsDetail.datePublication * 1000L))
            mDateTV!!.text = formatDate

            // Only the first image is used, and only when its URL is non-empty.
            if (newsDetail!!.imagesList != null && newsDetail.imagesList!!.isNotEmpty() && newsDetail!!.imagesList!![0] != null && !Strings.isNullOrEmpty(newsDetail.imagesList!![0].url)) {
                // Phones and tablets append different suffix values to the image URL.
                val suffix= if (resources.getBoolean(R.bool.is_phone)) "&w=700" else "&w=900"
                val url: String = newsDetail.imagesList!![0].url + suffix

                // fit plus centerCrop fills the header bounds. The placeholder shows while loading
                // and on error.
                Picasso.get()
                        .load(url)
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.placeholder_news)
                        .error(R.drawable.placeholder_news)
                        .into(mImageView)
            }
            if (newsDetail!!.headline != null) {
                mTitle.text = newsDetail.headline
            }
            if (newsDetail!!.teaser != null) {
                mTeaser.text = newsDetail.teaser
            }

            // The client is set before loading so that link taps inside the body go through
            // CustomWebViewClient.
            mContentWV!!.setWebViewClient(CustomWebViewClient())
            mContentWV!!.settings.javaScriptEnabled = true

            if (newsDetail!!.body != null) {
                // Empty base and history URLs. The body goes through parseHtmlCode first.
                mContentWV!!.loadDataWithBaseURL(
                    "",
                    parseHtmlCode(newsDetail.body!!),
                    "text/html",
                    "UTF-8",
                    ""
                );
            }

            // With, say, three teams, the label reads "(3)" and the teams scroll horizontally.
            // Without teams the fast-access row keeps its layout visibility.
            if (newsDetail!!.teamList != null && !newsDetail.teamList!!.isEmpty()) {
                fastAccessContainer.visibility = View.VISIBLE
                mNumberTeamTV.text = "(" + newsDetail.teamList!!.size + ")"
                val adapter = NewsDetailTeamAdapter(this, context, mSportId)
                adapter.setTeamList(newsDetail.teamList)
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                mTeamRecyclerView.layoutManager = layoutManager
                mTeamRecyclerView.adapter = adapter
            }

            // The related list is a ScrollDisabledListView inside the outer scroll view, and the
            // adapter reports clicks to onNewsClick.
            if (newsDetail!!.newsList != null && !newsDetail!!.newsList!!.isEmpty()) {
                mNewsListContainer!!.visibility= View.VISIBLE
                val adapter = NewsDetailNewsAdapter(
                    requireContext(),
                    R.layout.news_detail_news_cell,
                    newsDetail!!.newsList!!,
                    this)
                mNewsListView.adapter = adapter
            }
        }
    }

    /**
     * Parse the html to remove the goal.com links
     */
    private fun parseHtmlCode(html: String): String {
        // For every anchor whose href contains one fixed site address, the inner HTML is emptied.
        // The tag itself stays, so the link text disappears.
        val doc = Jsoup.parse(html)
        val length = doc.select("a").size
        var href: String
        for (i in 0 until length) {
            href = doc.select("a")[i].attr("href")
            if (href.contains("http://www.goal.com")) {
                doc.select("a")[i].html("")
            }
        }
        // Returns the whole document, including the html, head and body wrappers that Jsoup adds
        // around a fragment.
        return doc.outerHtml()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Reapplies the toolbar alpha and image offset for the current scroll position.
        onScrollChanged(mScrollView.currentScrollY, false, false)
    }

    /**
     * With a 300px parallax height, scrollY 150 gives alpha 0.5 and moves the image down 75px;
     * scrollY 600 gives 2, capped to 1. The half-speed offset produces the parallax.
     */
    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {
        if (context != null && isAdded) {
            val baseColor = resources.getColor(R.color.colorPrimary)
            val alpha = min(1f, scrollY / mParallaxImageHeight.toFloat())
            mToolbarView!!.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor))
            ViewHelper.setTranslationY(mImageView, (scrollY / 2).toFloat())
        }
    }

    /**
     * Empty bodies are required by ObservableScrollViewCallbacks.
     */
    override fun onDownMotionEvent() {}
    override fun onUpOrCancelMotionEvent(scrollState: ScrollState) {}
    /**
     * Only MainActivity and SearchActivity hosts open the team; under any other host the click is
     * ignored.
     */
    override fun onTeamClick(team: Team) {
        if (activity != null) {
            if (activity is MainActivity) (activity as MainActivity).openTeam(
                team,
                mSportId
            ) else if (activity is SearchActivity) (activity as SearchActivity).openTeam(
                team,
                mSportId
            )
        }
    }

    override fun askNotificationPermission() {
        // This is only necessary for API level >= 33 (TIRAMISU)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // POST_NOTIFICATIONS is a runtime permission only from API 33. Either answer redraws
            // the team rows.
            requestPermissionLauncher?.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Sends every link in the article body to an external app via ACTION_VIEW.
     */
    private inner class CustomWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app handles this link.
            }
            // Returning true keeps the WebView from navigating itself, even when no app could open
            // the link.
            return true
        }
    }

    /**
     * Logs the suggested-news event, then stacks a new dialog on the activity's fragment manager:
     * the tip variant when isTip is set, otherwise another instance of this dialog.
     */
    override fun onNewsClick(newsId: Int, isTip: Boolean) {
        TrackerManager.track(context, "suggested-news-details", mSportId)
        if (activity != null) {
            val fm = requireActivity().supportFragmentManager
            if(isTip) NewsPronoDetailDialogFragment.newInstance(newsId, mSportId).show(fm, NewsPronoDetailDialogFragment.TAG)
            else NewsDetailDialogFragment.newInstance(newsId, mSportId).show(fm, TAG)
        }
    }

    companion object {
        const val TAG: String = "NewsDetailDialogFragment"

        private const val NEWS_ID_KEY = "NEWS_ID_KEY"
        private const val SPORT_ID_KEY = "SPORT_ID_KEY"
        /**
         * Passed to NewsDetailLoader with each request in onCreate.
         */
        const val LOADER_ID = 1

        /**
         * Create a new instance of NewsDetailDialogFragment, providing the news id and
         * the sport id as arguments.
         */
        @JvmStatic
        fun newInstance(newsId: Int, sportId: Int): NewsDetailDialogFragment {
            // The id pair is placed in the arguments bundle, so it survives recreation and is read
            // back in onCreate.
            val f = NewsDetailDialogFragment()

            // Supply newsId input as an argument.
            val args = Bundle()
            args.putInt(NEWS_ID_KEY, newsId)
            args.putInt(SPORT_ID_KEY, sportId)
            f.arguments = args
            return f
        }
    }
}
