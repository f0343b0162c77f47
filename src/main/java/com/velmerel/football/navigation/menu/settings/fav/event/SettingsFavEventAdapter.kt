/*
 * Shows favourite events in a RecyclerView, one row each with date, time, "home - away" names, a
 * competition name and a country flag. setEventList stores and sorts the list, and each bind reads
 * its row from that stored list. setSelectedEventList switches every row into a checkbox mode,
 * where a tap also reports the row's event. Long-press and tap both go to the one Listener. The
 * listener field is read only when a row is clicked, so setListener may be called at any time.
 */
package com.velmerel.football.navigation.menu.settings.fav.event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.EventFav
import com.squareup.picasso.Picasso

import java.util.Collections

class SettingsFavEventAdapter : RecyclerView.Adapter<SettingsFavEventAdapter.ViewHolder>() {

    /**
     * Null until setEventList is called, and getItemCount then reports 0 rows.
     */
    private var eventList: List<EventFav>? = null
    /**
     * A non-null list puts every row into checkbox mode, even when it is empty.
     */
    private var selectedEventList: List<EventFav>? = null

    private var listener : Listener? = null

    /**
     * Gets the row's event on every long-press, and on a tap only while checkbox mode is on.
     */
    interface Listener {
        fun onEventSelected(event: EventFav?)
    }

    init {
        Tracker.log("SettingsFavEventAdapter")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_fav_event_cell, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Needs each item to carry an event with both teams, or the !! calls throw.
        val event = eventList!![position]

        val eventDetails = event.event!!.homeTeam!!.name
        val additionalInfo = event.event!!.awayTeam!!.name

        setUpEventData(holder, event, eventDetails, additionalInfo)
        eventClickListener(holder, event)
        eventLongClickListener(holder, event)
    }

    private fun setUpEventData(holder: ViewHolder, event: EventFav, home:String?, away:String?) {
        holder.date?.text = event.event!!.dateTime.toString("dd/MM")
        holder.time?.text = event.event!!.dateTime.toString("HH:mm")

        holder.event?.text = String.format("%s - %s", home, away)

        // Uses the season's competition name first, then the competition detail's own name.
        // Setting an empty string clears text left over from a recycled row.
        if (!Strings.isNullOrEmpty(event.event!!.competitionDetail!!.season?.competition?.name)) {
            holder.competitionName?.text = event.event!!.competitionDetail!!.season?.competition?.name
        } else if (!Strings.isNullOrEmpty(event.event!!.competitionDetail!!.name)) {
            holder.competitionName?.text = event.event!!.competitionDetail!!.name
        } else {
            holder.competitionName?.text = ""
        }

        // The default flag is also loaded when there is no URL, so a recycled row never keeps
        // another event's flag.
        if (event.event!!.competitionDetail!!.season?.competition?.country?.imageURL != null) {
            Picasso.get()
                    .load(ImageHelper.getCountryImageURL(event.event!!.competitionDetail!!.season?.competition?.country?.imageURL))
                    .error(R.drawable.default_flag_zalvotix)
                    .into(holder.competitionFlag)
        } else {
            Picasso.get()
                    .load(R.drawable.default_flag_zalvotix)
                    .into(holder.competitionFlag)
        }
    }

    private fun eventClickListener(holder:ViewHolder, event: EventFav) {
        // Returning true consumes the long-press, so it does not also count as a tap.
        holder.itemView.setOnLongClickListener {
            listener?.onEventSelected(event)
            true
        }
    }

    private fun eventLongClickListener(holder:ViewHolder, event: EventFav) {
        if (selectedEventList != null) {
            holder.checkboxContainer?.visibility = View.VISIBLE

            // Uses EventFav equality to decide whether the checkbox shows as full or empty.
            if (selectedEventList!!.contains(event)) {
                holder.checkbox?.setImageResource(R.drawable.checkbox_full_dark)
            } else {
                holder.checkbox?.setImageResource(R.drawable.checkbox_empty_dark)
            }

            holder.itemView.setOnClickListener {
                listener?.onEventSelected(event)
            }
        } else {
            holder.checkboxContainer?.visibility = View.GONE
            // Removing the tap handler stops a recycled row from reporting its old event once
            // checkbox mode is off.
            holder.itemView.setOnClickListener(null)
        }
    }

    override fun getItemCount(): Int {
        return if (eventList != null) eventList!!.size else 0
    }

    fun setEventList(eventList: List<EventFav>?) {
        this.eventList = eventList

        if (this.eventList != null) {
            // Sorts the passed list in place, with incoming and running events before finished
            // ones. For example, incoming on Saturday and Friday and finished on Monday and
            // Wednesday sort as Friday, Saturday, Wednesday, Monday.
            Collections.sort(this.eventList) { event, other ->
                if (event.event!!.state == Event.State.INCOMMING || event.event!!.state == Event.State.RUNNING) {
                    if (other.event!!.state == Event.State.INCOMMING || other.event!!.state == Event.State.RUNNING) {
                        // When both events are still to come or running, the earlier date sorts
                        // first.
                        return@sort event.event!!.date!!.compareTo(other.event!!.date!!)
                    }
                    return@sort -1 // make the event go on top of the list
                }
                // finished events come after the others, most recent first
                if (other.event!!.state == Event.State.INCOMMING || other.event!!.state == Event.State.RUNNING) 1 else other.event!!.date!!.compareTo(event.event!!.date!!)
            }
        }

        this.notifyDataSetChanged()
    }

    fun setSelectedEventList(list: List<EventFav>?) {
        selectedEventList = list

        // Every visible row's checkbox may change, so the whole list is redrawn.
        this.notifyDataSetChanged()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var checkboxContainer : View? = itemView.findViewById(R.id.settings_fav_event_cell_checkbox_container)
        var checkbox : ImageView? = itemView.findViewById(R.id.settings_fav_event_cell_checkbox)
        var date: TextView? = itemView.findViewById(R.id.settings_fav_event_cell_date)
        var time: TextView? = itemView.findViewById(R.id.settings_fav_event_cell_time)
        var event: TextView? = itemView.findViewById(R.id.settings_fav_event_cell_event)

        var competitionName: TextView? = itemView.findViewById(R.id.settings_fav_event_cell_competition_name)
        var competitionFlag: ImageView? = itemView.findViewById(R.id.settings_fav_event_cell_competition_flag)
    }
}
