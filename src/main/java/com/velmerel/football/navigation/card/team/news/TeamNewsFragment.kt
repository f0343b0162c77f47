/*
 * Shows the news list for one team and sport in a swipe-to-refresh RecyclerView, with in-feed ad
 * banners mixed in among the news rows. The team and sport ids come from the arguments set by
 * getInstance. onActivityCreated, onRefresh and onRefreshAuto all request data through
 * TeamNewsLoader with this fragment as listener, and onSuccess passes the result to updateUI.
 * updateUI inserts banners into the received list, shares that list with the adapter and the ad
 * scroll listener, and switches the error and loading views. The lifecycle methods resume, pause
 * and destroy the banners held in mNewsList, and tapping a row opens a detail dialog whose
 * cancellation reloads the list.
 */
package com.velmerel.football.navigation.card.team.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.components.AddapptrAdLoadListener
import com.velmerel.football.components.AddapptrAdReloadingRecylclerViewScrollListener
import com.velmerel.football.components.AddapptrInFeedBanner
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.newsDetail.NewsDetailDialogFragment
import com.velmerel.football.navigation.card.newsDetail.NewsPronoDetailDialogFragment
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamNewsLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class TeamNewsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener,
    TeamNewsLoader.Listener,
    OnRefreshAutoListener,
    TeamNewsAdapter.TeamNewsAdapterListener {
    /**
     * Holds news items and AddapptrInFeedBanner entries together. It is the same list object given
     * to the adapter and the scroll listener, and it stays null until the first successful load.
     */
    private var mNewsList: MutableList<Any>? = null
    private var scrollListener: AddapptrAdReloadingRecylclerViewScrollListener? = null

    private var mNewsListRV: RecyclerView? = null
    private var mAdapter: TeamNewsAdapter? = null

    private var mTeamId = 0
    private var mSportId = 0

    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null

    private var mError: View? = null
    private var mLoading: View? = null

    /**
     * Set by onRefreshAuto and cleared by onSuccess, so a second automatic reload cannot start
     * before the pending one completes.
     */
    private var toRefresh = true
    /**
     * Wall-clock time in milliseconds of the last onRefresh call; onRefreshAuto measures its
     * interval from this value.
     */
    private var mLastRefresh: Long = 0

    init {
        Tracker.log(TeamNewsFragment::class.java.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // If a key is missing, the id stays at 0, the Bundle default.
            mTeamId = requireArguments().getInt(TEAM_ID_ARG)
            mSportId = requireArguments().getInt(SPORT_ID)
        }

        // Created once per fragment instance, before any view exists, and attached to the
        // RecyclerView in onViewCreated.
        mAdapter = TeamNewsAdapter(
            context,
            this
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val ctx = context
        if (ctx != null) {
            if (arguments != null) {
                val args = Bundle()
                args.putInt(TEAM_ID_KEY, requireArguments().getInt(TEAM_ID_ARG))
                // Initial load, whose result arrives in onSuccess. No request is made when the
                // fragment has no context or no arguments.
                TeamNewsLoader.getData(
                    LOADER_ID,
                    Favoris.getToken(ctx),
                    mTeamId,
                    mSportId,
                    this
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_news, container, false)

        mNewsListRV = view.findViewById<RecyclerView>(R.id.fragment_news_list_rv)

        mSwipeRefreshLayout =
            view.findViewById<SwipeRefreshLayoutWithDelegate>(R.id.fragment_news_list_refresh)
        // Pull-to-refresh calls onRefresh on this fragment.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.setOnRefreshListener(this)
        }

        mLoading = view.findViewById<View>(R.id.fragment_news_loading_container)
        mError = view.findViewById<View>(R.id.fragment_news_error)
        if (mError != null) {
            mError!!.visibility = View.GONE
        }

        // Phones get a single column and other devices get a two-column grid.
        if (resources.getBoolean(R.bool.is_phone)) {
            mNewsListRV?.layoutManager = LinearLayoutManager(context)
        } else {
            mNewsListRV?.layoutManager =
                GridLayoutManager(
                    context,
                    2
                )
        }
        mNewsListRV?.setHasFixedSize(true)
        // mNewsList is still null on the first view creation; updateUI later hands the real list
        // over through setListModels.
        scrollListener = AddapptrAdReloadingRecylclerViewScrollListener(mNewsList)
        mNewsListRV?.addOnScrollListener(scrollListener!!)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mNewsListRV!!.adapter = mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both detail dialogs target this fragment with request code DETAIL_DIALOG_FRAGMENT, and a
        // cancelled result reloads the news.
        if (requestCode == DETAIL_DIALOG_FRAGMENT && resultCode == Activity.RESULT_CANCELED) {
            onRefresh()
        }
    }

    //Methode Addapptr
    override fun onResume() {
        super.onResume()
        if (mNewsList != null) {
            // Rebinds every banner row so its ad is shown again after onPause removed it.
            for (i in mNewsList!!.indices) {
                if (mNewsList!![i] is AddapptrInFeedBanner) {
                    mAdapter!!.notifyItemChanged(i)
                }
            }
        }

        if (scrollListener != null) {
            scrollListener!!.onResume()
            // A synthetic downward scroll of 10 pixels lets the listener run its scroll handling
            // without user input.
            scrollListener!!.onScrolled(mNewsListRV!!, 0, 10)
        }
    }

    //Methode Addapptr
    override fun onPause() {
        if (scrollListener != null) {
            scrollListener!!.onPause()
        }
        if (mNewsList != null) {
            // Drops the ad from each banner while the fragment is paused; onResume rebinds those
            // rows.
            for (`object` in mNewsList!!) {
                if (`object` is AddapptrInFeedBanner) {
                    `object`.removeAd()
                }
            }
        }
        super.onPause()
    }

    //Methode Addapptr
    override fun onDestroy() {
        if (scrollListener != null) {
            scrollListener = null
        }
        if (mNewsList != null) {
            for (`object` in mNewsList!!) {
                if (`object` is AddapptrInFeedBanner) {
                    `object`.onActivityDestroy()
                }
            }
        }
        super.onDestroy()
    }

    override fun onRefresh() {
        try {
            // Stamped before the request is made, so the auto-refresh interval counts from the
            // start of the last load.
            mLastRefresh = System.currentTimeMillis()
            val ctx = context
            if (ctx != null) {
                TeamNewsLoader.getData(
                    LOADER_ID,
                    Favoris.getToken(ctx),
                    mTeamId,
                    mSportId,
                    this
                )
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException is only logged, and the swipe indicator keeps its current
            // state because onSuccess never runs.
            Log.e("ZALVOTIX", "", e)
        }
    }

    override fun onRefreshAuto(frequency: Int, time: Long) {
        // Fires only after a completed load, when more than frequency has passed since
        // mLastRefresh (in the same unit as time), the fragment is visible and no
        // NewsDetailDialogFragment is open. Example: with mLastRefresh 1000, time 62000 and
        // frequency 60000, 61000 > 60000, so it reloads.
        if (!toRefresh && time - mLastRefresh > frequency
            && isVisible
            && fragmentManager != null
            && requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null
        ) {
            // Blocks further automatic reloads until onSuccess resets the flag.
            toRefresh = true
            onRefresh()
        }
    }

    private fun updateUI(newsList: MutableList<Any>?) {
        // mNewsList and newsList now refer to one list, so the banners added below also reach the
        // adapter.
        mNewsList = newsList


        // insert an in-feed ad banner after every 8th item
        if (Parameters.getInstance().isShowAd && Parameters.getInstance().nativOrder != null) {
            val contents =
                Parameters.getInstance().nativOrder!!
            if (!contents.isEmpty()) {
                // The index range is fixed from the size before any insertion while the list
                // grows. With 10 news items, banners land at position 1 and then at position 9 of
                // the grown list, a count that includes the first banner.
                for (i in newsList!!.indices) {
                    if (i % 8 == 0) {
                        val position = i + 1

                        // Each banner keeps its own list position and reports it back through the
                        // listener from onAdLoadListener.
                        val `object`: Any = AddapptrInFeedBanner(
                            onAdLoadListener(),
                            position,
                            null
                        )
                        mNewsList?.add(position, `object`)
                    }
                }
            }
        }


        // Keeps the scroll listener's list in step with the list just built, banners included.
        scrollListener?.setListModels(mNewsList)



        // A null or empty result shows the error view and leaves the adapter untouched. The
        // loading view is hidden in both cases.
        if (newsList != null && newsList.size != 0) {
            mError!!.visibility = View.GONE
            mAdapter!!.setNewsList(newsList)
        } else {
            mError!!.visibility = View.VISIBLE
        }
        mLoading!!.visibility = View.GONE
    }

    private fun onAdLoadListener(): AddapptrAdLoadListener {
        return object : AddapptrAdLoadListener {
            /**
             * Each call creates a new listener, and the lock is held on that listener object. The
             * callback rebinds only the row at the position the banner reports.
             */
            @Synchronized
            override fun onRequestCompleted(position: Int) {
                mAdapter!!.notifyItemChanged(position)
            }
        }
    }

    override fun onNewsClick(newsId: Int, isTip: Boolean) {
        TrackerManager.track(
            context,
            "news-news-details",
            mSportId
        )

        if (fragmentManager != null) {
            // Tips open NewsPronoDetailDialogFragment and other news opens
            // NewsDetailDialogFragment. Each is shown only if no dialog with the same tag is
            // already attached, so repeated taps do not stack dialogs.
            if (isTip) {
                val dialogFragment = NewsPronoDetailDialogFragment.newInstance(
                    newsId,
                    mSportId
                )
                dialogFragment.setTargetFragment(this, DETAIL_DIALOG_FRAGMENT)
                if (requireFragmentManager().findFragmentByTag(NewsPronoDetailDialogFragment.TAG) == null) {
                    dialogFragment.show(
                        requireFragmentManager(),
                        NewsPronoDetailDialogFragment.TAG
                    )
                }
            } else {
                val dialogFragment = NewsDetailDialogFragment.newInstance(
                    newsId,
                    mSportId
                )
                dialogFragment.setTargetFragment(this, DETAIL_DIALOG_FRAGMENT)
                if (requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                    dialogFragment.show(
                        requireFragmentManager(),
                        NewsDetailDialogFragment.TAG
                    )
                }
            }
        }
    }

    override fun onSuccess(
        id: Int,
        data: List<News>
    ) {
        // Clearing the flag re-enables onRefreshAuto.
        toRefresh = false
        // The layout is set only in onCreateView, so results that arrive before a view exists
        // update nothing.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.isRefreshing = false
            // Copied into a mutable ArrayList because updateUI inserts banner objects into it.
            updateUI(ArrayList(data))
        }
    }

    companion object {
        private const val TEAM_ID_ARG = "team_id"
        private const val SPORT_ID = "sport_id"
        private const val TEAM_ID_KEY = "team_id_key"
        private const val TAB_POSITION = "tab_position"
        private const val DETAIL_DIALOG_FRAGMENT = 1
        private const val LOADER_ID = 655671

        /**
         * onCreate reads both ids back from these arguments.
         */
        fun getInstance(
            teamId: Int,
            sportId: Int
        ): TeamNewsFragment {
            val fragment = TeamNewsFragment()
            val args = Bundle()
            args.putInt(TEAM_ID_ARG, teamId)
            args.putInt(SPORT_ID, sportId)
            fragment.arguments = args
            return fragment
        }
    }
}
