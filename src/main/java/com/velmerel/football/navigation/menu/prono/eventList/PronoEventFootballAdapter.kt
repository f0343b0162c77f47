/*
 * Fills one row of the prono event list for football from an Event: team names, a status line,
 * three tip markers for 1, X and 2, a favourite star and a news marker. bindEvent is the single
 * entry point; it first sets each view to a default and then changes it according to the event, so
 * nothing from an earlier bind of the same holder carries over. The status line combines the
 * parent's mAllPronosActivate flag with event.state. The star reads and changes favourites through
 * Favoris. Row taps go to the parent's mListener.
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

/**
 * Subclass that only changes how a row is filled. The list handling and the mAllPronosActivate and
 * mListener fields come from PronoEventListAdapter.
 */
class PronoEventFootballAdapter(context: Context, allPronosActivate: Boolean) : PronoEventListAdapter(context, allPronosActivate) {

    init {
        Tracker.log("PronoEventFootballAdapter")
    }

    /**
     * The event is asserted non-null, and so is every holder view used here. The status text is
     * built in two passes: first an optional date prefix, then a state-specific value that appends
     * to it, replaces it or hides the view.
     */
    override fun bindEvent(holder: PronoEventListAdapter.ViewHolder, event: Event?) {
        val context = holder.itemView.context

        holder.eventHomeName!!.text = event!!.homeTeam?.name
        holder.eventAwayName!!.text = event.awayTeam?.name
        // This is reset to VISIBLE on every bind because the FINISHED and fallback branches set it
        // to GONE, and it would otherwise stay hidden.
        holder.eventDate!!.visibility = View.VISIBLE

        // The short localized date is only shown when all pronos are active. The guard checks
        // event.date, but the text is formatted from event.dateTime.
        if (mAllPronosActivate && event.date != null) {
            val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale(Parameters.getLanguageCode(context)))
            holder.eventDate!!.text = dateFormat.format(event.dateTime.toDate())
        } else {
            holder.eventDate!!.text = ""
        }

        when (event.state) {

            Event.State.INCOMMING -> {
                // The time uses the locale from getLanguageCodeForDate, while the date prefix uses
                // getLanguageCode. For a match at 20:45 the text becomes "<short date> • 20:45"
                // when all pronos are active, and just "20:45" otherwise.
                val dateFormatTime = SimpleDateFormat("HH:mm", Locale(Parameters.getLanguageCodeForDate(holder.itemView.context)))
                val incomingMatchTimeText = dateFormatTime.format(event.dateTime.toDate())
                if (mAllPronosActivate)
                    holder.eventDate!!.append(" • $incomingMatchTimeText")
                else
                    holder.eventDate!!.text = incomingMatchTimeText
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
            }
            // Most non-running states replace any date prefix with a fixed status string in the
            // secondary colour.
            Event.State.DELAYED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_DELAYED)
            }

            Event.State.CANCELED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_CANCELED)
            }
            // A finished match shows no status line at all, and neither does any state not listed
            // below.
            Event.State.FINISHED -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
            Event.State.RUNNING -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                // The branch tests datePeriod for null but chooses its text from period. Periods 1
                // to 4 give the quarter label followed by the digit. Period 6, and any other
                // number not listed, leave the date text set earlier.
                if (event.datePeriod != null) {
                    when (event.period) {
                        // For example, period 3 gives the EVENT_TIME_QUARTER text followed by "3".
                        1 -> holder.eventDate!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context)+"1"
                        2 -> holder.eventDate!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context)+"2"
                        3 -> holder.eventDate!!.text =setTexFromResources(R.string.EVENT_TIME_QUARTER, context)+"3"
                        4 -> holder.eventDate!!.text = setTexFromResources(R.string.EVENT_TIME_QUARTER, context)+"4"
                        5 -> holder.eventDate!!.text = setTexFromResources(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME, context)
                        // Period 7 shows the extra-time end label when scores holds a score at
                        // index 5, and the plain end label otherwise.
                        7 -> if (event.scores?.getScore(5) != null)
                            holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                        else
                            holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        else -> {
                        }
                    }
                } else
                    holder.eventDate!!.text = ""
            }

            Event.State.INTERUPT -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_INTERUPT)
            }
            Event.State.ABORT -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT)
            }
            Event.State.ABORT_1 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT1)
            }
            Event.State.ABORT_2 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_ABORT2)
            }
            Event.State.WITHDRAW_1 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)
            }
            Event.State.WITHDRAW_2 -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW2)
            }
            else -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
                holder.eventDate!!.visibility = View.GONE
            }
        }

        // All three tip markers start out unselected before the odds are read.
        holder.eventProno1Unselected!!.visibility = View.VISIBLE
        holder.eventProno1Selected!!.visibility = View.GONE
        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
        holder.eventPronoXSelected!!.visibility = View.GONE
        holder.eventProno2Unselected!!.visibility = View.VISIBLE
        holder.eventProno2Selected!!.visibility = View.GONE
        if (event.oddsCategory != null){
            // oddsTypeList is asserted non-null whenever oddsCategory exists.
            for (oddsType in event.oddsCategory!!.oddsTypeList!!) {
                // The isDraw test sits inside the loop, so the X marker is only hidden when the
                // list has at least one entry.
                if (event.oddsCategory!!.isDraw == 0) {
                    holder.eventPronoXUnselected!!.visibility = View.GONE
                }
                // Only the types "1", "N" and "2" change a marker; any other type is ignored. A
                // null isOurTip counts as false, so that marker stays unselected.
                when (oddsType.type) {
                    "1" ->
                        if (oddsType.isOurTip != null && oddsType.isOurTip!!){
                            holder.eventProno1Unselected!!.visibility = View.GONE
                            holder.eventProno1Selected!!.visibility = View.VISIBLE
                        }
                        else{
                            holder.eventProno1Unselected!!.visibility = View.VISIBLE
                            holder.eventProno1Selected!!.visibility = View.GONE
                        }
                    "N" ->
                        if (oddsType.isOurTip != null && oddsType.isOurTip!!) {
                            holder.eventPronoXUnselected!!.visibility = View.GONE
                            holder.eventPronoXSelected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventPronoXUnselected!!.visibility = View.VISIBLE
                            holder.eventPronoXSelected!!.visibility = View.GONE
                        }
                    "2" ->
                        if (oddsType.isOurTip != null && oddsType.isOurTip!!){
                            holder.eventProno2Unselected!!.visibility = View.GONE
                            holder.eventProno2Selected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventProno2Unselected!!.visibility = View.VISIBLE
                            holder.eventProno2Selected!!.visibility = View.GONE
                        }
                }

            }
        }


        // Returning true consumes the long press, so the plain click listener does not also fire.
        // The long press only calls toggleEvent when the event is not yet a favourite; a tap
        // toggles it, adding or removing it.
        holder.eventFavImage!!.setOnLongClickListener { v ->
            if (!Favoris.isEventFavoris(v.context,
                            ServiceConfig.sportId, event.id!!))
                // The callbacks below match the ones in the tap listener. Favoris reports the
                // outcome through add, remove or error.
                Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {
                    override fun add() {

                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)

                    }

                    // Removing a favourite also deletes the key named by the event id from the
                    // private "pref_single_f_e" preferences.
                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        var sharedPrefs = holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                        var list = sharedPrefs.edit()
                        list.remove(event.id.toString()).apply()
                    }

                    // Any failure from Favoris is shown to the user as a long toast.
                    override fun error(message: String) {

                        if (holder.itemView.context != null) {
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
            // Returning true here applies whether or not the event was already a favourite.
            true
        }

        // A tap always toggles the event, and the star image follows whichever callback Favoris
        // invokes.
        holder.eventFavImage!!.setOnClickListener(View.OnClickListener { v ->
                Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, object : Favoris.FavoriteListener {
                    override fun add() {

                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)

                    }

                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        var sharedPrefs = holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                        var list = sharedPrefs.edit()
                        list.remove(event.id.toString()).apply()
                    }

                    override fun error(message: String) {

                        if (holder.itemView.context != null) {
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                        }
                    }
                })
        })
        // The initial star comes from the current favourite status. After that the listeners above
        // update it only through their callbacks.
        if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!))
            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
        else
            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)

        // Tapping the row outside the star passes the event to mListener. If no listener is set,
        // the tap does nothing.
        holder.itemView.setOnClickListener { mListener?.onEventClicked(event) }

        // A null hasNews counts as false. INVISIBLE keeps the marker's space in the layout, so
        // rows stay aligned whether or not they have news.
        if (event.hasNews!= null && event.hasNews!!)
            holder.pronoMore!!.visibility = View.VISIBLE
        else
            holder.pronoMore!!.visibility = View.INVISIBLE
    }

    /**
     * Returns the resource text as a String so it can be joined with a period number with +.
     * Calling toString drops any styling the resource text carried.
     */
    private fun setTexFromResources(text : Int, context : Context) : String {

        return  context.resources.getText(text).toString()
    }
}
