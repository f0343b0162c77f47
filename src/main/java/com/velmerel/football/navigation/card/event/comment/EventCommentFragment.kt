/*
 * Shows an event's comments in a list, with a tennis-specific adapter when the sport id equals the
 * tennis id, plus a first-score card and a social network card. getInstance puts the event and
 * sport id into the arguments, and onCreate reads them back. onCreateView and onViewCreated wire
 * the views. onResume then binds the adapter and calls display to swap the shimmer placeholder for
 * the list or the empty message. New data arrives either from the enclosing screen through update
 * or from a pull-to-refresh answered in onSuccess, and both paths go through setEvent. A refresh
 * requested while the page is hidden is kept in toRefresh until setUserVisibleHint reports it
 * visible.
 */
package com.velmerel.football.navigation.card.event.comment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.components.FirstScoreCardView
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.components.SocialNetworkCardView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.components.ScrollDisabledListView
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventCommentFragment : Fragment(),  EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {

    companion object {
        private val EVENT_ARGUMENT = "event"
        private const val SPORT_ID_KEY = "sportId"

        /**
         * The event may be null; both values go into the arguments Bundle so onCreate can read
         * them back.
         */
        fun getInstance(event: Event?, sportId: Int): EventCommentFragment {
            val args = Bundle()
            val fragment = EventCommentFragment()
            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_KEY, sportId)
            fragment.setArguments(args)
            return fragment
        }

        /**
         * Identifies the comment request passed to EventLoader.getData in onRefresh.
         */
        private const val EVENT_LOADER_ID = 1
    }

    private var mEvent: Event? = null
    private var mCommentsListRV: ScrollDisabledListView? = null
    private var mSocialNetwork: SocialNetworkCardView? = null
    private var mEventFragment: EventFragment? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mShimmerLayout: ShimmerFrameLayout? = null
    private var mNoData: TextView? = null
    /**
     * Set on every refresh request and cleared only once the loader call has been attempted, so a
     * request made while detached or hidden is replayed from setUserVisibleHint.
     */
    private var toRefresh = false
    private var mSportId = 0
    private var firstScoreCardView: FirstScoreCardView? = null

    init {
        Tracker.log("EventCommentFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also {
            mEvent = it.getParcelable(EVENT_ARGUMENT)
            mSportId = it.getInt(SPORT_ID_KEY)
            // No view exists yet, so mCommentsListRV is null and no adapter is bound here, and
            // refresh false skips display; onResume does the binding later.
            setEvent(mEvent, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val v: View = inflater.inflate(R.layout.event_detail_comments_fragment, container, false)

        mShimmerLayout = v.findViewById(R.id.shimmer_layout)
        mNoData = v.findViewById(R.id.event_detail_comments_fragment_no_data)

        mSwipeRefreshLayout = v.findViewById(R.id.event_detail_comments_fragment_refresh)
        mCommentsListRV = v.findViewById(R.id.event_detail_comments_scrolllist)

        mSocialNetwork = v.findViewById(R.id.event_detail_comments_social);
        firstScoreCardView = v.findViewById(R.id.event_detail_comments_fragment_first_score_card_view)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        // Walk up the parent chain to find the enclosing EventFragment
        var fragment: Fragment? = parentFragment
        // Stops at the nearest EventFragment ancestor or at the root; with no such ancestor the
        // cast yields null.
        while (fragment != null && fragment !is EventFragment) {
            fragment = fragment.parentFragment
        }
        mEventFragment = fragment as EventFragment?

        mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(this)

        mNoData!!.text = getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_COMMENT_TITLE))

        // The shimmer keeps running until display sees a non-null event; with a null event it
        // never stops.
        mShimmerLayout!!.visibility = View.VISIBLE
        mShimmerLayout!!.startShimmer()

        firstScoreCardView?.setOnClickListener {
            // Opens only the first entry of previousEventsList (index 0), and does nothing when
            // there is no event or that list is empty.
            if (fragmentManager != null && mEvent != null && !mEvent!!.previousEventsList.isEmpty()) {
                RecordDialogFragment.showFragment(requireFragmentManager(), EventFragmentSoccer.getInstance(mEvent!!.previousEventsList.get(0), mSportId))
            }
        }
        // Keeps this fragment instance across configuration changes, so mEvent and mSportId stay
        // with it.
        retainInstance = true
    }

    override fun onResume() {
        super.onResume()

        // The card is hidden unless the event has at least one previous event, in which case it is
        // filled from the whole event.
        if (firstScoreCardView != null) {
            if (mEvent != null) {
                if (!mEvent!!.previousEventsList.isEmpty()) {
                    firstScoreCardView!!.setData(mEvent!!)
                } else {
                    firstScoreCardView!!.visibility = View.GONE
                }
            } else {
                firstScoreCardView!!.visibility = View.GONE
            }
        }
        if (mEvent != null && mCommentsListRV != null) {
            if (mEvent!!.commentList != null) {
                // Same adapter choice as in setEvent; rebinding here covers an event stored in
                // onCreate before the list view existed.
                if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                    val adapter = EventCommentAdapterTennis(requireContext(), R.layout.event_detail_comments_cell_tennis, mEvent!!.commentList!!)
                    mCommentsListRV!!.adapter = adapter
                } else {
                    val adapter = EventCommentAdapter(requireContext(), R.layout.event_detail_comments_cell, mEvent!!.commentList!!)
                    mCommentsListRV!!.adapter = adapter
                }
            }
        }
        display()
    }

    /**
     * Three outcomes: no event leaves everything unchanged; a non-null comment list, even an empty
     * one, hides the shimmer and the empty message; a null list hides the shimmer and shows the
     * empty message. mNoData is touched only when mShimmerLayout is set.
     */
    private fun display() {
        if (mEvent != null) {
            if (mEvent!!.commentList != null) {
                if (mShimmerLayout != null) {
                    mShimmerLayout!!.stopShimmer()
                    mShimmerLayout!!.visibility = View.GONE
                    mNoData!!.visibility = View.GONE
                }
            } else {
                if (mShimmerLayout != null) {
                    mShimmerLayout!!.stopShimmer()
                    mShimmerLayout!!.visibility = View.GONE
                    mNoData!!.visibility = View.VISIBLE
                }
            }
        }
    }

    fun updateViewSocialNetwork() {
        if (mSocialNetwork != null) {
            mSocialNetwork!!.update()
        }
    }

    private fun setEvent(event: Event?, refresh: Boolean) {
        mEvent = event
        // The adapter is built only when the fragment is attached and the list view exists;
        // otherwise the event is just stored for onResume to bind.
        if (isAdded && context != null) {
            if (mEvent != null) {
                if (mCommentsListRV != null) {
                    if (mEvent!!.commentList != null) {
                        if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
                            val adapter = EventCommentAdapterTennis(requireContext(), R.layout.event_detail_comments_cell_tennis, mEvent!!.commentList!!)
                            mCommentsListRV!!.adapter = adapter
                        } else {
                            val adapter = EventCommentAdapter(requireContext(), R.layout.event_detail_comments_cell, mEvent!!.commentList!!)
                            mCommentsListRV!!.adapter = adapter
                        }
                    }
                }
            }
        }
        // Only callers passing true, such as onSuccess, update the shimmer and empty-message state
        // here.
        if (refresh) {
            display()
        }
    }

    override fun onRefresh() {
        toRefresh = true
        // When detached or not visible nothing is requested and toRefresh stays true for
        // setUserVisibleHint to pick up.
        if (isAdded && userVisibleHint) {
            if (mEvent != null && mEvent!!.id != null) {
                try {
                    // The answer comes back through onSuccess on this fragment; an
                    // IllegalStateException from the loader stops the spinner instead.
                    EventLoader.getData(EVENT_LOADER_ID, mEvent!!.id!!, Event.DataType.COMMENT, mSportId, this)
                } catch (exec: IllegalStateException) {
                    Log.e("ZALVOTIX", "onRefresh: $exec")
                    mSwipeRefreshLayout?.isRefreshing = false
                }
                toRefresh = false
                System.currentTimeMillis()
            } else {
                // Without an event or its id there is nothing to load, so only the spinner is
                // stopped.
                mSwipeRefreshLayout?.isRefreshing = false
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Replays a refresh that was requested while this page was hidden.
        if (isVisibleToUser && toRefresh) {
            onRefresh()
        }
    }

    /**
     * Returning true blocks the pull gesture, so pulling works only when the enclosing
     * EventFragment reports canSwipeToRefresh; with no such fragment this returns false and
     * pulling stays allowed.
     */
    override fun canChildScrollUp(): Boolean {
        if (mEventFragment != null) {
            return !(mEventFragment != null && mEventFragment!!.canSwipeToRefresh())
        }
        return false
    }

    /**
     * Entry point for the enclosing event screen to push new data; the refresh flag decides
     * whether display runs.
     */
    override fun update(event: Event?, refresh: Boolean) {
        setEvent(event, refresh)
    }

    /**
     * The request id is ignored; the spinner stops and the loaded event replaces mEvent with
     * refresh true, so the placeholder state is updated.
     */
    override fun onSuccess(id: Int, data: Event) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.isRefreshing = false
        }
        setEvent(data, true)
    }
}
