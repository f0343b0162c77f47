/*
 * Supplies the ping pong event screen's tab pages. calculateAvailablesDatas appends supported tab
 * types from the event to the inherited mAvailableDataTypes, and getItem turns a position in that
 * list into a page fragment. Fragments are built lazily from mEvent and mSportId and cached in
 * mFragmentHashMap under each data type's identifier, so each tab keeps one instance once created.
 * getItem handles six types and shows statistics through a ping pong specific fragment. The tab
 * loop adds only five of them, so highlights appear here only through the widget rule.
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
import com.velmerel.football.Navigation.Card.Event.stat.pingpong.EventStatFragmentPingPong;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

/*
 *       SPORT - PING PONG
 */

public class EventDetailAdapterPingPong extends EventDetailAdapter {

    public EventDetailAdapterPingPong(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        Tracker.log("EventDetailAdapterPingPong");
    }

    /**
     * Reads the data type at this index of mAvailableDataTypes, so position must be a valid index
     * into that list. Each case creates and stores the fragment only when its identifier is
     * absent, then returns the stored instance.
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
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentPingPong.getInstance(mEvent, mSportId));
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

            // The tab loop below never adds HIGHLIGHT. Within this class this case serves only
            // entries added by the widget rule.
            case HIGHLIGHT :
                if (!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.getIdentifier(), EventHighlightFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());

            // Any other listed type, such as COMMENT or COMPOSITION, yields a null page.
            default : return null;
        }
    }

    /**
     * Appends each supported tab type that is not yet listed and notifies observers only if
     * something was added. Calls repeated with an unchanged event do nothing.
     */
    @Override
    protected void calculateAvailablesDatas() {

        boolean needToUpdate = false;

        // A missing event, or a null or empty tab list, leaves the list as it is, and the
        // highlight rule is skipped too.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {

            // Highlights go first when the widget flag is 1 and the event is neither incoming nor
            // canceled. The null test stops the unboxing in == 1 from throwing.
            if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && mEvent.getState() != Event.State.INCOMMING && mEvent.getState() != Event.State.CANCELED && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                needToUpdate = true;
            }

            // Types are appended in the event's order. HIGHLIGHT, COMMENT and COMPOSITION entries
            // are ignored. Example: tabs [VIDEO, HIGHLIGHT, RANKING] on a widget event that is not
            // incoming or canceled give [HIGHLIGHT, VIDEO, RANKING].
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
                } else if (dataType.equals(Event.DataType.VIDEO) && !mAvailableDataTypes.contains(Event.DataType.VIDEO)) {
                    mAvailableDataTypes.add(Event.DataType.VIDEO);
                    needToUpdate = true;
                }
            }
        }

        // Observers are told of a change only when the list actually grew.
        if (needToUpdate) {
            notifyDataSetChanged();
        }
    }
}
