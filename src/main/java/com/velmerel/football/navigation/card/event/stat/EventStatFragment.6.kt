package com.velmerel.football.navigation.card.event.stat

import android.content.Context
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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

/**
 * Shows the recent form of both teams of one event: a letter strip and tappable match cells per
 * side.
 */
open class EventStatFragment : Fragment(), EventUpdateListener, EventLoader.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {

    private var mEvent: Event? = null
    private var mSportId: Int = 0

    private var mFormeContainerV: View? = null

    private var mFormeHomeTitleTV: TextView? = null
    private var mFormeHomeCellContainerVG: ViewGroup? = null
    private var mFormeHomeTeamNoMatchV: View? = null
    private var mHomeNoResultWLDTeamTV: TextView? = null

    private var mFormeAwayTitleTV: TextView? = null
    private var mFormeAwayCellContainerVG: ViewGroup? = null
    private var mFormeAwayTeamNoMatchV: View? = null
    private var mAwayNoResultWLDTeamTV: TextView? = null

    private var mHomeWLDTeamTV: TextView? = null
    private var mAwayWLDTeamTV: TextView? = null

    /**
     * isLast is accepted but not passed to the cell.
     */
    protected fun getFormCell(context: Context?, team: Team?, event: Event?, isLast: Boolean, selectedTeamId: Int): EventStatFormeCell {
        return EventStatFormeCell(context, team, event, selectedTeamId)
    }

    /**
     * Builds one W/L/D letter per finished match, read from the current event's home team's side.
     * Unfinished matches add nothing, so the string can be shorter than the lists.
     */
    private fun createStringFormHome(mapListEvent: Map<String, List<Event>>): String {
        val mapListEventHomeTeam: Map<String, List<Event>> = mapListEvent

        var form = ""

        // The letters come from every list in the map, but only when the list keyed by the current
        // event's id is non-empty. If that key is missing or empty, the result is "".
        mapListEventHomeTeam.forEach { (weekName, listE) ->
            if(mEvent != null && mapListEvent[mEvent!!.id.toString()] != null && mapListEvent[mEvent!!.id.toString()]!!.isNotEmpty())
        {
            val homeTeam = mEvent!!.homeTeam
            for (em in listE) {
                // only finished matches count towards the form
                if (!em.wasFinished()) continue
                if (em.homeTeam == homeTeam && em.homeTeamScore > em.awayTeamScore) {
                    form += "W"
                }
                else if (em.homeTeam == homeTeam && em.homeTeamScore < em.awayTeamScore) {
                    form += "L"
                }
                else if (em.homeTeam == homeTeam && em.homeTeamScore == em.awayTeamScore) {
                    form += "D"
                }
                else if (em.homeTeamScore > em.awayTeamScore) {
                    form += "L"
                }
                else if (em.homeTeamScore < em.awayTeamScore) {
                    form += "W"
                }
                else if  (em.homeTeamScore == em.awayTeamScore) {
                    form += "D"
                }
            }
        }
        }

        return form
    }

    private fun createStringFormAway(mapListEvent: Map<String, List<Event>>): String
    {
        val mapListEventAwayTeam = mapListEvent

        var form = ""

        mapListEventAwayTeam.forEach { (weekName, listE) ->
            if(mEvent != null && mapListEvent[mEvent!!.id.toString()] != null && mapListEvent[mEvent!!.id.toString()]!!.isNotEmpty())
        {
            val awayTeam = mEvent!!.awayTeam
            for (em in listE) {
                // only finished matches count towards the form
                if (!em.wasFinished()) continue
                // Mirror of the home builder. Letters are read from the away team's side, and a
                // match where it is not listed as away counts from the other side.
                if (em.awayTeam == awayTeam && em.awayTeamScore > em.homeTeamScore) {
                    form += "W"
                }
                else if (em.awayTeam == awayTeam && em.awayTeamScore < em.homeTeamScore) {
                    form += "L"
                }
                else if (em.awayTeam == awayTeam && em.awayTeamScore == em.homeTeamScore) {
                    form += "D"
                }
                else if (em.awayTeamScore > em.homeTeamScore) {
                    form += "L"
                }
                else if (em.awayTeamScore < em.homeTeamScore) {
                    form += "W"
                }
                else if  (em.awayTeamScore == em.homeTeamScore) {
                    form += "D"
                }
            }
        }
        }

        return form
    }

    /**
     * Appends one summary cell, then one cell per letter, to the chosen container without clearing
     * it first. If there is no context, null views are passed to addView.
     */
    private fun showList(form: String, isHome: Boolean) {
        val size = form.length

        val cellK: View?
        cellK = if (isHome) {
            val mTextKG: View?
            mTextKG = context?.let { BaseEventStatFormeMatchKCell(it) }
            mFormeHomeCellContainerVG?.addView(mTextKG)
            mTextKG
        } else {
            val mTextKG: View?
            mTextKG = context?.let { BaseEventStatFormeMatchKCell(it) }
            mFormeAwayCellContainerVG?.addView(mTextKG)
            mTextKG
        }


        for (i in 0 until size) {

            val mTextV: View?

            mTextV = context?.let { BaseEventStatFormeMatchCell(it, null, form[i].toString()) }

            // the result letter picks the cell colour
            if (form[i].toString() == "W") {
                mTextV?.setBackgroundColor(requireContext().getResources().getColor(R.color.blue_1))
                // cellK is recoloured on every letter, so it ends with the colour of the last
                // letter: "WLD" leaves it grey. With an empty form it keeps its default
                // background.
                cellK?.setBackgroundColor(requireContext().getResources().getColor(R.color.blue_1))
            } else if (form[i].toString() == "L") {
                mTextV?.setBackgroundColor(requireContext().getResources().getColor(R.color.red_1))
                cellK?.setBackgroundColor(requireContext().getResources().getColor(R.color.red_1))
            } else if (form[i].toString() == "D" || form[i].toString() == "U" || form[i].toString() == "S") {
                mTextV?.setBackgroundColor(requireContext().getResources().getColor(R.color.grey_1))
                cellK?.setBackgroundColor(requireContext().getResources().getColor(R.color.grey_1))
            }

            if (isHome) {
                mFormeHomeCellContainerVG?.addView(mTextV)
            } else {
                mFormeAwayCellContainerVG?.addView(mTextV)
            }
        }

    }


    /**
     * Fetches the event again with the FORM callback type. With no event, a null id is passed.
     */
    override fun onRefresh() {
        EventLoader.getInstance(context)?.fetchEvent(mEvent?.id?.toLong(), EventLoader.EventCallBackTypes.FORM)
    }

    /**
     * Fills both team blocks from mEvent. It returns false without touching any view when mEvent
     * or the form container is missing.
     */
    private fun showForme(): Boolean {
        if (mEvent == null || mFormeContainerV == null) {
            return false
        }

        if (mFormeHomeTitleTV != null && mEvent!!.homeTeam != null) {
            mFormeHomeTitleTV?.text = String.format(getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_TITLE), mEvent!!.homeTeam!!.name)
        }
        if (mFormeAwayTitleTV != null && mEvent!!.awayTeam != null) {
            mFormeAwayTitleTV?.text = String.format(getString(R.string.EVENT_DETAIL_STAT_FORME_TEAM_TITLE), mEvent!!.awayTeam!!.name)
        }
        if(mHomeWLDTeamTV != null && mEvent!!.homeTeam != null){
            if (mEvent!!.homeTeam!!.mapLastEventsForEvent != null && mEvent!!.homeTeam!!.mapLastEventsForEvent!!.isNotEmpty()) {
                showList(createStringFormHome(mEvent!!.homeTeam!!.mapLastEventsForEvent!!), true)
                mHomeWLDTeamTV!!.text = mEvent!!.homeTeam!!.name
                // The no-result views are dereferenced with !!, so they must be bound whenever the
                // matching WLD view is bound.
                mHomeNoResultWLDTeamTV!!.visibility = View.GONE
            }
            else {
                mHomeWLDTeamTV!!.text = mEvent!!.homeTeam!!.name
                mHomeNoResultWLDTeamTV!!.visibility = View.VISIBLE
                mHomeNoResultWLDTeamTV!!.text = getString(R.string.FORM_NO_RESULT)
            }
        }

        if (mAwayWLDTeamTV != null && mEvent!!.awayTeam != null) {
            if (mEvent!!.awayTeam!!.mapLastEventsForEvent != null && mEvent!!.awayTeam!!.mapLastEventsForEvent!!.isNotEmpty()) {
                mAwayWLDTeamTV!!.text = mEvent!!.awayTeam!!.name
                showList(createStringFormAway(mEvent!!.awayTeam!!.mapLastEventsForEvent!!), false)
                mAwayNoResultWLDTeamTV!!.visibility = View.GONE
            }
            else {
                mAwayWLDTeamTV!!.text = mEvent!!.awayTeam!!.name
                mAwayNoResultWLDTeamTV!!.visibility = View.VISIBLE
                mAwayNoResultWLDTeamTV!!.text = getString(R.string.FORM_NO_RESULT)
            }
        }

        var numAvaliableForme = 0
        if (mEvent!!.homeTeam?.mapLastEventsForEvent?.get(mEvent!!.id.toString())?.isNotEmpty() == true) {
            // forme match
            mFormeHomeTeamNoMatchV!!.visibility = View.GONE
            mFormeHomeCellContainerVG!!.visibility = View.VISIBLE
            // Clearing here also drops the cells that showList added to this container earlier in
            // this method.
            mFormeHomeCellContainerVG!!.removeAllViews()

            // walk the last events backwards, from the end of the list
            val iterator = mEvent!!.homeTeam!!.mapLastEventsForEvent!![mEvent!!.id.toString()]!!.listIterator(mEvent!!.homeTeam!!.mapLastEventsForEvent!![mEvent!!.id.toString()]!!.size)
            while (iterator.hasPrevious()) {
                val event = iterator.previous()
                // The home side always passes isLast = false. The away side passes true for the
                // list's first element, which is the cell added last. getFormCell does not use it.
                val formCell = getFormCell(context = context, team = mEvent!!.homeTeam, event = event, isLast = false, selectedTeamId = mEvent!!.homeTeam!!.id)
                mFormeHomeCellContainerVG!!.addView(formCell)
                formCell.setOnClickListener {
                    // Only MainActivity receives mSportId. Any other host activity makes the click
                    // do nothing.
                    if (activity is MainActivity) {
                        (activity as MainActivity).openEvent(event, mSportId)
                    }
                    else if (activity is SearchActivity) {
                        (activity as SearchActivity).openEvent(event)
                    }
                }
            }
            numAvaliableForme++
        }
        else {
            // no match avaliable
            mFormeHomeTeamNoMatchV!!.visibility = View.VISIBLE
            mFormeHomeCellContainerVG!!.visibility = View.GONE
        }

        if (mEvent!!.awayTeam?.mapLastEventsForEvent?.get(mEvent!!.id.toString())?.isNotEmpty() == true) {
            // forme match
            mFormeAwayTeamNoMatchV!!.visibility = View.GONE
            mFormeAwayCellContainerVG!!.visibility = View.VISIBLE
            mFormeAwayCellContainerVG!!.removeAllViews()

            // walk the last events backwards, from the end of the list
            val iterator = mEvent!!.awayTeam!!.mapLastEventsForEvent!![mEvent!!.id.toString()]!!.listIterator(mEvent!!.awayTeam!!.mapLastEventsForEvent!![mEvent!!.id.toString()]!!.size)
            while (iterator.hasPrevious()) {
                val event = iterator.previous()
                val formCell = getFormCell(context = context, team = mEvent!!.awayTeam!!, event = event, isLast = !iterator.hasPrevious(), selectedTeamId = mEvent!!.awayTeam!!.id)
                mFormeAwayCellContainerVG!!.addView(formCell)
                formCell.setOnClickListener {
                    if (activity is MainActivity) {
                        (activity as MainActivity).openEvent(event, mSportId)
                    }
                    else if (activity is SearchActivity) {
                        (activity as SearchActivity).openEvent(event)
                    }
                }
            }
            numAvaliableForme++
        }
        else {
            // no match avaliable
            mFormeAwayTeamNoMatchV!!.visibility = View.VISIBLE
            mFormeAwayCellContainerVG!!.visibility = View.GONE
        }

        // True when at least one of the two teams had matches to show.
        return numAvaliableForme != 0
    }
}
