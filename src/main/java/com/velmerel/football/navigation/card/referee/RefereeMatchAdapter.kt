/*
 * Turns a list of EventCompetitionNameAndFlag entries into match rows for a referee. Each row
 * shows the competition name and flag, the team names, the score, the date and time, and red and
 * yellow card counters for each side. getView inflates a new referee_match_cell for each position
 * and fills it from the entry at that position of the list, and fields whose data is null keep
 * whatever the layout defines. Event dates arrive in seconds and are turned into milliseconds
 * before the two private formatters render them in the device's default time zone. The row count
 * comes from the same list handed to ArrayAdapter.
 */
package com.velmerel.football.navigation.card.referee

import android.content.Context
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.velmerel.football.navigation.card.referee.RefereeMatchsFragment.EventCompetitionNameAndFlag
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.squareup.picasso.Picasso
import java.util.Calendar
import java.util.Locale

/**
 * The list is kept as a property as well as being given to ArrayAdapter, and getView reads it
 * directly by position.
 */
class RefereeMatchAdapter(context: Context, resource: Int, private val list: List<EventCompetitionNameAndFlag>) :
    ArrayAdapter<EventCompetitionNameAndFlag>(context, resource, list) {
    init {
        Tracker.log("RefereeMatchAdapter")
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater: LayoutInflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The row is inflated with a null parent and built fresh on each call, so nothing set for
        // an earlier row carries over.
        val singleCellLayout: View = inflater.inflate(R.layout.referee_match_cell, null)
        val competitionCountryFlag =
            singleCellLayout.findViewById<ImageView>(R.id.referee_match_cell_country_flag)
        val competitionCountryName =
            singleCellLayout.findViewById<TextView>(R.id.referee_match_cell_country_name)
        val eventMatchDate = singleCellLayout.findViewById<TextView>(R.id.referee_match_date)
        val eventHour = singleCellLayout.findViewById<TextView>(R.id.referee_match_hour)
        val eventHomeTeamName =
            singleCellLayout.findViewById<TextView>(R.id.referee_match_cell_home_name)
        val eventAwayTeamName =
            singleCellLayout.findViewById<TextView>(R.id.referee_match_cell_away_name)
        val eventScoreHome =
            singleCellLayout.findViewById<TextView>(R.id.referee_match_cell_home_score)
        val eventScoreAway =
            singleCellLayout.findViewById<TextView>(R.id.referee_match_cell_away_score)
        val homeRedCard = singleCellLayout.findViewById<ImageView>(R.id.home_red_card)
        val nbHomeRedCard = singleCellLayout.findViewById<TextView>(R.id.home_nb_red_card)
        val homeYellowCard = singleCellLayout.findViewById<ImageView>(R.id.home_yellow_card)
        val nbHomeYellowCard = singleCellLayout.findViewById<TextView>(R.id.home_nb_yellow_card)
        val awayRedCard = singleCellLayout.findViewById<ImageView>(R.id.away_red_card)
        val nbAwayRedCard = singleCellLayout.findViewById<TextView>(R.id.away_nb_red_card)
        val awayYellowCard = singleCellLayout.findViewById<ImageView>(R.id.away_yellow_card)
        val nbAwayYellowCard = singleCellLayout.findViewById<TextView>(R.id.away_nb_yellow_card)
        val homeRedCardLayout =
            singleCellLayout.findViewById<RelativeLayout>(R.id.home_red_card_layout)
        val homeYellowCardLayout =
            singleCellLayout.findViewById<RelativeLayout>(R.id.home_yellow_card_layout)
        val awayRedCardLayout =
            singleCellLayout.findViewById<RelativeLayout>(R.id.away_red_card_layout)
        val awayYellowCardLayout =
            singleCellLayout.findViewById<RelativeLayout>(R.id.away_yellow_card_layout)
        // The position is within the list because ArrayAdapter counts its rows from this same
        // list.
        val mEventObject = list[position]
        // A null competition name leaves the layout's default text.
        if (mEventObject.competitionName != null) {
            competitionCountryName.text = mEventObject.competitionName
        }
        // A present URL goes through ImageHelper and Picasso, which falls back to the default
        // country icon if loading fails. A null URL shows that icon at once.
        if (mEventObject.imageUrlCompetition != null) {
            Picasso.get().load(ImageHelper.getCountryImageURL(mEventObject.imageUrlCompetition))
                .error(R.drawable.icon_country_default).into(competitionCountryFlag)
        } else {
            competitionCountryFlag.setImageDrawable(
                ContextCompat.getDrawable(
                    context, R.drawable.icon_country_default
                )
            )
        }
        val event = mEventObject.event
        // With no event, only the competition part of the row is filled.
        if (event != null) {

            // ****************** Set Home & Away team Name ****************/
            val homeTeam = event.homeTeam
            // Each side's name is set only when both the team and its name are non-null.
            if (homeTeam != null && homeTeam.name != null) {
                eventHomeTeamName.text = homeTeam.name
            }
            val awayTeam = event.awayTeam
            if (awayTeam != null && awayTeam.name != null) {
                eventAwayTeamName.text = awayTeam.name
            }

            // *****************SetScore**********************************/
            val scores = event.scores
            // The score is written only when scores exists and getScore(6) returns a value, and
            // home and away are shown with toString.
            val matchScore = scores?.getScore(6)
            if (matchScore != null) {
                val homeScore = matchScore.home
                val awayScore = matchScore.away
                eventScoreHome.text = homeScore.toString()
                eventScoreAway.text = awayScore.toString()
            }

            // ****************** Set date Match & hour ********************/
            val date = event.date
            // event.date is in seconds and must be non-null here. Multiplying by 1000 gives
            // milliseconds (for example, 90 s becomes 90,000 ms), and the same value feeds both
            // the date text and the hour text.
            eventMatchDate.text = convertLongToDate(date!! * 1000)
            eventHour.text = convertLongToHours(date * 1000)


            // ****************Set Red Card***************/
            val homeRedCards = event.nbHomeRedCards
            // Card counters follow one rule for each side and colour. Null changes nothing, and
            // exactly 1 shows the layout and icon without a number. Above 1 also writes the count,
            // so 3 shows the icon and "3". 0 or below hides the layout, the icon and the count
            // text.
            if (homeRedCards != null) {
                if (homeRedCards == 1) {
                    homeRedCardLayout.visibility = View.VISIBLE
                    homeRedCard.setImageDrawable(context.resources.getDrawable(R.drawable.event_list_red_card))
                } else if (homeRedCards > 1) {
                    homeRedCardLayout.visibility = View.VISIBLE
                    homeRedCard.setImageDrawable(context.resources.getDrawable(R.drawable.event_list_red_card))
                    homeRedCards.toString().also { nbHomeRedCard.text = it }
                } else {
                    homeRedCardLayout.visibility = View.GONE
                    homeRedCard.visibility = View.GONE
                    nbHomeRedCard.visibility = View.GONE
                }
            }
            // Away red cards follow the same rule as home red cards.
            val awayRedCards = event.nbAwayRedCards
            if (awayRedCards != null) {
                if (awayRedCards == 1) {
                    awayRedCardLayout.visibility = View.VISIBLE
                    awayRedCard.setImageDrawable(context.resources.getDrawable(R.drawable.event_list_red_card))
                } else if (awayRedCards > 1) {
                    awayRedCardLayout.visibility = View.VISIBLE
                    awayRedCard.setImageDrawable(context.resources.getDrawable(R.drawable.event_list_red_card))
                    awayRedCards.toString().also { nbAwayRedCard.text = it }
                } else {
                    awayRedCardLayout.visibility = View.GONE
                    awayRedCard.visibility = View.GONE
                    nbAwayRedCard.visibility = View.GONE
                }
            }

            // ****************Set Yellow Card***************/
            val homeYellowCards = event.nbHomeYellowCards
            // Yellow cards use the same rule, with the yellow card icon.
            if (homeYellowCards != null) {
                if (homeYellowCards == 1) {
                    homeYellowCardLayout.visibility = View.VISIBLE
                    homeYellowCard.setImageDrawable(context.resources.getDrawable(R.drawable.event_list_yellow_card))
                } else if (homeYellowCards > 1) {
                    homeYellowCardLayout.visibility = View.VISIBLE
                    homeYellowCard.setImageDrawable(context.resources.getDrawable(R.drawable.event_list_yellow_card))
                    homeYellowCards.toString().also { nbHomeYellowCard.text = it }
                } else {
                    homeYellowCardLayout.visibility = View.GONE
                    homeYellowCard.visibility = View.GONE
                    nbHomeYellowCard.visibility = View.GONE
                }
            }
            // The same rule applies to away yellow cards.
            val awayYellowCards = event.nbAwayYellowCards
            if (awayYellowCards != null) {
                if (awayYellowCards == 1) {
                    awayYellowCardLayout.visibility = View.VISIBLE
                    awayYellowCard.setImageDrawable(context.resources.getDrawable(R.drawable.event_list_yellow_card))
                } else if (awayYellowCards > 1) {
                    awayYellowCardLayout.visibility = View.VISIBLE
                    awayYellowCard.setImageDrawable(context.resources.getDrawable(R.drawable.event_list_yellow_card))
                    awayYellowCards.toString().also { nbAwayYellowCard.text = it }
                } else {
                    awayYellowCardLayout.visibility = View.GONE
                    awayYellowCard.visibility = View.GONE
                    nbAwayYellowCard.visibility = View.GONE
                }
            }
        }
        return singleCellLayout
    }

    /**
     * then is in epoch milliseconds, and the pattern gives day, month and two-digit year in the
     * default time zone.
     */
    private fun convertLongToDate(then: Long): String {
        val cale = Calendar.getInstance(Locale.getDefault())
        cale.timeInMillis = then
        return DateFormat.format("dd/MM/yy", cale).toString()
    }

    /**
     * Uses the same conversion as convertLongToDate, formatted as 24-hour hours and minutes, for
     * example 21:05.
     */
    private fun convertLongToHours(then: Long): String {
        val cale = Calendar.getInstance(Locale.getDefault())
        cale.timeInMillis = then
        return DateFormat.format("HH:mm", cale).toString()
    }
}
