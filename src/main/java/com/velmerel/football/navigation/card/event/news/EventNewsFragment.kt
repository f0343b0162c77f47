/*
 * Shows the news for one event and keeps it fresh. onCreate reads the event's team ids, kick-off
 * date and sport id from the arguments. onActivityCreated, manual swipes and onRefreshAuto all ask
 * EventNewsLoader for news about both teams, inside a date window around the event when the date
 * is known. onSuccess hands the result to updateUI, which mixes in-feed banners into the list and
 * shares that list with the adapter and the ad scroll listener. The lifecycle callbacks pause,
 * resume and destroy those banners. A tap on an item opens a detail dialog, and cancelling that
 * dialog triggers a reload.
 */
package com.velmerel.football.navigation.card.event.news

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
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.card.newsDetail.NewsDetailDialogFragment
import com.velmerel.football.navigation.card.newsDetail.NewsPronoDetailDialogFragment
import com.velmerel.football.navigation.card.team.news.TeamNewsAdapter
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventNewsLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.News
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.joda.time.LocalDate

class EventNewsFragment : Fragment(),
        SwipeRefreshLayout.OnRefreshListener,
        EventNewsLoader.Listener,
        OnRefreshAutoListener,
        EventUpdateListener,
        TeamNewsAdapter.TeamNewsAdapterListener {

    // Loading
    private var mLoading: View? = null
    // Error
    private var mError: View? = null
    // List
    private var mNewsListRV: RecyclerView? = null
    /**
     * Holds news items mixed with AddapptrInFeedBanner objects. It stays null until the first
     * successful load, and every lifecycle loop skips it while it is null.
     */
    private var mNewsList: ArrayList<Any>? = null
    // Adapters
    private var mAdapter: TeamNewsAdapter? = null
    // States
    private var dateOfEvent: LocalDate? = null
    /**
     * A team id of 0 means the event or that team was missing, and no load is started unless both
     * ids are non-zero.
     */
    private var mHomeTeamid: Int = 0
    private var mAwayTeamid: Int = 0
    private var mSportId: Int = 0
    private var scrollListener: AddapptrAdReloadingRecylclerViewScrollListener? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    /**
     * Wall-clock millis of the last onRefresh call, measured against the time passed to
     * onRefreshAuto.
     */
    private var mLastRefresh: Long = 0
    /**
     * Starts true and is cleared only in onSuccess, so onRefreshAuto stays inactive until a load
     * has succeeded. It is set back to true before each automatic reload, which blocks further
     * automatic reloads until that one returns.
     */
    private var toRefresh = true

    init {
        Tracker.log("EventNewsFragment")
    }

    // Override ///////////////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {

            // If the event is null, the team ids stay 0 and onActivityCreated shows the error
            // view.
            val event = requireArguments().getParcelable<Event?>(EVENT_ARGUMENT)
            mSportId = requireArguments().getInt(SPORT_ID_KEY)

            if (event != null) {
                if (event.homeTeam != null)
                    mHomeTeamid = event.homeTeam!!.id
                if (event.awayTeam != null)
                    mAwayTeamid = event.awayTeam!!.id

                dateOfEvent = event.dateTime.toLocalDate()
            }
        }

        // Built here but attached to the RecyclerView only in onViewCreated, once the view exists.
        mAdapter = TeamNewsAdapter(context, this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs after onCreateView, so mError and mLoading are already bound when the error
        // branch asserts them non-null.
        if (context != null && mHomeTeamid != 0 && mAwayTeamid != 0) {
            if (dateOfEvent != null) {
                // The window runs from two days before to one day after the event. For an event on
                // the 10th, the request covers the 8th to the 11th.
                val startDate = dateOfEvent!!.minusDays(2)
                val endDate = dateOfEvent!!.plusDays(1)
                EventNewsLoader.getData(LOADER_ID,
                        startDate,
                        endDate,
                        Favoris.getToken(context),
                        mHomeTeamid,
                        mAwayTeamid,
                        mSportId,
                        this)
            } else {
                // Without a kick-off date, both bounds are sent as null.
                EventNewsLoader.getData(
                        LOADER_ID,
                        null,
                        null,
                        Favoris.getToken(context),
                        mHomeTeamid,
                        mAwayTeamid,
                        mSportId,
                        this)
            }
        } else {
            mError!!.visibility = View.VISIBLE
            mLoading!!.visibility = View.GONE
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_news, container, false)

        with (v) {
            mNewsListRV = findViewById(R.id.fragment_news_list_rv)
            mSwipeRefreshLayout = findViewById(R.id.fragment_news_list_refresh)
            mSwipeRefreshLayout?.setOnRefreshListener(this@EventNewsFragment)

            mLoading = findViewById(R.id.fragment_news_loading_container)
            mError = findViewById(R.id.fragment_news_error)
            mError?.visibility = View.GONE
        }

        // Phones get a single column and other devices get a two-column grid.
        if (resources.getBoolean(R.bool.is_phone)) {
            mNewsListRV?.layoutManager = LinearLayoutManager(context)
        } else {
            mNewsListRV?.layoutManager = GridLayoutManager(context, 2)
        }
        mNewsListRV?.setHasFixedSize(true)
        // At first creation mNewsList is still null here. updateUI later hands the real list to
        // the listener through setListModels.
        scrollListener = AddapptrAdReloadingRecylclerViewScrollListener(mNewsList)
        mNewsListRV?.addOnScrollListener(scrollListener!!)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mNewsListRV!!.adapter = mAdapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The detail dialogs use this fragment as their target with this request code, and a
        // cancel result reloads the news.
        if(requestCode == DETAIL_DIALOG_FRAGMENT && resultCode == Activity.RESULT_CANCELED)
            onRefresh()
    }

    override fun onResume() {
        super.onResume()

        // Rebinds each banner row so its ad view is redrawn after the pause removed the ads.
        mNewsList?.let {
            for (i in 0 until it.size) {
                if (it[i] is AddapptrInFeedBanner)
                    mAdapter!!.notifyItemChanged(i)
            }
        }

        if (scrollListener != null) {
            scrollListener!!.onResume()
            // Calls the listener's scroll handling once, with offsets 0 and 10, without any real
            // scroll, right after resuming it.
            scrollListener!!.onScrolled(mNewsListRV!!, 0, 10)
        }
    }

    override fun onPause() {
        if (scrollListener != null)
            scrollListener!!.onPause()

        mNewsList?.let {
            // Removes the ads from every banner while the fragment is paused, and onResume rebinds
            // them.
            for (o in it) {
                if (o is AddapptrInFeedBanner)
                    o.removeAd()
            }
        }

        super.onPause()
    }

    override fun onDestroy() {
        if (scrollListener != null)
            scrollListener = null

        mNewsList?.let {
            // Each banner is told the host is being destroyed, and nothing else releases these
            // banners when the fragment goes away.
            for (o in it) {
                if (o is AddapptrInFeedBanner)
                    o.onActivityDestroy()
            }
        }

        super.onDestroy()
    }

    // SwipeRefreshLayout.OnRefreshListener ///////////////////////////////////////////////////////

    override fun onRefresh() {
        try {
            // The timestamp is taken before the checks, so even an attempt that loads nothing
            // restarts the auto-refresh interval.
            mLastRefresh = System.currentTimeMillis()
            if (context != null && mHomeTeamid != 0 && mAwayTeamid != 0) {
                if (dateOfEvent != null) {
                    val startDate = dateOfEvent!!.minusDays(2)
                    val endDate = dateOfEvent!!.plusDays(1)
                    EventNewsLoader.getData(LOADER_ID,
                            startDate,
                            endDate,
                            Favoris.getToken(context),
                            mHomeTeamid,
                            mAwayTeamid,
                            mSportId,
                            this)
                } else {
                    EventNewsLoader.getData(
                            LOADER_ID,
                            null,
                            null,
                            Favoris.getToken(context),
                            mHomeTeamid,
                            mAwayTeamid,
                            mSportId,
                            this)
                }
            } else mSwipeRefreshLayout?.isRefreshing = false
        } catch (e: IllegalStateException) {
            // An IllegalStateException anywhere in the load path is logged here.
            // mSwipeRefreshLayout serves as the sign that the view was created before mError and
            // mLoading are asserted non-null.
            Log.e("ZALVOTIX", "", e)
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout!!.isRefreshing = false
                mError!!.visibility = View.VISIBLE
                mLoading!!.visibility = View.GONE
            }
        }
    }

    // OnRefreshAutoListener //////////////////////////////////////////////////////////////////////

    override fun onRefreshAuto(frequency: Int, time: Long) {

        // The reload happens only when all of these hold: no load is pending, more than frequency
        // has passed since mLastRefresh, the fragment is visible and attached, and no detail
        // dialog is showing. For example, with mLastRefresh 1000, time 7000 and frequency 5000,
        // the gap of 6000 is larger than 5000, so it reloads.
        if (!toRefresh && time - mLastRefresh > frequency &&
                isVisible && fragmentManager != null &&
                requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null) {
            toRefresh = true
            onRefresh()
        }
    }

    // Methods ////////////////////////////////////////////////////////////////////////////////////

    private fun updateUI(newsList: ArrayList<Any>?) {
        // Banners of the previous list are released before it is replaced.
        mNewsList?.let {
            for (o in it) {
                if (o is AddapptrInFeedBanner) {
                    o.removeAd()
                    o.onActivityDestroy()
                }
            }
        }
        // mNewsList and newsList are the same object, so the banners inserted below also appear in
        // the list given to the adapter.
        mNewsList = newsList

        if (Parameters.instance.isShowAd && Parameters.instance.nativOrder != null &&
                !Parameters.instance.nativOrder!!.isEmpty()) {
            // The range is fixed at the original size while insertions grow the list. With 10 news
            // items, i takes the values 0 and 8, banners land at indices 1 and 9, and the list
            // ends at 12 entries. onSuccess always passes a non-null list here.
            for (i in 0 until newsList!!.size) {
                if (i % 8 == 0) {
                    // Each banner keeps its list position, which its load listener passes back
                    // when the ad request completes.
                    val adView = AddapptrInFeedBanner(onAdLoadListener(), i + 1, null)
                    mNewsList?.add(i + 1, adView)
                }
            }
        }

        if (scrollListener != null)
            scrollListener!!.setListModels(mNewsList)

        // On an empty result the adapter is not updated and keeps whatever list it showed before.
        // Only the error view changes.
        if (newsList == null || newsList.size == 0) {
            mError!!.visibility = View.VISIBLE
        } else {
            mError!!.visibility = View.GONE
            mAdapter!!.setNewsList(newsList)
        }
        mLoading!!.visibility = View.GONE
    }

    private fun onAdLoadListener() = object : AddapptrAdLoadListener {
        // Each call to onAdLoadListener creates a new listener object, so this lock is separate
        // for every banner.
        @Synchronized
        override fun onRequestCompleted(position: Int) {
            mAdapter!!.notifyItemChanged(position)
        }
    }

    // TeamNewsAdapterListener ////////////////////////////////////////////////////////////////////

    override fun onNewsClick(newsId: Int, isTip: Boolean) {
        // The tracking call runs before the fragment-manager check, so it is recorded even when no
        // dialog opens.
        TrackerManager.track(context, "news-news-details", mSportId)
        if (fragmentManager != null) {
            if (isTip) {
                val newsPronoDetailDialogFragment = NewsPronoDetailDialogFragment.newInstance(newsId, mSportId)
                newsPronoDetailDialogFragment.setTargetFragment(this,
                        DETAIL_DIALOG_FRAGMENT)
                // Both dialog kinds use the same tag, so an open dialog of either kind blocks a
                // second one. The same tag also blocks onRefreshAuto.
                if (requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null)
                    newsPronoDetailDialogFragment.show(requireFragmentManager(),
                            NewsDetailDialogFragment.TAG)
            } else {
                val newsDetailDialogFragment = NewsDetailDialogFragment.newInstance(newsId, mSportId)
                newsDetailDialogFragment.setTargetFragment(this,
                        DETAIL_DIALOG_FRAGMENT)
                if (requireFragmentManager().findFragmentByTag(NewsDetailDialogFragment.TAG) == null)
                    newsDetailDialogFragment.show(requireFragmentManager(),
                        NewsDetailDialogFragment.TAG)
            }
        }
    }

    // Loader Callback ////////////////////////////////////////////////////////////////////////////////


    override fun onSuccess(id: Int, data: MutableList<News>) {
        // Cleared even if the view is gone, which re-enables automatic refresh.
        toRefresh = false
        // Without a view the result is dropped, since updateUI asserts the view fields non-null.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.isRefreshing = false
            updateUI(ArrayList(data))
        }
    }

    override fun update(event: Event?, refresh: Boolean) {

    }

    companion object {
        private const val EVENT_ARGUMENT = "eventId"
        private const val SPORT_ID_KEY = "sportId"
        private const val LOADER_ID = 655671
        /**
         * The request code used with setTargetFragment and checked again in onActivityResult.
         */
        private const val DETAIL_DIALOG_FRAGMENT = 1

        /**
         * The key holds the whole Event parcelable, which may be null, and not just an id.
         */
        fun getInstance(event: Event?,
                        sportId: Int) = EventNewsFragment().apply {
            val arguments = Bundle()
            arguments.putParcelable(
                    EVENT_ARGUMENT,
                    event)
            arguments.putInt(SPORT_ID_KEY, sportId)
            setArguments(arguments)
        }
    }
}
