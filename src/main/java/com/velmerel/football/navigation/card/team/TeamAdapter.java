/*
 * Turns a team's tab list into the pages of a tab pager, filtered by sport id, and gives each page
 * one fragment and one upper-cased title. The constructor fills mTabs once. getCount, getItem and
 * getPageTitle all index that same list, so position i means the same tab kind in all three. Tabs
 * keep the order getTabs returns them in, and for sport 1 NEWS is added last when hasNews is true.
 * If the team or its tab list is null, mTabs stays null and getCount reports zero pages, so the
 * pager asks for no fragments.
 */
package com.velmerel.football.Navigation.Card.Team;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.velmerel.football.Navigation.Card.Team.bioList.TeamBioListFragment;
import com.velmerel.football.Navigation.Card.Team.eventList.TeamEventListFragment;
import com.velmerel.football.Navigation.Card.Team.news.TeamNewsFragment;
import com.velmerel.football.Navigation.Card.Team.playerlist.TeamPlayerListFragment;
import com.velmerel.football.Navigation.Card.Team.stat.TeamStatFragment;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.Team;

import java.util.ArrayList;
import java.util.List;

 /**
  * FragmentStatePagerAdapter may destroy off-screen tab fragments and later rebuild them through
  * getItem, so getItem must give the same kind of fragment for the same position each time.
  */
 class TeamAdapter extends FragmentStatePagerAdapter {

    private final Context mContext;
    private final Team mTeam;
    /**
     * Tab kinds in display order. It stays null unless a team with a non-null tab list is given.
     */
    private List<Team.Tabs> mTabs;
    /**
     * Sport id that picks the tab filter in the constructor and is passed on to every tab
     * fragment.
     */
    private int mSportId;

    public TeamAdapter(FragmentManager mFragmentManager, Context context, Team team, int sport_id) {
        super(mFragmentManager);
        Tracker.log(this.getClass().getSimpleName());
        mContext = context;
        mSportId = sport_id;
        // Each branch must assign mTeam because the field is final. A new case that skips this
        // will not compile. The branches differ only in which tab kinds they keep.
        switch (mSportId) {

            // soccer
            case 1:
                mTeam = team;
                if (mTeam != null && mTeam.getTabs() != null) {
                    mTabs = new ArrayList<>();
                    for (Team.Tabs tab : team.getTabs()) {
                        // Keeps events, players and statistics. For example, tabs [BIO, EVENTS,
                        // STATISTICS] with hasNews true become [EVENTS, STATISTICS, NEWS].
                        if (tab == Team.Tabs.EVENTS || tab == Team.Tabs.PLAYERS || tab == Team.Tabs.STATISTICS) {
                            mTabs.add(tab);
                        }
                    }
                    // hasNews returns a Boolean, so it is null-checked before unboxing. NEWS comes
                    // only from this flag, because the filter above never keeps it, so it is
                    // always the last tab.
                    if (mTeam.hasNews() != null && mTeam.hasNews()) {
                        mTabs.add(Team.Tabs.NEWS);
                    }
                }
                break;

            // tennis
            case 2:
                mTeam = team;
                if (mTeam != null && mTeam.getTabs() != null) {
                    mTabs = new ArrayList<>();
                    for (Team.Tabs tab : mTeam.getTabs()) {
                        // Sport 2 keeps only bio and events, in the order getTabs lists them.
                        if (tab == Team.Tabs.BIO || tab == Team.Tabs.EVENTS) {
                            mTabs.add(tab);
                        }
                    }
                }
                break;

            // rugby
            case 4:
                mTeam = team;
                if (mTeam != null && mTeam.getTabs() != null) {
                    mTabs = new ArrayList<>();
                    for (Team.Tabs tab : mTeam.getTabs()) {
                        // Sport 4 keeps events and players. Sport 3 below uses the same filter.
                        if (tab == Team.Tabs.EVENTS || tab == Team.Tabs.PLAYERS ) {
                            mTabs.add(tab);
                        }
                    }
                }
                break;

            // basket
            case 3:
                mTeam = team;
                if (mTeam != null && mTeam.getTabs() != null) {
                    mTabs = new ArrayList<>();
                    for (Team.Tabs tab : mTeam.getTabs()) {
                        if (tab == Team.Tabs.EVENTS || tab == Team.Tabs.PLAYERS ) {
                            mTabs.add(tab);
                        }
                    }
                }
                break;

            // Sports 29, 30 and 31 share one filter that keeps events and statistics.
            case 29:
            case 30:
            case 31:
                mTeam = team;
                if (mTeam != null && mTeam.getTabs() != null) {
                    mTabs = new ArrayList<>();
                    for (Team.Tabs tab : mTeam.getTabs()) {
                        if (tab == Team.Tabs.EVENTS || tab == Team.Tabs.STATISTICS) {
                            mTabs.add(tab);
                        }
                    }
                }
                break;

            // Any other sport id keeps only the events tab, so at most one page per EVENTS entry
            // in getTabs.
            default:
                mTeam = team;
                if (mTeam != null && mTeam.getTabs() != null) {
                    mTabs = new ArrayList<>();
                    for (Team.Tabs tab : team.getTabs()) {
                        if (tab == Team.Tabs.EVENTS) {
                            mTabs.add(tab);
                        }
                    }
                }
                break;
        }

    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, which the pager respects. The players tab receives the
        // whole team, while the other tabs receive only its id plus the sport id.
        switch (mTabs.get(position)) {
            case STATISTICS:
                return TeamStatFragment.newInstance(mTeam.getId(), mSportId);
            case EVENTS:
                return TeamEventListFragment.getInstance(mTeam.getId(), mSportId);
            case PLAYERS:
                return TeamPlayerListFragment.getInstance(mTeam, mSportId);
            case BIO:
                return TeamBioListFragment.getInstance(mTeam.getId(), mSportId);
            case NEWS:
                return TeamNewsFragment.getInstance(mTeam.getId(), mSportId);
            // Every kind the constructor can put in mTabs is listed above, so this branch is not
            // reached for tabs built here.
            default:
                return null;
        }

    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same index as getItem, so each title matches its fragment. Titles come from
        // string resources and are upper-cased with the default locale.
        switch (mTabs.get(position)) {

            case STATISTICS:
                return mContext.getString(R.string.EVENT_DETAIL_STAT_TITLE).toUpperCase();
            case EVENTS:
                return mContext.getString(R.string.TEAM_TAB_EVENTS).toUpperCase();
            case PLAYERS:
                return mContext.getString(R.string.TEAM_TAB_PLAYER_LIST).toUpperCase();
            case BIO:
                return mContext.getString(R.string.TEAM_TAB_BIO).toUpperCase();
            case NEWS:
                return mContext.getString(R.string.NEWS_NAME).toUpperCase();
            default:
                return super.getPageTitle(position);
        }
    }

    /**
     * Zero when mTabs was never built, which happens when the team or its tab list was null.
     */
    @Override
    public int getCount() {
        return mTabs == null
                ? 0
                : mTabs.size();
    }

}
