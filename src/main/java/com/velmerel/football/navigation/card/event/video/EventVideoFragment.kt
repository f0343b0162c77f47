/*
 * A fragment that lists one event's videos, offers swipe-to-refresh and, the first time an event
 * is opened, plays a short "search" animation before revealing the list. Event data arrives from
 * the arguments in onCreate, from the parent's update call, or from an EventLoader reload in
 * onSuccess. All three go through setEvent, which refreshes the id, the adapter and the
 * empty/loading views. A private SharedPreferences file, keyed by event id, stores the first-view
 * timestamp, and a stored value suppresses the animated prompt next time. onCreate must run before
 * onCreateView, because the prompt decision reads mEventId.
 */
package com.velmerel.football.navigation.card.event.video

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.components.FirstScoreCardView
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.components.SocialNetworkCardView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.util.Locale

/**
 * The fragment serves as its own refresh listener and scroll delegate, so the swipe layout asks
 * canChildScrollUp before it starts a pull.
 */
class EventVideoFragment : Fragment(), EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {
    private var mEvent: Event? = null
    private var mEventVideoAdapter: EventVideoAdapter? = null
    /**
     * Stays 0 when no arguments were supplied; it is passed on to the adapter, the loader and the
     * nested soccer fragment.
     */
    private var mSportId: Int = 0
    private var mLoadingContainerV: View? = null
    private var mNoData: TextView? = null
    private var mVideoListRV: RecyclerView? = null
    private var mSocialNetwork: SocialNetworkCardView? = null
    /**
     * Nearest ancestor EventFragment, found in onViewCreated; when none exists it stays null and
     * canChildScrollUp never blocks a refresh.
     */
    private var mEventFragment: EventFragment? = null

    internal var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    /**
     * Set on every refresh request; it stays true when the fragment is not added or not visible,
     * so setUserVisibleHint can retry later, and it is cleared once a load has been issued.
     */
    private var toRefresh: Boolean = false

    var mRequestSearch: View? = null
    var mSearchResultContainer: RelativeLayout? = null
    var mSearchTeamsName: TextView? = null
    var mSharedPreferences: SharedPreferences? = null
    private var firstScoreCardView: FirstScoreCardView? = null
    private var youtubeIV: ImageView?=null

    private var mClickableLegal: TextView?=null
    var mSearch: Button? = null
    private var mSearchVidsSubtitle: TextView? = null
    private var mVidsFound: TextView? = null
    private var mSearchResultText: TextView? = null
    /**
     * Used as the preferences key in string form, for example event id 42 gives key "42"; it falls
     * back to 0 when the event or its id is null.
     */
    internal var mEventId = 0

    init {
        Tracker.log("EventVideoFragment")
    }

    override fun onCreate(pSavedInstanceState: Bundle?) {

        super.onCreate(pSavedInstanceState)

        val aArguments = arguments

        if(aArguments != null) {
            mEvent = aArguments.getParcelable(EVENT_ARGUMENT)
            mSportId = aArguments.getInt(SPORT_ID_KEY)
        }

        // The adapter has to exist before setEvent, which dereferences it with !!.
        mEventVideoAdapter = EventVideoAdapter(mSportId)
        // At this point the views are not inflated yet, so the safe calls in display do nothing;
        // the main purpose is to set mEventId before onCreateView reads it.
        setEvent(mEvent)
    }

    override fun onCreateView(pInflater: LayoutInflater, pContainer: ViewGroup?, pSavedInstanceState: Bundle?): View {
        val view = pInflater.inflate(R.layout.event_detail_video_fragment, pContainer, false)
        mRequestSearch = view.findViewById(R.id.request_search)
        mSearch = view.findViewById(R.id.search_video)
        mSearchVidsSubtitle = view.findViewById(R.id.search_vids_subtitle)
        mSearchTeamsName = view.findViewById(R.id.search_teams_name)
        mVidsFound = view.findViewById(R.id.vids_found)
        mClickableLegal = view.findViewById(R.id.clickable_text_legal)
        mSearchResultText = view.findViewById(R.id.result_search_vids)
        mSearchResultContainer = view.findViewById(R.id.search_result_container)
        mSwipeRefreshLayout = view.findViewById(R.id.event_detail_video_fragment_refresh)
        mLoadingContainerV = view.findViewById(R.id.event_detail_video_fragment_loading_container)
        mNoData = view.findViewById(R.id.event_detail_video_fragment_no_data)
        mVideoListRV = view.findViewById(R.id.event_detail_video_list)
        mSocialNetwork = view.findViewById<SocialNetworkCardView>(R.id.event_detail_video_social)
        firstScoreCardView  = view.findViewById(R.id.event_detail_video_fragment_first_score_card_view)
        mSharedPreferences = view.context.getSharedPreferences(PREF_VIDS, Context.MODE_PRIVATE)
        // The search prompt is shown only when the video tab was not preselected and this event has no stored timestamp yet
        if (Parameters.getInstance().setSelectedTab != Event.DataType.VIDEO && mSharedPreferences != null && mSharedPreferences!!.getLong(mEventId.toString(), 0) == 0L) {
            firstTimeSearchVids()
        } else {
            showVidsWithoutSearch()
        }

        // The YouTube logo is looked up twice: once as the first match under the fragment root and
        // once inside the included legal layout, and both are themed below.
        val legalLayout = view.findViewById<View>(R.id.inc_legal)
        val clickableText= legalLayout.findViewById<TextView>(R.id.clickable_text_legal)
        youtubeIV = view.findViewById(R.id.youtube)
        val mYoutubeiv= legalLayout.findViewById<ImageView>(R.id.youtube)

        clickableText.setOnClickListener { createEmail()}
        mClickableLegal?.setOnClickListener { createEmail()}

        // A missing context, or any night-mode value other than 2, falls back to the standard
        // logo.
        if (context!=null&& Parameters.getNightMode(requireContext())==2)
        {
            youtubeIV?.setImageDrawable(resources.getDrawable(R.drawable.logo_youtube_white))
            mYoutubeiv.setImageDrawable(resources.getDrawable(R.drawable.logo_youtube_white))
        }
        else
        {
            youtubeIV?.setImageDrawable(resources.getDrawable(R.drawable.logo_youtube))
            mYoutubeiv.setImageDrawable(resources.getDrawable(R.drawable.logo_youtube))
        }
        return view
    }

    /**
     * Path used when the prompt is skipped: the list is shown directly, and a count subtitle
     * appears only for a non-empty video list, for example 3 videos formats the result string with
     * 3.
     */
    private fun showVidsWithoutSearch() {
        mRequestSearch!!.visibility = View.GONE
        if (mSwipeRefreshLayout!=null) {
            mSwipeRefreshLayout!!.visibility = View.VISIBLE

            if (mEvent != null) {
                if(mEvent!!.videoList != null && !mEvent!!.videoList!!.isEmpty()) {
                    mSearchResultText!!.text = String.format(Locale.getDefault(), getString(R.string.VIDEOSEARCH_RESULT_SUBTITLE), mEvent!!.videoList!!.size)
                }
                else {
                    mSearchResultText!!.visibility = View.GONE
                }
            }
            else {
                mSearchResultText!!.visibility = View.GONE
            }
            // The first-view time is written only when none is stored, so an earlier timestamp is
            // never overwritten.
            if (mSharedPreferences!!.getLong(mEventId.toString(), 0)==0L) {
                mSharedPreferences!!.edit().putLong(mEventId.toString(), System.currentTimeMillis()).apply()
            }

        }
    }

    /**
     * The subtitle is filled only when both teams are present; otherwise it keeps its layout text.
     */
    private fun firstTimeSearchVids() {

        if (mEvent != null && mEvent!!.homeTeam != null && mEvent!!.awayTeam != null) {
            mSearchVidsSubtitle!!.text = String.format(Locale.getDefault(), getString(R.string.VIDEOSEARCH_SUBTITLE), mEvent!!.homeTeam!!.name + " - " + mEvent!!.awayTeam!!.name)
        }

        mSearch!!.setOnClickListener {
            // Clicking fades the button out over 200 ms; isAdded guards the callback because it
            // can fire after the fragment has detached.
            mSearch!!.animate().alpha(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (isAdded) {
                        mSearch!!.visibility = View.GONE
                        mSearchResultContainer!!.visibility = View.VISIBLE
                        mSearchTeamsName!!.text = String.format(Locale.getDefault(), getString(R.string.VIDEOSEARCH_VIDEO), mEvent!!.homeTeam!!.name + " - " + mEvent!!.awayTeam!!.name)
                    }
                }
            })
            // A non-empty list starts the count-up; an empty or null list shows 0 straight away.
            if (mEvent?.videoList?.isEmpty() == false) {
                countAnimation(mEvent!!.videoList!!.size)
                mSearchResultText!!.text = String.format(Locale.getDefault(), getString(R.string.VIDEOSEARCH_RESULT_SUBTITLE), mEvent!!.videoList!!.size)
            } else {
                mVidsFound!!.text = String.format(Locale.getDefault(), getString(R.string.VIDEOSEARCH_VIDEO_FOUND), 0)
            }

            // On this timeline the button fade takes 200 ms and the count takes 1600 ms, and then
            // at 2000 ms the whole prompt slides down by its own height while fading out over 300
            // ms.
            Handler().postDelayed({
                mRequestSearch!!.animate().translationY(mRequestSearch!!.height.toFloat()).alpha(0f)
                        .setDuration(300).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                mRequestSearch!!.visibility = View.GONE
                                // The timestamp is stored only after the prompt has left, so the
                                // next view creation for this event takes showVidsWithoutSearch.
                                if (mSharedPreferences!!.getLong(mEventId.toString(), 0) == 0L) {
                                    mSharedPreferences!!.edit().putLong(mEventId.toString(), System.currentTimeMillis()).apply()
                                }

                                // Because the test is != true, a null list counts as non-empty
                                // here: null or non-empty shows the list, and only an empty list
                                // shows the no-data text.
                                if (mEvent?.videoList?.isEmpty() != true) {
                                    mNoData!!.visibility = View.GONE
                                    mSwipeRefreshLayout!!.visibility = View.VISIBLE
                                } else {
                                    mNoData!!.visibility = View.VISIBLE
                                    mSwipeRefreshLayout!!.visibility = View.GONE
                                }
                            }
                        })

            }, 2000)
        }
    }


    /**
     * Animates the found-count text from 0 up to aMax over 1600 ms, updating it only while the
     * fragment is added; for example aMax 5 steps the text through the intermediate values to 5.
     */
    private fun countAnimation(aMax: Int) {
        val valueAnimator = ValueAnimator()
        valueAnimator.setObjectValues(0, aMax)
        valueAnimator.duration = 1600
        valueAnimator.addUpdateListener { valueAnimator ->
            if (isAdded) {
                mVidsFound!!.text = String.format(Locale.getDefault(), getString(R.string.VIDEOSEARCH_VIDEO_FOUND), valueAnimator.animatedValue as Int)
            }
        }
        valueAnimator.start()
    }

    /**
     * ACTION_SENDTO with a bare mailto: limits the choice to email handlers, and the recipient
     * comes from a string resource; with no handler the error is logged and the user sees nothing.
     */
    private fun createEmail() {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.VIDEOSEARCH_MENTION_LINK)))
        try {
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            Log.e("ZALVOTIX", "", e)
        }
    }

    override fun onViewCreated(pView: View, pSavedInstanceState: Bundle?) {
        super.onViewCreated(pView, pSavedInstanceState)

        mVideoListRV!!.layoutManager= LinearLayoutManager(context)
        mVideoListRV!!.isNestedScrollingEnabled = false
        mVideoListRV!!.adapter = mEventVideoAdapter

        mSwipeRefreshLayout!!.setOnRefreshListener(this)

        // Walks up the parent chain until an EventFragment is found or the top is reached.
        var aFragment = parentFragment

        while(aFragment != null && aFragment !is EventFragment) {
            aFragment = aFragment.parentFragment
        }

        mEventFragment = aFragment as? EventFragment
        mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(this)

        mNoData!!.text = getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_VIDEO_TITLE))

        if(firstScoreCardView != null) {

            firstScoreCardView!!.setOnClickListener {
                // Opens the first previous event in a record dialog, but only when a fragment
                // manager exists and the previous events list is non-empty.
                if (fragmentManager != null) if (!mEvent!!.previousEventsList!!.isEmpty()) {
                    val eventFragmentSoccer = EventFragmentSoccer.getInstance(mEvent!!.previousEventsList!![0], mSportId, null)
                    val fragmentManager = requireFragmentManager()
                    RecordDialogFragment.showFragment(fragmentManager, eventFragmentSoccer)
                }
            }
        }
    }

    /**
     * Returns true while the list can still scroll upward (direction -1), so a pull scrolls the
     * list. At the top, a refresh is blocked only when the parent EventFragment says swiping is
     * not allowed.
     */
    override fun canChildScrollUp(): Boolean {

        if(!mVideoListRV!!.canScrollVertically(-1)) return mEventFragment != null && !mEventFragment!!.canSwipeToRefresh()
        return true
    }

    override fun onResume() {

        super.onResume()

        // The first-score card shows data only for an event with previous events; otherwise it is
        // hidden.
        if(firstScoreCardView != null) {

            if(mEvent != null) {

                if(!mEvent!!.previousEventsList!!.isEmpty()) firstScoreCardView!!.setData(mEvent!!)
                else firstScoreCardView!!.visibility = View.GONE
            }
            else firstScoreCardView!!.visibility = View.GONE
        }

        // Runs display again, now that the views exist, to sync them with the event set earlier.
        display()
    }

    /**
     * Every data source goes through this method, which keeps mEvent, mEventId, the adapter and
     * the visibility state in step.
     */
    private fun setEvent(pEvent: Event?) {

        mEvent = pEvent
        mEventId = if (pEvent != null && pEvent.id != null) mEvent!!.id!! else 0
        mEventVideoAdapter!!.setEvent(pEvent)
        display()
    }

    /**
     * The loading container is hidden only when an event with a non-null video list exists; until
     * then nothing is changed. The empty text follows whether the list is empty.
     */
    private fun display() {
        if(mEvent != null && mEvent!!.videoList != null) {

             mLoadingContainerV?.visibility = View.GONE

            if(!mEvent!!.videoList!!.isEmpty()) {

                mNoData?.visibility = View.GONE
            }
            else {

                mNoData?.visibility = View.VISIBLE
            }
        }
    }

    fun updateViewSocialNetwork() {
        mSocialNetwork?.update()
    }

    /**
     * Reloads the video data for the current event; a request made while hidden or detached is
     * only flagged.
     */
    override fun onRefresh() {

        toRefresh = true
        if(isAdded && userVisibleHint) {

            if(mEvent != null && mEvent!!.id != null) {
                try {
                    // The result comes back asynchronously through onSuccess; exceptions are
                    // reported to Crashlytics and logged, and the flag is still cleared
                    // afterwards.
                    EventLoader.getData(EVENT_LOADER_ID, mEvent!!.id!!, Event.DataType.VIDEO, mSportId, this)
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    Log.e("ZALVOTIX", "", e)
                }

                toRefresh = false

            } else {
                // Without an id there is nothing to reload, so the spinner is stopped at once.
                mSwipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    override fun setUserVisibleHint(pIsVisibleToUser: Boolean) {
        super.setUserVisibleHint(pIsVisibleToUser)
        // Replays a refresh that was deferred while the fragment was not visible.
        if (pIsVisibleToUser && toRefresh) onRefresh()
    }

    /**
     * Stops the spinner and sends the fresh event through setEvent.
     */
    override fun onSuccess(id: Int, data: Event) {
        mSwipeRefreshLayout!!.isRefreshing = false
        setEvent(data)
    }

    override fun update(pEvent: Event?, pRefresh: Boolean) {
        // pRefresh is ignored, and the event replaces the current one.
        setEvent(pEvent)
    }

    companion object {
        private const val SPORT_ID_KEY = "sportId"
        private const val EVENT_ARGUMENT = "event"
        private const val EVENT_LOADER_ID = 1
        const val PREF_VIDS="pref_videos"

        /**
         * Keeps the event and sport id in the arguments bundle so they are restored in onCreate; a
         * null event leaves the fragment waiting for update or a refresh.
         */
        fun getInstance(pEvent: Event?, pSportId: Int): EventVideoFragment {
            val aBundle = Bundle()
            aBundle.putParcelable(EVENT_ARGUMENT, pEvent)
            aBundle.putInt(SPORT_ID_KEY, pSportId)

            val eventVideoFragment = EventVideoFragment()
            eventVideoFragment.arguments = aBundle
            return eventVideoFragment
        }
    }

}
