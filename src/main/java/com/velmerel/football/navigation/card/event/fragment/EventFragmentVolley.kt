/*
 * Shows a volleyball match on the event screen: a header with team names and a full-time score,
 * plus a grid of up to six set columns, the sixth labelled as the golden set. getInstance puts the
 * event, sport id and optional tab into the fragment arguments. onCreateView binds this class's
 * grid views and the header views inherited from EventFragment; onViewCreated labels the set
 * titles, adds a collapse listener to the app bar and calls display(). display() writes scores
 * from IScores entries 1 to 7, then uses the match state and current period to style each finished
 * set by its winner and to highlight the live set with elapsed minutes from getTime. The listener
 * and display() both read mHasStremaingAd and mEvent from EventFragment, and the listener writes
 * mCollapseRatio.
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterVolley
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import org.joda.time.LocalDateTime

/**
 * The volleyball variant of EventFragment: it supplies its own layout, the per-set grid, the
 * header collapse behaviour and EventDetailAdapterVolley, and relies on the base class for the
 * remaining event state and display logic.
 */
class EventFragmentVolley : EventFragment() {

    companion object {
        /**
         * Two-argument form for callers with no starting tab; it delegates with a null tab, so no
         * TAB_ARGUMENT is stored.
         */
        fun getInstance(event: Event?, sportId: Int): EventFragmentVolley {
            return getInstance(event, sportId, null)
        }

        /**
         * Only this overload is exposed as a static method to Java callers; the two-argument form
         * stays reachable from Kotlin through the companion.
         */
        @JvmStatic
        fun getInstance(event: Event?, sportId: Int, tab: Event.DataType?): EventFragmentVolley {
            val eventFragment = EventFragmentVolley()
            val bundle = Bundle()

            // The event goes in as a Parcelable and may be null; the base class reads it back
            // under EVENT_ARGUMENT, and display() does nothing while mEvent is null.
            bundle.putParcelable(EventFragment.EVENT_ARGUMENT, event)
            bundle.putInt(EventFragment.SPORT_ID_ARGUMENT, sportId)
            // The tab key is written only for a non-null tab, so a missing TAB_ARGUMENT key is how
            // "no tab" is encoded.
            if (tab != null)
                bundle.putSerializable(EventFragment.TAB_ARGUMENT, tab)

            // Passing data through arguments rather than constructor parameters lets the values
            // survive when the system recreates the fragment with its no-argument constructor.
            eventFragment.arguments = bundle
            return eventFragment
        }
    }

    /**
     * Holds the whole per-set grid; the app bar listener shrinks it vertically and moves its
     * bottom margin as the header collapses.
     */
    private var mScoreContainer: LinearLayout? = null

    /**
     * The home row of the grid: a team-name cell, then one score cell per set, where S6 is the
     * golden set.
     */
    private var mHomeTeamNameTabTV: TextView? = null
    private var mHomeTeamScoreS1TV: TextView? = null
    private var mHomeTeamScoreS2TV: TextView? = null
    private var mHomeTeamScoreS3TV: TextView? = null
    private var mHomeTeamScoreS4TV: TextView? = null
    private var mHomeTeamScoreS5TV: TextView? = null
    private var mHomeTeamScoreS6TV: TextView? = null

    /**
     * Column headers: S1 to S5 get the set label followed by the set number, and S6 gets the
     * golden-set label, all assigned in onViewCreated.
     */
    private var mTitleS1TV: TextView? = null
    private var mTitleS2TV: TextView? = null
    private var mTitleS3TV: TextView? = null
    private var mTitleS4TV: TextView? = null
    private var mTitleS5TV: TextView? = null
    private var mTitleS6TV: TextView? = null

    /**
     * The away row, with the same column layout as the home row.
     */
    private var mAwayTeamNameTabTV: TextView? = null
    private var mAwayTeamScoreS1TV: TextView? = null
    private var mAwayTeamScoreS2TV: TextView? = null
    private var mAwayTeamScoreS3TV: TextView? = null
    private var mAwayTeamScoreS4TV: TextView? = null
    private var mAwayTeamScoreS5TV: TextView? = null
    private var mAwayTeamScoreS6TV: TextView? = null

    /**
     * The bottom cell of each column; getTime writes elapsed minutes only into the live set's cell
     * and clears the other five.
     */
    private var mTimeS1TV: TextView? = null
    private var mTimeS2TV: TextView? = null
    private var mTimeS3TV: TextView? = null
    private var mTimeS4TV: TextView? = null
    private var mTimeS5TV: TextView? = null
    private var mTimeS6TV: TextView? = null

    /**
     * A time indicator from the shared header; the collapse listener hides it on every offset
     * change it handles.
     */
    private var mTime: TextView? = null

    /**
     * All findViewById calls happen here, before onViewCreated and display() dereference these
     * fields with !!, so any id missing from event_fragment_volley would fail there.
     * mStreamingAdContainer is the one view display() checks for null.
     */
    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: android.os.Bundle?): android.view.View {
        val view = inflater.inflate(R.layout.event_fragment_volley, container, false)
        // The fields assigned from here on belong to EventFragment; this class fills them because
        // it inflates its own layout instead of the base one.
        mCircleView = view.findViewById(R.id.event_circle_view)
        mCountTextView = view.findViewById(R.id.count_textView)
        mNoLiveIV = view.findViewById(R.id.no_live_imageview)
        mScoreContainer = view.findViewById(R.id.event_fragment_score_container)

        mTitleS1TV = view.findViewById(R.id.event_title_s1)
        mTitleS2TV = view.findViewById(R.id.event_title_s2)
        mTitleS3TV = view.findViewById(R.id.event_title_s3)
        mTitleS4TV = view.findViewById(R.id.event_title_s4)
        mTitleS5TV = view.findViewById(R.id.event_title_s5)
        mTitleS6TV = view.findViewById(R.id.event_title_s6)

        mHomeTeamNameTabTV = view.findViewById(R.id.event_home_team_name_tab)
        mHomeTeamScoreS1TV = view.findViewById(R.id.event_home_team_score_s1)
        mHomeTeamScoreS2TV = view.findViewById(R.id.event_home_team_score_s2)
        mHomeTeamScoreS3TV = view.findViewById(R.id.event_home_team_score_s3)
        mHomeTeamScoreS4TV = view.findViewById(R.id.event_home_team_score_s4)
        mHomeTeamScoreS5TV = view.findViewById(R.id.event_home_team_score_s5)
        mHomeTeamScoreS6TV = view.findViewById(R.id.event_home_team_score_s6)

        mAwayTeamNameTabTV = view.findViewById(R.id.event_away_team_name_tab)
        mAwayTeamScoreS1TV = view.findViewById(R.id.event_away_team_score_s1)
        mAwayTeamScoreS2TV = view.findViewById(R.id.event_away_team_score_s2)
        mAwayTeamScoreS3TV = view.findViewById(R.id.event_away_team_score_s3)
        mAwayTeamScoreS4TV = view.findViewById(R.id.event_away_team_score_s4)
        mAwayTeamScoreS5TV = view.findViewById(R.id.event_away_team_score_s5)
        mAwayTeamScoreS6TV = view.findViewById(R.id.event_away_team_score_s6)

        mTimeS1TV = view.findViewById(R.id.event_time_s1)
        mTimeS2TV = view.findViewById(R.id.event_time_s2)
        mTimeS3TV = view.findViewById(R.id.event_time_s3)
        mTimeS4TV = view.findViewById(R.id.event_time_s4)
        mTimeS5TV = view.findViewById(R.id.event_time_s5)
        mTimeS6TV = view.findViewById(R.id.event_time_s6)

        mTime = view.findViewById(R.id.time_indicator)

        mHomeQualif = view.findViewById(R.id.event_home_team_qualif)
        mAwayQualif = view.findViewById(R.id.event_away_team_qualif)

        mHeaderFrameLayout = view.findViewById(R.id.event_header_frame_layout)

        mContainer = view.findViewById(R.id.event_fragment_container)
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

        mEventScoreContainer = view.findViewById(R.id.event_score_container)

        mFavoris = view.findViewById(R.id.event_favoris)
        mHomeFavorisContainer = view.findViewById(R.id.event_home_favoris_container)
        mHomeFavoris = view.findViewById(R.id.event_home_favoris)
        mAwayFavorisContainer = view.findViewById(R.id.event_away_favoris_container)
        mAwayFavoris = view.findViewById(R.id.event_away_favoris)

        mAppBarLayout = view.findViewById(R.id.event_fragment_app_bar_layout)

        mShareButton = view.findViewById(R.id.event_share_button)

        mBanner = view.findViewById(R.id.banner)

        mStreamingAdContainer = view.findViewById(R.id.event_streaming_ad)
        mStreamingAdLogo = view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo)

        return view
    }

    /**
     * The base onViewCreated runs first, and display() runs last so the grid is filled after its
     * titles are set and the listener is in place.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title texts are built from resources, so the "Set" prefix follows the device locale;
        // getTime later rebuilds the same strings to pick a time cell, so the two must match.
        mTitleS1TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "1"
        mTitleS2TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "2"
        mTitleS3TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "3"
        mTitleS4TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "4"
        mTitleS5TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "5"
        mTitleS6TV!!.text = setTexFromResources(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET)

        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        // AppBarLayout calls this on each scroll step with verticalOffset running from 0
        // (expanded) to a negative value (collapsed), and every header position below is derived
        // from that one offset.
        mAppBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (isDetached || context == null)
                return@OnOffsetChangedListener
            // List equality compares the three items one by one. The first call always passes
            // because lastHeaderInput starts as null, and a repeated triple skips the whole layout
            // pass below.
            val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
            if (headerInput == lastHeaderInput) return@OnOffsetChangedListener
            lastHeaderInput = headerInput

            val headerHeight: Int
            val headerHeightCollapsed: Int
            // When the streaming ad is shown the header is taller, so both the expanded and the
            // collapsed heights come from the ad-specific dimensions.
            if (mHasStremaingAd) {
                headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis)
                headerHeightCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
            } else {
                headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis)
                headerHeightCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
            }

            // 0 when the header is expanded, 1 when fully collapsed
            mCollapseRatio = (0 - verticalOffset).toFloat() / (headerHeight - headerHeightCollapsed)

            // A negative top margin equal to the offset moves the header content up by exactly the
            // scrolled distance.
            val layoutParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.topMargin = verticalOffset
            mContainer!!.layoutParams = layoutParams

            val paramsScoreContainer = mScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
            // Integer division truncates toward zero, so an offset of -100 gives a bottom margin
            // of -33, moving the grid at a third of the scroll speed.
            paramsScoreContainer.bottomMargin = verticalOffset / 3
            mScoreContainer!!.layoutParams = paramsScoreContainer
            // At a ratio of 0.5 the grid is drawn at half its height and reaches zero height when
            // fully collapsed.
            mScoreContainer!!.scaleY = 1f - mCollapseRatio

            val competitionNamelayoutParams = mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams
            // The competition name gets the opposite margin, so it keeps its place on screen while
            // the container moves up.
            competitionNamelayoutParams.topMargin = 0 - verticalOffset
            mCompetitionNameTV!!.layoutParams = competitionNamelayoutParams
            // The alpha shrinks linearly: 255 * (1 - 0.5) = 127.5, which truncates to 127, so the
            // white name fades out as the header collapses.
            mCompetitionNameTV!!.setTextColor(Color.argb((255f * (1f - mCollapseRatio)).toInt(), 255, 255, 255))

            val marginTop = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)
            val marginTopCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_tennis)
            val paramsScoreMarginTop = mEventScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
            // Linear interpolation between the two margins: with marginTop 20, collapsed 8 and
            // ratio 0.5 the result is 20 + (-12 * 0.5) = 14, truncated by toInt.
            paramsScoreMarginTop.topMargin = (marginTop + (marginTopCollapsed - marginTop) * mCollapseRatio).toInt()
            mEventScoreContainer!!.layoutParams = paramsScoreMarginTop

            val marginTopName = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)
            val marginTopNameCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_tennis)
            val paramsNameMarginTop = mNameContainer!!.layoutParams as RelativeLayout.LayoutParams
            // The name container moves by the same interpolation as the score container, using the
            // name-specific pair of dimensions.
            paramsNameMarginTop.topMargin = (marginTopName + (marginTopNameCollapsed - marginTopName) * mCollapseRatio).toInt()
            mNameContainer!!.layoutParams = paramsNameMarginTop


            // The team and favourite blocks fade with the ratio. They switch to GONE only when the
            // ratio is exactly 1f, which happens only when -verticalOffset equals the height
            // difference.
            mTeamContainer!!.alpha = 1f - mCollapseRatio
            mTeamContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE

            mFavContainer!!.alpha = 1f - mCollapseRatio
            mFavContainer!!.visibility = if (mCollapseRatio == 1f) View.GONE else View.VISIBLE


            // The time indicator is hidden on each handled offset change, so this layout never
            // shows it once the app bar has reported an offset.
            mTime!!.visibility = View.GONE


        })

        display()

    }

    /**
     * Redraws the header and grid from mEvent. It can run more than once, so every branch writes
     * both text and visibility instead of relying on earlier state.
     */
    override fun display() {

        // The base class handles the shared header first; this override then adds the volleyball
        // grid.
        super.display()

        // Without an activity there are no resources to resolve, and without an event there is
        // nothing to show, so both cases leave the views unchanged.
        if (activity == null || mEvent == null)
            return

        val coverage2 = mEvent!!.coverage_2
        // An unfinished match with coverage_2 equal to 1 shows the no-live image instead of the
        // count text; a null coverage_2 takes the else branch. Enum constants are singletons, so
        // !== behaves like !=.
        if (mEvent!!.state !== Event.State.FINISHED && coverage2 != null && coverage2 == 1) {
            mCountTextView!!.visibility = View.GONE
            mNoLiveIV!!.visibility = View.VISIBLE
        } else {
            mCountTextView!!.visibility = View.VISIBLE
            mNoLiveIV!!.visibility = View.GONE
        }

        // This depends on whether the ad view exists in the layout. The header and container both
        // get the tennis height matching mHasStremaingAd.
        if (mStreamingAdContainer != null) {
            val headerHeight = resources.getDimensionPixelSize(if (mHasStremaingAd) R.dimen.event_fragment_header_height_ad_tennis else R.dimen.event_fragment_header_height_tennis)
            val headFrameParams = mHeaderFrameLayout!!.layoutParams as AppBarLayout.LayoutParams
            headFrameParams.height = headerHeight
            mHeaderFrameLayout!!.layoutParams = headFrameParams

            val headContParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            headContParams.height = headerHeight
            mContainer!!.layoutParams = headContParams
        }

        // The header score shows an empty string, not a dash, when either the scores object or
        // entry 7 is missing.
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            if (mEvent!!.scores != null) {
                // score entry 7 feeds the header score
                val scoreFullTime = mEvent!!.scores!!.getScore(7)
                if (scoreFullTime != null) {
                    mHomeTeamScoreTV!!.text = scoreFullTime.home.toString()
                    mAwayTeamScoreTV!!.text = scoreFullTime.away.toString()
                } else {
                    mHomeTeamScoreTV!!.text = ""
                    mAwayTeamScoreTV!!.text = ""
                }
            } else {
                mHomeTeamScoreTV!!.text = ""
                mAwayTeamScoreTV!!.text = ""
            }
        }

        // A null team leaves the previous name in place instead of clearing it.
        if (mHomeTeamNameTabTV != null && mEvent!!.homeTeam != null)
            mHomeTeamNameTabTV!!.text = mEvent!!.homeTeam!!.name

        if (mAwayTeamNameTabTV != null && mEvent!!.awayTeam != null)
            mAwayTeamNameTabTV!!.text = mEvent!!.awayTeam!!.name

        // The Score objects kept here are passed to updateDisplaySetEnd later; a null value makes
        // that call skip its styling.
        var scoreS1: IScores.Score? = null
        if (mHomeTeamScoreS1TV != null && mAwayTeamScoreS1TV != null) {
            if (mEvent!!.scores != null) {
                val scoreS1Tab = mEvent!!.scores!!.getScore(1)
                if (scoreS1Tab != null) {
                    scoreS1 = scoreS1Tab
                    mHomeTeamScoreS1TV!!.text = scoreS1Tab.home.toString()
                    mAwayTeamScoreS1TV!!.text = scoreS1Tab.away.toString()
                } else {
                    // Sets 1 to 3 always keep their columns and show "-" while their score is
                    // missing, for example before the set starts.
                    mHomeTeamScoreS1TV!!.text = "-"
                    mAwayTeamScoreS1TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreS1TV!!.text = "-"
                mAwayTeamScoreS1TV!!.text = "-"
            }
        }

        var scoreS2: IScores.Score? = null
        if (mHomeTeamScoreS2TV != null && mAwayTeamScoreS2TV != null) {
            if (mEvent!!.scores != null) {
                val scoreS2Tab = mEvent!!.scores!!.getScore(2)
                if (scoreS2Tab != null) {
                    scoreS2 = scoreS2Tab
                    mHomeTeamScoreS2TV!!.text = scoreS2Tab.home.toString()
                    mAwayTeamScoreS2TV!!.text = scoreS2Tab.away.toString()
                } else {
                    mHomeTeamScoreS2TV!!.text = "-"
                    mAwayTeamScoreS2TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreS2TV!!.text = "-"
                mAwayTeamScoreS2TV!!.text = "-"
            }
        }

        var scoreS3: IScores.Score? = null
        if (mHomeTeamScoreS3TV != null && mAwayTeamScoreS3TV != null) {
            if (mEvent!!.scores != null) {
                val scoreS3Tab = mEvent!!.scores!!.getScore(3)
                if (scoreS3Tab != null) {
                    scoreS3 = scoreS3Tab
                    mHomeTeamScoreS3TV!!.text = scoreS3Tab.home.toString()
                    mAwayTeamScoreS3TV!!.text = scoreS3Tab.away.toString()
                } else {
                    mHomeTeamScoreS3TV!!.text = "-"
                    mAwayTeamScoreS3TV!!.text = "-"
                }
            } else {
                mHomeTeamScoreS3TV!!.text = "-"
                mAwayTeamScoreS3TV!!.text = "-"
            }
        }

        // Sets 4 and 5 and the golden set hide their whole column (title, both scores and time)
        // while their score is missing, so a match decided in three sets shows only three columns.
        var scoreS4: IScores.Score? = null
        if (mHomeTeamScoreS4TV != null && mAwayTeamScoreS4TV != null) {
            if (mEvent!!.scores != null) {
                val scoreS4Tab = mEvent!!.scores!!.getScore(4)
                if (scoreS4Tab != null) {
                    scoreS4 = scoreS4Tab
                    // Visibility is set back to VISIBLE on each call because an earlier call may
                    // have hidden this column.
                    mTitleS4TV!!.visibility = View.VISIBLE
                    mHomeTeamScoreS4TV!!.visibility = View.VISIBLE
                    mAwayTeamScoreS4TV!!.visibility = View.VISIBLE
                    mTimeS4TV!!.visibility = View.VISIBLE
                    mHomeTeamScoreS4TV!!.text = scoreS4Tab.home.toString()
                    mAwayTeamScoreS4TV!!.text = scoreS4Tab.away.toString()
                } else {
                    mTitleS4TV!!.visibility = View.GONE
                    mHomeTeamScoreS4TV!!.visibility = View.GONE
                    mAwayTeamScoreS4TV!!.visibility = View.GONE
                    mTimeS4TV!!.visibility = View.GONE
                }
            } else {
                mTitleS4TV!!.visibility = View.GONE
                mHomeTeamScoreS4TV!!.visibility = View.GONE
                mAwayTeamScoreS4TV!!.visibility = View.GONE
                mTimeS4TV!!.visibility = View.GONE
            }
        }

        var scoreS5: IScores.Score? = null
        if (mHomeTeamScoreS5TV != null && mAwayTeamScoreS5TV != null) {
            if (mEvent!!.scores != null) {
                val scoreS5Tab = mEvent!!.scores!!.getScore(5)
                if (scoreS5Tab != null) {
                    scoreS5 = scoreS5Tab
                    mTitleS5TV!!.visibility = View.VISIBLE
                    mHomeTeamScoreS5TV!!.visibility = View.VISIBLE
                    mAwayTeamScoreS5TV!!.visibility = View.VISIBLE
                    mTimeS5TV!!.visibility = View.VISIBLE
                    mHomeTeamScoreS5TV!!.text = scoreS5Tab.home.toString()
                    mAwayTeamScoreS5TV!!.text = scoreS5Tab.away.toString()
                } else {
                    mTitleS5TV!!.visibility = View.GONE
                    mHomeTeamScoreS5TV!!.visibility = View.GONE
                    mAwayTeamScoreS5TV!!.visibility = View.GONE
                    mTimeS5TV!!.visibility = View.GONE
                }
            } else {
                mTitleS5TV!!.visibility = View.GONE
                mHomeTeamScoreS5TV!!.visibility = View.GONE
                mAwayTeamScoreS5TV!!.visibility = View.GONE
                mTimeS5TV!!.visibility = View.GONE
            }
        }

        var scoreS6: IScores.Score? = null
        if (mHomeTeamScoreS6TV != null && mAwayTeamScoreS6TV != null) {
            if (mEvent!!.scores != null) {
                val scoreS6Tab = mEvent!!.scores!!.getScore(6)
                if (scoreS6Tab != null) {
                    scoreS6 = scoreS6Tab
                    mTitleS6TV!!.visibility = View.VISIBLE
                    mHomeTeamScoreS6TV!!.visibility = View.VISIBLE
                    mAwayTeamScoreS6TV!!.visibility = View.VISIBLE
                    mTimeS6TV!!.visibility = View.VISIBLE
                    mHomeTeamScoreS6TV!!.text = scoreS6Tab.home.toString()
                    mAwayTeamScoreS6TV!!.text = scoreS6Tab.away.toString()
                } else {
                    mTitleS6TV!!.visibility = View.GONE
                    mHomeTeamScoreS6TV!!.visibility = View.GONE
                    mAwayTeamScoreS6TV!!.visibility = View.GONE
                    mTimeS6TV!!.visibility = View.GONE
                }
            } else {
                mTitleS6TV!!.visibility = View.GONE
                mHomeTeamScoreS6TV!!.visibility = View.GONE
                mAwayTeamScoreS6TV!!.visibility = View.GONE
                mTimeS6TV!!.visibility = View.GONE
            }
        }

        // Styling depends on the state. FINISHED styles every set that has a score as ended.
        // RUNNING styles the sets before the current period as ended and highlights the current
        // one. Other states add no styling.
        when (mEvent!!.state) {

            Event.State.FINISHED -> {
                // updateDisplaySetEnd returns early for a null score, so the hidden columns of
                // sets that were never played are left untouched.
                updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                updateDisplaySetEnd(scoreS4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)
                updateDisplaySetEnd(scoreS5, mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV)
                updateDisplaySetEnd(scoreS6, mHomeTeamScoreS6TV, mAwayTeamScoreS6TV, mTitleS6TV, mTimeS6TV)
            }

            Event.State.RUNNING -> {
                // A running match with no period or period date gets no set styling and no time,
                // but the score texts written above still stay.
                if (mEvent!!.period == null || mEvent!!.datePeriod == null)
                    return

                // Periods 1 to 6 map one-to-one to the grid columns; any other value leaves every
                // column unstyled.
                when (mEvent!!.period) {

                    1 -> {
                        // In the first set there is no finished set to restyle, so only the live
                        // highlight and the minute count are applied.
                        updateDisplaySetLive(mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                        getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "1")
                    }

                    2 -> {
                        updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                        updateDisplaySetLive(mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                        getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "2")
                    }

                    3 -> {
                        updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                        updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                        updateDisplaySetLive(mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                        getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "3")
                    }

                    4 -> {
                        updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                        updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                        updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                        updateDisplaySetLive(mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)
                        getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "4")
                    }

                    5 -> {
                        updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                        updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                        updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                        updateDisplaySetEnd(scoreS4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)
                        updateDisplaySetLive(mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV)
                        getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_SET) + "5")
                    }

                    // Period 6 is the golden set, so getTime receives the golden-set label instead
                    // of the "Set" label plus a number, and its last branch matches on that label.
                    6 -> {
                        updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                        updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                        updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                        updateDisplaySetEnd(scoreS4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)
                        updateDisplaySetEnd(scoreS5, mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV)
                        updateDisplaySetLive(mHomeTeamScoreS6TV, mAwayTeamScoreS6TV, mTitleS6TV, mTimeS6TV)
                        getTime(mEvent!!, setTexFromResources(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET))
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Marks one column as the set being played: all four cells must exist or nothing changes. The
     * up, middle and down backgrounds form one stacked highlight, and the scores and time are
     * drawn bold at full opacity in the live colour.
     */
    private fun updateDisplaySetLive(homeTV: TextView?, awayTV: TextView?, titleTV: TextView?, timeTV: TextView?) {

        if (titleTV == null || homeTV == null || awayTV == null || timeTV == null)
            return

        Compat.setBackgroundDrawable(titleTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_up))

        Compat.setBackgroundDrawable(homeTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_middle))

        Compat.setBackgroundDrawable(awayTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_middle))

        Compat.setBackgroundDrawable(timeTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_down))

        homeTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
        homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
        homeTV.alpha = 1f

        awayTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
        awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
        awayTV.alpha = 1f

        timeTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
        timeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
        timeTV.alpha = 1f
    }

    /**
     * Styles a finished set by its winner: the winning score is bold at full opacity and the
     * losing one medium at 0.7; a tie dims both. For example 25-23 makes the home cell bold. The
     * title and time may be null when passed to Compat; the home and away views and the score must
     * be present.
     */
    private fun updateDisplaySetEnd(score: IScores.Score?, homeTV: TextView?, awayTV: TextView?, titleTV: TextView?, timeTV: TextView?) {

        if (homeTV == null || awayTV == null || score == null)
            return

        // The null backgrounds remove any live highlight left from when this set was the current
        // one.
        Compat.setBackgroundDrawable(titleTV, null)

        Compat.setBackgroundDrawable(homeTV, null)

        Compat.setBackgroundDrawable(awayTV, null)

        Compat.setBackgroundDrawable(timeTV, null)

        homeTV.setTextColor(Color.WHITE)

        awayTV.setTextColor(Color.WHITE)

        timeTV!!.setTextColor(Color.WHITE)

        // Only the relative order of home and away decides the styling; the margin between them
        // has no effect.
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

        // The time cell of an ended set is always dimmed, whatever the result.
        timeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
        timeTV.alpha = 0.7f

    }

    /**
     * Writes the period label into the header state view, then clears all six time cells and
     * writes elapsed minutes only into the cell whose label matches period. The label is the only
     * link between the caller's period number and the column.
     */
    private fun getTime(event: Event, period: String) {

        if (mEventStateTV != null) {
            mEventStateTV!!.text = period
        }

        // If any time cell is missing, only the state label is updated and no minutes are shown.
        if (mTimeS1TV == null || mTimeS2TV == null || mTimeS3TV == null || mTimeS4TV == null || mTimeS5TV == null || mTimeS6TV == null)
            return

        // Clearing all cells first removes the minute count left in the previous set's column once
        // play moves on.
        mTimeS1TV!!.text = ""
        mTimeS2TV!!.text = ""
        mTimeS3TV!!.text = ""
        mTimeS4TV!!.text = ""
        mTimeS5TV!!.text = ""
        mTimeS6TV!!.text = ""

        val now = LocalDateTime.now()
        val timeStart = event.dateTimePeriod

        // minutes elapsed since the current period started
        val diff = (((now.toDateTime().millis - timeStart.toDateTime().millis) / 1000.0f + Configs.offsetGMT) / 60.0f).toInt()

        // The labels are rebuilt from resources exactly as in display(), so both sides of each
        // comparison use the same locale string.
        if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "1") {
            mTimeS1TV!!.text = diff.toString() + "'"
        } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "2") {
            mTimeS2TV!!.text = diff.toString() + "'"
        } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "3") {
            mTimeS3TV!!.text = diff.toString() + "'"
        } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "4") {
            mTimeS4TV!!.text = diff.toString() + "'"
        } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "5") {
            mTimeS5TV!!.text = diff.toString() + "'"
        } else if (period.equals(setTexFromResources(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET), ignoreCase = true)) {
            mTimeS6TV!!.text = diff.toString() + "'"
        }
    }

    /**
     * Resolves a string resource id through getText, and toString drops any styling spans; it
     * needs the fragment to be attached to reach resources.
     */
    private fun setTexFromResources(text: Int): String {
        return resources.getText(text).toString()
    }

    /**
     * Supplies the volleyball detail tabs; each call returns a new adapter bound to the given
     * context and fragment manager.
     */
    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter {
        return EventDetailAdapterVolley(context, fragmentManager)
    }

    /**
     * Runs on each construction, including every getInstance call, so each new instance is logged
     * once under this class name.
     */
    init {
        Tracker.log("EventFragmentVolley")
    }
}
