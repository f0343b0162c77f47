/*
 * Soccer-specific event header: after the base fragment renders, display() writes the main score
 * from score slot 6 and then the clock, period label and progress circle from mEvent.state and
 * mEvent.period. For a running event with period data, it turns the time since the period started
 * into a minute. It shows that minute as text and as an angle on mCircleContainerV, animating only
 * the first time mAnimationTimer is set. A finished event gets an end label and one earlier score.
 * The companion factories pack the event, sport id and optional tab into the arguments Bundle, and
 * getAdapter supplies EventDetailAdapterSoccer for the detail pages.
 */
package com.velmerel.football.navigation.card.event.fragment

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.EventFragment
import com.velmerel.football.navigation.card.event.adapter.EventDetailAdapterSoccer
import com.zalvotix.skorescoreandroid.components.CircleAngleAnimation
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import java.util.Date
import kotlin.jvm.JvmStatic

class EventFragmentSoccer : EventFragment() {

    init {
        // Runs on every construction, including when Android re-creates the fragment through its
        // no-argument constructor, so the log can appear more than once for one screen.
        Tracker.log("EventFragmentSoccer")
    }



    /**
     * Reads the fields inherited from EventFragment (mEvent, the score and state TextViews,
     * mCircleContainerV, mAnimationTimer) and may be called again on refresh, so each run
     * overwrites what the last one wrote.
     */
    override fun display() {
        // The base rendering runs first, even when the guard below then returns, so anything set
        // here overrides it.
        super.display()
        if (activity == null || !isAdded || mEvent == null) {
            return
        }

        // All soccer-specific output, including the state text, is skipped when the event has no
        // scores object.
        if (mEvent!!.scores != null) {
            val regularScore = mEvent!!.scores?.getScore(6)
            if (this.mHomeTeamScoreTV != null && this.mAwayTeamScoreTV != null) {
                // A missing score blanks both fields instead of leaving the numbers from a
                // previous display.
                if (regularScore != null) {
                    this.mHomeTeamScoreTV!!.text = regularScore.home.toString()
                    this.mAwayTeamScoreTV!!.text = regularScore.away.toString()
                } else {
                    this.mHomeTeamScoreTV!!.text = ""
                    this.mAwayTeamScoreTV!!.text = ""
                }
            }
            // These defaults stay in place for periods 5 and 6 and any other period code, so the
            // circle then gets angle 0 and colour 0, which Android treats as fully transparent.
            var progress = 0f
            var leftPartColor = 0
            var rightPartColor = 0

            // Without the period view the whole state section is skipped, including the circle and
            // the finished labels.
            if (mScorePeriod != null) {
                // Reset before the state switch; RUNNING makes the view visible again, FINISHED
                // only when it has a score to show, and any other state leaves it hidden.
                mScorePeriod!!.visibility = View.GONE
                mEventStateTV!!.setBackgroundResource(0)
                when (mEvent!!.state) {
                    Event.State.RUNNING -> {
                        // Score Period visible
                        mScorePeriod!!.visibility = View.VISIBLE

                        // If dateTimePeriod received
                        if (mEvent!!.period != null && mEvent!!.datePeriod != null) {
                            when (mEvent!!.period) {
                                1 -> {
                                    val nowDate = Date()
                                    // Milliseconds since the period start are turned into seconds
                                    // and shifted by Configs.offsetGMT, which is therefore added
                                    // in seconds; e.g. 1,800,000 ms elapsed with a zero offset
                                    // gives diff 1800 and minute 30.
                                    val diff =
                                        (nowDate.time - mEvent!!.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT
                                    var minute = (diff / 60).toInt()
                                    // Past the period's length the clock is frozen at 45 with a
                                    // "+" suffix and the extra-time indicator background, and
                                    // minute is clamped so the circle cannot pass half.
                                    if (minute >= 45) {
                                        mScorePeriod!!.setTextColor(Color.WHITE)
                                        mScorePeriod!!.setBackgroundResource(R.drawable.extra_time_indicator)
                                        mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_TIME), 45) + "+"
                                        minute = 45
                                    } else {
                                        // requireContext throws when the fragment is detached, so
                                        // the colour is only set while a context exists.
                                        if (context != null) {
                                            mScorePeriod!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLive))
                                        }
                                        mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_TIME), minute)
                                        mScorePeriod!!.setBackgroundResource(0)
                                    }

                                    // Integer arithmetic at 4 degrees per minute fills the first
                                    // half of the circle; minute 30 gives 30*180/45 = 120, and the
                                    // clamped minute 45 gives 180.
                                    progress = (minute * 180 / 45).toFloat()
                                    leftPartColor = Color.rgb(178, 235, 80)
                                    rightPartColor = EventFragment.CIRCLE_COLOR_GREEN
                                }

                                4 -> {
                                    val date = Date()
                                    val diff =
                                        (date.time - mEvent!!.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT
                                    // Same elapsed-minute calculation as period 1, but this period
                                    // is treated as 30 minutes long and displayed starting from
                                    // 90.
                                    var minute = (diff / 60).toInt()
                                    // Clamping at 30 keeps progress at no more than 360 and
                                    // freezes the text at 120 plus "+".
                                    if (minute >= 30) {
                                        mScorePeriod!!.setTextColor(Color.WHITE)
                                        mScorePeriod!!.setBackgroundResource(R.drawable.extra_time_indicator)
                                        mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_TIME), 120) + "+"
                                        minute = 30
                                    } else {
                                        if (context != null) {
                                            mScorePeriod!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLive))
                                        }
                                        // Displayed time is offset by 90; minute 15 shows 105.
                                        mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_TIME), minute + 90)
                                        mScorePeriod!!.setBackgroundResource(0)
                                    }

                                    // 12 degrees per minute over a full turn; minute 15 gives
                                    // 15*360/30 = 180.
                                    progress = (minute * 360 / 30).toFloat()
                                    leftPartColor = EventFragment.CIRCLE_COLOR_RED
                                    rightPartColor = EventFragment.CIRCLE_COLOR_RED
                                    // While this period runs, the score from slot 3 is shown under
                                    // the label 90, but only when that slot exists.
                                    val fullTimeScore = mEvent!!.scores?.getScore(3)
                                    if (fullTimeScore != null) {
                                        mEventStateTV!!.visibility = View.VISIBLE
                                        mEventStateTV!!.text =  java.lang.String.format(resources.getString(R.string.EVENT_SCORE_PERIOD), 90, fullTimeScore.home, fullTimeScore.away)
                                    }
                                }

                                2 -> {
                                    // No clock is computed here: the half-time string is shown and
                                    // the circle is fixed at 180 degrees.
                                    if (context != null) {
                                        mScorePeriod!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLive))
                                    }
                                    mScorePeriod!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                                    progress = (180).toFloat()
                                    leftPartColor = Color.rgb(178, 235, 80)
                                    rightPartColor = EventFragment.CIRCLE_COLOR_GREEN
                                    // The slot-1 score is shown with the label 45 when it exists.
                                    val firstPeriodScore = mEvent!!.scores?.getScore(1)
                                    if (firstPeriodScore != null) {
                                        mEventStateTV!!.visibility = View.VISIBLE
                                        mEventStateTV!!.text =  java.lang.String.format(resources.getString(R.string.EVENT_SCORE_PERIOD), 45, firstPeriodScore.home, firstPeriodScore.away)
                                    }
                                }

                                3 -> {
                                    val currentDate = Date()
                                    val diff =
                                        (currentDate.time - mEvent!!.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT
                                    // Same elapsed-minute calculation as period 1, displayed with
                                    // a 45-minute offset.
                                    var minute = (diff / 60).toInt()
                                    // Clamping at 45 caps the text at 90 plus "+" and the circle
                                    // at a full 360.
                                    if (minute >= 45) {
                                        mScorePeriod!!.setTextColor(Color.WHITE)
                                        mScorePeriod!!.setBackgroundResource(R.drawable.extra_time_indicator)
                                        mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_TIME), 90) + "+"
                                        minute = 45
                                    } else {
                                        if (context != null) {
                                            mScorePeriod!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorLive))
                                        }
                                        // Minute 20 is shown as 65.
                                        mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_TIME), minute + 45)
                                        mScorePeriod!!.setBackgroundResource(0)
                                    }

                                    // Adds the half circle already drawn for the earlier period;
                                    // minute 20 gives 20*180/45 + 180 = 260.
                                    progress = (minute * 180 / 45 + 180).toFloat()
                                    leftPartColor = Color.rgb(178, 235, 80)
                                    rightPartColor = EventFragment.CIRCLE_COLOR_GREEN
                                    val firstPeriodScore = mEvent!!.scores?.getScore(1)
                                    if (firstPeriodScore != null) {
                                        mEventStateTV!!.visibility = View.VISIBLE
                                        mEventStateTV!!.text =  java.lang.String.format(resources.getString(R.string.EVENT_SCORE_PERIOD), 45, firstPeriodScore.home, firstPeriodScore.away)
                                    }
                                }

                                5 ->

                                {
                                    // This period shows no clock. mScorePeriod text is only
                                    // written when slot 5 has a score, formatted with its home and
                                    // away values.
                                    val penaltyScore = mEvent!!.scores?.getScore(5)
                                    if (penaltyScore != null) {
                                        mScorePeriod!!.setTextColor(Color.WHITE)
                                        mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_TIME_PENALTY), penaltyScore.home, penaltyScore.away)
                                        mScorePeriod!!.setBackgroundResource(R.drawable.extra_time_indicator)
                                    }
                                    // The slot-4 score is shown with the label 120 when it exists.
                                    val extraTimeScore = mEvent!!.scores?.getScore(4)
                                    if (extraTimeScore != null) {
                                        mEventStateTV!!.visibility = View.VISIBLE
                                        mEventStateTV!!.text =  java.lang.String.format(resources.getString(R.string.EVENT_SCORE_PERIOD), 120, extraTimeScore.home, extraTimeScore.away)
                                    }
                                }
                                6 -> {
                                    if (context != null) {
                                        mScorePeriod!!.setTextColor(ContextCompat.getColor(requireContext(), R.color.cardview_light_background))
                                    }
                                    mScorePeriod!!.setBackgroundResource(0)
                                    // The slot-5 score picks between the two end strings; the
                                    // second lookup repeats the one already null-checked.
                                    if (mEvent!!.scores?.getScore(5) != null) {
                                        val penaltyScore = mEvent!!.scores!!.getScore(5)!!
                                        mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_TIME_END_PENALTY), penaltyScore.home, penaltyScore.away)
                                    } else {
                                        mScorePeriod!!.text = resources.getText(R.string.EVENT_TIME_END)
                                    }
                                    // If slot 4 exists, the slot-3 score is shown with label 90,
                                    // otherwise the slot-1 score with label 45. FINISHED below
                                    // uses the same choice.
                                    if (mEvent!!.scores?.getScore(4) != null) {
                                        val fullTimeScore = mEvent!!.scores?.getScore(3)
                                        if (fullTimeScore != null) {
                                            mEventStateTV!!.visibility = View.VISIBLE
                                            mEventStateTV!!.text = java.lang.String.format(resources.getString(R.string.EVENT_SCORE_PERIOD), 90, fullTimeScore.home, fullTimeScore.away)
                                        }
                                    } else {
                                        val firstPeriodScore = mEvent!!.scores?.getScore(1)
                                        if (firstPeriodScore != null) {
                                            mEventStateTV!!.visibility = View.VISIBLE
                                            mEventStateTV!!.text = java.lang.String.format(resources.getString(R.string.EVENT_SCORE_PERIOD), 45, firstPeriodScore.home, firstPeriodScore.away)
                                        }
                                    }
                                }
                            }

                            // Each of the six period branches above sets progress and colours
                            // first, so the circle always reflects the current period; the
                            // geometry numbers are passed unchanged.
                            if (this.mCircleContainerV != null) {
                                this.mCircleContainerV!!.setParameters(3.75f, 2.25f, 2.25f, 97.75f, 97.75f, leftPartColor, rightPartColor)
                                // Only the first render animates, with a 200 ms delay and a 500 ms
                                // run. The flag is cleared before starting so later refreshes jump
                                // straight to the new angle.
                                if (mAnimationTimer) {
                                    mAnimationTimer = false
                                    val anim = CircleAngleAnimation(this.mCircleContainerV!!, progress)
                                    anim.startOffset = 200
                                    anim.duration = 500
                                    this.mCircleContainerV!!.startAnimation(anim)
                                } else {
                                    // Setting the angle directly needs requestLayout so the circle
                                    // is redrawn with the new value.
                                    this.mCircleContainerV!!.angle = progress
                                    this.mCircleContainerV!!.requestLayout()
                                }
                            }
                            // Returning here keeps the fallback labels below from overwriting the
                            // live clock text.
                            return
                        }

                        // If dateTimePeriod not received
                        val period = mEvent!!.period
                        // Reached when the period or its date is missing; a missing period gets
                        // the 90-minute label.
                        if (mEvent!!.period == null) {
                            mEventStateTV!!.text = java.lang.String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                        } else when (period) {
                            1 -> {
                                mEventStateTV!!.text = java.lang.String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 45)
                            }

                            4 -> {
                                mEventStateTV!!.text = java.lang.String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                            }

                            2 -> {
                                mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                            }

                            3 -> {
                                mEventStateTV!!.text = java.lang.String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                            }

                            5 -> {
                                mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                            }

                            6 -> {
                                // Slot 5 is checked before slot 4, so an event that has both shows
                                // the penalty end text.
                                if (mEvent!!.scores?.getScore(5) != null) {
                                    mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                } else if (mEvent!!.scores?.getScore(4) != null) {
                                    mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                } else {
                                    mEventStateTV!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                        }
                    }

                    Event.State.FINISHED -> {
                        // Same precedence as the running branch: slot 5 first, then slot 4, then
                        // the plain end text.
                        if (mEvent!!.scores?.getScore(5) != null) {
                            val penaltyScore = mEvent!!.scores!!.getScore(5)
                            // The penalty string is formatted with the slot-5 home and away
                            // values, not a fixed label.
                            mEventStateTV!!.text = java.lang.String.format(resources.getString(R.string.EVENT_TIME_END_PENALTY), penaltyScore!!.home, penaltyScore.away)
                        } else if (mEvent!!.scores?.getScore(4) != null) {
                            mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END_EXTRA_TIME)
                        } else {
                            mEventStateTV!!.text = resources.getText(R.string.EVENT_TIME_END)
                        }
                        // This picks the earlier score to show. With slot 4 present it is slot 3
                        // labelled 90, otherwise slot 1 labelled 45. mScorePeriod only becomes
                        // visible when that score exists, and otherwise stays hidden from the
                        // reset above.
                        if (mEvent!!.scores?.getScore(4) != null) {
                            val periodScore = mEvent!!.scores?.getScore(3)
                            if (periodScore != null) {
                                mScorePeriod!!.visibility = View.VISIBLE
                                mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_SCORE_PERIOD),90, periodScore.home, periodScore.away)
                            }
                        }
                        else {
                            val periodScore = mEvent!!.scores?.getScore(1)
                            if (periodScore != null) {
                                mScorePeriod!!.visibility = View.VISIBLE
                                mScorePeriod!!.text = java.lang.String.format(resources.getString(R.string.EVENT_SCORE_PERIOD),45, periodScore.home, periodScore.away)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Supplies the soccer detail adapter, built from the given context and fragment manager, where
     * EventFragment expects an EventDetailAdapter.
     */
    override fun getAdapter(context: Context, fragmentManager: FragmentManager): EventDetailAdapter {
        return EventDetailAdapterSoccer(context, fragmentManager)
    }

    companion object {
        /**
         * Convenience overload for a non-null event with no tab. Passing null means no tab entry
         * is written to the arguments.
         */
        fun getInstance(event: Event, sportId: Int): EventFragmentSoccer {
            return getInstance(event, sportId, null)
        }

        /**
         * JvmStatic lets Java callers use EventFragmentSoccer.getInstance without going through
         * Companion.
         */
        @JvmStatic
        fun getInstance(event: Event?, sportId: Int, tab: Event.DataType?): EventFragmentSoccer {
            // Values travel in the arguments Bundle rather than constructor parameters, so they
            // survive Android re-creating the fragment with its no-argument constructor.
            val eventFragment = EventFragmentSoccer()

            val args = Bundle()
            // The event is stored as a Parcelable and the sport id as an int, under the key
            // constants inherited from EventFragment.
            args.putParcelable(EVENT_ARGUMENT, event)
            args.putInt(SPORT_ID_ARGUMENT, sportId)
            // The tab key is written only for a non-null tab, so a reader sees no entry at all
            // rather than a stored null.
            if (tab != null) {
                args.putSerializable(TAB_ARGUMENT, tab)
            }

            eventFragment.arguments = args
            return eventFragment
        }
    }

}
