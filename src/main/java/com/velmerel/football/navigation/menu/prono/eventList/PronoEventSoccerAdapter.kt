/*
 * Fills one list row for a soccer event in a prediction list: the team names, a date or status
 * label, the 1/X/2 tip markers, a favourite star and the row click. It extends
 * PronoEventListAdapter and uses that class's ViewHolder fields, its mAllPronosActivate flag and
 * its mListener. bindEvent works top to bottom, and each section first sets its views to a default
 * and then overrides them from the event. So every visibility it touches is set again on each
 * bind, whatever state the holder had before. The label's text and colour come from the event
 * state and, while a match is running, from its period and the period start time.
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
 * The allPronosActivate flag goes to the parent constructor and comes back as mAllPronosActivate.
 * Here it decides whether the label starts with the short date, so that later branches append the
 * time to it instead of replacing the text.
 */
class PronoEventSoccerAdapter(context: Context, allPronosActivate: Boolean) : PronoEventListAdapter(context, allPronosActivate) {
    
    init {
        Tracker.log("PronoEventSoccerAdapter")
    }
    
    /**
     * The event must not be null, because event!! throws otherwise; each holder view field is also
     * asserted non-null. Some state branches set only the text, so the label keeps whatever colour
     * it had before in those cases.
     */
    override fun bindEvent(holder: PronoEventListAdapter.ViewHolder, event: Event?) {
        val context = holder.itemView.context
        
        // Event Name
        holder.eventHomeName!!.text = event!!.homeTeam?.name
        holder.eventAwayName!!.text = event.awayTeam?.name
        
        // Event Date & Status
        holder.eventDate!!.visibility = View.VISIBLE
        
        // Only event.date is checked for null, but the date that gets formatted comes from
        // event.dateTime. When the branch is skipped the label is set to an empty string, so that
        // a later append or replace starts from a known text.
        if (mAllPronosActivate && event.date != null) {
            val languageCode = Parameters.getLanguageCode(context)
            val locale = Locale(languageCode)
            val dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale)
            holder.eventDate!!.text = dateFormat.format(event.dateTime.toDate())
        } else {
            holder.eventDate!!.text = ""
        }
        
        when (event.state) {
            Event.State.INCOMMING -> {
                
                // This takes its locale from getLanguageCodeForDate, while the date above uses
                // getLanguageCode, so the date and the time can be formatted in different locales.
                val languageCode = Parameters.getLanguageCodeForDate(holder.itemView.context)
                val locale = Locale(languageCode)
                
                // HH:mm is a 24-hour pattern, so a kick-off at 8:45 pm shows as 20:45.
                val dateString = SimpleDateFormat("HH:mm", locale).format(event.dateTime.toDate())
                
                // In all-pronos mode the time is appended, as in "<short date> • 20:45". If the
                // date was null in that mode, the label was left empty and reads " • 20:45". In
                // the other mode the label shows just "20:45".
                if (mAllPronosActivate) {
                    holder.eventDate!!.append(" • $dateString")
                } else {
                    holder.eventDate!!.text = dateString
                }
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorTextSecondary))
            }
            Event.State.RUNNING -> {
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                
                // A known period start gives a live minute computed from the clock; without one,
                // each period shows a fixed label. In both cases a period outside the listed
                // values leaves the label as it was set above.
                if (event.datePeriod != null) {
                    when (event.period) {
                        1 -> {
                            // The elapsed minutes are (now millis minus period start millis) /
                            // 1000, plus Configs.offsetGMT in seconds, then divided by 60 with
                            // truncation. For example, a start 1,230 s ago with offset 0 gives
                            // 1230 / 60 = 20. At 45 or more the label switches to "45+" in the
                            // extraTime colour.
                            val iMinuteH1 =  (((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                            if (iMinuteH1 >= 45) {
                                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                val resources = context.resources
                                holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 45) + "+"
                            } else {
                                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                                val resources = context.resources
                                holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), iMinuteH1)
                            }
                        }
                        // Period 2 shows the half-time text and does not change the colour, which
                        // stays colorLive from the line above.
                        2 -> holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        3 -> {
                            // The second half is counted from its own period start and 45 is added
                            // for display. So 10 elapsed minutes show as 55, and 45 or more
                            // elapsed shows "90+".
                            val iMinuteH2 =  (((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                            if (iMinuteH2 >= 45) {
                                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                val resources = context.resources
                                holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90) + "+"
                            } else {
                                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                                val resources = context.resources
                                holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), iMinuteH2+45)
                            }
                        }
                        4 -> {
                            // Extra time has a 30-minute limit and adds 90 for display. So 12
                            // elapsed minutes show as 102, and 30 or more elapsed shows "120+" in
                            // the extraTime colour.
                            val iMinuteEx =  (((Date().time - event.dateTimePeriod.toDateTime().millis) / 1000 + Configs.offsetGMT) / 60).toInt()
                            if (iMinuteEx >= 30) {
                                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.extraTime))
                                val resources = context.resources
                                holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 120) + "+"
                            } else {
                                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
                                val resources = context.resources
                                holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), iMinuteEx+90)
                            }

                        }
                        5 -> {
                            holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        6 -> {
                            // Score index 5 is checked before index 4. A score at 5 selects the
                            // end-after-penalties text, otherwise a score at 4 selects the
                            // end-after-extra text, otherwise the plain end text is used. A null
                            // scores object also falls through to the plain end text.
                            val scores = event.scores
                            if (scores?.getScore(5) != null)
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            else if (scores?.getScore(4) != null)
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                } else {
                    // With no period start there is no clock to read, so fixed minutes are shown:
                    // period 1 gives 45, and periods 0, 3 and 4 all give 90.
                    when (event.period) {
                        0 -> {
                            val resources = context.resources
                            holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                        }
                        1 -> {
                            val resources = context.resources
                            holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 45)
                        }
                        2 -> holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                        3 -> {
                            val resources = context.resources
                            holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                        }
                        4 -> {
                            val resources = context.resources
                            holder.eventDate!!.text = String.format(resources.getString(R.string.EVENT_LIST_EVENT_TIME), 90)
                        }
                        5 -> {
                            holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                        }
                        6 -> {
                            val scores = event.scores
                            if (scores?.getScore(5) != null)
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                            else if (scores?.getScore(4) != null)
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                            else
                                holder.eventDate!!.text = context.resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                        }
                    }
                }
            }
            // A finished event hides the label. It becomes visible again on the next bind, because
            // bindEvent always resets the label's visibility to VISIBLE first.
            Event.State.FINISHED -> holder.eventDate!!.visibility = View.GONE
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
                holder.eventDate!!.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorLive))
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
            // An unknown state sets only the text "-" and keeps the colour from the holder's
            // previous use.
            Event.State.Unknown -> holder.eventDate!!.text = "-"
        }
        
        
        // Remove Event Tips selection
        holder.eventProno1Unselected!!.visibility = View.VISIBLE
        // All three markers go back to their unselected look before the odds are read. This way an
        // event without odds, or without one of the types, never shows a tip left over from an
        // earlier bind.
        holder.eventProno1Selected!!.visibility = View.GONE
        
        holder.eventPronoXUnselected!!.visibility = View.VISIBLE
        holder.eventPronoXSelected!!.visibility = View.GONE
        
        holder.eventProno2Unselected!!.visibility = View.VISIBLE
        holder.eventProno2Selected!!.visibility = View.GONE
        
        
        // Event Tips (with our tips selected)
        if (event.oddsCategory != null) {
            val oddsCategory = event.oddsCategory
            
            // The oddsTypeList is asserted non-null whenever a category exists. Only the types
            // "1", "N" and "2" change the markers; any other type is ignored. A null isOurTip is
            // treated the same as false.
            for (oddsType in oddsCategory!!.oddsTypeList!!) {
                
                // Event Tip X Hiding if not Valid
                if (oddsCategory.isDraw == 0)
                    // This check runs in each iteration before the type is matched. If an "N"
                    // entry is not our tip, its else branch shows the unselected X again, and a
                    // later iteration with isDraw 0 hides it once more. The final X visibility
                    // therefore depends on where "N" sits in the list.
                    holder.eventPronoXUnselected!!.visibility = View.GONE
                
                // Event Tip
                when (oddsType.type) {
                    "1"  -> {
                        // [1Selected/1Unselected]
                        if (oddsType.isOurTip != null && oddsType.isOurTip!!) {
                            holder.eventProno1Unselected!!.visibility = View.GONE
                            holder.eventProno1Selected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventProno1Unselected!!.visibility = View.VISIBLE
                            holder.eventProno1Selected!!.visibility = View.GONE
                        }
                    }
                    "N"  -> {
                        // [XSelected/XUnselected]
                        if (oddsType.isOurTip != null && oddsType.isOurTip!!) {
                            holder.eventPronoXUnselected!!.visibility = View.GONE
                            holder.eventPronoXSelected!!.visibility = View.VISIBLE
                        } else {
                            holder.eventPronoXUnselected!!.visibility = View.VISIBLE
                            holder.eventPronoXSelected!!.visibility = View.GONE
                        }
                    }
                    "2"  -> {
                        // [2Selected/2Unselected]
                        if (oddsType.isOurTip != null && oddsType.isOurTip!!) {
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
        
        // Event Fav Click
        holder.eventFavImage!!.setOnLongClickListener { v ->
            val context = v.context
            val sId = ServiceConfig.sportId
            // Both the long-click and click paths assert event.id non-null, so a missing id throws
            // when the star is pressed, and again at bind time below.
            val eId = event.id!!
            // A long press only adds a favourite. When the event is already a favourite, nothing
            // is toggled, but the press is still consumed.
            if (!Favoris.isEventFavoris(context, sId, eId)) {
                Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, object: Favoris.FavoriteListener{
                    override fun add() {
                        // The star changes only inside Favoris callbacks, so the icon follows the
                        // outcome that toggleEvent reports and not the press itself.
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }
                    
                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        val eid = event.id.toString()
                        // Removing a favourite also deletes this event's id key from the
                        // "pref_single_f_e" preferences. apply() writes that change
                        // asynchronously.
                        val datePreferences = holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                        datePreferences.edit().remove(eid).apply()
                    }
                    
                    override fun error(message: String) {
                        // An error is shown as a long toast, using the row's current context
                        // instead of the context captured when the listener was set.
                        if (holder.itemView.context != null)
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                    }
                })
            }
            // Returning true marks the long press as handled, so Android does not also deliver a
            // plain click. Without it, a long press could add the favourite and then toggle it
            // straight back off.
            true
        }
        
        // A plain click always toggles, adding or removing depending on the current favourite
        // state held by Favoris. The callbacks are the same as in the long-press path.
        holder.eventFavImage!!.setOnClickListener { v ->
                Favoris.toggleEvent(v.context, ServiceConfig.sportId, event.id!!, object: Favoris.FavoriteListener{
                    override fun add() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_full)
                    }
                    
                    override fun remove() {
                        holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
                        val eid = event.id.toString()
                        val datePreferences = holder.itemView.context.getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                        datePreferences.edit().remove(eid).apply()
                    }
                    
                    override fun error(message: String) {
                        if (holder.itemView.context != null)
                            Toast.makeText(holder.itemView.context, message, Toast.LENGTH_LONG).show()
                    }
                })
        }
        // The star is set here from the stored favourite state, so the icon is correct at bind
        // time without waiting for a click.
        if (Favoris.isEventFavoris(holder.itemView.context, ServiceConfig.sportId, event.id!!))
            holder.eventFavImage!!.setImageResource(R.drawable.star_full)
        else
            holder.eventFavImage!!.setImageResource(R.drawable.star_empty_dark)
        
        // Event Click
        holder.itemView.setOnClickListener {
            // A row tap reaches the listener only if one has been set on the adapter; otherwise it
            // is ignored.
            if (mListener != null)
                mListener!!.onEventClicked(event)
        }
        
        // Event info prono
        if (event.hasNews != null && event.hasNews!!)
            // When hasNews is null or false, the view is set to INVISIBLE and not GONE, so it
            // keeps its space and the row layout stays the same size whether or not there is news.
            holder.pronoMore!!.visibility = View.VISIBLE
        else
            holder.pronoMore!!.visibility = View.INVISIBLE
              
    }
}
