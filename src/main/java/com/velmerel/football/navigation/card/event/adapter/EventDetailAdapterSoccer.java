/*
 * Builds the pages of a soccer event's detail pager, the widest set of the three sport adapters,
 * with nine page types. calculateAvailablesDatas derives the ordered list of data types from the
 * event's widget flag, its tab list and its news flag, in that order. getItem reads the type at a
 * pager position from that list and returns a fragment for it, built once per type and kept in
 * mFragmentHashMap. The statistics page uses a soccer-specific fragment. Composition and news
 * pages are built only by this adapter.
 */
package com.velmerel.football.Navigation.Card.Event.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velmerel.football.Navigation.Card.Event.EventDetailAdapter;
import com.velmerel.football.Navigation.Card.Event.comment.EventCommentFragment;
import com.velmerel.football.Navigation.Card.Event.composition.EventCompoFragment;
import com.velmerel.football.Navigation.Card.Event.highlight.EventHighlightFragment;
import com.velmerel.football.Navigation.Card.Event.news.EventNewsFragment;
import com.velmerel.football.Navigation.Card.Event.odds.EventOddsFragment;
import com.velmerel.football.Navigation.Card.Event.prono.EventPronoFragment;
import com.velmerel.football.Navigation.Card.Event.ranking.EventRankingFragment;
import com.velmerel.football.Navigation.Card.Event.stat.soccer.EventStatFragmentSoccer;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventDetailAdapterSoccer extends EventDetailAdapter {

    /**
     * Does no setup beyond the parent's and only logs the class name through Tracker.
     */
    public EventDetailAdapterSoccer(Context context, FragmentManager fm) {
        super(context, fm);
        Tracker.log("EventDetailAdapterSoccer");
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be a valid index into mAvailableDataTypes, and each page sits at the
        // index where calculateAvailablesDatas appended its type.
        switch (mAvailableDataTypes.get(position)) {
            case COMMENT:
                // Lazily builds the page: the first call for a type creates the fragment from the
                // current mEvent and mSportId and caches it by identifier, and every later call
                // returns that cached fragment unchanged.
                if(!mFragmentHashMap.containsKey(Event.DataType.COMMENT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.COMMENT.getIdentifier(), EventCommentFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.COMMENT.getIdentifier());
            case HIGHLIGHT:
                if(!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.getIdentifier(), EventHighlightFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());
            case VIDEO:
                if(!mFragmentHashMap.containsKey(Event.DataType.VIDEO.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.VIDEO.getIdentifier(), EventVideoFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.VIDEO.getIdentifier());
            case COMPOSITION:
                if(!mFragmentHashMap.containsKey(Event.DataType.COMPOSITION.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.COMPOSITION.getIdentifier(),
                            EventCompoFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.COMPOSITION.getIdentifier());
            case RANKING:
                if(!mFragmentHashMap.containsKey(Event.DataType.RANKING.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.RANKING.getIdentifier(), EventRankingFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());
            case ODDS:
                if(!mFragmentHashMap.containsKey(Event.DataType.ODDS.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.ODDS.getIdentifier(), EventOddsFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.ODDS.getIdentifier());
            case STATISTIC:
                if(!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentSoccer.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.STATISTIC.getIdentifier());
            case PRONOSTIC:
                if(!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.PRONOSTIC.getIdentifier(), EventPronoFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.PRONOSTIC.getIdentifier());
            case NEWS:
                if(!mFragmentHashMap.containsKey(Event.DataType.NEWS.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.NEWS.getIdentifier(), EventNewsFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.NEWS.getIdentifier());
            // Any type outside these nine yields no fragment. This class's
            // calculateAvailablesDatas never appends such a type, but the list is inherited.
            default:
                return null;
        }
    }

    /**
     * Grows mAvailableDataTypes in place and never removes entries, so pages already shown keep
     * their positions across repeated calls.
     */
    @Override
    protected void calculateAvailablesDatas(){
        boolean hasChanged = false;
        // Everything below, including the news check, needs an event with a non-null, non-empty
        // tab list; without it nothing is added.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {
            // HIGHLIGHT can come from the widget flag without being among the tabs. isWidget must
            // be non-null and equal to 1, and the state must be neither INCOMMING nor CANCELED.
            // Added first, it precedes every tab appended in the same call.
            if (mEvent.isWidget() != null
                    && mEvent.isWidget() == 1
                    && mEvent.getState() != Event.State.INCOMMING
                    && mEvent.getState() != Event.State.CANCELED
                    && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                hasChanged = true;
            }

            // Keeps the event's tab order and drops repeats through the contains checks. NEWS in
            // the tabs matches no branch here and is left to the news flag below.
            for (Event.DataType dataType : mEvent.getTabs()) {
                if (dataType.equals(Event.DataType.COMMENT)
                        && !mAvailableDataTypes.contains(Event.DataType.COMMENT)) {
                    mAvailableDataTypes.add(Event.DataType.COMMENT);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.HIGHLIGHT)
                        && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                    mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.VIDEO)
                        && !mAvailableDataTypes.contains(Event.DataType.VIDEO)) {
                    mAvailableDataTypes.add(Event.DataType.VIDEO);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.COMPOSITION)
                        && !mAvailableDataTypes.contains(Event.DataType.COMPOSITION)) {
                    mAvailableDataTypes.add(Event.DataType.COMPOSITION);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.RANKING)
                        && !mAvailableDataTypes.contains(Event.DataType.RANKING)) {
                    mAvailableDataTypes.add(Event.DataType.RANKING);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.ODDS)
                        && !mAvailableDataTypes.contains(Event.DataType.ODDS)) {
                    mAvailableDataTypes.add(Event.DataType.ODDS);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.STATISTIC)
                        && !mAvailableDataTypes.contains(Event.DataType.STATISTIC)) {
                    mAvailableDataTypes.add(Event.DataType.STATISTIC);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.PRONOSTIC)
                        && !mAvailableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                    mAvailableDataTypes.add(Event.DataType.PRONOSTIC);
                    hasChanged = true;
                }
            }
            // NEWS depends only on hasNews being non-null and true and is appended after all tabs.
            // For example, tabs [COMMENT, VIDEO, COMMENT] with the widget flag 0 and news true
            // give [COMMENT, VIDEO, NEWS].
            if (mEvent.hasNews() != null && mEvent.hasNews() &&
                    !mAvailableDataTypes.contains(Event.DataType.NEWS)) {
                mAvailableDataTypes.add(Event.DataType.NEWS);
                hasChanged = true;
            }
        }

        // notifyDataSetChanged runs only when this call added a type, so an unchanged event leaves
        // the pager alone.
        if (hasChanged) {
            notifyDataSetChanged();
        }
    }
}
