/*
 * Builds one row of a basketball head-to-head list. It inflates a fixed layout into itself, writes
 * a date-and-competition caption, and fills two name slots and two score slots from a past event.
 * The names shown always come from mainEvent and are matched to the past event's sides by team id.
 * Each side has a plain and a highlighted name view, and in every branch exactly one of the pair
 * is visible. The highlighted view is used only for the side with the strictly higher score. All
 * work happens in init, after the superclass has received event and isLast.
 */
package com.velmerel.football.navigation.card.event.stat.basketball

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.football.R
import com.velmerel.football.navigation.card.event.stat.EventStatConfrontationCell
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * mainEvent supplies the team names and the ids to match against. event supplies this row's date,
 * competition, score and team ids.
 */
class EventStatConfrontationCellBasketball(context: Context?, mainEvent: Event, event: Event, isLast: Boolean) : EventStatConfrontationCell(context, event, isLast) {

    init {
        Tracker.log("EventStatConfrontationCellBasketball")

        // Inflating with this as root attaches the layout's views to this cell, so every
        // findViewById below must come after this call.
        LinearLayout.inflate(context, R.layout.event_detail_stat_confrontation_cell, this)

        val competitionTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_competition_name)
        val homeTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name)
        val homeSelectedTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_name_selected)
        val homeScoreTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_home_score)

        val awayTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name)
        val awaySelectedTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_name_selected)
        val awayScoreTV = this.findViewById<TextView>(R.id.event_detail_stat_confrontation_cell_away_score)

        val separatorV = this.findViewById<View>(R.id.event_detail_stat_confrontation_cell_separator)

        // The pattern is day, month and two-digit year, each zero-padded to two digits. The locale
        // is built from the language code that Parameters returns for this context.
        val simpleDateFormat = SimpleDateFormat("dd/MM/yy", Locale(Parameters.getLanguageCodeForDate(context)))
        // context must be non-null here, or the !! throws.
        competitionTV.text = String.format(context!!.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_COMPETITION), simpleDateFormat.format(event.dateTime.toDate()), event.competitionDetail?.season?.competition?.name)

        // A null scores object and a null result from getScore(7) both lead to the no-score
        // branch, where the score TextViews are never written.
        val score = event.scores?.getScore(7)
        if (score != null) {
            // Only a strictly greater home score highlights the home name, so a tie such as 88-88
            // leaves both names plain.
            if (score.home > score.away) {
                homeSelectedTV.visibility = View.VISIBLE
                homeTV.visibility = View.GONE
                // The home slot shows mainEvent's home name when the ids match, otherwise
                // mainEvent's away name. A null event.homeTeam also falls to the away name.
                // mainEvent.homeTeam and mainEvent.awayTeam are dereferenced with !!, so both must
                // be non-null.
                if (event.homeTeam != null && event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                    homeSelectedTV.text = mainEvent.homeTeam!!.name
                } else {
                    homeSelectedTV.text = mainEvent.awayTeam!!.name
                }
            } else {
                homeSelectedTV.visibility = View.GONE
                homeTV.visibility = View.VISIBLE
                if (event.homeTeam != null && event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                    homeTV.text = mainEvent.homeTeam!!.name
                } else {
                    homeTV.text = mainEvent.awayTeam!!.name
                }
            }
            if (score.away > score.home) {
                awaySelectedTV.visibility = View.VISIBLE
                awayTV.visibility = View.GONE
                // This mirrors the home case. If the past event had mainEvent's home team playing
                // away, the away ids differ and this slot shows mainEvent's home name.
                if (event.awayTeam != null && event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                    awaySelectedTV.text = mainEvent.awayTeam!!.name
                } else {
                    awaySelectedTV.text = mainEvent.homeTeam!!.name
                }
            } else {
                awaySelectedTV.visibility = View.GONE
                awayTV.visibility = View.VISIBLE
                if (event.awayTeam != null && event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                    awayTV.text = mainEvent.awayTeam!!.name
                } else {
                    awayTV.text = mainEvent.homeTeam!!.name
                }
            }
            homeScoreTV.text = score.home.toString()
            awayScoreTV.text = score.away.toString()
        } else {
            // Without a score, both names use the plain views and keep the same id-based name
            // swapping as above.
            homeSelectedTV.visibility = View.GONE
            homeTV.visibility = View.VISIBLE
            if (event.homeTeam != null && event.homeTeam!!.id == mainEvent.homeTeam!!.id) {
                homeTV.text = mainEvent.homeTeam!!.name
            } else {
                homeTV.text = mainEvent.awayTeam!!.name
            }
            awaySelectedTV.visibility = View.GONE
            awayTV.visibility = View.VISIBLE
            if (event.awayTeam != null && event.awayTeam!!.id == mainEvent.awayTeam!!.id) {
                awayTV.text = mainEvent.awayTeam!!.name
            } else {
                awayTV.text = mainEvent.homeTeam!!.name
            }
        }
        // Only the last row hides its separator; other rows keep the layout's own visibility.
        if (isLast) {
            separatorV.visibility = View.GONE
        }
    }
}
