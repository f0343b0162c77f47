/*
 * Supplies the futsal event screen's pages. Each position in availableDataTypes becomes a tab
 * fragment, and that list of types is built from the event's tabs. calculateAvailablesDatas fills
 * availableDataTypes by appending only, and calls notifyDataSetChanged when it added something.
 * getItem then reads that list by position and creates each page's fragment once, keeping it in
 * mFragmentHashMap under the type's identifier. Both methods read mEvent and mSportId from the
 * base EventDetailAdapter, so nothing is added until the event with its tabs has been set.
 */
package com.velmerel.football.navigation.card.event.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.comment.EventCommentFragment
import com.velmerel.football.navigation.card.event.composition.EventCompoFragment
import com.velmerel.football.navigation.card.event.highlight.EventHighlightFragment
import com.velmerel.football.navigation.card.event.odds.EventOddsFragment
import com.velmerel.football.navigation.card.event.prono.EventPronoFragment
import com.velmerel.football.navigation.card.event.ranking.EventRankingFragment
import com.velmerel.football.navigation.card.event.stat.futsal.EventStatFragmentFutsal
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

/**
 * Passes the context and fragment manager straight to EventDetailAdapter and keeps no state of its
 * own beyond what the base class holds.
 */
class EventDetailAdapterFutsal(context: Context, fragmentManager: FragmentManager) : EventDetailAdapter(context, fragmentManager) {
    init {
        // Runs on every construction, so one log entry appears per adapter instance.
        Tracker.log("EventDetailAdapterFutsal")
    }

    /**
     * Looks up the data type at this position and returns its page. Position must lie within
     * availableDataTypes, whose order is the order in which calculateAvailablesDatas appended the
     * types.
     */
    override fun getItem(position: Int): Fragment {
        return when (availableDataTypes[position]) {
            Event.DataType.COMMENT -> {
                // Each branch builds its fragment only on the first request for that type, from
                // the current mEvent and mSportId, then returns the cached instance. Later calls
                // reuse the same fragment even if mEvent has changed since.
                if (!mFragmentHashMap.containsKey(Event.DataType.COMMENT.identifier)) {
                    mFragmentHashMap[Event.DataType.COMMENT.identifier] = EventCommentFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.COMMENT.identifier] as Fragment
            }
            Event.DataType.HIGHLIGHT -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.identifier)) {
                    mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier] = EventHighlightFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier] as Fragment
            }
            Event.DataType.VIDEO -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.identifier)) {
                    mFragmentHashMap[Event.DataType.VIDEO.identifier] = EventVideoFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.VIDEO.identifier] as Fragment
            }
            Event.DataType.COMPOSITION -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.COMPOSITION.identifier)) {
                    mFragmentHashMap[Event.DataType.COMPOSITION.identifier] = EventCompoFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.COMPOSITION.identifier] as Fragment
            }
            Event.DataType.RANKING -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.identifier)) {
                    mFragmentHashMap[Event.DataType.RANKING.identifier] = EventRankingFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.RANKING.identifier] as Fragment
            }
            Event.DataType.ODDS -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.identifier)) {
                    mFragmentHashMap[Event.DataType.ODDS.identifier] = EventOddsFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.ODDS.identifier] as Fragment
            }
            Event.DataType.STATISTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.identifier)) {
                    // STATISTIC is the one type here with a futsal-specific fragment; the other
                    // types use the shared event fragments.
                    mFragmentHashMap[Event.DataType.STATISTIC.identifier] = EventStatFragmentFutsal.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.STATISTIC.identifier] as Fragment
            }
            Event.DataType.PRONOSTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.identifier)) {
                    mFragmentHashMap[Event.DataType.PRONOSTIC.identifier] = EventPronoFragment.getInstance(mEvent, mSportId)
                }
                mFragmentHashMap[Event.DataType.PRONOSTIC.identifier] as Fragment
            }
            else -> {
                // Any other type gets a new empty Fragment on each call, and it is not cached in
                // mFragmentHashMap.
                Fragment()
            }
        }
    }

    /**
     * Appends newly available types to availableDataTypes and never removes any, so pages already
     * shown keep their positions across repeated calls.
     */
    override fun calculateAvailablesDatas() {
        // With no event, or with a null or empty tabs list, nothing is added, not even the
        // HIGHLIGHT tab below.
        if (mEvent == null || mEvent!!.tabs == null || mEvent!!.tabs!!.isEmpty()) {
            return
        }

        // Tracks whether this call appended anything, so a repeated call with the same event adds
        // nothing and does not refresh the pager.
        var dataHasChanged = false

        //Add default tab if necessary
        if (mEvent!!.isWidget != null && mEvent!!.isWidget != null && mEvent!!.isWidget == 1) {
            // A widget event (isWidget == 1) gets HIGHLIGHT ahead of the API tabs, unless it is
            // INCOMMING or CANCELED. Once HIGHLIGHT is added here, a HIGHLIGHT entry in tabs is
            // skipped as a duplicate.
            if (mEvent!!.state != Event.State.INCOMMING && mEvent!!.state != Event.State.CANCELED) {
                if (!availableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                    dataHasChanged = true
                    availableDataTypes.add(Event.DataType.HIGHLIGHT)
                }
            }
        }

        //Get API's tabs
        for (tab in mEvent!!.tabs!!) {
            // Maps each API tab to its type in the order received, skipping repeats and any tab
            // not listed. Example: a live widget event with tabs [ODDS, COMMENT, ODDS], starting
            // from an empty list, yields [HIGHLIGHT, ODDS, COMMENT], so ODDS is page 1.
            when {
                tab == Event.DataType.COMMENT -> {
                    if (!availableDataTypes.contains(Event.DataType.COMMENT)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.COMMENT)
                    }
                }
                tab == Event.DataType.HIGHLIGHT -> {
                    if (!availableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.HIGHLIGHT)
                    }
                }
                tab == Event.DataType.VIDEO -> {
                    if (!availableDataTypes.contains(Event.DataType.VIDEO)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.VIDEO)
                    }
                }
                tab == Event.DataType.COMPOSITION -> {
                    if (!availableDataTypes.contains(Event.DataType.COMPOSITION)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.COMPOSITION)
                    }
                }
                tab == Event.DataType.RANKING -> {
                    if (!availableDataTypes.contains(Event.DataType.RANKING)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.RANKING)
                    }
                }
                tab == Event.DataType.ODDS -> {
                    if (!availableDataTypes.contains(Event.DataType.ODDS)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.ODDS)
                    }
                }
                tab == Event.DataType.STATISTIC -> {
                    if (!availableDataTypes.contains(Event.DataType.STATISTIC)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.STATISTIC)
                    }
                }
                tab == Event.DataType.PRONOSTIC -> {
                    if (!availableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                        dataHasChanged = true
                        availableDataTypes.add(Event.DataType.PRONOSTIC)
                    }
                }
            }
        }

        if (dataHasChanged) {
            notifyDataSetChanged()
        }
    }
}
