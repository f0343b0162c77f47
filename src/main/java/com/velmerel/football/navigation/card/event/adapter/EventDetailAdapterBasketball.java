/*
 * Decides which pages a basketball event's detail pager shows and supplies the fragment for each.
 * calculateAvailablesDatas fills the inherited mAvailableDataTypes from the event's widget flag,
 * state and tabs, and getItem turns a pager position into the fragment for the type at that index,
 * caching it in mFragmentHashMap by identifier so each page is built once. The accepted types are
 * HIGHLIGHT, RANKING, STATISTIC, ODDS, PRONOSTIC and VIDEO. Statistics use the basketball
 * statistics fragment.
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
import com.velmerel.football.Navigation.Card.Event.stat.basketball.EventStatFragmentBasketball;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventDetailAdapterBasketball extends EventDetailAdapter {

    //region CONSTRUCTOR
    public EventDetailAdapterBasketball(Context pContext, FragmentManager pFragmentManager) {
        super(pContext, pFragmentManager);

        Tracker.log("EventDetailAdapterBasketball");
    }
    //endregion

    //region FONTIONS

    //region PUBLIC
    @Override
    public Fragment getItem(int pPosition) {
        Fragment fragment = null;
        // Position-to-type mapping comes entirely from mAvailableDataTypes, so getItem must agree
        // with what calculateAvailablesDatas appends.
        switch (mAvailableDataTypes.get(pPosition)) {
            case RANKING:
                // The containsKey check ensures a single fragment per type. The first call fixes
                // which mEvent and mSportId the fragment is built from.
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.RANKING.getIdentifier(), EventRankingFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());
            case STATISTIC:

                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentBasketball.getInstance(mEvent, mSportId));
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
        // A type at the position that matches no case yields null.
        return fragment;
    }
    //endregion

    //region PROTECTED
    @Override
    protected void calculateAvailablesDatas() {
        boolean changed = false;
        // The null and empty checks guard every later step. When they fail, nothing is appended
        // and no refresh is sent.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {
            // The Integer returned by isWidget is null-checked before being compared with 1.
            // HIGHLIGHT is added ahead of the tab types, so with an empty list and tabs
            // [PRONOSTIC, ODDS] a live widget event gets [HIGHLIGHT, PRONOSTIC, ODDS], while an
            // INCOMMING one gets [PRONOSTIC, ODDS].
            if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && mEvent.getState() != Event.State.INCOMMING && mEvent.getState() != Event.State.CANCELED && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                changed = true;
            }
            // Tab order becomes page order. A tab that repeats, or whose type is already in the
            // list, adds nothing, and unlisted types are skipped.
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
        // The list is never trimmed here, so the refresh only reports appended pages.
        if (changed) {
            notifyDataSetChanged();
        }
    }
    //endregion

    //endregion
}
