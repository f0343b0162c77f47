/*
 * Hosts a four-page news pager, loads news for a date window and passes each result to every page
 * that currently exists. View creation builds the pager adapter and the tab tracking listener.
 * Activity creation marks news as visited, hides the header back arrow and starts the first load.
 * Loader results come back through onSuccess, where the loader id decides whether pages replace or
 * extend their lists and when pull-to-refresh is switched on. Auto-refresh callbacks from
 * MainActivity start a reload once the interval since the last load has passed, and the nested
 * adapter keeps the page references that every broadcast goes through.
 */
package com.velmerel.football.navigation.menu.news

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.newsDetail.NewsDetailDialogFragment
import com.google.android.material.tabs.TabLayout
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.CountryMenuDelegate
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.NewsLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.joda.time.LocalDate

class NewsFragmentHolder : MainFragment(), NewsLoader.Listener, OnRefreshAutoListener {

    init {
        Tracker.log("NewsFragmentHolder")
    }
    /**
     * Time in milliseconds when the last load started, set in onCreate, callWS and callAddWS.
     * onRefreshAuto compares it with the callback time. With a frequency of 60000, a last refresh
     * at 1000 and a callback at 62000, the gap is 61000, which exceeds 60000, so a reload starts.
     */
    private var mLastRefresh: Long = 0

    companion object {
        /**
         * The loader ids let onSuccess tell requests apart. LOADER_ID is the first load,
         * RELOADER_ID is a reload and LOADER_ADD_ID adds one earlier day to the lists.
         */
        private const val LOADER_ADD_ID = 655672
        private const val LOADER_ID = 655671
        private const val RELOADER_ID = 655673
        private const val TRACE_LOAD_WS = "loading_news_list"
        const val TAG: String = "newsFragment"
    }

    private var mNewsPagerAdapter: NewsPagerAdapter? = null
    private var mCountryDelegate: CountryMenuDelegate? = null

    /**
     * Registration with MainActivity only happens for that activity type. A context that does not
     * implement CountryMenuDelegate makes the cast fail, and attaching throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is MainActivity) {
            context.addOnRefreshAutoListener(this)
        }
        try {
            mCountryDelegate = context as CountryMenuDelegate?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement EditableTitleDelegate")
        }
    }

    /**
     * Unregisters, so a detached fragment gets no more auto-refresh callbacks.
     */
    override fun onDetach() {
        super.onDetach()
        if (getActivity() != null && getActivity() is MainActivity) {
            (getActivity() as MainActivity).removeOnRefreshAutoListener(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starting the clock at creation makes the first auto refresh wait a full interval.
        mLastRefresh = System.currentTimeMillis()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.news_frag_holder, container, false)

        val viewPagerThreeTab = rootView.findViewById<View>(R.id.container_three_tabs_news) as ViewPager
        val tabs = rootView.findViewById<View>(R.id.tabs_news) as TabLayout

        // The child fragment manager owns the page fragments, so they are nested in this fragment
        // and restored with it.
        viewPagerThreeTab.adapter = NewsPagerAdapter(getChildFragmentManager(), getContext())
        mNewsPagerAdapter = viewPagerThreeTab.adapter as NewsPagerAdapter?
        tabs.setupWithViewPager(viewPagerThreeTab)

        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {

                // Tab positions follow the order used in getItem and getPageTitle, so each tracked
                // event matches the page shown.
                val name = tab.getPosition()
                when (name){
                    0 -> {
                        TrackerManager.track(getContext(), "news-all", ServiceConfig.sportId)
                    }
                    1 -> {
                        TrackerManager.track(getContext(), "news-favorites", ServiceConfig.sportId)
                    }
                    2 -> {
                        TrackerManager.track(getContext(), "news-transfers", ServiceConfig.sportId)
                    }
                    3 -> {
                        TrackerManager.track(getContext(), "news-pronos", ServiceConfig.sportId)
                    }
                }

            }

            override fun onTabUnselected(tabLayout: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // With four pages, a limit of 4 keeps every page alive. Lists and flags are only pushed to
        // pages that the pager has instantiated.
        viewPagerThreeTab.offscreenPageLimit = 4

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tapping the activity title scrolls the visible page back to the top.
        val activity = activity as EditableTitleDelegate?
        if (activity != null) {
            val titleTextView = activity.getTitleTextView()
            titleTextView?.setOnClickListener { v -> this@NewsFragmentHolder.scrollToTop() }
        }

        if (getContext() != null) {
            Parameters.setVisitNews(getContext()!!, true)
        }

        if (getContext() != null) {
            if ((getContext() as MainActivity?)!!.arrowBackHeader != null) {
                (getContext() as MainActivity?)!!.arrowBackHeader?.visibility = View.GONE
            }
            // Asks for news dated from three days before today up to today. The result arrives in
            // onSuccess under LOADER_ID.
            NewsLoader.getData(LOADER_ID, LocalDate.now().minusDays(3), LocalDate.now(), Favoris.getToken(getContext()), this)
        }
    }

    /**
     * Uses the same window as the first load but under RELOADER_ID, so pages replace their lists
     * and pull-to-refresh is turned back on after the hand-over.
     */
    fun callWS() {
        if (getContext() != null) {
            NewsLoader.getData(RELOADER_ID, LocalDate.now().minusDays(3), LocalDate.now(), Favoris.getToken(getContext()), this)
            mLastRefresh = System.currentTimeMillis()
        }
    }

    /**
     * Asks for a single day, i days back, with both bounds on the same date. With i = 4 on the
     * 10th, only the 6th is requested. The result is appended to the lists. Resetting mLastRefresh
     * also postpones the next auto refresh.
     */
    fun callAddWS(i: Int) {
        if (getContext() != null) {
            NewsLoader.getData(LOADER_ADD_ID, LocalDate.now().minusDays(i), LocalDate.now().minusDays(i), Favoris.getToken(getContext()), this)
            mLastRefresh = System.currentTimeMillis()
        }
    }

    override fun onResume() {
        super.onResume()

        //set title
        if (activity != null) {
            (activity as EditableTitleDelegate).setTitle(getString(R.string.NEWS_NAME))
        }

        // Hides the country image while news is shown.
        if (mCountryDelegate != null) {
            if (mCountryDelegate!!.getCountryImage() != null) {
                if (mCountryDelegate!!.getCountryImage() != null)
                    mCountryDelegate!!.getCountryImage()?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Goes through the adapter, which scrolls only the page it considers current. The adapter
     * exists only after onCreateView.
     */
    fun scrollToTop() {
        mNewsPagerAdapter!!.scrollToTop()
    }

    /**
     * The result is copied into an ArrayList<Any> for the page API. The refresh flag is cleared
     * for every loader id, unknown ids included. On the first load, pull-to-refresh is enabled
     * before the lists arrive. On a reload, it is enabled after.
     */
    override fun onSuccess(idLoader: Int, list: List<News>) {
        val newsList = ArrayList<Any>(list)
        mNewsPagerAdapter!!.setToRefresh(false)
        when (idLoader){
            LOADER_ID -> {
                mNewsPagerAdapter!!.setPullToRefresh(true)
                mNewsPagerAdapter!!.setNewsList(newsList, idLoader)
                mNewsPagerAdapter!!.setNewsList(newsList, idLoader)
            }
            LOADER_ADD_ID -> {
                mNewsPagerAdapter!!.setNewsList(newsList, idLoader)
            }
            RELOADER_ID -> {
                mNewsPagerAdapter!!.setNewsList(newsList, idLoader)
                mNewsPagerAdapter!!.setPullToRefresh(true)
            }

            else -> {
            }
        }

    }

    override fun onRefreshAuto(frequency: Int, time: Long) {
        // A reload needs four things: no reload already pending, more than frequency milliseconds
        // since mLastRefresh, a visible fragment and an attached fragment manager.
        if (!mNewsPagerAdapter!!.isToRefresh() && time - mLastRefresh > frequency && isVisible && getFragmentManager() != null) {
            // Skip the auto refresh while a news detail dialog is shown
            if (requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
                // The refresh flag set here is cleared in onSuccess. Pull-to-refresh is turned off
                // for the auto reload and turned back on once its RELOADER_ID result is handed over.
                mNewsPagerAdapter!!.setToRefresh(true)
                mNewsPagerAdapter!!.setPullToRefresh(false)
                callWS()
            }
        }
    }

    /**
     * Holds the four page fragments and broadcasts lists and flags to each non-null one. Pages the
     * pager has not created yet are skipped.
     */
    class NewsPagerAdapter(fm: FragmentManager, private val context: Context?) : FragmentPagerAdapter(fm) {
        private var mAllFragment: NewsFragment? = null
        private var mFavoriteFragment: NewsFragment? = null
        private var mTransfersFragment: NewsFragment? = null
        private var mPronosFragments: NewsFragment? = null
        /**
         * Mirrors the flag last pushed to the pages. onRefreshAuto reads it so reloads do not
         * overlap.
         */
        private var isToRefresh: Boolean = false

        /**
         * Written by getItem and setPrimaryItem. The value from setPrimaryItem is the displayed
         * page, and scrollToTop acts on it.
         */
        private var currentItem = 0

        fun setToRefresh(refresh: Boolean) {
            isToRefresh = refresh
            if (mAllFragment != null) {
                mAllFragment!!.setToRefresh(refresh)
            }
            if (mFavoriteFragment != null) {
                mFavoriteFragment!!.setToRefresh(refresh)
            }
            if (mTransfersFragment != null) {
                mTransfersFragment!!.setToRefresh(refresh)
            }
            if (mPronosFragments != null) {
                mPronosFragments!!.setToRefresh(refresh)
            }
        }

        fun isToRefresh(): Boolean {
            return isToRefresh
        }

        /**
         * Builds a new page each time the pager asks for one. Any position other than 1 to 3 gets
         * the All page with index 0.
         */
        override fun getItem(position: Int): Fragment {
            currentItem = position
            val result: Fragment
            when (position) {
                1 -> {
                    mFavoriteFragment = NewsFragment.getInstance(position)
                    result = mFavoriteFragment!!
                }
                2 -> {
                    mTransfersFragment = NewsFragment.getInstance(position)
                    result = mTransfersFragment!!
                }
                3 -> {
                    mPronosFragments = NewsFragment.getInstance(position)
                    result = mPronosFragments!!
                }
                else -> {
                    mAllFragment = NewsFragment.getInstance(0)
                    result = mAllFragment!!
                }
            }
            return result
        }

        /**
         * FragmentPagerAdapter can reuse a fragment already held by the fragment manager without
         * calling getItem. Refreshing the references here keeps broadcasts reaching restored
         * pages. The safe cast stores null for anything that is not a NewsFragment.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val item = super.instantiateItem(container, position)
            val page = item as? NewsFragment
            when (position) {
                1 -> mFavoriteFragment = page
                2 -> mTransfersFragment = page
                3 -> mPronosFragments = page
                else -> mAllFragment = page
            }
            return item
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            super.setPrimaryItem(container, position, obj)
            currentItem = position
        }

        override fun getCount(): Int {
            return 4
        }


        /**
         * LOADER_ID and RELOADER_ID replace each page's list, and LOADER_ADD_ID appends to it. The
         * same list instance goes to every page. notifyDataSetChanged runs for every id, unknown
         * ones included.
         */
        fun setNewsList(newsList: ArrayList<Any>, id: Int) {
            when (id) {
                LOADER_ID, RELOADER_ID -> {
                    if (mAllFragment != null) {
                        mAllFragment!!.setNewsList(newsList)
                    }
                    if (mFavoriteFragment != null) {
                        mFavoriteFragment!!.setNewsList(newsList)
                    }
                    if (mTransfersFragment != null) {
                        mTransfersFragment!!.setNewsList(newsList)
                    }
                    if (mPronosFragments != null) {
                        mPronosFragments!!.setNewsList(newsList)
                    }
                }
                LOADER_ADD_ID -> {
                    if (mAllFragment != null) {
                        mAllFragment!!.setAddNewsList(newsList)
                    }
                    if (mFavoriteFragment != null) {
                        mFavoriteFragment!!.setAddNewsList(newsList)
                    }
                    if (mTransfersFragment != null) {
                        mTransfersFragment!!.setAddNewsList(newsList)
                    }
                    if (mPronosFragments != null) {
                        mPronosFragments!!.setAddNewsList(newsList)
                    }
                }

                else -> {
                }
            }

            notifyDataSetChanged()
        }

        /**
         * Pushes the pull-to-refresh state to every page that exists.
         */
        fun setPullToRefresh(pullToRefresh: Boolean) {
            if (mAllFragment != null) {
                mAllFragment!!.setPullToRefresh(pullToRefresh)
            }
            if (mFavoriteFragment != null) {
                mFavoriteFragment!!.setPullToRefresh(pullToRefresh)
            }
            if (mTransfersFragment != null) {
                mTransfersFragment!!.setPullToRefresh(pullToRefresh)
            }
            if (mPronosFragments != null) {
                mPronosFragments!!.setPullToRefresh(pullToRefresh)
            }
        }

        /**
         * Titles follow the same position order as getItem. A position above 3 has no title. A
         * null context makes the non-null assertion throw.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when (position) {
                0 -> context!!.getString(R.string.EVENT_LIST_FILTER_ALL)
                1 -> context!!.getString(R.string.EVENT_LIST_FILTER_FAV)
                2 -> context!!.getString(R.string.NEWS_SECTION_TRANSFER)
                3 -> context!!.getString(R.string.NEWS_SECTION_PRONO)
                else -> null
            }
        }


        /**
         * Scrolls the page for currentItem only. A page not yet created is skipped.
         */
        fun scrollToTop() {
            // A page that has no RecyclerView yet is skipped through the safe call.
            when (currentItem) {
                0 -> {
                    if (mAllFragment != null) {
                        mAllFragment!!.newsListRV?.smoothScrollToPosition(0)
                    }
                }
                1 -> {
                    if (mFavoriteFragment != null) {
                        mFavoriteFragment!!.newsListRV?.smoothScrollToPosition(0)
                    }
                }
                2 -> {
                    if (mTransfersFragment != null) {
                        mTransfersFragment!!.newsListRV?.smoothScrollToPosition(0)
                    }
                }
                3 -> {
                    if (mPronosFragments != null) {
                        mPronosFragments!!.newsListRV?.smoothScrollToPosition(0)
                    }
                }
                else -> {
                    if (mAllFragment != null) {
                        mAllFragment!!.newsListRV?.smoothScrollToPosition(0)
                    }
                }
            }
        }
    }
}
