/*
 * Builds the pages of a volleyball event-detail pager from the event's tab list, with no comment
 * page and with EventStatFragmentVolley for statistics. calculateAvailablesDatas appends the
 * supported tab types to the inherited availableDataTypes. getItem turns a position in that list
 * into a fragment, caching each one in mFragmentHashMap under its type's identifier. The list must
 * be filled before pages are requested.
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
import com.velmerel.football.navigation.card.event.stat.volley.EventStatFragmentVolley
import com.velmerel.football.navigation.card.event.video.EventVideoFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Event.DataType.*

class EventDetailAdapterVolley(context: Context, fm: FragmentManager) : EventDetailAdapter(context, fm) {

    // Passes the adapter name to Tracker.log once for each construction.
    init {
        Tracker.log("EventDetailAdapterVolley")
    }

    // The position must be within availableDataTypes. Each type's fragment is built once from
    // mEvent and mSportId and reused afterwards. The else branch handles types with no page here,
    // such as COMMENT, and returns a new, uncached Fragment on every call.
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
                    mFragmentHashMap[STATISTIC.identifier] = EventStatFragmentVolley.getInstance(mEvent, mSportId)
                }
                return mFragmentHashMap[STATISTIC.identifier]!!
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

    // Does nothing when tabs are null or empty. Only RANKING, STATISTIC, ODDS, PRONOSTIC and VIDEO
    // are taken from the tabs, plus HIGHLIGHT from the widget check. A COMMENT tab matches no
    // branch and is dropped.
    override fun calculateAvailablesDatas() {
        if (mEvent?.tabs != null && !mEvent?.tabs!!.isEmpty()) {
            var notifyNeeded = false
            // add highlight for widget events that are not incoming or canceled
            if (mEvent?.isWidget != null && mEvent?.isWidget == 1
                    && mEvent?.state != Event.State.INCOMMING && mEvent?.state != Event.State.CANCELED && !availableDataTypes.contains(HIGHLIGHT)) {
                // Take a widget event whose state is neither INCOMMING nor CANCELED, with tabs
                // [ODDS, RANKING]. A first call yields [HIGHLIGHT, ODDS, RANKING], so position 0
                // is the highlight page.
                availableDataTypes.add(HIGHLIGHT)
                notifyNeeded = true
            }

            for (type in mEvent?.tabs!!) {
                if (type == RANKING && !availableDataTypes.contains(RANKING)) {
                    availableDataTypes.add(RANKING)
                    notifyNeeded = true
                } else if (type == STATISTIC && !availableDataTypes.contains(STATISTIC)) {
                    availableDataTypes.add(STATISTIC)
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


            // The refresh is skipped when nothing was appended, so calling this again redraws the
            // pager only if new types appeared.
            if (notifyNeeded) {
                notifyDataSetChanged()
            }
        }
    }
}
