/*
 * Shows a match's prediction tab: the site's own tip, the users' 1/X/2 vote with result circles,
 * bookmaker odds or a bonus banner, and a tip article with highlights and conclusion. The event
 * comes in through the arguments, through update() from the parent screen, or from EventLoader.
 * Each of these reaches setEvent, which loads the saved vote, and display then redraws votes, bets
 * and odds and requests the tip article. The article answer (onSuccess(Int, NewsDetail) or
 * onError) decides whether the tip comes from the article or from the odds flags. A vote is stored
 * in shared preferences, counted locally and sent through PollBettingTipsLoader.
 */
package com.velmerel.football.navigation.card.event.prono

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Layout
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.velmerel.football.R
import com.velmerel.football.components.FirstScoreCardView
import com.velmerel.football.components.RecordDialogFragment
import com.velmerel.football.components.SocialNetworkCardView
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.managers.Favoris
import com.velmerel.football.managers.TrackerManager
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.card.event.fragment.EventFragmentSoccer
import com.velmerel.football.navigation.card.event.stat.BookmakerWithOdds
import com.velmerel.football.navigation.card.event.stat.EventBookmakers
import com.velmerel.football.navigation.card.event.stat.EventOddsBookmakers
import com.velmerel.football.navigation.card.event.stat.EventStatOdds
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.components.Circle
import com.zalvotix.skorescoreandroid.components.CircleAngleAnimation
import com.zalvotix.skorescoreandroid.components.ScrollDisabledListView
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.NewsDetailLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.PollBettingTipsLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Bookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.NewsDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.OddsBookmaker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.squareup.picasso.Picasso

import java.util.Currency
import java.util.Locale
import java.util.Objects

import org.jsoup.Jsoup

/**
 * The listener interfaces connect the class to its inputs. EventUpdateListener receives event data
 * from the parent screen, and OnRefreshListener with CanChildScrollUpDelegate tie it to the
 * pull-to-refresh layout. The three loader listeners receive the event reload (onSuccess(Int,
 * Event)), the tip article (onSuccess(Int, NewsDetail) and onError) and the vote submission result
 * (onSuccess() and onFailure()).
 */
class EventPronoFragment : Fragment(), EventUpdateListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate, EventLoader.Listener, NewsDetailLoader.Listener, PollBettingTipsLoader.Listener {

    private var mBet1ValueTV: TextView? = null
    private var mBet2ValueTV: TextView? = null
    private var mBetButtonOddValueTV: TextView? = null
    private var mBetButtonTV: TextView? = null
    private var mBetContainer: View? = null
    private var mBetXValueTV: TextView? = null
    private var mBonusBanner: TextView? = null
    private var mBonusCode: TextView? = null
    private var mBonusContainer: ViewGroup? = null
    private var mBonusImage: ImageView? = null
    private var mBonusText: TextView? = null
    private var mLegalText: TextView? = null
    private var mBonusTextLogoWrapper: LinearLayout? = null
    /**
     * Supplies the bet button colours and the bonus banner. onCreate sets it to the first entry of
     * the global bookmakers list, and it stays null when that list is null or empty.
     */
    private var mBookmaker: Bookmaker? = null
    private var mEvent: Event? = null
    /**
     * Nearest ancestor EventFragment, found in onViewCreated and read by canChildScrollUp; null
     * when no ancestor has that type.
     */
    private var mEventFragment: EventFragment? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mLoadingContainerV: View? = null
    private var mOddContainerV: LinearLayout? = null
    private var firstScoreCardView: FirstScoreCardView? = null
    private var mProno1TV: TextView? = null
    private var mProno2TV: TextView? = null
    private var mPronoContainerV: View? = null
    private var mPronoORV: View? = null
    private var mPronoWinV: View? = null
    private var mScrollView: NestedScrollView? = null
    private var mSocialNetwork: SocialNetworkCardView? = null
    private var mTipDetailContainer: View? = null
    private var mTipDetailSeeAllContainerV: View? = null
    private var mTipTitle: TextView? = null
    private var mTeaser: TextView? = null
    private var mContentWV: TextView? = null
    private var mConclusionTitle: TextView? = null
    private var mConclusionTextView: TextView? = null
    private var mLvHighlight: ScrollDisabledListView? = null
    private var mMatchKeysTitle: TextView? = null
    /**
     * Read from the arguments. It picks which voting-window rule applies and is passed to every
     * tracker call and loader request.
     */
    private var mSportId: Int = 0
    private var mTitle: TextView? = null
    /**
     * Saved vote for this event: NOT_VOTED_YET (0), VOTE_1 (1), VOTE_2 (2) or VOTE_X (3). setEvent
     * reads it from shared preferences, and setVote sets it at most once.
     */
    private var mVote: Int = 0
    private var mVote1ContainerV: View? = null
    private var mVote1V: TextView? = null
    private var mVote1Value: Circle? = null
    private var mVote2ContainerV: View? = null
    private var mVote2V: TextView? = null
    private var mVote2Value: Circle? = null
    private var mVoteXContainerV: View? = null
    private var mVoteXV: TextView? = null
    private var mVoteXValue: Circle? = null

    /**
     * Set when a refresh is requested while the fragment is not added or not visible, so
     * setUserVisibleHint can run it again once the page is shown.
     */
    private var toRefresh: Boolean = false

    /**
     * Makes the bet button fade-in run once per fragment instance, although resultBets runs on
     * every display.
     */
    private var hasPlayingAnimation: Boolean = false
    /**
     * These two flags make the odds and bonus "view" tracking events fire once per fragment
     * instance.
     */
    private var hasTrackingOdds: Boolean = false
    private var hasTrackingBonus: Boolean = false

    /**
     * Voting window for soccer. It is open before kick-off (INCOMMING) and while RUNNING in period
     * 1 or 2. It is closed when there is no event, when the period is null, or in any other state
     * or period. Example: RUNNING in period 3 gives false, so showBets shows the results instead
     * of waiting for a vote.
     */
    private val isShowingVoteForSoccerOK: Boolean
        get() {
            if (mEvent == null)
                return false
            if (mEvent!!.state == Event.State.INCOMMING)
                return true
            if (mEvent!!.state == Event.State.RUNNING && mEvent!!.period != null)
                if (mEvent!!.period!!.toInt() == 1 || mEvent!!.period!!.toInt() == 2)
                    return true
            return false
        }

    /**
     * Handball uses the same window as soccer: upcoming, or running in period 1 or 2.
     */
    private val isShowingVoteForHandballOK: Boolean
        get() {
            if (mEvent == null)
                return false
            if (mEvent!!.state == Event.State.INCOMMING)
                return true
            if (mEvent!!.state == Event.State.RUNNING && mEvent!!.period != null)
                if (mEvent!!.period!!.toInt() == 1 || mEvent!!.period!!.toInt() == 2)
                    return true
            return false
        }

    /**
     * Basketball accepts running periods 1 and 3 but not 2. Example: RUNNING in period 2 closes
     * the window, so showBets switches to results.
     */
    private val isShowingVoteForBasketOK: Boolean
        get() {
            if (mEvent == null)
                return false
            if (mEvent!!.state == Event.State.INCOMMING)
                return true
            if (mEvent!!.state == Event.State.RUNNING && mEvent!!.period != null)
                if (mEvent!!.period!!.toInt() == 1 || mEvent!!.period!!.toInt() == 3)
                    return true
            return false
        }

    /**
     * Tennis keeps the window open only before the match or while running in period 1.
     */
    private val isShowingVoteForTennisOK: Boolean
        get() {
            if (mEvent == null)
                return false
            if (mEvent!!.state == Event.State.INCOMMING)
                return true
            if (mEvent!!.state == Event.State.RUNNING && mEvent!!.period != null)
                if (mEvent!!.period!!.toInt() == 1)
                    return true
            return false
        }

    /**
     * Rugby uses the same window as soccer: upcoming, or running in period 1 or 2.
     */
    private val isShowingVoteForRugbyOK: Boolean
        get() {
            if (mEvent == null)
                return false
            if (mEvent!!.state == Event.State.INCOMMING)
                return true
            if (mEvent!!.state == Event.State.RUNNING && mEvent!!.period != null)
                if (mEvent!!.period!!.toInt() == 1 || mEvent!!.period!!.toInt() == 2)
                    return true
            return false
        }

    /**
     * Volleyball, like tennis, accepts only running period 1.
     */
    private val isShowingVoteForVolleyOK: Boolean
        get() {
            if (mEvent == null)
                return false
            if (mEvent!!.state == Event.State.INCOMMING)
                return true
            if (mEvent!!.state == Event.State.RUNNING && mEvent!!.period != null)
                if (mEvent!!.period!!.toInt() == 1)
                    return true
            return false
        }

    /**
     * Football uses the same window as soccer: upcoming, or running in period 1 or 2.
     */
    private val isShowingVoteForFootballOK: Boolean
        get() {
            if (mEvent == null)
                return false
            if (mEvent!!.state == Event.State.INCOMMING)
                return true
            if (mEvent!!.state == Event.State.RUNNING && mEvent!!.period != null)
                if (mEvent!!.period!!.toInt() == 1 || mEvent!!.period!!.toInt() == 2)
                    return true
            return false
        }

    /**
     * Baseball accepts running periods 1, 2 and 3.
     */
    private val isShowingVoteForBaseballOK: Boolean
        get() {
            if (mEvent == null)
                return false
            if (mEvent!!.state == Event.State.INCOMMING)
                return true
            if (mEvent!!.state == Event.State.RUNNING && mEvent!!.period != null)
                if (mEvent!!.period!!.toInt() == 1 || mEvent!!.period!!.toInt() == 2 || mEvent!!.period!!.toInt() == 3)
                    return true
            return false
        }

    /**
     * Hockey uses the same window as soccer: upcoming, or running in period 1 or 2.
     */
    private val isShowingVoteForHockeyOK: Boolean
        get() {
            if (mEvent == null)
                return false
            if (mEvent!!.state == Event.State.INCOMMING)
                return true
            if (mEvent!!.state == Event.State.RUNNING && mEvent!!.period != null)
                if (mEvent!!.period!!.toInt() == 1 || mEvent!!.period!!.toInt() == 2)
                    return true
            return false
        }

    init {
        // Logs the class name each time an instance is constructed, before any lifecycle call.
        Tracker.log("EventPronoFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // The arguments come from getInstance, which writes the same "event" and sport id keys.
        // setEvent is called with refresh false because the views do not exist yet; at this point
        // it only stores the event and reads the saved vote.
        val args = arguments
        if (args != null) {
            mEvent = args.getParcelable("event")
            mSportId = args.getInt(SPORT_ID_KEY)
            setEvent(mEvent, false)
        }
        // The first configured bookmaker becomes the default for the colours, the single-bookmaker
        // odds and the bonus.
        if (Parameters.instance.bookmakersList != null && !Parameters.instance.bookmakersList!!.isEmpty())
            mBookmaker = Parameters.instance.bookmakersList!![0]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every view is looked up once here and kept in a field. Later methods reach the views
        // through these fields, mostly with !!, so they rely on onCreateView having run first.
        val view = inflater.inflate(R.layout.event_detail_prono_fragment, container, false)

        mBonusContainer = view.findViewById(R.id.event_detail_stat_bonus_container)
        mBonusImage = mBonusContainer?.findViewById(R.id.event_detail_stat_bonus_bookmaker_image)
        mBonusText = mBonusContainer?.findViewById(R.id.bonus_txt)
        mBonusBanner = mBonusContainer?.findViewById(R.id.event_detail_stat_bonus_txt)
        mBonusCode   = mBonusContainer?.findViewById(R.id.event_detail_stat_bonus_code)
        mLegalText   = mBonusContainer?.findViewById(R.id.bonus_legal_text)
        mBonusTextLogoWrapper = mBonusContainer?.findViewById(R.id.bonus_logo_txt_wrapper)

        mBetContainer = view.findViewById(R.id.event_detail_prono_bet_container)

        mLoadingContainerV = view.findViewById(R.id.event_detail_comments_prono_loading_container)

        mTitle = view.findViewById(R.id.event_detail_prono_vote_title)

        mSwipeRefreshLayout = view.findViewById(R.id.event_detail_prono_fragment_refresh)
        mScrollView = view.findViewById(R.id.event_detail_prono_prono_scroll)
        mPronoContainerV = view.findViewById(R.id.event_detail_prono_prono_container)
        mProno1TV = view.findViewById(R.id.event_detail_prono_prono_1)
        mProno2TV = view.findViewById(R.id.event_detail_prono_prono_2)
        mPronoORV = view.findViewById(R.id.event_detail_prono_prono_or)
        mPronoWinV = view.findViewById(R.id.event_detail_prono_prono_win)
        mVote1ContainerV = view.findViewById(R.id.event_detail_prono_vote1_container)
        mVote2ContainerV = view.findViewById(R.id.event_detail_prono_vote2_container)
        mVoteXContainerV = view.findViewById(R.id.event_detail_prono_voteX_container)
        mVote1Value = view.findViewById(R.id.event_detail_prono_vote1_value)
        mVote2Value = view.findViewById(R.id.event_detail_prono_vote2_value)
        mVoteXValue = view.findViewById(R.id.event_detail_prono_voteX_value)
        mVote1V = view.findViewById(R.id.event_detail_prono_vote1)
        mVoteXV = view.findViewById(R.id.event_detail_prono_voteX)
        mVote2V = view.findViewById(R.id.event_detail_prono_vote2)
        mBet1ValueTV = view.findViewById(R.id.event_detail_prono_bet1_value)
        mBetXValueTV = view.findViewById(R.id.event_detail_prono_betX_value)
        mBet2ValueTV = view.findViewById(R.id.event_detail_prono_bet2_value)
        mBetButtonTV = view.findViewById(R.id.event_detail_prono_bet_button)
        mBetButtonOddValueTV = view.findViewById(R.id.event_detail_prono_bet_button_odd_value)
        mOddContainerV = view.findViewById(R.id.event_detail_prono_odd_container)
        mSocialNetwork = view.findViewById(R.id.event_detail_prono_social)
        firstScoreCardView = view.findViewById(R.id.event_detail_prono_fragment_first_score_card_view)

        mTipDetailContainer = view.findViewById(R.id.event_detail_prono_detail_container)
        mTipDetailSeeAllContainerV = view.findViewById(R.id.event_detail_prono_detail_see_all_container)
        mTipTitle = view.findViewById(R.id.event_detail_title)
        mTeaser = view.findViewById(R.id.teaser)
        mContentWV = view.findViewById(R.id.content_wv)
        mConclusionTitle = view.findViewById(R.id.title_conclusion)
        mConclusionTextView = view.findViewById(R.id.conclusion_tv)
        mMatchKeysTitle = view.findViewById(R.id.title_match_keys)

        // mLvHighlight receives the article highlights in onSuccess(Int, NewsDetail) through an
        // ArrayAdapter.
        mLvHighlight = view.findViewById<ScrollDisabledListView>(R.id.lv_highlight)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pulling down calls onRefresh on this fragment, which reloads the event.
        mSwipeRefreshLayout!!.setOnRefreshListener(this)

        // The X (draw) vote column is hidden for tennis only; every other sport keeps three
        // columns.
        if (mSportId == ServiceConfig.TENNIS_SPORT_ID) {
            mVoteXContainerV!!.visibility = View.GONE
        }

        // Walks up the parentFragment chain until it reaches an EventFragment or the top. The safe
        // cast leaves mEventFragment null when none is found.
        var parent: Fragment? = parentFragment
        while (parent != null && parent !is EventFragment) {
            parent = parent.parentFragment
        }
        mEventFragment = parent as EventFragment?

        mSwipeRefreshLayout!!.setCanChildScrollUpDelegate(this)

        // The card is shown from onResume, so the list may have emptied since: it is checked again.
        firstScoreCardView!!.setOnClickListener {
            if (fragmentManager != null && mEvent != null && !mEvent!!.previousEventsList.isEmpty()) {
                // Opens the first previous event as a soccer event card inside a
                // RecordDialogFragment, using this fragment's sport id.
                val eventFragment = EventFragmentSoccer.getInstance(mEvent!!.previousEventsList[0], mSportId, null)
                RecordDialogFragment.showFragment(requireFragmentManager(), eventFragment)
            }
        }

        // "See all" turns the tip container to wrap its content at full width, so the whole
        // article shows, then hides itself. Nothing collapses the container again.
        mTipDetailSeeAllContainerV!!.setOnClickListener {
            mTipDetailSeeAllContainerV!!.visibility = View.GONE
            if (mTipDetailContainer != null) {
                val lp = mTipDetailContainer!!.layoutParams
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                mTipDetailContainer!!.layoutParams = lp
            }
        }
    }

    /**
     * Returning true stops the swipe layout from starting a refresh. When the scroll view is not
     * at its top (canScrollVertically(-1) is true), the answer is true. At the top, it is true
     * only if the ancestor EventFragment reports that it cannot swipe to refresh. It is false when
     * there is no ancestor.
     */
    override fun canChildScrollUp(): Boolean {
        if (!mScrollView!!.canScrollVertically(-1)) {
            if (mEventFragment != null) {
                return when {
                    mEventFragment == null -> true
                    !mEventFragment!!.canSwipeToRefresh() -> true
                    else -> false
                }
            }
            return false
        }
        return true
    }


    override fun onResume() {
        super.onResume()

        // The first-score card is shown only when the event has previous events, and it gets the
        // whole event as its data.
        if (mEvent == null) {
            firstScoreCardView!!.visibility = View.GONE
        } else if (!mEvent!!.previousEventsList.isEmpty()) {
            firstScoreCardView!!.visibility = View.VISIBLE
            firstScoreCardView!!.setData(mEvent!!)
        } else {
            firstScoreCardView!!.visibility = View.GONE
        }

        // An event that already holds an odds category is drawn straight away. Otherwise the
        // loading view appears and onRefresh fetches the full event, whose onSuccess then draws
        // it.
        if (mEvent?.oddsCategory != null)
            display()
        else {
            mLoadingContainerV!!.visibility = View.VISIBLE
            onRefresh()
        }
    }

    /**
     * The vote is read from the "EventsVotes" preferences under the event id as a string, and
     * defaults to NOT_VOTED_YET. Without a context the previous mVote is kept. Only refresh true
     * redraws, which is why onCreate passes false.
     */
    private fun setEvent(event: Event?, refresh: Boolean) {
        mEvent = event
        if (mEvent != null && context != null)
            mVote = requireContext().getSharedPreferences(PREFS_VOTE_EVENT, Context.MODE_PRIVATE).getInt(mEvent!!.id.toString(), NOT_VOTED_YET)
        if (refresh) {
            display()
        }
    }

    /**
     * showBets depends on mVote, which setEvent has just loaded. showTipDetail starts an
     * asynchronous request, and the prono area is drawn only in that request's callbacks.
     */
    private fun display() {
        showVotes()
        showBets()
        showOdds()
        showTipDetail()
    }

    /**
     * Can be called from outside; it does nothing until onCreateView has bound the social card.
     */
    fun updateViewSocialNetwork() {
        if (mSocialNetwork != null) {
            mSocialNetwork!!.update()
        }
    }

    //region Votes

    private fun showProno() {
        // Runs only while attached, with an event and bound views; otherwise the prono area is
        // left unchanged.
        if (isAdded && mEvent != null && mPronoContainerV != null) {
            if (mLoadingContainerV != null)
                mLoadingContainerV!!.visibility = View.GONE
            // Without an odds category there are no tip flags to read, so the prono block is
            // hidden.
            if (mEvent!!.oddsCategory == null) {
                mPronoContainerV!!.visibility = View.GONE
                return
            }
            mPronoContainerV!!.visibility = View.VISIBLE
            // Both tip slots are hidden first, so tips from an earlier render do not stay on
            // screen.
            if (mProno1TV != null) {
                mProno1TV!!.visibility = View.GONE
            }
            if (mProno2TV != null) {
                mProno2TV!!.visibility = View.GONE
            }
            val category = mEvent!!.oddsCategory!!
            // The draw is treated as disabled only when isDraw is present and equal to 0; a null
            // isDraw counts as draw allowed.
            val isNulDisabled = mEvent!!.oddsCategory!!.isDraw != null && mEvent!!.oddsCategory!!.isDraw == 0
            var nbOfBet = 0
            // Each odds type flagged isOurTip fills the next slot: the first goes to mProno1TV,
            // the second to mProno2TV, and later ones are counted but not shown. Example: flags on
            // "1" and "N" show the home team name, then the draw string, and nbOfBet ends at 2.
            for (type in category.oddsTypeList!!) {
                if (type.isOurTip != null && type.isOurTip!!) {
                    var betTV: TextView? = null
                    if (nbOfBet == 0)
                        betTV = mProno1TV
                    else if (nbOfBet == 1)
                        betTV = mProno2TV
                    if (betTV != null) {
                        betTV.visibility = View.VISIBLE
                        when (mSportId) {
                            // The nine listed sport ids get a label through tipsType. For any
                            // other sport id the slot becomes visible with its text left
                            // unchanged.
                            ServiceConfig.SOCCER_SPORT_ID, ServiceConfig.TENNIS_SPORT_ID, ServiceConfig.BASKETBALL_SPORT_ID, ServiceConfig.RUGBY_SPORT_ID, ServiceConfig.FOOTBALL_SPORT_ID, ServiceConfig.BASEBALL_SPORT_ID, ServiceConfig.HANDBALL_SPORT_ID, ServiceConfig.VOLLEY_SPORT_ID, ServiceConfig.HOCKEY_SPORT_ID -> if (mEvent != null) {
                                tipsType(type.type!!, betTV, mEvent!!.homeTeam!!.name, mEvent!!.awayTeam!!.name)
                            }
                        }
                    }
                    nbOfBet++
                }
            }
            // Decides the connector: one tip with the draw disabled shows the "win" view, and two
            // or more tips show the "or" view. One tip with the draw allowed shows neither.
            mPronoORV!!.visibility = View.GONE
            mPronoWinV!!.visibility = View.GONE
            if (nbOfBet == 1 && isNulDisabled) {
                mPronoWinV!!.visibility = View.VISIBLE
            } else if (nbOfBet > 1) {
                mPronoORV!!.visibility = View.VISIBLE
            }
            // With no flagged tip at all, the block shown above is hidden again.
            if (nbOfBet == 0) {
                mPronoContainerV!!.visibility = View.GONE
            }
        }
    }

    /**
     * Maps an odds type code to its label: "N" to the draw string, "1" to the home name, "2" to
     * the away name. Any other code leaves the TextView's text unchanged.
     */
    private fun tipsType(type: String, pronoTV: TextView, home: String?, away: String?) {
        when (type) {
            "N" -> pronoTV.text = getString(R.string.EVENT_DETAIL_PRONO_MATCH_NUL)
            "2" -> pronoTV.text = away
            "1" -> pronoTV.text = home
        }
    }

    /**
     * Attaches the same flow to the three vote labels: track "match-bet", record the vote, redraw.
     * The listeners stay attached after voting; setVote ignores later taps because mVote is no
     * longer NOT_VOTED_YET, and display then shows results.
     */
    private fun votes() {
        mVote1V?.setOnClickListener {
            TrackerManager.track(context, "match-bet", mSportId)
            setVote(VOTE_1)
            display()
        }

        mVoteXV?.setOnClickListener {
            TrackerManager.track(context, "match-bet", mSportId)
            setVote(VOTE_X)
            display()
        }

        mVote2V?.setOnClickListener {
            TrackerManager.track(context, "match-bet", mSportId)
            setVote(VOTE_2)
            display()
        }
    }

    /**
     * Makes the labels tappable only for a user who has not voted, and only while the sport's
     * voting window is open. It hides nothing. Sport ids outside the list enable no voting.
     */
    private fun showVotes() {
        if (mEvent == null || mVote != NOT_VOTED_YET) {
            return
        }

        when (mSportId) {
            ServiceConfig.SOCCER_SPORT_ID -> if (isShowingVoteForSoccerOK) {
                votes()
            }

            ServiceConfig.TENNIS_SPORT_ID -> if (isShowingVoteForTennisOK) {
                votes()
            }

            ServiceConfig.BASKETBALL_SPORT_ID -> if (isShowingVoteForBasketOK) {
                votes()
            }

            ServiceConfig.RUGBY_SPORT_ID -> if (isShowingVoteForRugbyOK) {
                votes()
            }

            ServiceConfig.FOOTBALL_SPORT_ID -> if (isShowingVoteForFootballOK) {
                votes()
            }

            ServiceConfig.BASEBALL_SPORT_ID -> if (isShowingVoteForBaseballOK) {
                votes()
            }

            ServiceConfig.HANDBALL_SPORT_ID -> if (isShowingVoteForHandballOK) {
                votes()
            }

            ServiceConfig.VOLLEY_SPORT_ID -> if (isShowingVoteForVolleyOK) {
                votes()
            }

            ServiceConfig.HOCKEY_SPORT_ID -> if (isShowingVoteForHockeyOK) {
                votes()
            }
        }
    }

    //endregion

    //region Bets

    private fun totalBetNumber(): Int {
        // Sums nbUserTips over the main category's odds types, counting null as 0. Example: 4,
        // null and 2 give 6. It is 0 when there is no odds category. Callers must have checked
        // that mEvent is non-null.
        var totalBet = 0

        if (mEvent!!.oddsCategory != null)
            totalBet = mEvent!!.oddsCategory!!.oddsTypeList!!.sumBy { if (it.nbUserTips != null) it.nbUserTips!! else 0 }
        return totalBet
    }

    /**
     * Needs an event, the title view and a context; otherwise it leaves the bet area as it is.
     */
    private fun showBets() {
        if (mEvent == null || mTitle == null || context == null) {
            return
        }
        // For a user who has not voted, results appear only after the voting window has closed and
        // at least one tip exists. A closed window with zero tips hides the whole bet container.
        // An open window changes nothing here, so the vote labels stay waiting for a tap.
        if (mVote == NOT_VOTED_YET) {
            when (mSportId) {
                ServiceConfig.SOCCER_SPORT_ID -> if (!isShowingVoteForSoccerOK && totalBetNumber() > 0) {
                    resultBets()
                } else if (!isShowingVoteForSoccerOK && totalBetNumber() == 0) {
                    mBetContainer!!.visibility = View.GONE
                }

                ServiceConfig.TENNIS_SPORT_ID -> if (!isShowingVoteForTennisOK && totalBetNumber() > 0) {
                    resultBets()
                } else if (!isShowingVoteForTennisOK && totalBetNumber() == 0) {
                    mBetContainer!!.visibility = View.GONE
                }

                ServiceConfig.BASKETBALL_SPORT_ID -> if (!isShowingVoteForBasketOK && totalBetNumber() > 0) {
                    resultBets()
                } else if (!isShowingVoteForBasketOK && totalBetNumber() == 0) {
                    mBetContainer!!.visibility = View.GONE
                }

                ServiceConfig.RUGBY_SPORT_ID -> if (!isShowingVoteForRugbyOK && totalBetNumber() > 0) {
                    resultBets()
                } else if (!isShowingVoteForRugbyOK && totalBetNumber() == 0) {
                    mBetContainer!!.visibility = View.GONE
                }

                ServiceConfig.FOOTBALL_SPORT_ID -> if (!isShowingVoteForFootballOK && totalBetNumber() > 0) {
                    resultBets()
                } else if (!isShowingVoteForFootballOK && totalBetNumber() == 0) {
                    mBetContainer!!.visibility = View.GONE
                }

                ServiceConfig.BASEBALL_SPORT_ID -> if (!isShowingVoteForBaseballOK && totalBetNumber() > 0) {
                    resultBets()
                } else if (!isShowingVoteForBaseballOK && totalBetNumber() == 0) {
                    mBetContainer!!.visibility = View.GONE
                }
                ServiceConfig.HANDBALL_SPORT_ID -> if (!isShowingVoteForHandballOK && totalBetNumber() > 0) {
                    resultBets()
                } else if (!isShowingVoteForHandballOK && totalBetNumber() == 0) {
                    mBetContainer!!.visibility = View.GONE
                }
                ServiceConfig.VOLLEY_SPORT_ID -> if (!isShowingVoteForVolleyOK && totalBetNumber() > 0) {
                    resultBets()
                } else if (!isShowingVoteForVolleyOK && totalBetNumber() == 0) {
                    mBetContainer!!.visibility = View.GONE
                }
                ServiceConfig.HOCKEY_SPORT_ID -> if (!isShowingVoteForHockeyOK && totalBetNumber() > 0) {
                    resultBets()
                } else if (!isShowingVoteForHockeyOK && totalBetNumber() == 0) {
                    mBetContainer!!.visibility = View.GONE
                }
            }

        } else {
            // After voting, results are always shown, and the user's own vote is already part of
            // the counts.
            resultBets()
        }
    }

    /**
     * Counts the tips per outcome, fills the bet button for the odds type the user chose, then
     * sets the title and the three percentage circles. Only the "1" and "N" counts are kept; the
     * "2" share is computed as the remainder.
     */
    private fun resultBets() {
        var nbBet1 = 0
        var nbBetN = 0
        var totalBet = 0

        if (mEvent != null && mEvent!!.oddsCategory != null) {
            for (type in mEvent!!.oddsCategory!!.oddsTypeList!!) {
                // A null nbUserTips counts as 0 both in the total and in the per-outcome counts.
                val nbBet = if (type.nbUserTips != null) type.nbUserTips!! else 0
                totalBet += nbBet
                when (getVoteByType(type.type!!)) {
                    VOTE_1 -> nbBet1 = nbBet
                    VOTE_X -> nbBetN = nbBet
                    else -> {
                    }
                }

                // The bet button is filled only for the odds type matching mVote, only when
                // isMoreBookmakersInMatch is false, and only when mBookmaker's bonus is not
                // hidden. The first bookmaker entry of that type supplies the odd.
                if (getVoteByType(type.type!!) == mVote && !Parameters.instance.isMoreBookmakersInMatch) {
                    val bookmakers = type.oddsBookmakerList
                    if (bookmakers != null && !bookmakers.isEmpty() && mBookmaker != null) {
                        if (!mBookmaker!!.isBonusHidden()) {

                            val result = bookmakers[0]
                            // An entry without a value or a bookmaker id skips the button setup
                            // for this type; the button keeps whatever state it had.
                            if (result?.value == null || result.bookmaker == null) continue

                            mBetButtonTV!!.visibility = View.VISIBLE
                            mBetButtonOddValueTV!!.visibility = View.VISIBLE

                            if (!hasPlayingAnimation) {
                                // A one-second fade from transparent to opaque, run once per
                                // instance because of hasPlayingAnimation.
                                val animation = AlphaAnimation(0.0f, 1.0f)
                                animation.duration = 1000
                                mBetButtonTV!!.startAnimation(animation)
                                mBetButtonOddValueTV!!.startAnimation(animation)
                                hasPlayingAnimation = true
                            }

                            changeColorOfBtn(mBetButtonTV!!)

                            try {
                                // The text states the winnings for a stake of 10: 10 × odd,
                                // rounded to two decimals, with a trailing ".0" or zeros removed.
                                // Example: odd 1.85 gives 1850 after ×100, then 18.5, shown as
                                // "18.5"; odd 2.0 gives "20.0", shown as "20". The currency symbol
                                // comes from the default locale.
                                mBetButtonTV!!.text = getString(R.string.EVENT_DETAIL_PRONO_BET_FOR_WIN, 10, Currency.getInstance(Locale.getDefault()).symbol,
                                        (Math.round(10 * result.value!! * 100) / 100.0f).toString().replace("\\.?0*$".toRegex(), ""))
                            } catch (e: IllegalArgumentException) {
                                // Currency.getInstance throws IllegalArgumentException when the
                                // locale's country has no ISO currency; the same text is then
                                // built with "€" and the exception is sent to Crashlytics.
                                mBetButtonTV!!.text = getString(R.string.EVENT_DETAIL_PRONO_BET_FOR_WIN, 10, "€",
                                        (Math.round(10 * result.value!! * 100) / 100.0f).toString().replace("\\.?0*$".toRegex(), ""))
                                FirebaseCrashlytics.getInstance().recordException(e)
                            }

                            mBetButtonTV!!.setOnClickListener {
                                val intent = Intent(Intent.ACTION_VIEW)
                                // The bookmaker is looked up by id when the user taps. If it is
                                // unknown or has no URL, the click returns without starting an
                                // activity.
                                intent.data = Uri.parse(Parameters.instance.getBookmakerById(result.bookmaker!!)?.url ?: return@setOnClickListener)
                                startActivity(intent)
                            }
                            if (Parameters.instance.getBookmakerById(result.bookmaker!!) != null) {
                                // Shows the raw odd with the bookmaker's name, only when the id
                                // resolves to a configured bookmaker.
                                mBetButtonOddValueTV!!.text = getString(R.string.EVENT_DETAIL_PRONO_ODD_VALUE, result.value, Parameters.instance.getBookmakerById(result.bookmaker!!)!!.name)
                            }
                        }
                    }
                }
            }
        }

        // The title depends on the tip count and on whether the user voted. Example: total 1
        // without a vote gives AFTER_HT_TIP_NO_VOTE with 1, and total 2 after a vote gives
        // EVENT_DETAIL_PRONO_TOTAL_BET.
        if (totalBet <= 1) {
            if (mVote == NOT_VOTED_YET)
                mTitle!!.text = Objects.requireNonNull<Context>(requireContext()).resources.getString(R.string.AFTER_HT_TIP_NO_VOTE, 1)
            else
                mTitle!!.text = Objects.requireNonNull<Context>(requireContext()).resources.getString(R.string.EVENT_DETAIL_PRONO_FIRST_BET)
        } else if (totalBet == 2) {
            if (mVote == NOT_VOTED_YET)
                mTitle!!.text = Objects.requireNonNull<Context>(requireContext()).resources.getString(R.string.AFTER_HT_TIP_NO_VOTE, totalBet)
            else
                mTitle!!.text = Objects.requireNonNull<Context>(requireContext()).resources.getString(R.string.EVENT_DETAIL_PRONO_TOTAL_BET)
        } else {
            if (mVote == NOT_VOTED_YET)
                mTitle!!.text = Objects.requireNonNull<Context>(requireContext()).resources.getString(R.string.AFTER_HT_TIP_NO_VOTE, totalBet)
            else
                mTitle!!.text = Objects.requireNonNull<Context>(requireContext()).resources.getString(R.string.EVENT_DETAIL_PRONO_TOTAL_BETS, totalBet - 1)
        }


        // Each share is a rounded percentage of the total. Example: 3 votes on 1, 1 on X, 8 in all
        // give 38 (37.5 rounded) and 13 (12.5 rounded). The "2" share is then 100 − 38 − 13 = 49,
        // so the three always add to 100. With a total of 0 the float division gives NaN,
        // Math.round returns 0, and the circles read 0, 0 and 100.
        var value = Math.round(nbBet1.toFloat() * 100.0f / totalBet.toFloat())
        mVote1Value!!.setParameters(3.75f, 2.25f, 2.25f, 57.75f, 57.75f, Color.rgb(0, 178, 50))
        // The sweep angle is the share of 360 degrees, truncated by toInt; 38% gives 136.8, so 136
        // degrees.
        var animation = CircleAngleAnimation(mVote1Value!!, (360f * value / 100).toInt())
        animation.duration = 1000
        mVote1Value!!.startAnimation(animation)
        // Each container loses its background. Each label the user did not pick also loses its
        // background and gets the plain text colour, which leaves the chosen label with its
        // original styling.
        mVote1ContainerV!!.background = null
        if (context != null && mVote != VOTE_1) {
            mVote1V!!.background = null
            mVote1V!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
        }
        mBet1ValueTV!!.text = String.format(getString(R.string.EVENT_DETAIL_PRONO_PERCENT), value)

        value = Math.round(nbBetN.toFloat() * 100.0f / totalBet.toFloat())
        mVoteXValue!!.setParameters(3.75f, 2.25f, 2.25f, 57.75f, 57.75f, Color.rgb(0, 178, 50))
        animation = CircleAngleAnimation(mVoteXValue!!, (360f * value / 100).toInt())
        animation.duration = 1000
        mVoteXValue!!.startAnimation(animation)
        mVoteXContainerV!!.background = null
        if (context != null && mVote != VOTE_X) {
            mVoteXV!!.background = null
            mVoteXV!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
        }
        mBetXValueTV!!.text = String.format(getString(R.string.EVENT_DETAIL_PRONO_PERCENT), value)

        value = 100 - Math.round(nbBet1.toFloat() * 100.0f / totalBet.toFloat()) - Math.round(nbBetN.toFloat() * 100.0f / totalBet.toFloat())
        mVote2Value!!.setParameters(3.75f, 2.25f, 2.25f, 57.75f, 57.75f, Color.rgb(0, 178, 50))
        animation = CircleAngleAnimation(mVote2Value!!, (360f * value / 100).toInt())
        animation.duration = 1000
        mVote2Value!!.startAnimation(animation)
        mVote2ContainerV!!.background = null
        if (mVote != VOTE_2) {
            mVote2V!!.background = null
            mVote2V!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorText))
        }
        mBet2ValueTV!!.text = String.format(getString(R.string.EVENT_DETAIL_PRONO_PERCENT), value)
    }

    //endregion

    private fun showOdds() {
        // Finds the first bookmaker entry for the "1", "N" and "2" types of the main category.
        // Full odds need all three; the chosen mode then builds either a comparison view, a list
        // of bookmakers or a single-bookmaker odds view inside mOddContainerV.
        var btn1: OddsBookmaker? = null
        var btnX: OddsBookmaker? = null
        var btn2: OddsBookmaker? = null

        if (mEvent != null && mEvent!!.oddsCategory != null && mEvent!!.oddsCategory!!.oddsTypeList != null)
            for (type in mEvent!!.oddsCategory!!.oddsTypeList!!) {
                // Types with no bookmaker entry are skipped, so their slot stays null.
                if (type.oddsBookmakerList == null || type.oddsBookmakerList!!.isEmpty()) continue
                when (getVoteByType(type.type!!)) {
                    VOTE_1 -> btn1 = type.oddsBookmakerList!![0]
                    VOTE_X -> btnX = type.oddsBookmakerList!![0]
                    VOTE_2 -> btn2 = type.oddsBookmakerList!![0]
                }
            }

        if (btn1 != null && btnX != null && btn2 != null) {
            if (mOddContainerV != null) {

                // The "view-cta-odds_" event is tagged with the country code and sent once per
                // instance.
                if (!hasTrackingOdds) {
                    TrackerManager.track(context, "view-cta-odds_" + ServiceConfig.countryCode, mSportId)
                    hasTrackingOdds = true
                }

                mOddContainerV!!.visibility = View.VISIBLE
                // The bonus banner is hidden whenever the odds block is shown. onSuccess(Int,
                // Event) brings it back only when the odd container has no children.
                mBonusContainer!!.visibility = View.GONE

                // The odds views below are built with the activity, so nothing more is drawn while
                // detached.
                if (activity == null) {
                    return
                }

                if (Parameters.instance.isMoreBookmakersInMatch) {
                    val allOdds = ArrayList<BookmakerWithOdds>()
                    if (Parameters.instance.bookmakersList != null) {
                        // Takes at most the first three configured bookmakers; null entries are
                        // skipped, so fewer may remain.
                        for (i in 0 until minOf(3, Parameters.instance.bookmakersList!!.size)) {
                            val b = Parameters.instance.bookmakersList!![i]
                            if (b != null) {
                                allOdds.add(BookmakerWithOdds(b))
                            }
                        }
                    }

                    // Odds come from the first subcategory of the first entry in oddsCategoryList,
                    // not from the main category used above. A bookmaker's odd is set when its id
                    // equals the entry's bookmaker field, using the type codes "1", "X" and "2".
                    // value!! requires every matching entry to carry a value.
                    for (odds in allOdds) {
                        if (mEvent!!.oddsCategoryList == null || mEvent!!.oddsCategoryList!!.isEmpty()) {
                            continue
                        }

                        val subCategories = mEvent!!.oddsCategoryList!![0].subCategoryList
                        if (subCategories == null || subCategories.isEmpty()) {
                            continue
                        }

                        val types = subCategories[0].oddsTypeList ?: continue

                        for (type in types) {
                            val bookmakers = type.oddsBookmakerList ?: continue
                            when (type.type) {
                                "1" ->
                                    for (bookmaker in bookmakers) {
                                        if (odds.bookmaker?.id == bookmaker.bookmaker) {
                                            odds.odd1 = bookmaker.value!!
                                        }
                                    }
                                "X" ->
                                    for (bookmaker in bookmakers) {
                                        if (odds.bookmaker?.id == bookmaker.bookmaker) {
                                            odds.oddX = bookmaker.value!!
                                        }
                                    }
                                "2" ->
                                    for (bookmaker in bookmakers) {
                                        if (odds.bookmaker?.id == bookmaker.bookmaker) {
                                            odds.odd2 = bookmaker.value!!
                                        }
                                    }
                            }
                        }
                    }

                    val allOddsWithOdd1AndX = ArrayList<BookmakerWithOdds>()
                    for (odds in allOdds) {
                        // Keeps only bookmakers whose three odds are all non-zero.
                        if (odds.odd1.toDouble() == 0.0 || odds.oddX.toDouble() == 0.0 || odds.odd2.toDouble() == 0.0) {
                            continue
                        }
                        allOddsWithOdd1AndX.add(odds)
                    }
                    // At most three entries are built, so this branch runs only when all three
                    // have complete odds. They fill the three slots of the comparison view, and
                    // compareOdds runs after all slots are set.
                    if (allOddsWithOdd1AndX.size > 2) {
                        val odds = EventOddsBookmakers(activity!!)
                        odds.setBookmaker(allOddsWithOdd1AndX[0], EventOddsBookmakers.BookmakerId.BOOKMAKER1)
                        odds.setBookmaker(allOddsWithOdd1AndX[1], EventOddsBookmakers.BookmakerId.BOOKMAKER2)
                        if (allOddsWithOdd1AndX.size >= 3) {
                            odds.setBookmaker(allOddsWithOdd1AndX[2], EventOddsBookmakers.BookmakerId.BOOKMAKER3)
                        }
                        odds.compareOdds()

                        mOddContainerV!!.removeAllViews()
                        mOddContainerV!!.addView(odds)
                    } else if ((Parameters.instance.bookmakersList?.size ?: 0) > 1) {
                        val event = EventBookmakers(activity!!)
                        event.display(Parameters.instance.bookmakersList!!)

                        mOddContainerV!!.removeAllViews()
                        mOddContainerV!!.addView(event)
                    }
                } else {
                    // Single-bookmaker mode passes mBookmaker, which may be null, the three
                    // first-entry odds and the sport id to EventStatOdds.
                    val odds = EventStatOdds(activity!!, mBookmaker, btn1!!, btnX!!, btn2!!,
                            mSportId)

                    mOddContainerV!!.removeAllViews()
                    mOddContainerV!!.addView(odds)
                }
            }
        } else {
            // Without a full 1/X/2 set, the bookmakers list is shown only when ads are on,
            // multi-bookmaker mode is on and more than one bookmaker is configured. Otherwise the
            // odds container is hidden.
            if (activity != null && Parameters.instance.isShowAd && Parameters.instance.isMoreBookmakersInMatch && (Parameters.instance.bookmakersList?.size ?: 0) > 1) {
                val event = EventBookmakers(activity!!)
                event.display(Parameters.instance.bookmakersList!!)

                mOddContainerV!!.removeAllViews()
                mOddContainerV!!.addView(event)
            } else if (mOddContainerV != null) {
                mOddContainerV!!.visibility = View.GONE
            }
        }
    }

    /**
     * Hides the banner and stops when there is no context, no bookmaker or no bonusAmount;
     * otherwise it fills and shows the banner.
     */
    private fun showBonus(bookmaker: Bookmaker?) {
        if (context == null || bookmaker == null) {
            if (mBonusContainer != null) {
                mBonusContainer!!.visibility = View.GONE
            }
            return
        }

        if (bookmaker.bonusAmount == null) {
            if (mBonusContainer != null) {
                mBonusContainer!!.visibility = View.GONE
            }
            return
        }

        val legal = Parameters.instance.legalMessage

        // An empty or missing legal message leaves the legal line blank.
        mLegalText!!.text = if (Strings.isNullOrEmpty(legal)) "" else legal

        // Tapping the legal line opens legalLink with ACTION_VIEW. It does nothing when detached
        // or when the link is empty.
        mLegalText!!.setOnClickListener {
            val link: String? = Parameters.instance.legalLink
            if (context == null || Strings.isNullOrEmpty(link)) {
                return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(link)
            requireContext().startActivity(intent)
        }

        // The default call-to-action text is written onto the bookmaker object itself, so later
        // calls find it filled.
        if (Strings.isNullOrEmpty(bookmaker.mobileCtaBonus)) {
            bookmaker.mobileCtaBonus = getString(R.string.CTA_MATCH_BONUS)
        }

        // The logo and text row is 40dp tall without a bonus code and 50dp with one.
        // applyDimension converts to pixels; at density 2.0 these become 80 and 100 px.
        if (Strings.isNullOrEmpty(bookmaker.bonusCode)) {
            mBonusCode!!.visibility = View.GONE
            val lp = mBonusTextLogoWrapper!!.layoutParams
            lp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, resources.displayMetrics)
                    .toInt()
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            mBonusTextLogoWrapper!!.layoutParams = lp
        } else {
            mBonusCode!!.visibility = View.VISIBLE
            val lp = mBonusTextLogoWrapper!!.layoutParams
            lp.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics)
                    .toInt()
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            mBonusTextLogoWrapper!!.layoutParams = lp

            mBonusCode!!.text = getString(R.string.CTA_MATCH_BONUS_WITH_CODE) + " " + bookmaker.bonusCode
        }

        // The "view-cta-bonus_" event, tagged with the country code, is sent once per instance.
        if (!hasTrackingBonus) {
            TrackerManager.track(context, "view-cta-bonus_" + ServiceConfig.countryCode, mSportId)
            hasTrackingBonus = true
        }

        mBonusContainer!!.visibility = View.VISIBLE
        if (bookmaker.imageURL != null) {
            mBonusImage!!.visibility = View.VISIBLE
            // Picasso loads the image from the URL built by ImageHelper into the bonus image view.
            Picasso.get().load(ImageHelper.getBookmakerImageURL(bookmaker.imageURL)).into(mBonusImage)
        } else {
            mBonusImage!!.visibility = View.GONE
        }
        // Example: bonusAmount 100 with no devise gives "100€ " followed by the bonus label.
        mBonusText!!.text = bookmaker.bonusAmount.toString() + (if (Strings
                        .isNullOrEmpty(bookmaker.devise)) "€" else bookmaker.devise) + " " + getString(R.string.EVENT_DETAIL_STAT_BOOKMAKER_BONUS)
        mBonusBanner!!.text = bookmaker.mobileCtaBonus
        // Banner colours come from the bookmaker's textColor and logoColor strings through
        // Color.parseColor; a null or empty string falls back to the theme's background and accent
        // colours.
        mBonusBanner!!.setTextColor(if (Strings.isNullOrEmpty(bookmaker.textColor)) ContextCompat.getColor(requireContext(), R.color.colorBackground) else Color.parseColor(bookmaker.textColor))
        mBonusBanner!!.setBackgroundColor(if (Strings.isNullOrEmpty(bookmaker.logoColor)) ContextCompat.getColor(requireContext(), R.color.colorAccent) else Color.parseColor(bookmaker.logoColor))

        // Tapping the banner tracks "bookmaker-banner" and opens the bookmaker's url with
        // ACTION_VIEW.
        mBonusContainer!!.setOnClickListener {
            TrackerManager.track(context, "bookmaker-banner", mSportId)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(bookmaker.url)
            startActivity(intent)
        }
    }

    /**
     * requireContext throws IllegalStateException when the fragment is not attached. The exception
     * is logged and reported, and the button is left uncoloured.
     */
    private fun changeColorOfBtn(tv: TextView) {
        var context: Context? = null

        try {
            context = requireContext()
        } catch (e: Exception) {
            Log.e("ZALVOTIX", "", e)
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        if (context == null) {
            return
        }


        if (mBookmaker == null) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorBackground))
            tv.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
            return
        }

        // A null textColor gives theme colours for both text and background, even when logoColor
        // is set. An empty textColor keeps the theme text colour but still uses logoColor when
        // present.
        if (mBookmaker!!.textColor == null) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.colorBackground))
            tv.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent))
            return
        }

        tv.setTextColor(if (Strings.isNullOrEmpty(mBookmaker!!.textColor)) ContextCompat.getColor(context, R.color.colorBackground) else Color.parseColor(mBookmaker!!.textColor))
        tv.setBackgroundColor(if (Strings.isNullOrEmpty(mBookmaker!!.logoColor)) ContextCompat.getColor(context, R.color.colorAccent) else Color.parseColor(mBookmaker!!.logoColor))

    }

    /**
     * Records a vote at most once per event. The guard on mVote makes repeated taps do nothing,
     * because the vote listeners stay attached.
     */
    private fun setVote(vote: Int) {
        if (mEvent == null || mVote != NOT_VOTED_YET) {
            return
        }
        mVote = vote

        if (context != null) {
            // Saved under the event id in "EventsVotes", the same key setEvent reads, so the vote
            // survives recreating the screen.
            requireContext().getSharedPreferences(PREFS_VOTE_EVENT, Context.MODE_PRIVATE).edit().putInt(mEvent!!.id.toString(), vote).apply()
        }

        var type: String? = getTypeByVote(vote)

        // Adds the vote to the matching type's local count, so the display call that follows in
        // votes() shows it without a reload. Example: "N" at 4 becomes 5, and null becomes 1.
        if (mEvent!!.oddsCategory != null && mEvent!!.oddsCategory!!.oddsTypeList != null)
            for (oddType in mEvent!!.oddsCategory!!.oddsTypeList!!) {
                if (oddType.type == type) {
                    oddType.nbUserTips = if (oddType.nbUserTips == null) 1 else oddType.nbUserTips!! + 1
                }
            }

        // the poll service expects "X" for a draw
        type = if (type != null && type == "N") "X" else type
        // A null event id is sent as 0. The answer arrives in onSuccess() or onFailure() on this
        // fragment.
        PollBettingTipsLoader.getData(if (mEvent!!.id != null) mEvent!!.id!! else 0, type, this)
    }

    /**
     * Shows the vote confirmation toast, only while the fragment is attached.
     */
    override fun onSuccess() {
        if (isAdded && context != null) {
            Toast.makeText(requireContext(), requireContext().resources.getString(R.string.VOTE_REGISTERED), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows the same VOTE_REGISTERED toast as onSuccess, under the same attachment check.
     */
    override fun onFailure() {
        if (isAdded && context != null) {
            Toast.makeText(requireContext(), requireContext().resources.getString(R.string.VOTE_REGISTERED), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Requires mEvent and its id to be non-null. The loading view is hidden before the request,
     * and the answer arrives in onSuccess(Int, NewsDetail) or onError.
     */
    private fun showTipDetail() {
        if (mLoadingContainerV != null)
            mLoadingContainerV!!.visibility = View.GONE
        NewsDetailLoader.getDataWithMatchId(0, mEvent!!.id!!, Favoris.getToken(context), mSportId, this)
    }

    /**
     * With an article body, the tip may come from the article instead of the odds flags, and the
     * article sections are filled. Without a body, the odds-based prono is drawn instead.
     */
    override fun onSuccess(id: Int, data: NewsDetail) {
        if (data.body != null) {
            mTipDetailContainer!!.visibility = View.VISIBLE
            mTipDetailSeeAllContainerV!!.visibility = View.VISIBLE

            // For a "1X2" article, the single tip in data.tip fills the first slot only. The "or"
            // and "win" connectors are not touched on this path.
            if (data.tipType != null && data.tipType == TIP_TYPE_1X2 && mPronoContainerV != null) {
                mPronoContainerV!!.visibility = View.VISIBLE
                if (mProno1TV != null) {
                    mProno1TV!!.visibility = View.GONE
                }
                if (mProno2TV != null) {
                    mProno2TV!!.visibility = View.GONE
                }
                mProno1TV!!.visibility = View.VISIBLE

                if (data.tip != null)
                    when (data.tip) {
                        "N" -> mProno1TV!!.text = if (context != null) requireContext().getString(R.string.EVENT_DETAIL_PRONO_MATCH_NUL) else "Draw"
                        "2" -> mProno1TV!!.text = if (mEvent!!.awayTeam != null) mEvent!!.awayTeam!!.name else null
                        "1" -> mProno1TV!!.text = if (mEvent!!.homeTeam != null) mEvent!!.homeTeam!!.name else null
                    }
            } else {
                showProno()
            }

            // An empty tipType hides the article after the prono has already been drawn above.
            if (data.tipType == null || data.tipType!!.isEmpty()) {
                mTipDetailContainer!!.visibility = View.GONE
                mTipDetailSeeAllContainerV!!.visibility = View.GONE
                return
            }

            if (data.headline != null && data.headline!!.length > 0) {
                try {
                    // Jsoup reduces the HTML headline to plain text; on any failure the raw
                    // headline is shown and the error is reported.
                    val headline = Jsoup.parse(data.headline!!).text()
                    mTipTitle!!.text = headline
                } catch (e: Throwable) {
                    Log.e("ZALVOTIX", "", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    mTipTitle!!.text = data.headline
                }

                // setJustificationMode exists from API 26. Here it is applied only above API 28,
                // while the conclusion below uses API 26 and up.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) mTipTitle!!
                        .justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }

            // The teaser is shown only when it differs from the headline.
            if (data.teaser != null && data.headline != data.teaser) {
                mTeaser!!.visibility = View.VISIBLE
                try {
                    val teaser = Jsoup.parse(data.teaser!!).text()
                    mTeaser!!.text = teaser
                } catch (e: Throwable) {
                    Log.e("ZALVOTIX", "", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    mTeaser!!.text = data.teaser
                }

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) mTeaser!!
                        .justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            } else {
                mTeaser!!.visibility = View.GONE
            }

            if (data.body != null) {
                // The body is set as the raw string, without the Jsoup step used for the other
                // fields.
                mContentWV!!.text = data.body

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) mContentWV!!
                        .justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            }

            if (context != null && data.highlights != null && !data.highlights!!.isEmpty()) {
                mMatchKeysTitle!!.visibility = View.VISIBLE
                // Each highlight becomes one row using the bullets_list_cell layout, with its text
                // in tvText.
                val adapter = ArrayAdapter(requireContext(), R.layout.bullets_list_cell, R.id.tvText, data.highlights!!)
                mLvHighlight!!.adapter = adapter
            } else {
                mMatchKeysTitle!!.visibility = View.GONE
            }

            // The conclusion title and text follow the same pattern as the headline: parsed to
            // plain text, with the raw string as fallback.
            if (data.conclusion != null) {
                mConclusionTitle!!.visibility = View.VISIBLE
                try {
                    val conclusion = Jsoup.parse(data.conclusion!!).text()
                    mConclusionTextView!!.text = conclusion
                } catch (e: Throwable) {
                    Log.e("ZALVOTIX", "", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    mConclusionTextView!!.text = data.conclusion
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) mConclusionTextView!!
                        .justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD
            } else {
                mConclusionTitle!!.visibility = View.GONE
            }


        } else {
            // No article body: the loading view is hidden and the tip comes from the odds flags.
            if (mLoadingContainerV != null)
                mLoadingContainerV!!.visibility = View.GONE

            showProno()
        }
    }

    override fun onError() {
        // When the article request fails, the tip falls back to the odds flags.
        showProno()
    }

    override fun update(event: Event?, refresh: Boolean) {
        // Entry point for the parent screen; refresh true redraws everything with the new event.
        setEvent(event, refresh)
    }

    override fun onRefresh() {
        // The flag is raised first. If the method returns early because the page is hidden,
        // setUserVisibleHint(true) finds the flag and calls onRefresh again.
        toRefresh = true
        if (!isAdded || !userVisibleHint) {
            return
        }
        // Without an event id the spinner is stopped. toRefresh stays true here, so the next time
        // the page becomes visible the refresh is tried again.
        if (mEvent == null || mEvent!!.id == null) {
            mSwipeRefreshLayout?.isRefreshing = false
            return
        }

        try {
            // An IllegalStateException from the loader is reported to Crashlytics; toRefresh is
            // cleared either way.
            EventLoader.getData(EVENT_LOADER_ID, mEvent!!.id!!, Event.DataType.ALL, mSportId, this)
        } catch (e: IllegalStateException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        toRefresh = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Replays a refresh that was deferred while the page was hidden.
        if (isVisibleToUser && toRefresh) {
            onRefresh()
        }
    }

    override fun onSuccess(id: Int, data: Event) {
        // Stops the spinner, then stores the reloaded event and redraws everything.
        mSwipeRefreshLayout!!.isRefreshing = false
        setEvent(data, true)
        // The bonus banner is shown only with ads on, in single-bookmaker mode, when no odds view
        // fills the container and the fragment is visible.
        if (Parameters.instance.isShowAd && !Parameters.instance.isMoreBookmakersInMatch) {
            if (mOddContainerV!!.childCount == 0 && isVisible) {
                showBonus(mBookmaker)
            }
        }
    }

    companion object {
        /**
         * tipType value for which the article's own tip replaces the odds flags.
         */
        private val TIP_TYPE_1X2 = "1X2"

        /**
         * These codes are stored in shared preferences, so changing them would misread votes
         * already saved.
         */
        private val VOTE_1 = 1
        private val VOTE_X = 3
        private val VOTE_2 = 2
        private val NOT_VOTED_YET = 0
        private val PREFS_VOTE_EVENT = "EventsVotes"
        private val EVENT_LOADER_ID = 1

        private val EVENT_ARGUMENT = "event"
        private val SPORT_ID_KEY = "sportId"

        /**
         * Maps an odds type code to a vote code: "1", "N" and "2". Any other code maps to
         * NOT_VOTED_YET.
         */
        private fun getVoteByType(type: String): Int {
            return when (type) {
                "1" -> VOTE_1
                "N" -> VOTE_X
                "2" -> VOTE_2
                else -> NOT_VOTED_YET
            }
        }

        /**
         * Inverse of getVoteByType; a draw maps to "N", and an unknown vote gives null.
         */
        private fun getTypeByVote(vote: Int): String? {
            return when (vote) {
                VOTE_1 -> "1"
                VOTE_X -> "N"
                VOTE_2 -> "2"
                else -> null
            }
        }

        /**
         * Packs the event and the sport id under the keys onCreate reads back. The event may be
         * null, in which case the fragment shows no content until update() supplies one.
         */
        fun getInstance(event: Event?, sportId: Int): EventPronoFragment {
            val args = Bundle()
            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_KEY, sportId)

            val instance = EventPronoFragment()
            instance.arguments = args
            return instance
        }
    }
}
