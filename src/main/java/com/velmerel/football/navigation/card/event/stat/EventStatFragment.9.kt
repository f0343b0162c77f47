package com.velmerel.football.navigation.card.event.stat

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.components.SwipeRefreshLayoutWithDelegate
import com.velmerel.football.navigation.card.event.EventUpdateListener
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.EventLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

open class EventStatFragment : Fragment(), EventUpdateListener, EventLoader.Listener,
    SwipeRefreshLayout.OnRefreshListener,
    SwipeRefreshLayoutWithDelegate.CanChildScrollUpDelegate {

    protected var mConfrontationContainer: View? = null
    protected var mConfrontationHomePositionTV: TextView? = null
    protected var mConfrontationAwayPositionTV: TextView? = null
    protected var mEvent: Event? = null

    private var mSportId: Int = 0
    private var mSwipeRefreshLayout: SwipeRefreshLayoutWithDelegate? = null
    private var mIsLoaded: Boolean = false
    private var toRefresh: Boolean = false

    private fun createStringFormHome(mapListEvent: Map<String, MutableList<Event>>?): String {
        val sb = StringBuilder()
        if (mapListEvent != null) {
            // Throws if the map has no list under this event's id; a null map yields an empty
            // string instead.
            val list = mapListEvent[mEvent!!.id.toString()]!!
            // The iterator starts past the last element and walks backwards, so only the final six
            // entries of the list are examined, last one first.
            val it = list.listIterator(mapListEvent[mEvent!!.id.toString()]!!.size)
            // k counts entries examined, not letters appended. Entries involving neither team, or
            // in any other state, add nothing, so the result can be shorter than six letters.
            var k = 0
            while (it.hasPrevious() && k < 6) {
                k++
                val ev = it.previous()
                // Letters are written from this fixture's home team's point of view: V when it
                // won, D when it lost, N for a draw, mirrored when it played away in that event.
                if (mEvent?.homeTeam?.id == ev.homeTeam?.id) {
                    if (ev.state == Event.State.FINISHED) {
                        // The final result is read from the period index given by getPeriodEnd; a
                        // missing score for that period throws here.
                        if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home > ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("V")

                        } else if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home < ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("D")

                        } else {
                            sb.append("N")

                        }
                    } else if (ev.state == Event.State.ABORT_1) {
                        sb.append("D")

                    } else if (ev.state == Event.State.ABORT_2) {
                        sb.append("V")

                    }
                } else if (mEvent!!.homeTeam!!.id == ev.awayTeam!!.id) {
                    if (ev.state == Event.State.FINISHED) {
                        if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home > ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("D")

                        } else if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home < ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("V")

                        } else {
                            sb.append("N")

                        }
                    } else if (ev.state == Event.State.ABORT_1) {
                        sb.append("V")

                    } else if (ev.state == Event.State.ABORT_2) {
                        sb.append("D")

                    }
                }
            }
        }
        return sb.toString()
    }

    private fun createStringFormAway(mapListEvent: Map<String, MutableList<Event>>?): String {
        val sb = StringBuilder()
        if (mapListEvent != null) {
            val list = mapListEvent[mEvent!!.id.toString()]!!
            val it = list.listIterator(mapListEvent[mEvent!!.id.toString()]!!.size)
            var k = 0
            while (it.hasPrevious() && k < 6) {
                k++
                val ev = it.previous()
                // Same scheme as createStringFormHome, seen from this fixture's away team.
                if (mEvent?.awayTeam?.id == ev.homeTeam?.id) {
                    if (ev.state == Event.State.FINISHED) {
                        if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home > ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("V")

                        } else if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home < ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("D")

                        } else {
                            sb.append("N")

                        }
                    } else if (ev.state == Event.State.ABORT_1) {
                        sb.append("D")

                    } else if (ev.state == Event.State.ABORT_2) {
                        sb.append("V")

                    }
                } else if (mEvent!!.awayTeam!!.id == ev.awayTeam!!.id) {
                    if (ev.state == Event.State.FINISHED) {
                        if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home > ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("D")

                        } else if (ev.scores!!.getScore(getPeriodEnd(mSportId))!!.home < ev.scores!!.getScore(
                                getPeriodEnd(mSportId)
                            )!!.away
                        ) {
                            sb.append("V")

                        } else {
                            sb.append("N")

                        }
                    } else if (ev.state == Event.State.ABORT_1) {
                        sb.append("V")

                    } else if (ev.state == Event.State.ABORT_2) {
                        sb.append("D")

                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * One makeVDNList call per letter, with the letter's position as the index.
     */
    private fun showList(i: String, isHome: Boolean) {
        val c = i.toCharArray()
        val size = c.size
        for (k in 0 until size) {
            makeVDNList(k, c[k].toString(), isHome)
        }
    }

    override fun onRefresh() {

        // Set before the visibility check so that a refresh requested while hidden or detached is
        // replayed by setUserVisibleHint.
        toRefresh = true

        if (isAdded && userVisibleHint) {
            try {
                if (mEvent != null && mEvent!!.id != null) {
                    EventLoader.getData(
                        1,
                        mEvent!!.id!!,
                        Event.DataType.ALL,
                        mSportId,
                        this
                    )
                }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
                FirebaseCrashlytics.getInstance().recordException(e)
            }

            // Cleared even when the load threw, since the exception is caught and logged above.
            toRefresh = false
            System.currentTimeMillis()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Replays a refresh that onRefresh deferred while the page was not visible.
        if (isVisibleToUser && toRefresh)
            onRefresh()
    }

    override fun onSuccess(id: Int, data: Event) {
        mIsLoaded = true
        // Throws if the refresh layout has not been assigned before a load completes.
        mSwipeRefreshLayout!!.isRefreshing = false

        setEvent(data)
    }

    override fun update(event: Event?, refresh: Boolean) {
        setEvent(event)
    }

    // Index of the score period holding the final result, per sport id
    private fun getPeriodEnd(sportId: Int): Int {
        return when (mSportId) {
            1, 2, 4 -> 6
            3, 5 -> 7
            6 -> 11
            8 -> 6
            9 -> 7
            10 -> 8
            29, 31 -> 6
            30 -> 8
            else -> {
                0
            }
        }
    }

    /**
     * The base version returns 0, which matches none of the RESULT_ constants.
     */
    protected open fun getResult(event: Event?, homeTeam: Team): Int {
        return 0
    }

    companion object {
        @JvmStatic
        protected val RESULT_HOME = 1
        @JvmStatic
        protected val RESULT_DRAW = 2
        @JvmStatic
        protected val RESULT_AWAY = 3
        @JvmStatic
        protected val EVENT_ARGUMENT: String = "EVENT_ARGUMENT"
        @JvmStatic
        protected val SPORT_ID_KEY: String = "SPORT_ID_KEY"

        fun getInstance(event: Event?, sportId: Int): EventStatFragment {
            val eventInfoFragment = EventStatFragment()
            val args = Bundle()
            // A null event is stored as null; a non-null event fails this cast at runtime unless
            // Event implements Parcelable.
            args.putParcelable(EVENT_ARGUMENT, event as Parcelable?)
            args.putInt(SPORT_ID_KEY, sportId)
            eventInfoFragment.arguments = args
            return eventInfoFragment
        }
    }
}
