/*
 * Builds the ping pong event detail tabs: calculateAvailablesDatas reads the current mEvent and
 * appends tab types to availableDataTypes, and getItem turns a pager position into the fragment
 * for that type. Each fragment is created once, on first request, and reused from mFragmentHashMap
 * under its type's identifier. Types are only appended here, so existing positions keep their
 * meaning. The highlight tab comes only from the widget condition, since the tabs loop has no
 * HIGHLIGHT branch.
 */
package com.velmerel.football.navigation.card.event.adapter

import android.content.Context
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.highlight.EventHighlightFragment
import com.velmerel.football.navigation.card.event.odds.EventOddsFragment
import com.velmerel.football.navigation.card.event.prono.EventPronoFragment
import com.velmerel.football.navigation.card.event.ranking.EventRankingFragment
import com.velmerel.football.navigation.card.event.stat.pingpong.EventStatFragmentPingPong
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

/**
 * Ping pong variant of EventDetailAdapter that uses EventStatFragmentPingPong for the statistics
 * tab; construction is logged through Tracker with the class name.
 */
class EventDetailAdapterPingPong(context: Context, fm: androidx.fragment.app.FragmentManager) : EventDetailAdapter(context, fm) {
    init {
        Tracker.log("EventDetailAdapterPingPong")
    }

    /**
     * The position must be below the size of availableDataTypes, whose order, set by
     * calculateAvailablesDatas, is the tab order.
     */
    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        val type = availableDataTypes[position]
        // The else case returns a new empty Fragment on every call and never caches it.
        when (type) {
            Event.DataType.RANKING -> {
                // The fragment is built once with the mEvent and mSportId current at that moment;
                // later calls return the cached instance unchanged. Every branch below follows the
                // same pattern.
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.identifier)) {
                    mFragmentHashMap[Event.DataType.RANKING.identifier] = EventRankingFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.RANKING.identifier]!!
            }
            Event.DataType.STATISTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.identifier)) {
                    // Only the statistics tab uses a ping pong specific fragment.
                    mFragmentHashMap[Event.DataType.STATISTIC.identifier] = EventStatFragmentPingPong.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.STATISTIC.identifier]!!
            }
            Event.DataType.ODDS -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.identifier)) {
                    mFragmentHashMap[Event.DataType.ODDS.identifier] = EventOddsFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.ODDS.identifier]!!
            }
            Event.DataType.PRONOSTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.identifier)) {
                    mFragmentHashMap[Event.DataType.PRONOSTIC.identifier] = EventPronoFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.PRONOSTIC.identifier]!!
            }
            Event.DataType.VIDEO -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.identifier)) {
                    mFragmentHashMap[Event.DataType.VIDEO.identifier] = EventVideoFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.VIDEO.identifier]!!
            }
            // This branch is reached only when the widget check in calculateAvailablesDatas added
            // HIGHLIGHT.
            Event.DataType.HIGHLIGHT -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.identifier)) {
                    mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier] = EventHighlightFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier]!!
            }
            else -> return androidx.fragment.app.Fragment()
        }
    }

    /**
     * With no mEvent, a null tabs list or an empty one, the method adds nothing and does not
     * refresh, even for a widget event.
     */
    override fun calculateAvailablesDatas() {
        if (mEvent != null) {
            val tabs = mEvent!!.tabs
            if (tabs != null) {
                if (tabs.isNotEmpty()) {
                    var hasUpdate = false
                    // A widget event whose state is neither INCOMMING nor CANCELED gets HIGHLIGHT
                    // first. Example: isWidget 1, tabs [ODDS, VIDEO] gives [HIGHLIGHT, ODDS,
                    // VIDEO]; with isWidget 0 it gives [ODDS, VIDEO].
                    if (mEvent!!.isWidget != null && mEvent!!.isWidget == 1) {
                        if (mEvent!!.state != Event.State.INCOMMING) {
                            if (mEvent!!.state != Event.State.CANCELED) {
                                if (!availableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                                    hasUpdate = true
                                    availableDataTypes.add(Event.DataType.HIGHLIGHT)
                                }
                            }
                        }
                    }
                    // Listed types are appended in tab order and skipped if already present;
                    // HIGHLIGHT and any other type without a branch are ignored.
                    for (type in tabs) {
                        if (type == Event.DataType.RANKING) {
                            if (!availableDataTypes.contains(Event.DataType.RANKING)) {
                                hasUpdate = true
                                availableDataTypes.add(Event.DataType.RANKING)
                            }
                        } else if (type == Event.DataType.STATISTIC) {
                            if (!availableDataTypes.contains(Event.DataType.STATISTIC)) {
                                hasUpdate = true
                                availableDataTypes.add(Event.DataType.STATISTIC)
                            }
                        } else if (type == Event.DataType.ODDS) {
                            if (!availableDataTypes.contains(Event.DataType.ODDS)) {
                                hasUpdate = true
                                availableDataTypes.add(Event.DataType.ODDS)
                            }
                        } else if (type == Event.DataType.PRONOSTIC) {
                            if (!availableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                                hasUpdate = true
                                availableDataTypes.add(Event.DataType.PRONOSTIC)
                            }
                        } else if (type == Event.DataType.VIDEO) {
                            if (!availableDataTypes.contains(Event.DataType.VIDEO)) {
                                hasUpdate = true
                                availableDataTypes.add(Event.DataType.VIDEO)
                            }
                        }
                    }
                    // The pager is notified only when something was appended, so calling this
                    // again with the same event does nothing.
                    if (hasUpdate) {
                        this.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
