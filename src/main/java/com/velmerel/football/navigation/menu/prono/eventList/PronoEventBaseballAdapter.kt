/*
 * Binds one baseball event to a row of the prediction list, extending the shared list adapter.
 * bindEvent fills in the team names and a status line whose text and colour depend on the event
 * state. Before play it shows a short date and the start time, and while live it shows the inning
 * or the elapsed minutes. Delays, aborts and withdrawals get fixed labels, and the line is hidden
 * once the game is finished. It then marks which of the home, draw and away tips is ours, wires
 * the favourite star to Favoris and forwards row taps to mListener. Date and tip visibility is
 * reset at the start of each bind, since a reused holder may carry state from an earlier event.
 */
package com.velmerel.football.navigation.menu.prono.eventList

import android.content.Context
import android.view.View
import android.widget.TextView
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
 * The context and the all-predictions flag go straight to the parent adapter, which exposes the
 * flag as mAllPronosActivate; init only logs the class name to Tracker.
 */
class PronoEventBaseballAdapter(context: Context, allPronosActivate: Boolean) : PronoEventListAdapter(context, allPronosActivate) {
    init {
        Tracker.log("PronoEventBaseballAdapter")
    }

    /**
     * The holder views and the event are asserted non-null with !!, so a null event or a missing
     * view throws instead of leaving the row blank.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?) {
        val context = holder.itemView.context

        holder.eventHomeName!!.text = event!!.homeTeam?.name
        holder.eventAwayName!!.text = event.awayTeam?.name

        // Made visible again because the FINISHED and fallback branches below set it to GONE, and
        // a holder bound earlier for such an event would otherwise stay hidden.
        holder.eventDate!!.visibility = View.VISIBLE

        // The date is shown only in all-predictions mode and when the event has a date; otherwise
        // the text is cleared so the state branches start from an empty line.
        if (mAllPronosActivate && event.date != null) {
            val language = Parameters.getLanguageCode(context)
            // The date uses a SHORT style in the language from getLanguageCode, while the start
            // time below uses getLanguageCodeForDate, so the two parts can follow different
            // locales.
            val formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale(language))
            holder.eventDate!!.text = formatter.format(event.dateTime.toDate())
        } else {
            holder.eventDate!!.text = ""
        }

        when (event.state) {
            Event.State.INCOMMING -> {
                val languageCode = Parameters.getLanguageCodeForDate(holder.itemView.context)
                val locale = Locale(languageCode)
                val date = SimpleDateFormat("HH:mm", locale).format(event.dateTime.toDate())
                // In all-predictions mode the time is appended after a bullet, giving the short
                // date, then " • ", then a time such as 20:15; otherwise the time replaces the
                // empty text. If the date was missing, the line starts with the bullet.
                if (mAllPronosActivate) {
                    holder.eventDate!!.append(String.format(" \u2022 %s", date))
                } else {
                    holder.eventDate!!.text = date
                }
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
            }
            Event.State.RUNNING -> {
                // Live events are always drawn in the live colour, whatever label the period
                // branch writes below.
                holder.eventDate!!.setTextColor(ContextCompat.getColor(context, R.color.colorLive))

                // A non-null datePeriod means the inning is known; otherwise the elapsed minutes
                // are computed from the start time.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            // Periods 1 to 9 append the number to the innings label, so period 4
                            // shows the label followed by "4".
                            holder.eventDate!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + 1
                        }
                        2 -> {
                            holder.eventDate!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + 2
                        }
                        3 -> {
                            holder.eventDate!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + 3
                        }
                        4 -> {
                            holder.eventDate!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + 4
                        }
                        5 -> {
                            holder.eventDate!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + 5
                        }
                        6 -> {
                            holder.eventDate!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + 6
                        }
                        7 -> {
                            holder.eventDate!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + 7
                        }
                        8 -> {
                            holder.eventDate!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + 8
                        }
                        9 -> {
                            holder.eventDate!!.text = context.getString(R.string.EVENT_TIME_INNINGS) + 9
                        }
                        10 -> {
                            // Period 10 shows the extra-innings label, uppercased with the device
                            // default locale rather than the app language.
                            val string = context.getString(R.string.BASEBALL_EXTRA_INNINGS)
                            holder.eventDate!!.text = string.toUpperCase(Locale.getDefault())
                        }
                        11 -> {
                            // Period 11 shows the end label; any other period writes nothing, so
                            // the line keeps the text set above.
                            holder.eventDate!!.text = context.getString(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else {
                    val string = context.getString(R.string.EVENT_LIST_EVENT_TIME)
                    // Milliseconds since the start are turned into seconds, shifted by
                    // Configs.offsetGMT and then divided into whole minutes. With an offset of 0,
                    // 1,830,000 ms gives 1830 s and then 30 minutes; integer division drops the
                    // extra 30 s.
                    val timeMinute = ((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60
                    // The string resource is a format pattern that takes the minutes as an Int.
                    val eventTime = String.format(string, timeMinute.toInt())
                    holder.eventDate!!.text = eventTime
                }
            }
            Event.State.DELAYED -> {
                // Each of these interrupted or stopped states shows its own fixed label in the
                // secondary colour.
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
            Event.State.FINISHED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                // Finished events and any state not listed above hide the status line entirely.
                holder.eventDate!!.visibility = View.GONE
            }
            else -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
        }

        // All three tips start out unselected, with no selected mark, so a holder reused from an
        // event with a different tip shows nothing stale.
        holder.eventProno1Unselected!!.visibility = View.VISIBLE
        holder.eventProno1Selected!!.visibility = View.GONE
        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
        holder.eventPronoXSelected!!.visibility = View.GONE
        holder.eventProno2Unselected!!.visibility = View.VISIBLE
        holder.eventProno2Selected!!.visibility = View.GONE
        if (event.oddsCategory != null) {
            // oddsTypeList is asserted non-null whenever a category exists; an empty list leaves
            // all three tips unselected.
            for (oddsType in event.oddsCategory!!.oddsTypeList!!) {
                // No draw possible: hide the "X" tip
                if (event.oddsCategory!!.isDraw == 0) {
                    holder.eventPronoXUnselected!!.visibility = View.GONE
                }
                // Only the types "1", "N" and "2" are matched; any other type string is ignored.
                when (oddsType.type) {
                    "1" -> {
                        // Comparing with true treats a null isOurTip the same as false.
                        if (oddsType.isOurTip == true) {
                            holder.eventProno1Unselected!!.visibility = View.GONE
                            holder.eventProno1Selected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventProno1Unselected!!.visibility = View.VISIBLE
                            holder.eventProno1Selected!!.visibility = View.GONE
                        }
                    }
                    "N" -> {
                        if (oddsType.isOurTip == true) {
                            holder.eventPronoXUnselected!!.visibility = View.GONE
                            holder.eventPronoXSelected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventPronoXUnselected!!.visibility = View.VISIBLE
                            holder.eventPronoXSelected!!.visibility = View.GONE
                        }
                    }
                    "2" -> {
                        if (oddsType.isOurTip == true) {
                            holder.eventProno2Unselected!!.visibility = View.GONE
                            holder.eventProno2Selected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventProno2Unselected!!.visibility = View.VISIBLE
                            holder.eventProno2Selected!!.visibility = View.GONE
                        }
                    }
                }
            }
        }

        // A long press calls toggleEvent only when the event is not already a favourite, so it can
        // add one but never remove it. Returning true consumes the long click.
        holder.eventFavImage!!.setOnLongClickListener { v: View ->
            if (!Favoris.Companion.isEventFavoris(v.context, ServiceConfig.sportId, event.id!!)) {
                val favorisListener: Favoris.FavoriteListener = object : Favoris.FavoriteListener {
                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        // Removing a favourite also deletes this event's id key from the
                        // "pref_single_f_e" preferences.
                        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit()
                            .remove(event.id.toString())
                            .apply()
                    }

                    override fun error(message: String) {
                        // Errors from Favoris are shown as a long toast using the row's context.
                        if (holder.itemView.context != null) {
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }

                }
                // The listener created for this call updates the star once Favoris reports whether
                // the event was added or removed.
                Favoris.Companion.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, favorisListener)
            }
            true
        }

        // Unlike the long press, a tap toggles the favourite, adding or removing it.
        holder.eventFavImage!!.setOnClickListener { v: View ->
                val favorisListener: Favoris.FavoriteListener = object : Favoris.FavoriteListener {
                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit()
                            .remove(event.id.toString())
                            .apply()
                    }

                    override fun error(message: String) {
                        if (holder.itemView.context != null) {
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // Same listener behaviour as the long press, but the call is unconditional, so a
                // tap adds or removes the favourite.
                Favoris.Companion.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, favorisListener)
        }

        // The initial star reflects the stored favourite state when the row is bound, before any
        // tap or long press.
        if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!)) {
            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
        } else {
            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
        }
        holder.itemView.setOnClickListener { view: View? ->
            if (null != mListener) {
                mListener!!.onEventClicked(event)
            }
        }
        // Only a true hasNews shows the more marker; false or null makes it INVISIBLE, which still
        // keeps its space in the layout.
        if (event.hasNews == true) {
            holder.pronoMore!!.visibility = View.VISIBLE
        } else {
            holder.pronoMore!!.visibility = View.INVISIBLE
        }
    }
}
