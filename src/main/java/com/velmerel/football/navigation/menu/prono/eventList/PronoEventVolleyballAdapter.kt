/*
 * Fills one row of a volleyball prediction list by overriding bindEvent of PronoEventListAdapter,
 * using the mAllPronosActivate flag and the mListener it inherits from that class. The status line
 * under the team names is built in two passes. First it holds a short date or nothing, then the
 * event state appends a time, replaces the text with a set or state label, or hides the view. Tip
 * markers for options 1, N and 2 are reset and then driven by the event's odds list. Favourite
 * state is read from and toggled through Favoris, and its callbacks switch the star image and
 * clear the event's key from the pref_single_f_e preferences on removal.
 */
package com.velmerel.football.navigation.menu.prono.eventList

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class PronoEventVolleyballAdapter(context: Context, allPronosActivate: Boolean) : PronoEventListAdapter(context, allPronosActivate) {

    /**
     * Logs the adapter's name through Tracker once per instance, at construction.
     */
    init {
        Tracker.log("PronoEventVolleyballAdapter")
    }

    /**
     * Requires a non-null event: the event!! below throws before any view is touched. Every view
     * this method changes is set again on each call, so a reused holder shows nothing left over
     * from an earlier event.
     */
    override fun bindEvent(holder: PronoEventListAdapter.ViewHolder, event: Event?) {
        val context = holder.itemView.context

        holder.eventHomeName!!.text = event!!.homeTeam?.name
        holder.eventAwayName!!.text = event.awayTeam?.name

        // Made visible again on each bind because the FINISHED and fallback branches set it to
        // GONE, and a holder bound to such an event could otherwise stay hidden.
        holder.eventDate!!.visibility = View.VISIBLE

        // The date prefix is written only in the all-predictions mode. Otherwise the text is
        // cleared, so the INCOMMING branch can either append to it or replace it.
        if (mAllPronosActivate && event.date != null) {
            val languageCode = Parameters.getLanguageCode(context!!)
            val formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale(languageCode))
            holder.eventDate!!.text = formatter.format(event.dateTime.toDate())
        } else {
            holder.eventDate!!.text = ""
        }
        when (event.state) {
            Event.State.INCOMMING -> {
                val languageCode = Parameters.getLanguageCodeForDate(holder.itemView.context)
                var formatter = SimpleDateFormat("HH:mm", Locale(languageCode))
                val time = formatter.format(event.dateTime.toDate())
                // In the all-predictions mode the time is appended after a bullet, giving the
                // short date followed by " • 18:30". Otherwise only "18:30" is shown.
                if (mAllPronosActivate) {
                    holder.eventDate!!.append(" \u2022 $time")
                } else {
                    holder.eventDate!!.text = time
                }
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
            }
            Event.State.RUNNING -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                // The branch is chosen by datePeriod being present, but the label comes from
                // period. Periods 1 to 5 give the set label followed by the number, for example
                // period 3 gives the label plus "3". Period 6 gives the golden-set label and 7 the
                // end label. Any other value leaves the text from the first pass.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "1"
                        2 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "2"
                        3 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "3"
                        4 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "4"
                        5 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "5"
                        6 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_VOLLEY_GOLDEN_SET)
                        7 -> holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }
                } else {
                    holder.eventDate!!.text = ""
                }
            }
            // Each interrupted or stopped state shows its own fixed label in the secondary colour,
            // replacing whatever the first pass wrote.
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
            // Finished events and any unlisted state show no status line at all, only the
            // secondary colour for when the view is shown again.
            Event.State.FINISHED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
            else -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
        }

        // All three tip markers start unselected so that a selected marker from a previous binding
        // never survives. An event without oddsCategory keeps exactly this state.
        holder.eventProno1Unselected!!.visibility = View.VISIBLE
        holder.eventProno1Selected!!.visibility = View.GONE
        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
        holder.eventPronoXSelected!!.visibility = View.GONE
        holder.eventProno2Unselected!!.visibility = View.VISIBLE
        holder.eventProno2Selected!!.visibility = View.GONE

        if (event.oddsCategory != null) {
            // Once oddsCategory is present, oddsTypeList must be non-null or the !! throws.
            for (oddsType in event.oddsCategory!!.oddsTypeList!!) {
                // isDraw is re-read on every pass. An isDraw of 0 hides only the unselected draw
                // marker, and a later "N" entry in the same list sets it visible again through its
                // own branch.
                val isDraw = event.oddsCategory!!.isDraw
                // No draw possible in this category: hide the draw option
                if (isDraw != null && isDraw == 0) {
                    holder.eventPronoXUnselected!!.visibility = View.GONE
                }
                // Only the types "1", "N" and "2" change a marker, and any other type string is
                // ignored. A marker switches to selected only when isOurTip is exactly true, so
                // null counts as not our tip.
                when (oddsType.type) {
                    "1" -> if (oddsType.isOurTip == true) {
                        holder.eventProno1Unselected!!.visibility = View.GONE
                        holder.eventProno1Selected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventProno1Unselected!!.visibility = View.VISIBLE
                        holder.eventProno1Selected!!.visibility = View.GONE
                    }
                    "N" -> if (oddsType.isOurTip == true) {
                        holder.eventPronoXUnselected!!.visibility = View.GONE
                        holder.eventPronoXSelected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
                        holder.eventPronoXSelected!!.visibility = View.GONE
                    }
                    "2" -> if (oddsType.isOurTip == true) {
                        holder.eventProno2Unselected!!.visibility = View.GONE
                        holder.eventProno2Selected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventProno2Unselected!!.visibility = View.VISIBLE
                        holder.eventProno2Selected!!.visibility = View.GONE
                    }
                }
            }
        }

        // A long press can only add: when the event is already a favourite nothing is called. The
        // press is reported as handled in both cases.
        holder.eventFavImage!!.setOnLongClickListener { v ->
            if (!Favoris.isEventFavoris(v.context, ServiceConfig.sportId, event.id!!)) {
                Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {
                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        // Removing a favourite also deletes the entry keyed by the event id from
                        // the pref_single_f_e preferences.
                        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(event.id.toString()).apply()
                    }

                    override fun error(message: String) {
                        // The toast is shown only when the row still has a context to show it in.
                        if (holder.itemView.context != null) {
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
                return@setOnLongClickListener true
            }
            true
        }

        // A tap toggles: it adds the event, or removes it when it is already a favourite.
        holder.eventFavImage!!.setOnClickListener { v ->
                Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {
                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(event.id.toString()).apply()
                    }

                    override fun error(message: String) {
                        if (holder.itemView.context != null) {
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
        }

        // The star is set from the stored favourite state at bind time. The listeners above change
        // it later only through their add and remove callbacks.
        if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!)) {
            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
        } else {
            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
        }

        // A tap on the row is forwarded to mListener with this event, and it is ignored when no
        // listener is set.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener!!.onEventClicked(event)
            }
        }

        // hasNews must be exactly true to show the marker. For false or null it becomes INVISIBLE
        // rather than GONE, so the row layout keeps its space.
        if (event.hasNews == true) {
            holder.pronoMore!!.visibility = View.VISIBLE
        } else {
            holder.pronoMore!!.visibility = View.INVISIBLE
        }
    }
}
