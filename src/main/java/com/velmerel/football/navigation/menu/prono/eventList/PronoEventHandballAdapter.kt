/*
 * Fills one prediction-list row from an Event by overriding bindEvent of PronoEventListAdapter.
 * The date line is built in steps: a date prefix when mAllPronosActivate is set, then a colour and
 * a status text chosen by event state, with the period or the elapsed minutes for a running event.
 * It then resets the 1/X/2 tip icons and lights those the odds data marks as our tip. Finally it
 * wires tap and long-press favourite toggles through Favoris, sets the star from stored state,
 * forwards row taps to mListener and shows pronoMore when the event has news.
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

class PronoEventHandballAdapter(context: Context, allPronosActivate: Boolean) : PronoEventListAdapter(context, allPronosActivate) {

    /**
     * Logs the adapter name through Tracker once per construction.
     */
    init {
        Tracker.log("PronoEventHandballAdapter")
    }

    /**
     * The event must not be null, since event!! throws on null. Every holder view used here is
     * nullable and asserted with !!, so a row layout lacking any of them throws during binding.
     */
    override fun bindEvent(holder: PronoEventListAdapter.ViewHolder, event: Event?) {

        val context = holder.itemView.context

        // A missing team, or a team with a null name, passes null to setText, which leaves the
        // name view empty.
        holder.eventHomeName!!.text = event!!.homeTeam?.name
        holder.eventAwayName!!.text = event.awayTeam?.name

        // FINISHED and unknown states hide this view, so it is made visible again on every bind;
        // without this a recycled holder would keep it hidden for a later upcoming or live event.
        holder.eventDate!!.visibility = View.VISIBLE

        // Clearing the text in the else branch stops a recycled row from showing the previous
        // event's text, since INCOMMING appends to whatever is here.
        if (mAllPronosActivate && event.date != null) {
            var languageCode = Parameters.getLanguageCode(context)

            // The check is on event.date, but the value formatted is event.dateTime, in the short
            // date style of the locale from Parameters.getLanguageCode.
            val df = DateFormat.getDateInstance(
                DateFormat.SHORT,
                Locale(languageCode))

            holder.eventDate!!.text = df.format(event.dateTime.toDate())
        } else {
            holder.eventDate!!.text = ""
        }

        when (event.state) {
            Event.State.INCOMMING -> {

                // The time uses getLanguageCodeForDate, a different lookup from the date prefix
                // above, and a 24-hour HH:mm pattern. With all tips enabled the line reads the
                // date, a bullet and a time such as 20:45; otherwise only 20:45.
                var languageCode = Parameters.getLanguageCodeForDate(holder.itemView.context!!)
                val locale = Locale(languageCode)
                val simpleDateFormat =
                    SimpleDateFormat("HH:mm", locale)
                val heure = simpleDateFormat.format(event.dateTime.toDate())

                if (mAllPronosActivate) {
                    holder.eventDate!!.append(" • " + heure)
                } else {
                    holder.eventDate!!.text = heure
                }

                // Upcoming events use the secondary colour, while RUNNING switches to the live
                // colour.
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
            }
            Event.State.RUNNING -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorLive
                    )
                )

                val period = event.period
                if (period != null) {
                    // Periods 1 and 3 show the period label followed by 1 and 2, period 2 shows
                    // half time, period 4 extra time, period 5 penalty and period 6 an end label.
                    // Any other number leaves the text set above, the date prefix or an empty
                    // string.
                    when (period) {
                        1 -> holder.eventDate!!.text =
                            "${setTexFromResources(R.string.EVENT_TIME_PERIODE, context)}1"
                        2 -> holder.eventDate!!.text =
                            context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        3 -> holder.eventDate!!.text =
                            "${setTexFromResources(R.string.EVENT_TIME_PERIODE, context)}2"
                        4 -> holder.eventDate!!.text =
                            context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                        5 -> holder.eventDate!!.text =
                            context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        6 -> {
                            // A score at index 5 is checked before one at index 4, so an event
                            // having both gets the END_PENALTY label; with neither it gets the
                            // plain END label.
                            if (event.scores?.getScore(5) != null) {
                                holder.eventDate!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            } else if (event.scores?.getScore(4) != null) {
                                holder.eventDate!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            } else {
                                holder.eventDate!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                    }
                } else {
                    // No period known: show minutes elapsed since the start
                    val currentTime = Date()
                    // The difference is in milliseconds between the device clock now and the event
                    // start.
                    val difference: Long = currentTime.time - event.dateTime.toDateTime().millis
                    // Milliseconds become seconds, Configs.offsetGMT is added as seconds, and the
                    // sum is divided by 60 and truncated. For example, 1,500,000 ms with an offset
                    // of 0 gives 1500 s and 25 minutes; with an offset of 3600 it gives 5100 s and
                    // 85 minutes.
                    val minutes = ((difference / 1000 + Configs.offsetGMT) / 60).toInt()
                    // The EVENT_LIST_EVENT_TIME resource receives the minute count as its only
                    // format argument.
                    holder.eventDate!!.text = String.format(
                        context.resources.getString(R.string.EVENT_LIST_EVENT_TIME),
                        minutes
                    )
                }
            }
            // This state and each one below through WITHDRAW_2 set the secondary colour and
            // replace the text with one fixed label resource, discarding any date prefix.
            Event.State.DELAYED -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.text =
                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED)
            }
            Event.State.ABORT_1 -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.text =
                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
            }
            Event.State.ABORT_2 -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.text =
                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
            }
            Event.State.INTERUPT -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.text =
                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            Event.State.ABORT -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.text =
                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            Event.State.CANCELED -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.text =
                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            Event.State.WITHDRAW_1 -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.text =
                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            Event.State.WITHDRAW_2 -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.text =
                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
            Event.State.FINISHED -> {
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.visibility = View.GONE
            }
            else -> {
                // Any state not listed above, including a null state, lands here and hides the
                // date line.
                holder.eventDate!!.setTextColor(
                    ContextCompat.getColor(
                        holder.itemView.context!!,
                        R.color.colorTextSecondary
                    )
                )
                holder.eventDate!!.visibility = View.GONE
            }
        }

        // All three tips start unselected on every bind, so a recycled row does not keep the
        // previous event's highlights when this event has no odds category.
        holder.eventProno1Unselected!!.visibility = View.VISIBLE
        holder.eventProno1Selected!!.visibility = View.GONE
        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
        holder.eventPronoXSelected!!.visibility = View.GONE
        holder.eventProno2Unselected!!.visibility = View.VISIBLE
        holder.eventProno2Selected!!.visibility = View.GONE
        // A non-null category with a null oddsTypeList throws at the !! below.
        if (event.oddsCategory != null) {
            for (oddsTypes in event.oddsCategory!!.oddsTypeList!!) {
                // The draw check runs only inside the loop, so an empty list leaves the X icon
                // visible. A later "N" entry that is not our tip sets the X icon visible again, so
                // the outcome depends on list order.
                if (event.oddsCategory!!.isDraw == 0) {
                    holder.eventPronoXUnselected!!.visibility = View.GONE
                }

                // Types other than "1", "N" and "2" are ignored, and isOurTip counts as a tip only
                // when it is exactly true, so null acts as false.
                when (oddsTypes.type) {
                    "1" -> if (oddsTypes.isOurTip == true) {
                        holder.eventProno1Unselected!!.visibility = View.GONE
                        holder.eventProno1Selected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventProno1Unselected!!.visibility = View.VISIBLE
                        holder.eventProno1Selected!!.visibility = View.GONE
                    }
                    "N" -> if (oddsTypes.isOurTip == true) {
                        holder.eventPronoXUnselected!!.visibility = View.GONE
                        holder.eventPronoXSelected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
                        holder.eventPronoXSelected!!.visibility = View.GONE
                    }
                    "2" -> if (oddsTypes.isOurTip == true) {
                        holder.eventProno2Unselected!!.visibility = View.GONE
                        holder.eventProno2Selected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventProno2Unselected!!.visibility = View.VISIBLE
                        holder.eventProno2Selected!!.visibility = View.GONE
                    }
                }
            }
        }

        // A long press acts only when the event is not yet a favourite. It then calls toggleEvent,
        // and when the event is already a favourite it does nothing. Returning true consumes the
        // long press, so the click listener below does not also fire.
        holder.eventFavImage!!.setOnLongClickListener { v ->
            if (!Favoris.isEventFavoris(v.context, ServiceConfig.sportId, event.id!!)) {
                Favoris.toggleEvent(
                    v.context,
                    ServiceConfig.sportId,
                    event.id!!,
                    object : Favoris.FavoriteListener {
                        // The star is updated from the callback, after Favoris reports the change,
                        // and not before the request.
                        override fun add() {
                            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                        }

                        // Removing a favourite also deletes this event's id key from the
                        // "pref_single_f_e" preferences.
                        override fun remove() {
                            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                            holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                                .edit().remove(event.id.toString()).apply()
                        }

                        // The message from Favoris is shown as a long toast only while the row
                        // still has a context.
                        override fun error(message: String) {
                            if (holder.itemView.context != null) {
                                Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                    })
            }
            true
        }

        // A plain tap toggles the favourite, adding or removing it.
        holder.eventFavImage!!.setOnClickListener { v ->
                Favoris.toggleEvent(
                    v.context,
                    ServiceConfig.sportId,
                    event.id!!,
                    object : Favoris.FavoriteListener {
                        override fun add() {
                            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                        }

                        // Does the same cleanup as the long-press remove callback: the empty star
                        // and deletion of the preference key.
                        override fun remove() {
                            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                            holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                                .edit().remove(event.id.toString()).apply()
                        }

                        override fun error(message: String) {
                            if (holder.itemView.context != null) {
                                Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                    })
        }

        // The star is set from stored favourite state on every bind, independent of the listeners,
        // so recycled rows show the right icon.
        if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!)) {
            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
        } else {
            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
        }

        // A row tap forwards the whole event to mListener when one is set and is ignored
        // otherwise.
        holder.itemView.setOnClickListener { v ->
            if (mListener != null) {
                mListener!!.onEventClicked(event)
            }
        }

        // Null or false hasNews gives INVISIBLE rather than GONE, so the view keeps its space and
        // the row layout does not shift.
        if (event.hasNews == true) {
            holder.pronoMore!!.visibility = View.VISIBLE
        } else {
            holder.pronoMore!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Returns the resource text as a plain String, dropping any styling, so a period number can be
     * appended to it in a string template.
     */
    private fun setTexFromResources(text: Int, context: Context): String {
        return context.resources.getText(text).toString()
    }
}
