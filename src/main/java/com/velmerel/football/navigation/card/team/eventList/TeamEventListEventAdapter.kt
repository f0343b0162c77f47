/*
 * Fills a RecyclerView with one row per event of a team. Each row shows both team names, the
 * score, a score box coloured by result, the date and the competition. Three setters feed it:
 * setData supplies the container used to look up competition details and the current team,
 * setEventList supplies the raw events, and setCompetition supplies an optional filter. Each
 * setter reruns calculate, which rebuilds the filtered list, sorts it newest first and notifies
 * the view. onBindViewHolder reads only that filtered list, and clicks go to a Listener set
 * through setListener.
 */
package com.velmerel.football.navigation.card.team.eventList

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamEventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import java.util.Collections

import org.joda.time.LocalDateTime

/**
 * The sport id is fixed at construction and decides which score type every row reads.
 */
class TeamEventListEventAdapter(private val mSportId: Int) : RecyclerView.Adapter<TeamEventListEventAdapter.ViewHolder>() {

    companion object {
        private val TIME_GREEN_LEVEL = 1
        private val TIME_GREY_LEVEL = 2
        private val TIME_RED_LEVEL = 3
    }

    /**
     * Source of competition-detail lookups and of the current team; it stays null until setData is
     * called.
     */
    private var data: TeamEventLoader.TeamEventContainer? = null
    /**
     * Events as last passed to setEventList; this class never modifies them.
     */
    private var mEventList: List<Event>? = null
    /**
     * Rebuilt by calculate on each setter call; it is the only list that getItemCount and
     * onBindViewHolder read.
     */
    private var mFilteredEventList: MutableList<Event>? = null
    private var mListener: Listener? = null
    /**
     * When non-null, only events whose competition detail resolves to this same instance are kept.
     */
    private var mCompetition: Competition? = null
    /**
     * Taken from data.team; used to colour results and to fill in team names that are missing.
     */
    private var mCurrentTeam: Team? = null

    init {
        Tracker.log("TeamEventListEventAdapter")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamEventListEventAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // so the layout params are resolved.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.team_eventlist_event_cell, parent, false)
        return ViewHolder(v);
    }

    override fun onBindViewHolder(holder: TeamEventListEventAdapter.ViewHolder, position: Int) {
        val context = holder.itemView.context

        var event: Event? = null
        var score: IScores.Score? = null

        // Each branch takes the event at this position from the filtered list, reads one score
        // type chosen by sport id and wires the click listener. Several sport ids share the same
        // score type number.
        when (mSportId) {
            1 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(6)
                clickOnEvent(holder, event)
            }
            2 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(6)
                clickOnEvent(holder, event)
            }
            3 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(7)
                clickOnEvent(holder, event)
            }
            4 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(6)
                clickOnEvent(holder, event)
            }
            5 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(7)
                clickOnEvent(holder, event)
            }
            6 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(11)
                clickOnEvent(holder, event)
            }
            8 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(6)
                clickOnEvent(holder, event)
            }
            9 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(7)
                clickOnEvent(holder, event)
            }
            10 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(8)
                clickOnEvent(holder, event)
            }
            29 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(6)
                clickOnEvent(holder, event)
            }
            30 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(8)
                clickOnEvent(holder, event)
            }
            31 -> {
                event = mFilteredEventList!![position]
                score = event.scores?.getScore(6)
                clickOnEvent(holder, event)
            }
        }

        // The winner is whichever side has the higher value of that score; an equal or missing
        // score gives null. For 2-1 the home team wins, for 0-3 the away team wins, and for 1-1
        // neither does.
        val winTeam: Team? = if (score != null && score.home > score.away) event!!.homeTeam else if (score != null && score.home < score.away) event!!.awayTeam else null

        // Team shown in bold; for football a drawn main score falls back to score type 5
        var boldTeam: Team? = winTeam
        if (mSportId == ServiceConfig.SOCCER_SPORT_ID && boldTeam == null && event != null && event.scores != null) {
            val scoreAtPenalty: IScores.Score? = event.scores!!.getScore(5)
            if (scoreAtPenalty != null) {
                boldTeam = if (scoreAtPenalty.home > scoreAtPenalty.away) event.homeTeam
                else if (scoreAtPenalty.home < scoreAtPenalty.away) event.awayTeam
                else boldTeam
            }
        }

        // Bold is decided by comparing team ids rather than instances, so a team object from
        // another source still matches.
        if (boldTeam != null && boldTeam.id == event!!.homeTeam!!.id) {
            holder.homeNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
        } else {
            holder.homeNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
        }

        val homeTeam: Team? = event!!.homeTeam

        // A side without a name is shown with the current team's name, which requires setData to
        // have supplied a team.
        if (homeTeam?.name != null) {
            holder.homeNameTV?.text = homeTeam?.name
        } else {
            holder.homeNameTV?.text = mCurrentTeam!!.name
        }

        if (boldTeam != null && boldTeam.id == event.awayTeam!!.id) {
            holder.awayNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
        } else {
            holder.awayNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
        }

        val awayTeam: Team? = event.awayTeam

        if (awayTeam?.name != null) {
            holder.awayNameTV?.text = awayTeam?.name
        } else {
            holder.awayNameTV?.text = mCurrentTeam!!.name
        }

        // Only FINISHED colours the box by result. It shows a win box when the winner is the
        // current team, a loss box when another team won, and a draw box when there is no winner
        // or no current team. Because this uses the main score rather than boldTeam, a football
        // draw settled by score type 5 still shows a draw box while one name is bold.
        when (event.state) {
            Event.State.FINISHED -> {
                if (mCurrentTeam != null && winTeam != null && winTeam.id == mCurrentTeam!!.id) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_win)
                } else if (mCurrentTeam != null && winTeam != null) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_loose)
                } else {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_draw)
                }
                holder.scoreSeparatorV?.setBackgroundColor(Color.parseColor("#FFFFFF"))

                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))
                holder.awayScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))
            }
            // In ABORT_1 the box shows a win when the current team is home and a loss otherwise.
            // The home score slot holds a withdrawal text, the away score and separator are
            // hidden, and the home name is bold whatever the score.
            Event.State.ABORT_1 -> {
                if (event.homeTeam!!.id == mCurrentTeam!!.id) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_win)
                } else {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_loose)
                }

                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))
                holder.homeScoreTV?.text = holder.itemView.context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)

                holder.homeNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                holder.homeNameTV?.text = event.homeTeam?.name
                holder.scoreSeparatorV?.visibility = View.GONE
                holder.awayScoreTV?.visibility = View.GONE

            }
            // Mirrors ABORT_1 for the away side: the win or loss box depends on whether the
            // current team is the away team.
            Event.State.ABORT_2 -> {
                if (event.awayTeam!!.id == mCurrentTeam!!.id) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_win)
                } else {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background_loose)
                }

                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))
                holder.homeScoreTV?.text = holder.itemView.context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)

                holder.awayNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                holder.awayNameTV?.text = event.awayTeam?.name
                holder.scoreSeparatorV?.visibility = View.GONE
                holder.awayScoreTV?.visibility = View.GONE
            }
            else -> {
                // Every other state uses the neutral box, a grey separator and the regular score
                // colour.
                Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_background)
                holder.scoreSeparatorV?.setBackgroundColor(Color.parseColor("#6B6B6B"))
                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE))
                holder.awayScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE))
            }
        }

        // Visibility is reset to VISIBLE here because a recycled holder may still carry GONE from
        // an earlier abort row. A present score shows both numbers and the separator.
        if (score != null) {
            holder.homeScoreTV?.visibility = View.VISIBLE
            holder.awayScoreTV?.visibility = View.VISIBLE
            holder.scoreSeparatorV?.visibility = View.VISIBLE

            holder.homeScoreTV?.text = score.home.toString()
            holder.awayScoreTV?.text = score.away.toString()
        } else if (event.state != Event.State.ABORT_1 && event.state != Event.State.ABORT_2) {
            holder.homeScoreTV?.visibility = View.VISIBLE
            holder.awayScoreTV?.visibility = View.VISIBLE
            holder.scoreSeparatorV?.visibility = View.VISIBLE
            holder.homeScoreTV?.text = holder.itemView.context.resources.getString(R.string.EVENT_SCORE_SEPARATOR)
            holder.awayScoreTV?.text = holder.itemView.context.resources.getString(R.string.EVENT_SCORE_SEPARATOR)
        }

        // Resolved through data; without data the competition stays unresolved.
        val competitionDetail = if (event.competitionDetail != null) data?.getCompetitionDetailById(event.competitionDetail!!.id) else null

        // The competition's own name is preferred and the country name is the fallback. If the
        // detail, season, competition or country is missing, the name stays null.
        var competitionName: String?
        if (competitionDetail != null && competitionDetail.season != null && competitionDetail.season!!.competition != null) {
            competitionName = if (competitionDetail.season!!.competition!!.name == null)
                (if (competitionDetail.season!!.competition!!.country != null) competitionDetail.season!!.competition!!.country!!.name else null)
            else
                competitionDetail.season!!.competition!!.name
        } else {
            competitionName = null
        }

        // competitionNameTV is null when the inflated layout lacks that view, which selects the
        // combined single-field text below. The pattern d/M/Y prints the day and month without
        // leading zeros.
        if (holder.competitionNameTV != null) {
            holder.dateTV?.text = event.dateTime.toString("d/M/Y")
            holder.competitionNameTV?.text = competitionName
        } else {
            // The single-field layout joins date and competition with a bullet. A null
            // competitionName shows the date alone.
            holder.dateTV?.text = if (competitionName != null) String.format("%s • %s", event.dateTime.toString("d/M/Y"), competitionName) else event.dateTime.toString("d/M/Y")
        }
    }

    /**
     * Replaces the row's click listener on every bind so a recycled row reports its current event.
     * mListener is read at click time, so a listener set after binding still receives clicks and a
     * null one ignores them.
     */
    private fun clickOnEvent(holder: TeamEventListEventAdapter.ViewHolder, event: Event) {
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (mListener != null) {
                mListener!!.onEventClicked(event)
            }
        })
    }

    /**
     * Stays zero until calculate has run, which keeps onBindViewHolder from reaching the null
     * list.
     */
    override fun getItemCount(): Int {
        return if (mFilteredEventList != null) mFilteredEventList!!.size else 0;
    }

    /**
     * Stores the raw list and refilters it; a null list leaves an empty filtered list.
     */
    fun setEventList(eventList: List<Event>?) {
        mEventList = eventList
        calculate()
    }

    /**
     * Builds a fresh list on each call, so the result never depends on the order in which setData,
     * setEventList and setCompetition were called. The sort comparator unwraps date, so every kept
     * event must have a non-null date.
     */
    private fun calculate() {
        mFilteredEventList = ArrayList<Event>()

        if (mEventList != null) {
            for (i in mEventList!!.indices) {
                if (mCompetition != null) {
                    if (mEventList!![i].competitionDetail != null) {
                        val competitionDetail = data?.getCompetitionDetailById(mEventList!![i].competitionDetail!!.id)
                        // Competition is matched by reference (===), not by equality, so only the
                        // same instance held by data counts. When a competition is set, events
                        // without a competitionDetail are dropped, and all are dropped without data.
                        if (competitionDetail != null && competitionDetail.season != null && competitionDetail.season!!.competition === mCompetition) {
                            mFilteredEventList!!.add(mEventList!![i])
                        }
                    }
                } else {
                    mFilteredEventList!!.add(mEventList!![i])
                }
            }
        }

        // Most recent events first
        Collections.sort(mFilteredEventList!!) { lhs, rhs -> rhs.date!!.compareTo(lhs.date!!) }

        // Every row is redrawn because filtering and sorting can shift any position.
        notifyDataSetChanged()
    }

    /**
     * Relies on the newest-first order, so the first event whose time is before now is the most
     * recent past event. For rows [future, future, past, past] it returns 2. With only future
     * events it returns the last index, and it returns 0 for an empty or missing list.
     */
    fun getLastEventPosition(): Int {
        if (mFilteredEventList != null) {
            for (i in 0 until mFilteredEventList!!.size) {
                if (mFilteredEventList!![i].dateTime!!.isBefore(LocalDateTime.now())) {
                    return i
                }
            }
            return Math.max(mFilteredEventList!!.size - 1, 0)
        }
        return 0
    }

    /**
     * Null clears the filter so all events are shown again.
     */
    fun setCompetition(competition: Competition?) {
        mCompetition = competition
        calculate()
    }

    /**
     * Also resets the current team. A null container clears both, and while a competition is set
     * the filter then keeps nothing.
     */
    fun setData(data: TeamEventLoader.TeamEventContainer?) {
        this.data = data
        mCurrentTeam = if (null != data) data.team else null
        calculate()
    }

    /**
     * Looks up each view once at creation so binds avoid repeated searches. Any id missing from
     * the layout leaves its field null, and every use goes through ?. to tolerate that.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var dateTV: TextView? = null
        var homeNameTV: TextView? = null
        var competitionNameTV: TextView? = null
        var scoreContainerV: View? = null
        var scoreSeparatorV: View? = null
        var homeScoreTV: TextView? = null
        var awayScoreTV: TextView? = null
        var awayNameTV: TextView? = null

        init {
            dateTV = itemView.findViewById<TextView>(R.id.team_eventlist_event_cell_date)
            competitionNameTV = itemView.findViewById<TextView>(R.id.team_eventlist_event_cell_competition)
            homeNameTV = itemView.findViewById<TextView>(R.id.team_eventlist_event_cell_home_name)
            scoreContainerV = itemView.findViewById<View>(R.id.team_eventlist_event_cell_score_container)
            scoreSeparatorV = itemView.findViewById<View>(R.id.team_eventlist_event_cell_score_separator)
            homeScoreTV = itemView.findViewById<TextView>(R.id.team_eventlist_event_cell_home_score)
            awayScoreTV = itemView.findViewById<TextView>(R.id.team_eventlist_event_cell_away_score)
            awayNameTV = itemView.findViewById<TextView>(R.id.team_eventlist_event_cell_away_name)
        }
    }


    /**
     * Receives the event that was captured when the clicked row was last bound.
     */
    interface Listener {

        fun onEventClicked(e: Event);
    }

    /**
     * Null stops click callbacks without removing the listeners already set on the rows.
     */
    fun setListener(listener: Listener?) {
        mListener = listener
    }

}
