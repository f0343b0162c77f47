/*
 * Supplies the handball event screen's tab pages. calculateAvailablesDatas appends supported tab
 * types from the event to the inherited mAvailableDataTypes, and getItem maps a position in that
 * list to a page fragment. Fragments are built lazily from mEvent and mSportId and cached in
 * mFragmentHashMap under each data type's identifier, so a tab keeps one instance once it is
 * created. getItem covers six types and shows statistics with a handball-specific fragment. The
 * tab loop adds only five of them, so in this class highlights enter the list solely through the
 * widget rule.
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
import com.velmerel.football.Navigation.Card.Event.stat.handball.EventStatFragmentHandball;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventDetailAdapterHandball extends EventDetailAdapter {

    public EventDetailAdapterHandball(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        Tracker.log("EventDetailAdapterHandball");
    }

    /**
     * Looks up the data type at this index of mAvailableDataTypes, so position must index that
     * list. Each case creates and stores the fragment only when its identifier is absent, then
     * returns the stored instance.
     */
    @Override
    public Fragment getItem(int position) {

        switch (mAvailableDataTypes.get(position)) {

            case RANKING :
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.RANKING.getIdentifier(), EventRankingFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());

            case STATISTIC :
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentHandball.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.STATISTIC.getIdentifier());

            case ODDS :
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.ODDS.getIdentifier(), EventOddsFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.ODDS.getIdentifier());

            case PRONOSTIC :
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.PRONOSTIC.getIdentifier(), EventPronoFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.PRONOSTIC.getIdentifier());

            case VIDEO :
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.VIDEO.getIdentifier(), EventVideoFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.VIDEO.getIdentifier());

            // The tab loop in calculateAvailablesDatas never adds HIGHLIGHT. Within this class
            // this case is reached only after the widget rule there has added it.
            case HIGHLIGHT :
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.getIdentifier(), EventHighlightFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());

            // Any other type, such as COMMENT or COMPOSITION if the list held one, yields a null
            // page.
            default : return null;
        }
    }

    /**
     * Adds each supported tab type that is not yet listed and calls notifyDataSetChanged only if
     * at least one was added. Repeated calls with an unchanged event change nothing.
     */
    @Override
    protected void calculateAvailablesDatas() {

        boolean needToUpdate = false;

        // No event, or a null or empty tab list, leaves the list untouched, and the highlight rule
        // is skipped too.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {

            // Highlights go first when the widget flag is 1 and the event is neither incoming nor
            // canceled, even when the event's tabs do not name them. The null test stops the
            // unboxing in == 1 from throwing.
            if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && mEvent.getState() != Event.State.INCOMMING && mEvent.getState() != Event.State.CANCELED && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                needToUpdate = true;
            }

            // Types are appended in the event's order. A HIGHLIGHT entry in the tabs is ignored
            // here, as are COMMENT and COMPOSITION. Example: tabs [HIGHLIGHT, ODDS] on an event
            // that is not a widget give just [ODDS].
            for (Event.DataType dataType : mEvent.getTabs()) {

                if (dataType.equals(Event.DataType.RANKING) && !mAvailableDataTypes.contains(Event.DataType.RANKING)) {
                    mAvailableDataTypes.add(Event.DataType.RANKING);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.STATISTIC) && !mAvailableDataTypes.contains(Event.DataType.STATISTIC)) {
                    mAvailableDataTypes.add(Event.DataType.STATISTIC);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.ODDS) && !mAvailableDataTypes.contains(Event.DataType.ODDS)) {
                    mAvailableDataTypes.add(Event.DataType.ODDS);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.VIDEO) && !mAvailableDataTypes.contains(Event.DataType.VIDEO)) {
                    mAvailableDataTypes.add(Event.DataType.VIDEO);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.PRONOSTIC) && !mAvailableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                    mAvailableDataTypes.add(Event.DataType.PRONOSTIC);
                    needToUpdate = true;
                }
            }
        }

        // Observers are notified only when the list actually grew.
        if (needToUpdate) {
            notifyDataSetChanged();
        }
    }
}
