/*
 * Builds the pages of a football event's detail pager, with the same flow as the basketball
 * adapter but using the football stat fragment. calculateAvailablesDatas appends data types from
 * the event to availableDataTypes, and getItem turns a pager position into a fragment cached in
 * mFragmentHashMap under the type's identifier. Both read the inherited mEvent and mSportId. Here,
 * highlights can come either from the widget check or from a HIGHLIGHT entry in the event's tabs.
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
import com.velmerel.football.navigation.card.event.stat.football.EventStatFragmentFootball
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventDetailAdapterFootball(context: Context, fm: FragmentManager): EventDetailAdapter(context, fm) {
    init
    {
        Tracker.log("EventDetailAdapterFootball")
    }
    /**
     * The position indexes availableDataTypes directly, so page order is the order in which
     * calculateAvailablesDatas added the types; an index past its end throws.
     */
    override fun getItem(position: Int): Fragment {
        val dt = availableDataTypes[position]
        // The first request for a type creates its fragment from the current mEvent and mSportId
        // and stores it; later requests return that same instance even if the event has been
        // replaced. Types with no branch get a fresh empty Fragment that is never cached.
        when(dt) {
            Event.DataType.RANKING -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.identifier)) {
                    mFragmentHashMap[Event.DataType.RANKING.identifier] = EventRankingFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.RANKING.identifier]!!
            }
            Event.DataType.STATISTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.identifier)) {
                    mFragmentHashMap[Event.DataType.STATISTIC.identifier] = EventStatFragmentFootball.getInstance(mEvent, mSportId)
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
            Event.DataType.VIDEO ->
            {
                if(!mFragmentHashMap.containsKey(Event.DataType.VIDEO.identifier))
                {
                    mFragmentHashMap[Event.DataType.VIDEO.identifier] = EventVideoFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.VIDEO.identifier]!!
            }
            else -> return Fragment()
        }
    }

    /**
     * Append-only: types are never removed or reordered, and notifyDataSetChanged fires only when
     * at least one type was newly added.
     */
    override fun calculateAvailablesDatas() {
        if(mEvent == null) return
        // Returns before any check when the event or its tabs are absent or empty, so not even the
        // widget highlight is added then.
        if(mEvent!!.tabs == null || mEvent!!.tabs.isEmpty()) return

        var change = false
        if(mEvent!!.isWidget != null)
        {
            if((mEvent!!.isWidget ?: 0) == 1)
            {
                // The widget path runs first, so for tabs [STATISTIC, HIGHLIGHT] the pages are
                // HIGHLIGHT, STATISTIC for a widget event not INCOMMING or CANCELED, and
                // STATISTIC, HIGHLIGHT when isWidget is 0.
                if(mEvent!!.state != Event.State.INCOMMING && mEvent!!.state != Event.State.CANCELED && !availableDataTypes.contains(Event.DataType.HIGHLIGHT))
                {
                    availableDataTypes.add(Event.DataType.HIGHLIGHT)
                    change = true
                }
            }
        }

        // Each tab adds its type only if it is missing, so repeated calls with the same tabs leave
        // the list and the pager unchanged.
        for( dataType in mEvent!!.tabs)
        {
            if(dataType == Event.DataType.RANKING && !availableDataTypes.contains(Event.DataType.RANKING))
            {
                availableDataTypes.add(Event.DataType.RANKING)
                change = true
            }
            else if(dataType == Event.DataType.STATISTIC && !availableDataTypes.contains(Event.DataType.STATISTIC))
            {
                availableDataTypes.add(Event.DataType.STATISTIC)
                change = true
            }
            else if(dataType == Event.DataType.ODDS && !availableDataTypes.contains(Event.DataType.ODDS))
            {
                availableDataTypes.add(Event.DataType.ODDS)
                change = true
            }
            else if(dataType == Event.DataType.PRONOSTIC && !availableDataTypes.contains(Event.DataType.PRONOSTIC))
            {
                availableDataTypes.add(Event.DataType.PRONOSTIC)
                change = true
            }
            else if(dataType == Event.DataType.HIGHLIGHT && !availableDataTypes.contains(Event.DataType.HIGHLIGHT))
            {
                // A HIGHLIGHT tab is added even when the widget check rejected it, for example for
                // a CANCELED event; the contains test stops it being added twice when both paths
                // apply.
                availableDataTypes.add(Event.DataType.HIGHLIGHT)
                change = true
            }
            else if(dataType == Event.DataType.VIDEO && !availableDataTypes.contains(Event.DataType.VIDEO))
            {
                availableDataTypes.add(Event.DataType.VIDEO)
                change = true
            }
        }
        if(change) notifyDataSetChanged()
    }
}
