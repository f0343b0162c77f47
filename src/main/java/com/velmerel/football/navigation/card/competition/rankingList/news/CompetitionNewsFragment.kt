/*
 * Shows a competition's news in a RecyclerView, loaded through CompetitionNewsLoader with the
 * competition call id from the arguments and the favourites token. Results arrive in onSuccess,
 * which passes a mutable copy to updateUI. updateUI inserts in-feed banner models when ads are
 * enabled, then hands the mixed list to both the adapter and the ad scroll listener. Loads are
 * requested in onActivityCreated, on pull-to-refresh, after a cancelled news detail dialog, and
 * from onRefreshAuto once the given frequency has passed. The resume, pause and destroy callbacks
 * walk the shared mNewsList to reload, remove or destroy each banner's ad.
 */
package com.velmerel.football.navigation.card.competition.rankingList.news

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.CompetitionNewsLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class CompetitionNewsFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, CompetitionNewsLoader.Listener, OnRefreshAutoListener,
    CompetitionNewsAdapter.CompetitionNewsAdapterListener {
    /**
     * Holds news items mixed with AddapptrInFeedBanner models once updateUI has run, and stays
     * null until the first successful load.
     */
    private var mNewsList: ArrayList<Any>? = null
    private val count = 3

    /* If the loader must be loaded */
    private var toRefresh = true
    private var mCompetitionListRV: RecyclerView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mLoading // loading view
            : View? = null
    private var mError // error view
            : View? = null
    private var mAdapter: CompetitionNewsAdapter? = null

    /* Id to request */
    private var mCompetitionCallId = 0
    /**
     * Time in milliseconds of the last onRefresh call, which onRefreshAuto compares against the
     * time it is given.
     */
    private var mLastRefresh: Long = 0
    /**
     * Built in onCreateView while mNewsList may still be null; updateUI later gives it the real
     * list through setListModels.
     */
    private var scrollListener: AddapptrAdReloadingRecylclerViewScrollListener? = null

    private var stopLoader = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Without arguments the id stays 0, and 0 is what gets requested.
            mCompetitionCallId = requireArguments().getInt(COMPETITION_CALL_ID_ARGUMENT)
        }
        // The adapter is created before the view exists, so onViewCreated only attaches it and
        // loader callbacks can fill it.
        mAdapter = CompetitionNewsAdapter(context, this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (context != null) {
            // Initial load, skipped when the fragment has no context; the result comes back
            // through onSuccess.
            CompetitionNewsLoader.getData(LOADER_ID, Favoris.getToken(context), mCompetitionCallId, this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_news, container, false)
        mCompetitionListRV = v.findViewById(R.id.fragment_news_list_rv)
        mSwipeRefreshLayout = v.findViewById(R.id.fragment_news_list_refresh)
        mSwipeRefreshLayout?.setOnRefreshListener(this)
        mLoading = v.findViewById(R.id.fragment_news_loading_container)
        mError = v.findViewById(R.id.fragment_news_error)
        val errorTV = v.findViewById<TextView>(R.id.fragment_news_error_text)
        mError?.visibility = View.GONE
        // Phones get a single-column list and other devices a two-column grid.
        if (resources.getBoolean(R.bool.is_phone)) {
            mCompetitionListRV?.layoutManager = LinearLayoutManager(context)
        } else {
            mCompetitionListRV?.layoutManager = GridLayoutManager(context, 2)
        }
        mCompetitionListRV?.setHasFixedSize(true)

        // create a scroll listener to add ad in feeds
        scrollListener = AddapptrAdReloadingRecylclerViewScrollListener(mNewsList)
        mCompetitionListRV?.addOnScrollListener(scrollListener!!)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mCompetitionListRV!!.adapter = mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The detail dialog reports back here because onNewsClick sets this fragment as its
        // target, and a cancelled result triggers a reload.
        if (requestCode == DETAIL_DIALOG_FRAGMENT && resultCode == Activity.RESULT_CANCELED) {
            onRefresh()
        }
    }

    override fun onSuccess(requestCode: Int, pNewsList: List<News>) {
        // Clearing the pending flag lets onRefreshAuto schedule the next automatic reload.
        toRefresh = false
        // If the view is gone, the swipe layout is null and the result is dropped without touching
        // any views.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.isRefreshing = false
            // The copy is a mutable ArrayList<Any> because updateUI inserts banner models into it.
            val newsList = ArrayList<Any>(pNewsList)

            // fill list with news
            updateUI(newsList)
        }
    }

    override fun onResume() {
        super.onResume()

        // notify models to get the ad if the ad was deleted
        if (mNewsList != null) {
            // Each banner position is rebound, so a banner whose ad was removed in onPause
            // requests a new one.
            var i = 0
            val count = mNewsList!!.size
            while (i < count) {
                if (mNewsList!![i] is AddapptrInFeedBanner) {
                    mAdapter!!.notifyItemChanged(i)
                }
                ++i
            }
        }

        // notify scroll listener
        if (scrollListener != null) {
            scrollListener!!.onResume()
            // A synthetic vertical scroll of 10 pixels runs the listener's scroll handling without
            // waiting for user input.
            scrollListener!!.onScrolled(mCompetitionListRV!!, 0, 10)
        }
    }

    override fun onPause() {
        // notify scroll listener
        if (scrollListener != null) {
            scrollListener!!.onPause()
        }
        if (mNewsList != null) {
            // Each banner drops its ad while paused, and onResume rebinds those positions.
            for (model in mNewsList!!) {
                if (model is AddapptrInFeedBanner) {
                    model.removeAd()
                }
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        // Once this is null, later updateUI calls skip the scroll listener.
        scrollListener = null
        if (mNewsList != null) {
            for (model in mNewsList!!) {
                if (model is AddapptrInFeedBanner) {
                    model.onActivityDestroy()
                }
            }
        }
        super.onDestroy()
    }

    override fun onRefresh() {
        try {
            // The time is recorded before the request, so the auto-refresh timer restarts even if
            // the call throws.
            mLastRefresh = System.currentTimeMillis()
            if (context != null) {
                CompetitionNewsLoader.getData(LOADER_ID, Favoris.getToken(context), mCompetitionCallId, this)
            }
        } catch (e: IllegalStateException) {
            Log.e("ZALVOTIX", "", e)
            toRefresh = false
            mSwipeRefreshLayout?.isRefreshing = false
        }
    }

    override fun onRefreshAuto(frequency: Int, time: Long) {
        // toRefresh is true while a load is pending, so automatic refresh waits until onSuccess or
        // the exception path clears it.
        if (!toRefresh) {
            // time to refresh
            if (time - mLastRefresh > frequency && isVisible
                && requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null
            ) {
                // mark a reload as pending until the response arrives
                toRefresh = true
                // Example: with frequency 60000 and mLastRefresh 100000, a call with time 170000
                // gives 70000 > 60000 and reloads, provided the fragment is visible and no detail
                // dialog is showing.
                onRefresh()
            }
        }
    }

    /**
     * Fill the list with the given news
     * @param pNewsList the news list
     */
    private fun updateUI(pNewsList: ArrayList<Any>?) {
        // fill news list
        mNewsList = pNewsList

        // Add ad in feeds
        if (Parameters.getInstance().isShowAd && Parameters.getInstance().nativOrder != null) {
            val adOrder = Parameters.getInstance().nativOrder
            if (adOrder != null && !adOrder.isEmpty()) {
                // size is taken before any inserts, so i runs only over the original news count.
                val size = pNewsList!!.size
                var i = 0
                var index = 0
                while (i < size) {
                    // Inserts shift later items: for 20 news, i = 0, 8 and 16 put banners at
                    // indexes 1, 9 and 17, which falls after news 0, 7 and 14.
                    if (i % 8 == 0) {
                        index = i + 1
                        // mNewsList is the same object as pNewsList, so pNewsList also contains
                        // the banners from here on.
                        mNewsList?.add(index, AddapptrInFeedBanner(onAdLoadListener(), index, null))
                    }
                    i++
                }
            }
        }

        // set the list to the framework
        if (scrollListener != null) {
            // The scroll listener gets the same list object the adapter receives, banners
            // included.
            scrollListener!!.setListModels(mNewsList)
        }

        // if no news show empty view
        if (pNewsList == null || pNewsList.isEmpty()) {
            mError!!.visibility = View.VISIBLE
            // A null list becomes an empty one, so the adapter never receives null.
            mAdapter!!.setNewsList(pNewsList ?: ArrayList())
        } else {
            mError!!.visibility = View.GONE
            mAdapter!!.setNewsList(pNewsList)
        }
        // The loading view is hidden in both the empty and the filled case.
        mLoading!!.visibility = View.GONE
    }

    /**
     * Each banner gets its own listener, which rebinds that banner's position once its ad request
     * completes.
     */
    private fun onAdLoadListener(): AddapptrAdLoadListener {
        return object : AddapptrAdLoadListener {
            @Synchronized
            override fun onRequestCompleted(pPosition: Int) {
                // pPosition is the index that was passed to the banner's constructor in updateUI.
                mAdapter!!.notifyItemChanged(pPosition)
            }
        }
    }

    override fun onNewsClick(pNewsId: Int) {
        TrackerManager.track(context, "competition-news-details", ServiceConfig.sportId)
        if (fragmentManager != null) {
            val dialogFragment = NewsDetailDialogFragment.newInstance(pNewsId, ServiceConfig.sportId)
            // Request code DETAIL_DIALOG_FRAGMENT is what onActivityResult checks before
            // reloading.
            dialogFragment.setTargetFragment(this, DETAIL_DIALOG_FRAGMENT)
            // The tag check stops a second dialog from opening if a news item is tapped while one
            // is already shown.
            if (requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                dialogFragment.show(requireFragmentManager(), NewsDetailDialogFragment.TAG)
            }
        }
    }

    companion object {
        /**
         * Passed as the request code on every CompetitionNewsLoader.getData call.
         */
        private const val LOADER_ID = 655671112
        private const val DETAIL_DIALOG_FRAGMENT = 1
        private const val TAB_POSITION = "tab_position"
        private const val COMPETITION_ID_KEY = "competition_id_key"
        private const val COMPETITION_ID_ARG = "competition_id"
        private const val COMPETITION_CALL_ID_ARGUMENT = "competitionCallId"

        /****
         * Get a new instance of Competition news fragment
         * @param competitionCallId the competition call id
         * @return a new CompetitionNewsFragment
         */
        @JvmStatic
        fun getInstance(competitionCallId: Int): CompetitionNewsFragment {
            // The id is stored under COMPETITION_CALL_ID_ARGUMENT, which onCreate reads back.
            val fragment = CompetitionNewsFragment()
            val args = Bundle()
            args.putInt(COMPETITION_CALL_ID_ARGUMENT, competitionCallId)
            fragment.arguments = args
            return fragment
        }
    }

    init {
        // Runs on every construction, including when the framework recreates the fragment.
        Tracker.log("CompetitionNewsFragment")
    }
}
