/*
 * Supplies the pages and titles for the single-competition ranking pager, one page per entry of
 * the tab list it is given. Each supported tab value maps to a fragment in getItem and to a string
 * resource in getPageTitle, so pages and titles follow the list's order. The event, player and
 * team pages share one id list, and the news page gets the competition call id.
 */
package com.velmerel.football.Navigation.Card.Competition;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.velmerel.football.Navigation.Card.Competition.rankingList.event.RankingRankingEventListFragment;
import com.velmerel.football.Navigation.Card.Competition.rankingList.news.CompetitionNewsFragment;
import com.velmerel.football.Navigation.Card.Competition.rankingList.people.RankingRankingPeopleListFragment;
import com.velmerel.football.Navigation.Card.Competition.rankingList.ranking.RankingRankingRankingListFragment;
import com.velmerel.football.Navigation.Menu.Ranking.IdsCompetitionData;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;

import java.util.ArrayList;
import java.util.List;

public class RankingPagerAdapter extends FragmentPagerAdapter
{
    /**
     * Holds the single competition and league id pair, and this same list is passed to the event,
     * player and team fragments.
     */
    private final ArrayList<IdsCompetitionData> ids = new ArrayList<>(1);
    private final Context mContext;


    private final List<CompetitionDetail.Tabs> mTabs;
    private final int mCompetitionCallId;
    private int mSize = 0;

    RankingPagerAdapter(FragmentManager fragmentManager, int competitionId, int leaguId, List<CompetitionDetail.Tabs> tabs, Context context, int comptCallId)
    {
        super(fragmentManager);

        Tracker.log("RankingPagerAdapter");

        ids.add(new IdsCompetitionData(competitionId, leaguId));
        mTabs = tabs;
        mContext = context;
        mCompetitionCallId = comptCallId;

        // The page count is taken once here, so later changes to the tab list do not change
        // getCount.
        mSize = tabs.size();
    }

    @Override
    public Fragment getItem(int position)
    {


        // The page type comes from the tab at that position. For example, with [TAB_TEAM,
        // TAB_NEWS], position 0 is the team ranking and position 1 is the news page for the call
        // id.
        switch (mTabs.get(position))
        {
            case TAB_EVENT:
                return RankingRankingEventListFragment.getInstance(ids);
            case TAB_PLAYER:
                return RankingRankingPeopleListFragment.getInstance(ids);
            case TAB_TEAM:
                return RankingRankingRankingListFragment.getInstance(ids);
            case TAB_NEWS:
                return CompetitionNewsFragment.getInstance(mCompetitionCallId);
            // Tab values without a page here yield null.
            default:
                return null;
        }
    }

    @Override
    public int getCount()
    {
        return mSize;
    }

    @Override
    public CharSequence getPageTitle(int position)
    {

        // Positions past the end of the list, and tab values without a title, yield a null title.
        if (mTabs.size() > position)
        {
            switch (mTabs.get(position))
            {

                case TAB_TEAM:
                    return mContext.getString(R.string.RANKINGS_RANKING_TITLE);
                case TAB_PLAYER:
                    return mContext.getString(R.string.RANKINGS_PLAYERS_TITLE);
                case TAB_EVENT:
                    return mContext.getString(R.string.RANKINGS_CALENDAR_TITLE);
                case TAB_NEWS:
                    return mContext.getString(R.string.NEWS_NAME);
                default:
            }
        }

        return null;
    }
}
