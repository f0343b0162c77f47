/*
 * Fills one basketball event row in a pronostic list: team names, a date or live-status line, the
 * three tip markers, a favourite star, a row click handler and a news indicator. The class extends
 * PronoEventListAdapter and overrides only bindEvent, reading the inherited mAllPronosActivate
 * flag and mListener. bindEvent first writes a date into the status line, then lets the event
 * state append to it, replace it or hide it. It resets every tip marker before applying the odds
 * list. It installs the favourite listeners and then sets the star from the stored favourite
 * state.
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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.State.*
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The allPronosActivate flag goes to the parent constructor and is read back as
 * mAllPronosActivate, which decides whether the status line starts with a short date.
 */
class PronoEventBasketballAdapter(context: Context, allPronosActivate: Boolean) : PronoEventListAdapter(context, allPronosActivate) {

    init {
        Tracker.log("PronoEventBasketballAdapter")
    }

    /**
     * Every view in the holder and the event itself are dereferenced with !!, so a null event or a
     * layout missing any of these views throws NullPointerException during binding.
     */
    override fun bindEvent(holder: ViewHolder, event: Event?) {
        val context = holder.itemView.context
        holder.eventHomeName!!.text = event!!.homeTeam?.name
        holder.eventAwayName!!.text = event.awayTeam?.name

        // The status line is made visible again on every bind because the FINISHED and fallback
        // branches below set it to GONE, and a reused holder would otherwise stay hidden.
        holder.eventDate!!.visibility = View.VISIBLE
        // The date is formatted with the locale from getLanguageCode, while the INCOMMING time
        // below uses getLanguageCodeForDate, so the two parts can follow different locales. The
        // empty string in the else branch gives the state branches a clean base to append to or
        // replace.
        if (mAllPronosActivate && event.date != null) {
            val languageCode = Parameters.getLanguageCode(context)
            val df = DateFormat.getDateInstance(DateFormat.SHORT, Locale(languageCode))
            holder.eventDate!!.text = df.format(event.dateTime.toDate())
        } else {
            holder.eventDate!!.text = ""
        }
        when (event.state) {
            // With the flag on, a short date plus " • 20:30" is shown, for example. With it off,
            // only "20:30" is shown. If the flag is on but event.date is null, the text starts
            // empty, so the result is " • 20:30".
            INCOMMING -> {
                val code = Parameters.getLanguageCodeForDate(holder.itemView.context)
                val locale = Locale(code)
                val formatter = SimpleDateFormat("HH:mm", locale)
                val dateString = formatter.format(event.dateTime.toDate())
                if (mAllPronosActivate)
                    holder.eventDate!!.append(" • $dateString")
                else
                    holder.eventDate!!.text = dateString
                // The colour is set again in each branch because a reused view may still have the
                // live colour from a RUNNING binding.
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
            }
            RUNNING -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                // When datePeriod is set, a period label replaces the date. Periods 1, 2, 4 and 5
                // map to quarters 1 to 4, 3 to half time, 6 to the end of extra time, and 7 to the
                // end. Any other period value matches no case and leaves the date text written
                // above.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> holder.eventDate!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "1"
                        2 -> holder.eventDate!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "2"
                        3 -> holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        4 -> holder.eventDate!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "3"
                        5 -> holder.eventDate!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context) + "4"
                        6 -> holder.eventDate!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context)
                        7 -> {
                            // A non-null score at index 6 selects the end-after-extra label.
                            // Otherwise the plain end label is used.
                            val expectedSEPOffset = 6
                            if (event.scores?.getScore(expectedSEPOffset) != null)
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else {
                    // Elapsed minutes since kick-off, adjusted by the GMT offset
                    val min = String.format(context.resources.getString(R.string.EVENT_LIST_EVENT_TIME), (((Date().time - event.dateTime.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt())
                    // Example: if start was 1,500,000 ms ago and offsetGMT is 0, this gives 1500
                    // s, then 25 after integer division by 60, and 25 is formatted into
                    // EVENT_LIST_EVENT_TIME. offsetGMT is added after dividing by 1000, so it is
                    // counted in seconds.
                    holder.eventDate!!.text = min
                }
            }
            // DELAYED, the two ABORT states, INTERUPT, ABORT, CANCELED and the two WITHDRAW states
            // each replace the whole line, including any date, with one fixed grey label.
            DELAYED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED)
            }
            ABORT_1 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
            }
            ABORT_2 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
            }
            INTERUPT -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            ABORT -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            CANCELED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            WITHDRAW_1 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            WITHDRAW_2 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
            // Finished events, and any state not listed here, hide the status line entirely.
            FINISHED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
            else -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }

        }


        ///PROGNO

        holder.eventProno1Unselected!!.visibility = View.VISIBLE
        // All three tip pairs fall back to unselected on each bind, so stale selections from a
        // reused holder are cleared before the odds are read.
        holder.eventProno1Selected!!.visibility = View.GONE
        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
        holder.eventPronoXSelected!!.visibility = View.GONE
        holder.eventProno2Unselected!!.visibility = View.VISIBLE
        holder.eventProno2Selected!!.visibility = View.GONE


        if (event.oddsCategory != null) {
            // When oddsCategory is present, its oddsTypeList must be non-null or the !! throws.
            // The isDraw check runs inside the loop, so it only takes effect when the list has at
            // least one entry.
            for (e in event.oddsCategory!!.oddsTypeList!!) {

                val oddsCat = event.oddsCategory!!
                if (oddsCat.isDraw != null) {
                    if (oddsCat.isDraw == 0)
                        holder.eventPronoXUnselected!!.visibility = View.GONE
                }

                // Only the types "1", "2" and "N" are handled, and other types are ignored. An
                // isOurTip of true shows the selected marker; null or false shows the unselected
                // one.
                when (e.type) {
                    "1" -> {
                        if (e.isOurTip != null && e.isOurTip!!) {
                            holder.eventProno1Unselected!!.visibility = View.GONE
                            holder.eventProno1Selected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventProno1Unselected!!.visibility = View.VISIBLE
                            holder.eventProno1Selected!!.visibility = View.GONE
                        }
                    }
                    "2" -> {
                        if (e.isOurTip != null && e.isOurTip!!) {
                            holder.eventProno2Unselected!!.visibility = View.GONE
                            holder.eventProno2Selected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventProno2Unselected!!.visibility = View.VISIBLE
                            holder.eventProno2Selected!!.visibility = View.GONE
                        }
                    }
                    "N" -> {
                        if (e.isOurTip != null && e.isOurTip!!) {
                            holder.eventPronoXUnselected!!.visibility = View.GONE
                            holder.eventPronoXSelected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventPronoXUnselected!!.visibility = View.VISIBLE
                            holder.eventPronoXSelected!!.visibility = View.GONE
                        }
                    }
                }
            }
        }


        // A long press calls Favoris.toggleEvent only when the event is not already a favourite.
        // A tap toggles it, adding or removing it.
        holder.eventFavImage!!.setOnLongClickListener {
            if (!Favoris.isEventFavoris(it.context, ServiceConfig.sportId, event.id!!)) {
                Favoris.toggleEvent(it.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {
                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        // Removing a favourite also deletes the event id key from the
                        // "pref_single_f_e" preferences, besides switching the star to the empty
                        // icon.
                        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(event.id.toString()).apply()
                    }

                    // Failures are reported only as a long toast, and the star image is left
                    // unchanged.
                    override fun error(message: String) {
                        if (holder.itemView.context != null)
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                    }
                })
            }
            // Returning true consumes the long press, so Android does not also deliver a click
            // that would toggle the favourite a second time.
            true
        }
        holder.eventFavImage!!.setOnClickListener {
                // The tap path calls toggleEvent with no favourite check, and Favoris decides
                // through the add or remove callback which icon results.
                Favoris.toggleEvent(it.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {
                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE).edit().remove(event.id.toString()).apply()
                    }

                    override fun error(message: String) {
                        if (holder.itemView.context != null)
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                    }

                })
        }
        // The star reflects the stored favourite state at bind time. Later changes come only
        // through the listener callbacks above.
        if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!)) {
            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
        } else {
            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
        }




        // The row click passes the whole event to mListener, and nothing happens when no listener
        // is set.
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener?.onEventClicked(event)

            }
        }


        // When hasNews is false or null the indicator is INVISIBLE rather than GONE, so it still
        // takes up its space in the row.
        if (event.hasNews == true) {
            holder.pronoMore!!.visibility = View.VISIBLE
        } else {
            holder.pronoMore!!.visibility = View.INVISIBLE
        }

    }

    /**
     * The resource text is turned into a plain String so a quarter digit can be appended, as in
     * the quarter label plus "3" for period 4.
     */
    private fun setTexFromResources(text: Int, context: Context): String {
        return context.resources.getText(text).toString()
    }

}
