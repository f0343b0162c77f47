/*
 * Builds the pages of a tennis event-detail pager from the event's tab list.
 * calculateAvailablesDatas fills the inherited availableDataTypes list in order and without
 * duplicates. getItem maps a page position back to its DataType and returns a fragment for it,
 * creating it on first request and keeping it in mFragmentHashMap under the type's identifier.
 * Both methods read the inherited mEvent and mSportId, so the list has to be calculated before
 * pages are requested.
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
import com.velmerel.football.navigation.card.event.stat.tennis.EventStatFragmentTennis
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.DataType.*

class EventDetailAdapterTennis(context: Context, fm: FragmentManager) : EventDetailAdapter(context, fm) {

    // Passes the adapter name to Tracker.log once for each construction.
    init {
        Tracker.log("EventDetailAdapterTennis")
    }

    // The position indexes availableDataTypes and must be below that list's size. For example,
    // with the list [HIGHLIGHT, STATISTIC, ODDS], position 1 yields the EventStatFragmentTennis
    // page. Each branch builds its fragment only when its identifier is absent from
    // mFragmentHashMap, so repeated calls for the same type return the same instance.
    override fun getItem(position: Int): Fragment {
        when (availableDataTypes[position]) {
            RANKING -> {
                if (!mFragmentHashMap.containsKey(RANKING.identifier)) {
                    mFragmentHashMap[RANKING.identifier] = EventRankingFragment.getInstance(mEvent, mSportId)
                }
                // The non-null assertion holds because the branch above stored an entry under this
                // key when none existed.
                return mFragmentHashMap[RANKING.identifier]!!
            }
            STATISTIC -> {
                if (!mFragmentHashMap.containsKey(STATISTIC.identifier)) {
                    mFragmentHashMap[STATISTIC.identifier] = EventStatFragmentTennis.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[STATISTIC.identifier]!!
            }
            COMMENT -> {
                if (!mFragmentHashMap.containsKey(COMMENT.identifier)) {
                    mFragmentHashMap[COMMENT.identifier] = EventCommentFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[COMMENT.identifier]!!
            }
            ODDS -> {
                if (!mFragmentHashMap.containsKey(ODDS.identifier)) {
                    mFragmentHashMap[ODDS.identifier] = EventOddsFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[ODDS.identifier]!!
            }
            PRONOSTIC -> {
                if (!mFragmentHashMap.containsKey(PRONOSTIC.identifier)) {
                    mFragmentHashMap[PRONOSTIC.identifier] = EventPronoFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[PRONOSTIC.identifier]!!
            }
            VIDEO -> {
                if (!mFragmentHashMap.containsKey(VIDEO.identifier)) {
                    mFragmentHashMap[VIDEO.identifier] = EventVideoFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[VIDEO.identifier]!!
            }
            HIGHLIGHT -> {
                if (!mFragmentHashMap.containsKey(HIGHLIGHT.identifier)) {
                    mFragmentHashMap[HIGHLIGHT.identifier] = EventHighlightFragment.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[HIGHLIGHT.identifier]!!
            }
            else ->
                // should never occur
                return Fragment()
        }
    }

    // Runs only when the event has a non-empty tab list; otherwise availableDataTypes is left as
    // it is. Types are only appended here, never removed. notifyDataSetChanged is called only when
    // at least one type was added, so a repeat call with unchanged data causes no refresh.
    override fun calculateAvailablesDatas() {
        if (mEvent?.tabs != null && !mEvent?.tabs!!.isEmpty()) {
            var notifyNeeded = false
            // add highlight for widget events that are not incoming or canceled
            if (mEvent?.isWidget != null && mEvent?.isWidget == 1
                    && mEvent?.state != Event.State.INCOMMING && mEvent?.state != Event.State.CANCELED && !availableDataTypes.contains(HIGHLIGHT)) {
                // HIGHLIGHT comes only from this widget check, never from the tabs. On a first
                // call it lands at position 0, but on a later call it is appended after the types
                // already listed.
                availableDataTypes.add(HIGHLIGHT)
                notifyNeeded = true
            }

            // Tabs are appended in their own order, and a repeated tab is skipped by the contains
            // checks. Tab values with no branch here, such as HIGHLIGHT, are ignored. For tabs
            // [STATISTIC, ODDS, STATISTIC] on a non-widget event, the list becomes [STATISTIC,
            // ODDS].
            for (type in mEvent?.tabs!!) {
                if (type == RANKING && !availableDataTypes.contains(RANKING)) {
                    availableDataTypes.add(RANKING)
                    notifyNeeded = true
                } else if (type == STATISTIC && !availableDataTypes.contains(STATISTIC)) {
                    availableDataTypes.add(STATISTIC)
                    notifyNeeded = true
                } else if (type == COMMENT && !availableDataTypes.contains(COMMENT)) {
                    availableDataTypes.add(COMMENT)
                    notifyNeeded = true
                } else if (type == ODDS && !availableDataTypes.contains(ODDS)) {
                    availableDataTypes.add(ODDS)
                    notifyNeeded = true
                } else if (type == PRONOSTIC && !availableDataTypes.contains(PRONOSTIC)) {
                    availableDataTypes.add(PRONOSTIC)
                    notifyNeeded = true
                } else if (type == VIDEO && !availableDataTypes.contains(VIDEO)) {
                    availableDataTypes.add(VIDEO)
                    notifyNeeded = true
                }
            }

            if (notifyNeeded) {
                notifyDataSetChanged()
            }
        }
    }
}
