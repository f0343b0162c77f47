/*
 * Fills one soccer match row of a ranking event list, running the base adapter's binding first and
 * then overwriting the team names, scores and time label. Each team name is padded with spaces,
 * and red-card images are laid over those spaces, before the home name and after the away name.
 * The score in slot 6 of the event's scores is shown and is then reused when a finished match is
 * checked for a winner. The state and period pick the time text, and for a finished match the
 * winning side's name moves into a separate "win" view.
 */
package com.velmerel.football.navigation.card.competition.rankingList.event

import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores

import java.util.Date

/**
 * Soccer variant of the base list adapter; bindEvent is its only override.
 */
class RankingRankingEventlistAdapterSoccer : RankingRankingEventlistAdapter() {
    init {
        Tracker.log("RankingRankingEventlistAdapterSoccer")
    }

    override fun bindEvent(holder: ViewHolder, event: Event?) {
        // The base binding runs first, so everything this method sets below takes effect after it.
        super.bindEvent(holder, event)

        val context = holder.itemView.context

        // One drawable, sized from the card dimension resources, is shared by every red-card span
        // on both names.
        val drawable = ContextCompat.getDrawable(context, R.drawable.event_list_red_card)
        drawable?.setBounds(
            0, 0, context.resources.getDimensionPixelSize(R.dimen.event_list_card_width),
            context.resources.getDimensionPixelSize(R.dimen.event_list_card_height)
        )

        val homeTeamName = event!!.homeTeam!!.name
        val builder = StringBuilder(homeTeamName)
        val nbRed = event.nbHomeRedCards ?: 0
        // nbRed + 1 spaces are put in front of the name. For "Lyon" with 2 cards the text becomes
        // "   Lyon", and the loop below puts images on indices 1 and 2, so index 0 stays a plain
        // leading space and the cards sit right before the name. A count of 0 or less adds
        // nothing.
        for (k in 0 until nbRed)
            builder.insert(0, " ")
        if (nbRed > 0)
            builder.insert(0, " ")
        val spannableString = SpannableString(builder.toString())

        for (j in 0 until nbRed) {
            val img = ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
            spannableString.setSpan(img, j + 1, j + 2, 0)
        }
        holder.eventHomeName!!.text = spannableString

        val awayTeamName = event.awayTeam!!.name
        val builderAway = StringBuilder(awayTeamName)
        val nbRedAway = event.nbAwayRedCards ?: 0
        // Mirror of the home side. "Nice" with 2 cards becomes "Nice   " (length 7), and the spans
        // go on [5,6) and [4,5), so the cards follow the name and index 6 stays a plain trailing
        // space.
        for (k in 0 until nbRedAway)
            builderAway.append(" ")
        if (nbRedAway > 0)
            builderAway.append(" ")
        val spannableStringAway = SpannableString(builderAway.toString())

        for (j in 0 until nbRedAway) {
            val img = ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)
            spannableStringAway.setSpan(
                img,
                builderAway.length - j - 2,
                builderAway.length - j - 1,
                0
            )
        }
        holder.eventAwayName!!.text = spannableStringAway

        // The shown score defaults to "-" when scores or slot 6 is missing. scoreFT stays null in
        // that case, which turns off the winner check further down.
        val scores = event.scores
        var scoreHome = "-"
        var scoreAway = "-"
        var scoreFT: IScores.Score? = null
        if (scores != null) {
            scoreFT = event.scores!!.getScore(6)
            if (scoreFT != null) {
                scoreHome = "${scoreFT.home}"
                scoreAway = "${scoreFT.away}"
            }
        }

        holder.eventHomeScore!!.text = scoreHome
        holder.eventAwayScore!!.text = scoreAway

        // Only RUNNING and FINISHED touch the time views here, and any other state leaves them as
        // they are.
        when (event.state) {
            Event.State.RUNNING -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE
                // When a period start is known, the period number chooses the label. A value
                // outside 1 to 6 leaves eventTime unchanged.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1
                        -> {
                            // Minutes are ((now ms − period start ms) / 1000 + Configs.offsetGMT)
                            // / 60, using integer division. For 600,000 ms elapsed with an offset
                            // of 0, that is 600 s, shown as minute 10.
                            holder.eventTime!!.text = String.format(
                                context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                                (((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                            )
                        }
                        2
                        -> {
                            holder.eventTime!!.text =
                                context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        3
                        -> {
                            // Same count from the period start, shifted by 45, so 10 minutes into
                            // period 3 shows 55.
                            holder.eventTime!!.text = String.format(
                                context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                                (((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt() + 45
                            )
                        }
                        4
                        -> {
                            // Same count shifted by 90 for period 4.
                            holder.eventTime!!.text = String.format(
                                context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                                (((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt() + 90
                            )
                        }
                        5
                        -> {
                            holder.eventTime!!.text =
                                context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        6
                        -> {
                            // The label is chosen by which score slots exist: slot 5 wins over
                            // slot 4, and the plain end label is used when neither is present. The
                            // FINISHED branch uses the same order.
                            if (event.scores?.getScore(5) != null) {
                                holder.eventTime!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            } else if (event.scores?.getScore(4) != null) {
                                holder.eventTime!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            } else {
                                holder.eventTime!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                    }
                } else {
                    // With no period start, minutes are counted from the match's own dateTime with
                    // the same offset formula.
                    holder.eventTime!!.text =
                        String.format(
                            context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                            (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                        )
                }

            }
            Event.State.FINISHED
            -> {
                holder.eventTimeContainer!!.visibility = View.VISIBLE

                if (event.scores?.getScore(5) != null)
                    holder.eventTime!!.text =
                        context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                else if (event.scores?.getScore(4) != null)
                    holder.eventTime!!.text =
                        context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                else
                    holder.eventTime!!.text =
                        context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                // The winner is judged on the slot-6 score. The normal name view is hidden, and
                // the win view receives its already spanned text, so the card images carry over.
                // This relies on the names having been set above.
                if (scoreFT != null) {
                    if (scoreFT.home > scoreFT.away) {
                        holder.eventHomeName!!.visibility = View.GONE
                        holder.eventHomeNameWin!!.visibility = View.VISIBLE
                        holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                    } else if (scoreFT.home < scoreFT.away) {
                        holder.eventAwayName!!.visibility = View.GONE
                        holder.eventAwayNameWin!!.visibility = View.VISIBLE
                        holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                    } else {
                        // Regarder les penals
                        if (event.scores?.getScore(5) != null) {
                            val scorePenal =
                                event.scores!!.getScore(5)
                            if (scorePenal!!.home > scorePenal.away) {
                                holder.eventHomeName!!.visibility = View.GONE
                                holder.eventHomeNameWin!!.visibility = View.VISIBLE
                                holder.eventHomeNameWin!!.text = holder.eventHomeName!!.text
                            } else if (scorePenal.home < scorePenal.away) {
                                holder.eventAwayName!!.visibility = View.GONE
                                holder.eventAwayNameWin!!.visibility = View.VISIBLE
                                holder.eventAwayNameWin!!.text = holder.eventAwayName!!.text
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
