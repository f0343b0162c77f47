/*
 * Builds the page list and page fragments of an event's detail pager for baseball.
 * calculateAvailablesDatas appends data types taken from the event's tabs to the inherited
 * mAvailableDataTypes, and getItem reads that list by position and returns a fragment, creating it
 * once and keeping it in mFragmentHashMap keyed by the type's identifier. Unlike the badminton
 * variant there is no COMMENT branch, so a COMMENT tab never becomes a page. The statistics page
 * uses the baseball statistics fragment.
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
import com.velmerel.football.Navigation.Card.Event.stat.baseball.EventStatFragmentBaseball;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventDetailAdapterBaseball extends EventDetailAdapter {

    //region CONSTRUCTOR
    public EventDetailAdapterBaseball(Context pContext, FragmentManager pFragmentManager) {
        super(pContext, pFragmentManager);

        Tracker.log("EventDetailAdapterBaseball");
    }
    //endregion

    //region FUNCTIONS

    //region PUBLIC
    @Override
    public Fragment getItem(int pPosition) {
        Fragment fragment = null;
        // The switch dispatches on the type stored at this position, so the position must follow
        // the order built by calculateAvailablesDatas.
        switch (mAvailableDataTypes.get(pPosition)) {
            case RANKING:
                // Lazy creation: getInstance runs only while the identifier is absent from the
                // map. Every later request returns the cached fragment, even if mEvent has since
                // been replaced.
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.RANKING.getIdentifier(), EventRankingFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());
            case STATISTIC:

                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentBaseball.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.STATISTIC.getIdentifier());
            case ODDS:
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.ODDS.getIdentifier(), EventOddsFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.ODDS.getIdentifier());
            case PRONOSTIC:
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.PRONOSTIC.getIdentifier(), EventPronoFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.PRONOSTIC.getIdentifier());
            case VIDEO:
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.VIDEO.getIdentifier(), EventVideoFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.VIDEO.getIdentifier());
            case HIGHLIGHT:
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.getIdentifier(), EventHighlightFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());
        }
        // Only returned, as null, when the stored type matches no case.
        return fragment;
    }
    //endregion

    //region PROTECTED
    @Override
    protected void calculateAvailablesDatas() {
        boolean changed = false;
        // Without an event and a non-empty tab list the method does nothing and leaves the pager
        // untouched.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {
            // HIGHLIGHT depends on the widget flag and the event state rather than on the tabs,
            // and it is appended first. With widget 1, a state other than INCOMMING or CANCELED,
            // and tabs [VIDEO, RANKING], an empty list becomes [HIGHLIGHT, VIDEO, RANKING]. A null
            // isWidget skips this branch instead of failing on unboxing.
            if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && mEvent.getState() != Event.State.INCOMMING && mEvent.getState() != Event.State.CANCELED && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                changed = true;
            }
            // Each tab type is appended at most once and in tab order. COMMENT and any other type
            // without a branch here are ignored.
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
                } else if (dataType.equals(Event.DataType.VIDEO) && !mAvailableDataTypes.contains(Event.DataType.VIDEO)) {
                    mAvailableDataTypes.add(Event.DataType.VIDEO);
                    changed = true;
                }
            }
        }
        // notifyDataSetChanged runs only after an append, so a repeat call with the same event
        // causes no refresh.
        if (changed) {
            notifyDataSetChanged();
        }
    }
    //endregion

    //endregion
}
