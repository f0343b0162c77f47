/*
 * Shows one match's detail header as a table of per-quarter scores with sum columns, and animates
 * that header as the app bar collapses. getInstance packs the event, sport id and an optional tab
 * into the fragment's arguments. onCreateView binds both this class's table views and the
 * inherited header views. onViewCreated then sets the column titles, registers the collapse
 * listener and calls display. display reads the inherited mEvent, fills every column, computes the
 * sum columns from the quarter scores it read just before, and styles columns as live or ended
 * from the event state and period. Both the listener and display size the header by whether the
 * event is running.
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import com.velmerel.football.R
import com.velmerel.football.components.CustomBannerView
import com.velmerel.football.components.CustomViewPager
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterFootball
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.components.Circle
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.State
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores.Score
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import java.util.Locale
import java.util.Objects

/**
 * Subclass of EventFragment that supplies its own view binding, score display and detail adapter;
 * fields such as mEvent, mContainer and mAppBarLayout are inherited rather than declared here.
 */
class EventFragmentFootball : EventFragment() {

    /**
     * Column header labels for the four quarters and the Mt, Fm and Pr columns; bound in
     * onCreateView and given text in onViewCreated, so they are null before the view exists.
     */
    private var mTitleQ1TV: TextView? = null
    private var mTitleQ2TV: TextView? = null
    private var mTitleMtTV: TextView? = null
    private var mTitleQ3TV: TextView? = null
    private var mTitleQ4TV: TextView? = null
    private var mTitleFmTV: TextView? = null
    private var mTitlePrTV: TextView? = null
    /**
     * Home row of the table: a name cell and one score cell per column, in the same order as the
     * title labels.
     */
    private var mHomeTeamNameTabTV: TextView? = null
    private var mHomeTeamScoreQ1TV: TextView? = null
    private var mHomeTeamScoreQ2TV: TextView? = null
    private var mHomeTeamScoreMtTV: TextView? = null
    private var mHomeTeamScoreQ3TV: TextView? = null
    private var mHomeTeamScoreQ4TV: TextView? = null
    private var mHomeTeamScoreFmTV: TextView? = null
    private var mHomeTeamScorePrTV: TextView? = null
    /**
     * Away row of the table, parallel to the home row cell for cell.
     */
    private var mAwayTeamNameTabTV: TextView? = null
    private var mAwayTeamScoreQ1TV: TextView? = null
    private var mAwayTeamScoreQ2TV: TextView? = null
    private var mAwayTeamScoreMtTV: TextView? = null
    private var mAwayTeamScoreQ3TV: TextView? = null
    private var mAwayTeamScoreQ4TV: TextView? = null
    private var mAwayTeamScoreFmTV: TextView? = null
    private var mAwayTeamScorePrTV: TextView? = null
    /**
     * Box holding the score table; the collapse listener shrinks it vertically and shifts its
     * bottom margin.
     */
    private var mScoreContainer: LinearLayout? = null
    /**
     * Start-time line for the current period; getStartedTime fills or hides it, and the collapse
     * listener fades it.
     */
    private var mTime: TextView? = null


    /**
     * Runs on every construction, including the no-argument construction the framework uses when
     * it recreates the fragment.
     */
    init {
        Tracker.log("EventFragmentFootball")
    }


    companion object {
        fun getInstance(event: Event?, sportId: Int): EventFragmentFootball {
            return getInstance(event, sportId, null)
        }

        @JvmStatic
        fun getInstance(event: Event?, sportId: Int, tab: Event.DataType?): EventFragmentFootball {
            val fragment = EventFragmentFootball()
            val arguments = Bundle()
            arguments.putParcelable(EVENT_ARGUMENT, event)
            arguments.putInt(SPORT_ID_ARGUMENT, sportId)
            // A null tab leaves the key absent instead of storing null, so readers see "no tab" as
            // a missing argument.
            if (tab != null) {
                arguments.putSerializable(TAB_ARGUMENT, tab)
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Inflates the layout and binds every view this class and the base class use later. Each cast
     * is to a non-null type, so a missing id fails here at inflation time rather than later inside
     * display.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.event_fragment_basketball, container, false)

        // Fields from here on without a declaration in this class are inherited and assigned for
        // the base class's own logic.
        mCircleView = rootView.findViewById(R.id.event_circle_view) as View
        mCountTextView = rootView.findViewById(R.id.count_textView) as TextView
        mNoLiveIV = rootView.findViewById(R.id.no_live_imageview) as ImageView
        mScoreContainer = rootView.findViewById(R.id.event_fragment_score_container) as LinearLayout
        
        // Title, home and away cells are bound per column; display later addresses each column
        // through its title, home and away triple.
        mTitleQ1TV = rootView.findViewById(R.id.event_title_q1) as TextView
        mTitleQ2TV = rootView.findViewById(R.id.event_title_q2) as TextView
        mTitleMtTV = rootView.findViewById(R.id.event_title_mt) as TextView
        mTitleQ3TV = rootView.findViewById(R.id.event_title_q3) as TextView
        mTitleQ4TV = rootView.findViewById(R.id.event_title_q4) as TextView
        mTitleFmTV = rootView.findViewById(R.id.event_title_fm) as TextView
        mTitlePrTV = rootView.findViewById(R.id.event_title_pr) as TextView


        mHomeTeamNameTabTV = rootView.findViewById(R.id.event_home_team_name_tab) as TextView
        mHomeTeamScoreQ1TV = rootView.findViewById(R.id.event_home_team_score_q1) as TextView
        mHomeTeamScoreQ2TV = rootView.findViewById(R.id.event_home_team_score_q2) as TextView
        mHomeTeamScoreMtTV = rootView.findViewById(R.id.event_home_team_score_mt) as TextView
        mHomeTeamScoreQ3TV = rootView.findViewById(R.id.event_home_team_score_q3) as TextView
        mHomeTeamScoreQ4TV = rootView.findViewById(R.id.event_home_team_score_q4) as TextView
        mHomeTeamScoreFmTV = rootView.findViewById(R.id.event_home_team_score_fm) as TextView
        mHomeTeamScorePrTV = rootView.findViewById(R.id.event_home_team_score_pr) as TextView

        mAwayTeamNameTabTV = rootView.findViewById(R.id.event_away_team_name_tab) as TextView
        mAwayTeamScoreQ1TV = rootView.findViewById(R.id.event_away_team_score_q1) as TextView
        mAwayTeamScoreQ2TV = rootView.findViewById(R.id.event_away_team_score_q2) as TextView
        mAwayTeamScoreMtTV = rootView.findViewById(R.id.event_away_team_score_mt) as TextView
        mAwayTeamScoreQ3TV = rootView.findViewById(R.id.event_away_team_score_q3) as TextView
        mAwayTeamScoreQ4TV = rootView.findViewById(R.id.event_away_team_score_q4) as TextView
        mAwayTeamScoreFmTV = rootView.findViewById(R.id.event_away_team_score_fm) as TextView
        mAwayTeamScorePrTV = rootView.findViewById(R.id.event_away_team_score_pr) as TextView

        // mTime must be bound here because both the collapse listener and getStartedTime
        // dereference it.
        mTime = rootView.findViewById(R.id.time_indicator) as TextView

        // Qualification markers for each side.
        mHomeQualif = rootView.findViewById(R.id.event_home_team_qualif) as ImageView
        mAwayQualif = rootView.findViewById(R.id.event_away_team_qualif) as ImageView

        mHeaderFrameLayout = rootView.findViewById(R.id.event_header_frame_layout) as View

        mContainer = rootView.findViewById(R.id.event_fragment_container) as View

        mNameContainer = rootView.findViewById(R.id.event_fragment_name_container) as View

        mTeamContainer = rootView.findViewById(R.id.event_fragment_team_container) as View

        mFavContainer = rootView.findViewById(R.id.event_fragment_fav_container) as View

        mHomeTeamContainerV = rootView.findViewById(R.id.event_fragment_home_team_container) as View
        mHomeTeamImageIV = rootView.findViewById(R.id.event_home_team_image) as ImageView
        mHomeTeamNameTV = rootView.findViewById(R.id.event_home_team_name) as TextView
        mHomeTeamScoreTV = rootView.findViewById(R.id.event_home_team_score) as TextView

        mAwayTeamContainerV = rootView.findViewById(R.id.event_fragment_away_team_container) as View
        mAwayTeamImageIV = rootView.findViewById(R.id.event_away_team_image) as ImageView
        mAwayTeamNameTV = rootView.findViewById(R.id.event_away_team_name) as TextView
        mAwayTeamScoreTV = rootView.findViewById(R.id.event_away_team_score) as TextView

        mEventStateTV = rootView.findViewById(R.id.event_state) as TextView
        mCircleContainerV = rootView.findViewById(R.id.event_circle_container) as Circle
        mCompetitionNameTV = rootView.findViewById(R.id.event_competition_name) as TextView
        mViewPager = rootView.findViewById(R.id.event_view_pager) as CustomViewPager
        mScorePeriod = rootView.findViewById(R.id.event_score_period) as TextView
        mEventContainer = rootView.findViewById(R.id.event_container) as View
        mEventScoreContainer = rootView.findViewById(R.id.event_score_container) as View
        mFavoris = rootView.findViewById(R.id.event_favoris) as ImageView

        mHomeFavorisContainer = rootView.findViewById(R.id.event_home_favoris_container) as View
        mHomeFavoris = rootView.findViewById(R.id.event_home_favoris) as ImageView

        mAwayFavorisContainer = rootView.findViewById(R.id.event_away_favoris_container) as View
        mAwayFavoris = rootView.findViewById(R.id.event_away_favoris) as ImageView

        mAppBarLayout = rootView.findViewById(R.id.event_fragment_app_bar_layout) as AppBarLayout

        mShareButton = rootView.findViewById(R.id.event_share_button) as View

        // Banner and streaming ad views; mStreamingAdContainer being non-null is what display
        // checks before resizing the header.
        mBanner = rootView.findViewById(R.id.banner) as CustomBannerView

        mStreamingAdContainer = rootView.findViewById(R.id.event_streaming_ad) as View
        mStreamingAdLogo = rootView.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo) as ImageView

        // Returned without any data set; filling happens in onViewCreated via display, after
        // super.onViewCreated has run.
        return rootView
    }

    /**
     * Order matters: titles and the listener are set up before display runs, so display's styling
     * lands on labelled cells.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Quarter titles join the quarter label with a digit; for example a label "Q" gives "Q1"
        // through "Q4". display builds the state text the same way, so the two stay matching.
        mTitleQ1TV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "1"
        mTitleQ2TV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "2"
        mTitleQ3TV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "3"
        mTitleQ4TV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "4"
        mTitleMtTV!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_HALF_TIME)
        mTitleFmTV!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END)
        mTitlePrTV!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)

        // Animates the header views while the app bar collapses
        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        // The listener recomputes every header margin, scale and alpha from the app bar's vertical
        // offset, which is 0 when fully expanded and grows more negative as the bar collapses.
        mAppBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
            if (headerInput == lastHeaderInput) return@OnOffsetChangedListener
            lastHeaderInput = headerInput
            val event = mEvent
            val expandedHeight: Int
            val collapsedHeight: Int
            // Four height pairs: a known, non-running state drops the time bar from the expanded
            // height, and the ad flag switches both heights to their ad variants. A null event or
            // state is treated like a running one.
            if (event != null && event.state != null && event.state != State.RUNNING) {
                if (mHasStremaingAd) {
                    expandedHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar)
                    collapsedHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                } else {
                    expandedHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_without_time_bar)
                    collapsedHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                }
            } else {
                if (mHasStremaingAd) {
                    expandedHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_with_time_bar)
                    collapsedHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                } else {
                    expandedHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_with_time_bar)
                    collapsedHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                }
            }

            // Fraction of the collapse travelled, 0 expanded and 1 at full collapse; for example
            // with expanded 300px, collapsed 100px and offset -100 the ratio is 100/200 = 0.5.
            // Every fade and scale below reads this value.
            mCollapseRatio = -verticalOffset / (expandedHeight - collapsedHeight).toFloat()

            val containerParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            // A negative top margin slides the whole container up in step with the scroll.
            containerParams.topMargin = verticalOffset
            mContainer!!.layoutParams = containerParams

            val marginScoreContainerLayoutParams = mScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
            // Integer division truncates toward zero, so an offset of -100 gives a bottom margin
            // of -33.
            marginScoreContainerLayoutParams.bottomMargin = verticalOffset / 3
            mScoreContainer!!.layoutParams = marginScoreContainerLayoutParams
            // Scales the table vertically; at ratio 0.5 it is drawn at half height, and at 1 it is
            // flattened to zero.
            mScoreContainer!!.scaleY = 1 - mCollapseRatio

            val layoutParamsCompetition = mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams
            // Positive margin equal to the scrolled distance keeps the competition name in place
            // while the container above slides up.
            layoutParamsCompetition.topMargin = -verticalOffset
            mCompetitionNameTV!!.layoutParams = layoutParamsCompetition
            // Fades white text by alpha: at ratio 0.5, 255 × 0.5 = 127.5 truncates to 127.
            mCompetitionNameTV!!.setTextColor(Color.argb(((255 * (1 - mCollapseRatio)).toInt()), 255, 255, 255))

            // The score container's top margin moves linearly from its aligned value to a
            // collapsed value that depends on whether the time bar is shown.
            val scoreContainerTopAlignedSize = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)
            var scoreContainerTopCollapsedSize: Int
            if (event != null && event.state != null && event.state != State.RUNNING) {
                scoreContainerTopCollapsedSize = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar)
            } else {
                scoreContainerTopCollapsedSize = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar)
            }
            val scoreContainerTopDiffSize = (scoreContainerTopAlignedSize - scoreContainerTopCollapsedSize)

            val marginTopScoreContainerLayoutParams = mEventScoreContainer!!.layoutParams as RelativeLayout.LayoutParams

            // Aligned minus diff × ratio; for example aligned 40, collapsed 10 and ratio 0.5 give
            // 40 − 30 × 0.5 = 25.
            marginTopScoreContainerLayoutParams.topMargin = (scoreContainerTopAlignedSize - scoreContainerTopDiffSize * mCollapseRatio).toInt()
            mEventScoreContainer!!.layoutParams = marginTopScoreContainerLayoutParams

            val nameContainerTopAlignedSize = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)
            var nameContainerTopCollapsedSize: Int
            if (event != null && event.state != null && event.state != State.RUNNING) {
                nameContainerTopCollapsedSize = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar)
            } else {
                nameContainerTopCollapsedSize = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar)
            }
            // Here the diff is collapsed minus aligned, the reverse of the score container, so the
            // result is added: aligned 20, collapsed 50 and ratio 0.5 give 20 + 15 = 35.
            val nameContainerTopDiffSize = (nameContainerTopCollapsedSize - nameContainerTopAlignedSize)

            val marginTopNameContainerLayoutParams = mNameContainer!!.layoutParams as RelativeLayout.LayoutParams

            marginTopNameContainerLayoutParams.topMargin = (nameContainerTopAlignedSize + nameContainerTopDiffSize * mCollapseRatio).toInt()
            mNameContainer!!.layoutParams = marginTopNameContainerLayoutParams

            val stateContainerLayoutParams = mEventStateTV!!.layoutParams as RelativeLayout.LayoutParams

            // The state label follows the name container's moving margin plus a fixed extra
            // offset, so the two move together.
            stateContainerLayoutParams.topMargin = (nameContainerTopAlignedSize + nameContainerTopDiffSize * mCollapseRatio + resources.getDimensionPixelSize(R.dimen.event_fragment_state_marginTop)).toInt()
            mEventStateTV!!.layoutParams = stateContainerLayoutParams

            mTeamContainer!!.alpha = 1 - mCollapseRatio
            // GONE is set only when the ratio is exactly 1, i.e. the offset equals the full height
            // difference. Any partial collapse keeps the view laid out, only faded.
            mTeamContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE

            mFavContainer!!.alpha = 1 - mCollapseRatio
            mFavContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
            // A known state other than RUNNING hides the time line outright. A running event, or
            // one with no state, fades it like the team and favourite containers.
            if (event != null && event.state != null) {
                if (event.state != State.RUNNING || event.state == State.FINISHED) {
                    mTime!!.visibility = View.GONE
                } else {
                    mTime!!.alpha = 1 - mCollapseRatio
                    mTime!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
                }
            } else {
                mTime!!.alpha = 1 - mCollapseRatio
                mTime!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
            }

        })
        // Initial fill; display returns early when there is no activity or event yet.
        display()
    }

    /**
     * Runs super.display first, then fills this table. It can be called again later, so each
     * branch also writes the empty or "-" text and hidden states, and stale values from an earlier
     * event are cleared.
     */
    override fun display() {
        super.display()
        val event = mEvent
        // Reads mEvent once into a local so every branch below sees the same event, even if the
        // field changes meanwhile.
        if (activity == null || event == null) {
            return
        }
        // A coverage value of 1 on an unfinished event swaps the count text for the no-live image;
        // any other case, including null coverage, shows the count.
        if (event.state != State.FINISHED && event.coverage != null && event.coverage == 1) {
            mCountTextView!!.visibility = View.GONE
            mNoLiveIV!!.visibility = View.VISIBLE
        } else {
            mCountTextView!!.visibility = View.VISIBLE
            mNoLiveIV!!.visibility = View.GONE
        }
        // Case of streaming ad card
        if (mStreamingAdContainer != null) {
            // A null state and a running state pick the taller header with a time bar; any other
            // known state picks the shorter one. The same choice drives the collapse listener's
            // expanded height.
            val headerSize = when {
                event.state == null -> {
                    R.dimen.event_fragment_header_height_with_time_bar
                }
                event.state != State.RUNNING -> {
                    R.dimen.event_fragment_header_height_without_time_bar
                }
                event.state == State.FINISHED -> {
                    R.dimen.event_fragment_header_height_without_time_bar
                }
                else -> {
                    R.dimen.event_fragment_header_height_with_time_bar
                }
            }
            // The header frame and the container are given the same height so the container covers
            // the header exactly.
            var layoutParams = mHeaderFrameLayout!!.layoutParams as AppBarLayout.LayoutParams
            layoutParams.height = resources.getDimensionPixelSize(headerSize)
            mHeaderFrameLayout!!.layoutParams = layoutParams

            val containerParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            containerParams.height = resources.getDimensionPixelSize(headerSize)
            mContainer!!.layoutParams = containerParams
        }
        // The main score uses the score at index 7; a missing score set or missing entry blanks
        // both sides to an empty string, not "-".
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            if (event.scores != null) {
                val score = event.scores?.getScore(7)
                if (score != null) {
                    mHomeTeamScoreTV!!.text = java.lang.String.valueOf(score.home)
                    mAwayTeamScoreTV!!.text = java.lang.String.valueOf(score.away)
                } else {
                    mHomeTeamScoreTV!!.text = ""
                    mAwayTeamScoreTV!!.text = ""
                }
            } else {
                mHomeTeamScoreTV!!.text = ""
                mAwayTeamScoreTV!!.text = ""
            }
        }
        // Team names are only written when present, so a null team keeps the text from an earlier
        // display call.
        if (mHomeTeamNameTabTV != null) {
            if (event.homeTeam != null) {
                val team = event.homeTeam as Team
                mHomeTeamNameTabTV!!.text = team.name
            }
        }
        if (mAwayTeamNameTabTV != null) {
            if (event.awayTeam != null) {
                val team = event.awayTeam as Team
                mAwayTeamNameTabTV!!.text = team.name
            }
        }
        // scoreQ1 to scoreQ4 stay null unless their views exist and the score is present. The Mt
        // and Fm blocks below read them, so these blocks must keep running before those.
        var scoreQ1: Score? = null
        if (mHomeTeamScoreQ1TV != null && mAwayTeamScoreQ1TV != null) {
            if (event.scores != null) {
                scoreQ1 = event.scores?.getScore(1)
                if (scoreQ1 != null) {
                    mHomeTeamScoreQ1TV!!.text = java.lang.String.valueOf(scoreQ1.home)
                    mAwayTeamScoreQ1TV!!.text = java.lang.String.valueOf(scoreQ1.away)
                } else {
                    mHomeTeamScoreQ1TV!!.text = "-"
                    mAwayTeamScoreQ1TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreQ1TV!!.text = "-"
                mAwayTeamScoreQ1TV!!.text = "-"
            }
        }
        var scoreQ2: Score? = null
        if (mHomeTeamScoreQ2TV != null && mAwayTeamScoreQ2TV != null) {
            if (event.scores != null) {
                scoreQ2 = event.scores?.getScore(2)
                if (scoreQ2 != null) {
                    mHomeTeamScoreQ2TV!!.text = java.lang.String.valueOf(scoreQ2.home)
                    mAwayTeamScoreQ2TV!!.text = java.lang.String.valueOf(scoreQ2.away)
                } else {
                    mHomeTeamScoreQ2TV!!.text = "-"
                    mAwayTeamScoreQ2TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreQ2TV!!.text = "-"
                mAwayTeamScoreQ2TV!!.text = "-"
            }
        }
        // Uses the scoreQ1 and scoreQ2 read above; if those views were missing, both stay null and
        // this column shows "-" even when scores exist.
        if (mHomeTeamScoreMtTV != null && mAwayTeamScoreMtTV != null) {
            val period = event.period
            // The half-time column is the sum of the first two quarters. It is filled once a
            // running match reaches period 3 or later, or when the match is finished. For example,
            // quarters of 20-18 and 22-25 give 42-43. If either quarter score is missing, the
            // column shows "-".
            if (((event.state == State.RUNNING && period != null && period >= 3) || event.state == State.FINISHED) && scoreQ1 != null && scoreQ2 != null) {
                mHomeTeamScoreMtTV!!.text = java.lang.String.valueOf(scoreQ1!!.home + scoreQ2!!.home)
                mAwayTeamScoreMtTV!!.text = java.lang.String.valueOf(scoreQ1.away + scoreQ2.away)
            } else {
                mHomeTeamScoreMtTV!!.text = "-"
                mAwayTeamScoreMtTV!!.text = "-"
            }
        }
        var scoreQ3: Score? = null
        if (mHomeTeamScoreQ3TV != null && mAwayTeamScoreQ3TV != null) {
            if (event.scores != null) {
                scoreQ3 = event.scores?.getScore(3)
                if (scoreQ3 != null) {
                    mHomeTeamScoreQ3TV!!.text = java.lang.String.valueOf(scoreQ3.home)
                    mAwayTeamScoreQ3TV!!.text = java.lang.String.valueOf(scoreQ3.away)
                } else {
                    mHomeTeamScoreQ3TV!!.text = "-"
                    mAwayTeamScoreQ3TV!!.text =  "-"
                }
            } else {
                mHomeTeamScoreQ3TV!!.text = "-"
                mAwayTeamScoreQ3TV!!.text =  "-"
            }
        }
        var scoreQ4: Score? = null
        if (mHomeTeamScoreQ4TV != null && mAwayTeamScoreQ4TV != null) {
            if (event.scores != null) {
                scoreQ4 = event.scores?.getScore(4)
                if (scoreQ4 != null) {
                    mHomeTeamScoreQ4TV!!.text = java.lang.String.valueOf(scoreQ4.home)
                    mAwayTeamScoreQ4TV!!.text = java.lang.String.valueOf(scoreQ4.away)
                } else {
                    mHomeTeamScoreQ4TV!!.text = "-"
                    mAwayTeamScoreQ4TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreQ4TV!!.text = "-"
                mAwayTeamScoreQ4TV!!.text =  "-"
            }
        }
        // Depends on all four quarter locals, so it must stay after the Q3 and Q4 blocks.
        if (mHomeTeamScoreFmTV != null && mAwayTeamScoreFmTV != null) {
            val period = event.period
            // The full-time column adds quarters 1 to 4 and leaves the extra-time score out. It is
            // shown when the match is finished or when the period is 5 or 7. For example, 20+22+25+19
            // gives 86. If any of the four quarter scores is missing, the column shows "-".
            if (event.state != null && (event.state == State.FINISHED || period == 5 || period == 7) && scoreQ1 != null && scoreQ2 != null && scoreQ3 != null && scoreQ4 != null) {
                mHomeTeamScoreFmTV!!.text = java.lang.String.valueOf(scoreQ1!!.home + scoreQ2!!.home + scoreQ3!!.home + scoreQ4!!.home)
                mAwayTeamScoreFmTV!!.text = java.lang.String.valueOf(scoreQ1.away + scoreQ2.away + scoreQ3.away + scoreQ4.away)
            } else {
                mHomeTeamScoreFmTV!!.text = "-"
                mAwayTeamScoreFmTV!!.text = "-"
            }
        }
        // The Pr column uses the score at index 5. Unlike the other columns it has no "-"
        // placeholder: without that score, the title and both cells are removed from the layout.
        var scorePr: Score? = null
        if (mHomeTeamScorePrTV != null && mAwayTeamScorePrTV != null) {
            if (event.scores != null) {
                scorePr = event.scores?.getScore(5)
                if (scorePr != null) {
                    // The title is shown too, so the header stays aligned with the cells.
                    mTitlePrTV!!.visibility = View.VISIBLE
                    mHomeTeamScorePrTV!!.visibility = View.VISIBLE
                    mAwayTeamScorePrTV!!.visibility = View.VISIBLE
                    mHomeTeamScorePrTV!!.text = java.lang.String.valueOf(scorePr.home)
                    mAwayTeamScorePrTV!!.text = java.lang.String.valueOf(scorePr.away)
                } else {
                    mTitlePrTV!!.visibility = View.GONE
                    mHomeTeamScorePrTV!!.visibility = View.GONE
                    mAwayTeamScorePrTV!!.visibility = View.GONE
                }
            } else {
                mTitlePrTV!!.visibility = View.GONE
                mHomeTeamScorePrTV!!.visibility = View.GONE
                mAwayTeamScorePrTV!!.visibility = View.GONE
            }
        }
        // Chooses which columns look live and which look ended. Each running period marks earlier
        // quarters as ended from the scores read above and highlights the current column.
        when (event.state) {
            State.RUNNING -> {
                val period = event.period
                // A running event needs both a period and datePeriod to get a label. Period values
                // other than 1–5 and 7 match no branch, so the label, column styles and time line
                // keep their previous state.
                if (period != null && event.datePeriod != null && mEventStateTV != null) {
                    when (period) {
                        1 -> {
                            mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "1"
                            updateDisplaySetLive(mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "1", false)
                        }
                        2 -> {
                            mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "2"
                            // Passing the quarter's score lets updateDisplaySetEnd bold the winner
                            // of that quarter. A null score skips the restyle, so a quarter with
                            // no data keeps its current look.
                            updateDisplaySetEnd(scoreQ1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                            updateDisplaySetLive(mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "2", false)
                        }
                        3 -> {
                            mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "3"
                            updateDisplaySetEnd(scoreQ1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                            updateDisplaySetEnd(scoreQ2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                            updateDisplaySetLive(mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "3", false)
                        }
                        4 -> {
                            mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "4"
                            updateDisplaySetEnd(scoreQ1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                            updateDisplaySetEnd(scoreQ2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                            updateDisplaySetEnd(scoreQ3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                            updateDisplaySetLive(mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV)
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "4", false)
                        }
                        // Period 5 ends all four quarters and marks the Pr column live.
                        5 -> {
                            mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                            updateDisplaySetEnd(scoreQ1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                            updateDisplaySetEnd(scoreQ2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                            updateDisplaySetEnd(scoreQ3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                            updateDisplaySetEnd(scoreQ4, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV)
                            updateDisplaySetLive(mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV)
                            getStartedTime(event, setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME), false)
                        }
                        // Period 7 ends all four quarters but marks no column live. The Pr column
                        // is not restyled here; it keeps whatever look it had.
                        7 -> {
                            mEventStateTV!!.text = getString(R.string.EVENT_TIME_BASKETBALL_END)
                            updateDisplaySetEnd(scoreQ1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                            updateDisplaySetEnd(scoreQ2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                            updateDisplaySetEnd(scoreQ3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                            updateDisplaySetEnd(scoreQ4, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV)
                            getStartedTime(event, getString(R.string.EVENT_TIME_BASKETBALL_END), false)
                        }
                    }
                } else if (mEventStateTV != null) {
                    // A running event without a period or datePeriod shows "-" and leaves the
                    // column styles and time line untouched.
                    mEventStateTV!!.text = "-"
                }
            }
            // A finished event ends all five columns, including Pr, and does not touch the time
            // line.
            State.FINISHED -> {
                updateDisplaySetEnd(scoreQ1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                updateDisplaySetEnd(scoreQ2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                updateDisplaySetEnd(scoreQ3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                updateDisplaySetEnd(scoreQ4, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV)
                updateDisplaySetEnd(scorePr, mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV)
            }
            else -> {
                // Any other state, including null, hides the time line.
                getStartedTime(event, "", true)
            }
        }
    }

    /**
     * Marks one column as live: title, home and away cells get the up, middle and down selector
     * backgrounds, forming one highlighted strip. The cells also get the live colour, bold font
     * and full alpha. Nothing happens unless all three views are non-null.
     */
    private fun updateDisplaySetLive(homeTV: TextView?, awayTV: TextView?, titleTV: TextView?) {
        if (titleTV != null && homeTV != null && awayTV != null) {
            Compat.setBackgroundDrawable(
                    titleTV,
                    ContextCompat.getDrawable(
                            Objects.requireNonNull(requireActivity()),
                            R.drawable.event_fragment_basketball_score_selector_up
                    )
            )
            Compat.setBackgroundDrawable(
                    homeTV,
                    ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.event_fragment_basketball_score_selector_middle
                    )
            )
            Compat.setBackgroundDrawable(
                    awayTV,
                    ContextCompat.getDrawable(
                            requireActivity(),
                            R.drawable.event_fragment_basketball_score_selector_down
                    )
            )
            // requireContext and requireActivity throw if the fragment is not attached, so this
            // must only run while the fragment is added.
            homeTV.setTextColor(ContextCompat.getColor(Objects.requireNonNull(requireContext()), R.color.colorLiveLight))
            homeTV.typeface = Typeface.createFromAsset(requireActivity().assets,"Roboto-Bold.ttf")
            homeTV.alpha = 1f

            awayTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
            awayTV.typeface = Typeface.createFromAsset(requireActivity().assets,"Roboto-Bold.ttf")
            awayTV.alpha = 1f
        }
    }

    /**
     * Restores one column to the ended look and ranks the two sides by that column's score. A null
     * score returns without any change, so a live highlight stays on a column that has no score.
     */
    private fun updateDisplaySetEnd(score: Score?, homeTV: TextView?, awayTV: TextView?, titleTV: TextView?) {
        if (homeTV != null && awayTV != null && score != null) {
            Compat.setBackgroundDrawable(titleTV, null)
            Compat.setBackgroundDrawable(homeTV, null)
            Compat.setBackgroundDrawable(awayTV, null)

            homeTV.setTextColor(Color.WHITE)
            awayTV.setTextColor(Color.WHITE)
            // The higher side gets bold at full alpha and the other medium at 0.7; for example
            // 25–22 makes home bold. A tie, such as 20–20, makes both medium at 0.7.
            if (score.home > score.away) {
                homeTV.typeface = Typeface.createFromAsset(Objects.requireNonNull(requireActivity()).assets, "Roboto-Bold.ttf")
                homeTV.alpha = 1f
                awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                awayTV.alpha = .7f
            } else if (score.away > score.home) {
                homeTV.typeface = Typeface.createFromAsset(Objects.requireNonNull(requireActivity()).assets, "Roboto-Medium.ttf")
                homeTV.alpha = .7f
                awayTV.typeface = Typeface.createFromAsset(requireActivity().assets,"Roboto-Bold.ttf")
                awayTV.alpha = 1f
            } else {
                homeTV.typeface = Typeface.createFromAsset(Objects.requireNonNull(requireActivity()).assets,"Roboto-Medium.ttf")
                homeTV.alpha = .7f
                awayTV.typeface = Typeface.createFromAsset(requireActivity().assets,"Roboto-Medium.ttf")
                awayTV.alpha = .7f
            }
        }
    }

    /**
     * Hides the time line when remove is true. Otherwise it fills START_TIME_PERIOD with the
     * period label and the start hour and minute, each zero-padded to two digits, so 9:05 gives
     * "09" and "05".
     */
    private fun getStartedTime(event: Event, period: String, remove: Boolean) {
        if (mTime != null) {
            if (remove) {
                mTime!!.visibility = View.GONE
            } else {
                mTime!!.visibility = View.VISIBLE
                // Called only for running events with a matching period, so the start time is read
                // on that path alone.
                val startTime = event.dateTimePeriod
                mTime!!.text = String.format(resources.getString(R.string.START_TIME_PERIOD),
                        period,
                        String.format(Locale.getDefault(), "%02d", startTime.hourOfDay),
                        String.format(Locale.getDefault(), "%02d", startTime.minuteOfHour))
            }
        }
    }

    /**
     * getText returns a CharSequence; toString drops any styling in the resource, leaving plain
     * text that can be joined with digits.
     */
    private fun setTexFromResources (textId: Int): String {
        return resources.getText(textId).toString()
    }

    /**
     * Returns a new detail adapter each call, built from the given context and fragment manager.
     */
    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter {
        return EventDetailAdapterFootball(context, fragmentManager)
    }
}
