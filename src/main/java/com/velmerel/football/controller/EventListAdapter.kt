/*
 * Fills a RecyclerView with one clock header row followed by one row per Event. Each event row
 * shows a sport icon, team names with red-card images, team logos, a score and a status or time
 * label. onCreateViewHolder inflates one of two layouts by view type, and the ViewHolder looks up
 * only the views of that layout. onBindViewHolder fills the parts shared by all sports, then hands
 * the score and time label to one per-sport method chosen by sportID. Adapter position p maps to
 * list index p - 1 because position 0 is the header, and the header clock and live minutes are
 * computed only at bind time.
 */
package com.velmerel.football.controller

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.wear.widget.CurvedTextView
import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Rows are recycled, so the bind path resets visibility, gravity, typeface and colour before or
 * while writing new content. It does not rely on values left by the previous event shown in the
 * same holder.
 */
class EventListAdapter : RecyclerView.Adapter<EventListAdapter.ViewHolder>() {

    /**
     * Backing list of events. When it is null, getItemCount reports 0 and not even the header row
     * is shown. Index i of this list is drawn at adapter position i + 1.
     */
    private var mMatchList: List<Event>? = null

    /**
     * View-type ids returned by getItemViewType. The ViewHolder init and onCreateViewHolder switch
     * on the literal values 1 and 2, so these constants and those literals have to change
     * together.
     */
    companion object {
        private const val TYPE_TOP = 1
        private const val TYPE_EVENT = 2
    }

    /**
     * Holds the child views of one row. itemView is asserted non-null on its way to the
     * RecyclerView.ViewHolder constructor, so a null view throws here. The init block runs
     * findViewById only for the layout of the given viewType, so a header holder gets just
     * hourText and an event holder gets every field except hourText. The fields it skips stay
     * null, which is why binding reaches them through safe calls.
     */
    class ViewHolder(itemView: View?, viewType: Int) : RecyclerView.ViewHolder(itemView!!) {

        /**
         * Event-row views, filled in only when viewType is 2.
         */
        var sportLogo: ImageView? = null
        var indicatorLive: ImageView? = null
        var eventTime: TextView? = null
        var eventTeamNameContainer: View? = null
        var eventHomeName: TextView? = null
        var eventHomeScore: TextView? = null
        var eventAwayScore: TextView? = null
        var eventAwayName: TextView? = null
        var eventHomeLogo: ImageView? = null
        var eventAwayLogo: ImageView? = null
        var eventTimeHolder: RelativeLayout? = null
        var postponedMatch: ImageView? = null
        /**
         * Header clock text, a Wear CurvedTextView, filled in only when viewType is 1.
         */
        var hourText: CurvedTextView? = null

        init {
            when (viewType) {
                // Type 1 matches TYPE_TOP from getItemViewType. Any viewType other than 1 or 2
                // leaves every field null.
                1 -> {
                    hourText = this.itemView.findViewById(R.id.hour_text)
                }

                // Event rows look up every event-cell view. findViewById returns null for an id
                // missing from the layout, so such a field stays null instead of failing here.
                2 -> {
                    sportLogo = this.itemView.findViewById(R.id.sport_logo)
                    indicatorLive = this.itemView.findViewById(R.id.event_list_event_cell_indicator)
                    eventTime = this.itemView.findViewById(R.id.event_list_event_cell_time)
                    eventTeamNameContainer = this.itemView.findViewById(R.id.event_list_event_cell_team_name_container)
                    eventHomeName = this.itemView.findViewById(R.id.event_list_event_cell_home_name)
                    eventHomeScore = this.itemView.findViewById(R.id.event_list_event_cell_home_score)
                    eventAwayScore = this.itemView.findViewById(R.id.event_list_event_cell_away_score)
                    eventAwayName = this.itemView.findViewById(R.id.event_list_event_cell_away_name)
                    eventHomeLogo = this.itemView.findViewById(R.id.event_list_event_cell_home_logo)
                    eventAwayLogo = this.itemView.findViewById(R.id.event_list_event_cell_away_logo)
                    eventTimeHolder = this.itemView.findViewById(R.id.event_time_holder)
                    postponedMatch = this.itemView.findViewById(R.id.postponed_match_logo)
                }
            }
        }
    }

    /**
     * Inflates hour_cell for the header type and event_list_event_cell for event rows, attaching
     * neither to parent because RecyclerView adds the view itself. For any other viewType, view
     * stays null and the ViewHolder's non-null assertion throws. getItemViewType must therefore
     * keep returning only 1 or 2.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View? = null
        when (viewType) {
            1 -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.hour_cell, parent, false)
            }
            2 -> {
                view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.event_list_event_cell, parent, false)
            }
        }
        return ViewHolder(view, viewType)
    }

    /**
     * Position 0 is treated as the header by its index, not by its view type; every other position
     * is an event row. For event rows, it first sets what all sports share: name-container
     * visibility, sport icon, regular typeface, names with red cards, logos, default gravity and a
     * hidden postponed icon. It then calls the update method for the event's sportID, which writes
     * the score, the time label and, for finished events, the winner's bold typeface.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0) {
            // The header shows the device's current time as 24-hour HH:mm in the default time
            // zone. It is a snapshot taken when the row is bound and does not tick on its own.
            val dateFormatHour = SimpleDateFormat("HH':'mm", Locale("en"))
            val date = Calendar.getInstance().time
            val dateStringHour = dateFormatHour.format(date)

            // hourText is set only on header holders, so this safe call writes nothing if the
            // holder has no header view.
            holder.hourText?.text = dateStringHour
        } else {
            // A font scale above 1.06 hides the team-name container; at the default scale of 1.0
            // it is shown. Both branches are needed because a recycled holder may carry the other
            // visibility.
            if (holder.itemView.context.resources.configuration.fontScale > 1.06f) {
                holder.eventTeamNameContainer!!.visibility = View.GONE
            } else {
                holder.eventTeamNameContainer!!.visibility = View.VISIBLE
            }

            // Subtracts 1 for the header row, so adapter position 1 reads list index 0. An index
            // past the end of the list throws, so getItemCount and the list have to stay in step.
            val match: Event? = mMatchList?.get(position - 1)

            match?.let {
                val context = holder.itemView.context

                // The sport's icon, a drawable resource id.
                holder.sportLogo?.setImageDrawable(ContextCompat.getDrawable(context, ImageHelper.defaultIconBySportWhite(it.sportID)))
                // Both names are reset to the regular font on every bind. The per-sport FINISHED
                // branches later switch the winner to Roboto-Bold, and without this reset a bold
                // name would carry over to a recycled row. A new Typeface is created from the
                // asset on each call.
                holder.eventHomeName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
                holder.eventAwayName?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")

                // One red-card drawable is loaded per bind and given explicit pixel bounds from
                // the card width and height dimens, because ImageSpan draws its drawable at those
                // bounds. The same drawable instance backs every card span of both teams in this
                // row.
                val redCard = ContextCompat.getDrawable(context, R.drawable.event_list_red_card)!!
                redCard.setBounds(0, 0, context.resources.getDimensionPixelSize(R.dimen.event_list_card_width), context.resources.getDimensionPixelSize(R.dimen.event_list_card_height))

                // Home name construction, traced with the name "Lyon" and 2 red cards. The two
                // placeholders give "Lyon  " and the separator space gives "Lyon   " (length 7).
                // The span loop then places card images on index 5 (i = 0) and index 4 (i = 1),
                // leaving the last space as a gap before the text ends.
                if (it.homeTeam != null) {
                    var name = it.homeTeam!!.name
                    // A null red-card count is treated as zero, so no placeholders, no separator
                    // space and no spans are added.
                    val cardCount: Int = it.nbHomeRedCards ?: 0

                    // one placeholder character per red card, later replaced by the card image
                    for (i in 0 until cardCount) {
                        name += " "
                    }

                    // The span loop counts back from the end starting two characters in. That is
                    // why this one extra space is appended after the placeholders when at least
                    // one card exists.
                    if (cardCount > 0) {
                        name += " "
                    }

                    // When aggregatedWinner equals the home team's id, one further space is
                    // appended to the name after the card padding.
                    it.aggregatedWinner?.let { aggregatedWinner ->
                        if (it.homeTeam!!.id == aggregatedWinner) {
                            name += " "
                        }
                    }

                    // The spannable is built from the padded name. setSpan with flags 0 attaches
                    // each ImageSpan to exactly one character, and i walks the placeholders from
                    // the last one backwards.
                    name?.let {
                        val spannable = SpannableString(name)
                        for (i in 0 until cardCount) {
                            spannable.setSpan(ImageSpan(redCard, DynamicDrawableSpan.ALIGN_BASELINE), name.length - i - 2, name.length - i - 1, 0)
                        }

                        holder.eventHomeName?.text = spannable
                    }
                }

                // The away name follows the same steps as the home name. It uses nbAwayRedCards
                // and the away team's id for the aggregated-winner check, and writes into
                // eventAwayName.
                if (it.awayTeam != null) {
                    var name = it.awayTeam!!.name
                    val cardCount: Int = it.nbAwayRedCards ?: 0
                    for (i in 0 until cardCount) {
                        name += " "
                    }

                    if (cardCount > 0) {
                        name += " "
                    }

                    it.aggregatedWinner?.let { aggregatedWinner ->
                        if (it.awayTeam!!.id == aggregatedWinner) {
                            name += " "
                        }
                    }

                    name?.let {
                        val spannable = SpannableString(name)
                        for (i in 0 until cardCount) {
                            spannable.setSpan(ImageSpan(redCard, DynamicDrawableSpan.ALIGN_BASELINE), name.length - i - 2, name.length - i - 1, 0)
                        }

                        holder.eventAwayName?.text = spannable
                    }
                }

                // Default gravity for the time block. The per-sport methods switch it to CENTER
                // for finished, delayed, aborted, interrupted, cancelled, withdrawn and unknown
                // states. Upcoming and running states keep this value.
                holder.eventTimeHolder?.gravity = Gravity.TOP or Gravity.CENTER_VERTICAL
                // The postponed icon is hidden by default; only the DELAYED branches of the
                // per-sport methods show it again.
                holder.postponedMatch?.visibility = View.GONE

                // With a logo URL, Picasso loads the address built by ImageHelper.getTeamImageURL
                // from that URL and the sport id, using 0 when sportID is null. The black tint
                // that a default-logo bind may have left on this reused ImageView is then cleared.
                if (holder.eventHomeLogo != null) {
                    if (it.homeTeam?.imageURL != null) {
                        Picasso.get().load(ImageHelper.getTeamImageURL(it.homeTeam?.imageURL, it.sportID ?: 0)).into(holder.eventHomeLogo)
                        holder.eventHomeLogo?.colorFilter = null
                    } else {
                        // Without a URL, the bundled default team icon is loaded and tinted black
                        // with setColorFilter. The other branch has to clear this tint because
                        // holders are reused.
                        Picasso.get().load(R.drawable.icon_team_default).into(holder.eventHomeLogo)
                        holder.eventHomeLogo?.setColorFilter(Color.BLACK)
                    }
                }

                // The away logo uses the same two branches as the home logo.
                if (holder.eventAwayLogo != null) {
                    if (it.awayTeam?.imageURL != null) {
                        Picasso.get().load(ImageHelper.getTeamImageURL(it.awayTeam?.imageURL, it.sportID ?: 0)).into(holder.eventAwayLogo)
                        holder.eventAwayLogo?.colorFilter = null

                    } else {
                        Picasso.get().load(R.drawable.icon_team_default).into(holder.eventAwayLogo)
                        holder.eventAwayLogo?.setColorFilter(Color.BLACK)
                    }
                }

                // sportID selects the renderer: 1 updateSoccerScore, 4 updateRugbyScore, 8
                // updateHandballScore, 3 updateBasketballScore, 2 updateTennisScore. Any other id,
                // null included, calls none of them, so the score fields and time label are not
                // written for that event in this bind.
                when (it.sportID) {
                    1 -> {
                        updateSoccerScore(holder, match)
                    }
                    4 -> {
                        updateRugbyScore(holder, match)
                    }
                    8 -> {
                        updateHandballScore(holder, match)
                    }
                    3 -> {
                        updateBasketballScore(holder, match)
                    }
                    2 -> {
                        updateTennisScore(holder, match)
                    }
                }


                // The score colour is forced to white after the update methods have run, so it
                // wins over any colour set on the score views earlier in the bind.
                holder.eventHomeScore?.setTextColor(Color.WHITE)
                holder.eventAwayScore?.setTextColor(Color.WHITE)

                // The listener captures this bind's match and replaces any listener from an
                // earlier bind. A click on a recycled holder therefore opens the event most
                // recently bound to it.
                holder.itemView.setOnClickListener {
                    val intent = Intent(context, EventActivity::class.java)
                    val bundle = Bundle()
                    // The event goes out as a Parcelable under "key_event", inside a Bundle stored
                    // as "bundle_event", and EventActivity has to read both keys.
                    bundle.putParcelable("key_event", match)
                    intent.putExtra("bundle_event", bundle)
                    context.startActivity(intent)
                }

            }

        }
    }

    /**
     * Writes the score and time label for sportID 1. The score shown comes from getScore(6), with
     * "-" on both sides when scores or that entry is missing. The time label depends on
     * event.state: the start date for INCOMMING, a minute count or phase label for RUNNING, and a
     * fixed resource string for ended, aborted, interrupted, cancelled, withdrawn or unknown
     * states. DELAYED hides the label and shows the postponed icon instead.
     */
    private fun updateSoccerScore(holder: ViewHolder, event: Event) {
        // cal starts at the current time and is moved to the event start only when event.date is
        // set. event.date counts seconds, so a value of 90 becomes 90000 ms. With a null date, an
        // upcoming event shows the current day and hour.
        val cal = Calendar.getInstance()
        event.date?.let {
            cal.timeInMillis = it * 1000
        }

        // score stays null when scores is null. That also makes the FINISHED bold-winner step do
        // nothing.
        var score: IScores.Score? = null
        if (event.scores != null) {

            // Index 6 supplies the score shown in the row. The same entry later decides which name
            // is bolded when the event is finished.
            score = event.scores?.getScore(6)

            val home: String
            val away: String

            if (score != null) {
                home = score.home.toString()
                away = score.away.toString()
            } else {
                home = "-"
                away = "-"
            }

            holder.eventHomeScore?.text = home
            holder.eventAwayScore?.text = away

        } else {
            holder.eventHomeScore?.text = "-"
            holder.eventAwayScore?.text = "-"
        }

        // Each branch sets the visibility of the time, postponed and live views itself, because
        // the previous event drawn in this holder may have left any of them in another state.
        when (event.state) {
            Event.State.INCOMMING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.GONE

                // Upcoming events show the start on two lines, day/month over 24-hour time. Both
                // are formatted in the device's default time zone from the cal set above.
                val dateFormatDayMonth = SimpleDateFormat("dd/MM", Locale("en"))
                val dateFormatHour = SimpleDateFormat("HH':'mm", Locale("en"))

                val dateStringDayMonth = dateFormatDayMonth.format(cal.time)
                val dateStringHour = dateFormatHour.format(cal.time)

                holder.eventTime?.text = "$dateStringDayMonth\n$dateStringHour"
                holder.eventTime?.setTextColor(Color.WHITE)
            }
            // Running events turn the live indicator on and colour the label with colorLive. The
            // minute branches below switch to the extraTime colour and hide the indicator once a
            // period's limit is reached.
            Event.State.RUNNING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.VISIBLE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))

                // With datePeriod set, the label is computed from the time elapsed since
                // dateTimePeriod. Without it, a fixed minute or phase label is picked by period
                // alone.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {

                            // minutes elapsed since the start of the current period
                            val millisLive = Date().time - event.dateTimePeriod.toDateTime().millis
                            // Whole minutes come from the elapsed milliseconds, with
                            // Configs.OffsetGMT added to the seconds before dividing by 60. For
                            // example, 1,530,000 ms elapsed and an offset of 60 give (1530 + 60) /
                            // 60 = 26, since integer division drops the .5.
                            val minutesLive: Int = ((millisLive / 1000 + Configs.OffsetGMT) / 60).toInt()
                            // Period 1 caps at 45. From 45 minutes on, the label freezes at the 45
                            // value from the EVENT_LIST_EVENT_TIME template with "+" appended,
                            // drawn in extraTime colour; below that the elapsed minutes are shown,
                            // for example 26.
                            if (minutesLive >= 45) {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 45) + "+"
                                // The live dot is hidden only in this over-limit case. Below the
                                // limit, the dot made visible at the start of RUNNING stays on.
                                holder!!.indicatorLive?.visibility = View.GONE
                            } else {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), minutesLive)
                            }
                        }
                        // Period 2 shows the half-time text. Its colour stays the colorLive set at
                        // the start of RUNNING.
                        2 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        // Period 3 counts from its own start and adds 45, so 12 minutes in shows
                        // 57. At 45 minutes or more it shows the 90 value with "+".
                        3 -> {

                            val millisLive = Date().time - event.dateTimePeriod.toDateTime().millis
                            val minutesLive: Int = ((millisLive / 1000 + Configs.OffsetGMT) / 60).toInt()
                            if (minutesLive >= 45) {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90) + "+"
                                holder!!.indicatorLive?.visibility = View.GONE
                            } else {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), minutesLive + 45)
                            }

                        }
                        // Period 4 adds 90 and uses a 30-minute limit. 10 minutes in shows 100,
                        // and 30 or more shows the 120 value with "+".
                        4 -> {

                            val millisLive = Date().time - event.dateTimePeriod.toDateTime().millis
                            val minutesLive: Int = ((millisLive / 1000 + Configs.OffsetGMT) / 60).toInt()
                            if (minutesLive >= 30) {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 120) + "+"
                                holder!!.indicatorLive?.visibility = View.GONE
                            } else {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), minutesLive + 90)
                            }
                        }
                        // Period 5 shows the penalty text with no minute count.
                        5 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        // Period 6 picks its end label by which score entries exist. An index-5
                        // entry gives END_PENALTY; otherwise an index-4 entry gives END_EXTRA;
                        // otherwise plain END. The order of the checks decides the case where both
                        // exist.
                        6 -> {
                            when {
                                event.scores?.getScore(5) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                event.scores?.getScore(4) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                else -> {
                                    holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                        }
                    }
                } else {
                    // Without datePeriod, no clock is computed. Periods 0, 3 and 4 show the 90
                    // value, period 1 shows 45, and 2, 5 and 6 use the same phase labels as above.
                    // Any other period leaves the label text from the previous bind.
                    when (event.period) {
                        0 -> {
                            holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                        }
                        1 -> {
                            holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 45)
                        }
                        2 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        3 -> {
                            holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                        }
                        4 -> {
                            holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                        }
                        5 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        6 -> {
                            when {
                                event.scores?.getScore(5) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                event.scores?.getScore(4) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                else -> {
                                    holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                        }
                    }
                }
            }
            // Finished events centre the time block, drop the live dot and show an end label. The
            // label is chosen by the same index-5-then-index-4 score checks used for period 6.
            Event.State.FINISHED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                when {
                    event.scores?.getScore(5) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                    event.scores?.getScore(4) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                    else -> {
                        holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                }
                // Bolds the side with the higher getScore(6) total; on a draw, the index-5 entry
                // decides when it is present. A draw in both leaves both names in the regular
                // weight set in onBindViewHolder.
                score?.let {
                    when {
                        score.home > score.away -> holder.eventHomeName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                        score.home < score.away -> holder.eventAwayName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                        event.scores?.getScore(5) != null -> {
                            event.scores?.getScore(5)?.let {
                                when {
                                    it.home > it.away -> holder.eventHomeName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                                    it.home < it.away -> holder.eventAwayName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                                }
                            }
                        }
                    }
                }
            }
            // DELAYED shows only the postponed icon. The time label is hidden, so its text and
            // colour are left untouched.
            Event.State.DELAYED -> {
                holder.postponedMatch?.visibility = View.VISIBLE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.visibility = View.GONE
            }
            // The remaining states all centre the block, hide the live dot and the postponed icon,
            // and show one fixed resource string. INTERUPT uses colorLive, Unknown sets no colour,
            // and the others use white.
            Event.State.ABORT_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
            }
            Event.State.ABORT_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
            }
            Event.State.INTERUPT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            Event.State.ABORT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            Event.State.CANCELED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            Event.State.WITHDRAW_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            Event.State.WITHDRAW_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
            Event.State.Unknown -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                // Unknown shows "-" and leaves the time view's colour as the last bind set it.
                holder.eventTime?.text = "-"
            }
            else -> {
            }
        }
    }

    /**
     * Follows the same structure as updateSoccerScore: the score comes from getScore(6), with the
     * same state branches and end-label checks. The clocks use rugby lengths instead: 40-minute
     * first and third periods and a 20-minute fourth, so running labels top out at 40+, 80+ and
     * 100+.
     */
    private fun updateRugbyScore(holder: ViewHolder, event: Event) {
        // event.date counts seconds and is scaled to milliseconds here. Without it, cal keeps the
        // current time.
        val cal = Calendar.getInstance()
        event.date?.let {
            cal.timeInMillis = it * 1000
        }

        // As in the soccer renderer, a missing scores object or a missing index-6 entry shows "-"
        // on both sides.
        var score: IScores.Score? = null
        if (event.scores != null) {

            score = event.scores?.getScore(6)

            val home: String
            val away: String

            if (score != null) {
                home = score.home.toString()
                away = score.away.toString()
            } else {
                home = "-"
                away = "-"
            }

            holder.eventHomeScore?.text = home
            holder.eventAwayScore?.text = away

        } else {
            holder.eventHomeScore?.text = "-"
            holder.eventAwayScore?.text = "-"
        }

        when (event.state) {
            Event.State.INCOMMING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.GONE

                val dateFormatDayMonth = SimpleDateFormat("dd/MM", Locale("en"))
                val dateFormatHour = SimpleDateFormat("HH':'mm", Locale("en"))

                val dateStringDayMonth = dateFormatDayMonth.format(cal.time)
                val dateStringHour = dateFormatHour.format(cal.time)

                holder.eventTime?.text = "$dateStringDayMonth\n$dateStringHour"
                holder.eventTime?.setTextColor(Color.WHITE)
            }
            // Running rugby events get the live colour and dot, then a minute count or phase label
            // chosen per period.
            Event.State.RUNNING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.VISIBLE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))

                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {

                            val millisLive = Date().time - event.dateTimePeriod.toDateTime().millis
                            // Uses the same elapsed-minute formula as soccer. For example,
                            // 2,400,000 ms and an offset of 120 give (2400 + 120) / 60 = 42.
                            val minutesLive: Int = ((millisLive / 1000 + Configs.OffsetGMT) / 60).toInt()
                            // Period 1 caps at 40: 42 minutes shows the 40 value with "+" in
                            // extraTime colour, while 39 shows 39.
                            if (minutesLive >= 40) {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 40) + "+"
                                holder!!.indicatorLive?.visibility = View.GONE
                            } else {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), minutesLive)
                            }
                        }
                        2 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        3 -> {

                            val millisLive = Date().time - event.dateTimePeriod.toDateTime().millis
                            val minutesLive: Int = ((millisLive / 1000 + Configs.OffsetGMT) / 60).toInt()
                            // Period 3 adds 40 to its own elapsed minutes, so 15 minutes in shows
                            // 55. From 40 minutes on it shows the 80 value with "+".
                            if (minutesLive >= 40) {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80) + "+"
                                holder!!.indicatorLive?.visibility = View.GONE
                            } else {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), minutesLive + 40)
                            }

                        }
                        4 -> {

                            val millisLive = Date().time - event.dateTimePeriod.toDateTime().millis
                            val minutesLive: Int = ((millisLive / 1000 + Configs.OffsetGMT) / 60).toInt()
                            // Period 4 adds 80 and caps at 20 minutes. 5 minutes in shows 85; 20
                            // or more shows the 100 value with "+".
                            if (minutesLive >= 20) {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 100) + "+"
                                holder!!.indicatorLive?.visibility = View.GONE
                            } else {
                                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                                holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), minutesLive + 80)
                            }
                        }
                        5 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        6 -> {
                            when {
                                event.scores?.getScore(5) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                event.scores?.getScore(4) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                else -> {
                                    holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                        }
                    }
                } else {
                    // Without datePeriod, periods 0, 3 and 4 show 80 and period 1 shows 40.
                    // Periods 2, 5 and 6 use the phase labels.
                    when (event.period) {
                        0 -> {
                            holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)
                        }
                        1 -> {
                            holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 40)
                        }
                        2 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        3 -> {
                            holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)
                        }
                        4 -> {
                            holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)
                        }
                        5 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        6 -> {
                            when {
                                event.scores?.getScore(5) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                event.scores?.getScore(4) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                else -> {
                                    holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                        }
                    }
                }
            }
            // Finished rugby events use the same end-label and winner-bolding rules as soccer,
            // with the index-5 entry breaking a draw.
            Event.State.FINISHED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                when {
                    event.scores?.getScore(5) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                    event.scores?.getScore(4) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                    else -> {
                        holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                }
                score?.let {
                    when {
                        score.home > score.away -> holder.eventHomeName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                        score.home < score.away -> holder.eventAwayName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                        event.scores?.getScore(5) != null -> {
                            event.scores?.getScore(5)?.let {
                                when {
                                    it.home > it.away -> holder.eventHomeName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                                    it.home < it.away -> holder.eventAwayName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                                }
                            }
                        }
                    }
                }
            }
            // DELAYED and the fixed-label states below match the soccer renderer exactly,
            // including colorLive for INTERUPT and no colour change for Unknown.
            Event.State.DELAYED -> {
                holder.postponedMatch?.visibility = View.VISIBLE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.visibility = View.GONE
            }
            Event.State.ABORT_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
            }
            Event.State.ABORT_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
            }
            Event.State.INTERUPT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            Event.State.ABORT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            Event.State.CANCELED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            Event.State.WITHDRAW_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            Event.State.WITHDRAW_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
            Event.State.Unknown -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.text = "-"
            }
            else -> {
            }
        }
    }

    /**
     * Handball renderer. The score comes from getScore(6), and the non-running branches are the
     * same as in soccer. The running label names the phase instead of counting minutes per period,
     * and falls back to a minute count from the event's start only when period is null.
     */
    private fun updateHandballScore(holder: ViewHolder, event: Event) {
        val cal = Calendar.getInstance()
        event.date?.let {
            cal.timeInMillis = it * 1000
        }

        var score: IScores.Score? = null
        if (event.scores != null) {

            score = event.scores?.getScore(6)

            val home: String
            val away: String

            if (score != null) {
                home = score.home.toString()
                away = score.away.toString()
            } else {
                home = "-"
                away = "-"
            }

            holder.eventHomeScore?.text = home
            holder.eventAwayScore?.text = away

        } else {
            holder.eventHomeScore?.text = "-"
            holder.eventAwayScore?.text = "-"
        }

        when (event.state) {
            Event.State.INCOMMING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.GONE

                val dateFormatDayMonth = SimpleDateFormat("dd/MM", Locale("en"))
                val dateFormatHour = SimpleDateFormat("HH':'mm", Locale("en"))

                val dateStringDayMonth = dateFormatDayMonth.format(cal.time)
                val dateStringHour = dateFormatHour.format(cal.time)

                holder.eventTime?.text = "$dateStringDayMonth\n$dateStringHour"
                holder.eventTime?.setTextColor(Color.WHITE)
            }
            Event.State.RUNNING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.VISIBLE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))

                // With a period set, the label is a phase name. Period 1 shows EVENT_TIME_PERIODE
                // followed by "1", period 3 the same text followed by "2", 2 half time, 4 extra
                // time, 5 penalties, and 6 the index-5-then-index-4 end-label choice.
                if (event.period != null) {
                    when (event.period) {
                        1 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_PERIODE)}1"
                        }
                        2 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        3 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_PERIODE)}2"
                        }
                        4 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                        }
                        5 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        6 -> {
                            when {
                                event.scores?.getScore(5) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                event.scores?.getScore(4) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                else -> {
                                    holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                        }
                    }
                } else {
                    // Without a period, the label shows minutes since event.dateTime with the
                    // offset added. For example, 3,000,000 ms and an offset of 30 give (3000 + 30)
                    // / 60 = 50. No cap or extraTime colour applies here, so the number keeps
                    // growing.
                    holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.OffsetGMT) / 60).toInt())
                }
            }
            // Finished handball events pick the end label with the index-5-then-index-4 checks.
            // The winner is bolded by the getScore(6) totals, with the index-5 entry breaking a
            // draw.
            Event.State.FINISHED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                when {
                    event.scores?.getScore(5) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                    event.scores?.getScore(4) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                    else -> {
                        holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                }
                score?.let {
                    when {
                        score.home > score.away -> holder.eventHomeName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                        score.home < score.away -> holder.eventAwayName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                        event.scores?.getScore(5) != null -> {
                            event.scores?.getScore(5)?.let {
                                when {
                                    it.home > it.away -> holder.eventHomeName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                                    it.home < it.away -> holder.eventAwayName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                                }
                            }
                        }
                    }
                }
            }
            // DELAYED and the fixed-label states below mirror the soccer renderer.
            Event.State.DELAYED -> {
                holder.postponedMatch?.visibility = View.VISIBLE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.visibility = View.GONE
            }
            Event.State.ABORT_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
            }
            Event.State.ABORT_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
            }
            Event.State.INTERUPT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            Event.State.ABORT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            Event.State.CANCELED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            Event.State.WITHDRAW_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            Event.State.WITHDRAW_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
            Event.State.Unknown -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.text = "-"
            }
            else -> {
            }
        }
    }

    /**
     * Uses different score indices from the other renderers. The total shown comes from
     * getScore(7), and index 6 takes the role that indices 4 and 5 play elsewhere: it selects the
     * END_EXTRA label and breaks a draw when bolding the winner. Running labels name quarters
     * rather than minutes.
     */
    private fun updateBasketballScore(holder: ViewHolder, event: Event) {
        val cal = Calendar.getInstance()
        event.date?.let {
            cal.timeInMillis = it * 1000
        }

        var score: IScores.Score? = null
        if (event.scores != null) {

            // Index 7 is the displayed score here; a missing scores object or a missing entry
            // shows "-" on both sides.
            score = event.scores?.getScore(7)

            val home: String
            val away: String

            if (score != null) {
                home = score.home.toString()
                away = score.away.toString()
            } else {
                home = "-"
                away = "-"
            }

            holder.eventHomeScore?.text = home
            holder.eventAwayScore?.text = away

        } else {
            holder.eventHomeScore?.text = "-"
            holder.eventAwayScore?.text = "-"
        }

        when (event.state) {
            Event.State.INCOMMING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.GONE

                val dateFormatDayMonth = SimpleDateFormat("dd/MM", Locale("en"))
                val dateFormatHour = SimpleDateFormat("HH':'mm", Locale("en"))

                val dateStringDayMonth = dateFormatDayMonth.format(cal.time)
                val dateStringHour = dateFormatHour.format(cal.time)

                holder.eventTime?.text = "$dateStringDayMonth\n$dateStringHour"
                holder.eventTime?.setTextColor(Color.WHITE)
            }
            Event.State.RUNNING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.VISIBLE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))

                // Periods map to quarters with half time in the middle. 1 and 2 are quarters 1 and
                // 2, 3 is half time, 4 and 5 are quarters 3 and 4, 6 is the extra-time text, and 7
                // is the end label.
                if (event.period != null) {
                    when (event.period) {
                        1 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_QUARTER)}1"
                        }
                        2 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_QUARTER)}2"
                        }
                        3 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }
                        4 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_QUARTER)}3"
                        }
                        5 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_QUARTER)}4"
                        }
                        6 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                        }
                        // Period 7 shows END_EXTRA when an index-6 score exists, otherwise END;
                        // there is no penalty case in this renderer.
                        7 -> {
                            when {
                                event.scores?.getScore(6) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                else -> {
                                    holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                            }
                        }
                    }
                } else {
                    // Without a period, the label falls back to whole minutes since event.dateTime
                    // plus the offset, as in the handball renderer.
                    holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.OffsetGMT) / 60).toInt())
                }
            }
            Event.State.FINISHED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                // A finished game shows END_EXTRA when an index-6 entry exists, otherwise END.
                when {
                    event.scores?.getScore(6) != null -> holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                    else -> {
                        holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                }
                // Winner bolding compares the index-7 totals and uses the index-6 entry only when
                // they are equal.
                score?.let {
                    when {
                        score.home > score.away -> holder.eventHomeName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                        score.home < score.away -> holder.eventAwayName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                        event.scores?.getScore(6) != null -> {
                            event.scores?.getScore(6)?.let {
                                when {
                                    it.home > it.away -> holder.eventHomeName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                                    it.home < it.away -> holder.eventAwayName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                                }
                            }
                        }
                    }
                }
            }
            // DELAYED and the fixed-label states below are identical to the soccer renderer.
            Event.State.DELAYED -> {
                holder.postponedMatch?.visibility = View.VISIBLE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.visibility = View.GONE
            }
            Event.State.ABORT_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
            }
            Event.State.ABORT_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
            }
            Event.State.INTERUPT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            Event.State.ABORT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            Event.State.CANCELED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            Event.State.WITHDRAW_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            Event.State.WITHDRAW_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
            Event.State.Unknown -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.text = "-"
            }
            else -> {
            }
        }
    }

    /**
     * Tennis renderer. The score comes from getScore(6), and the running label names the set.
     * Finished events always show plain END, with no extra-time or penalty variants.
     */
    private fun updateTennisScore(holder: ViewHolder, event: Event) {
        val cal = Calendar.getInstance()
        event.date?.let {
            cal.timeInMillis = it * 1000
        }

        var score: IScores.Score? = null
        if (event.scores != null) {

            score = event.scores?.getScore(6)

            val home: String
            val away: String

            if (score != null) {
                home = score.home.toString()
                away = score.away.toString()
            } else {
                home = "-"
                away = "-"
            }

            holder.eventHomeScore?.text = home
            holder.eventAwayScore?.text = away

        } else {
            holder.eventHomeScore?.text = "-"
            holder.eventAwayScore?.text = "-"
        }

        when (event.state) {
            Event.State.INCOMMING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.GONE

                val dateFormatDayMonth = SimpleDateFormat("dd/MM", Locale("en"))
                val dateFormatHour = SimpleDateFormat("HH':'mm", Locale("en"))

                val dateStringDayMonth = dateFormatDayMonth.format(cal.time)
                val dateStringHour = dateFormatHour.format(cal.time)

                holder.eventTime?.text = "$dateStringDayMonth\n$dateStringHour"
                holder.eventTime?.setTextColor(Color.WHITE)
            }
            Event.State.RUNNING -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.indicatorLive?.visibility = View.VISIBLE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))

                // Periods 1 to 5 print EVENT_TIME_SET followed by the period number, so period 3
                // gives the set text plus "3". Period 6 shows END even though the state is still
                // RUNNING.
                if (event.period != null) {
                    when (event.period) {
                        1 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_SET)}1"
                        }
                        2 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_SET)}2"
                        }
                        3 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_SET)}3"
                        }
                        4 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_SET)}4"
                        }
                        5 -> {
                            holder.eventTime?.text = "${holder.itemView.context.resources.getText(R.string.EVENT_TIME_SET)}5"
                        }
                        6 -> {
                            holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else {
                    // With a null period, the label shows minutes since event.dateTime plus the
                    // offset, as in the handball and basketball renderers.
                    holder.eventTime?.text = java.lang.String.format(holder.itemView.context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.OffsetGMT) / 60).toInt())
                }
            }
            Event.State.FINISHED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                // The end label here does not depend on which score entries exist.
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)

                // Only the index-6 totals decide the bold name. A draw bolds neither, since no
                // tie-break entry is checked.
                score?.let {
                    when {
                        score.home > score.away -> holder.eventHomeName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                        score.home < score.away -> holder.eventAwayName?.typeface = Typeface.createFromAsset(holder.itemView.context.assets, "Roboto-Bold.ttf")
                    }
                }
            }
            // DELAYED and the fixed-label states below match the other renderers.
            Event.State.DELAYED -> {
                holder.postponedMatch?.visibility = View.VISIBLE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.visibility = View.GONE
            }
            Event.State.ABORT_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
            }
            Event.State.ABORT_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
            }
            Event.State.INTERUPT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            Event.State.ABORT -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            Event.State.CANCELED -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            Event.State.WITHDRAW_1 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            Event.State.WITHDRAW_2 -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.setTextColor(Color.WHITE)
                holder.eventTime?.text = holder.itemView.context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
            Event.State.Unknown -> {
                holder.eventTime?.visibility = View.VISIBLE
                holder.postponedMatch?.visibility = View.GONE
                holder.eventTimeHolder?.gravity = Gravity.CENTER
                holder.indicatorLive?.visibility = View.GONE
                holder.eventTime?.text = "-"
            }
            else -> {
            }
        }
    }

    /**
     * Adds one row for the header: 5 events give 6 rows, and an empty list gives 1 (header only).
     * A null list gives 0, so no header appears either.
     */
    override fun getItemCount(): Int {
        return if (mMatchList != null) {
            mMatchList!!.size + 1
        } else {
            0
        }
    }

    /**
     * Stores the given list reference and rebinds every row through notifyDataSetChanged. That
     * rebind re-reads the clock for the header and the live minute labels. Passing null removes
     * all rows, the header included.
     */
    fun setMatchList(matchList: List<Event>?) {
        this.mMatchList = matchList
        notifyDataSetChanged()
    }

    /**
     * Position 0 is the header and every other position an event row. onBindViewHolder tests
     * position 0 directly rather than the view type, so both checks have to agree.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0)
            return TYPE_TOP
        else
            return TYPE_EVENT
    }
}
