/*
 * Supplies the pages of a ViewPager that shows ranking lists, one page per available tab, either
 * for one competition or for a set of competitions. The host pushes state in through the setters:
 * the tab list, an optional list of competitions, a league id and the current competition. getItem
 * builds each page fragment lazily from that state, hands it a list of competition and league id
 * pairs, and caches it per tab in a map. Changing the league or the competition clears the cache.
 * Because getItemPosition reports every page as gone, the next data-set change makes the pager
 * rebuild all pages from the new state.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velmerel.football.Navigation.Card.Competition.rankingList.event.RankingRankingEventListFragment;
import com.velmerel.football.Navigation.Card.Competition.rankingList.people.RankingRankingPeopleListFragment;
import com.velmerel.football.Navigation.Card.Competition.rankingList.ranking.RankingRankingRankingListFragment;
import com.velmerel.football.Navigation.Menu.Ranking.IdsCompetitionData;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.Models.League;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class RankingRankingAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds one page fragment per tab, built on first request. It is emptied when the league or
     * competition changes, so pages are rebuilt with the new ids.
     */
    private final HashMap<CompetitionDetail.Tabs, Fragment> mFragmentHashMap = new HashMap<>();
    /**
     * Tabs in page order, as sorted by setTabsAvailable; null means the pager shows no pages.
     */
    private List<CompetitionDetail.Tabs> mTabsAvailable;
    /**
     * When non-null, each page lists every competition in it that offers that tab; when null,
     * pages use only mCompetitionDetail with mLeagueId.
     */
    private ArrayList<CompetitionDetail> competitionDetailList;
    private final Context mContext;
    /**
     * Stays 0 until setLeagueId receives a positive id.
     */
    private int mLeagueId = 0;
    private CompetitionDetail mCompetitionDetail;
    /**
     * These three hold the last fragment built of each kind, even after the cache is cleared, so
     * refreshFavorite can still reach them.
     */
    private RankingRankingRankingListFragment mRankingRankingRankingListFragment;
    private RankingRankingEventListFragment mRankingRankingEventListFragment;
    private RankingRankingPeopleListFragment mRankingRankingPeopleListFragment;

    public RankingRankingAdapter(FragmentManager fm, Context context) {
        super(fm);
        Tracker.log("RankingRankingAdapter");
        mContext = context;
    }

    @Override
    public int getCount() {
        return mTabsAvailable != null ? mTabsAvailable.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Throws if the tab list is null or the position is out of range; the pager only asks for
        // positions below getCount.
        switch (mTabsAvailable.get(position)) {
            case TAB_TEAM:
                if (!mFragmentHashMap.containsKey(CompetitionDetail.Tabs.TAB_TEAM)) {
                    if (competitionDetailList != null) {
                        ArrayList<IdsCompetitionData> arrayListId = new ArrayList<>();
                        CompetitionDetail currentCompetitionDetail;
                        for (int i = 0; i < competitionDetailList.size(); i++) {
                            currentCompetitionDetail = competitionDetailList.get(i);
                            // Only competitions offering the team tab contribute. A competition
                            // with leagues gives one pair per league, and one without leagues
                            // gives a single pair with a null league. For example, competition A
                            // with leagues 3 and 4 and competition B with none give (A,3), (A,4),
                            // (B,null).
                            if (currentCompetitionDetail != null && currentCompetitionDetail.getTabs() != null
                                    && currentCompetitionDetail.getTabs().contains(CompetitionDetail.Tabs.TAB_TEAM)) {
                                if (currentCompetitionDetail.getLeagues() != null) {
                                    for (int j = 0; j < currentCompetitionDetail.getLeagues().size(); j++) {
                                        arrayListId.add(new IdsCompetitionData(currentCompetitionDetail.getId(),
                                                ((League) currentCompetitionDetail.getLeagues().get(j)).getId()));
                                    }
                                } else {
                                    arrayListId.add(new IdsCompetitionData(currentCompetitionDetail.getId(),
                                            null));
                                }
                            }
                        }
                        mRankingRankingRankingListFragment = RankingRankingRankingListFragment.getInstance(arrayListId);
                        mFragmentHashMap.put(CompetitionDetail.Tabs.TAB_TEAM, mRankingRankingRankingListFragment);
                    } else {
                        // Single-competition mode builds one pair from the current competition and
                        // mLeagueId. With no competition set nothing is cached, so the lookup
                        // below returns null and the next call tries again.
                        ArrayList<IdsCompetitionData> arrayListId = new ArrayList<>();
                        if (mCompetitionDetail != null) {
                            arrayListId.add(new IdsCompetitionData(mCompetitionDetail.getId(), mLeagueId));
                            mRankingRankingRankingListFragment = RankingRankingRankingListFragment.getInstance(arrayListId);
                            mFragmentHashMap.put(CompetitionDetail.Tabs.TAB_TEAM, mRankingRankingRankingListFragment);
                        }
                    }
                }
                return mFragmentHashMap.get(CompetitionDetail.Tabs.TAB_TEAM);
            case TAB_PLAYER:
                if (!mFragmentHashMap.containsKey(CompetitionDetail.Tabs.TAB_PLAYER)) {
                    if (competitionDetailList != null) {
                        ArrayList<IdsCompetitionData> arrayListId = new ArrayList<>();
                        CompetitionDetail currentCompetitionDetail;
                        for (int i = 0; i < competitionDetailList.size(); i++) {
                            currentCompetitionDetail = competitionDetailList.get(i);
                            // Player and event pages take one pair per matching competition,
                            // always with a null league, unlike the team page.
                            if (currentCompetitionDetail != null && currentCompetitionDetail.getTabs() != null && currentCompetitionDetail.getTabs().contains(CompetitionDetail.Tabs.TAB_PLAYER)) {
                                arrayListId.add(new IdsCompetitionData(currentCompetitionDetail.getId(),
                                        null));
                            }
                        }
                        mRankingRankingPeopleListFragment = RankingRankingPeopleListFragment.getInstance(arrayListId);
                        mFragmentHashMap.put(CompetitionDetail.Tabs.TAB_PLAYER, mRankingRankingPeopleListFragment);
                    } else {
                        ArrayList<IdsCompetitionData> arrayListId = new ArrayList<>();
                        if (mCompetitionDetail != null) {
                            arrayListId.add(new IdsCompetitionData(mCompetitionDetail.getId(), mLeagueId));
                            mRankingRankingPeopleListFragment = RankingRankingPeopleListFragment.getInstance(arrayListId);
                            mFragmentHashMap.put(CompetitionDetail.Tabs.TAB_PLAYER, mRankingRankingPeopleListFragment);
                        }
                    }
                }
                return mFragmentHashMap.get(CompetitionDetail.Tabs.TAB_PLAYER);
            case TAB_EVENT:
                if (!mFragmentHashMap.containsKey(CompetitionDetail.Tabs.TAB_EVENT)) {
                    if (competitionDetailList != null) {
                        ArrayList<IdsCompetitionData> arrayListId = new ArrayList<>();
                        CompetitionDetail currentCompetitionDetail;
                        for (int i = 0; i < competitionDetailList.size(); i++) {
                            currentCompetitionDetail = competitionDetailList.get(i);
                            if (currentCompetitionDetail != null && currentCompetitionDetail.getTabs() != null && currentCompetitionDetail.getTabs().contains(CompetitionDetail.Tabs.TAB_EVENT)) {
                                arrayListId.add(new IdsCompetitionData(currentCompetitionDetail.getId(),
                                        null));
                            }
                        }
                        mRankingRankingEventListFragment = RankingRankingEventListFragment.getInstance(arrayListId);
                        mFragmentHashMap.put(CompetitionDetail.Tabs.TAB_EVENT, mRankingRankingEventListFragment);
                    } else {
                        ArrayList<IdsCompetitionData> arrayListId = new ArrayList<>();
                        if (mCompetitionDetail != null) {
                            arrayListId.add(new IdsCompetitionData(mCompetitionDetail.getId(), mLeagueId));
                            mRankingRankingEventListFragment = RankingRankingEventListFragment.getInstance(arrayListId);
                            mFragmentHashMap.put(CompetitionDetail.Tabs.TAB_EVENT, mRankingRankingEventListFragment);
                        }
                    }
                }
                return mFragmentHashMap.get(CompetitionDetail.Tabs.TAB_EVENT);
            // Tabs other than team, player and event get no fragment here.
            default:
                return null;
        }
    }

    /**
     * Reporting every page as gone makes the pager discard its current fragments on
     * notifyDataSetChanged and call getItem again, which is what lets a cleared cache take effect.
     */
    @Override
    public int getItemPosition(Object item) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Guards the tab list, so a pager asking for titles before tabs are set gets null instead
        // of an exception.
        if (mTabsAvailable == null || mTabsAvailable.size() == 0) {
            return null;
        }
        switch (mTabsAvailable.get(position)) {
            case TAB_TEAM:
                return mContext.getString(R.string.RANKINGS_RANKING_TITLE);
            case TAB_PLAYER: {
                return mContext.getString(R.string.RANKINGS_PLAYERS_TITLE);
            }
            case TAB_EVENT: {
                return mContext.getString(R.string.RANKINGS_CALENDAR_TITLE);
            }
            default:
                return null;
        }
    }

    /**
     * Ids of zero or below are ignored and keep both the previous id and the cached pages. This
     * method clears the cache without notifying the pager; the rebuild happens at the next
     * notifyDataSetChanged, such as the one in setCompetitionDetail.
     */
    public void setLeagueId(int leagueId) {
        if (leagueId > 0) {
            mLeagueId = leagueId;
            mFragmentHashMap.clear();
        }
    }

    /**
     * Compares by reference. Passing the same object again does nothing, while a different object,
     * including null, clears the cache and makes the pager rebuild every page.
     */
    public void setCompetitionDetail(CompetitionDetail competitionDetail) {
        if (mFragmentHashMap != null && mCompetitionDetail != competitionDetail) {
            mCompetitionDetail = competitionDetail;
            mFragmentHashMap.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The list is kept as given and read at the next page build; setting it does not clear pages
     * that are already cached.
     */
    public void setCompetitionDetailList(ArrayList<CompetitionDetail> competitionDetailList) {
        this.competitionDetailList = competitionDetailList;
    }

    public void setTabsAvailable(List<CompetitionDetail.Tabs> tabsAvailable) {
        // Sorts the caller's list in place by enum declaration order, so page order follows the
        // order of the Tabs constants rather than the order in which tabs arrived.
        Collections.sort(tabsAvailable, new Comparator<CompetitionDetail.Tabs>() {
            @Override
            public int compare(CompetitionDetail.Tabs u1, CompetitionDetail.Tabs u2) {
                return u1.compareTo(u2);
            }
        });
        mTabsAvailable = tabsAvailable;
    }

    /**
     * Asks each built page's list adapter to rebind its rows, without rebuilding pages or
     * reloading data. Pages never built, or whose list adapter is not set yet, are skipped.
     */
    public void refreshFavorite(){
        if(mRankingRankingRankingListFragment!=null && mRankingRankingRankingListFragment.getRankingRankingRankingListAdapter()!=null){
            mRankingRankingRankingListFragment.getRankingRankingRankingListAdapter().notifyDataSetChanged();
        }
        if(mRankingRankingEventListFragment!=null&& mRankingRankingEventListFragment.getRankingRankingEventlistAdapter()!=null){
            mRankingRankingEventListFragment.getRankingRankingEventlistAdapter().notifyDataSetChanged();
        }
        if(mRankingRankingPeopleListFragment!=null&& mRankingRankingPeopleListFragment.getRankingRankingPeopleListAdapter()!=null) {
            mRankingRankingPeopleListFragment.getRankingRankingPeopleListAdapter().notifyDataSetChanged();
        }
    }

}
