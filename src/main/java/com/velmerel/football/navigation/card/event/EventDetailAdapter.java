/*
 * Base pager adapter for the tabs of an event's detail screen. Subclasses choose the tabs in
 * calculateAvailablesDatas, which setEvent calls after storing the event, and the order of
 * mAvailableDataTypes is the tab order behind getCount, page titles and getTabPosition. Tab
 * fragments are read from mFragmentHashMap, keyed by each data type's identifier. The adapter uses
 * the map to push event updates, to refresh each fragment's social network view when its title is
 * requested, and to forward favorite changes to stat fragments. The context serves only to load
 * title strings.
 */
package com.velmerel.football.Navigation.Card.Event;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velmerel.football.Navigation.Card.Event.comment.EventCommentFragment;
import com.velmerel.football.Navigation.Card.Event.composition.EventCompoFragment;
import com.velmerel.football.Navigation.Card.Event.highlight.EventHighlightFragment;
import com.velmerel.football.Navigation.Card.Event.odds.EventOddsFragment;
import com.velmerel.football.Navigation.Card.Event.prono.EventPronoFragment;
import com.velmerel.football.Navigation.Card.Event.ranking.EventRankingFragment;
import com.velmerel.football.Navigation.Card.Event.stat.EventStatFragment;
import com.velmerel.football.Navigation.Card.Event.video.EventVideoFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EventDetailAdapter extends FragmentStatePagerAdapter {
    private final Context mContext;
    /**
     * Index in this list is the pager position, so reordering it moves tabs and changes what
     * getTabPosition returns.
     */
    protected final List<Event.DataType> mAvailableDataTypes = new ArrayList<>();
    /**
     * Keys are DataType.getIdentifier() values; getPageTitle and updateFragments look fragments up
     * by those identifiers.
     */
    protected final HashMap<Integer, Fragment> mFragmentHashMap = new HashMap<>();
    protected Event mEvent;
    protected int mSportId;

    protected EventDetailAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        Tracker.log("EventDetailAdapter");
        mContext = context;
    }

    /**
     * Linear scan for the first position holding this data type; returns -1 when the event does
     * not offer it.
     */
    public int getTabPosition(Event.DataType type) {
        for (int i = 0; i < mAvailableDataTypes.size(); i++) {
            if (mAvailableDataTypes.get(i) == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every fragment in the map must implement EventUpdateListener, or the cast throws
     * ClassCastException. The fragment stored under the identifier of the tab at position gets
     * forceRefresh true. When thread is true, every fragment gets forceRefresh true.
     */
    public void updateFragments(Event event, int position, boolean thread) {
        // An out-of-range position, such as -1 from getTabPosition, gives a null identifier that
        // no key equals, so only the thread flag can force a refresh. For types [COMPOSITION,
        // STATISTIC] and position 1, only the stat fragment's key matches.
        Integer currentIdentifier = position >= 0 && position < mAvailableDataTypes.size()
                ? Integer.valueOf(mAvailableDataTypes.get(position).getIdentifier()) : null;
        for (Map.Entry<Integer, Fragment> fragment : mFragmentHashMap.entrySet()) {
            ((EventUpdateListener) fragment.getValue()).update(event, fragment.getKey().equals(currentIdentifier) || thread);
        }
    }

    @Override
    public int getCount() {
        return mAvailableDataTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position at or past the end of the list returns null instead of throwing.
        if (mAvailableDataTypes.size() > position) {
            // Apart from returning a title, each case except NEWS asks the matching fragment, if
            // one is already stored, to refresh its social network view, so asking for titles also
            // updates those fragments. Types with no case here get a null title.
            switch (mAvailableDataTypes.get(position)) {
                case NEWS:
                    return mContext.getResources().getString(R.string.NEWS_NAME);
                case COMMENT:
                    EventCommentFragment commentFragment = (EventCommentFragment) mFragmentHashMap.get(Event.DataType.COMMENT.getIdentifier());
                    if (commentFragment != null)
                        commentFragment.updateViewSocialNetwork();
                    return mContext.getResources().getString(R.string.EVENT_DETAIL_COMMENT_TITLE);
                case HIGHLIGHT:
                    EventHighlightFragment highlightFragment = (EventHighlightFragment) mFragmentHashMap.get(Event.DataType.HIGHLIGHT.getIdentifier());
                    if (highlightFragment != null)
                        highlightFragment.updateViewSocialNetwork();
                    return mContext.getResources().getString(R.string.EVENT_DETAIL_HIGHLIGHT_TITLE);
                case VIDEO:
                    EventVideoFragment videoFragment = (EventVideoFragment) mFragmentHashMap.get(Event.DataType.VIDEO.getIdentifier());
                    if (videoFragment != null)
                        videoFragment.updateViewSocialNetwork();
                    return mContext.getResources().getString(R.string.EVENT_DETAIL_VIDEO_TITLE);
                case COMPOSITION:
                    EventCompoFragment compoFragment = (EventCompoFragment) mFragmentHashMap.get(Event.DataType.COMPOSITION.getIdentifier());
                    if (compoFragment != null)
                        compoFragment.updateViewSocialNetwork();
                    return mContext.getResources().getString(R.string.EVENT_DETAIL_COMPO_TITLE);
                case RANKING:
                    EventRankingFragment rankingFragment = (EventRankingFragment) mFragmentHashMap.get(Event.DataType.RANKING.getIdentifier());
                    if (rankingFragment != null)
                        rankingFragment.updateViewSocialNetwork();
                    return mContext.getResources().getString(R.string.EVENT_DETAIL_RANKING_TITLE);
                case ODDS:
                    EventOddsFragment oddsFragment = (EventOddsFragment) mFragmentHashMap.get(Event.DataType.ODDS.getIdentifier());
                    if (oddsFragment != null)
                        oddsFragment.updateViewSocialNetwork();
                    return mContext.getResources().getString(R.string.EVENT_DETAIL_ODDS_TITLE);
                case STATISTIC:
                    EventStatFragment statFragment = (EventStatFragment) mFragmentHashMap.get(Event.DataType.STATISTIC.getIdentifier());
                    if (statFragment != null)
                        statFragment.updateViewSocialNetwork();
                    return mContext.getResources().getString(R.string.EVENT_DETAIL_STAT_TITLE);
                case PRONOSTIC:
                    EventPronoFragment pronoFragment = (EventPronoFragment) mFragmentHashMap.get(Event.DataType.PRONOSTIC.getIdentifier());
                    if (pronoFragment != null)
                        pronoFragment.updateViewSocialNetwork();
                    return mContext.getResources().getString(R.string.EVENT_DETAIL_PRONO_TITLE);
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * The event is stored before calculateAvailablesDatas runs so the tab calculation can read it.
     */
    public void setEvent(Event event) {
        mEvent = event;
        calculateAvailablesDatas();
    }

    /**
     * Implementations decide the tabs; every method above reads mAvailableDataTypes in the state
     * this leaves it in.
     */
    protected abstract void calculateAvailablesDatas();

    /**
     * Only stored here; the field is protected so subclasses can read it.
     */
    public void setSportId(int sportId) {
        mSportId = sportId;
    }

    public void updateFavorite() {
        // Unlike updateFragments there is no unchecked cast: fragments that are not
        // EventStatFragment are skipped.
        for (Map.Entry<Integer, Fragment> fragment : mFragmentHashMap.entrySet()) {
            if (fragment.getValue() instanceof EventStatFragment)
                ((EventStatFragment) fragment.getValue()).updateFavorite();
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller also change the tab count and
     * positions.
     */
    public List<Event.DataType> getAvailableDataTypes() {
        return mAvailableDataTypes;
    }
}
