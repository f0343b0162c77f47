/*
 * Fills one RemoteViews list row for a sports event. Each handle method takes the event's
 * Event.State, its period number, optional epoch-second times and a Scores object, and writes
 * status text, colours, visibility and result text into fixed view ids of that row. The team-sport
 * handlers start by resetting the wrappers and the first result pair. They then branch on state
 * and, for live events, on period, which picks a localized label and one numbered score slot to
 * show. Tennis and volley hand the set grid to createScores, which hides the seven set containers
 * and re-shows them through the firstPeriod to sixthPeriod helpers. Upcoming events format their
 * start through convertDate, and finished ones go through boldWinner, which uses the bold spans
 * from boldText.
 */
package com.velmerel.football.widget.helper

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores.Scores

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Singleton with no mutable fields. Every method writes straight into the RemoteViews it receives
 * and keeps nothing between calls, so rows can be filled in any order and the same row can be
 * refilled whenever new data arrives.
 */
object Helper {

    /**
     * Period numbers that the period argument is matched against. Their meaning depends on the
     * sport and is set only by the label each branch picks. For example, PERIOD_THIRD is the
     * second half with a running clock in handleFoot but the half-time break in handleBasket, so
     * read the branch, not the constant name.
     */
    private const val PERIOD_FIRST = 1
    private const val PERIOD_SECOND = 2
    private const val PERIOD_THIRD = 3
    private const val PERIOD_FOURTH = 4
    private const val PERIOD_FIFTH = 5
    private const val PERIOD_SIXTH = 6
    private const val PERIOD_SEVENTH = 7
    private const val PERIOD_EIGHTH = 8
    private const val PERIOD_NINTH = 9
    private const val PERIOD_TENTH = 10
    private const val PERIOD_ELEVENTH = 11

    /**
     * Public Int codes named like the Event.State cases. Every when block below matches on the
     * Event.State enum itself, so changing these numbers alters none of the branches in this
     * object. ABORT is 8, while ABORT_1 and ABORT_2 are 5 and 6, so the codes are not in name
     * order.
     */
    const val INCOMMING = 1
    const val RUNNING = 2
    const val FINISHED = 3
    const val DELAYED = 4
    const val ABORT = 8
    const val ABORT_1 = 5
    const val ABORT_2 = 6
    const val INTERUPT = 7
    const val CANCELED = 9
    const val WITHDRAW_1 = 10
    const val WITHDRAW_2 = 11

    /**
     * Writes the given text to the Android log at info level under the fixed tag Helper.
     */
    fun log(text: String) {
        Log.i("Helper", text)
    }


    ////////////////////////// Sports Score Handlers /////////////////////////////////////////////
    /// /////////////////// Football ////////////////////


    fun handleFoot(
        state: Event.State,
        datePeriod: Long?,
        row: RemoteViews,
        date: Long?,
        period: Int?,
        context: Context,
        scores: Scores?
    ) {
        // Renders a football row. datePeriod is the start of the current period and date is the
        // scheduled start; both are epoch seconds and are read only when non-null. Hiding both
        // wrappers first gives every state the same starting point, so the only wrapper left
        // showing is the one the chosen branch reveals, even if the row last showed a different
        // state.
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)

        // Only the first result pair is used by this sport. Its container is made visible and both
        // figures go back to the neutral colour, so a colour left on these ids by an earlier
        // update of the row does not carry into a state that never sets it.
        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )

        // The state branch decides what goes into live_time and the two result fields. INCOMMING,
        // DELAYED and INTERUPT blank the results, RUNNING shows a clock or label with a score
        // slot, FINISHED bolds the winner, and every other state shows the canceled label.
        when (state) {
            Event.State.INCOMMING -> {
                // Upcoming match: only the incomming wrapper becomes visible, holding the start
                // time and date. live_wrapper stays hidden from the reset above, so no status text
                // or live indicator appears.
                row.setViewVisibility(R.id.incomming_wrapper, View.VISIBLE)
                // convertDate runs once for each of the two fields, and both calls produce the
                // same MatchTime. When date is null neither field is written in this update.
                if (date != null) {
                    row.setTextViewText(R.id.match_time, convertDate(date).matchTime)
                }
                if (date != null) {
                    row.setTextViewText(R.id.match_date, convertDate(date).matchDate)
                }
                // The results are blanked rather than hidden, because first_period was made
                // visible above and would otherwise show stale figures.
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }

            Event.State.RUNNING -> {
                // Live match: the live wrapper and the indicator appear and the status text starts
                // in colorLive. The inner when then picks the label and the score slot from
                // period. A null or unmatched period lands in the final branch.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                row.setViewVisibility(R.id.live_indicator, View.VISIBLE)
                when (period) {
                    PERIOD_FIRST -> {
                        // The minute counter is computed only when the period start is known. When
                        // datePeriod is null, live_time gets no text in this update, but the score
                        // below is still written.
                        if(datePeriod!= null) {
                            val date = Calendar.getInstance()
                            val time = date.time.time
                            // minutes elapsed since the period started (datePeriod is in seconds)
                            val min =    (((time - (datePeriod * 1000)) / 1000) / 60).toInt()

                            // Worked example: if the current time is datePeriod*1000 + 2,460,000
                            // ms, that is 2,460 s, so min is 41 and "41'" is shown in colorLive.
                            // At 2,760,000 ms min is 46, which is over the cap, so "45'+" is shown
                            // in the extraTime colour. Integer division truncates, so the first 59
                            // seconds read 0'. A datePeriod later than the device clock gives a
                            // negative count, and that count is written as it is.
                            if (min >= 45) {
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.extraTime))
                                row.setTextViewText(R.id.live_time, 45.toString() + "'" + "+")
                            }else{
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                                row.setTextViewText(R.id.live_time, min.toString() +"'")
                            }
                        }
                        // The first half reads score slot 1. If scores or that slot is null,
                        // calling toString on the null value gives the text null, and that text is
                        // what the result field shows.
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(1)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(1)?.away.toString()
                        )
                    }

                    PERIOD_SECOND -> {
                        // Half-time break: a fixed localized label with no clock, and the result
                        // fields switch to score slot 6.
                        row.setTextViewText(
                            R.id.live_time,
                            context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        )
                        row.setTextViewText(
                            R.id.home_team_result1, scores?.getScore(6)?.home.toString()
                        )
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )
                    }

                    PERIOD_THIRD -> {
                        // Second half: the clock continues from 45, so 45 is added to the minutes
                        // counted since this period began. For example, 20 minutes in shows "65'".
                        // At 45 minutes or more the text is capped at "90'+" in the extraTime
                        // colour. The score stays on slot 6.
                        if(datePeriod!= null) {
                            val date = Calendar.getInstance()
                            val time = date.time.time
                            val min =    (((time - (datePeriod * 1000)) / 1000) / 60).toInt()

                            if (min >= 45) {
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.extraTime))
                                row.setTextViewText(R.id.live_time, 90.toString() + "'" + "+")
                            }else{
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                                row.setTextViewText(R.id.live_time, ((min + 45).toString() + "'"))
                            }
                        }
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(6)?.home.toString())
                        row.setTextViewText(R.id.away_team_result1, scores?.getScore(6)?.away.toString())
                    }

                    PERIOD_FOURTH -> {
                        // Extra period: the cap comes after 30 minutes and the offset is 90. For
                        // example, 12 minutes in shows "102'", and 30 minutes or more shows
                        // "120'+" in the extraTime colour.
                        if(datePeriod!= null) {
                            val date = Calendar.getInstance()
                            val time = date.time.time
                            val min =    (((time - (datePeriod * 1000)) / 1000) / 60).toInt()

                            if (min >= 30) {
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.extraTime))
                                row.setTextViewText(R.id.live_time,120.toString() + "'" + "+")
                            }else{
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                                row.setTextViewText(R.id.live_time, ((min + 90).toString() + "'"))
                            }
                        }
                        // The score shown here is the sum of slots 1, 2 and 4. It is built only
                        // when scores and all three slots are non-null, and the !! calls below
                        // depend on that check. For example, home values 1, 0 and 1 give 2. If any
                        // slot is missing, neither result field is written in this update.
                        if (scores != null && scores.getScore(2) != null && scores.getScore(1) != null && scores.getScore(
                                4
                            ) != null
                        ) {
                            row.setTextViewText(
                                R.id.home_team_result1,
                                (scores.getScore(1)!!.home + scores.getScore(2)!!.home + scores.getScore(
                                    4
                                )!!.home).toString()
                            )
                            row.setTextViewText(
                                R.id.away_team_result1,
                                (scores.getScore(1)!!.away + scores.getScore(2)!!.away + scores.getScore(
                                    4
                                )!!.away).toString()
                            )
                        }
                    }

                    PERIOD_FIFTH -> {
                        // Penalty phase: a localized penalty label replaces the clock, and the
                        // results come from slot 6.
                        row.setTextViewText(
                            R.id.live_time,
                            context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        )
                        row.setTextViewText(
                            R.id.home_team_result1, scores?.getScore(6)?.home.toString()
                        )
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )
                    }

                    PERIOD_SIXTH -> {
                        // PERIOD_SIXTH shows the end label even though the state is still RUNNING.
                        // The indicator stays visible and the results still come from slot 6.
                        row.setTextViewText(
                            R.id.live_time,
                            context.resources.getString(R.string.EVENT_TIME_END)
                        )
                        row.setTextViewText(
                            R.id.home_team_result1, scores?.getScore(6)?.home.toString()
                        )
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )
                    }

                    else -> {
                        // A null or unmatched period re-confirms the live wrapper, switches
                        // live_time to the neutral colour and hides the indicator. It then blanks
                        // the status and both results, so the row shows no clock and no score.
                        row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                        row.setTextColor(
                            R.id.live_time,
                            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                        )
                        row.setViewVisibility(R.id.live_indicator, View.GONE)
                        row.setTextViewText(R.id.live_time, "")
                        row.setTextViewText(R.id.home_team_result1, "")
                        row.setTextViewText(R.id.away_team_result1, "")
                    }
                }
            }

            Event.State.FINISHED -> {
                // Finished match: the end label appears in the neutral colour and the indicator is
                // hidden. boldWinner then writes slot 6 into the first result pair and bolds the
                // higher figure.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(
                    R.id.live_time, context.resources.getString(R.string.EVENT_TIME_END)
                )
                boldWinner(
                    scores?.getScore(6)?.home, scores?.getScore(6)?.away, row
                )
            }


            Event.State.DELAYED -> {
                // Delayed match: the live wrapper shows a static delayed label without the
                // indicator, and both results are blanked, so no score is shown until the state
                // changes.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(
                    R.id.live_time, context.resources.getString(R.string.EVENT_TIME_DELAYED)
                )
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }

            Event.State.INTERUPT -> {
                // Interrupted match: the same layout as the delayed branch but with the
                // interruption label, and the result fields are cleared as well.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(
                    R.id.live_time, context.resources.getString(R.string.EVENT_TIME_INTERUPT)
                )
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }

            else -> {
                // Every other Event.State value reaches this branch and shows the canceled label
                // with blank results. That includes the ABORT cases, which handleTennis handles
                // separately.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(
                    R.id.live_time,
                    context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
                )
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }
        }
    }


    /// /////////////////////Rugby/////////////////////////////


    fun handleRugby(
        state: Event.State,
        datePeriod: Long?,
        row: RemoteViews,
        date: Long?,
        period: Int?,
        context: Context,
        scores: Scores?
    ) {
        // Renders a rugby row with the same reset and state structure as handleFoot, using
        // 40-minute halves. Only INCOMMING, RUNNING and FINISHED have their own branches. Every
        // other state, delayed or interrupted included, shows an empty status and blank results.
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)

        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )

        when (state) {
            Event.State.INCOMMING -> {
                // Upcoming rugby match: the start time and date are formatted from the
                // epoch-second date, and each field is written only when date is non-null.
                row.setViewVisibility(R.id.incomming_wrapper, View.VISIBLE)
                if (date != null) {
                    row.setTextViewText(R.id.match_time, convertDate(date).matchTime)
                }
                if (date != null) {
                    row.setTextViewText(R.id.match_date, convertDate(date).matchDate)
                }
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }

            Event.State.RUNNING -> {
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                row.setViewVisibility(R.id.live_indicator, View.VISIBLE)
                when (period) {
                    PERIOD_FIRST -> {
                        if(datePeriod!= null) {
                            val date = Calendar.getInstance()
                            val time = date.time.time
                            val min =    (((time - (datePeriod * 1000)) / 1000) / 60).toInt()

                            // First half is capped at 40 minutes. For example, 38 minutes since
                            // datePeriod shows "38'" in colorLive, and 40 minutes or more shows
                            // "40'+" in the extraTime colour. The score comes from slot 1.
                            if (min >= 40) {
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.extraTime))
                                row.setTextViewText(R.id.live_time, 40.toString() + "'" + "+")
                            }else{
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                                row.setTextViewText(R.id.live_time, min.toString() + "'")
                            }
                        }
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(1)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(1)?.away.toString()
                        )
                    }

                    PERIOD_SECOND -> {
                        // Half-time break: a localized label with no clock, and the score switches
                        // to slot 6.
                        row.setTextViewText(
                            R.id.live_time,
                            context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        )
                        row.setTextViewText(
                            R.id.home_team_result1, scores?.getScore(6)?.home.toString()
                        )
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )
                    }

                    PERIOD_THIRD -> {
                        if(datePeriod!= null) {
                            val date = Calendar.getInstance()
                            val time = date.time.time
                            val min =    (((time - (datePeriod * 1000)) / 1000) / 60).toInt()

                            // Second half adds 40 to the minutes in this period. For example, 25
                            // minutes in shows "65'", and 40 or more is capped at "80'+".
                            if (min >= 40) {
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.extraTime))
                                row.setTextViewText(R.id.live_time, 80.toString() + "'" + "+")
                            }else{
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                                row.setTextViewText(R.id.live_time, ((min + 40).toString() + "'"))
                            }
                        }
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(6)?.home.toString())
                        row.setTextViewText(R.id.away_team_result1, scores?.getScore(6)?.away.toString())
                    }

                    PERIOD_FOURTH -> {
                        if(datePeriod!= null) {
                            val date = Calendar.getInstance()
                            val time = date.time.time
                            val min =    (((time - (datePeriod * 1000)) / 1000) / 60).toInt()

                            // Extra period has a 20-minute cap and an offset of 80. For example,
                            // 15 minutes in shows "95'", and 20 or more shows "100'+" in the
                            // extraTime colour.
                            if (min >= 20) {
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.extraTime))
                                row.setTextViewText(R.id.live_time,  100.toString() + "'" + "+")
                            }else{
                                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                                row.setTextViewText(R.id.live_time, ((min + 80).toString() + "'"))
                            }
                        }
                        // Same summed score as in handleFoot: slots 1, 2 and 4 are added only when
                        // all three exist, and otherwise no result text is written in this update.
                        if (scores != null && scores.getScore(2) != null && scores.getScore(1) != null && scores.getScore(
                                4
                            ) != null
                        ) {
                            row.setTextViewText(
                                R.id.home_team_result1,
                                (scores.getScore(1)!!.home + scores.getScore(2)!!.home + scores.getScore(
                                    4
                                )!!.home).toString()
                            )
                            row.setTextViewText(
                                R.id.away_team_result1,
                                (scores.getScore(1)!!.away + scores.getScore(2)!!.away + scores.getScore(
                                    4
                                )!!.away).toString()
                            )
                        }
                    }

                    PERIOD_FIFTH -> {
                        // Penalty and end labels for periods five and six. Both show slot 6, and
                        // the live indicator stays visible because the state is still RUNNING.
                        row.setTextViewText(
                            R.id.live_time,
                            context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        )
                        row.setTextViewText(
                            R.id.home_team_result1, scores?.getScore(6)?.home.toString()
                        )
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )
                    }

                    PERIOD_SIXTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.resources.getString(R.string.EVENT_TIME_END)
                        )
                        row.setTextViewText(
                            R.id.home_team_result1, scores?.getScore(6)?.home.toString()
                        )
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )
                    }

                    else -> {
                        // A null or unmatched period blanks the status and both results. The live
                        // wrapper, the indicator and the colorLive colour set before the inner
                        // when stay as they are.
                        row.setTextViewText(R.id.live_time, "")
                        row.setTextViewText(R.id.home_team_result1, "")
                        row.setTextViewText(R.id.away_team_result1, "")
                    }
                }
            }

            Event.State.FINISHED -> {
                // Finished rugby match: end label in the neutral colour, no indicator, and slot 6
                // passed to boldWinner, which bolds the higher side or leaves a draw plain.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(
                    R.id.live_time, context.resources.getString(R.string.EVENT_TIME_END)
                )
                boldWinner(
                    scores?.getScore(6)?.home, scores?.getScore(6)?.away, row
                )
            }

            else -> {
                // Any other state shows the live wrapper with an empty neutral status and blank
                // results, so the row reads as neither live nor scheduled.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(R.id.live_time, "")
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }
        }
    }

    /////////////////////////////// Basket /////////////////////////////////////////////////////////////////
    fun handleBasket(
        state: Event.State,
        row: RemoteViews,
        date: Long?,
        period: Int?,
        context: Context,
        scores: Scores?
    ) {
        // Renders a basketball row. No minute clock is computed and there is no datePeriod
        // parameter. The status is a localized prefix plus a number or a fixed label, and the
        // score comes from slot 1 in PERIOD_FIRST and from slot 7 in every later live period and
        // in FINISHED.
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)

        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )

        when (state) {
            Event.State.INCOMMING -> {
                // Upcoming basketball game: the start time and date come from convertDate, and the
                // results are blanked.
                row.setViewVisibility(R.id.incomming_wrapper, View.VISIBLE)
                if (date != null) {
                    row.setTextViewText(R.id.match_time, convertDate(date).matchTime)
                }
                if (date != null) {
                    row.setTextViewText(R.id.match_date, convertDate(date).matchDate)
                }
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")

            }

            Event.State.RUNNING -> {
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                row.setViewVisibility(R.id.live_indicator, View.VISIBLE)
                when (period) {

                    PERIOD_FIRST -> {
                        // The period value is appended to the prefix string. Inside this branch
                        // period is 1, so the label reads as the EVENT_TIME_SET text followed by
                        // 1.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_SET) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(1)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(1)?.away.toString()
                        )
                    }

                    PERIOD_SECOND -> {
                        // The second period also appends period directly, giving the prefix
                        // followed by 2, but the score now comes from slot 7 instead of slot 1.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_SET) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )
                    }

                    PERIOD_THIRD -> {
                        // PERIOD_THIRD is the half-time break and shows only the localized
                        // half-time label, with the slot 7 score.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )

                    }

                    PERIOD_FOURTH -> {
                        // After the break the number shown trails the period by one. PERIOD_FOURTH
                        // shows the literal 3 and PERIOD_FIFTH shows 4, because these digits are
                        // fixed strings here rather than taken from period.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_SET) + "3"
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )

                    }

                    PERIOD_FIFTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_SET) + "4"
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )

                    }

                    PERIOD_SIXTH -> {
                        // PERIOD_SIXTH shows the basketball extra-time end label while the
                        // indicator stays on.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )
                    }

                    else -> {
                        // Any other period, null included, shows the end label in colorLive with
                        // slot 7. The result fields are still written, so a missing slot appears
                        // as the text null.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_END)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )
                    }
                }
            }

            Event.State.FINISHED -> {
                // Finished basketball game: the end label, no indicator, and slot 7 handed to
                // boldWinner. The incomming wrapper is hidden again, which the reset at the top
                // already did.
                row.setViewVisibility(R.id.incomming_wrapper, View.GONE)
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(
                    R.id.live_time, context.resources.getString(R.string.EVENT_TIME_END)
                )
                boldWinner(
                    scores?.getScore(7)?.home, scores?.getScore(7)?.away, row
                )
            }

            else -> {
                // Any other state leaves an empty neutral status and blank results under the
                // visible live wrapper.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(R.id.live_time, "")
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }
        }
    }


    ///////////////////////////// Tennis /////////////////////////////////////////////////
    fun handleTennis(
        state: Event.State,
        row: RemoteViews,
        date: Long?,
        period: Int?,
        context: Context,
        scores: Scores?
    ) {
        // Renders a tennis row. Unlike the team sports it does not show first_period or reset the
        // result colours at the start. The set grid is left to createScores, which hides all seven
        // set containers and re-shows the ones needed for the current period.
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)
        when (state) {
            Event.State.INCOMMING -> {
                // Upcoming tennis match: only the incomming wrapper with time and date. Only the
                // first result pair is cleared, and the set containers are not touched in this
                // branch.
                row.setViewVisibility(R.id.incomming_wrapper, View.VISIBLE)
                if (date != null) {
                    row.setTextViewText(R.id.match_time, convertDate(date).matchTime)
                }
                if (date != null) {
                    row.setTextViewText(R.id.match_date, convertDate(date).matchDate)
                }
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }

            Event.State.RUNNING -> {
                // Live tennis: the wrapper and indicator are shown, and createScores with
                // isTennsis true sets both the text and the colour of live_time. In that numbering
                // PERIOD_SIXTH means the match is over, and lower periods show the set prefix plus
                // the number.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setViewVisibility(R.id.live_indicator, View.VISIBLE)

                createScores(scores,period,row, context, true)

            }

            Event.State.FINISHED -> {
                // The neutral colour given to live_time here is overwritten when createScores
                // later chooses colorLive, which it does for any period other than PERIOD_SIXTH.
                // So the colour that remains on a finished row depends on period.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)

                // createScores runs before the recolouring on purpose. The set helpers paint the
                // latest set in colorLive, and the calls below then return all five result pairs
                // to the neutral colour. Swapping the order would leave the last set looking live
                // on a finished match.
                createScores(scores,period,row, context, true)
                row.setTextColor(
                    R.id.home_team_result1,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result1,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.home_team_result2,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result2,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.home_team_result3,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result3,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.home_team_result4,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result4,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.home_team_result5,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result5,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
            }

            Event.State.ABORT, Event.State.ABORT_1, Event.State.ABORT_2 -> {
                // All three ABORT states show the withdrawal label without the indicator. The set
                // containers and result fields are not written in this branch.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(
                    R.id.live_time,
                    context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
                )
            }

            else -> {
                // hideAllResults also hides live_wrapper, so it has to run before live_wrapper is
                // made visible on the next line. In the reverse order the canceled label would end
                // up hidden together with every set.
                hideAllResults(row)
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(
                    R.id.live_time,
                    context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
                )
            }
        }
    }


    /// ////////////////////// Volley /////////////////////////////////////////////////////////////

    fun handleVolley(
        state: Event.State,
        row: RemoteViews,
        date: Long?,
        period: Int?,
        context: Context,
        scores: Scores?
    ) {
        // Renders a volleyball row. It mirrors handleTennis but passes isTennsis false, so
        // createScores treats PERIOD_SIXTH as the golden set and PERIOD_SEVENTH as the end. The
        // finished path resets six result pairs instead of five.
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)


        when (state) {
            Event.State.INCOMMING -> {
                // Upcoming volleyball match: time and date from convertDate, and the first result
                // pair is cleared.
                row.setViewVisibility(R.id.incomming_wrapper, View.VISIBLE)
                if (date != null) {
                    row.setTextViewText(R.id.match_time, convertDate(date).matchTime)
                }
                if (date != null) {
                    row.setTextViewText(R.id.match_date, convertDate(date).matchDate)
                }
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }

            Event.State.RUNNING -> {
                // Live volleyball: createScores fills live_time and the set grid. Periods one to
                // five show the set prefix with the number, and the sixth shows the golden-set
                // label.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setViewVisibility(R.id.live_indicator, View.VISIBLE)

                createScores(scores,period,row,context, false)
            }

            Event.State.FINISHED -> {
                // Finished volleyball match: the same order as in tennis, with createScores first
                // and the neutral recolouring after it. Here the recolouring covers six result
                // pairs, so a golden set drawn in colorLive is reset as well.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)

                createScores(scores,period,row,context, false)
                row.setTextColor(
                    R.id.home_team_result1,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result1,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.home_team_result2,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result2,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.home_team_result3,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result3,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.home_team_result4,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result4,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.home_team_result5,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result5,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.home_team_result6,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setTextColor(
                    R.id.away_team_result6,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
            }

            else -> {
                // Any other state blanks live_time and the first result pair under the live
                // wrapper and hides the indicator. The set containers are not hidden here.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(R.id.live_time, "")
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }
        }
    }


    ///// //////////////////// Hand ball ////////////////////////////////////////////////////
    fun handleHandball(
        state: Event.State,
        row: RemoteViews,
        date: Long?,
        period: Int?,
        context: Context,
        scores: Scores?
    ) {


        // Renders a handball row. Most labels are the EVENT_TIME_PERIODE prefix plus a number,
        // some basketball strings are reused for the break and for extra time, and the score comes
        // from slot 1 in PERIOD_FIRST and from slot 6 afterwards.
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)

        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )



        when (state) {
            // Upcoming handball match: start time and date shown, results cleared.
            Event.State.INCOMMING -> {
                row.setViewVisibility(R.id.incomming_wrapper, View.VISIBLE)
                if (date != null) {
                    row.setTextViewText(R.id.match_time, convertDate(date).matchTime)
                }
                if (date != null) {
                    row.setTextViewText(R.id.match_date, convertDate(date).matchDate)
                }
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")

            }

            Event.State.RUNNING -> {
                // Live handball: the live wrapper and indicator are shown, and first_period is
                // made visible a second time before the period branch picks the label.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                row.setViewVisibility(R.id.live_indicator, View.VISIBLE)
               row.setViewVisibility(R.id.first_period, View.VISIBLE)
                when (period) {

                    PERIOD_FIRST -> {
                        // First period: the prefix plus period, which is 1 in this branch. Slot 1
                        // supplies the score.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_PERIODE) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(1)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(1)?.away.toString()
                        )
                    }

                    PERIOD_SECOND -> {
                        // PERIOD_SECOND is the break and reuses the basketball half-time label.
                        // The score switches to slot 6.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_BASKETBALL_HALF_TIME)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(6)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )
                    }

                    PERIOD_THIRD -> {
                        // PERIOD_THIRD shows the prefix with the fixed digit 2, so the second
                        // period of play is numbered from the label and not from period.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_PERIODE) + "2"
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(6)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )

                    }

                    PERIOD_FOURTH -> {
                        // The fourth, fifth and sixth periods show the basketball extra-time end,
                        // penalty and end labels in turn, all with slot 6 and the indicator still
                        // on.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(6)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )

                    }

                    PERIOD_FIFTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(6)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )

                    }

                    PERIOD_SIXTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_END)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(6)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )
                    }

                    else -> {
                        // An unmatched or null period shows an empty status but still writes slot
                        // 6 into the results, so the score stays visible while the label is blank.
                        row.setTextViewText(
                            R.id.live_time,
                            ""
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(6)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(6)?.away.toString()
                        )
                    }
                }
            }



            Event.State.FINISHED -> {
                // Finished handball match: the end label and boldWinner on slot 6.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(
                    R.id.live_time, context.resources.getString(R.string.EVENT_TIME_END)
                )
                boldWinner(
                    scores?.getScore(6)?.home, scores?.getScore(6)?.away, row
                )
            }

            else -> {
                // Any other state shows an empty neutral status with blank results.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(R.id.live_time, "")
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }
        }
    }

    ////////////////////////// US Football /////////////////////

    fun handleUSFoot(
        state: Event.State,
        row: RemoteViews,
        date: Long?,
        period: Int?,
        context: Context,
        scores: Scores?
    ) {


        // Renders an American football row. Quarters one to four show the EVENT_TIME_QUARTER
        // prefix plus period, PERIOD_FIFTH shows the extra-time end label and PERIOD_SEVENTH the
        // end label. The score comes from slot 1 in the first quarter and from slot 7 afterwards.
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)

        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )



        when (state) {
            Event.State.INCOMMING -> {
                // Upcoming game: start time and date shown, results cleared.
                row.setViewVisibility(R.id.incomming_wrapper, View.VISIBLE)
                if (date != null) {
                    row.setTextViewText(R.id.match_time, convertDate(date).matchTime)
                }
                if (date != null) {
                    row.setTextViewText(R.id.match_date, convertDate(date).matchDate)
                }
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")

            }

            Event.State.RUNNING -> {
                // Live game: wrapper and indicator shown. There is no PERIOD_SIXTH branch, so a
                // sixth period falls into the blanking else below.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                row.setViewVisibility(R.id.live_indicator, View.VISIBLE)

                when (period) {

                    PERIOD_FIRST -> {
                        // In all four quarter branches the label is the prefix followed by the
                        // period number itself, so quarter 3 is labelled with 3.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_QUARTER) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(1)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(1)?.away.toString()
                        )
                    }

                    PERIOD_SECOND -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_QUARTER) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        // From the second quarter on, the score is read from slot 7 instead of
                        // slot 1.
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )
                    }

                    PERIOD_THIRD -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_QUARTER) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )

                    }

                    PERIOD_FOURTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_QUARTER) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )

                    }

                    PERIOD_FIFTH -> {
                        // PERIOD_FIFTH keeps slot 7 but switches the label to the extra-time end
                        // text.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )

                    }

                    PERIOD_SEVENTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_END)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(7)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(7)?.away.toString()
                        )
                    }

                    else -> {
                        // A sixth, null or unmatched period blanks the status and both results,
                        // while the indicator stays visible.
                        row.setTextViewText(R.id.live_time, "")
                        row.setTextViewText(R.id.home_team_result1, "")
                        row.setTextViewText(R.id.away_team_result1, "")

                    }
                }
            }

            Event.State.FINISHED -> {
                // Finished game: end label, no indicator, and boldWinner on slot 7.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)

                row.setTextViewText(
                    R.id.live_time, context.resources.getString(R.string.EVENT_TIME_END)
                )
                boldWinner(
                    scores?.getScore(7)?.home, scores?.getScore(7)?.away, row
                )
            }

            else -> {
                // Any other state: empty neutral status and blank results.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(R.id.live_time, "")
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }
        }
    }

    /////////////// Baseball ////////////////////////////////////////////

    fun handleBaseball(
        state: Event.State,
        row: RemoteViews,
        date: Long?,
        period: Int?,
        context: Context,
        scores: Scores?
    ) {


        // Renders a baseball row. Innings one to nine show the EVENT_TIME_INNINGS prefix plus
        // period, PERIOD_TENTH the extra-innings label and PERIOD_ELEVENTH the end label. The
        // score comes from slot 1 in the first inning and from slot 11 afterwards.
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)

        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )

        when (state) {
            Event.State.INCOMMING -> {
                // Upcoming game: start time and date shown, results cleared.
                row.setViewVisibility(R.id.incomming_wrapper, View.VISIBLE)
                if (date != null) {
                    row.setTextViewText(R.id.match_time, convertDate(date).matchTime)
                }
                if (date != null) {
                    row.setTextViewText(R.id.match_date, convertDate(date).matchDate)
                }
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")

            }

            Event.State.RUNNING -> {
                // Live game: the indicator is on and the period branch supplies the inning label
                // and the score.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                row.setViewVisibility(R.id.live_indicator, View.VISIBLE)

                when (period) {

                    PERIOD_FIRST -> {
                        // First inning: the prefix with 1, and slot 1 for the score.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_INNINGS) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(1)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(1)?.away.toString()
                        )
                    }

                    PERIOD_SECOND -> {
                        // From the second inning on, the label still follows period but the score
                        // switches to slot 11. For example, PERIOD_FIFTH shows the prefix with 5
                        // and slot 11.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_INNINGS) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )
                    }

                    PERIOD_THIRD -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_INNINGS) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )

                    }

                    PERIOD_FOURTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_INNINGS) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )

                    }

                    PERIOD_FIFTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_INNINGS) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )

                    }

                    PERIOD_SIXTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_INNINGS) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )
                    }

                    PERIOD_SEVENTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_INNINGS) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )
                    }

                    PERIOD_EIGHTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_INNINGS) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )
                    }

                    PERIOD_NINTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_INNINGS) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )
                    }

                    PERIOD_TENTH -> {
                        // PERIOD_TENTH covers all extra innings with one fixed label and no
                        // number.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.BASEBALL_EXTRA_INNINGS)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )
                    }

                    PERIOD_ELEVENTH -> {
                        // PERIOD_ELEVENTH shows the end label while the state is still RUNNING,
                        // with slot 11 and the live indicator still shown.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_END)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(11)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(11)?.away.toString()
                        )
                    }

                    else -> {
                        // Any other period, null included, blanks the status and both results.
                        row.setTextViewText(R.id.live_time, "")
                        row.setTextViewText(R.id.home_team_result1, "")
                        row.setTextViewText(R.id.away_team_result1, "")

                    }
                }
            }

            Event.State.FINISHED -> {
                // Finished game: end label and boldWinner on slot 11.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)

                row.setTextViewText(
                    R.id.live_time, context.resources.getString(R.string.EVENT_TIME_END)
                )
                boldWinner(
                    scores?.getScore(11)?.home, scores?.getScore(11)?.away, row
                )
            }

            else -> {
                // Any other state: empty neutral status and blank results.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(R.id.live_time, "")
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }
        }
    }

    /////////////// Hockey /////////////////////////////

    fun handleHockey(
        state: Event.State,
        row: RemoteViews,
        date: Long?,
        period: Int?,
        context: Context,
        scores: Scores?
    ) {
        // Renders a hockey row. Live periods alternate between play and breaks, and every live
        // period after the first reads the score from slot 8.
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)

        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )

        when (state) {
            Event.State.INCOMMING -> {
                // Upcoming game: start time and date shown, results cleared.
                row.setViewVisibility(R.id.incomming_wrapper, View.VISIBLE)
                if (date != null) {
                    row.setTextViewText(R.id.match_time, convertDate(date).matchTime)
                }
                if (date != null) {
                    row.setTextViewText(R.id.match_date, convertDate(date).matchDate)
                }
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")

            }

            Event.State.RUNNING -> {
                // Live game: indicator on. The period branch below maps odd periods to the
                // EVENT_TIME_MANCHE prefix and even ones up to four to the EVENT_TIME_HOCKEY_REST
                // prefix.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                row.setViewVisibility(R.id.live_indicator, View.VISIBLE)

                when (period) {

                    PERIOD_FIRST -> {
                        // First period: the EVENT_TIME_MANCHE prefix with period, which is 1 here,
                        // and slot 1 for the score.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_MANCHE) + period
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(1)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(1)?.away.toString()
                        )
                    }

                    PERIOD_SECOND -> {
                        // The even periods are the breaks. PERIOD_SECOND shows the rest prefix
                        // with 1 and PERIOD_FOURTH with 2, while PERIOD_THIRD and PERIOD_FIFTH
                        // show the EVENT_TIME_MANCHE prefix with 2 and 3.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_HOCKEY_REST) + "1"
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(8)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(8)?.away.toString()
                        )
                    }

                    PERIOD_THIRD -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_MANCHE) + "2"
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(8)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(8)?.away.toString()
                        )

                    }

                    PERIOD_FOURTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_HOCKEY_REST) + "2"
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(8)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(8)?.away.toString()
                        )

                    }

                    PERIOD_FIFTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_MANCHE) + "3"
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(8)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(8)?.away.toString()
                        )

                    }

                    PERIOD_SIXTH -> {
                        // The sixth, seventh and eighth periods show the prolongation,
                        // EVENT_TIME_PENALTY_2 and end labels in turn, all with slot 8.
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_HOCKEY_PROLONGATION)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))

                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(8)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(8)?.away.toString()
                        )

                    }

                    PERIOD_SEVENTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_PENALTY_2)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(8)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(8)?.away.toString()
                        )
                    }

                    PERIOD_EIGHTH -> {
                        row.setTextViewText(
                            R.id.live_time,
                            context.getString(R.string.EVENT_TIME_END)
                        )
                        row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                        row.setTextViewText(R.id.home_team_result1, scores?.getScore(8)?.home.toString())
                        row.setTextViewText(
                            R.id.away_team_result1, scores?.getScore(8)?.away.toString()
                        )
                    }

                    else -> {
                        // An unmatched or null period blanks the status and both results.
                        row.setTextViewText(R.id.live_time, "")
                        row.setTextViewText(R.id.home_team_result1, "")
                        row.setTextViewText(R.id.away_team_result1, "")

                    }
                }
            }

            Event.State.FINISHED -> {
                // Finished game: end label and boldWinner on slot 8.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)

                row.setTextViewText(
                    R.id.live_time, context.resources.getString(R.string.EVENT_TIME_END)
                )
                boldWinner(
                    scores?.getScore(8)?.home, scores?.getScore(8)?.away, row
                )
            }

            else -> {
                // Any other state: empty neutral status and blank results.
                row.setViewVisibility(R.id.live_wrapper, View.VISIBLE)
                row.setTextColor(
                    R.id.live_time,
                    ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                )
                row.setViewVisibility(R.id.live_indicator, View.GONE)
                row.setTextViewText(R.id.live_time, "")
                row.setTextViewText(R.id.home_team_result1, "")
                row.setTextViewText(R.id.away_team_result1, "")
            }
        }
    }


    ///////////////////////// creating scores for volley and tennis //////////////////////////////////////////


    private fun createScores(scores: Scores?, period: Int?, row: RemoteViews, context: Context, isTennsis :  Boolean) {
        // Builds the set-by-set grid for tennis and volley in three steps: hide all seven set
        // containers, choose the live_time label and colour, then call the helper that re-shows
        // and fills the sets for this period. The helpers only ever make containers visible and
        // never hide them, so the hides here decide which containers stay gone.
        row.setViewVisibility(R.id.first_period, View.GONE)
        row.setViewVisibility(R.id.second_period, View.GONE)
        row.setViewVisibility(R.id.third_period, View.GONE)
        row.setViewVisibility(R.id.fourth_period, View.GONE)
        row.setViewVisibility(R.id.fifth_period, View.GONE)
        row.setViewVisibility(R.id.sixth_period, View.GONE)
        row.setViewVisibility(R.id.seventh_period, View.GONE)
        // Tennis labels: PERIOD_SIXTH means the match is over and shows the end label in the
        // neutral colour. Every other value shows the set prefix in colorLive.
        if (isTennsis){
            when (period) {
                PERIOD_SIXTH -> {
                    row.setTextViewText(
                        R.id.live_time,
                        context.resources.getString(R.string.EVENT_TIME_END)
                    )
                    row.setTextColor(
                        R.id.live_time,
                        ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                    )
                }
                else ->{
                    // The string template appends period as it is. Period 3 gives the prefix
                    // followed by 3, and a null period appends the text null.
                    val time=  "${context.getString(R.string.EVENT_TIME_SET)}$period"
                    row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                    row.setTextViewText(
                        R.id.live_time,
                        time
                    )
                }

            }
        }else {
            // Volley labels: PERIOD_SEVENTH is the end in the neutral colour, PERIOD_SIXTH is the
            // golden set in colorLive, and everything else is the set prefix plus period.
            when (period) {
                PERIOD_SEVENTH -> {
                    row.setTextViewText(
                        R.id.live_time,
                        context.resources.getString(R.string.EVENT_TIME_END)
                    )
                    row.setTextColor(
                        R.id.live_time,
                        ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
                    )
                }

                PERIOD_SIXTH -> {
                    row.setTextViewText(
                        R.id.live_time,
                        context.resources.getString(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET)
                    )
                    row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                }

                else -> {
                    val time=  "${context.getString(R.string.EVENT_TIME_SET)}$period"
                    row.setTextColor(R.id.live_time, ContextCompat.getColor(context, R.color.colorLive))
                    row.setTextViewText(
                        R.id.live_time,
                        time
                    )
                }

            }
        }
        // The second when chooses how many sets to show. Periods one to five fill that many sets
        // with the current one still open, while six and seven depend on the sport.
        when (period) {
            PERIOD_FIRST -> {
                // One set in progress: firstPeriod writes slot 1 plainly in colorLive.
                firstPeriod(row, scores, context)
            }

            PERIOD_SECOND -> {
                // Periods two to five call the helper named after the period with isLastSet false.
                // Earlier sets get their winner bolded and the current set is written plain in
                // colorLive.
                secondPeriod(row,context,scores,false)
            }

            PERIOD_THIRD -> {
                thirdPeriod(row,context,scores, false)

            }

            PERIOD_FOURTH -> {
                fourthPeriod(row,context,scores, false)

            }

            PERIOD_FIFTH -> {
                fifthPeriod(row,context,scores, false)

            }

            PERIOD_SIXTH -> {
                // Finished tennis match: each helper whose slot exists runs in ascending order
                // with isLastSet true. Each later call re-shows the lower containers and recolours
                // them neutral while colouring its own set live. So the highest existing set ends
                // in colorLive, and every set it covers gets its winner bolded. Example: with
                // slots 1 to 3 present, containers one to three are visible and set three is the
                // live-coloured one.
                if(isTennsis){
                    if (scores?.getScore(1) != null) {
                        firstPeriod(row, scores, context)
                    }
                    if (scores?.getScore(2) != null) {
                        secondPeriod(row,context,scores, true)
                    }
                    if (scores?.getScore(3) != null) {
                        thirdPeriod(row,context,scores, true)
                    }
                    if (scores?.getScore(4) != null) {
                        fourthPeriod(row,context,scores, true)
                    }
                    if (scores?.getScore(5) != null) {
                       fifthPeriod(row,context,scores, true)
                    }
                }else{
                    // Volley golden set: all six containers are shown, sets one to five with
                    // bolded winners, and set six plain in colorLive.
                    sixthPeriod(row,context,scores, false)
                }
            }

            PERIOD_SEVENTH -> {
                if(isTennsis){
                    // Tennis has no seventh period. Together with the hides at the top of this
                    // method, no set container is left visible.
                    row.setViewVisibility(R.id.seventh_period, View.GONE)
                }else{
                    // Finished volley match: the same ascending cascade as finished tennis,
                    // extended to slot 6. Whichever is the last existing set decides which
                    // container ends up live-coloured.
                    if (scores?.getScore(1) != null) {
                        firstPeriod(row, scores, context)
                    }
                    if (scores?.getScore(2) != null) {
                        secondPeriod(row,context,scores, true)
                    }
                    if (scores?.getScore(3) != null) {
                        thirdPeriod(row,context,scores, true)
                    }
                    if (scores?.getScore(4) != null) {
                        fourthPeriod(row,context,scores, true)
                    }
                    if (scores?.getScore(5) != null) {
                       fifthPeriod(row,context,scores, true)
                    }
                    if (scores?.getScore(6) != null) {
                      sixthPeriod(row,context,scores, true)
                    }
                }

            }

            else -> {
                // Null or any other period: the grid stays empty. These hides repeat the ones at
                // the top, so nothing is re-shown.
                row.setViewVisibility(R.id.first_period, View.GONE)
                row.setViewVisibility(R.id.second_period, View.GONE)
                row.setViewVisibility(R.id.third_period, View.GONE)
                row.setViewVisibility(R.id.fourth_period, View.GONE)
                row.setViewVisibility(R.id.fifth_period, View.GONE)
                row.setViewVisibility(R.id.sixth_period, View.GONE)
                row.setViewVisibility(R.id.seventh_period, View.GONE)
            }
        }
    }

    /**
     * Writes a six-set grid. Containers one to six are shown, sets one to five are coloured
     * neutral and set six live, and then each pair is written. seventh_period is not touched here.
     */
    private fun sixthPeriod(
        row: RemoteViews,
        context: Context,
        scores: Scores?,
        isLastSet: Boolean
    ){
        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setViewVisibility(R.id.second_period, View.VISIBLE)
        row.setViewVisibility(R.id.third_period, View.VISIBLE)
        row.setViewVisibility(R.id.fourth_period, View.VISIBLE)
        row.setViewVisibility(R.id.fifth_period, View.VISIBLE)
        row.setViewVisibility(R.id.sixth_period, View.VISIBLE)
        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result2,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result2,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result3,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result3,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result4,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result4,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result5,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result5,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result6,
            ContextCompat.getColor(context, R.color.colorLive)
        )
        row.setTextColor(
            R.id.away_team_result6,
            ContextCompat.getColor(context, R.color.colorLive)
        )
        // Each figure is converted with toString, so a missing scores object or slot becomes the
        // text null. The checks below test for that text before parsing the figure back to a
        // number.
        val home_result1 = scores?.getScore(1)?.home.toString()
        val away_result1 = scores?.getScore(1)?.away.toString()
        val home_result2 = scores?.getScore(2)?.home.toString()
        val away_result2 = scores?.getScore(2)?.away.toString()
        val home_result3 = scores?.getScore(3)?.home.toString()
        val away_result3 = scores?.getScore(3)?.away.toString()
        val home_result4 = scores?.getScore(4)?.home.toString()
        val away_result4 = scores?.getScore(4)?.away.toString()

        val home_result5 = scores?.getScore(5)?.home.toString()
        val away_result5 = scores?.getScore(5)?.away.toString()
        val home_result6 = scores?.getScore(6)?.home.toString()
        val away_result6 = scores?.getScore(6)?.away.toString()

        // A set with both figures present bolds the larger one. When home is not strictly greater,
        // a tie such as 25 and 25 included, the away figure is bolded. If either side is missing,
        // that set's fields are not written in this update.
        if (home_result1 != "null" && away_result1 != "null") {
            if (home_result1.toInt() > away_result1.toInt()) {
                row.setTextViewText(R.id.home_team_result1, boldText(home_result1))
                row.setTextViewText(R.id.away_team_result1, away_result1)
            } else {
                row.setTextViewText(R.id.home_team_result1, home_result1)
                row.setTextViewText(R.id.away_team_result1, boldText(away_result1))
            }
        }
        if (home_result2 != "null" && away_result2 != "null") {
            if (home_result2.toInt() > away_result2.toInt()) {
                row.setTextViewText(R.id.home_team_result2, boldText(home_result2))

                row.setTextViewText(R.id.away_team_result2, away_result2)
            } else {
                row.setTextViewText(R.id.home_team_result2, home_result2)
                row.setTextViewText(R.id.away_team_result2, boldText(away_result2))
            }
        }
        if (home_result3 != "null" && away_result3 != "null") {
            if (home_result3.toInt() > away_result3.toInt()) {
                row.setTextViewText(R.id.home_team_result3, boldText(home_result3))
                row.setTextViewText(R.id.away_team_result3, away_result3)
            } else {
                row.setTextViewText(R.id.home_team_result3, home_result3)
                row.setTextViewText(R.id.away_team_result3, boldText(away_result3))
            }
        }
        if (home_result4 != "null" && away_result4 != "null") {
            if (home_result4.toInt() > away_result4.toInt()) {
                row.setTextViewText(R.id.home_team_result4, boldText(home_result4))
                row.setTextViewText(R.id.away_team_result4, away_result4)
            } else {
                row.setTextViewText(R.id.home_team_result4, home_result4)
                row.setTextViewText(R.id.away_team_result4, boldText(away_result4))
            }
        }
        if (home_result5 != "null" && away_result5 != "null") {
            if (home_result5.toInt() > away_result5.toInt()) {
                row.setTextViewText(R.id.home_team_result5, boldText(home_result5))
                row.setTextViewText(R.id.away_team_result5, away_result5)
            } else {
                row.setTextViewText(R.id.home_team_result5, home_result5)
                row.setTextViewText(R.id.away_team_result5, boldText(away_result5))
            }
        }

        // With isLastSet true, set six is treated as finished and its winner is bolded like the
        // others. With false, both figures are written plain and unchecked, so a missing value
        // shows as the text null.
        if (isLastSet) {
            if (home_result6 != "null" && away_result6 != "null") {
                if (home_result6.toInt() > away_result6.toInt()) {
                    row.setTextViewText(R.id.home_team_result6, boldText(home_result6))
                    row.setTextViewText(R.id.away_team_result6, away_result6)
                } else {
                    row.setTextViewText(R.id.home_team_result6, home_result6)
                    row.setTextViewText(R.id.away_team_result6, boldText(away_result6))
                }
            }
        } else {
            row.setTextViewText(R.id.home_team_result6, home_result6)
            row.setTextViewText(R.id.away_team_result6, away_result6)
        }
    }

    /**
     * Five-set version of the same pattern: containers one to five are shown, sets one to four
     * neutral with bolded winners, and set five live and plain unless isLastSet asks for it to be
     * decided.
     */
    private fun fifthPeriod(
        row: RemoteViews,
        context: Context,
        scores: Scores?,
        isLastSet: Boolean
    ){
        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setViewVisibility(R.id.second_period, View.VISIBLE)
        row.setViewVisibility(R.id.third_period, View.VISIBLE)
        row.setViewVisibility(R.id.fourth_period, View.VISIBLE)
        row.setViewVisibility(R.id.fifth_period, View.VISIBLE)

        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result2,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result2,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result3,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result3,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result4,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result4,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result5,
            ContextCompat.getColor(context, R.color.colorLive)
        )
        row.setTextColor(
            R.id.away_team_result5,
            ContextCompat.getColor(context, R.color.colorLive)
        )
        // Figures become strings through toString, so null turns into the text null, which the
        // conditions below filter out before calling toInt.
        val home_result1 = scores?.getScore(1)?.home.toString()
        val away_result1 = scores?.getScore(1)?.away.toString()
        val home_result2 = scores?.getScore(2)?.home.toString()
        val away_result2 = scores?.getScore(2)?.away.toString()
        val home_result3 = scores?.getScore(3)?.home.toString()
        val away_result3 = scores?.getScore(3)?.away.toString()
        val home_result4 = scores?.getScore(4)?.home.toString()
        val away_result4 = scores?.getScore(4)?.away.toString()

        val home_result5 = scores?.getScore(5)?.home.toString()
        val away_result5 = scores?.getScore(5)?.away.toString()
        if (home_result1 != "null" && away_result1 != "null") {
            if (home_result1.toInt() > away_result1.toInt()) {
                row.setTextViewText(R.id.home_team_result1, boldText(home_result1))
                row.setTextViewText(R.id.away_team_result1, away_result1)
            } else {
                row.setTextViewText(R.id.home_team_result1, home_result1)
                row.setTextViewText(R.id.away_team_result1, boldText(away_result1))
            }
        }
        if (home_result2 != "null" && away_result2 != "null") {
            if (home_result2.toInt() > away_result2.toInt()) {
                row.setTextViewText(R.id.home_team_result2, boldText(home_result2))

                row.setTextViewText(R.id.away_team_result2, away_result2)
            } else {
                row.setTextViewText(R.id.home_team_result2, home_result2)
                row.setTextViewText(R.id.away_team_result2, boldText(away_result2))
            }
        }
        if (home_result3 != "null" && away_result3 != "null") {
            if (home_result3.toInt() > away_result3.toInt()) {
                row.setTextViewText(R.id.home_team_result3, boldText(home_result3))
                row.setTextViewText(R.id.away_team_result3, away_result3)
            } else {
                row.setTextViewText(R.id.home_team_result3, home_result3)
                row.setTextViewText(R.id.away_team_result3, boldText(away_result3))
            }
        }
        if (home_result4 != "null" && away_result4 != "null") {
            if (home_result4.toInt() > away_result4.toInt()) {
                row.setTextViewText(R.id.home_team_result4, boldText(home_result4))
                row.setTextViewText(R.id.away_team_result4, away_result4)
            } else {
                row.setTextViewText(R.id.home_team_result4, home_result4)
                row.setTextViewText(R.id.away_team_result4, boldText(away_result4))
            }
        }
        // isLastSet decides whether set five is shown as decided, with the larger figure bolded,
        // or as still running, with both figures plain.
        if (isLastSet) {
            if (home_result5 != "null" && away_result5 != "null") {
                if (home_result5.toInt() > away_result5.toInt()) {
                    row.setTextViewText(R.id.home_team_result5, boldText(home_result5))
                    row.setTextViewText(R.id.away_team_result5, away_result5)
                } else {
                    row.setTextViewText(R.id.home_team_result5, home_result5)
                    row.setTextViewText(R.id.away_team_result5, boldText(away_result5))
                }
            }
        } else {
            row.setTextViewText(R.id.home_team_result5, home_result5)
            row.setTextViewText(R.id.away_team_result5, away_result5)
        }
    }

    /**
     * Four-set version: containers one to four are shown, set four is the live-coloured one, and
     * sets one to three are written with their winner bolded when both figures exist.
     */
    private fun fourthPeriod(
        row: RemoteViews,
        context: Context,
        scores: Scores?,
        isLastSet: Boolean
    ) {
        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setViewVisibility(R.id.second_period, View.VISIBLE)
        row.setViewVisibility(R.id.third_period, View.VISIBLE)
        row.setViewVisibility(R.id.fourth_period, View.VISIBLE)

        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result2,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result2,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result3,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result3,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result4,
            ContextCompat.getColor(context, R.color.colorLive)
        )
        row.setTextColor(
            R.id.away_team_result4,
            ContextCompat.getColor(context, R.color.colorLive)
        )

        val home_result1 = scores?.getScore(1)?.home.toString()
        val away_result1 = scores?.getScore(1)?.away.toString()
        val home_result2 = scores?.getScore(2)?.home.toString()
        val away_result2 = scores?.getScore(2)?.away.toString()
        val home_result3 = scores?.getScore(3)?.home.toString()
        val away_result3 = scores?.getScore(3)?.away.toString()
        val home_result4 = scores?.getScore(4)?.home.toString()
        val away_result4 = scores?.getScore(4)?.away.toString()

        // For each completed set the larger figure is bolded. A draw bolds the away side because
        // only a strictly greater home figure takes the first branch.
        if (home_result1 != "null" && away_result1 != "null") {
            if (home_result1.toInt() > away_result1.toInt()) {
                row.setTextViewText(R.id.home_team_result1, boldText(home_result1))
                row.setTextViewText(R.id.away_team_result1, away_result1)
            } else {
                row.setTextViewText(R.id.home_team_result1, home_result1)
                row.setTextViewText(R.id.away_team_result1, boldText(away_result1))
            }
        }
        if (home_result2 != "null" && away_result2 != "null") {
            if (home_result2.toInt() > away_result2.toInt()) {
                row.setTextViewText(R.id.home_team_result2, boldText(home_result2))

                row.setTextViewText(R.id.away_team_result2, away_result2)
            } else {
                row.setTextViewText(R.id.home_team_result2, home_result2)
                row.setTextViewText(R.id.away_team_result2, boldText(away_result2))
            }
        }
        if (home_result3 != "null" && away_result3 != "null") {
            if (home_result3.toInt() > away_result3.toInt()) {
                row.setTextViewText(R.id.home_team_result3, boldText(home_result3))
                row.setTextViewText(R.id.away_team_result3, away_result3)
            } else {
                row.setTextViewText(R.id.home_team_result3, home_result3)
                row.setTextViewText(R.id.away_team_result3, boldText(away_result3))
            }
        }
        // Set four is bolded only when isLastSet is true, which happens in the finished cascades
        // of createScores. During live play it is written plain.
        if (isLastSet) {
            if (home_result4 != "null" && away_result4 != "null") {
                if (home_result4.toInt() > away_result4.toInt()) {
                    row.setTextViewText(R.id.home_team_result4, boldText(home_result4))
                    row.setTextViewText(R.id.away_team_result4, away_result4)
                } else {
                    row.setTextViewText(R.id.home_team_result4, home_result4)
                    row.setTextViewText(R.id.away_team_result4, boldText(away_result4))
                }
            }
        } else {
            row.setTextViewText(R.id.home_team_result4, home_result4)
            row.setTextViewText(R.id.away_team_result4, away_result4)
        }
    }

    /**
     * Three-set version: containers one to three are shown, set three is live-coloured, and sets
     * one and two get the winner check.
     */
    private fun thirdPeriod(
        row: RemoteViews,
        context: Context,
        scores: Scores?,
        isLastSet: Boolean
    ) {
        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setViewVisibility(R.id.second_period, View.VISIBLE)
        row.setViewVisibility(R.id.third_period, View.VISIBLE)

        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result2,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result2,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result3,
            ContextCompat.getColor(context, R.color.colorLive)
        )
        row.setTextColor(
            R.id.away_team_result3,
            ContextCompat.getColor(context, R.color.colorLive)
        )

        val home_result1 = scores?.getScore(1)?.home.toString()
        val away_result1 = scores?.getScore(1)?.away.toString()
        val home_result2 = scores?.getScore(2)?.home.toString()
        val away_result2 = scores?.getScore(2)?.away.toString()
        val home_result3 = scores?.getScore(3)?.home.toString()
        val away_result3 = scores?.getScore(3)?.away.toString()
        // Sets one and two are written only when both of their figures exist. Otherwise the fields
        // are left unwritten in this update.
        if (home_result1 != "null" && away_result1 != "null") {
            if (home_result1.toInt() > away_result1.toInt()) {
                row.setTextViewText(R.id.home_team_result1, boldText(home_result1))
                row.setTextViewText(R.id.away_team_result1, away_result1)
            } else {
                row.setTextViewText(R.id.home_team_result1, home_result1)
                row.setTextViewText(R.id.away_team_result1, boldText(away_result1))
            }
        }
        if (home_result2 != "null" && away_result2 != "null") {
            if (home_result2.toInt() > away_result2.toInt()) {
                row.setTextViewText(R.id.home_team_result2, boldText(home_result2))

                row.setTextViewText(R.id.away_team_result2, away_result2)
            } else {
                row.setTextViewText(R.id.home_team_result2, home_result2)
                row.setTextViewText(R.id.away_team_result2, boldText(away_result2))
            }
        }
        // Example with isLastSet false: slot 3 holding 4 and 2 is written plain as 4 and 2 in
        // colorLive. With true, the 4 is bolded.
        if (isLastSet) {
            if (home_result3 != "null" && away_result3 != "null") {
                if (home_result3.toInt() > away_result3.toInt()) {
                    row.setTextViewText(R.id.home_team_result3, boldText(home_result3))
                    row.setTextViewText(R.id.away_team_result3, away_result3)
                } else {
                    row.setTextViewText(R.id.home_team_result3, home_result3)
                    row.setTextViewText(R.id.away_team_result3, boldText(away_result3))
                }
            }
        } else {
            row.setTextViewText(R.id.home_team_result3, home_result3)
            row.setTextViewText(R.id.away_team_result3, away_result3)
        }
    }

    /**
     * Two-set version: containers one and two are shown, set one neutral with its winner bolded,
     * and set two live.
     */
    private fun secondPeriod(
        row: RemoteViews,
        context: Context,
        scores: Scores?,
        isLastSet: Boolean
    ) {
        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        row.setViewVisibility(R.id.second_period, View.VISIBLE)

        row.setTextColor(
            R.id.home_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.away_team_result1,
            ContextCompat.getColor(context, R.color.EVENT_DETAIL_COMPO_PLAYER_NUMBER)
        )
        row.setTextColor(
            R.id.home_team_result2,
            ContextCompat.getColor(context, R.color.colorLive)
        )
        row.setTextColor(
            R.id.away_team_result2,
            ContextCompat.getColor(context, R.color.colorLive)
        )

        val home_result1 = scores?.getScore(1)?.home.toString()
        val away_result1 = scores?.getScore(1)?.away.toString()
        val home_result2 = scores?.getScore(2)?.home.toString()
        val away_result2 = scores?.getScore(2)?.away.toString()

        if (home_result1 != "null" && away_result1 != "null") {
            if (home_result1.toInt() > away_result1.toInt()) {
                row.setTextViewText(R.id.home_team_result1, boldText(home_result1))
                row.setTextViewText(R.id.away_team_result1, away_result1)
            } else {
                row.setTextViewText(R.id.home_team_result1, home_result1)
                row.setTextViewText(R.id.away_team_result1, boldText(away_result1))
            }
        }
        // During live play set two is written plain, missing values included. In the finished
        // cascade it is bolded like a completed set.
        if (isLastSet) {
            if (home_result2 != "null" && away_result2 != "null") {
                if (home_result2.toInt() > away_result2.toInt()) {
                    row.setTextViewText(R.id.home_team_result2, boldText(home_result2))

                    row.setTextViewText(R.id.away_team_result2, away_result2)
                } else {
                    row.setTextViewText(R.id.home_team_result2, home_result2)
                    row.setTextViewText(R.id.away_team_result2, boldText(away_result2))
                }
            }
        } else {
            row.setTextViewText(R.id.home_team_result2, home_result2)
            row.setTextViewText(R.id.away_team_result2, away_result2)
        }
    }

    /**
     * Shows only the first container, colours it live and writes slot 1 plainly without a winner
     * check. It is the only helper without an isLastSet flag. In the finished cascades set one
     * therefore stays live-coloured and plain unless a later helper runs and recolours and bolds
     * it.
     */
    private fun firstPeriod(
        row: RemoteViews,
        scores: Scores?,
        context: Context
    ) {
        row.setViewVisibility(R.id.first_period, View.VISIBLE)
        val home_result = scores?.getScore(1)?.home.toString()
        val away_result = scores?.getScore(1)?.away.toString()
        row.setTextColor(R.id.home_team_result1, ContextCompat.getColor(context, R.color.colorLive))
        row.setTextColor(R.id.away_team_result1, ContextCompat.getColor(context, R.color.colorLive))
        row.setTextViewText(R.id.home_team_result1, home_result)
        row.setTextViewText(R.id.away_team_result1, away_result)
    }

    /**
     * Turns an epoch time in seconds into display strings. Multiplying by 1000 gives milliseconds,
     * so 90 becomes 90,000. The Calendar from getInstance carries the device's default time zone,
     * which the formatted output reflects.
     */
    private fun convertDate(startTime: Long): MatchTime {
        val date = Calendar.getInstance()
        val time = startTime * 1000
        date.timeInMillis = time
        // A new SimpleDateFormat is built for each call with the default locale. The date part is
        // two-digit day and month separated by a slash, and the time part uses the 24-hour HH:mm
        // pattern.
        val formatDate = SimpleDateFormat("dd/MM", Locale.getDefault()).format(date.time)
        val formatHour = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date.time)
        return MatchTime(formatHour, formatDate)
    }

    /**
     * Wraps the text in strong tags and parses it, giving a Spanned with a bold span that
     * setTextViewText keeps. The text goes into the markup as it is; every call in this file
     * passes the digits of a score. The two-argument fromHtml needs API level 24 or later, and
     * FROM_HTML_MODE_LEGACY selects the legacy parsing mode.
     */
    fun boldText(txt: String): Spanned {
        return Html.fromHtml("<strong>$txt</strong>", Html.FROM_HTML_MODE_LEGACY)
    }

    /**
     * Writes a final score into the first result pair. The higher side is bolded and a draw leaves
     * both plain. For example, 3 and 1 bolds the home figure, 1 and 3 bolds the away figure, and 2
     * and 2 bolds neither.
     */
    private fun boldWinner(home: Int?, away: Int?, row: RemoteViews) {
        if (home != null && away != null) {
            if (home > away) {
                row.setTextViewText(R.id.home_team_result1, boldText(home.toString()))
                row.setTextViewText(R.id.away_team_result1, away.toString())
            } else if (home == away) {
                row.setTextViewText(R.id.home_team_result1, home.toString())
                row.setTextViewText(R.id.away_team_result1, away.toString())
            } else {
                row.setTextViewText(R.id.home_team_result1, home.toString())
                row.setTextViewText(R.id.away_team_result1, boldText(away.toString()))
            }
        } else {
            // When either value is null, both are written plain. Kotlin's toString on a null Int?
            // gives the text null, so a missing side shows that word while the other side shows
            // its number.
            row.setTextViewText(R.id.home_team_result1, home.toString())
            row.setTextViewText(R.id.away_team_result1, away.toString())
        }
    }

    /**
     * Holds the two strings that convertDate produces. matchTime gets the HH:mm text and matchDate
     * the day and month text, and convertDate passes the hour first to match this order.
     */
    data class MatchTime(
        val matchTime: String,
        val matchDate: String,
    )

    /**
     * Hides all seven set containers and both wrappers, leaving the row with no status block at
     * all. A caller must show the wrapper it needs afterwards, as the last branch of handleTennis
     * does.
     */
    private fun hideAllResults(row: RemoteViews) {
        row.setViewVisibility(R.id.first_period, View.GONE)
        row.setViewVisibility(R.id.second_period, View.GONE)
        row.setViewVisibility(R.id.third_period, View.GONE)
        row.setViewVisibility(R.id.fourth_period, View.GONE)
        row.setViewVisibility(R.id.fifth_period, View.GONE)
        row.setViewVisibility(R.id.sixth_period, View.GONE)
        row.setViewVisibility(R.id.seventh_period, View.GONE)
        row.setViewVisibility(R.id.live_wrapper, View.GONE)
        row.setViewVisibility(R.id.incomming_wrapper, View.GONE)
    }

}
