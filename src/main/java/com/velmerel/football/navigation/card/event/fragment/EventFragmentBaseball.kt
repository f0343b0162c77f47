/*
 * Shows the header of a baseball event: a line score with nine inning columns, an extra-innings
 * column, hits and errors, a main score, a state label and a start-time line, all shrinking as the
 * app bar collapses. onCreateView binds the layout's views into this class's fields and into
 * fields inherited from EventFragment. onViewCreated then sets the fixed inning titles, hides the
 * extra column, registers the collapse listener and calls display(). display() fills every cell
 * from mEvent, styles inning columns through updateDisplaySetEnd and updateDisplaySetLive, and
 * writes the time line through getStartedTime. The listener and display() share mEvent,
 * mHasStremaingAd and mCollapseRatio, so the views must be bound before either runs.
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterBaseball
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.DataType
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.State
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores.Score
import java.util.Locale

/**
 * Baseball variant of EventFragment: the base class holds mEvent and the shared header fields, and
 * this subclass adds the inning grid and decides how header margins and fades follow the collapse
 * ratio.
 */
class EventFragmentBaseball : EventFragment() {

    /**
     * Row holding the line score; the collapse listener scales it vertically by 1 - mCollapseRatio
     * and pulls its bottom margin by a third of the offset.
     */
    private var mScoreContainer: LinearLayout? = null
    /**
     * Header cells of the inning row; onViewCreated gives them the fixed labels 1 to 9, and
     * display() later restyles them together with their score cells as live or ended.
     */
    private var mTitleI1TV: TextView? = null
    private var mTitleI2TV: TextView? = null
    private var mTitleI3TV: TextView? = null
    private var mTitleI4TV: TextView? = null
    private var mTitleI5TV: TextView? = null
    private var mTitleI6TV: TextView? = null
    private var mTitleI7TV: TextView? = null
    private var mTitleI8TV: TextView? = null
    private var mTitleI9TV: TextView? = null
    /**
     * Title of the extra-innings column; it starts hidden and is shown only when getScore(10)
     * returns a score or the running period is 10.
     */
    private var mTitlePrTV: TextView? = null
    /**
     * Team name at the start of the home row of the line score, filled from mEvent.homeTeam.name
     * when both the view and the team are present.
     */
    private var mHomeTeamNameTabTV: TextView? = null
    /**
     * Per-inning home cells, filled from getScore(1) through getScore(9); "-" marks an inning
     * without a score.
     */
    private var mHomeTeamScoreI1TV: TextView? = null
    private var mHomeTeamScoreI2TV: TextView? = null
    private var mHomeTeamScoreI3TV: TextView? = null
    private var mHomeTeamScoreI4TV: TextView? = null
    private var mHomeTeamScoreI5TV: TextView? = null
    private var mHomeTeamScoreI6TV: TextView? = null
    private var mHomeTeamScoreI7TV: TextView? = null
    private var mHomeTeamScoreI8TV: TextView? = null
    private var mHomeTeamScoreI9TV: TextView? = null
    /**
     * Home cell of the extra column, filled from getScore(10) and hidden whenever that score is
     * missing.
     */
    private var mHomeTeamScorePrTV: TextView? = null
    /**
     * Column titles for hits and errors; their visibility is switched together with the matching
     * home and away cells in display().
     */
    private var mTitleScoreHTV: TextView? = null
    private var mTitleScoreETV: TextView? = null
    /**
     * Away counterparts of the home cells above, filled from the away side of the same Score
     * objects.
     */
    private var mAwayTeamNameTabTV: TextView? = null
    private var mAwayTeamScoreI1TV: TextView? = null
    private var mAwayTeamScoreI2TV: TextView? = null
    private var mAwayTeamScoreI3TV: TextView? = null
    private var mAwayTeamScoreI4TV: TextView? = null
    private var mAwayTeamScoreI5TV: TextView? = null
    private var mAwayTeamScoreI6TV: TextView? = null
    private var mAwayTeamScoreI7TV: TextView? = null
    private var mAwayTeamScoreI8TV: TextView? = null
    private var mAwayTeamScoreI9TV: TextView? = null
    private var mAwayTeamScorePrTV: TextView? = null
    private var mAwayTeamScoreHTV: TextView? = null
    private var mAwayTeamScoreETV: TextView? = null
    /**
     * Start-time line under the state label; getStartedTime writes or hides it, and the collapse
     * listener fades it.
     */
    private var mTime: TextView? = null
    private var mHomeTeamScoreHTV: TextView? = null
    private var mHomeTeamScoreETV: TextView? = null

    /**
     * Logs the class name each time an instance is constructed, which includes instances the
     * system re-creates through the no-argument constructor.
     */
    init {
        Tracker.log("EventFragmentBaseball")
    }

    /**
     * Inflates the baseball layout without attaching it, because the fragment manager attaches the
     * returned view itself, then looks up every view by id. Fields declared in EventFragment, such
     * as mAppBarLayout, mContainer and mEventStateTV, are bound here as well, so all of them must
     * be set before onViewCreated and display() dereference them. An id absent from the layout
     * leaves its field null: display() checks most cells for null, but onViewCreated and the
     * collapse listener use !! and would throw.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.event_fragment_baseball, container, false)
        mCircleView = view.findViewById<View?>(R.id.event_circle_view)
        mCountTextView = view.findViewById(R.id.count_textView)
        mNoLiveIV = view.findViewById(R.id.no_live_imageview)
        mScoreContainer = view.findViewById(R.id.event_fragment_score_container)
        mTitleI1TV = view.findViewById(R.id.event_title_i1)
        mTitleI2TV = view.findViewById(R.id.event_title_i2)
        mTitleI3TV = view.findViewById(R.id.event_title_i3)
        mTitleI4TV = view.findViewById(R.id.event_title_i4)
        mTitleI5TV = view.findViewById(R.id.event_title_i5)
        mTitleI6TV = view.findViewById(R.id.event_title_i6)
        mTitleI7TV = view.findViewById(R.id.event_title_i7)
        mTitleI8TV = view.findViewById(R.id.event_title_i8)
        mTitleI9TV = view.findViewById(R.id.event_title_i9)
        mTitlePrTV = view.findViewById(R.id.event_title_pr)
        mHomeTeamNameTabTV = view.findViewById(R.id.event_home_team_name_tab)
        mHomeTeamScoreI1TV = view.findViewById(R.id.event_home_team_score_i1)
        mHomeTeamScoreI2TV = view.findViewById(R.id.event_home_team_score_i2)
        mHomeTeamScoreI3TV = view.findViewById(R.id.event_home_team_score_i3)
        mHomeTeamScoreI4TV = view.findViewById(R.id.event_home_team_score_i4)
        mHomeTeamScoreI5TV = view.findViewById(R.id.event_home_team_score_i5)
        mHomeTeamScoreI6TV = view.findViewById(R.id.event_home_team_score_i6)
        mHomeTeamScoreI7TV = view.findViewById(R.id.event_home_team_score_i7)
        mHomeTeamScoreI8TV = view.findViewById(R.id.event_home_team_score_i8)
        mHomeTeamScoreI9TV = view.findViewById(R.id.event_home_team_score_i9)
        mHomeTeamScorePrTV = view.findViewById(R.id.event_home_team_score_pr)
        mTitleScoreHTV = view.findViewById(R.id.event_title_score_h)
        mTitleScoreETV = view.findViewById(R.id.event_title_score_e)
        mHomeTeamScoreHTV = view.findViewById(R.id.event_home_team_score_h)
        mHomeTeamScoreETV = view.findViewById(R.id.event_home_team_score_e)
        mAwayTeamNameTabTV = view.findViewById(R.id.event_away_team_name_tab)
        mAwayTeamScoreI1TV = view.findViewById(R.id.event_away_team_score_i1)
        mAwayTeamScoreI2TV = view.findViewById(R.id.event_away_team_score_i2)
        mAwayTeamScoreI3TV = view.findViewById(R.id.event_away_team_score_i3)
        mAwayTeamScoreI4TV = view.findViewById(R.id.event_away_team_score_i4)
        mAwayTeamScoreI5TV = view.findViewById(R.id.event_away_team_score_i5)
        mAwayTeamScoreI6TV = view.findViewById(R.id.event_away_team_score_i6)
        mAwayTeamScoreI7TV = view.findViewById(R.id.event_away_team_score_i7)
        mAwayTeamScoreI8TV = view.findViewById(R.id.event_away_team_score_i8)
        mAwayTeamScoreI9TV = view.findViewById(R.id.event_away_team_score_i9)
        mAwayTeamScorePrTV = view.findViewById(R.id.event_away_team_score_pr)
        mAwayTeamScoreHTV = view.findViewById(R.id.event_away_team_score_h)
        mAwayTeamScoreETV = view.findViewById(R.id.event_away_team_score_e)
        mTime = view.findViewById(R.id.time_indicator)
        // Qualifier views belong to the base class; this class binds them here and does not read
        // them anywhere else.
        mHomeQualif = view.findViewById(R.id.event_home_team_qualif)
        mAwayQualif = view.findViewById(R.id.event_away_team_qualif)
        mHeaderFrameLayout = view.findViewById<View?>(R.id.event_header_frame_layout)
        mContainer = view.findViewById<View?>(R.id.event_fragment_container)
        mNameContainer = view.findViewById(R.id.event_fragment_name_container)
        mTeamContainer = view.findViewById(R.id.event_fragment_team_container)
        mFavContainer = view.findViewById(R.id.event_fragment_fav_container)
        mHomeTeamContainerV = view.findViewById(R.id.event_fragment_home_team_container)
        mHomeTeamImageIV = view.findViewById(R.id.event_home_team_image)
        mHomeTeamNameTV = view.findViewById(R.id.event_home_team_name)
        mHomeTeamScoreTV = view.findViewById(R.id.event_home_team_score)
        mAwayTeamContainerV = view.findViewById(R.id.event_fragment_away_team_container)
        mAwayTeamImageIV = view.findViewById(R.id.event_away_team_image)
        mAwayTeamNameTV = view.findViewById(R.id.event_away_team_name)
        mAwayTeamScoreTV = view.findViewById(R.id.event_away_team_score)
        mEventStateTV = view.findViewById(R.id.event_state)
        mCircleContainerV = view.findViewById(R.id.event_circle_container)
        mCompetitionNameTV = view.findViewById(R.id.event_competition_name)
        mViewPager = view.findViewById(R.id.event_view_pager)
        mScorePeriod = view.findViewById(R.id.event_score_period)
        mEventContainer = view.findViewById(R.id.event_container)
        mEventScoreContainer = view.findViewById<View>(R.id.event_score_container)
        mFavoris = view.findViewById(R.id.event_favoris)
        mHomeFavorisContainer = view.findViewById(R.id.event_home_favoris_container)
        mHomeFavoris = view.findViewById(R.id.event_home_favoris)
        mAwayFavorisContainer = view.findViewById(R.id.event_away_favoris_container)
        mAwayFavoris = view.findViewById(R.id.event_away_favoris)
        mAppBarLayout = view.findViewById(R.id.event_fragment_app_bar_layout)
        mShareButton = view.findViewById(R.id.event_share_button)
        mBanner = view.findViewById(R.id.banner)
        // When the layout has the streaming-ad view, display() resizes the header frame and the
        // content container to the time-bar dimensions.
        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad)
        mStreamingAdLogo = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo)
        return view
    }

    /**
     * Sets the fixed parts of the grid, wires the app bar offset to the header layout, then draws
     * the event once through display().
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inning titles are plain digits and never change afterwards; only their background is
        // changed later by the live and ended styling.
        mTitleI1TV!!.text = "1"
        mTitleI2TV!!.text = "2"
        mTitleI3TV!!.text = "3"
        mTitleI4TV!!.text = "4"
        mTitleI5TV!!.text = "5"
        mTitleI6TV!!.text = "6"
        mTitleI7TV!!.text = "7"
        mTitleI8TV!!.text = "8"
        mTitleI9TV!!.text = "9"
        // The extra column's title is the localized extra-innings string upper-cased with the
        // device locale.
        mTitlePrTV!!.text = getString(R.string.BASEBALL_EXTRA_INNINGS).uppercase(Locale.getDefault())
        // The extra column and its two cells start hidden; display() shows them once getScore(10)
        // returns a score or the running period is 10.
        mTitlePrTV!!.visibility = View.GONE
        mHomeTeamScorePrTV!!.visibility = View.GONE
        mAwayTeamScorePrTV!!.visibility = View.GONE
        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        // The last-input list declared just above is captured by this lambda, so it lives as long
        // as this registration and starts fresh each time onViewCreated runs. AppBarLayout passes
        // its vertical offset, 0 when fully expanded and negative while collapsing; the code names
        // it topMargin and uses it both as a margin and to derive mCollapseRatio.
        mAppBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout: AppBarLayout, topMargin: Int ->
            // Ignore offset changes once the fragment is detached
            if (isDetached) {
                return@OnOffsetChangedListener
            }
            // The key holds the offset, the ad flag and the event state; a state change alone can
            // switch which dimensions apply, so it must be part of the key.
            val headerInput = listOf(topMargin, mHasStremaingAd, mEvent?.state)
            if (headerInput == lastHeaderInput) return@OnOffsetChangedListener
            lastHeaderInput = headerInput
            // A null or running state means the header carries the time bar, so the expanded
            // height is the with-time-bar dimension; any other state uses the without-time-bar
            // height. The ad flag then picks the ad or non-ad pair of dimensions.
            if (mEvent == null || mEvent!!.state == null || mEvent!!.state == State.RUNNING) {
                if (mHasStremaingAd) {
                    // Ratio = -offset / (expanded - collapsed). Example: expanded 200 px and
                    // collapsed 80 px give a range of 120; offset -60 gives 60 / 120 = 0.5, offset
                    // 0 gives 0, offset -120 gives 1.
                    mCollapseRatio =
                        -topMargin / (resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_with_time_bar) - resources.getDimensionPixelSize(
                            R.dimen.event_fragment_header_collapsed_height_ad
                        )).toFloat()
                } else {
                    mCollapseRatio =
                        -topMargin / (resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_with_time_bar) - resources.getDimensionPixelSize(
                            R.dimen.event_fragment_header_collapsed_height
                        )).toFloat()
                }
            } else {
                // Same formula with the heights used when no time bar is shown.
                if (mHasStremaingAd) {
                    mCollapseRatio =
                        -topMargin / (resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_without_time_bar) - resources.getDimensionPixelSize(
                            R.dimen.event_fragment_header_collapsed_height_ad
                        )).toFloat()
                } else {
                    mCollapseRatio =
                        -topMargin / (resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_without_time_bar) - resources.getDimensionPixelSize(
                            R.dimen.event_fragment_header_collapsed_height
                        )).toFloat()
                }
            }
            // Moves the whole content container by the offset so it follows the collapsing bar.
            val lp = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            lp.topMargin = topMargin
            mContainer!!.layoutParams = lp
            // The line score's bottom margin follows a third of the offset, e.g. offset -60 gives
            // -20 (integer division), while scaleY shrinks it; at ratio 0.5 it is drawn at half
            // height.
            val lp2 = mScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
            lp2.bottomMargin = topMargin / 3
            mScoreContainer!!.layoutParams = lp2
            mScoreContainer!!.scaleY = 1 - mCollapseRatio
            // The competition name gets a top margin of -offset, e.g. +60 for offset -60, which
            // cancels the container's upward shift and keeps the name in place while it fades.
            val lp3 = mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams
            lp3.topMargin = -topMargin
            mCompetitionNameTV!!.layoutParams = lp3
            // Alpha runs from 255 at ratio 0 to 0 at ratio 1; at ratio 0.5 it is (0.5 *
            // 255).toInt() = 127. The colour stays white; only transparency changes.
            mCompetitionNameTV!!.setTextColor(Color.argb(((1 - mCollapseRatio) * 255).toInt(), 255, 255, 255))
            val lp4 = mEventScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
            // The score block's top margin is interpolated between this expanded value and a
            // collapsed value that depends on whether the time bar is shown.
            val marginTopExpanded =
                resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)
            // A null or running state resolves to the with-time-bar collapsed margin; any other
            // state, finished included, resolves to the without-time-bar one.
            val marginTopCollapsed = if (mEvent == null || mEvent!!.state == null) {
                resources.getDimensionPixelSize(
                    R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar
                )
            } else if (mEvent!!.state == State.RUNNING) {
                if (mEvent!!.state == State.FINISHED) {
                    resources.getDimensionPixelSize(
                        R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar
                    )
                } else {
                    resources.getDimensionPixelSize(
                        R.dimen.event_fragment_score_container_marginTop_collapsed_with_time_bar
                    )
                }
            } else {
                resources.getDimensionPixelSize(
                    R.dimen.event_fragment_score_container_marginTop_collapsed_without_time_bar
                )
            }
            // Linear interpolation: expanded 40, collapsed 10 and ratio 0.5 give 40 + (10 - 40) *
            // 0.5 = 25; the result is a float and toInt() truncates it toward zero.
            lp4.topMargin = ((marginTopExpanded
                    + (marginTopCollapsed - marginTopExpanded)
                    * mCollapseRatio)).toInt()
            mEventScoreContainer!!.layoutParams = lp4
            // The name container uses the same interpolation with its own expanded and collapsed
            // margins, chosen by the same state rule as the score block.
            val lpName = mNameContainer!!.layoutParams as RelativeLayout.LayoutParams
            val marginTopName = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)
            val marginTopCollapsedName = if (mEvent == null || mEvent!!.state == null) {
                resources.getDimensionPixelSize(
                    R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar
                )
            } else if (mEvent!!.state == State.RUNNING) {
                if (mEvent!!.state == State.FINISHED) {
                    resources.getDimensionPixelSize(
                        R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar
                    )
                } else {
                    resources.getDimensionPixelSize(
                        R.dimen.event_fragment_name_container_marginTop_collapsed_with_time_bar
                    )
                }
            } else {
                resources.getDimensionPixelSize(
                    R.dimen.event_fragment_name_container_marginTop_collapsed_without_time_bar
                )
            }
            lpName.topMargin = (marginTopName
                    + (marginTopCollapsedName - marginTopName)
                    * mCollapseRatio).toInt()
            mNameContainer!!.layoutParams = lpName
            val lp5 = mEventStateTV!!.layoutParams as RelativeLayout.LayoutParams
            // The state label takes the interpolated name margin plus a fixed extra margin, so it
            // stays a constant distance below the name container at every ratio.
            lp5.topMargin = ((marginTopName
                    + (marginTopCollapsedName - marginTopName)
                    * mCollapseRatio)
                    + resources.getDimensionPixelSize(R.dimen.event_fragment_state_marginTop)).toInt()
            mEventStateTV!!.layoutParams = lp5
            // Team and favourite blocks fade with 1 - ratio and leave the layout only at a ratio
            // of exactly 1; any smaller ratio keeps them VISIBLE, however transparent.
            mTeamContainer!!.alpha = 1 - mCollapseRatio
            mTeamContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
            mFavContainer!!.alpha = 1 - mCollapseRatio
            mFavContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
            // The time line fades with the header only when the state is null or running; every
            // other state hides it outright.
            if (mEvent == null || mEvent!!.state == null) {
                mTime!!.alpha = 1 - mCollapseRatio
                mTime!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
            } else {
                when (mEvent!!.state) {
                    State.RUNNING -> if (mEvent!!.state == State.FINISHED) {
                        mTime!!.visibility = View.GONE
                    } else {
                        mTime!!.alpha = 1 - mCollapseRatio
                        mTime!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE
                    }

                    else -> mTime!!.visibility = View.GONE
                }
            }
        })
        // First draw, after the views are bound and the listener is set; the listener only adjusts
        // layout, so new event data needs display() to be called again.
        display()
    }

    /**
     * Calls the base display() first, then stops if the fragment has no activity or no event;
     * everything below reads mEvent with !! and relies on that early return.
     */
    override fun display() {
        super.display()
        activity ?: return
        this.mEvent ?: return
        val state = mEvent!!.state

        // When the event is not finished and coverage_2 equals 1, the counter text gives way to
        // the no-live image; finished events, or any other coverage value, show the counter. E.g.
        // a running game with coverage_2 = 2 shows the counter.
        if (state != State.FINISHED && mEvent!!.coverage_2 == 1) {
            mCountTextView!!.visibility = View.GONE
            mNoLiveIV!!.visibility = View.VISIBLE
        } else {
            mCountTextView!!.visibility = View.VISIBLE
            mNoLiveIV!!.visibility = View.GONE
        }

        // Header and container heights are reset only when the layout has the streaming-ad view; a
        // non-null state other than running takes the without-time-bar height, and a null or
        // running state the with-time-bar height.
        if (mStreamingAdContainer != null) {
            val heightId: Int
            if (state != null && state != State.RUNNING) {
                heightId = R.dimen.event_fragment_header_height_without_time_bar
            } else {
                heightId = R.dimen.event_fragment_header_height_with_time_bar
            }
            val headerLp = mHeaderFrameLayout!!.layoutParams as AppBarLayout.LayoutParams
            headerLp.height = resources.getDimensionPixelSize(heightId)
            mHeaderFrameLayout!!.layoutParams = headerLp

            // The container gets the same height as the header frame, so both start aligned before
            // any collapse offset is applied.
            val lp = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            lp.height = resources.getDimensionPixelSize(heightId)
            mContainer!!.layoutParams = lp
        }

        // The main score comes from getScore(11); a missing scores object or a missing entry
        // blanks both sides instead of showing "-".
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            if (mEvent!!.scores != null) {
                val score = mEvent!!.scores?.getScore(11)
                if (score != null) {
                    mHomeTeamScoreTV!!.text = score.home.toString()
                    mAwayTeamScoreTV!!.text = score.away.toString()
                } else {
                    mHomeTeamScoreTV!!.text = ""
                    mAwayTeamScoreTV!!.text = ""
                }
            } else {
                mHomeTeamScoreTV!!.text = ""
                mAwayTeamScoreTV!!.text = ""
            }
        }
        // Team names in the line score are set only when the team exists; otherwise the view keeps
        // its previous text.
        if (mHomeTeamNameTabTV != null && mEvent!!.homeTeam != null) {
            mHomeTeamNameTabTV!!.text = mEvent!!.homeTeam!!.name
        }
        if (mAwayTeamNameTabTV != null && mEvent!!.awayTeam != null) {
            mAwayTeamNameTabTV!!.text = mEvent!!.awayTeam!!.name
        }

        // I1
        var scoreI1: Score? = null
        // The inning blocks for 1 to 9 share one pattern: read getScore(n), write both sides or
        // "-", and keep the Score in a local so the state styling below can compare home and away.
        // The local stays null when the score or its views are missing, which makes
        // updateDisplaySetEnd skip that column.
        if (mHomeTeamScoreI1TV != null && mAwayTeamScoreI1TV != null) {
            if (mEvent!!.scores != null) {
                scoreI1 = mEvent!!.scores?.getScore(1)
                if (scoreI1 != null) {
                    mHomeTeamScoreI1TV!!.text = scoreI1.home.toString()
                    mAwayTeamScoreI1TV!!.text = scoreI1.away.toString()
                } else {
                    mHomeTeamScoreI1TV!!.text = "-"
                    mAwayTeamScoreI1TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreI1TV!!.text = "-"
                mAwayTeamScoreI1TV!!.text = "-"
            }
        }
        // I2
        var scoreI2: Score? = null
        // Same pattern with index 2; each following block uses its own inning number as the index.
        if (mHomeTeamScoreI2TV != null && mAwayTeamScoreI2TV != null) {
            if (mEvent!!.scores != null) {
                scoreI2 = mEvent!!.scores?.getScore(2)
                if (scoreI2 != null) {
                    mHomeTeamScoreI2TV!!.text = scoreI2.home.toString()
                    mAwayTeamScoreI2TV!!.text = scoreI2.away.toString()
                } else {
                    mHomeTeamScoreI2TV!!.text = "-"
                    mAwayTeamScoreI2TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreI2TV!!.text = "-"
                mAwayTeamScoreI2TV!!.text = "-"
            }
        }
        // I3
        var scoreI3: Score? = null
        if (mHomeTeamScoreI3TV != null && mAwayTeamScoreI3TV != null) {
            if (mEvent!!.scores != null) {
                scoreI3 = mEvent!!.scores?.getScore(3)
                if (scoreI3 != null) {
                    mHomeTeamScoreI3TV!!.text = scoreI3.home.toString()
                    mAwayTeamScoreI3TV!!.text = scoreI3.away.toString()
                } else {
                    mHomeTeamScoreI3TV!!.text = "-"
                    mAwayTeamScoreI3TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreI3TV!!.text = "-"
                mAwayTeamScoreI3TV!!.text = "-"
            }
        }
        // I4
        var scoreI4: Score? = null
        if (mHomeTeamScoreI4TV != null && mAwayTeamScoreI4TV != null) {
            if (mEvent!!.scores != null) {
                scoreI4 = mEvent!!.scores?.getScore(4)
                if (scoreI4 != null) {
                    mHomeTeamScoreI4TV!!.text = scoreI4.home.toString()
                    mAwayTeamScoreI4TV!!.text = scoreI4.away.toString()
                } else {
                    mHomeTeamScoreI4TV!!.text = "-"
                    mAwayTeamScoreI4TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreI4TV!!.text = "-"
                mAwayTeamScoreI4TV!!.text = "-"
            }
        }
        // I5
        var scoreI5: Score? = null
        if (mHomeTeamScoreI5TV != null && mAwayTeamScoreI5TV != null) {
            if (mEvent!!.scores != null) {
                scoreI5 = mEvent!!.scores?.getScore(5)
                if (scoreI5 != null) {
                    mHomeTeamScoreI5TV!!.text = scoreI5.home.toString()
                    mAwayTeamScoreI5TV!!.text = scoreI5.away.toString()
                } else {
                    mHomeTeamScoreI5TV!!.text = "-"
                    mAwayTeamScoreI5TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreI5TV!!.text = "-"
                mAwayTeamScoreI5TV!!.text = "-"
            }
        }
        // I6
        var scoreI6: Score? = null
        if (mHomeTeamScoreI6TV != null && mAwayTeamScoreI6TV != null) {
            if (mEvent!!.scores != null) {
                scoreI6 = mEvent!!.scores?.getScore(6)
                if (scoreI6 != null) {
                    mHomeTeamScoreI6TV!!.text = scoreI6.home.toString()
                    mAwayTeamScoreI6TV!!.text = scoreI6.away.toString()
                } else {
                    mHomeTeamScoreI6TV!!.text = "-"
                    mAwayTeamScoreI6TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreI6TV!!.text = "-"
                mAwayTeamScoreI6TV!!.text = "-"
            }
        }
        // I7
        var scoreI7: Score? = null
        if (mHomeTeamScoreI7TV != null && mAwayTeamScoreI7TV != null) {
            if (mEvent!!.scores != null) {
                scoreI7 = mEvent!!.scores?.getScore(7)
                if (scoreI7 != null) {
                    mHomeTeamScoreI7TV!!.text = scoreI7.home.toString()
                    mAwayTeamScoreI7TV!!.text = scoreI7.away.toString()
                } else {
                    mHomeTeamScoreI7TV!!.text = "-"
                    mAwayTeamScoreI7TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreI7TV!!.text = "-"
                mAwayTeamScoreI7TV!!.text = "-"
            }
        }
        // I8
        var scoreI8: Score? = null
        if (mHomeTeamScoreI8TV != null && mAwayTeamScoreI8TV != null) {
            if (mEvent!!.scores != null) {
                scoreI8 = mEvent!!.scores?.getScore(8)
                if (scoreI8 != null) {
                    mHomeTeamScoreI8TV!!.text = scoreI8.home.toString()
                    mAwayTeamScoreI8TV!!.text = scoreI8.away.toString()
                } else {
                    mHomeTeamScoreI8TV!!.text = "-"
                    mAwayTeamScoreI8TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreI8TV!!.text = "-"
                mAwayTeamScoreI8TV!!.text = "-"
            }
        }
        // I9
        var scoreI9: Score? = null
        if (mHomeTeamScoreI9TV != null && mAwayTeamScoreI9TV != null) {
            if (mEvent!!.scores != null) {
                scoreI9 = mEvent!!.scores?.getScore(9)
                if (scoreI9 != null) {
                    mHomeTeamScoreI9TV!!.text = scoreI9.home.toString()
                    mAwayTeamScoreI9TV!!.text = scoreI9.away.toString()
                } else {
                    mHomeTeamScoreI9TV!!.text = "-"
                    mAwayTeamScoreI9TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreI9TV!!.text = "-"
                mAwayTeamScoreI9TV!!.text = "-"
            }
        }
        // Pr
        var scorePr: Score? = null
        // The extra column uses index 10 and, unlike the innings, is hidden rather than filled
        // with "-" when that score is absent, so it appears only when there is a value to show.
        if (mTitlePrTV != null && mHomeTeamScorePrTV != null && mAwayTeamScorePrTV != null) {
            if (mEvent!!.scores != null) {
                scorePr = mEvent!!.scores?.getScore(10)
                if (scorePr != null) {
                    mTitlePrTV!!.visibility = View.VISIBLE
                    mHomeTeamScorePrTV!!.visibility = View.VISIBLE
                    mAwayTeamScorePrTV!!.visibility = View.VISIBLE
                    mHomeTeamScorePrTV!!.text = scorePr.home.toString()
                    mAwayTeamScorePrTV!!.text = scorePr.away.toString()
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

        // Hits cells show the home and away values when mEvent.hits is set and are hidden
        // otherwise. Both the home and the away check write the H title's visibility, and the away
        // check runs last, so its result is the one that remains.
        if (mHomeTeamScoreHTV != null && mEvent!!.hits != null) {
            mHomeTeamScoreHTV!!.text = mEvent!!.hits?.home.toString()
            mHomeTeamScoreHTV!!.visibility = View.VISIBLE
            mTitleScoreHTV!!.visibility = View.VISIBLE
        } else if (mHomeTeamScoreHTV != null) {
            mHomeTeamScoreHTV!!.text = "-"
            mHomeTeamScoreHTV!!.visibility = View.GONE
            mTitleScoreHTV!!.visibility = View.GONE
        }
        if (mAwayTeamScoreHTV != null && mEvent!!.hits != null) {
            mAwayTeamScoreHTV!!.text = mEvent!!.hits?.away.toString()
            mAwayTeamScoreHTV!!.visibility = View.VISIBLE
            mTitleScoreHTV!!.visibility = View.VISIBLE
        } else if (mAwayTeamScoreHTV != null) {
            mAwayTeamScoreHTV!!.text = "-"
            mAwayTeamScoreHTV!!.visibility = View.GONE
            mTitleScoreHTV!!.visibility = View.GONE
        }

        // Errors follow the same rule as hits, using mEvent.errors and the E title.
        if (mHomeTeamScoreETV != null && mEvent!!.errors != null) {
            mHomeTeamScoreETV!!.text = mEvent!!.errors?.home.toString()
            mHomeTeamScoreETV!!.visibility = View.VISIBLE
            mTitleScoreETV!!.visibility = View.VISIBLE
        } else if (mHomeTeamScoreETV != null) {
            mHomeTeamScoreETV!!.text = "-"
            mHomeTeamScoreETV!!.visibility = View.GONE
            mTitleScoreETV!!.visibility = View.GONE
        }
        if (mAwayTeamScoreETV != null && mEvent!!.errors != null) {
            mAwayTeamScoreETV!!.text = mEvent!!.errors?.away.toString()
            mAwayTeamScoreETV!!.visibility = View.VISIBLE
            mTitleScoreETV!!.visibility = View.VISIBLE
        } else if (mAwayTeamScoreETV != null) {
            mAwayTeamScoreETV!!.text = "-"
            mAwayTeamScoreETV!!.visibility = View.GONE
            mTitleScoreETV!!.visibility = View.GONE
        }

        // Styling depends on the state: running highlights the current period, finished marks
        // every inning as ended, and any other state, null included, hides the start-time line.
        when (state) {
            State.RUNNING -> {
                // Period n from 1 to 9 sets the label to the innings text followed by n, marks
                // innings 1 to n-1 as ended and inning n as live, then writes the start-time line.
                // E.g. period 4 ends columns 1, 2 and 3 and highlights column 4.
                val period = mEvent!!.period
                // A missing period, a missing datePeriod or a missing state label leads to the
                // branch that writes "-", which does so only when the label exists. A period
                // outside 1 to 11 matches no branch and leaves the label and time line as they
                // were.
                if (period != null && mEvent!!.datePeriod != null && mEventStateTV != null) {
                    when (period) {
                        1 -> {
                            mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}1"
                            updateDisplaySetLive(mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            getStartedTime(
                                mEvent, "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}1", false
                            )
                        }

                        2 -> {
                            mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}2"
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            updateDisplaySetLive(mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                            getStartedTime(
                                mEvent, "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}2", false
                            )
                        }

                        3 -> {
                            mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}3"
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                            updateDisplaySetLive(mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV)
                            getStartedTime(
                                mEvent, "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}3", false
                            )
                        }

                        4 -> {
                            mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}4"
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV)
                            updateDisplaySetLive(mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV)
                            getStartedTime(
                                mEvent, "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}4", false
                            )
                        }

                        5 -> {
                            mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}5"
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV)
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV)
                            updateDisplaySetLive(mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV)
                            getStartedTime(
                                mEvent, "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}5", false
                            )
                        }

                        6 -> {
                            mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}6"
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV)
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV)
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV)
                            updateDisplaySetLive(mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV)
                            getStartedTime(
                                mEvent, "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}6", false
                            )
                        }

                        7 -> {
                            mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}7"
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV)
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV)
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV)
                            updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV)
                            updateDisplaySetLive(mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV)
                            getStartedTime(
                                mEvent, "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}7", false
                            )
                        }

                        8 -> {
                            mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}8"
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV)
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV)
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV)
                            updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV)
                            updateDisplaySetEnd(scoreI7, mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV)
                            updateDisplaySetLive(mHomeTeamScoreI8TV, mAwayTeamScoreI8TV, mTitleI8TV)
                            getStartedTime(
                                mEvent, "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}8", false
                            )
                        }

                        9 -> {
                            mEventStateTV!!.text = "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}9"
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV)
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV)
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV)
                            updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV)
                            updateDisplaySetEnd(scoreI7, mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV)
                            updateDisplaySetEnd(scoreI8, mHomeTeamScoreI8TV, mAwayTeamScoreI8TV, mTitleI8TV)
                            updateDisplaySetLive(mHomeTeamScoreI9TV, mAwayTeamScoreI9TV, mTitleI9TV)
                            getStartedTime(
                                mEvent, "${setTexFromResources(R.string.EVENT_TIME_INNINGS)}9", false
                            )
                        }

                        // Period 10 forces the extra column visible even when getScore(10) was
                        // absent, ends innings 1 to 9 and highlights the extra column. The
                        // extra-innings string is upper-cased for the label but passed as given to
                        // the time line.
                        10 -> {
                            mTitlePrTV!!.visibility = View.VISIBLE
                            mAwayTeamScorePrTV!!.visibility = View.VISIBLE
                            mHomeTeamScorePrTV!!.visibility = View.VISIBLE
                            mEventStateTV!!.text =
                                setTexFromResources(R.string.BASEBALL_EXTRA_INNINGS).uppercase(Locale.getDefault())
                            updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                            updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                            updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV)
                            updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV)
                            updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV)
                            updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV)
                            updateDisplaySetEnd(scoreI7, mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV)
                            updateDisplaySetEnd(scoreI8, mHomeTeamScoreI8TV, mAwayTeamScoreI8TV, mTitleI8TV)
                            updateDisplaySetEnd(scoreI9, mHomeTeamScoreI9TV, mAwayTeamScoreI9TV, mTitleI9TV)
                            updateDisplaySetLive(mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV)
                            getStartedTime(
                                mEvent,
                                setTexFromResources(R.string.BASEBALL_EXTRA_INNINGS),
                                false
                            )
                        }

                        // Period 11 shows the end text and hides the time line; no column is
                        // restyled, so the styling left by earlier display() calls remains.
                        11 -> {
                            mEventStateTV!!.text = getString(R.string.EVENT_TIME_END)
                            getStartedTime(mEvent, "", true)
                        }
                    }
                } else if (mEventStateTV != null) {
                    mEventStateTV!!.text = "-"
                }
            }

            // Finished games mark all nine innings as ended; a call with a null score returns
            // without touching its column. The extra column is styled only when its score exists.
            State.FINISHED -> {
                updateDisplaySetEnd(scoreI1, mHomeTeamScoreI1TV, mAwayTeamScoreI1TV, mTitleI1TV)
                updateDisplaySetEnd(scoreI2, mHomeTeamScoreI2TV, mAwayTeamScoreI2TV, mTitleI2TV)
                updateDisplaySetEnd(scoreI3, mHomeTeamScoreI3TV, mAwayTeamScoreI3TV, mTitleI3TV)
                updateDisplaySetEnd(scoreI4, mHomeTeamScoreI4TV, mAwayTeamScoreI4TV, mTitleI4TV)
                updateDisplaySetEnd(scoreI5, mHomeTeamScoreI5TV, mAwayTeamScoreI5TV, mTitleI5TV)
                updateDisplaySetEnd(scoreI6, mHomeTeamScoreI6TV, mAwayTeamScoreI6TV, mTitleI6TV)
                updateDisplaySetEnd(scoreI7, mHomeTeamScoreI7TV, mAwayTeamScoreI7TV, mTitleI7TV)
                updateDisplaySetEnd(scoreI8, mHomeTeamScoreI8TV, mAwayTeamScoreI8TV, mTitleI8TV)
                updateDisplaySetEnd(scoreI9, mHomeTeamScoreI9TV, mAwayTeamScoreI9TV, mTitleI9TV)
                if (scorePr != null) {
                    updateDisplaySetEnd(scorePr, mHomeTeamScorePrTV, mAwayTeamScorePrTV, mTitlePrTV)
                }
            }

            else -> getStartedTime(mEvent, "", true)
        }
    }

    /**
     * Highlights one column as the inning in progress: top, middle and bottom selector backgrounds
     * on the title, home and away cells, then the live colour, bold face and full opacity. Returns
     * without change if any of the three views is null.
     */
    private fun updateDisplaySetLive(homeTV: TextView?, awayTV: TextView?, titleTV: TextView?) {
        titleTV ?: return
        homeTV ?: return
        awayTV ?: return
        // requireActivity() throws when no activity is attached; display() returns early when
        // activity is null, so calls that come from there have one.
        Compat.setBackgroundDrawable(
            titleTV, ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.event_fragment_basketball_score_selector_up
            )
        )
        Compat.setBackgroundDrawable(
            homeTV, ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.event_fragment_basketball_score_selector_middle
            )
        )
        Compat.setBackgroundDrawable(
            awayTV, ContextCompat.getDrawable(
                requireActivity(),
                R.drawable.event_fragment_basketball_score_selector_down
            )
        )
        // Each call loads the font from the app's assets again through Typeface.createFromAsset; a
        // file name with no matching asset makes that call throw.
        homeTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
        homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
        homeTV.alpha = 1f
        awayTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
        awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
        awayTV.alpha = 1f
    }

    /**
     * Styles a finished inning: clears the backgrounds set by updateDisplaySetLive, makes both
     * cells white, and shows the higher score bold at full opacity and the lower one medium at
     * 0.7. E.g. home 3, away 1 makes home bold; 2 to 2 makes both medium at 0.7.
     */
    private fun updateDisplaySetEnd(
        score: Score?,
        homeTV: TextView?,
        awayTV: TextView?,
        titleTV: TextView?
    ) {
        // Only the two score cells and the score are required; titleTV is passed to
        // Compat.setBackgroundDrawable as given.
        if (homeTV == null || awayTV == null || score == null) {
            return
        }
        Compat.setBackgroundDrawable(titleTV, null)
        Compat.setBackgroundDrawable(homeTV, null)
        Compat.setBackgroundDrawable(awayTV, null)
        homeTV.setTextColor(Color.WHITE)
        awayTV.setTextColor(Color.WHITE)
        // Compares the home and away fields directly; equal values fall through to the last
        // branch.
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
     * Writes or hides the start-time line. With remove true it only hides mTime; otherwise it
     * formats the period label and the hour and minute of event.dateTimePeriod into the
     * START_TIME_PERIOD pattern.
     */
    private fun getStartedTime(event: Event?, period: String, remove: Boolean) {
        if (mTime == null) {
            return
        }
        if (remove) {
            mTime!!.visibility = View.GONE
        } else {
            mTime!!.visibility = View.VISIBLE
            var p = period
            val l = Locale.getDefault()
            // A label equal to "Ei", ignoring case, is upper-cased with the default locale; any
            // other label passes through unchanged.
            if (p.equals("Ei", ignoreCase = true)) {
                p = p.uppercase(l)
            }
            // event is dereferenced with !!; the calls in display() pass mEvent, which is non-null
            // after display()'s early return.
            val dateTime = event!!.dateTimePeriod
            val pattern: String = resources.getString(R.string.START_TIME_PERIOD)
            // Hour and minute are zero-padded to two digits, so 9 and 5 become "09" and "05".
            val hour = String.format(l, "%02d", dateTime.hourOfDay)
            val minute = String.format(l, "%02d", dateTime.minuteOfHour)
            // The pattern receives three arguments in this order: period label, hour, minute; this
            // call takes no explicit locale.
            mTime!!.text = String.format(pattern, p, hour, minute)
        }
    }

    /**
     * Resolves a string resource through getText and flattens it to a plain String, which drops
     * any styling spans.
     */
    private fun setTexFromResources(text: Int): String {
        return resources.getText(text).toString()
    }

    /**
     * Base-class hook that returns the baseball detail adapter, built from the given context and
     * fragment manager.
     */
    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter {
        return EventDetailAdapterBaseball(context, fragmentManager)
    }

    /**
     * Factories that pass the event and options through the arguments Bundle, which the system
     * restores when it re-creates the fragment.
     */
    companion object {
        /**
         * Overload without a tab; delegates with a null tab.
         */
        fun getInstance(event: Event?, sportId: Int): EventFragmentBaseball {
            return getInstance(event, sportId, null)
        }

        /**
         * Stores the event as a Parcelable and the sport id as an int. The tab is written only
         * when it is non-null, so otherwise TAB_ARGUMENT is absent from the arguments.
         */
        @JvmStatic
        fun getInstance(event: Event?, sportId: Int, tab: DataType?): EventFragmentBaseball {
            val fragment = EventFragmentBaseball()
            val bundle = Bundle()
            bundle.putParcelable(EVENT_ARGUMENT, event)
            bundle.putInt(SPORT_ID_ARGUMENT, sportId)
            if (tab != null) {
                bundle.putSerializable(TAB_ARGUMENT, tab)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
