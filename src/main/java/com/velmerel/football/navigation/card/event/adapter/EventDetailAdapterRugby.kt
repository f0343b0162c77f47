/*
 * Supplies the tab pages of an event detail pager for rugby events, using six data types:
 * highlight, ranking, statistic, odds, pronostic and video. calculateAvailablesDatas fills the
 * inherited availableDataTypes list from the event, and getItem turns a position in that list into
 * a fragment. Each page is created once and cached in mFragmentHashMap under its type's
 * identifier. Here the list only grows, so the order of additions fixes the tab positions, and the
 * pager is asked to refresh only when something new was added.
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
import com.velmerel.football.navigation.card.event.stat.rugby.EventStatFragmentRugby
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event

class EventDetailAdapterRugby(context: Context, fm: FragmentManager) : EventDetailAdapter(context, fm) {

    init {
        Tracker.log("EventDetailAdapterRugby")
    }

    /**
     * Maps a pager position to its page. position must be a valid index into availableDataTypes,
     * so calculateAvailablesDatas must have filled the list first.
     */
    override fun getItem(position: Int): Fragment {
        val type = availableDataTypes[position]
        // Each handled branch builds its fragment from mEvent and mSportId only on the first
        // request for that type, then returns the stored instance on every later call. A type with
        // no branch gets a new blank Fragment that is never cached.
        when (type) {
            Event.DataType.HIGHLIGHT -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.identifier)) {
                    mFragmentHashMap.put(
                        Event.DataType.HIGHLIGHT.identifier,
                        EventHighlightFragment.getInstance(mEvent, mSportId)
                    )
                }
                return this.mFragmentHashMap[Event.DataType.HIGHLIGHT.identifier] as Fragment
            }

            Event.DataType.RANKING -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.identifier)) {
                    mFragmentHashMap.put(
                        Event.DataType.RANKING.identifier,
                        EventRankingFragment.getInstance(
                            mEvent,
                            mSportId
                        )
                    )
                }
                return this.mFragmentHashMap[Event.DataType.RANKING.identifier] as Fragment
            }

            // Statistics use the rugby-specific fragment, while the other pages use shared
            // fragment types.
            Event.DataType.STATISTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.identifier)) {
                    mFragmentHashMap.put(
                        Event.DataType.STATISTIC.identifier,
                        EventStatFragmentRugby.getInstance(
                            mEvent,
                            mSportId
                        )
                    )
                }
                return this.mFragmentHashMap[Event.DataType.STATISTIC.identifier] as Fragment
            }

            Event.DataType.ODDS -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.identifier)) {
                    mFragmentHashMap.put(
                        Event.DataType.ODDS.identifier, EventOddsFragment.getInstance
                            (mEvent, mSportId)
                    )
                }
                return this.mFragmentHashMap[Event.DataType.ODDS.identifier] as Fragment
            }

            Event.DataType.PRONOSTIC -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.identifier)) {
                    mFragmentHashMap.put(
                        Event.DataType.PRONOSTIC.identifier,
                        EventPronoFragment.getInstance(
                            mEvent,
                            mSportId
                        )
                    )
                }
                return this.mFragmentHashMap[Event.DataType.PRONOSTIC.identifier] as Fragment
            }

            Event.DataType.VIDEO -> {
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.identifier)) {
                    mFragmentHashMap.put(
                        Event.DataType.VIDEO.identifier, EventVideoFragment.getInstance
                            (mEvent, mSportId)
                    )
                }
                return this.mFragmentHashMap[Event.DataType.VIDEO.identifier] as Fragment
            }
            else -> return Fragment()
        }
    }

    /**
     * Only adds types and never removes any. Calling it again with the same event adds nothing and
     * triggers no refresh.
     */
    override fun calculateAvailablesDatas() {
        // With no event, or with a null or empty tabs list, nothing is added, not even the widget
        // highlight below.
        if (mEvent != null && mEvent!!.tabs != null && !mEvent!!.tabs!!.isEmpty()) {
            var update = false

            // A widget event (isWidget exactly 1, state neither INCOMMING nor CANCELED) gets
            // HIGHLIGHT before the tab loop, so it comes before the tabs' own types. For example,
            // tabs [RANKING, HIGHLIGHT, ODDS] on an empty list give [HIGHLIGHT, RANKING, ODDS]
            // with this rule and [RANKING, HIGHLIGHT, ODDS] without it.
            if (mEvent!!.isWidget != null && mEvent!!.isWidget!! == 1 && mEvent!!.state != Event.State.INCOMMING
                && mEvent!!.state != Event.State.CANCELED && !this.availableDataTypes
                    .contains(Event.DataType.HIGHLIGHT)
            ) {
                this.availableDataTypes.add(Event.DataType.HIGHLIGHT)
                update = true
            }

            // Types keep their order from tabs. Repeats, types already present and types with no
            // branch here are skipped.
            for (type in mEvent!!.tabs!!) {
                if (type == Event.DataType.HIGHLIGHT && !this.availableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                    this.availableDataTypes.add(Event.DataType.HIGHLIGHT)
                    update = true
                } else if (type == Event.DataType.RANKING && !this.availableDataTypes.contains(Event.DataType.RANKING)) {
                    this.availableDataTypes.add(Event.DataType.RANKING)
                    update = true
                } else if (type == Event.DataType.STATISTIC && !this.availableDataTypes.contains(Event.DataType.STATISTIC)) {
                    this.availableDataTypes.add(Event.DataType.STATISTIC)
                    update = true
                } else if (type == Event.DataType.ODDS && !this.availableDataTypes.contains(Event.DataType.ODDS)) {
                    this.availableDataTypes.add(Event.DataType.ODDS)
                    update = true
                } else if (type == Event.DataType.PRONOSTIC && !this.availableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                    this.availableDataTypes.add(Event.DataType.PRONOSTIC)
                    update = true
                } else if (type == Event.DataType.VIDEO && !this.availableDataTypes.contains(Event.DataType.VIDEO)) {
                    this.availableDataTypes.add(Event.DataType.VIDEO)
                    update = true
                }
            }

            // update is set only when an add happened, so an unchanged list causes no pager
            // redraw.
            if (update) {
                this.notifyDataSetChanged()
            }
        }
    }
}
