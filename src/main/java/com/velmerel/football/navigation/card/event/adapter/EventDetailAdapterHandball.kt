/*
 * Supplies the handball event screen's pages from the event's tabs. calculateAvailablesDatas
 * appends data types to availableDataTypes and notifies the pager when the list grew. getItem maps
 * a position in that list to a fragment, building it once from mEvent and mSportId and caching it
 * in mFragmentHashMap by the type's identifier. getItem knows six types, while the tab scan admits
 * only five, so HIGHLIGHT enters the list only through the widget rule.
 */
package com.velmerel.football.navigation.card.event.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.highlight.EventHighlightFragment
import com.velmerel.football.navigation.card.event.odds.EventOddsFragment
import com.velmerel.football.navigation.card.event.prono.EventPronoFragment
import com.velmerel.football.navigation.card.event.ranking.EventRankingFragment
import com.velmerel.football.navigation.card.event.stat.handball.EventStatFragmentHandball
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

/**
 * Hands the context and fragment manager to EventDetailAdapter and holds no state of its own.
 */
class EventDetailAdapterHandball(context: Context, fm: FragmentManager) : EventDetailAdapter(context, fm) {
    init {
        // Logs once per adapter instance.
        Tracker.log("EventDetailAdapterHandball")
    }

    /**
     * Returns the page for the type at this position. The branch order here has no effect on page
     * order, which comes only from availableDataTypes.
     */
    override fun getItem(position: Int): Fragment {
        return when (availableDataTypes[position]) {
            Event.DataType.RANKING -> {
                // The first request creates the fragment from the current mEvent and mSportId;
                // later requests return that same cached instance.
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.identifier)) {
                    mFragmentHashMap[Event.DataType.RANKING.identifier] = EventRankingFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.RANKING.identifier] as Fragment
            }
            Event.DataType.STATISTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.identifier)) {
                    // STATISTIC uses the handball-specific statistics fragment.
                    mFragmentHashMap[Event.DataType.STATISTIC.identifier] = EventStatFragmentHandball.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.STATISTIC.identifier] as Fragment
            }
            Event.DataType.ODDS -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.identifier)) {
                    mFragmentHashMap[Event.DataType.ODDS.identifier] = EventOddsFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.ODDS.identifier] as Fragment
            }
            Event.DataType.PRONOSTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.identifier)) {
                    mFragmentHashMap[Event.DataType.PRONOSTIC.identifier] = EventPronoFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.PRONOSTIC.identifier] as Fragment
            }
            Event.DataType.VIDEO -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.identifier)) {
                    mFragmentHashMap[Event.DataType.VIDEO.identifier] = EventVideoFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.VIDEO.identifier] as Fragment
            }
            Event.DataType.HIGHLIGHT -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.identifier)) {
                    mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier] = EventHighlightFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier] as Fragment
            }
            else -> {
                // Any type without a branch here gets a new, uncached empty Fragment on each call.
                Fragment()
            }
        }
    }

    /**
     * Only appends to availableDataTypes and never removes, so existing pages keep their positions
     * across calls.
     */
    override fun calculateAvailablesDatas() {
        // Without an event, or with no tabs, the call returns before even the HIGHLIGHT widget
        // rule runs.
        if (mEvent == null || mEvent!!.tabs == null || mEvent!!.tabs!!.isEmpty()) {
            return
        }

        var dataHasChanged = false

        //Add default tab if necessary
        if (mEvent!!.isWidget != null && mEvent!!.isWidget != null && mEvent!!.isWidget == 1) {
            // Widget events (isWidget == 1) that are neither INCOMMING nor CANCELED get HIGHLIGHT
            // as their first type.
            if (mEvent!!.state != Event.State.INCOMMING && mEvent!!.state != Event.State.CANCELED) {
                if (!availableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                    dataHasChanged = true
                    availableDataTypes.add(Event.DataType.HIGHLIGHT)
                }
            }
        }

        //Get API's tabs
        for (tab in mEvent!!.tabs!!) {
            // Admits RANKING, STATISTIC, ODDS, PRONOSTIC and VIDEO in API order, skipping repeats;
            // any other tab, HIGHLIGHT included, is ignored. Example: an event with isWidget null
            // and tabs [COMMENT, VIDEO, HIGHLIGHT, VIDEO], starting from an empty list, ends with
            // availableDataTypes [VIDEO].
            when {
                tab == Event.DataType.RANKING -> {
                    if (!availableDataTypes.contains(Event.DataType.RANKING)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.RANKING)
                    }
                }
                tab == Event.DataType.STATISTIC -> {
                    if (!availableDataTypes.contains(Event.DataType.STATISTIC)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.STATISTIC)
                    }
                }
                tab == Event.DataType.ODDS -> {
                    if (!availableDataTypes.contains(Event.DataType.ODDS)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.ODDS)
                    }
                }
                tab == Event.DataType.PRONOSTIC -> {
                    if (!availableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.PRONOSTIC)
                    }
                }
                tab == Event.DataType.VIDEO -> {
                    if (!availableDataTypes.contains(Event.DataType.VIDEO)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.VIDEO)
                    }
                }
            }
        }

        // Refreshes the pager only when this call appended at least one type; a repeat call with
        // unchanged tabs leaves it untouched.
        if (dataHasChanged) {
            notifyDataSetChanged()
        }
    }
}
