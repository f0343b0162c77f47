/*
 * Shows the detail screen for one handball event. A pager and a header hold the teams, the score,
 * the period, a progress circle and a countdown. onCreateView binds the layout's views into fields
 * that the base EventFragment declares. onViewCreated adds an app bar listener that recomputes
 * header margins and fades from the collapse offset, then calls display(). display() fills the
 * header from mEvent and starts a CountDownTimer for a start less than a day away. That timer is
 * cancelled before each restart and in onDestroyView. Header dimensions come from one of two sets,
 * chosen by whether the event is RUNNING (or has no state).
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterHandball
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.components.CircleAngleAnimation
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import org.joda.time.Days
import org.joda.time.LocalDateTime

/**
 * Handball variant of EventFragment. It supplies its own layout, header collapse behaviour, period
 * text, circle angles and detail adapter, and reuses the base class's view fields and state
 * (mEvent, mHasStremaingAd, mCollapseRatio, mAnimationTimer).
 */
class EventFragmentHandball : EventFragment() {

    /**
     * Start-time label that only this subclass binds. Both the offset listener and getStartedTime
     * set its visibility, so whichever of them ran last decides what shows.
     */
    private var mTime: TextView? = null

    /**
     * The one live countdown. It is kept in a field so displayCount can cancel the previous timer
     * before starting another, and onDestroyView can stop it before the views go away.
     */
    private var mCountDownTimer: CountDownTimer? = null

    /**
     * Logs the class name once per instance, so the log gets an entry each time a fragment object
     * is created, including when the system recreates it.
     */
    init {
        Tracker.log("EventFragmentHandball")
    }

    /**
     * Inflates the handball layout and stores every header, team, score, favourite, ad and pager
     * view in the inherited fields. Each later method reaches the views through these fields, so
     * any id missing from the layout leaves its field null and fails at the first !! use.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.event_fragment_handball, container, false)
        // Only mTime is declared in this class; every other field below belongs to EventFragment.
        mTime = view.findViewById(R.id.time_indicator)

        mCircleView = view.findViewById(R.id.event_circle_view)
        mCountTextView = view.findViewById(R.id.count_textView)
        mNoLiveIV = view.findViewById(R.id.no_live_imageview)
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

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every app bar offset change. verticalOffset is 0 when the header is fully
        // expanded and grows more negative as it collapses, so every value below is recomputed
        // from it each time.
        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        // Registered before display() runs, so the first offset callback already sees whatever
        // mEvent and mHasStremaingAd display() set.
        mAppBarLayout!!.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
            if (headerInput == lastHeaderInput) return@OnOffsetChangedListener
            lastHeaderInput = headerInput
            // Step 1 : Get header heights
            val headerHeight: Int
            val headerCollapsedHeight: Int
            // True when the event has a state and that state is anything other than RUNNING. A
            // null event, a null state or a RUNNING match falls to the else branch and its _hand
            // dimensions.
            if (mEvent != null && mEvent!!.state != null && (mEvent!!.state != Event.State.RUNNING || mEvent!!.state == Event.State.FINISHED)) {
                // mHasStremaingAd selects the taller header variants. display() sets it to false
                // whenever the ad container exists, so normally the non-ad values are used.
                if (mHasStremaingAd) {
                    headerHeight =
                        resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad)
                    headerCollapsedHeight =
                        resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                } else {
                    headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height)
                    headerCollapsedHeight =
                        resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                }
            } else {
                // RUNNING (or unknown) matches use the _hand sizes, which leave room for the
                // start-time label that is only shown in this case.
                if (mHasStremaingAd) {
                    headerHeight =
                        resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_hand)
                    headerCollapsedHeight =
                        resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad_hand)
                } else {
                    headerHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_hand)
                    headerCollapsedHeight =
                        resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_hand)
                }
            }

            // Step 2 : Get collapse ratio
            mCollapseRatio =
                -verticalOffset.toFloat() / (headerHeight - headerCollapsedHeight).toFloat()

            // Step 3 : Set Alpha
            // Step 3.1 : Container layout
            var params: CoordinatorLayout.LayoutParams =
                mContainer!!.getLayoutParams() as CoordinatorLayout.LayoutParams
            // Pushes the whole container up by exactly the scrolled amount. Example: an offset of
            // -120 gives topMargin -120.
            params.topMargin = verticalOffset
            mContainer!!.setLayoutParams(params)


            // Step 3.2 : Competition name
            var params2: RelativeLayout.LayoutParams =
                mCompetitionNameTV!!.getLayoutParams() as RelativeLayout.LayoutParams
            // The competition name moves down by the same amount the container moved up, so it
            // stays at the same spot on screen while it fades out.
            params2.topMargin = -verticalOffset

            mCompetitionNameTV!!.setLayoutParams(params2)
            // mCollapseRatio is 0 fully expanded and 1 fully collapsed. Example: header 300 px and
            // collapsed 100 px with offset -100 give ratio 0.5, so alpha is 0.5.
            mCompetitionNameTV!!.setAlpha(1.0f - mCollapseRatio)

            // Only an exact ratio of 1.0 hides the view; any partial collapse keeps it VISIBLE at
            // reduced alpha.
            mCompetitionNameTV!!.setVisibility(if (mCollapseRatio == 1.0f) View.GONE else View.VISIBLE)

            // Step 3.3 : Score container
            val marginTopScoresStart: Int
            val marginTopScoresEnd: Int
            // Same state test as step 1, so the score margins always come from the same dimension
            // set as the header heights.
            if (mEvent != null && mEvent!!.state != null && (mEvent!!.state != Event.State.RUNNING || mEvent!!.state == Event.State.FINISHED)) {
                marginTopScoresStart =
                    resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed)
                marginTopScoresEnd =
                    resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)

            } else {
                marginTopScoresStart =
                    resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_hand)
                marginTopScoresEnd =
                    resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_hand)
            }
            var params3: RelativeLayout.LayoutParams =
                mEventScoreContainer!!.getLayoutParams() as RelativeLayout.LayoutParams
            // Linear interpolation from the expanded margin (ratio 0) to the collapsed margin
            // (ratio 1). Example: end 40, start 10, ratio 0.5 gives 40 + (10 - 40) * 0.5 = 25,
            // truncated by toInt.
            params3.topMargin =
                (marginTopScoresEnd + (marginTopScoresStart - marginTopScoresEnd) * mCollapseRatio).toInt()
            mEventScoreContainer!!.setLayoutParams(params3)

            // Step 3.4 : Name container
            val marginTopStart: Int
            val marginTopEnd: Int
            if (mEvent != null && mEvent!!.state != null && (mEvent!!.state != Event.State.RUNNING || mEvent!!.state == Event.State.FINISHED)) {
                marginTopStart =
                    resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed)
                marginTopEnd =
                    resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)

            } else {
                marginTopStart =
                    resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_hand)
                marginTopEnd =
                    resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_hand)
            }
            val params4: RelativeLayout.LayoutParams =
                mNameContainer!!.getLayoutParams() as RelativeLayout.LayoutParams
            // Same interpolation as the score container. Example: end 60, start 20, ratio 0.25
            // gives 60 - 10 = 50.
            params4.topMargin =
                (marginTopEnd + (marginTopStart - marginTopEnd) * mCollapseRatio).toInt()
            mNameContainer!!.setLayoutParams(params4)

            // Step 3.5 : Image and team name
            mTeamContainer!!.setAlpha(1.0f - mCollapseRatio)
            // Team images and names fade together with the competition name and disappear only at
            // full collapse.
            mTeamContainer!!.setVisibility(if (mCollapseRatio == 1.0f) View.GONE else View.VISIBLE)

            // Step 3.8 : Fav container
            mFavContainer!!.setAlpha(1.0f - mCollapseRatio)
            mFavContainer!!.setVisibility(if (mCollapseRatio == 1.0f) View.GONE else View.VISIBLE)

            // For any non-RUNNING state the time label stays hidden whatever the offset. Only the
            // RUNNING (or unknown) branch fades it with the collapse ratio.
            if (mEvent != null && mEvent!!.state != null && (mEvent!!.state != Event.State.RUNNING || mEvent!!.state == Event.State.FINISHED)) {
                mTime!!.visibility = View.GONE
            } else {
                mTime!!.setAlpha(1.0f - mCollapseRatio)
                mTime!!.setVisibility(if (mCollapseRatio == 1.0f) View.GONE else View.VISIBLE)
            }
        })

        // Fills the views once they are bound; display() is also an override that EventFragment
        // can call again on later updates.
        display()
    }

    /**
     * Runs the base display first, then applies the handball-specific header content, then, as a
     * separate pass, picks between countdown, circle or separator from the start date and state.
     */
    override fun display() {
        super.display()

        // Guards all resource and view access against a fragment that is detached or has no
        // activity; the second pass below only checks context.
        if (activity != null && isAdded) {
            if (mEvent != null && mEvent!!.scores != null) {
                // A finished match or one whose coverage is not 1 shows the count text. A live
                // match with coverage 1 shows the no-live image instead.
                if (mEvent!!.state == Event.State.FINISHED || mEvent!!.coverage != 1) {
                    mCountTextView!!.visibility = View.VISIBLE
                    mNoLiveIV!!.visibility = View.GONE

                } else {
                    mCountTextView!!.visibility = View.GONE
                    mNoLiveIV!!.visibility = View.VISIBLE
                }

                // Streaming ad is hidden: header height depends on the event state only
                if (mStreamingAdContainer != null) {
                    // Same state split as the offset listener, so the initial header height
                    // matches the dimension set that the listener later uses for the collapse
                    // ratio.
                    val mHeaderHeightId =
                        if (mEvent != null && mEvent!!.state != null && (mEvent!!.state != Event.State.RUNNING || mEvent!!.state == Event.State.FINISHED)) {
                            R.dimen.event_fragment_header_height
                        } else {
                            R.dimen.event_fragment_header_height_hand
                        }
                    // The ad is always hidden here and the flag cleared. This makes the offset
                    // listener take its non-ad branches from then on.
                    mStreamingAdContainer!!.visibility = View.GONE
                    mHasStremaingAd = false
                    val mAppBarParams =
                        mHeaderFrameLayout!!.getLayoutParams() as AppBarLayout.LayoutParams
                    // Header frame and container get the same height, so the container's topMargin
                    // shift in the listener lines up with the app bar's scroll range.
                    mAppBarParams.height = resources.getDimensionPixelSize(mHeaderHeightId)
                    mHeaderFrameLayout!!.setLayoutParams(mAppBarParams)
                    val mContainerParams = (mContainer!!.getLayoutParams() as CoordinatorLayout.LayoutParams)
                    mContainerParams.height = resources.getDimensionPixelSize(mHeaderHeightId)
                    mContainer!!.setLayoutParams(mContainerParams)
                }

                // The team scores come from score index 6 only. When that entry is absent both
                // views are blanked, so text from an earlier display() does not remain.
                if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null && mEvent!!.scores != null) {
                    val score = mEvent!!.scores!!.getScore(6)
                    if (score != null) {
                        mHomeTeamScoreTV!!.text = score.home.toString()
                        mAwayTeamScoreTV!!.text = score.away.toString()
                    } else {
                        mHomeTeamScoreTV!!.text = ""
                        mAwayTeamScoreTV!!.text = ""
                    }
                }


                // The period label and event state text depend on mEvent.state. The block is
                // skipped entirely when the layout has no period view.
                if (mScorePeriod != null) {
                    when (mEvent!!.state) {
                        Event.State.FINISHED -> {
                            // The score at index 5 takes precedence and is formatted into the
                            // end-with-penalty string as home then away. Index 4 alone gives the
                            // extra-time ending, and neither gives the plain end text.
                            if (mEvent!!.scores?.getScore(5) != null) {
                                val exPenalty = mEvent!!.scores?.getScore(5)
                                if (exPenalty != null) {
                                    mEventStateTV!!.text = String.format(
                                        resources.getString(R.string.EVENT_TIME_END_PENALTY),
                                        exPenalty.home,
                                        exPenalty.away
                                    )
                                }
                            } else if (mEvent!!.scores?.getScore(4) != null) {
                                mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END_EXTRA_TIME)
                            } else {
                                mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END)
                            }
                            // When index 4 exists the label shows period 2, but only if indexes 1
                            // and 3 are both present. Otherwise index 1 alone shows period 1, and
                            // no label is set when neither applies.
                            if (mEvent!!.scores?.getScore(4) != null) {
                                if (mEvent!!.scores?.getScore(1) != null && mEvent!!.scores?.getScore(
                                        3
                                    ) != null
                                ) {
                                    mScorePeriod!!.visibility = View.VISIBLE
                                    mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + '2'
                                }
                            } else if (mEvent!!.scores?.getScore(1) != null) {
                                mScorePeriod!!.visibility = View.VISIBLE
                                mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + '1'
                            }
                            // remove = true hides the start-time label for finished matches, so
                            // the empty period text is never shown.
                            getStartedTime(mEvent!!, "", true)
                        }
                        Event.State.RUNNING -> {
                            // Angle, arc colour and background colour fed to the circle after the
                            // period switch. For periods 5, 6 or any other value they keep these
                            // initial 0 values.
                            var mCurrent = 0f

                            var mValueOfCircle = 0
                            var mValueOfBackgroundOfCircle = 0
                            // Without both a period and its start date nothing in the RUNNING
                            // branch runs, including the circle update, so the circle keeps its
                            // previous angle.
                            if (mEvent!!.period != null && mEvent!!.datePeriod != null) {
                                when {
                                    mEvent!!.period == 1 -> {
                                        val currentDate: Date = Date()
                                        // Minutes since the period started: the millisecond
                                        // difference becomes seconds, Configs.offsetGMT is added
                                        // to those seconds, and the sum is divided by 60 and
                                        // truncated. Example: 930,000 ms with an offset of 0 gives
                                        // 930 s, which is 15 minutes.
                                        val mElapsed = ((((currentDate.getTime() - mEvent!!.dateTimePeriod.toDateTime().getMillis()) / 1000 + Configs.offsetGMT) / 60).toInt())
                                        val mMax = 30
                                        val coef = 180
                                        // Caps the elapsed minutes at 30, so the first period
                                        // never fills more than its 180-degree half of the circle.
                                        val mEffectiveElapsed = Math.min(mElapsed, mMax)
                                        // The arithmetic is integer arithmetic before the float
                                        // conversion. Example: 15 minutes gives 180 * 15 / 30 = 90
                                        // degrees, and 7 minutes gives 1260 / 30 = 42.
                                        mCurrent = 0f + (coef * mEffectiveElapsed / mMax)
                                        mValueOfCircle = Color.rgb(178, 235, 80)
                                        mValueOfBackgroundOfCircle = EventFragment.CIRCLE_COLOR_GREEN
                                        mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE) +'1'


                                        getStartedTime(mEvent!!, "P1", false)
                                    }
                                    // Second period: same 30-minute cap, but the angle starts at
                                    // 180, so 15 minutes gives 180 + 90 = 270 and 30 or more gives
                                    // 360.
                                    mEvent!!.period == 2 -> {
                                        val mElapsed2 = ((((Date().getTime() - mEvent!!.dateTimePeriod.toDateTime().getMillis()) / 1000 + Configs.offsetGMT) / 60).toInt())
                                        val mMax2 = 30
                                        val coef2 = 180
                                        val mEffectiveElapsed2 = Math.min(mElapsed2, mMax2)
                                        mCurrent = 180f + (coef2 * mEffectiveElapsed2 / mMax2)
                                        mValueOfCircle = Color.rgb(178, 235, 80)
                                        mValueOfBackgroundOfCircle = EventFragment.CIRCLE_COLOR_GREEN
                                        mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE) + '2'

                                        // When the score at index 1 exists during period 2, the
                                        // label shows period 1.
                                        if (mEvent!!.scores?.getScore(1) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + '1'
                                        }
                                        getStartedTime(mEvent!!, "P2", false)
                                    }
                                    mEvent!!.period == 3 -> {
                                        // Period 3 uses a 10-minute cap over a full 360 degrees in
                                        // red. Example: 4 minutes gives 360 * 4 / 10 = 144
                                        // degrees, and 10 or more fills the circle.
                                        val mEllapsed10 = ((((Date().getTime() - mEvent!!.dateTimePeriod.toDateTime().getMillis()) / 1000 + Configs.offsetGMT) / 60).toInt())
                                        val mMaxTime = 10
                                        val coef = 360
                                        val viewMTime = Math.min(mEllapsed10, mMaxTime)
                                        mCurrent = 0f + (coef * viewMTime / mMaxTime)
                                        mValueOfCircle = EventFragment.CIRCLE_COLOR_RED
                                        mValueOfBackgroundOfCircle = EventFragment.CIRCLE_COLOR_RED
                                        mEventStateTV!!.text =
                                            requireContext().resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                                        if (mEvent!!.scores?.getScore(3) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + '2'
                                        }
                                        getStartedTime(
                                            mEvent!!,
                                            requireContext().resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME),
                                            false
                                        )
                                    }
                                    // Half-time holds the circle at exactly 180 degrees, the same
                                    // angle the first period reaches at its 30-minute cap.
                                    mEvent!!.period == 4 -> {
                                        mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                                        mValueOfCircle = Color.rgb(178, 235, 80)
                                        mValueOfBackgroundOfCircle = EventFragment.CIRCLE_COLOR_GREEN
                                        // Fixed angle with no elapsed-time calculation, so the
                                        // circle does not move until period 2 starts.
                                        mCurrent = 180f
                                        if (mEvent!!.scores?.getScore(1) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + '1'
                                        }
                                        getStartedTime(mEvent!!, resources.getString(R.string.EVENT_TIME_HALF_TIME), false)
                                    }
                                    // With index 5 present, the state text shows the penalty
                                    // string with its home and away values. Without it the state
                                    // text is left as the base class set it. The start-time label
                                    // is tagged with a literal text.
                                    mEvent!!.period == 5 -> {
                                        if (mEvent!!.scores?.getScore(5) != null) {
                                            val exPenalty = mEvent!!.scores?.getScore(5)
                                            if (exPenalty != null) {
                                                mEventStateTV!!.text = String.format(
                                                    resources.getString(R.string.EVENT_TIME_PENALTY),
                                                    exPenalty.home,
                                                    exPenalty.away)
                                            }
                                        }
                                        if (mEvent!!.scores?.getScore(3) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + '2'
                                        }
                                        getStartedTime(mEvent!!, "TAB", false)
                                    }
                                    // Same text rules as the FINISHED branch, but getStartedTime
                                    // is not called, so the time label keeps whatever it showed
                                    // before.
                                    mEvent!!.period == 6 -> {
                                        if (mEvent!!.scores?.getScore(5) != null) {
                                            val PenaltyScore = mEvent!!.scores?.getScore(5)
                                            if (PenaltyScore != null) {
                                                mEventStateTV!!.text = String.format(
                                                    resources.getString(R.string.EVENT_TIME_END_PENALTY),
                                                    PenaltyScore.home,
                                                    PenaltyScore.away)
                                            }
                                        } else {
                                            mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END)
                                        }
                                        if (mEvent!!.scores?.getScore(4) != null) {
                                            if (mEvent!!.scores?.getScore(3) != null) {
                                                mScorePeriod!!.visibility = View.VISIBLE
                                                mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + '2'
                                            }
                                        } else if (mEvent!!.scores?.getScore(1) != null) {
                                            mScorePeriod!!.visibility = View.VISIBLE
                                            mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + '1'
                                        }
                                    }
                                }

                                // The six numeric parameters are the same for every period; only
                                // the angle and the two colours vary with the switch above.
                                if (mCircleContainerV != null) {
                                    mCircleContainerV!!.setParameters(
                                        3.75f,
                                        2.25f,
                                        2.25f,
                                        97.75f,
                                        97.75f,
                                        mValueOfCircle,
                                        mValueOfBackgroundOfCircle
                                    )
                                    // Only the first display with this flag set animates the
                                    // sweep, 200 ms delayed over 500 ms. The flag is cleared here,
                                    // so later calls jump straight to the new angle unless
                                    // something sets it again.
                                    if (mAnimationTimer) {
                                        mAnimationTimer = false
                                        val anim = CircleAngleAnimation(mCircleContainerV!!, mCurrent)
                                        anim.setStartOffset(200)
                                        anim.setDuration(500)
                                        mCircleContainerV!!.startAnimation(anim)
                                    } else {
                                        // Without animation the angle is set directly, and
                                        // requestLayout asks for a new layout pass so the new
                                        // angle is drawn.
                                        mCircleContainerV!!.setAngle(mCurrent)
                                        mCircleContainerV!!.requestLayout()
                                    }
                                }
                            }
                        }
                        else -> {
                            getStartedTime(mEvent!!, "", true)
                        }
                    }
                }
            }
        }


        // This pass runs even when the first block was skipped for a detached fragment or missing
        // scores, as long as a context exists.
        if (context != null) {
            if (mEvent != null && mEvent!!.date != null) {
                val currentTime = LocalDateTime.now()
                val nowDate = currentTime.toDate()
                val now = nowDate.getTime()
                // The difference is the milliseconds left until kick-off, and it is negative once
                // the start time has passed.
                val start = mEvent!!.dateTime
                val timeToCheck = start.toDate().getTime()
                var diff = timeToCheck - now
                // Whole days between now and the start. A match 23 hours away gives 0, which
                // passes the days < 1 test below.
                val days = Days.daysBetween(currentTime, start).days
                // An upcoming match within a day hides the circle and both scores and shows a live
                // countdown instead. The return skips the remaining branches.
                if (mEvent!!.state == Event.State.INCOMMING && days < 1) {
                    mCircleView!!.visibility = View.GONE
                    mCircleContainerV!!.visibility = View.GONE
                    mHomeTeamScoreTV!!.visibility = View.GONE
                    mAwayTeamScoreTV!!.visibility = View.GONE
                    // Restarts the countdown on every display() call; displayCount cancels any
                    // running timer first.
                    displayCount(diff)
                    return
                } else if (mEvent!!.state == Event.State.RUNNING) {
                    mCircleView!!.visibility = View.VISIBLE
                    mCircleContainerV!!.visibility = View.VISIBLE
                    if (context != null) {
                        mCountTextView!!.setText(resources.getString(R.string.EVENT_SCORE_SEPARATOR))
                    }
                    return
                } else {
                    // Finished matches, matches a day or more away and any other state hide the
                    // circle and show only the separator.
                    mCircleView!!.visibility = View.GONE
                    mCircleContainerV!!.visibility = View.GONE
                    if (context != null) {
                        mCountTextView!!.setText(requireContext().resources.getString(R.string.EVENT_SCORE_SEPARATOR))
                    }
                    return
                }

            } else {
                // With no event or no date the circle stays visible and the separator is shown.
                mCircleView!!.visibility = View.VISIBLE
                mCircleContainerV!!.visibility = View.VISIBLE
                if (context != null) {
                    mCountTextView!!.setText(resources.getString(R.string.EVENT_SCORE_SEPARATOR))
                }
            }
        }
    }

    /**
     * Converts the CharSequence resource to a plain String so a Char can be appended with +.
     */
    private fun setTexFromResources(textId: Int): String {
        return resources.getText(textId).toString()
    }

    /**
     * Display a started date & time for RUNNING game only
     */
    private fun getStartedTime(event: Event, periodText: String, remove: Boolean) {

        // remove hides the label. Otherwise the period text, hour and minute of the period start
        // are filled into the START_TIME_PERIOD template, with both numbers zero-padded to two
        // digits, so 9:05 becomes 09 and 05.
        if (mTime != null) {
            if(remove) {
                mTime!!.visibility = View.GONE
            }else {
                mTime!!.visibility = View.VISIBLE
                // Uses the period start, not the match start, so each period shows when it began.
                val c = event.dateTimePeriod
                mTime!!.text = String.format(
                    resources.getString(R.string.START_TIME_PERIOD),
                    periodText,
                    String.format(Locale.getDefault(), "%02d", c.hourOfDay),
                    String.format(Locale.getDefault(), "%02d", c.minuteOfHour)
                )
            }
        }
    }

    /**
     * Cancels the countdown before the base tears down the view, so no later onTick writes into a
     * TextView that belongs to a destroyed view.
     */
    override fun onDestroyView() {
        mCountDownTimer?.cancel()
        mCountDownTimer = null
        super.onDestroyView()
    }

    /**
     * Supplies the handball pager adapter in place of the base class's adapter choice.
     */
    override fun getAdapter(context: Context, fm: FragmentManager): EventDetailAdapter {
        return EventDetailAdapterHandball(context, fm)
    }

    /**
     * Counts down yourTime milliseconds in 1-second ticks, writing into the count text. A value of
     * 0 or less makes the timer finish without meaningful ticks.
     */
    private fun displayCount(yourTime: Long) {

        // Only one timer may drive mCountTextView; without this cancel, repeated display() calls
        // would leave several timers writing over each other.
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(yourTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                val formatter: NumberFormat = DecimalFormat("00")
                // Splits the remaining time into clock fields. Example: 3,725,000 ms gives 1 hour,
                // 2 minutes and 5 seconds, shown as 01:02:05'. Hours wrap at 24, which the
                // under-a-day caller never reaches.
                val seconds: Long = millisUntilFinished / 1000 % 60
                val minutes: Long = (millisUntilFinished / (1000 * 60) % 60)
                val hours: Long = (millisUntilFinished / (1000 * 60 * 60) % 24)
                // Each tick restores size 18, since onFinish may have shrunk the text to 14 on an
                // earlier timer.
                mCountTextView!!.setTextSize(18f);
                // Leading zero units are dropped: 125,000 ms shows 02:05', and 9,000 ms shows 09'.
                if (hours > 0) {
                    mCountTextView!!.setText(
                        formatter.format(hours)
                            .toString() + ":" + formatter.format(minutes) + ":" + formatter.format(
                            seconds
                        ) + "'"
                    )
                } else if (minutes > 0) {
                    mCountTextView!!.setText(
                        formatter.format(minutes)
                            .toString() + ":" + formatter.format(seconds) + "'"
                    )
                } else {
                    mCountTextView!!.setText(formatter.format(seconds).toString() + "'")
                }

            }

            // Runs when the count reaches zero. The text changes only if the fragment is still
            // attached, the event is still INCOMMING and its coverage is not 1; otherwise the last
            // tick's text stays.
            override fun onFinish() {
                if (context != null && isAdded && mEvent!!.state == Event.State.INCOMMING && !(mEvent!!.getCoverage().toInt() == 1)) {
                    mCountTextView!!.setText(requireContext().resources.getString(R.string.MATCH_BEGIN_WORD))
                    mCountTextView!!.setTextSize(14f)
                }

            }
        }.start()

    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun getInstance(event: Event?, sportId: Int, tab: Event.DataType? = null): EventFragmentHandball {
            val fragment = EventFragmentHandball()
            val args = Bundle()
            args.putParcelable(EventFragment.EVENT_ARGUMENT, event)
            args.putInt(EventFragment.SPORT_ID_ARGUMENT, sportId)
            // The tab key is written only when a tab is given, so readers of the bundle see no
            // TAB_ARGUMENT entry at all when it is omitted.
            if (tab != null) {
                args.putSerializable(EventFragment.TAB_ARGUMENT, tab)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
