/*
 * Shows the header of a badminton event inside the shared event screen that EventFragment
 * provides, filling both the views it declares itself and the ones it inherits. onCreateView
 * inflates the layout and binds every view into a field. onViewCreated then sets the set titles,
 * registers an app bar listener that reshapes the header as it collapses, and calls display().
 * display() fills names, rankings, the overall and per-set scores, the serve markers and the live
 * or finished styling. updateHeader() loads the team images with Picasso. Most later code
 * dereferences these fields with !!, so the binding in onCreateView must come first.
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
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterBadminton
import com.velmerel.football.utils.ImageHelper
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.squareup.picasso.Picasso

import org.joda.time.LocalDateTime

/**
 * Companion getInstance is the only place shown that builds the arguments bundle this fragment's
 * base class reads back.
 */
class EventFragmentBadminton : EventFragment() {
    // HEADER ITEM
    private var mTitleS1TV: TextView? = null
    /**
     * The title, score and time cells come in rows of five, one row per set, and the same index
     * always refers to the same set: S1 is set 1, through S5 for set 5.
     */
    private var mTitleS2TV: TextView? = null
    private var mTitleS3TV: TextView? = null
    private var mTitleS4TV: TextView? = null
    private var mTitleS5TV: TextView? = null
    /**
     * Hidden again on every app bar offset change, so it never shows while this fragment's
     * listener is active.
     */
    private var mTime: TextView? = null
    /**
     * Scaled vertically and pulled up by a third of the app bar offset as the header collapses.
     */
    private var mScoreContainer: LinearLayout? = null
    private var mHomeTeamNameTabTV: TextView? = null
    /**
     * Serve markers: at most one is VISIBLE, and only while the event is RUNNING with a known
     * service side.
     */
    private var mHomeTeamServiceTV: ImageView? = null
    /**
     * Point score inside the current set; cleared when the event is finished or has no game score.
     */
    private var mHomeTeamScorePointTV: TextView? = null
    private var mHomeTeamScoreS1TV: TextView? = null
    private var mHomeTeamScoreS2TV: TextView? = null
    private var mHomeTeamScoreS3TV: TextView? = null
    private var mHomeTeamScoreS4TV: TextView? = null
    private var mHomeTeamScoreS5TV: TextView? = null
    private var mAwayTeamNameTabTV: TextView? = null
    private var mAwayTeamServiceTV: ImageView? = null
    private var mAwayTeamScorePointTV: TextView? = null
    private var mAwayTeamScoreS1TV: TextView? = null
    private var mAwayTeamScoreS2TV: TextView? = null
    private var mAwayTeamScoreS3TV: TextView? = null
    private var mAwayTeamScoreS4TV: TextView? = null
    private var mAwayTeamScoreS5TV: TextView? = null
    /**
     * Only the cell of the set in play receives an elapsed-minutes value; getTime clears the other
     * four.
     */
    private var mTimeS1TV: TextView? = null
    private var mTimeS2TV: TextView? = null
    private var mTimeS3TV: TextView? = null
    private var mTimeS4TV: TextView? = null
    private var mTimeS5TV: TextView? = null
    /**
     * Text is built from the ranking name, ranking and nation, in whatever combination is present.
     */
    private var mHomeTeamRankingTV: TextView? = null
    private var mAwayTeamRankingTV: TextView? = null
    /**
     * Shows the event round; its alpha fades from 128 to 0 as the header collapses.
     */
    private var mCompetitionStateNameTV: TextView? = null
    /**
     * Set to a white drawable before a team image is loaded from a URL; left unchanged when the
     * default icon is used.
     */
    private var mHomeImageHolder: ImageView? = null
    private var mAwayImageHolder: ImageView? = null

    init {
        // Passes the class name to Tracker.log each time an instance is constructed, before any
        // view exists.
        Tracker.log("EventFragmentBadminton")
    }

    /**
     * Inflates the layout named event_fragment_tennis and binds every view, including the fields
     * inherited from EventFragment. An id missing from that layout leaves its field null, and
     * later !! dereferences then throw. The fields stay nullable because they are only filled here
     * and not at construction.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.event_fragment_tennis, container, false)
        mCircleView = view.findViewById(R.id.event_circle_view)
        mCountTextView = view.findViewById(R.id.count_textView)
        mNoLiveIV = view.findViewById(R.id.no_live_imageview)
        mScoreContainer = view.findViewById(R.id.event_fragment_score_container)
        mTitleS1TV = view.findViewById(R.id.event_title_s1)
        mTitleS2TV = view.findViewById(R.id.event_title_s2)
        mTitleS3TV = view.findViewById(R.id.event_title_s3)
        mTitleS4TV = view.findViewById(R.id.event_title_s4)
        mTitleS5TV = view.findViewById(R.id.event_title_s5)
        mHomeTeamNameTabTV = view.findViewById(R.id.event_home_team_name_tab)
        mHomeTeamServiceTV = view.findViewById(R.id.event_home_team_service)
        mHomeTeamScorePointTV = view.findViewById(R.id.event_home_team_score_point)
        mHomeTeamScoreS1TV = view.findViewById(R.id.event_home_team_score_s1)
        mHomeTeamScoreS2TV = view.findViewById(R.id.event_home_team_score_s2)
        mHomeTeamScoreS3TV = view.findViewById(R.id.event_home_team_score_s3)
        mHomeTeamScoreS4TV = view.findViewById(R.id.event_home_team_score_s4)
        mHomeTeamScoreS5TV = view.findViewById(R.id.event_home_team_score_s5)
        mAwayTeamNameTabTV = view.findViewById(R.id.event_away_team_name_tab)
        mAwayTeamServiceTV = view.findViewById(R.id.event_away_team_service)
        mAwayTeamScorePointTV = view.findViewById(R.id.event_away_team_score_point)
        mAwayTeamScoreS1TV = view.findViewById(R.id.event_away_team_score_s1)
        mAwayTeamScoreS2TV = view.findViewById(R.id.event_away_team_score_s2)
        mAwayTeamScoreS3TV = view.findViewById(R.id.event_away_team_score_s3)
        mAwayTeamScoreS4TV = view.findViewById(R.id.event_away_team_score_s4)
        mAwayTeamScoreS5TV = view.findViewById(R.id.event_away_team_score_s5)
        mTimeS1TV = view.findViewById(R.id.event_time_s1)
        mTimeS2TV = view.findViewById(R.id.event_time_s2)
        mTimeS3TV = view.findViewById(R.id.event_time_s3)
        mTimeS4TV = view.findViewById(R.id.event_time_s4)
        mTimeS5TV = view.findViewById(R.id.event_time_s5)
        mHomeTeamRankingTV = view.findViewById(R.id.event_home_team_ranking)
        mAwayTeamRankingTV = view.findViewById(R.id.event_away_team_ranking)
        mCompetitionStateNameTV = view.findViewById(R.id.event_competition_state_name)
        mHomeImageHolder = view.findViewById(R.id.event_home_team_image_holder)
        mAwayImageHolder = view.findViewById(R.id.event_away_team_image_holder)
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
        // Assigned here like the other inherited fields; display() checks mStreamingAdContainer
        // for null before changing header heights.
        mStreamingAdLogo =
            view.findViewById(R.id.event_detail_streaming_ad_bookmaker_logo)

        return view
    }

    /**
     * Runs the base header update first, then, only when the sport id equals the badminton id,
     * overrides how the two team images are loaded. For each side, a non-null image URL puts a
     * white background in the holder and loads the URL, and a load error falls back to the sport's
     * default icon. A null URL loads that default icon directly. Nothing is loaded when the image
     * view or the team is null.
     */
    override fun updateHeader() {
        super.updateHeader()
        if (mSportId == ServiceConfig.BADMINTON_SPORT_ID) {
            // Both URLs are resolved up front, even when the team or its imageURL is null; they
            // are only used when the imageURL is non-null.
            val homeTeamUrl = ImageHelper.getTeamImageURL(mEvent!!.homeTeam?.imageURL, mSportId)
            val awayTeamUrl = ImageHelper.getTeamImageURL(mEvent!!.awayTeam?.imageURL, mSportId)

            if (mHomeTeamImageIV != null && mEvent!!.homeTeam != null) {
                if (mEvent!!.homeTeam!!.imageURL != null) {
                    if (mHomeImageHolder != null) {
                        mHomeImageHolder!!.setImageResource(R.drawable.white)
                    }
                    Picasso.get()
                            .load(homeTeamUrl)
                            .error(ImageHelper.defaultIconBySport())
                            .into(mHomeTeamImageIV)
                } else {
                    Picasso.get()
                            .load(ImageHelper.defaultIconBySport())
                            .into(mHomeTeamImageIV)
                }
            }

            if (mAwayTeamImageIV != null && mEvent!!.awayTeam != null) {
                if (mEvent!!.awayTeam!!.imageURL != null) {
                    if (mAwayImageHolder != null) {
                        mAwayImageHolder!!.setImageResource(R.drawable.white)
                    }
                    Picasso.get()
                            .load(awayTeamUrl)
                            .error(ImageHelper.defaultIconBySport())
                            .into(mAwayTeamImageIV)
                } else {
                    Picasso.get()
                            .load(ImageHelper.defaultIconBySport())
                            .into(mAwayTeamImageIV)
                }
            }
        }
    }

    /**
     * Sets the five set titles, installs the collapse listener and then renders once. The set
     * titles are the EVENT_TIME_SET string followed by a digit from 1 to 5. The same label form is
     * used later in display() and getTime, so the three places must keep the same format.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mTitleS1TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "1"
        mTitleS2TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "2"
        mTitleS3TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "3"
        mTitleS4TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "4"
        mTitleS5TV!!.text = setTexFromResources(R.string.EVENT_TIME_SET) + "5"

        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        mAppBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            if (activity != null) {
                // The key holds the offset, the ad flag and the event state; List equality
                // compares element by element, so a repeat of all three skips the whole relayout.
                val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
                if (headerInput == lastHeaderInput) return@OnOffsetChangedListener
                lastHeaderInput = headerInput
                val maxScroll: Int
                val minScroll: Int

                // An ad in the header uses the taller pair of expanded and collapsed heights, and
                // both values feed the collapse ratio below.
                if (mHasStremaingAd) {
                    maxScroll = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_tennis)
                    minScroll = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                } else {
                    maxScroll = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_tennis)
                    minScroll = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                }
                // AppBarLayout reports offsets from 0 when expanded down to negative values as it
                // collapses, so the ratio runs from 0 to 1. For example, maxScroll 300 and
                // minScroll 100 give a range of 200; an offset of -100 gives 0.5, and -200 gives
                // 1.
                mCollapseRatio = -verticalOffset.toFloat() / (maxScroll - minScroll)
                var params: CoordinatorLayout.LayoutParams
                var params2: RelativeLayout.LayoutParams

                params = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
                // The container follows the app bar by taking the raw, negative offset as its top
                // margin.
                params.topMargin = verticalOffset
                mContainer!!.layoutParams = params
                params2 = mScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
                // Moves the score block at a third of the scroll speed; an offset of -90 gives a
                // bottom margin of -30. It is also squashed vertically by 1 - ratio.
                params2.bottomMargin = verticalOffset / 3
                mScoreContainer!!.layoutParams = params2
                mScoreContainer!!.scaleY = 1 - mCollapseRatio

                params2 = mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams
                // A positive top margin equal to the scrolled distance counters the container's
                // upward move, so the competition name stays put on screen while fading out.
                params2.topMargin = -verticalOffset
                mCompetitionNameTV!!.layoutParams = params2
                // Alpha is 255 × (1 - ratio) on white; a ratio of 0.5 gives 127. The state name
                // below uses 128 as its maximum instead.
                mCompetitionNameTV!!.setTextColor(Color.argb((255 * (1 - mCollapseRatio)).toInt(), 255, 255, 255))
                mCompetitionStateNameTV!!.setTextColor(Color.argb((128 * (1 - mCollapseRatio)).toInt(), 255, 255, 255))

                val mEventScoreContainerMarginTop = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)
                val mEventScoreContainerMarginTopCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_tennis)
                params2 = mEventScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
                // Linear interpolation between the expanded and collapsed margins. With 40 and 10
                // at a ratio of 0.5, the result is 40 + (10 - 40) × 0.5 = 25.
                params2.topMargin = (mEventScoreContainerMarginTop + (mEventScoreContainerMarginTopCollapsed - mEventScoreContainerMarginTop) * mCollapseRatio).toInt()
                mEventScoreContainer!!.layoutParams = params2

                val mEventNameContainerMargintop = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)
                val mEventNameContainerMargintopCollapsed = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_tennis)
                params2 = mNameContainer!!.layoutParams as RelativeLayout.LayoutParams
                params2.topMargin = (mEventNameContainerMargintop + (mEventNameContainerMargintopCollapsed - mEventNameContainerMargintop) * mCollapseRatio).toInt()
                mNameContainer!!.layoutParams = params2

                val mEventStateMarginTop = resources.getDimensionPixelSize(R.dimen.event_fragment_state_marginTop)
                params2 = mEventStateTV!!.layoutParams as RelativeLayout.LayoutParams
                // The state label reuses the name container's interpolated margin plus a fixed
                // extra margin, so it keeps the same gap below the names while collapsing.
                params2.topMargin = (mEventNameContainerMargintop + (mEventNameContainerMargintopCollapsed - mEventNameContainerMargintop) * mCollapseRatio + mEventStateMarginTop).toInt()
                mEventStateTV!!.layoutParams = params2

                mTeamContainer!!.alpha = 1 - mCollapseRatio
                // The ratio must reach exactly 1F before the team and favourite rows become GONE;
                // any smaller ratio leaves them VISIBLE, only faded.
                mTeamContainer!!.visibility = if (mCollapseRatio == 1F) View.GONE else View.VISIBLE

                mFavContainer!!.alpha = 1 - mCollapseRatio
                mFavContainer!!.visibility = if (mCollapseRatio == 1F) View.GONE else View.VISIBLE

                mTime!!.visibility = View.GONE
            }
        })
        // Runs after the listener is registered, so the first render and later offset changes both
        // act on views that are already bound.
        display()
    }

    /**
     * Re-renders the whole header from mEvent after the base class has done its part. Nothing
     * happens while the fragment is detached or has no event. The set rows are filled first, and
     * the state branch below then restyles them as live or ended.
     */
    override fun display() {
        super.display()
        if (activity != null && mEvent != null) {
            val event = mEvent!!

            // An unfinished event whose coverage_2 equals 1 shows the no-live image instead of the
            // count text; every other case, including FINISHED, shows the count.
            if (event.state != Event.State.FINISHED && event.coverage_2 != null && event.coverage_2 == 1) {
                mCountTextView!!.visibility = View.GONE
                mNoLiveIV!!.visibility = View.VISIBLE
            } else {
                mCountTextView!!.visibility = View.VISIBLE
                mNoLiveIV!!.visibility = View.GONE
            }

            if (mCompetitionStateNameTV != null) {
                // The round text is only overwritten when non-null, so a null round leaves
                // whatever text was there before.
                if (event.round != null) mCompetitionStateNameTV!!.text = event.round
            }

            // header height when a streaming ad container is present
            if (mStreamingAdContainer != null) {
                val params: AppBarLayout.LayoutParams
                val params1: CoordinatorLayout.LayoutParams
                params = mHeaderFrameLayout!!.layoutParams as AppBarLayout.LayoutParams
                // The header frame and the container receive the same height, which keeps them
                // aligned. This happens whenever the ad view exists in the layout, and the height
                // follows mHasStremaingAd.
                val headerHeight = resources.getDimensionPixelSize(if (mHasStremaingAd) R.dimen.event_fragment_header_height_ad_tennis else R.dimen.event_fragment_header_height_tennis)
                params.height = headerHeight
                mHeaderFrameLayout!!.layoutParams = params
                params1 = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
                params1.height = headerHeight
                mContainer!!.layoutParams = params1
            }
            //score
            if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
                if (event.scores != null) {
                    // Score key 6 feeds the large home and away score views. A missing score or a
                    // null scores object clears both texts to empty.
                    val score = event.scores!!.getScore(6)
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

            // The tab labels show the plain team name, without the seed or entry-type suffix added
            // just below.
            if (mHomeTeamNameTabTV != null && event.homeTeam != null) {
                val homeTeam = event.homeTeam
                mHomeTeamNameTabTV!!.text = homeTeam!!.name
            }
            //name
            if (mHomeTeamNameTV != null) {
                val homeTeam = event.homeTeam
                var name = homeTeam?.name
                // A non-null seeded value takes precedence: seeded 3 gives "Name (3)". Otherwise
                // tennisType 2, 3 and 4 append "(WC)", "(Q)" and "(LL)", and any other value
                // leaves the name bare.
                if (homeTeam?.seeded != null) name += " (" + homeTeam.seeded + ")" else if (homeTeam?.tennisType == 2) name =
                    "$name (WC)" else if (homeTeam?.tennisType == 3) name =
                    "$name (Q)" else if (homeTeam?.tennisType == 4) name = "$name (LL)"
                mHomeTeamNameTV!!.text = name
            }
            if (mAwayTeamNameTabTV != null && event.awayTeam != null) {
                mAwayTeamNameTabTV!!.text = event.awayTeam!!.name
            }
            //name
            if (mAwayTeamNameTV != null) {
                val awayTeam = event.awayTeam
                var name = awayTeam?.name
                if (awayTeam?.seeded != null) name += " (" + awayTeam.seeded + ")" else if (awayTeam?.tennisType == 2) name =
                    "$name (WC)" else if (awayTeam?.tennisType == 3) name =
                    "$name (Q)" else if (awayTeam?.tennisType == 4) name = "$name (LL)"
                mAwayTeamNameTV!!.text = name
            }

            if (mHomeTeamRankingTV != null && event.homeTeam != null) {
                val homeTeam = event.homeTeam
                // With all three parts present, the text is "rankingName ranking - nation", for
                // example "R 12 - X". Without a nation it becomes "R 12", and with only a nation
                // it becomes that nation. In any other case the previous text stays.
                if (homeTeam?.rankingName != null && homeTeam.ranking != null && homeTeam.nation != null) {
                    val rankingName = homeTeam.rankingName
                    val ranking = homeTeam.ranking
                    val nation = homeTeam.nation
                    mHomeTeamRankingTV!!.text = "$rankingName $ranking - $nation"
                } else if (homeTeam?.rankingName != null && homeTeam.ranking != null)
                    mHomeTeamRankingTV!!.text = "${homeTeam.rankingName} ${homeTeam.ranking}"
                else if (homeTeam?.nation != null) mHomeTeamRankingTV!!.text = homeTeam.nation
            }
            if (mAwayTeamRankingTV != null && event.awayTeam != null) {
                val awayTeam = event.awayTeam
                if (awayTeam?.rankingName != null && awayTeam.ranking != null && awayTeam.nation != null) {
                    val rankingName = awayTeam.rankingName
                    val ranking = awayTeam.ranking
                    val nation = awayTeam.nation
                    mAwayTeamRankingTV!!.text = "$rankingName $ranking - $nation"
                } else if (awayTeam?.rankingName != null && awayTeam.ranking != null) mAwayTeamRankingTV!!.text =
                    "${awayTeam.rankingName} ${awayTeam.ranking}"
                else if (awayTeam?.nation != null) mAwayTeamRankingTV!!.text = awayTeam.nation
            }

            // The set scores are kept beyond the fill-in blocks because updateDisplaySetEnd needs
            // them. One stays null when its views are missing, the scores are null or the set has
            // no score, and updateDisplaySetEnd then does nothing for that set.
            var scoreS1: IScores.Score? = null
            var scoreS2: IScores.Score? = null
            var scoreS3: IScores.Score? = null
            var scoreS4: IScores.Score? = null
            var scoreS5: IScores.Score? = null

            // Sets 1 and 2 always stay visible and show "-" when no score exists, while sets 3 to
            // 5 hide their title, score and time cells entirely when absent.
            if (mHomeTeamScoreS1TV != null && mAwayTeamScoreS1TV != null) {
                if (event.scores != null) {
                    scoreS1 = event.scores!!.getScore(1)
                    if (scoreS1 != null) {
                        mHomeTeamScoreS1TV!!.text = scoreS1.home.toString()
                        mAwayTeamScoreS1TV!!.text = scoreS1.away.toString()
                    } else {
                        mHomeTeamScoreS1TV!!.text = "-"
                        mAwayTeamScoreS1TV!!.text = "-"
                    }
                } else {
                    mHomeTeamScoreS1TV!!.text = "-"
                    mAwayTeamScoreS1TV!!.text = "-"
                }
            }

            if (mHomeTeamScoreS2TV != null && mAwayTeamScoreS2TV != null) {
                if (event.scores != null) {
                    scoreS2 = event.scores!!.getScore(2)
                    if (scoreS2 != null) {
                        mHomeTeamScoreS2TV!!.text = scoreS2.home.toString()
                        mAwayTeamScoreS2TV!!.text = scoreS2.away.toString()
                    } else {
                        mHomeTeamScoreS2TV!!.text = "-"
                        mAwayTeamScoreS2TV!!.text = "-"
                    }
                } else {
                    mHomeTeamScoreS2TV!!.text = "-"
                    mAwayTeamScoreS2TV!!.text = "-"
                }
            }

            // When set 3 has a score, all four of its cells are made visible again, undoing a GONE
            // from an earlier render.
            if (mHomeTeamScoreS3TV != null && mAwayTeamScoreS3TV != null) {
                if (event.scores != null) {
                    scoreS3 = event.scores!!.getScore(3)
                    if (scoreS3 != null) {
                        mTitleS3TV!!.visibility = View.VISIBLE
                        mHomeTeamScoreS3TV!!.visibility = View.VISIBLE
                        mAwayTeamScoreS3TV!!.visibility = View.VISIBLE
                        mTimeS3TV!!.visibility = View.VISIBLE
                        mHomeTeamScoreS3TV!!.text = scoreS3.home.toString()
                        mAwayTeamScoreS3TV!!.text = scoreS3.away.toString()
                    } else {
                        mTitleS3TV!!.visibility = View.GONE
                        mHomeTeamScoreS3TV!!.visibility = View.GONE
                        mAwayTeamScoreS3TV!!.visibility = View.GONE
                        mTimeS3TV!!.visibility = View.GONE
                    }
                } else {
                    mTitleS3TV!!.visibility = View.GONE
                    mHomeTeamScoreS3TV!!.visibility = View.GONE
                    mAwayTeamScoreS3TV!!.visibility = View.GONE
                    mTimeS3TV!!.visibility = View.GONE
                }
            }

            if (mHomeTeamScoreS4TV != null && mAwayTeamScoreS4TV != null) {
                if (event.scores != null) {
                    scoreS4 = event.scores!!.getScore(4)
                    if (scoreS4 != null) {
                        mTitleS4TV!!.visibility = View.VISIBLE
                        mHomeTeamScoreS4TV!!.visibility = View.VISIBLE
                        mAwayTeamScoreS4TV!!.visibility = View.VISIBLE
                        mTimeS4TV!!.visibility = View.VISIBLE
                        mHomeTeamScoreS4TV!!.text = scoreS4.home.toString()
                        mAwayTeamScoreS4TV!!.text = scoreS4.away.toString()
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

            if (mHomeTeamScoreS5TV != null && mAwayTeamScoreS5TV != null) {
                if (event.scores != null) {
                    scoreS5 = event.scores!!.getScore(5)
                    if (scoreS5 != null) {
                        mTitleS5TV!!.visibility = View.VISIBLE
                        mHomeTeamScoreS5TV!!.visibility = View.VISIBLE
                        mAwayTeamScoreS5TV!!.visibility = View.VISIBLE
                        mTimeS5TV!!.visibility = View.VISIBLE
                        mHomeTeamScoreS5TV!!.text = scoreS5.home.toString()
                        mAwayTeamScoreS5TV!!.text = scoreS5.away.toString()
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

            // Only RUNNING and FINISHED change styling; any other state leaves the set styles,
            // serve markers and point texts as the last render set them.
            when (event.state) {
                Event.State.RUNNING -> {
                    // Both period and datePeriod must be non-null for any set to be styled. For
                    // period n, sets 1 to n-1 get the ended style, set n gets the live style, and
                    // getTime labels the state. Period 3, for example, ends sets 1 and 2 and makes
                    // set 3 live.
                    if (event.period != null && event.datePeriod != null) {
                        when (event.period) {
                            1 -> {
                                updateDisplaySetLive(mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                                getTime(event, setTexFromResources(R.string.EVENT_TIME_SET) + "1")
                            }
                            2 -> {
                                updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                                updateDisplaySetLive(mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                                getTime(event, setTexFromResources(R.string.EVENT_TIME_SET) + "2")
                                //set live
                            }
                            3 -> {
                                updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                                updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                                updateDisplaySetLive(mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                                getTime(event, setTexFromResources(R.string.EVENT_TIME_SET) + "3")
                                //set live
                            }
                            4 -> {
                                updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                                updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                                updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                                updateDisplaySetLive(mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)
                                getTime(event, setTexFromResources(R.string.EVENT_TIME_SET) + "4")
                                //set live
                            }
                            5 -> {
                                updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                                updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                                updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                                updateDisplaySetEnd(scoreS4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)
                                updateDisplaySetLive(mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV)
                                getTime(event, setTexFromResources(R.string.EVENT_TIME_SET) + "5")
                                //set live
                            }
                            else -> {
                                // A period outside 1 to 5 shows the label with "-". No set is
                                // styled live, and getTime clears all five time cells because no
                                // label matches.
                                getTime(event, setTexFromResources(R.string.EVENT_TIME_SET) + "-")
                            }
                        }
                    }
                    // INVISIBLE rather than GONE keeps the marker's space, so the names do not
                    // shift when service changes sides.
                    if (event.servicePlayer != null && mHomeTeamServiceTV != null && mAwayTeamServiceTV != null) {
                        if (event.servicePlayer == Event.Service.HOME_SERVICE) mHomeTeamServiceTV!!.visibility =
                            View.VISIBLE else mHomeTeamServiceTV!!.visibility = View.INVISIBLE
                        if (event.servicePlayer == Event.Service.AWAY_SERVICE) mAwayTeamServiceTV!!.visibility =
                            View.VISIBLE else mAwayTeamServiceTV!!.visibility = View.INVISIBLE
                    } else {
                        if (mHomeTeamServiceTV != null && mAwayTeamServiceTV != null) {
                            mHomeTeamServiceTV!!.visibility = View.INVISIBLE
                            mAwayTeamServiceTV!!.visibility = View.INVISIBLE
                        }
                    }
                    val gameScore = event.gameScore
                    if (mHomeTeamScorePointTV != null && mAwayTeamScorePointTV != null) {
                        if (gameScore != null) {
                            // A game score of 50 is shown as the letter A; every other value is
                            // shown as its number.
                            mHomeTeamScorePointTV!!.text =
                                (if (gameScore.home == 50) "A" else gameScore.home.toString()).toString()
                            mAwayTeamScorePointTV!!.text =
                                (if (gameScore.away == 50) "A" else gameScore.away.toString()).toString()
                        } else {
                            mHomeTeamScorePointTV!!.text = ""
                            mAwayTeamScorePointTV!!.text = ""
                        }
                    }
                }
                Event.State.FINISHED -> {
                    // Every set with a score gets the ended style. A set without a score is
                    // skipped and keeps its earlier styling.
                    updateDisplaySetEnd(scoreS1, mHomeTeamScoreS1TV, mAwayTeamScoreS1TV, mTitleS1TV, mTimeS1TV)
                    updateDisplaySetEnd(scoreS2, mHomeTeamScoreS2TV, mAwayTeamScoreS2TV, mTitleS2TV, mTimeS2TV)
                    updateDisplaySetEnd(scoreS3, mHomeTeamScoreS3TV, mAwayTeamScoreS3TV, mTitleS3TV, mTimeS3TV)
                    updateDisplaySetEnd(scoreS4, mHomeTeamScoreS4TV, mAwayTeamScoreS4TV, mTitleS4TV, mTimeS4TV)
                    updateDisplaySetEnd(scoreS5, mHomeTeamScoreS5TV, mAwayTeamScoreS5TV, mTitleS5TV, mTimeS5TV)
                    if (mHomeTeamServiceTV != null && mAwayTeamServiceTV != null) {
                        mHomeTeamServiceTV!!.visibility = View.INVISIBLE
                        mAwayTeamServiceTV!!.visibility = View.INVISIBLE
                    }
                    if (mHomeTeamScorePointTV != null && mAwayTeamScorePointTV != null) {
                        mHomeTeamScorePointTV!!.text = ""
                        mAwayTeamScorePointTV!!.text = ""
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Styles one set as the set in play. The title, both score cells and the time cell get the up,
     * middle and down selector backgrounds, the live colour, the bold font and full opacity. All
     * four views must be non-null, or nothing changes. Each call loads the font again from the
     * assets, and requireActivity throws if the fragment is detached.
     */
    private fun updateDisplaySetLive(homeTV: TextView?, awayTV: TextView?, titleTV: TextView?, timeTV: TextView?) {
        if (titleTV != null && homeTV != null && awayTV != null && timeTV != null) {
            Compat.setBackgroundDrawable(titleTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_up))
            Compat.setBackgroundDrawable(homeTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_middle))
            Compat.setBackgroundDrawable(awayTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_middle))
            Compat.setBackgroundDrawable(timeTV, ContextCompat.getDrawable(requireActivity(), R.drawable.event_fragment_tennis_score_selector_down))
            homeTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
            homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
            homeTV.alpha = 1F
            awayTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
            awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
            awayTV.alpha = 1F
            timeTV.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLiveLight))
            timeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
            timeTV.alpha = 1F
        }
    }


    /**
     * Styles a set that is over. It removes the selector backgrounds and turns the text white. The
     * winning side gets the bold font at alpha 1 and the losing side the medium font at 0.7. For
     * example, 21-15 makes home bold, and a tie fades both sides. It needs home, away and score to
     * be non-null, but titleTV may be null.
     */
    private fun updateDisplaySetEnd(score: IScores.Score?, homeTV: TextView?, awayTV: TextView?, titleTV: TextView?, timeTV: TextView?) {
        if (homeTV != null && awayTV != null && score != null) {
            Compat.setBackgroundDrawable(titleTV, null)
            Compat.setBackgroundDrawable(homeTV, null)
            Compat.setBackgroundDrawable(awayTV, null)
            Compat.setBackgroundDrawable(timeTV, null)
            homeTV.setTextColor(Color.WHITE)
            awayTV.setTextColor(Color.WHITE)
            timeTV!!.setTextColor(Color.WHITE)

            if (score.home > score.away) {
                homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
                homeTV.alpha = 1F
                awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7F
            } else if (score.away > score.home) {
                homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7F
                awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Bold.ttf")
                awayTV.alpha = 1F
            } else {
                homeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                homeTV.alpha = 0.7F
                awayTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
                awayTV.alpha = 0.7F
            }
            timeTV.typeface = Typeface.createFromAsset(requireActivity().assets, "Roboto-Medium.ttf")
            timeTV.alpha = 0.7F
        }
    }

    /**
     * Writes the period label into the state text and the elapsed minutes into the matching set's
     * time cell. All five cells are cleared first, so at most one shows a time. It matches the
     * label by rebuilding the same "EVENT_TIME_SET + digit" strings that display() passes in.
     */
    private fun getTime(event: Event, period: String) {

        if (mEventStateTV != null) {
            mEventStateTV!!.text = period
        }
        if (mTimeS1TV != null && mTimeS2TV != null && mTimeS3TV != null && mTimeS4TV != null && mTimeS5TV != null) {
            mTimeS1TV!!.text = ""
            mTimeS2TV!!.text = ""
            mTimeS3TV!!.text = ""
            mTimeS4TV!!.text = ""
            mTimeS5TV!!.text = ""
            val current = LocalDateTime.now()
            val dateTimePeriod = event.dateTimePeriod
            val milis = current.toDateTime().millis - dateTimePeriod.toDateTime().millis
            // Milliseconds are turned into seconds, Configs.offsetGMT is added, and the total is
            // divided by 60 and truncated. For example, 600000 ms with an offset of 0 gives 600 s,
            // which is 10, shown as 10'.
            val time = ((milis / 1000f + Configs.offsetGMT) / 60f).toInt()
            if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "1") {
                mTimeS1TV!!.text = "$time'"
            } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "2") {
                mTimeS2TV!!.text = "$time'"
            } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "3") {
                mTimeS3TV!!.text = "$time'"
            } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "4") {
                mTimeS4TV!!.text = "$time'"
            } else if (period == setTexFromResources(R.string.EVENT_TIME_SET) + "5") {
                mTimeS5TV!!.text = "$time'"
            }
        }
    }


    /**
     * Reads a string resource through the fragment's resources, so the fragment must be attached
     * when this is called.
     */
    private fun setTexFromResources(text: Int): String {
        return resources.getText(text).toString()
    }

    /**
     * Supplies EventDetailAdapterBadminton as this fragment's implementation of the EventFragment
     * adapter hook.
     */
    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter {
        return EventDetailAdapterBadminton(context, fragmentManager)
    }

    companion object {
        fun getInstance(event: Event, sportId: Int): EventFragmentBadminton {
            // Convenience overload that opens no specific tab, so TAB_ARGUMENT is left out of the
            // bundle.
            return getInstance(event, sportId, null)
        }

        @JvmStatic
        fun getInstance(event: Event?, sportId: Int, tab: Event.DataType?): EventFragmentBadminton {
            // Builds an instance whose inputs travel only in the arguments bundle, which the
            // framework restores when it recreates the fragment. The event is stored as a
            // Parcelable and the sport id as an Int. The tab is stored as a Serializable only when
            // non-null, so readers must treat a missing TAB_ARGUMENT as no tab.
            val fragment = EventFragmentBadminton()

            val bundle = Bundle()
            bundle.putParcelable(EVENT_ARGUMENT, event)
            bundle.putInt(SPORT_ID_ARGUMENT, sportId)
            if (tab != null) bundle.putSerializable(TAB_ARGUMENT, tab)
            fragment.arguments = bundle

            return fragment
        }
    }
}
