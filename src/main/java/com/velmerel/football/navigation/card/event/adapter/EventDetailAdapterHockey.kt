/*
 * Builds the hockey event detail tabs: calculateAvailablesDatas reads the current mEvent and
 * appends tab types to availableDataTypes, and getItem maps a pager position to one of those types
 * and returns its fragment. Fragments are created on first request and kept in mFragmentHashMap
 * under the type's identifier, so each tab type gets one instance per adapter. The list is only
 * appended to here, so positions already handed out keep their type. Both methods depend on
 * mEvent, mSportId, availableDataTypes and mFragmentHashMap, which come from EventDetailAdapter.
 */
package com.velmerel.football.navigation.card.event.adapter

import android.content.Context
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.highlight.EventHighlightFragment
import com.velmerel.football.navigation.card.event.odds.EventOddsFragment
import com.velmerel.football.navigation.card.event.prono.EventPronoFragment
import com.velmerel.football.navigation.card.event.ranking.EventRankingFragment
import com.velmerel.football.navigation.card.event.stat.hockey.EventStatFragmentHockey
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

/**
 * Hockey variant of EventDetailAdapter that uses EventStatFragmentHockey for the statistics tab;
 * construction is logged through Tracker with the class name.
 */
class EventDetailAdapterHockey(context: Context, fm: androidx.fragment.app.FragmentManager) : EventDetailAdapter(context, fm) {
    init {
        Tracker.log("EventDetailAdapterHockey")
    }

    /**
     * The position indexes availableDataTypes directly, so it must be below that list's size, and
     * the order built by calculateAvailablesDatas is the tab order.
     */
    override fun getItem(position: Int): androidx.fragment.app.Fragment {
        val type = availableDataTypes[position]
        // A type without a branch falls to the else case, which returns a new empty Fragment on
        // every call and stores nothing in mFragmentHashMap.
        when (type) {
            Event.DataType.RANKING -> {
                // Check-then-create caching: the first call for a type builds the fragment with
                // the current mEvent and mSportId, and later calls return that stored instance
                // without passing the event again. The same pattern repeats for every tab type
                // below.
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.identifier)) {
                    mFragmentHashMap[Event.DataType.RANKING.identifier] = EventRankingFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.RANKING.identifier]!!
            }
            Event.DataType.STATISTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.identifier)) {
                    // The statistics tab is the one tab with a hockey-specific fragment; the other
                    // branches use shared fragments.
                    mFragmentHashMap[Event.DataType.STATISTIC.identifier] = EventStatFragmentHockey.getInstance(mEvent, mSportId)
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
            Event.DataType.HIGHLIGHT -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.identifier)) {
                    mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier] = EventHighlightFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier]!!
            }
            Event.DataType.VIDEO -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.identifier)) {
                    mFragmentHashMap[Event.DataType.VIDEO.identifier] = EventVideoFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.VIDEO.identifier]!!
            }
            else -> return androidx.fragment.app.Fragment()
        }
    }

    /**
     * Nothing is added and no refresh happens unless mEvent is set and has a non-empty tabs list,
     * and this holds for the widget highlight below as well.
     */
    override fun calculateAvailablesDatas() {
        if (mEvent != null) {
            val tabs = mEvent!!.tabs
            if (tabs != null) {
                if (tabs.isNotEmpty()) {
                    var hasUpdate = false
                    // A widget event whose state is neither INCOMMING nor CANCELED gets a
                    // highlight tab ahead of the listed tabs, so on a first call it takes position
                    // 0. Example: isWidget 1, some other state, tabs [STATISTIC, ODDS] gives
                    // [HIGHLIGHT, STATISTIC, ODDS].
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
                    // Tab types are appended in the order the event lists them; the contains
                    // checks skip duplicates and types added by an earlier call, and types without
                    // a branch here are ignored.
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
                        } else if (type == Event.DataType.HIGHLIGHT) {
                            // A HIGHLIGHT entry in tabs is skipped when the widget check already
                            // added it, so the highlight tab appears only once.
                            if (!availableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                                hasUpdate = true
                                availableDataTypes.add(Event.DataType.HIGHLIGHT)
                            }
                        } else if (type == Event.DataType.VIDEO) {
                            if (!availableDataTypes.contains(Event.DataType.VIDEO)) {
                                hasUpdate = true
                                availableDataTypes.add(Event.DataType.VIDEO)
                            }
                        }
                    }
                    // The pager is refreshed only when at least one type was appended, so repeated
                    // calls with unchanged data trigger no refresh.
                    if (hasUpdate) {
                        this.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
