/*
 * Shows a single sporting event's detail screen on a Wear device, with the current clock, both
 * teams' logos and names, a status label and a score line, plus buttons that open highlights and
 * stats screens when the event has that data. The Event arrives as a Parcelable stored under
 * "key_event" inside a Bundle extra named "bundle_event". onCreate binds the views, fills in the
 * teams, then hands the state fields to stateOfMatch, which alone writes the label and score
 * views. Both child screens are started with the same bundle layout. Everything is computed once
 * at creation and nothing refreshes it afterwards.
 */
package com.velmerel.football.controller

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.wear.widget.CurvedTextView
import com.velmerel.football.R
import com.velmerel.football.utils.ImageHelper
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.squareup.picasso.Picasso
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import android.view.View

class EventActivity : ComponentActivity() {

    /**
     * Each view reference starts null and is assigned in onCreate after setContentView, so
     * stateOfMatch, which dereferences mTime and mScore with !!, must only run after that binding.
     */
    private var mHour: CurvedTextView? = null
    private var mHomeName: TextView? = null
    private var mAwayName: TextView? = null
    private var mHomeLogo: ImageView? = null
    private var mAwayLogo: ImageView? = null
    private var mScore: TextView? = null
    private var mTime: TextView? = null
    private var mHighlightsView: View? = null
    private var mStatsView: View? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be inflated before any findViewById below, or every lookup returns null
        // and the later !! dereferences throw.
        setContentView(R.layout.activity_event)

        mHour = findViewById(R.id.event_hour)
        mHomeLogo = findViewById(R.id.home_logo)
        mAwayLogo = findViewById(R.id.away_logo)
        mHomeName = findViewById(R.id.home_name)
        mAwayName = findViewById(R.id.away_name)
        mScore = findViewById(R.id.score)
        mTime = findViewById(R.id.time)

        mHighlightsView = findViewById(R.id.event_highlights_view)
        mStatsView = findViewById(R.id.event_stats_view)

        // The curved header shows the device time at the moment the screen opens, as a 24-hour
        // hour and minute; the quoted ':' is a literal separator and the English locale keeps the
        // digits Latin. The value is never updated while the screen stays open.
        val dateToStr = SimpleDateFormat("HH':'mm", Locale("en")).format(Calendar.getInstance().time)
        mHour?.text = dateToStr

        // The typed getParcelable(key, Class) overload exists from API 33 (TIRAMISU); older
        // devices use the untyped call. A missing bundle or key yields null, and then the whole
        // block below is skipped, so the views keep whatever the layout defines.
        val event: Event? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getBundleExtra("bundle_event")?.getParcelable("key_event", Event::class.java)
        } else {
            intent.getBundleExtra("bundle_event")?.getParcelable("key_event")
        }

        if (event != null) {
            // A null sportID is passed to the image helper as 0. If Picasso cannot load the URL,
            // it shows the default team icon.
            Picasso.get()
                .load(ImageHelper.getTeamImageURL(event.homeTeam?.imageURL, event.sportID ?: 0))
                .error(R.drawable.icon_team_default)
                .into(mHomeLogo)
            // The !! throws if the layout has no home_name view; the text itself may be null when
            // homeTeam is missing.
            mHomeName!!.text = event.homeTeam?.name

            Picasso.get()
                .load(ImageHelper.getTeamImageURL(event.awayTeam?.imageURL, event.sportID ?: 0))
                .error(R.drawable.icon_team_default)
                .into(mAwayLogo)
            mAwayName!!.text = event.awayTeam?.name

            // The raw state, start date, period start and scores are passed separately, so
            // stateOfMatch depends only on these values and not on the Event type.
            stateOfMatch(event.state, event.date, event.datePeriod, event.period, event.scores, event.sportID)

            // Only a null list hides the button; a non-null but empty highlight list still shows
            // it.
            if (event.highlightList != null){
                mHighlightsView?.visibility = View.VISIBLE
                mHighlightsView?.setOnClickListener(View.OnClickListener {
                    // The event is re-wrapped with the same "bundle_event" and "key_event" names
                    // this activity reads, so the child screen can unpack it in the same way. The
                    // lambda captures the already non-null event.
                    val intent = Intent(this, EventHighlightsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("key_event", event)
                    intent.putExtra("bundle_event", bundle)
                    startActivity(intent)
                })
            } else {
                mHighlightsView?.visibility = View.GONE
            }

            // Stats are offered only when both teams carry a non-empty stats map. If either map is
            // null or empty, the button is hidden.
            if (event.homeTeam?.mapStatsForEvent.isNullOrEmpty() || event.awayTeam?.mapStatsForEvent.isNullOrEmpty()){
                mStatsView?.visibility = View.GONE
            } else {
                mStatsView?.visibility = View.VISIBLE
                mStatsView?.setOnClickListener(View.OnClickListener {
                    val intent = Intent(this, EventStatsActivity::class.java)
                    val bundle = Bundle()
                    bundle.putParcelable("key_event", event)
                    intent.putExtra("bundle_event", bundle)
                    startActivity(intent)
                })
            }
        }

    }

    /**
     * Picks the text for mTime (a status label or running minute) and mScore ("home-away") from
     * the event state, then the sport and the period. Scores are read by slot number through
     * getScore(n), and the slot usually matches the period, with fallbacks for breaks. For a
     * sportID or period not handled below, neither view is written and both keep their layout
     * text.
     */
    private fun stateOfMatch(state: Event.State, date: Long?, datePeriod: Long?, period: Int?, scores: IScores.Scores?, sportID: Int?){

        // The calendar starts at the current time. If date is null it stays there, so an upcoming
        // event with no date shows today's date and the current clock.
        val calendar = Calendar.getInstance()

        date?.let {
            // The event date is in seconds since the epoch, so it is scaled to milliseconds. For
            // example, 1,700,000,000 becomes 1,700,000,000,000.
            calendar.timeInMillis = it * 1000
        }

        when(state) {
            // For an upcoming event the roles of the two views are swapped: mTime gets the day and
            // month, and the score slot shows the kick-off hour and minute.
            Event.State.INCOMMING -> {
                val dateToStr = SimpleDateFormat("dd/MM", Locale("en")).format(calendar.time)
                val time = SimpleDateFormat("HH':'mm", Locale("en")).format(calendar.time)
                mTime!!.text = dateToStr
                mScore!!.text = time
            }
            Event.State.RUNNING -> {
                // Sport IDs 1, 2, 3, 4 and 8 each have their own period table; any other value,
                // including null, writes nothing for a running event.
                when(sportID) {
                    // In sport 3, periods 1, 2, 4 and 5 are the four quarters and period 3 is a
                    // break, so the shown quarter number differs from the period from period 4 on.
                    // For example, period 4 shows quarter 3 and reads score slot 4.
                    3 -> {
                        when (period) {
                            1 -> {
                                mTime!!.text =
                                    resources.getText(R.string.EVENT_TIME_QUARTER).toString() + "1"
                                mScore!!.text = "${scores?.getScore(1)?.home}-${scores?.getScore(1)?.away}"
                            }
                            2 -> {
                                mTime!!.text =
                                    resources.getText(R.string.EVENT_TIME_QUARTER).toString() + "2"
                                mScore!!.text = "${scores?.getScore(2)?.home}-${scores?.getScore(2)?.away}"
                            }
                            3 -> {
                                mTime!!.text =
                                    resources.getText(R.string.EVENT_LIST_EVENT_TIME_HALF_TIME)
                                // During the break, slot 3 is used when present; otherwise the
                                // line falls back to the slot-2 score.
                                if (scores?.getScore(3) != null) {
                                    // The null check on scores?.getScore(3) proves scores is
                                    // non-null, so it is smart-cast here. The getScore result is
                                    // not smart-cast, so it is called again with !!.
                                    mScore!!.text =
                                        "${scores.getScore(3)!!.home}-${scores.getScore(3)!!.away}"
                                } else {
                                    mScore!!.text =
                                        "${scores?.getScore(2)?.home}-${scores?.getScore(2)?.away}"
                                }
                            }
                            4 -> {
                                mTime!!.text =
                                    resources.getText(R.string.EVENT_TIME_QUARTER).toString() + "3"
                                mScore!!.text = "${scores?.getScore(4)?.home}-${scores?.getScore(4)?.away}"
                            }
                            5 -> {
                                mTime!!.text =
                                    resources.getText(R.string.EVENT_TIME_QUARTER).toString() + "4"
                                mScore!!.text = "${scores?.getScore(5)?.home}-${scores?.getScore(5)?.away}"
                            }
                            6 -> {
                                mTime!!.text =
                                    resources.getString(R.string.EVENT_TIME_BASKETBALL_END_EXTRA_TIME)
                                mScore!!.text = "${scores?.getScore(6)?.home}-${scores?.getScore(6)?.away}"
                            }
                            7 -> {
                                // The end label depends on whether slot 6 has data: a present slot
                                // 6 means extra time was played, so the "end after extra" text is
                                // shown. The score still comes from slot 7.
                                if (scores?.getScore(6) != null) {
                                    mTime!!.text =
                                        resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                } else {
                                    mTime!!.text =
                                        resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                                mScore!!.text = "${scores?.getScore(7)?.home}-${scores?.getScore(7)?.away}"
                            }
                        }
                    }
                    // Sport 8 uses two periodes with a break at period 2, then extra time (4),
                    // penalties (5) and the end (6). During the break the score falls back from
                    // slot 2 to slot 1.
                    8 -> {
                        when (period) {
                            1 -> {
                                mTime!!.text =
                                    resources.getText(R.string.EVENT_TIME_PERIODE).toString() + "1"
                                mScore!!.text = "${scores?.getScore(1)?.home}-${scores?.getScore(1)?.away}"
                            }
                            2 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_HALF_TIME)
                                if (scores?.getScore(2) != null) {
                                    mScore!!.text =
                                        "${scores.getScore(2)!!.home}-${scores.getScore(2)!!.away}"
                                } else {
                                    mScore!!.text =
                                        "${scores?.getScore(1)?.home}-${scores?.getScore(1)?.away}"
                                }
                            }
                            3 -> {
                                mTime!!.text =
                                    resources.getText(R.string.EVENT_TIME_PERIODE).toString() + "2"
                                mScore!!.text = "${scores?.getScore(3)?.home}-${scores?.getScore(3)?.away}"
                            }
                            4 -> {
                                mTime!!.text =
                                    resources.getString(R.string.EVENT_LIST_EVENT_TIME_EXTRA_TIME)
                                mScore!!.text = "${scores?.getScore(4)?.home}-${scores?.getScore(4)?.away}"
                            }
                            5 -> {
                                mTime!!.text =
                                    resources.getText(R.string.EVENT_LIST_EVENT_TIME_PENALTY)
                                mScore!!.text = "${scores?.getScore(5)?.home}-${scores?.getScore(5)?.away}"
                            }
                            6 -> {
                                // The end label follows a precedence: penalties (slot 5) beat
                                // extra time (slot 4), which beats a plain end. For example, with
                                // slots 4 and 5 both filled, the penalty text is shown.
                                if (scores?.getScore(5) != null) {
                                    mTime!!.text =
                                        resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_PENALTY)
                                } else if (scores?.getScore(4) != null) {
                                    mTime!!.text =
                                        resources.getText(R.string.EVENT_LIST_EVENT_TIME_END_EXTRA)
                                } else {
                                    mTime!!.text =
                                        resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                }
                                mScore!!.text = "${scores?.getScore(6)?.home}-${scores?.getScore(6)?.away}"
                            }
                        }
                    }
                    // Sport 1 shows a live minute for periods 1, 3, 4 and 5. The minute is counted
                    // from datePeriod, the period's start in epoch seconds, and an offset is added
                    // for each later period.
                    1 -> {
                        when (period) {
                            1 -> {
                                val minute: Int
                                if (datePeriod != null) {
                                    val currentTime: Long = Calendar.getInstance().time.time
                                    // Elapsed time is the device clock minus the period start
                                    // scaled to milliseconds, truncated to whole minutes by
                                    // integer division. For example, a start 754 seconds ago gives
                                    // 754,000 ms, then 754 s, then 12 minutes, shown as "12'". A
                                    // start later than the device clock gives a negative
                                    // difference.
                                    val elapsedMillis = currentTime - (datePeriod * 1000)
                                    val elapsedSecs = elapsedMillis / 1000
                                    minute = ((elapsedSecs / 60).toInt())
                                } else {
                                    // Without a period start the counter shows 0 plus the period's
                                    // offset, for example "0'" here or "45'" in the second half.
                                    minute = 0
                                }
                                mTime!!.text = "$minute'"
                                mScore!!.text = "${scores?.getScore(1)?.home}-${scores?.getScore(1)?.away}"
                            }
                            2 -> {
                                // At the break the label replaces the minute. Slot 2 is shown when
                                // present; otherwise the first-half score in slot 1 stays visible.
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_HALF_TIME)
                                if (scores?.getScore(2) != null) {
                                    mScore!!.text =
                                        "${scores.getScore(2)!!.home}-${scores.getScore(2)!!.away}"
                                } else {
                                    mScore!!.text =
                                        "${scores?.getScore(1)?.home}-${scores?.getScore(1)?.away}"
                                }
                            }
                            3 -> {
                                val minute: Int
                                if (datePeriod != null) {
                                    val currentTime: Long = Calendar.getInstance().time.time
                                    val elapsedMillis = currentTime - (datePeriod * 1000)
                                    val elapsedSecs = elapsedMillis / 1000
                                    minute = ((elapsedSecs / 60).toInt())
                                } else {
                                    minute = 0
                                }
                                // The second half continues from 45. For example, 12 minutes after
                                // datePeriod the label reads "57'".
                                mTime!!.text = "${minute + 45}'"
                                mScore!!.text = "${scores?.getScore(3)?.home}-${scores?.getScore(3)?.away}"
                            }
                            4 -> {
                                val minute: Int
                                if (datePeriod != null) {
                                    val currentTime: Long = Calendar.getInstance().time.time
                                    val elapsedMillis = currentTime - (datePeriod * 1000)
                                    val elapsedSecs = elapsedMillis / 1000
                                    minute = ((elapsedSecs / 60).toInt())
                                } else {
                                    minute = 0
                                }
                                // Period 4 counts from its own datePeriod and adds 90, so 7
                                // minutes in shows "97'".
                                mTime!!.text = "${minute + 90}'"
                                mScore!!.text = "${scores?.getScore(4)?.home}-${scores?.getScore(4)?.away}"
                            }
                            5 -> {
                                val minute: Int
                                if (datePeriod != null) {
                                    val currentTime: Long = Calendar.getInstance().time.time
                                    val elapsedMillis = currentTime - (datePeriod * 1000)
                                    val elapsedSecs = elapsedMillis / 1000
                                    minute = ((elapsedSecs / 60).toInt())
                                } else {
                                    minute = 0
                                }
                                // Period 5 also adds 90, not a higher offset, because its minutes
                                // are measured from its own start.
                                mTime!!.text = "${minute + 90}'"
                                mScore!!.text = "${scores?.getScore(5)?.home}-${scores?.getScore(5)?.away}"
                            }
                            6 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_END)
                                // Period 6 is the finished phase within RUNNING and reads the
                                // final slot 6.
                                mScore!!.text = "${scores?.getScore(6)?.home}-${scores?.getScore(6)?.away}"
                            }
                        }
                    }
                    // Sport 2 labels each of up to five sets by number and reads the slot with the
                    // same number. Period 6 shows the end text with slot 6.
                    2 -> {
                        when (period) {
                            1 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_SET).toString()+"1"
                                mScore!!.text = "${scores?.getScore(1)?.home}-${scores?.getScore(1)?.away}"
                            }
                            2 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_SET).toString() +"2"
                                mScore!!.text = "${scores?.getScore(2)?.home}-${scores?.getScore(2)?.away}"
                            }
                            3 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_SET).toString() +"3"
                                mScore!!.text = "${scores?.getScore(3)?.home}-${scores?.getScore(3)?.away}"
                            }
                            4 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_SET).toString() +"4"
                                mScore!!.text = "${scores?.getScore(4)?.home}-${scores?.getScore(4)?.away}"
                            }
                            5 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_SET).toString() +"5"
                                mScore!!.text = "${scores?.getScore(5)?.home}-${scores?.getScore(5)?.away}"
                            }
                            6 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_LIST_EVENT_TIME_END)
                                mScore!!.text = "${scores?.getScore(6)?.home}-${scores?.getScore(6)?.away}"
                            }
                        }
                    }
                    // Sport 4 follows the sport 1 table with 40-minute steps: period 1 counts from
                    // 0, period 3 adds 40, and periods 4 and 5 add 80.
                    4 -> {
                        when (period) {
                            1 -> {
                                val minute: Int
                                if (datePeriod != null) {
                                    val currentTime: Long = Calendar.getInstance().time.time
                                    val elapsedMillis = currentTime - (datePeriod * 1000)
                                    val elapsedSecs = elapsedMillis / 1000
                                    minute = ((elapsedSecs / 60).toInt())
                                } else {
                                    minute = 0
                                }
                                mTime!!.text = "${minute}'"
                                mScore!!.text = "${scores?.getScore(1)?.home}-${scores?.getScore(1)?.away}"
                            }
                            2 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_HALF_TIME)
                                if (scores?.getScore(2) != null) {
                                    mScore!!.text =
                                        "${scores.getScore(2)!!.home}-${scores.getScore(2)!!.away}"
                                } else {
                                    mScore!!.text =
                                        "${scores?.getScore(1)?.home}-${scores?.getScore(1)?.away}"
                                }
                            }
                            3 -> {
                                val minute: Int
                                if (datePeriod != null) {
                                    val currentTime: Long = Calendar.getInstance().time.time
                                    val elapsedMillis = currentTime - (datePeriod * 1000)
                                    val elapsedSecs = elapsedMillis / 1000
                                    minute = ((elapsedSecs / 60).toInt())
                                } else {
                                    minute = 0
                                }
                                // For example, 15 minutes after the second period's datePeriod,
                                // the label reads "55'".
                                mTime!!.text = "${minute + 40}'"
                                mScore!!.text = "${scores?.getScore(3)?.home}-${scores?.getScore(3)?.away}"
                            }
                            4 -> {
                                val minute: Int
                                if (datePeriod != null) {
                                    val currentTime: Long = Calendar.getInstance().time.time
                                    val elapsedMillis = currentTime - (datePeriod * 1000)
                                    val elapsedSecs = elapsedMillis / 1000
                                    minute = ((elapsedSecs / 60).toInt())
                                } else {
                                    minute = 0
                                }
                                // As in sport 1, the offset stays the same for periods 4 and 5,
                                // because each is measured from its own start.
                                mTime!!.text = "${minute + 80}'"
                                mScore!!.text = "${scores?.getScore(4)?.home}-${scores?.getScore(4)?.away}"
                            }
                            5 -> {
                                val minute: Int
                                if (datePeriod != null) {
                                    val currentTime: Long = Calendar.getInstance().time.time
                                    val elapsedMillis = currentTime - (datePeriod * 1000)
                                    val elapsedSecs = elapsedMillis / 1000
                                    minute = ((elapsedSecs / 60).toInt())
                                } else {
                                    minute = 0
                                }
                                mTime!!.text = "${minute + 80}'"
                                mScore!!.text = "${scores?.getScore(5)?.home}-${scores?.getScore(5)?.away}"
                            }
                            6 -> {
                                mTime!!.text = resources.getText(R.string.EVENT_TIME_END)
                                mScore!!.text = "${scores?.getScore(6)?.home}-${scores?.getScore(6)?.away}"
                            }
                        }
                    }
                }
            }

            // Finished events show the end label for every sport. The final score is read from
            // slot 6 for sports 1, 2, 4 and 8, and from slot 7 for sport 3, matching the last
            // period in each table. Any other sportID leaves mScore unchanged.
            Event.State.FINISHED -> {
                mTime!!.text = resources.getText(R.string.EVENT_TIME_END)
                when(sportID) {
                    1, 2, 4, 8 -> {
                        mScore!!.text = "${scores?.getScore(6)?.home}-${scores?.getScore(6)?.away}"
                    }
                    3 -> {
                        mScore!!.text = "${scores?.getScore(7)?.home}-${scores?.getScore(7)?.away}"
                    }
                }
            }
            // Delay, abort, interruption, cancellation and withdrawal states show only a status
            // label and clear the score text.
            Event.State.DELAYED -> {
                mTime!!.text = resources.getText(R.string.EVENT_TIME_DELAYED)
                mScore!!.text = ""
            }
            Event.State.ABORT_1 -> {
                mTime!!.text = resources.getText(R.string.EVENT_TIME_ABORT1)
                mScore!!.text = ""
            }
            Event.State.ABORT_2 -> {
                mTime!!.text = resources.getText(R.string.EVENT_TIME_ABORT2)
                mScore!!.text = ""
            }
            Event.State.INTERUPT -> {
                mTime!!.text = resources.getText(R.string.EVENT_TIME_INTERUPT)
                mScore!!.text = ""
            }
            Event.State.ABORT -> {
                mTime!!.text = resources.getText(R.string.EVENT_TIME_ABORT)
                mScore!!.text = ""
            }
            Event.State.CANCELED -> {
                mTime!!.text = resources.getText(R.string.EVENT_TIME_CANCELED)
                mScore!!.text = ""
            }
            // WITHDRAW_1 and WITHDRAW_2 use separate labels, as ABORT_1 and ABORT_2 do above.
            Event.State.WITHDRAW_1 -> {
                mTime!!.text = resources.getText(R.string.EVENT_TIME_WITHDRAW1)
                mScore!!.text = ""
            }
            Event.State.WITHDRAW_2 -> {
                mTime!!.text = resources.getText(R.string.EVENT_TIME_WITHDRAW2)
                mScore!!.text = ""
            }
            // For an unknown state neither view is written, so the label and score keep their
            // layout text.
            Event.State.Unknown -> {}
        }
    }
}
