package com.velmerel.football.navigation.card.event.stat

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventStatFragment : Fragment(), EventUpdateListener, EventLoader.Listener,
    SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {

    private var mEvent : Event? = null


    private var mStatCellContainer: ViewGroup? = null
    private var mStatContainerV: View? = null

    private var mNBStats: Int = 0


    // Merges the home and away stats by code into cells; the container is shown only with at least 3 cells.
    private fun showStats() : Boolean {

        // Without the container view nothing is cleared or shown, no error is raised, and the
        // result is false.
        mStatContainerV?.let { statContainer ->

            mStatCellContainer!!.removeAllViews()

            // Resetting here, after clearing the old cells, keeps repeated refreshes from adding
            // to an earlier count.
            mNBStats = 0

            mEvent?.let  {  event  ->

                event.homeTeam?.let { homeTeam ->
                    event.awayTeam?.let { awayTeam ->

                        val homeStat = homeTeam.mapStatsForEvent
                        val awayStat = awayTeam.mapStatsForEvent
                        // The per-team stat maps are keyed by the event id as a string.
                        val id = event.id.toString()

                        // Both teams need an entry for this event id; otherwise the count stays 0
                        // and the error path runs.
                        if (homeStat?.get(id) != null &&  awayStat?.get(id) != null) {

                            // Insertion order puts home codes first, in home order; codes only the
                            // away side has are appended after them.
                            val hashMap = LinkedHashMap<String, EventStatCell.StatContainer>()

                            val homeCats = homeStat[id]!!
                            for (catList in homeCats) {
                                catList.statList?.let {
                                    for (statList in it) {
                                        var statContainer = hashMap[statList.code]

                                        if (statContainer == null) {
                                            statContainer = EventStatCell.StatContainer()
                                            hashMap[statList.code!!] = statContainer
                                        }

                                        statContainer.title = statList.name
                                        statContainer.homeValue = statList.value

                                    }
                                }
                            }

                            val awayCats    = awayStat[id]!!
                            for (catList in awayCats) {
                                catList.statList?.let {
                                    for (statList in it) {

                                        var statContainer = hashMap[statList.code]

                                        if (statContainer == null) {
                                            statContainer = EventStatCell.StatContainer()
                                            hashMap[statList.code!!] = statContainer
                                        }

                                        // When both sides carry a code, the away name replaces the
                                        // home name as the title.
                                        statContainer.title     = statList.name
                                        statContainer.awayValue = statList.value
                                    }
                                }
                            }

                            mNBStats = 0
                            for (key in hashMap.keys) {
                                val statContainer = hashMap[key]

                                // A code missing on either side gets no cell. For example, 4 home
                                // codes sharing 2 with away give 2 cells, so the container is
                                // hidden.
                                if (statContainer?.title != null  && statContainer.homeValue != null
                                    && statContainer.awayValue != null) {
                                    mStatCellContainer!!.addView(EventStatCell(context, statContainer))
                                    mNBStats++
                                }
                            }
                        }
                    }
                }
            }

            if (mNBStats>=3) {
                statContainer.visibility = View.VISIBLE
                return true
            } else {
                statContainer.visibility = View.GONE
                showError()

            }
        }


        return false
    }



}
