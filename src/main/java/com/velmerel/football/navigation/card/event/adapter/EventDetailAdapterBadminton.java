/*
 * Supplies the pages of an event's detail pager for badminton. calculateAvailablesDatas turns the
 * event's tab list into the ordered list mAvailableDataTypes, and getItem maps each position in
 * that list to a fragment, which it builds on first request and caches in mFragmentHashMap under
 * the data type's identifier. Both methods share mEvent, mSportId and these two collections, all
 * inherited from EventDetailAdapter. The list only grows here, and the pager is told to refresh
 * only when something was appended. This variant also accepts COMMENT tabs and uses the badminton
 * statistics fragment.
 */
package com.velmerel.football.Navigation.Card.Event.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.comment.EventCommentFragment;
import com.velmerel.football.Navigation.Card.Event.highlight.EventHighlightFragment;
import com.velmerel.football.Navigation.Card.Event.odds.EventOddsFragment;
import com.velmerel.football.Navigation.Card.Event.prono.EventPronoFragment;
import com.velmerel.football.Navigation.Card.Event.ranking.EventRankingFragment;
import com.velmerel.football.Navigation.Card.Event.stat.badminton.EventStatFragmentBadminton;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventDetailAdapterBadminton extends EventDetailAdapter {

    //region CONSTRUCTOR
    public EventDetailAdapterBadminton(Context pContext, FragmentManager pFragmentManager) {
        super(pContext, pFragmentManager);

        Tracker.log("EventDetailAdapterBadminton");
    }
    //endregion

    //region FUNCTION

    //region PUBLIC
    @Override
    public Fragment getItem(int pPosition) {
        Fragment fragment = null;
        // The position indexes mAvailableDataTypes, so page order is the order in which
        // calculateAvailablesDatas appended the types.
        switch (mAvailableDataTypes.get(pPosition)) {
            case RANKING:
                // A fragment is created from mEvent and mSportId only when its identifier is not
                // yet a key, so later calls for the same page return that same instance, built
                // from the values seen on the first call.
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.RANKING.getIdentifier(), EventRankingFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());
            case STATISTIC:
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentBadminton.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.STATISTIC.getIdentifier());
            // COMMENT gets a page here, matching the COMMENT branch in calculateAvailablesDatas.
            case COMMENT:
                if (!mFragmentHashMap.containsKey(Event.DataType.COMMENT.getIdentifier()))
                    mFragmentHashMap.put(Event.DataType.COMMENT.getIdentifier(), EventCommentFragment.getInstance(mEvent, mSportId));
                return mFragmentHashMap.get(Event.DataType.COMMENT.getIdentifier());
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
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.getIdentifier(), EventHighlightFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());
        }
        // Reached only when the type at the position matches none of the cases above, and then
        // null is returned.
        return fragment;
    }
    //endregion

    //region PROTECTED
    @Override
    protected void calculateAvailablesDatas() {
        // Set when anything is appended, so the pager is refreshed at most once per call.
        boolean changed = false;
        // With no event, or a null or empty tab list, nothing is added (not even HIGHLIGHT) and no
        // refresh happens.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {
            // isWidget is checked for null before the comparison with 1, which unboxes it.
            // HIGHLIGHT is appended before the tab loop. For example, on a first call with an
            // empty list, tabs [ODDS, STATISTIC, ODDS] on a widget event that is neither INCOMMING
            // nor CANCELED give [HIGHLIGHT, ODDS, STATISTIC].
            if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && mEvent.getState() != Event.State.INCOMMING && mEvent.getState() != Event.State.CANCELED && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                changed = true;
            }
            // Tabs are appended in the order the event lists them. The contains checks skip
            // duplicates, and a tab type with no branch below is ignored, so it never gets a page.
            for (Event.DataType dataType : mEvent.getTabs()) {
                if (dataType.equals(Event.DataType.RANKING) && !mAvailableDataTypes.contains(Event.DataType.RANKING)) {
                    mAvailableDataTypes.add(Event.DataType.RANKING);
                    changed = true;
                } else if (dataType.equals(Event.DataType.STATISTIC) && !mAvailableDataTypes.contains(Event.DataType.STATISTIC)) {
                    mAvailableDataTypes.add(Event.DataType.STATISTIC);
                    changed = true;
                } else if (dataType.equals(Event.DataType.COMMENT) && !mAvailableDataTypes.contains(Event.DataType.COMMENT)) {
                    mAvailableDataTypes.add(Event.DataType.COMMENT);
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
        // Entries are never removed or reordered here, so a type dropped from the event's tabs
        // keeps its page.
        if (changed) {
            notifyDataSetChanged();
        }
    }
    //endregion

    //endregion
}
