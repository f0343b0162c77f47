/*
 * Renders the detail card of a rugby event on top of the shared EventFragment behaviour. The
 * companion factories pack the event, sport id and optional tab into the fragment arguments, and
 * getAdapter hands back a rugby-specific detail adapter. display first lets the base class render,
 * then rewrites the score views, the live or no-live indicator, the period label, the state line
 * and the circular progress from mEvent, its period number and its indexed scores. The views and
 * mEvent are inherited fields, and mAnimationTimer decides whether the circle animates or jumps
 * straight to its angle.
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterRugby
import com.zalvotix.skorescoreandroid.components.CircleAngleAnimation
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import java.util.Date

/**
 * Every view touched here is an inherited nullable field that display mostly dereferences with !!,
 * so those fields must be bound before display runs.
 */
class EventFragmentRugby : EventFragment() {

    init {
        // Logs on every construction, including when the framework recreates the fragment from its
        // saved arguments.
        Tracker.log("EventFragmentRugby")
    }

    companion object {

        /**
         * Kotlin-only overload that forwards a null tab, so the arguments bundle carries no tab
         * entry at all.
         */
        fun getInstance(
            event: Event?,
            sportId: Int
        ): EventFragmentRugby {
            return getInstance(event, sportId, null)
        }

        /**
         * Only this overload is exposed as a static method to Java callers; a null tab leaves
         * TAB_ARGUMENT out of the bundle rather than storing null, so the key is simply absent.
         */
        @JvmStatic
        fun getInstance(
            event: Event?,
            sportId: Int,
            tab: Event.DataType?
        ): EventFragmentRugby {
            // The values travel in the arguments Bundle rather than constructor parameters, so
            // they survive recreation; the event goes in as a Parcelable and the tab as a
            // Serializable.
            val fragment = EventFragmentRugby()
            val bundle = Bundle()
            bundle.putParcelable(EVENT_ARGUMENT,event)
            bundle.putInt(SPORT_ID_ARGUMENT,sportId)
            if(tab!=null) {
                bundle.putSerializable(TAB_ARGUMENT,tab)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Builds a fresh EventDetailAdapterRugby on each call from the given context and child
     * fragment manager.
     */
    override fun getAdapter(context: Context, childFragmentManager: FragmentManager): EventDetailAdapter  {
        return EventDetailAdapterRugby(context, childFragmentManager)
    }

    override fun display() {
        // The base rendering runs before any guard, so it still happens when the rugby-specific
        // updates below are skipped.
        super.display()
        // Each guard returns silently, so a missing event, a detached fragment or a null scores
        // object leaves the views as the base class left them.
        if (mEvent == null) return
        if (!isAdded) return
        if (mEvent!!.scores == null) return
        // The count view is hidden and the no-live image shown only when the event is not finished
        // and coverage equals 1; any other combination, such as a finished event with coverage 1,
        // shows the count and hides the image.
        if (mEvent!!.state != Event.State.FINISHED && mEvent!!.coverage == 1) {
            mCountTextView!!.visibility = View.GONE
            mNoLiveIV!!.visibility = View.VISIBLE
        } else {
            mCountTextView!!.visibility = View.VISIBLE
            mNoLiveIV!!.visibility = View.GONE
        }
        // The large home and away numbers come from the score at index 6; if that entry is missing
        // both views are cleared to empty text, and if either view is null neither is touched.
        val score = mEvent!!.scores?.getScore(6)
        if (mHomeTeamScoreTV != null && mAwayTeamScoreTV != null) {
            if (score != null) {
                // Three-digit scores get a smaller font
                if(score.home > 99 || score.away > 99) {
                    mHomeTeamScoreTV!!.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        17f
                    )
                    mAwayTeamScoreTV!!.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        17f
                    )
                } else {
                    mHomeTeamScoreTV!!.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        23f
                    )
                    mAwayTeamScoreTV!!.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        23f
                    )
                }
                mHomeTeamScoreTV!!.text = score.home.toString()
                mAwayTeamScoreTV!!.text = score.away.toString()
            } else {
                mHomeTeamScoreTV!!.text = ""
                mAwayTeamScoreTV!!.text = ""
            }
        }
        // Each render starts with the period label hidden and the state background cleared, so
        // leftovers from an earlier state do not persist. Within this method the running branch
        // with period data and the finished branch make the label visible again.
        if (mScorePeriod != null) {
            mScorePeriod!!.visibility = View.GONE
            // mEventStateTV is dereferenced without a check here, so whenever mScorePeriod exists
            // the state view must exist too.
            mEventStateTV!!.setBackgroundResource(0)
            when (mEvent!!.state) {
                Event.State.RUNNING -> {
                    // Live rendering needs an attached context plus both period and datePeriod; if
                    // any is missing the code falls through to the short text fallback after this
                    // block, with the period label left hidden.
                    if (context != null && isAdded && mEvent!!.period != null && mEvent!!.datePeriod != null) {
                        mScorePeriod!!.visibility = View.VISIBLE
                        // angle is a val assigned exactly once in every period branch, including
                        // else; the circle colours start at 0 and stay 0 for period 5, period 6
                        // and any other value.
                        val angle: Float
                        var circleColorStart = 0
                        var circleColorEnd = 0
                        // Periods: 1 first half, 2 half time, 3 second half, 4 extra time, 5 penalties, 6 ended
                        when (mEvent!!.period?.toInt()) {
                            1 -> {
                                val currentDate: Long = Date().time
                                // Elapsed milliseconds since the period start become seconds,
                                // Configs.offsetGMT is added in those seconds, and the sum is
                                // truncated to whole minutes. Example: a difference of 1,530,000
                                // ms with offset 0 gives 1530 s and 25 minutes.
                                val difference = currentDate - mEvent!!.dateTimePeriod.toDateTime().millis
                                // Minutes elapsed in the current period
                                val minutes: Int = ((difference / 1000 + Configs.offsetGMT) / 60).toInt()
                                when{
                                    // From minute 40 on the clock stops at the first-half length:
                                    // the label shows the 40-minute text with a plus sign on the
                                    // extra-time background, and the circle is held at half, 180
                                    // degrees.
                                    minutes >= 40 -> {
                                        mScorePeriod!!.setTextColor(Color.WHITE)
                                        mScorePeriod!!.setBackgroundResource(R.drawable.extra_time_indicator)
                                        val timeBase =
                                            java.lang.String.format(resources.getString(R.string.EVENT_TIME), 40)
                                        mScorePeriod!!.text = "$timeBase+"
                                        angle = 40 * 180 / 40f
                                        circleColorStart = Color.rgb(178, 235, 80)
                                        circleColorEnd = CIRCLE_COLOR_GREEN
                                    }
                                    else -> {
                                        if (context != null) mScorePeriod!!.setTextColor(
                                            ContextCompat.getColor(requireContext(), R.color.colorLive)
                                        )
                                        mScorePeriod!!.text = java.lang.String.format(
                                            resources.getString(R.string.EVENT_TIME), minutes
                                        )
                                        // Clearing the background drops the extra-time drawable
                                        // the view may still hold from an earlier render past
                                        // minute 40.
                                        mScorePeriod!!.setBackgroundResource(0)
                                        // Integer arithmetic runs before the conversion to Float,
                                        // so 25 minutes gives 25*180 = 4500, then 4500/40 = 112,
                                        // not 112.5; the first half fills from 0 to 180 degrees
                                        // over 40 minutes.
                                        angle = (minutes * 180 / 40).toFloat()
                                        circleColorStart = Color.rgb(178, 235, 80)
                                        circleColorEnd = CIRCLE_COLOR_GREEN
                                    }
                                }
                            }
                            2 -> {
                                if (context != null) mScorePeriod!!.setTextColor(
                                    ContextCompat.getColor(requireContext(), R.color.colorLive)
                                )
                                // Half time freezes the circle at 180 degrees and, when an index 1
                                // score exists, shows it on the state line labelled with the 40
                                // mark.
                                mScorePeriod!!.text = resources.getText(R.string.EVENT_TIME_HALF_TIME)

                                angle = 180f
                                circleColorStart = Color.rgb(178, 235, 80)
                                circleColorEnd = CIRCLE_COLOR_GREEN
                                val score1 = mEvent!!.scores?.getScore(1)
                                if (score1 != null) {
                                    mEventStateTV!!.visibility = View.VISIBLE
                                    mEventStateTV!!.text = java.lang.String.format(
                                        resources.getString(R.string.EVENT_SCORE_PERIOD), 40, score1.home, score1.away
                                    )
                                }
                            }
                            3 -> {
                                val currentDate: Long = Date().time
                                val difference = currentDate - mEvent!!.dateTimePeriod.toDateTime().millis
                                // The second half counts from its own period start, so the label
                                // adds 40 to the minutes: 20 minutes in shows 60.
                                val minutes: Int = (((difference / 1000) + Configs.offsetGMT) / 60).toInt()
                                when{
                                    // Past 40 minutes in the second half the label stays at 80
                                    // with a plus sign and the circle is full at 360 degrees.
                                    minutes >= 40 -> {
                                        mScorePeriod!!.setTextColor(Color.WHITE)
                                        mScorePeriod!!.setBackgroundResource(R.drawable.extra_time_indicator)
                                        val timeBase =
                                            java.lang.String.format(resources.getString(R.string.EVENT_TIME), 80)
                                        mScorePeriod!!.text = "$timeBase+"
                                        angle = 360 * 40 / 40f
                                    }
                                    else -> {
                                        if (context != null) mScorePeriod!!.setTextColor(
                                            ContextCompat.getColor(requireContext(), R.color.colorLive)
                                        )
                                        mScorePeriod!!.text = java.lang.String.format(
                                            resources.getString(R.string.EVENT_TIME), minutes + 40
                                        )
                                        mScorePeriod!!.setBackgroundResource(0)
                                        // The second half fills the other half of the circle: 20
                                        // minutes gives 20*180/40 = 90, plus 180, so 270 degrees.
                                        angle = (minutes * 180 / 40 + 180).toFloat()
                                    }
                                }
                                circleColorStart = Color.rgb(178, 235, 80)
                                circleColorEnd = CIRCLE_COLOR_GREEN
                                // As at half time, the state line keeps showing the index 1 score
                                // labelled with the 40 mark throughout the second half.
                                val score1 = mEvent!!.scores?.getScore(1)
                                if (score1 != null) {
                                    mEventStateTV!!.visibility = View.VISIBLE
                                    mEventStateTV!!.text = java.lang.String.format(
                                        resources.getString(R.string.EVENT_SCORE_PERIOD),
                                        40,
                                        score1.home,
                                        score1.away
                                    )
                                }
                            }
                            4 -> {
                                val currentDate: Long = Date().time
                                val difference = currentDate - mEvent!!.dateTimePeriod.toDateTime().millis
                                // Extra time uses a 20-minute window: the label adds 80 to the
                                // minutes and the whole circle, not half, is swept across those 20
                                // minutes.
                                val minutes: Int = (((difference / 1000)  + Configs.offsetGMT) / 60).toInt()
                                when{
                                    // From minute 20 the label stays at 100 with a plus sign and
                                    // the circle stays full at 360 degrees.
                                    minutes >= 20 -> {
                                        mScorePeriod!!.setTextColor(Color.WHITE)
                                        mScorePeriod!!.setBackgroundResource(R.drawable.extra_time_indicator)
                                        val timeBase =
                                            java.lang.String.format(resources.getString(R.string.EVENT_TIME), 100)
                                        mScorePeriod!!.text = "$timeBase+"
                                        angle = 20 * 360 / 20f
                                    }
                                    else -> {
                                        if (context != null) mScorePeriod!!.setTextColor(
                                            ContextCompat.getColor(requireContext(), R.color.colorLive)
                                        )
                                        mScorePeriod!!.text = java.lang.String.format(
                                            resources.getString(R.string.EVENT_TIME), minutes + 80
                                        )
                                        mScorePeriod!!.setBackgroundResource(0)
                                        // The divisor here is a Float, so the result is not
                                        // truncated: 5 minutes gives 1800/20f = 90 degrees and 7
                                        // minutes gives 126.
                                        angle = minutes * 360 / 20f
                                    }
                                }
                                // Extra time uses red for both ends of the circle, where periods 1
                                // to 3 use a light green start and CIRCLE_COLOR_GREEN end.
                                circleColorStart = CIRCLE_COLOR_RED
                                circleColorEnd = CIRCLE_COLOR_RED
                                // The state line shows the index 3 score labelled with the 80
                                // mark, when that score exists.
                                val score3 = mEvent!!.scores?.getScore(3)
                                if (score3 != null) {
                                    mEventStateTV!!.visibility = View.VISIBLE
                                    mEventStateTV!!.text = java.lang.String.format(
                                        resources.getString(R.string.EVENT_SCORE_PERIOD), 80, score3.home, score3.away
                                    )
                                }
                            }
                            5 -> {
                                // Penalties keep the circle at 0 degrees, and with no colours
                                // assigned in this branch both circle colours stay 0.
                                angle = 0f
                                // During penalties the label shows the shootout score from index 5
                                // if present. The state line shows the index 3 score against the
                                // 80 mark.
                                val scorePenalty = mEvent!!.scores?.getScore(5)
                                // Without an index 5 score this branch sets neither text nor style
                                // on the label, which was already made visible.
                                if (scorePenalty != null) {
                                    mScorePeriod!!.setTextColor(Color.WHITE)
                                    mScorePeriod!!.text = java.lang.String.format(
                                        resources.getString(R.string.EVENT_TIME_PENALTY),
                                        scorePenalty.home,
                                        scorePenalty.away
                                    )
                                    mScorePeriod!!.setBackgroundResource(R.drawable.extra_time_indicator)
                                }
                                val score3 = mEvent!!.scores?.getScore(3)
                                if (score3 != null) {
                                    mEventStateTV!!.visibility = View.VISIBLE
                                    mEventStateTV!!.text = java.lang.String.format(
                                        resources.getString(R.string.EVENT_SCORE_PERIOD), 80, score3.home, score3.away
                                    )
                                }
                            }
                            6 -> {
                                // Once ended, the label switches to the card background colour
                                // with no background drawable, and shows the shootout result if an
                                // index 5 score exists, else the plain end text.
                                if (context != null) mScorePeriod!!.setTextColor(
                                    ContextCompat.getColor(
                                        requireContext(), R.color.cardview_light_background
                                    )
                                )
                                mScorePeriod!!.setBackgroundResource(0)
                                val scorePenalty2 = mEvent!!.scores?.getScore(5)
                                if (scorePenalty2 != null) {
                                    mScorePeriod!!.text = java.lang.String.format(
                                        resources.getString(R.string.EVENT_TIME_END_PENALTY),
                                        scorePenalty2.home,
                                        scorePenalty2.away
                                    )
                                } else {
                                    mScorePeriod!!.text = resources.getText(R.string.EVENT_TIME_END)
                                }
                                // The presence of an index 4 score selects the breakdown on the
                                // state line: with it the index 3 score at the 80 mark, without it
                                // the index 1 score at the 40 mark.
                                val score4 = mEvent!!.scores?.getScore(4)
                                if (score4 != null) {
                                    val score3 = mEvent!!.scores?.getScore(3)
                                    if (score3 != null) {
                                        mEventStateTV!!.visibility = View.VISIBLE
                                        mEventStateTV!!.text = java.lang.String.format(
                                            resources.getString(R.string.EVENT_SCORE_PERIOD), 80, score3.home, score3.away
                                        )
                                    }
                                } else {
                                    val score1 = mEvent!!.scores?.getScore(1)
                                    if (score1 != null) {
                                        mEventStateTV!!.visibility = View.VISIBLE
                                        mEventStateTV!!.text = java.lang.String.format(
                                            resources.getString(R.string.EVENT_SCORE_PERIOD), 40, score1.home, score1.away
                                        )
                                    }
                                }
                                // An ended period leaves the circle empty at 0 degrees.
                                angle = 0f
                            }
                            else -> angle = 0f
                        }
                        // The circle is reconfigured on every live render with the colours chosen
                        // above, so periods 5, 6 and any other value pass 0 for both colours.
                        if (mCircleContainerV != null) {
                            mCircleContainerV!!.setParameters(
                                3.75f,
                                2.25f,
                                2.25f,
                                97.75f,
                                97.75f,
                                circleColorStart,
                                circleColorEnd
                            )
                            // Only while mAnimationTimer is true does the circle animate to the
                            // angle, after a 200 ms delay over 500 ms; the flag is cleared at
                            // once, so later renders set the angle directly and request a new
                            // layout without animating.
                            if (mAnimationTimer) {
                                mAnimationTimer = false
                                val animation = CircleAngleAnimation(mCircleContainerV!!, angle)
                                animation.startOffset = 200L
                                animation.duration = 500L
                                mCircleContainerV!!.startAnimation(animation)
                            } else {
                                mCircleContainerV!!.setAngle(angle)
                                mCircleContainerV!!.requestLayout()
                            }
                        }
                        // Returning here keeps the fallback below from overwriting the state line
                        // written by the live branch.
                        return
                    }
                    // Fallback for a running event without live period data: the state line gets a
                    // short per-period text while the label stays hidden. A null period shows the
                    // 80 mark text; a period outside 1 to 6 leaves the state line unchanged.
                    if (context != null && isAdded) {
                        if (mEvent!!.period != null) {
                            when (mEvent!!.period?.toInt()) {
                                1 -> mEventStateTV!!.text = java.lang.String.format(
                                    resources.getString(R.string.EVENT_LIST_EVENT_TIME), 40
                                )
                                2 -> mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                                3 -> mEventStateTV!!.text = java.lang.String.format(
                                    resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80
                                )
                                // Periods 3 and 4 both show the 80 mark text in this fallback.
                                4 -> mEventStateTV!!.text = java.lang.String.format(
                                    resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80
                                )
                                5 -> mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                                // Ending text priority: a shootout score at index 5 wins, then an
                                // index 4 score marks extra time, otherwise the plain end text.
                                6 -> {
                                    val scorePenalty = mEvent!!.scores?.getScore(5)
                                    if (scorePenalty != null) {
                                        mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                    } else {
                                        val score4 = mEvent!!.scores?.getScore(4)
                                        if (score4 != null) {
                                            mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                        } else {
                                            mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                        }
                                    }
                                }
                            }
                        } else {
                            mEventStateTV!!.text = java.lang.String.format(
                                resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80
                            )
                        }
                    }
                }
                // A finished event writes its ending to the state line and moves the period
                // breakdown onto the label, the reverse of the live layout; both need an attached
                // context.
                Event.State.FINISHED -> if (context != null && isAdded) {
                    val scorePenalty = mEvent!!.scores?.getScore(5)
                    if (scorePenalty != null) {
                        // Same index 5 then index 4 priority as the running fallback, but here the
                        // shootout score itself appears in the text.
                        mEventStateTV!!.text = java.lang.String.format(
                            resources.getString(R.string.EVENT_TIME_END_PENALTY),
                            scorePenalty.home,
                            scorePenalty.away
                        )
                    } else {
                        val score = mEvent!!.scores?.getScore(4)
                        if (score != null) {
                            mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END_EXTRA_TIME)
                        } else {
                            mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END)
                        }
                    }
                    // Index 4 selects the breakdown as in the ended period: the index 3 score at
                    // the 80 mark, else the index 1 score at the 40 mark. The label becomes
                    // visible only when the chosen score exists; otherwise it stays hidden from
                    // the reset at the top of this block.
                    val score4 = mEvent!!.scores?.getScore(4)
                    if (score4 != null) {
                        val score3 = mEvent!!.scores?.getScore(3)
                        if (score3 != null) {
                            mScorePeriod!!.visibility = View.VISIBLE
                            mScorePeriod!!.text = java.lang.String.format(
                                resources.getString(R.string.EVENT_SCORE_PERIOD), 80, score3.home, score3.away
                            )
                        }
                    } else {
                        val score1 = mEvent!!.scores?.getScore(1)
                        if (score1 != null) {
                            mScorePeriod!!.visibility = View.VISIBLE
                            mScorePeriod!!.text = java.lang.String.format(
                                resources.getString(R.string.EVENT_SCORE_PERIOD), 40, score1.home, score1.away
                            )
                        }
                    }
                }
                else -> {
                }
            }
        }
    }
}
