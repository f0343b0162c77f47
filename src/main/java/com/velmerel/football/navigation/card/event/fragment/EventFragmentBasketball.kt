/*
 * Shows a basketball match card: a collapsing header with the team names and total score, and a
 * score table with four quarters, a half-time sum, a regulation sum and an extra-time column.
 * onCreateView binds every view into this class's fields and the fields inherited from
 * EventFragment. onViewCreated fills the column titles, adds an app-bar listener that rescales and
 * fades the header while it collapses, and then calls display(). display() reads mEvent's scores,
 * period and state to fill the table, mark the live quarter, style finished quarters by winner and
 * write the state and start-time lines. The companion object builds instances with their arguments
 * bundle.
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
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterBasketball
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores

import java.util.Date
import java.util.Locale

class EventFragmentBasketball : EventFragment() {
    //<editor-fold desc="Properties">
    private var mTitleQ1TV: TextView? = null
    /**
     * This field and the other title fields form the header row of the score table. onViewCreated
     * gives them fixed labels, and display() changes their backgrounds when a quarter is live or
     * finished.
     */
    private var mTitleQ2TV: TextView? = null
    private var mTitleMtTV: TextView? = null
    private var mTitleQ4TV: TextView? = null
    private var mTitleQ3TV: TextView? = null
    private var mTitleFmTV: TextView? = null
    private var mTitlePrTV: TextView? = null

    /**
     * Home row of the score table, filled by display(). The Mt and Fm cells are sums of quarter
     * scores worked out in this class, not values read from the scores object.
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
     * Away row, holding the same columns in the same order as the home row above.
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
     * Start-time line written by getStartedTime. The collapse listener fades it out, and it is
     * hidden whenever the event is not running.
     */
    private var mTime: TextView? = null
    /**
     * Table container. The collapse listener shrinks it vertically and shifts its bottom margin as
     * the app bar scrolls.
     */
    private var mScoreContainer: LinearLayout? = null
    //</editor-fold>

    init {
        // Runs for every instance, including those the framework recreates through the no-argument
        // constructor.
        Tracker.log("EventFragmentBasketball")
    }

    //<editor-fold desc="Init">
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false, so the view is returned unattached and the fragment machinery
        // adds it to container.
        val view = inflater.inflate(R.layout.event_fragment_basketball, container, false) as View

        // Every lookup below uses an `as` cast to a non-null type, so a missing id or a view of
        // another type throws here, not later in display().
        mCircleView = view.findViewById(R.id.event_circle_view)

        mCountTextView = view.findViewById(R.id.count_textView) as TextView
        mNoLiveIV = view.findViewById(R.id.no_live_imageview) as ImageView
        mScoreContainer = view.findViewById(R.id.event_fragment_score_container) as LinearLayout

        mTitleQ1TV = view.findViewById(R.id.event_title_q1) as TextView
        mTitleQ2TV = view.findViewById(R.id.event_title_q2) as TextView
        mTitleMtTV = view.findViewById(R.id.event_title_mt) as TextView
        mTitleQ3TV = view.findViewById(R.id.event_title_q3) as TextView
        mTitleQ4TV = view.findViewById(R.id.event_title_q4) as TextView
        mTitleFmTV = view.findViewById(R.id.event_title_fm) as TextView
        mTitlePrTV = view.findViewById(R.id.event_title_pr) as TextView

        mHomeTeamNameTabTV = view.findViewById(R.id.event_home_team_name_tab) as TextView
        mHomeTeamScoreQ1TV = view.findViewById(R.id.event_home_team_score_q1) as TextView
        mHomeTeamScoreQ2TV = view.findViewById(R.id.event_home_team_score_q2) as TextView
        mHomeTeamScoreMtTV = view.findViewById(R.id.event_home_team_score_mt) as TextView
        mHomeTeamScoreQ3TV = view.findViewById(R.id.event_home_team_score_q3) as TextView
        mHomeTeamScoreQ4TV = view.findViewById(R.id.event_home_team_score_q4) as TextView
        mHomeTeamScoreFmTV = view.findViewById(R.id.event_home_team_score_fm) as TextView
        mHomeTeamScorePrTV = view.findViewById(R.id.event_home_team_score_pr) as TextView

        mAwayTeamNameTabTV = view.findViewById(R.id.event_away_team_name_tab) as TextView
        mAwayTeamScoreQ1TV = view.findViewById(R.id.event_away_team_score_q1) as TextView
        mAwayTeamScoreQ2TV = view.findViewById(R.id.event_away_team_score_q2) as TextView
        mAwayTeamScoreMtTV = view.findViewById(R.id.event_away_team_score_mt) as TextView
        mAwayTeamScoreQ3TV = view.findViewById(R.id.event_away_team_score_q3) as TextView
        mAwayTeamScoreQ4TV = view.findViewById(R.id.event_away_team_score_q4) as TextView
        mAwayTeamScoreFmTV = view.findViewById(R.id.event_away_team_score_fm) as TextView
        mAwayTeamScorePrTV = view.findViewById(R.id.event_away_team_score_pr) as TextView

        mTime = view.findViewById(R.id.time_indicator) as TextView

        // From here on the views are stored in fields declared in EventFragment, which its own
        // code and the listener in onViewCreated depend on.
        mHomeQualif = view.findViewById(R.id.event_home_team_qualif) as ImageView
        mAwayQualif = view.findViewById(R.id.event_away_team_qualif) as ImageView

        mHeaderFrameLayout = view.findViewById(R.id.event_header_frame_layout)
        mContainer = view.findViewById(R.id.event_fragment_container)
        mNameContainer = view.findViewById(R.id.event_fragment_name_container)
        mTeamContainer = view.findViewById(R.id.event_fragment_team_container)
        mFavContainer = view.findViewById(R.id.event_fragment_fav_container)

        mHomeTeamContainerV = view.findViewById(R.id.event_fragment_home_team_container)
        mHomeTeamImageIV = view.findViewById(R.id.event_home_team_image) as ImageView
        mHomeTeamNameTV = view.findViewById(R.id.event_home_team_name) as TextView
        mHomeTeamScoreTV = view.findViewById(R.id.event_home_team_score) as TextView

        mAwayTeamContainerV = view.findViewById(R.id.event_fragment_away_team_container)
        mAwayTeamImageIV = view.findViewById(R.id.event_away_team_image) as ImageView
        mAwayTeamNameTV = view.findViewById(R.id.event_away_team_name) as TextView
        mAwayTeamScoreTV = view.findViewById(R.id.event_away_team_score) as TextView

        mEventStateTV = view.findViewById(R.id.event_state) as TextView

        mCircleContainerV = view.findViewById(R.id.event_circle_container)
        mCompetitionNameTV = view.findViewById(R.id.event_competition_name) as TextView

        mViewPager = view.findViewById(R.id.event_view_pager)

        mScorePeriod = view.findViewById(R.id.event_score_period) as TextView
        mEventContainer = view.findViewById(R.id.event_container)
        mEventScoreContainer = view.findViewById(R.id.event_score_container)

        mFavoris = view.findViewById(R.id.event_favoris) as ImageView
        mHomeFavorisContainer = view.findViewById(R.id.event_home_favoris_container) as View
        mHomeFavoris = view.findViewById(R.id.event_home_favoris) as ImageView
        mAwayFavorisContainer = view.findViewById(R.id.event_away_favoris_container) as View
        mAwayFavoris = view.findViewById(R.id.event_away_favoris) as ImageView

        mAppBarLayout = view.findViewById(R.id.event_fragment_app_bar_layout)
        mShareButton = view.findViewById(R.id.event_share_button)

        mBanner = view.findViewById(R.id.banner)

        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad)
        mStreamingAdLogo = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo)

        return view
    }

    /**
     * Runs after onCreateView, so every `!!` below depends on the bindings made there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each quarter title is the localized quarter label followed by its number, for example
        // the label plus "1".
        mTitleQ1TV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "1"
        mTitleQ2TV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "2"
        mTitleQ3TV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "3"
        mTitleQ4TV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "4"
        mTitleMtTV!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_HALF_TIME)
        mTitleFmTV!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END)
        mTitlePrTV!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)

        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        // The lambda captures lastHeaderInput, so the cached tuple lives as long as this listener
        // and is reset only when the view is created again.
        mAppBarLayout!!.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (isDetached || context == null || !isAdded) {
                // Offset callbacks can still arrive after the fragment has left its activity, and
                // `resources` would then throw.
                return@addOnOffsetChangedListener
            }
            // List equality compares element by element, so one change in offset, ad flag or state
            // makes the listener recompute everything.
            val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
            if (headerInput == lastHeaderInput) return@addOnOffsetChangedListener
            lastHeaderInput = headerInput

            val headerHeight: Int
            val headerCollapsedHeight: Int

            // Covers a missing event, a missing state or a RUNNING state. These cases use the
            // taller header sizes that leave room for the time bar, and every other state uses the
            // sizes without it.
            if (mEvent == null || mEvent!!.state == null || mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED) {
                headerHeight = if (mHasStremaingAd) resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_with_time_bar) else resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_with_time_bar)
                headerCollapsedHeight = if (mHasStremaingAd) resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad) else resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
            } else {
                headerHeight = if (mHasStremaingAd) resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar) else resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_without_time_bar)
                headerCollapsedHeight = if (mHasStremaingAd) resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad) else resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
            }

            // The ratio runs from 0 when fully expanded to 1 when fully collapsed. Example: header
            // 200 px and collapsed header 60 px give a range of 140 px, and an offset of −35 gives
            // 35 / 140 = 0.25.
            mCollapseRatio = -verticalOffset.toFloat() / (headerHeight - headerCollapsedHeight)

            val headerFrameLayoutLayoutParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            // verticalOffset is zero or negative, so this margin pulls the container up by the
            // scrolled distance.
            headerFrameLayoutLayoutParams.topMargin = verticalOffset
            mContainer!!.layoutParams = headerFrameLayoutLayoutParams

            val scoreContainerLayoutParams = mScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
            // Integer division truncates toward zero, so an offset of −50 gives a margin of −16.
            scoreContainerLayoutParams.bottomMargin = verticalOffset / 3
            mScoreContainer!!.layoutParams = scoreContainerLayoutParams

            // At ratio 0.25 the table is drawn at 75% of its height.
            mScoreContainer!!.scaleY = 1f - mCollapseRatio

            val competitionIVLayoutParams = mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams
            // Negating the offset pushes the competition name down by the amount the container
            // moved up, so it keeps its place on screen while it fades.
            competitionIVLayoutParams.topMargin = -verticalOffset
            mCompetitionNameTV!!.layoutParams = competitionIVLayoutParams

            // Only the alpha changes and the colour stays white. At ratio 0.25 the alpha is (0.75
            // × 255).toInt() = 191.
            mCompetitionNameTV!!.setTextColor(Color.argb(((1 - mCollapseRatio) * 255).toInt(), 255, 255, 255))

            val scoreContainerMarginTop = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)

            val scoreContainerMarginTopCollapse: Int
            if (mEvent == null || mEvent!!.state == null || mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED) {
                scoreContainerMarginTopCollapse = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar)
            } else {
                scoreContainerMarginTopCollapse = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar)
            }

            val scoreContainerLayoutParamsn = mEventScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
            // Linear interpolation between the expanded and collapsed margins. Example: 40 px
            // expanded, 10 px collapsed and ratio 0.25 give 40 + (−30 × 0.25) = 32.5, truncated to
            // 32.
            scoreContainerLayoutParamsn.topMargin = (scoreContainerMarginTop + (scoreContainerMarginTopCollapse - scoreContainerMarginTop) * mCollapseRatio).toInt()
            mEventScoreContainer!!.layoutParams = scoreContainerLayoutParamsn

            val containerMarginTop = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)

            val containerMarginTopCollapse: Int
            if (mEvent == null || mEvent!!.state == null || mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED) {
                containerMarginTopCollapse = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar)
            } else {
                containerMarginTopCollapse = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar)
            }

            val nameContainerLayoutParamsn = mNameContainer!!.layoutParams as RelativeLayout.LayoutParams
            nameContainerLayoutParamsn.topMargin = (containerMarginTop + (containerMarginTopCollapse - containerMarginTop) * mCollapseRatio).toInt()
            mNameContainer!!.layoutParams = nameContainerLayoutParamsn

            val stateLayoutParamsNameContainer = mEventStateTV!!.layoutParams as RelativeLayout.LayoutParams
            // The state text follows the same interpolated margin as the name container, plus a
            // fixed extra offset so it stays below the names.
            stateLayoutParamsNameContainer.topMargin = (containerMarginTop + (containerMarginTopCollapse - containerMarginTop) * mCollapseRatio + resources.getDimensionPixelSize(R.dimen.event_fragment_state_marginTop)).toInt()
            mEventStateTV!!.layoutParams = stateLayoutParamsNameContainer

            this@EventFragmentBasketball.mTeamContainer!!.alpha = 1f - mCollapseRatio
            // Setting GONE only when the ratio is exactly 1 keeps the views laid out during the
            // fade and drops them once the header is fully collapsed.
            this@EventFragmentBasketball.mTeamContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE

            this@EventFragmentBasketball.mFavContainer!!.alpha = 1f - mCollapseRatio
            this@EventFragmentBasketball.mFavContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE

            // This is the complement of the time-bar condition above: a known state other than
            // RUNNING hides the start-time line at any offset.
            if (mEvent != null && mEvent!!.state != null && (mEvent!!.state != Event.State.RUNNING || mEvent!!.state == Event.State.FINISHED)) {
                this@EventFragmentBasketball.mTime!!.visibility = View.GONE
            } else {
                this@EventFragmentBasketball.mTime!!.alpha = 1f - mCollapseRatio
                this@EventFragmentBasketball.mTime!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
            }
        }
        // The first render happens here, after the listener is attached. The listener itself
        // updates only layout and never the score values.
        display()
    }
    //</editor-fold>

    //<editor-fold desc="Display">
    override fun display() {
        // The parent's display runs first, so the basketball-specific state below is written after
        // it and takes precedence where both touch the same views.
        super.display()

        // Both guards leave every view as it was, so the fields keep whatever the previous call
        // wrote.
        if (activity == null) {
            return
        }
        if (mEvent == null) {
            return
        }

        // A coverage value of 1 on an unfinished event swaps the count text for the no-live image.
        // A finished event always shows the count text.
        if (mEvent!!.state != Event.State.FINISHED && mEvent!!.coverage != null && mEvent!!.coverage == 1) {
            mCountTextView!!.visibility = View.GONE
            mNoLiveIV!!.visibility = View.VISIBLE
        } else {
            mCountTextView!!.visibility = View.VISIBLE
            mNoLiveIV!!.visibility = View.GONE
        }

        // The header height set here is the expanded one. Ad-specific heights are chosen only in
        // the collapse listener, from mHasStremaingAd.
        if (mStreamingAdContainer != null) {
            // Same time-bar rule as in the listener. mEvent is already known to be non-null, so
            // only the state is checked.
            val headerHeight = if (mEvent!!.state == null || mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED) {
                R.dimen.event_fragment_header_height_with_time_bar
            } else {
                R.dimen.event_fragment_header_height_without_time_bar
            }

            val headerFrameLayoutAppBarLayoutParams = mHeaderFrameLayout!!.layoutParams as AppBarLayout.LayoutParams
            headerFrameLayoutAppBarLayoutParams.height = resources.getDimensionPixelSize(headerHeight)
            mHeaderFrameLayout!!.layoutParams = headerFrameLayoutAppBarLayoutParams

            val headerFrameLayoutLayoutParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            headerFrameLayoutLayoutParams.height = resources.getDimensionPixelSize(headerHeight)
            mContainer!!.layoutParams = headerFrameLayoutLayoutParams
        }

        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            if (mEvent!!.scores != null) {
                // Index 7 of the scores object feeds the large header score. If it is absent, both
                // header scores are blanked, not dashed.
                val scoreFT = mEvent!!.scores!!.getScore(7)
                if (scoreFT != null) {
                    mHomeTeamScoreTV!!.text = scoreFT.home.toString()
                    mAwayTeamScoreTV!!.text = scoreFT.away.toString()
                } else {
                    mHomeTeamScoreTV!!.text = ""
                    mAwayTeamScoreTV!!.text = ""
                }
            } else {
                mHomeTeamScoreTV!!.text = ""
                mAwayTeamScoreTV!!.text = ""
            }
        }

        // A missing team leaves that tab name unchanged.
        if (mHomeTeamNameTabTV != null && mEvent!!.homeTeam != null) {
            mHomeTeamNameTabTV!!.text = mEvent!!.homeTeam!!.name
        }
        if (mAwayTeamNameTabTV != null && mEvent!!.awayTeam != null) {
            mAwayTeamNameTabTV!!.text = mEvent!!.awayTeam!!.name
        }

        // score1 to score5 stay null when the scores object or that entry is missing. The sums and
        // styling below then treat the quarter as unknown.
        var score1: IScores.Score? = null
        if (mHomeTeamScoreQ1TV != null && mAwayTeamScoreQ1TV != null) {
            if (mEvent!!.scores != null) {
                score1 = mEvent!!.scores!!.getScore(1)
                if (score1 != null) {
                    mHomeTeamScoreQ1TV!!.text = score1.home.toString()
                    mAwayTeamScoreQ1TV!!.text = score1.away.toString()
                } else {
                    // A dash marks a quarter with no score yet, unlike the blank text used for the
                    // header score.
                    mHomeTeamScoreQ1TV!!.text = "-"
                    mAwayTeamScoreQ1TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreQ1TV!!.text = "-"
                mAwayTeamScoreQ1TV!!.text = "-"
            }
        }
        var score2: IScores.Score? = null
        if (mHomeTeamScoreQ2TV != null && mAwayTeamScoreQ2TV != null) {
            if (mEvent!!.scores != null) {
                score2 = mEvent!!.scores!!.getScore(2)
                if (score2 != null) {
                    mHomeTeamScoreQ2TV!!.text = score2.home.toString()
                    mAwayTeamScoreQ2TV!!.text = score2.away.toString()
                } else {
                    mHomeTeamScoreQ2TV!!.text = "-"
                    mAwayTeamScoreQ2TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreQ2TV!!.text = "-"
                mAwayTeamScoreQ2TV!!.text = "-"
            }
        }
        if (mHomeTeamScoreMtTV != null && mAwayTeamScoreMtTV != null) {
            // The half-time sum appears once the period is 3 or later, or the match is finished,
            // and only when both first quarters are known. Example: 20–18 and 22–25 give 42–43.
            if (score1 != null && score2 != null && ((mEvent!!.period != null && mEvent!!.period!! >= 3) || mEvent!!.state != null && mEvent!!.state == Event.State.FINISHED)) {
                mHomeTeamScoreMtTV!!.text = (score1.home + score2.home).toString()
                mAwayTeamScoreMtTV!!.text = (score1.away + score2.away).toString()
            } else {
                mHomeTeamScoreMtTV!!.text = "-"
                mAwayTeamScoreMtTV!!.text = "-"
            }
        }
        var score3: IScores.Score? = null
        if (mHomeTeamScoreQ3TV != null && mAwayTeamScoreQ3TV != null) {
            if (mEvent!!.scores != null) {
                // The table's third quarter is read from index 4 and the fourth from index 5,
                // because index 3 is not one of the quarters this table reads. The period switch
                // below uses the same numbering, with 4 and 5 as the third and fourth quarters.
                score3 = mEvent!!.scores!!.getScore(4)
                if (score3 != null) {
                    mHomeTeamScoreQ3TV!!.text = score3.home.toString()
                    mAwayTeamScoreQ3TV!!.text = score3.away.toString()
                } else {
                    mHomeTeamScoreQ3TV!!.text = "-"
                    mAwayTeamScoreQ3TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreQ3TV!!.text = "-"
                mAwayTeamScoreQ3TV!!.text = "-"
            }
        }
        var score4: IScores.Score? = null
        if (mHomeTeamScoreQ4TV != null && mAwayTeamScoreQ4TV != null) {
            if (mEvent!!.scores != null) {
                score4 = mEvent!!.scores!!.getScore(5)
                if (score4 != null) {
                    mHomeTeamScoreQ4TV!!.text = score4.home.toString()
                    mAwayTeamScoreQ4TV!!.text = score4.away.toString()
                } else {
                    mHomeTeamScoreQ4TV!!.text = "-"
                    mAwayTeamScoreQ4TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreQ4TV!!.text = "-"
                mAwayTeamScoreQ4TV!!.text = "-"
            }
        }
        if (mHomeTeamScoreFmTV != null && mAwayTeamScoreFmTV != null) {
            // Shown when the event is finished or the period is 6 or later. If any of the four
            // quarters is missing in that case, the cells keep their previous text and are not
            // reset to a dash.
            if (mEvent!!.state != null && (mEvent!!.state == Event.State.FINISHED || mEvent!!.period != null && mEvent!!.period!! >= 6)) {
                if (score1 != null && score2 != null && score3 != null && score4 != null) {
                    // Example: quarters 20, 22, 25 and 19 for home give 86.
                    mHomeTeamScoreFmTV!!.text = (score1.home + score2.home + score3.home + score4.home).toString()
                    mAwayTeamScoreFmTV!!.text = (score1.away + score2.away + score3.away + score4.away).toString()
                }
            } else {
                mHomeTeamScoreFmTV!!.text = "-"
                mAwayTeamScoreFmTV!!.text = "-"
            }
        }
        var score5: IScores.Score? = null
        if (mHomeTeamScorePrTV != null && mAwayTeamScorePrTV != null) {
            if (mEvent!!.scores != null) {
                // The extra-time column exists only when index 6 has a score. Otherwise its title
                // and both cells are removed from the layout, not just emptied.
                score5 = mEvent!!.scores!!.getScore(6)
                if (score5 != null) {
                    mTitlePrTV!!.visibility = View.VISIBLE
                    mHomeTeamScorePrTV!!.visibility = View.VISIBLE
                    mAwayTeamScorePrTV!!.visibility = View.VISIBLE
                    mHomeTeamScorePrTV!!.text = score5.home.toString()
                    mAwayTeamScorePrTV!!.text = score5.away.toString()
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

        // FINISHED styles every known quarter by winner. RUNNING marks the live quarter, and any
        // other state, including null, hides the start-time line.
        when (mEvent!!.state) {
            Event.State.FINISHED -> {
                // Quarters with a null score are skipped by updateDisplaySetEnd, so their cells
                // keep any live styling they had before.
                updateDisplaySetEnd(score1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                updateDisplaySetEnd(score2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                updateDisplaySetEnd(score3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                updateDisplaySetEnd(score4, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV)
                updateDisplaySetEnd(score5, mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV)
            }
            // Without a period, a period date or the state view, the state text falls back to
            // elapsed minutes, and the start-time line is left as it was.
            Event.State.RUNNING -> if (mEvent!!.period == null || mEvent!!.datePeriod == null || mEventStateTV == null) {
                if (mEventStateTV != null) {
                    // Elapsed time is (now − start) in milliseconds divided by 1000, plus
                    // Configs.offsetGMT, then divided by 60. Example: 1,500,000 ms with an offset
                    // of 0 gives 1500 s, which is 25 minutes.
                    mEventStateTV!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - mEvent!!.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                }
            } else {
                // Each case marks the quarters before the current period as ended and the current
                // one as live. Periods outside 1 to 7 change nothing here.
                when (mEvent!!.period) {
                    1 -> {
                        mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "1"
                        updateDisplaySetLive(mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                        getStartedTime(mEvent as Event, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "1", false)
                    }
                    2 -> {
                        mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "2"
                        updateDisplaySetEnd(score1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                        updateDisplaySetLive(mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                        getStartedTime(mEvent as Event, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "2", false)
                    }
                    // Period 5 is shown as the fourth quarter, matching the table's use of index 5
                    // for that column.
                    5 -> {
                        mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "4"
                        updateDisplaySetEnd(score1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                        updateDisplaySetEnd(score2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                        updateDisplaySetEnd(score3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                        updateDisplaySetLive(mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV)
                        getStartedTime(mEvent as Event, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "4", false)
                    }
                    4 -> {
                        mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER) + "3"
                        updateDisplaySetEnd(score1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                        updateDisplaySetEnd(score2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                        updateDisplaySetLive(mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                        getStartedTime(mEvent as Event, setTexFromResources(R.string.EVENT_TIME_QUARTER) + "3", false)
                    }
                    // Period 3 is half time: both first quarters are ended and none is marked
                    // live.
                    3 -> {
                        mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        updateDisplaySetEnd(score1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                        updateDisplaySetEnd(score2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                        getStartedTime(mEvent as Event, resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME) as String, false)
                    }
                    // Period 7 is treated as the end of regulation, with all four quarters styled
                    // as ended and no column live.
                    7 -> {
                        mEventStateTV!!.text = getString(R.string.EVENT_TIME_BASKETBALL_END)
                        updateDisplaySetEnd(score1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                        updateDisplaySetEnd(score2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                        updateDisplaySetEnd(score3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                        updateDisplaySetEnd(score4, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV)
                        getStartedTime(mEvent as Event, getString(R.string.EVENT_TIME_BASKETBALL_END), false)
                    }
                    // Period 6 is extra time: the four quarters are ended and the extra-time
                    // column is marked live.
                    6 -> {
                        mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                        updateDisplaySetEnd(score1, mHomeTeamScoreQ1TV, mAwayTeamScoreQ1TV, mTitleQ1TV)
                        updateDisplaySetEnd(score2, mHomeTeamScoreQ2TV, mAwayTeamScoreQ2TV, mTitleQ2TV)
                        updateDisplaySetEnd(score3, mHomeTeamScoreQ3TV, mAwayTeamScoreQ3TV, mTitleQ3TV)
                        updateDisplaySetEnd(score4, mHomeTeamScoreQ4TV, mAwayTeamScoreQ4TV, mTitleQ4TV)
                        updateDisplaySetLive(mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV)
                        getStartedTime(mEvent as Event, setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME), false)
                    }
                }
            }
            else -> getStartedTime(mEvent as Event, "", true)
        }
    }

    /**
     * Marks one column as live with the up, middle and down selector backgrounds and the bright
     * live colour at full opacity. If any view is null it does nothing.
     */
    private fun updateDisplaySetLive(homeTV: TextView?, awayTV: TextView?, titleTV: TextView?) {
        if (titleTV == null || homeTV == null || awayTV == null) {
            return
        }

        Compat.setBackgroundDrawable(titleTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_basketball_score_selector_up))
        Compat.setBackgroundDrawable(homeTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_basketball_score_selector_middle))
        Compat.setBackgroundDrawable(awayTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_basketball_score_selector_down))

        homeTV.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.colorLiveLight))
        // A new typeface is loaded from assets on every call and for every cell.
        homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
        homeTV.alpha = 1f
        awayTV.setTextColor(ContextCompat.getColor(this.requireContext(), R.color.colorLiveLight))
        awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
        awayTV.alpha = 1f
    }

    /**
     * Styles an ended column by result: the higher score is bold at full opacity, and the lower
     * one is medium at 70%. A tie dims both. A null score returns before anything changes, so the
     * column keeps its earlier look.
     */
    private fun updateDisplaySetEnd(score: IScores.Score?, homeTV: TextView?, awayTV: TextView?, titleTV: TextView?) {
        if (homeTV == null || awayTV == null || score == null) {
            return
        }

        // Clearing the backgrounds removes the live selectors that updateDisplaySetLive may have
        // set earlier.
        Compat.setBackgroundDrawable(titleTV, null)
        Compat.setBackgroundDrawable(homeTV, null)
        Compat.setBackgroundDrawable(awayTV, null)

        homeTV.setTextColor(Color.WHITE)
        awayTV.setTextColor(Color.WHITE)

        if (score.home > score.away) {
            homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1f
            awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
            awayTV.alpha = 0.7f
        } else if (score.away > score.home) {
            homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
            homeTV.alpha = 0.7f
            awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1f
        } else {
            homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
            homeTV.alpha = 0.7f
            awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
            awayTV.alpha = 0.7f
        }
    }

    /**
     * When remove is true the line is hidden and nothing else is read. Otherwise event must be
     * non-null, because its period start time is dereferenced.
     */
    private fun getStartedTime(event: Event?, period: String, remove: Boolean) {
        if (mTime == null) {
            return
        }
        if (remove) {
            mTime!!.visibility = View.GONE
            return
        }

        mTime!!.visibility = View.VISIBLE

        // START_TIME_PERIOD receives the period label, then the hour and minute of dateTimePeriod,
        // each zero-padded to two digits. For example, 9:05 becomes "09" and "05".
        mTime!!.text = String.format(
            resources.getString(R.string.START_TIME_PERIOD), period,
            String.format(Locale.getDefault(), "%02d", event!!.dateTimePeriod.hourOfDay), String.format(Locale.getDefault(), "%02d", event.dateTimePeriod.minuteOfHour)
        )
    }

    /**
     * Turns a string resource id into plain text, dropping any styling the resource carries, so it
     * can be joined with numbers.
     */
    private fun setTexFromResources(text: Int): String {
        return resources.getText(text).toString()
    }
    //</editor-fold>

    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter {
        // Returns the basketball variant of the detail adapter. The parent decides when this
        // adapter is requested and where it is used.
        return EventDetailAdapterBasketball(context, fragmentManager)
    }

    companion object {
        /**
         * Convenience overload that passes no tab, so the argument bundle will not contain a tab
         * entry.
         */
        fun getInstance(event: Event?, sportId: Int): EventFragmentBasketball {
            return getInstance(event, sportId, null)
        }

        @JvmStatic
        fun getInstance(event: Event?, sportId: Int, tab: Event.DataType?): EventFragmentBasketball {
            // Values go through the arguments bundle, not constructor parameters, so they survive
            // the framework recreating the fragment.
            val fragment = EventFragmentBasketball()
            val args = Bundle()

            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_ARGUMENT, sportId)
            // A null tab leaves the key absent, so code reading the arguments has to treat a
            // missing tab entry as no tab requested.
            if (tab != null) {
                args.putSerializable(TAB_ARGUMENT, tab)
            }
            fragment.arguments = args

            return fragment
        }
    }
}
