/*
 * Hosts the ranking pager for a competition screen and turns the competition data it receives into
 * the adapter's tabs and ids. The adapter is created in onCreate and attached to the pager once
 * the view exists. setCompetitionDetail can arrive before or after that point, so both paths end
 * in display. The fragment also hides a sport switcher view from the main activity while a
 * competition is set, shows it when none is, and logs a tracking event for each page selected.
 */
package com.velmerel.football.Navigation.Card.Competition.rankingList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.velmerel.football.MainActivity;
import com.velmerel.football.Managers.TrackerManager;
import com.velmerel.football.R;
import com.velmerel.football.Utils.Tracker;
import com.velmerel.football.Webservices.Models.CompetitionDetail;
import com.velmerel.football.Webservices.ServiceConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RankingRankingFragment extends Fragment implements IRankingRankingFragment {

    public static final String TAG = "RankingRankingFragment";
    private RankingRankingAdapter mRankingRankingAdapter;
    private ViewPager mViewPager;
    private CompetitionDetail mCompetitionDetail;
    private int mLeagueId;
    /**
     * Null until onActivityCreated fetches it from the activity; visibility changes requested
     * before then are skipped and caught up in onResume.
     */
    private View mChangeSportZone = null;
    public RankingRankingFragment() { Tracker.log("RankingRankingFragment");}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the child fragment manager so the page fragments live inside this fragment.
        // setCompetitionDetail dereferences this adapter, so it must not be called before
        // onCreate.
        mRankingRankingAdapter = new RankingRankingAdapter(getChildFragmentManager(), getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ranking_ranking_fragment, container, false);
        mViewPager = rootView.findViewById(R.id.ranking_ranking_fragment_view_pager);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager.setAdapter(mRankingRankingAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracking goes by page index, not by the tab shown there. With fewer than three
                // tabs, index 1 is whichever tab sorts second.
                switch (position) {
                    case 0: {
                        TrackerManager.track(getContext(), "ranking-general", ServiceConfig.sportId);
                        break;
                    }
                    case 1: {
                        TrackerManager.track(getContext(), "ranking-calendar", ServiceConfig.sportId);
                        break;
                    }
                    case 2: {
                        TrackerManager.track(getContext(), "ranking-goals", ServiceConfig.sportId);
                        break;
                    }
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        display();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getContext() != null) {
            // The cast requires the host context to be MainActivity.
            mChangeSportZone = ((MainActivity) getContext()).getChangeSportZone();
        }
    }

    @Override
    public CompetitionDetail getCompetitionDetail() {
        return mCompetitionDetail;
    }

    @Override
    public void setCompetitionDetail(CompetitionDetail mCompetitionDetail, int league_id, ArrayList<CompetitionDetail> competitionDetails) {
        this.mCompetitionDetail = mCompetitionDetail;
        List<CompetitionDetail.Tabs> tabsAvailable = new ArrayList<>();
        CompetitionDetail currentCompetitionDetail;
        // In list mode the tabs are the union of every non-null competition's tabs, without
        // duplicates, then sorted. For example, one competition with team and event tabs and
        // another with player give team, event and player once each, in enum order.
        if (competitionDetails != null) {
            for (int i = 0; i < competitionDetails.size(); i++) {
                currentCompetitionDetail = competitionDetails.get(i);
                if (currentCompetitionDetail != null) {
                    if (currentCompetitionDetail.getTabs().contains(CompetitionDetail.Tabs.TAB_TEAM) && !tabsAvailable.contains(CompetitionDetail.Tabs.TAB_TEAM))
                        tabsAvailable.add(CompetitionDetail.Tabs.TAB_TEAM);
                    if (currentCompetitionDetail.getTabs().contains(CompetitionDetail.Tabs.TAB_EVENT) && !tabsAvailable.contains(CompetitionDetail.Tabs.TAB_EVENT))
                        tabsAvailable.add(CompetitionDetail.Tabs.TAB_EVENT);
                    if (currentCompetitionDetail.getTabs().contains(CompetitionDetail.Tabs.TAB_PLAYER) && !tabsAvailable.contains(CompetitionDetail.Tabs.TAB_PLAYER))
                        tabsAvailable.add(CompetitionDetail.Tabs.TAB_PLAYER);
                }
            }
            Collections.sort(tabsAvailable, Enum::compareTo);
        }
        else {
            // In single mode the competition's own tab list is used, with the news tab appended
            // only when hasNews is non-null and true. A null competition leaves the list empty, so
            // the pager shows no pages.
            if (mCompetitionDetail != null) {
                tabsAvailable = mCompetitionDetail.getTabs();
                if (mCompetitionDetail.hasNews() != null && !tabsAvailable.contains(CompetitionDetail.Tabs.TAB_NEWS) && mCompetitionDetail.hasNews())
                    tabsAvailable.add(CompetitionDetail.Tabs.TAB_NEWS);
            }
        }
        // The adapter setters run in this order because only setCompetitionDetail notifies the
        // pager, and the rebuilt pages read the tabs, list and league id set just before it.
        mLeagueId = league_id;
        mRankingRankingAdapter.setTabsAvailable(tabsAvailable);
        mRankingRankingAdapter.setCompetitionDetailList(competitionDetails);
        mRankingRankingAdapter.setLeagueId(mLeagueId);
        mRankingRankingAdapter.setCompetitionDetail(mCompetitionDetail);
        // Hides the sport switcher while a competition is shown and shows it when the competition
        // is null.
        if(mChangeSportZone!=null) {
            mChangeSportZone.setVisibility((mCompetitionDetail != null) ? View.GONE : View.VISIBLE);
        }
        display();
    }

    private void display() {
        // Every call once the view exists returns the pager to the first page.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the switcher visibility, which setCompetitionDetail cannot set before
        // onActivityCreated has fetched the view.
        if(mChangeSportZone!=null) {
            mChangeSportZone.setVisibility((mCompetitionDetail != null) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
