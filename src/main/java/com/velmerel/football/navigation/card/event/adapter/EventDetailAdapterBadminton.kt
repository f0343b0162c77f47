/*
 * Builds the tab pages of a badminton event screen, one page per entry in availableDataTypes.
 * calculateAvailablesDatas fills that list from the event's tabs plus an optional highlight tab.
 * getItem then turns each position into a fragment, looking it up in or storing it into
 * mFragmentHashMap. Both methods read mEvent and mSportId, so the list has to be filled before
 * pages are requested. The list and the cache only grow, so a page already shown keeps its place
 * and its fragment.
 */
package com.velmerel.football.navigation.card.event.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.velmerel.football.navigation.card.event.EventDetailAdapter
import com.velmerel.football.navigation.card.event.comment.EventCommentFragment
import com.velmerel.football.navigation.card.event.highlight.EventHighlightFragment
import com.velmerel.football.navigation.card.event.odds.EventOddsFragment
import com.velmerel.football.navigation.card.event.prono.EventPronoFragment
import com.velmerel.football.navigation.card.event.ranking.EventRankingFragment
import com.velmerel.football.navigation.card.event.stat.badminton.EventStatFragmentBadminton
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventDetailAdapterBadminton(context: Context, fm: FragmentManager) : EventDetailAdapter(context, fm) {

    /**
     * Writes the adapter's class name to Tracker each time an instance is built.
     */
    init {
        Tracker.log("EventDetailAdapterBadminton")
    }

    /**
     * Maps a page position to its data type, then returns the fragment cached under that type's
     * identifier, creating it only on the first request.
     */
    override fun getItem(position: Int): Fragment {
        // position must be within availableDataTypes, because indexing the list fails outside it.
        when (availableDataTypes[position]) {

            Event.DataType.RANKING -> {
                // The containsKey check means getInstance runs once per identifier, and later
                // calls return that same instance even if mEvent has changed since.
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.identifier))
                    mFragmentHashMap.put(Event.DataType.RANKING.identifier, EventRankingFragment.getInstance(mEvent, mSportId))

                return mFragmentHashMap[Event.DataType.RANKING.identifier]!!
            }

            Event.DataType.STATISTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.identifier))
                    // Only the statistic page uses a badminton-specific fragment; every other
                    // branch uses the fragment shared by all sports.
                    mFragmentHashMap.put(Event.DataType.STATISTIC.identifier, EventStatFragmentBadminton.getInstance(mEvent, mSportId))

                return mFragmentHashMap[Event.DataType.STATISTIC.identifier]!!
            }

            Event.DataType.COMMENT -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.COMMENT.identifier))
                    mFragmentHashMap.put(Event.DataType.COMMENT.identifier, EventCommentFragment.getInstance(mEvent, mSportId))

                return mFragmentHashMap[Event.DataType.COMMENT.identifier]!!
            }

            Event.DataType.ODDS -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.identifier))
                    mFragmentHashMap.put(Event.DataType.ODDS.identifier, EventOddsFragment.getInstance(mEvent, mSportId))

                return mFragmentHashMap[Event.DataType.ODDS.identifier]!!

            }


            Event.DataType.PRONOSTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.identifier))
                    mFragmentHashMap.put(Event.DataType.PRONOSTIC.identifier, EventPronoFragment.getInstance(mEvent, mSportId))

                return mFragmentHashMap[Event.DataType.PRONOSTIC.identifier]!!

            }

            Event.DataType.VIDEO -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.identifier))
                    mFragmentHashMap.put(Event.DataType.VIDEO.identifier, EventVideoFragment.getInstance(mEvent, mSportId))

                return mFragmentHashMap[Event.DataType.VIDEO.identifier]!!

            }

            Event.DataType.HIGHLIGHT -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.identifier))
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.identifier, EventHighlightFragment.getInstance(mEvent, mSportId))

                return mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier]!!

            }
            else -> {}
        }

        // A data type with no branch here gets a new, empty, uncached Fragment, so each call for
        // it returns a different instance.
        return Fragment()
    }

    /**
     * Adds newly offered data types to the end of availableDataTypes; it never removes or reorders
     * entries, so calling it again with the same event changes nothing.
     */
    override fun calculateAvailablesDatas() {
        // With no event or no tabs, the method does nothing at all, and even the highlight check
        // is skipped.
        if (mEvent != null && mEvent!!.tabs != null && !mEvent!!.tabs.isEmpty()) {
            var isDataChanged = false
            // Highlight is offered only when isWidget is exactly 1 and the event is neither
            // incoming nor cancelled. With tabs [STATISTIC, ODDS] the first call gives [HIGHLIGHT,
            // STATISTIC, ODDS]. If the event was still incoming then, a later call gives
            // [STATISTIC, ODDS, HIGHLIGHT].
            if (mEvent!!.isWidget != null && mEvent!!.isWidget == 1 && mEvent!!.state !== Event.State.INCOMMING && mEvent!!.state !== Event.State.CANCELED) {
                if (!availableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                    availableDataTypes.add(Event.DataType.HIGHLIGHT)
                    isDataChanged = true
                }
            }

            // Tabs are appended in the order the event lists them, and the contains checks keep
            // duplicates out. Types not named here are skipped.
            for (dataType in mEvent!!.tabs) {
                if (dataType === Event.DataType.RANKING && !availableDataTypes.contains(Event.DataType.RANKING)) {
                    availableDataTypes.add(Event.DataType.RANKING)
                    isDataChanged = true
                } else if (dataType === Event.DataType.STATISTIC && !availableDataTypes.contains(Event.DataType.STATISTIC)) {
                    availableDataTypes.add(Event.DataType.STATISTIC)
                    isDataChanged = true
                } else if (dataType === Event.DataType.COMMENT && !availableDataTypes.contains(Event.DataType.COMMENT)) {
                    availableDataTypes.add(Event.DataType.COMMENT)
                    isDataChanged = true
                } else if (dataType === Event.DataType.ODDS && !availableDataTypes.contains(Event.DataType.ODDS)) {
                    availableDataTypes.add(Event.DataType.ODDS)
                    isDataChanged = true
                } else if (dataType === Event.DataType.PRONOSTIC && !availableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                    availableDataTypes.add(Event.DataType.PRONOSTIC)
                    isDataChanged = true
                } else if (dataType === Event.DataType.VIDEO && !availableDataTypes.contains(Event.DataType.VIDEO)) {
                    availableDataTypes.add(Event.DataType.VIDEO)
                    isDataChanged = true
                }
            }
            // The pager is notified only when at least one type was added, which avoids rebuilding
            // pages when nothing changed.
            if (isDataChanged) {
                notifyDataSetChanged()
            }
        }
    }

}
