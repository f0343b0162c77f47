/*
 * Builds the pages of a tennis event's detail pager from up to seven data types.
 * calculateAvailablesDatas appends types to the shared mAvailableDataTypes list from the widget
 * flag and then from the event's tabs, refreshing the pager only when the list grew. getItem maps
 * a pager position to the type at that index and returns a fragment created on first use and
 * cached in mFragmentHashMap by type identifier. The statistics page uses a tennis-specific
 * fragment, while ranking, comment, odds, pronostic, video and highlight pages use the same
 * fragment classes as other sports.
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
import com.velmerel.football.Navigation.Card.Event.stat.tennis.EventStatFragmentTennis;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

public class EventDetailAdapterTennis extends EventDetailAdapter {

    /**
     * Adds no setup beyond the parent's and only logs the class name through Tracker.
     */
    public EventDetailAdapterTennis(Context context, FragmentManager fm) {
        super(context, fm);
        Tracker.log("EventDetailAdapterTennis");
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below the size of mAvailableDataTypes. The case order here has no
        // effect on page order, which follows the list.
        switch (mAvailableDataTypes.get(position)) {
            case RANKING:
                // Creates the fragment once per type, with the mEvent and mSportId of that moment,
                // and caches it under the type identifier. Repeat calls return the same instance.
                if(!mFragmentHashMap.containsKey(Event.DataType.RANKING.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.RANKING.getIdentifier(), EventRankingFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());
            case STATISTIC:
                if(!mFragmentHashMap.containsKey(Event.DataType.STATISTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.STATISTIC.getIdentifier(), EventStatFragmentTennis.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.STATISTIC.getIdentifier());
            case COMMENT:
                if(!mFragmentHashMap.containsKey(Event.DataType.COMMENT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.COMMENT.getIdentifier(), EventCommentFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.COMMENT.getIdentifier());
            case ODDS:
                if(!mFragmentHashMap.containsKey(Event.DataType.ODDS.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.ODDS.getIdentifier(), EventOddsFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.ODDS.getIdentifier());
            case PRONOSTIC:
                if(!mFragmentHashMap.containsKey(Event.DataType.PRONOSTIC.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.PRONOSTIC.getIdentifier(), EventPronoFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.PRONOSTIC.getIdentifier());
            case VIDEO:
                if(!mFragmentHashMap.containsKey(Event.DataType.VIDEO.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.VIDEO.getIdentifier(), EventVideoFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.VIDEO.getIdentifier());
            case HIGHLIGHT:
                if(!mFragmentHashMap.containsKey(Event.DataType.HIGHLIGHT.getIdentifier())) {
                    mFragmentHashMap.put(Event.DataType.HIGHLIGHT.getIdentifier(), EventHighlightFragment.getInstance(mEvent, mSportId));
                }
                return mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());
            // Gives no fragment for other types; calculateAvailablesDatas in this class only
            // appends the seven types handled above.
            default:
                return null;
        }
    }

    /**
     * Only ever appends to mAvailableDataTypes. A later call with new tabs adds their pages after
     * the existing ones instead of rebuilding the list.
     */
    @Override
    protected void calculateAvailablesDatas(){
        boolean hasChanged = false;
        // A missing event or a null or empty tab list adds nothing, so even the widget-based
        // highlight page waits for at least one tab.
        if (mEvent != null && mEvent.getTabs() != null && !mEvent.getTabs().isEmpty()) {
            // HIGHLIGHT is added without being among the tabs when isWidget is non-null and equal
            // to 1 and the state is neither INCOMMING nor CANCELED. It then precedes the tabs
            // appended in this call.
            if (mEvent.isWidget() != null
                    && mEvent.isWidget() == 1
                    && mEvent.getState() != Event.State.INCOMMING
                    && mEvent.getState() != Event.State.CANCELED
                    && !mAvailableDataTypes.contains(Event.DataType.HIGHLIGHT)) {
                mAvailableDataTypes.add(Event.DataType.HIGHLIGHT);
                hasChanged = true;
            }
            // Each tab of a known type is appended in the event's order, once. Tabs [STATISTIC,
            // COMPOSITION, ODDS, STATISTIC] with the widget rule unmet give [STATISTIC, ODDS];
            // COMPOSITION and NEWS have no branch here.
            for (Event.DataType dataType : mEvent.getTabs()) {
                if (dataType.equals(Event.DataType.RANKING)
                        && !mAvailableDataTypes.contains(Event.DataType.RANKING)) {
                    mAvailableDataTypes.add(Event.DataType.RANKING);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.STATISTIC)
                        && !mAvailableDataTypes.contains(Event.DataType.STATISTIC)) {
                    mAvailableDataTypes.add(Event.DataType.STATISTIC);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.COMMENT)
                        && !mAvailableDataTypes.contains(Event.DataType.COMMENT)) {
                    mAvailableDataTypes.add(Event.DataType.COMMENT);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.ODDS)
                        && !mAvailableDataTypes.contains(Event.DataType.ODDS)) {
                    mAvailableDataTypes.add(Event.DataType.ODDS);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.PRONOSTIC)
                        && !mAvailableDataTypes.contains(Event.DataType.PRONOSTIC)) {
                    mAvailableDataTypes.add(Event.DataType.PRONOSTIC);
                    hasChanged = true;
                } else if (dataType.equals(Event.DataType.VIDEO)
                        && !mAvailableDataTypes.contains(Event.DataType.VIDEO)) {
                    mAvailableDataTypes.add(Event.DataType.VIDEO);
                    hasChanged = true;
                }
            }
        }

        // The refresh is skipped when no new type was found, which avoids redrawing the pager for
        // identical tabs.
        if (hasChanged) {
            notifyDataSetChanged();
        }
    }
}
