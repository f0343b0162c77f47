package com.velmerel.football.navigation.card.event.stat

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.components.FirstScoreCardView
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventStatFragment : Fragment(), EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {
    private var mSportId = -1
    private var mEvent: Event? = null

    private var mScrollView: NestedScrollView? = null

    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    //Forme
    private var mFormeHomeTeamNoMatchTextV: TextView? = null
    private var mFormeAwayTeamNoMatchTextV: TextView? = null
    //Ranking
    private var mConfrontationRankingButtonV: View? = null
    private var mEventFragment: EventFragment? = null

    private var favIncitationContainer: LinearLayout? = null

    private var favIncitationButton : RelativeLayout? = null

    private var mIsLoaded = false

    private var mNoData: TextView? = null
    private var mNoLiveContainer: View? = null

    private var firstScoreCardView : FirstScoreCardView? = null

    private var mShimmerLayout: ShimmerFrameLayout? = null

    @SuppressLint("StringFormatInvalid")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (mFormeHomeTeamNoMatchTextV != null && mFormeAwayTeamNoMatchTextV != null) {
            // Sport id 2 is tennis: players instead of teams
            if (mSportId == 2) {
                mFormeHomeTeamNoMatchTextV!!.text = getString(R.string.EVENT_DETAIL_STAT_FORME_TENNIS_PLAYER_NO_MATCH)
                mFormeAwayTeamNoMatchTextV!!.text = getString(R.string.EVENT_DETAIL_STAT_FORME_TENNIS_PLAYER_NO_MATCH)
            } else {
                mFormeHomeTeamNoMatchTextV!!.text = getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_NO_MATCH)
                mFormeAwayTeamNoMatchTextV!!.text = getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_NO_MATCH)
            }

        }

        mConfrontationRankingButtonV!!.setOnClickListener {
            val eventFragment = parentFragment as EventFragment?
            eventFragment?.selectTab(Event.DataType.RANKING)
        }

        mSwipeRefreshLayout!!.setOnRefreshListener(this)
        // Walk up the ancestors to the nearest EventFragment, which may not be the direct parent.
        // The result is null if there is none, and then canChildScrollUp never blocks the refresh
        // at the top.
        var f: Fragment? = parentFragment
        while (f != null) {
            if (f is EventFragment) break
            f = f.parentFragment
        }
        mEventFragment = f as EventFragment?

        mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(this)

        mNoData!!.text = getString(R.string.EVENT_DETAIL_EMPTY_TAB, getString(R.string.EVENT_DETAIL_STAT_TITLE))

        if (mEvent?.competitionDetail != null && mEvent?.homeTeam != null && mEvent?.awayTeam != null) {
            // The favourite banner is shown only if the competition, both teams and the event are
            // all not favourites and the match is not finished. Without a competition and both
            // teams, its visibility is left unchanged.
            if (context == null || !Favoris.isCompetitionFavoris(context, mSportId, mEvent!!.competitionDetail!!.callId)) {
                if (Favoris.isTeamFavoris(context, mSportId, mEvent!!.homeTeam!!.id) || Favoris.isTeamFavoris(context, mSportId, mEvent!!.awayTeam!!.id)) {
                    favIncitationContainer!!.visibility = View.GONE
                } else if (Favoris.isEventFavoris(context, mSportId, mEvent!!.id!!)) {
                    favIncitationContainer!!.visibility = View.GONE
                } else {
                    if (mEvent!!.state != Event.State.FINISHED) {
                        favIncitationContainer!!.visibility = View.VISIBLE
                    } else {
                        favIncitationContainer!!.visibility = View.GONE
                    }
                }
            } else {
                favIncitationContainer!!.visibility = View.GONE
            }
        }
        favIncitationButton!!.setOnClickListener {
            Favoris.toggleEvent(context!!, mSportId, mEvent!!.id!!, EventStatFavoriteListener(this))
        }

        firstScoreCardView?.setOnClickListener {
            // Clicking opens the first entry of previousEventsList in a dialog, and only if that
            // list is non-empty.
            if (fragmentManager != null && !mEvent!!.previousEventsList.isEmpty()) {
                RecordDialogFragment.showFragment(fragmentManager!!, EventFragmentSoccer.getInstance(mEvent!!.previousEventsList[0] as Event , mSportId, null))
            }
        }

    }

    override fun canChildScrollUp(): Boolean {
        // -1 asks whether the view can still scroll up. Only when it is already at the top does
        // the parent EventFragment decide whether a pull may refresh.
        return if (!mScrollView!!.canScrollVertically(-1)) {
            mEventFragment != null && !mEventFragment!!.canSwipeToRefresh()
        } else {
            true
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    override fun onResume() {
        super.onResume()

        // The card stays visible only when there is an event with at least one previous event.
        if(firstScoreCardView != null){
            if(mEvent != null) {
                if(!mEvent!!.previousEventsList.isEmpty()) firstScoreCardView!!.setData(mEvent!!)
                else firstScoreCardView!!.visibility = View.GONE
            }else  firstScoreCardView!!.visibility = View.GONE

        }


        display()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The "loaded" flag is kept across recreation of the fragment.
        outState.putBoolean("loaded", mIsLoaded)
        super.onSaveInstanceState(outState)
    }


    private fun setEvent(event: Event?) {
        mEvent = event
        display()
    }

    private fun display() {
        // display can also run from setEvent, before this fragment is attached, when views and
        // resources are not usable.
        if (!isAdded) return

        if (mShimmerLayout != null){
            // The shimmer keeps running until an event with both teams has arrived.
            if(mEvent == null || mEvent!!.homeTeam == null || mEvent!!.awayTeam == null){
                mShimmerLayout!!.visibility = View.VISIBLE
                mShimmerLayout!!.startShimmer()
            }else{
                mShimmerLayout!!.stopShimmer()
                mShimmerLayout!!.visibility = View.GONE
            }
        }

        if(mNoLiveContainer != null){
            // The no-live notice appears only for coverage 1 on a match that is neither running
            // nor finished, including when there is no event.
            if(mEvent == null || mEvent!!.coverage != 1 || mEvent!!.state == Event.State.FINISHED || mEvent!!.state == Event.State.RUNNING){
                mNoLiveContainer!!.visibility = View.GONE
            }else{
                mNoLiveContainer!!.visibility = View.VISIBLE

            }
        }

        // Each show method is called before `|| data` so that it always runs and fills its
        // section. Writing `data || showForme()` would skip the later sections once one had
        // returned true.
        var data = showStats()
        if (showForme() || data) data = true
        if (showConfrontation() || data) data = true
        if (showOdds() || data) data = true

        // The empty-tab message shows only when none of the four sections reported content.
        mNoData?.visibility = if (data) View.GONE else View.VISIBLE

        showMatchFirst()
    }

}
