/*
 * Supplies the futsal event screen's tab pages. calculateAvailablesDatas fills the inherited
 * mAvailableDataTypes list from the event's tabs, and getItem turns a position in that list into a
 * page fragment. Each fragment is built on first request from mEvent and mSportId and kept in the
 * inherited mFragmentHashMap under its data type's identifier, so later requests for that tab
 * return the same instance. Eight tab types are handled, and statistics use a futsal-specific
 * fragment. The list is only ever appended to here, and a refresh is signalled only after an
 * append.
 */
package com.velmerel.football.Navigation.Card.Event.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.comment.EventCommentFragment;
import com.velmerel.football.Navigation.Card.Event.composition.EventCompoFragment;
import com.velmerel.football.Navigation.Card.Event.highlight.EventHighlightFragment;
import com.velmerel.football.Navigation.Card.Event.odds.EventOddsFragment;
import com.velmerel.football.Navigation.Card.Event.prono.EventPronoFragment;
import com.velmerel.football.Navigation.Card.Event.ranking.EventRankingFragment;
import com.velmerel.football.Navigation.Card.Event.stat.futsal.EventStatFragmentFutsal;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventDetailAdapterFutsal extends EventDetailAdapter {

    /**
     * Passes the context and fragment manager to the base adapter, then logs this class name
     * through Tracker.
     */
    public EventDetailAdapterFutsal(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
        Tracker.log("EventDetailAdapterFutsal");
    }

    /**
     * Reads the data type at this index of mAvailableDataTypes, so position must be a valid index
     * into that list and page order matches the order calculateAvailablesDatas built. Every case
     * follows one pattern: create and store the fragment only when its identifier is not yet a
     * key, then return the stored one. A cached page is not rebuilt if mEvent later changes.
     */
    @Override
    public Fragment getItem(int position) {

        switch (mAvailableDataTypes.get(position)) {

            case COMMENT :
                if (!mFragmentHashMap.containsKey(Event.DataType.COMMENT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.COMMENT.getIdentifier(), EventCommentFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.COMMENT.getIdentifier());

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

            case COMPOSITION :
                if (!mFragmentHashMap.containsKey(Event.DataType.COMPOSITION.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.COMPOSITION.getIdentifier(), EventCompoFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.COMPOSITION.getIdentifier());

            case RANKING :
                if (!mFragmentHashMap.containsKey(Event.DataType.RANKING.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.RANKING.getIdentifier(), EventRankingFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());

            case ODDS :
                if (!mFragmentHashMap.containsKey(Event.DataType.ODDS.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.ODDS.getIdentifier(), EventOddsFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.ODDS.getIdentifier());

            // Statistics is the only page in this switch built by a sport-specific fragment; the
            // other cases use the same fragment classes as the other sports' adapters.
            case STATISTIC :
                if (!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentFutsal.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.STATISTIC.getIdentifier());

            case PRONOSTIC :
                if (!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.PRONOSTIC.getIdentifier(), EventPronoFragment.getInstance(mEvent, mSportId));
                }

                return mFragmentHashMap.get(Event.DataType.PRONOSTIC.getIdentifier());

            // Any listed type without a case here yields a null page.
            default : return null;
        }
    }

    /**
     * Appends each tab type from mEvent.getTabs() that this adapter can show and that is not
     * already listed. Calling it again with an unchanged event adds nothing and triggers no
     * refresh.
     */
    @Override
    protected void calculateAvailablesDatas() {

        boolean needToUpdate = false;

        // With no event, or with a null or empty tab list, nothing is added, and the highlight
        // rule below is skipped as well.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {

            // Highlights go first, ahead of the event's own tabs, when the widget flag is 1 and
            // the event is neither incoming nor canceled. The null test stops the unboxing in == 1
            // from throwing. Example: tabs [STATISTIC, ODDS], widget 1 and a started match give
            // [HIGHLIGHT, STATISTIC, ODDS], so position 0 is the highlight page.
            if (mEvent.isWidget() != null && mEvent.isWidget() == 1 && mEvent.getState() != Event.State.INCOMMING && mEvent.getState() != Event.State.CANCELED && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                needToUpdate = true;
            }

            // Types are added in the event's order and unknown ones are skipped. The contains
            // checks keep any type from appearing twice, even when the event repeats it or the
            // widget rule already added it.
            for (Event.DataType dataType : mEvent.getTabs()) {

                if (dataType.equals(Event.DataType.COMMENT) && !mAvailableDataTypes.contains(Event.DataType.COMMENT)) {
                    mAvailableDataTypes.add(Event.DataType.COMMENT);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.HIGHLIGHT) && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                    mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.VIDEO) && !mAvailableDataTypes.contains(Event.DataType.VIDEO)) {
                    mAvailableDataTypes.add(Event.DataType.VIDEO);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.COMPOSITION) && !mAvailableDataTypes.contains(Event.DataType.COMPOSITION)) {
                    mAvailableDataTypes.add(Event.DataType.COMPOSITION);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.RANKING) && !mAvailableDataTypes.contains(Event.DataType.RANKING)) {
                    mAvailableDataTypes.add(Event.DataType.RANKING);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.ODDS) && !mAvailableDataTypes.contains(Event.DataType.ODDS)) {
                    mAvailableDataTypes.add(Event.DataType.ODDS);
                    needToUpdate = true;
                } else if (dataType.equals(Event.DataType.STATISTIC) && !mAvailableDataTypes.contains(Event.DataType.STATISTIC)) {
                    mAvailableDataTypes.add(Event.DataType.STATISTIC);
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
