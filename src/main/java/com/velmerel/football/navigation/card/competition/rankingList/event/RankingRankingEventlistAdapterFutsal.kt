/*
 * Binds one futsal match row on top of the shared ranking event-list binding. super.bindEvent runs
 * first, and this override then rewrites the team names with red-card icons, the scores and the
 * status text. Red cards become ImageSpans laid over padding spaces, placed before the home name
 * and after the away name. Score slot 6 gives the shown score and decides which name moves into
 * its "Win" view, with penalty slot 5 breaking a draw; slots 5 and 4 choose the end label. The
 * names must be built before the state switch, because the winner view copies the already-spanned
 * name text.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores

class RankingRankingEventlistAdapterFutsal : RankingRankingEventlistAdapter() {
    init {
        // Logs the class name once for each adapter instance.
        Tracker.log("RankingRankingEventlistAdapterFutsal")
    }

    /**
     * Super must run first, since every text set below overwrites what the base binding wrote. A
     * null event still ends up with empty names and "-" scores before this method returns.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?) {
        super.bindEvent(holder, event)

        val context: Context = holder.itemView.context

        // One drawable is shared by every icon span in this row. Its bounds are set once from the
        // card dimens, because an ImageSpan draws at the drawable's bounds.
        val drawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.event_list_red_card)

        drawable?.setBounds(
            0,
            0,
            context.resources.getDimensionPixelSize(R.dimen.event_list_card_width),
            context.resources.getDimensionPixelSize(R.dimen.event_list_card_height)
        )

        // Home
        var sequenceHome: StringBuilder = StringBuilder(event?.homeTeam?.name ?: "")
        // The count is 0 when the event or the count is null. The home name gets count+1 leading
        // spaces, so "Lyon" with 2 cards becomes three spaces followed by "Lyon".
        val nbHomeRed : Int = event?.nbHomeRedCards ?: 0
        for (i in 0 until nbHomeRed) {
            sequenceHome.insert(0, " ")
        }
        if (nbHomeRed > 0) {
            sequenceHome.insert(0, " ")
        }

        val spanStringHome: SpannableString = SpannableString(sequenceHome.toString())

        // One red card icon per padding space, after the first one
        var indexRedHome: Int = 0
        // Icons cover indices 1..n, so index 0 stays a plain leading space and the last icon sits
        // against the name. For 2 cards the spans fall on [1,2) and [2,3) of "   Lyon".
        while (indexRedHome < nbHomeRed) {
            val imageSpanHome: ImageSpan = ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
            spanStringHome.setSpan(imageSpanHome, indexRedHome + 1, indexRedHome + 2, 0)
            ++indexRedHome
        }

        holder.eventHomeName!!.text = spanStringHome

        // Away
        var sequenceAway: StringBuilder = StringBuilder(event?.awayTeam?.name ?: "")

        // Away padding mirrors the home side at the end: the name, then count+1 spaces. For
        // example, "Nice" with 2 cards gives a string of length 7.
        val nbAwayRed : Int = event?.nbAwayRedCards ?: 0
        for (i in 0 until nbAwayRed) {
            sequenceAway.append(" ")
        }
        if (nbAwayRed > 0) {
            sequenceAway.append(" ")
        }
        val spanStringAway: SpannableString = SpannableString(sequenceAway.toString())
        var indexRedAway: Int = 0
        while (indexRedAway < nbAwayRed) {
            val imageSpanAway: ImageSpan = ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
            // Counting back from the end, span i starts at length-i-2. For "Nice   " (length 7)
            // that gives 5 and then 4, so the icons start right after the name and the final space
            // stays plain.
            spanStringAway.setSpan(imageSpanAway, sequenceAway.length - indexRedAway - 2, sequenceAway.length - indexRedAway - 1, 0)
            ++indexRedAway
        }

        holder.eventAwayName!!.text = spanStringAway

        // Slot 6 holds the displayed score. Either side falls back to "-" when the slot or its
        // value is missing.
        val finalScore: IScores.Score? = event?.scores?.getScore(6)
        holder.eventHomeScore!!.text = finalScore?.home?.toString() ?: "-"
        holder.eventAwayScore!!.text = finalScore?.away?.toString() ?: "-"

        // For a null event, names and scores are already reset here, and the status text stays as
        // the base binding set it.
        if (event == null) return

        when(event.state) {
            Event.State.FINISHED -> {
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary)
                )
                // Penalty slot 5 is checked before extra-time slot 4. A match that went to
                // penalties shows the penalty end label even when slot 4 also exists.
                if (event.scores?.getScore(5) != null) {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                } else if (event.scores?.getScore(4) != null){
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                } else {
                    holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                }
                // Inside apply, home and away are the score's own fields. The winner's plain name
                // view is hidden, and its spanned text, icons included, is copied into the win
                // view.
                event.scores?.getScore(6)?.apply {
                    if (home > away) {
                        holder.eventHomeName!!.visibility = View.GONE
                        holder.eventHomeNameWin!!.visibility = View.VISIBLE
                        holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                    } else if ( home < away){
                        holder.eventAwayName!!.visibility = View.GONE
                        holder.eventAwayNameWin!!.visibility = View.VISIBLE
                        holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                    } else {
                        // A draw in slot 6 falls back to penalty slot 5. An equal or missing
                        // shoot-out result marks no winner.
                        if (event.scores?.getScore(5) != null) {
                            event.scores?.getScore(5)?.apply {
                                if (home > away) {
                                    holder.eventHomeName!!.visibility = View.GONE
                                    holder.eventHomeNameWin!!.visibility = View.VISIBLE
                                    holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                                } else if ( home < away){
                                    holder.eventAwayName!!.visibility = View.GONE
                                    holder.eventAwayNameWin!!.visibility = View.VISIBLE
                                    holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                                }
                            }
                        }
                    }
                }
            }
            Event.State.RUNNING -> {
                holder.eventTime!!.setTextColor(
                    ContextCompat.getColor(holder.itemView.context, R.color.colorLive)
                )
                // Periods 1 and 3 show the period label followed by its number, and period 2 shows
                // half-time. Period 0 returns, and values above 6 match no branch; both keep the
                // time text from the base binding.
                when (event.period) {
                    0 -> return
                    1 -> holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE, context) + "1"
                    2 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                    3 -> holder.eventTime!!.text = setTexFromResources(R.string.EVENT_TIME_PERIODE, context) + "2"
                    4 -> holder.eventTime!!.text = context.resources.getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                    5 -> holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                    // Period 6 uses the same slot 5 over slot 4 priority as a finished match.
                    6 -> {
                        if (event.scores?.getScore(5) != null) {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                        } else if (event.scores?.getScore(4) != null){
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                        } else {
                            holder.eventTime!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                }
            }
            else -> return
        }
    }

    /**
     * getText returns a CharSequence that may carry styling. toString turns it into plain text so
     * that a digit can be appended with +.
     */
    private fun setTexFromResources(text: Int, context: Context) : String {
        return context.resources.getText(text).toString()
    }
}
