/*
 * Builds the tab pages of a baseball event screen, one page per entry in availableDataTypes.
 * calculateAvailablesDatas fills that list from the event's tabs and may put a highlight tab in
 * front. getItem resolves each position to a fragment kept in mFragmentHashMap. Both read mEvent
 * and mSportId from the base adapter, and entries are only ever appended.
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
import com.velmerel.football.navigation.card.event.stat.baseball.EventStatFragmentBaseball
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventDetailAdapterBaseball(context: Context, fm: FragmentManager) : EventDetailAdapter(context, fm) {

    /**
     * Logs the class name through Tracker when the adapter is created.
     */
    init {
        Tracker.log("EventDetailAdapterBaseball")
    }

    /**
     * Returns the fragment for the data type at this position, building it on first request and
     * reusing the cached one afterwards.
     */
    override fun getItem(position: Int): Fragment {
        // position must be a valid index into availableDataTypes.
        when (availableDataTypes[position]) {

            Event.DataType.RANKING -> {
                // The fragment is keyed by the data type's identifier, so each page type gets one
                // instance, built from whatever mEvent held at that first request.
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.identifier))
                    mFragmentHashMap.put(Event.DataType.RANKING.identifier, EventRankingFragment.getInstance(mEvent, mSportId))

                return mFragmentHashMap[Event.DataType.RANKING.identifier]!!
            }

            Event.DataType.STATISTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.identifier))
                    // The statistic page uses the baseball-specific stat fragment; the other pages
                    // use the shared fragments.
                    mFragmentHashMap.put(Event.DataType.STATISTIC.identifier, EventStatFragmentBaseball.getInstance(mEvent, mSportId))

                return mFragmentHashMap[Event.DataType.STATISTIC.identifier]!!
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

        // Types with no branch, including COMMENT, fall through to a fresh empty Fragment that is
        // not cached.
        return Fragment()
    }

    /**
     * Appends newly offered data types to availableDataTypes without removing or reordering
     * existing entries.
     */
    override fun calculateAvailablesDatas() {
        // Returns immediately when the event is missing or has no tabs, so no highlight tab is
        // added in that case either.
        if (mEvent != null && mEvent!!.tabs != null && !mEvent!!.tabs.isEmpty()) {
            var isDataChanged = false
            // Needs isWidget equal to 1 and a state other than incoming or cancelled. For a live
            // widget event with tabs [ODDS], the list becomes [HIGHLIGHT, ODDS].
            if (mEvent!!.isWidget != null && mEvent!!.isWidget == 1 && mEvent!!.state !== Event.State.INCOMMING && mEvent!!.state !== Event.State.CANCELED) {
                if (!availableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                    availableDataTypes.add(Event.DataType.HIGHLIGHT)
                    isDataChanged = true
                }
            }

            // COMMENT has no branch here, so a comment tab from the event never becomes a page in
            // this adapter.
            for (dataType in mEvent!!.tabs) {
                if (dataType === Event.DataType.RANKING && !availableDataTypes.contains(Event.DataType.RANKING)) {
                    availableDataTypes.add(Event.DataType.RANKING)
                    isDataChanged = true
                } else if (dataType === Event.DataType.STATISTIC && !availableDataTypes.contains(Event.DataType.STATISTIC)) {
                    availableDataTypes.add(Event.DataType.STATISTIC)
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

            // Notifies only when something was added, so repeated calls with an unchanged event
            // leave the pager alone.
            if (isDataChanged) {
                notifyDataSetChanged()
            }
        }
    }

}
