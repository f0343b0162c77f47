/*
 * Binds rugby events into the rows of a prediction list, building on PronoEventListAdapter, which
 * supplies the ViewHolder, the mAllPronosActivate flag and mListener. For each event, bindEvent
 * first writes the team names. It then sets a date or status label chosen by the event's state;
 * for running matches the label also depends on the period number and on the minutes elapsed since
 * that period started. Next it marks which of the home, draw and away outcomes carries the tip,
 * wires the favourite star to Favoris, and forwards row taps to the listener. Visibilities are
 * reset at the start of each bind so a reused row does not keep the previous event's label or tip.
 */
package com.velmerel.football.navigation.menu.prono.eventList

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Only bindEvent is overridden; the row layout and the two constructor values are handled by
 * PronoEventListAdapter.
 */
class PronoEventRugbyAdapter(context: Context,allPronosActivate: Boolean) : PronoEventListAdapter(context,allPronosActivate) {

    init {
        // Writes the adapter name to the Tracker log each time an instance is built.
        Tracker.log("PronoEventRugbyAdapter")
    }



    /**
     * Fills one row from an event. The event and every holder view are force-unwrapped, so a null
     * event or a missing view throws instead of leaving the row blank.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?) {

        val context = holder.itemView.context

        val homeTeam    = event!!.homeTeam
        holder.eventHomeName!!.text = homeTeam?.name

        val awayTeam    = event.awayTeam
        holder.eventAwayName!!.text = awayTeam?.name
        // Reset to visible because the FINISHED branch and unlisted states hide this view, and a
        // reused row would otherwise stay hidden.
        holder.eventDate!!.visibility = View.VISIBLE
        // A date prefix is written only when all predictions are shown and the event has a date.
        // Otherwise the text is cleared, so later branches start from an empty label or overwrite
        // it. The check reads event.date, but the value formatted is event.dateTime.
        if (mAllPronosActivate && event.date != null) {
            val language = Parameters.getLanguageCode(context!!)
            val dateFormat =
                DateFormat.getDateInstance(DateFormat.SHORT, Locale(language))
            holder.eventDate!!.text = dateFormat.format(event.dateTime.toDate())
        } else
            holder.eventDate!!.text = ""

        when (event.state) {

            // For an upcoming match the hour is added to the label. With all predictions shown it
            // follows the short date after a bullet, for example date • 15:30. Otherwise the hour
            // replaces the whole text.
            Event.State.INCOMMING -> {
                // The locale here comes from getLanguageCodeForDate, while the date prefix used
                // getLanguageCode, so the two parts can follow different languages.
                val language = Parameters.getLanguageCodeForDate(holder.itemView.context)
                val locale = Locale(language)
                val sdf = SimpleDateFormat("HH:mm", locale)
                if (mAllPronosActivate)
                    holder.eventDate!!.append(" • " + sdf.format(event.dateTime.toDate()))
                else
                    holder.eventDate!!.text = sdf.format(event.dateTime.toDate())
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
            }

            // Live matches get the live colour first. The branches below override it with the
            // extra-time colour once a period's cap is reached.
            Event.State.RUNNING -> {

                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                // A known period start allows a ticking minute. Without one, fixed minute labels
                // are shown.
                if (event.datePeriod != null) {
                    when (event.period) {
                        4 -> {

                            // Minutes since the period began: the millisecond gap to now is turned
                            // into seconds, Configs.getOffsetGMT() is added as seconds, and the
                            // total is divided by 60 and truncated. Example: a period that started
                            // 1,500,000 ms ago with a zero offset gives 1500 s, which is 25
                            // minutes.
                            var min = (((Date().time - event.dateTimePeriod.toDateTime()
                                .millis) / 1000 + Configs.getOffsetGMT()) / 60).toInt()

                            // In period 4 the count is shifted by 80 and capped. Elapsed 5 shows
                            // 85, while 20 or more shows 100+ in the extra-time colour.
                            if (min >= 20) {

                                holder.eventDate!!.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView.context,
                                        R.color.extraTime
                                    )
                                )

                                holder.eventDate!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 100) + "+"
                            } else {
                                min += 80
                                holder.eventDate!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), min)
                                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                            }
                        }

                        // Period 2 shows the half-time label and keeps the live colour set above.
                        2 -> {
                            holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        }

                        3 -> {

                            // Same elapsed-minute formula as in period 4.
                            var min = (((Date().time - event.dateTimePeriod.toDateTime()
                                .millis) / 1000 + Configs.getOffsetGMT()) / 60).toInt()

                            // In period 3 the count is shifted by 40 and capped at 80. Elapsed 12
                            // shows 52, while 40 or more shows 80+.
                            if (min >= 40) {

                                holder.eventDate!!.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView.context,
                                        R.color.extraTime
                                    )
                                )

                                holder.eventDate!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80) + "+"
                            } else {
                                min += 40
                                holder.eventDate!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), min)
                                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))

                            }
                        }

                        // In period 1 the raw elapsed minutes are shown. Elapsed 40 or more shows
                        // 40+ in the extra-time colour.
                        1 -> {
                            val min = (((Date().time - event.dateTimePeriod.toDateTime()
                                .millis) / 1000 + Configs.getOffsetGMT()) / 60).toInt()

                            if (min >= 40) {

                                holder.eventDate!!.setTextColor(
                                    ContextCompat.getColor(
                                        holder.itemView.context,
                                        R.color.extraTime
                                    )
                                )

                                holder.eventDate!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 40) + "+"
                            } else {
                                holder.eventDate!!.text =
                                    String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), min)
                                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))

                            }
                        }
                        // The end label depends on which scores exist. A score at index 5 selects
                        // the penalty ending; failing that, index 4 selects the extra-time ending;
                        // otherwise the plain end label is used.
                        6 -> {
                            if (event.scores?.getScore(5) != null)
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            else if (event.scores?.getScore(4) != null)
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                        // Any period not matched here leaves the text as the date logic above set
                        // it, either the date prefix or empty.
                        5     -> holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        else -> {
                        }
                    }
                            } else {

                    // Without a period start the minute is not counted. Periods 0, 3 and 4 show
                    // 80, period 1 shows 40, and the remaining labels match the timed branch.
                    when (event.period) {
                        0 -> holder.eventDate!!.text =
                            String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)
                        1 -> holder.eventDate!!.text =
                            String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 40)
                        2                            -> holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        3 ->
                            holder.eventDate!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)
                        4 ->
                            holder.eventDate!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), 80)
                        6 -> {
                            if (event.scores?.getScore(5) != null)
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            else if (event.scores?.getScore(4) != null)
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                        5                              -> holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        else -> {
                        }
                    }

                }
            }
            // This state and each of the interruption, abort, cancel and withdraw states below
            // only set their own fixed label in the secondary colour. The date view stays visible
            // from the earlier reset.
            Event.State.DELAYED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED)
            }

            Event.State.ABORT_1 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
            }
            Event.State.ABORT_2 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
            }

            Event.State.INTERUPT -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }

            Event.State.ABORT -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }

            Event.State.CANCELED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }

            Event.State.WITHDRAW_1 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            Event.State.WITHDRAW_2 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }

            // A finished match shows no date or minute at all.
            Event.State.FINISHED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
            else -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
        }

        // All three outcome markers return to their unselected look before the odds are read. An
        // event without an odds category therefore shows no tip.
        holder.eventProno1Unselected!!.visibility = View.VISIBLE
        holder.eventProno1Selected!!.visibility   = View.GONE

        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
        holder.eventPronoXSelected!!.visibility   = View.GONE

        holder.eventProno2Unselected!!.visibility = View.VISIBLE
        holder.eventProno2Selected!!.visibility   = View.GONE


        if (event.oddsCategory != null) {

            // The type list is force-unwrapped, so a category without a list throws.
            for (type in event.oddsCategory!!.oddsTypeList!!) {

                // A draw flag of 0 hides the unselected draw marker. The flag is checked once per
                // list entry, so an empty list leaves that marker shown.
                when(event.oddsCategory!!.isDraw){

                    0 -> holder.eventPronoXUnselected!!.visibility = View.GONE

                    else -> {

                    }
                }

                // Entries are matched by their codes "1", "2" and "N". Only isOurTip equal to true
                // selects a marker, so null counts as not tipped, and unknown codes change
                // nothing.
                when (type.type) {
                    "1" -> if (type.isOurTip == true) {
                        holder.eventProno1Unselected!!.visibility = View.GONE
                        holder.eventProno1Selected!!.visibility   = View.VISIBLE

                    } else {

                        holder.eventProno1Unselected!!.visibility = View.VISIBLE
                        holder.eventProno1Selected!!.visibility   = View.GONE

                    }

                    "2" -> if (type.isOurTip == true) {
                        holder.eventProno2Unselected!!.visibility = View.GONE
                        holder.eventProno2Selected!!.visibility   = View.VISIBLE
                    } else {

                        holder.eventProno2Unselected!!.visibility = View.VISIBLE
                        holder.eventProno2Selected!!.visibility   = View.GONE

                    }

                    "N" -> if (type.isOurTip == true) {

                        holder.eventPronoXUnselected!!.visibility = View.GONE
                        holder.eventPronoXSelected!!.visibility   = View.VISIBLE
                    } else {

                        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
                        holder.eventPronoXSelected!!.visibility   = View.GONE
                    }
                }
            }
        }

        // Long-click only adds, as in the other lists, and returns true to consume the event. A
        // tap toggles the favourite, adding or removing it.
        holder.eventFavImage!!.setOnLongClickListener { v ->

            if (!Favoris.isEventFavoris(
                    v.context,
                    ServiceConfig.sportId,
                    event.id!!
                )
            )
                // toggleEvent is reached only when Favoris does not already list the event, so the
                // toggle adds it. The callbacks then update the star.
                Favoris
                    .toggleEvent(
                        v.context,
                        ServiceConfig.sportId,
                        event.id!!,
                        object : Favoris.FavoriteListener {

                            override fun add() {
                                holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                            }

                            // Removing a favourite also deletes the entry keyed by the event id
                            // from the private "pref_single_f_e" preferences.
                            override fun remove() {
                                holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                                holder.itemView.context
                                    .getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                                    .edit()
                                    .remove(event.id.toString())
                                    .apply()

                            }

                            // Failures from Favoris appear as a long toast with the message it
                            // supplies.
                            override fun error(message: String) {
                                if (holder.itemView.context != null) {

                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                                }
                            }
                        }
                    )
            // Returning true consumes the long press, so the plain click listener does not also
            // fire.
            true
        }

        // A tap always calls toggleEvent. Favoris decides whether to add or remove, and the
        // matching callback sets the star.
        holder.eventFavImage!!.setOnClickListener { v ->

                Favoris
                    .toggleEvent(
                        v.context,
                        ServiceConfig.sportId,
                        event.id!!,
                        object : Favoris.FavoriteListener {

                            override fun add() {
                                holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                            }

                            // Same cleanup as the long-press removal, so both paths leave the
                            // preferences in the same state.
                            override fun remove() {
                                holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                                holder.itemView.context
                                    .getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                                    .edit()
                                    .remove(event.id.toString())
                                    .apply()

                            }

                            override fun error(message: String) {
                                if (holder.itemView.context != null)

                                    Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                            }
                        }
                    )

        }
        // The star is set from Favoris on every bind because the listeners only change it after a
        // toggle, and a reused row would otherwise show the previous event's star.
        if (Favoris.isEventFavoris(
                holder.itemView.context,
                ServiceConfig.sportId,
                event.id!!
            )
        )
            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
        else
            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)


        // CLICK EVENT
        holder.itemView.setOnClickListener { if (mListener != null) mListener?.onEventClicked(event) }


        // A null or false hasNews hides the marker with INVISIBLE rather than GONE, so the row
        // keeps its layout space either way.
        if(event.hasNews != null && event.hasNews == true) {

            holder.pronoMore!!.visibility = View.VISIBLE
        }else
            holder.pronoMore!!.visibility = View.INVISIBLE

    }
}
