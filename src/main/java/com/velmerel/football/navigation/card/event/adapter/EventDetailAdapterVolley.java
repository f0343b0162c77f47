/*
 * Supplies the volleyball event-detail tabs: it works out which data tabs an event offers and
 * hands out one fragment per tab. calculateAvailablesDatas appends tab types to the inherited
 * mAvailableDataTypes list. getItem turns a position in that list into a fragment, built on first
 * request from mEvent and mSportId and then cached in mFragmentHashMap under the type's
 * identifier. The list only grows here, so a position already handed out keeps its type, and the
 * adapter is notified only when a call actually added something.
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
import com.velmerel.football.Navigation.Card.Event.stat.volley.EventStatFragmentVolley;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventDetailAdapterVolley extends EventDetailAdapter {

    public EventDetailAdapterVolley(Context context, FragmentManager fm) {

        super(context, fm);

        Tracker.log("EventDetailAdapterVolley");

    }

    /**
     * Position indexes mAvailableDataTypes, so only positions inside that list are valid. Each
     * case creates its fragment once and returns the same instance on every later call; any type
     * without a case falls to default and yields null.
     */
    @Override
    public Fragment getItem(int position) {

        switch (mAvailableDataTypes.get(position)) {
            case RANKING:
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.RANKING.getIdentifier(), EventRankingFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());
            case STATISTIC:
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentVolley.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.STATISTIC.getIdentifier());
            case ODDS:
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.ODDS.getIdentifier(), EventOddsFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.ODDS.getIdentifier());
            case PRONOSTIC:
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.PRONOSTIC.getIdentifier(), EventPronoFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.PRONOSTIC.getIdentifier());
            case VIDEO:
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.VIDEO.getIdentifier(), EventVideoFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.VIDEO.getIdentifier());
            case HIGHLIGHT:
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.getIdentifier(), EventHighlightFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());

            default:
                break;
        }
        return null;
    }

    /**
     * Appends and never removes: a type is added only when mEvent's tabs include it and the list
     * lacks it, so repeat calls add nothing new. Example with an empty list, widget flag 1, a
     * state other than INCOMMING or CANCELED, and tabs [ODDS, RANKING, ODDS]: HIGHLIGHT is added
     * first, then ODDS and RANKING, and the second ODDS is skipped. The result is [HIGHLIGHT,
     * ODDS, RANKING], with one notify.
     */
    @Override
    protected void calculateAvailablesDatas() {
        boolean isChanged = false;
        // A null event, or a null or empty tab list, adds nothing, not even HIGHLIGHT, and so
        // triggers no notify.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {

            // isWidget() is checked for null before the == 1 comparison because comparing a null
            // boxed value with an int unboxes it and throws. HIGHLIGHT also needs a state other
            // than INCOMMING or CANCELED, and since it is added before the tab loop, a first call
            // puts it at position 0.
            if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && !(mEvent.getState() == Event.State.INCOMMING || mEvent.getState() == Event.State.CANCELED) && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                isChanged = true;
            }

            // Tab types other than the five below are ignored; HIGHLIGHT comes only from the
            // widget check above, never from the tabs.
            for (Event.DataType dataType : mEvent.getTabs()) {

                if (dataType.equals(Event.DataType.RANKING) && !mAvailableDataTypes.contains(Event.DataType.RANKING)) {
                    mAvailableDataTypes.add(Event.DataType.RANKING);
                    isChanged = true;
                } else if (dataType.equals(Event.DataType.STATISTIC) && !mAvailableDataTypes.contains(Event.DataType.STATISTIC)) {
                    mAvailableDataTypes.add(Event.DataType.STATISTIC);
                    isChanged = true;
                } else if (dataType.equals(Event.DataType.ODDS) && !mAvailableDataTypes.contains(Event.DataType.ODDS)) {
                    mAvailableDataTypes.add(Event.DataType.ODDS);
                    isChanged = true;
                } else if (dataType.equals(Event.DataType.PRONOSTIC) && !mAvailableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                    mAvailableDataTypes.add(Event.DataType.PRONOSTIC);
                    isChanged = true;
                } else if (dataType.equals(Event.DataType.VIDEO) && !mAvailableDataTypes.contains(Event.DataType.VIDEO)) {
                    mAvailableDataTypes.add(Event.DataType.VIDEO);
                    isChanged = true;
                }

            }
        }

        // Notifying only after an addition avoids a data-set refresh when a later event update
        // brings the same tabs.
        if (isChanged) {
            notifyDataSetChanged();
        }
    }
}
