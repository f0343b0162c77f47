/*
 * Binds one tennis event to a prono list row. It fills the player names, a date or status line
 * chosen by the event state, the 1/X/2 tip markers from the odds category, the favourite star, the
 * row click and the news marker. It extends PronoEventListAdapter and reads that class's
 * mAllPronosActivate flag and mListener, filling the views its ViewHolder holds. The favourite
 * state is read and toggled through Favoris, keyed by ServiceConfig.sportId and the event id. A
 * removal also deletes the event's entry in the "pref_single_f_e" shared preferences.
 */
package com.velmerel.football.navigation.menu.prono.eventList

import android.annotation.SuppressLint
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
 * Event Tennis
 */
@SuppressLint("SetTextI18n")
class PronoEventTennisAdapter(context: Context, allPronosActivate: Boolean) :
    PronoEventListAdapter(context, allPronosActivate) {

    /**
     * Each construction logs the adapter name through Tracker.
     */
    init {
        Tracker.log("PronoEventTennisAdapter")
    }

    /**
     * The event is force-unwrapped on first use, so a null event throws here, as does any missing
     * holder view, since all of them are accessed with !!.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?) {

        val context = holder.itemView.context

        // -- EVENT NAME --
        if (event!!.homeTeam != null)
            holder.eventHomeName!!.text = event.homeTeam?.name

        if (event.awayTeam != null)
            holder.eventAwayName!!.text = event.awayTeam?.name

        // -- EVENT DATE --
        holder.eventDate!!.visibility = View.VISIBLE
        // The date view was just made visible because FINISHED and unlisted states set it GONE,
        // and a reused holder may still be hidden. With all pronos active and a date present, it
        // gets a short locale date; otherwise the text is cleared so the state branches below
        // start from empty.
        if (mAllPronosActivate && event.date != null) {
            var languageCode = Parameters.getLanguageCode(context)
            // The date uses Parameters.getLanguageCode, while the time for upcoming events uses
            // Parameters.getLanguageCodeForDate, so the two parts may follow different locales.
            val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale(languageCode))

            holder.eventDate!!.text = dateFormat.format(event.dateTime.toDate())

        } else {
            holder.eventDate!!.text = ""
        }
        // Reused as scratch text by the INCOMMING and RUNNING branches; nothing reads it after the
        // when.
        var dateString = ""
        // The state decides whether the line shows a time, a live counter, a fixed label, or
        // nothing, and it sets the colour, which otherwise would carry over from the row's
        // previous event.
        when (event.state) {
            Event.State.INCOMMING -> {
                val dfTime = SimpleDateFormat("HH:mm", Locale(Parameters.getLanguageCodeForDate(holder.itemView.context)))
                dateString = dfTime.format(event.dateTime.toDate())
                // With all pronos active, the time is appended to the date, giving a short date
                // followed by " • 14:30". If the date was null, the line becomes just " • 14:30".
                // Without that flag, the text is only "14:30".
                if (mAllPronosActivate)
                    holder.eventDate!!.append(" • $dateString")
                else
                    holder.eventDate!!.text = dateString
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
            }

            Event.State.RUNNING -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                // When datePeriod is set, periods 1 to 5 show the set label followed by the
                // number, and 6 shows the end label. Any other period leaves the text written
                // above, which is the date or empty.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "1"
                        2 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "2"
                        3 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "3"
                        4 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "4"
                        5 -> holder.eventDate!!.text = context.resources.getString(R.string.EVENT_TIME_SET) + "5"
                        6 -> holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                    }

                } else {

                    val unformattedText = context.resources.getString(R.string.EVENT_LIST_EVENT_TIME)
                    // The counter is whole minutes: elapsed milliseconds are divided by 1000,
                    // Configs.offsetGMT is added as seconds, and the sum is divided by 60 and
                    // truncated. For example, a start 5,400,000 ms ago with an offset of 0 gives
                    // 5400 s, so the label shows 90.
                    dateString = String.format(unformattedText, (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                    holder.eventDate!!.text = dateString
                }
            }

            // DELAYED and the abort, interrupt, cancel and withdraw states below each set the
            // secondary colour and replace any date text with their own fixed label.
            Event.State.DELAYED ->
            {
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

            // Finished events hide the line entirely, as does every state not listed above.
            Event.State.FINISHED ->
            {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }

            else ->
            {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
        }

        // ODDS
        holder.eventProno1Unselected!!.visibility = View.VISIBLE
        // All three markers are reset to unselected before the odds are applied, so a reused row
        // does not keep the previous event's tip.
        holder.eventProno1Selected!!.visibility = View.GONE
        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
        holder.eventPronoXSelected!!.visibility = View.GONE
        holder.eventProno2Unselected!!.visibility = View.VISIBLE
        holder.eventProno2Selected!!.visibility = View.GONE

        // Without an odds category, all three unselected markers stay visible, including X.
        if (event.oddsCategory != null) {


            for (ppType in event.oddsCategory!!.oddsTypeList!!) {

                // When isDraw is 0, the X marker is hidden. The check runs on every loop pass, not
                // once.
                if (event.oddsCategory!!.isDraw == 0) {
                    holder.eventPronoXUnselected!!.visibility = View.GONE
                }

                // Only the types "1", "2" and "N" change a marker; other type strings are ignored.
                // A null isOurTip counts as not being the tip.
                when (ppType.type) {
                    "1" -> if (ppType.isOurTip != null && ppType.isOurTip!!) {
                        holder.eventProno1Unselected!!.visibility = View.GONE
                        holder.eventProno1Selected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventProno1Unselected!!.visibility = View.VISIBLE
                        holder.eventProno1Selected!!.visibility = View.GONE
                    }

                    "2" -> if (ppType.isOurTip != null && ppType.isOurTip!!) {
                        holder.eventProno2Unselected!!.visibility = View.GONE
                        holder.eventProno2Selected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventProno2Unselected!!.visibility = View.VISIBLE
                        holder.eventProno2Selected!!.visibility = View.GONE
                    }

                    "N" -> if (ppType.isOurTip != null && ppType.isOurTip!!) {
                        holder.eventPronoXUnselected!!.visibility = View.GONE
                        holder.eventPronoXSelected!!.visibility = View.VISIBLE
                    } else {
                        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
                        holder.eventPronoXSelected!!.visibility = View.GONE
                    }
                }
            }
        }


        // -- FAVORIS --
        holder.eventFavImage!!.setOnLongClickListener {
            // A long press only adds: if the event is already a favourite, nothing happens.
            if (!Favoris.isEventFavoris(it.context, ServiceConfig.sportId, event.id!!)) {

                // The listener callbacks update the star once Favoris reports the outcome, and
                // error shows the message as a long toast.
                Favoris.toggleEvent(it.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {

                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)

                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        // Removing a favourite also deletes the preference entry keyed by the
                        // event id as a string.
                        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(event.id.toString()).apply()
                    }

                    override fun error(message: String) {
                        if (holder.itemView.context != null) {
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
            }
            // Returning true consumes the long press.
            true
        }

        holder.eventFavImage!!.setOnClickListener {
            // Unlike the long click above, a tap also removes a favourite.
                Favoris.toggleEvent(it.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {

                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)

                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark )
                        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(event.id.toString()).apply()
                    }

                    override fun error(message: String) {
                        if (holder.itemView.context != null)
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                    }
                })
        }

        // The star's starting image reflects the stored favourite state at bind time; after that,
        // only the listener callbacks change it.
        if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!)) {

            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
        } else {

            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
        }

        // mListener is checked when the row is clicked, not when it is bound, so a listener set
        // later still receives the event.
        holder.itemView.setOnClickListener {

            if (mListener != null) {
                mListener!!.onEventClicked(event)
            }
        }

        // A null hasNews counts as false. INVISIBLE keeps the marker's space in the layout, unlike
        // GONE.
        if (event.hasNews != null && event.hasNews!!) {
            holder.pronoMore!!.visibility = View.VISIBLE
        } else {
            holder.pronoMore!!.visibility = View.INVISIBLE
        }
    }
}
