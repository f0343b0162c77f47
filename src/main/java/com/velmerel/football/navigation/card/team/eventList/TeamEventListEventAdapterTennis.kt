/*
 * Renders a team's event list as tennis-style rows in a RecyclerView: one cell per event, with
 * both side names, a main score, up to five per-set scores and a competition header that shows
 * only when the competition changes. setEventList, setData and setCompetition each store their
 * input and call calculate(), which rebuilds the filtered list, sorts it newest first and
 * refreshes the adapter. onBindViewHolder reads that list, the loaded container and the current
 * team to choose typefaces, backgrounds and texts. The container should be set before a non-null
 * competition, because the competition filter resolves details through it. getLastEventPosition
 * lets the caller scroll to the most recent past event.
 */
package com.velmerel.football.navigation.card.team.eventList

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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.IScores
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import org.joda.time.LocalDateTime

/**
 * mSportId is used only in binding, where it is compared with ServiceConfig.SOCCER_SPORT_ID to
 * turn on a second way of finding the winner.
 */
class TeamEventListEventAdapterTennis(private val mSportId: Int) : RecyclerView.Adapter<TeamEventListEventAdapterTennis.ViewHolder>() {

    companion object {
        private const val TIME_GREEN_LEVEL = 1
        private const val TIME_GREY_LEVEL = 2
        private const val TIME_RED_LEVEL = 3
    }

    init {
        Tracker.log("TeamEventListEventAdapterTennis")
    }

    /**
     * The loaded container; calculate() and onBindViewHolder use it to resolve an event's
     * competition detail by id. When it is set, its team becomes mCurrentTeam.
     */
    private var data: TeamEventLoader.TeamEventContainer? = null
    /**
     * Stands in for a side whose name is null, and decides the win or lose background. Several
     * bind paths use it with !!, so rows that reach those paths need setData with a team first.
     */
    private var mCurrentTeam: Team? = null
    private var mCompetition: Competition? = null
    /**
     * mEventList is the list as given by the caller. mFilteredEventList is always rebuilt from it
     * by calculate() and is the only list the adapter binds and counts.
     */
    private var mEventList: List<Event>? = null
    private var mFilteredEventList: MutableList<Event>? = null
    private var mListener: ListenerTennis? = null

    interface ListenerTennis {
        fun onEventClicked(event: Event)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with attachToRoot false, because RecyclerView attaches the cell itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.team_eventlist_event_cell_tennis, parent, false)
        return ViewHolder(v)
    }

    /**
     * Every view is written on every path, or reset to a default, because holders are recycled and
     * would otherwise show values left over from an earlier event.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.itemView.context
        val event = mFilteredEventList!![position]
        // score6 is the score shown in the two main score fields and the one that decides the
        // winner. Example: home 2, away 1 makes the home side the winner; 1 to 1 or a missing
        // score gives no winner.
        val score6: IScores.Score? = if (event.scores != null) event.scores!!.getScore(6) else null

        // The listener is attached again at each bind, so the click always reports the event now
        // shown in this holder.
        clickOnEvent(holder, event)

        // The round line is optional in the layout. It shows the round text, then " • " and the
        // competition name when that name can be resolved. Example: round "Final" and competition
        // "Cup" give "Final • Cup".
        if (holder.roundTV != null) {
            if (event.round != null) {
                val builder = StringBuilder(event.round)

                holder.roundTV?.visibility = View.VISIBLE
                holder.roundTV?.text = builder

                var competitionDetail: CompetitionDetail? = null

                // The detail is looked up in the container by id rather than read from the event,
                // so the suffix appears only after setData has supplied a container that knows
                // this id.
                if (data != null && event.competitionDetail != null) {
                    competitionDetail = data!!.getCompetitionDetailById(event.competitionDetail!!.id)
                }

                if ((competitionDetail != null) && (competitionDetail.season != null) && (competitionDetail.season!!.competition != null)) {
                    holder.roundTV?.text = builder.append(" \u2022 ").append(competitionDetail.season!!.competition!!.name)
                }
            } else {
                holder.roundTV?.visibility = View.GONE
            }
        }

        // Kept apart from the soccer fallback below: scoreWinnerTeam depends only on score6 and
        // picks the FINISHED background, while winnerTeam, which may use the fallback, only picks
        // the bold name.
        var winnerTeam = if (score6 != null && score6.home > score6.away) event.homeTeam else if (score6 != null && score6.home < score6.away) event.awayTeam else null
        val scoreWinnerTeam = winnerTeam

        // The fallback applies only when the adapter was built with the soccer sport id and score6
        // gives no winner. A tie in the fifth score keeps winnerTeam null.
        if (mSportId == ServiceConfig.SOCCER_SPORT_ID && winnerTeam == null) {
            // fall back on the fifth score when the sixth gives no winner
            winnerTeam = if (event.scores?.getScore(5) != null) {
                val score5 = event.scores?.getScore(5)!!
                if (score5.home > score5.away) {
                    event.homeTeam
                } else if (score5.home < score5.away) {
                    event.awayTeam
                } else winnerTeam
            } else winnerTeam
        }

        // For any state other than RUNNING, the winner's name is bold and the other name is
        // regular. A side with a null name shows the current team's name instead. The !! on each
        // side's team is reached only when a winner exists.
        if (event.state !== Event.State.RUNNING) {
            if (winnerTeam != null && winnerTeam.id == event.homeTeam!!.id) {
                holder.homeNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            } else {
                holder.homeNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
            }

            if (event.homeTeam?.name != null) {
                holder.homeNameTV?.text = event.homeTeam?.name
            } else {
                holder.homeNameTV?.text = mCurrentTeam!!.name
            }

            if (winnerTeam != null && winnerTeam.id == event.awayTeam!!.id) {
                holder.awayNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
            } else {
                holder.awayNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
            }

            if (event.awayTeam?.name != null) {
                holder.awayNameTV?.text = event.awayTeam?.name
            } else {
                holder.awayNameTV?.text = mCurrentTeam!!.name
            }

        } else {
            // While running, neither side is marked as winner, so both names use the regular
            // typeface.
            holder.homeNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
            holder.awayNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")

            // event.awayTeam must be non-null on every path here. At most one side takes the
            // current team's name: the away side when only the away name is missing, the home
            // side when only the home name is missing.
            if (event.homeTeam?.name != null || event.awayTeam!!.name == null) {
                if (event.homeTeam?.name == null || event.awayTeam!!.name != null) {
                    holder.homeNameTV?.text = event.homeTeam?.name
                    holder.awayNameTV?.text = event.awayTeam?.name
                } else {
                    holder.homeNameTV?.text = event.homeTeam?.name
                    holder.awayNameTV?.text = mCurrentTeam!!.name
                }
            } else {
                holder.homeNameTV?.text = mCurrentTeam!!.name
                holder.awayNameTV?.text = event.awayTeam?.name
            }

        }

        // Reset here because the withdraw and abort branches below hide the away score, and a
        // recycled holder would otherwise keep it hidden.
        holder.awayScoreTV?.visibility = View.VISIBLE

        // This block overrides parts of what was set above: typefaces, the score background and
        // the score colour. The score texts are written again after it.
        when (event.state) {

            Event.State.FINISHED -> {
                // Example: score6 is 6 to 3 for the home side and the current team is the home
                // side, so the win background is used. If the away side is the current team, the
                // lose background is used. With no winner by score6, or no current team, the draw
                // background is used.
                if (mCurrentTeam != null && scoreWinnerTeam != null && scoreWinnerTeam.id == mCurrentTeam!!.id) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_win)


                } else if (mCurrentTeam != null && scoreWinnerTeam != null) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_loose)


                } else {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_draw)


                }

                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))

                holder.awayScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))

            }

            // The home side is bold, replacing the typeface chosen above. The background is a win
            // only when the current team is the home side. The away score is hidden, so only the
            // home score field is left to show the label. Both sides and the current team must be
            // non-null here.
            Event.State.ABORT_1 -> {
                holder.homeNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")
                holder.awayNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")

                if (event.homeTeam!!.id == mCurrentTeam!!.id) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_win)
                } else {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_loose)
                }

                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))

                holder.homeScoreTV?.text = holder.itemView.context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)

                if (event.homeTeam?.name != null) {
                    holder.homeNameTV?.text = event.homeTeam?.name
                } else {
                    holder.homeNameTV?.text = mCurrentTeam!!.name
                }

                if (event.awayTeam?.name != null) {
                    holder.awayNameTV?.text = event.awayTeam?.name
                } else {
                    holder.awayNameTV?.text = mCurrentTeam!!.name
                }

                holder.awayScoreTV?.visibility = View.GONE
            }

            // Same handling as ABORT_1, except that the typefaces chosen earlier by winner are
            // kept.
            Event.State.WITHDRAW_1 -> {

                if (event.homeTeam!!.id == mCurrentTeam!!.id) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_win)
                } else {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_loose)
                }

                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))

                holder.homeScoreTV?.text = holder.itemView.context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)

                if (event.homeTeam?.name != null) {
                    holder.homeNameTV?.text = event.homeTeam?.name
                } else {
                    holder.homeNameTV?.text = mCurrentTeam!!.name
                }

                if (event.awayTeam?.name != null) {
                    holder.awayNameTV?.text = event.awayTeam?.name
                } else {
                    holder.awayNameTV?.text = mCurrentTeam!!.name
                }

                holder.awayScoreTV?.visibility = View.GONE
            }

            // Mirror of ABORT_1 for the away side: away bold, and a win background only when the
            // current team is the away side.
            Event.State.ABORT_2 -> {
                holder.homeNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
                holder.awayNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Bold.ttf")

                if (event.awayTeam!!.id == mCurrentTeam!!.id) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_win)
                } else {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_loose)
                }

                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))

                holder.homeScoreTV?.text = holder.itemView.context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)

                if (event.homeTeam?.name != null) {
                    holder.homeNameTV?.text = event.homeTeam?.name
                } else {
                    holder.homeNameTV?.text = mCurrentTeam!!.name
                }

                if (event.awayTeam?.name != null) {
                    holder.awayNameTV?.text = event.awayTeam?.name
                } else {
                    holder.awayNameTV?.text = mCurrentTeam!!.name
                }

                holder.awayScoreTV?.visibility = View.GONE
            }

            // Mirror of WITHDRAW_1 for the away side; the typefaces chosen earlier by winner are
            // kept.
            Event.State.WITHDRAW_2 -> {

                if (event.awayTeam!!.id == mCurrentTeam!!.id) {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_win)
                } else {
                    Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background_loose)
                }

                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE_ENDED))

                holder.homeScoreTV?.text = holder.itemView.context.getString(R.string.EVENT_LIST_EVENT_TIME_WITHDRAW1)

                if (event.homeTeam?.name != null) {
                    holder.homeNameTV?.text = event.homeTeam?.name
                } else {
                    holder.homeNameTV?.text = mCurrentTeam!!.name
                }

                if (event.awayTeam?.name != null) {
                    holder.awayNameTV?.text = event.awayTeam?.name
                } else {
                    holder.awayNameTV?.text = mCurrentTeam!!.name
                }

                holder.awayScoreTV?.visibility = View.GONE
            }

            else -> {
                // For every other state, the neutral background and the normal score colour are
                // used, and both names go back to regular. This removes any bold winner typeface
                // set above.
                Compat.setBackgroundDrawable(holder.scoreContainerV, R.drawable.event_list_score_tennis_background)

                holder.homeNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")
                holder.awayNameTV?.typeface = Typeface.createFromAsset(context.assets, "Roboto-Regular.ttf")

                holder.homeScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE))

                holder.awayScoreTV?.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.EVENT_LIST_SCORE))

            }
        }

        // Runs after the state branches. A present score6 replaces the label written by the
        // withdraw and abort branches and shows the away score again. With no score6, every state
        // except the two ABORT states gets the separator in both fields. The ABORT states keep
        // their label and the hidden away score.
        if (score6 != null) {
            holder.homeScoreTV?.visibility = View.VISIBLE
            holder.awayScoreTV?.visibility = View.VISIBLE
            holder.homeScoreTV?.text = score6.home.toString()
            holder.awayScoreTV?.text = score6.away.toString()
        } else if (event.state !== Event.State.ABORT_1 && event.state !== Event.State.ABORT_2) {
            holder.homeScoreTV?.text = " " + holder.itemView.context.resources.getString(R.string.EVENT_SCORE_SEPARATOR) + " "
            holder.awayScoreTV?.text = " " + holder.itemView.context.resources.getString(R.string.EVENT_SCORE_SEPARATOR) + " "
        }

        // The competition's display name is its own name, then its country's name, then null. This
        // uses the event's nested detail, not the container lookup used for the round line.
        val competitionName = if ((event.competitionDetail != null && event.competitionDetail!!.season != null && event.competitionDetail!!.season!!.competition != null)) {
            if (event.competitionDetail!!.season!!.competition!!.name != null) {
                event.competitionDetail!!.season!!.competition!!.name
            } else {
                if (event.competitionDetail!!.season!!.competition!!.country != null) {
                    event.competitionDetail!!.season!!.competition!!.country!!.name
                } else null
            }
        } else null

        if (holder.dateTV != null) {
            // The date uses the Joda pattern "d/M/Y", which has no zero padding for day or month.
            holder.dateTV?.text = event.dateTime.toString("d/M/Y")
        }

        // The header and separator appear above a row only when the list is not filtered to one
        // competition. When mCompetition is set, both are always hidden.
        if (holder.competitionNameTV != null && holder.competitionSeparatorV != null) {
            var previousCompetition: String? = null

            // For later rows, the header shows only when this row's competition name differs from
            // the previous row's. Example: competitions A, A, B give a header on rows 0 and 2
            // only. If either name is null, the header is hidden.
            if (position != 0 && mCompetition == null) {
                val previousEvent = mFilteredEventList!![position - 1]

                if (previousEvent.competitionDetail != null && previousEvent.competitionDetail!!.season != null && previousEvent.competitionDetail!!.season!!.competition != null) {
                    if (previousEvent.competitionDetail!!.season!!.competition!!.name != null) {
                        previousCompetition = previousEvent.competitionDetail!!.season!!.competition!!.name
                    } else {
                        if (previousEvent.competitionDetail!!.season!!.competition!!.country != null) {
                            previousCompetition = previousEvent.competitionDetail!!.season!!.competition!!.country!!.name
                        }
                    }
                }

                if (previousCompetition == null || competitionName == null || previousCompetition == competitionName) {
                    holder.competitionNameTV?.visibility = View.GONE
                    holder.competitionSeparatorV?.visibility = View.GONE
                } else {
                    holder.competitionNameTV?.visibility = View.VISIBLE
                    holder.competitionSeparatorV?.visibility = View.VISIBLE
                }
            } else if (competitionName != null && mCompetition == null) {
                holder.competitionNameTV?.visibility = View.VISIBLE
                holder.competitionSeparatorV?.visibility = View.VISIBLE
            } else {
                holder.competitionNameTV?.visibility = View.GONE
                holder.competitionSeparatorV?.visibility = View.GONE
            }

            // The text is set even when the header is hidden, so the view never keeps a name from
            // an earlier event.
            holder.competitionNameTV?.text = competitionName

        }
        // Each of the five set blocks is filled only when all three of its views exist in the
        // layout. A block is shown when the event has a score at that set number and hidden
        // otherwise. Example: scores for sets 1 to 3 only show three blocks and hide blocks 4 and
        // 5.
        if (holder.scoreContainerSet1V != null && holder.homeScoreSet1TV != null && holder.awayScoreSet1TV != null) {
            val score1: IScores.Score?

            if (event.scores != null) {
                score1 = event.scores?.getScore(1)
                if (score1 != null) {
                    holder.scoreContainerSet1V?.visibility = View.VISIBLE
                    holder.homeScoreSet1TV?.text = score1.home.toString()
                    holder.awayScoreSet1TV?.text = score1.away.toString()
                } else {
                    holder.scoreContainerSet1V?.visibility = View.GONE
                }
            } else {
                holder.scoreContainerSet1V?.visibility = View.GONE
            }

        }
        if (holder.scoreContainerSet2V != null && holder.homeScoreSet2TV != null && holder.awayScoreSet2TV != null) {
            val score2: IScores.Score?

            if (event.scores != null) {
                score2 = event.scores?.getScore(2)
                if (score2 != null) {
                    holder.scoreContainerSet2V?.visibility = View.VISIBLE
                    holder.homeScoreSet2TV?.text = score2.home.toString()
                    holder.awayScoreSet2TV?.text = score2.away.toString()
                } else {
                    holder.scoreContainerSet2V?.visibility = View.GONE
                }
            } else {
                holder.scoreContainerSet2V?.visibility = View.GONE
            }

        }
        if (holder.scoreContainerSet3V != null && holder.homeScoreSet3TV != null && holder.awayScoreSet3TV != null) {
            val score3: IScores.Score?

            if (event.scores != null) {
                score3 = event.scores?.getScore(3)
                if (score3 != null) {
                    holder.scoreContainerSet3V?.visibility = View.VISIBLE
                    holder.homeScoreSet3TV?.text = score3.home.toString()
                    holder.awayScoreSet3TV?.text = score3.away.toString()
                } else {
                    holder.scoreContainerSet3V?.visibility = View.GONE
                }
            } else {
                holder.scoreContainerSet3V?.visibility = View.GONE
            }

        }
        if (holder.scoreContainerSet4V != null && holder.homeScoreSet4TV != null && holder.awayScoreSet4TV != null) {
            val score4: IScores.Score?

            if (event.scores != null) {
                score4 = event.scores?.getScore(4)
                if (score4 != null) {
                    holder.scoreContainerSet4V?.visibility = View.VISIBLE
                    holder.homeScoreSet4TV?.text = score4.home.toString()
                    holder.awayScoreSet4TV?.text = score4.away.toString()
                } else {
                    holder.scoreContainerSet4V?.visibility = View.GONE
                }
            } else {
                holder.scoreContainerSet4V?.visibility = View.GONE
            }

        }
        if (holder.scoreContainerSet5V != null && holder.homeScoreSet5TV != null && holder.awayScoreSet5TV != null) {
            val score5: IScores.Score?

            if (event.scores != null) {
                score5 = event.scores?.getScore(5)
                if (score5 != null) {
                    holder.scoreContainerSet5V?.visibility = View.VISIBLE
                    holder.homeScoreSet5TV?.text = score5.home.toString()
                    holder.awayScoreSet5TV?.text = score5.away.toString()
                } else {
                    holder.scoreContainerSet5V?.visibility = View.GONE
                }
            } else {
                holder.scoreContainerSet5V?.visibility = View.GONE
            }

        }
    }

    /**
     * The listener is read when the row is clicked, not when it is bound, so setListener affects
     * rows already on screen. With no listener, a click does nothing.
     */
    private fun clickOnEvent(holder: ViewHolder, event: Event) {
        holder.itemView.setOnClickListener {
            if (mListener != null) {
                mListener!!.onEventClicked(event)
            }
        }
    }

    override fun getItemCount(): Int {
        // Zero until calculate() has run.
        return mFilteredEventList?.size ?: 0
    }

    /**
     * The list is stored as given, and then filtered and sorted into mFilteredEventList. Passing
     * null leaves the adapter empty.
     */
    fun setEventList(eventList: List<Event>?) {
        mEventList = eventList

        calculate()
    }

    /**
     * Rebuilds the filtered list from scratch on every call. With no competition set, every event
     * is kept. With a competition set, an event is kept only if its detail resolves through the
     * container to a season whose competition is the same object as mCompetition; equal but
     * separate objects do not match. In that case the container must be set. Events with no detail
     * are dropped.
     */
    private fun calculate() {
        mFilteredEventList = ArrayList()

        if (mEventList != null) {
            for (event in mEventList!!) {
                if (mCompetition != null) {
                    if (event.competitionDetail != null) {
                        val competitionDetail = data!!.getCompetitionDetailById(event.competitionDetail!!.id)
                        if (competitionDetail?.season != null) {
                            if (competitionDetail.season!!.competition === mCompetition) {
                                mFilteredEventList!!.add(event)
                            }
                        }
                    }
                } else {
                    mFilteredEventList!!.add(event)
                }
            }
        }

        // Sorts newest first, comparing rhs with lhs, and every event must have a non-null date.
        // notifyDataSetChanged then redraws all rows, because positions may all have moved.
        mFilteredEventList!!.sortWith(Comparator { lhs, rhs -> rhs.date!!.compareTo(lhs.date!!) })

        notifyDataSetChanged()
    }

    /**
     * The list is newest first, so the first entry dated before now is the most recent past event.
     * Example: dates next week, yesterday and last month return 1. If every event is in the
     * future, the last index, which is the nearest upcoming event, is returned; an empty or unset
     * list returns 0.
     */
    fun getLastEventPosition(): Int {
        if (mFilteredEventList != null) {
            for (i in 0 until mFilteredEventList!!.size) {
                val date = mFilteredEventList!![i].dateTime

                if (date.isBefore(LocalDateTime.now())) {
                    return i
                }
            }

            return Math.max(mFilteredEventList!!.size - 1, 0)
        }

        return 0
    }

    /**
     * The team is taken from the container, or becomes null with it. The list is then
     * recalculated, because the competition filter depends on the container.
     */
    fun setData(data: TeamEventLoader.TeamEventContainer?) {
        this.data = data
        this.mCurrentTeam = data?.team
        this.calculate()
    }

    /**
     * Null removes the filter and shows every event again.
     */
    fun setCompetition(competition: Competition?) {
        this.mCompetition = competition
        this.calculate()
    }

    fun setListener(listener: ListenerTennis?) {
        mListener = listener
    }

    /**
     * Each view is looked up once when the holder is created. All are nullable, and binding skips
     * the optional sections such as round, date, competition header and set blocks when their
     * views are absent.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var roundTV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_round)
        var dateTV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_date)
        var competitionNameTV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_competition)
        var competitionSeparatorV: View? = itemView.findViewById(R.id.team_eventlist_event_cell_competition_separator)
        var homeNameTV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_home_name)
        var scoreContainerV: View? = itemView.findViewById(R.id.team_eventlist_event_cell_score_container)
        var homeScoreTV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_home_score)
        var awayScoreTV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_away_score)
        var awayNameTV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_away_name)
        var scoreContainerSet1V: View? = itemView.findViewById(R.id.team_eventlist_event_cell_score_set_1_container)
        var homeScoreSet1TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_home_score_set_1)
        var awayScoreSet1TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_away_score_set_1)
        var scoreContainerSet2V: View? = itemView.findViewById(R.id.team_eventlist_event_cell_score_set_2_container)
        var homeScoreSet2TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_home_score_set_2)
        var awayScoreSet2TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_away_score_set_2)
        var scoreContainerSet3V: View? = itemView.findViewById(R.id.team_eventlist_event_cell_score_set_3_container)
        var homeScoreSet3TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_home_score_set_3)
        var awayScoreSet3TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_away_score_set_3)
        var scoreContainerSet4V: View? = itemView.findViewById(R.id.team_eventlist_event_cell_score_set_4_container)
        var homeScoreSet4TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_home_score_set_4)
        var awayScoreSet4TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_away_score_set_4)
        var scoreContainerSet5V: View? = itemView.findViewById(R.id.team_eventlist_event_cell_score_set_5_container)
        var homeScoreSet5TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_home_score_set_5)
        var awayScoreSet5TV: TextView? = itemView.findViewById(R.id.team_eventlist_event_cell_away_score_set_5)
    }
}
