/*
 * Builds the pages of a basketball event's detail pager. calculateAvailablesDatas fills
 * availableDataTypes from the event's tabs and widget flag, and getItem maps a page position to
 * the fragment for the type at that index. Both methods share inherited state: mEvent and mSportId
 * feed every fragment factory, availableDataTypes fixes page order, and mFragmentHashMap holds one
 * fragment per type identifier. A HIGHLIGHT entry in tabs is not matched here, so highlights come
 * only from the widget check.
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
import com.velmerel.football.navigation.card.event.stat.basketball.EventStatFragmentBasketball
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventDetailAdapterBasketball(context: Context, fm: FragmentManager): EventDetailAdapter(context, fm)
{
    init
    {
        Tracker.log("EventDetailAdapterBasketball")
    }
    /**
     * Reads the data type at position and returns its fragment, creating it on the first request
     * and returning the cached one after that; a position outside availableDataTypes makes the
     * lookup throw.
     */
    override fun getItem(position: Int): Fragment {
        val dt = availableDataTypes[position]
        // Each branch keys the cache by the type's identifier, so a fragment is built once from
        // mEvent and mSportId as they stand at that first call and is not rebuilt if they change;
        // a type with no branch gets a new, uncached empty Fragment on every call.
        when(dt)
        {
            Event.DataType.RANKING ->
            {
                if(!mFragmentHashMap.containsKey(Event.DataType.RANKING.identifier))
                {
                    mFragmentHashMap[Event.DataType.RANKING.identifier] = EventRankingFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.RANKING.identifier]!!
            }
            Event.DataType.STATISTIC ->
            {
                if(!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.identifier))
                {
                    mFragmentHashMap[Event.DataType.STATISTIC.identifier] = EventStatFragmentBasketball.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.STATISTIC.identifier]!!
            }
            Event.DataType.ODDS ->
            {
                if(!mFragmentHashMap.containsKey(Event.DataType.ODDS.identifier))
                {
                    mFragmentHashMap[Event.DataType.ODDS.identifier] = EventOddsFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.ODDS.identifier]!!
            }
            Event.DataType.PRONOSTIC ->
            {
                if(!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.identifier))
                {
                    mFragmentHashMap[Event.DataType.PRONOSTIC.identifier] = EventPronoFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.PRONOSTIC.identifier]!!
            }
            Event.DataType.VIDEO ->
            {
                if(!mFragmentHashMap.containsKey(Event.DataType.VIDEO.identifier))
                {
                    mFragmentHashMap[Event.DataType.VIDEO.identifier] = EventVideoFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.VIDEO.identifier]!!
            }
            Event.DataType.HIGHLIGHT ->
            {
                if(!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.identifier))
                {
                    mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier] = EventHighlightFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier]!!
            }
            else -> return Fragment()
        }
    }

    /**
     * Only adds page types, never removes them, and calls notifyDataSetChanged only when something
     * was added, so calling it again with the same event changes nothing.
     */
    override fun calculateAvailablesDatas() {
        if(mEvent == null) return
        // With no event, or a missing or empty tabs list, the method returns before the highlight
        // check, so a widget event without tabs gets no pages.
        if(mEvent!!.tabs == null || mEvent!!.tabs.isEmpty()) return

        var change = false
        // HIGHLIGHT needs isWidget equal to 1 and a state other than INCOMMING or CANCELED, and it
        // is added before the loop: with an empty list, tabs [ODDS, RANKING] and such an event,
        // the pages become HIGHLIGHT, ODDS, RANKING.
        if(mEvent!!.isWidget != null)
        {
            if((mEvent!!.isWidget ?: 0) == 1)
            {
                if(mEvent!!.state != Event.State.INCOMMING && mEvent!!.state != Event.State.CANCELED && !availableDataTypes.contains(Event.DataType.HIGHLIGHT))
                {
                    availableDataTypes.add(Event.DataType.HIGHLIGHT)
                    change = true
                }
            }
        }

        // Tabs are appended in arrival order and types already present are skipped, so pages from
        // earlier calls keep their positions.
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
            else if(dataType == Event.DataType.VIDEO && !availableDataTypes.contains(Event.DataType.VIDEO))
            {
                availableDataTypes.add(Event.DataType.VIDEO)
                change = true
            }
        }
        if(change) notifyDataSetChanged()
    }
}
