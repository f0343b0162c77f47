/*
 * Shows one tab of a football news list, where the tab position picks all, favorite, transfer or
 * tip news, and mixes in-feed banner rows into it. The hosting activity must implement
 * OnRefreshNewsFragmentListener: the fragment asks it for a full reload or for a further page, and
 * the activity answers through setNewsList or setAddNewsList. Those feed updateUI, which rebuilds
 * the rows, or updateUIWithAdd, which appends them. Both keep the rows in mOldNews and insert an
 * AddapptrInFeedBanner after every eighth news item. The resume, pause and destroy callbacks pass
 * on to every banner in mOldNews.
 */
package com.velmerel.football.navigation.menu.news

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.football.R
import com.velmerel.football.components.AddapptrAdLoadListener
import com.velmerel.football.components.AddapptrAdReloadingRecylclerViewScrollListener
import com.velmerel.football.components.AddapptrInFeedBanner
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.AdManager
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.newsDetail.NewsDetailDialogFragment
import com.velmerel.football.navigation.card.newsDetail.NewsPronoDetailDialogFragment
import com.velmerel.football.navigation.menu.ranking.OnLoadMoreListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

class NewsFragment : MainFragment(), SwipeRefreshLayout.OnRefreshListener, AdManager.AdBannerListener, NewsAdapter.NewsAdapterListener, OnLoadMoreListener {

    /**
     * Host activity, cast in onAttach; onLoadMore and onRefresh dereference it with !!, so it must
     * be set before either runs.
     */
    private var listener: OnRefreshNewsFragmentListener? = null
    private var mLoading: View? = null
    private var mError: View? = null
    private var mErrText: TextView? = null
    /**
     * Readable from outside; only this fragment assigns it, in onCreateView.
     */
    var newsListRV: RecyclerView? = null
        private set
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mAdapter: NewsAdapter? = null
    /**
     * Tab position from the arguments, 0 by default: 0 all, 1 favorite, 2 transfer, 3 tip, as the
     * filters below apply it.
     */
    private var mPos: Int = 0
    private var mBanner: CustomBannerView? = null
    /**
     * Rows handed to the adapter and scroll listener, news mixed with banner objects; an index
     * here is used as the adapter position in onResume.
     */
    private val mOldNews = ArrayList<Any>()
    private var scrollListener: AddapptrAdReloadingRecylclerViewScrollListener? = null
    private var mNewNewsButton: Button? = null
    private var mLastRefresh: Long = 0

    /**
     * Copy of the last list received in setNewsList; only its size is used, to decide whether an
     * automatic update is held back.
     */
    private val mNewsListBeforeRefresh = ArrayList<Any>()
    /**
     * Page counter: starts at 3 and is incremented before each request, so the first onLoadMore
     * asks the host for page 4.
     */
    private var count = 3
    /**
     * True means the next setNewsList shows its list at once; false lets a longer automatic update
     * wait behind the new-news button.
     */
    private var isPullToRefresh = true
    /**
     * List held back by setNewsList and shown when the new-news button is tapped; before that it
     * is the empty list given to the scroll listener.
     */
    private var mNewsList = ArrayList<Any>()

    /**
     * Set when a page comes back empty; blocks onLoadMore until onRefresh clears it.
     */
    private var stopLoader: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A context that does not implement the interface makes this cast throw; the error is
            // recorded, then rethrown with a clearer message, so the fragment cannot attach
            // without a listener.
            listener = context as OnRefreshNewsFragmentListener?
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw ClassCastException(context.toString() + " must implement NewsFragment.Listener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is made here rather than in onCreateView, so it and its rows outlive a
        // recreated view.
        mAdapter = NewsAdapter(context, this)

        if (arguments != null) {
            mPos = requireArguments().getInt(TAB_POSITION)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.news_frag, container, false)
        newsListRV = root.findViewById(R.id.news_list_rv)
        mSwipeRefreshLayout = root.findViewById(R.id.news_list_refresh)
        mSwipeRefreshLayout?.setOnRefreshListener(this)
        mLoading = root.findViewById(R.id.news_loading_container)
        mError = root.findViewById(R.id.news_error)
        mErrText = root.findViewById(R.id.news_error_text)

        mError?.visibility = View.GONE
        mBanner = root.findViewById(R.id.banner)
        mNewNewsButton = root.findViewById<Button>(R.id.button_return_to_top)

        val manager: LinearLayoutManager
        // Phones get a single column; other devices get a two-column grid, which is still a
        // LinearLayoutManager subtype and so fits the declared type.
        if (resources.getBoolean(R.bool.is_phone)) {
            manager = LinearLayoutManager(context)
            newsListRV?.layoutManager = manager
        } else {
            manager = GridLayoutManager(context, 2)
            newsListRV?.layoutManager = manager
        }

        newsListRV?.setHasFixedSize(true)

        // The scroll listener starts with mNewsList and is given mOldNews through setListModels
        // after every update.
        scrollListener = AddapptrAdReloadingRecylclerViewScrollListener(mNewsList)
        newsListRV?.addOnScrollListener(scrollListener!!)

        // The adapter watches this RecyclerView itself and calls onLoadMore through the listener
        // set below.
        mAdapter!!.addScrollListener(newsListRV)
        newsListRV?.adapter = mAdapter

        mAdapter!!.setOnLoadMoreListener(this)

        return root
    }

    override fun onLoadMore() {
        try {

            if(!stopLoader) {
                // A null row is appended as the loading marker; setAddNewsList removes it only
                // when it is still the last row.
                mAdapter!!.getNewsList()?.add(null)
                mAdapter!!.notifyItemInserted(mAdapter!!.getNewsList()!!.size - 1)

                count += 1
                // The host is expected to answer with setAddNewsList; any exception here is logged
                // and recorded instead of crashing the fragment.
                listener!!.onNewsAddList(count)
            }
        } catch (e: Exception) {
            val trace = FirebaseCrashlytics.getInstance()
            Log.e("ZALVOTIX", "", e)
            trace.recordException(e)
        }

    }

    override fun onResume() {
        super.onResume()
        // Banner rows are rebound by their index in mOldNews, so those indices must match adapter
        // positions.
        for (i in mOldNews.indices) {
            if (mOldNews[i] is AddapptrInFeedBanner) {
                mAdapter!!.notifyItemChanged(i)
            }
        }

        if (scrollListener != null) {
            scrollListener!!.onResume()
            // A fake scroll of dy 10 makes the listener run its onScrolled logic once without the
            // user scrolling.
            scrollListener!!.onScrolled(newsListRV!!, 0, 10)
        }
    }

    override fun onPause() {
        scrollListener?.onPause()
        for (item in mOldNews) {
            if (item is AddapptrInFeedBanner) {
                // Each banner releases its ad while paused; onResume rebinds those rows.
                item.removeAd()
            }
        }

        super.onPause()
    }

    override fun onDestroy() {
        // The listener is dropped before the banners are told the activity is being destroyed.
        scrollListener = null
        for (item in mOldNews) {
            if (item is AddapptrInFeedBanner) {
                item.onActivityDestroy()
            }
        }

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fixed banner is requested only when nativOrder exists and is empty; in-feed banners
        // need it non-empty, so the two ad modes are exclusive.
        if (Parameters.getInstance().nativOrder!=null && Parameters.getInstance().nativOrder!!.isEmpty()) {
            AdManager.getInstance()!!.showBanner(this)
        }
        // Tapping the new-news button jumps to the top, hides the button and shows the list held
        // back in mNewsList.
        mNewNewsButton!!.setOnClickListener {
            newsListRV!!.scrollToPosition(0)
            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_news)
            mNewNewsButton!!.startAnimation(animation)
            mNewNewsButton!!.visibility = View.GONE

            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout!!.isRefreshing = false
                updateUI(mNewsList)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The detail dialogs target this fragment with DETAIL_DIALOG_FRAGMENT; a cancelled result
        // triggers a full reload.
        if (requestCode == DETAIL_DIALOG_FRAGMENT && resultCode == Activity.RESULT_CANCELED) {
            onRefresh()
        }
    }

    override fun onRefresh() {
        // A refresh re-enables paging that an empty page had stopped.
        stopLoader = false
        try {
            if (context != null) {
                // Requested only while attached; the host answers through setNewsList. An
                // IllegalStateException is logged and swallowed.
                listener!!.onPullToRefresh()
            }
        } catch (e: IllegalStateException) {
            Log.e("ZALVOTIX", "", e)
        }

    }

    /**
     * Method to see if the list of news contains a news related to the currently selected tab (the 'all' tab always matches)
     * @param newsList the list of news
     * @return true if the tab is the 'all' tab or if the list contains a news of the tab's type (favorite/transfer/tip), false otherwise
     */
    private fun hasSpecialNews(newsList: List<Any>): Boolean {
        // Any mPos other than 0 to 3 falls to false, so such a tab never accepts appended pages.
        when (mPos) {
            0 -> return true
            3 -> {
                for (obj in newsList) {
                    if (obj is News && obj.isTip) {
                        return true
                    }
                }
                return false
            }
            2 -> {
                for (obj in newsList) {
                    if (obj is News && obj.isTransfer) {
                        return true
                    }
                }
                return false
            }
            1 -> {
                for (obj in newsList) {
                    if (obj is News && obj.isFavorite) {
                        return true
                    }
                }
                return false
            }
            else -> return false
        }
    }

    /**
     * Method to update the UI with the data received and stored locally and the new data received
     * @param newsList new news list received
     */
    private fun updateUIWithAdd(newsList: ArrayList<Any>?) {
        if (newsList == null || newsList.size == 0) {
            return
        }

        when (mPos) {
            0 -> {
                // tempList is the caller's own list, not a copy, so the banners are inserted into
                // the list passed in.
                val tempList: MutableList<Any> = newsList
                if (Parameters.getInstance().isShowAd && Parameters.getInstance().nativOrder != null && !Parameters.getInstance().nativOrder!!.isEmpty()) {
                    // The index range is fixed before the loop and inserting at i + 1 shifts later
                    // items. With 20 rows already shown and 10 news, banners land after news 0 and
                    // news 7, at rows 21 and 29.
                    for (i in tempList.indices) {
                        if (i % 8 == 0) {
                            // The banner position is its adapter row: the index inside tempList plus
                            // the rows already shown before this batch is appended.
                            tempList.add(i + 1, AddapptrInFeedBanner(onAdLoadListener(), (mAdapter!!.getNewsList()?.size ?: 0) + i + 1, null))
                        }
                    }
                }
                // Tab 0 always appends, since the empty-batch case returned at the top.
                mError!!.visibility = View.GONE
                mOldNews.addAll(tempList)
            }
            2 -> {
                // Only transfer news pass; a batch with none changes nothing and leaves the error
                // view as it was.
                var tempList: MutableList<Any> = ArrayList()
                for (obj in newsList) {
                    if (obj is News) {
                        if (obj.isTransfer) {
                            tempList.add(obj)
                        }
                    }
                }


                if (tempList.isNotEmpty() && Parameters.getInstance().isShowAd && Parameters.getInstance().nativOrder != null && !Parameters.getInstance().nativOrder!!.isEmpty()) {
                    for (i in tempList.indices) {
                        if (i % 8 == 0) {
                            tempList.add(i + 1, AddapptrInFeedBanner(onAdLoadListener(), (mAdapter!!.getNewsList()?.size ?: 0) + i + 1, null))
                        }
                    }
                }

                if (tempList.size > 0) {
                    mError!!.visibility = View.GONE
                    mOldNews.addAll(tempList)
                }
            }
            1 -> {
                // Same pattern as the transfer tab, keeping favorite news only.
                var tempList: MutableList<Any> = ArrayList()
                for (obj in newsList) {
                    if (obj is News) {
                        if (obj.isFavorite) {
                            tempList.add(obj)
                        }
                    }
                }


                if (tempList.isNotEmpty() && Parameters.getInstance().isShowAd && Parameters.getInstance().nativOrder != null && !Parameters.getInstance().nativOrder!!.isEmpty()) {
                    for (i in tempList.indices) {
                        if (i % 8 == 0) {
                            tempList.add(i + 1, AddapptrInFeedBanner(onAdLoadListener(), (mAdapter!!.getNewsList()?.size ?: 0) + i + 1, null))
                        }
                    }
                }

                if (tempList.size > 0) {
                    mError!!.visibility = View.GONE
                    mOldNews.addAll(tempList)
                }
            }
            3 -> {
                // Same pattern again, keeping tip news only.
                var tempList: MutableList<Any> = ArrayList()
                for (obj in newsList) {

                    if (obj is News) {
                        if (obj.isTip) {
                            tempList.add(obj)
                        }
                    }
                }


                if (tempList.isNotEmpty() && Parameters.getInstance().isShowAd && Parameters.getInstance().nativOrder != null && !Parameters.getInstance().nativOrder!!.isEmpty()) {
                    for (i in tempList.indices) {
                        if (i % 8 == 0) {
                            tempList.add(i + 1, AddapptrInFeedBanner(onAdLoadListener(), (mAdapter!!.getNewsList()?.size ?: 0) + i + 1, null))
                        }
                    }
                }

                if (tempList.size > 0) {
                    mError!!.visibility = View.GONE
                    mOldNews.addAll(tempList)
                }
            }
        }

        if (scrollListener != null) {
            scrollListener!!.setListModels(mOldNews)
        }
        // Every row is rebound, not just the appended range.
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Method to update the UI with the new data received
     * @param newsList news received
     */
    private fun updateUI(newsList: ArrayList<Any>?) {

        // The loader stays visible while the list is rebuilt and is hidden at the end; an early
        // return below leaves it shown.
        mLoading!!.visibility = View.VISIBLE


        if (!isAdded || context == null) {
            return
        }

        // Null or empty input only shows the error view; the adapter keeps its rows.
        if (newsList == null || newsList!!.size == 0) {
            mError!!.visibility = View.VISIBLE
        } else {
            val tempList: MutableList<Any> = ArrayList()
            // The adapter is cleared before any filtering, so a filter that matches nothing leaves
            // the error view over an empty list.
            mAdapter!!.clearList()
            when (mPos) {
                0 -> {
                    mError!!.visibility = View.GONE
                    tempList.addAll(newsList)
                }
                3 -> {
                    val filteredTipList = ArrayList<Any>()
                    for (obj in newsList) {
                        // Tabs other than 0 cast every element to News; any other element type
                        // throws ClassCastException.
                        val news = obj as News
                        if (news.isTip) {
                            filteredTipList.add(news)
                        }
                    }

                    if(filteredTipList.size > 0) {
                        mError!!.visibility = View.GONE
                        tempList.addAll(filteredTipList)
                    } else {
                        mError!!.visibility = View.VISIBLE
                        if (context != null) {
                            mErrText!!.text = requireContext().getString(R.string.NEWS_NO_CONTENT)
                        }
                    }
                }
                1 -> {
                    val filteredFavoriteList = ArrayList<Any>()
                    for (obj in newsList) {
                        val news = obj as News
                        if (news.isFavorite) {
                            filteredFavoriteList.add(news)
                        }
                    }

                    if (filteredFavoriteList.size > 0) {
                        mError!!.visibility = View.GONE
                        tempList.addAll(filteredFavoriteList)
                    } else {
                        mError!!.visibility = View.VISIBLE
                        if (context != null) {
                            mErrText!!.text = requireContext().getString(R.string.NEWS_NO_CONTENT)
                        }
                    }
                }
                else -> {
                    val filteredTransferList = ArrayList<Any>()
                    for (obj in newsList) {
                        val news = obj as News
                        if (news.isTransfer) {
                            filteredTransferList.add(news)
                        }
                    }

                    if(filteredTransferList.size > 0) {
                        mError!!.visibility = View.GONE
                        tempList.addAll(filteredTransferList)
                    } else {
                        mError!!.visibility = View.VISIBLE
                        if (context != null) {
                            mErrText!!.text = requireContext().getString(R.string.NEWS_NO_CONTENT)
                        }
                    }
                }
            }
            // No offset is added here because the adapter was cleared; with three news, one banner
            // is placed at row 1 after the first item.
            if (tempList.isNotEmpty() && Parameters.getInstance().isShowAd && Parameters.getInstance().nativOrder != null && !Parameters.getInstance().nativOrder!!.isEmpty()) {
                for (i in tempList.indices) {
                    if (i % 8 == 0) {
                        tempList.add(i + 1, AddapptrInFeedBanner(onAdLoadListener(), i + 1, null))
                    }
                }
            }

            mOldNews.addAll(tempList)
            if (scrollListener != null) {
                scrollListener!!.setListModels(mOldNews)
            }
            // The adapter receives mOldNews itself as its list.
            mAdapter!!.setNewsList(mOldNews as MutableList<Any?>)
        }

        mLoading!!.visibility = View.GONE
    }

    /**
     * Each banner gets its own listener, bound to the row position it was created with.
     */
    private fun onAdLoadListener(): AddapptrAdLoadListener {
        return object : AddapptrAdLoadListener {
            /**
             * The lock is this listener object, so only calls on the same banner's listener are
             * serialized.
             */
            @Synchronized
            override fun onRequestCompleted(position: Int) {
                // When the ad finishes loading, only that row is rebound.
                mAdapter!!.notifyItemChanged(position)
            }
        }
    }

    override fun onNewsClick(newsId: Int, isTip: Boolean) {
        // The tap is tracked before any dialog is shown.
        TrackerManager.track(context, "news-news-details", ServiceConfig.sportId)
        if (fragmentManager != null) {
            // Tips open the prono dialog and others the plain one. Both use the same tag, so while
            // either is showing no second detail dialog opens.
            if (isTip) {
                val dialog = NewsPronoDetailDialogFragment.newInstance(newsId, ServiceConfig.sportId)
                dialog.setTargetFragment(this, DETAIL_DIALOG_FRAGMENT)
                if (requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                    dialog.show(requireFragmentManager(), NewsDetailDialogFragment.TAG)
                }
            } else {
                val dialog = NewsDetailDialogFragment.newInstance(newsId, ServiceConfig.sportId)
                dialog.setTargetFragment(this, DETAIL_DIALOG_FRAGMENT)
                if (requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                    dialog.show(requireFragmentManager(), NewsDetailDialogFragment.TAG)
                }
            }
        }
    }

    override fun getBannerParent(): View? {
        // While detached this returns null instead of dereferencing mBanner.
        return if (isAdded) {
            mBanner!!.addapptrBanner

        } else null

    }

    fun setNewsList(newsList: ArrayList<Any>) {
        // An automatic update that is longer than a non-empty snapshot is held back. The list is
        // kept in mNewsList and the button offers it. The snapshot is replaced by the new list,
        // and that size is what the next update is compared against.
        if (!isPullToRefresh && mNewsListBeforeRefresh.size > 0 && mNewsListBeforeRefresh.size < newsList.size) {
            mNewsListBeforeRefresh.clear()
            mNewsListBeforeRefresh.addAll(newsList)
            mNewsList = newsList
            mNewNewsButton!!.visibility = View.VISIBLE

            if (context != null) {
                val animation = AnimationUtils.loadAnimation(context, R.anim.slide_down_news)
                mNewNewsButton!!.startAnimation(animation)
            }

            // A timer slides the button away after 5 seconds if it is still visible; onTick does
            // nothing.
            object : CountDownTimer(5000, 1000) {
                override fun onTick(l: Long) {

                }

                override fun onFinish() {
                    if (context != null) {
                        if (mNewNewsButton!!.visibility == View.VISIBLE) {
                            val animation = AnimationUtils.loadAnimation(context, R.anim.slide_up_news)
                            mNewNewsButton!!.startAnimation(animation)
                            mNewNewsButton!!.visibility = View.GONE
                        }
                    }
                }
            }.start()
        } else {
            // On a pull-to-refresh, on a first load or when the list is not longer, the snapshot
            // is replaced and the list is shown at once. After a held-back list of 25, a second
            // update of 25 is shown directly.
            mNewsListBeforeRefresh.clear()
            mNewsListBeforeRefresh.addAll(newsList)
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout!!.isRefreshing = false
                updateUI(newsList)
            }
        }
    }

    /**
     * The contract with the host: onPullToRefresh asks for a full list, given back through
     * setNewsList; onNewsAddList asks for page count, given back through setAddNewsList.
     */
    interface OnRefreshNewsFragmentListener {
        fun onPullToRefresh()

        fun onNewsAddList(count: Int)
    }

    companion object {

        private const val TRACE_LOAD_WS = "loading_news_list"
        /**
         * Request code linking the detail dialogs to onActivityResult.
         */
        private const val DETAIL_DIALOG_FRAGMENT = 1
        private const val TAB_POSITION = "tab_position"
        /**
         * The tab position travels in the arguments so onCreate can read it back after the
         * fragment is recreated.
         */
        fun getInstance(pos: Int): NewsFragment {
            val bundle = Bundle()
            bundle.putInt(TAB_POSITION, pos)
            val fragment = NewsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    init {
        // Logs the class name each time an instance is built.
        Tracker.log(NewsFragment::class.java.simpleName)
    }

    fun setAddNewsList(data: ArrayList<Any>) {
        // The null loading row added by onLoadMore is removed. Every page gets the answer, but only
        // the page that asked has that row last. After removeAt, size equals the removed index,
        // which is why size is passed to notifyItemRemoved.
        val index = mAdapter!!.getNewsList()!!.size - 1
        if (index >= 0 && mAdapter!!.getNewsList()!![index] == null) {
            mAdapter!!.getNewsList()?.removeAt(index)
            mAdapter!!.notifyItemRemoved(mAdapter!!.getNewsList()!!.size)
            mAdapter!!.setLoaded()
        }

        // A page that is empty ends paging.
        if (!data.isEmpty()&& hasSpecialNews(data)) {
            // A non-empty page with no news for this tab is dropped; stopLoader stays false and
            // the refresh indicator is untouched, so paging goes on.
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout!!.isRefreshing = false
                updateUIWithAdd(data)
            }
        }else if (data.isEmpty()) {
            // Once set, onLoadMore stops requesting pages until a refresh clears it.
            stopLoader = true
        }
    }

    fun setPullToRefresh(pullToRefresh: Boolean) {
        // Read by setNewsList on the next update; it defaults to true.
        isPullToRefresh = pullToRefresh
    }

    fun setToRefresh(toRefresh: Boolean) {

    }


}
