/*
 * Fills one row of the prediction event list for hockey, built on PronoEventListAdapter, whose
 * ViewHolder views and mAllPronosActivate and mListener fields it reads. The only override,
 * bindEvent, runs top to bottom: team names, then a date or status line chosen from event.state
 * and event.period, then the three tip markers from the event's odds, then the favourite star and
 * its handlers, then the row click and the extra marker. Most steps first reset what they touch,
 * because a holder can arrive still showing a previous event. Favourite changes go through
 * Favoris.toggleEvent, whose listener callbacks update the star afterwards.
 */
package com.velmerel.football.navigation.menu.prono.eventList

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.utils.Configs
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.OddsType
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Differs from its base only in bindEvent; the constructor arguments pass straight through, and
 * allPronosActivate is read here as mAllPronosActivate.
 */
class PronoEventHockeyAdapter(context: Context, allPronosActivate: Boolean) : PronoEventListAdapter(context, allPronosActivate) {

    init {
        Tracker.log("PronoEventHockeyAdapter")
    }

    /**
     * event is declared nullable but is dereferenced with !! at once, so callers must pass a
     * non-null Event; every holder view used here must also be non-null.
     */
    override fun bindEvent(holder: PronoEventListAdapter.ViewHolder, event: Event?) {
        val context = holder.itemView.context

        holder.eventHomeName!!.text = event!!.homeTeam?.name
        holder.eventAwayName!!.text = event.awayTeam?.name

        // Made visible again here because the FINISHED and fallback branches below hide it, and a
        // recycled holder would otherwise stay hidden.
        holder.eventDate!!.visibility = View.VISIBLE

        // The leading date appears only when all predictions are active and event.date is set; the
        // text itself is formatted from event.dateTime in the short date style of the app's
        // language, and it is cleared otherwise so no stale date remains.
        if (mAllPronosActivate && event.date != null) {
            val language = Parameters.getLanguageCode(context)
            val locale = Locale(language)
            val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale)
            holder.eventDate!!.text = dateFormat.format(event.dateTime.toDate())
        } else {
            holder.eventDate!!.text = ""
        }

        // Each branch sets the colour of the date line and either its text or its visibility, so
        // that part of an earlier binding does not carry over.
        when (event.state) {
            Event.State.INCOMMING -> {
                // Heure au format 24h
                val language = Parameters.getLanguageCodeForDate(holder.itemView.context)
                val locale = Locale (language)
                val timeFormat = SimpleDateFormat(
                        "HH:mm",
                        locale
                )
                val hour = timeFormat.format(event.dateTime.toDate())
                if(mAllPronosActivate){
                    holder.eventDate!!.append(" • $hour")
                } else {
                    holder.eventDate!!.text = hour
                }
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
            }

            Event.State.RUNNING -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))

                // The period label is used only when datePeriod is present; otherwise the minutes
                // since the start are shown. Odd periods 1, 3 and 5 show EVENT_TIME_MANCHE
                // followed by 1, 2 or 3, even periods 2 and 4 show EVENT_TIME_HOCKEY_REST followed
                // by 1 or 2, and 6, 7 and 8 use fixed strings. Any other period leaves the text
                // set earlier in this method.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_MANCHE) + "1"
                        2 -> holder.eventDate!!.text =
                            context.resources.getText(R.string.EVENT_TIME_HOCKEY_REST).toString() + "1"
                        3 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_MANCHE) + "2"
                        4 -> holder.eventDate!!.text =
                            context.resources.getText(R.string.EVENT_TIME_HOCKEY_REST).toString() + "2"
                        5 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_MANCHE) + "3"
                        6 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                        7 -> holder.eventDate!!.text =
                            context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)

                        // For period 8 the text depends on which score slots are filled: slot 7 is
                        // checked before slot 6, so an event with both gets the penalty ending.
                        8 -> {
                            when {
                                event.scores?.getScore(7) != null -> holder.eventDate!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                event.scores?.getScore(6) != null -> holder.eventDate!!.text =
                                    context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                else -> holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                            }
                        }
                        else -> { }
                    }
                } else {
                    // The millisecond difference is turned into seconds, Configs.offsetGMT is
                    // added as seconds, and the result is divided by 60 with Long division.
                    // Example: a start 1,830,000 ms ago with an offset of 0 gives 1830 seconds,
                    // then 30 minutes, shown through the EVENT_LIST_EVENT_TIME format.
                    var elapsedMinutes = (Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT
                    elapsedMinutes /= 60 // Temps écoulé en minutes
                    holder.eventDate!!.text = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), elapsedMinutes.toInt())
                }
            }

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

            // Finished events hide the date line entirely; the fallback branch below does the same
            // for any state not listed.
            Event.State.FINISHED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }

            else -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
        }

        // Reset
        holder.eventProno1Unselected!!.visibility = View.VISIBLE
        // All three outcomes are reset to their unselected marker before the odds are read, so an
        // event with no oddsCategory shows three unselected markers.
        holder.eventProno1Selected!!.visibility = View.GONE
        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
        holder.eventPronoXSelected!!.visibility = View.GONE
        holder.eventProno2Unselected!!.visibility = View.VISIBLE
        holder.eventProno2Selected!!.visibility = View.GONE

        // oddsTypeList must be non-null whenever oddsCategory is. Each entry typed "1", "N" or "2"
        // shows the selected marker for that outcome when isOurTip is true and the unselected one
        // otherwise; other types are ignored.
        if (event.oddsCategory != null) {
            for (oddsType: OddsType in event.oddsCategory!!.oddsTypeList!!) {
                // This check runs on every pass, before the entry's own type is handled, so an "N"
                // entry that is not our tip, handled after it, shows the unselected draw marker
                // again.
                if (event.oddsCategory!!.isDraw != null && event.oddsCategory!!.isDraw!! == 0) {
                    holder.eventPronoXUnselected!!.visibility = View.GONE
                }

                when (oddsType.type) {
                    "1" -> if (oddsType.isOurTip != null && oddsType.isOurTip!!) {
                        holder.eventProno1Unselected!!.visibility = View.GONE
                        holder.eventProno1Selected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventProno1Unselected!!.visibility = View.VISIBLE
                        holder.eventProno1Selected!!.visibility = View.GONE
                    }
                    "N" -> if (oddsType.isOurTip != null && oddsType.isOurTip!!) {
                        holder.eventPronoXUnselected!!.visibility = View.GONE
                        holder.eventPronoXSelected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
                        holder.eventPronoXSelected!!.visibility = View.GONE
                    }
                    "2" -> if (oddsType.isOurTip != null && oddsType.isOurTip!!) {
                        holder.eventProno2Unselected!!.visibility = View.GONE
                        holder.eventProno2Selected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventProno2Unselected!!.visibility = View.VISIBLE
                        holder.eventProno2Selected!!.visibility = View.GONE
                    }
                }
            }
        }

        // The long press only calls toggleEvent when the event is not yet a favourite; the tap
        // toggles it, adding or removing it.
        holder.eventFavImage!!.setOnLongClickListener {
            // Does nothing when the event is already a favourite, and still returns true so the
            // press counts as handled.
            if (!Favoris.isEventFavoris(it.context, ServiceConfig.sportId, event.id!!)) {
                Favoris.toggleEvent(it.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {
                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)

                        // On removal, the key equal to the event id is deleted from the private
                        // preferences file named "pref_single_f_e"; adding writes nothing there.
                        val sharedPreferences = holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                        sharedPreferences.edit().remove("${event.id}").apply()
                    }

                    override fun error(message: String) {
                        // The message is shown only when the holder's view still reports a
                        // context.
                        if (holder.itemView.context != null) {
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }

            true
        }

        holder.eventFavImage!!.setOnClickListener {
                // Same callbacks as the long press, but without the favourite check, so a tap on a
                // favourite removes it and a tap on any other event adds it.
                Favoris.toggleEvent(it.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {
                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)

                        val sharedPreferences = holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                        sharedPreferences.edit().remove("${event.id}").apply()
                    }

                    override fun error(message: String) {
                        if (holder.itemView.context != null) {
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
        }

        // Sets the star from the stored state at bind time; the listeners above only change it
        // later, when Favoris calls back.
        if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!)) {
            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
        } else {
            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
        }

        // Replaces any listener left from an earlier binding and captures this binding's event;
        // the tap is dropped when no listener is set.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                (mListener)!!.onEventClicked(event)
            }
        }

        // INVISIBLE rather than GONE keeps the marker's space in the layout whether or not hasNews
        // is true; null counts as false.
        if (event.hasNews != null && event.hasNews!!) {
            holder.pronoMore!!.visibility = View.VISIBLE
        } else {
            holder.pronoMore!!.visibility = View.INVISIBLE
        }
    }
}
