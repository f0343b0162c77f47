/*
 * Chooses and builds the pages of a football event's detail pager. calculateAvailablesDatas
 * appends data types to the inherited mAvailableDataTypes from the event's widget flag, state and
 * tab list. getItem maps a pager position to the type at that index and returns its fragment,
 * creating it once and caching it in mFragmentHashMap under the type's identifier. Unlike the
 * other variants, HIGHLIGHT can also come straight from the tab list, so it may appear even when
 * the widget condition fails. Statistics use the football statistics fragment.
 */
package com.velmerel.football.Navigation.Card.Event.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.highlight.EventHighlightFragment;
import com.velmerel.football.Navigation.Card.Event.odds.EventOddsFragment;
import com.velmerel.football.Navigation.Card.Event.prono.EventPronoFragment;
import com.velmerel.football.Navigation.Card.Event.ranking.EventRankingFragment;
import com.velmerel.football.Navigation.Card.Event.stat.football.EventStatFragmentFootball;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventDetailAdapterFootball extends EventDetailAdapter {

    // region CONSTRUCTOR
    public EventDetailAdapterFootball(Context pContext, FragmentManager pFragmentManager) {
        super(pContext, pFragmentManager);

        Tracker.log("EventDetailAdapterFootball");
    }
    //endregion

    //region FUNCTION
    @Override
    public Fragment getItem(int pPosition) {
        Fragment fragment = null;
        // Case order in this switch has no effect on page order. Only the order of
        // mAvailableDataTypes decides which fragment sits at a position.
        switch (mAvailableDataTypes.get(pPosition)) {
            case RANKING:
                // The fragment is instantiated only on the first request for its identifier, and
                // later requests reuse it regardless of any later change to mEvent.
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.RANKING.getIdentifier(), EventRankingFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());
            case STATISTIC:
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentFootball.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.STATISTIC.getIdentifier());
            case ODDS:
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.ODDS.getIdentifier(), EventOddsFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.ODDS.getIdentifier());
            case PRONOSTIC:
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.PRONOSTIC.getIdentifier(), EventPronoFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.PRONOSTIC.getIdentifier());
            case HIGHLIGHT:
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.getIdentifier(), EventHighlightFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());
            case VIDEO:
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.VIDEO.getIdentifier(), EventVideoFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.VIDEO.getIdentifier());
        }
        // Null is returned when the stored type matches no case; COMMENT, for instance, has none
        // here.
        return fragment;
    }

    @Override
    protected void calculateAvailablesDatas() {
        boolean changed = false;
        // Nothing is appended and no refresh is sent unless there is an event with a non-empty tab
        // list.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {
            // Widget events (isWidget non-null and equal to 1) that are neither INCOMMING nor
            // CANCELED get HIGHLIGHT first, before any tab type. The null check on isWidget avoids
            // unboxing a null Integer.
            if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && mEvent.getState() != Event.State.INCOMMING && mEvent.getState() != Event.State.CANCELED && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                changed = true;
            }
            // Tabs are appended once each, in tab order. Types without a branch are dropped.
            for (Event.DataType dataType : mEvent.getTabs()) {
                if (dataType.equals(Event.DataType.RANKING) && !mAvailableDataTypes.contains(Event.DataType.RANKING)) {
                    mAvailableDataTypes.add(Event.DataType.RANKING);
                    changed = true;
                } else if (dataType.equals(Event.DataType.STATISTIC) && !mAvailableDataTypes.contains(Event.DataType.STATISTIC)) {
                    mAvailableDataTypes.add(Event.DataType.STATISTIC);
                    changed = true;
                } else if (dataType.equals(Event.DataType.ODDS) && !mAvailableDataTypes.contains(Event.DataType.ODDS)) {
                    mAvailableDataTypes.add(Event.DataType.ODDS);
                    changed = true;
                } else if (dataType.equals(Event.DataType.PRONOSTIC) && !mAvailableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                    mAvailableDataTypes.add(Event.DataType.PRONOSTIC);
                    changed = true;
                } else if (dataType.equals(Event.DataType.HIGHLIGHT) && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                    mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                    changed = true;
                } else if (dataType.equals(Event.DataType.VIDEO) && !mAvailableDataTypes.contains(Event.DataType.VIDEO)) {
                    mAvailableDataTypes.add(Event.DataType.VIDEO);
                    changed = true;
                }
            }
        }
        // A refresh is requested only after an append. Nothing here removes a page once it was
        // added.
        if (changed) {
            notifyDataSetChanged();
        }
    }
    //endregion
}
