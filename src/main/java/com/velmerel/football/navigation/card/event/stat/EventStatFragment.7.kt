package com.velmerel.football.navigation.card.event.stat

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.ArcShape
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.velmerel.football.navigation.menu.search.SearchActivity
import com.zalvotix.skorescoreandroid.utils.Compat
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

open class EventStatFragment : Fragment(), EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {

    private var mEvent: Event? = null
    private var mSportId: Int = 0

    private var mConfrontationContainer: View? = null
    private var mConfrontationRankingContainerV: View? = null
    private var mConfrontationCompetitionNameTV: TextView? = null
    private var mConfrontationCompetitionDetailNameTV: TextView? = null
    private var mConfrontationHomePositionTV: TextView? = null
    private var mConfrontationAwayPositionTV: TextView? = null
    private var mConfrontationHistoryContainerV: View? = null
    private var mConfrontationHomeTeamName: TextView? = null
    private var mConfrontationAwayTeamName: TextView? = null
    private var mConfrontationCellContainerVG: ViewGroup? = null
    private var mConfrontationHomeCircleContainerV: View? = null
    private var mConfrontationDrawCircleContainerV: View? = null
    private var mConfrontationAwayCircleContainerV: View? = null
    private var mConfrontationHomeRatio: TextView? = null
    private var mConfrontationDrawRatio: TextView? = null
    private var mConfrontationAwayRatio: TextView? = null
    
    /**
     * Subclasses may supply a different form cell.
     */
    protected open fun getFormCell(context: Context?, team: Team?, event: Event, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell  = EventStatFormeCell(context, team, event, isLast, selectedTeamId)

    /**
     * Fills the confrontation block (ranking and head-to-head history) and returns whether it is shown.
     */
    fun showConfrontation(): Boolean {
        // If the event is not loaded, the fragment is not added or the views are not bound,
        // nothing is changed and false is returned. Past this check, the ranking and history
        // containers are dereferenced unconditionally, so they must be bound whenever
        // mConfrontationContainer is.
        if ((mEvent != null) && isAdded && (mConfrontationContainer != null)) {

            var show = false

            if ((mEvent!!.tabs != null) && mEvent!!.tabs!!.contains(Event.DataType.RANKING)) {
                mConfrontationRankingContainerV!!.visibility = View.VISIBLE

                if ((mEvent!!.competitionDetail != null) && (mEvent!!.competitionDetail!!.season != null)
                    && (mEvent!!.competitionDetail!!.season!!.competition != null) && (mConfrontationCompetitionNameTV != null)
                ) {
                    if (mEvent!!.competitionDetail?.season?.competition?.name != null) {
                        mConfrontationCompetitionNameTV!!.text = mEvent!!.competitionDetail!!.season!!.competition!!.name
                    } else {
                        // The competition name is preferred, and the country name is used only
                        // when it is missing.
                        mConfrontationCompetitionNameTV!!.text = mEvent!!.competitionDetail?.season?.competition?.country?.name
                    }
                }

                if (mConfrontationCompetitionDetailNameTV != null) {
                    if ((mEvent!!.competitionDetail != null) && (mEvent!!.competitionDetail!!.name != null)) {
                        mConfrontationCompetitionDetailNameTV!!.visibility = View.VISIBLE
                        mConfrontationCompetitionDetailNameTV!!.text = mEvent!!.competitionDetail!!.name
                    } else {
                        mConfrontationCompetitionDetailNameTV!!.visibility = View.GONE
                    }
                }

                // Both positions are always reset to "-" whenever the ranking tab is present.
                mConfrontationHomePositionTV?.text = "-"
                mConfrontationAwayPositionTV?.text = "-"

                show = true
            } else {
                mConfrontationRankingContainerV!!.visibility = View.GONE
            }

            if ((mEvent!!.historyEventList != null) && !mEvent!!.historyEventList!!.isEmpty()) {
                mConfrontationHistoryContainerV!!.visibility = View.VISIBLE

                if (mConfrontationHomeTeamName != null && mEvent!!.homeTeam != null) {
                    mConfrontationHomeTeamName!!.text = mEvent!!.homeTeam!!.name
                }

                if (mConfrontationAwayTeamName != null && mEvent!!.awayTeam != null) {
                    mConfrontationAwayTeamName!!.text = mEvent!!.awayTeam!!.name
                }

                // Clearing first keeps the cells from being duplicated when this method runs again
                // for an updated event.
                mConfrontationCellContainerVG!!.removeAllViews()

                var nbHomeTeamVictories = 0
                var nbAwayTeamVictories = 0
                var nbDraw = 0

                for (i in mEvent!!.historyEventList!!.indices) {
                    val event = mEvent!!.historyEventList!![i]

                    val result = getResult(event, mEvent!!.homeTeam!!)
                    if(result == RESULT_HOME){
                        nbHomeTeamVictories++
                    }else if(result == RESULT_DRAW){
                        nbDraw++
                    }else if(result == RESULT_AWAY){
                        nbAwayTeamVictories++
                    }

                    // Only the final history entry is flagged as last.
                    val cell = getConfrontationCell(context, mEvent!!, event, i == mEvent!!.historyEventList!!.size - 1)
                    mConfrontationCellContainerVG!!.addView(cell)
                    // Each listener captures its own history event and opens it in whichever host
                    // activity type is present. Any other host ignores the click.
                    cell.setOnClickListener {
                        if (activity is MainActivity) {
                            (activity as MainActivity?)!!.openEvent(event, mSportId)
                        } else if (activity is SearchActivity) {
                            (activity as SearchActivity?)!!.openEvent(event)
                        }
                    }
                }

                val totalCount = nbHomeTeamVictories + nbAwayTeamVictories + nbDraw
                // This guard prevents division by zero. A history result that matches none of the
                // three constants is not counted, so totalCount can be lower than the list size,
                // or zero, even when cells are shown.
                if (totalCount > 0) {
                    // Arc sweep angles use whole degrees
                    if (mConfrontationHomeCircleContainerV != null) {
                        // Integer division truncates toward zero, so the sweep is rounded down.
                        // With 2 home wins out of 3 meetings this gives 240 degrees, and with 1 of
                        // 7 it gives 51 (not 51.4). Arcs built this way may add up to slightly
                        // less than 360. Each arc starts at 270 degrees, which ArcShape measures
                        // clockwise from 3 o'clock, so every circle fills from the top.
                        val shape = ArcShape(270f, (nbHomeTeamVictories * 360 / totalCount).toFloat())
                        val shapeDrawable = ShapeDrawable(shape)
                        shapeDrawable.paint.color = Color.parseColor("#0FD4A8")
                        Compat.setBackgroundDrawable(mConfrontationHomeCircleContainerV!!, shapeDrawable)
                    }
                    if (mConfrontationDrawCircleContainerV != null) {
                        val shape = ArcShape(270f, (nbDraw * 360 / totalCount).toFloat())
                        val shapeDrawable = ShapeDrawable(shape)
                        shapeDrawable.paint.color = Color.parseColor("#ABABAB")
                        Compat.setBackgroundDrawable(mConfrontationDrawCircleContainerV!!, shapeDrawable)
                    }
                    if (mConfrontationAwayCircleContainerV != null) {
                        val shape = ArcShape(270f, (nbAwayTeamVictories * 360 / totalCount).toFloat())
                        val shapeDrawable = ShapeDrawable(shape)
                        shapeDrawable.paint.color = Color.parseColor("#FF8B00")
                        Compat.setBackgroundDrawable(mConfrontationAwayCircleContainerV!!, shapeDrawable)
                    }

                    if (mConfrontationHomeRatio != null) {
                        val resourceRatio = resources.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO)
                        // Like the arcs, percentages truncate. With 1 home win, 1 draw and 1 away
                        // win, each line shows 33, so the three add up to 99 rather than 100.
                        mConfrontationHomeRatio!!.text = String.format(resourceRatio, nbHomeTeamVictories * 100 / totalCount)
                    }
                    if (mConfrontationDrawRatio != null) {
                        val resourceRatio = resources.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO)
                        mConfrontationDrawRatio!!.text = String.format(resourceRatio, nbDraw * 100 / totalCount)
                    }
                    if (mConfrontationAwayRatio != null) {
                        val resourceRatio = resources.getString(R.string.EVENT_DETAIL_STAT_CONFRONTATION_RATIO)
                        mConfrontationAwayRatio!!.text = String.format(resourceRatio, nbAwayTeamVictories * 100 / totalCount)
                    }
                }

                show = true
            } else {
                mConfrontationHistoryContainerV!!.visibility = View.GONE
            }

            // The whole block is shown if either the ranking or the history part is shown, and the
            // return value mirrors that.
            if (show) {
                mConfrontationContainer!!.visibility = View.VISIBLE
                return true
            } else {
                mConfrontationContainer!!.visibility = View.GONE
            }
        }

        return false
    }

    /**
     * The default cell ignores mainEvent, which is passed so that overrides can use it.
     */
    protected open fun getConfrontationCell(context: Context?, mainEvent: Event, event: Event, isLast: Boolean): EventStatConfrontationCell {
        return EventStatConfrontationCell(context, event, isLast)
    }

    companion object {
        /**
         * These are the outcome codes compared against getResult for each head-to-head event.
         */
        private const val RESULT_HOME = 0
        private const val RESULT_DRAW = 1
        private const val RESULT_AWAY = 2
    }
}
