/*
 * Renders the header of a single event page for futsal: team names and score, a state label, a
 * circular clock and a start-time line. It also collapses that header as the app bar scrolls.
 * onCreateView binds the inherited view fields, and onViewCreated then registers an app-bar offset
 * listener before calling display once. The listener recomputes sizes, margins and fades from the
 * offset, from mEvent's state and from mHasStremaingAd. display sets texts, visibilities and the
 * clock angle from mEvent and resets the streaming-ad flag that the listener reads. The companion
 * object builds instances whose arguments carry the event, the sport id and an optional tab.
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager

import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterFutsal
import com.google.android.material.appbar.AppBarLayout
import com.zalvotix.skorescoreandroid.components.CircleAngleAnimation
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

import java.util.Date
import java.util.Locale

/**
 * Futsal variant of EventFragment. It reuses the parent's view fields and adds a time indicator
 * and futsal-specific period handling.
 */
class EventFragmentFutsal : EventFragment() {
    /**
     * Time indicator line showing when the current period started. It is null until onCreateView
     * runs and stays null if the layout lacks the id, in which case getStartedTime does nothing.
     */
    private var mTime: TextView? = null

    init {
        // Logs once per construction, which includes instances the system recreates.
        Tracker.log("EventFragmentFutsal")

    }

    /**
     * Inflates event_fragment_handball and binds every header view the parent class and the
     * listener use. Fields later dereferenced with !! must exist in that layout. Only mTime,
     * mStreamingAdContainer, mHomeTeamScoreTV/mAwayTeamScoreTV, mScorePeriod and mCircleContainerV
     * are null-checked later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.event_fragment_handball, container, false)
        mCircleView = view.findViewById(R.id.event_circle_view)
        mCountTextView = view.findViewById(R.id.count_textView)
        mNoLiveIV = view.findViewById(R.id.no_live_imageview)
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
        mFavoris = view.findViewById<ImageView>(R.id.event_favoris)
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
        // The parent setup runs first, so that its state is in place before this listener and
        // display use the bound views.
        super.onViewCreated(view, savedInstanceState)
        // Set again only when the offset or what it depends on changed (see EventFragment).
        var lastHeaderInput: List<Any?>? = null
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses, so -verticalOffset is the collapsed distance in pixels.
        mAppBarLayout!!.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val headerInput = listOf(verticalOffset, mHasStremaingAd, mEvent?.state)
                if (headerInput == lastHeaderInput) return
                lastHeaderInput = headerInput
                // The expanded and collapsed header heights are picked from running state and ad
                // presence. Their difference is the travel range used for the collapse ratio.
                val maxHeight: Int
                val minHeight: Int
                // Running (or unknown) events use the taller handball-style header
                if (mEvent == null || mEvent!!.state == null ||
                        (mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED)) {
                    if (mHasStremaingAd) {
                        maxHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad_hand)
                        minHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad_hand)
                    } else {
                        maxHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_hand)
                        minHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_hand)
                    }
                } else if (mHasStremaingAd) {
                    maxHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height_ad)
                    minHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height_ad)
                } else {
                    maxHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_height)
                    minHeight = resources.getDimensionPixelSize(R.dimen.event_fragment_header_collapsed_height)
                }

                // Fraction collapsed, from 0 to 1. For example, with maxHeight 300, minHeight 100
                // and offset -100, the ratio is 100 / 200 = 0.5. Later steps fade views with 1 -
                // ratio.
                mCollapseRatio = -verticalOffset.toFloat() / (maxHeight - minHeight)

                val l = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
                // The container's top margin follows the offset, so it moves up together with the
                // bar.
                l.topMargin = verticalOffset
                mContainer!!.layoutParams = l

                var l2 = mCompetitionNameTV!!.layoutParams as RelativeLayout.LayoutParams
                // The opposite margin cancels the bar's movement, so the competition name holds
                // its screen position while it fades out.
                l2.topMargin = -verticalOffset
                mCompetitionNameTV!!.layoutParams = l2

                mCompetitionNameTV!!.alpha = 1 - mCollapseRatio
                // GONE is used only when the ratio is exactly 1.0f. Any partly collapsed state
                // keeps the view visible at reduced alpha.
                mCompetitionNameTV!!.visibility = if (mCollapseRatio == 1.0f) View.GONE else View.VISIBLE


                // The score block's top margin is interpolated between an expanded and a collapsed
                // value, and running events use a separate pair of dimensions.
                val scoreTopMaxMargin: Int
                var scoreTopMinMargin: Int
                if (mEvent == null || mEvent!!.state == null ||
                        (mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED)
                ) {
                    scoreTopMaxMargin = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_hand)
                    scoreTopMinMargin = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed_hand)
                } else {

                    scoreTopMaxMargin = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop)
                    scoreTopMinMargin = resources.getDimensionPixelSize(R.dimen.event_fragment_score_container_marginTop_collapsed)
                }

                val scoreParams = mEventScoreContainer!!.layoutParams as RelativeLayout.LayoutParams
                // Linear interpolation from max toward min. With max 40, min 10 and ratio 0.5, the
                // margin is 40 + (10 - 40) * 0.5 = 25 px.
                scoreParams.topMargin = (scoreTopMaxMargin + (scoreTopMinMargin - scoreTopMaxMargin) * mCollapseRatio).toInt()

                mEventScoreContainer!!.layoutParams = scoreParams

                val nameTopMaxMargin: Int
                val nameTopMinMargin: Int
                if (mEvent == null || mEvent!!.state == null ||
                        (mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED)
                ) {
                    nameTopMaxMargin = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_hand)
                    nameTopMinMargin = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed_hand)
                } else {
                    nameTopMaxMargin = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop)
                    nameTopMinMargin = resources.getDimensionPixelSize(R.dimen.event_fragment_name_container_marginTop_collapsed)

                }
                val nameParams = mNameContainer!!.layoutParams as RelativeLayout.LayoutParams
                // Uses the same interpolation as the score margin, applied to the name block's
                // dimension pair.
                nameParams.topMargin = (nameTopMaxMargin + (nameTopMinMargin - nameTopMaxMargin) * mCollapseRatio).toInt()
                mNameContainer!!.layoutParams = nameParams


                mTeamContainer!!.alpha = 1 - mCollapseRatio
                mTeamContainer!!.visibility = if (mCollapseRatio == 1.0f) View.GONE else View.VISIBLE

                mFavContainer!!.alpha = 1 - mCollapseRatio
                mFavContainer!!.visibility = if (mCollapseRatio == 1.0f) View.GONE else View.VISIBLE

                // Finished and other known non-running states hide the time line outright.
                // Running, null or unknown states fade it with the header like the other blocks.
                if (mEvent != null && mEvent!!.state != null &&
                        (mEvent!!.state != Event.State.RUNNING || mEvent!!.state == Event.State.FINISHED)) {
                    mTime!!.visibility = View.GONE
                } else {
                    mTime!!.alpha = 1 - mCollapseRatio
                    mTime!!.visibility = if (mCollapseRatio == 1.0f) View.GONE else View.VISIBLE
                }
            }
        })
        // Called after the listener is registered, so the first display pass can change header
        // heights and the flag the listener reads.
        display()
    }

    override fun display() {
        // The parent display runs before the guard, so it still executes when the fragment is
        // detached or has no event.
        super.display()
        if (activity == null || !isAdded || mEvent == null) {
            return
        }
        // An unfinished event with coverage 1 shows the no-live image in place of the count text.
        // Every other case shows the count.
        if (mEvent!!.state !== Event.State.FINISHED && mEvent!!.coverage == 1) {
            mCountTextView!!.visibility = View.GONE
            mNoLiveIV!!.visibility = View.VISIBLE
        } else {
            mCountTextView!!.visibility = View.VISIBLE
            mNoLiveIV!!.visibility = View.GONE
        }

        // When the ad container exists, it is always hidden and mHasStremaingAd is cleared. The
        // header frame and the container are then resized to the running or regular header height,
        // chosen the same way the listener chooses it.
        if (mStreamingAdContainer != null) {
            val headerMarginPxId = if (mEvent!!.state == null || (mEvent!!.state == Event.State.RUNNING && mEvent!!.state != Event.State.FINISHED)) R.dimen.event_fragment_header_height_hand else R.dimen.event_fragment_header_height

            mStreamingAdContainer!!.visibility = View.GONE
            mHasStremaingAd = false
            var mHeaderFrameLayoutLayoutParams = mHeaderFrameLayout!!.layoutParams as AppBarLayout.LayoutParams
            mHeaderFrameLayoutLayoutParams.height = resources.getDimensionPixelSize(headerMarginPxId)
            mHeaderFrameLayout!!.layoutParams = mHeaderFrameLayoutLayoutParams
            var mContainerLayoutParams = mContainer!!.layoutParams as CoordinatorLayout.LayoutParams
            mContainerLayoutParams.height = resources.getDimensionPixelSize(headerMarginPxId)
            mContainer!!.layoutParams = mContainerLayoutParams
        }

        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            // Both score texts come from getScore(6). When that score is absent, both are blanked
            // so no stale value remains from an earlier event.
            val score = mEvent!!.scores?.getScore(6)
            if (score != null) {
                mHomeTeamScoreTV!!.text = score.home.toString()
                mAwayTeamScoreTV!!.text = score.away.toString()
            } else {
                mHomeTeamScoreTV!!.text = ""
                mAwayTeamScoreTV!!.text = ""
            }
        }

        if (mScorePeriod != null) {
            // Only a running event with both a period and a period date updates the state label
            // and the clock. A running event lacking either leaves the label, circle and time line
            // as they were.
            when (mEvent!!.state) {
                Event.State.RUNNING -> if (mEvent!!.period != null && mEvent!!.datePeriod != null) {
                    var angle = 0f
                    var backgroundColor = 0
                    var textColor = 0
                    // One period is counted as 20 minutes and drawn as half of the circle.
                    val maxMin = 20
                    when (mEvent!!.period) {
                        1 -> {
                            // Elapsed seconds since the period start, plus Configs.offsetGMT, are
                            // then divided by 60 into whole minutes.
                            val difference = (Date().time - mEvent!!.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT
                            val min = (difference / 60).toInt()
                            mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE) + "1"
                            // Minutes are capped at maxMin and mapped to 0 to 180 degrees with
                            // integer math. For example, 12 min gives 12 * 180 / 20 = 108, and 7
                            // min gives 1260 / 20 = 63.
                            angle = (min.coerceAtMost(maxMin) * 180 / maxMin).toFloat()
                            backgroundColor = Color.rgb(178, 235, 80)
                            textColor = CIRCLE_COLOR_GREEN
                            getStartedTime(mEvent!!, "P1", false)

                        }
                        // Half-time case: the angle is fixed at 180 and the period-1 score line is
                        // shown when getScore(1) exists.
                        2 -> {
                            mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                            backgroundColor = Color.rgb(178, 235, 80)
                            textColor = CIRCLE_COLOR_GREEN
                            val scoreP1 = mEvent!!.scores?.getScore(1)
                            if (scoreP1 != null) {
                                mScorePeriod!!.visibility = View.VISIBLE
                                mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + "1 : " + scoreP1.home + "-" + scoreP1.away
                            }
                            angle = 180f
                            getStartedTime(mEvent!!, resources.getString(R.string.EVENT_TIME_HALF_TIME),  false)

                        }
                        3 -> {
                            val difference = (Date().time - mEvent!!.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT
                            val min = (difference / 60).toInt()
                            mEventStateTV!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE) + "2"
                            // The second half fills 180 to 360 degrees. For example, 25 min is
                            // capped to 20, giving 20 * 180 / 20 + 180 = 360.
                            angle = (min.coerceAtMost(maxMin) * 180 / maxMin + 180).toFloat()
                            backgroundColor = Color.rgb(178, 235, 80)
                            textColor = CIRCLE_COLOR_GREEN
                            val scoreP1 = mEvent!!.scores?.getScore(1)
                            if (scoreP1 != null) {
                                mScorePeriod!!.visibility = View.VISIBLE
                                mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + "1" + " : " + scoreP1.home + "-" + scoreP1.away
                            }
                            getStartedTime(mEvent!!, "P2", false)

                        }
                        4 -> {
                            val difference = (Date().time - mEvent!!.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT
                            val min = (difference / 60).toInt()
                            mEventStateTV!!.text = requireContext().resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                            // Extra time is counted against a 10-minute cap over the full circle.
                            // For example, 5 min gives 5 * 360 / 10 = 180. The colours switch to
                            // the red circle constants.
                            angle = (min.coerceAtMost(10) * 360 / 10).toFloat()
                            backgroundColor = CIRCLE_COLOR_RED
                            textColor = CIRCLE_COLOR_RED
                            val scoreP2 = mEvent!!.scores?.getScore(3)
                            if (scoreP2 != null) {
                                mScorePeriod!!.visibility = View.VISIBLE
                                mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + "2"
                            }

                            getStartedTime(mEvent!!, requireContext().resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME), false)

                        }
                        // Penalty case: the label is set only when getScore(5) exists, so without
                        // it the label keeps its previous text. The angle and both colours stay 0
                        // in this case and in case 6.
                        5 -> {
                            val scorePen = mEvent!!.scores?.getScore(5)
                            if (scorePen != null) {
                                mEventStateTV!!.text = String.format(resources.getString(R.string.EVENT_TIME_PENALTY), scorePen!!.home, scorePen.away)
                            }
                            val scoreP2 = mEvent!!.scores?.getScore(3)
                            if (scoreP2 != null) {
                                mScorePeriod!!.visibility = View.VISIBLE
                                mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + "2"
                            }

                            getStartedTime(mEvent!!, "TAB", false)
                        }
                        // End case: the label includes the getScore(5) values when present and
                        // falls back to the plain end text. The period line depends on whether
                        // getScore(4) exists.
                        6 -> {
                            val scorePen = mEvent!!.scores?.getScore(5)
                            if (scorePen != null) {
                                mEventStateTV!!.text = String.format(resources.getString(R.string.EVENT_TIME_END_PENALTY), scorePen!!.home, scorePen.away)
                            } else {
                                mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END)
                            }
                            val scoreExtraTime = mEvent!!.scores?.getScore(4)

                            if (scoreExtraTime != null) {
                                val scoreP2 = mEvent!!.scores?.getScore(3)
                                if (scoreP2 != null) {
                                    mScorePeriod!!.visibility = View.VISIBLE
                                    mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + "2"
                                }

                            } else {
                                val scoreP1 = mEvent!!.scores?.getScore(1)
                                if (scoreP1 != null) {
                                    mScorePeriod!!.visibility = View.VISIBLE
                                    mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + "1"
                                }

                            }

                        }
                    }
                    if (mCircleContainerV != null) {
                        // The circle is configured on every pass with the colours chosen above.
                        mCircleContainerV!!.setParameters(3.75f, 2.25f, 2.25f, 97.75f, 97.75f, backgroundColor, textColor)
                        // mAnimationTimer allows one animated sweep, delayed 200 ms and lasting
                        // 500 ms. It is cleared at once, so later refreshes set the angle directly
                        // and request a layout.
                        if (mAnimationTimer) {
                            mAnimationTimer = false
                            val anim: Animation = CircleAngleAnimation(mCircleContainerV!!, angle)
                            anim.startOffset = 200
                            anim.duration = 500
                            mCircleContainerV!!.startAnimation(anim)
                        } else {
                            mCircleContainerV!!.setAngle(angle)
                            mCircleContainerV!!.requestLayout()
                        }
                    }
                }
                // The finished label prefers the getScore(5) values, then the extra-time end text
                // when getScore(4) exists, then the plain end text. The start-time line is hidden.
                Event.State.FINISHED -> {

                    val score = mEvent!!.scores?.getScore(5)
                    if (score != null) {
                        mEventStateTV!!.text = String.format(resources.getString(R.string.EVENT_TIME_END_PENALTY), score!!.home, score.away)
                    } else if (mEvent!!.scores?.getScore(4) != null) {
                        mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END_EXTRA_TIME)
                    } else {
                        mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END)
                    }
                    if (mEvent!!.scores?.getScore(4) != null) {
                        val scoreP1 = mEvent!!.scores?.getScore(1)
                        val scoreP2 = mEvent?.scores?.getScore(3)
                        if (scoreP1 != null && scoreP2 != null) {
                            mScorePeriod!!.visibility = View.VISIBLE
                            mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + "2"
                        }
                    } else {
                        val scoreP1 = mEvent!!.scores?.getScore(1)
                        if (scoreP1 != null) {
                            mScorePeriod!!.visibility = View.VISIBLE
                            mScorePeriod!!.text = resources.getString(R.string.EVENT_TIME_PERIODE) + "1" + " : " + scoreP1.home + "-" + scoreP1.away
                        }
                    }

                    getStartedTime(mEvent!!, "", true)


                }
                else -> getStartedTime(mEvent!!, "", true)
            }
        }
    }

    /**
     * Resolves a string resource through getText and returns it as a plain String for
     * concatenation.
     */
    private fun setTexFromResources(text: Int): String {
        return resources.getText(text).toString()
    }

    /**
     * When delete is true, hides the time line. Otherwise it fills START_TIME_PERIOD with the
     * period label and the event's dateTimePeriod hour and minute, each zero-padded to two digits
     * (for example, 9:05 becomes "09" and "05").
     */
    private fun getStartedTime(event: Event, period: String, delete: Boolean) {
        mTime?.also {
            if (delete) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                val dateTime = event.dateTimePeriod
                it.text = String.format(resources.getString(R.string.START_TIME_PERIOD),
                        period,
                        String.format(Locale.getDefault(), "%02d", dateTime.hourOfDay),
                        String.format(Locale.getDefault(), "%02d", dateTime.minuteOfHour)
                )
            }
        }


    }

    /**
     * Supplies EventDetailAdapterFutsal as this fragment's detail adapter.
     */
    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter = EventDetailAdapterFutsal(context, fragmentManager)

    companion object {


        // Convenience overload that passes no tab.
        fun getInstance(event: Event, sportId: Int): EventFragmentFutsal {
            return getInstance(event, sportId, null)
        }

        @JvmStatic
        fun getInstance(event: Event?, sportId: Int, tab: Event.DataType?): EventFragmentFutsal {
            val fragment = EventFragmentFutsal()
            val args = Bundle()
            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_ARGUMENT, sportId)
            if (tab != null) {
                args.putSerializable(TAB_ARGUMENT, tab)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
