/*
 * Supplies the hockey event screen's tab pages. calculateAvailablesDatas appends supported tab
 * types from the event to the inherited mAvailableDataTypes, and getItem maps a position in that
 * list to a page fragment. Each fragment is built on first request from mEvent and mSportId and
 * cached in mFragmentHashMap under its data type's identifier. Six types are handled, and
 * statistics use a hockey-specific fragment. The tab loop accepts all six types, so highlights can
 * come either from the widget rule or from the event's own tabs, and the contains checks keep only
 * one entry.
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
import com.velmerel.football.Navigation.Card.Event.stat.hockey.EventStatFragmentHockey;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

/*
 *       SPORT - HOCKEY
 */

public class EventDetailAdapterHockey extends EventDetailAdapter {

    public EventDetailAdapterHockey(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        Tracker.log("EventDetailAdapterHockey");
    }

    /**
     * Reads the data type at this index of mAvailableDataTypes, so position must index that list.
     * Each case builds and stores its fragment only when the identifier is missing, then returns
     * the cached instance. That instance is kept even if mEvent changes afterwards.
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
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentHockey.getInstance(mEvent, mSportId));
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

            case HIGHLIGHT :
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.getIdentifier(), EventHighlightFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());

            case VIDEO :
                if (!mFragmentHashMap.containsKey(Event.DataType.VIDEO.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.VIDEO.getIdentifier(), EventVideoFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.VIDEO.getIdentifier());

            // Types without a case here, such as COMMENT or COMPOSITION, yield a null page.
            default: return null;
        }
    }

    /**
     * Appends each new supported tab type once and signals a change only if the list grew. A
     * second call with the same event adds nothing and triggers no refresh.
     */
    @Override
    protected void calculateAvailablesDatas() {

        boolean needToUpdate = false;

        // Nothing is added when the event is missing or its tab list is null or empty, and the
        // highlight rule is skipped too.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {

            // Highlights are placed first when the widget flag is 1 and the event is neither
            // incoming nor canceled. The null test stops the unboxing in == 1 from throwing.
            // Example: tabs [RANKING, HIGHLIGHT] with widget 1 give [HIGHLIGHT, RANKING], but with
            // widget 0 they give [RANKING, HIGHLIGHT].
            if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && mEvent.getState() != Event.State.INCOMMING && mEvent.getState() != Event.State.CANCELED && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                needToUpdate = true;
            }

            // Types are appended in the event's order, and any type not named in the chain below
            // is skipped.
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
                } else if (dataType.equals(Event.DataType.PRONOSTIC) && !mAvailableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                    mAvailableDataTypes.add(Event.DataType.PRONOSTIC);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.HIGHLIGHT) && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                    // Reached only when the widget rule has not already added highlights;
                    // otherwise the contains check skips this entry and the chain falls through
                    // without adding anything.
                    mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.VIDEO) && !mAvailableDataTypes.contains(Event.DataType.VIDEO)) {
                    mAvailableDataTypes.add(Event.DataType.VIDEO);
                    needToUpdate = true;
                }
            }
        }

        // Observers are notified only after at least one type was appended.
        if (needToUpdate) {
            notifyDataSetChanged();
        }
    }
}
